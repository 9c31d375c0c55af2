/*
 * Loads texture atlases, each an image plus a text file of named regions, with every region a
 * Texture sharing the atlas's GLTexture. Packs are cached by name in loadedPacks, so a second load
 * returns the same instance without reading again. An IOException returns null and caches nothing,
 * but when the atlas image fails to load, readAtlas returns early and the empty pack is still
 * cached. Regions go into static maps by name and by name plus GL id, which getTexture consults,
 * and can be grouped under filter keys. Texture.load asks getTexture first, so region names take
 * precedence over files.
 */
package zombie.render.texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import zombie.GameLauncher;
import zombie.render.state.TextureState;
import zombie.script.command.StringPair;

public class TexturePack {
	/**
	 * Filter key to a Stack of region names whose names contain that filter's value.
	 */
	private static HashMap namesByFilterKey = new HashMap();
	private static HashMap texturesByName = new HashMap();
	/**
	 * Keyed by region name, "_" and the atlas's GL id, such as "door_5" for region "door" on
	 * texture 5.
	 */
	private static HashMap texturesByNameAndGl = new HashMap();
	private static HashMap loadedPacks = new HashMap();
	private HashMap regions = new HashMap();
	private Texture currentTexture = null;

	public static TexturePack loadFilteredPack(String name, Stack filters) {
		if (loadedPacks.containsKey(name)) {
			return (TexturePack)loadedPacks.get(name);
		} else {
			TexturePack pack = new TexturePack();

			try {
				// The same path is loaded as the atlas image through Texture.load and read as the
				// region list.
				pack.readAtlas("media/texturepacks/" + name + ".txt", filters);
			} catch (IOException e) {
				Logger.getLogger(TexturePack.class.getName()).log(Level.SEVERE, null, e);
				return null;
			}

			loadedPacks.put(name, pack);
			return pack;
		}
	}

	public static TexturePack loadPack(String name) {
		return loadFilteredPack(name, null);
	}

	public static Texture getTexture(String name) {
		// Texture.load strips every ".png" before calling back here, so this branch does not loop.
		if (name.contains(".png")) {
			return Texture.load(name);
		} else {
			// The region on the currently bound texture wins when a name exists in several
			// atlases. Otherwise the last one registered under the name is returned, since later
			// puts overwrite.
			if (texturesByNameAndGl.containsKey(name + "_" + TextureState.currentId)) {
				return (Texture)texturesByNameAndGl.get(name + "_" + TextureState.currentId);
			} else {
				return texturesByName.containsKey(name) ? (Texture)texturesByName.get(name) : null;
			}
		}
	}

	private void readAtlas(String path, Stack filters) throws IOException {
		this.currentTexture = Texture.load(path);
		if (this.currentTexture == null) {
			return;
		}

		this.currentTexture.createMask();
		InputStream stream = GameLauncher.class.getClassLoader().getResourceAsStream(path);
		InputStreamReader streamReader = new InputStreamReader(stream);
		BufferedReader reader = new BufferedReader(streamReader);

		String line;
		// Each line: name = x y width height offsetX offsetY overrideWidth overrideHeight
		while ((line = reader.readLine()) != null) {
			// A line without "=" or with fewer than eight numbers throws and ends the read; only
			// IOException is caught by loadFilteredPack.
			String[] parts = line.split("=");
			String regionName = parts[0].trim();
			String values = parts[1].trim();
			// Values must be separated by single spaces, because a double space yields an empty
			// field that parseInt rejects.
			String[] fields = values.split(" ");
			int x = Integer.parseInt(fields[0]);
			int y = Integer.parseInt(fields[1]);
			int width = Integer.parseInt(fields[2]);
			int height = Integer.parseInt(fields[3]);
			int offsetX = Integer.parseInt(fields[4]);
			int offsetY = Integer.parseInt(fields[5]);
			int overrideWidth = Integer.parseInt(fields[6]);
			int overrideHeight = Integer.parseInt(fields[7]);
			// The constructor computes UVs for the whole image and raises refCount; the fields set
			// below replace those UVs.
			Texture region = new Texture(this.currentTexture.data, regionName);
			region.offsetX = (float)offsetX;
			region.offsetY = (float)offsetY;
			region.overrideWidth = overrideWidth;
			region.overrideHeight = overrideHeight;
			region.sourceWidth = width;
			region.sourceHeight = height;
			// getTextureWidth and getTextureHeight are the atlas size in pixels. For example, x 32
			// and width 16 on a 256-wide atlas give minU 0.125 and maxU 0.1875.
			region.minU = (float)x / (float)this.currentTexture.getTextureWidth();
			region.minV = (float)y / (float)this.currentTexture.getTextureHeight();
			region.maxU = (float)(x + width) / (float)this.currentTexture.getTextureWidth();
			region.maxV = (float)(y + height) / (float)this.currentTexture.getTextureHeight();
			this.regions.put(regionName, region);
			if (filters != null) {
				for(int i = 0; i < filters.size(); ++i) {
					StringPair pair = (StringPair)filters.get(i);
					// A substring match, so one region can be listed under several keys.
					if (regionName.contains(pair.value)) {
						if (namesByFilterKey.containsKey(pair.key)) {
							((Stack)namesByFilterKey.get(pair.key)).add(regionName);
						} else {
							namesByFilterKey.put(pair.key, new Stack());
							((Stack)namesByFilterKey.get(pair.key)).add(regionName);
						}
					}
				}
			}

			texturesByName.put(regionName, region);
			// region.data is the atlas's GLTexture, so this id is the atlas's GL id.
			texturesByNameAndGl.put(regionName + "_" + region.data.glId, region);
			region.createMaskFrom(this.currentTexture, x, y, width, height);
		}

		reader.close();
		streamReader.close();
		stream.close();
	}
}
