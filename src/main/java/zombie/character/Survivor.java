/*
 * Drives a non-player survivor. The constructor sets up either the Kate type, which is prone,
 * bleeding and drawn with "Wife" frames, or any other type with an outfit, a random tint and an
 * NpcBehavior chosen by type. Each onUpdate either plays the death animation, or rescans nearby
 * squares on a timer, lets zombies in the same room meet it, re-paths toward its target, follows
 * the player's drag and picks a move, idle or attack animation. interact applies the UI's dragged
 * item to injuries and toggles dragging, and renderText lists each injury's state. Much of this
 * reads global state: PlayerCharacter.localPlayer, UIManager.draggedItem and
 * GameOptions.story.wife.
 */
package zombie.character;

import java.util.Stack;

import zombie.action.TileAction;
import zombie.behavior.KnockbackState;
import zombie.behavior.ReanimateState;
import zombie.behavior.StaggerState;
import zombie.behavior2.WeightedSelector;
import zombie.character.idle.AlternateIdleStartSetup;
import zombie.character.idle.ExtendedIdleStartSetup;
import zombie.character.idle.IdleStartSetup;
import zombie.dialogue.DialogueManager;
import zombie.script.ScriptManager;
import zombie.inventory.InventoryItem;
import zombie.inventory2.WeaponItem;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.IsoDirection;
import zombie.iso.Mover;
import zombie.iso.Vector2;
import zombie.render.Color;
import zombie.render.RandomUtil;
import zombie.ui.GameOptions;
import zombie.ui.TextDraw;
import zombie.ui.UIManager;

public final class Survivor extends GameCharacter {
   private boolean stayPut = false;
   /**
    * onUpdate feeds this selector the current hunger and boredom as the weights of the "Hunger"
    * and "IdleBoredom" entries.
    */
   public WeightedSelector needsSelector = new WeightedSelector();
   /**
    * interact only toggles dragging when this is already true.
    */
   public boolean isDragging = false;
   public GameCharacter target = null;
   /**
    * Flipped by interact; while it is true, onUpdate copies the player's cardinal facing and keeps
    * the "dragged" sprite playing.
    */
   boolean isDragged;
   /**
    * Set to 30 after each re-path and lowered once per full update; a target is re-checked only
    * while it is at or below 0.
    */
   private int repathCooldown = 0;
   public boolean hasSpottedPlayer = false;
   public boolean spottedPlayer = false;
   private boolean draggedByPlayer = false;
   /**
    * Counts down each update; on reaching 0 it triggers a rescan and is reset to thinkInterval.
    */
   private int thinkTimer = 30;
   private int thinkInterval = 30;
   /**
    * Set through setVictim and cleared in onUpdate once the victim's health runs out; while it is
    * set, the survivor faces it and plays attack animations.
    */
   private GameCharacter victim = null;
   /** Kate, the one survivor with a name of her own. */
   public boolean isNamed = false;
   public Appearance appearance;
   /** Characters that follow this survivor. */
   public Stack followers = new Stack();
   /** Set once the map loader has given the survivor its items and followers. */
   public boolean initialized = false;

   public Survivor(NpcType type, Appearance appearance, IsoCell cell, int x, int y, int z) {
      super(cell, x, y, z);
      // the pace of a scripted walk (PathWalk), a walking one as WanderSlow's
      this.moveSpeed = 0.06F;
      if (type == NpcType.Kate) {
         this.isNamed = true;
         this.sprite.loadPcxFrames("Wife", "death", 1);
         this.sprite.loadPcxFrames("Wife", "dragged", 1);
         this.sprite.loadPcxFrames("Wife", "asleep_normal", 1);
         this.sprite.loadPcxFrames("Wife", "asleep_bandaged", 1);
         this.sprite.loadPcxFrames("Wife", "asleep_bleeding", 1);
         this.isSolid = false;
         this.isAttacking = true;
         this.tint = new Color(204, 100, 100);
         this.hasTint = true;
         this.facing = IsoDirection.S;
         this.appearance = appearance;
         this.speed = 0.06F;
         // Sets a static shared by all TextDraw use, so every survivor built rewrites it to 40.
         TextDraw.lineHeight = 40;
         this.applyBehavior();
         this.isProne = true;
         this.drawOffsetX += 5.0F;
         this.drawOffsetY -= 21.0F;
         this.setProne(true);
         // A random start of 0 to 29 puts the first rescan within the first 29 updates, so
         // survivors built together do not all scan on the same update.
         this.thinkTimer = RandomUtil.nextIntBelow(this.thinkInterval);
         // starts out with a bleeding leg injury
         BodyPart injuredPart = BodyPart.Leg;
         float bleedingAmount = 1.0F;
         float severity = 1.0F;
         Injury injury;
         (injury = new Injury(this)).bleeding = 1.0F;
         RandomUtil.nextIntBelow(100);
         this.injuries.add(injury);
      } else {
         this.appearance = appearance;
         this.speed = 0.06F;
         new StringBuilder().append("Zombie_palette").append("01");
         this.setOutfit(appearance.legsModel, appearance.torsoModel, appearance.headModel, appearance.shirtModel, appearance.trousersModel, appearance.shoesModel, appearance.skinTexture, appearance.shirtColor, appearance.trousersColor, appearance.shoesColor);
         // Each colour channel is 55 plus a random value below 200, so no channel is darker than
         // 55.
         this.tint = new Color(RandomUtil.nextIntBelow(200) + 55, RandomUtil.nextIntBelow(200) + 55, RandomUtil.nextIntBelow(200) + 55, 255);
         this.hasTint = true;
         TextDraw.lineHeight = 40;
         this.thinkTimer = RandomUtil.nextIntBelow(this.thinkInterval);
         NpcBehavior behavior = null;
         // Kate is handled in the other branch, so each of the three remaining types gets a
         // behaviour here; only a null type leaves it null.
         if (type == NpcType.GunNut) {
            behavior = new AlternateIdleStartSetup();
         }

         if (type == NpcType.FriendlyArmed) {
            behavior = new ExtendedIdleStartSetup();
         }

         if (type == NpcType.Cowardly) {
            behavior = new IdleStartSetup();
         }

         if (behavior != null) {
            behavior.type = type;
         }

         // npcBehavior has to be set before applyBehavior, which calls attach on it.
         this.npcBehavior = behavior;
         this.applyBehavior();
         this.updateAnimations(appearance);
      }
   }

