/*
 * Chooses among named children by activation value. Each run decays the values, clamped to the
 * range 0 to 1, and runs the first entry found at or above its threshold. A Working result from
 * that child passes through, and both other results become Succeeded. Values are raised from
 * outside with setEntryValue.
 */
package zombie.behavior2;

import java.util.Collection;
import java.util.HashMap;

import zombie.character.GameCharacter;

public final class WeightedSelector
extends BehaviorNode {
    private HashMap entries = new HashMap();

    /**
     * The entry starts with value 0, threshold 0.6 and decay 1e-6, so it stays idle until
     * setEntryValue raises it. A name that is already present is replaced.
     */
    public final WeightedEntry addEntry(String name, float initialValue, float currentValue, float previousValue, BehaviorNode child) {
        WeightedEntry entry = new WeightedEntry(this);
        entry.value = 0.0f;
        entry.threshold = 0.6f;
        entry.child = child;
        entry.decay = 1.0E-6f;
        entry.previousValue = 0.0f;
        this.entries.put(name, entry);
        return entry;
    }

    @Override
    public final NodeStatus run(TreeContext context, GameCharacter character) {
        context.stack.push(this);
        // HashMap order decides which qualifying entry runs, and entries after it are not decayed
        // in this run. A value set to exactly 0.6 decays to about 0.599999 and does not run.
        for (WeightedEntry entry : (Collection<WeightedEntry>)this.entries.values()) {
            if (entry.value > 1.0f) {
                entry.value = 1.0f;
            }
            entry.value -= entry.decay;
            if (entry.value < 0.0f) {
                entry.value = 0.0f;
            }
            if (!(entry.value >= entry.threshold)) continue;
            // the child starts over when its value has just crossed the threshold
            if (entry.previousValue < entry.threshold) {
                entry.child.reset();
            }
            entry.previousValue = entry.value;
            NodeStatus status = entry.child.run(context, character);
            context.stack.pop();
            if (status == NodeStatus.Failed) {
                return NodeStatus.Succeeded;
            }
            if (status == NodeStatus.Succeeded) {
                return NodeStatus.Succeeded;
            }
            return NodeStatus.Working;
        }
        context.stack.pop();
        return NodeStatus.Succeeded;
    }

    @Override
    public final void reset() {
        for (WeightedEntry weightedEntry : (Collection<WeightedEntry>)this.entries.values()) {
            weightedEntry.child.reset();
        }
    }

    public final void setEntryValue(String name, float value) {
        // Unknown names are ignored. The old value becomes previousValue so that a crossing of the
        // threshold is noticed.
        if (!this.entries.containsKey(name)) {
            return;
        }
        ((WeightedEntry)this.entries.get(name)).previousValue = ((WeightedEntry)this.entries.get(name)).value;
        ((WeightedEntry)this.entries.get(name)).value = value;
    }
}
