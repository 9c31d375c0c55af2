/*
 * Base of the tree's nodes: run advances a node by one tick and reports a NodeStatus, and reset
 * returns the node to its start. runChild keeps this node on the context stack while its child
 * runs.
 */
package zombie.behavior2;

import java.util.ArrayList;

import zombie.character.GameCharacter;

public abstract class BehaviorNode {
    protected final ArrayList children = new ArrayList(3);

    public abstract NodeStatus run(TreeContext context, GameCharacter character);

    public abstract void reset();

    public final void addChild(BehaviorNode child) {
        this.children.add(child);
    }

    public final NodeStatus runChild(TreeContext context, GameCharacter character, int index) {
        BehaviorNode child = (BehaviorNode)this.children.get(index);
        context.stack.push(this);
        NodeStatus status = child.run(context, character);
        context.stack.pop();
        return status;
    }
}