   @Override
   public final void renderText(TextDraw text) {
      // Every injury gets the "Broken Leg" heading, whatever its data. For one stemmed injury with
      // bleeding 0.5, the heading goes at y 30, "Stemmed" at 44, and "Bleeding" at 58, which is
      // also the final height.
      String title = this.appearance.name + " " + this.appearance.outfit;
      int lineY = 5;
      text.drawText(title, 5, 5, 1.0F, 1.0F, 0.8F, 1.0F);
      for (int index = 0; index < this.injuries.size(); ++index) {
         Injury injury = (Injury)this.injuries.get(index);
         lineY += 25;
         text.drawText("Broken Leg", 5, lineY, 0.5F, 0.5F, 0.0F, 1.0F);
         lineY += 14;
         if (injury.stemmed) {
            text.drawText("  Stemmed", 5, lineY, 0.0F, 1.0F, 0.0F, 1.0F);
            lineY += 14;
         }

         if (injury.bandaged) {
            text.drawText("  Bandaged", 5, lineY, 0.0F, 1.0F, 0.0F, 1.0F);
            lineY += 14;
         }

         if (injury.bleeding > 0.5F) {
            text.drawText("  Bleeding Badly", 5, lineY, 1.0F, 0.0F, 0.0F, 1.0F);
         } else if (injury.bleeding > 0.0F) {
            text.drawText("  Bleeding", 5, lineY, 0.5F, 0.5F, 0.0F, 1.0F);
         }
      }

      // The bleeding line does not advance lineY, so the height ends at that line's top, and the
      // next injury's 25 gap is what keeps it clear.
      text.height = lineY;
   }

   @Override
   public final boolean isBlocking() {
      return true;
   }

   @Override
   public final void onMeet(Mover other) {
      // Only the local player counts. The script trigger gets the survivor's stateName, and the
      // "Player" attachment stores the player's position truncated to whole squares.
      if (other == PlayerCharacter.localPlayer) {
         ScriptManager.instance.trigger("OnSpotPlayer", this.stateName);
         this.attachments.put("Player", new Attachment(this, (int)other.posX, (int)other.posY, (int)other.posZ));
         this.spottedPlayer = true;
      }

   }

