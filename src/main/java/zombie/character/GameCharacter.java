/*
 * Runs a world character through each game update and draws it. onUpdate advances the queued timed
 * actions, body needs, injuries, burning, animation layers, the state machine and the behaviour
 * tree, while render and onTick draw the sprite or clothing layers, the weapon, blood and speech
 * text. Movement is written to targetX and targetY by moveByDirection, moveBy and
 * collideWithOthers, and pathTo hands path requests to the PathFinder and switches to
 * PathFollowState. Combat runs from attack, which sets cooldowns and enters MeleeState, to hit on
 * the target, which rolls damage, sets knockback and on a kill spreads blood splats and giblets.
 * Much of the behaviour also reads shared statics such as PlayerCharacter.localPlayer,
 * UIManager.hoveredSquare and GameConfig time.
 */
package zombie.character;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import zombie.GLState;
import zombie.GameConfig;
import zombie.SoundManager;
import zombie.ThreatTracker;
import zombie.state.State;
import zombie.state.StateMachine;
import zombie.pathfinding.ManhattanHeuristic;
import zombie.pathfinding.Path;
import zombie.pathfinding.PathFinder;
import zombie.pathfinding.Grid;
import zombie.pathfinding.SearchState;
import zombie.behavior.DeathState;
import zombie.behavior.IdleState;
import zombie.behavior.KnockbackState;
import zombie.behavior.MeleeState;
import zombie.behavior.PathFollowState;
import zombie.behavior.StaggerState;
import zombie.behavior2.Sequence;
import zombie.behavior2.TreeContext;
import zombie.task.craft.Task;
import zombie.character.context.CharacterContext;
import zombie.ai.injury.Illness;
import zombie.stats.MoodleType;
import zombie.character.trait.TraitType;
import zombie.render.Color;
import zombie.render.RandomUtil;
import zombie.render.manager.TextureManager;
import zombie.render.texture.ImageSet;
import zombie.render.texture.Texture;
import zombie.text.TextRenderer;
import zombie.render2.Drawable;
import zombie.inventory.InventoryItem;
import zombie.inventory.ItemContainer;
import zombie.inventory2.Food;
import zombie.inventory.types.VariantItem;
import zombie.inventory2.WeaponItem;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCamera;
import zombie.iso.IsoCell;
import zombie.iso.IsoDirection;
import zombie.iso.Mover;
import zombie.iso.SquareFlag;
import zombie.iso.Vector2;
import zombie.effects.FireManager;
import zombie.effects.GibletEffect;
import zombie.effects.GibletType;
import zombie.effects.MolotovBottle;
import zombie.effects.RainManager;
import zombie.animation.AnimationPlayer;
import zombie.script.ScriptManager;
import zombie.scripting.objects.ClothingSlot;
import zombie.ui.FontSize;
import zombie.ui.GameOptions;
import zombie.dialogue.DialogueManager;
import zombie.ui.UIManager;
import zombie.action.TileAction;

public class GameCharacter extends Mover implements Interactable {

	public static HashMap characterRegistry = new HashMap<>();

	public GameCharacter leader = null;

	public ArrayList seenCharacters = new ArrayList<>();

	public HashMap attachments = new HashMap<>();

	public CharacterContext lastHitBy = null;

	public GameCharacter attacker = null;
	public boolean isAttacking = false;
	public boolean wasRunning = false;

	public int thumpCount = 0;

	/**
	 * Bounds of the random roll that the constructor makes for maxThumps.
	 */
	private int maxThumpsHigh = 150;
	private int maxThumpsLow = 20;

	public int maxThumps = 20;

	/**
	 * Pending timed actions with the front at index 0, which onUpdate ticks each update and
	 * removes once it completes or can no longer start. queueAction inserts at index 0, so a newly
	 * queued action runs before older ones.
	 */
	private Stack taskQueue = new Stack<>();

	public Vector2 aimDirection = new Vector2();

	public boolean isAsleep = false;

	/**
	 * Set to the swing delay by attack and lowered by one every onUpdate with no lower limit;
	 * attack only fires while it is at or below 0, so any negative value behaves like 0.
	 */
	public int attackCooldown = 0;

	/**
	 * Last computed swing delay, the base from which swingHitCooldown is worked out.
	 */
	private int swingDelay = 0;
	public int swingHitCooldown = 0;
	public int killCount = 0;
	/**
	 * onUpdate copies killCount here as its last step, so killCount minus previousKillCount counts
	 * the kills made since the last update ended.
	 */
	public int previousKillCount = 0;
	/** The timed action at the front of the queue, null when none runs. */
	public Task currentAction;
	public boolean running = false;

	/**
	 * Hour of day at which a sleeping character wakes; -1 means unset, and while the local player
	 * sleeps onUpdate turns a value of 0 into 9.
	 */
	public float wakeTime = -1.0F;

	/**
	 * A second health pool beside the health field; attack, hit, the behaviour step and speech all
	 * need both to be above 0.
	 */
	public Illness stats = null;

	/**
	 * Slots 0 to 3 of getWornItem and setWornItem, in this order; for the local player onUpdate
	 * empties a slot whose item amount has fallen to 0 or below.
	 */
	public InventoryItem headSlot;
	public InventoryItem torsoSlot;
	public InventoryItem legsSlot;
	public InventoryItem feetSlot;

	/**
	 * State the state machine returns to from resetMovement, syncBrain and when a ticking action
	 * interrupts a melee swing; the constructor starts it at IdleState.
	 */
	public State brain;
	public ClothingDesc clothingDesc;
	public PathFinder pathfinder;

	/**
	 * Health a burning non-player loses per update; for a player, burnRate times 60 goes to
	 * stats.spreadDamage instead. At 0.0038 a non-player at full health 1.0 reaches 0 after 264
	 * updates.
	 */
	private float burnRate;
	/**
	 * Out of 6000: each update a burning character on a square that is not burning has this chance
	 * of setting the square alight, so 6 gives 0.1%.
	 */
	private int extinguishChance;

	/**
	 * Counts down in updateFootsteps; a step sound and noise entry fire when it reaches 0, and it
	 * then reloads from footstepInterval.
	 */
	private int footstepTimer;
	private int footstepInterval;

	public float health;
	public GameCharacter lastAttacker;
	/**
	 * Played on the character's square when a zombie is hit.
	 */
	private String hitSound;
	/**
	 * Blocks only setFacingFromVector; setFacing and faceAlongPath still turn the character.
	 */
	public boolean positionLocked;

	public ItemContainer inventory;
	public IsoDirection lastFacing;

	/**
	 * The two hand items; isWearing, canUse, attack and the equip checks look at these rather than
	 * the numbered worn slots.
	 */
	public InventoryItem primaryItem;
	public InventoryItem secondaryItem;
	/**
	 * Clothing items chosen by applyOutfit, kept apart from the numbered worn slots.
	 */
	public InventoryItem torsoItem;
	public InventoryItem spareItem;
	public InventoryItem legsItem;
	public InventoryItem feetItem;

	/**
	 * Behaviour tree that onUpdate runs for players and survivors while goal is null.
	 */
	public Sequence sequence;
	public int thinkTicks;
	public boolean isBurning;
	public Path path;
	/**
	 * Index of the path node that faceAlongPath turns toward.
	 */
	public int pathIndex;
	public float hitReach;

	/**
	 * Tile of the last path request, -1 on each axis until one is made; pathTo ignores a repeat
	 * request for the same tile while the search is not idle.
	 */
	public int tileTargetX;
	public int tileTargetY;
	public int tileTargetZ;

	public CharacterContext goal;
	public InventoryItem offhandItem;
	private String speechText;
	public Color speechColor;
	public float baseSpeed;
	public int stateTicks;
	/**
	 * Set by setOutfit; while true every animation and render call goes to the separate layer
	 * players instead of the single sprite, and legsPlayer and torsoPlayer are read without null
	 * checks.
	 */
	public boolean hasLayeredModel;
	public boolean isSpeaking;
	/**
	 * Updates left on the current speech line; playAnimation sets it and onUpdate counts it down,
	 * ending speech at 0.
	 */
	private int speechTimer;
	public float moveMultiplier;
	public float hitStrength;
	/**
	 * State machine holding the melee, path-following, knockback, stagger and death states; its
	 * locked flag is set after a killing hit or a burning death.
	 */
	public StateMachine animator;
	/**
	 * Needs such as hunger, stress, fatigue, boredom, endurance and mood; for non-zombies onUpdate
	 * keeps most of them in 0 to 1 and caps thirst at 100.
	 */
	public BodyStats bodyStats;
	public Stack pendingEffects;
	/**
	 * Set from primaryItem by attack and startAttackAnimation; render draws it while the base
	 * sprite plays an Attack_ frame set.
	 */
	public WeaponItem equippedWeapon;

	/**
	 * Layer players of a layered model, drawn in the order legs, torso, head, bottoms, shoes, top,
	 * so later layers cover earlier ones; head, bottoms, shoes and top may be null and are then
	 * skipped.
	 */
	public AnimationPlayer torsoPlayer;
	public AnimationPlayer legsPlayer;
	public AnimationPlayer headPlayer;
	public AnimationPlayer shoesPlayer;
	public AnimationPlayer topPlayer;
	public AnimationPlayer bottomsPlayer;

	/**
	 * Injury entries whose bleeding onUpdate lowers while they are stemmed or bandaged.
	 */
	public Stack injuries;

	private GridSquare aimSquare;

	/**
	 * Anchor at which render draws bloodPlayer; onUpdate keeps it on the current position except
	 * during knockback.
	 */
	private float safeX;
	private float safeY;
	private float safeZ;

	/**
	 * One-shot blood animation built in the constructor; its colour scales are copied onto every
	 * floor and wall splat.
	 */
	AnimationPlayer bloodPlayer;
	/**
	 * Records whether setProne has applied its draw offset shift, so the shift is added and taken
	 * away only once.
	 */
	boolean isProne;

	/**
	 * Scratch vector that moveByDirection refills on each call and onUpdate clears.
	 */
	private Vector2 moveVector;

	public Stack ignoredCharacters;
	/**
	 * Characters being fought; onUpdate drops any whose health has fallen below 0.
	 */
	public Stack enemies;
	/**
	 * TraitType values, tested by hasTrait with a plain contains.
	 */
	public ArrayList traits;
	public Attachment lastHeardSound;

	/** The damage of the last hit taken, and the push it gave (filled by hit). */
	public float damageDealt;
	public Vector2 knockback = new Vector2();
	/** How far a knockback or stagger carries. */
	public float knockbackScale = 1.0F;
	/** Damage scale of two-handed weapons. */
	public float weaponScale = 1.0F;
	/** Step per tick along a path. */
	public float speed;
	/** True while a scripted shot hits this character. */
	public boolean isHit;
	/** A zombie bite: ticks of the hit flash and its strength. */
	public int hitTimer;
	public float hitIntensity;
	/** The weapon put back to equip another. */
	public InventoryItem backupWeapon;
	/** The zombies and enemies among the characters seen in the last scan of the surroundings. */
	public ArrayList nearbyCharacters = new ArrayList();
	/** The behaviour a survivor was set up with; its ranges are how far it looks and how crowded it may get. */
	public NpcBehavior npcBehavior;
	/** Tags of the items used on this character (first aid). */
	public Stack usedTags = new Stack();

