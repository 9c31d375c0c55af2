/*
 * Tracks one character's body condition: an InjuryState per body part, overall health derived from
 * those parts, infection and food sickness, wetness and colds, pain, and the local player's fear,
 * stress and carry weight. The constructor builds the part list in BodyPart index order, and every
 * loop walks indices up to BodyPart.indexOf(BodyPart.MAX), so list order and that index must
 * agree. updateIllness is the per-update driver; it reads part health, heals and damages parts,
 * recomputes health and moves the owner's animator to a dead or reanimate state. drain, feed,
 * infectBodyPart and spreadDamage apply attacks to the parts, while eat and applyDrinkEffect
 * adjust sickness, the fed timer and stress. Many branches read PlayerCharacter.localPlayer's
 * moodles and stats rather than the owner's.
 */
package zombie.ai.injury;

import java.util.ArrayList;

import zombie.SoundManager;
import zombie.ThreatTracker;
import zombie.behavior.DeadState;
import zombie.behavior.ReanimateState;
import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.character.Zombie;
import zombie.stats.MoodleType;
import zombie.character.trait.TraitType;
import zombie.render.RandomUtil;
import zombie.inventory2.Drainable;
import zombie.inventory2.Food;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.effects.RainManager;
import zombie.ui.UiAnchor;

public final class Illness
{

	/**
	 * One InjuryState per body part, looked up by BodyPart.indexOf, so a part's position in this
	 * list is its index everywhere in the class.
	 */
	private ArrayList bodyParts;
	/**
	 * Per-update step shared by infectionProgress, which scales it by traits, and
	 * sicknessProgress, which adds it unscaled.
	 */
	private float infectionRate;
	/**
	 * Ranges 0 to 100. At exactly 100, updateIllness returns before any healing or damage.
	 */
	private float infectionProgress;
	private boolean infected;
	private float sicknessProgress;
	private boolean sick;
	/**
	 * Recomputed each update as 100 minus the weighted shortfall of all parts, so it stays within
	 * 0 to 100.
	 */
	private float health;
	private float mildHealingRate;
	private float moderateHealingRate;
	private float severeHealingRate;
	private float sleepHealingRate;
	private float fedHealingRate;
	private float starvationRate;
	private float infectionDamageRate;
	/**
	 * Added to foodEatenTimer once per meal, or twice for cooked food. Four times this value is
	 * the timer's cap.
	 */
	public int foodEatenPeriod;
	/**
	 * Counts down one per update. While it is above zero, fedHealingRate joins the healing budget.
	 */
	public int foodEatenTimer;
	/**
	 * Within this class, pain is only lowered by reducePain and cleared by reset.
	 */
	private float pain;
	private float baseRate;
	private float painDecay;
	private float minorDamage;
	private float scratchDamage;
	private float biteDamage;
	private float passiveDamage;
	/**
	 * Holds the local player's damageTaken from the previous update, so fear grows only by the
	 * difference.
	 */
	private int lastDamageTaken;
	private float fearGain;
	private float fearDecay;
	private float calmGain;
	private float calmDecay;
	private boolean treated;
	private boolean recovered;
	private float wetGain;
	private float wetDecay;
	private float wetness;
	private float coldRate;
	private float coldDryRate;
	/**
	 * Builds toward 100 while the player is wet enough; reaching 100 starts a cold.
	 */
	private float coldProgress;
	private boolean hasCold;
	/**
	 * Ranges 0 to 100 while a cold lasts. Falling below 0 ends the cold.
	 */
	private float coldSeverity;
	private float coldRecovery;
	/**
	 * Counts down between cold symptoms. It is set from the min/max pairs below by HasACold level.
	 */
	private int coldTimer;
	private int coldMinTimeLow;
	private int coldMaxTimeLow;
	private int coldMinTimeMid;
	private int coldMaxTimeMid;
	private int coldMinTimeHigh;
	private int coldMaxTimeHigh;
	/**
	 * 0 means no symptom is active. A symptom picks 1 or 2, adds 2 when a tissue is used, and
	 * returns to 0 when coldTicksLeft runs out.
	 */
	private int coldType;
	private int coldTicksLeft;
	private int coldDuration;
	private float lastPain;
	/**
	 * Incremented once per update after health has hit 0.
	 */
	private int deathTime;
	private GameCharacter owner;

