/*
 * Draws a character's weapon sprite over the character. One AnimationPlayer per attachment type is
 * built the first time it is needed and then reused from a static cache. Each draw copies the
 * character's frame index onto the weapon, offsets it by equip type and facing, and renders it at
 * the character's visibility, restoring the ImageSet's alpha afterwards.
 */
package zombie.character;

import java.util.HashMap;

import zombie.GLState;
import zombie.inventory2.WeaponItem;
import zombie.animation.AnimationPlayer;
import zombie.animation.FrameSet;
import zombie.render.manager.TextureManager;
import zombie.render.texture.ImageSet;
import zombie.render.texture.Texture;

public final class WeaponRenderer {
   /**
    * Keyed by attachment type and shared by every character. The number of frames is fixed by
    * whichever frame set first loads a given type.
    */
   private static HashMap weaponCache = new HashMap();

   public static void drawWeapon(WeaponItem weapon, GameCharacter character, FrameSet frames, float x, float y, float z, ImageSet imageSet) {
      if (weapon.attachmentType != null) {
         if (!weaponCache.containsKey(weapon.attachmentType)) {
            // Any open texture batch is ended first, and the flag cleared, so frame loading runs
            // outside it.
            if (Texture.renderActive) {
               GLState.end();
               Texture.renderActive = false;
            }

            AnimationPlayer created = AnimationPlayer.create(TextureManager.getInstance().frameRegistry);
            // Loads as many frames as the character's current frame set has, so the frame index
            // copied below points into matching frames.
            created.loadFrames("weapons/Weapon", weapon.attachmentType, frames.frames.size());
            if (weapon.equipType.equals("Bat")) {
               AnimationPlayer.noOp();
            }

            weaponCache.put(weapon.attachmentType, created);
         }

         AnimationPlayer player;
         (player = (AnimationPlayer)weaponCache.get(weapon.attachmentType)).frameIndex = character.sprite.frameIndex;
         // per-facing offsets that line the weapon sprite up with the character
         int offsetX = 0;
         int offsetY = 0;
         if (weapon.equipType.equals("Rifle")) {
            switch(character.facing) {
            case S:
               offsetY = -176;
               offsetX = 10;
               break;
            case SE:
               offsetY = -176;
               offsetX = -18;
               break;
            case E:
               offsetY = -176;
               offsetX = -18;
               break;
            case NE:
               offsetY = -173;
               offsetX = -18;
               break;
            case N:
               offsetY = -158;
               offsetX = -22;
               break;
            case NW:
               offsetY = -158;
               offsetX = -22;
               break;
            case W:
               offsetY = -159;
               offsetX = 15;
               break;
            case SW:
               offsetY = -174;
               offsetX = 26;
            }
         }

         if (weapon.equipType.equals("Bat")) {
            switch(character.facing) {
            case S:
               offsetY = -146;
               offsetX = 45;
               break;
            case SE:
               offsetY = -146;
               offsetX = -8;
               break;
            case E:
               offsetY = -146;
               offsetX = -8;
               break;
            case NE:
               offsetY = -147;
               offsetX = -9;
               break;
            case N:
               offsetY = -137;
               offsetX = -14;
               break;
            case NW:
               offsetY = -137;
               offsetX = -10;
               break;
            case W:
               offsetY = -140;
               offsetX = 28;
               break;
            case SW:
               offsetY = -148;
               offsetX = 48;
            }
         }

         // The ImageSet belongs to the caller, so its alpha is swapped to the character's
         // visibility only for this render and then put back.
         float savedAlpha = imageSet.alpha;
         imageSet.alpha = character.visibility;
         player.render(null, x, y, z, character.facing, offsetX, offsetY, imageSet);
         imageSet.alpha = savedAlpha;
      }
   }
}
