/*
 * Plays a randomly chosen paws sound after the local player triggers it from close by, then scales
 * that sound and the ambience background by the player's distance while it plays. interact()
 * engages or disengages it. onUpdate() sets the volumes, reports the position to ThreatTracker on
 * a cooldown and disengages when the sound ends. Engaging raises Renderer.modeIndex and every
 * disengage lowers it, so only as many of these as Renderer.defaultMode allows can be engaged at
 * once.
 */
package zombie.effects;

import zombie.SoundManager;
import zombie.ThreatTracker;
import zombie.audio.Ambience;
import zombie.character.PlayerCharacter;
import zombie.audio.SoundEmitter;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.render.RandomUtil;
import zombie.render.Renderer;

/** An entity that plays a paws sound while the player is near, and periodically reports it to ThreatTracker. */

public final class PawsProximity extends Entity {

	private SoundEmitter		pawsSound = null;
	private boolean			active = false;
	private float				triggerRange = 30.0f;
	private boolean			engaged = false;
	private int				cooldown = 150;
	private int				cooldownTimer = 0;

	/**
	 * @param world cell containing this entity.
	 * @param grid Square that contains this entity.
	 * @param index this entity should be inserted at.
	 *
	 */
	public PawsProximity(IsoCell world, GridSquare grid, int index) {
		super(world, grid, index);

		pawsSound = null;
		active = false;
		engaged = false;
		cooldownTimer = 0;
	}
	/**
	 * @param on boolean state to set.
	 * Sets the active state, starting a random paws sound if none exists.
	 */
	private void 				setActive(boolean on) {
		// Returns early when the state is unchanged, so the repeated setActive(true) calls from
		// onUpdate() never start a second sound.
		if (active == on) return;
		active = on;
		if (active) {
			String paws = null;
			if (pawsSound == null) {
				switch (RandomUtil.nextIntBelow(4)) {
				case 0 :
					paws = "Paws1";
					break;
				case 1 :
					paws = "Paws2";
					break;
				case 2 :
					paws = "Paws3";
					break;
				case 3 :
					paws = "Paws4";
					break;
				default :
					break;
				}		
				
				pawsSound = SoundManager.playSound(paws, false, 0.0f);
			}
		}
	}
	

	@Override
	public final void 				interact(int x, int y) {
		if (PlayerCharacter.localPlayer == null) return;
		if (PlayerCharacter.localPlayer.currentSquare == null) return;
		// Manhattan distance over whole squares: 2 across, 1 down and the same floor gives 3,
		// which is close enough to toggle.
		int distance = Math.abs(((int)(square.getX())) - ((int)(PlayerCharacter.localPlayer.currentSquare.getX())))
			+ Math.abs(((int)(square.getY())) - ((int)(PlayerCharacter.localPlayer.currentSquare.getY())))
			+ Math.abs(((int)(square.getZ())) - ((int)(PlayerCharacter.localPlayer.currentSquare.getZ())));
		if (distance < 4) {
			if (!engaged) {
				// A new engage happens only while modeIndex is below defaultMode; otherwise
				// interacting does nothing.
				if (Renderer.modeIndex < Renderer.defaultMode) {
					cooldownTimer = 0;
					engaged = true;
					setActive(true);
					Renderer.modeIndex++;
				}
			} else {
				// A second interaction within range disengages: the sound is released and stopped,
				// and modeIndex is lowered again.
				cooldownTimer = 0;
				setActive(false);
				engaged = false;
				if (pawsSound != null) {
					SoundManager.release(pawsSound);
					pawsSound.stop();
					pawsSound = null;					
				}
				Renderer.modeIndex--;
			}
		}
	}
	

	@Override
	public final void 				onUpdate() {
		if (PlayerCharacter.localPlayer == null) return;
		if (PlayerCharacter.localPlayer.currentSquare == null) return;
		if (engaged) {
			float volume = 0.0f;
			int distance = Math.abs(((int)(square.getX())) - ((int)(PlayerCharacter.localPlayer.currentSquare.getX())))
				+ Math.abs(((int)(square.getY())) - ((int)(PlayerCharacter.localPlayer.currentSquare.getY())))
				+ Math.abs(((int)(square.getZ())) - ((int)(PlayerCharacter.localPlayer.currentSquare.getZ())));
			// Volume falls linearly with distance: 12 gives (30 - 12) / 30 = 0.6, and at 30 or
			// more it stays 0.
			if (distance < triggerRange) {
				setActive(true);
				volume = (triggerRange - distance) / triggerRange;
			}
		
			if (pawsSound != null) {
				float boosted = volume + 0.2f;
				if (boosted > 1.0f) boosted = 1.0f;
				// Background ambience uses the boosted value, so it drops as the paws sound rises:
				// volume 0.6 gives boosted 0.8 and background (1 - 0.8) * 0.5 = 0.1, while volume
				// 0 leaves the background at 0.4.
				SoundManager.setVolume(pawsSound, volume);
				SoundManager.setVolume(Ambience.current.backgroundSound, (1.0f - boosted) * 0.5f);
				
				if (cooldownTimer > 0) cooldownTimer--;
				// cooldownTimer is zeroed on engage, so the first engaged update reports at once
				// and later reports come every 150 updates.
				if (cooldownTimer == 0) {
					ThreatTracker.addEntry(PlayerCharacter.localPlayer,
						(int)square.getX(), (int)square.getY(), (int)square.getZ(),
						70, 70, true);
					cooldownTimer = cooldown;
				}
				
				// When the sound ends on its own, the entity disengages the same way interact()
				// does, so it can be triggered again.
				if (!pawsSound.isPlaying()) {
					cooldownTimer = 0;
					setActive(false);
					engaged = false;
					if (pawsSound != null) {
						SoundManager.release(pawsSound);
						pawsSound.stop();
						pawsSound = null;					
					}
					Renderer.modeIndex--;
				}
			}
		}
	}
}
