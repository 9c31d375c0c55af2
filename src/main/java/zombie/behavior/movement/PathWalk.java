/*
 * Walks one character from origin to dest over several runs. It asks the character's pathfinder
 * for a path, polls it on each run, then steers node by node, returning Working until it arrives
 * (Succeeded) or gives up (Failed). Callers set the six public endpoint fields before run. The
 * pathfinder's stored start and target are compared with them to tell whether its search still
 * belongs to this walk. Every terminal branch zeroes the endpoints and sets the pathfinder state
 * to notrunning, which lets the next walk start its own search.
 */
package zombie.behavior.movement;

import zombie.action.TileAction;
import zombie.behavior2.BehaviorNode;
import zombie.behavior2.NodeStatus;
import zombie.behavior2.TreeContext;
import zombie.character.GameCharacter;
import zombie.iso.Vector2;
import zombie.effects.CraftItem;
import zombie.pathfinding.Path;
import zombie.pathfinding.SearchState;

public final class PathWalk
extends BehaviorNode {
    /**
     * The found path. It is null while searching and after an endpoint change, a failure or an
     * arrival.
     */
    private Path path;
    public int originX;
    public int originY;
    public int originZ;
    public int destX;
    public int destY;
    public int destZ;
    /**
     * When set, each moving run copies the character's targetX and targetY into savedX and savedY.
     */
    private boolean faceDirection = false;

    public PathWalk() {
    }

    public PathWalk(boolean faceDirection) {
        this.faceDirection = true;
    }

    @Override
    public final NodeStatus run(TreeContext context, GameCharacter character) {
        // Equal endpoints count as arrived without any search. After reset all six fields are 0,
        // so a run with no new endpoints ends here with Succeeded.
        if (this.originX == this.destX && this.originY == this.destY && this.originZ == this.destZ) {
            this.reset();
            character.pathfinder.state = SearchState.notrunning;
            return NodeStatus.Succeeded;
        }
        // a search for other endpoints is dropped
        if (this.destX != character.pathfinder.targetX || this.destY != character.pathfinder.targetY || this.destZ != character.pathfinder.targetZ || this.originX != character.pathfinder.startX || this.originY != character.pathfinder.startY || this.originZ != character.pathfinder.startZ) {
            character.pathfinder.state = SearchState.notrunning;
            this.path = null;
        }
        // Arrival needs the same integer tile and a position within 0.2 of the tile's centre on x
        // and y. For dest (10,4), posX 10.6 and posY 4.45 pass, while posX 10.75 does not.
        if ((int)character.posX == this.destX && (int)character.posY == this.destY && (int)character.posZ == this.destZ && Math.abs(character.posX - (float)this.destX - 0.5f) < 0.2f && Math.abs(character.posY - (float)this.destY - 0.5f) < 0.2f) {
            this.reset();
            character.pathfinder.state = SearchState.notrunning;
            return NodeStatus.Succeeded;
        }
        if (this.path == null) {
            // A search in progress advances by one search() call per run.
            if (character.pathfinder.state == SearchState.notyetfound) {
                character.pathfinder.search();
                return NodeStatus.Working;
            }
            if (character.pathfinder.state == SearchState.failed) {
                this.reset();
                character.pathfinder.state = SearchState.notrunning;
                return NodeStatus.Failed;
            }
            // A found path is taken and walking starts at node 0 in this same run.
            if (character.pathfinder.state == SearchState.found) {
                this.path = character.pathfinder.getPath();
                character.pathIndex = 0;
            }
            // The grid buffer slot is freed only if it still holds this character. Then a new slot
            // is taken before the search from origin to dest starts.
            if (character.pathfinder.state == SearchState.notrunning) {
                if (character.pathSlot != -1 && character.world.grid.buffer[character.pathSlot] == character) {
                    character.world.grid.buffer[character.pathSlot] = null;
                }
                character.pathSlot = character.pathfinder.getRequestSlot(character);
                character.pathfinder.start(character, this.originX, this.originY, this.originZ, this.destX, this.destY, this.destZ);
                character.pathfinder.search();
                return NodeStatus.Working;
            }
        }
        // Any state that leaves no path here ends the walk as Failed, for example found with
        // getPath returning null.
        if (this.path == null) {
            this.reset();
            character.pathfinder.state = SearchState.notrunning;
            return NodeStatus.Failed;
        }
        // The path is kept if the character still stands on the origin tile, or if some node is
        // its tile or lies within one tile on every axis. For example, at (5,5,0) a node at
        // (6,4,0) is enough. A path of length 0 is never kept.
        boolean isPathSane = false;
        for (int i = 0; i < this.path.getLength(); ++i) {
            int x = this.path.getX(i);
            int y = this.path.getY(i);
            int z = this.path.getZ(i);
            if ((int)character.posX == this.originX && (int)character.posY == this.originY && (int)character.posZ == this.originZ) {
                isPathSane = true;
                break;
            }
            if (x == (int)character.posX && y == (int)character.posY && z == (int)character.posZ) {
                isPathSane = true;
                break;
            }
            if (Math.abs(x - (int)character.posX) > 1 || Math.abs(y - (int)character.posY) > 1 || Math.abs(z - (int)character.posZ) > 1) continue;
            isPathSane = true;
            break;
        }
        if (!isPathSane) {
            this.reset();
            character.pathfinder.state = SearchState.notrunning;
            return NodeStatus.Failed;
        }
        character.path = this.path;
        if (!character.collided) {
            float newX;
            float newY;
            Vector2 move = new Vector2(this.destX, this.destY);
            this.path.getX(character.pathIndex);
            this.path.getY(character.pathIndex);
            float moveSpeed = character.moveSpeed;
            int nextIndex = character.pathIndex;
            int x = character.path.getX(nextIndex);
            int y = character.path.getY(nextIndex);
            int z = character.path.getZ(nextIndex);
            // On the current node's tile, the character steers to the node's centre and passes the
            // node once closer than moveSpeed × 1.2. At speed 0.09 that is 0.108, so a position
            // 0.05 from the centre advances pathIndex.
            if ((int)character.posX == x && (int)character.posY == y && (int)character.posZ == z) {
                newX = this.path.getX(nextIndex) + 0.5f;
                newY = this.path.getY(nextIndex) + 0.5f;
                move.x = newX;
                move.y = newY;
                float distance = TileAction.manhattanDistance(character.posX, character.posY, newX, newY);
                float speedThreshold = moveSpeed * 1.2f;
                if (distance < speedThreshold) {
                    ++character.pathIndex;
                    // Passing the last node finishes the walk.
                    if (character.pathIndex >= this.path.getLength()) {
                        this.path = null;
                        this.reset();
                        character.pathfinder.state = SearchState.notrunning;
                        return NodeStatus.Succeeded;
                    }
                    // snap onto the centre of the node just reached
                    character.posX = this.path.getX(character.pathIndex - 1) + 0.5f;
                    character.posY = this.path.getY(character.pathIndex - 1) + 0.5f;
                }
                character.faceAlongPath();
                // After a snap the position equals move, so the direction is zero for this run and
                // movement toward the next node starts on the next run.
                move.x -= character.posX;
                move.y -= character.posY;
                if (move.length() > 0.0f) {
                    move.normalize();
                }
                character.moveBy(moveSpeed, move.x, move.y);
                character.sprite.play("walk");
            } else {
                // Off the node's tile, the character heads straight for the node's centre without
                // advancing pathIndex.
                character.faceAlongPath();
                newX = this.path.getX(nextIndex) + 0.5f;
                newY = this.path.getY(nextIndex) + 0.5f;
                move.x = newX;
                move.y = newY;
                move.x -= character.posX;
                move.y -= character.posY;
                if (move.length() > 0.0f) {
                    move.normalize();
                }
                character.moveBy(moveSpeed, move.x, move.y);
                character.sprite.play("walk");
            }
            if (this.faceDirection) {
                character.savedX = character.targetX;
                character.savedY = character.targetY;
            }
            return NodeStatus.Working;
        }
        // After a collision with a closed door, the character opens it instead of walking.
        if (character.throughDoor) {
            ((CraftItem)character.blockingEntity).interact(character);
            return NodeStatus.Working;
        }
        // After a collision, success when dest is less than 2 away on x and y on the same floor.
        if (Math.abs(this.destX - character.posX) < 2.0f && Math.abs(this.destY - character.posY) < 2.0f && this.destZ - character.posZ == 0.0f) {
            this.reset();
            character.pathfinder.state = SearchState.notrunning;
            return NodeStatus.Succeeded;
        }
        // Any other collision ends the walk as Failed.
        this.reset();
        character.pathfinder.state = SearchState.notrunning;
        return NodeStatus.Failed;
    }

    @Override
    public final void reset() {
        this.path = null;
        this.originX = 0;
        this.originY = 0;
        this.originZ = 0;
        this.destX = 0;
        this.destY = 0;
        this.destZ = 0;
    }

    /**
     * True from start until something sets the state back to notrunning, including while the state
     * is found or failed.
     */
    public static boolean isActive(GameCharacter character) {
        return character.pathfinder.state != SearchState.notrunning;
    }
}
