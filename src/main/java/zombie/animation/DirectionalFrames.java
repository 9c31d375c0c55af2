package zombie.animation;

import zombie.iso.IsoDirection;
import zombie.render.texture.Texture;

public final class DirectionalFrames {

    /**
     * Indexed by IsoDirection.getIndex(), so that index must be 0 to 7.
     */
    Texture[] frames = new Texture[8];

    /**
     * <h2>DirectionalFrames</h2>
     * <p>
     * Use this when you have only 1 frame, this will ensure same frame is used for all directions.
     * @param frame texture used for every direction
     */
    public DirectionalFrames(Texture frame) {
        this.setAllFrames(frame);
        }

    public final void setAllFrames(Texture newFrame){
        frames[0] = newFrame;
        frames[1] = newFrame;
        frames[2] = newFrame;
        frames[3] = newFrame;
        frames[4] = newFrame;
        frames[5] = newFrame;
        frames[6] = newFrame;
        frames[7] = newFrame;
    }
    /**
     * @param direction
     * @return frame as texture instance
     */
    public final Texture getFrame(IsoDirection direction){
        return frames[direction.getIndex()];
    }
    public DirectionalFrames(Texture east, Texture northEast, Texture north, Texture northWest, Texture west) {
        // the remaining directions reuse these textures
        frames[0] = northEast;
        // Slots 0 and 2 both take northEast, 3 and 7 take north, 4 and 6 take northWest; east and
        // west fill one slot each.
        frames[1] = east;
        frames[2] = northEast;
        frames[3] = north;
        frames[4] = northWest;
        frames[5] = west;
         frames[6] = northWest;
      frames[7] = north;
    }

}