	/**
	 * Parts must be added before reset(), because reset indexes bodyParts. The owner is only
	 * stored afterwards, which is possible because reset never reads it.
	 */
	public Illness(GameCharacter character)
	{
		bodyParts = new ArrayList(18);
		infectionRate = 0.001F;
		infectionProgress = 0.0F;
		sicknessProgress = 0.0F;
		health = 100F;
		mildHealingRate = 0.005F;
		moderateHealingRate = 0.0025F;
		severeHealingRate = 0.001F;
		sleepHealingRate = 0.02F;
		fedHealingRate = 0.035F;
		starvationRate = 0.0165F;
		infectionDamageRate = 0.0075F;
		foodEatenPeriod = 1600;
		foodEatenTimer = 0;
		pain = 0.0F;
		baseRate = 0.007F;
		painDecay = 0.5F;
		minorDamage = 14F;
		scratchDamage = 18F;
		biteDamage = 25F;
		passiveDamage = 0.001F;
		lastDamageTaken = 0;
		fearGain = 7F;
		fearDecay = 0.02F;
		calmGain = 20.5F;
		calmDecay = 0.0042F;
		treated = false;
		recovered = false;
		wetGain = 0.1F;
		wetDecay = 0.01F;
		wetness = 0.0F;
		coldRate = 0.005F;
		coldDryRate = 0.175F;
		coldProgress = 0.0F;
		hasCold = false;
		coldSeverity = 0.0F;
		coldRecovery = 0.0112F;
		coldTimer = 0;
		coldMinTimeLow = 600;
		coldMaxTimeLow = 800;
		coldMinTimeMid = 300;
		coldMaxTimeMid = 600;
		coldMinTimeHigh = 200;
		coldMaxTimeHigh = 300;
		coldType = 0;
		coldTicksLeft = 0;
		coldDuration = 25;
		lastPain = 0.0F;
		bodyParts.add(new InjuryState(BodyPart.Hand_L, character));
		bodyParts.add(new InjuryState(BodyPart.Hand_R, character));
		bodyParts.add(new InjuryState(BodyPart.ForeArm_L, character));
		bodyParts.add(new InjuryState(BodyPart.ForeArm_R, character));
		bodyParts.add(new InjuryState(BodyPart.UpperArm_L, character));
		bodyParts.add(new InjuryState(BodyPart.UpperArm_R, character));
		bodyParts.add(new InjuryState(BodyPart.Torso_Upper, character));
		bodyParts.add(new InjuryState(BodyPart.Torso_Lower, character));
		bodyParts.add(new InjuryState(BodyPart.Head, character));
		bodyParts.add(new InjuryState(BodyPart.Neck, character));
		bodyParts.add(new InjuryState(BodyPart.Groin, character));
		bodyParts.add(new InjuryState(BodyPart.UpperLeg_L, character));
		bodyParts.add(new InjuryState(BodyPart.UpperLeg_R, character));
		bodyParts.add(new InjuryState(BodyPart.LowerLeg_L, character));
		bodyParts.add(new InjuryState(BodyPart.LowerLeg_R, character));
		bodyParts.add(new InjuryState(BodyPart.Foot_L, character));
		bodyParts.add(new InjuryState(BodyPart.Foot_R, character));
		reset();
		owner = character;
	}

	public final boolean isSick()
	{
		return sick;
	}

	public final void setTreated(boolean flag)
	{
		treated = flag;
	}

	public final boolean isTreated()
	{
		return treated;
	}

	public final boolean isRecovered()
	{
		return recovered;
	}

	/**
	 * Raises the local player's stress by calmGain scaled by drinking traits, capped at 100. For
	 * example, 20.5 × 0.3 = 6.15 for a heavy drinker and 20.5 × 4 = 82 for a light one. With both
	 * traits the light-drinker factor wins, because it is assigned last.
	 */
	public final void applyDrinkEffect()
	{
		float factor = 1.0F;
		if (PlayerCharacter.localPlayer.hasTrait(TraitType.HeavyDrinker))
		{
			factor = 0.3F;
		}
		if (PlayerCharacter.localPlayer.hasTrait(TraitType.LightDrinker))
		{
			factor = 4F;
		}
		PlayerCharacter.localPlayer.bodyStats.stress += calmGain * factor;
		if (PlayerCharacter.localPlayer.bodyStats.stress > 100F)
		{
			PlayerCharacter.localPlayer.bodyStats.stress = 100F;
		}
	}

	/**
	 * Proceeds only when the local player's endurance is below 0.2, which is first forced to 0. At
	 * 0.2 or more the meal changes nothing. The random sickness rolls are skipped for an infected
	 * owner.
	 */
	public final void eat(Food food)
	{
		if (PlayerCharacter.localPlayer.bodyStats.endurance < 0.2F)
		{
			PlayerCharacter.localPlayer.bodyStats.endurance = 0.0F;
		}
		if (PlayerCharacter.localPlayer.bodyStats.endurance > 0.0F)
		{
			return;
		}
		// One food-eaten period is added, two for cooked food. The total is capped at four periods (6400
		// with the default 1600).
		foodEatenTimer += foodEatenPeriod;
		if (food.cooked)
		{
			foodEatenTimer += foodEatenPeriod;
		}
		// Example: a timer at 5000 plus a cooked meal gives 5000 + 3200 = 8200, which is clamped
		// to 6400.
		if (foodEatenTimer > foodEatenPeriod << 2)
		{
			foodEatenTimer = foodEatenPeriod << 2;
		}
		// A dangerous raw food wipes the fed timer. Its chance is 75, or 37 when resilient, and
		// proneness doubles it. For example, 150 makes sickness certain and 74 applies with both
		// traits.
		if (!food.cooked && food.dangerousUncooked)
		{
			foodEatenTimer = 0;
			int chance = 75;
			if (owner.hasTrait(TraitType.Resilient))
			{
				chance = 37;
			}
			if (owner.hasTrait(TraitType.ProneToIllness))
			{
				chance <<= 1;
			}
			if (RandomUtil.nextIntBelow(100) < chance && !infected)
			{
				sick = true;
			}
		} else
		if (food.age >= food.rottenAge)
		{
			// Chance grows with how far past rotten the food is. With rottenAge 5, expiryAge 10
			// and age 7, the chance is 2/5 × 100 = 40, or 20 when resilient. An overage of 0 is
			// treated as 1, so food right at rottenAge still carries a chance (1/5 gives 20). Past
			// expiry the chance exceeds 100.
			float overage = food.age - food.rottenAge;
			if (overage == 0.0F)
			{
				overage = 1.0F;
			}
			int chance;
			if (food.expiryAge > food.rottenAge)
			{
				chance = (int) (overage / (food.expiryAge - food.rottenAge) * 100F);
			} else
			{
				chance = 100;
			}
			if (owner.hasTrait(TraitType.Resilient))
			{
				chance /= 2;
			}
			if (owner.hasTrait(TraitType.ProneToIllness))
			{
				chance <<= 1;
			}
			if (RandomUtil.nextIntBelow(100) < chance && !infected)
			{
				sick = true;
			}
		}
	}

