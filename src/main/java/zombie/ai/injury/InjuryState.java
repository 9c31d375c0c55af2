package zombie.ai.injury;

import zombie.character.GameCharacter;
import zombie.character.trait.TraitType;
import zombie.render.RandomUtil;

public final class InjuryState {

    private float healthDecayHigh = 3.5F;

    private float healthDecayLow = 2.0F;

    private float healthDecayRate = 0.0057142857F;

    private float health;

    private boolean bandaged;

    private boolean bitten;

    private boolean stunned;

    private boolean bleeding;

    private boolean fractured;

    private boolean infected;

    private boolean hypochondriac;

    private GameCharacter owner;

    private float bleedingHealthDecay = 1.5F;

    private float healthDecaySevere = 6.0F;

    public InjuryState(BodyPart part, GameCharacter character) {
        this.owner = character;
        this.resetInjuries();
    }

    public final void reduceHealth(float amount) {
        this.health -= amount;
        if (this.health < 0.0F) {
            this.health = 0.0F;
        }

    }

    /**
     * Each active flag removes its factor times healthDecayRate, which is about 1/175 per call.
     * Bitten and stunned together remove (3.5 + 2.0) * 0.0057 ≈ 0.031. The result is floored at 0.
     */
    public final void decayHealth() {
        if (this.bleeding) {
            this.health -= this.bleedingHealthDecay * this.healthDecayRate;
        }

        if (this.bitten) {
            this.health -= this.healthDecayHigh * this.healthDecayRate;
        }

        if (this.stunned) {
            this.health -= this.healthDecayLow * this.healthDecayRate;
        }

        if (this.health < 0.0F) {
            this.health = 0.0F;
        }

    }

    public final float getHealth() {
        return this.health;
    }

    public final void setHealth(float value) {
        this.health = value;
    }

    /**
     * Health is capped at 100 here and floored at 0 by the reducing methods. setHealth applies neither
     * bound.
     */
    public final void addHealth(float amount) {
        this.health += amount;
        if (this.health > 100.0F) {
            this.health = 100.0F;
        }

    }

    public final void applyDamage(float amount) {
        this.health -= amount;
        if (this.health < 0.0F) {
            this.health = 0.0F;
        }

    }

    public final boolean isImpaired() {
        return this.bitten | this.bleeding | this.stunned;
    }

    public final boolean isBandaged() {
        return this.bandaged;
    }

    public final boolean isBitten() {
        return this.bitten;
    }

    public final boolean isStunned() {
        return this.stunned;
    }

    public final boolean isInfected() {
        return this.infected;
    }

    public final boolean isHypochondriac() {
        return this.hypochondriac;
    }

    public final void clearHypochondriac() {
        this.hypochondriac = false;
    }

    public final boolean isBleeding() {
        return this.bleeding;
    }

    public final void resetInjuries() {
        // A reset starts health at the 100 cap and clears every flag. In this class, only a reset
        // clears the infected flag.
        this.health = 100.0F;
        this.fractured = false;
        this.stunned = false;
        this.bandaged = false;
        this.bitten = false;
        this.bleeding = false;
        this.infected = false;
        this.hypochondriac = false;
    }

    /**
     * A bandage clears stunned, bitten and bleeding. Taking it off restores none of them.
     */
    public final void setBandaged(boolean value) {
        if (value) {
            if (this.stunned) {
                this.stunned = false;
            }

            this.bitten = false;
            this.bleeding = false;
        }

        this.bandaged = value;
    }

    public final void setBitten(boolean value) {
        this.bitten = value;
        // A bite always brings stunned with it and lifts the bandage.
        if (value) {
            this.stunned = true;
            this.bandaged = false;
            // Thick-skinned characters only get the infected flag 70% of the time
            if (!this.owner.hasTrait(TraitType.ThickSkinned) || RandomUtil.nextIntBelow(100) < 70) {
                this.infected = true;
                this.hypochondriac = false;
            }
        }
    }

    public final void setBleeding(boolean value) {
        this.bleeding = value;
        if (this.bleeding) {
            this.bandaged = false;
            if (this.owner.hasTrait(TraitType.ThickSkinned)) {
                // Thick-skinned characters get the infected flag 12% of the time on bleeding, against 25%
                // otherwise.
                if (RandomUtil.nextIntBelow(100) < 12) {
                    this.infected = true;
                }
            } else if (RandomUtil.nextIntBelow(100) < 25) {
                this.infected = true;
            }

            // The hypochondriac flag is set only when no infected flag is already set, including
            // one left from an earlier injury.
            if (!this.infected && this.owner.hasTrait(TraitType.Hypercondriac)) {
                this.hypochondriac = true;
            }
        }
    }

}
