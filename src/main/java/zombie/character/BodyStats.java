package zombie.character;

/**
 * The body and mind values of one character. Needs run from 0 to 1 (GameCharacter clamps hunger,
 * stress, fatigue, mood and endurance there); fear, pain and drunkenness run from
 * 0 to 100. Endurance and sanity start full, everything else at 0.
 */
public final class BodyStats {
	public float hunger;
	public float thirst;
	public float fatigue;
	public float stress;
	public float boredom;
	public float mood;
	public float pain;
	public float endurance = 1.0F;
	public float energy;
	public float adrenaline;
	public float sanity = 1.0F;
	public float dread;
	public float calm;
	public float infection;
	public float fear;
	public float level;
	public float sickness;
	public float drunkenness;
	public float rotation;
	public int damageTaken;
	public int alertLevel;

	public BodyStats(GameCharacter owner) {
	}
}
