package zombie;

/**
 * Names the game's log: its class name is the Logger name that errors are written to.
 */
public final class DebugLog {
}