	/**
	 * Lowers pain by painDecay (0.5) per call, with a floor of 0.
	 */
	public final void reducePain()
	{
		pain -= painDecay;
		if (pain < 0.0F)
		{
			pain = 0.0F;
		}
	}

	public final int getColdType()
	{
		return coldType;
	}

	/**
	 * Returns 0 whenever no cold is active, whatever value coldSeverity holds.
	 */
	public final float getColdSeverity()
	{
		if (hasCold)
		{
			return coldSeverity;
		} else
		{
			return 0.0F;
		}
	}

	public final float getWetness()
	{
		return wetness;
	}

	/**
	 * Takes a fixed 0.2 off the named part through reduceHealth. The UI anchor is shown only while
	 * overall health is above 0.
	 */
	public final void applyBodyPartHit(BodyPart part, float amount)
	{
		((InjuryState) bodyParts.get(BodyPart.indexOf(part))).reduceHealth(0.2F);
		if (health > 0.0F)
		{
			UiAnchor.instance.show();
		}
	}

	/**
	 * Uses InjuryState.applyDamage, unlike the hit paths, which use reduceHealth. Callers in this
	 * class are feed and updateIllness, for moodle and infection damage.
	 */
	public final void spreadDamage(float amount)
	{
		// The amount is split evenly, so each part gets amount divided by the part count.
		amount /= BodyPart.indexOf(BodyPart.MAX);
		for (int i = 0; i < BodyPart.indexOf(BodyPart.MAX); i++)
		{
			((InjuryState) bodyParts.get(i)).applyDamage(amount);
		}
	}

