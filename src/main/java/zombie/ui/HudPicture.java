package zombie.ui;

import zombie.render.Renderer;
import zombie.render.texture.Texture;

/**
 * The local player's picture overlay: showPicture puts the named picture (media/ui/<name>.png, or
 * the pack region of that name) in the middle of the screen, over the game.
 */
public final class HudPicture extends UIElement {
	private Texture picture = null;

	public final void showPicture(String name) {
		picture = Texture.load("media/ui/" + name + ".png");
		if (!UIManager.elements.contains(this)) {
			UIManager.elements.add(this);
		}
	}

	@Override
	public void render() {
		if (picture != null) {
			drawTexture(picture, (Renderer.getVirtualWidth() - picture.getDrawWidth()) / 2,
					(Renderer.getVirtualHeight() - picture.getDrawHeight()) / 2, 1.0F);
		}
		super.render();
	}
}
