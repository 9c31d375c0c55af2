/*
 * Runs children in order and moves on within the same run while each child succeeds. A Working
 * child pauses the sequence there, and the next run resumes with that child. A Failed child sends
 * the index back to 0 and fails the sequence. Success after the last child also restarts at 0, and
 * a sequence with no children returns Succeeded.
 */
package zombie.behavior2;

import zombie.character.GameCharacter;

public final class Sequence
extends BehaviorNode {
    /**
     * The position of the child to run next; it persists across runs.
     */
    private int index = 0;
    private boolean hasStarted = false;

    @Override
    public final NodeStatus run(TreeContext context, GameCharacter character) {
        NodeStatus status;
        if (this.index >= this.children.size()) {
            return NodeStatus.Succeeded;
        }
        while (this.index < this.children.size()) {
            status = this.runChild(context, character, this.index);
            if (status == NodeStatus.Succeeded) {
                ++this.index;
                if (this.index != this.children.size()) continue;
                switch (status) {
                    case Succeeded: {
                        this.index = 0;
                        return NodeStatus.Succeeded;
                    }
                    case Failed: {
                        break;
                    }
                }
                continue;
            }
            if (status != NodeStatus.Failed) break;
            this.index = 0;
            return status;
        }
        return NodeStatus.Working;
    }

    @Override
    public final void reset() {
        // The children are reset too, whereas a failure only rewinds the index.
        this.index = 0;
        for (int i = 0; i < this.children.size(); ++i) {
            BehaviorNode behaviourNode = (BehaviorNode)this.children.get(i);
            behaviourNode.reset();
        }
    }
}