	/**
	 * Lookup by slot name; gives null when the map has no entry for the slot.
	 */
	public final Attachment getAttachment(String slot) {
		if (attachments.containsKey(slot)) {
			return (Attachment) attachments.get(slot);
		}
		return null;
	}

	public final String getLabel() {
		return "character";
	}

	/**
	 * Empty here; die() and a killing hit both call it, and subclasses may override it.
	 */
	protected void onReset() {
	}

	/**
	 * The end of a burning death: the on-death hook runs, as when a hit kills.
	 */
	public final void die() {
		onReset();
	}

	/**
	 * Starts the layers that setOutfit built from the appearance on the Idle set (setOutfit leaves
	 * them on Attack_Bat).
	 */
	public final void updateAnimations(Appearance appearance) {
		playAnimationLoop("Idle");
	}

	/**
	 * Only the two hand items are checked, by exact tag; worn slots and clothing items are not.
	 */
	public final boolean isWearing(String tag) {
		if (primaryItem != null && primaryItem.tag.equals(tag)) {
			return true;
		}

		if (secondaryItem != null && secondaryItem.tag.equals(tag)) {
			return true;
		}

		return false;
	}

	/**
	 * The aimDirection field holds the facing's direction vector. World coordinates live in posX, posY
	 * and posZ.
	 */
	public final void setFacing(IsoDirection facing) {
		this.facing = facing;
		aimDirection.x = getDirectionVector().x;
		aimDirection.y = getDirectionVector().y;
	}

	/**
	 * Builds a fresh layer for Top, Bottoms or Shoes, or removes it when texture is null; any
	 * other slot changes nothing. Each layer loads Die with 3 frames, Attack_Rifle and Attack_Bat
	 * with 2, Run and Walk with 4 and Idle with 1, and is left selecting Attack_Bat until a play
	 * call changes it.
	 */
	public final void setClothing(ClothingSlot slot, String texture, String color) {
		if (slot == ClothingSlot.Top) {
			if (texture == null) {
				topPlayer = null;
			} else {
				topPlayer = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
				topPlayer.loadFramesWithSuffix("Top", texture, "Die", 3, color);
				topPlayer.loadFramesWithSuffix("Top", texture, "Attack_Rifle", 2, color);
				topPlayer.loadFramesWithSuffix("Top", texture, "Attack_Bat", 2, color);
				topPlayer.select("Attack_Bat");
				topPlayer.loadFramesWithSuffix("Top", texture, "Run", 4, color);
				topPlayer.loadFramesWithSuffix("Top", texture, "Walk", 4, color);
				topPlayer.loadFramesWithSuffix("Top", texture, "Idle", 1, color);
			}
		}

		if (slot == ClothingSlot.Bottoms) {
			if (texture == null) {
				bottomsPlayer = null;
			} else {
				bottomsPlayer = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
				bottomsPlayer.loadFramesWithSuffix("Bottoms", texture, "Die", 3, color);
				bottomsPlayer.loadFramesWithSuffix("Bottoms", texture, "Attack_Rifle", 2, color);
				bottomsPlayer.loadFramesWithSuffix("Bottoms", texture, "Attack_Bat", 2, color);
				bottomsPlayer.select("Attack_Bat");
				bottomsPlayer.loadFramesWithSuffix("Bottoms", texture, "Run", 4, color);
				bottomsPlayer.loadFramesWithSuffix("Bottoms", texture, "Walk", 4, color);
				bottomsPlayer.loadFramesWithSuffix("Bottoms", texture, "Idle", 1, color);
			}
		}

		if (slot == ClothingSlot.Shoes) {
			if (texture == null) {
				shoesPlayer = null;
			} else {
				shoesPlayer = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
				// Shoe layer frames load under the prefix Shoe, not Shoes.
				shoesPlayer.loadFramesWithSuffix("Shoe", texture, "Die", 3, color);
				shoesPlayer.loadFramesWithSuffix("Shoe", texture, "Attack_Rifle", 2, color);
				shoesPlayer.loadFramesWithSuffix("Shoe", texture, "Attack_Bat", 2, color);
				shoesPlayer.select("Attack_Bat");
				shoesPlayer.loadFramesWithSuffix("Shoe", texture, "Run", 4, color);
				shoesPlayer.loadFramesWithSuffix("Shoe", texture, "Walk", 4, color);
				shoesPlayer.loadFramesWithSuffix("Shoe", texture, "Idle", 1, color);
			}
		}
	}

	/**
	 * The action goes to the front and starts at once when canStart allows; when it cannot,
	 * onUpdate drops it on its next update if it still cannot start.
	 */
	public final void queueAction(Task action) {
		taskQueue.insertElementAt(action, 0);
		if (action.canStart()) {
			action.start();
		}
	}

	/**
	 * Only the front action's sound is released before every entry is dropped, and finish is not
	 * called on any of them. For the local player the progress overlay goes back to 0.
	 */
	public final void clearActions() {
		if (taskQueue.size() == 0) {
			return;
		}
		Task first = (Task) taskQueue.get(0);
		first.releaseSound();
		taskQueue.clear();
		if (this == PlayerCharacter.localPlayer) {
			UIManager.overlayFrame.setProgress(0.0F);
		}
	}

	/**
	 * Sets defaults, rolls maxThumps, places the character on tile (x, y, z) of world, and sets up
	 * the pathfinder, the state machine with brain at IdleState and the blood animation; clothing
	 * layers come later from setOutfit or setClothing.
	 */
	public GameCharacter(IsoCell world, float x, float y, float z) {
		super(world);
		new Stack<>();
		burnRate = 0.0038F;
		extinguishChance = 6;
		footstepTimer = 0;
		footstepInterval = 10;
		// Full health is 1.0; hits and burning subtract from it and a value at or below 0 counts
		// as dead.
		health = 1.0F;
		hitSound = "zombiehit";
		positionLocked = false;
		inventory = new ItemContainer();
		sequence = new Sequence();
		thinkTicks = 200;
		isBurning = false;
		pathIndex = 0;
		hitReach = 0.03F;
		tileTargetX = -1;
		tileTargetY = -1;
		tileTargetZ = -1;
		goal = null;
		baseSpeed = 0.0F;
		stateTicks = 0;
		hasLayeredModel = false;
		isSpeaking = false;
		speechColor = Color.WHITE;
		speechTimer = 0;
		moveMultiplier = 1.0F;
		hitStrength = 1.0F;
		bodyStats = new BodyStats(this);
		new Stack<>();
		pendingEffects = new Stack<>();
		equippedWeapon = null;
		injuries = new Stack<>();
		safeX = 0.0F;
		safeY = 0.0F;
		safeZ = 0.0F;
		isProne = false;
		moveVector = new Vector2();
		ignoredCharacters = new Stack<>();
		enemies = new Stack<>();
		traits = new ArrayList<>(1);
		lastHeardSound = new Attachment(this, -1, -1, -1);

		// Field initializers have already run, so this draws between maxThumpsLow 20 and
		// maxThumpsHigh 150, replacing the default of 20.
		maxThumps = RandomUtil.nextIntRange(maxThumpsLow, maxThumpsHigh);
		stats = new Illness(this);

		// The position is the tile centre: x 4 gives posX 4.5, while targetX, lastX and savedX
		// stay at 4.
		this.posX = x + 0.5F;
		this.posY = y + 0.5F;
		this.posZ = z;

		this.targetX = x;
		this.lastX = x;
		this.savedX = x;

		this.targetY = y;
		this.lastY = y;
		this.savedY = y;

		this.currentSquare = world.getSquare((int) x, (int) y, (int) z);

		// Drawing offsets for the standing pose; setProne shifts them and shifts them back.
		this.drawOffsetY = -244.0F;
		this.drawOffsetX = -32.0F;

		this.pathfinder = new PathFinder(this, world.grid, 50, true, new ManhattanHeuristic(1));

		animator = new StateMachine(this);
		brain = IdleState.getInstance();

		// The blood animation comes from the world's sprite set and plays once with looping off;
		// render shows it only during knockback while frames remain.
		bloodPlayer = AnimationPlayer.create(world.sprites);
		bloodPlayer.loadTextureFrames("Blood", "01", 4);
		bloodPlayer.looping = false;
	}

	/**
	 * Turns the character into a layered model: the legs layer reuses the base sprite, and torso,
	 * head, shoes, top and bottoms get new players. Each loads the same six frame sets as
	 * setClothing; body_c tints legs, torso and head while each clothing colour tints its own
	 * layer, and every layer ends selecting Attack_Bat.
	 */
	public final void setOutfit(String legs, String torso, String head, String top, String bottoms, String shoes,
			String body_c, String top_c, String bottoms_c, String shoes_c) {
		// legsPlayer is the same object as sprite, so the Die check in the play methods and the
		// Attack_ checks on sprite.frameSet see the legs' frame set.
		legsPlayer = this.sprite;
		legsPlayer.loadFramesWithSuffix("Legs", legs, "Die", 3, body_c);
		legsPlayer.loadFramesWithSuffix("Legs", legs, "Attack_Rifle", 2, body_c);
		legsPlayer.loadFramesWithSuffix("Legs", legs, "Attack_Bat", 2, body_c);
		legsPlayer.select("Attack_Bat");
		legsPlayer.loadFramesWithSuffix("Legs", legs, "Run", 4, body_c);
		legsPlayer.loadFramesWithSuffix("Legs", legs, "Walk", 4, body_c);
		legsPlayer.loadFramesWithSuffix("Legs", legs, "Idle", 1, body_c);

		torsoPlayer = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
		torsoPlayer.loadFramesWithSuffix("Torso", torso, "Die", 3, body_c);
		torsoPlayer.loadFramesWithSuffix("Torso", torso, "Attack_Rifle", 2, body_c);
		torsoPlayer.loadFramesWithSuffix("Torso", torso, "Attack_Bat", 2, body_c);
		torsoPlayer.select("Attack_Bat");
		torsoPlayer.loadFramesWithSuffix("Torso", torso, "Run", 4, body_c);
		torsoPlayer.loadFramesWithSuffix("Torso", torso, "Walk", 4, body_c);
		torsoPlayer.loadFramesWithSuffix("Torso", torso, "Idle", 1, body_c);

		headPlayer = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
		headPlayer.loadFramesWithSuffix("Head", head, "Die", 3, body_c);
		headPlayer.loadFramesWithSuffix("Head", head, "Attack_Rifle", 2, body_c);
		headPlayer.loadFramesWithSuffix("Head", head, "Attack_Bat", 2, body_c);
		headPlayer.select("Attack_Bat");
		headPlayer.loadFramesWithSuffix("Head", head, "Run", 4, body_c);
		headPlayer.loadFramesWithSuffix("Head", head, "Walk", 4, body_c);
		headPlayer.loadFramesWithSuffix("Head", head, "Idle", 1, body_c);

		shoesPlayer = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
		shoesPlayer.loadFramesWithSuffix("Shoe", shoes, "Die", 3, shoes_c);
		shoesPlayer.loadFramesWithSuffix("Shoe", shoes, "Attack_Rifle", 2, shoes_c);
		shoesPlayer.loadFramesWithSuffix("Shoe", shoes, "Attack_Bat", 2, shoes_c);
		shoesPlayer.select("Attack_Bat");
		shoesPlayer.loadFramesWithSuffix("Shoe", shoes, "Run", 4, shoes_c);
		shoesPlayer.loadFramesWithSuffix("Shoe", shoes, "Walk", 4, shoes_c);
		shoesPlayer.loadFramesWithSuffix("Shoe", shoes, "Idle", 1, shoes_c);

		topPlayer = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
		topPlayer.loadFramesWithSuffix("Top", top, "Die", 3, top_c);
		topPlayer.loadFramesWithSuffix("Top", top, "Attack_Rifle", 2, top_c);
		topPlayer.loadFramesWithSuffix("Top", top, "Attack_Bat", 2, top_c);
		topPlayer.select("Attack_Bat");
		topPlayer.loadFramesWithSuffix("Top", top, "Run", 4, top_c);
		topPlayer.loadFramesWithSuffix("Top", top, "Walk", 4, top_c);
		topPlayer.loadFramesWithSuffix("Top", top, "Idle", 1, top_c);

		bottomsPlayer = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
		bottomsPlayer.loadFramesWithSuffix("Bottoms", bottoms, "Die", 3, bottoms_c);
		bottomsPlayer.loadFramesWithSuffix("Bottoms", bottoms, "Attack_Rifle", 2, bottoms_c);
		bottomsPlayer.loadFramesWithSuffix("Bottoms", bottoms, "Attack_Bat", 2, bottoms_c);
		bottomsPlayer.select("Attack_Bat");
		bottomsPlayer.loadFramesWithSuffix("Bottoms", bottoms, "Run", 4, bottoms_c);
		bottomsPlayer.loadFramesWithSuffix("Bottoms", bottoms, "Walk", 4, bottoms_c);
		bottomsPlayer.loadFramesWithSuffix("Bottoms", bottoms, "Idle", 1, bottoms_c);

		// Set only after every layer exists, since once it is true animation and render code read
		// legsPlayer and torsoPlayer without null checks.
		hasLayeredModel = true;
	}

