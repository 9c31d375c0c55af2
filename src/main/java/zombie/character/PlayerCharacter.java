/*
 * Runs the local player character each game tick. The constructor moves carried-over items into
 * the inventory, applies an outfit (a pending saved appearance or the given one) and registers the
 * new instance as localPlayer and camera target. onUpdate updates fear, heartbeat, drug timers and
 * sanity, then builds the static moveVelocity from keyboard or controller input. It scales that
 * velocity by running, aiming, endurance, slowdown and carried weight, picks an animation and
 * applies it. Last it scans the cell's moving objects to update dread, alerts, engagement memory
 * and the ambient drone. The apply* methods only set timers and amounts that onUpdate counts down,
 * and findNearbyInteractable and handleSlotKey serve its input handling.
 */
package zombie.character;

import java.util.Iterator;
import java.util.Stack;

import org.lwjgl.input.Keyboard;

import zombie.GameConfig;
import zombie.GameLauncher;
import zombie.SoundManager;
import zombie.action.TileAction;
import zombie.audio.Ambience;
import zombie.behavior.DeadState;
import zombie.behavior.KnockbackState;
import zombie.behavior.PathFollowState;
import zombie.behavior.ReanimateState;
import zombie.behavior.StaggerState;
import zombie.ai.injury.BodyPart;
import zombie.stats.MoodleManager;
import zombie.stats.MoodleType;
import zombie.character.trait.TraitType;
import zombie.script.ScriptManager;
import zombie.input.MouseInput;
import zombie.inventory2.Drainable;
import zombie.iso.ClearType;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCamera;
import zombie.iso.IsoCell;
import zombie.iso.IsoDirection;
import zombie.iso.MapLoader;
import zombie.iso.Mover;
import zombie.iso.Vector2;
import zombie.world.building.Room;
import zombie.effects.CraftItem;
import zombie.render.Color;
import zombie.render.RandomUtil;
import zombie.render.Renderer;
import zombie.ui.GameOptions;
import zombie.ui.HudPicture;
import zombie.ui.InputState;
import zombie.ui.UIManager;

public final class PlayerCharacter extends GameCharacter {
	private static boolean instanceCreated = false;
	/**
	 * Overwritten by every constructor call. onUpdate reads carried weight, carry limit, cold type
	 * and some positions from this static rather than from the instance being updated.
	 */
	public static PlayerCharacter localPlayer;
	/**
	 * Static movement vector for the current tick. It is zeroed when movement input is handled,
	 * built from input, scaled, then passed to addVelocity, and avoidOrAttack reads its length for
	 * localPlayer.
	 */
	private static Vector2 moveVelocity = new Vector2(0.0F, 0.0F);
	/**
	 * Recomputed at the start of every onUpdate from Ctrl or Z; the controller's right stick can
	 * force it true later in the same tick.
	 */
	public static boolean isAiming = false;
	/**
	 * Items waiting for the next constructed player: the constructor appends them to its inventory
	 * and then empties this stack, so only one player receives them.
	 */
	public static Stack carryOverList = new Stack();
	private int animFrame = 0;
	/**
	 * Holds aimDirection as it was before the current aiming tick overwrote it.
	 */
	public Vector2 previousAimDirection = new Vector2();
	public float fearLevel = 0.0F;
	/**
	 * Ten slots, indexed 0 to 9 by handleSlotKey, holding item type names rather than items.
	 */
	private String[] savedPrimaryItemNames = new String[10];
	/**
	 * The speed and endurance penalties start at half of this, by integer division, so a limit of
	 * 300 starts them above 150 carried.
	 */
	public Integer maxCarryWeight = 300;
	public MoodleManager moodles;
	/** Pictures shown over the game to this player. */
	public HudPicture hud = new HudPicture();
	/**
	 * Uses the same slot index as savedPrimaryItemNames, and handleSlotKey writes and reads both
	 * arrays together.
	 */
	private String[] savedSecondaryItemNames = new String[10];
	/**
	 * Rebuilt each tick: cleared, then filled with this player and every mover judged engaged by
	 * the scan at the end of onUpdate.
	 */
	public Stack nearbyEntities = new Stack();
	/**
	 * Incremented every tick and reset to 0 when a non-chasing zombie is close, in the same room
	 * and not more than one level below.
	 */
	public int timeSinceAttack = 9999999;
	/**
	 * True only while the Return key is held and input is not locked, re-read every tick.
	 */
	public boolean isInteractPressed = true;
	/**
	 * A dragged survivor, placed each tick at the oldest stored position of this player. It is
	 * dropped when its health reaches 0, when the player aims, or when another clears it.
	 */
	Survivor grappledTarget;
	/**
	 * Positions of this player, newest last, capped at 9 entries; a new entry is added only on
	 * ticks where the position differs from lastX/lastY.
	 */
	private Stack positionHistory;
	/**
	 * Latch so that holding the fire input triggers attack once; it resets when the input is
	 * released.
	 */
	private boolean hasPerformedAction;
	/**
	 * Scales adrenaline gain while adrenalineTimer runs. It is set to 0 on the first tick the
	 * timer is 0, so the constructor's 1.0 never takes effect and each applyStimulant adds 0.1 to
	 * it.
	 */
	private float stimulantMultiplier;
	/**
	 * Counts down each tick; at 0 the heart sound plays and the timer reloads from
	 * heartbeatInterval, which is derived from fear.
	 */
	private int heartbeatTimer;
	private int heartbeatInterval;
	/**
	 * Three phase accumulators advanced by their rates each unlocked tick give the sin/cos offsets
	 * swayX, swayY and swayZ, which wobble keyboard movement when drunk.
	 */
	private float swayPhaseA;
	private float swayRateA;
	private float swayPhaseB;
	private float swayRateB;
	private float swayPhaseC;
	private float swayRateC;
	public float swayX;
	public float swayY;
	public float swayZ;
	/**
	 * Bounds for the random targets that rates A and B wander toward; rate C is never stepped.
	 */
	private float minSwayRate;
	private float maxSwayRate;
	private float targetSwayRateA;
	private float targetSwayRateB;
	private float swayRateStep;
	/**
	 * Ticks until the next alert sound may play; set to 1800 when one plays and decremented every
	 * tick otherwise, going negative while idle.
	 */
	private int stabCooldown;
	/**
	 * Movers seen as engaged. Zombies already in it add no alert, and it is emptied only by the
	 * engagementTimer rule near the end of onUpdate.
	 */
	public Stack recentlyEngaged;
	/**
	 * Starts at -1, so the first tick with no zombie among nearbyEntities clears recentlyEngaged
	 * and loads 1000.
	 */
	private int engagementTimer;
	/**
	 * While positive, fear drops 0.5 per tick; sleeping zeroes it.
	 */
	public int painkillerTimer;
	private int sedationTimer;
	private int adrenalineTimer;
	/**
	 * Summed doses from applyPainkiller and applySedative, reset to 0 on any tick painkillerTimer
	 * is 0.
	 */
	public float painkillerAmount;
	/** Ticks left of a slowdown, and its share of the speed taken away. */
	public int slowTimer;
	/**
	 * With slowAmount 0.25 the speed multiplier is multiplied by 0.75 each tick until slowTimer
	 * reaches 0, after which slowAmount returns to 0.
	 */
	public float slowAmount;
	private float sedationAmount;
	private int caffeineTimer;
	private float caffeineAmount;

