package zombie.render.manager;

import java.util.HashMap;

import zombie.animation.PlayerRegistry;
import zombie.render.texture.Texture;

/**
 * The textures loaded from disk, by path, and the registry of the characters' and weapons'
 * animation players.
 */
public final class TextureManager {
	private static final TextureManager instance = new TextureManager();
	public final PlayerRegistry frameRegistry = new PlayerRegistry();
	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public static TextureManager getInstance() {
		return instance;
	}

	public boolean contains(String path) {
		return textures.containsKey(path);
	}

	public Texture get(String path) {
		return textures.get(path);
	}

	public void put(String path, Texture texture) {
		textures.put(path, texture);
	}
}
