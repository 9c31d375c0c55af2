/*
 * Projectile is a non-solid, non-targetable Mover driven by its own velocity. Each onUpdate runs
 * the Mover bookkeeping first. It then reflects and halves any velocity component whose axis the
 * last moveStep blocked, damps the velocity, applies gravity to velocityZ, and pushes the target
 * by the velocity, leaving horizontal movement to moveStep. Height changes directly and ends on
 * the ground or on a floor, firing onLand. The bounce and landing hooks are empty here, for
 * subclasses to fill.
 */
package zombie.iso;

public class Projectile extends Mover {

    public Projectile (IsoCell world) {
        super (world);
        isSolid = false;
        isTargetable = false;
    }

    public void onLand() {
    }

    public void onBounce() {

    }

    public void onHit() {
    }

    /**
     * damping sets both the drag factor and the share of velocity added to the target each update.
     */
    public float damping = 1.0f;
    public float velocityX = 0.0f;
    public float velocityY = 0.0f;
    private float velocityZ = 0.0f;

    @Override
    public void onUpdate() {

        super.onUpdate();

        // Each blocked axis reverses and halves, so velocityY 0.2 becomes -0.1; when both axes are
        // blocked, onBounce fires twice.
        if (collided) {
            if (this.blockedNorth || this.blockedSouth) {
                this.velocityY = -this.velocityY;
                this.velocityY *= 0.5f;
                onBounce();
            }

            if (this.blockedEast || this.blockedWest) {
                this.velocityX = -this.velocityX;
                this.velocityX *= 0.5f;
                onBounce();
            }
        }

        // With damping 1 the factor is 0.7: velocityX 0.1 becomes 0.07 and moves the target by
        // 0.07.
        float damp = 1.0f - 0.3f * damping;
        this.velocityX *= damp;
        this.velocityY *= damp;

        // Gravity adds -0.005 per update, capped at -0.05, so the fall reaches top speed after 10
        // updates.
        this.velocityZ -= 0.005f;

        if (this.velocityZ < -0.05f) {
            this.velocityZ = -0.05f;
        }

        this.targetX += this.velocityX * damping;
        this.targetY += this.velocityY * damping;

        this.posZ += this.velocityZ;

        if (this.posZ < 0) {
            this.posZ = 0;
            this.velocityZ = 0;
            onLand();
        }

        // When the integer level drops below the last one over a square with floor, the projectile
        // lands back on that level: lastZ 1.0 and posZ 0.98 give posZ 1.
        if (this.currentSquare != null && ((int)this.posZ) < (int)this.lastZ && this.currentSquare.isSolidFloorOrStairs()) {
            this.posZ = (int)this.lastZ;
            this.velocityZ = 0;
            onLand();
        }

        // Tiny speeds are zeroed so that the check below can stop the animation.
        if (Math.abs(this.velocityX) < 0.0001f) {
            this.velocityX = 0.0f;
        }

        if (Math.abs(this.velocityY) < 0.0001f) {
            this.velocityY = 0.0f;
        }

        if (this.velocityX == 0.0f && this.velocityY == 0.0f) {
            sprite.running = false;
        }
    }
}
