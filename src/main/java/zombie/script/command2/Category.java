package zombie.script.command2;

/**
 * Category of a variant item; every item starts as None.
 */
public enum Category {
    None;
}
