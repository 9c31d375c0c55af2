/*
 * Each VariantItem built adds itself to two static maps: registry, from "baseType_variant" (or
 * baseType alone) to "module.type#variant", and variantsByType, which collects the distinct
 * variant names of each base type. load turns a "Type#Variant" name into the same registry key. It
 * then builds the item from the script template with that variant, or through ItemAction.loadItem
 * when there is no variant. Items stack by variant name alone.
 */
package zombie.inventory.types;

import java.util.HashMap;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import zombie.DebugLog;
import zombie.action.ItemAction;
import zombie.inventory2.Drainable;
import zombie.script.ScriptManager;
import zombie.script.command2.Category;
import zombie.script.command2.ItemTemplate;

public final class VariantItem extends zombie.inventory.InventoryItem {
	private static HashMap registry = new HashMap();
	public static HashMap variantsByType = new HashMap();
	public Category category;
	
	@Override
	public final boolean canStackWith(zombie.inventory.InventoryItem other) {
		// Stacks only when both variants are null or equal: "Red" with "Red" stacks, "Red" with
		// null does not.
		if (variant == null && ((VariantItem)other).variant == null || variant != null && variant.equals(((VariantItem)other).variant)) {
			return true;
		} else {
			return false;
		}
	}
	public String baseType = null;
	public String variant;
	public String style;
	public VariantItem(String module, String name, String itemType, String texture, String variantName, String baseType) {
		super(module, name, itemType, texture);
		category = Category.None;
		this.baseType = null;
		this.module = module;
		this.baseType = baseType;
		// registry maps "baseType_variant" to "module.type#variant"
		String key = baseType;
		if (variantName != null) {
			key = key + "_" + variantName;
		}
		if (variantName != null) {
			registry.put(key, module + "." + itemType + "#" + variantName);
		} else {
			registry.put(key, module + "." + itemType);
		}
		// The stack for a base type is made on first use; the contains check keeps each variant
		// name, null included, at most once.
		if (!variantsByType.containsKey(this.baseType)) {
			variantsByType.put(this.baseType, new Stack());
		}
		if (!((Stack)variantsByType.get(this.baseType)).contains(variantName)) {
			((Stack)variantsByType.get(this.baseType)).add(variantName);
		}
		variant = variantName;
	}
	public static VariantItem load(String typeName) {
		try {
			VariantItem item;
			String[] parts = typeName.split("#");
			// "Axe#Red" becomes "Axe_Red", the same key the constructor stored. A type not built
			// yet is looked up by the given name itself.
			String key = typeName.replace("#", "_");
			String fullType = (String)registry.get(key);
			if (fullType == null) {
				fullType = typeName;
			}
			// typeParts[0] is the "module.type" part with any variant removed.
			String[] typeParts = fullType.split("#");
			// Exactly one '#' takes the template path: "Axe#Red" uses template typeParts[0] with
			// variant "Red". A bare "Axe", or a name with more '#', goes to ItemAction.loadItem.
			if (parts.length == 2) {
				String templateName = typeParts[0];
				String variantName = parts[1];
				zombie.inventory.InventoryItem result;
				ItemTemplate template;
				if ((template = ScriptManager.instance.getItemTemplate(templateName)) == null) {
					JOptionPane.showMessageDialog(null, templateName + " not found.", templateName + " item not found.", JOptionPane.ERROR_MESSAGE);
					Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, templateName + " item not found.");
					result = null;
				} else {
					zombie.inventory.InventoryItem created;
					// A drainable item made here starts with a use delta of 1.0.
					if ((created = template.createItem(variantName)) instanceof Drainable) {
						((Drainable)created).setUseDelta(1.0F);
					}
					result = created;
				}
				item = (VariantItem) result;
			} else {
				item = (VariantItem) ItemAction.loadItem(typeParts[0], 1.0F);
			}
			return item;
		} catch (Exception exception) {
			// Any exception, including a failed cast, is logged and load returns null.
			Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, exception);
			return null;
		}
	}
}
