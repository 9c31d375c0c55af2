/*
 * Finds a named Lifecycle object on one map square and reports whether it is enabled. init reads
 * the name and x, y, z from four parameters. findObject returns the first object on that square
 * that is a Lifecycle whose getName equals the name, and caches it. isSatisfied calls findObject
 * and answers false when nothing matches, otherwise the object's isEnabled.
 */
package zombie.script.command2;

import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;
import zombie.animation.hooks.Lifecycle;

public final class ObjectCheck extends ScriptObject {
    private int x;
    private int y;
    private int z;
    private String objectName;
    private Lifecycle cachedObject;

    @Override
    public final void init(String name, String[] params) {
        this.objectName = params[0].trim();
        this.x = Integer.parseInt(params[1].trim());
        this.y = Integer.parseInt(params[2].trim());
        this.z = Integer.parseInt(params[3].trim());
    }

    public final boolean isSatisfied() {
        Lifecycle activatable = this.findObject();
        // Only the lookup is cached; isEnabled is asked again on each call, so the answer follows
        // the object's current state.
        return activatable == null ? false : activatable.isEnabled();
    }

    public final Lifecycle findObject() {
        if (this.cachedObject != null) {
            return this.cachedObject;
        } else {
            GridSquare sq = MapLoader.instance.map.getSquare(this.x, this.y, this.z);

            for(int n = 0; n < sq.objects.size(); ++n) {
                Entity o;
                if ((o = (Entity)sq.objects.get(n)) instanceof Lifecycle && ((Lifecycle)o).getName().equals(this.objectName)) {
                    this.cachedObject = (Lifecycle)o;
                    return (Lifecycle)o;
                }
            }

            return null;
        }
    }
}
