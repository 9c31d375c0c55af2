package zombie.ai.injury;

/**
 * The body parts in the order Illness keeps their InjuryStates; MAX is the count. The weight is the
 * part's share in health and infection. The weights add up to 2, so the weighted loss reaches the
 * cap of 100 in updateIllness (health 0) once the parts have lost half their health on average;
 * the head and the torso weigh most.
 */
public enum BodyPart {
	Hand_L(0.05F),
	Hand_R(0.05F),
	ForeArm_L(0.07F),
	ForeArm_R(0.07F),
	UpperArm_L(0.08F),
	UpperArm_R(0.08F),
	Torso_Upper(0.25F),
	Torso_Lower(0.2F),
	Head(0.4F),
	Neck(0.21F),
	Groin(0.1F),
	UpperLeg_L(0.1F),
	UpperLeg_R(0.1F),
	LowerLeg_L(0.07F),
	LowerLeg_R(0.07F),
	Foot_L(0.05F),
	Foot_R(0.05F),
	MAX(0.0F);

	private final float weight;

	BodyPart(float weight) {
		this.weight = weight;
	}

	public static int indexOf(BodyPart part) {
		return part.ordinal();
	}

	public static float weightOf(int index) {
		return values()[index].weight;
	}
}
