package zombie.behavior2;

/**
 * Outcome of one run of a behavior node.
 */
public enum NodeStatus {
    Failed,
    Working,
    Succeeded;

}
