/*
 * Drives a zombie character. The constructors randomize its look and pace, and each onUpdate tick,
 * outside five frozen states, can relocate a chasing zombie near the local player, let it meet the
 * session player in a shared room, count down its cooldowns, set its facing and frame rate, play
 * groans and path it toward threat entries. onMeet rolls a room- and floor-based chance, then
 * either starts an attack through attackPlayer or paths toward the mover at a faster pace. render,
 * while chasing, works out aggravated and targetVisibility, which onUpdate and the sound calls
 * read. Cooldown lengths come from the static attackDelay, shared by every zombie.
 */
package zombie.character;

import zombie.ThreatEntry;
import zombie.ThreatTracker;
import zombie.SoundManager;
import zombie.action.TileAction;
import zombie.pathfinding.SearchState;
import zombie.behavior.AttackState;
import zombie.behavior.DeadState;
import zombie.behavior.DeathState;
import zombie.behavior.KnockbackState;
import zombie.behavior.PathFollowState;
import zombie.behavior.ReanimateState;
import zombie.behavior.SeekState;
import zombie.behavior.StaggerState;
import zombie.behavior.ThumpState;
import zombie.behavior.WanderState;
import zombie.inventory2.WeaponItem;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.IsoDirection;
import zombie.iso.Mover;
import zombie.iso.Vector2;
import zombie.animation.hooks.Listener;
import zombie.render.RandomUtil;
import zombie.render.texture.ImageSet;
import zombie.ui.GameOptions;

public final class Zombie extends GameCharacter {

    /**
     * Shared by all zombies: resetMovement sets it to 30 or 300, onMeet uses four times it as the
     * cooldown after a path, and threat pathing in onUpdate uses it as is. It holds 60 until the
     * first resetMovement.
     */
    private static int attackDelay = 60;

    public static int spawnCount = 0;

    public int maxSpeed = 10;

    /**
     * Truncated position of the mover last accepted by onMeet; stays -1 until then.
     */
    public int lastSeenX = -1;

    public int lastSeenY = -1;

    public int lastSeenZ = -1;

    /**
     * While true the zombie is not solid, attack and onTouch do nothing, onMeet sets no path, and
     * onUpdate may relocate it near the local player.
     */
    public boolean chasing = false;

    /**
     * attackPlayer sets it to 180; onUpdate drops targetEntity only while it is below zero.
     */
    public float turnTimer = 0.0F;

    public Mover targetEntity = null;

    /**
     * Ranges from 0.10 to 0.29 in steps of 0.01.
     */
    public float idleRate;

    /** A zombie attacks a mover within 3.5 only while this is not above 0. */
    public float meleeCooldown = 0.0F;

    /** The mover this zombie meant to go for before a thump took over. */
    public Mover pendingTarget;

    /** False while the zombie rests in the spawner's pool. */
    public boolean visible = true;

    /**
     * Starting far above 60 and 30 lets a new zombie pass the idle checks in onUpdate and onMeet
     * at once. onMeet resets it to 0 and onUpdate adds one per tick.
     */
    public int idleTicks = 100000;

    /**
     * Scratch offset from this zombie to a mover or to targetEntity.
     */
    public Vector2 moveVector2 = new Vector2();

    /**
     * Counts down once per moving onUpdate tick and may go below zero; onMeet only sets a path,
     * and onUpdate only calls onMeet, while it is at or under zero.
     */
    private int attackCooldown = 0;

    public boolean avoidsBuildings = false;

    /**
     * When true, onUpdate skips threat-driven pathing.
     */
    public boolean leftBuilding = false;

    public int alertRange = 50;

    public static int alertRadius = 50;

    /**
     * Recomputed by render only while chasing; gates chasing sounds and the relocation check.
     */
    private boolean aggravated = false;

    /**
     * Used with idleTicks in onMeet to skip repeated meetings with the session player.
     */
    private Mover lastTarget = null;

    /**
     * One scratch vector shared by every zombie; onUpdate overwrites it each call, so its value
     * only means something within that call.
     */
    private static Vector2 pushVector = new Vector2(0.0F, 0.0F);

