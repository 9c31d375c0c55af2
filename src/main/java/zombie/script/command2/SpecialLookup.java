/*
 * Finds an Interactable by label on one map square. init reads the label and x, y, z from four
 * parameters. findSpecial returns the first object on that square that is an Interactable whose
 * getLabel equals it. A hit is cached for later calls; a miss returns null and is not cached, so
 * the next call scans the square again.
 */
package zombie.script.command2;

import zombie.character.Interactable;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;

public final class SpecialLookup extends ScriptObject {
    private int x;
    private int y;
    private int z;
    private String specialName;
    private Interactable cachedSpecial;

    @Override
    public final void init(String name, String[] params) {
        this.specialName = params[0].trim();
        this.x = Integer.parseInt(params[1].trim());
        this.y = Integer.parseInt(params[2].trim());
        this.z = Integer.parseInt(params[3].trim());
    }

    public final Interactable findSpecial() {
        if (this.cachedSpecial != null) {
            return this.cachedSpecial;
        } else {
            GridSquare sq = MapLoader.instance.map.getSquare(this.x, this.y, this.z);

            for(int n = 0; n < sq.objects.size(); ++n) {
                Entity o;
                if ((o = (Entity)sq.objects.get(n)) instanceof Interactable && ((Interactable)o).getLabel().equals(this.specialName)) {
                    this.cachedSpecial = (Interactable)o;
                    return (Interactable)o;
                }
            }

            return null;
        }
    }
}
