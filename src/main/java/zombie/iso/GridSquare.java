/*
 * Models one cell of a layered tile grid. It keeps the entities placed on it, the characters
 * moving through it and a flag set merged from sprites, and answers movement, pathing and sight
 * questions by comparing its flags and solid entities with those of neighbours fetched through
 * world.getSquare. Those queries take per-axis offsets of -1..1, reject larger ones, and index
 * 3x3x3 tables as offset+1. Each frame the lighting update decides from the local player and
 * camera target whether the square is seen, eases its light toward a target, averages it over the
 * neighbour links that cacheNeighbours sets, and draws floor entities, leaving other entities and
 * movers to the render methods. Edge information is returned in one static object shared by every
 * square, and the depth comparator is shared as well.
 */
package zombie.iso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import zombie.DebugLog;
import zombie.GameConfig;
import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.character.Survivor;
import zombie.character.Zombie;
import zombie.stats.MoodleType;
import zombie.character.trait.TraitType;
import zombie.action.ItemAction;
import zombie.action.TileAction;
import zombie.world.building.Room;
import zombie.iso.objects.Blocker;
import zombie.effects.CraftItem;
import zombie.effects.FireManager;
import zombie.iso.objects.Obstruction;
import zombie.effects.AnimatedEffect;
import zombie.effects.WindowEffect;
import zombie.render.RandomUtil;
import zombie.iso.IsoFlags;
import zombie.render.texture.ImageSet;
import zombie.render.texture.Texture;

/**
 * A square on the grid
 */
public final class GridSquare {

    /**
     * Read by updateLighting: a negative value forces the view test to run even when the player
     * has not moved, turned or changed aim.
     */
    public static int updateCounter = 0;

    /**
     * Once set, an unseen square dims to GameConfig.minFactor rather than 0, its smoothLight feeds
     * neighbours' averages, and FireManager.applyHeat runs on it.
     */
    boolean visited = false;                    // set once the square has been seen

    int x;                // the x position on the map
    int y;                // the y position on the map
    int z;                // the level of the node (floor)

    /**
     * cacheNeighbours fills these and leaves one null when a wall flag lies on the shared edge, so
     * the averaging in updateLighting does not mix light across that wall.
     */
    public GridSquare north;            // reference to the node at the north of this node
    public GridSquare east;            // reference to the node at the east of this node
    public GridSquare south;            // reference to the node at the south of this node
    public GridSquare west;            // reference to the node at the west of this node

    /**
     * Both are set in updateLighting: targeted when the square is in the view cone with line of
     * sight, hasTarget whenever the line-of-sight trace is not Blocked, even outside the cone.
     */
    public boolean targeted = false;
    public boolean hasTarget = false;
    /**
     * smoothLight steps toward targetLight by the fade step each update without overshooting;
     * averageLight is smoothLight averaged with visited neighbours before it is written into
     * lighting.
     */
    private float smoothLight = 0;
    private float averageLight = 0;
    private float targetLight = 0;
    /**
     * Tint factors recomputed on every updateLighting call from GameConfig.fade, then multiplied
     * into the red, green and blue channels.
     */
    private float lightR;
    private float lightG;
    private float lightB;
    /**
     * Set for squares almost straight along the camera target's facing (dot below -0.9); with a
     * torch it triples the fade step and adds the torch bonus to targetLight.
     */
    private boolean inDarkness = false;
    boolean visible = false;

    /**
     * Base per-update step; updateLighting triples it for torch-lit squares ahead and scales it by
     * 0.7 for ShortSighted.
     */
    private static float fadeStep = 0.03f;        // light fade in speed

    /**
     * Indexed [ox+1][oy+1][oz+1] for offsets -1..1, so [1][1][1] is the square itself; isClearFor
     * falls back to this table after checking solid entities.
     */
    public boolean[/*x*/][/*y*/][/*z*/] blockedTo;            // can we get to this square from adjacent area
    /**
     * Same indexing; isHammerBlocked returns this entry when no stair edge or solid entity decided
     * first.
     */
    public boolean[/*x*/][/*y*/][/*z*/] blockedForHammer; // can we get to this square from adjacent area

    /**
     * Same indexing; getPathState returns Blocked when the entry is true, overriding any door or
     * window result from entities.
     */
    public boolean[/*x*/][/*y*/][/*z*/] blockedPaths;

    /**
     * Starts Blocked and is overwritten by updateLighting with the line-of-sight result each time
     * the square is seen.
     */
    public ClearType pathState = ClearType.Blocked;

    /**
     * Entities that take part in movement and path checks; addSolidObject puts them in objects as
     * well, while refreshWalls and randomizeWallSprites empty this list without touching objects.
     */
    public ArrayList solidObjects = new ArrayList(0);
    public IsoCell world;

    public ArrayList lightsBlue = new ArrayList(0);
    public ArrayList lightsGreen = new ArrayList(0);
    public ArrayList lightsRed = new ArrayList(0);
    public ArrayList objects = new ArrayList(2); // objects ON the square
    public ArrayList movingObjects = new ArrayList(0); // moving mobs IN the square
    /**
     * addObject merges each entity's sprite flags in; addSolidObject and addSpriteByName add
     * entities without merging, so their flags do not show up here.
     */
    public IsoFlags properties = new IsoFlags(); // contains all properties
    /**
     * Colour and level written by updateLighting and passed to every render call for this square.
     */
    public ImageSet lighting = new ImageSet();
    public Room room = null;
    public static int dirtyCount = 0;
    /**
     * One instance shared by all squares: getEdgeInfo clears and refills it on each call, so a
     * caller must read the result before the next call on any square.
     */
    private static EdgeInfo edgeFlags = new EdgeInfo();
    
    /**
     * True when a solid entity is a CraftItem whose north field equals vertical; other entities in
     * solidObjects are ignored.
     */
    final boolean hasDoor(final boolean vertical){
        for(int i=0;i<solidObjects.size();i++){
            if(solidObjects.get(i) instanceof CraftItem && ((CraftItem)solidObjects.get(i)).north == vertical){
                return true;
            }
        }
        return false;
    }

    /**
     * The three 3x3x3 tables start all false, one slot per offset -1..1 on each axis.
     */
    public GridSquare(IsoCell world, Chunk chunk, int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
        blockedTo = new boolean[3][3][3];
        blockedPaths = new boolean[3][3][3];
        blockedForHammer = new boolean[3][3][3];
    }

