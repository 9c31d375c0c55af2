/*
 * Plays sprite animations from named frame sets, each an ordered list of per-direction textures.
 * The load methods fill the sets from files or the texture pack, and play, playOnce or select
 * picks the current one. update advances frameIndex on a tick count and either wraps or finishes
 * at the end. render and renderOverlay turn a map position into cached screen coordinates, then
 * draw or hand off the frame for the facing direction with alpha, colour scale and tint applied.
 * Static factories register players in a PlayerRegistry by id and share the static counters nextId
 * and maxId.
 */
package zombie.animation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import zombie.DebugLog;
import zombie.action.TileAction;
import zombie.character.PlayerCharacter;
import zombie.iso.Entity;
import zombie.iso.IsoCamera;
import zombie.iso.IsoDirection;
import zombie.iso.IsoFlags;
import zombie.iso.Mover;
import zombie.iso.OverlayRenderer;
import zombie.render.texture.ImageSet;
import zombie.render.texture.Texture;
import zombie.render.texture.TextureDrawer;
import zombie.render.texture.TexturePack;
import zombie.ui.UIManager;

public final class AnimationPlayer{

    /**
     * Registry key handed out by create and copy, starting at 1000000 and incremented once per
     * player they make.
     */
    private static int nextId = 1000000;
    /**
     * Highest animId seen so far; find, findOrCreate and getOrCreate raise it to any larger id
     * passed in, and create and copy take the next value above it. Example: after find(registry,
     * 40) with maxId 12, maxId is 40 and the next create gets animId 41.
     */
    private static int maxId = 0;
    /**
     * Amount alpha moves toward targetAlpha on each render call while not following an entity;
     * going from 1 to 0.2 takes 16 calls.
     */
    private static float fadeStep = 0.05f;
    /**
     * When false, {@link #update()} does not advance the frames.
     */
    public boolean running = true;
    /**
     * Ticks counted since the last frame change; update only counts a tick when the cursor overlay
     * reports elapsed ticks.
     */
    public int frameTicks = 0;
    /**
     * update advances frameIndex once frameTicks reaches this, so with 4 a three-frame set takes
     * 12 counted ticks to run past its end.
     */
    public int ticksPerFrame = 4;
    /**
     * The frame set being shown; null after clear or after select with an unknown name, and then
     * render, renderOverlay and update return without work.
     */
    public FrameSet frameSet = null;
    /**
     * When true, finishing a non-looping animation calls clear and stops running.
     */
    public boolean removeWhenDone = false;
    /**
     * Set by update when a non-looping animation passes its last frame; play and playOnce reset
     * it.
     */
    public boolean finished = false;
    /**
     * Inverts the direction-based flip in render and renderOverlay.
     */
    public boolean flipX = false;
    /**
     * Index into frameSet.frames; render skips drawing when it is past the end, while
     * renderOverlay clamps it to the last frame.
     */
    public int frameIndex = 0;
    /**
     * Id this player answers to: the next maxId from create and copy, or the caller's id from
     * findOrCreate and getOrCreate.
     */
    public int animId = 0;
    /**
     * Player-wide looping switch; update wraps only when both this and the frame set's own looping
     * flag are true.
     */
    public boolean looping = true;
    /**
     * Screen position from the last tile-to-screen conversion, reused by render and renderOverlay
     * while x, y and z match lastX, lastY and lastZ.
     */
    public float cachedX = -1;
    public float cachedY = -1;
    /**
     * Added to the map x before conversion to screen coordinates, as zOffset is added to z.
     */
    public float xOffset = 0;
    private float savedScale = 0;
    /**
     * Pixel offsets added to the screen position in render only; renderOverlay leaves them out.
     */
    public float drawOffsetX = 0;
    public float drawOffsetY = 0;
    public float zOffset = 0;
    public int lastFrameIndex = -1;
    /**
     * The flags of the sprite, such as wall or solidfloor.
     */
    public IsoFlags flags = new IsoFlags();
    /**
     * Wall variant of a tile sprite, set by the map loader.
     */
    public int tileIndex = 0;
    /**
     * Per-channel multipliers applied to the caller's colour in render before the tint.
     */
    public float blueScale = 1f;
    public float greenScale = 1f;
    /**
     * Tint multiplied into the render colour; setTint copies values into this object instead of
     * keeping the caller's.
     */
    public ImageSet colorTint = new ImageSet(1f, 1f, 1f, 1f);
    public float redScale = 1f;
    public float frameOffset = 0f;
    public float extraOffset = 0;
    /**
     * Frame sets by name; each loader replaces the entry under its code, and copy makes two
     * players share this same map.
     */
    private HashMap<String, FrameSet> frameSets = new HashMap<String, FrameSet>(2);
    /**
     * Map position of the last render or renderOverlay call, shared by both so either can reuse
     * the other's cached screen position.
     */
    private float lastX = -1;
    private float lastY = -1;
    private float lastZ = -1;
    /**
     * Current opacity; render copies it from the entity, or steps it toward targetAlpha by
     * fadeStep and keeps it within 0 to 1.
     */
    private float alpha = 1f;
    /**
     * While true and render is given an entity, alpha and targetAlpha follow the entity's
     * visibility; dim and setTargetAlpha turn it off.
     */
    private boolean followEntityAlpha = true;
    private float targetAlpha = 1f;

