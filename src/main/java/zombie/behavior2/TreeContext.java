/*
 * The stack of nodes whose child is currently running, shared within one tree.
 */
package zombie.behavior2;

import java.util.Stack;

public final class TreeContext {
    public Stack stack = new Stack();
}