	@Override
	public final void onTouch(Entity entity) {
	}

	public PlayerCharacter(IsoCell level, Appearance appearance, int x, int y, int z) {
		super(level, x, y, z);
		grappledTarget = null;
		positionHistory = new Stack();
		hasPerformedAction = false;
		stimulantMultiplier = 1.0F;
		heartbeatTimer = 15;
		heartbeatInterval = 15;
		swayPhaseA = 0.0F;
		swayRateA = 0.1F;
		swayPhaseB = 0.0F;
		swayRateB = 0.1F;
		swayPhaseC = 0.0F;
		swayRateC = 0.07F;
		swayX = 0.0F;
		swayY = 23784.0F;
		swayZ = 61616.0F;
		minSwayRate = 0.01F;
		maxSwayRate = 0.15F;
		targetSwayRateA = 0.0F;
		targetSwayRateB = 0.0F;
		swayRateStep = 0.05F;
		stabCooldown = 0;
		recentlyEngaged = new Stack();
		engagementTimer = -1;
		painkillerTimer = 0;
		sedationTimer = 0;
		adrenalineTimer = 0;
		painkillerAmount = 0.0F;
		sedationAmount = 0.0F;
		caffeineTimer = 0;
		caffeineAmount = 0.0F;
		// Carried-over items are appended in stack order and the stack is cleared, so a second
		// player built later starts without them.
		int i = 0;
		while (i < carryOverList.size()) {
			inventory.items.add(carryOverList.get(i));
			i++;
		}
		carryOverList.clear();
		facing = IsoDirection.W;
		new Appearance();
		moveSpeed = 0.08F;
		// A pending saved appearance takes precedence over the appearance argument, and hasPending
		// is cleared so only this one construction consumes it.
		if (GameLauncher.pendingLoad != null && GameLauncher.pendingLoad.hasPending) {
			setOutfit(GameLauncher.pendingLoad.savedAppearance.legsModel,
					GameLauncher.pendingLoad.savedAppearance.torsoModel,
					GameLauncher.pendingLoad.savedAppearance.headModel,
					GameLauncher.pendingLoad.savedAppearance.shirtModel,
					GameLauncher.pendingLoad.savedAppearance.trousersModel,
					GameLauncher.pendingLoad.savedAppearance.shoesModel,
					GameLauncher.pendingLoad.savedAppearance.skinTexture,
					GameLauncher.pendingLoad.savedAppearance.shirtColor,
					GameLauncher.pendingLoad.savedAppearance.trousersColor,
					GameLauncher.pendingLoad.savedAppearance.shoesColor);
			updateAnimations(GameLauncher.pendingLoad.savedAppearance);
			GameLauncher.pendingLoad.hasPending = false;
		} else {
			setOutfit(appearance.legsModel, appearance.torsoModel, appearance.headModel, appearance.shirtModel,
					appearance.trousersModel, appearance.shoesModel, appearance.skinTexture, appearance.shirtColor,
					appearance.trousersColor, appearance.shoesColor);
			updateAnimations(appearance);
		}
		// The most recently constructed player becomes localPlayer and the camera target.
		// moveVelocity and isAiming are static and shared by all instances.
		localPlayer = this;
		GameOptions.session.player = this;
		// The player is drawn with a fixed bluish tint.
		tint = new Color(192, 192, 255, 255);
		hasTint = true;
		IsoCamera.setTarget(this);
		moodles = new MoodleManager();
		hasTrait(TraitType.Strong);
		hasTrait(TraitType.Weak);
	}

	/**
	 * Ignores stick deflection under 0.3 on each axis. Outside that zone it normalizes the stick,
	 * rotates it by -pi/4 onto the isometric axes, and writes it into both aimVector and aimDirection.
	 * Otherwise aimVector comes back unchanged.
	 */
	private Vector2 applyControllerAim(Vector2 aimVector) {
		// Without an active controller at a valid index, aimVector is returned untouched.
		if (GameLauncher.controllerIndex != -1 && GameLauncher.controllerActive) {
			float rx = GameLauncher.controller.readAxis(GameLauncher.controllerIndex, GameLauncher.aimX);
			float ry = GameLauncher.controller.readAxis(GameLauncher.controllerIndex, GameLauncher.aimY);
			if (rx > -0.3F && rx < 0.3F) {
				rx = 0.0F;
			}
			if (ry > -0.3F && ry < 0.3F) {
				ry = 0.0F;
			}
			if (rx != 0.0F || ry != 0.0F) {
				Vector2 controllerDir = new Vector2(rx, ry);
				aimVector.x = controllerDir.x;
				aimVector.y = controllerDir.y;
				aimVector.normalize();
				aimVector.rotate(-0.7853982F);
				aimDirection.x = aimVector.x;
				aimDirection.y = aimVector.y;
			}
		}
		return aimVector;
	}

