/*
 * Entity is a placed world object: a sprite on a grid square, with optional overlays, running
 * effect animations, an item container and a linked entity that takes its clicks. Each render call
 * moves visibility a step toward targetVisibility, which wall sprites between the local player and
 * the camera lower to 0.4. It then draws the sprite, the overlays and the effects, in that order.
 * interact turns a click into one of three actions: forwarding to the linked entity, opening a
 * container panel, or placing a dragged barricade or door on open floor next to the player. The
 * pass and blocking methods return fixed defaults.
 */
package zombie.iso;

import java.util.ArrayList;

import zombie.SoundManager;
import zombie.character.PlayerCharacter;
import zombie.character.trait.TraitType;
import zombie.action.TileAction;
import zombie.inventory.ItemContainer;
import zombie.iso.objects.Barricade;
import zombie.effects.CraftItem;
import zombie.animation.AnimationPlayer;
import zombie.render.Color;
import zombie.render.texture.ImageSet;
import zombie.ui.TextDraw;
import zombie.ui.UIManager;
import zombie.ui.UiClickable;

public class Entity {

    /**
     * Drawn opacity, kept in [0, 1] by render, which moves it toward targetVisibility by a step
     * that depends on fadeRate and the player's traits.
     */
    public float visibility = 1f;
    public float fadeRate = 0.03f;
    /**
     * Animations added by addEffect; render updates and draws every one of them on each call, and
     * clearEffects empties the list.
     */
    public ArrayList<AnimationPlayer> effects = new ArrayList<AnimationPlayer>(0);
    public IsoCell world;
    /**
     * Raw list whose elements render casts to AnimationPlayer, so only animation players may be
     * added.
     */
    public ArrayList overlays = new ArrayList(0);
    public ItemContainer container = null;
    /** The direction the sprite faces. */
    public IsoDirection facing = IsoDirection.N;
    public ImageSet renderTint;
    public Entity parent = null;
    public boolean shadowed = false;
    public float drawOffsetX = 0.0f;
    /**
     * Vertical draw offset passed to every sprite, overlay and effect render; getZLimit returns
     * this same value.
     */
    public float drawOffsetY = -144.0f;
    public boolean alternate = false;
    /**
     * When set, interact forwards the whole click to this entity and does nothing itself.
     */
    public Entity linkedEntity = null;
    public AnimationPlayer sprite = null;
    public GridSquare square;
    /**
     * Value that visibility fades toward; render sets it only for wall sprites, so other entities
     * keep whatever value callers set.
     */
    public float targetVisibility = 1f;
    public float boundsX;
    public float boundsY;
    public float boundsZ;
    /** Highlight colour of the hovered object (IsoCell.renderVisible); used when hasTint is set. */
    public Color tint = null;
    public boolean hasTint = false;
    /** The door or window that owns this wall piece (GridSquare.setWallOwner). */
    public Entity wallOwner = null;
    // the last entity that was rendered
    public static Entity lastInstance = null;

    public void onUpdate() {
    }

    public void onTick() {
    }

    public Entity() {
    }

    /**
     * Looks the sprite up by id in the world's sprite table, so world must not be null.
     */
    public Entity(IsoCell world, GridSquare square, int spr) {
        this.sprite = AnimationPlayer.find(world.sprites, spr);
        this.square = square;
        this.world = world;
        this.sprite.frameOffset = 0.3f;
    }

    /**
     * Creates an effect animation, adds it to effects before configuring it, copies the colour
     * from imageSet and negates ox and oy into draw offsets, so ox = 10 draws 10 pixels left. fps
     * is stored as ticksPerFrame, the number of ticks each frame is held.
     */
    public final void addEffect(String dir, String filename, int numImages, int fps, int ox, int oy, boolean first, boolean looping, float alpha, ImageSet imageSet) {
        AnimationPlayer fx = AnimationPlayer.create(this.world.sprites);
        effects.add(fx);

        fx.colorTint.red = imageSet.red;
        fx.colorTint.green = imageSet.green;
        fx.colorTint.blue = imageSet.blue;
        fx.colorTint.alpha = imageSet.alpha;
        fx.frameOffset = 0.7f;
        fx.drawOffsetX = -ox;
        fx.drawOffsetY = -oy;

        fx.loadTextureFrames(dir, filename, numImages);
        fx.running = true;
        fx.frameTicks = 0;
        fx.ticksPerFrame = fps;
        fx.looping = true;
        fx.removeWhenDone = false;
        fx.frameIndex = 0;
        fx.play(filename);
    }

