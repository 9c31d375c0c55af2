package zombie.effects;

import java.util.Stack;

import zombie.character.GameCharacter;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.SquareFlag;
import zombie.render.texture.ImageSet;

/** Tracks burning fires and light-emitting characters, and spreads their light onto nearby squares. */

public final class FireManager {

	/** number of fires currently burning */
	private static int 				burningCount = 0;
	
	/**
	 * Phase accumulators, one per colour channel. All three start at zero and update() adds the
	 * same step to each.
	 */
	private static double phaseRed = 0.0;
	private static double phaseGreen = 0.0;
	private static double phaseBlue = 0.0;
	/**
	 * Each update adds phaseRate * phaseScale to each phase: 0.0876 * 15.6 ≈ 1.367 radians.
	 */
	private static double phaseRate = 0.0876f;
	private static double flickerRed = 0;
	private static double flickerGreen = 0;
	private static double flickerBlue = 0;
	private static double	 		phaseScale = 15.6f;
	/**
	 * After update() maps the sine into 0..1, this scale leaves each flicker value between 0 and
	 * 0.0039.
	 */
	private static double			flickerStrength = 0.0039f;

	/** maximum number of fires that can exist at any time, recycle oldest. */
	private static int				maxBurning = 75;
	/**
	 * update() counts flickerTimer down through 25..0 and then wraps back to 25, so one cycle is
	 * 26 updates. applyHeat() rebuilds the light only on the update where the timer is 0, or when
	 * a square has no cached contributions.
	 */
	private static int				flickerResetTime = 25;
	private static int				flickerTimer = flickerResetTime;
	/** Collection of active fires */
	private static Stack 			burningObjects = new Stack();
	public static int				heatSpreadRange = 4;
	public static int				heatSpreadSteps = 6;
	public static ImageSet			whiteColor = new ImageSet(1.0f, 1.0f, 1.0f, 1.0f);
	public static ImageSet			greyColor = new ImageSet(0.5f, 0.5f, 0.5f, 1.0f);
	
	/** Collection of Lights */
	public static Stack			 	lights = new Stack();

	/**
	 * Adds a fire, keeping at most maxBurning in the list. When the list is full, the fire with
	 * the greatest age is put out first.
	 */
	public static void			ignite(Fire f) {
		if (burningCount < maxBurning) {
			burningObjects.add(f);
			burningCount++;
		} else {
			// maximum fires reached: put out the oldest fire. maxAge starts at -1 so that an
			// age-0 fire can still be chosen.
			Fire oldest = null;
			int maxAge = -1;
			for (int i = 0; i < burningObjects.size(); i++) {
				if (((Fire)burningObjects.get(i)).age > maxAge) {
					maxAge = ((Fire)burningObjects.get(i)).age;
					oldest = ((Fire)burningObjects.get(i));
				}
			}
			// The evicted fire's square is flagged burnt out and its effects are cleared.
			// extinguish() then removes it and decrements burningCount, so the count is back at
			// maxBurning after the add.
			oldest.square.properties.remove(SquareFlag.burning);
			oldest.square.properties.add(SquareFlag.burntOut, "Burnt Out");					
			oldest.clearEffects();
			extinguish(oldest);
			
			burningObjects.add(f);
			burningCount++;
		}
	}
	
	/**
	 * @param e Entity to be treated as a light source.
	 * Adds given entity to internal list of light sources.
	 */
	public static void 			addLight(GameCharacter e) {
		// Registering the same object twice is ignored. The check compares references, not
		// equals().
		for (int i = 0; i < lights.size(); i++) {
			if (lights.get(i) == e) return;
		}
		lights.add(e);
	}
	
	/**
	 * Adds light from a source at centre to square. The distance is summed across x, y and z, and
	 * anything farther than 8 gets nothing. Example: distance 3 gives 5 * 0.024875 = 0.124375 red,
	 * 0.074625 green and 0.04975 blue. Each contribution is also recorded in lightsRed, lightsGreen
	 * and lightsBlue so applyHeat() can replay it. Every channel is capped at 1.
	 */
	private static void 			spreadFire(GridSquare centre, GridSquare square) {
		if (square == null || centre == null) return;
		int distance = 0;
		distance = (int)Math.abs(square.getX() - centre.getX());
		distance += (int)Math.abs(square.getY() - centre.getY());
		distance += (int)Math.abs(square.getZ() - centre.getZ());
		if (distance > 8) return;
		float strength = (8 - distance) * 0.024875f;
		float rr =  (strength);
		float rg = rr * 0.6f;
		float rb = rr * 0.4f;
		square.lightsRed.add(rr);
		square.lightsGreen.add(rg);
		square.lightsBlue.add(rb);
		square.lighting.red += rr;
		square.lighting.green += rg;
		square.lighting.blue += rb;
		if (square.lighting.red > 1.0f) square.lighting.red = 1.0f;
		if (square.lighting.green > 1.0f) square.lighting.green = 1.0f;
		if (square.lighting.blue > 1.0f) square.lighting.blue = 1.0f;
	} 
	

