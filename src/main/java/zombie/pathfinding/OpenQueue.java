/*
 * Open set for the PathFinder search. Its contains and remove calls scan the PriorityQueue
 * linearly.
 */
package zombie.pathfinding;

import java.util.PriorityQueue;

/**
 * Wraps a PriorityQueue ordered by Node.compareTo; the priority argument is only recorded in
 * PathFinder.lastPriority.
 */
final class OpenQueue
{
  /**
   * Raw queue, so every element must be a Node; Node.compareTo casts its argument and would throw
   * for anything else.
   */
  private PriorityQueue queue = new PriorityQueue();

  private OpenQueue(PathFinder pathFinder, byte unused)
  {
  }

  public final void add(int priority, Object node)
  {
    this.queue.add(node);
    PathFinder.lastPriority = priority;
  }

  public final void clear() {
    this.queue.clear();
  }

  public final boolean contains(Object node) {
    return this.queue.contains(node);
  }

  public final Object peek() {
    return this.queue.peek();
  }

  public final void remove(Object node) {
    this.queue.remove(node);
  }

  public final int size() {
    return this.queue.size();
  }

  /**
   * Constructor used by PathFinder; the byte argument only selects the private constructor.
   */
  OpenQueue(PathFinder pathFinder)
  {
    this(pathFinder, (byte)0);
  }
}