   @Override
   public final void interact(int x, int y) {
      // Needs the player in the same room as this survivor and an item held in the UI drag.
      if (PlayerCharacter.localPlayer.currentSquare.room == this.currentSquare.room && UIManager.draggedItem != null) {
         InventoryItem item = UIManager.draggedItem;
         int used = 0;
         if ("Pills".equals(item.tag)) {
            // Items are consumed only inside the injuries check below, so pills are used up only
            // on a survivor who has at least one injury.
            used = 1;
         }

         // A pillow given to the wife smothers her.
         if ("Pillow".equals(item.tag)) {
            // Resets used, so a pillow is never consumed even when it is offered.
            used = 0;
            if (this == GameOptions.story.wife) {
               DialogueManager.instance.startScript(PlayerCharacter.localPlayer, this, "Smother");
            }
         }

         if (this.injuries.size() > 0) {
            if ("RippedSheets".equals(item.tag)) {
               for (Injury injury : (Stack<Injury>)this.injuries) {
                  if (!injury.bandaged) {
                     injury.bandaged = true;
                     used = 1;
                  }
               }
            }

            if ("Belt".equals(item.tag)) {
               for (Injury injury : (Stack<Injury>)this.injuries) {
                  if (!injury.stemmed) {
                     injury.stemmed = true;
                     used = 1;
                     // Each injury not yet stemmed loses 0.5 bleeding, for example 1.0 becomes
                     // 0.5. Injuries that are already stemmed are left alone.
                     injury.bleeding -= 0.5F;
                  }
               }
            }

            // One item is consumed however many injuries it treated.
            if (used != 0) {
               item.consume();
               this.usedTags.add(item.tag);
            }

            // Fires whether or not the item was used, as long as the survivor is in a script state
            // other than "none".
            if (!this.stateName.equals("none")) {
               ScriptManager.instance.trigger("OnUseItemOnCharacter", this.stateName, item.tag);
            }
         }
      }

      // Each qualifying interaction within 2 units of the player flips dragging. Starting a drag
      // makes the player grapple this survivor and stands it up with the "dragged" sprite; ending
      // a drag releases the grapple.
      if (this.isDragging && this == GameOptions.story.wife && TileAction.distance2D(PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY, this.posX, this.posY) < 2.0F) {
         this.isDragging = true;
         this.isDragged = !this.isDragged;
         if (this.isDragged) {
            PlayerCharacter.localPlayer.grappledTarget = this;
            this.sprite.play("dragged");
            this.setProne(false);
         } else {
            PlayerCharacter.localPlayer.grappledTarget = null;
         }
      }

      // Either health measure at or below 0 on the player clears the drag flag.
      if (PlayerCharacter.localPlayer.health <= 0.0F || PlayerCharacter.localPlayer.stats.getHealth() <= 0.0F) {
         this.isDragged = false;
      }

   }