	// Looks for an object with a container on this or the faced square, then for a craft item nearby
	public final Entity findNearbyInteractable() {
		// Positive steps go into px/py and negative steps into mxOffset/myOffset, while
		// xOffset/yOffset combine both. Facing NE gives xOffset 1, yOffset -1, px 1 and myOffset
		// -1, so the faced square is one east and one north.
		int px = 0;
		int py = 0;
		int mxOffset = 0;
		int myOffset = 0;
		int xOffset = 0;
		int yOffset = 0;
		if (facing == IsoDirection.N) {
			myOffset--;
			yOffset--;
		}
		if (facing == IsoDirection.NE) {
			myOffset--;
			yOffset--;
			px++;
			xOffset++;
		}
		if (facing == IsoDirection.E) {
			px++;
			xOffset++;
		}
		if (facing == IsoDirection.SE) {
			px++;
			xOffset++;
			py++;
			yOffset++;
		}
		if (facing == IsoDirection.S) {
			py++;
			yOffset++;
		}
		if (facing == IsoDirection.SW) {
			py++;
			yOffset++;
			mxOffset--;
			xOffset--;
		}
		if (facing == IsoDirection.W) {
			mxOffset--;
			xOffset--;
		}
		if (facing == IsoDirection.NW) {
			mxOffset--;
			myOffset--;
			xOffset--;
			yOffset--;
		}
		// On axes the facing does not use, the offset is 0, so rightObject, belowObject,
		// leftObject or aboveObject can be the player's own square.
		GridSquare nearObject = world.getSquare((int) posX + xOffset, (int) (posY + yOffset), (int) posZ);
		GridSquare myObject = world.getSquare((int) posX, (int) posY, (int) posZ);
		GridSquare rightObject = world.getSquare((int) (posX + px), (int) posY, (int) posZ);
		GridSquare belowObject = world.getSquare((int) posX, (int) (posY + py), (int) posZ);
		GridSquare leftObject = world.getSquare((int) (posX + mxOffset), (int) posY, (int) posZ);
		GridSquare aboveObject = world.getSquare((int) posX, (int) (posY + myOffset), (int) posZ);
		Entity entity;
		// The own square is searched before the faced square, and within a square the first object
		// with a container in list order is returned.
		if (myObject != null) {
			Iterator iterator = myObject.objects.iterator();
			while (iterator.hasNext()) {
				entity = (Entity) iterator.next();
				if (entity.container != null) {
					return entity;
				}
			}
		}
		if (nearObject != null) {
			Iterator iterator = nearObject.objects.iterator();
			while (iterator.hasNext()) {
				entity = (Entity) iterator.next();
				if (entity.container != null) {
					return entity;
				}
			}
		}
		// For a diagonal facing, the two orthogonal neighbours are also searched for an object
		// with a container.
		if (xOffset != 0 && yOffset != 0) {
			GridSquare nearXObject = world.getSquare((int) posX + xOffset, (int) posY, (int) posZ);
			GridSquare nearYObject = world.getSquare((int) posX, (int) posY + yOffset, (int) posZ);
			if (nearXObject != null) {
				Iterator iterator = nearXObject.objects.iterator();
				while (iterator.hasNext()) {
					entity = (Entity) iterator.next();
					if (entity.container != null) {
						return entity;
					}
				}
			}
			if (nearYObject != null) {
				Iterator iterator = nearYObject.objects.iterator();
				while (iterator.hasNext()) {
					entity = (Entity) iterator.next();
					if (entity.container != null) {
						return entity;
					}
				}
			}
		}
		// The craft-item search runs on only one square: the first of own, right, below, left,
		// above that has any solid objects. If that square holds no CraftItem, null is returned
		// without trying the rest.
		if (myObject != null && myObject.solidObjects.size() > 0) {
			Iterator iterator = myObject.solidObjects.iterator();
			while (iterator.hasNext()) {
				entity = (Entity) iterator.next();
				if (entity instanceof CraftItem) {
					return entity;
				}
			}
		} else if (rightObject != null && rightObject.solidObjects.size() > 0) {
			Iterator iterator = rightObject.solidObjects.iterator();
			while (iterator.hasNext()) {
				entity = (Entity) iterator.next();
				if (entity instanceof CraftItem) {
					return entity;
				}
			}
		} else if (belowObject != null && belowObject.solidObjects.size() > 0) {
			Iterator iterator = belowObject.solidObjects.iterator();
			while (iterator.hasNext()) {
				entity = (Entity) iterator.next();
				if (entity instanceof CraftItem) {
					return entity;
				}
			}
		} else if (leftObject != null && leftObject.solidObjects.size() > 0) {
			Iterator iterator = leftObject.solidObjects.iterator();
			while (iterator.hasNext()) {
				entity = (Entity) iterator.next();
				if (entity instanceof CraftItem) {
					return entity;
				}
			}
		} else if (aboveObject != null && aboveObject.solidObjects.size() > 0) {
			Iterator iterator = aboveObject.solidObjects.iterator();
			while (iterator.hasNext()) {
				entity = (Entity) iterator.next();
				if (entity instanceof CraftItem) {
					return entity;
				}
			}
		}
		// no entity found
		return null;
	}

	@Override
	public final float getPace() {
		// Matches the base walking speed 0.06 used in onUpdate.
		return 0.06F;
	}

	public final float getTorchLightBonus() {
		// Either hand holding an item tagged Torch with use delta above 0 gives 0.7, and two
		// torches still give 0.7. A Torch-tagged item must be a Drainable or the cast throws
		// ClassCastException.
		float tb = 0.0F;
		if (primaryItem != null && primaryItem.tag.equals("Torch") && ((Drainable) primaryItem).getUseDelta() > 0.0F) {
			tb = 0.7F;
		}
		if (secondaryItem != null && secondaryItem.tag.equals("Torch")
				&& ((Drainable) secondaryItem).getUseDelta() > 0.0F) {
			tb = 0.7F;
		}
		return tb;
	}

	@Override
	public final void resetMovement() {
		// Drops any current action and returns the animator to the character's brain state.
		animator.setState(brain);
		currentAction = null;
	}

	// Lets a nearby mover facing this player notice it
	private void avoidOrAttack(Vector2 sepVec, Mover other) {
		// sepVec is a caller-owned buffer overwritten with player minus mover. onUpdate reads its
		// length after this call, so the write is needed there too.
		sepVec.x = posX;
		sepVec.y = posY;
		sepVec.x -= other.posX;
		sepVec.y -= other.posY;
		float maxDistance = 1.0F;
		// The reach is interactRange capped at maxInteractRange, but the chance below divides by
		// the uncapped interactRange.
		float dangerDist = GameConfig.instance.interactRange;
		if (dangerDist > GameConfig.instance.maxInteractRange) {
			dangerDist = GameConfig.instance.maxInteractRange;
		}
		if (sepVec.length() < dangerDist) {
			// sepVec keeps its length (the distance); the facing test uses a unit copy.
			Vector2 towards = new Vector2(sepVec.x, sepVec.y);
			towards.normalize();
			Vector2 zombieFacing = other.getDirectionVector();
			float dot = zombieFacing.dot(towards);
			// A mover on a square clear through an open door or window uses factor 2 or 4.
			// Otherwise a survivor facing the player (dot above 0.4) meets it at once.
			if (other.currentSquare.pathState == ClearType.ClearThroughOpenDoor) {
				maxDistance = 2.0F;
			} else if (other.currentSquare.pathState == ClearType.ClearThroughWindow) {
				maxDistance = 4.0F;
			} else if (dot > 0.4F && other instanceof Survivor) {
				other.onMeet(this);
				return;
			}
			// Chance grows with distance and falls with player speed, and a smaller chance means a
			// smaller die and a likelier meeting. Take a mover at half interactRange with no door
			// and a still player: chance = 0.5 * 2 = 1, so the die is 40 and the odds are 1 in 40
			// per tick.
			float chance = maxDistance * (sepVec.length() / GameConfig.instance.interactRange);
			float speedFactor = 1.0F;
			if (this == localPlayer) {
				float speed2 = moveVelocity.length();
				// moveVelocity has already been scaled when the scan calls this, so its length is
				// the real per-tick speed; when this is not localPlayer the factor stays 1 and
				// chance becomes 0.
				speedFactor = speed2 / 0.06F;
			}
			chance *= 2.0F - speedFactor * 2.0F;
			if (dot > 0.4F) {
				int dice = (int) (40.0F * chance);
				// A chance of 0 would give a zero bound, so the die is raised to 1, which makes
				// the meeting certain.
				if (dice == 0) {
					dice = 1;
				}
				if (RandomUtil.nextIntBelow(dice) == 0) {
					other.onMeet(this);
				}
			}
		}
	}

