/*
 * Models a window tile that characters cross, barricade with up to four planks, and hang sheets
 * on. interact reads the player's dragged item: it hangs a sheet, queues a crack or nail task, or,
 * with nothing dragged, toggles existing sheets. addBarricade and collapse add and remove planks
 * along with their overlay sprite. canMoverPass and getPassResult decide a crossing from the side
 * the move starts on and the plank count. renderText prints the pane type and health figures.
 */
package zombie.effects;

import zombie.animation.AnimationPlayer;
import zombie.character.PlayerCharacter;
import zombie.inventory.InventoryItem;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.IsoDirection;
import zombie.iso.Mover;
import zombie.iso.PathResult;
import zombie.SoundManager;
import zombie.action.TileAction;
import zombie.task.craft.CrackWoodTask;
import zombie.task.craft.HammerNailTask;
import zombie.ui.TextDraw;
import zombie.ui.UIManager;

public final class WindowEffect extends Entity
{
	/**
	 * Plank count, 0 to 4. addBarricade stops at 4, getPassResult blocks from 3, and collapse
	 * resets it to 0.
	 */
	public int barricadeCount = 0;
	/**
	 * Health values are stored in hundredths. Each plank adds 1000, which renderText shows as 10.
	 */
	private Integer barricadeHealthMax = 0;
	private Integer barricadeHealth = 0;
	private Integer healthCurrent = 100;
	private Integer healthMax = 100;
	/**
	 * This private field is not reassigned anywhere in the class, so the constructor's switch
	 * takes the SinglePane branch.
	 */
	private WindowType paneType = WindowType.SinglePane;

	private AnimationPlayer barricadeSprite;
	private AnimationPlayer windowSprite;

	/**
	 * When true, crossing the window changes y; when false, it changes x.
	 */
	private boolean alongY = false;

	private boolean wasHit = false;

	public WindowEffect(IsoCell world, final GridSquare square, final int id, final boolean alongY)
	{
		this.windowSprite = AnimationPlayer.find(world.sprites, id);

		AnimationPlayer.find(world.sprites, 0);

		this.sprite = this.windowSprite;

		this.square = square;
		this.world = world;
		this.alongY = alongY;

		switch (this.paneType)
		{
		case SinglePane:
			// Both values become 50, shown as 0.5/0.5. The DoublePane branch would give 150.
			this.healthCurrent = this.healthMax = 50;
			break;
		case DoublePane:
			this.healthCurrent = this.healthMax = 100 + 50;
			break;
		}
	}

	public final void addBarricade()
	{
		if (this.barricadeCount >= 4)
		{
			return;
		}

		GridSquare.updateCounter = -1;
		
		this.barricadeHealthMax += 10 * 100;
		this.barricadeHealth += 10 * 100;

		if (this.barricadeSprite != null)
		{
			// Only one barricade overlay is kept, so the previous stage's sprite is swapped for
			// the next stage's.
			this.overlays.remove(this.barricadeSprite);
		}

		if (this.alongY)
		{
			// Ids step by two per plank, and the alongY variant is one higher. With barricadeCount
			// 2 this gives 718, or 717 otherwise.
			this.barricadeSprite = AnimationPlayer.find(this.world.sprites, 714 + (this.barricadeCount << 1));
		}
		else
		{
			this.barricadeSprite = AnimationPlayer.find(this.world.sprites, 713 + (this.barricadeCount << 1));
		}

		this.overlays.add(this.barricadeSprite);
		this.barricadeCount++;
	}

