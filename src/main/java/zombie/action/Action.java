/*
 * One-shot command type whose whole effect happens in execute.
 */
package zombie.action;

public abstract interface Action
{
  public abstract void execute();
}
