/*
 * Mover is an Entity with a continuous position that moves by changing targetX and targetY and
 * then calling moveStep. moveStep probes the grid twice in alternating axis order through tryStep,
 * clamps each blocked axis back to lastX or lastY, commits posX and posY, and moves the mover into
 * the new square's movingObjects list. onUpdate records lastX, lastY and lastZ, which moveStep's
 * clamps return to, so it must run before moveStep in a tick. The blocked flags and collided stay
 * readable after each step and are used by subclasses, for example the Projectile bounce. Stair
 * squares adjust posZ through applyStairHeight.
 */
package zombie.iso;

import zombie.GameConfig;
import zombie.character.GameCharacter;
import zombie.action.TileAction;
import zombie.inventory2.WeaponItem;
import zombie.animation.hooks.Listener;
import zombie.animation.AnimationPlayer;
import zombie.render.manager.TextureManager;
import zombie.script.ScriptManager;
import zombie.script.command2.ScriptVarCheck;

/** Object that moves between grid squares and collides with whatever blocks the way.
 *  
 */
public class Mover extends Entity implements zombie.pathfinding.Mover {
	
	/**
	 * Only incremented by the constructors.
	 */
	private static int instanceCount = 0;

	/**
	 * Shared by every mover; getDirectionVector overwrites it on each call, so callers must copy
	 * it before calling again.
	 */
	private static Vector2 directionVector = new Vector2();
	
	/**
	 * The four blocked flags and collided are cleared at the start of each moveStep and set by
	 * tryStep.
	 */
	public boolean blockedEast = false;
	public boolean blockedNorth = false;
	public Entity avoiding = null;
	public boolean blockedSouth = false;
	public boolean collided = false;
	public boolean blockedWest = false;
	public boolean idle = false;
	public GridSquare currentSquare = null;
	
	public boolean frozen = false;
	public Vector2 moveDir = new Vector2();
	
	public boolean enabled = true;
	public float moveSpeed = 0.0f;
	public float moveAngle;
	
	public GridSquare previousSquare = null;
	public float lastX;
	public float lastY;
	public float lastZ;
	public float targetX;
	public float targetY;
	/**
	 * Returned by getSize for the pathfinding interface.
	 */
	public int pathSlot = -1;
	public boolean isSolid = true;
	/**
	 * Lowered by 1 on each onUpdate with no floor, so it keeps going below zero.
	 */
	public float cooldown = 0.0f;
	public Listener animation = null;
	public float radius = 0.12f;
	public float posX;
	public float posY;
	public float posZ;
	/**
	 * Flipped after each moveStep, so the order of the two axis passes alternates between ticks.
	 */
	private boolean stepToggle = false;
	public boolean isTargetable = true;
	public float savedX = 0.0f;
	public float savedY = 0.0f;
	/**
	 * roomName and stateName together name a script state for isEnabled; stateName "none" skips
	 * the script lookup.
	 */
	public String roomName = "none";
	public String stateName = "none";
	public boolean isAlive = true;
	/** Set by GridSquare.isClearFor: the entity that decided the last step, and whether it is a door. */
	public boolean throughDoor = false;
	public Entity blockingEntity = null;
	/** Cosine between the attacker's facing and this mover, from the last swing that caught it (MeleeState). */
	public float hitCosine = 0.0f;

    public Mover (IsoCell world) {
    	instanceCount++;
        this.world = world;
        sprite = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
        // Registers with the world's movingObjects on creation; the sprite comes from the global
        // frame registry, not the world's sprite table.
        this.world.movingObjects.add(this);
        sprite.frameOffset = 0.5f;
    }

    public Mover() {
    	instanceCount++;
        world.movingObjects.add(this);
    }

    public void reset() {
    
    }

    public void onTouch(Entity o) {

    }

