package zombie.iso;

/**
 * Outcomes of a pass check between squares; Entity.getPassResult defaults to Unblocked.
 */
public enum PathResult {
    NoEffect,
    Blocked,
    Unblocked
}