    /**
     * Registers under id with no frame set, so the player draws and updates nothing until a loader
     * runs; create uses this.
     */
    private AnimationPlayer(PlayerRegistry registry, int id) {
        registry.animators.put(id, this);
    }

    /**
     * Registered under id with one frame that uses texture for all eight directions, stored
     * as "default".
     */
    private AnimationPlayer(PlayerRegistry registry, int id, Texture texture) {
        this.frameSet = new FrameSet();
        this.frameSet.frames.add(new DirectionalFrames(texture));
        this.animId=id;
        this.frameSets.put("default", this.frameSet);
        registry.animators.put(id, this);
    }

    /**
     * Not registered here; getOrCreate puts it into the registry. The default set starts with no
     * frames, so render returns at once until frames are loaded.
     */
    private AnimationPlayer(PlayerRegistry registry) {
        // make sure we setup a default frame set
        frameSet = new FrameSet();
        frameSets.put("default", frameSet);
    }

    /**
     * Registry key and animId differ: with nextId 1000000 and maxId 5, the player is stored under
     * 1000000 and gets animId 6, after which nextId is 1000001.
     */
    public static AnimationPlayer create(PlayerRegistry registry){
    	AnimationPlayer anim;
        anim = new AnimationPlayer(registry, nextId++);
        anim.animId = ++maxId;
        return anim;
    }

    /**
     * maxId is raised even when no player is registered under id.
     */
    public static AnimationPlayer find(PlayerRegistry registry, int id){
        if (id>maxId)
            maxId = id;
        if (registry.animators.containsKey(id))
            return registry.animators.get(id);
        return null;
    }

    /**
     * An existing player is returned as it is, with maxId untouched and newFrame unused; otherwise
     * the new player holds newFrame for every direction.
     */
    public static AnimationPlayer findOrCreate(PlayerRegistry registry, int id, Texture newFrame) {

        if (registry.animators.containsKey(id))
            return registry.animators.get(id);
        else{

            if (id>maxId)
                maxId = id;
            return new AnimationPlayer(registry, id, newFrame);
        }
    }

    /**
     * Returns null, leaving both counters untouched, when id is not registered.
     */
    public static AnimationPlayer copy(PlayerRegistry registry, int id) {

        // maxId is raised before use so the copy's animId is above every id seen. Example: maxId 7
        // gives animId 8, stored under the next nextId key.
        if (registry.animators.containsKey(id)){
            maxId++;
            AnimationPlayer copiedPlayer = new AnimationPlayer(registry, nextId++);
            copiedPlayer.animId = maxId;
            AnimationPlayer sourcePlayer = registry.animators.get(id);

            // share the source's frame sets
            copiedPlayer.frameSets = sourcePlayer.frameSets;
            // Both players now work on the same map and FrameSet objects, so a load, playOnce or
            // clear on either changes what the other sees.
            copiedPlayer.frameSet = sourcePlayer.frameSet;
        return copiedPlayer;
        } else
            return null;
    }

