package zombie.iso;

/**
 * Plain flag holder; every flag starts false.
 */
public final class IsoFlags {
	public boolean isSolid;
	public boolean isTransparent;
	public boolean isSeen;
	public IsoFlags() {
		isSolid = false;
		isTransparent = false;
		isSeen = false;
	}
}
