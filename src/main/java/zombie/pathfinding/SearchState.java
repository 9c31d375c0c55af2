/*
 * PathFinder request status: notrunning, then notyetfound, ending found or failed.
 */
package zombie.pathfinding;

public enum SearchState
{
  notrunning, failed, found, notyetfound;
}