    /**
     * maxId is raised before the lookup, unlike findOrCreate, which raises it only when creating.
     */
    public static AnimationPlayer getOrCreate(PlayerRegistry registry, int id) {
        if (id>maxId)
            maxId = id;
        if (registry.animators.containsKey(id))
            return registry.animators.get(id);
        else{

            // The new player comes from the unregistered constructor and is registered here under
            // id, then read back from the map.
            AnimationPlayer newAnimationPlayer = new AnimationPlayer(registry);
            newAnimationPlayer.animId = id;
            registry.animators.put(id, newAnimationPlayer);
            return registry.animators.get(id);
        }
    }

    /**
     * Sets every direction texture of every frame in every set to null, because the inner loop's
     * update step runs setAllFrames after each next. It then empties the map and drops frameSet,
     * so render and update do nothing until a loader runs.
     */
    public final void clear() {
        DirectionalFrames dfs;
        FrameSet fs;
        for (Iterator it = frameSets.values().iterator(); it.hasNext();)
        {
            fs = (FrameSet)it.next();
            for (Iterator it1 = fs.frames.iterator(); it1.hasNext(); dfs.setAllFrames(null))
                dfs = (DirectionalFrames)it1.next();

        }

        frameSets.clear();
        frameSet = null;
    }

    /**
     * Pixel perfect solid check against the clipping mask of the current frame.
     */
    public final boolean isSolidAt(IsoDirection direction, int fromTopLeftX, int fromTopLeftY, boolean flipped)
    {
       try{

        Texture solidFrame;
       // Coordinates are relative to the sprite's top-left; a direction without a texture counts
       // as not solid.
       if ((solidFrame = frameSet.frames.get(frameIndex).frames[direction.getIndex()])==null)
            return false;


            TextureDrawer solidCheck;
        // Without a drawer there is no clipping mask, so the point counts as solid.
        if ((solidCheck = solidFrame.getDrawer())==null)
            return true;



        int solidCheckX = 0;
        int solidCheckY = 0;

        // If the sprite is mirroed we need to reverse the source check

        if (flipped){
            // Mirrored example: fromTopLeftX 10, draw width 64, getWidth() 20 and offsetX 4 give
            // reverseX -30 and solidCheckX 50.
            int reverseX = (int) (fromTopLeftX - (solidFrame.getDrawWidth() - solidFrame.getWidth() - solidFrame.offsetX));
            solidCheckY =(int) (fromTopLeftY-solidFrame.offsetY);
            solidCheckX = solidFrame.getWidth() - reverseX;

        } else {
            // Example: fromTopLeftX 10 and offsetX 4 give solidCheckX 6.
            int reverseX = (int) (fromTopLeftX - solidFrame.offsetX);
            solidCheckY =(int) (fromTopLeftY-solidFrame.offsetY);
            solidCheckX = reverseX;
        }
        // Negative touches will be outside of the clippable region
        if (solidCheckX<0 || solidCheckY<0)
            return false;
        // Outside of the clipping mask
        if (solidCheck.clippingMask.length<=solidCheckX)
            return false;
        // The mask is indexed [x][y], so its first dimension bounds x and the length of column 0
        // bounds y.
        if (solidCheck.clippingMask[0].length<=solidCheckY)
            return false;
        return solidCheck.clippingMask[solidCheckX][solidCheckY];

        } catch (Exception ex) {
                // Any exception, such as no frame at frameIndex or a null frameSet, is logged and
                // the point is treated as solid by the return below.
                Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, ex);
            }

        return true;

    }

    /**
     * Can be used if frames should all be the same
     * this method will set all directionalframes argument to the texture found at arg path
     * @param path location of the file
     */
    public final void loadSingleFrame(String path)
    {
        // Stored under "Default", a separate key from the "default" set made by the constructors
        // and loadTexture; name stays null and lastFrame stays 0.
        frameSet = new FrameSet();
        frameSets.put("Default", frameSet);
        frameSet.frames.add(
            new DirectionalFrames(Texture.load(path))
        );
    }

