package zombie.iso;

import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import zombie.GameLauncher;
import zombie.animation.AnimationPlayer;
import zombie.effects.CraftItem;
import zombie.effects.PawsProximity;
import zombie.effects.RadioMessage;
import zombie.effects.StoveEffect;
import zombie.effects.WindowEffect;
import zombie.inventory.ItemContainer;
import zombie.inventory.TableLoot;
import zombie.pathfinding.Grid;
import zombie.render.texture.Texture;
import zombie.script.ScriptManager;
import zombie.ui.GameOptions;
import zombie.world.building.Building;
import zombie.world.building.Portal;
import zombie.world.building.Room;

/**
 * Builds the world from a Tiled map (TMX). What is read:
 * <ul>
 * <li>map: width, height (squares), tileheight; properties "sheets" (IsoCell.sheetSpriteId) and
 * "doorFrames" (IsoCell.doorFrameSpriteId);</li>
 * <li>tileset: firstgid and its tiles, each with an image and properties; a gid is the sprite id.
 * A property named like a SquareFlag sets that flag, "container" gives the object an
 * ItemContainer of that type, and the tile type makes it a door, window, stove, radio or paws;</li>
 * <li>layer: CSV data, whole or in chunks, at the level of its "level" property (default 0). Each
 * tile makes an object on its square, in layer order;</li>
 * <li>objectgroup at a "level": objects of type "room" (tag = name, property "zone") and "zone"
 * (a ZoneRect), positioned in tileheight units as Tiled does for isometric maps.</li>
 * </ul>
 * Doorways and stair tops between rooms, or between a room and outside, become portals; rooms
 * joined by portals become buildings.
 */
public final class TmxMapParser {