	public final boolean hasTrait(TraitType trait) {
		if (traits.contains(trait)) {
			return true;
		}
		return false;
	}

	/**
	 * Going prone changes drawOffsetX by -20 and drawOffsetY by +21, and standing reverses both; a
	 * call that repeats the current state does nothing, so the offsets never stack.
	 */
	public final void setProne(boolean state) {
		if (state) {
			if (!this.isProne) {
				this.drawOffsetX -= 20.0F;
				this.drawOffsetY += 21.0F;
				this.isProne = true;
				return;
			}
		} else if (this.isProne) {
			this.drawOffsetX += 20.0F;
			this.drawOffsetY -= 21.0F;
			this.isProne = false;
		}
	}

	// Each part is "type" or "type#palette"; only items the container accepts are worn.
	public final void applyOutfit(ClothingDesc desc) {
		InventoryItem legs;
		if (desc.legsPalette != null) {
			legs = inventory.addItem(VariantItem.load(desc.legsType + "#" + desc.legsPalette));
		} else {
			legs = inventory.addItem(VariantItem.load(desc.legsType));
		}
		InventoryItem torso;
		if (desc.torsoPalette != null) {
			torso = inventory.addItem(VariantItem.load(desc.torsoType + "#" + desc.torsoPalette));
		} else {
			torso = inventory.addItem(VariantItem.load(desc.torsoType));
		}
		InventoryItem feet;
		if (desc.feetPalette != null) {
			feet = inventory.addItem(VariantItem.load(desc.feetType + "#" + desc.feetPalette));
		} else {
			feet = inventory.addItem(VariantItem.load(desc.feetType));
		}
		// A null result keeps the earlier clothing item in that field.
		if (feet != null) {
			feetItem = feet;
		}
		if (torso != null) {
			torsoItem = torso;
		}
		if (legs != null) {
			legsItem = legs;
		}
	}

	/**
	 * Nothing happens while either health pool is at or below 0, without a WeaponItem in the
	 * primary hand, or while attackCooldown is above 0. After that, failing the charges, ammo or
	 * offhand-tag check returns before any cooldown is set, so the next update can try again.
	 */
	public void attack() {
		if (!(health <= 0.0F) && !(stats.getHealth() <= 0.0F)) {
			if (primaryItem != null && attackCooldown <= 0 && primaryItem instanceof WeaponItem) {
				equippedWeapon = (WeaponItem) primaryItem;
				if (equippedWeapon.charges <= 0) {
					return;
				}
				// The aim follows the hovered square, or the square of a Mover under the cursor;
				// with nothing hovered the previous aimSquare stays.
				if (UIManager.hoveredSquare != null) {
					aimSquare = UIManager.hoveredSquare.square;
					if (UIManager.hoveredSquare.object instanceof Mover) {
						aimSquare = ((Mover) UIManager.hoveredSquare.object).currentSquare;
					}
				}
				if (equippedWeapon.ammoType != null && !inventory.hasItem(equippedWeapon.ammoType)) {
					return;
				}
				if (equippedWeapon.requiredOffhand != null
						&& (secondaryItem == null || !secondaryItem.tag.equals(equippedWeapon.requiredOffhand))) {
					return;
				}
				// Without an equipType no attack animation starts, but the swing still goes ahead.
				if (primaryItem.equipType != null) {
					playAnimationOnce("Attack_" + primaryItem.equipType);
					sprite.frameIndex = 0;
				}
				// The delay shrinks as endurance rises: delay 30 at endurance 0.4 gives (int)(30 *
				// 0.6) = 18, and minAttackDelay then raises any smaller value.
				int delay = equippedWeapon.attackDelay;
				if (equippedWeapon.delayScalesWithEndurance) {
					delay = (int) (delay * (1.0F - bodyStats.endurance));
				}
				if (delay < equippedWeapon.minAttackDelay) {
					delay = equippedWeapon.minAttackDelay;
				}
				// The player hears its own swing directly, while anyone else's plays on their
				// square with a range of noiseRadius times noiseScale; either way a threat entry
				// of noiseRadius and noiseVolume is logged at the character's tile.
				if (this instanceof PlayerCharacter) {
					SoundManager.playSound(equippedWeapon.swingSound, false, 0.9F);
				} else {
					SoundManager.playSound(equippedWeapon.swingSound, currentSquare, 0.0F,
							equippedWeapon.noiseRadius * equippedWeapon.noiseScale, 1.0F, true);
				}
				ThreatTracker.addEntry(this, (int) posX, (int) posY, (int) posZ, equippedWeapon.noiseRadius,
						equippedWeapon.noiseVolume);
				attackCooldown = delay;
				swingDelay = delay;
				// The swing hits when the cooldown is the delay minus its cooldown share, minus 2.
				// Delay 20 with cooldownFraction 0.25 gives 20 - 5 - 2 = 13.
				swingHitCooldown = (int) (swingDelay * equippedWeapon.cooldownFraction);
				swingHitCooldown = swingDelay - swingHitCooldown - 2;
				wasRunning = running;
				animator.setState(MeleeState.getInstance());
				// Ammo comes out of the local player's inventory for any PlayerCharacter, and out
				// of this character's own inventory otherwise.
				if (equippedWeapon.ammoType != null) {
					if (this instanceof PlayerCharacter) {
						PlayerCharacter.localPlayer.inventory.removeItem(equippedWeapon.ammoType);
					} else {
						inventory.removeItem(equippedWeapon.ammoType);
					}
				}
				// consume is called on the weapon and on the offhand item only after the swing is
				// fully set up.
				if (equippedWeapon.consumesItem && primaryItem != null) {
					primaryItem.consume();
				}
				if (equippedWeapon.consumesOffhand && secondaryItem != null) {
					secondaryItem.consume();
				}
			}
			return;
		}
	}

	/**
	 * Once the base sprite plays "Die", later requests are ignored. Layers play looping here,
	 * while playAnimationOnce plays each once.
	 */
	public final void playAnimationLoop(String name) {
		if (sprite.frameSet.name.equals("Die")) {
			return;
		}
		if (!hasLayeredModel) {
			sprite.play(name);
			return;
		}
		legsPlayer.play(name);
		torsoPlayer.play(name);
		if (headPlayer != null) {
			headPlayer.play(name);
		}
		if (bottomsPlayer != null) {
			bottomsPlayer.play(name);
		}
		if (shoesPlayer != null) {
			shoesPlayer.play(name);
		}
		if (topPlayer != null) {
			topPlayer.play(name);
		}
	}

	/**
	 * Same fan-out as playAnimationLoop but with playOnce on each layer; a single-sprite character
	 * still uses play.
	 */
	public final void playAnimationOnce(String name) {
		if (sprite.frameSet.name.equals("Die")) {
			return;
		}
		if (!hasLayeredModel) {
			sprite.play(name);
			return;
		}
		legsPlayer.playOnce(name);
		torsoPlayer.playOnce(name);
		if (headPlayer != null) {
			headPlayer.playOnce(name);
		}
		if (bottomsPlayer != null) {
			bottomsPlayer.playOnce(name);
		}
		if (shoesPlayer != null) {
			shoesPlayer.playOnce(name);
		}
		if (topPlayer != null) {
			topPlayer.playOnce(name);
		}
	}

	/**
	 * Plays the set once on every layer, then puts each back on frame 0 with finished set to true.
	 */
	public final void restartAnimation(String name, int unused) {
		if (!hasLayeredModel) {
			sprite.play(name);
			sprite.frameIndex = 0;
			sprite.finished = true;
			return;
		}
		legsPlayer.playOnce(name);
		legsPlayer.frameIndex = 0;
		legsPlayer.finished = true;
		torsoPlayer.playOnce(name);
		torsoPlayer.frameIndex = 0;
		torsoPlayer.finished = true;
		if (headPlayer != null) {
			headPlayer.playOnce(name);
			headPlayer.frameIndex = 0;
			headPlayer.finished = true;
		}
		if (bottomsPlayer != null) {
			bottomsPlayer.playOnce(name);
			bottomsPlayer.frameIndex = 0;
			bottomsPlayer.finished = true;
		}
		if (shoesPlayer != null) {
			shoesPlayer.playOnce(name);
			shoesPlayer.frameIndex = 0;
			shoesPlayer.finished = true;
		}
		if (topPlayer != null) {
			topPlayer.playOnce(name);
			topPlayer.frameIndex = 0;
			topPlayer.finished = true;
		}
	}

	public final void setFacingFromVector(Vector2 direction) {
		if (positionLocked) {
			return;
		}
		facing = IsoDirection.fromVector(direction);
	}

	/**
	 * Plays a step sound and logs noise every footstepInterval updates, the interval being the
	 * reciprocal of the step size: delta 0.1 gives a step every 10 updates. Zombies make no steps,
	 * and delta 0 returns before the division.
	 */
	public final void updateFootsteps(float delta) {
		if (this instanceof Zombie) {
			return;
		}
		if (delta == 0.0F) {
			return;
		}
		// Slow movement, delta below 0.06, is quieter: the played volume is 0.1 * 0.7 * 0.5 =
		// 0.035, or 0.02 * 0.7 * 0.5 = 0.007.
		float volume = 0.1F;
		if (delta < 0.06F) {
			volume = 0.020000001F;
		}
		float scaledVolume = volume * 0.7F;
		footstepTimer--;
		footstepInterval = (int) (1.0F / delta);
		if (footstepTimer <= 0) {
			footstepTimer = footstepInterval;
			if (this != PlayerCharacter.localPlayer) {
				SoundManager.playSound("foottile", this.currentSquare, 0.2F, 10.0F, scaledVolume * 0.5F, 3, false);
			} else {
				SoundManager.playSound("foottile", 3, false, scaledVolume * 0.5F);
			}
			// Noise radius and volume grow with speed: delta 0.1 gives 8. The compound assignment
			// casts back to int, so Graceful makes it 4, Clumsy 12, and with both traits 8 becomes
			// 4 and then 6.
			int impact = (int) (delta * 80.0F);
			if (this.hasTrait(TraitType.Graceful)) {
				impact *= 0.6F;
			}
			if (this.hasTrait(TraitType.Clumsy)) {
				impact *= 1.6F;
			}
			ThreatTracker.addEntry(this, (int) this.posX, (int) this.posY, (int) this.posZ, impact, impact, false);
		}
		// When the character speeds up the interval shrinks, and the pending countdown is cut down
		// to it so the next step comes no later than one new interval.
		if (footstepTimer > footstepInterval) {
			footstepTimer = footstepInterval;
		}
	}

