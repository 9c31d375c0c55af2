/*
 * Holds per-skill tuning numbers that each Skill subclass constructor passes to setMaxLevel and
 * setXpPerLevel. These mutable statics are copied into a skill when it is built, so changing one
 * affects only skills built afterward.
 */
package zombie.survivor.skills;

public final class SkillConstants
{
    // 
    // Max levels for the player
    //
	public static int strengthMaxLevel = 10;
	/**
	 * Skill caps level at maxLevel - 1, so 10 allows levels 0 to 9; reaching the cap sets xp to
	 * maxLevel times xpPerLevel, here 100.
	 */
	public static int speedMaxLevel = 10;
    public static int enduranceMaxLevel = 10;
    public static int intelligenceMaxLevel = 10;
    public static int charismaMaxLevel = 10;
    public static int knifeCombatMaxLevel = 10;
    public static int meleeCombatMaxLevel = 10;
    public static int pistolCombatMaxLevel = 10;
    public static int rifleCombatMaxLevel = 10;
    public static int shotgunCombatMaxLevel = 10;
    public static int throwingMaxLevel = 10;
    public static int cookeryMaxLevel = 10;
    public static int carpentryMaxLevel = 10;
    public static int gardeningMaxLevel = 10;
    public static int medicineMaxLevel = 10;
    public static int orienteeringMaxLevel = 10;

    //
    // Xp per level constants
    //
	public static int strengthXpPerLevel = 10;
	/**
	 * Skill derives level as xp / xpPerLevel, so 47 xp at 10 per level is level 4; a zero here
	 * makes that integer division throw ArithmeticException.
	 */
	public static int speedXpPerLevel = 10;
    public static int enduranceXpPerLevel = 10;
    public static int intelligenceXpPerLevel = 10;
    public static int charismaXpPerLevel = 10;
    public static int knifeCombatXpPerLevel = 10;
    public static int meleeCombatXpPerLevel = 10;
    public static int pistolCombatXpPerLevel = 10;
    public static int rifleCombatXpPerLevel = 10;
    public static int shotgunCombatXpPerLevel = 10;
    public static int throwingXpPerLevel = 10;
    public static int cookeryXpPerLevel = 10;
    public static int carpentryXpPerLevel = 10;
    public static int gardeningXpPerLevel = 10;
    public static int medicineXpPerLevel = 10;
    public static int orienteeringXpPerLevel = 10;    
}
