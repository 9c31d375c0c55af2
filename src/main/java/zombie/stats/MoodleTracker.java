/*
 * Maps the local player's body and status readings to a moodle level from 0 to 4 for the one
 * MoodleType given at construction. A caller keeps one tracker per type and calls update. update
 * reads the shared PlayerCharacter.localPlayer state, runs the branch matching type and checks the
 * reading against four thresholds. The result goes through setLevel, which clamps it, and update
 * returns whether the level changed. The Sick branch also writes sickness back into the player's
 * body stats.
 */
package zombie.stats;

import zombie.character.PlayerCharacter;

public final class MoodleTracker {
	
	/**
	 * Picks which single branch of update runs, so the stored level always describes this one
	 * type.
	 */
	MoodleType type;
	private int level;

	
	public MoodleTracker(MoodleType typ) {
		this.type = typ;
		this.level = 0;
	}

	
	public final int getLevel() {
		return this.level;
	}

	
	/**
	 * Clamps out-of-range values: 7 is stored as 4 and -1 as 0.
	 */
	private void setLevel(int l) {
		if (l < 0) {
		      l = 0;
		}
	    if (l > 4) {
	      l = 4;
	    }
	    this.level = l;
	}

	
	/**
	 * Returns true only when the computed level differs from the stored one. In every branch
	 * except Dead and Zombie, a health of exactly 0 forces level 0. Thresholds are tested in order
	 * without else, so the last one passed wins. Each check is strict, so a reading equal to a
	 * threshold stays at the lower level.
	 */
	public final boolean update() {
		boolean updated = false;
		if (this.type == MoodleType.Endurance) {
			// Endurance counts downward, so lower values raise the level: endurance 0.3 is below
			// 0.75 and 0.55 but not 0.25, giving level 2.
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) has = 0;
			else {
				// 0.75, 0.55, 0.25, 0.1
				if (PlayerCharacter.localPlayer.bodyStats.endurance < 0.75F) has = 1;
				if (PlayerCharacter.localPlayer.bodyStats.endurance < 0.55F) has = 2;
				if (PlayerCharacter.localPlayer.bodyStats.endurance < 0.25F) has = 3;
				if (PlayerCharacter.localPlayer.bodyStats.endurance < 0.1F) { has = 4;
				}
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Tired) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F)
				has = 0;
			else {
				if (PlayerCharacter.localPlayer.bodyStats.fatigue > 0.6F)
					has = 1;
				// Fatigue 0.75 passes the 0.6 and 0.7 checks but not 0.8, so the Tired level is 2.
				if (PlayerCharacter.localPlayer.bodyStats.fatigue > 0.7F)
					has = 2;
				if (PlayerCharacter.localPlayer.bodyStats.fatigue > 0.8F)
					has = 3;
				if (PlayerCharacter.localPlayer.bodyStats.fatigue > 0.9F) {
					has = 4;
				}
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Hungry) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				// 0.25, 0.40, 0.70, 0.87
				if (PlayerCharacter.localPlayer.bodyStats.hunger > 0.25F)
					has = 1;
				if (PlayerCharacter.localPlayer.bodyStats.hunger > 0.4F)
					has = 2;
				if (PlayerCharacter.localPlayer.bodyStats.hunger > 0.7F)
					has = 3;
				if (PlayerCharacter.localPlayer.bodyStats.hunger > 0.87F) {
					has = 4;
				}
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Panic) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				// Fear thresholds run up to 80 rather than staying below 1: fear 50 passes 6 and
				// 30 but not 65, giving level 2.
				if (PlayerCharacter.localPlayer.bodyStats.fear > 6.0F)
					has = 1;
				if (PlayerCharacter.localPlayer.bodyStats.fear > 30.0F)
					has = 2;
				if (PlayerCharacter.localPlayer.bodyStats.fear > 65.0F)
					has = 3;
				if (PlayerCharacter.localPlayer.bodyStats.fear > 80.0F)
					has = 4;
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Sick) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				// Overwrites sickness with the infection level divided by 100, so other readers of
				// bodyStats.sickness see the value from the last Sick update; infection 60 gives
				// 0.6 and level 2.
				PlayerCharacter.localPlayer.bodyStats.sickness = PlayerCharacter.localPlayer.stats.getInfectionLevel() / 100.0F;

				if (PlayerCharacter.localPlayer.bodyStats.sickness > 0.25F)
					has = 1;
				if (PlayerCharacter.localPlayer.bodyStats.sickness > 0.5F)
					has = 2;
				if (PlayerCharacter.localPlayer.bodyStats.sickness > 0.75F)
					has = 3;
				if (PlayerCharacter.localPlayer.bodyStats.sickness > 0.9F) {
					has = 4;
				}
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Bored) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				if (PlayerCharacter.localPlayer.bodyStats.boredom > 0.25F)
					has = 1;
				if (PlayerCharacter.localPlayer.bodyStats.boredom > 0.5F)
					has = 2;
				if (PlayerCharacter.localPlayer.bodyStats.boredom > 0.75F)
					has = 3;
				if (PlayerCharacter.localPlayer.bodyStats.boredom > 0.9F) {
					has = 4;
				}
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Unhappy) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				// unhappiness always reads as zero
				float unhappiness = 0.0F;
				if (unhappiness > 20.0F)
					has = 1;
				if (unhappiness > 45.0F)
					has = 2;
				if (unhappiness > 60.0F)
					has = 3;
				if (unhappiness > 80.0F) {
					has = 4;
				}
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Bleeding) {
			int newLevel = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				newLevel = 0;
			} else {
				// The level is the number of damaged parts, capped at 4 here before setLevel;
				// three damaged parts give level 3.
				newLevel = PlayerCharacter.localPlayer.stats.countDamagedParts();
				if (newLevel > 4) newLevel = 4;
			}

			if (newLevel != this.level) {
				setLevel(newLevel);
				updated = true;
			}
		}
		if (this.type == MoodleType.Wet) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				// Wetness 65 passes 10, 30 and 60 but not 75, giving level 3.
				if (PlayerCharacter.localPlayer.stats.getWetness() > 10.0F)
					has = 1;
				if (PlayerCharacter.localPlayer.stats.getWetness() > 30.0F)
					has = 2;
				if (PlayerCharacter.localPlayer.stats.getWetness() > 60.0F)
					has = 3;
				if (PlayerCharacter.localPlayer.stats.getWetness() > 75.0F) {
					has = 4;
				}
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.HasACold) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				if (PlayerCharacter.localPlayer.stats.getColdSeverity() > 20.0F)
					has = 1;
				if (PlayerCharacter.localPlayer.stats.getColdSeverity() > 40.0F)
					has = 2;
				if (PlayerCharacter.localPlayer.stats.getColdSeverity() > 60.0F)
					has = 3;
				if (PlayerCharacter.localPlayer.stats.getColdSeverity() > 75.0F) {
					has = 4;
				}
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Injured) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				// Injury is the health missing from 100: health 50 leaves 50 missing, which passes
				// 20 and 40, giving level 2.
				if (100.0F - PlayerCharacter.localPlayer.stats.getHealth() > 20.0F) has = 1;
				if (100.0F - PlayerCharacter.localPlayer.stats.getHealth() > 40.0F) has = 2;
				if (100.0F - PlayerCharacter.localPlayer.stats.getHealth() > 60.0F) has = 3;
				if (100.0F - PlayerCharacter.localPlayer.stats.getHealth() > 75.0F) {
					has = 4;
				}
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Pain) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				if (PlayerCharacter.localPlayer.bodyStats.pain > 10.0F)
					has = 1;
				if (PlayerCharacter.localPlayer.bodyStats.pain > 20.0F)
					has = 2;
				if (PlayerCharacter.localPlayer.bodyStats.pain > 50.0F)
					has = 3;
				if (PlayerCharacter.localPlayer.bodyStats.pain > 75.0F)
					has = 4;
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.HeavyLoad) {
			int has = 0;

			// The ratio is carried weight over max carry weight, with the max truncated to an int
			// first. Weight 12 against a max of 15 gives 0.8, which is not above 0.8, so the level
			// is 1. Level 4 needs a load above the max.
			float c = (float) PlayerCharacter.localPlayer.inventory.getTotalWeight();
			float m = PlayerCharacter.localPlayer.maxCarryWeight.intValue();
			float r = c / m;

			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				if (r > 0.5F)
					has = 1;
				if (r > 0.8F)
					has = 2;
				if (r > 0.95F)
					has = 3;
				if (r > 1.0F)
					has = 4;
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Drunk) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				if (PlayerCharacter.localPlayer.bodyStats.drunkenness > 10.0F)
					has = 1;
				if (PlayerCharacter.localPlayer.bodyStats.drunkenness > 30.0F)
					has = 2;
				if (PlayerCharacter.localPlayer.bodyStats.drunkenness > 50.0F)
					has = 3;
				if (PlayerCharacter.localPlayer.bodyStats.drunkenness > 70.0F)
					has = 4;
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Dead) {
			int has = 0;
			// At zero health, Dead shows 4 unless the player is not sick and has infection of at
			// least 35. That is exactly the case that raises Zombie to 4, so at most one of the
			// two is raised.
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 4;
				if ((!PlayerCharacter.localPlayer.stats.isSick()) && (PlayerCharacter.localPlayer.stats.getInfectionLevel() >= 35.0F))
					has = 0;
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.Zombie) {
			int has = 0;
			// Like Dead, this branch looks for zero health instead of being cleared by it; at any
			// other health it stays 0.
			if ((PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) && (!PlayerCharacter.localPlayer.stats.isSick()) && (PlayerCharacter.localPlayer.stats.getInfectionLevel() >= 35.0F)) {
				has = 4;
			}
			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		if (this.type == MoodleType.FoodEaten) {
			int has = 0;
			if (PlayerCharacter.localPlayer.stats.getHealth() == 0.0F) {
				has = 0;
			} else {
				// Any positive timer gives level 1, even one well under a single period.
				if (PlayerCharacter.localPlayer.stats.foodEatenTimer > 0.0F)
					has = 1;
				// Each step adds one foodEatenPeriod. A timer of 2.5 periods gives level 3.
				if (PlayerCharacter.localPlayer.stats.foodEatenTimer > PlayerCharacter.localPlayer.stats.foodEatenPeriod)
					has = 2;
				if (PlayerCharacter.localPlayer.stats.foodEatenTimer > 2.0F * PlayerCharacter.localPlayer.stats.foodEatenPeriod)
					has = 3;
				if (PlayerCharacter.localPlayer.stats.foodEatenTimer > 3.0F * PlayerCharacter.localPlayer.stats.foodEatenPeriod)
					has = 4;
			}

			if (has != this.level) {
				setLevel(has);
				updated = true;
			}
		}
		return updated;
	}
	
}
