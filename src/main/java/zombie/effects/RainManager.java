/*
 * Runs the rain on each update while raining. It sets the rain sound volume and spawns splash and
 * raindrop entities around the player after the player changes square. It eases the storm volume
 * toward a randomly chosen target and tints and updates every registered effect. Splashes and
 * drops are capped at 1160 each; the oldest is taken off its square and pooled, and update()
 * reuses pooled ones before creating new ones. trackPlayer() must have supplied the world and
 * player square before update() spawns anything, because the spawn pass reads both.
 */
package zombie.effects;

import java.util.ArrayList;
import java.util.Stack;

import zombie.GameConfig;
import zombie.SoundManager;
import zombie.character.PlayerCharacter;
import zombie.audio.SoundEmitter;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.SquareFlag;
import zombie.render.RandomUtil;
import zombie.render.texture.ImageSet;

/** Controls rain: the rain sound, its varying intensity, and the splash and raindrop effects around the player. */

public final class RainManager {

	public static boolean			raining = false;
	/**
	 * Counts the entries in splashes; addSplash() and setRaining() keep it in step with that list.
	 */
	private static int				dropCount = 0;
	/**
	 * Counts the entries in drops; addDrop() keeps it in step with that list.
	 */
	private static int				splashCount = 0;
	private static int				maxSplashes = 1160;
	private static int				maxDrops = 1160;
	public static int				rainIntensity = 3;
	private static int				dropInterval = 30;
	private static int				dropTimer = dropInterval;
	public static float				dropAlpha = 0.56f;
	public static float				splashScale = 1.0f;
	public static float				stormChance = 850f;
	private static GridSquare		currentCell = null;
	private static GridSquare		previousCell = null;
	/**
	 * Starts true, so a spawn pass runs after the first dropInterval updates of rain even if the
	 * player never moves.
	 */
	private static boolean			cellChanged = true;
	private static IsoCell				world = null;
	private static int				spawnRadius = 17;
	private static SoundEmitter 			rainSound;
	private static SoundEmitter	thunderSound = null;

	public static ImageSet			splashColor = new ImageSet(0.8f, 0.9f, 1.0f, 0.8f);
	public static ImageSet			dropColor = new ImageSet(0.8f, 0.9f, 1.0f, 0.6f);
	public static ImageSet			fadeColor = new ImageSet(0.8f, 0.9f, 1.0f, 0.3f);
	
	/** Active splash and raindrop effects */
	private static ArrayList		splashes = new ArrayList(1600);
	private static ArrayList		drops = new ArrayList(1600);

	private static Stack			splashPool = new Stack();
	private static Stack			dropPool = new Stack();

	/**
	 * Counts down from 1 by lightningStep on each update once volume has reached stormTarget; at
	 * zero a new target is chosen.
	 */
	private static float			lightningTimer = 1f;
	private static float			lightningStep = 0.01f;
	private static float			lightningMin = 0.06f;
	private static float			lightningMax = 0.1f;
	
	public static float				volume = 1.0f;
	private static float				stormTarget = 1.0f;
	
	/** Clears all tracking references to objects, ready to run a new session. */
	public static void 			clear() {
		// Only lists, pools, counts and references are reset; raining, volume and the storm timing
		// keep their values.
		splashes.clear();
		drops.clear();
		dropPool.clear();
		splashPool.clear();
		dropCount = 0;
		splashCount = 0;
		currentCell = null;
		previousCell = null;
		world = null;
		rainSound = null;
		thunderSound = null;
	}
	
