/*
 * Finds a container of one type on a single map square. init takes the type and x, y, z from four
 * parameters. findContainer returns the container of the first object on that square, in list
 * order, whose container type equals the stored type. A hit is cached and returned on later calls
 * without touching the map; a miss returns null and is not cached, so each later call scans again.
 */
package zombie.script.command2;

import zombie.inventory.ItemContainer;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;

public final class ItemLookup extends ScriptObject {
    private int x;
    private int y;
    private int z;
    private String containerType;
    private ItemContainer cachedContainer;

    @Override
    public final void init(String name, String[] params) {
        // Fewer than four parameters, or a coordinate that is not an integer, throws here.
        this.containerType = params[0].trim();
        this.x = Integer.parseInt(params[1].trim());
        this.y = Integer.parseInt(params[2].trim());
        this.z = Integer.parseInt(params[3].trim());
    }

    public final ItemContainer findContainer() {
        if (this.cachedContainer != null) {
            return this.cachedContainer;
        } else {
            GridSquare sq = MapLoader.instance.map.getSquare(this.x, this.y, this.z);

            for(int n = 0; n < sq.objects.size(); ++n) {
                Entity o;
                if ((o = (Entity)sq.objects.get(n)).container != null && o.container.containerType.equals(this.containerType)) {
                    this.cachedContainer = o.container;
                    return o.container;
                }
            }

            return null;
        }
    }
}