	/**
	 * Models an attack on the owner. The chance grows with the crowd around it, then a random part
	 * loses health and may be scratched or bitten. Infection rises by a weighted amount, and blood
	 * splats are placed for scratches and bites.
	 */
	public final void infectBodyPart()
	{
		int damageType = 0;
		GridSquare square = owner.currentSquare;
		int bound = 0;
		if (square == null)
		{
			bound = 0;
		} else
		{
			// count the moving objects on the current square and the eight around it
			int movers = 0;
			IsoCell cell = owner.world;
			GridSquare north = cell.getSquare((int) square.getX(), (int) square.getY() - 1, (int) square.getZ());
			if (north != null)
			{
				movers += north.movingObjects.size();
			}
			GridSquare northEast = cell.getSquare((int) square.getX() + 1, (int) square.getY() - 1, (int) square.getZ());
			if (northEast != null)
			{
				movers += northEast.movingObjects.size();
			}
			GridSquare east = cell.getSquare((int) square.getX() + 1, (int) square.getY(), (int) square.getZ());
			if (east != null)
			{
				movers += east.movingObjects.size();
			}
			GridSquare southEast = cell.getSquare((int) square.getX() + 1, (int) square.getY() + 1, (int) square.getZ());
			if (southEast != null)
			{
				movers += southEast.movingObjects.size();
			}
			GridSquare south = cell.getSquare((int) square.getX(), (int) square.getY() + 1, (int) square.getZ());
			if (south != null)
			{
				movers += south.movingObjects.size();
			}
			GridSquare southWest = cell.getSquare((int) square.getX() - 1, (int) square.getY() + 1, (int) square.getZ());
			if (southWest != null)
			{
				movers += southWest.movingObjects.size();
			}
			GridSquare west = cell.getSquare((int) square.getX() - 1, (int) square.getY(), (int) square.getZ());
			if (west != null)
			{
				movers += west.movingObjects.size();
			}
			GridSquare northWest = cell.getSquare((int) square.getX() - 1, (int) square.getY() - 1, (int) square.getZ());
			if (northWest != null)
			{
				movers += northWest.movingObjects.size();
			}
			GridSquare centre = cell.getSquare((int) square.getX(), (int) square.getY(), (int) square.getZ());
			if (centre != null)
			{
				movers += centre.movingObjects.size();
			}
			// One is subtracted from the count, so a single mover in the area leaves bound at 0.
			if (movers > 0)
			{
				movers--;
			}
			bound = movers;
		}
		// Each counted mover beyond the first adds 250: two give 250, three give 500. An owner
		// with health at 0 or below multiplies this by ten, so three give 5000.
		bound *= 250;
		if (owner.stats.health <= 0.0F)
		{
			bound *= 10;
		}
		// With bound 0 the roll is against nextIntBelow(1), so the attack goes on only when a roll
		// reaches 250. A larger bound makes that more likely.
		if (RandomUtil.nextIntBelow(bound + 1) < 250)
		{
			return;
		}
		int part = RandomUtil.nextIntBelow(BodyPart.indexOf(BodyPart.MAX));
		// A head or neck pick is kept only when the follow-up roll is 70 or less. Otherwise the
		// part is re-rolled until it is neither.
		if ((part == BodyPart.indexOf(BodyPart.Head) || part == BodyPart.indexOf(BodyPart.Neck)) && RandomUtil.nextIntBelow(100) > 70)
		{
			// re-roll until the part is neither head nor neck
			for (boolean flag = false; !flag;)
			{
				flag = true;
				part = RandomUtil.nextIntBelow(BodyPart.indexOf(BodyPart.MAX));
				if (part == BodyPart.indexOf(BodyPart.Head) || part == BodyPart.indexOf(BodyPart.Neck))
				{
					flag = false;
				}
			}

		}
		// Damage is a fraction in thousandths times a base of 10 plus a roll. For example, 0.5 ×
		// 14 gives 7.
		float fraction = RandomUtil.nextIntBelow(1000) / 1000F;
		float damage = fraction * (RandomUtil.nextIntBelow(10) + 10);
		((InjuryState) bodyParts.get(part)).reduceHealth(damage);
		if (health > 0.0F)
		{
			if (owner == PlayerCharacter.localPlayer)
			{
				UiAnchor.instance.show();
			}
		}
		// Past the first 75 roll, a second roll over 75 makes a bite that marks the part bitten.
		// Otherwise it is a bleeding scratch. With neither, damageType stays 0 (minor).
		if (RandomUtil.nextIntBelow(100) > 75)
		{
			int scratch = 1;
			if (RandomUtil.nextIntBelow(100) > 75)
			{
				scratch = 0;
			}
			if (scratch != 0)
			{
				((InjuryState) bodyParts.get(part)).setBleeding(true);
				if (health > 0.0F)
				{
					SoundManager.playSound("zombiescratch", owner.currentSquare, 0.0F, 15F, 0.5F, true);
				}
				damageType = 1;
			} else
			{
				if (health > 0.0F)
				{
					SoundManager.playSound("zombiebite", owner.currentSquare, 0.0F, 15F, 1.7F, true);
				}
				((InjuryState) bodyParts.get(part)).setBitten(true);
				damageType = 2;
			}
		}
		// Infection added is the type's damage times the part's weight. For example, a bite on a
		// part of weight 0.2 adds 25 × 0.2 = 5 to bodyStats.infection, which is capped at 100.
		switch (damageType)
		{
		case 0:
			owner.bodyStats.infection += minorDamage * BodyPart.weightOf(part);
			break;

		case 1:
			owner.bodyStats.infection += scratchDamage * BodyPart.weightOf(part);
			break;

		case 2:
			owner.bodyStats.infection += biteDamage * BodyPart.weightOf(part);
			break;
		}
		if (owner.bodyStats.infection > 100F)
		{
			owner.bodyStats.infection = 100F;
		}
		// Only scratches and bites spill blood. Each splash picks the owner's square or, through a
		// chain of nextIntBelow(3) == 0 rolls, a neighbour, then adds fixed-tile splats there and
		// on some adjacent squares.
		if (damageType > 0)
		{
			int splashes = RandomUtil.nextIntBelow(2) + 1;
			for (int splash = 0; splash < splashes; splash++)
			{
				owner.spawnCollisionEffects();
				GridSquare target = owner.currentSquare;
				if (RandomUtil.nextIntBelow(3) == 0)
				{
					target = target.west;
				} else
				if (RandomUtil.nextIntBelow(3) == 0)
				{
					target = target.north;
				} else
				if (RandomUtil.nextIntBelow(3) == 0)
				{
					target = target.east;
				} else
				if (RandomUtil.nextIntBelow(3) == 0)
				{
					target = target.south;
				}
				if (target != null)
				{
					if (RandomUtil.nextIntBelow(3) == 0)
					{
						owner.addBloodSplat(target, 849, true, 0.0F);
						if (target != null)
						{
							owner.addBloodSplat(target.west, 850, true, 0.0F);
						}
					} else
					if (RandomUtil.nextIntBelow(3) == 0)
					{
						owner.addBloodSplat(target, 841, true, 0.0F);
						if (target != null)
						{
							owner.addBloodSplat(target.south, 842, true, 0.0F);
						}
					} else
					if (RandomUtil.nextIntBelow(3) == 0)
					{
						owner.addBloodSplat(target, 857, true, 0.0F);
						if (target != null)
						{
							owner.addBloodSplat(target.west, 858, true, 0.0F);
							owner.addBloodSplat(target.south, 859, true, 0.0F);
							if (target.south != null)
							{
								owner.addBloodSplat(target.south.west, 860, true, 0.0F);
							}
						}
					} else
					{
						int tile = 833 + RandomUtil.nextIntBelow(3);
						owner.addBloodSplat(target, tile, true, 0.0F);
					}
				}
			}

		}
	}

	/**
	 * Like the other part queries below, this maps the BodyPart to its list index and asks that
	 * InjuryState.
	 */
	public final boolean isBodyPartInfected(BodyPart part)
	{
		return ((InjuryState) bodyParts.get(BodyPart.indexOf(part))).isInfected();
	}

	public final float getBodyPartHealth(BodyPart part)
	{
		return ((InjuryState) bodyParts.get(BodyPart.indexOf(part))).getHealth();
	}

	public final float getHealth()
	{
		return health;
	}

	/**
	 * What a zombie can still eat of this body: the health its parts give now, as updateIllness
	 * sums it, so a bite shows at once.
	 */
	public final float getNutrition()
	{
		float shortfall = 0.0F;
		for (int i = 0; i < BodyPart.indexOf(BodyPart.MAX); i++)
		{
			shortfall += (100F - ((InjuryState) bodyParts.get(i)).getHealth()) * BodyPart.weightOf(i);
		}
		if (shortfall > 100F)
		{
			shortfall = 100F;
		}
		return 100F - shortfall;
	}

	/**
	 * A zombie's bite: it may wound a body part.
	 */
	public final void drain()
	{
		infectBodyPart();
	}

	/**
	 * The zombie feeds on the body: a bite's damage, spread over every part.
	 */
	public final void feed()
	{
		spreadDamage(biteDamage);
	}