	@Override
	public final void renderText(final TextDraw font)
	{
		String text = "";
		switch (this.paneType)
		{
		case SinglePane:
			text = "Single Pane Window";
			break;
		case DoublePane:
			text = "Double Pane Window";
			break;
		}

		if (this.barricadeCount > 0)
		{
			// Once any plank is on, this label replaces the pane type.
			text = "Barricated Window";
		}

		font.drawText(text, 5, 5, 1f, 1f, 0.8f, 1.0f);

		font.drawText("Health:", 5, 25, 1f, 1f, 0.8f, 1.0f);

		// The colour is green above 75% of max, yellow above 33%, and red otherwise. For example,
		// a barricade at 1000/2000 is 50%, so it takes the middle branch.
		if (this.healthCurrent / 100f > (this.healthMax / 100f) * 0.75)
		{
			font.drawText(this.healthCurrent / 100f + "/" + this.healthMax / 100f, 60, 25, 0.3f, 1f, 0.2f, 1.0f);
		}
		else if (this.healthCurrent / 100f > (this.healthMax / 100f) * 0.33)
		{
			font.drawText(this.healthCurrent / 100f + "/" + this.healthMax / 100f, 60, 25, 0.8f, 1f, 0.2f, 1.0f);
		}
		else
		{
			font.drawText(this.healthCurrent / 100f + "/" + this.healthMax / 100f, 60, 25, 0.8f, 0.3f, 0.2f, 1.0f);
		}

		if (this.barricadeCount > 0)
		{
			font.drawText("Barricade:", 5, 40, 1f, 1f, 0.8f, 1.0f);

			if (this.barricadeHealth / 100f > (this.barricadeHealthMax / 100f) * 0.75)
			{
				font.drawText(this.barricadeHealth / 100f + "/" + this.barricadeHealthMax / 100f, 60, 40, 0.3f, 1f, 0.2f, 1.0f);
			}
			else if (this.barricadeHealth / 100f > (this.barricadeHealthMax / 100f) * 0.33)
			{
				font.drawText(this.barricadeHealth / 100f + "/" + this.barricadeHealthMax / 100f, 60, 40, 0.8f, 1f, 0.2f, 1.0f);
			}
			else
			{
				font.drawText(this.barricadeHealth / 100f + "/" + this.barricadeHealthMax / 100f, 60, 40, 0.8f, 0.3f, 0.2f, 1.0f);
			}
		}

		font.height = 59;
	}
	
	@Override
	public final boolean isBlocking()
	{
		return true;
	}

	@Override
	public final void interact(final int x, final int y)
	{
		super.interact(x, y);
		
		// Only a local player within 2 tiles and on the same level can act on the window.
		if (TileAction.distance2D(this.square.getX(), this.square.getY(), PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY) < 2f
			&& this.square.getZ() == PlayerCharacter.localPlayer.posZ)
		{
			GridSquare.updateCounter = -1;

			if (UIManager.draggedItem != null)
			{
				// if the dragged item is a sheet, hang it
				if ("Sheet".equals(UIManager.draggedItem.tag))
				{
					// use the neighbouring square when this one has no render info
					GridSquare source;
					IsoDirection direction = IsoDirection.N;
					if (this.alongY)
					{
						direction = IsoDirection.N;
						source = this.square;
						// A square with no room makes the sheet go on the neighbour at y-1 facing
						// S. The other orientation uses x-1 facing E.
						if (source.room == null)
						{
							source = this.world.getSquare((int)source.getX(), (int)source.getY() - 1, (int)source.getZ());
							direction = IsoDirection.S;
						}
					}
					else
					{
						direction = IsoDirection.W;
						source = this.square;

						if (source.room == null)
						{
							source = this.world.getSquare((int)source.getX() - 1, (int)source.getY(), (int)source.getZ());
							direction = IsoDirection.E;
						}
					}

					// check solid objects for sheets
					boolean canPlace = true;
					// source is null when the neighbour lookup returns nothing, so both the loop
					// and the placement test guard it.
					for (int i = 0; source != null && i < source.solidObjects.size(); i++)
					{
						if (source.solidObjects.get(i) instanceof SheetEffect)
						{
							canPlace = false;
						}
					}

					if (source != null && canPlace)
					{
						// Offset by direction from sheetSpriteId: W +4, E +5, N +6, S +7.
						int spriteIndex = IsoCell.sheetSpriteId;

						if (direction == IsoDirection.E)
						{
							spriteIndex++;
						}
						if (direction == IsoDirection.S)
						{
							spriteIndex += 3;
						}
						if (direction == IsoDirection.N)
						{
							spriteIndex += 2;
						}

						// East, for example, ends at base + 1 + 4.
						spriteIndex += 4;
						final SheetEffect sheet = new SheetEffect(this.world, source, spriteIndex, this.alongY);
						source.addSolidObject(sheet);

						if (!sheet.open)
						{
							sheet.toggle();
						}

						// A Sheet leaves the inventory only when one was actually placed.
						PlayerCharacter.localPlayer.inventory.removeItem("Sheet");
					}
				}

				// The sheet branch does not return, so these tag checks still run for the same
				// dragged item.
				if ("Hammer".equals(UIManager.draggedItem.tag))
				{
					PlayerCharacter.localPlayer.queueAction(new CrackWoodTask(PlayerCharacter.localPlayer, this));
					return;
				}
				else if (this.barricadeCount < 4 && "Plank".equals(UIManager.draggedItem.tag))
				{
					InventoryItem nails;
					// A Plank queues HammerNailTask only when Nails are in the inventory and a
					// Hammer is in either hand. Otherwise nothing is queued.
					if ((nails = PlayerCharacter.localPlayer.inventory.findItem("Nails")) != null && ((PlayerCharacter.localPlayer.primaryItem != null && "Hammer".equals(PlayerCharacter.localPlayer.primaryItem.tag)) || (PlayerCharacter.localPlayer.secondaryItem != null && "Hammer".equals(PlayerCharacter.localPlayer.secondaryItem.tag))))
					{
						PlayerCharacter.localPlayer.queueAction(new HammerNailTask(PlayerCharacter.localPlayer, this));
						return;
					}
				}
			}
			else
			{
				// With nothing dragged, the same square choice is made and every SheetEffect on
				// that square is toggled.
				GridSquare source;
				IsoDirection direction = IsoDirection.N;
				if (this.alongY)
				{
					direction = IsoDirection.N;
					source = this.square;
					if (source.room == null)
					{
						source = this.world.getSquare((int)source.getX(), (int)source.getY() - 1, (int)source.getZ());
						direction = IsoDirection.S;
					}
				}
				else
				{
					direction = IsoDirection.W;
					source = this.square;

					if (source.room == null)
					{
						source = this.world.getSquare((int)source.getX() - 1, (int)source.getY(), (int)source.getZ());
						direction = IsoDirection.E;
					}
				}

				for (int i = 0; source != null && i < source.solidObjects.size(); i++)
				{
					if (source.solidObjects.get(i) instanceof SheetEffect)
					{
						((SheetEffect)source.solidObjects.get(i)).toggle();
					}
				}
			}
		}
	}