    public Zombie(IsoCell cell) {
        super(cell, 36.0F, 57.0F, 0.0F);

        // Random starting facing among the eight direction indices.
        this.facing = IsoDirection.fromIndex(RandomUtil.nextIntBelow(8));

        // The index picks the palette name: 10 gives "Zombie_palette10", any other n gives
        // "Zombie_palette0n", so 3 gives "Zombie_palette03".
        int paletteIndex = RandomUtil.nextIntBelow(10) + 1;
        String palette = "Zombie_palette";
        if(paletteIndex == 10) {
            palette = palette + "10";
        } else {
            palette = palette + "0" + Integer.toString(paletteIndex);
        }

        this.sprite.loadFramesWithTag("Zombie", "attack", 1, palette);
        this.sprite.loadFramesWithTag("Zombie", "death", 3, palette);
        this.sprite.loadFramesWithTag("Zombie", "walk", 4, palette);
        // One shared grey scale for the blood. For example, a roll of 250 gives 0.65 for all three
        // channels.
        this.bloodPlayer.blueScale = this.bloodPlayer.greenScale = this.bloodPlayer.redScale = 0.4F + (float)RandomUtil.nextIntBelow(500) / 1000.0F;

        // Starts on a random frame of the current frame set.
        this.sprite.frameIndex = RandomUtil.nextIntBelow(this.sprite.frameSet.frames.size());
        this.sprite.ticksPerFrame = 7;
        // Each tint channel is rolled separately, between 0.90 and 0.99.
        this.sprite.redScale = 0.9F + (float)RandomUtil.nextIntBelow(10) / 100.0F;
        this.sprite.greenScale = 0.9F + (float)RandomUtil.nextIntBelow(10) / 100.0F;
        this.sprite.blueScale = 0.9F + (float)RandomUtil.nextIntBelow(10) / 100.0F;
        // brain holds the state that resetPath returns to.
        this.brain = SeekState.getInstance();
        this.animator.setState(this.brain);
        // For example, a roll of 500 gives a moveSpeed of 0.85 and a speed of 0.017. Chasing
        // paths later raise the multiplier to 0.034.
        this.moveSpeed = 0.75F + (float)RandomUtil.nextIntBelow(1500) / 5000.0F;
        // resetMovement restores this walking pace after onMeet or threat pathing raise it.
        this.speed = 0.02F * this.moveSpeed;
        this.idleRate = 0.1F + (float)RandomUtil.nextIntBelow(20) / 100.0F;
        // Starts fully hidden; render raises targetVisibility for aggravated chasing zombies.
        this.targetVisibility = 0.0F;
        this.pathfinder.maxRetries = 20;
        this.visibility = 0.0F;
    }

    /**
     * Sets up like the first constructor but always uses palette 01 and leaves targetVisibility as
     * inherited.
     */
    public Zombie(IsoCell cell, int variant) {
        super(cell, 36.0F, 57.0F, 0.0F);

        this.facing = IsoDirection.fromIndex(RandomUtil.nextIntBelow(8));

        int paletteIndex = 1;
        String palette = "Zombie_palette";
        palette = palette + "0" + Integer.toString(paletteIndex);
        this.sprite.loadFramesWithTag("Zombie", "attack", 1, palette);
        this.sprite.loadFramesWithTag("Zombie", "death", 3, palette);
        this.sprite.loadFramesWithTag("Zombie", "walk", 4, palette);
        this.bloodPlayer.blueScale = this.bloodPlayer.greenScale = this.bloodPlayer.redScale = 0.4F + (float)RandomUtil.nextIntBelow(500) / 1000.0F;

        this.sprite.frameIndex = RandomUtil.nextIntBelow(this.sprite.frameSet.frames.size());
        this.sprite.ticksPerFrame = 7;
        this.sprite.redScale = 0.9F + (float)RandomUtil.nextIntBelow(10) / 100.0F;
        this.sprite.greenScale = 0.9F + (float)RandomUtil.nextIntBelow(10) / 100.0F;
        this.sprite.blueScale = 0.9F + (float)RandomUtil.nextIntBelow(10) / 100.0F;
        this.brain = SeekState.getInstance();
        this.animator.setState(this.brain);
        this.moveSpeed = 0.75F + (float)RandomUtil.nextIntBelow(1500) / 5000.0F;
        this.speed = 0.02F * this.moveSpeed;
        this.idleRate = 0.1F + (float)RandomUtil.nextIntBelow(20) / 100.0F;
        this.pathfinder.maxRetries = 20;
        this.visibility = 0.0F;
    }

    @Override
    public final void attack() {
        // Enters AttackState only when not already in it and not chasing.
        if (this.animator.getState() != AttackState.getInstance()) {
            if (!this.chasing) {
                this.animator.setState(AttackState.getInstance());
            }

        }
    }

    @Override
    public final void onTouch(Entity entity) {
        // A non-chasing zombie following a path that touches a Listener keeps it as animation,
        // drops pendingTarget and switches to ThumpState.
        if (!this.chasing) {
            if (entity instanceof Listener) {
                if (this.animator.getState() == PathFollowState.getInstance() && !this.chasing) {
                    this.animation = (Listener) entity;
                    this.pendingTarget = null;
                    this.animator.setState(ThumpState.getInstance());
                }
            }
        }
    }

