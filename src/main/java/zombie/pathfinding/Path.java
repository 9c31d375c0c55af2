/*
 * Ordered list of x,y,z steps from start to target. addStep inserts at the front, so steps added
 * from the target back to the start end up in forward order.
 */
package zombie.pathfinding;

import java.util.ArrayList;

public final class Path
{
  private ArrayList steps = new ArrayList();

  public final int getLength() {
    return this.steps.size();
  }

  private Step getStep(int index) {
    return (Step)this.steps.get(index);
  }

  public final int getX(int index) {
    return getStep(index).x;
  }

  public final int getY(int index) {
    return getStep(index).y;
  }

  public final int getZ(int index) {
    return getStep(index).z;
  }

  public final void addStep(int x, int y, int z) {
    this.steps.add(0, new Step(this, x, y, z));
  }
}
