/*
 * Weapon item whose combat, sound, ammunition, noise and timing settings are public fields. The
 * constructor fills them with defaults, and other code reads them. Weapons stack only when their
 * durability matches. The tooltip adds a condition row, shown as a whole percentage of
 * maxCondition, only while durability is below maxCondition.
 */
package zombie.inventory2;

import zombie.ui.TextDraw;

public final class WeaponItem extends zombie.inventory.InventoryItem {
	/**
	 * The only field given its default at its declaration; the constructor sets every other field.
	 */
	public String swingSound = null;
	public boolean isTwoHanded;
	public boolean isRanged;
	public float minRange;
	public String impactSound;
	public boolean canHeadshot;
	public float hitChance;
	public float maxRange;
	public int doorHitCount;
	public float baseDamage;
	public boolean hasKnockback;
	public float criticalChance;
	public float hitRandomness;
	public int minHitCount;
	public float hitBonus;
	public String scratchSound;
	public boolean canKnockDown;
	public String hitAnimation;
	public float enduranceUse;
	public boolean isSilenced;
	public boolean usesStrength;
	public int magazineSize;
	public int roundsLoaded;
	public boolean canJam;
	public int fireMode;
	public String swingAnim;
	public int swingTime;
	public float reloadSpeed;
	public boolean isSpinning;
	public boolean isPiercing;
	public String attachmentType;
	public float recoilAmount;
	public int maxAttachments;
	public String doorSound;
	public int maxCondition;
	public int maxHitXp;
	public boolean canBlock;
	public int charges;
	public String ammoType;
	public String requiredOffhand;
	public int attackDelay;
	public boolean delayScalesWithEndurance;
	public int minAttackDelay;
	public int noiseRadius;
	public float noiseScale;
	public int noiseVolume;
	public float cooldownFraction;
	public boolean consumesItem;
	public boolean consumesOffhand;
	public boolean canStun;
	@Override
	public final boolean canStackWith(zombie.inventory.InventoryItem item) {
		// Compares durability alone, with no cast, so any InventoryItem with equal durability
		// passes.
		if (durability == item.durability) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * The defaults describe a one-handed, unranged weapon with a reach of 1.5, no magazine, no
	 * loaded rounds and a maximum condition of 100.
	 */
	public WeaponItem(String module, String name, String itemType, String texture) {
		super(module, name, itemType, texture);
		isTwoHanded = false;
		isRanged = false;
		minRange = 0.0F;
		impactSound = "zombieImpact";
		canHeadshot = true;
		hitChance = 1.0F;
		maxRange = 1.5F;
		doorHitCount = 1000;
		baseDamage = 1.0F;
		hasKnockback = false;
		criticalChance = 0.5F;
		hitRandomness = 0.4F;
		minHitCount = 5;
		hitBonus = 0.0F;
		scratchSound = null;
		canKnockDown = false;
		hitAnimation = null;
		enduranceUse = 1.0F;
		isSilenced = false;
		usesStrength = true;
		magazineSize = 0;
		roundsLoaded = 0;
		canJam = false;
		fireMode = 2;
		swingAnim = "batSwing";
		swingTime = 20;
		reloadSpeed = 1.0F;
		isSpinning = true;
		isPiercing = false;
		attachmentType = null;
		recoilAmount = 1.0F;
		maxAttachments = 1;
		doorSound = "chopdoor";
		maxCondition = 100;
		maxHitXp = 10000;
		canBlock = true;
		// attack() refuses a weapon without charges, and MeleeState strikes when the cooldown
		// reaches the delay less its cooldownFraction share.
		charges = 1;
		ammoType = null;
		requiredOffhand = null;
		// With these defaults the strike comes at 20 less a quarter of 20, which is cooldown 15.
		attackDelay = 20;
		delayScalesWithEndurance = false;
		minAttackDelay = 0;
		noiseRadius = 0;
		noiseScale = 1.0F;
		noiseVolume = 0;
		cooldownFraction = 0.25F;
		consumesItem = false;
		consumesOffhand = false;
		canStun = true;
		type = zombie.inventory.ItemType.Weapon;
	}
	@Override
	public final void renderTooltip(TextDraw textdraw) {
		textdraw.begin();
		super.renderTooltip(textdraw);
		int i = textdraw.height;
		i -= 19;
		// No condition row is drawn when durability is at or above maxCondition.
		if (durability < maxCondition) {
			textdraw.drawText("Condition:", 5, i, 1.0F, 1.0F, 0.8F, 1.0F);
			// Example: durability 2 with maxCondition 3 gives 0.666, times 100 is 66.6, printed as
			// 66.
			int condition = (int)(100.0F * (Float.valueOf(durability / (float)maxCondition)).floatValue());
			textdraw.drawNumber(condition, 100, i, true);
		}
	}
}