	/** Registers a raindrop, recycling the oldest one once the limit is reached. */
	public static void			addDrop(RaindropEffect fire) {
		if (splashCount < maxDrops) {
			drops.add(fire);
			splashCount++;
		} else {
			// maximum reached, recycle the oldest raindrop
			RaindropEffect oldest = null;
			// Starting at -1 lets an age-0 drop be chosen when every drop is new.
			int maxAge = -1;
			for (int i = 0; i < drops.size(); i++) {
				if (((RaindropEffect)drops.get(i)).age > maxAge) {
					maxAge = ((RaindropEffect)drops.get(i)).age;
					oldest = ((RaindropEffect)drops.get(i));
				}
			}
			// With an empty list there is no oldest drop, and then the new drop is not registered.
			if (oldest != null) {
				if (oldest.square != null) {
					oldest.square.properties.remove(SquareFlag.HasRaindrop);
					oldest.square.objects.remove(oldest);
				}
				drops.remove(oldest);
				splashCount--;
				// store in pool for reuse
				dropPool.push(oldest);
			
				drops.add(fire);
				splashCount++;
			}
		}
	}
	
	/** Registers a rain splash, recycling the oldest one once the limit is reached. */
	public static void			addSplash(RainSplash fire) {
		if (dropCount < maxSplashes) {
			splashes.add(fire);
			dropCount++;
		} else {
			// maximum reached, recycle the oldest splash
			RainSplash oldest = null;
			int maxAge = -1;
			for (int i = 0; i < splashes.size(); i++) {
				if (((RainSplash)splashes.get(i)).age > maxAge) {
					maxAge = ((RainSplash)splashes.get(i)).age;
					oldest = ((RainSplash)splashes.get(i));
				}
			}
			if (oldest.square != null) {
				oldest.square.properties.remove(SquareFlag.HasRainSplashes);
				oldest.square.objects.remove(oldest);
			}
			splashes.remove(oldest);
			dropCount--;
			// store in pool for reuse
			splashPool.push(oldest);
		
			splashes.add(fire);
			dropCount++;
		}
	}
	
	public static void 			trackPlayer(IsoCell iWorld, GridSquare here) {
		previousCell = currentCell;
		currentCell = here;
		world = iWorld;
		// Compared by reference: a call with the same square leaves cellChanged as it was, and the
		// flag stays set until a spawn pass clears it.
		if (previousCell != currentCell) cellChanged = true;
	}
	
	public static void 			setRaining(boolean isRaining) {
		boolean was = raining;
		raining = isRaining;
		if (isRaining) {
			if (rainSound == null) {
				rainSound = SoundManager.playSound("rain", true, 0.0f);
			} else {
				// Later calls while raining only adjust the volume, 0.16 outdoors and 0.01 when
				// the player's square has a room; update() overwrites it on its next call.
				if (PlayerCharacter.localPlayer.currentSquare.room == null) {
					SoundManager.setVolume(rainSound, 0.16f);
				} else {
					SoundManager.setVolume(rainSound, 0.01f);
				}
			}
		}
		// Only when rain stops: splashes are cleared and leave their squares, whose flag is
		// lifted so the next rain splashes there again; i-- revisits the index that shifted down.
		// Drops are left alone.
		if (!raining && was) {
			for (int i = 0; i < splashes.size(); i++) {
				RainSplash splash = (RainSplash)splashes.get(i);
				splash.clearEffects();
				splash.square.properties.remove(SquareFlag.HasRainSplashes);
				splash.square.objects.remove(splash);
				splashes.remove(i);
				i--;
				dropCount--;
			}
			dropCount = 0;
		}
	}
	
