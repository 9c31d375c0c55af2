package zombie.script.command2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zombie.inventory.InventoryItem;
import zombie.inventory.ItemType;
import zombie.inventory.types.VariantItem;
import zombie.inventory2.DrainableItem;
import zombie.inventory2.Food;
import zombie.inventory2.LiteratureItem;
import zombie.inventory2.SimpleItem;
import zombie.inventory2.WeaponItem;

/**
 * An item definition read from a script file ("item Axe { Type = Weapon, Weight = 2.5 }").
 * createItem builds a new item from it each time.
 */
public final class ItemTemplate extends ScriptObject {
    public String module = "Base";          // module name, the part before the dot of "Base.Axe"
    public String name;                     // item type, the part after the dot; it also becomes the item's tag
    public ItemType type = ItemType.None;   // class built: Weapon, Food, Literature, Drainable, Clothing (variant item) or None (plain item)
    public String displayName;              // name shown to the player
    public String icon;                     // texture name under media/inventory, e.g. "Item_Axe"
    public HashMap values = new HashMap();  // other properties: public field name of the item class -> value text, e.g. "weight" -> "1.5"

    /**
     * Each parameter is "Key = Value", the value in quotes or not. Type, DisplayName and Icon set
     * the fields above; any other key goes to values with its first letter in lower case
     * ("HungerChange" -> "hungerChange").
     */
    @Override
    public void init(String name, String[] params) {
        this.name = name;
        this.module = this.owner.name;
        for (int n = 0; n < params.length; ++n) {
            int equals = params[n].indexOf("=");
            String key = params[n].substring(0, equals).trim();
            String value = params[n].substring(equals + 1).trim();
            if (value.startsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("Type")) {
                this.type = ItemType.valueOf(value);
            } else if (key.equals("DisplayName")) {
                this.displayName = value;
            } else if (key.equals("Icon")) {
                this.icon = value;
            } else {
                this.values.put(Character.toLowerCase(key.charAt(0)) + key.substring(1), value);
            }
        }
    }

    /**
     * variant is the part after '#' of "Type#Variant" and is kept only by Clothing items; null gives
     * the plain item. Each entry of values is written to the item field of the same name.
     */
    public InventoryItem createItem(String variant) {
        InventoryItem item;
        switch (this.type) {
        case Weapon:
            item = new WeaponItem(this.module, this.displayName, this.name, this.icon);
            break;
        case Food:
            item = new Food(this.module, this.displayName, this.name, this.icon);
            break;
        case Literature:
            item = new LiteratureItem(this.module, this.displayName, this.name, this.icon);
            break;
        case Drainable:
            item = new DrainableItem(this.module, this.displayName, this.name, this.icon);
            break;
        case Clothing:
            item = new VariantItem(this.module, this.displayName, this.name, this.icon, variant, this.name);
            break;
        default:
            item = new SimpleItem(this.module, this.displayName, this.name, this.icon);
        }
        item.type = this.type;

        Iterator iterator = this.values.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            setField(item, (String)entry.getKey(), (String)entry.getValue());
        }
        return item;
    }

    private static void setField(InventoryItem item, String key, String value) {
        try {
            Field field = item.getClass().getField(key);
            Class type = field.getType();
            if (type == int.class) {
                field.setInt(item, Integer.parseInt(value));
            } else if (type == float.class) {
                field.setFloat(item, Float.parseFloat(value));
            } else if (type == boolean.class) {
                field.setBoolean(item, Boolean.parseBoolean(value));
            } else if (type.isEnum()) {
                field.set(item, Enum.valueOf(type, value));
            } else {
                field.set(item, value);
            }
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            throw new IllegalArgumentException("item property " + key + " is unknown", exception);
        }
    }
}
