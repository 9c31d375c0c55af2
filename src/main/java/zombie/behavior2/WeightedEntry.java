/*
 * A selector child with its activation value, its threshold and its per-run decay.
 */
package zombie.behavior2;

public final class WeightedEntry {
    public float decay;
    public BehaviorNode child;
    public float threshold;
    public float value;
    float previousValue;

    public WeightedEntry(WeightedSelector selector) {
    }
}