	public static void			update() {
		if (PlayerCharacter.localPlayer.currentSquare == null) return;
		if (!raining) return;
		int chance = RandomUtil.nextIntBelow(1000);
		// Outdoors the sound is 0.16 * volume and in a room 0.1 * volume; at volume 0.5 that gives
		// 0.08 or 0.05.
		if (PlayerCharacter.localPlayer.currentSquare.room == null) {
			SoundManager.setVolume(rainSound, 0.16f * volume);
		} else {
			SoundManager.setVolume(rainSound, 0.1f * volume);
		}
		if (cellChanged) {
			// dropTimer is reset only after a pass, so another pass waits at least 30 updates
			// however often the player moves.
			if (dropTimer > 0) dropTimer--; else {
				dropTimer = dropInterval;
				cellChanged = false;
				GridSquare square = null;
				// Covers offsets -17 to 16 on x and y, a 34 by 34 block of 1156 squares, always at
				// z 0.
				for (int x = -spawnRadius; x < spawnRadius; x++) {
					for (int y = -spawnRadius; y < spawnRadius; y++) {
						square = world.getSquare((int)currentCell.getX() + x, (int)currentCell.getY() + y, 0);
						// Only exterior squares without vegetation, with targeted set and with no
						// splashes yet, get new effects.
						if (square != null && !square.properties.has(SquareFlag.vegitation) && square.properties.has(SquareFlag.exterior) && square.targeted) {
							if (!square.properties.has(SquareFlag.HasRainSplashes)) {
								RainSplash drop;
								// A pooled splash is reused through reset(square); both reset()
								// and the constructor register it with addSplash() themselves.
								if (!splashPool.isEmpty()) {
									drop = ((RainSplash)splashPool.pop());
									drop.reset(square);
								} else {
									drop = new RainSplash(world, square);
								}
								square.objects.add(drop);
								boolean adding = true;
								// A drop is added only when the square has no HasRaindrop flag,
								// taken from the pool first.
								if (!square.properties.has(SquareFlag.HasRaindrop)) {
									RaindropEffect splash;
									if (!dropPool.isEmpty()) {
										if (adding) {
											splash = ((RaindropEffect)dropPool.pop());
											splash.attachToSquare(square, adding);
											square.objects.add(splash);
										}
									} else {
										if (adding) {
											splash = new RaindropEffect(world, square, adding);
											square.objects.add(splash);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// ease the volume toward the storm target
		if (volume < stormTarget) {
			// At 0.0005 per update a full swing from 0 to 1 takes 2000 updates; clamping lands
			// exactly on the target so the equality test below can hold.
			volume += 0.0005f;
			if (volume > stormTarget) volume = stormTarget;
		}
		if (volume > stormTarget) {
			volume -= 0.0005f;
			if (volume < stormTarget) volume = stormTarget;
		}
		if (volume == stormTarget) {
			if (lightningTimer > 0) {
				lightningTimer -= lightningStep;
				if (lightningTimer <= 0) {
					lightningTimer = 1;
					// The step lies between 0.06 and 0.1: a random 5000 gives 0.06 + 0.5 * 0.04 =
					// 0.08, so the next countdown lasts 13 updates.
					lightningStep = lightningMin + (((float)(RandomUtil.nextIntBelow(10000)) / 10000.0f) * (lightningMax - lightningMin));
					if (GameConfig.instance.varyRainIntensity) {
						// Target lies between 0 and 1; anything under 0.3 snaps to 0, so 0.25
						// becomes 0 while 0.45 stays.
						stormTarget = (float)(RandomUtil.nextIntBelow(10000)) / 10000.0f;
						if (stormTarget < 0.3f) stormTarget = 0;
					} else {
						// half chance of the rain dying down, else it comes back in full:
						if (RandomUtil.nextIntBelow(2) == 0) {
							stormTarget = 0.0f;
						} else {
							stormTarget = 1.0f;
						}
					}
				}
			}	
		}
		
		// update falling or fallen rain effects
		for (int i=0; i<splashes.size(); i++) {
			// Alpha scales with volume: at volume 0.5 splashes draw at 0.8 * 0.5 = 0.4 and drops
			// at 0.6 * 0.5 = 0.3.
			ImageSet grey = new ImageSet(splashColor.red, splashColor.green, splashColor.blue, splashColor.alpha * volume);
			((RainSplash)splashes.get(i)).tint(grey);
			((RainSplash)splashes.get(i)).onUpdate();
		}
		
		for (int i=0; i<drops.size(); i++) {
			ImageSet grey = new ImageSet(dropColor.red, dropColor.green, dropColor.blue, dropColor.alpha * volume);
			((RaindropEffect)drops.get(i)).draw(grey);
			((RaindropEffect)drops.get(i)).onUpdate();
		}
	}
}
