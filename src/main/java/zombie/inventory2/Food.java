/*
 * Food item whose decay multiplier moves toward its container's value on each render call. It
 * cooks one step per in-game minute while it is uncooked and sits in a container whose multiplier
 * is above 1.6. Past cookTempMin it counts as cooked and past cookTempMax as burnt; once it has
 * burnt long enough it stops cooking and may set its tile on fire. The burnt, rotten and cooked
 * states scale the hunger and endurance values the tooltip prints. It is usable only once it is no
 * longer uncooked, and it stacks only with food in the same state.
 */
package zombie.inventory2;

import java.util.Vector;

import zombie.GameConfig;
import zombie.effects.FireManager;
import zombie.render.RandomUtil;
import zombie.ui.TextDraw;
import zombie.ui.TooltipElement;
import zombie.ui.TooltipManager;
import zombie.ui.UIManager;

public final class Food extends zombie.inventory.InventoryItem {
	/**
	 * render moves this toward the container's getDecayMultiplier, and canStackWith compares it.
	 */
	public float decayMultiplier;
	public float enduranceChange;
	private float lastMinute;
	public float hungerChange;
	public String tutorialId;
	public String flavor;
	public boolean cooked2;
	public boolean burnt2;
	public boolean dangerousUncooked;
	/**
	 * Minute of the in-game hour seen at the last cooking step. It starts at 0, so no step is
	 * taken while the clock stays in minute 0.
	 */
	private int lastMinuteTick;
	public Food(String module, String name, String itemType, String texture) {
		super(module, name, itemType, texture);
		decayMultiplier = 1.0F;
		enduranceChange = 0.0F;
		hungerChange = 0.0F;
		tutorialId = null;
		lastMinute = 0.0F;
		flavor = null;
		cooked2 = false;
		burnt2 = false;
		lastMinuteTick = 0;
		type = zombie.inventory.ItemType.Food;
	}
	@Override
	public final void refresh(Vector vector) {
		TooltipManager tooltipmanager = UIManager.tooltipManager;
		tooltipmanager.getClass();
		vector.add(new TooltipElement(tooltipmanager, action));
	}
	@Override
	public final void render() {
		if (container != null) {
			float multiplier = container.getDecayMultiplier();
			// decayMultiplier moves toward the container's multiplier by 0.001 per render and is
			// clamped so it never overshoots. Going from 1.0 to 0.5 takes 500 calls.
			if (decayMultiplier > multiplier) {
				decayMultiplier -= 0.001F;
				if (decayMultiplier < multiplier) {
					decayMultiplier = multiplier;
				}
			}
			if (decayMultiplier < multiplier) {
				decayMultiplier += 0.001F;
				if (decayMultiplier > multiplier) {
					decayMultiplier = multiplier;
				}
			}
			// Cooking runs only while uncooked and the multiplier is above 1.6. ageOffset advances
			// once per change of in-game minute: hourOfDay 14.25 gives fraction 0.25, which is
			// minute 15.
			if (uncooked && multiplier > 1.6F) {
				float time = GameConfig.instance.hourOfDay;
				float fraction = time - (float)((int)time);
				int minute = (int)(fraction * 60.0F);
				if (minute != lastMinuteTick) {
					lastMinuteTick = minute;
					ageOffset++;
					// Example with cookTempMin 10 and cookTempMax 20: ageOffset 11 sets cooked,
					// and 21 sets burnt and clears cooked.
					if (ageOffset > cookTempMin) {
						cooked = true;
					}
					if (ageOffset > cookTempMax) {
						burnt = true;
						cooked = false;
					}
					// With those same values, cooking ends at ageOffset 10 * 2 + 20 / 2 = 30.
					if (burnt && ageOffset >= cookTempMin * 2.0F + cookTempMax / 2.0F) {
						// A fire may start only from a square outside the "tutArea" zone, and only
						// when nextIntBelow(10) returns 0, 1 or 2.
						if (container != null && !container.square.world.isInZone("tutArea", (int) container.square.getX(), (int) container.square.getY()) && burnt && RandomUtil.nextIntBelow(10) < 3) {
							FireManager.igniteTile(container.square.world, container.square, true, 500000);
						}
						// Clearing uncooked stops all further cooking steps and makes canUse true,
						// whether or not a fire was started.
						uncooked = false;
					}
				}
			}
		}
	}
	@Override
	public final boolean canStackWith(zombie.inventory.InventoryItem item) {
		// Stacks only on exactly equal decayMultiplier, cooked, age and burnt. The other item is
		// cast to Food.
		if (decayMultiplier == ((Food)item).decayMultiplier
				&& cooked == ((Food)item).cooked
				&& age == ((Food)item).age
				&& burnt == ((Food)item).burnt) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	public final boolean canUse() {
		// Uncooked food is unusable, and IsoCell.update keeps an item in its list until canUse
		// returns true.
		if (uncooked) {
			return false;
		} else {
			return true;
		}
	}
	@Override
	public final void renderTooltip(TextDraw textdraw) {
		textdraw.begin();
		super.renderTooltip(textdraw);
		int i = textdraw.height;
		// Rows start 19 above textdraw.height and each row adds 14. The 19 is added back at the end.
		i -= 19;
		if (getHungerChange() != 0.0F) {
			textdraw.drawText("Hunger:", 5, i, 1.0F, 1.0F, 0.8F, 1.0F);
			// The value is printed as a truncated whole percentage: a hungerChange of 0.25 on
			// cooked food becomes 0.5 and prints 50.
			int hunger = (int)(getHungerChange() * 100.0F);
			textdraw.drawNumber(hunger, 100, i, false);
			i += 14;
		}
		if (getEnduranceChange() != 0.0F) {
			int endurance = (int)(getEnduranceChange() * 100.0F);
			textdraw.drawText("Endurance:", 5, i, 1.0F, 1.0F, 0.8F, 1.0F);
			textdraw.drawNumber(endurance, 100, i, true);
			i += 14;
		}
		if (getStressChange() != 0.0F) {
			int stress = (int)(getStressChange() * 100.0F);
			textdraw.drawText("Stress:", 5, i, 1.0F, 1.0F, 0.8F, 1.0F);
			textdraw.drawNumber(stress, 100, i, false);
		}
		i += 19;
		textdraw.height = i;
	}
	public final float getEnduranceChange() {
		// Burnt wins over rotten, and rotten wins over cooked. With enduranceChange 0.3: burnt
		// gives 0.1, rotten (age above rottenAge) gives 0.15, cooked gives 0.6, and anything else
		// gives 0.3.
		return burnt ? enduranceChange / 3.0F : age > rottenAge ? enduranceChange / 2.0F : cooked ? enduranceChange * 2.0F : enduranceChange;
	}
	public final float getHungerChange() {
		// Uses the same order and factors as getEnduranceChange, applied to hungerChange.
		return burnt ? hungerChange / 3.0F : age > rottenAge ? hungerChange / 2.0F : cooked ? hungerChange * 2.0F : hungerChange;
	}
	public final float getStressChange() {
		// Every branch yields 0, so renderTooltip never draws the stress row.
		return burnt ? 0.0F : age > rottenAge ? 0.0F : cooked ? 0.0F : 0.0F;
	}
}