	/**
	 * Non-food returns false and changes nothing. Changes are added without limits here; for
	 * non-zombies onUpdate clamps hunger and stress on the next update.
	 */
	public final boolean eat(InventoryItem item) {
		if (item instanceof Food) {
			Food food = (Food) item;
			bodyStats.hunger += food.getHungerChange();
			bodyStats.endurance += food.getEnduranceChange();
			bodyStats.stress += food.getStressChange();
			return true;
		}
		return false;
	}

	/**
	 * Turns the character toward the tile centre of node pathIndex, ignoring any axis whose offset
	 * is under 0.1; a null path or an index past the end leaves the facing unchanged.
	 */
	public final void faceAlongPath() {
		if (path == null) {
			return;
		}
		if (pathIndex < path.getLength()) {
			boolean north = false;
			boolean south = false;
			boolean east = false;
			boolean west = false;
			// Node (5, 3) is aimed at (5.5, 3.5); from (5.45, 4.2) the x offset 0.05 is ignored
			// and y -0.7 makes the facing N. Diagonals are tested first, and within 0.1 on both
			// axes the facing stays as it was.
			float nodeX = path.getX(pathIndex) + 0.5F;
			float nodeY = path.getY(pathIndex) + 0.5F;
			if (nodeX > posX && Math.abs(nodeX - posX) >= 0.1F) {
				east = true;
			}
			if (nodeX < posX && Math.abs(nodeX - posX) >= 0.1F) {
				west = true;
			}
			if (nodeY > posY && Math.abs(nodeY - posY) >= 0.1F) {
				south = true;
			}
			if (nodeY < posY && Math.abs(nodeY - posY) >= 0.1F) {
				north = true;
			}
			if (north && west) {
				facing = IsoDirection.NW;
				return;
			}
			if (north && east) {
				facing = IsoDirection.NE;
				return;
			}
			if (south && east) {
				facing = IsoDirection.SE;
				return;
			}
			if (south && west) {
				facing = IsoDirection.SW;
				return;
			}
			if (south) {
				facing = IsoDirection.S;
				return;
			}
			if (north) {
				facing = IsoDirection.N;
				return;
			}
			if (east) {
				facing = IsoDirection.E;
				return;
			}
			if (west) {
				facing = IsoDirection.W;
			}
		}
	}

	/**
	 * Slot 0 is head, 1 torso, 2 legs and 3 feet; any other number gives null.
	 */
	public final InventoryItem getWornItem(int slot) {
		if (slot == 0) {
			return headSlot;
		}
		if (slot == 1) {
			return torsoSlot;
		}
		if (slot == 2) {
			return legsSlot;
		}
		if (slot == 3) {
			return feetSlot;
		}
		return null;
	}

	/**
	 * Flat distance moved since onUpdate last stored lastX and lastY.
	 */
	public float getPace() {
		Vector2 mov = new Vector2(posX - lastX, posY - lastY);
		return mov.length();
	}

	/**
	 * A null requirement is always met. Otherwise the tag must match the secondary item, the primary
	 * item or something in the inventory.
	 */
	public final boolean canUse(String item) {
		if (item == null) {
			return true;
		}
		if (!item.equals(secondaryItem == null ? null : secondaryItem.tag)
				&& !item.equals(primaryItem == null ? null : primaryItem.tag) && !inventory.hasItem(item)) {
			return false;
		}
		return true;
	}

	/**
	 * Applies one weapon hit from hitBy: damage is rolled, scaled by traits, distance, attacker
	 * endurance, weapon type and the square of the charge, and subtracted from health. A killing
	 * hit runs the death hook, blood, giblets and knockback; a surviving one may splatter walls or
	 * stagger. A target already at or below 0 is only marked not alive.
	 */
	@Override
	public void hit(WeaponItem weapon, GameCharacter hitBy, float charge) {
		if (!(health <= 0.0F) && !(stats.getHealth() <= 0.0F)) {
			// hitStrength takes the weapon's enduranceUse, the same factor that sets the knockback
			// length below.
			this.hitStrength = weapon.enduranceUse;
			if (this instanceof Zombie) {
				SoundManager.playSound(hitSound, this.currentSquare, 0.4F, 10.0F, 0.6F, 5, false);
			}

			// Rolls in thousandths between hitRandomness and maxRange: maxRange 1.5 with
			// hitRandomness 0.5 gives 0.5 up to 1.499.
			this.damageDealt = RandomUtil.nextIntBelow((int) ((weapon.maxRange - weapon.hitRandomness) * 1000.0F))
					/ 1000.0F + weapon.hitRandomness;

			// The strength traits change only weapons without knockback: 1.0 becomes 1.4 for
			// Strong or 0.6 for Weak.
			if (hitBy.hasTrait(TraitType.Strong) && !weapon.hasKnockback) {
				damageDealt *= 1.4F;
			}
			if (hitBy.hasTrait(TraitType.Weak) && !weapon.hasKnockback) {
				damageDealt *= 0.6F;
			}

			this.attacker = hitBy;
			// Damage falls off linearly with distance, with baseDamage acting as the range:
			// distance 0.5 against 2.0 keeps 0.75. Weapons that cannot stun set this back to 1
			// further down.
			float dX = TileAction.distance2D(hitBy.posX, hitBy.posY, this.posX, this.posY);

			float damageScale = 1.0F - dX / weapon.baseDamage;

			// Knockback is the unit vector from attacker to target times enduranceUse: attacker at
			// (0, 0), target at (3, 4) and enduranceUse 0.5 give (0.3, 0.4).
			knockback.x = this.posX;
			knockback.y = this.posY;

			knockback.x -= hitBy.posX;
			knockback.y -= hitBy.posY;

			knockback.normalize();

			knockback.x *= weapon.enduranceUse;
			knockback.y *= weapon.enduranceUse;

			float attackerEndurance = hitBy.bodyStats.endurance;

			this.lastAttacker = hitBy;
			// Earl, on his guard since the story's WARNEDHAMMER, catches a hammer coming at him.
			if (this == GameOptions.story.earl && GameOptions.story.hammerWarned && "Hammer".equals(weapon.tag)) {
				DialogueManager.instance.startScript(this, hitBy, "CaughtHammer");
			}

			// A tired attacker hits softer: endurance 0.45 gives factor 0.585, and anything under
			// about 0.31 is held at the 0.4 floor.
			if (attackerEndurance < 0.5F) {
				float endurancePenalty = attackerEndurance * 1.3F;
				if (endurancePenalty < 0.4F) {
					endurancePenalty = 0.4F;
				}
				damageDealt *= endurancePenalty;
			}

			if (!weapon.canStun) {
				damageScale = 1.0F;
			}
			// Two-handed weapons are also scaled by this character's weaponScale on top of the
			// distance falloff.
			if (weapon.isTwoHanded) {
				damageScale *= weaponScale;
			}

			damageDealt *= damageScale;

			// The charge is squared, so a half-charged swing does a quarter of the damage; weapons
			// that do not use strength count as fully charged.
			if (!weapon.usesStrength) {
				charge = 1.0F;
			}
			float dmg = damageDealt * charge * charge;

			// Compares this character's facing with the direction from the local player to it:
			// facing straight away gives a dot of 1 and multiplies damage by 100, while facing the
			// local player gives -1 and keeps it, the cut-off being -0.3.
			Vector2 xsite = new Vector2(posX, posY);
			Vector2 ysite = new Vector2(PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY);
			xsite.x -= ysite.x;
			xsite.y -= ysite.y;
			Vector2 angle = this.getDirectionVector();
			xsite.normalize();
			float backThrust = xsite.dot(angle);

			if (backThrust > -0.3F) {
				dmg *= 100.0F;
			}

			health -= dmg;

			if (health <= 0.0F) {
				// On a kill the death hook runs first; a shotgun removes the head layer of a
				// layered model, and fireMode sets how many rounds of wall splats
				// spawnCollisionEffects makes.
				onReset();
				if (hasLayeredModel && weapon.tag.equals("Shotgun")) {
					this.headPlayer = null;
				}
				for (int chaff = 0; chaff < weapon.fireMode; chaff++) {
					this.spawnCollisionEffects();
				}

				// The floor splat lands on the character's square or, by chained 1-in-3 rolls, on
				// its west (1/3), north (2/9), east (4/27) or south (8/81) neighbour, the square
				// itself keeping the remaining 16/81; a missing neighbour gives null and no floor
				// splat.
				GridSquare heal = this.currentSquare;
				if (RandomUtil.nextIntBelow(3) == 0) {
					heal = heal.west;
				} else if (RandomUtil.nextIntBelow(3) == 0) {
					heal = heal.north;
				} else if (RandomUtil.nextIntBelow(3) == 0) {
					heal = heal.east;
				} else if (RandomUtil.nextIntBelow(3) == 0) {
					heal = heal.south;
				}

				// Chained 1-in-3 rolls pick one of three multi-tile splats, spreading onto the
				// west, the south, or the west, south and south-west neighbours, or else one
				// single tile from 833 to 835. isAlive is passed as flipX, and null neighbours are
				// skipped inside addBloodSplat.
				if (heal != null) {
					if (RandomUtil.nextIntBelow(3) == 0) {
						addBloodSplat(heal, 849, isAlive, 0.0F);
						if (heal != null) {
							addBloodSplat(heal.west, 850, isAlive, 0.0F);
						}
					} else if (RandomUtil.nextIntBelow(3) == 0) {
						addBloodSplat(heal, 841, isAlive, 0.0F);
						if (heal != null) {
							addBloodSplat(heal.south, 842, isAlive, 0.0F);
						}
					} else if (RandomUtil.nextIntBelow(3) == 0) {
						addBloodSplat(heal, 857, isAlive, 0.0F);
						if (heal != null) {
							addBloodSplat(heal.west, 858, isAlive, 0.0F);
							addBloodSplat(heal.south, 859, isAlive, 0.0F);
							if (heal.south != null) {
								addBloodSplat(heal.south.west, 860, isAlive, 0.0F);
							}
						}
					} else {
						addBloodSplat(heal, 833 + RandomUtil.nextIntBelow(3), isAlive, 0.0F);
					}
				}

				// One giblet always flies at 0.8 of the knockback, five more each appear with
				// chance 1 in 3, and an eye with 1 in 6, all starting 0.6 above the character's z.
				new GibletEffect(GibletType.A, this.world, this.posX, this.posY, this.posZ + 0.6F, knockback.x * 0.8F,
						knockback.y * 0.8F);
				if (RandomUtil.nextIntBelow(3) == 0) {
					new GibletEffect(GibletType.B, this.world, this.posX, this.posY, this.posZ + 0.6F,
							knockback.x * 0.6F, knockback.y * 0.6F);
				}
				if (RandomUtil.nextIntBelow(3) == 0) {
					new GibletEffect(GibletType.A, this.world, this.posX, this.posY, this.posZ + 0.6F,
							knockback.x * 0.9F, knockback.y * 0.9F);
				}
				if (RandomUtil.nextIntBelow(3) == 0) {
					new GibletEffect(GibletType.A, this.world, this.posX, this.posY, this.posZ + 0.6F,
							knockback.x * 0.9F, knockback.y * 0.9F);
				}
				if (RandomUtil.nextIntBelow(3) == 0) {
					new GibletEffect(GibletType.A, this.world, this.posX, this.posY, this.posZ + 0.6F,
							knockback.x * 0.9F, knockback.y * 0.9F);
				}
				if (RandomUtil.nextIntBelow(3) == 0) {
					new GibletEffect(GibletType.A, this.world, this.posX, this.posY, this.posZ + 0.6F,
							knockback.x * 0.9F, knockback.y * 0.9F);
				}
				if (RandomUtil.nextIntBelow(6) == 0) {
					new GibletEffect(GibletType.Eye, this.world, this.posX, this.posY, this.posZ + 0.6F,
							knockback.x * 0.8F, knockback.y * 0.8F);
				}

				this.animator.setState(KnockbackState.getInstance());
				this.animator.locked = true;
				return;
			}
			// A surviving target splatters nearby walls when the weapon canJam, and is staggered
			// when it canHeadshot.
			if (weapon.canJam) {
				this.spawnCollisionEffects();
			}
			if (weapon.canHeadshot) {
				this.animator.setState(StaggerState.getInstance());
			}
			return;
		}
		isAlive = false;
	}