    private void applyStairHeight() {
    	// For characters, posZ is first rounded to a whole level, so any fractional stair height
    	// is rebuilt from the current square below.
    	if(this instanceof GameCharacter) {
    		posZ = Math.round(posZ);
    	}
        float newPosZ = posZ;

        // Each stair third uses t = 1 minus the offset into the tile along Y for N stairs or X for
        // W stairs; posY 5.25 on row 5 gives t = 0.75. Later checks overwrite earlier ones when
        // several flags are set.
        if (this.currentSquare.properties.has(SquareFlag.stairsTN)) {
            newPosZ = this.currentSquare.getZ() + GameConfig.lerp(0.6666f, 1f, 1.0f - (this.posY - this.currentSquare.getY()));
        }

        if (this.currentSquare.properties.has(SquareFlag.stairsTW)) {
            newPosZ = this.currentSquare.getZ() + GameConfig.lerp(0.6666f, 1f, 1.0f - (this.posX - this.currentSquare.getX()));
        }

        if (this.currentSquare.properties.has(SquareFlag.stairsMN)) {
            newPosZ = this.currentSquare.getZ() + GameConfig.lerp(0.3333f, 0.6666f, 1.0f - (this.posY - this.currentSquare.getY()));
        }

        if (this.currentSquare.properties.has(SquareFlag.stairsMW)) {
            newPosZ = this.currentSquare.getZ() + GameConfig.lerp(0.3333f, 0.6666f, 1.0f - (this.posX - this.currentSquare.getX()));
        }

        if (this.currentSquare.properties.has(SquareFlag.stairsBN)) {
            newPosZ = this.currentSquare.getZ() + GameConfig.lerp(0.0f, 0.3333f, 1.0f - (this.posY - this.currentSquare.getY()));
        }

        if (this.currentSquare.properties.has(SquareFlag.stairsBW)) {
            newPosZ = this.currentSquare.getZ() + GameConfig.lerp(0.0f, 0.3333f, 1.0f - (this.posX - this.currentSquare.getX()));
        }
        
        // A change of 0.95 or more is dropped, so entering a stair square one level away cannot
        // jump posZ by a whole floor.
        if(Math.abs(newPosZ - posZ) < 0.95f) {
        	posZ = newPosZ;
        }
    }

    public final int getSize() {
        return this.pathSlot;
    }

    public final float getIsoX() {
        return TileAction.tileToScreenX(this.posX, this.posY);
    }

    public final float getIsoY() {
        return TileAction.tileToScreenY(this.posX, this.posY, this.posZ, 0);
    }

    public final float getBrightness() {
        if (renderTint == null) {
            return 0;
        }
        // Averages the last render tint and scales it by visibility: a tint of (0.6, 0.3, 0.9) at
        // visibility 0.5 gives 0.3. It returns 0 before the first render.
        float averageLight = (this.renderTint.red + this.renderTint.green + this.renderTint.blue) / 3.0f;
        return averageLight * this.visibility;
    }

    public final Listener getAnimation() {
        return this.animation;
    }

    /**
     * Diagonals are normalised, so NE gives about (0.707, -0.707). The returned vector is the
     * shared directionVector.
     */
    public final Vector2 getDirectionVector() {
        // Cleared first, so the vector is reset even when no case matches.
        directionVector.x = 0;
        directionVector.y = 0;

        switch(facing) {
            case S:
                directionVector.x = 0;
                directionVector.y = 1;
                break;

            case N:
                directionVector.x = 0;
                directionVector.y = -1;
                break;

            case E:
                directionVector.x = 1;
                directionVector.y = 0;
                break;

            case W:
                directionVector.x = -1;
                directionVector.y = 0;
                break;

            case NW:
                directionVector.x = -1;
                directionVector.y = -1;
                break;

            case NE:
                directionVector.x = 1;
                directionVector.y = -1;
                break;

            case SW:
                directionVector.x = -1;
                directionVector.y = 1;
                break;

            case SE:
                directionVector.x = 1;
                directionVector.y = 1;
                break;
        }

        directionVector.normalize();
        return directionVector;
    }

    public final float getX() {
        return this.posX;
    }

