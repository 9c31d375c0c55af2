package zombie.ui;

import zombie.character.GameCharacter;
import zombie.character.Survivor;
import zombie.effects.StoveEffect;

/**
 * The game's state that many parts read: the options, the settings of the HUD, the running
 * session, the statistics of the game and the state of the story.
 */
public final class GameOptions {
	public static GameOptions instance = new GameOptions();
	public static final Settings settings = new Settings();
	public static final Session session = new Session();
	public static final Statistics statistics = new Statistics();
	public static final Story story = new Story();

	/** Set by the script command that locks the HUD. */
	public boolean enabled = true;
	public boolean showHealthBars = false;
	/** No zombies are placed at map load. */
	public boolean skipSpawns = false;

	/** The options are read where they are used, so there is nothing to carry over. */
	public static void apply() {
	}

	public static final class Settings {
		public boolean menuOpen = false;
		public boolean tutorialActive = false;
	}

	public static final class Session {
		/** The character that the zombies chase and whose death ends the game. */
		public GameCharacter player;
		public boolean paused = false;
	}

	public static final class Statistics {
		public int barricadesBuilt = 0;
	}

	/** The characters, objects and flags of the story. */
	public static final class Story {
		public Survivor earl;
		/** Kate, set when the script defines KateAndBaldspot.Kate. */
		public Survivor wife;
		public StoveEffect stove;
		public boolean earlHostile = false;
		public boolean shootingAllowed = false;
		public boolean wifeDead = false;
		public boolean pillowDone = false;
		public boolean fireStarted = false;
		public boolean controlStolen = false;
		public boolean hammerWarned = false;
		public int zombieTarget = 0;
	}
}
