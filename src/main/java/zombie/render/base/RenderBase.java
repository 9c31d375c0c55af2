package zombie.render.base;

/**
 * Base of the world's renderable containers (the cell).
 */
public class RenderBase {
}