    /**
     * Applies the same settings as addEffect to an existing player, but loads no frames, starts no
     * play and adds fx to no list, so the caller owns it.
     */
    public static void setupEffect(AnimationPlayer fx, int ox, int oy, boolean first, boolean looping, float alpha, ImageSet imageSet) {
        fx.colorTint.red = imageSet.red;
        fx.colorTint.green = imageSet.green;
        fx.colorTint.blue = imageSet.blue;
        fx.colorTint.alpha = imageSet.alpha;
        fx.frameOffset = 0.7f;
        fx.drawOffsetX = -ox;
        fx.drawOffsetY = -oy;

        fx.running = true;
        fx.frameTicks = 0;
        fx.looping = true;
        fx.removeWhenDone = false;
        fx.frameIndex = 0;
    }

    public void renderText(TextDraw textDraw) {
    }

    public final float getZLimit() {
        return drawOffsetY;
    }

    public boolean isBlocking() {
        return false;
    }

    /**
     * A linked entity takes the whole interaction. Otherwise a container opens a clickable, or else a
     * dragged barricade or door can be placed on open floor.
     */
    public void interact(int xa, int ya) {
        if(linkedEntity != null) {
            linkedEntity.interact(xa, ya);
            return;
        }

        if(container != null)
        {
            // The container opens only when the player is less than 2 tiles away on the same
            // level; a farther click still returns below without trying any drop.
            if(TileAction.distance2D(this.square.getX(), this.square.getY(), PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY) < 2 && this.square.getZ() == PlayerCharacter.localPlayer.posZ) {
                float sx = this.square.getX();
                float sy = this.square.getY();
                float sz = this.square.getZ();
                int msx = (int) TileAction.tileToScreenX(sx, sy);
                int msy = (int) TileAction.tileToScreenY(sx, sy, sz, 0);
                // Despite its name, yoff holds the screen X (tile X minus camera X, plus 24) and
                // alignX the screen Y plus 380; for example, a tile at screen X 500 with camera
                // offset 100 gives yoff 424.
                int yoff = (int) (msx - (IsoCamera.offsetX));
                int alignX = (int) (msy - (IsoCamera.offsetY));
                int offx = 380;
                alignX = alignX + offx;
                yoff += 24;

                // Adds a clickable only while no container panel is open, so repeated clicks do
                // not stack panels.
                if(UIManager.getContainerPanel() == null) {
                    UIManager.elements.add(new UiClickable(yoff, alignX, 2, 3, container));
                }
            }

            return;
        }

        // Drops are accepted only on a square with a solid floor and neither solid flag, and only
        // while an item is being dragged.
        if (this.square.properties.has(SquareFlag.solidfloor)
                && !this.square.properties.has(SquareFlag.solid)
                && !this.square.properties.has(SquareFlag.solidtrans)) {
            if (UIManager.draggedItem != null) {

                if (TileAction.distance2D(this.square.getX(), this.square.getY(), PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY) < 2 && this.square.getZ() == PlayerCharacter.localPlayer.posZ) {

                    // A barricade needs a square with no blockers and a hammer worn; without the
                    // hammer the click does nothing. A barricade over blockers falls to the else
                    // branch, where the Door tag check fails.
                    if ("Barricade".equals(UIManager.draggedItem.tag) && this.square.isEmptyOfBlockers()) {
                        if (PlayerCharacter.localPlayer.isWearing("Hammer")) {

                            // The barricade goes into both solidObjects and objects; the two flags
                            // after the sound mark the world as changed and reset the square
                            // update counter, and then the dragged item is used.
                            Barricade barricade = new Barricade(this.world, this.square);
                            this.square.solidObjects.add(barricade);
                            this.square.objects.add(barricade);
                            SoundManager.playSound("hammernail", this.square, 0.2f, 10.0f, 0.4f, true);
                            WorldState.objectsChanged = true;
                            GridSquare.updateCounter = -1;
                            UIManager.draggedItem.use(true, false);

                            return;
                        }
                    } else {

                        if ("Door".equals(UIManager.draggedItem.tag)) {
                            IsoDirection dir = IsoDirection.Max;
                            // xa and ya are the click position; 96 is taken off ya before the
                            // quadrant test against 32 and 16.
                            int yoff = xa;
                            int alignX = ya - 96;

                            // The four tests cover every case, so dir never stays Max. For
                            // example, xa 40 and ya 100 give alignX 4, which selects N.
                            if (yoff > 32 && alignX > 16) {
                                dir = IsoDirection.E;
                            }

                            if (yoff <= 32 && alignX > 16) {
                                dir = IsoDirection.S;
                            }

                            if (yoff <= 32 && alignX <= 16) {
                                dir = IsoDirection.W;
                            }

                            if (yoff > 32 && alignX <= 16) {
                                dir = IsoDirection.N;
                            }

                            // bn is true for a door on a north edge. S is placed on the north edge
                            // of the south neighbour and E on the west edge of the east neighbour,
                            // so every door sits on a north or west edge.
                            boolean bn = false;
                            GridSquare targetSquare = this.square;
                            if (dir == IsoDirection.S) {
                                targetSquare = this.square.south;
                                bn = true;
                            }

                            if (dir == IsoDirection.E) {
                                targetSquare = this.square.east;
                            }

                            if (dir == IsoDirection.N) {
                                bn = true;
                            }

                            // A missing neighbour or an existing door on that edge cancels the
                            // placement, so one edge never gets two doors.
                            if (targetSquare != null && !targetSquare.hasDoor(bn)) {
                                // make a wall if we dont have one yet
                                if (bn && !targetSquare.properties.has(SquareFlag.cutN)) {
                                    // The frame sprite is doorFrameSpriteId + 1 for a north edge
                                    // and doorFrameSpriteId for a west edge; it is added only when
                                    // the square lacks the matching cut flag.
                                    Entity wooden = new Entity(this.world, targetSquare, (IsoCell.doorFrameSpriteId + 1));
                                    targetSquare.addObject(wooden);
                                    wooden.sprite.frameOffset = 0;
                                }

                                if (!bn && !targetSquare.properties.has(SquareFlag.cutW)) {
                                    Entity wooden = new Entity(this.world, targetSquare, (IsoCell.doorFrameSpriteId));
                                    targetSquare.addObject(wooden);
                                    wooden.sprite.frameOffset = 0;
                                }

                                // add our own door to that square
                                CraftItem doorTrap = new CraftItem(this.world, targetSquare, bn ? 658 : 657, bn);
                                // The door's sprite id and edge both follow bn; like the
                                // barricade, it is added to both object lists before the changed
                                // flags are set and the item is used.
                                targetSquare.solidObjects.add(doorTrap);
                                targetSquare.objects.add(doorTrap);
                                SoundManager.playSound("hammernail", targetSquare, 0.2f, 10.0f, 0.4f, true);
                                WorldState.objectsChanged = true;
                                GridSquare.updateCounter = -1;
                                UIManager.draggedItem.use(true, false);
                            }

                        }
                    }
                }
            }
        }
    }