    @Override
    public final void hit(WeaponItem weapon, GameCharacter attacker, float damage) {
        // The attacker becomes targetEntity, so onUpdate aims moveVector2 at it while turnTimer is
        // not negative.
        super.hit(weapon, attacker, damage);
        this.targetEntity = attacker;
    }

    /**
     * Does nothing in WanderState or AttackState; otherwise it growls, then enters WanderState
     * with turnTimer at 180. A chasing zombie growls only when aggravated, quieter for a calmer
     * player: at calm 0.4 the third argument is 0.35 * 0.6 = 0.21. A non-chasing zombie uses a
     * fixed 0.5.
     */
    public final void attackPlayer() {
        if (this.animator.getState() != WanderState.getInstance()) {
            if (this.animator.getState() != AttackState.getInstance()) {
                if (this.chasing) {
                    if (this.aggravated) {
                        SoundManager.playSound("zombie_agg0", this.currentSquare, 0.35F * (1.0F - PlayerCharacter.localPlayer.bodyStats.calm), 20.0F, 0.2F, 4, false);
                    }
                } else {
                    SoundManager.playSound("zombie_agg0", this.currentSquare, 0.5F, 20.0F, 0.6F, 4, false);
                }

                this.animator.setState(WanderState.getInstance());
                this.turnTimer = 180.0F;
            }
        }
    }

    @Override
    public final void resetMovement() {
        // Clears the cooldown and sets the shared delay for every zombie: after a failed search
        // the next onMeet path waits 300 * 4 = 1200 onUpdate ticks, otherwise 30 * 4 = 120.
        this.attackCooldown = 0;
        if (this.pathfinder.state == SearchState.failed) {
            attackDelay = 300;
        } else {
            attackDelay = 30;
        }

        // Back to walking pace and SeekState, undoing the 0.034 chase multiplier.
        this.speed = 0.02F * this.moveSpeed;
        this.animator.setState(SeekState.getInstance());
    }

    @Override
    public final void render(float x, float y, float z, ImageSet imageSet) {
        if (this.chasing) {
            float alpha = 0.5F;
            // Aggravated on an untargeted square with light level strictly between 0 and 0.3.
            this.aggravated = !this.currentSquare.targeted && this.currentSquare.lighting.level < 0.3F && this.currentSquare.lighting.level > 0.0F;
            // A player calm below 0.5 also aggravates, with a lower alpha: at calm 0.2 alpha is
            // 0.3 and targetVisibility becomes 0.3 * 0.8 = 0.24. Aggravated by light alone, alpha
            // stays 0.5.
            if (PlayerCharacter.localPlayer.bodyStats.calm < 0.5F && !this.aggravated) {
                alpha = 0.5F - PlayerCharacter.localPlayer.bodyStats.calm;
                this.aggravated = true;
            }

            // On about one render in 300, a visible aggravated zombie resets the player's
            // timeSinceAttack.
            if (this.aggravated && RandomUtil.nextIntBelow(300) == 0 && this.visibility > 0.1F) {
                PlayerCharacter.localPlayer.timeSinceAttack = 0;
            }

            if (this.aggravated) {
                this.targetVisibility = alpha * (1.0F - PlayerCharacter.localPlayer.bodyStats.calm);
            } else {
                this.targetVisibility = 0.0F;
            }
        }

        super.render(x, y, z, imageSet);
    }