	/**
	 * True when the point is within 0.3 on z and its flat distance lies strictly between 0 and the
	 * range, which is the primary weapon's baseDamage, or 1 without a weapon. A point exactly at
	 * the character, such as its own position, is never near.
	 */
	public final boolean isNear(float xVal, float yVal, float zVal) {
		float range = 1.0F;
		if (primaryItem != null && primaryItem instanceof WeaponItem) {
			WeaponItem weapon = (WeaponItem) primaryItem;
			range = weapon.baseDamage;
		}

		if (Math.abs(zVal - this.posZ) > 0.3F) {
			return false;
		}

		float test = TileAction.distance2D(xVal, yVal, this.posX, this.posY);

		if (test < range && test > 0.0F) {
			return true;
		}

		return false;
	}

	public final boolean isReady() {
		return this.isSpeaking;
	}

	/**
	 * Every facing, diagonals too, moves delta. Facing Max moves nowhere. Movement goes to the
	 * target, not the position.
	 */
	public final void moveByDirection(float delta) {
		// Diagonal facings use (±1, ±1) before scaling, so with delta 0.1 facing NE the target
		// moves +0.1 in x and -0.1 in y.
		moveVector.x = 0.0F;
		moveVector.y = 0.0F;
		switch (facing) {
			case S:
				this.moveVector.x = 0.0F;
				this.moveVector.y = 1.0F;
				break;
			case N:
				this.moveVector.x = 0.0F;
				this.moveVector.y = -1.0F;
				break;
			case E:
				this.moveVector.x = 1.0F;
				this.moveVector.y = 0.0F;
				break;
			case W:
				this.moveVector.x = -1.0F;
				this.moveVector.y = 0.0F;
				break;
			case NW:
				this.moveVector.x = -1.0F;
				this.moveVector.y = -1.0F;
				break;
			case NE:
				this.moveVector.x = 1.0F;
				this.moveVector.y = -1.0F;
				break;
			case SW:
				this.moveVector.x = -1.0F;
				this.moveVector.y = 1.0F;
				break;
			case SE:
				this.moveVector.x = 1.0F;
				this.moveVector.y = 1.0F;
				break;
			default:
				break;
		}

		moveVector.scale(delta);
		targetX += moveVector.x;
		targetY += moveVector.y;
		updateFootsteps(delta);
	}

	/**
	 * (dx, dy) is used as given, so the step length is delta times the length of (dx, dy).
	 */
	public final void moveBy(float delta, float dx, float dy) {
		targetX += dx * delta;
		targetY += dy * delta;
		updateFootsteps(delta);
	}

	public void resetMovement() {
		// pathSlot -1 marks no outstanding path request for pathTo.
		this.pathSlot = -1;
		this.animator.setState(brain);
	}

	public final void pathTo(int x, int y, int z, boolean run) {
		// Walking requests are dropped while Grid.chunkSize is 0 or less; running requests go
		// ahead regardless.
		if (!run) {
			if (Grid.chunkSize <= 0) {
				return;
			}
		}
		// Repeating the current tile while the search is still active changes nothing, so calling
		// this on every update does not restart the search.
		if (tileTargetX == x && tileTargetY == y && tileTargetZ == z
				&& pathfinder.state != SearchState.notrunning) {
			return;
		}
		tileTargetX = x;
		tileTargetY = y;
		tileTargetZ = z;

		// A request still waiting (notyetfound) has its slot in world.grid.buffer cleared
		// before a new one is queued. pathSlot -1 means there is no outstanding request.
		if (pathSlot != -1 && pathfinder.state == SearchState.notyetfound) {
			world.grid.buffer[pathSlot] = null;
		}
		// The new slot replaces pathSlot, and PathFollowState is entered at once, before any path
		// has been found.
		pathSlot = pathfinder.getRequestSlot(this);
		animator.setState(PathFollowState.getInstance());
	}

	/**
	 * Same as pathTo, but sets the shared pathfinder's maxDepth just before the request; the value
	 * stays for later pathTo calls, and a repeated call for the same tile returns before changing
	 * it.
	 */
	public final void pathToWithDepth(int x, int y, int z, boolean run, int maxDepth) {
		if (!run) {
			if (Grid.chunkSize <= 0) {
				return;
			}
		}
		if (tileTargetX == x && tileTargetY == y && tileTargetZ == z
				&& pathfinder.state != SearchState.notrunning) {
			return;
		}
		tileTargetX = x;
		tileTargetY = y;
		tileTargetZ = z;

		if (pathSlot != -1 && pathfinder.state == SearchState.notyetfound) {
			world.grid.buffer[pathSlot] = null;
		}
		pathfinder.maxDepth = maxDepth;
		pathSlot = pathfinder.getRequestSlot(this);
		animator.setState(PathFollowState.getInstance());
	}

	/**
	 * Starts the weapon's attack set only when the base sprite is not already on an Attack_ set.
	 * After playAnimationOnce, each layer is played again and rewound to frame 0 with finished
	 * set; legsPlayer and torsoPlayer are used without null checks.
	 */
	public final void startAttackAnimation() {
		if (!sprite.frameSet.name.contains("Attack_") && primaryItem instanceof WeaponItem
				&& primaryItem.equipType != null) {
			equippedWeapon = (WeaponItem) primaryItem;
			playAnimationOnce("Attack_" + primaryItem.equipType);
			this.legsPlayer.playOnce("Attack_" + primaryItem.equipType);
			this.legsPlayer.frameIndex = 0;
			this.legsPlayer.finished = true;
			this.torsoPlayer.playOnce("Attack_" + primaryItem.equipType);
			this.torsoPlayer.frameIndex = 0;
			this.torsoPlayer.finished = true;
			if (this.headPlayer != null) {
				this.headPlayer.playOnce("Attack_" + primaryItem.equipType);
				this.headPlayer.frameIndex = 0;
				this.headPlayer.finished = true;
			}
			if (this.bottomsPlayer != null) {
				this.bottomsPlayer.playOnce("Attack_" + primaryItem.equipType);
				this.bottomsPlayer.frameIndex = 0;
				this.bottomsPlayer.finished = true;
			}
			if (this.shoesPlayer != null) {
				this.shoesPlayer.playOnce("Attack_" + primaryItem.equipType);
				this.shoesPlayer.frameIndex = 0;
				this.shoesPlayer.finished = true;
			}
			if (this.topPlayer != null) {
				this.topPlayer.playOnce("Attack_" + primaryItem.equipType);
				this.topPlayer.frameIndex = 0;
				this.topPlayer.finished = true;
			}
		}
	}

	/**
	 * Eases visibility toward its target, then draws the weapon either before or after the body
	 * depending on facing, the sprite or its layers, overlays, effects and, during knockback, the
	 * death blood.
	 */
	@Override
	public void render(float x, float y, float z, ImageSet edge) {
		// A facing of Max is turned into N before facing is used below.
		if (facing == IsoDirection.Max) {
			facing = IsoDirection.N;
		}

		// Weapons facing away from the camera are drawn behind the body.
		if (facing != IsoDirection.S && facing != IsoDirection.SE && facing != IsoDirection.E
				&& facing != IsoDirection.NE && facing != IsoDirection.SW
				&& this.sprite.frameSet.name.contains("Attack_")) {
			WeaponRenderer.drawWeapon(equippedWeapon, this, this.sprite.frameSet, x, y, z, edge);
		}

		// Static, so it holds whichever character rendered most recently.
		GameCharacter.lastInstance = this;

		if (sprite != null) {
			// An invisible sprite ends the call before the body, overlays, effects and blood are
			// drawn.
			if (this.sprite.flags.has(SquareFlag.invisible)) {
				return;
			}
			this.renderTint = edge;
		}

		// Fade speeds depend on the local player's traits, not this character's: visibility rises
		// by fadeRate times lowRate and falls by fadeRate over shadowRate. With fadeRate 0.05 the
		// default rises 0.1 and falls about 0.033 per call; EagleEyed gives 0.15 and 0.025 and
		// wins over ShortSighted because it is checked later.
		float lowRate = 2.0F;
		float shadowRate = 1.5F;

		if (PlayerCharacter.localPlayer.hasTrait(TraitType.ShortSighted)) {
			lowRate = 1.0F;
		}

		if (PlayerCharacter.localPlayer.hasTrait(TraitType.EagleEyed)) {
			lowRate = 3.0F;
			shadowRate = 2.0F;
		}

		// Each step stops at the target so it never overshoots, then the value is kept within 0 to
		// 1.
		if (this.visibility < this.targetVisibility) {
			this.visibility += this.fadeRate * lowRate;
			if (this.visibility > this.targetVisibility) {
				this.visibility = this.targetVisibility;
			}
		} else if (this.visibility > this.targetVisibility) {
			this.visibility -= this.fadeRate / shadowRate;
			if (this.visibility < this.targetVisibility) {
				this.visibility = this.targetVisibility;
			}
		}
		if (this.visibility < 0.0F) {
			this.visibility = 0.0F;
		}
		if (this.visibility > 1.0F) {
			this.visibility = 1.0F;
		}

		if (sprite != null) {
			sprite.flags.has(SquareFlag.wall);

			// Layers draw in a fixed order, legs first and top last, so later layers cover earlier
			// ones.
			if (!this.hasLayeredModel) {
				this.sprite.render(this, x, y, z, facing, this.drawOffsetX, this.drawOffsetY, edge);
			} else {
				legsPlayer.render(this, x, y, z, facing, this.drawOffsetX, this.drawOffsetY, edge);
				torsoPlayer.render(this, x, y, z, facing, this.drawOffsetX, this.drawOffsetY, edge);
				if (headPlayer != null) {
					headPlayer.render(this, x, y, z, facing, this.drawOffsetX, this.drawOffsetY, edge);
				}
				if (bottomsPlayer != null) {
					bottomsPlayer.render(this, x, y, z, facing, this.drawOffsetX, this.drawOffsetY, edge);
				}
				if (shoesPlayer != null) {
					shoesPlayer.render(this, x, y, z, facing, this.drawOffsetX, this.drawOffsetY, edge);
				}
				if (topPlayer != null) {
					topPlayer.render(this, x, y, z, facing, this.drawOffsetX, this.drawOffsetY, edge);
				}
			}
		}

		// Overlays only render here, while effects are also advanced and faded toward
		// targetVisibility on every render call.
		for (int i = 0; i < overlays.size(); i++) {
			AnimationPlayer overlay = (AnimationPlayer) overlays.get(i);
			overlay.render(this, x, y, z, facing, drawOffsetX, drawOffsetY, edge);
		}

		for (int i = 0; i < effects.size(); i++) {
			((AnimationPlayer) effects.get(i)).update();
			((AnimationPlayer) effects.get(i)).setTargetAlpha(this.targetVisibility);
			((AnimationPlayer) effects.get(i)).render(this, x, y, z, facing, drawOffsetX, drawOffsetY, edge);
		}

		// The facings S, SE, E, NE and SW draw the weapon after the body so it shows on top.
		if ((facing == IsoDirection.S || facing == IsoDirection.SE || facing == IsoDirection.E
				|| facing == IsoDirection.NE || facing == IsoDirection.SW)
				&& this.sprite.frameSet.name.contains("Attack_")) {
			WeaponRenderer.drawWeapon(equippedWeapon, this, this.sprite.frameSet, x, y, z, edge);
		}

		if (bloodPlayer == null) {
			return;
		}
		// Death blood plays at the safe anchor with drawOffsetY plus 44, only in KnockbackState
		// and until its single play runs past the last frame.
		if (this.animator.getState() == KnockbackState.getInstance()
				&& bloodPlayer.frameIndex < bloodPlayer.frameSet.frames.size()) {
			bloodPlayer.render(this, this.safeX, this.safeY, this.safeZ, facing, drawOffsetX, drawOffsetY + 44.0F,
					edge);
		}

		for (int i = 0; i < this.inventory.items.size(); i++) {
			this.inventory.items.get(i);
		}
	}

