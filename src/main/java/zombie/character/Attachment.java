package zombie.character;

/**
 * A remembered tile of a character, such as where a survivor last spotted the player. An x of -1
 * means no tile.
 */
public final class Attachment {
	public GameCharacter owner;
	public int x;
	public int y;
	public int z;

	public Attachment(GameCharacter owner, int x, int y, int z) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