    /**
     * Rolls whether this meeting counts, then records the mover and either attacks it or paths
     * toward it.
     */
    @Override
    public final void onMeet(Mover mover) {
        // Same room: 100, or 500 if the mover is moving. Different rooms: 50; mover inside and
        // zombie outside: 30, or 10 if the mover stands still. Two null rooms count as the same
        // room.
        int chance = 100;
        if (mover.currentSquare.room != this.currentSquare.room) {
            chance = 50;
            if (mover.currentSquare.room != null && this.currentSquare.room == null) {
                chance = 30;
                if (Math.abs(mover.lastX - mover.targetX) == 0.0F && Math.abs(mover.lastY - mover.targetY) == 0.0F) {
                    chance = 10;
                }
            }
        } else {
            if (Math.abs(mover.lastX - mover.targetX) > 0.0F || Math.abs(mover.lastY - mover.targetY) > 0.0F) {
                chance = 500;
            }
        }

        int levelDiff;
        // A mover on a higher floor divides the chance by the floor difference with integer
        // division, so 30 two floors up becomes 15. A lower mover leaves it unchanged.
        if ((levelDiff = (int) mover.posZ - (int) this.posZ) > 0) {
            chance /= levelDiff;
        }

        if (RandomUtil.nextIntBelow(100) > chance) {
            return;
        }

        // Skips only a repeat meeting: the last target was the session player, the mover is the
        // local player and idleTicks, reset on each accepted meeting, is still under 30.
        if (this.lastTarget != GameOptions.session.player || mover != PlayerCharacter.localPlayer || this.idleTicks >= 30) {
            this.lastTarget = mover;
            this.lastSeenX = (int) mover.posX;
            this.lastSeenY = (int) mover.posY;
            this.lastSeenZ = (int) mover.posZ;
            // While staggering, only the last-seen data is updated.
            if (this.animator.getState() != StaggerState.getInstance()) {
                this.moveVector2.x = mover.posX;
                this.moveVector2.y = mover.posY;
                this.moveVector2.x -= this.posX;
                this.moveVector2.y -= this.posY;
                float distance = this.moveVector2.length();
                this.idleTicks = 0;
                // Within 3.5 units and with meleeCooldown spent, the mover is attacked through
                // attackPlayer instead of pathed to.
                if (distance <= 3.5F && this.meleeCooldown <= 0.0F) {
                    this.targetEntity = mover;
                    this.attackPlayer();
                    return;
                }

                // Net effect: a non-chasing zombie takes the mover as target when it is not
                // following a path, its cooldown has run out or it collided, but only sets a new
                // path once the cooldown is at or below zero. The path depth is random and the
                // cooldown becomes four times attackDelay.
                if (this.animator.getState() != PathFollowState.getInstance() || this.attackCooldown <= 0 || this.collided) {
                    if (!this.chasing) {
                        this.targetEntity = mover;
                        if (this.attackCooldown <= 0) {
                            this.pathToWithDepth((int) mover.posX, (int) mover.posY, (int) mover.posZ, false, RandomUtil.nextIntBelow(5));
                            this.attackCooldown = attackDelay << 2;
                            this.speed = 0.034F * this.moveSpeed;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        this.isSolid = !this.chasing;
        if (this.previousSquare != null && this.currentSquare != null) {
            if (this.chasing) {
                this.shadowed = true;
                float distance;
                // Move to a random square around the player when too far away or unseen
                if ((distance = TileAction.manhattanDistance(this.posX, this.posY, PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY)) > 30.0F || this.visibility == 0.0F && this.targetVisibility == 0.0F && !this.aggravated && this.currentSquare.targeted) {
                    // A box of 15 squares each side of the player, clamped to the world: a player
                    // at x 5 gives x bounds 0 to 20.
                    float minX = PlayerCharacter.localPlayer.posX - 15.0F;
                    float minY = PlayerCharacter.localPlayer.posY - 15.0F;
                    float maxX = PlayerCharacter.localPlayer.posX + 15.0F;
                    float maxY = PlayerCharacter.localPlayer.posY + 15.0F;
                    if (minX < 0.0F) {
                        minX = 0.0F;
                    }

                    if (minY < 0.0F) {
                        minY = 0.0F;
                    }

                    if (maxX >= this.world.getWidth()) {
                        maxX = this.world.getWidth() - 1;
                    }

                    if (maxY >= this.world.getHeight()) {
                        maxY = this.world.getHeight() - 1;
                    }

                    GridSquare square;
                    // The new square is always on level 0. Its centre becomes the target, the
                    // zombie is hidden, and it moves from the old square's movingObjects list to
                    // the new one's; posX and posY are left unchanged.
                    if ((square = this.world.getSquare(RandomUtil.nextIntRange((int) minX, (int) maxX), RandomUtil.nextIntRange((int) minY, (int) maxY), 0)) != null) {
                        this.targetX = square.getX() + 0.5F;
                        this.targetY = square.getY() + 0.5F;
                        this.posZ = square.getZ();
                        this.visibility = 0.0F;
                        this.previousSquare = this.currentSquare;
                        this.previousSquare.movingObjects.remove(this);
                        this.currentSquare = square;
                        this.currentSquare.movingObjects.add(this);
                    }
                }
            }

            // These five states pin the frame rate to 4 and return early, so for as long as a
            // zombie is in them its attackCooldown and idleTicks stay frozen and onMeet is never
            // called.
            if (this.animator.getState() == StaggerState.getInstance() || this.animator.getState() == DeathState.getInstance() || this.animator.getState() == KnockbackState.getInstance() || this.animator.getState() == ReanimateState.getInstance() || this.animator.getState() == DeadState.getInstance()) {
                this.sprite.ticksPerFrame = 4;
                return;
            }

            // Any state but AttackState plays the walk animation.
            if (this.animator.getState() != AttackState.getInstance()) {
                this.sprite.play("walk");
            }

            // Only a zombie inside a room that is the living session player's room calls onMeet
            // here, and only when attackCooldown is spent.
            if (GameOptions.session.player != null && GameOptions.session.player.stats.getHealth() > 0.0F && GameOptions.session.player.currentSquare != null && this.currentSquare != null) {
                if (this.currentSquare.room != null) {
                    if (this.currentSquare.room == GameOptions.session.player.currentSquare.room) {
                        if (this.attackCooldown <= 0) {
                            this.onMeet(GameOptions.session.player);
                        }
                    }
                }
            }

            // Both counters run every tick outside the frozen states.
            --this.attackCooldown;
            ++this.idleTicks;
            // A negative turnTimer drops the target; otherwise moveVector2 gets the offset to it.
            if (this.turnTimer < 0.0F) {
                this.targetEntity = null;

            } else if (this.targetEntity != null) {
                this.moveVector2.x = this.targetEntity.posX;
                this.moveVector2.y = this.targetEntity.posY;
                this.moveVector2.x -= this.posX;
                this.moveVector2.y -= this.posY;
            }

            pushVector.x = this.targetX - this.posX;
            pushVector.y = this.targetY - this.posY;
            // Frames slow as the step to the target shrinks: a gap of 0.04 gives a ratio of 1 -
            // 0.5 = 0.5 and 4 + 3 = 7 ticks per frame. With no gap the frame is held at 10000.
            float speedRatio = 1.0F - pushVector.length() / 0.08F;
            this.sprite.ticksPerFrame = 4 + (int) (6.0F * speedRatio);
            if (pushVector.length() > 0.0F) {
                pushVector.normalize();
                this.setFacingFromVector(pushVector);
            } else {
                this.sprite.ticksPerFrame = 10000;
            }

            this.collideWithOthers();
            // The groan chance per tick is 1 in 1000 while interact is pressed and 1 in 160
            // otherwise; chasing zombies groan only when aggravated, quieter for a calmer player.
            if (PlayerCharacter.localPlayer.isInteractPressed && RandomUtil.nextIntBelow(1000) == 0 || !PlayerCharacter.localPlayer.isInteractPressed && RandomUtil.nextIntBelow(160) == 0) {
                if (this.chasing) {
                    if (this.aggravated) {
                        SoundManager.playSound("zombierand", this.currentSquare, 0.5F, 15.0F, 0.5F * (1.0F - PlayerCharacter.localPlayer.bodyStats.calm), 5, true);
                    }
                } else {
                    SoundManager.playSound("zombierand", this.currentSquare, 0.5F, 15.0F, 0.6F, 5, true);
                }
            }

            // Threat pathing: a non-chasing zombie in SeekState, idle for over 60 ticks and with
            // leftBuilding false, heads for a random square within a quarter of the best threat
            // entry's falloff, clamped to the world. Falloff 40 at x 5 gives x from 0 to 15.
            if (this.idleTicks > 60) {
                ThreatEntry threat;
                if (!this.chasing && !this.leftBuilding && this.animator.getState() == SeekState.getInstance() && (threat = ThreatTracker.findBestEntry((int) this.posX, (int) this.posY, (int) this.posZ, true)) != null) {
                    this.thumpCount = 0;
                    int areaMinX = threat.x - threat.falloff / 4;
                    int areaMaxX = threat.x + threat.falloff / 4;
                    int areaMinY = threat.y - threat.falloff / 4;
                    int areaMaxY = threat.y + threat.falloff / 4;
                    if (areaMinX < 0) {
                        areaMinX = 0;
                    }

                    if (areaMinY < 0) {
                        areaMinY = 0;
                    }

                    if (areaMaxX >= this.world.getWidth()) {
                        areaMaxX = this.world.getWidth() - 1;
                    }

                    if (areaMaxY >= this.world.getHeight()) {
                        areaMaxY = this.world.getHeight() - 1;
                    }

                    this.pathTo(RandomUtil.nextIntRange(areaMinX, areaMaxX), RandomUtil.nextIntRange(areaMinY, areaMaxY), threat.z, false);
                    // Unlike onMeet, this cooldown is attackDelay itself, not four times it.
                    this.attackCooldown = attackDelay;
                    this.speed = 0.034F * this.moveSpeed;
                }
            }
        }
    }

    /**
     * Returns to brain, the state the constructor set to SeekState.
     */
    public final void resetPath() {
        this.animator.setState(this.brain);
    }

}