    public final float getY() {
        return this.posY;
    }

    public final float getZ() {
        return this.posZ;
    }

    public void hit(WeaponItem weapon, GameCharacter attacker, float amount) {

    }

    /**
     * Only moves the target; the change takes effect, and is collision-checked, in the next
     * moveStep.
     */
    public final void addVelocity(Vector2 force) {
        this.targetX += force.x;
        this.targetY += force.y;
    }

    public final boolean isEnabled() {
        // if state not present, just return the enabled property
        if(stateName.equals("none")) {
            return enabled;
        }

        // The script state is looked up by "roomName.stateName"; when it exists, the mover counts
        // as enabled only if enabled is set and every block accepts.
        ScriptVarCheck state = ScriptManager.instance.getQualifiedScriptCharacter(roomName + "." + stateName);

        if(state == null) {
            return enabled;
        }

        if(enabled && state.allBlocksAccept()) {
            return true;
        } else {
            return false;
        }
    }

    public final void moveStep() {

        if(frozen) {
            return;
        }

        // A disabled mover is pulled back to the last committed position (or a scripted walk's step).
        if (isEnabled() == false) {
            // savedX and savedY are written at the end of each moveStep, so this target means no
            // movement.
            targetX = savedX;
            targetY = savedY;
        }

        collided = false;
        blockedNorth = false;
        blockedSouth = false;
        blockedWest = false;
        blockedEast = false;

        // previousSquare is the square the mover held before this step; tryStep measures every
        // crossing from it.
        previousSquare = currentSquare;
        // oldX and oldY keep the requested target so that a retry can restart from it.
        float oldX = targetX;
        float oldY = targetY;
        boolean snap = false;

        // First pass: keptAxis 2 keeps east/west when a diagonal is blocked, keptAxis 1 keeps
        // north/south.
        if (stepToggle) {
            tryStep( 2);
        } else {
            tryStep( 1);
        }

        // Clamping a blocked axis to its last value leaves the other axis free, so the second pass
        // tests a slide along the wall.
        if (this.blockedNorth || this.blockedSouth) {
            targetY = this.lastY;
        }

        if (this.blockedWest || this.blockedEast) {
            targetX = this.lastX;
        }

        // The second pass uses the other keptAxis, so a diagonal block is tested with each axis
        // kept once.
        if (stepToggle) {
            tryStep( 1);
        } else {
            tryStep( 2);
        }

        stepToggle = !stepToggle;

        // A block on the second pass marks the result for a retry with the order reversed, because
        // stepToggle has already flipped.
        if (this.blockedNorth || this.blockedSouth) {
            targetY = this.lastY;
            snap = true;
        }

        if (this.blockedWest || this.blockedEast) {
            targetX = this.lastX;
            snap = true;
        }

        // Manhattan distance moved by the first result, used to compare it with the retry.
        float diff = Math.abs(this.targetX - this.lastX) + Math.abs(this.targetY - this.lastY);
        // firstX and firstY keep the first resolved position.
        float firstX = targetX;
        float firstY = targetY;

        if (snap) {
            // Restores the unclamped target so the retry starts from the same request. Without a
            // block it stays as tryStep left it, so its revert off the map holds.
            targetX = oldX;
            targetY = oldY;
            if (stepToggle) {
                tryStep( 2);
            } else {
                tryStep( 1);
            }

            if (this.blockedNorth || this.blockedSouth) {
                targetY = this.lastY;
            }

            if (this.blockedWest || this.blockedEast) {
                targetX = this.lastX;
            }

            if (stepToggle) {
                tryStep( 1);
            } else {
                tryStep( 2);
            }

            if (this.blockedNorth || this.blockedSouth) {
                targetY = this.lastY;
            }

            if (this.blockedWest || this.blockedEast) {
                targetX = this.lastX;
            }

            float retryDiff = Math.abs(this.targetX - this.lastX) + Math.abs(this.targetY - this.lastY);

            // The retry's result is kept unless it moves less. For example, with a first move of
            // 0.1 and a retry of 0.05, the first position is restored; on a tie the retry stays.
            if (retryDiff < diff) {
                targetX = firstX;
                targetY = firstY;
            }
        }

        posX = targetX;
        posY = targetY;

        // The square is taken again from the committed, truncated position, because tryStep may
        // have left currentSquare on the previous square.
        currentSquare = world.getSquare((int)posX, (int)posY, (int) posZ);
        // The mover is unlinked from the old square before it is linked into the new one; when
        // both are the same square, it is removed and added back.
        if (previousSquare != null) {
            previousSquare.movingObjects.remove(this);
        }
        if (currentSquare != null) {
            currentSquare.movingObjects.add(this);
        }
        square = currentSquare;
        
        // Committed position that disabled movers are returned to in moveStep.
        savedX = targetX;
        savedY = targetY;

    }