	/**
	 * Updates spent with no health left.
	 */
	public final float getDeathTime()
	{
		return deathTime;
	}

	/**
	 * Returns whichever of the sickness and infection progress values is higher.
	 */
	public final float getInfectionLevel()
	{
		if (sicknessProgress > infectionProgress)
		{
			return sicknessProgress;
		} else
		{
			return infectionProgress;
		}
	}

	/**
	 * Counts the parts whose InjuryState.isStunned() is true. isBodyPartDamaged asks the same
	 * question for one part.
	 */
	public final int countDamagedParts()
	{
		int count = 0;
		for (int i = 0; i < BodyPart.indexOf(BodyPart.MAX); i++)
		{
			if (((InjuryState) bodyParts.get(i)).isStunned())
			{
				count++;
			}
		}

		return count;
	}

	public final boolean isBodyPartBandaged(BodyPart part)
	{
		return ((InjuryState) bodyParts.get(BodyPart.indexOf(part))).isBandaged();
	}

	public final boolean isBodyPartBitten(BodyPart part)
	{
		return ((InjuryState) bodyParts.get(BodyPart.indexOf(part))).isBitten();
	}

	public final boolean isBodyPartDamaged(BodyPart part)
	{
		return ((InjuryState) bodyParts.get(BodyPart.indexOf(part))).isStunned();
	}

	/**
	 * Takes a raw list index. updateIllness uses it to start sickness and to pass sickness
	 * progress into infection.
	 */
	private boolean isBodyPartAtRisk(int i)
	{
		return ((InjuryState) bodyParts.get(i)).isHypochondriac();
	}

	public final boolean isBodyPartBleeding(BodyPart part)
	{
		return ((InjuryState) bodyParts.get(BodyPart.indexOf(part))).isBleeding();
	}

	public final boolean isBodyPartLocked(BodyPart part)
	{
		InjuryState state = (InjuryState) bodyParts.get(BodyPart.indexOf(part));
		return false;
	}

	/**
	 * treated, recovered, foodEatenTimer, lastDamageTaken and coldTimer are left as they are.
	 */
	private void reset()
	{
		// Clears every part's injuries and the illness, wetness and cold state. Because reset is
		// private, the constructor is its only caller.
		for (int i = 0; i < BodyPart.indexOf(BodyPart.MAX); i++)
		{
			((InjuryState) bodyParts.get(i)).resetInjuries();
		}

		infected = false;
		sick = false;
		health = 100F;
		infectionProgress = 0.0F;
		sicknessProgress = 0.0F;
		pain = 0.0F;
		wetness = 0.0F;
		coldProgress = 0.0F;
		hasCold = false;
		coldSeverity = 0.0F;
		coldType = 0;
		coldTicksLeft = 0;
		lastPain = 0.0F;
	}

	/**
	 * Sets the part's bandaged flag; passing false removes the bandage.
	 */
	public final void treatBodyPart(BodyPart part, boolean bandaged)
	{
		((InjuryState) bodyParts.get(BodyPart.indexOf(part))).setBandaged(bandaged);
	}

	public final float getPain()
	{
		return pain;
	}

