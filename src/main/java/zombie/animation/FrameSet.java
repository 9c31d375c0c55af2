/*
 * Holds one named animation: its per-direction frames in order, last frame index and loop flag.
 */
package zombie.animation;

import java.util.ArrayList;

public final class FrameSet{

    public int lastFrame = 0;
    public ArrayList<DirectionalFrames> frames = new ArrayList<DirectionalFrames>(8);
    public String name;
    boolean looping = true;

}