    public final void clearEffects() {
        // Each animation is cleared before the list is emptied, so nothing held by the players
        // stays live.
        for (int n = 0; n < this.effects.size(); ++n) {
            ((AnimationPlayer) this.effects.get(n)).clear();
        }
        this.effects.clear();
    }

    public void render(float xa, float ya, float za, ImageSet imageSet) {
        // Set before the invisible check, so even a skipped entity becomes lastInstance.
        lastInstance = this;

        if (this.sprite != null){
            // An invisible sprite returns before fading, so its visibility stays frozen until it
            // is drawn again.
            if(this.sprite.flags.has(SquareFlag.invisible)) {
                return;
            }

            this.renderTint = imageSet;

            if(this.sprite.flags.has(SquareFlag.wall)) {
                // A wall fades only when it lies east or south of the player, less than 5 tiles
                // away on both axes, and on the player's level or higher.
                if((this.square.x > PlayerCharacter.localPlayer.posX || this.square.y > PlayerCharacter.localPlayer.posY)
                && Math.abs(this.square.x - PlayerCharacter.localPlayer.posX) < 5
                && Math.abs(this.square.y - PlayerCharacter.localPlayer.posY) < 5
                && PlayerCharacter.localPlayer.posZ <= this.square.getZ()) {

                    // The cut flag must match the side the player is on. For example, with the
                    // player at (10, 10), a cutW wall at (12, 10) gets 0.4.
                    if((this.sprite.flags.has(SquareFlag.cutW) && this.square.x > PlayerCharacter.localPlayer.posX ||
                            (this.sprite.flags.has(SquareFlag.cutN) && this.square.y > PlayerCharacter.localPlayer.posY))) {
                        this.targetVisibility = 0.4f;
                        this.shadowed = true;
                    } else {
                        this.targetVisibility = 1.0f;
                        this.shadowed = false;
                    }
                } else {
                    this.targetVisibility = 1.0f;
                    this.shadowed = false;
                }
            }
        }

        // Step sizes are fadeRate times fadein going up and fadeRate divided by fadeout going
        // down: 0.06 and 0.02 by default, so fading from 1 to 0.4 takes 30 calls. EagleEyed is
        // checked second, so it wins if a player has both traits.
        float fadein = 2;
        float fadeout = 1.5f;

        if (PlayerCharacter.localPlayer.hasTrait(TraitType.ShortSighted)) {
            fadein = 1f;
        }

        if (PlayerCharacter.localPlayer.hasTrait(TraitType.EagleEyed)) {
            fadein = 3;
            fadeout = 2f;
        }

        // Each step is clamped to the target so it is not overshot; the two checks below keep the
        // result inside [0, 1].
        if (this.visibility < this.targetVisibility) {
            this.visibility += this.fadeRate * fadein;
            if (this.visibility > this.targetVisibility) {
                this.visibility = this.targetVisibility;
            }
        } else {
            if (this.visibility > this.targetVisibility) {
                this.visibility -= this.fadeRate / fadeout;
                if (this.visibility < this.targetVisibility) {
                    this.visibility = this.targetVisibility;
                }
            }
        }

        if (this.visibility < 0.0f) {
            this.visibility = 0;
        }

        if (this.visibility > 1.0f) {
            this.visibility = 1;
        }

        if (this.sprite != null) {
            this.sprite.render(this, xa, ya, za, this.facing, this.drawOffsetX, this.drawOffsetY, imageSet);
        }

        // Overlays and effects share the entity's facing and offsets, so they stay aligned with
        // the main sprite.
        for (int n = 0; n < this.overlays.size(); ++n) {
            AnimationPlayer fx = (AnimationPlayer) this.overlays.get(n);
            fx.render(this, xa, ya, za, this.facing, this.drawOffsetX, this.drawOffsetY, imageSet);
        }

        // Effects advance only when rendered, and their alpha target follows targetVisibility, not
        // the current visibility.
        for (int n = 0; n < this.effects.size(); ++n) {
            ((AnimationPlayer) this.effects.get(n)).update();
            ((AnimationPlayer) this.effects.get(n)).setTargetAlpha(this.targetVisibility);
            ((AnimationPlayer) this.effects.get(n)).render(this, xa, ya, za, this.facing, this.drawOffsetX, this.drawOffsetY, imageSet);
        }

    }

    public void renderOverlay(float x, float y, float z, ImageSet imageSet) {
        if (this.sprite == null) {
            return;
        }

        // While a barricade is dragged, only floor sprites get overlays, which highlights where it
        // can be dropped.
        if(UIManager.draggedItem != null && "Barricade".equals(UIManager.draggedItem.tag) && !this.sprite.flags.has(SquareFlag.solidfloor)) {
            return;
        }

        this.sprite.renderOverlay(this, x, y, z, this.facing, this.drawOffsetX, this.drawOffsetY);
    }

    public boolean canPass(GridSquare from, GridSquare to) {
        return false;
    }

    public boolean canMoverPass(Mover mover, GridSquare from, GridSquare to) {
        return false;
    }

    public PathResult getPassResult(GridSquare from, GridSquare to) {
        return PathResult.Unblocked;
    }

    /**
     * Delegates to the sprite's solidity test for the current facing; an entity with no sprite is
     * never solid.
     */
    final boolean checkCell(int offsetX, int offsetY, boolean filledOnly) {
        if (this.sprite == null) {
            return false;
        }

        return this.sprite.isSolidAt(this.facing, offsetX, offsetY, filledOnly);
    }

}
