package zombie;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Controller;
import org.lwjgl.input.Controllers;
import org.lwjgl.opengl.Display;

import java.util.HashSet;

import zombie.character.Appearance;
import zombie.character.PlayerCharacter;
import zombie.character.profession.ProfessionRegistry;
import zombie.character.trait.TraitRegistry;
import zombie.dialogue.DialogueManager;
import zombie.effects.FireManager;
import zombie.effects.RainManager;
import zombie.input.MouseInput;
import zombie.inventory.ItemContainer;
import zombie.iso.IsoCamera;
import zombie.iso.MapLoader;
import zombie.render.RandomUtil;
import zombie.render.Renderer;
import zombie.render.texture.TexturePack;
import zombie.script.ScriptManager;
import zombie.text.TextRenderer;
import zombie.ui.GameOptions;
import zombie.ui.UIManager;
import zombie.world.building.Building;

/**
 * The game's launcher. Its statics carry the gamepad state that the player and the HUD read, and
 * the appearance chosen before the player is built. Its class loader serves the media resources.
 */
public final class GameLauncher {
	/** True while the gamepad steers the player instead of the mouse. */
	public static boolean controllerActive = false;
	/** Index of the gamepad in LWJGL's Controllers, -1 when there is none. */
	public static int controllerIndex = -1;
	public static final Gamepad controller = new Gamepad();
	/** Axis ids of the aiming stick and of the moving stick. */
	public static int aimX = 2;
	public static int aimY = 3;
	public static int moveX = 0;
	public static int moveY = 1;
	/** An appearance chosen before the game, taken by the next player built (may be null). */
	public static PendingLoad pendingLoad = null;

	/** Runs one update tick and one frame per pass (30 a second) until the window is closed. */
	public static void main(String[] args) throws LWJGLException {
		start();
		while (!Display.isCloseRequested()) {
			update();
			render();
		}

		Display.destroy();
	}

	/** Opens the window and loads the media, the scripts, the map and the HUD. */
	static void start() throws LWJGLException {
		// Until the generator is seeded every draw is 0, and the map loader's building loops never end.
		RandomUtil.reseed();
		Renderer.getInstance().initDisplay(800, 600);
		Display.setTitle("zombie");
		Display.setResizable(true);
		TextRenderer.init();
		try {
			Controllers.create();
			if (Controllers.getControllerCount() > 0) {
				controllerIndex = 0;
				controllerActive = true;
			}
		} catch (LWJGLException ex) {
			// no gamepad: the keyboard and mouse steer
		}
		TraitRegistry.registerTraits();
		ProfessionRegistry.registerProfessions();
		// The packs hold every region the characters, zombies, effects, items and tiles ask for by name.
		TexturePack.loadPack("ui");
		TexturePack.loadPack("characters");
		TexturePack.loadPack("zombies");
		TexturePack.loadPack("effects");
		TexturePack.loadPack("items");
		TexturePack.loadPack("tiles");
		ScriptManager.instance.load();
		MapLoader.instance.loadMap();
		ZombieSpawner.seedSpawnSites();
		UIManager.loadCursors();
		UIManager.init();
		RainManager.clear();
		// The weather is the rain's own intensity, which RainManager varies from storm to silence.
		RainManager.setRaining(true);
		// The story opens with the player's first conversation with Kate, when the story script has
		// placed her; the player speaks the primary lines.
		if (GameOptions.story.wife != null) {
			DialogueManager.instance.startScript(PlayerCharacter.localPlayer, GameOptions.story.wife,
					"Demo1");
		}
	}

	/** One update of the input and the HUD, then as many ticks of the world and the story as the game speed asks for. */
	static void update() {
		MouseInput.update();
		IsoCamera.update();
		UIManager.update();
		for (int n = UIManager.cursorOverlay.getElapsedTicks(); n > 0; --n) {
			GameConfig.instance.tick(PlayerCharacter.localPlayer.isAsleep);
			if (GameConfig.instance.hourOfDay < GameConfig.instance.previousTime) {
				ageFood();
			}
			MapLoader.instance.spawnSurvivors();
			ThreatTracker.tickEntries();
			ZombieSpawner.instance.update();
			RainManager.update();
			FireManager.update();
			DialogueManager.instance.update();
			ScriptManager.instance.update();
		}
	}

	/** At midnight the food ages a day in the map's containers and the player's inventory. */
	private static void ageFood() {
		HashSet containers = new HashSet();
		for (Object building : MapLoader.instance.map.buildings) {
			containers.addAll(((Building) building).items);
		}
		containers.add(PlayerCharacter.localPlayer.inventory);
		for (Object container : containers) {
			((ItemContainer) container).ageItems();
		}
	}

	/** One frame: the world, the conversation speech and the HUD. */
	static void render() {
		if (Display.wasResized()) {
			Renderer.getInstance().resize(Display.getWidth(), Display.getHeight());
			UIManager.layoutWidgets();
		}

		Renderer.getInstance().beginFrame();
		MapLoader.instance.render();
		DialogueManager.instance.renderSpeech();
		UIManager.render();
		Renderer.getInstance().renderFrame();
		Display.update();
		Display.sync(30);
	}

	/** The gamepads over LWJGL's Controllers. */
	public static final class Gamepad {
		private final boolean[][] wasDown = new boolean[16][32];

		public float readAxis(int controller, int axis) {
			Controller c = Controllers.getController(controller);
			c.poll();
			return c.getAxisValue(axis);
		}

		public boolean isButtonDown(int button, int controller) {
			Controller c = Controllers.getController(controller);
			c.poll();
			return c.isButtonPressed(button);
		}

		/** True once when the button goes down, until it is released again. */
		public boolean isButtonPressed(int button, int controller) {
			boolean down = isButtonDown(button, controller);
			boolean pressed = down && !wasDown[controller][button];
			wasDown[controller][button] = down;
			return pressed;
		}
	}

	/** A saved appearance waiting for the player it belongs to. */
	public static final class PendingLoad {
		public boolean hasPending;
		public Appearance savedAppearance;
	}
}