	/**
	 * The map is read from the classpath, else from the file at path, like the other media; tile
	 * images are found beside it. With validate set the map must be valid against its DOCTYPE, and
	 * any error fails the load.
	 */
	public static IsoCell load(String path, boolean validate) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validate);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler() {
			@Override
			public void error(SAXParseException e) throws SAXException {
				throw e;
			}
		});
		InputStream stream = GameLauncher.class.getClassLoader().getResourceAsStream(path);
		if (stream == null) {
			stream = new FileInputStream(path);
		}
		Element map = builder.parse(stream).getDocumentElement();
		stream.close();

		int tileHeight = Integer.parseInt(map.getAttribute("tileheight"));
		IsoCell cell = new IsoCell(Integer.parseInt(map.getAttribute("width")), Integer.parseInt(map.getAttribute("height")));
		IsoCell.sheetSpriteId = Integer.parseInt(property(map, "sheets", "-1"));
		IsoCell.doorFrameSpriteId = Integer.parseInt(property(map, "doorFrames", "-1"));

		HashMap<Integer, Element> tiles = new HashMap<Integer, Element>();
		HashMap<String, Texture> textures = new HashMap<String, Texture>();
		for (Element tileset : children(map, "tileset")) {
			int firstGid = Integer.parseInt(tileset.getAttribute("firstgid"));
			for (Element tile : children(tileset, "tile")) {
				int id = Integer.parseInt(tile.getAttribute("id"));
				String image = path.substring(0, path.lastIndexOf('/') + 1) + children(tile, "image").get(0).getAttribute("source");
				if (!textures.containsKey(image)) {
					textures.put(image, Texture.load(image));
				}
				AnimationPlayer sprite = AnimationPlayer.findOrCreate(cell.sprites, firstGid + id, textures.get(image));
				sprite.tileIndex = id;
				for (Element properties : children(tile, "properties")) {
					for (Element property : children(properties, "property")) {
						for (SquareFlag flag : SquareFlag.values()) {
							if (flag.name().equals(property.getAttribute("name"))) {
								sprite.flags.add(flag, property.getAttribute("value"));
							}
						}
					}
				}
				tiles.put(firstGid + id, tile);
			}
		}

		ArrayList<Entity> doors = new ArrayList<Entity>();
		for (Element layer : children(map, "layer")) {
			int z = Integer.parseInt(property(layer, "level", "0"));
			Element data = children(layer, "data").get(0);
			ArrayList<Element> chunks = children(data, "chunk");
			if (chunks.isEmpty()) {
				chunks.add(layer);
			}
			for (Element chunk : chunks) {
				int x0 = chunk == layer ? 0 : Integer.parseInt(chunk.getAttribute("x"));
				int y0 = chunk == layer ? 0 : Integer.parseInt(chunk.getAttribute("y"));
				int width = Integer.parseInt(chunk.getAttribute("width"));
				String[] gids = (chunk == layer ? data : chunk).getTextContent().trim().split("\\s*,\\s*");
				for (int i = 0; i < gids.length; i++) {
					int gid = Integer.parseInt(gids[i]);
					int x = x0 + i % width;
					int y = y0 + i / width;
					if (gid != 0 && x >= 0 && y >= 0 && x < cell.getWidth() && y < cell.getHeight()) {
						GridSquare square = cell.getSquare(x, y, z);
						if (square == null) {
							square = cell.chunks[y].squares[x][z] = new GridSquare(cell, cell.chunks[y], x, y, z);
						}
						addTile(cell, square, gid, tiles.get(gid), doors);
					}
				}
			}
		}

		for (Element group : children(map, "objectgroup")) {
			int z = Integer.parseInt(property(group, "level", "0"));
			for (Element object : children(group, "object")) {
				int x = (int) Float.parseFloat(object.getAttribute("x")) / tileHeight;
				int y = (int) Float.parseFloat(object.getAttribute("y")) / tileHeight;
				int width = (int) Float.parseFloat(object.getAttribute("width")) / tileHeight;
				int height = (int) Float.parseFloat(object.getAttribute("height")) / tileHeight;
				if (object.getAttribute("type").equals("zone")) {
					cell.zoneRects.add(new ZoneRect(object.getAttribute("name"), x, y, width, height, z));
				} else if (object.getAttribute("type").equals("room")) {
					Room room = new Room();
					if (!object.getAttribute("name").isEmpty()) {
						room.tag = object.getAttribute("name");
					}
					room.zone = Integer.parseInt(property(object, "zone", "0"));
					room.bounds = new Rectangle(x, y, width, height);
					for (int ry = y; ry < y + height; ry++) {
						for (int rx = x; rx < x + width; rx++) {
							GridSquare square = cell.getSquare(rx, ry, z);
							if (square != null) {
								room.tiles.add(square);
								square.room = room;
							}
						}
					}
					cell.rooms.add(room);
				}
			}
		}

		// A door on a west edge joins its square with the one to the west, on a north edge with
		// the one to the north; the top of a north stair joins the square north of it one level up.
		for (Entity door : doors) {
			GridSquare square = door.square;
			if (square.properties.has(SquareFlag.doorN)) {
				addPortal(square, cell.getSquare(square.x, square.y - 1, square.z));
			} else {
				addPortal(square, cell.getSquare(square.x - 1, square.y, square.z));
			}
		}
		for (Object object : cell.rooms) {
			for (Object tile : ((Room) object).tiles) {
				GridSquare square = (GridSquare) tile;
				if (square.properties.has(SquareFlag.stairsTN)) {
					addPortal(square, cell.getSquare(square.x, square.y - 1, square.z + 1));
				} else if (square.properties.has(SquareFlag.stairsTW)) {
					addPortal(square, cell.getSquare(square.x - 1, square.y, square.z + 1));
				}
			}
		}

		for (Object object : cell.rooms) {
			if (((Room) object).building == null) {
				cell.buildings.add(((Room) object).createBuilding(cell));
			}
		}
		for (Object object : cell.buildings) {
			Building building = (Building) object;
			building.collectEntries();
			building.collectWindows();
			building.registerItems();
		}

		cell.grid = new Grid(cell);
		cell.buildTables();
		return cell;
	}

	/**
	 * Doors and windows are solid objects; stoves, radios and paws are also world effects. Every
	 * object's flags join its square's.
	 */
	private static void addTile(IsoCell cell, GridSquare square, int gid, Element tile, ArrayList<Entity> doors) {
		String type = tile.getAttribute("type");
		Entity object;
		if (type.equals("door")) {
			object = new CraftItem(cell, square, gid, AnimationPlayer.find(cell.sprites, gid).flags.has(SquareFlag.doorN));
			square.addSolidObject(object);
			square.properties.merge(object.sprite.flags);
			square.setWallOwner(object);
			doors.add(object);
		} else if (type.equals("window")) {
			object = new WindowEffect(cell, square, gid, AnimationPlayer.find(cell.sprites, gid).flags.has(SquareFlag.windowN));
			square.addSolidObject(object);
			square.properties.merge(object.sprite.flags);
			square.setWallOwner(object);
		} else {
			if (type.equals("stove")) {
				object = GameOptions.story.stove = new StoveEffect(cell, square, gid);
			} else if (type.equals("radio")) {
				object = new RadioMessage(cell, square, gid);
			} else if (type.equals("paws")) {
				object = new PawsProximity(cell, square, gid);
			} else {
				object = new Entity(cell, square, gid);
			}
			if (!type.isEmpty()) {
				cell.effects.add(object);
			}
			square.addObject(object);
		}
		String container = property(tile, "container", null);
		if (container != null) {
			object.container = new ItemContainer(container, square, object, square.x, square.y);
		}
		// a table tile may set out items of one kind along its edges, once the item scripts are read
		String loot = property(tile, "loot", null);
		if (loot != null && ScriptManager.instance.getItemTemplate(loot) != null) {
			TableLoot.spawnOnTables(3, square, loot, loot, 0.4F);
		}
	}

	/**
	 * Links the rooms on the two sides of a doorway (either may be outside, a null room). Nothing
	 * is linked when both sides are the same room or outside.
	 */
	private static void addPortal(GridSquare square, GridSquare other) {
		if (other == null || square.room == other.room) {
			return;
		}
		Portal portal = new Portal(square.room, square.x, square.y, square.z);
		Portal partner = new Portal(portal, other.x, other.y, other.z);
		partner.room = other.room;
		if (portal.room != null) {
			portal.room.portals.add(portal);
		}
		if (partner.room != null) {
			partner.room.portals.add(partner);
		}
	}

	private static ArrayList<Element> children(Element parent, String name) {
		ArrayList<Element> list = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(name)) {
				list.add((Element) node);
			}
		}
		return list;
	}

	private static String property(Element element, String name, String fallback) {
		for (Element properties : children(element, "properties")) {
			for (Element property : children(properties, "property")) {
				if (property.getAttribute("name").equals(name)) {
					return property.getAttribute("value");
				}
			}
		}
		return fallback;
	}
}
