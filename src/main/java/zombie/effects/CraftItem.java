package zombie.effects;

import zombie.SoundManager;
import zombie.action.TileAction;
import zombie.animation.hooks.Listener;
import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.inventory2.WeaponItem;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.Mover;
import zombie.iso.PathResult;
import zombie.iso.WorldState;
import zombie.task.craft.CrackWoodTask;
import zombie.task.craft.HammerNailTask;
import zombie.ui.UIManager;

/**
 * A door on one edge of its square, from the map or placed from a dragged "Door" item
 * (Entity.interact). Closed, it blocks the way and the view across that edge. Zombies that walk
 * into a closed door thump it, weapons hit it, and planks nailed over it add to its health; at
 * zero health it breaks and leaves the square.
 */
public final class CraftItem extends Entity implements Listener {

	/** true: the door stands on the square's north edge, false: on its west edge (GridSquare.hasDoor, MeleeState) */
	public boolean north;
	/** a locked door is not thumped (ThumpState) nor hit from its north side (MeleeState) */
	public boolean locked = false;
	public int barricadeCount = 0;
	/** a barricade begun and not finished, resumed by HammerNailTask */
	public boolean pendingBarricade = false;
	/** each barricade adds 100 */
	private int health = 100;
	/** the player opens and closes the door by clicking it with nothing dragged */
	private boolean closed = true;

	public CraftItem(IsoCell world, GridSquare square, int sprite, boolean north) {
		super(world, square, sprite);
		this.north = north;
	}

	/** True when the step from one square to the other crosses the door's edge. */
	private boolean crosses(GridSquare from, GridSquare to) {
		if (from == this.square) {
			return this.north ? to.getY() < from.getY() : to.getX() < from.getX();
		}
		return this.north ? to.getY() > from.getY() : to.getX() > from.getX();
	}

	/** A mover stepping across the closed door is stopped and touches it (a zombie starts thumping). */
	@Override
	public final boolean canMoverPass(Mover mover, GridSquare from, GridSquare to) {
		if (!this.closed || from.getZ() != to.getZ() || !crosses(from, to)) {
			return false;
		}
		if (mover != null) {
			mover.onTouch(this);
		}
		return true;
	}

	@Override
	public final PathResult getPassResult(GridSquare from, GridSquare to) {
		if (from.getZ() != to.getZ() || !crosses(from, to)) {
			return PathResult.NoEffect;
		}
		return this.closed ? PathResult.Blocked : PathResult.Unblocked;
	}

	/**
	 * The local player within 2 tiles on the same level: a dragged Hammer pries a barricade off,
	 * a dragged Plank nails one on (the tasks check the tools), and nothing dragged opens or
	 * closes the door.
	 */
	@Override
	public final void interact(int x, int y) {
		if (TileAction.distance2D(this.square.getX(), this.square.getY(), PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY) < 2f
				&& this.square.getZ() == PlayerCharacter.localPlayer.posZ) {
			if (UIManager.draggedItem == null) {
				this.closed = !this.closed;
				WorldState.objectsChanged = true;
				GridSquare.updateCounter = -1;
			} else if ("Hammer".equals(UIManager.draggedItem.tag)) {
				PlayerCharacter.localPlayer.queueAction(new CrackWoodTask(PlayerCharacter.localPlayer, this));
			} else if ("Plank".equals(UIManager.draggedItem.tag)) {
				PlayerCharacter.localPlayer.queueAction(new HammerNailTask(PlayerCharacter.localPlayer, this));
			}
		}
	}

	/** A character whose walk the closed door stops (PathWalk) opens it. */
	public final void interact(GameCharacter character) {
		this.closed = false;
		WorldState.objectsChanged = true;
		GridSquare.updateCounter = -1;
	}

	/** The player takes the door down and carries it as a "Door" item. */
	public final void pickUp(PlayerCharacter player) {
		remove();
		player.inventory.addItemByType("Door");
	}

	public final void hit(GameCharacter character, WeaponItem weapon) {
		SoundManager.playSound(weapon.doorSound, this.square, 0.2f, 10f, 0.8f, true);
		damage((int)(weapon.maxRange * 10f));
	}

	/** One zombie thump (ThumpState). */
	@Override
	public final void onEvent(Mover mover) {
		damage(1);
	}

	/** Thumping ends when the door is broken or open. */
	@Override
	public final boolean isFinished() {
		return this.health <= 0 || !this.closed;
	}

	public final void addBarricade(GameCharacter character) {
		if (this.barricadeCount >= 4) {
			return;
		}
		this.barricadeCount++;
		this.health += 100;
		this.pendingBarricade = false;
	}

	public final void resumeBarricade(GameCharacter character) {
		this.pendingBarricade = false;
	}

	public final void removeBarricade() {
		if (this.barricadeCount == 0) {
			return;
		}
		SoundManager.playSound("woodfall", this.square, 0.2f, 10f, 0.8f, true);
		this.barricadeCount--;
		damage(100);
	}

	private void damage(int amount) {
		this.health -= amount;
		if (this.health <= 0) {
			SoundManager.playSound("woodfall", this.square, 0.2f, 10f, 0.8f, true);
			remove();
		}
	}

	private void remove() {
		this.square.solidObjects.remove(this);
		this.square.objects.remove(this);
		WorldState.objectsChanged = true;
		GridSquare.updateCounter = -1;
	}
}