   @Override
   public final void onUpdate() {
      // Either health measure at or below 0 counts as dead. The frame-set name check starts "Die"
      // only once, and the base update still runs, but everything else is skipped.
      if (this.health <= 0.0F || this.stats.getHealth() <= 0.0F) {
         if (!this.sprite.frameSet.name.equals("Die")) {
            this.playAnimationOnce("Die");
         }

         super.onUpdate();
      } else {
         --this.thinkTimer;
         // periodically rescan the surrounding squares for characters
         if (this.thinkTimer <= 0) {
            this.seenCharacters.clear();
            this.thinkTimer = this.thinkInterval;
            this.nearbyCharacters.clear();

            // Scans the 31 by 31 squares centred on the truncated position, on the same z level,
            // which is 961 lookups per scan; squares that are missing or empty are skipped.
            for(int dx = -15; dx <= 15; ++dx) {
               for(int dy = -15; dy <= 15; ++dy) {
                  GridSquare square;
                  if ((square = this.currentSquare.world.getSquare((int)this.posX + dx, (int)this.posY + dy, (int)this.posZ)) != null && !square.movingObjects.isEmpty()) {
                     for(int index = 0; index < square.movingObjects.size(); ++index) {
                        Mover mover;
                        // Chasing zombies are skipped. seenCharacters takes every other character;
                        // nearbyCharacters takes only rendered zombies or this survivor's enemies.
                        if ((mover = (Mover)square.movingObjects.get(index)) != this && mover instanceof GameCharacter && (!(mover instanceof Zombie) || !((Zombie)mover).chasing)) {
                           this.seenCharacters.add(mover);
                           if (this instanceof GameCharacter
                                 && (mover instanceof Zombie && this.world.zombies.contains(mover) || this.enemies.contains(mover))
                                 && (!(mover instanceof Zombie) || !((Zombie)mover).chasing)) {
                              this.nearbyCharacters.add(mover);
                           }
                        }
                     }
                  }
               }
            }
         }

         // seenCharacters is kept between rescans, so zombies sharing this room get onMeet
         // on every update, not just on scan updates.
         for(int index = 0; index < this.seenCharacters.size(); ++index) {
            Mover mover;
            if ((mover = (Mover)this.seenCharacters.get(index)) instanceof Zombie && mover.currentSquare != null && this.currentSquare != null && mover.currentSquare.room == this.currentSquare.room) {
               mover.onMeet(this);
            }
         }

         // When disabled, the target is put back to the saved position before the base update
         // runs.
         if (!this.isEnabled()) {
            this.targetX = this.savedX;
            this.targetY = this.savedY;
         }

         super.onUpdate();
         // These states end the update early, which also skips the cooldown decrement at the end,
         // so repathCooldown pauses while the survivor is staggered, knocked back or reanimating.
         if (this.animator.getState() == StaggerState.getInstance() || this.animator.getState() == KnockbackState.getInstance() || this.animator.getState() == ReanimateState.getInstance()) {
            return;
         }

         if (this.needsSelector != null) {
            this.needsSelector.setEntryValue("Hunger", this.bodyStats.hunger);
            this.needsSelector.setEntryValue("IdleBoredom", this.bodyStats.boredom);
         }

         // Re-paths when the target is more than 4 away by Manhattan distance, e.g. dx 3 and dy 2
         // give 5, or is in another room. It then waits 30 updates before re-pathing again.
         if (this.target != null && this.repathCooldown <= 0) {
            float distance;
            // Assumes that both this survivor and the target have a current square, since both
            // rooms are read.
            if ((distance = TileAction.manhattanDistance(this.posX, this.posY, this.target.posX, this.target.posY)) > 4.0F || this.currentSquare.room != this.target.currentSquare.room) {
               this.pathTo((int)this.target.posX, (int)this.target.posY, (int)this.target.posZ, true);
               this.repathCooldown = 30;
            }

            // While the cooldown allows a check, speed follows the target's pace on every update,
            // even when no re-path is needed.
            this.speed = this.target.getPace();
         }

         // The length of this vector picks the animation below: above 0.07 runs and above 0 walks,
         // so a step of 0.06 walks and one of 0.1 runs.
         Vector2 movement = new Vector2(this.targetX - this.lastX, this.targetY - this.lastY);
         if ((this.health <= 0.0F || this.stats.getHealth() < 0.0F) && this == GameOptions.story.wife) {
            this.playAnimationLoop("death");
         }

         if (this.isDragged) {
            this.draggedByPlayer = true;
            // Only cardinal directions are copied; while the player faces a diagonal, the last
            // copied facing is kept.
            if (PlayerCharacter.localPlayer.facing == IsoDirection.N || PlayerCharacter.localPlayer.facing == IsoDirection.S || PlayerCharacter.localPlayer.facing == IsoDirection.E || PlayerCharacter.localPlayer.facing == IsoDirection.W) {
               this.facing = PlayerCharacter.localPlayer.facing;
            }
         } else {
            this.draggedByPlayer = false;
         }

         // While the player drags her, the sprite keeps playing "dragged".
         if (this.draggedByPlayer) {
            this.sprite.play("dragged");
         }

         // The story's wife stops here, so the move, idle and attack animations and the cooldown
         // decrement below never apply to her.
         if (this == GameOptions.story.wife) {
            return;
         }

         if (movement.length() > 0.0F) {
            if (movement.length() > 0.07F) {
               this.playAnimationLoop("Run");
            } else {
               this.playAnimationLoop("Walk");
            }
         } else if (!this.sprite.frameSet.name.contains("Attack_")) {
            if (this.victim == null) {
               this.playAnimationLoop("Idle");
            } else if (this.primaryItem instanceof WeaponItem && this.primaryItem.equipType != null) {
               this.equippedWeapon = (WeaponItem)this.primaryItem;
               this.restartAnimation("Attack_" + this.primaryItem.equipType, 0);
            } else {
               this.playAnimationLoop("Idle");
            }
         } else if (this.victim != null) {
            if (this.primaryItem instanceof WeaponItem && this.primaryItem.equipType != null) {
               this.equippedWeapon = (WeaponItem)this.primaryItem;
               this.restartAnimation("Attack_" + this.primaryItem.equipType, 0);
            } else {
               this.playAnimationLoop("Idle");
            }

            // Faces along the unit vector toward the victim, so an offset of 3 and 4 gives (0.6,
            // 0.8), and the same vector is copied into aimDirection.
            Vector2 origin = new Vector2(this.posX, this.posY);
            Vector2 direction = new Vector2(this.victim.posX, this.victim.posY);
            direction.x -= origin.x;
            direction.y -= origin.y;
            direction.normalize();
            this.setFacingFromVector(direction);
            this.aimDirection.x = direction.x;
            this.aimDirection.y = direction.y;
            // Once the victim's health runs out, it is cleared, and the next update falls back to
            // the idle animation.
            if (this.victim.health <= 0.0F || this.victim.stats.getHealth() <= 0.0F) {
               this.victim = null;
            }
         }

         // Runs once per full update with no lower bound, so the value keeps falling below 0
         // between re-paths.
         --this.repathCooldown;
      }
   }

   /**
    * A null behaviour is skipped, so calling this is harmless for survivors that have none.
    */
   private void applyBehavior() {
      if (this.npcBehavior != null) {
         this.npcBehavior.attach(this);
      }

   }

   @Override
   protected final void onReset() {
      // Only the story's wife reacts to a reset, by playing "death" once.
      if (this == GameOptions.story.wife) {
         this.playAnimationOnce("death");
      }

   }

   /**
    * The victim drives the attack animation and the facing in onUpdate, and null returns the
    * survivor to idle.
    */
   public final void setVictim(GameCharacter victim) {
      this.victim = victim;
   }
}
