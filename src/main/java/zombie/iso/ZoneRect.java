/*
 * Named tile rectangle on one floor; IsoCell.isInZone matches it by name and pickRandomSquare
 * samples squares from it.
 */
package zombie.iso;

public final class ZoneRect {
	public String name;
	public int x;
	public int y;
	public int width;
	public int height;
	public int floor;
	public ZoneRect(String name, int x, int y, int width, int height, int floor) {
		this.floor = 0;
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.floor = floor;
	}
}
