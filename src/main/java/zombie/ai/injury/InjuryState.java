package zombie.ai.injury;

import zombie.character.GameCharacter;
import zombie.character.trait.TraitType;
import zombie.render.RandomUtil;

public final class InjuryState {

    private float healthDecayHigh = 3.5F;

    private float healthDecayLow = 2.0F;

    private float healthDecayRate = 0.0057142857F;

    private float health;

    private boolean suppressed;

    private boolean pumped;

    private boolean stunned;

    private boolean bleeding;

    private boolean fractured;

    private boolean headshotFlag;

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
     * Pumped and stunned together remove (3.5 + 2.0) * 0.0057 ≈ 0.031. The result is floored at 0.
     */
    public final void decayHealth() {
        if (this.bleeding) {
            this.health -= this.bleedingHealthDecay * this.healthDecayRate;
        }

        if (this.pumped) {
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
        return this.pumped | this.bleeding | this.stunned;
    }

    public final boolean isSuppressed() {
        return this.suppressed;
    }

    public final boolean isPumped() {
        return this.pumped;
    }

    public final boolean isStunned() {
        return this.stunned;
    }

    public final boolean isHeadshot() {
        return this.headshotFlag;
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
        // clears headshotFlag.
        this.health = 100.0F;
        this.fractured = false;
        this.stunned = false;
        this.suppressed = false;
        this.pumped = false;
        this.bleeding = false;
        this.headshotFlag = false;
        this.hypochondriac = false;
    }

    /**
     * Suppression clears stunned, pumped and bleeding. Turning it off restores none of them.
     */
    public final void setSuppressed(boolean value) {
        if (value) {
            if (this.stunned) {
                this.stunned = false;
            }

            this.pumped = false;
            this.bleeding = false;
        }

        this.suppressed = value;
    }

    public final void setPumped(boolean value) {
        this.pumped = value;
        // Pumping always brings stunned with it and lifts suppression.
        if (value) {
            this.stunned = true;
            this.suppressed = false;
            // Thick-skinned characters only get the flag 70% of the time
            if (!this.owner.hasTrait(TraitType.ThickSkinned) || RandomUtil.nextIntBelow(100) < 70) {
                this.headshotFlag = true;
                this.hypochondriac = false;
            }
        }
    }

    public final void setBleeding(boolean value) {
        this.bleeding = value;
        if (this.bleeding) {
            this.suppressed = false;
            if (this.owner.hasTrait(TraitType.ThickSkinned)) {
                // Thick-skinned characters get the flag 12% of the time on bleeding, against 25%
                // otherwise.
                if (RandomUtil.nextIntBelow(100) < 12) {
                    this.headshotFlag = true;
                }
            } else if (RandomUtil.nextIntBelow(100) < 25) {
                this.headshotFlag = true;
            }

            // The hypochondriac flag is set only when no headshot flag is already set, including
            // one left from an earlier injury.
            if (!this.headshotFlag && this.owner.hasTrait(TraitType.Hypercondriac)) {
                this.hypochondriac = true;
            }
        }
    }

}
