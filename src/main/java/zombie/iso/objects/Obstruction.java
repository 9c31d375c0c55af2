package zombie.iso.objects;

import zombie.iso.Entity;

/**
 * A solid object whose Blocked pass result also blocks sight (GridSquare.getPathState).
 */
public class Obstruction extends Entity {
}