	/**
	 * Draws speech text over the character: the local player's cold noise while it is not
	 * speaking, then any current speech line. Both use the sprite's cached screen position less
	 * the draw offset and the camera offset, plus (8, 32).
	 */
	@Override
	public final void onTick() {
		if (!this.isSpeaking) {
			// coldType 1 to 4 each pick a noise; any other positive value leaves speech null and
			// nothing is drawn.
			if (this == PlayerCharacter.localPlayer && PlayerCharacter.localPlayer.stats.getColdType() > 0) {
				String speech = null;

				if (PlayerCharacter.localPlayer.stats.getColdType() == 1) {
					speech = "Ah-choo!";
				}

				if (PlayerCharacter.localPlayer.stats.getColdType() == 2) {
					speech = "Cough!";
				}

				if (PlayerCharacter.localPlayer.stats.getColdType() == 3) {
					speech = "Ah-fmmph!";
				}

				if (PlayerCharacter.localPlayer.stats.getColdType() == 4) {
					speech = "fmmmph!";
				}

				float x = (int) this.sprite.cachedX;
				float y = (int) this.sprite.cachedY;

				x -= drawOffsetX;
				y -= drawOffsetY;

				x -= (int) IsoCamera.offsetX;
				y -= (int) IsoCamera.offsetY;

				x += 8.0F;
				y += 32.0F;
				if (speech != null) {
					// An open texture batch is ended before drawing text, and the flag is cleared
					// to match.
					if (Texture.renderActive) {
						GLState.end();
						Texture.renderActive = false;
					}
					TextRenderer.drawText(FontSize.Medium, (int) x, (int) y, speech, speechColor.red,
							speechColor.green, speechColor.blue, speechColor.alpha);
				}
			}
		}
		if (this.isSpeaking) {
			float x = (int) this.sprite.cachedX;
			float y = (int) this.sprite.cachedY;

			x -= drawOffsetX;
			y -= drawOffsetY;

			x -= (int) IsoCamera.offsetX;
			y -= (int) IsoCamera.offsetY;

			x += 8.0F;
			y += 32.0F;
			if (this.speechText != null) {
				if (Texture.renderActive) {
					GLState.end();
					Texture.renderActive = false;
				}
				TextRenderer.drawText(FontSize.Medium, (int) x, (int) y, speechText, speechColor.red,
						speechColor.green, speechColor.blue, speechColor.alpha);
			}
		}
		for (int i = 0; i < this.inventory.items.size(); i++) {
			this.inventory.items.get(i);
		}
	}

	/**
	 * Same placement as onTick, moved by yScroll on y; unlike onTick it does not end an open
	 * texture batch first.
	 */
	public final void renderSpeechOverlay(float yScroll) {
		if (isSpeaking) {
			float x = (int) this.sprite.cachedX;
			float y = (int) this.sprite.cachedY;

			x -= drawOffsetX;
			y -= drawOffsetY;

			x -= (int) IsoCamera.offsetX;
			y -= (int) IsoCamera.offsetY;

			x += 8.0F;
			y += 32.0F;

			y += yScroll;
			if (this.speechText != null) {
				TextRenderer.drawText(FontSize.Medium, (int) x, (int) y, speechText, speechColor.red,
						speechColor.green, speechColor.blue, speechColor.alpha);
			}
		}
	}

	// Speech stays on screen four ticks per character, at least 60 ticks. As an Interactable, a
	// character plays a line of dialogue by saying it.
	public final void playAnimation(String text) {
		// A 10-character line gives 40, raised to 60; a 20-character line keeps 80.
		speechTimer = text.length() << 2;
		if (speechTimer < 60) {
			speechTimer = 60;
		}
		this.speechText = text;
		isSpeaking = true;
	}

	/**
	 * Pushes this character's target out of overlap with solid, living movers on its own square;
	 * only that one square is searched, so movers on neighbouring tiles are not tested.
	 */
	public final void collideWithOthers() {
		if (this.currentSquare == null) {
			return;
		}
		if (!this.isAlive) {
			return;
		}
		GridSquare square = world.getSquare((int) (currentSquare.getX() + 0.0F), (int) (currentSquare.getY() + 0.0F),
				(int) this.posZ);

		if (square != null) {
			for (int i = 0; i < square.movingObjects.size(); i++) {
				Mover other = (Mover) square.movingObjects.get(i);
				// Zombies that are following a path, and movers that are not solid, are never pushed against.
				if ((!(other instanceof Zombie)
						|| ((Zombie) other).animator.getState() != PathFollowState.getInstance())
						&& other != this && other.isAlive && other.isSolid) {
					// Radii add, so two movers of 0.3 overlap when their centres are closer than
					// 0.6. The offset starts from this character's target, not its position, so
					// pushes already added this update count.
					float radius = this.radius + other.radius;
					Vector2 vector = new Vector2(targetX, targetY);
					vector.x -= other.posX;
					vector.y -= other.posY;

					// The push is as long as the overlap: radius 0.6 with an offset of 0.4
					// pushes by 0.2. Zombies take 30% of that.
					if (vector.length() < radius) {
						vector.scale(radius - vector.length());

						if (this instanceof Zombie) {
							vector.x *= 0.3F;
							vector.y *= 0.3F;
						}

						targetX += vector.x;
						targetY += vector.y;

						// Two zombies only nudge targets; any pair that includes a non-zombie also
						// marks both collided and calls reset on each.
						if (!(this instanceof Zombie) || !(other instanceof Zombie)) {
							this.collided = true;
							other.collided = true;
							this.reset();
							other.reset();
						}
					}
				}
			}
		}
	}

	/**
	 * Numbers outside 0 to 3 are ignored.
	 */
	public final void setWornItem(int slot, InventoryItem item) {
		if (slot == 0) {
			this.headSlot = item;
		}
		if (slot == 1) {
			torsoSlot = item;
		}
		if (slot == 2) {
			legsSlot = item;
		}
		if (slot == 3) {
			feetSlot = item;
		}
	}

	/**
	 * Puts the state machine back on brain, as resetMovement does but without touching pathSlot.
	 */
	public final void syncBrain() {
		this.animator.setState(brain);
	}

	public final void onEvent(String name) {
		// Needs aimSquare, which only attack() sets while UIManager.hoveredSquare is non-null. The bottle
		// flies at 0.4 of the offset to that square.
		if (name.equals("MolotovCocktail")) {
			float dX = aimSquare.getX() - this.posX;
			float dY = aimSquare.getY() - this.posY;
			new MolotovBottle(this.world, this.posX, this.posY, this.posZ + 0.6F, dX * 0.4F, dY * 0.4F);
		}
	}