	@Override
	public final void onUpdate() {
		// With no room on the current square, an agoraphobic player gains 0.5 fear per tick.
		if (hasTrait(TraitType.Agoraphobic) && currentSquare.room == null) {
			bodyStats.fear += 0.5F;
		}
		if (hasTrait(TraitType.Claustophobic) && currentSquare.room != null) {
			// The enclosure factor shrinks with room size. 35 tiles gives 0.5, adding 0.3 fear
			// per tick, and 70 or more tiles adds nothing.
			float enclosure = 1.0F - currentSquare.room.tiles.size() / 70.0F;
			if (enclosure < 0.0F) {
				enclosure = 0.0F;
			}
			bodyStats.fear += 0.6F * enclosure;
		}
		heartbeatTimer--;
		if (heartbeatTimer <= 0) {
			// Fear 0 gives a 25-tick interval and fear 100 gives (1 - 0.7) * 25 = 7 ticks.
			// Volume rises from 0 to 0.35 with fear.
			heartbeatInterval = (int) ((1.0F - bodyStats.fear / 100.0F * 0.7F) * 25.0F);
			heartbeatTimer = heartbeatInterval;
			SoundManager.playSound("heart", false, bodyStats.fear / 100.0F * 0.35F);
		}

		// Sleeping zeroes these three timers, so in the same tick the painkiller and sedation
		// amounts and the stimulant multiplier reset too; caffeine keeps running.
		if (isAsleep) {
			painkillerTimer = 0;
			sedationTimer = 0;
			adrenalineTimer = 0;
		}

		if (painkillerTimer > 0) {
			painkillerTimer--;
			bodyStats.fear -= 0.5F;
			if (bodyStats.fear < 0.0F) {
				bodyStats.fear = 0.0F;
			}
		} else {
			painkillerAmount = 0.0F;
		}

		if (sedationTimer > 0) {
			sedationTimer--;
		} else {
			sedationAmount = 0.0F;
		}

		// Caffeine drains energy by 0.1333 per tick, 40 in all over the 300 ticks applyCaffeine
		// sets.
		if (caffeineTimer > 0) {
			bodyStats.energy -= 0.13333334F;
			caffeineTimer--;
		} else {
			caffeineAmount = 0.0F;
		}

		// One applyStimulant after a reset gives multiplier 0.1, so adrenaline rises 0.000167 per
		// tick, 1.1 over 6600 ticks.
		if (adrenalineTimer > 0) {
			adrenalineTimer--;
			bodyStats.adrenaline += 0.0016666667F * stimulantMultiplier;
		} else {
			stimulantMultiplier = 0.0F;
		}

		// Panic levels 2 to 4 drain sanity increasingly and level 0 restores it slightly, while
		// level 1 leaves it alone; tired level 4 adds a further drain and the result is clamped to
		// 0 to 1.
		int panic = moodles.getLevel(MoodleType.Panic);
		if (panic == 2) {
			bodyStats.sanity -= 3.2e-7F;
		} else if (panic == 3) {
			bodyStats.sanity -= 4.8000004e-07F;
		} else if (panic == 4) {
			bodyStats.sanity -= 8.0E-7F;
		} else if (panic == 0) {
			bodyStats.sanity += 1.0E-7F;
		}
		panic = moodles.getLevel(MoodleType.Tired);
		if (panic == 4) {
			bodyStats.sanity -= 2.0E-6F;
		}
		if (bodyStats.sanity < 0.0F) {
			bodyStats.sanity = 0.0F;
		}
		if (bodyStats.sanity > 1.0F) {
			bodyStats.sanity = 1.0F;
		}
		// Not gated by the input lock, so holding U rerolls the outfit every tick.
		if (Keyboard.isKeyDown(Keyboard.KEY_U)) {
			Appearance randomAppearance = AppearanceFactory.create();
			setOutfit(randomAppearance.legsModel, randomAppearance.torsoModel, randomAppearance.headModel,
					randomAppearance.shirtModel, randomAppearance.trousersModel, randomAppearance.shoesModel,
					randomAppearance.skinTexture, randomAppearance.shirtColor, randomAppearance.trousersColor,
					randomAppearance.shoesColor);
		}
		isAiming = !InputState.current.locked && (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_Z));
		// Left mouse counts as fire only while aiming; the controller's button 5 can set it later.
		boolean fireHeld = MouseInput.isLeftHeld(0) && isAiming;
		if (isAiming) {
			UIManager.cursorEnabled = true;
		}
		isInteractPressed = !InputState.current.locked && Keyboard.isKeyDown(Keyboard.KEY_RETURN);
		boolean isRunning = !InputState.current.locked && (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT));
		// Copied before the controller block can force isAiming on. Any true value later caps
		// speedMultiplier at 0.6.
		boolean moveSlowly = isAiming;

		// Stored only on ticks where the position changed, so standing still does not push out
		// older entries.
		if (posX != lastX || posY != lastY) {
			positionHistory.add(new Vector2(posX, posY));
		}

		if (positionHistory.size() > 9) {
			positionHistory.remove(0);
		}
		// Entry 0 is the oldest of up to nine stored positions, so the dragged survivor trails
		// several moves behind the player.
		if (grappledTarget != null && positionHistory.size() > 1) {
			grappledTarget.posX = ((Vector2) positionHistory.get(0)).x;
			grappledTarget.posY = ((Vector2) positionHistory.get(0)).y;
			grappledTarget.posZ = posZ;
			if (grappledTarget.health <= 0.0F) {
				grappledTarget = null;
			}
			if (grappledTarget != null && grappledTarget.stats.getHealth() <= 0.0F) {
				grappledTarget = null;
			}
		}
		timeSinceAttack++;
		super.onUpdate();
		// While the Die animation plays, everything below (slot keys, moodles, movement and the
		// scan) is skipped for this tick.
		if (sprite.frameSet.name.equals("Die")) {
			return;
		}
		// Number keys 1 to 9 map to slots 0 to 8 and key 0 to slot 9.
		handleSlotKey(0, Keyboard.KEY_1);
		handleSlotKey(1, Keyboard.KEY_2);
		handleSlotKey(2, Keyboard.KEY_3);
		handleSlotKey(3, Keyboard.KEY_4);
		handleSlotKey(4, Keyboard.KEY_5);
		handleSlotKey(5, Keyboard.KEY_6);
		handleSlotKey(6, Keyboard.KEY_7);
		handleSlotKey(7, Keyboard.KEY_8);
		handleSlotKey(8, Keyboard.KEY_9);
		handleSlotKey(9, Keyboard.KEY_0);
		moodles.update();
		// In stagger, knockback, dead or reanimate states all movement, speed, animation and the
		// surrounding scan are skipped.
		if (animator.getState() != StaggerState.getInstance() && animator.getState() != KnockbackState.getInstance()
				&& animator.getState() != DeadState.getInstance() && animator.getState() != ReanimateState.getInstance()) {
			moveVelocity.x = 0.0F;
			moveVelocity.y = 0.0F;
			IsoDirection oldF = facing;
			// With the menu open, input is ignored but velocity stays zero, so speed, animation
			// and the scan still run.
			if (!GameOptions.settings.menuOpen) {
				if (GameLauncher.controllerIndex != -1 && GameLauncher.controllerActive) {
					// Controller button 5 held fires; a button 0 press picks up a craft item or
					// opens a container found by findNearbyInteractable.
					if (GameLauncher.controller.isButtonDown(5, GameLauncher.controllerIndex)) {
						fireHeld = true;
					}
					if (GameLauncher.controller.isButtonPressed(0, GameLauncher.controllerIndex)) {
						Entity interactTarget = findNearbyInteractable();
						if (interactTarget != null) {
							if (interactTarget instanceof CraftItem) {
								((CraftItem) interactTarget).pickUp(this);
							}
							if (interactTarget.container != null) {
								interactTarget.interact(0, 0);
							}
						}
					}
					float lx = GameLauncher.controller.readAxis(GameLauncher.controllerIndex, GameLauncher.moveX);
					float ly = GameLauncher.controller.readAxis(GameLauncher.controllerIndex, GameLauncher.moveY);
					float rx = GameLauncher.controller.readAxis(GameLauncher.controllerIndex, GameLauncher.aimX);
					float ry = GameLauncher.controller.readAxis(GameLauncher.controllerIndex, GameLauncher.aimY);
					if (rx > -0.3F && rx < 0.3F) {
						rx = 0.0F;
					}
					if (ry > -0.3F && ry < 0.3F) {
						ry = 0.0F;
					}
					Vector2 controllerMoveDir = new Vector2(lx, ly);
					// Each stick axis past 0.3 adds along an isometric diagonal: full right (lx 1)
					// adds (0.04, -0.04) and full down (ly 1) adds (0.04, 0.04).
					if (Math.abs(lx) > 0.3F) {
						UIManager.cursorEnabled = false;
						moveVelocity.x += 0.04F * lx;
						moveVelocity.y -= 0.04F * lx;
					}

					if (Math.abs(ly) > 0.3F) {
						UIManager.cursorEnabled = false;
						moveVelocity.y += 0.04F * ly;
						moveVelocity.x += 0.04F * ly;
					}
					// Beyond 0.8 deflection the player runs, and under 0.4 (including no stick)
					// moveSlowly caps the speed multiplier at 0.6.
					if (controllerMoveDir.length() > 0.8F) {
						isRunning = true;
					} else if (controllerMoveDir.length() < 0.4F) {
						moveSlowly = true;
					}
					if (rx == 0.0F && ry == 0.0F) {
						Vector2 dirVec = new Vector2(moveVelocity.x, moveVelocity.y);
						dirVec.normalize();
						// setFacingFromVector is used only to derive a facing from the vector. The old
						// facing is put back so the new one travels in oldF and is applied only
						// when attackCooldown is 0 or less.
						IsoDirection savedFacing = facing;
						setFacingFromVector(dirVec);
						oldF = facing;
						facing = savedFacing;
					} else {
						UIManager.cursorEnabled = false;
						Vector2 controllerDir = new Vector2(rx, ry);
						IsoDirection savedFacing = facing;
						controllerDir.normalize();
						controllerDir.rotate(-0.7853982F);
						setFacingFromVector(controllerDir);
						oldF = facing;
						facing = savedFacing;
						moveSlowly = true;
						isAiming = true;
					}
				}
				boolean inputMoved = false;
				// Locked input skips keyboard movement and also freezes the sway phases and rates.
				if (!InputState.current.locked) {
					// In debug view, keys move along the raw x and y axes. Pressing A and W
					// together gives velocity (-0.04, -0.04) with facing NW.
					if (Renderer.debugVisible) {
						if (Keyboard.isKeyDown(Keyboard.KEY_A) || Keyboard.isKeyDown(Keyboard.KEY_LEFT)) {
							UIManager.cursorEnabled = true;
							inputMoved = true;
							moveVelocity.x -= 0.04F;
							oldF = IsoDirection.W;
							if (animator.getState() == PathFollowState.getInstance()) {
								animator.setState(brain);
							}
						}
						if (Keyboard.isKeyDown(Keyboard.KEY_D) || Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
							UIManager.cursorEnabled = true;
							inputMoved = true;
							moveVelocity.x += 0.04F;
							oldF = IsoDirection.E;
							if (animator.getState() == PathFollowState.getInstance()) {
								animator.setState(brain);
							}
						}
						if (Keyboard.isKeyDown(Keyboard.KEY_W) || Keyboard.isKeyDown(Keyboard.KEY_UP)) {
							UIManager.cursorEnabled = true;
							inputMoved = true;
							moveVelocity.y -= 0.04F;
							if (oldF == IsoDirection.W) {
								oldF = IsoDirection.NW;
							} else if (oldF == IsoDirection.E) {
								oldF = IsoDirection.NE;
							} else {
								oldF = IsoDirection.N;
							}
							if (animator.getState() == PathFollowState.getInstance()) {
								animator.setState(brain);
							}
						}
						if (Keyboard.isKeyDown(Keyboard.KEY_S) || Keyboard.isKeyDown(Keyboard.KEY_DOWN)) {
							UIManager.cursorEnabled = true;
							inputMoved = true;
							moveVelocity.y += 0.04F;
							if (oldF == IsoDirection.W) {
								oldF = IsoDirection.SW;
							} else if (oldF == IsoDirection.E) {
								oldF = IsoDirection.SE;
							} else {
								oldF = IsoDirection.S;
							}
							if (animator.getState() == PathFollowState.getInstance()) {
								animator.setState(brain);
							}
						}
					} else {

						// Normally keys move along screen directions mapped onto the iso
						// diagonals. A and W together give (-0.08, 0) with facing W, because W
						// turns an earlier SW into W.
						if (Keyboard.isKeyDown(Keyboard.KEY_A) || Keyboard.isKeyDown(Keyboard.KEY_LEFT)) {
							UIManager.cursorEnabled = true;
							inputMoved = true;
							moveVelocity.x -= 0.04F;
							moveVelocity.y += 0.04F;
							oldF = IsoDirection.SW;
							// Any movement key cancels path following by handing the animator back
							// to the brain state.
							if (animator.getState() == PathFollowState.getInstance()) {
								animator.setState(brain);
							}
						}
						if (Keyboard.isKeyDown(Keyboard.KEY_D) || Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
							UIManager.cursorEnabled = true;
							inputMoved = true;
							moveVelocity.x += 0.04F;
							moveVelocity.y -= 0.04F;
							oldF = IsoDirection.NE;
							if (animator.getState() == PathFollowState.getInstance()) {
								animator.setState(brain);
							}
						}
						if (Keyboard.isKeyDown(Keyboard.KEY_W) || Keyboard.isKeyDown(Keyboard.KEY_UP)) {
							UIManager.cursorEnabled = true;
							inputMoved = true;
							moveVelocity.y -= 0.04F;
							moveVelocity.x -= 0.04F;
							if (oldF == IsoDirection.SW) {
								oldF = IsoDirection.W;
							} else if (oldF == IsoDirection.NE) {
								oldF = IsoDirection.N;
							} else {
								oldF = IsoDirection.NW;
							}
							if (animator.getState() == PathFollowState.getInstance()) {
								animator.setState(brain);
							}
						}
						if (Keyboard.isKeyDown(Keyboard.KEY_S) || Keyboard.isKeyDown(Keyboard.KEY_DOWN)) {
							UIManager.cursorEnabled = true;
							inputMoved = true;
							moveVelocity.y += 0.04F;
							moveVelocity.x += 0.04F;
							if (oldF == IsoDirection.SW) {
								oldF = IsoDirection.S;
							} else if (oldF == IsoDirection.NE) {
								oldF = IsoDirection.E;
							} else {
								oldF = IsoDirection.SE;
							}
							if (animator.getState() == PathFollowState.getInstance()) {
								animator.setState(brain);
							}
						}
					}

					// Advance sway phases
					swayPhaseA += swayRateA;
					swayPhaseB += swayRateB;
					swayPhaseC += swayRateC;

					// Calculate sway offsets
					swayX = (float) Math.sin(swayPhaseA);
					swayY = (float) Math.cos(swayPhaseB);
					swayZ = (float) Math.sin(swayPhaseC);

					// Step sway rates toward their targets
					if (swayRateA >= targetSwayRateA) {
						swayRateA -= swayRateStep;
						if (swayRateA < targetSwayRateA) {
							// Pick a new random target rate
							targetSwayRateA = minSwayRate
									+ (RandomUtil.nextIntBelow(10000) / 10000.0F) * (maxSwayRate - minSwayRate);
						}
					}
					if (swayRateA <= targetSwayRateA) {
						swayRateA += swayRateStep;
						if (swayRateA > targetSwayRateA) {
							targetSwayRateA = minSwayRate
									+ (RandomUtil.nextIntBelow(10000) / 10000.0F) * (maxSwayRate - minSwayRate);
						}
					}
					if (swayRateB >= targetSwayRateB) {
						swayRateB -= swayRateStep;
						if (swayRateB < targetSwayRateB) {
							targetSwayRateB = minSwayRate
									+ (RandomUtil.nextIntBelow(10000) / 10000.0F) * (maxSwayRate - minSwayRate);
						}
					}
					if (swayRateB <= targetSwayRateB) {
						swayRateB += swayRateStep;
						if (swayRateB > targetSwayRateB) {
							targetSwayRateB = minSwayRate
									+ (RandomUtil.nextIntBelow(10000) / 10000.0F) * (maxSwayRate - minSwayRate);
						}
					}
					// Only keyboard movement reaches this block, so controller movement never
					// resets game speed or gets drunk sway.
					if (inputMoved) {
						if (UIManager.cursorOverlay.getGameSpeed() > 1) {
							UIManager.cursorOverlay.trimTo(1);
						}
						// Drunk levels 2, 3 and 4 give strength 0.03, 0.04 and 0.06; lower levels
						// give 0 and leave velocity unchanged.
						float swayStrength = 0.0F;
						if (moodles.getLevel(MoodleType.Drunk) == 2) {
							swayStrength = 0.03F;
						}
						if (moodles.getLevel(MoodleType.Drunk) == 3) {
							swayStrength = 0.04F;
						}
						if (moodles.getLevel(MoodleType.Drunk) == 4) {
							swayStrength = 0.06F;
						}

						moveVelocity.x += swayX * swayStrength;
						moveVelocity.y += swayY * swayStrength;

						// Scale the velocity by the third sway channel
						if (swayStrength > 0.0F) {
							// swayScale lies in 0 to 2 * strength: at drunk level 4 with swayZ 0
							// it is 0.06, shrinking the velocity before the later speed scaling.
							float swayScale = (swayZ + 1.0F) * swayStrength;
							moveVelocity.x *= swayScale;
							moveVelocity.y *= swayScale;

							if (moveVelocity.x != 0.0F || moveVelocity.y != 0.0F) {
								Vector2 drunkDir = new Vector2(moveVelocity.x, moveVelocity.y);
								drunkDir.normalize();
								IsoDirection savedFacing = facing;
								setFacingFromVector(drunkDir);
								oldF = facing;
								facing = savedFacing;
							}
						}
					}
				}
			}
			float speed = 0.06F;
			float speedMultiplier = 1.0F;
			// A positive cold type zeroes both speed and velocity; for running, the standing-still
			// endurance recovery then applies.
			if (localPlayer.stats.getColdType() > 0) {
				speed = 0.0F;
				moveVelocity.x = 0.0F;
				moveVelocity.y = 0.0F;
			}
			Integer carriedWeight = localPlayer.inventory.getTotalWeight();
			Integer carryLimit = localPlayer.maxCarryWeight;
			float chewRate = 0.0F;
			if (isRunning) {
				// Overweight is checked after Athletic, so a player with both runs at 1.4.
				float runMultiplier = 1.8F;
				if (hasTrait(TraitType.Athletic)) {
					runMultiplier = 2.4F;
				}
				if (hasTrait(TraitType.Overweight)) {
					runMultiplier = 1.4F;
				}
				speedMultiplier = runMultiplier;
				if (moveVelocity.length() > 0.0F) {
					float runCost = 1.4F;
					// Athletic is checked after Overweight for cost, so a player with both pays
					// 0.7.
					if (hasTrait(TraitType.Overweight)) {
						runCost = 2.0F;
					}
					if (hasTrait(TraitType.Athletic)) {
						runCost = 0.7F;
					}

					// Limit 300 and 225 carried give excess 75 / half 150 = 0.5, then loadFactor
					// 1.5, so a normal run drains 2e-4 * 1.5 * 1.4 = 0.00042 endurance per tick.
					if (carriedWeight > carryLimit / 2) {
						Integer excessWeight = carriedWeight - carryLimit / 2;
						Integer halfLimit = carryLimit / 2;
						float loadFactor = (float) excessWeight / halfLimit;
						loadFactor = loadFactor + 1.0F;
						bodyStats.endurance -= 2.0E-4F * loadFactor * runCost;
					} else {
						bodyStats.endurance -= 2.0E-4F * runCost;
					}
				} else {
					// Holding run while standing still recovers endurance at the resting rate.
					bodyStats.endurance += 9.0E-4F;
				}
			} else {

				// Walking at half load or below recovers endurance like resting; above it drains
				// 4e-4 times the load factor.
				if (moveVelocity.length() > 0.0F) {
					if (carriedWeight > carryLimit / 2) {
						Integer excessWeight = carriedWeight - carryLimit / 2;
						Integer halfLimit = carryLimit / 2;
						float loadFactor = (float) excessWeight / halfLimit;
						loadFactor = loadFactor + 1.0F;

						bodyStats.endurance -= 4.0E-4F * loadFactor;
					} else {
						bodyStats.endurance += 9.0E-4F;
					}
				} else {
					bodyStats.endurance += 9.0E-4F;
				}
			}

			int navMeshCountVisible = 0;

			if (GameOptions.settings.tutorialActive) {
				// Leaving the tutArea zone turns the tutorial off, and this code never turns it
				// back on.
				if (!MapLoader.instance.map.isInZone("tutArea", (int) posX, (int) posY)) {
					GameOptions.settings.tutorialActive = false;
				}
			}
			if (moveSlowly) {
				// Replaces the running multiplier rather than multiplying it, so aiming or slow
				// stick input while running still gives 0.6.
				speedMultiplier = 0.6F;
			}
			if (isAiming) {
				// Aiming always lets go of a dragged survivor.
				if (grappledTarget != null) {
					grappledTarget.isDragged = false;
					grappledTarget = null;
				}
				if (moveVelocity.length() == 0.0F) {
					// Aiming while standing still starts an attack once the cooldown is over.
					// Holding the left button fires attack once per press, guarded by
					// hasPerformedAction.
					if (primaryItem != null && attackCooldown <= 0) {
						startAttackAnimation();
					}
					if (fireHeld) {
						if (!hasPerformedAction) {
							// Converts the scaled mouse position to world coordinates with
							// TileAction and builds the unit vector from the player toward that
							// point.
							Vector2 tempVector2 = new Vector2(localPlayer.posX, localPlayer.posY);
							int ScreenXReference = MouseInput.getScaledX();
							int ScreenYReference = MouseInput.getScaledY();
							tempVector2.x -= TileAction.tileToIsoY(ScreenXReference - 30,
									ScreenYReference - 356.0F + 50.0F, (int) localPlayer.posZ);
							tempVector2.y -= TileAction.tileToIsoX(ScreenXReference - 30,
									ScreenYReference - 356.0F + 50.0F, (int) localPlayer.posZ);
							tempVector2.x = -tempVector2.x;
							tempVector2.y = -tempVector2.y;
							tempVector2.normalize();
							if (!UIManager.cursorEnabled && GameLauncher.controllerActive) {
								tempVector2 = applyControllerAim(tempVector2);
							}
							setFacingFromVector(tempVector2);
							attack();
							hasPerformedAction = true;
						}
					} else {
						hasPerformedAction = false;
					}
				}
				// Runs every aiming tick, moving or not, so facing follows the mouse unless the
				// controller aim overrides it.
				Vector2 tempVector2 = new Vector2(posX, posY);
				int ScreenXReference = MouseInput.getScaledX();
				int ScreenYReference = MouseInput.getScaledY();
				tempVector2.x -= TileAction.tileToIsoY(ScreenXReference - 30,
						ScreenYReference - 356.0F + 50.0F, (int) localPlayer.posZ);
				tempVector2.y -= TileAction.tileToIsoX(ScreenXReference - 30,
						ScreenYReference - 356.0F + 50.0F, (int) localPlayer.posZ);
				tempVector2.x = -tempVector2.x;
				tempVector2.y = -tempVector2.y;
				tempVector2.normalize();
				// This keeps the previous aim before aimDirection takes the new one.
				this.previousAimDirection.x = aimDirection.x;
				this.previousAimDirection.y = aimDirection.y;
				animFrame++;
				this.aimDirection.x = tempVector2.x;
				this.aimDirection.y = tempVector2.y;
				animFrame = 0;
				if (!UIManager.cursorEnabled && GameLauncher.controllerActive) {
					tempVector2 = applyControllerAim(tempVector2);
				}
				setFacingFromVector(tempVector2);
				// Setting oldF here keeps the aim facing when facing = oldF is applied below.
				oldF = facing;

			}
			if (grappledTarget != null) {
				// Dragging sets 0.4 outright, overriding running, slow or aiming values.
				speedMultiplier = 0.4F;
			}

			if (bodyStats.endurance > 0.3F) {
				// Running at 1.8 with endurance 0.5 gives 0.9; endurance at or below 0.3 counts as
				// 0.3.
				speedMultiplier = speedMultiplier * bodyStats.endurance;
			} else {
				speedMultiplier = speedMultiplier * 0.3F;
			}

			if (moveVelocity.length() > 0.0F) {
				UIManager.removeMarkers();
			}
			sprite.ticksPerFrame = 4;
			if (attackCooldown <= 0) {
				// During an attack cooldown the facing chosen by input is discarded and the
				// current facing kept.
				facing = oldF;
			}
			if (slowTimer > 0) {
				slowTimer--;
				speedMultiplier = speedMultiplier * (1.0F - slowAmount);
			} else {
				slowAmount = 0.0F;
			}
			carriedWeight = localPlayer.inventory.getTotalWeight();
			carryLimit = localPlayer.maxCarryWeight;
			// Above half the carry limit the speed factor is 1 - excess/half. With a limit of 300
			// and 225 carried, that is 1 - 75/150 = 0.5. At or past the full limit the factor is 0
			// or less. In that case, if moving and a torso part has health above 55, that part
			// takes a hit and the factor is raised to 0.3. Otherwise the 0.1 floor below catches
			// it.
			if (carriedWeight > carryLimit / 2) {
				Integer excessWeight = carriedWeight - carryLimit / 2;
				Integer halfLimit = carryLimit / 2;
				float loadFactor = (float) excessWeight / halfLimit;
				loadFactor = 1.0F - loadFactor;
				if (loadFactor <= 0.0F) {
					if (moveVelocity.length() != 0.0F) {
						if (stats.getBodyPartHealth(BodyPart.Torso_Upper) > 55.0F) {

							stats.applyBodyPartHit(BodyPart.Torso_Upper, 0.2F);

							if (loadFactor < 0.3F) {
								loadFactor = 0.3F;
							}
						} else if (stats.getBodyPartHealth(BodyPart.Torso_Lower) > 55.0F) {

							stats.applyBodyPartHit(BodyPart.Torso_Lower, 0.2F);
							if (loadFactor < 0.3F) {
								loadFactor = 0.3F;
							}
						}
					}

				} else {
					if (loadFactor < 0.3F) {
						loadFactor = 0.3F;
					}
				}

				speedMultiplier = speedMultiplier * loadFactor;
			}
			// Every penalty combined cannot push the multiplier below 0.1.
			if (speedMultiplier < 0.1F) {
				speedMultiplier = 0.1F;
			}
			float newSpeed = 1.0F;
			if (speedMultiplier > 1.0F) {

				newSpeed = 1.0F;
			} else {
				newSpeed = speedMultiplier;

				// For multipliers up to 1 this gives 2 - multiplier, slowing the walk cycle: 0.6
				// gives 1.4, so ticksPerFrame = (int)(6 * 1.4) = 8.
				newSpeed = 1.0F + (1.0F - newSpeed);
			}
			if (currentAction == null) {

				// Run plays only above a multiplier of 1.3, for example a normal run at full
				// endurance (1.8). Idle does not replace a playing Attack_ frame set.
				if (moveVelocity.length() > 0.0F && attackCooldown <= 0) {
					if (speedMultiplier > 1.3F) {
						playAnimationLoop("Run");
						sprite.ticksPerFrame = 4;
					} else {
						playAnimationLoop("Walk");
						sprite.ticksPerFrame = (int) (6.0F * newSpeed);
					}
				} else if (!sprite.frameSet.name.contains("Attack_")) {
					playAnimationLoop("Idle");
				}

			}
			if (moveVelocity.length() > 0.0F) {
				// Moving cancels queued actions, so any movement interrupts timed actions.
				moveVelocity.scale(speed * speedMultiplier);
				clearActions();
			}

			if (moveVelocity.x != 0.0F || moveVelocity.y != 0.0F) {
				ScriptManager.instance.trigger("OnPlayerMoved");
			}
			updateFootsteps(moveVelocity.length());
			// Footsteps use the velocity length even during an attack cooldown, but the velocity
			// is only applied once the cooldown is over.
			if (attackCooldown <= 0) {
				addVelocity(moveVelocity);
			}

			if (grappledTarget != null) {
				Vector2 tempVector2 = new Vector2(localPlayer.posX, localPlayer.posY);
				tempVector2.x -= grappledTarget.posX;
				tempVector2.y -= grappledTarget.posY;
				tempVector2.x = -tempVector2.x;
				tempVector2.y = -tempVector2.y;
				tempVector2.normalize();
				// While dragging, the player faces the survivor, and the survivor copies the
				// facing only when it is one of the four straight directions.
				setFacingFromVector(tempVector2);

				if (this.facing == IsoDirection.W || this.facing == IsoDirection.S || this.facing == IsoDirection.N
						|| this.facing == IsoDirection.E) {
					grappledTarget.facing = this.facing;
				}
			}

			navMeshCountVisible = 0;

			new Vector2();
			Vector2 sepVec = new Vector2(posX, posY);
			nearbyEntities.clear();
			// Alert level is rebuilt from zero each tick by the scan below.
			bodyStats.alertLevel = 0;
			// The player adds itself to nearbyEntities. Any mover within Manhattan distance 20
			// counts toward the drone, and movers beyond interactRange or off any square are
			// skipped.
			for (int i = 0; i < world.movingObjects.size(); i++) {

				Mover mover = (Mover) world.movingObjects.get(i);

				if (mover == this) {
					nearbyEntities.add(mover);
					continue;
				}

				float distApprox = TileAction.manhattanDistance(mover.posX, mover.posY, posX, posY);
				if (distApprox < 20.0F) {
					navMeshCountVisible++;
				}
				if (distApprox > GameConfig.instance.interactRange || mover.currentSquare == null) {
					continue;
				}

				// Movers on targeted squares, or on visible squares (in the player's line of sight,
				// hasTarget) within 2.5, are engaged. Others get zero visibility and are checked by
				// avoidOrAttack only when their square is visible.
				if (!((mover.currentSquare.targeted) || (distApprox < 2.5f && mover.currentSquare.hasTarget))) {
					mover.targetVisibility = 0.0f;
					if (mover.currentSquare.hasTarget) {
						avoidOrAttack(sepVec, mover);
					}
				} else {
					avoidOrAttack(sepVec, mover);
					if (mover instanceof Zombie) {
						float dist = sepVec.length();
						// sepVec holds this mover's offset from the avoidOrAttack call above. A
						// zombie 4 away gives valueB 0.5, adding 0.00002 dread per tick, and from
						// 8 away it adds nothing.
						float valueB = dist / 8.0F;

						dist = sepVec.length();
						if (dist == 0)
							valueB = 0;
						if (valueB > 1.0f) {
							valueB = 1.0f;
						}

						bodyStats.dread += 0.00004f * (1.0f - valueB);

						// Rooms are compared by reference, so two squares outside any room (both
						// null) also count as the same room.
						if (mover.posZ >= this.posZ - 1 && distApprox < 14 && !((Zombie) mover).chasing && mover.currentSquare.room == this.currentSquare.room) {
							timeSinceAttack = 0;
						}
					}
					nearbyEntities.add(mover);
					mover.targetVisibility = 1.0f;
					// Each non-chasing zombie on the same floor, not yet in recentlyEngaged, adds
					// 2. The third one lifts the level to 6, past 4, so later zombies are checked
					// against range 7.
					float alertRange = 4;
					if (bodyStats.alertLevel > 4) {
						alertRange = 7;
					}
					if (distApprox < alertRange) {
						if ((mover instanceof Zombie) && (int) mover.posZ == (int) this.posZ && !((Zombie) mover).chasing && !recentlyEngaged.contains(mover)) {
							bodyStats.alertLevel += 2;
						}
					}
				}
			}
			// Any alert plays stab1, stab2 or stab3 at volume 0.6, then blocks further alert
			// sounds for 1800 ticks.
			if (bodyStats.alertLevel > 0 && stabCooldown <= 0) {
				Integer stabSound = RandomUtil.nextIntBelow(3) + 1;
				stabCooldown = 30 * 60;
				SoundManager.playSound("stab" + stabSound.toString(), false, 0.6F);
			}
			stabCooldown--;
			// Drone volume is 0.6 times the share of 20 movers in range: 10 movers give 0.3, and
			// 20 or more give 0.6.
			float navDrone = navMeshCountVisible / 20.0f;
			if (navDrone > 1.0f) {
				navDrone = 1.0f;
			}
			SoundManager.playLoop(Ambience.DRONE, navDrone * 0.6f);
			// The counter is reused to count zombies among the engaged entities.
			navMeshCountVisible = 0;
			for (int g = 0; g < nearbyEntities.size(); g++) {
				if (!recentlyEngaged.contains(nearbyEntities.get(g))) {
					recentlyEngaged.add(nearbyEntities.get(g));
				}
				if (nearbyEntities.get(g) instanceof Zombie) {
					navMeshCountVisible++;
				}
			}
			// Engagement memory clears only when the timer has run out and no zombie is engaged.
			// While zombies stay engaged the timer keeps counting below zero, so their departure
			// clears it on the next tick.
			if (engagementTimer <= 0 && navMeshCountVisible == 0) {
				recentlyEngaged.clear();
				engagementTimer = 1000;
			} else {
				engagementTimer--;
			}
			// Collision runs after the velocity has been added for this tick.
			collideWithOthers();
			if (currentSquare != null) {
				Room room = currentSquare.room;
				// A step from outside into a room is a break-in: an occupied building's alarm goes off.
				if (room != null && previousSquare != null && previousSquare.room == null) {
					room.building.triggerAlarm();
				}
			}
			return;
		}
	}

	/**
	 * Holding left Shift and left Ctrl with a number key stores the tags of both hands into that
	 * slot. The number key alone re-equips both hands with inventory.findItem on the stored tags.
	 * Either branch repeats every tick the keys are held.
	 */
	private void handleSlotKey(int slot, int keyCode) {
		if (!InputState.current.locked && Keyboard.isKeyDown(keyCode)) {
			if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && Keyboard.isKeyDown(Keyboard.KEY_LCONTROL)) {
				UIManager.cursorEnabled = true;
				if (primaryItem != null) {
					savedPrimaryItemNames[slot] = primaryItem.tag;
				} else {
					savedPrimaryItemNames[slot] = null;
				}
				if (secondaryItem != null) {
					savedSecondaryItemNames[slot] = secondaryItem.tag;
				} else {
					savedSecondaryItemNames[slot] = null;
				}
				return;
			}
			primaryItem = inventory.findItem(savedPrimaryItemNames[slot]);
			secondaryItem = inventory.findItem(savedSecondaryItemNames[slot]);
		}
	}

	public final void applyStimulant() {
		// Each use restarts the 6600-tick timer and stacks another 0.1 onto the multiplier, which
		// only resets once the timer runs out.
		adrenalineTimer = 6600;
		stimulantMultiplier += 0.1F;
	}

	public final void applyPainkiller(float am) {
		// The timer is set, not extended, while doses add up until the timer expires.
		painkillerTimer = 6600;
		painkillerAmount += am;
	}

	public final void applySedative(float am) {
		// Sets the painkiller timer to 1800, which can cut short a running 6600-tick painkiller
		// timer; the dose adds to both amounts.
		painkillerTimer = 1800;
		sedationTimer = 6600;
		painkillerAmount += am;
		sedationAmount += am;
	}

	public final void applyCaffeine(float am) {
		// Restarts the 300-tick energy drain; the amount accumulates until the timer ends.
		caffeineTimer = 300;
		caffeineAmount += am;
	}
}
