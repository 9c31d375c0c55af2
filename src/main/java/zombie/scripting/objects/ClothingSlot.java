package zombie.scripting.objects;

/**
 * The clothing layers that GameCharacter.setClothing can change.
 */
public enum ClothingSlot {
	Top,
	Bottoms,
	Shoes
}