	/**
	 * Per-update step: advances and retires the front timed action, prunes dead enemies, updates
	 * illness, needs and injuries, records the last position, syncs and advances the animation
	 * layers, runs the state machine and behaviour, then handles burning, speech timing and the
	 * blood anchor.
	 */
	@Override
	public void onUpdate() {
		if (!taskQueue.isEmpty()) {
			Task first = (Task) taskQueue.get(0);
			// A front action that can start ticks once per update, and a melee swing in progress
			// is ended by returning to brain. The local player's progress bar shows ticks over
			// duration, 30 of 120 giving 0.25, pinned at 1 once ticks pass the duration.
			if (first.canStart()) {
				if (first.character.animator.getState() == MeleeState.getInstance()) {
					first.character.animator.setState(first.character.brain);
				}
				first.ticks++;
				if (first.active && first.character == PlayerCharacter.localPlayer) {
					UIManager.overlayFrame.setProgress((float) first.ticks / first.duration);
					if (first.ticks > first.duration) {
						UIManager.overlayFrame.setProgress(1.0F);
					}
				}
			}
			// An action leaves the queue when complete, after finish runs, or when it can no
			// longer start, without finish; its sound is released in both cases.
			if (!first.canStart() || first.isComplete()) {
				if (first.isComplete()) {
					first.finish();
				}
				first.releaseSound();
				taskQueue.removeElement(first);
			}
		}
		// Refreshed after any removal, so it names the action that ticks next, whose start is only
		// ever called by queueAction.
		currentAction = taskQueue.isEmpty() ? null : (Task) taskQueue.get(0);
		// The loop walks a copy from toArray(), so removing entries from enemies inside it
		// is allowed.
		for (Object entry : this.enemies.toArray()) {
			GameCharacter enemy = (GameCharacter) entry;
			// The test is strictly below 0, so an enemy at exactly 0 health stays in the list.
			if (enemy.health < 0.0F) {
				this.enemies.remove(enemy);
			}
		}
		stats.updateIllness();

		// Used-up items, amount 0 or less, are cleared from the local player's worn slots and
		// hands.
		if (this == PlayerCharacter.localPlayer) {
			if (this.headSlot != null && this.headSlot.amount <= 0) {
				this.headSlot = null;
			}
			if (this.torsoSlot != null && this.torsoSlot.amount <= 0) {
				this.torsoSlot = null;
			}
			if (this.legsSlot != null && this.legsSlot.amount <= 0) {
				this.legsSlot = null;
			}
			if (this.feetSlot != null && this.feetSlot.amount <= 0) {
				this.feetSlot = null;
			}
			if (this.primaryItem != null && this.primaryItem.amount <= 0) {
				this.primaryItem = null;
			}
			if (this.secondaryItem != null && this.secondaryItem.amount <= 0) {
				this.secondaryItem = null;
			}
		}

		lastFacing = facing;

		// No lower limit: it keeps falling while idle, and attack only needs it at or below 0.
		attackCooldown--;

		// Needs are kept for non-zombies only.
		if (!(this instanceof Zombie)) {
			bodyStats.pain += 0.0F;

			// Hunger growth scales with how far hunger is from full and with appetite traits:
			// hunger 0.2 gives 0.8, HeartyAppitite makes it 1.2 and LightEater 0.6.
			float wakeBoost = 1.0F - bodyStats.hunger;
			if (hasTrait(TraitType.HeartyAppitite)) {
				wakeBoost *= 1.5F;
			}
			if (hasTrait(TraitType.LightEater)) {
				wakeBoost *= 0.75F;
			}

			hasTrait(TraitType.Cowardly);
			hasTrait(TraitType.Brave);

			// Thirst is capped at 100 here, a different scale from the needs clamped to 0 to 1
			// below.
			if (bodyStats.thirst > 100.0F) {
				bodyStats.thirst = 100.0F;
			}

			// This branch follows the local player's sleep, so while it sleeps every non-zombie
			// character uses the sleep rates, which are scaled by deltaTime.
			if (PlayerCharacter.localPlayer.isAsleep) {
				if (bodyStats.fatigue > 0.0F) {
					bodyStats.fatigue -= 0.0001F * GameConfig.instance.deltaTime;
				}
				// An unset time of 0 becomes 9; the wake fires when hourOfDay is past wakeTime and
				// previousTime was before it, so wakeTime 9 with previous 8.95 and hour 9.02 wakes
				// once, and -1 never matches. It needs this character's own isAsleep set.
				if (wakeTime == 0.0F) {
					wakeTime = 9.0F;
				}
				if (isAsleep && GameConfig.instance.hourOfDay > wakeTime && GameConfig.instance.previousTime < wakeTime) {
					if (this == PlayerCharacter.localPlayer) {
						UIManager.fadeUnderUI = true;
						UIManager.fadeIn(4);
						ScriptManager.instance.trigger("OnPlayerWake");
					}
					wakeTime = -1.0F;
					isAsleep = false;
					bodyStats.fatigue = 0.0F;
					GameOptions.instance.showHealthBars = false;
				}
				bodyStats.hunger += 1.5e-05F * GameConfig.instance.deltaTime * wakeBoost;
				bodyStats.stress -= 4e-05F * GameConfig.instance.deltaTime;
			} else {
				// Awake rates are per update, not scaled by deltaTime. Fatigue grows faster at low
				// endurance with a floor of 0.3: endurance 0.9 gives 0.00015 * 0.3 = 0.000045.
				bodyStats.stress -= 3e-05F;
				float fatigueRate = 1.0F - bodyStats.endurance;
				if (fatigueRate < 0.3F) {
					fatigueRate = 0.3F;
				}
				bodyStats.fatigue += 0.00015F * fatigueRate;

				if (this == PlayerCharacter.localPlayer) {
					// The local player's hunger is reset to 0 while a FoodEaten moodle is active;
					// otherwise it grows by 3.5e-05 times wakeBoost.
					if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.FoodEaten) == 0) {
						PlayerCharacter.localPlayer.bodyStats.hunger += 3.5e-05F * wakeBoost;
					} else {
						PlayerCharacter.localPlayer.bodyStats.hunger = 0.0F;
					}
				} else {
					bodyStats.hunger += 1.5e-05F;
				}

				// Boredom grows when standing on the same square, and again when the square shares
				// a room with the previous one. Both can apply in one tick, and boredom is
				// clamped below with hunger, stress and fatigue.
				if (this.currentSquare == this.previousSquare) {
					// Standing on the same square adds 0.0008 plus a random 0 to 0.0045 each
					// update.
					bodyStats.boredom += 0.0008F;
					bodyStats.boredom += RandomUtil.nextIntBelow(10) / 2000.0F;
				}

				if (this.currentSquare != null && this.previousSquare != null
						&& this.currentSquare.room == this.previousSquare.room
						&& this.currentSquare.room != null) {
					bodyStats.boredom += 0.0004F;
					bodyStats.boredom += RandomUtil.nextIntBelow(10) / 4000.0F;
				}
			}

			// Skipped while lastX and lastY are both 0 or less; otherwise standing still regains
			// 0.0001 endurance per update, and endurance is kept in 0 to 1 only inside this block.
			if (this.lastX > 0.0F || this.lastY > 0.0F) {
				Vector2 mov = new Vector2(this.posX - this.lastX, this.posY - this.lastY);
				float speed = mov.length();
				speed = this.getPace();
				float vel = mov.length();

				if (mov.length() > 0.0F) {
					vel = mov.length();
				}

				if (mov.length() == 0.0F) {
					bodyStats.endurance += 0.0001F;
				}

				if (bodyStats.endurance < 0.0F) {
					bodyStats.endurance = 0.0F;
				}
				if (bodyStats.endurance > 1.0F) {
					bodyStats.endurance = 1.0F;
				}
			}

			if (bodyStats.hunger > 1.0F) {
				bodyStats.hunger = 1.0F;
			}
			if (bodyStats.hunger < 0.0F) {
				bodyStats.hunger = 0.0F;
			}
			if (bodyStats.stress > 1.0F) {
				bodyStats.stress = 1.0F;
			}
			if (bodyStats.stress < 0.0F) {
				bodyStats.stress = 0.0F;
			}
			if (bodyStats.fatigue > 1.0F) {
				bodyStats.fatigue = 1.0F;
			}
			if (bodyStats.fatigue < 0.0F) {
				bodyStats.fatigue = 0.0F;
			}
			if (bodyStats.boredom > 1.0F) {
				bodyStats.boredom = 1.0F;
			}
			if (bodyStats.boredom < 0.0F) {
				bodyStats.boredom = 0.0F;
			}

