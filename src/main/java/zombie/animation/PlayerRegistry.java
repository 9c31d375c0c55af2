/*
 * Maps ids to animation players; static factories on AnimationPlayer fill the map, and getAnimator
 * returns null for unknown ids.
 */
package zombie.animation;

import java.util.HashMap;

// animation players by id
public final class PlayerRegistry {

    HashMap<Integer, AnimationPlayer> animators = new HashMap<Integer, AnimationPlayer>();

    public final AnimationPlayer getAnimator(int id){
        if (animators.containsKey(id))
            return animators.get(id);
        return null;
    }
}