/**
 * Loads frames 0 to frames-1 from media/characters. Example: anAnim "body", anAnimCode "walk" and
 * frame 2 load "media/characters/body_8_walk_2.png" plus four siblings with 9, 6, 3 and 2 in place
 * of 8. The five textures fill the east, northEast, north, northWest and west parameters of
 * DirectionalFrames in that order.
 */
public final void loadFrames(String anAnim, String anAnimCode, int frames)
        {
frameSet = new FrameSet();
frameSets.put(anAnimCode, frameSet);
frameSet.name = anAnimCode;

String pathPrefix = "media/characters/" + anAnim + "_";
String pathSuffix = "_" + anAnimCode + "_";

int i;
for (i = 0; i < frames; i++)
    {

    frameSet.frames.add(
    new DirectionalFrames(
        Texture.load(pathPrefix + "8" + pathSuffix + i + ".png"),
    Texture.load(pathPrefix + "9" + pathSuffix + i + ".png"),

    Texture.load(pathPrefix + "6" + pathSuffix + i + ".png"),
    Texture.load(pathPrefix + "3" + pathSuffix + i + ".png"),

    Texture.load(pathPrefix + "2" + pathSuffix + i + ".png")
        )
    );
        }
    // update snaps frameIndex to this when a non-looping run ends; it is -1 when frames is 0.
    frameSet.lastFrame = frameSet.frames.size() - 1;
        }
    public static void noOp() {
    }

    /**
     * Names put anAnimCode before anAnim, the reverse of loadFrames. Example: anAnimCode "walk",
     * anAnim "body", suffix "red" and frame 2 load "media/characters/walk_body_8_2_red.png"; with
     * a null suffix the "_red" part is dropped.
     */
    public final void loadFramesWithSuffix(String pathPrefix, String anAnim, String anAnimCode, int frames, String suffix)
        {
frameSet = new FrameSet();
frameSets.put(anAnimCode, frameSet);

frameSet.name = anAnimCode;

String realPathPrefix = "media/characters/" + anAnimCode + "_" + anAnim + "_";
String realPathSuffix = "_";
String realSuffix = "";
if(suffix != null)
{
    realSuffix = "_" + suffix;
}

int i;
for (i = 0; i < frames; i++)
    {

    frameSet.frames.add(
    new DirectionalFrames(
    Texture.load(realPathPrefix + "8" + realPathSuffix + i + realSuffix + ".png"),
    Texture.load(realPathPrefix + "9" + realPathSuffix + i + realSuffix + ".png"),

    Texture.load(realPathPrefix + "6" + realPathSuffix + i + realSuffix + ".png"),
    Texture.load(realPathPrefix + "3" + realPathSuffix + i + realSuffix + ".png"),

    Texture.load(realPathPrefix + "2" + realPathSuffix + i + realSuffix + ".png")
        )
    );
        }
frameSet.lastFrame = frameSet.frames.size() - 1;
        }
    /**
     * selects the current frameset to  be the one with the given name code
     * @param anim name of the animation (same as code used to retrieve it
     */
    public final void select(String anim)
    {
        // Unlike play, frameIndex and finished are kept, and an unknown name sets frameSet to
        // null.
        frameSet = frameSets.get(anim);
    }

    /**
     * The loop runs once whatever frames is, loading "media/<anAnim>_<anAnimCode>_0.png" as one
     * texture for all directions.
     */
    public final void loadSimpleFrames(String anAnim, String anAnimCode, int frames)
        {
            // loaded from the media dir, always a single frame
        String pathPrefix = "media/" + anAnim;
        String pathSuffix = "_" + anAnimCode + "_";
frameSet = new FrameSet();
frameSets.put(anAnimCode, frameSet);

frameSet.name = anAnimCode;

int i;
for (i = 0; i < 1; i++)
    {

      frameSet.frames.add(
      new DirectionalFrames(
    Texture.load(pathPrefix + pathSuffix + i + ".png")
        )
      );

        }
frameSet.lastFrame = frameSet.frames.size() - 1;
        }

    /**
     * Names come from the texture pack, not file paths: "<anAnim>_<anAnimCode>_<i>" for i from 0
     * to frames-1, each one texture used for every direction.
     */
    public final void loadTextureFrames(String anAnim, String anAnimCode, int frames)
        {
frameSet = new FrameSet();
frameSets.put(anAnimCode, frameSet);

frameSet.name = anAnimCode;
String pathPrefix = anAnim;
String pathSuffix = "_" + anAnimCode + "_";

int i;
for (i = 0; i < frames; i++)
    {

      frameSet.frames.add(
      new DirectionalFrames(
            TexturePack.getTexture(pathPrefix + pathSuffix + i))
        );

        }
frameSet.lastFrame = frameSet.frames.size() - 1;
        }
    /**
     * Loads a single texture from the texture pack (without frames named by direction)
     * @param texName the name of the texture to load
     */
    public final void loadTexture(String texName)
    {
      // Replaces the "default" entry, including the empty one made by the constructor used by
      // getOrCreate; exactly one frame is added.
      frameSet = new FrameSet();
      frameSets.put("default", frameSet);

      frameSet.name = "default";

      int i = 0;
        for (i = 0; i <= 0; i++ )
        {
           frameSet.frames.add(
                new DirectionalFrames(
                    TexturePack.getTexture(texName)
                )
          );
        }

      frameSet.lastFrame = frameSet.frames.size() - 1;
    }

    /**
     * Texture pack names follow the order of loadFrames with the tag appended, for example
     * "body_8_walk_0_idle" for anAnim "body", anAnimCode "walk" and tag "idle".
     */
    public final void loadFramesWithTag(String anAnim, String anAnimCode, int frames, String tag)
        {
frameSet = new FrameSet();
frameSets.put(anAnimCode, frameSet);

frameSet.name = anAnimCode;
String pathPrefix = anAnim + "_";
String pathSuffix = "_" + anAnimCode + "_";

int i;
for (i = 0; i < frames; i++)
    {

      frameSet.frames.add(
          new DirectionalFrames(
    TexturePack.getTexture(pathPrefix + "8" + pathSuffix + i + "_" + tag),
    TexturePack.getTexture(pathPrefix + "9" + pathSuffix + i + "_" + tag),

    TexturePack.getTexture(pathPrefix + "6" + pathSuffix + i + "_" + tag),
    TexturePack.getTexture(pathPrefix + "3" + pathSuffix + i + "_" + tag),
    TexturePack.getTexture(pathPrefix + "2" + pathSuffix + i + "_" + tag)
        )
    );
        }
    frameSet.lastFrame = frameSet.frames.size() - 1;
        }

    /**
     * Only frame 0 is loaded whatever frames is, from .pcx files named as in loadFrames.
     */
    public final void loadPcxFrames(String anAnim, String anAnimCode, int frames)
        {
frameSet = new FrameSet();
frameSets.put(anAnimCode, frameSet);

frameSet.name = anAnimCode;
String pathPrefix = "media/characters/" + anAnim + "_";
String pathSuffix = "_" + anAnimCode + "_";

int i;
for (i = 0; i < 1; i++)
    {
      frameSet.frames.add(
          new DirectionalFrames(
    Texture.load(pathPrefix + "8" + pathSuffix + i + ".pcx"),
    Texture.load(pathPrefix + "9" + pathSuffix + i + ".pcx"),

    Texture.load(pathPrefix + "6" + pathSuffix + i + ".pcx"),
    Texture.load(pathPrefix + "3" + pathSuffix + i + ".pcx"),
    Texture.load(pathPrefix + "2" + pathSuffix + i + ".pcx")
        )
    );
        }
    frameSet.lastFrame = frameSet.frames.size()-1;
        }
    /**
     * An unknown name changes nothing. Replaying the current set keeps frameIndex and frameTicks
     * and only clears finished; a different set restarts at frame 0, but frameTicks carries over.
     */
    public final void play(String anim)
    {

        if (frameSets.containsKey(anim))
        {
            // only reset if its diferent frameset
            if (frameSet==null || !anim.equals(frameSet.name))
            {
                frameSet = frameSets.get(anim);
                frameIndex = 0;
            }

            finished = false;

        }



    }
    /**
     * Sets looping false on the FrameSet itself, so the set stays non-looping for later play calls
     * and for any player sharing it.
     */
    public final void playOnce(String anim)
    {

        if (frameSets.containsKey(anim))
        {
            finished = false;
            // only reset if its diferent frameset
            if (frameSet==null || !anim.equals(frameSet.name))

            {
                frameSet = frameSets.get(anim);
                frameIndex = 0;
            }
            //always set looping to false, player will play this one to the end and disable
            frameSet.looping = false;

        }



    }

    /**
     * Copies the four components, so later changes to imageSet do not reach the tint.
     */
    public final void setTint(ImageSet imageSet){

      colorTint.red = imageSet.red;
      colorTint.green = imageSet.green;
      colorTint.blue = imageSet.blue;
      colorTint.alpha = imageSet.alpha;
    }

    /**
     * imageSet is the caller's colour and is modified in place. red, green and blue are restored before
     * returning, alpha keeps alpha times colorTint.alpha, and nothing is restored if an exception is
     * caught.
     */
    public final void render(Entity e, float x, float y, float z, IsoDirection dir, float sx, float sy, ImageSet imageSet)
        {
    try{
        // A missing frame set or a frameIndex past the end skips drawing; renderOverlay clamps
        // instead.
        if (frameSet == null || frameIndex>=frameSet.frames.size()){
            return;
        }
        if (frameIndex<0)
            frameIndex = 0;



        // Following the entity overrides any fade, taking its visibility and target directly.
        if(e != null && this.followEntityAlpha){
            targetAlpha = e.targetVisibility;
            alpha = e.visibility;
        } else {
            // Fade example: alpha 1 with targetAlpha 0.2 drops to 0.95, 0.9 and so on, reaching
            // 0.2 after 16 calls; each step is clamped so it never passes the target.
            if( alpha < targetAlpha )
            {
                alpha += fadeStep;
                if( alpha > targetAlpha ) { alpha = targetAlpha; }
            }
            else if( alpha > targetAlpha )
            {
                alpha -= fadeStep;
                if( alpha < targetAlpha ) { alpha = targetAlpha; }
            }
            if( alpha < 0 ) { alpha = 0; }
            if( alpha > 1.0f ) { alpha = 1.0f; }
        }

            DirectionalFrames dirFrames;
            Texture renderFrame;
            float screenX = 0;
            float screenY = 0;
        // Conversion is redone only when x, y or z changed since the last render or renderOverlay;
        // the cache key is those three values.
        if(lastX == x && lastY == y && lastZ == z)
        {
            screenX = cachedX;
            screenY = cachedY;
        } else {

            screenX =  TileAction.tileToScreenX(x + xOffset, y + 0f);
            screenY = TileAction.tileToScreenY(x + xOffset, y + 0f, z + zOffset, 0);

            cachedX = screenX;
            cachedY = screenY;

        }
            lastX = x;
            lastY = y;
            lastZ = z;

            // nothing to render without a frame set
            if (this.frameSet == null)
                return;



           // The screen point is the truncated tile-to-screen point minus sx, sy and the truncated
           // camera offsets, plus 128 on y and the draw offsets. Example: screen (300.7, 150.2),
           // sx and sy 0 and camera (100, 50) give (200, 228).
           final float cameraX = (int)IsoCamera.offsetX;
           final float cameraY = (int)IsoCamera.offsetY;

           screenX = ((int)screenX);
           screenX = (screenX - sx);
           screenX = (screenX - cameraX);
           screenY = ((int)screenY);
           screenY = (screenY - sy);
           screenY = (screenY  - cameraY + (128f));
           screenX = (screenX + drawOffsetX);
           screenY = (screenY + drawOffsetY);

        // Movers are anchored at the feet: the point moves left by half the frame's draw width and
        // up by its full draw height, so a 64 by 128 frame shifts by 32 and 128.
        if(e instanceof Mover)
        {
            if(frameSet!=null && frameSet.frames.get(frameIndex).getFrame(dir)!=null){
                    screenX = screenX -(frameSet.frames.get(frameIndex).getFrame(dir).getDrawWidth()/2);
                    screenY = screenY -(frameSet.frames.get(frameIndex).getFrame(dir).getDrawHeight());

            }

        }

        float savedRed;
        float savedGreen;
        float savedBlue;

        savedRed = imageSet.red;
        savedGreen = imageSet.green;
        savedBlue = imageSet.blue;

    // Scaling is skipped when all three scales are 1, since it would not change the colour.
    if(this.redScale!=1f || this.greenScale!=1f || this.blueScale!=1f)
    {
        imageSet.red = (imageSet.red * this.redScale);
        imageSet.green = (imageSet.green * this.greenScale);
        imageSet.blue = (imageSet.blue * this.blueScale);
    }

    // apply the current alpha and the color tint
    imageSet.alpha = this.alpha;
    // Example: red 1, redScale 0.5 and tint red 0.8 draw with red 0.4; alpha becomes this player's
    // alpha times the tint alpha, replacing the caller's alpha.
    imageSet.red = imageSet.red * this.colorTint.red;
    imageSet.green = imageSet.green * this.colorTint.green;
    imageSet.blue = imageSet.blue * this.colorTint.blue;
    imageSet.alpha = (imageSet.alpha * this.colorTint.alpha);

            if (frameIndex<frameSet.frames.size()){
                DirectionalFrames currentFrames = frameSet.frames.get(frameIndex);

                if ((renderFrame =currentFrames.frames[dir.getIndex()])!=null){

                    // Frames for W, SW and S are drawn mirrored, and flipX inverts that; flipped
                    // lives on the Texture, so it is reset to false right after drawing.
                    boolean shouldFlip = ((dir==IsoDirection.W || dir == IsoDirection.SW || dir == IsoDirection.S));

                    if (shouldFlip)
                        renderFrame.flipped = true;

                    if (flipX){
                        renderFrame.flipped = !renderFrame.flipped;
                    }

                        if(renderFrame != null)
                        {
                            // The rotation comes from the local player's bodyStats, not from this
                            // animation player.
                            renderFrame.drawRotated((int)screenX, (int)screenY, renderFrame.getWidth(), renderFrame.getHeight(), 0f + PlayerCharacter.localPlayer.bodyStats.rotation, imageSet.red, imageSet.green, imageSet.blue, imageSet.alpha);
                        renderFrame.flipped = false;
                        }

                }
                dirFrames = frameSet.frames.get(frameIndex);
                renderFrame = dirFrames.getFrame(dir);
            }
        imageSet.red = savedRed;
        imageSet.green = savedGreen;
        imageSet.blue = savedBlue;
    }catch (Exception ex){
        // A failure clears Texture.renderActive before the error is logged.
        Texture.renderActive = false;
           Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, ex);
    }
        }

        /**
        * <h3>AnimationPlayer.renderOverlay</h3>
        * <p>
        * Hands the current frame for the given direction to the overlay renderer.
        * Does nothing if there is no frame for that direction.
        *
        * @param iso the entity the frame belongs to
        * @param x x coordinate on the world map grid
        * @param y y coordinate on the world map grid
        * @param z z coordinate on the world map grid
        * @param facing the direction the entity is facing
        * @param sx screen x offset
        * @param sy screen y offset
        * @see AnimationPlayer
        */
        public final void renderOverlay(Entity iso, float x, float y, float z, IsoDirection facing, float sx, float sy)    {

            if (this.frameSet == null)
                return;

            // Unlike render, a frameIndex past the end is clamped to the last frame and kept
            // there; on an empty set it becomes -1 and the next check returns.
            if (frameIndex>=frameSet.frames.size()){

            frameIndex = frameSet.frames.size() - 1;
            }

            if (frameSet.frames.size()==0)
                return;

            if (frameIndex < 0) {
                frameIndex = 0;
            }

            if (frameSet.frames.get(frameIndex).getFrame(facing) == null) {
                return;
            }


            float screenX = 0;
            float screenY = 0;

        // Uses the same cache and last-position fields as render, so a render and renderOverlay at
        // one position convert only once.
        if(lastX == x && lastY == y && lastZ == z)
        {
            screenX = cachedX;
            screenY = cachedY;
        } else {

            screenX =  TileAction.tileToScreenX(x + xOffset, y);
            screenY = TileAction.tileToScreenY(x + xOffset, y, z + zOffset, 0);


            this.cachedX = screenX;
            this.cachedY = screenY;

        }

            lastX = x;
            lastY = y;
            lastZ = z;

            // nothing to render without a frame set
            if (this.frameSet == null)
                return;

           // Same screen arithmetic as render, but drawOffsetX and drawOffsetY are not added.
           final float cameraX = (int)IsoCamera.offsetX;
           final float cameraY = (int)IsoCamera.offsetY;

           screenX = ((int)screenX);
           screenX = (screenX - sx);
           screenX = (screenX - cameraX);


           screenY = ((int)screenY);
           screenY = (screenY - sy);
           screenY = (screenY  - cameraY + (128f));


        // The frame for facing was checked non-null above, so the feet anchoring can read its size
        // directly.
        if(iso instanceof Mover)
        {
           screenX -= (frameSet.frames.get(frameIndex).getFrame(facing).getDrawWidth()/2);
           screenY -= (frameSet.frames.get(frameIndex).getFrame(facing).getDrawHeight());
        }



            if (frameIndex<frameSet.frames.size()){

                Texture overlay;
                overlay = frameSet.frames.get(frameIndex).getFrame(facing);

                // The overlay is handed off only when there is an entity, whose square the
                // renderer takes; the flip follows the same rule as render.
                if(iso!=null){
                    boolean shouldFlip = ((facing==IsoDirection.W || facing == IsoDirection.SW || facing == IsoDirection.S));
                    if(flipX){
                        shouldFlip = !shouldFlip;
                    }
                OverlayRenderer.instance.renderOverlay((int)screenX, (int)screenY, overlay.getDrawWidth(), overlay.getDrawHeight(), iso.square, iso, shouldFlip);
                }

            }


        }

    /**
     * Alpha and targetAlpha become opacity, so render holds it there instead of following the
     * entity.
     */
    public final void dim(float opacity)
    {
        this.alpha = opacity;
        this.targetAlpha = opacity;
        this.followEntityAlpha = false;
    }

    /**
     * render then steps alpha toward this by fadeStep on each call instead of following the
     * entity.
     */
    public final void setTargetAlpha(float targetAlpha) {
        this.targetAlpha = targetAlpha;
        this.followEntityAlpha = false;
    }

    /**
     * Example with four frames, ticksPerFrame 4 and looping: after 16 counted ticks frameIndex
     * reaches 4 and wraps to 0; without looping it finishes at lastFrame 3 instead.
     */
    public final void update(){

        if (frameSet==null)
            return;

        if (running && !finished){

            // A tick counts only when the cursor overlay reports elapsed ticks, so the animation
            // stands still otherwise.
            if (UIManager.cursorOverlay.getElapsedTicks()>0){
                frameTicks++;
            }

                if (frameTicks>= this.ticksPerFrame){
                    this.frameIndex++;
                    this.frameTicks = 0;
                }

               // Both flags must be true to wrap; either one false ends the animation in the next
               // check.
               if (this.frameIndex >= this.frameSet.frames.size() && this.looping && this.frameSet.looping){
                   this.frameIndex = 0;
                }

                if (this.frameIndex >= this.frameSet.frames.size() && (!this.looping || !this.frameSet.looping)){
                    finished = true;
                    this.frameIndex = this.frameSet.lastFrame;
                    // clear drops every frame set, shared ones included, so from then on update
                    // returns early on the null frameSet.
                    if (this.removeWhenDone){
                        this.clear();
                        this.running = false;
                    }
                }

        }

    }

}
