package zombie;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import zombie.render.Renderer;
import zombie.ui.RotateControls;
import zombie.ui.UIManager;
import zombie.ui.ZoomControls;

/**
 * The display: the zoom buttons switch the half-resolution overlay on and off, the rotate
 * button the debug view, and a resized window gives the drawing its new size, the widgets their
 * new corner.
 */
public class DisplayTest {
	@BeforeClass
	public static void start() throws Exception {
		GameLauncher.start();
	}

	@AfterClass
	public static void close() {
		Display.destroy();
	}

	@Test
	public void overlayDebugViewAndResize() {
		ZoomControls zoom = null;
		RotateControls rotate = null;
		for (Object element : UIManager.elements) {
			zoom = element instanceof ZoomControls ? (ZoomControls) element : zoom;
			rotate = element instanceof RotateControls ? (RotateControls) element : rotate;
		}

		// zoom in: the world is drawn at half size into the overlay, then stretched over the window
		zoom.onMouseDown(5, 5);
		assertTrue(Renderer.overlayActive);
		assertEquals(400, Renderer.getVirtualWidth());
		assertEquals(300, Renderer.getVirtualHeight());
		assertEquals(380.0F, zoom.x, 0.0F);
		GameLauncher.render();
		assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());

		// a larger window while zoomed in: half of the new size
		Renderer.getInstance().resize(1000, 700);
		UIManager.layoutWidgets();
		assertEquals(500, Renderer.getVirtualWidth());
		assertEquals(480.0F, zoom.x, 0.0F);
		GameLauncher.render();

		// zoom out (the second button, 10 px wide while zoomed in)
		zoom.onMouseDown(15, 5);
		assertFalse(Renderer.overlayActive);
		assertEquals(1000, Renderer.getVirtualWidth());
		assertEquals(700, Renderer.getVirtualHeight());
		assertEquals(960.0F, zoom.x, 0.0F);

		rotate.onMouseDown(5, 5);
		assertTrue(Renderer.debugVisible);
		GameLauncher.render();
		assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
	}
}