    public final void resetTarget() {
        targetX = posX;
        targetY = posY;
    }

    @Override
	public void onTick() {

    }
    
    public void onMeet(Mover other) {

    }

    @Override
	public void onUpdate() {
        // These are the positions that moveStep clamps blocked axes back to, so they must be
        // recorded before the step.
        lastX = posX;
        lastY = posY;
        lastZ = posZ;

        square = currentSquare;
        if(sprite != null) {
        	sprite.update();
        }
        cooldown = cooldown - 1.0f;
    }

    /** Returns -1, 0 or 1 which is comparison result.
     *  
     *  Returns 1 if current sprite depth is bigger than the sprite that
     *  is compared with.
    */
    public final int compareDepth(Mover other) {
        if (sprite.cachedY > other.sprite.cachedY) {
            return 1;
        }
        else {
        	if (sprite.cachedY < other.sprite.cachedY) {
        		return -1;
        	}
        }

        return 0;
    }

    /**
     * Probes the square at the target. keptAxis picks which axis stays blocked when a block is
     * diagonal: 2 keeps east/west, 1 keeps north/south. Returns true on a block, but moveStep
     * reads only the flags.
     */
    private boolean tryStep(int keptAxis) {

        // snap is returned as true on a block; moveStep uses only the flags.
        boolean snap = false;

        // get the new square at this target location
        currentSquare = world.getSquare((int) targetX, (int) targetY, (int) posZ);

        // drop a little when there is no floor here, then follow stairs
        if (currentSquare != null) {
            // posZ drops by 0.1 on each probe without floor, so falling one level takes about ten
            // steps. If the lower level has no square, the method returns with no flags set.
            if (!currentSquare.isSolidFloorOrStairs()) {
                posZ = posZ - 0.1f;
                currentSquare = world.getSquare((int) targetX, (int) targetY, (int) posZ);
            }

            if (currentSquare == null) {
                return false;
            }
            // Stair height is applied before the square is looked up again, so the square comes
            // from the adjusted level.
            applyStairHeight();
            currentSquare = world.getSquare((int) targetX, (int) targetY, (int) this.posZ);
        }
        
        // check collision with squares
        if (currentSquare != previousSquare && previousSquare != null && currentSquare != null) {

            // The step from the previous square: dx, dy and dz are each -1, 0 or 1 for a move to a
            // neighbouring square.
            int dx = currentSquare.x - previousSquare.x;
            int dy = currentSquare.y - previousSquare.y;
            int dz = currentSquare.z - previousSquare.z;

            boolean block = false;
            // A true result from isClearFor counts as a block here.
            if (previousSquare.isClearFor(this, dx, dy, dz)) {
                block = true;
            }

            if(currentSquare == null) {
            	block = true;
            }

            if (block) {
                
                // Flags follow the direction of the crossing. For example, from (3, 3) to (4, 4)
                // sets east and south, and keptAxis 2 then clears south, so only X is clamped and
                // the mover slides along Y.
                if (previousSquare.x < currentSquare.x) {
                    this.blockedEast = true;
                }

                if (previousSquare.x > currentSquare.x) {
                    this.blockedWest = true;
                }

                if (previousSquare.y < currentSquare.y) {
                    this.blockedSouth = true;
                }

                if (previousSquare.y > currentSquare.y) {
                    this.blockedNorth = true;
                }

                // on a diagonal move only one axis stays blocked
                if (keptAxis == 2 && (this.blockedSouth || this.blockedNorth) && (this.blockedEast || this.blockedWest)) {
                    this.blockedSouth = false;
                    this.blockedNorth = false;
                }

                if (keptAxis == 1 && (this.blockedSouth || this.blockedNorth) && (this.blockedEast || this.blockedWest)) {
                    this.blockedWest = false;
                    this.blockedEast = false;
                }

                // The mover stays on its previous square; stair height is applied on both branches
                // so that posZ follows the square that is kept.
                currentSquare = previousSquare;
                this.collided = true;
                snap = true;
                applyStairHeight();
            } else {
                applyStairHeight();
            }
        } else {

            // On the same square, or with no square, only an actual change of target is checked.
            if (targetX != lastX || targetY != lastY) {

                // Off the map, the target goes back to the last position and collided is set
                // without any blocked flag, so moveStep's clamps do not touch it.
                if (currentSquare == null) {
                    targetX = lastX;
                    targetY = lastY;
                    currentSquare = previousSquare;
                    this.collided = true;
                } else {
                    // probe a short step ahead in the direction of movement
                    float mod = 0.4f;
                    // Each nonzero component of the movement becomes ±0.4, measured from the
                    // committed posX and posY, so walls are found before the mover reaches them.
                    // For example, moving +0.05 in X from (5.7, 5.5) probes (6.1, 5.5), which is
                    // square (6, 5).
                    Vector2 deltaPos = new Vector2(0, 0);

                    deltaPos.x = targetX - lastX;
                    deltaPos.y = targetY - lastY;

                    if (deltaPos.x < 0) {
                        deltaPos.x = -mod;
                    }

                    if (deltaPos.y < 0) {
                        deltaPos.y = -mod;
                    }

                    if (deltaPos.x > 0) {
                        deltaPos.x = mod;
                    }

                    if (deltaPos.y > 0) {
                        deltaPos.y = mod;
                    }

                    GridSquare otherSquare = null;
                    otherSquare = this.world.getSquare((int) (this.posX + deltaPos.x), (int) (this.posY + deltaPos.y), (int) this.posZ);
                    if (otherSquare != null && otherSquare != currentSquare && currentSquare != null) {

                        // The same isClearFor rule applies: true means a block toward the probed
                        // square.
                        if (currentSquare.isClearFor(this, otherSquare.x - currentSquare.x,otherSquare.y - currentSquare.y, otherSquare.z - this.currentSquare.z)) {

                            // Blocked flags are set only when a previous square exists, but
                            // collided and the fallback to previousSquare happen in every case.
                            if (previousSquare != null) {
                                if (this.currentSquare.x < otherSquare.x) {
                                    this.blockedEast = true;
                                }

                                if (this.currentSquare.x > otherSquare.x) {
                                    this.blockedWest = true;
                                }

                                if (this.currentSquare.y < otherSquare.y) {
                                    this.blockedSouth = true;
                                }

                                if (this.currentSquare.y > otherSquare.y) {
                                    this.blockedNorth = true;
                                }

                                // on a diagonal move only one axis stays blocked
                                if (keptAxis == 2 && (this.blockedSouth || this.blockedNorth) && (this.blockedEast || this.blockedWest)) {
                                    this.blockedSouth = false;
                                    this.blockedNorth = false;
                                }

                                if (keptAxis == 1 && (this.blockedSouth || this.blockedNorth) && (this.blockedEast || this.blockedWest)) {
                                    this.blockedWest = false;
                                    this.blockedEast = false;
                                }
                            }

                            currentSquare = previousSquare;
                            this.collided = true;
                            snap = true;
                        }
                    }
                }
            }
        }

        return snap;

    }

}