	public static void 			applyHeat(GridSquare square) {
		// Cached path: replay the recorded contributions plus the current flicker, then cap each
		// channel at 1.
		if (flickerTimer > 0 && square.lightsRed.size() > 0) {
			for (int i = 0; i < square.lightsRed.size(); i++) {
				square.lighting.red += (((Float)square.lightsRed.get(i)).floatValue() + flickerRed);
				square.lighting.green += (((Float)square.lightsGreen.get(i)).floatValue() + flickerGreen);
				square.lighting.blue += (((Float)square.lightsBlue.get(i)).floatValue() + flickerBlue);

			}
			if (square.lighting.red > 1.0f) square.lighting.red = 1.0f;
			if (square.lighting.green > 1.0f) square.lighting.green = 1.0f;
			if (square.lighting.blue > 1.0f) square.lighting.blue = 1.0f;
			return;
		}
		// Rebuild path: drop the cached contributions and recompute them from every fire and every
		// light source.
		square.lightsRed.clear();
		square.lightsGreen.clear();
		square.lightsBlue.clear();
		
		for (int i = 0; i < burningObjects.size(); i++) {
			spreadFire(((Fire)burningObjects.get(i)).square, square);
		}

		for (int i = 0; i < lights.size(); i++) {
			// A light whose currentSquare is null contributes nothing, because spreadFire()
			// returns on null.
			spreadFire(((GameCharacter)lights.get(i)).currentSquare, square);
		}

	}
	
	/**
	 * Places a persistent fire with value 50 on each of the eight neighbours of centre and then on
	 * centre itself, all on centre's z level. Neighbours that getSquare() does not return are
	 * skipped.
	 */
	public static void			igniteSurroundings(IsoCell world, GridSquare centre) {
		GridSquare square = null;
		if (centre == null) return;

		// shorten the timer so the fire light is recalculated soon
		flickerTimer = 1;
		
		square = world.getSquare((int)centre.getX(), (int)centre.getY() - 1, (int)centre.getZ());
		if (square != null) {
			Fire fire = new Fire(world, square, true, 50);
			square.objects.add(fire);
		}
			square = world.getSquare((int)centre.getX() + 1, (int)centre.getY() - 1, (int)centre.getZ());
			if (square != null) {
				Fire fire = new Fire(world, square, true, 50);
				square.objects.add(fire);
			}
			square = world.getSquare((int)centre.getX() + 1, (int)centre.getY(), (int)centre.getZ());
			if (square != null) {
				Fire fire = new Fire(world, square, true, 50);
				square.objects.add(fire);
			}
			square = world.getSquare((int)centre.getX() + 1, (int)centre.getY() + 1, (int)centre.getZ());
			if (square != null) {
				Fire fire = new Fire(world, square, true, 50);
				square.objects.add(fire);
			}
			square = world.getSquare((int)centre.getX(), (int)centre.getY() + 1, (int)centre.getZ());
			if (square != null) {
				Fire fire = new Fire(world, square, true, 50);
				square.objects.add(fire);
			}
			square = world.getSquare((int)centre.getX() - 1, (int)centre.getY() + 1, (int)centre.getZ());
			if (square != null) {
				Fire fire = new Fire(world, square, true, 50);
				square.objects.add(fire);
			}
			square = world.getSquare((int)centre.getX() - 1, (int)centre.getY(), (int)centre.getZ());
			if (square != null) {
				Fire fire = new Fire(world, square, true, 50);
				square.objects.add(fire);
			}
			square = world.getSquare((int)centre.getX() - 1, (int)centre.getY() - 1, (int)centre.getZ());
			if (square != null) {
				Fire fire = new Fire(world, square, true, 50);
				square.objects.add(fire);
			}
			square = world.getSquare((int)centre.getX(), (int)centre.getY(), (int)centre.getZ());
			if (square != null) {
				Fire fire = new Fire(world, square, true, 50);
				square.objects.add(fire);
			}
		}
	
	/** Places a new fire on the given square. */
	public static void			igniteTile(IsoCell world, GridSquare square, boolean persistence, int ttl) {
		Fire fire = new Fire(world, square, persistence, ttl);
		square.objects.add(fire);
	}
	
	/** @param fire Fire to extinguish.
	 * 	Removes fire from the list of burning fires.
	 */
	public static void 			extinguish(Fire fire) {
		burningObjects.remove(fire);
		burningCount--;
	}
	

	/** @param e Entity to stop being treated as a light source. */
	public static void 			removeLight(GameCharacter e) {
		lights.remove(e);
	}
	
	public static void			update() {
		// advance the flicker phases
		flickerRed = (double)Math.sin((phaseRed += (double)phaseRate * phaseScale));
		flickerGreen = (double)Math.sin((phaseGreen += (double)phaseRate * phaseScale));
		flickerBlue = (double)Math.sin((phaseBlue += (double)phaseRate * phaseScale));
		// keep within range 0 : 1
		flickerRed = (flickerRed + 1.0) / 2.0;
		flickerGreen = (flickerGreen + 1.0) / 2.0;
		flickerBlue = (flickerBlue + 1.0) / 2.0;
		// scale down
		flickerRed *= flickerStrength;
		flickerGreen *= flickerStrength;
		flickerBlue *= flickerStrength;
		// update all fires.
		for (int i=0; i<burningObjects.size(); i++) {
			((Fire)burningObjects.get(i)).onUpdate();
		}
		// When the timer drops below 0 it wraps to flickerResetTime. It therefore reads 0 for
		// exactly one update per cycle.
		if (--flickerTimer < 0) {
			flickerTimer = flickerResetTime;
		}
	}
}
