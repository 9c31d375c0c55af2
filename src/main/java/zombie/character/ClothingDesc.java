package zombie.character;

/**
 * An outfit for applyOutfit: item type and optional palette of the legs, torso and feet items.
 */
public final class ClothingDesc {
	public String legsType;
	public String legsPalette;
	public String torsoType;
	public String torsoPalette;
	public String feetType;
	public String feetPalette;
}