			// Stress above 0.5 lowers mood: stress 0.8 gives (1 - 0.8 - 0.5) * 0.0001 = -0.00003
			// per update.
			float moodWobble = 1.0F - bodyStats.stress - 0.5F;
			moodWobble *= 0.0001F;
			if (moodWobble > 0.0F) {
				moodWobble += 0.5F;
			}
			bodyStats.mood += moodWobble;
			if (bodyStats.mood > 1.0F) {
				bodyStats.mood = 1.0F;
			}
			if (bodyStats.mood < 0.0F) {
				bodyStats.mood = 0.0F;
			}
		}

		// Stemmed and bandaged both apply, so a wound with both loses 7e-05 bleeding per update.
		for (int i = 0; i < this.injuries.size(); i++) {
			Injury injury = (Injury) this.injuries.get(i);
			if (injury.stemmed) {
				injury.bleeding -= 5e-05F;
			}
			if (injury.bandaged) {
				injury.bleeding -= 2e-05F;
			}
		}

		moveVector.x = 0.0F;
		moveVector.y = 0.0F;

		// A sleeping player keeps its last position and its animation frame. Everyone else records
		// the current position so getPace() measures this tick's motion.
		if (!isAsleep || !(this instanceof PlayerCharacter)) {
			lastX = this.posX;
			lastY = this.posY;
			lastZ = this.posZ;

			this.square = this.currentSquare;

			if (sprite != null) {
				if (!hasLayeredModel) {
					this.sprite.update();
				} else {
					// Keep every clothing layer on the legs' frame.
					torsoPlayer.ticksPerFrame = legsPlayer.ticksPerFrame;
					torsoPlayer.frameTicks = legsPlayer.frameTicks;
					torsoPlayer.frameIndex = legsPlayer.frameIndex;

					if (headPlayer != null) {
						headPlayer.ticksPerFrame = legsPlayer.ticksPerFrame;
						headPlayer.frameTicks = legsPlayer.frameTicks;
						headPlayer.frameIndex = legsPlayer.frameIndex;
					}

					// Bottoms, shoes and top copy the legs' timing and update before legs, torso
					// and head do, so every layer advances from the legs' state as it was at the
					// start of this update.
					if (bottomsPlayer != null) {
						bottomsPlayer.ticksPerFrame = legsPlayer.ticksPerFrame;
						bottomsPlayer.frameTicks = legsPlayer.frameTicks;
						bottomsPlayer.frameIndex = legsPlayer.frameIndex;
						bottomsPlayer.update();
					}

					if (shoesPlayer != null) {
						shoesPlayer.ticksPerFrame = legsPlayer.ticksPerFrame;
						shoesPlayer.frameTicks = legsPlayer.frameTicks;
						shoesPlayer.frameIndex = legsPlayer.frameIndex;
						shoesPlayer.update();
					}

					if (topPlayer != null) {
						topPlayer.ticksPerFrame = legsPlayer.ticksPerFrame;
						topPlayer.frameTicks = legsPlayer.frameTicks;
						topPlayer.frameIndex = legsPlayer.frameIndex;
						topPlayer.update();
					}

					legsPlayer.update();
					torsoPlayer.update();

					if (headPlayer != null) {
						headPlayer.update();
					}
				}
			}
			// cooldown falls by 1 on each update outside a player's sleep; the knockback blood
			// anchor below reads it.
			cooldown -= 1.0F;
		}

		animator.update();

		if (this instanceof PlayerCharacter || this instanceof Survivor) {
			// A goal tree given by the story takes the place of the behaviour tree while it runs.
			if (health > 0.0F && stats.getHealth() > 0.0F && !isAsleep && isEnabled()) {
				if (goal != null) {
					goal.update();
				} else {
					sequence.run(new TreeContext(), this);
				}
			}

			// An awake PlayerCharacter reports its square to RainManager on each update.
			if (!isAsleep && this instanceof PlayerCharacter) {
				RainManager.trackPlayer(world, this.currentSquare);
			}
		}

		// Stepping onto a burning square sets the character alight, unless it is a zombie that is
		// chasing. One to three fire effects are attached with x offsets -12 to 11 and y offsets 0
		// to 49, and a fire light is added.
		if (!isBurning && this.square != null && this.square.properties.has(SquareFlag.burning)
				&& (!(this instanceof Zombie) || this instanceof Zombie && !((Zombie) this).chasing)) {
			if (!isBurning) {
				isBurning = true;
				int extraFires = 1 + RandomUtil.nextIntBelow(3);
				for (int i = 0; i < extraFires; i++) {
					this.addEffect("Fire", "00", 4, FireManager.heatSpreadRange, -12 + RandomUtil.nextIntBelow(24),
							RandomUtil.nextIntBelow(50), true, false, 0.7F, FireManager.whiteColor);
				}
				FireManager.addLight(this);
			}
		}

		// A burning character on a square that is not burning has 6 in 6000, 0.1% per update, of
		// igniting that square.
		if (isBurning && this.square != null && !this.square.properties.has(SquareFlag.burning)
				&& RandomUtil.nextIntBelow(6000) < extinguishChance) {
			FireManager.igniteTile(world, this.square, false, 50);
		}

		// Non-players lose burnRate health per update, while a player's burn damage goes to its
		// stats; the death check below reads only the health field.
		if (isBurning && health > 0.0F) {
			if (!(this instanceof PlayerCharacter)) {
				this.health -= burnRate;
			} else {
				PlayerCharacter.localPlayer.stats.spreadDamage(burnRate * 60.0F);
				PlayerCharacter.localPlayer.stats.setTreated(true);
			}
			if (this.health <= 0.0F) {
				FireManager.removeLight(this);
				this.animator.setState(DeathState.getInstance());
				this.animator.locked = true;
			}
		}

		// Speech ends once its timer runs out or either health pool reaches 0.
		speechTimer--;
		if (speechTimer <= 0 || health <= 0.0F || stats.getHealth() <= 0.0F) {
			isSpeaking = false;
		}

		if (animator.getState() == KnockbackState.getInstance()) {
			// During knockback the blood anchor moves only while cooldown exceeds 20. Otherwise
			// it stays at the last recorded spot.
			if (this.cooldown > 20.0F) {
				this.safeX = this.posX;
				this.safeY = this.posY;
				this.safeZ = this.posZ;
			}
			bloodPlayer.update();
		} else {
			this.safeX = this.posX;
			this.safeY = this.posY;
			this.safeZ = this.posZ;
		}

		// Walks a copy of the items, so the list can change during the render calls without
		// breaking the loop.
		for (Object o : this.inventory.items.toArray()) {
			if (o instanceof Drawable) {
				((Drawable) o).render();
			}
		}

		previousKillCount = killCount;
	}

	/**
	 * Puts a tinted blood overlay of tile on the first object on the square whose sprite has
	 * solidfloor; squares without one, and tile ids the world has no sprite for, get nothing. The
	 * overlay copies bloodPlayer's colour scales, is dimmed to 0.4 with target alpha 0.4, and with
	 * flipX set gets xOffset -3 / |(32, 16)|, about -0.084.
	 */
	public final void addBloodSplat(GridSquare center, int tile, boolean flipX, float zDiff) {
		if (center == null) {
			return;
		}
		Entity floorEntity = null;
		for (int j = 0; j < center.objects.size(); j++) {
			Entity o = (Entity) center.objects.get(j);
			if (o.sprite != null && o.sprite.flags.has(SquareFlag.solidfloor) && floorEntity == null) {
				floorEntity = o;
			}
		}
		if (floorEntity != null && floorEntity.sprite != null
				&& (floorEntity.sprite.flags.has(SquareFlag.vegitation)
						|| floorEntity.sprite.flags.has(SquareFlag.solidfloor))) {
			// A tile id the world has no sprite for splatters nothing, as on walls.
			AnimationPlayer splat = AnimationPlayer.copy(world.sprites, tile);
			if (splat == null) {
				return;
			}
			floorEntity.overlays.add(splat);
			((AnimationPlayer) floorEntity.overlays.get(floorEntity.overlays.size() - 1)).flipX = flipX;
			((AnimationPlayer) floorEntity.overlays.get(floorEntity.overlays.size() - 1)).redScale = bloodPlayer.redScale;
			((AnimationPlayer) floorEntity.overlays.get(floorEntity.overlays.size() - 1)).greenScale = bloodPlayer.greenScale;
			((AnimationPlayer) floorEntity.overlays.get(floorEntity.overlays.size() - 1)).blueScale = bloodPlayer.blueScale;
			((AnimationPlayer) floorEntity.overlays.get(floorEntity.overlays.size() - 1)).dim(0.4F);
			((AnimationPlayer) floorEntity.overlays.get(floorEntity.overlays.size() - 1)).setTargetAlpha(0.4F);
			((AnimationPlayer) floorEntity.overlays.get(floorEntity.overlays.size() - 1)).zOffset = -0.0F;
			float yPos = 0.0F;
			if (flipX) {
				yPos = -(3.0F / new Vector2(32.0F, 16.0F).length());
			}
			((AnimationPlayer) floorEntity.overlays.get(floorEntity.overlays.size() - 1)).xOffset = yPos;
		}
	}

	/**
	 * A null center (off the map) splatters nothing. The splat goes on every object carrying the
	 * flag, and a failed tile copy stops the whole call.
	 */
	private void addWallBloodSplat(GridSquare center, int tile, boolean flipX, SquareFlag flag, float zDiff) {
		if (center == null) {
			return;
		}
		for (int j = 0; j < center.objects.size(); j++) {
			Entity overlay = (Entity) center.objects.get(j);
			if (overlay.sprite != null && overlay.sprite.flags.has(flag)) {
				AnimationPlayer newPlayer = AnimationPlayer.copy(world.sprites, tile);
				if (newPlayer == null) {
					return;
				}
				// Unlike the floor version this sets zOffset to -zDiff; spawnCollisionEffects
				// passes a random 0 to 0.33 here, so a roll of 60 gives 60/300 = 0.2 and zOffset
				// -0.2.
				overlay.overlays.add(newPlayer);
				((AnimationPlayer) overlay.overlays.get(overlay.overlays.size() - 1)).flipX = flipX;
				((AnimationPlayer) overlay.overlays.get(overlay.overlays.size() - 1)).redScale = bloodPlayer.redScale;
				((AnimationPlayer) overlay.overlays.get(overlay.overlays.size() - 1)).greenScale = bloodPlayer.greenScale;
				((AnimationPlayer) overlay.overlays.get(overlay.overlays.size() - 1)).blueScale = bloodPlayer.blueScale;
				((AnimationPlayer) overlay.overlays.get(overlay.overlays.size() - 1)).dim(0.4F);
				((AnimationPlayer) overlay.overlays.get(overlay.overlays.size() - 1)).setTargetAlpha(0.4F);
				((AnimationPlayer) overlay.overlays.get(overlay.overlays.size() - 1)).zOffset = -zDiff;
				float yPos = 0.0F;
				if (flipX) {
					yPos = -(3.0F / new Vector2(32.0F, 16.0F).length());
				}
				((AnimationPlayer) overlay.overlays.get(overlay.overlays.size() - 1)).xOffset = yPos;
			}
		}
	}

	// Walks up to three squares north and west looking for walls to splatter.
	public final void spawnCollisionEffects() {
		// south walks the squares at y - i and west those at x - i, for i of 0, 1 and 2; each
		// direction stops after its first splat, when it is set to null, or once a lookup finds no
		// square.
		GridSquare south = this.currentSquare;
		GridSquare west = this.currentSquare;

		for (int i = 0; i < 3; i++) {
			if (south != null) {
				south = world.getSquare((int) this.posX, (int) this.posY - i, (int) this.posZ);
			}
			if (west != null) {
				west = world.getSquare((int) this.posX - i, (int) this.posY, (int) this.posZ);
			}

			// A square for which isClearFor(null, -1, 0, 0) holds gets a splat on its collideW
			// objects. Half the time, when a north or south neighbour passes the same test, the
			// splat covers two tiles: with both clear the pair is randomly north-and-self or
			// self-and-south, with one clear it is that neighbour and self.
			if (west != null && west.isClearFor(null, -1, 0, 0)) {
				boolean propertyNorth = false;
				boolean propertySouth = false;
				int northOffset = 0;
				int southOffset = 0;

				if (west.south != null && west.south.isClearFor(null, -1, 0, 0)) {
					propertySouth = true;
				}

				if (west.north != null && west.north.isClearFor(null, -1, 0, 0)) {
					propertyNorth = true;
				}

				if (propertyNorth) {
					northOffset = -1;
				}

				if (propertySouth) {
					southOffset = 1;
				}

				int deltaL = southOffset - northOffset;

				boolean splitSpreadV = false;
				int yOff = 0;
				int xOff = 0;

				if (deltaL > 0 && RandomUtil.nextIntBelow(2) == 0) {
					splitSpreadV = true;
					if (deltaL > 1) {
						if (RandomUtil.nextIntBelow(2) == 0) {
							yOff = -1;
							xOff = 0;
						} else {
							yOff = 0;
							xOff = 1;
						}
					} else {
						yOff = northOffset;
						xOff = southOffset;
					}
				}
				// This value becomes the splat's zDiff, from 0 to 0.33.
				float dim = RandomUtil.nextIntBelow(100) / 300.0F;
				if (splitSpreadV) {
					// Two-tile splats use 793 or 795, plus 8 half the time, with the first square
					// taking the next id up; a single splat uses 769 to 773, plus 8 half the time.
					int bloodSplatTile = 793 + (RandomUtil.nextIntBelow(2) << 1);
					if (RandomUtil.nextIntBelow(2) == 0) {
						bloodSplatTile += 8;
					}
					GridSquare s1 = world.getSquare((int) west.getX(), (int) west.getY() + yOff, (int) west.getZ());
					GridSquare s2 = world.getSquare((int) west.getX(), (int) west.getY() + xOff, (int) west.getZ());
					addWallBloodSplat(s1, bloodSplatTile + 1, false, SquareFlag.collideW, dim);
					addWallBloodSplat(s2, bloodSplatTile, false, SquareFlag.collideW, dim);
				} else {
					int bloodSplatTile = 769 + RandomUtil.nextIntBelow(5);
					if (RandomUtil.nextIntBelow(2) == 0) {
						bloodSplatTile += 8;
					}
					addWallBloodSplat(west, bloodSplatTile, false, SquareFlag.collideW, dim);
				}
				west = null;
			}

			// Mirrors the west case along x with the test isClearFor(null, 0, -1, 0), collideN
			// objects and flipX set; the west and east neighbours decide the pair, west-and-self
			// or self-and-east.
			if (south != null && south.isClearFor(null, 0, -1, 0)) {
				boolean propertyWest = false;
				boolean propertyEast = false;
				int westOffset = 0;
				int eastOffset = 0;

				if (south.west != null && south.west.isClearFor(null, 0, -1, 0)) {
					propertyWest = true;
				}

				if (south.east != null && south.east.isClearFor(null, 0, -1, 0)) {
					propertyEast = true;
				}

				if (propertyWest) {
					westOffset = -1;
				}

				if (propertyEast) {
					eastOffset = 1;
				}

				int deltaW = eastOffset - westOffset;

				boolean splitSpreadH = false;
				int yOff = 0;
				int xOff = 0;

				if (deltaW > 0 && RandomUtil.nextIntBelow(2) == 0) {
					splitSpreadH = true;
					if (deltaW > 1) {
						if (RandomUtil.nextIntBelow(2) == 0) {
							yOff = -1;
							xOff = 0;
						} else {
							yOff = 0;
							xOff = 1;
						}
					} else {
						yOff = westOffset;
						xOff = eastOffset;
					}
				}

				float dim = RandomUtil.nextIntBelow(100) / 300.0F;

				if (splitSpreadH) {
					int bloodSplatTile = 793 + (RandomUtil.nextIntBelow(2) << 1);
					if (RandomUtil.nextIntBelow(2) == 0) {
						bloodSplatTile += 8;
					}
					GridSquare s1 = world.getSquare((int) south.getX() + yOff, (int) south.getY(), (int) south.getZ());
					GridSquare s2 = world.getSquare((int) south.getX() + xOff, (int) south.getY(), (int) south.getZ());
					addWallBloodSplat(s1, bloodSplatTile + 1, true, SquareFlag.collideN, dim);
					addWallBloodSplat(s2, bloodSplatTile, true, SquareFlag.collideN, dim);
				} else {
					int bloodSplatTile = 769 + RandomUtil.nextIntBelow(5);
					if (RandomUtil.nextIntBelow(2) == 0) {
						bloodSplatTile += 8;
					}
					addWallBloodSplat(south, bloodSplatTile, true, SquareFlag.collideN, dim);
				}
				south = null;
			}
		}
	}
}