	/**
	 * Runs once per update in this order: weather, cold, carry weight and fear first, then
	 * infection, healing, damage, the health recomputation and any death or reanimation. Zombie
	 * owners return at once. owner.currentSquare must be non-null, because its room is read.
	 */
	public final void updateIllness()
	{
		if (owner instanceof Zombie)
		{
			return;
		}
		// outdoors in the rain the character gets wet, otherwise dries off
		if (owner.currentSquare.room == null && RainManager.raining)
		{
			float volume = RainManager.volume;
			// Rain volume below 0.2 adds nothing. At volume 0.5, wetness gains 0.05 per update,
			// taking 2000 updates to go from 0 to 100. Drying at 0.01 takes 10000 updates from 100
			// to 0.
			if (volume < 0.2D)
			{
				volume = 0.0F;
			}
			wetness += wetGain * volume;
			if (wetness > 100F)
			{
				wetness = 100F;
			}
		} else
		{
			wetness -= wetDecay;
			if (wetness < 0.0F)
			{
				wetness = 0.0F;
			}
		}
		// The cold builds only at Wet level 2 or more, for non-outdoorsmen without a cold. The
		// factors are 1, 1.5 and 2 by level, times 1.7 for prone and 0.45 for resilient. At level
		// 4 with no traits that is 0.01 per update, so 10000 updates until a cold starts at
		// severity 20. The Wet moodle is the local player's, so only the player catches a cold.
		if (owner == PlayerCharacter.localPlayer && !owner.hasTrait(TraitType.Outdoorsman) && !hasCold && PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Wet) > 1)
		{
			float factor = 1.0F;
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Wet) == 2)
			{
				factor = 1.0F;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Wet) == 3)
			{
				factor = 1.5F;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Wet) == 4)
			{
				factor = 2.0F;
			}
			if (owner.hasTrait(TraitType.ProneToIllness))
			{
				factor *= 1.7F;
			}
			if (owner.hasTrait(TraitType.Resilient))
			{
				factor *= 0.45F;
			}
			coldProgress += coldRate * factor;
			if (coldProgress >= 100F)
			{
				coldProgress = 0.0F;
				hasCold = true;
				coldSeverity = 20F;
				coldTimer = 0;
			}
		}
		// Below Wet level 2, coldProgress drains by 0.175 per update. This happens for any
		// non-zombie owner, because the local player's moodle is read.
		if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Wet) < 2)
		{
			coldProgress -= coldDryRate;
			if (coldProgress <= 0.0F)
			{
				coldProgress = 0.0F;
			}
		}
		// Recovery needs the owner indoors, the local player not wet, thirst at most 0.5 and
		// endurance at most 0.25. Otherwise severity rises at the same base rate. At factor 1,
		// going from 20 to below 0 takes about 1786 updates. In both branches the resilient factor
		// replaces the prone one when both traits apply.
		if (hasCold)
		{
			boolean canRecover = true;
			if (owner.currentSquare.room == null || PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Wet) > 0 || PlayerCharacter.localPlayer.bodyStats.thirst > 0.5F || PlayerCharacter.localPlayer.bodyStats.endurance > 0.25F)
			{
				canRecover = false;
			}
			if (canRecover)
			{
				float factor = 1.0F;
				if (owner.hasTrait(TraitType.ProneToIllness))
				{
					factor = 0.5F;
				}
				if (owner.hasTrait(TraitType.Resilient))
				{
					factor = 1.5F;
				}
				coldSeverity -= coldRecovery * factor;
				if (coldSeverity < 0.0F)
				{
					coldSeverity = 0.0F;
					hasCold = false;
					coldProgress = 0.0F;
				}
			} else
			{
				float factor = 1.0F;
				if (owner.hasTrait(TraitType.ProneToIllness))
				{
					factor = 1.2F;
				}
				if (owner.hasTrait(TraitType.Resilient))
				{
					factor = 0.8F;
				}
				coldSeverity += coldRecovery * factor;
				if (coldSeverity > 100F)
				{
					coldSeverity = 100F;
				}
			}
			// After a symptom, coldType stays set for coldDuration (25) updates, then clears.
			if (coldTicksLeft > 0)
			{
				coldTicksLeft--;
				if (coldTicksLeft == 0)
				{
					coldType = 0;
				}
			}
			// Symptoms need HasACold above level 1, a non-negative timer and isReady() false. A
			// new cold starts with coldTimer at 0, so the first eligible update fires one at once.
			// The reset values are at least 200, so coldType is normally back to 0 when the timer
			// next runs out.
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.HasACold) > 1 && coldTimer >= 0 && !PlayerCharacter.localPlayer.isReady())
			{
				coldTimer--;
				if (coldTimer <= 0)
				{
					if (coldType <= 0)
					{
						if (RandomUtil.nextIntBelow(100) > 50)
						{
							coldType = 1;
						} else
						{
							coldType = 2;
						}
						if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.HasACold) == 2)
						{
							coldType = 1;
						}
						coldTicksLeft = coldDuration;
						if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.HasACold) == 2)
						{
							// The level picks the next gap. Level 2 gives 600 plus a roll below
							// 200, level 3 gives 300 plus a roll below 300, and level 4 gives 200
							// plus a roll below 100.
							coldTimer = coldMinTimeLow + RandomUtil.nextIntBelow(coldMaxTimeLow - coldMinTimeLow);
						}
						if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.HasACold) == 3)
						{
							coldTimer = coldMinTimeMid + RandomUtil.nextIntBelow(coldMaxTimeMid - coldMinTimeMid);
						}
						if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.HasACold) == 4)
						{
							coldTimer = coldMinTimeHigh + RandomUtil.nextIntBelow(coldMaxTimeHigh - coldMinTimeHigh);
						}
						// a tissue in hand muffles the sneeze or cough
						boolean usedTissue = false;
						// The primary item is checked first. If it is a tissue but empty, the
						// secondary item is not tried. Each use takes 0.1 off the use delta, and
						// the item is consumed once the delta reaches 0 or less. For example, 0.25
						// lasts three uses.
						if (owner.primaryItem != null && owner.primaryItem.tag.equals("Tissue"))
						{
							if (((Drainable) owner.primaryItem).getUseDelta() > 0.0F)
							{
								((Drainable) owner.primaryItem).setUseDelta(((Drainable) owner.primaryItem).getUseDelta() - 0.1F);
								if (((Drainable) owner.primaryItem).getUseDelta() <= 0.0F)
								{
									owner.primaryItem.consume();
								}
								usedTissue = true;
							}
						} else
						if (owner.secondaryItem != null && owner.secondaryItem.tag.equals("Tissue") && ((Drainable) owner.secondaryItem).getUseDelta() > 0.0F)
						{
							((Drainable) owner.secondaryItem).setUseDelta(((Drainable) owner.secondaryItem).getUseDelta() - 0.1F);
							if (((Drainable) owner.secondaryItem).getUseDelta() <= 0.0F)
							{
								owner.secondaryItem.consume();
							}
							usedTissue = true;
						}
						// A tissue turns the type into 3 or 4 and adds no threat entry. Otherwise
						// an entry is added at the owner's tile, with falloff/ttl of 20/25 for
						// type 1 or 35/40 for type 2.
						if (usedTissue)
						{
							coldType += 2;
						} else
						{
							int falloff = 20;
							int ttl = 20;
							if (coldType == 1)
							{
								falloff = 20;
								ttl = 25;
							}
							if (coldType == 2)
							{
								falloff = 35;
								ttl = 40;
							}
							ThreatTracker.addEntry(owner, (int) owner.posX, (int) owner.posY, (int) owner.posZ, falloff, ttl, true);
						}
					}
				}
			}
		}
		// Each of four moodles adds 1, 2 or 3 to the penalty at levels 2, 3 and 4, and each point
		// costs 25 of the 300 base. Hungry 3 with Injured 2 gives 300 − 75 = 225. The floor of 0
		// is applied before the FoodEaten bonus of 30, so a penalty of 12 still ends at 30. Weak
		// subtracts 100 and is floored again; Strong adds 100.
		if (owner == PlayerCharacter.localPlayer)
		{
			int penalty = 0;
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Hungry) == 2)
			{
				penalty++;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Hungry) == 3)
			{
				penalty += 2;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Hungry) == 4)
			{
				penalty += 3;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Sick) == 2)
			{
				penalty++;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Sick) == 3)
			{
				penalty += 2;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Sick) == 4)
			{
				penalty += 3;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Bleeding) == 2)
			{
				penalty++;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Bleeding) == 3)
			{
				penalty += 2;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Bleeding) == 4)
			{
				penalty += 3;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Injured) == 2)
			{
				penalty++;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Injured) == 3)
			{
				penalty += 2;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Injured) == 4)
			{
				penalty += 3;
			}
			PlayerCharacter.localPlayer.maxCarryWeight = 300 - penalty * 25;
			if (PlayerCharacter.localPlayer.maxCarryWeight.intValue() < 0)
			{
				PlayerCharacter.localPlayer.maxCarryWeight = 0;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.FoodEaten) > 0)
			{
				PlayerCharacter.localPlayer.maxCarryWeight = PlayerCharacter.localPlayer.maxCarryWeight.intValue() + 30;
			}
			if (owner.hasTrait(TraitType.Weak))
			{
				PlayerCharacter.localPlayer.maxCarryWeight = PlayerCharacter.localPlayer.maxCarryWeight.intValue() - 100;
				if (PlayerCharacter.localPlayer.maxCarryWeight.intValue() < 0)
				{
					PlayerCharacter.localPlayer.maxCarryWeight = 0;
				}
			}
			if (owner.hasTrait(TraitType.Strong))
			{
				PlayerCharacter.localPlayer.maxCarryWeight = PlayerCharacter.localPlayer.maxCarryWeight.intValue() + 100;
			}
		}
		// damageTaken is always read from the local player, and lastDamageTaken is stored whoever
		// the owner is.
		int damage = PlayerCharacter.localPlayer.bodyStats.damageTaken;
		// Only the increase in damageTaken since the last update adds fear, because lastDamageTaken is
		// refreshed every update. The painkiller factor is clamped to 0-1, then doubled for
		// cowardly or scaled by 0.3 for brave. It is used only while painkillerTimer is running.
		// For example, 2 damage with painkiller 0.5 gives 7 * 2 * 0.5 = 7. Fear is the local
		// player's, so only the player's own illness changes it.
		if (owner == PlayerCharacter.localPlayer && damage > lastDamageTaken)
		{
			int increase = damage - lastDamageTaken;
			float painkillerFactor = 1.0F - PlayerCharacter.localPlayer.painkillerAmount;
			if (painkillerFactor > 1.0F)
			{
				painkillerFactor = 1.0F;
			}
			if (painkillerFactor < 0.0F)
			{
				painkillerFactor = 0.0F;
			}
			if (PlayerCharacter.localPlayer.hasTrait(TraitType.Cowardly))
			{
				painkillerFactor *= 2.0F;
			}
			if (PlayerCharacter.localPlayer.hasTrait(TraitType.Brave))
			{
				painkillerFactor *= 0.3F;
			}
			if (PlayerCharacter.localPlayer.painkillerTimer > 0)
			{
				PlayerCharacter.localPlayer.bodyStats.fear += fearGain * increase * painkillerFactor;
			} else
			{
				PlayerCharacter.localPlayer.bodyStats.fear += fearGain * increase;
			}
			if (PlayerCharacter.localPlayer.bodyStats.fear > 100F)
			{
				PlayerCharacter.localPlayer.bodyStats.fear = 100F;
			}
		} else if (owner == PlayerCharacter.localPlayer)
		{
			PlayerCharacter.localPlayer.bodyStats.fear -= fearDecay;
			if (PlayerCharacter.localPlayer.bodyStats.fear < 0.0F)
			{
				PlayerCharacter.localPlayer.bodyStats.fear = 0.0F;
			}
		}
		lastDamageTaken = damage;
		// The fear, cold and carry updates above still run after death or full infection.
		// Everything below does not; the time since death is counted instead.
		if (health == 0.0F)
		{
			deathTime++;
			return;
		}
		// infectionProgress is clamped to exactly 100, so once full, every later update stops
		// here.
		if (infectionProgress == 100F)
		{
			return;
		}
		// The first infected part marks the owner infected. If that part is also at risk, its flag
		// is cleared and sickness progress carries over: a sicknessProgress of 30 becomes
		// infectionProgress 30, and sickness ends.
		if (!infected)
		{
			for (int k = 0; k < BodyPart.indexOf(BodyPart.MAX); k++)
			{
				if (((InjuryState) bodyParts.get(k)).isInfected())
				{
					infected = true;
					if (isBodyPartAtRisk(k))
					{
						((InjuryState) bodyParts.get(k)).clearHypochondriac();
						infectionProgress = sicknessProgress;
						sicknessProgress = 0.0F;
						sick = false;
					}
				}
			}

		}
		// Any at-risk part makes an uninfected owner sick.
		if (!infected && !sick)
		{
			for (int l = 0; l < BodyPart.indexOf(BodyPart.MAX); l++)
			{
				if (isBodyPartAtRisk(l))
				{
					sick = true;
				}
			}

		}
		if (infected)
		{
			// The base factor is 1, resilience sets it to 0.3 and proneness triples it, so both
			// traits give 0.9. At factor 1, going from 0 to 100 takes 100000 updates; prone alone
			// takes about 33334.
			float factor = 1.0F;
			if (owner.hasTrait(TraitType.Resilient))
			{
				factor = 0.3F;
			}
			if (owner.hasTrait(TraitType.ProneToIllness))
			{
				factor *= 3F;
			}
			infectionProgress += infectionRate * factor;
			if (infectionProgress > 100F)
			{
				infectionProgress = 100F;
			}
		}
		if (sick)
		{
			sicknessProgress += infectionRate;
			if (sicknessProgress > 100F)
			{
				sicknessProgress = 100F;
			}
		}
		// Stress is lowered on the owner's bodyStats, whereas applyDrinkEffect raises the local
		// player's.
		owner.bodyStats.stress -= calmDecay;
		if (owner.bodyStats.stress < 0.0F)
		{
			owner.bodyStats.stress = 0.0F;
		}
		float healing = 0.0F;
		// Each update builds a healing budget from the food-eaten timer, the hunger/sickness tier and
		// sleep. The plain tier adds the most, 0.005. The budget is shared only among parts below
		// 100. For example, 0.04 over 16 such parts gives 0.0025 each.
		if (foodEatenTimer > 0)
		{
			healing += fedHealingRate;
			foodEatenTimer--;
		}
		// Level 3 is checked last, so it overrides level 2. Any other level, 4 included, leaves
		// severity at 0 and so earns the mild rate.
		int severity = 0;
		if (owner == PlayerCharacter.localPlayer && (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Hungry) == 2 || PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Sick) == 2))
		{
			severity = 1;
		}
		if (owner == PlayerCharacter.localPlayer && (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Hungry) == 3 || PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Sick) == 3))
		{
			severity = 2;
		}
		switch (severity)
		{
		case 0:
			healing += mildHealingRate;
			break;

		case 1:
			healing += moderateHealingRate;
			break;

		case 2:
			healing += severeHealingRate;
			break;
		}
		if (owner.isAsleep)
		{
			healing += sleepHealingRate;
		}
		float healingPerPart = healing;
		int damagedParts = 0;
		for (int i = 0; i < BodyPart.indexOf(BodyPart.MAX); i++)
		{
			if (((InjuryState) bodyParts.get(i)).getHealth() < 100F)
			{
				damagedParts++;
			}
		}

		// When every part is at 100, the budget is dropped rather than stored.
		if (damagedParts > 0)
		{
			healingPerPart /= damagedParts;
			for (int i = 0; i < BodyPart.indexOf(BodyPart.MAX); i++)
			{
				if (((InjuryState) bodyParts.get(i)).getHealth() < 100F)
				{
					((InjuryState) bodyParts.get(i)).addHealth(healingPerPart);
				}
			}

		}
		if (owner == PlayerCharacter.localPlayer)
		{
			// Each local-player moodle at level 4 adds starvationRate (0.0165). With all four,
			// 0.066 is spread over the parts each update.
			float moodleDamage = 0.0F;
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Hungry) == 4)
			{
				moodleDamage += starvationRate;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Sick) == 4)
			{
				moodleDamage += starvationRate;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Bleeding) == 4)
			{
				moodleDamage += starvationRate;
			}
			if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Injured) == 4)
			{
				moodleDamage += starvationRate;
			}
			spreadDamage(moodleDamage);
		}
		// Any infection progress costs infectionDamageRate (0.0075) per update, spread over the
		// parts.
		if (infectionProgress > 0.0F)
		{
			spreadDamage(infectionDamageRate);
		}
		// Every part below full health adds passiveDamage times its weight to bodyStats.infection.
		for (int i = 0; i < BodyPart.indexOf(BodyPart.MAX); i++)
		{
			if (((InjuryState) bodyParts.get(i)).getHealth() < 100F)
			{
				owner.bodyStats.infection += passiveDamage * BodyPart.weightOf(i);
			}
		}

		// Each part decays first, then its missing health is weighted. A part at 60 with weight
		// 0.5 adds 20, giving health 80. A shortfall over 100 leaves health at 0.
		float shortfall = 0.0F;
		for (int i = 0; i < BodyPart.indexOf(BodyPart.MAX); i++)
		{
			((InjuryState) bodyParts.get(i)).decayHealth();
			shortfall += (100F - ((InjuryState) bodyParts.get(i)).getHealth()) * BodyPart.weightOf(i);
		}

		if (shortfall > 100F)
		{
			shortfall = 100F;
		}
		health = 100F - shortfall;
		// The health field stays 0 here, so later updates take the early return above and only
		// count deathTime. A treated owner is marked recovered and each part gets a random health
		// from nextIntBelow(90). Infection at 35 or more selects ReanimateState, otherwise
		// DeadState.
		if (health == 0.0F)
		{
			if (treated)
			{
				recovered = true;
				for (int i = 0; i < BodyPart.indexOf(BodyPart.MAX); i++)
				{
					((InjuryState) bodyParts.get(i)).setHealth(RandomUtil.nextIntBelow(90));
				}

			} else
			{
				recovered = false;
			}
			if (infectionProgress >= 35F)
			{
				owner.animator.setState(ReanimateState.getInstance());
			} else
			{
				owner.animator.setState(DeadState.getInstance());
			}
		}
		// Full infection reanimates a living owner, and the early return stops later updates from
		// repeating this.
		if (infectionProgress >= 100F && health > 0.0F)
		{
			owner.animator.setState(ReanimateState.getInstance());
		}
		// Sickness that reaches 100 while the owner lives is cleared, and its progress is reset to
		// 0.
		if (sicknessProgress >= 100F && health > 0.0F)
		{
			sick = false;
			sicknessProgress = 0.0F;
		}
	}
}