    /**
     * The entity's sprite must be non-null because its flags are merged into properties; this
     * method only adds flags.
     */
    public final void addObject(Entity earth) {
        objects.add(earth);
        properties.merge(earth.sprite.flags);
    }

    /**
     * Builds an AnimatedEffect from the item loaded by ItemAction.loadItem and places it at the
     * given coordinates; its flags are not merged and it is not added to solidObjects.
     */
    public final void addSpriteByName(String name, float x, float y, float z) {

        AnimatedEffect earth = new AnimatedEffect(ItemAction.loadItem(name, 1), this, x, y, z);
        objects.add(earth);
    }

    /**
     * Re-rolls wall sprites on this square and on its x+1 and y+1 neighbours, then on the x+1,y+1
     * square re-rolls only walls with tileIndex % 8 equal to 3 and a folded index below 8. Finally
     * this square is reduced to floors and walls: floors without the unflamable flag switch to
     * animator 897, any other entity with a sprite is removed, and entities without a sprite stay.
     */
    public final void refreshWalls() {
        
        // Without a cell nothing can be looked up, so the call does nothing at all.
        if(world == null){
            return;
        }

        randomizeWallSprites();
        GridSquare other = world.getSquare(x+1, y, this.z);
        if(other != null){
            other.randomizeWallSprites();
            
        }
        other = world.getSquare(x, y+1, this.z);
        if(other != null){
            other.randomizeWallSprites();
        }
        other = world.getSquare(x+1, y+1, this.z);
        if(other != null){
            for(int i=0;i<other.objects.size();i++){
                Entity e = (Entity)other.objects.get(i);
                if(e.sprite != null && e.sprite.flags.has(SquareFlag.wall )){
                    // Same folding as randomizeWallSprites: tileIndex 19 gives sub 3, keeps 19,
                    // then loses 16 to leave 3, which passes the index < 8 test and becomes
                    // animator 260 or 264.
                    int index = e.sprite.tileIndex;
                    int sub = e.sprite.tileIndex % 8;
                    if(sub >= 4){
                        index -= 4;
                    }
                    if(e.sprite.tileIndex / 8 > 0){
                        index -= 16 * (e.sprite.tileIndex/16);
                    }

                    if(sub == 3){
                        if(index < 8){
                            if(RandomUtil.nextIntBelow(100) > 50){
                                index += 4;
                            }
                            e.sprite =  other.world.sprites.getAnimator(257 + index);
                        }
                    }
                }
            }
        }
        // Solids are cleared even though walls and floors remain in objects, so movement checks
        // see nothing solid here until entities are added again.
        solidObjects.clear();
        for(int i=0;i<objects.size();i++){
            Entity e = (Entity)objects.get(i);
            if(e.sprite != null){
                if(e.sprite.flags.has(SquareFlag.solidfloor)){
                    if(!e.sprite.flags.has(SquareFlag.unflamable)){
                        e.sprite = world.sprites.getAnimator(897);
                    }
                }
                else if(!e.sprite.flags.has(SquareFlag.wall)){
                    // Stepping i back after removal keeps the entity that shifted into slot i from
                    // being skipped.
                    objects.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Also empties this square's solidObjects, so refreshWalls clears the solids of the x+1 and
     * y+1 neighbours too. Each wall's tile index is folded and a random roll above 50 adds 4:
     * tileIndex 21 has sub 5, drops to 17, loses 16 to 1, then maps to animator 258 or 262.
     */
    private void randomizeWallSprites() {
        solidObjects.clear();
        for (int i = 0; i < objects.size(); i++) {
            Entity e = (Entity) objects.get(i);
            if (e.sprite != null && e.sprite.flags.has(SquareFlag.wall)) {
                int index = e.sprite.tileIndex;
                int sub = e.sprite.tileIndex % 8;
                if (sub >= 4) {
                    index -= 4;
                }
                if (e.sprite.tileIndex / 8 > 0) {
                    index -= 16 * (e.sprite.tileIndex / 16);
                }
                if (RandomUtil.nextIntBelow(100) > 50) {
                    index += 4;
                }
                e.sprite = world.sprites.getAnimator(257 + index);
            }
        }
    }

    /**
     * Returns true when a walker on this square cannot step into to. Checks run in a fixed order
     * and the first match wins: null target, the trans shortcut when b is set, solid target, stair
     * run rules for both squares, stair-top exits between levels, a missing floor, any other level
     * change, and finally wall edges, with diagonals also needing both orthogonal squares open.
     */
    public final boolean isBlockedTo(GridSquare to, boolean b) {
        if (to == null) {
            return true;
        }
        if(b){
            if(to.properties.has(SquareFlag.trans)){
                return false;
            }
        }

	boolean N = false;
        boolean S = false;
        boolean W = false;
        boolean E = false;
        // determine direction
        if (to.x < this.x) {
            W = true;
        }
        if (to.y < this.y) {
            N = true;
        }

        if (to.x > this.x) {
            E = true;
        }
        if (to.y > this.y) {
            S = true;
        }

         // Either solid flag on the target blocks it unless the trans shortcut already returned.
         if (to.properties.has(SquareFlag.solid)) {
            return true;
        }
        if(to.properties.has(SquareFlag.solidtrans)){
            return true;
        }
        
        
        // stairs have special rules
        if (to.properties.has(SquareFlag.stairsTN) && to.x != this.x && to.z == this.z) {
            return true;
        }
        if (to.properties.has(SquareFlag.stairsTN) && to.y > this.y && to.x == this.x && to.z == this.z) {
            return true;
        }
        if (to.properties.has(SquareFlag.stairsTW) && to.x > this.x && to.y == this.y && to.z == this.z) {
            return true;
        }
        if (to.properties.has(SquareFlag.stairsTW) && to.y != this.y && to.z == this.z) {
            return true;
        }

        if (to.properties.has(SquareFlag.stairsMN) && to.x != this.x && to.z == this.z) {
            return true;
        }
        if (to.properties.has(SquareFlag.stairsMW) && to.y != this.y && to.z == this.z) {
            return true;
        }

        if (to.properties.has(SquareFlag.stairsBN) && to.x != this.x && to.z == this.z) {
            return true;
        }
        if (to.properties.has(SquareFlag.stairsBW) && to.y != this.y && to.z == this.z) {
            return true;
        }


        // The same run rules apply when leaving a stair square sideways on its own level.
        if (this.properties.has(SquareFlag.stairsTN) && to.x != this.x && to.z == this.z) {
            return true;
        }
        if (this.properties.has(SquareFlag.stairsTW) && to.y != this.y && to.z == this.z) {
            return true;
        }
        if (this.properties.has(SquareFlag.stairsMN) && to.x != this.x && to.z == this.z) {
            return true;
        }
        if (this.properties.has(SquareFlag.stairsMW) && to.y != this.y && to.z == this.z) {
            return true;
        }
        if (this.properties.has(SquareFlag.stairsBN) && to.x != this.x && to.z == this.z) {
            return true;
        }
        if (this.properties.has(SquareFlag.stairsBW) && to.y != this.y && to.z == this.z) {
            return true;
        }

        // Climbing off a top stair is allowed: from a top-north square to y-1 at a higher level,
        // from a top-west square to x-1; the next two checks allow the matching step back down
        // onto the stair top.
        if (this.properties.has(SquareFlag.stairsTN) && to.y < this.y && to.x == this.x && to.z > this.z) {
            return false;
        }
        if (this.properties.has(SquareFlag.stairsTW) && to.x < this.x && to.y == this.y && to.z > this.z) {
            return false;
        }

          if (to.properties.has(SquareFlag.stairsTN) && to.y > this.y && to.x == this.x && to.z < this.z) {
            return false;
        }
        if (to.properties.has(SquareFlag.stairsTW) && to.x > this.x && to.y == this.y && to.z < this.z) {
            return false;
        }

        // a square without a floor is only passable from the top of a stairwell below
        if (!to.isSolidFloorOrStairs() && to.z == this.z) {
            // A floorless target on this level is entered only in line with a top stair beneath
            // it: a top-north stair below needs the same x and a larger y, a top-west one the same
            // y and a larger x; a missing square below blocks.
            GridSquare under = this.world.getSquare(to.x, to.y, to.z - 1);
            if (under == null) {
                return true;
            }
            // underneath must be a stairwell
            if (!under.properties.has(SquareFlag.stairsTN) && !under.properties.has(SquareFlag.stairsTW)) {
                return true;
            }
            if (under.properties.has(SquareFlag.stairsTN) && to.y > this.y && to.x == this.x) {
                return false;
            }
            if (under.properties.has(SquareFlag.stairsTW) && to.x > this.x && to.y == this.y) {
                return false;
            }
            return true;
        } else if (this.z != to.z) {
            if (to.z < this.z) {
                if (to.x == this.x && to.y == this.y) {
                    if (!this.isSolidFloorOrStairs()) {
                        return false;
                    }
                }
            }
            return true;
        } else if (!this.isSolidFloorOrStairs()) {
            return true;
        }
        // next we check walls from the target square and from this square
        boolean targetFromNorth = N && (this.properties.has(SquareFlag.collideN));
        boolean targetFromWest = W && (this.properties.has(SquareFlag.collideW));
        boolean fromNorth = S && (to.properties.has(SquareFlag.collideN));
        boolean fromWest = E && (to.properties.has(SquareFlag.collideW));
        boolean diagonal = to.x != this.x && to.y != this.y;
        
        // A diagonal step also needs both orthogonal squares reachable from each end; a missing
        // one is null and isBlockedTo(null) is true, so a diagonal beside the map edge is blocked.
        if (diagonal) {
            GridSquare br = this.world.getSquare(x, to.y, this.z);
            GridSquare tl = this.world.getSquare(to.x, y, this.z);
            if (isBlockedTo(br, b)) {
                return true;
            }
            if (isBlockedTo(tl, b)) {
                return true;
            }
            if (to.isBlockedTo(br, b)) {
                return true;
            }
            if (to.isBlockedTo(tl, b)) {
                return true;
            }
        }
        
        if (targetFromNorth || targetFromWest || fromNorth || fromWest){
             return true;
        }
        return false;

    }

    /**
     * Checks whether sight from the given square to this one is blocked.
     *
     * @param from
     * @return
     */
    public final boolean isBlockedFrom(GridSquare from) {
        // A missing source square counts as open sight, unlike isBlockedTo where a missing target
        // blocks.
        if (from == null) {
            return false;
        }

          // determine direction
        boolean N = false;
        boolean S = false;
        boolean W = false;
        boolean E = false;

        if (from.x < this.x) {
            W = true;
        }
        if (from.y < this.y) {
            N = true;
        }

        if (from.x > this.x) {
            E = true;
        }
        if (from.y > this.y) {
            S = true;
        }
     // trans on either square lets sight through before any level or wall test.
     if (from.properties.has(SquareFlag.trans) || this.properties.has(SquareFlag.trans)) {
            return false;
        }

        // Across levels only the upper level is tested: the source square and the square over this
        // one when looking down, or this square and the square over the source when looking up.
        // Floor or stairs on either blocks; a missing upper square returns open sight at once,
        // skipping the wall tests.
        if (this.z != from.z) {
            if (from.z > this.z) {
                if (from.isSolidFloorOrStairs()) {
                    return true;
                }
                GridSquare above = this.world.getSquare(this.x, this.y, from.z);
                if (above == null) {
                    return false;
                }
                if (above.isSolidFloorOrStairs()) {
                    return true;
                }
            } else {
                if (this.isSolidFloorOrStairs()) {
                    return true;
                }
                GridSquare from2 = this.world.getSquare(from.x, from.y, this.z);
                if (from2 == null) {
                    return false;
                }
                if (from2.isSolidFloorOrStairs()) {
                    return true;
                }
            }
        }
        // transparent on either square passes sight; otherwise transparentW and transparentN open
        // only the edge they mark, such as a source east of this square carrying transparentW.
        if (from.properties.has(SquareFlag.transparent) || this.properties.has(SquareFlag.transparent)) {
            return false;
        }

        // transparents let ya peek through
        if (from.x > this.x && from.properties.has(SquareFlag.transparentW)) {
            return false;
        }
        if (from.y > this.y && from.properties.has(SquareFlag.transparentN)) {
            return false;
        }
        if (from.x < this.x && this.properties.has(SquareFlag.transparentW)) {
            return false;
        }
        if (from.y < this.y && this.properties.has(SquareFlag.transparentN)) {
            return false;
        }

        // next we check walls from the target square and from this square
        boolean targetFromNorth = N && this.properties.has(SquareFlag.collideN);
        boolean targetFromWest = W && this.properties.has(SquareFlag.collideW);
        boolean fromNorth = S && from.properties.has(SquareFlag.collideN);
        boolean fromWest = E && from.properties.has(SquareFlag.collideW);
        boolean diagonal = from.x != this.x && from.y != this.y;

        // Only the source's solid flag blocks here; a solid target is still visible.
        boolean solid = false;
        if (from.properties.has(SquareFlag.solid)) {
            solid = true;
        }

        // diagonals also check both adjacent squares
        if (diagonal) {
            // Unlike isBlockedTo, a missing side square makes isBlockedFrom(null) false, so a map
            // edge does not block a diagonal view.
            GridSquare br = this.world.getSquare(x, from.y, this.z);
            GridSquare tl = this.world.getSquare(from.x, y, this.z);
            if (isBlockedFrom(br)) {
                return true;
            }
            if (isBlockedFrom(tl)) {
                return true;
            }
            if (from.isBlockedFrom(br)) {
                return true;
            }
            if (from.isBlockedFrom(tl)) {
                return true;
            }
        }

        if (targetFromNorth || targetFromWest || fromNorth || fromWest || solid) {
            return true;
        }
        return false;

    }

    /**
     * Picks the character nearest this square by 3D Manhattan distance from
     * nearestPlayer.seenCharacters. It skips nearestPlayer itself, its leader, zombies,
     * non-characters and anything in ignore. With nobody left, bestDist stays 1000000 and the
     * result is null.
     */
    public final GameCharacter findNearestTarget(GameCharacter nearestPlayer, int targetDistance, Stack ignore) {
        Stack choose = new Stack();
        // collect characters other than the owner, its leader, zombies and ignored ones
        for (int n = 0; n < nearestPlayer.seenCharacters.size(); n++) {
            Mover mov = (Mover) nearestPlayer.seenCharacters.get(n);
            // Entries are cast to Mover, so seenCharacters must hold only Movers.
            if (mov != nearestPlayer && mov != nearestPlayer.leader && mov instanceof GameCharacter && !(mov instanceof Zombie)) {

                {
                    boolean bOk = true;
                    if (ignore.contains(((GameCharacter) mov))) {
                        bOk = false;
                    }
                    if (bOk) {
                        choose.add(((GameCharacter) mov));
                    }
                }
            }
        }

        float bestDist = 1000000;
        GameCharacter best = null;

        // When the local player is reached after a nearer character, best becomes the local player
        // while bestDist keeps the nearer distance: local player at 8 listed after another at 3,
        // with targetDistance 5, returns the local player. A nearer character listed later still
        // replaces it.
        for (GameCharacter player : ((Stack<GameCharacter>) choose)) {
            float w = 0;
            w += Math.abs(this.x - player.getX());
            w += Math.abs(this.y - player.getY());
            w += Math.abs(this.z - player.getZ());
            if (w < bestDist) {
                bestDist = w;
                best = player;
            }
            if (player == PlayerCharacter.localPlayer) {
                best = player;
            }
        }

        // The cutoff is inclusive: bestDist equal to targetDistance still returns best.
        if (bestDist > targetDistance) {
            return null;
        } else {
            return best;
        }
    }

    /**
     * Same Manhattan search and local-player rule as findNearestTarget, but over nearbyCharacters
     * with no exclusions; each entry is cast to GameCharacter.
     */
    public final GameCharacter findNearest(GameCharacter nearestPlayer, int targetDistance) {
        float bestDist = 1000000;
        GameCharacter best = null;

        for (int n = 0; n < nearestPlayer.nearbyCharacters.size(); n++) {
            GameCharacter player = (GameCharacter) nearestPlayer.nearbyCharacters.get(n);
            float w = 0;
            w += Math.abs(this.x - player.getX());
            w += Math.abs(this.y - player.getY());
            w += Math.abs(this.z - player.getZ());
            if (w < bestDist) {
                bestDist = w;
                best = player;
            }
            if (player == PlayerCharacter.localPlayer) {
                best = player;
            }
        }

        if (bestDist > targetDistance) {
            return null;
        } else {
            return best;
        }
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final float getZ() {
        return z;
    }

    /**
     * Returns true if moving by the given offset is blocked, and records
     * the door or entity that decided it on the mover.
     */
    public final boolean isClearFor(Mover player, int ox, int oy, int oz) {
        // Offsets beyond one step count as blocked, which also keeps the table index in range.
        if (ox < -1 || ox > 1 || oy < -1 || oy > 1 || oz < -1 || oz > 1) {
            return true;
        }

        else {
            GridSquare to = this.world.getSquare(this.x + ox, this.y + oy, this.z+oz);
            // With no target square or no mover, the entity checks and flag resets are skipped and
            // only blockedTo decides.
            if (to != null && player != null) {
                // Cleared first so the mover's blocking entity and door flag describe this query
                // alone.
                player.throughDoor = false;
                player.blockingEntity = null;
                // The target square's solids are asked first, then this square's. The first entity
                // whose canMoverPass is true decides and is recorded on the mover, with throughDoor
                // set for a CraftItem.
                if (!to.solidObjects.isEmpty()) {
                    for (int i = 0; i < to.solidObjects.size(); i++) {
                        Entity test = (Entity)to.solidObjects.get(i);
                        {
                            if (test.canMoverPass(player, this, to)) {
                                if(test instanceof CraftItem){
                                    player.throughDoor = true;
                                }
                                player.blockingEntity = test;
                                return true;
                            }
                        }
                    }
                }
                if (!this.solidObjects.isEmpty()) {
                    for (int i = 0; i < this.solidObjects.size(); i++) {
                        Entity e = (Entity)this.solidObjects.get(i);
                        {
                            if (e.canMoverPass(player, this, to)) {
                                if(e instanceof CraftItem){
                                    player.throughDoor = true;
                                }
                                player.blockingEntity = e;
                                return true;
                            }
                        }

                    }
                }
            }

        }

        // The precomputed table is consulted only when no solid entity decided.
        if ((blockedTo[ox + 1][ oy + 1][ oz + 1])) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the step at the offset is blocked. The order is: out-of-range offset, top
     * stair edges, solid entities for a Survivor not wearing a Hammer, then the blockedForHammer
     * table.
     */
    public final boolean isHammerBlocked(Mover player, int ox, int oy, int oz) {
        if (ox < -1 || ox > 1 || oy < -1 || oy > 1 || oz < -1 || oz > 1) {
            return true;
        }
        
        // A top-north stair blocks steps to a lower y on its own level, and a top-west stair
        // blocks steps to a lower x.
        if (this.properties.has(SquareFlag.stairsTN) || this.properties.has(SquareFlag.stairsTW)) {
            GridSquare nodeo = this.world.getSquare(ox + x, oy + y, oz+z);
            if(nodeo != null && this.properties.has(SquareFlag.stairsTN)&& nodeo.y < this.y && nodeo.z == this.z){
                return true;
            }
            if(nodeo != null && this.properties.has(SquareFlag.stairsTW)&& nodeo.x < this.x && nodeo.z == this.z){
                return true;
            }
        }
        
        // without a hammer, solid objects block the way
        if (player instanceof zombie.character.Survivor) {
            zombie.character.Survivor pl = (zombie.character.Survivor) player;

            GridSquare to = this.world.getSquare(this.x + ox, this.y + oy, this.z+oz);
            if (to != null) {
                // Only Survivors reach these checks, and one wearing an item named Hammer skips
                // them; an entity whose canPass is true blocks, target square first, then this
                // one.
                if ( !to.solidObjects.isEmpty()&& !pl.isWearing("Hammer")) {
                    for (int i = 0; i < to.solidObjects.size(); i++) {
                       Entity e = (Entity)to.solidObjects.get(i);
                        {
                            if (e.canPass(this, to)) {
                                return true;
                            }
                        }

                    }
                }
                if (!this.solidObjects.isEmpty() && !pl.isWearing("Hammer")) {
                    for (int i = 0; i < this.solidObjects.size(); i++) {
                        Entity e = (Entity)this.solidObjects.get(i);
                        {
                            if (e.canPass(this, to)) {
                                return true;
                            }
                        }

                    }
                }
            }

        }

        return (blockedForHammer[ox + 1][ oy + 1][oz+1]);
    }

    /**
     * Any of the six stair flags counts as floor, so stairs carry walkers and block sight between
     * levels just as solidfloor does.
     */
    public final boolean isSolidFloorOrStairs() {
        if (properties.has(SquareFlag.solidfloor) || properties.has(SquareFlag.stairsBN) || properties.has(SquareFlag.stairsTN)
                || properties.has(SquareFlag.stairsMN) || properties.has(SquareFlag.stairsBW) || properties.has(SquareFlag.stairsMW)
                || properties.has(SquareFlag.stairsTW)) {
            return true;
        }
        return false;
    }

    /**
     * Adds to both lists so the entity is drawn and checked; its sprite flags are not merged into
     * properties.
     */
    public final void addSolidObject(Entity e) {
        solidObjects.add(e);
        objects.add(e);
    }

    /**
     * Static: built once with the first square that sorts and reused by every square after.
     */
    private static Comparator depthComparator = null;

    /**
     * Draws moving objects in comparator order, each before its overlay.
     */
    final void sortAndUpdateObjects() {
        if (depthComparator == null) {
            depthComparator = new NodeComparator(this);
        }
        // Sorting needs two or more movers; each mover is then rendered and its overlay drawn
        // right after it.
        if (movingObjects.size() > 1) {
            Collections.sort(movingObjects, depthComparator);
        }

        for (int i = 0; i < movingObjects.size(); i++) {
            Mover m = (Mover) movingObjects.get(i);
            m.render(m.getX(), m.getY(), m.getZ(), this.lighting);
            m.renderOverlay(m.getX(), m.getY(), m.getZ(), this.lighting);
        }

    }

    /**
     * Runs once per frame for this square. It derives a distance fall-off, eases smoothLight
     * toward targetLight, and re-runs the view test when the player's view may have changed. It
     * then averages with visited neighbours, writes the tinted result into lighting, applies heat
     * and draws floor entities. Any exception turns off Texture.renderActive and is logged,
     * leaving the fields as far as they got.
     */
    final void updateLighting() {

        try {
            GridSquare sq = this;

            // Distance is Manhattan from the local player; a torch bonus shrinks it, so bonus 0.5
            // turns distance 10 into 6. ShortSighted multiplies by 1.5, and the result is capped
            // at maxDistance.
            float distance = TileAction.manhattanDistance(PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY, sq.x, sq.y);
            float distanceFactor = distance * (1-(PlayerCharacter.localPlayer.getTorchLightBonus() * 0.8f));
            if (PlayerCharacter.localPlayer.hasTrait(TraitType.ShortSighted)) {
                distanceFactor *= 1.5f;
            }
            if (distanceFactor > GameConfig.instance.maxDistance) {
                distanceFactor = GameConfig.instance.maxDistance;
            }
            float divide = GameConfig.instance.range;
            // The fall-off is relative to GameConfig.range, clamped to 0..1 and later lifted to
            // minFactor. Example: factor 9 and range 20 give 0.55.
            float alphaFactor = 1f - (distanceFactor / divide);
            if (alphaFactor < 0) {
                alphaFactor = 0;
            }
            if (alphaFactor > 1) {
                alphaFactor = 1;
            }
            float oldR = sq.lightR;
            float oldG = sq.lightG;
            float oldB = sq.lightB;
            // Recomputed from GameConfig.fade on every call, with nothing kept from earlier
            // values.
            sq.lightR = GameConfig.lerp(1, 0.3f, GameConfig.instance.fade);
            sq.lightG = GameConfig.lerp(1, 0.4f, GameConfig.instance.fade);
            sq.lightB = GameConfig.lerp(1, 0.75f, GameConfig.instance.fade);

            // This lower bound keeps alphaFactor at least minFactor, so far squares keep some
            // light.
            if (alphaFactor < GameConfig.instance.minFactor) {
                alphaFactor = GameConfig.instance.minFactor;
            }

            // With fadeStep 0.03, a torch-lit square ahead steps 0.09, and ShortSighted makes that
            // 0.063.
            float step = fadeStep;

            if (sq.inDarkness && PlayerCharacter.localPlayer.getTorchLightBonus() > 0) {
                step *= 3;

            }
            if(PlayerCharacter.localPlayer.hasTrait(TraitType.ShortSighted)){
                step *= 0.7f;
            }
            // Clamped on both sides so smoothLight lands exactly on targetLight; 0.98 stepping
            // 0.03 toward 1 stops at 1.
            if (sq.smoothLight < sq.targetLight) {
                sq.smoothLight += step;
                if (sq.smoothLight > sq.targetLight) {
                    sq.smoothLight = sq.targetLight;
                }
            } else if (sq.smoothLight > sq.targetLight) {
                sq.smoothLight -= step * 1;
                if (sq.smoothLight < sq.targetLight) {
                    sq.smoothLight = sq.targetLight;
                }
            }
            // only recompute visibility near the player and when the view may have changed
            if (distance <= GameConfig.instance.maxDistance + 10
                    && (PlayerCharacter.localPlayer.currentSquare != PlayerCharacter.localPlayer.previousSquare
                    || updateCounter < 0
                    || PlayerCharacter.localPlayer.facing != PlayerCharacter.localPlayer.lastFacing
                    || PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Drunk) > 0
                    || (PlayerCharacter.isAiming && PlayerCharacter.localPlayer.aimDirection != PlayerCharacter.localPlayer.previousAimDirection))) {
                // With no camera target the view test is skipped and targetLight keeps its last
                // value.
                if (IsoCamera.target != null) {
                    sq.targeted = false;

                    sq.inDarkness = false;
                    // b becomes the vector from this square to the camera target; its length feeds
                    // the hearing test, and after normalising it is dotted with the facing.
                    Vector2 a = new Vector2(sq.x, sq.y);
                    Vector2 b = new Vector2(IsoCamera.target.getX(), IsoCamera.target.getY());

                    Vector2 faceVector = b;
                    faceVector.x -= a.x;
                    faceVector.y -= a.y;

                    Vector2 targetVector = IsoCamera.target.getDirectionVector();
                    float distanceToTarget = faceVector.length();
                    faceVector.normalize();

                    // While the local player aims and is the camera target, the aim direction
                    // replaces the facing.
                    if (PlayerCharacter.isAiming && PlayerCharacter.localPlayer == IsoCamera.target) {
                        targetVector.x = PlayerCharacter.localPlayer.aimDirection.x;
                        targetVector.y = PlayerCharacter.localPlayer.aimDirection.y;
                    }

                    // drunk sway
                    if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Drunk) > 0) {
                        float s = 0;

                        // Drunk level 1 leaves s at 0 and adds no sway; at level 3 the sway values
                        // are scaled by 0.04 and the vector is renormalised.
                        if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Drunk) == 2) {
                            s = 0.03f;
                        }
                        if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Drunk) == 3) {
                            s = 0.04f;
                        }
                        if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Drunk) == 4) {
                            s = 0.06f;
                        }
                        targetVector.x += PlayerCharacter.localPlayer.swayX * s;
                        targetVector.y += PlayerCharacter.localPlayer.swayY * s;
                        if (s > 0) {
                            targetVector.x += (PlayerCharacter.localPlayer.swayZ+0.2f) * s;
                            targetVector.y += (PlayerCharacter.localPlayer.swayZ+0.2f) * s;
                        }
                        targetVector.normalize();
                    }

                    // faceVector points from the square toward the target, so a square straight
                    // ahead of the facing gives about -1; lower values mean more directly in view.
                    float degree = faceVector.dot(targetVector);

                    if (degree < -0.9f) {
                        sq.inDarkness = true;

                    }
                    // player checking own square
                    if (IsoCamera.target.currentSquare == sq) {
                        degree = -1;
                    }

                    // Hearing is bodyStats.level above 0.6 times 2.5, raised to 0.7 for
                    // HardOfHearing; squares closer than rad*(1-hearing) count as in view. Level
                    // 0.8 gives 0.5, so the 2-tile radius shrinks to 1, or to 2.5 with
                    // KeenHearing.
                    float hearing = 0;

                    hearing = PlayerCharacter.localPlayer.bodyStats.level - 0.6f;
                    if (hearing < 0) {
                        hearing = 0;
                    }

                    hearing = hearing * 2.5f;
                    if(PlayerCharacter.localPlayer.hasTrait(TraitType.HardOfHearing)){
                        if(hearing < 0.7f){
                            hearing = 0.7f;
                        }
                    }
                    float rad = 2f;
                    if(PlayerCharacter.localPlayer.hasTrait(TraitType.KeenHearing)){
                        rad = 5;
                    }
                    if (distanceToTarget < rad * (1-hearing)) {
                        degree = -1;
                    }
                    // The trace result is stored in pathState when the square is seen; Blocked
                    // hides it whatever the angle.
                    ClearType clear = LineOfSight.trace(sq.world, sq.x, sq.y, sq.z, (int) IsoCamera.target.posX, (int) IsoCamera.target.posY, (int)IsoCamera.target.posZ);

                    // The threshold starts at -0.2 and narrows the cone by bodyStats.level above
                    // 0.6, never above -0.2. It loses 0.2 more at level 1 or above and 0.2 at
                    // Panic 4, is floored at -0.9, and EagleEyed adds 0.2 after the floor. Level
                    // 1.0 gives -0.6, then -0.8.
                    float seeingDegree = (-0.2f);
                    seeingDegree = seeingDegree - (PlayerCharacter.localPlayer.bodyStats.level - 0.6f);
                    if (seeingDegree > -0.2f) {
                        seeingDegree = -.2f;
                    }

                    if (PlayerCharacter.localPlayer.bodyStats.level >= 1) {
                        seeingDegree -= 0.2f;
                    }
                    if (PlayerCharacter.localPlayer.moodles.getLevel(MoodleType.Panic) == 4) {
                        seeingDegree -= 0.2f;
                    }
                    if(seeingDegree < -0.9f){
                        seeingDegree = -0.9f;
                    }
                    
                    if(PlayerCharacter.localPlayer.hasTrait(TraitType.EagleEyed)){
                        seeingDegree += 0.2f;
                    }
                    
                    // Seen means degree at or below the threshold and a trace that is not Blocked.
                    if (!(degree > seeingDegree) && clear != ClearType.Blocked) {
                        sq.hasTarget = true;
                        sq.targeted = true;
                        sq.pathState = clear;
                        sq.visited = true;
                        
                        // targeted was just set, so only inDarkness decides whether the torch
                        // bonus lifts targetLight above 1.
                        sq.targetLight = 1;
                        if(sq.targeted && sq.inDarkness){
                            sq.targetLight += (1 * PlayerCharacter.localPlayer.getTorchLightBonus());
                        }
                    }
                    else{
                        // hasTarget follows the trace alone; the light target falls to minFactor
                        // for visited squares and to 0 for squares never seen.
                        if (clear == ClearType.Blocked) {
                            sq.hasTarget = false;
                        } else {
                            sq.hasTarget = true;
                        }
                        if(sq.visited){
                            sq.targetLight = GameConfig.instance.minFactor;
                        }
                        else{
                            sq.targetLight = 0;
                        }
                    }
                    
                
                }

            }

            
            // m counts every linked neighbour, but only visited ones add light, so unvisited
            // neighbours pull the average down: own 1.0 with three links, one visited at 0.5,
            // gives 1.5/4 = 0.375. Squares at distance 576 or more keep their own smoothLight.
            sq.averageLight = sq.smoothLight;

            if (distance < 24 * 24) {
                int m = 1;
                if (sq.west != null) {
                    if (sq.west.visited) {
                        sq.averageLight += sq.west.smoothLight;
                    }
                    m++;
                }
                if (sq.north != null) {
                    if (sq.north.visited) {
                        sq.averageLight += sq.north.smoothLight;
                    }
                    m++;
                }
                if (sq.east != null) {
                    if (sq.east.visited) {
                        sq.averageLight += sq.east.smoothLight;
                    }
                    m++;
                }
                if (sq.south != null) {
                    if (sq.south.visited) {
                        sq.averageLight += sq.south.smoothLight;
                    }
                    m++;
                }
                sq.averageLight /= m;
            }

            // level keeps the untinted average, while the colour channels are scaled by the
            // distance fall-off and the tint.
            sq.lighting.red = sq.averageLight;
            sq.lighting.green = sq.averageLight;
            sq.lighting.blue = sq.averageLight;
            sq.lighting.level = sq.averageLight;

            sq.lighting.red *= alphaFactor * sq.lightR;
            sq.lighting.green *= alphaFactor * sq.lightG;
            sq.lighting.blue *= alphaFactor * sq.lightB;

            if (sq.visited) {
                FireManager.applyHeat(sq);
            }

             // Only floor entities, or ones without a sprite, are drawn here; renderObjects draws
             // the rest.
             for (int i = 0; i < objects.size(); i++) {
                Entity m = (Entity) objects.get(i);
                boolean render = true;
                if (m.sprite != null && !m.sprite.flags.has(SquareFlag.solidfloor)) {
                    render = false;
                }
                if (render) {
                    m.render(x, y, z, this.lighting);
                    m.renderOverlay(x, y, z, this.lighting);
                }

            }
        } catch (Exception ex) {
            Texture.renderActive = false;
            Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Draws every entity except floors with this square's lighting; an entity without a sprite is
     * drawn but gets no overlay.
     */
    final void renderObjects() {

        try {
            for (int i = 0; i < objects.size(); i++) {
                Entity m = (Entity) objects.get(i);
                boolean render = true;
                if (m.sprite != null && m.sprite.flags.has(SquareFlag.solidfloor)) {
                    render = false;
                }
                if (render) {
                    m.render(x, y, z, this.lighting);
                    // Objects flagged cutN or cutW get no overlay.
                    if (m.sprite != null && !m.sprite.flags.has(SquareFlag.cutN) && !m.sprite.flags.has(SquareFlag.cutW)) {
                        m.renderOverlay(x, y, z, this.lighting);
                    }
                }
            }
        } catch (Exception ex) {
            Texture.renderActive = false;
            Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Marks every entity with a wall edge flag as owned by ow; each entity here must have a
     * sprite, since it is dereferenced without a check.
     */
    final void setWallOwner(Entity ow) {
        for (int i = 0; i < this.objects.size(); i++) {
            Entity o = (Entity) this.objects.get(i);
            if (o.sprite.flags.has(SquareFlag.collideW) || o.sprite.flags.has(SquareFlag.collideN)) {
                o.wallOwner = ow;
            }
        }
    }

    /**
     * Links the four same-level neighbours, then drops a link when a wall lies on the shared edge:
     * the south square's collideN, the east square's collideW, or this square's collideN or
     * collideW for north and west.
     */
    final void cacheNeighbours() {
        this.west = this.world.getSquare(x-1, y, this.z);
        this.east = this.world.getSquare(x+1, y, this.z);
        this.south = this.world.getSquare(x, y+1, this.z);
        this.north = this.world.getSquare(x, y-1, this.z);

        if (this.south != null && this.south.properties.has(SquareFlag.collideN)) {
            this.south = null;
        }
        if (this.west != null && this.properties.has(SquareFlag.collideW)) {
            this.west = null;
        }
        if (this.north != null && this.properties.has(SquareFlag.collideN)) {
            this.north = null;
        }
        if (this.east != null && this.east.properties.has(SquareFlag.collideW)) {
            this.east = null;
        }

    }

    /**
     * Returns shared info on doors, windows and stairs on the edge between
     * this square and the square at the given offset.
     *
     * @param ox
     * @param oy
     * @param oz
     * @return
     */
    final EdgeInfo getEdgeInfo(int ox, int oy, int oz) {
        // The shared object is cleared first, so out-of-range offsets and a missing target report
        // no door, window or level change.
        edgeFlags.hasDoor = false;
        edgeFlags.hasWindow = false;
        edgeFlags.changesLevel = false;
        if (ox < -1 || ox > 1 || oy < -1 || oy > 1 || oz < -1 || oz > 1) {
            return edgeFlags;
        }

        int x1 = this.x;
        int y1 = this.y;
        int z1 = this.z;

        int x2 = this.x + ox;
        int y2 = this.y + oy;
        int z2 = this.z + oz;

        GridSquare from = this.world.getSquare(x1, y1, z1);
        GridSquare to = this.world.getSquare(x2, y2, z2);
        if (to == null) {
            return edgeFlags;
        }

        // Doors set hasDoor and windows set hasWindow. A west edge is read from the square with the
        // larger x, and a north edge from the one with the larger y. A diagonal offset checks both
        // edges.
        if (x1 < x2) {
            // Offset (1,-1) reads doorW and windowW from the target and doorN and windowN from
            // this square.
            if (to.properties.has(SquareFlag.doorW)) {
                edgeFlags.hasDoor = true;
            }
            if (to.properties.has(SquareFlag.windowW)) {
                edgeFlags.hasWindow = true;
            }
        }
        if (x1 > x2) {
            if (from.properties.has(SquareFlag.doorW)) {
                edgeFlags.hasDoor = true;
            }
            if (from.properties.has(SquareFlag.windowW)) {
                edgeFlags.hasWindow = true;
            }
        }
        if (y1 < y2) {

            if (to.properties.has(SquareFlag.doorN)) {
                edgeFlags.hasDoor = true;
            }
            if (to.properties.has(SquareFlag.windowN)) {
                edgeFlags.hasWindow = true;
            }
        }
        if (y1 > y2) {
            if (from.properties.has(SquareFlag.doorN)) {
                edgeFlags.hasDoor = true;
            }
            if (from.properties.has(SquareFlag.windowN)) {
                edgeFlags.hasWindow = true;
            }
        }
        
        // changesLevel marks a level change through a top stair square. Going down the lower
        // square must have it; going up, this square must.
        if (z1 > z2) {
            
            if (to.properties.has(SquareFlag.stairsTN) || to.properties.has(SquareFlag.stairsTW)){
                edgeFlags.changesLevel = true;
            }
            
        }if (z1 < z2) {

            if (from.properties.has(SquareFlag.stairsTN) || from.properties.has(SquareFlag.stairsTW)){
                edgeFlags.changesLevel = true;
            }
        }

        return edgeFlags;

    }

    /**
     * Combines the two orthogonal legs: Blocked on either wins, then a window on either, and
     * otherwise the diagonal step itself is checked without diagonal handling. An open-door result
     * on a leg is not carried over.
     */
    private ClearType getDiagonalPathState(int ox, int oy, int oz) {
        ClearType pathA2 = getPathState(ox, 0, oz, false);
        ClearType pathB2 = getPathState(0, oy, oz, false);
        if (pathA2 == ClearType.Blocked || pathB2 == ClearType.Blocked) {
            return ClearType.Blocked;
        }
        if (pathA2 == ClearType.ClearThroughWindow || pathB2 == ClearType.ClearThroughWindow) {
            return ClearType.ClearThroughWindow;
        }
        return getPathState(ox, oy, oz, false);
    }

    /**
     * False while any character stands here or any solid entity is a Blocker.
     */
    final boolean isEmptyOfBlockers() {
        for (int i = 0; i < movingObjects.size(); i++) {
            if (movingObjects.get(i) instanceof GameCharacter) {
                return false;
            }
        }
        for (int i = 0; i < solidObjects.size(); i++) {
            if (solidObjects.get(i) instanceof Blocker) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns how the step at the offset can be taken: Clear, ClearThroughOpenDoor,
     * ClearThroughWindow or Blocked.
     */
    public final ClearType getPathState(int ox, int oy, int oz, boolean diagOk) {

        if (this.x == 55) {
            int debugY = this.y;
        }
        if (ox < -1 || ox > 1 || oy < -1 || oy > 1 || oz < -1 || oz > 1) {
            return ClearType.Blocked;
        }
        ClearType result = ClearType.Clear;
        // With diagOk, a diagonal is checked from this square and, only if that gives Clear, from
        // the target back with reversed offsets, so blocking on either side counts.
        if (ox != 0 && oy != 0 && diagOk) {
            ClearType f = getDiagonalPathState(ox, oy, oz);
            if (f == ClearType.Clear) {
                GridSquare sq2 = this.world.getSquare(x + ox, y + oy, this.z+oz);
                f = sq2.getDiagonalPathState(-ox, -oy, -oz);
            }
            return f;
        } else {
            GridSquare to = this.world.getSquare(x + ox, y + oy, this.z+oz);
            ClearType type = ClearType.Clear;
            // Entities are asked only about same-level targets; a null or different-level target
            // goes straight to the blockedPaths table.
            if (to != null && to.z == this.z) {
                // A Blocked answer returns at once only for doors, obstructions, windows and
                // Blocker entities. An Unblocked door or window sets type, a later one overwrites
                // an earlier, and any other answer leaves type unchanged.
                if (!this.solidObjects.isEmpty()) {
                    for (int i = 0; i < this.solidObjects.size(); i++) {
                        Entity e = (Entity) this.solidObjects.get(i);
                        PathResult pr = e.getPassResult(this, to);
                        if (pr == PathResult.NoEffect) {
                            continue;
                        }
                        if (pr == PathResult.Unblocked && e instanceof CraftItem) {
                            type = ClearType.ClearThroughOpenDoor;
                        } else if (pr == PathResult.Unblocked && e instanceof WindowEffect) {
                            type = ClearType.ClearThroughWindow;
                        } else {
                            if (pr == PathResult.Blocked && (e instanceof CraftItem)) {
                                return ClearType.Blocked;
                            }
                            if (pr == PathResult.Blocked && (e instanceof Obstruction)) {
                                return ClearType.Blocked;
                            }
                            if (pr == PathResult.Blocked && (e instanceof WindowEffect)) {
                                return ClearType.Blocked;
                            }
                            if (pr == PathResult.Blocked && (e instanceof Blocker)) {
                                return ClearType.Blocked;
                            }
                        }
                    }
                }

                // The target square's solids are asked the same question under the same rules, so
                // a window there can replace an open-door result from this square.
                if (!to.solidObjects.isEmpty()) {
                    for (int i = 0; i < to.solidObjects.size(); i++) {
                        Entity e = (Entity) to.solidObjects.get(i);
                        PathResult pr = e.getPassResult(this, to);
                        if (pr == PathResult.NoEffect) {
                            continue;
                        }
                        if (pr == PathResult.Unblocked && e instanceof CraftItem) {
                            type = ClearType.ClearThroughOpenDoor;
                        } else if (pr == PathResult.Unblocked && e instanceof WindowEffect) {
                            type = ClearType.ClearThroughWindow;
                        } else {
                            if (pr == PathResult.Blocked && (e instanceof CraftItem)) {
                                return ClearType.Blocked;
                            }
                            if (pr == PathResult.Blocked && (e instanceof Obstruction)) {
                                return ClearType.Blocked;
                            }
                            if (pr == PathResult.Blocked && (e instanceof WindowEffect)) {
                                return ClearType.Blocked;
                            }
                            if (pr == PathResult.Blocked && (e instanceof Blocker)) {
                                return ClearType.Blocked;
                            }
                        }
                    }
                }
            }
            result = type;
            // A true table entry blocks even a step the entities reported as open.
            if (!(blockedPaths[ox + 1][ oy + 1][ oz + 1])) {
                return result;
            } else {
                return ClearType.Blocked;
            }
        }
    }

}
