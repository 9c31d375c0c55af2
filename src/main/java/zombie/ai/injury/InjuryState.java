package zombie.ai.injury;

import zombie.character.GameCharacter;
import zombie.character.trait.TraitType;
import zombie.render.RandomUtil;

public final class InjuryState {

    private float painDecayHigh = 3.5F;

    private float painDecayLow = 2.0F;

    private float painDecayRate = 0.0057142857F;

    private float pain;

    private boolean suppressed;

    private boolean pumped;

    private boolean stunned;

    private boolean bleeding;

    private boolean fractured;

    private boolean headshotFlag;

    private boolean hypochondriac;

    private GameCharacter owner;

    private float bleedingPainDecay = 1.5F;

    private float painDecaySevere = 6.0F;

    public InjuryState(BodyPart part, GameCharacter character) {
        this.owner = character;
        this.resetInjuries();
    }

    public final void reducePain(float amount) {
        this.pain -= amount;
        if (this.pain < 0.0F) {
            this.pain = 0.0F;
        }

    }

    /**
     * Each active flag removes its factor times painDecayRate, which is about 1/175 per call.
     * Pumped and stunned together remove (3.5 + 2.0) * 0.0057 ≈ 0.031. The result is floored at 0.
     */
    public final void decayPain() {
        if (this.bleeding) {
            this.pain -= this.bleedingPainDecay * this.painDecayRate;
        }

        if (this.pumped) {
            this.pain -= this.painDecayHigh * this.painDecayRate;
        }

        if (this.stunned) {
            this.pain -= this.painDecayLow * this.painDecayRate;
        }

        if (this.pain < 0.0F) {
            this.pain = 0.0F;
        }

    }

    public final float getPain() {
        return this.pain;
    }

    public final void setPain(float value) {
        this.pain = value;
    }

    /**
     * Pain is capped at 100 here and floored at 0 by the reducing methods. setPain applies neither
     * bound.
     */
    public final void addPain(float amount) {
        this.pain += amount;
        if (this.pain > 100.0F) {
            this.pain = 100.0F;
        }

    }

    public final void applyHealing(float amount) {
        this.pain -= amount;
        if (this.pain < 0.0F) {
            this.pain = 0.0F;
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
        // A reset starts pain at the 100 cap and clears every flag. In this class, only a reset
        // clears headshotFlag.
        this.pain = 100.0F;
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
