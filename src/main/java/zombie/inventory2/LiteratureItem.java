/*
 * Readable item carrying boredom and stress reduction values. It stacks by display name and is
 * always usable. Its tooltip adds one row for each nonzero reduction below the base tooltip, with
 * the same 19-pixel offset and 14-pixel row step that Food uses.
 */
package zombie.inventory2;

import java.util.Vector;

import zombie.inventory.ItemContainer;
import zombie.ui.TextDraw;
import zombie.ui.TooltipElement;
import zombie.ui.TooltipManager;
import zombie.ui.UIManager;

public final class LiteratureItem extends zombie.inventory.InventoryItem {
	private boolean hasRead;
	public float stressReduction;
	public float boredomReduction;
	public LiteratureItem(String module, String name, String itemType, String texture) {
		super(module, name, itemType, texture);
		hasRead = false;
		stressReduction = 0.0F;
		// Defaults to 50, so a new item shows the boredom row until this is set to 0.
		boredomReduction = 50.0F;
		type = zombie.inventory.ItemType.Literature;
	}
	@Override
	public final void refresh(Vector vector) {
		TooltipManager tooltipmanager = UIManager.tooltipManager;
		tooltipmanager.getClass();
		vector.add(new TooltipElement(tooltipmanager, action));
	}
	@Override
	public final void render() {
		// Changes no state on render: the container is only read into a local variable.
		ItemContainer itemcontainer = container;
	}
	@Override
	public final boolean canStackWith(zombie.inventory.InventoryItem item) {
		// Stacks only with items whose displayName is equal; the other item is cast to
		// LiteratureItem.
		return displayName.equals(((LiteratureItem)item).displayName);
	}
	@Override
	public final boolean canUse() {
		// Always true, so IsoCell.update drops this item from its item list right after the first
		// render call there.
		return true;
	}
	@Override
	public final void renderTooltip(TextDraw textdraw) {
		textdraw.begin();
		super.renderTooltip(textdraw);
		int i = textdraw.height;
		i -= 19;
		textdraw.lineWidth = 160;
		if (boredomReduction != 0.0F) {
			// Reductions are truncated to whole numbers, so 12.7 prints as 12.
			int boredom = (int)boredomReduction;
			textdraw.drawText("Boredome Reduction:", 5, i, 1.0F, 1.0F, 0.8F, 1.0F);
			textdraw.drawNumber(boredom, 150, i, false);
			i += 14;
		}
		if (stressReduction != 0.0F) {
			int stress = (int)stressReduction;
			textdraw.drawText("Stress Reduction:", 5, i, 1.0F, 1.0F, 0.8F, 1.0F);
			textdraw.drawNumber(stress, 150, i, false);
		}
		i += 19;
		textdraw.height = i;
	}
}