	/**
	 * Allows only moves that start on this square toward a lower coordinate, or start elsewhere
	 * toward a higher one. For an alongY window at (5,5), the moves (5,5)->(5,4) and (5,4)->(5,5)
	 * pass, but (5,5)->(5,6) does not.
	 */
	@Override
	public final boolean canMoverPass(Mover mover, final GridSquare source, final GridSquare dest)
	{
		// try to walk in the correct direction
		if (source == this.square)
		{
			if (this.alongY && dest.getY() < source.getY())
			{
				if (mover != null) { mover.onTouch(this); }
				return true;
			}
			if (!this.alongY && dest.getX() < source.getX())
			{
				if (mover != null) { mover.onTouch(this); }
				return true;
			}
		}
		else
		{
			if (this.alongY && dest.getY() > source.getY())
			{
				if (mover != null) { mover.onTouch(this); }
				return true;
			}
			if (!this.alongY && dest.getX() > source.getX())
			{
				if (mover != null) { mover.onTouch(this); }
				return true;
			}
		}

		return false;
	}

	@Override
	public final PathResult getPassResult(final GridSquare source, final GridSquare dest)
	{
		// A change of level is never affected by the window.
		if (dest.getZ() != source.getZ())
		{
			return PathResult.NoEffect;
		}

		// try to walk in the correct direction
		if (source == this.square)
		{
			if (this.alongY && dest.getY() < source.getY())
			{
				// Three or four planks block the crossing, while one or two still leave it
				// Unblocked.
				if (barricadeCount > 2)
				{
					return PathResult.Blocked;
				}
				return PathResult.Unblocked;
			}
			if (!this.alongY && dest.getX() < source.getX())
			{
				if (barricadeCount > 2)
				{
					return PathResult.Blocked;
				}
				return PathResult.Unblocked;
			}
		}
		else
		{
			if (this.alongY && dest.getY() > source.getY())
			{
				if (barricadeCount > 2)
				{
					return PathResult.Blocked;
				}
				return PathResult.Unblocked;
			}
			if (!this.alongY && dest.getX() > source.getX())
			{
				if (barricadeCount > 2)
				{
					return PathResult.Blocked;
				}
				return PathResult.Unblocked;
			}
		}

		// Moves along the window, or from this square toward a higher coordinate, are left to
		// other checks.
		return PathResult.NoEffect;
	}

	/**
	 * overlays.clear drops the barricade sprite, but barricadeSprite keeps its reference. The next
	 * addBarricade's remove therefore finds nothing, and its plank numbering restarts at count 0.
	 */
	public final void collapse()
	{
		if (this.barricadeCount == 0)
		{
			return;
		}
		SoundManager.playSound("woodfall", this.square, 0.2f, 10f, 0.8f, true);
		this.overlays.clear();
		this.barricadeCount = 0;
		GridSquare.updateCounter = -1;
		this.barricadeHealth = this.barricadeHealthMax = 0;
	}
}
