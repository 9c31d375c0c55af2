/*
 * Builds the static table of traits keyed by TraitType, then links opposing pairs through each
 * trait's exclusives list. registerTraits has to run before any lookup by type,
 * ProfessionRegistry.registerProfessions included, because until then get returns null. A second
 * call replaces every Trait with a fresh one and links the new objects again.
 */
package zombie.character.trait;

import java.util.HashMap;

public final class TraitRegistry
{
    /**
     * Raw map from TraitType to Trait; after registerTraits every TraitType constant has exactly
     * one entry.
     */
    public static HashMap traits = new HashMap();
    
    public static void registerTraits()
    {
        // Seven traits are hidden and each has modifier 0, so getSubtitle returns an empty string
        // for them; ProfessionRegistry hands out six of them, all but GiftOfTheGab. Descriptions
        // separate their lines with "<br>", and some end with one.
        createTrait(TraitType.Axeman, "Axe Man", 0, "o   Double speed breaking through doors with the axe.<br>o   Faster axe swing.<br>", true);
        createTrait(TraitType.Handy, "Handy", 0, "o   Faster barricading.", true);
        createTrait(TraitType.ThickSkinned, "Thick Skinned", 0, "o   Less chance of scratches or bites breaking the skin.", true);
        // Visible traits carry nonzero modifiers, which getSubtitle shows with the sign flipped:
        // Brave's 3 becomes "-3" and Cowardly's -2 becomes "+2".
        createTrait(TraitType.Brave, "Brave", 3, "o   Less prone to becoming panicked.", false);
        createTrait(TraitType.Cowardly, "Cowardly", -2, "o   Especially prone to becoming panicked.", false);
        createTrait(TraitType.Clumsy, "Clumsy", -1, "o   Makes more noise when moving.", false);
        createTrait(TraitType.Graceful, "Graceful", 4, "o   Makes less noise when moving.", false);
        createTrait(TraitType.Hypercondriac, "Hypochondriac", -4, "o   May develop infection symptoms without having been infected.", false);
        createTrait(TraitType.ShortSighted, "Short Sighted", -2, "o   Smaller view distance<br>o   Slower visibility fade", false);
        createTrait(TraitType.HardOfHearing, "Hard of Hearing", -2, "o   Smaller perception radius<br>o   Smaller hearing range", false);
        createTrait(TraitType.KeenHearing, "Keen Hearing", 6, "o   Larger perception radius", false);
        createTrait(TraitType.EagleEyed, "Eagle Eyed", 6, "o   Faster visibility fade<br>o   Higher visibility arc", false);
        createTrait(TraitType.HeartyAppitite, "Hearty Appetite", -2, "o   Needs to eat more regularly", false);
        createTrait(TraitType.LightEater, "Light Eater", 3, "o   Needs to eat less regularly", false);
        createTrait(TraitType.Athletic, "Athletic", 6, "o   Faster running speed<br>o   Can run for longer without tiring", false);
        createTrait(TraitType.Overweight, "Overweight", -3, "o   Slower running speed<br>o   Tire from running more easily", false);
        createTrait(TraitType.Strong, "Strong", 6, "o   Extra knockback from melee weapons<br>o   Increased carrying weight", false);
        createTrait(TraitType.Weak, "Weak", -4, "o   Less knockback from melee weapons<br>o   Decreased carrying weight", false);
        createTrait(TraitType.Resilient, "Resilient", 3, "o   Less prone to disease<br>o   Slower rate of zombification", false);
        createTrait(TraitType.ProneToIllness, "Prone to Illness", -4, "o   More prone to disease<br>o   Faster rate of zombification", false);
        createTrait(TraitType.LightDrinker, "Light Drinker", -2, "o   Gets drunk quickly", false);
        createTrait(TraitType.HeavyDrinker, "Hardened Drinker", 3, "o   Doesn't get drunk easily", false);
        createTrait(TraitType.Agoraphobic, "Agoraphobic", -4, "o   Gets panicked when outdoors", false);
        createTrait(TraitType.Claustophobic, "Claustrophobic", -4, "o   Gets panicked when indoors", false);
        createTrait(TraitType.Marksman, "Marksman", 0, "o   Improved gun accuracy.<br>o   Quicker reload.<br>", true);
        createTrait(TraitType.NightOwl, "NightOwl", 0, "o   Requires little sleep.<br>o   Stays extra alert even when sleeping.<br>", true);
        createTrait(TraitType.GiftOfTheGab, "Gift Of The Gab", 0, "o   Extra high charisma.<br>o   Better chance of currying favour from NPCs.<br>", true);
        createTrait(TraitType.Outdoorsman, "Outdoorsman", 0, "o   Not effected by harsh weather conditions.<br>o   Extra orienteering ability.<br>", true);
        
        // Mutually exclusive trait pairs
        linkOpposites(TraitType.Weak, TraitType.Strong);
        linkOpposites(TraitType.Athletic, TraitType.Overweight);
        linkOpposites(TraitType.Resilient, TraitType.ProneToIllness);
        linkOpposites(TraitType.LightDrinker, TraitType.HeavyDrinker);
        linkOpposites(TraitType.HardOfHearing, TraitType.KeenHearing);
        linkOpposites(TraitType.HeartyAppitite, TraitType.LightEater);
        linkOpposites(TraitType.Clumsy, TraitType.Graceful);
        linkOpposites(TraitType.Brave, TraitType.Cowardly);
        // These are nine pairs; Hypercondriac, Agoraphobic, Claustophobic and every hidden trait
        // keep empty exclusives lists.
        linkOpposites(TraitType.ShortSighted, TraitType.EagleEyed);
    }
    
    /**
     * Adds each type to the other's exclusives, so the relation holds both ways. Both types must
     * already be registered, or get returns null and reading exclusives throws
     * NullPointerException; linking the same pair twice adds duplicate entries.
     */
    private static void linkOpposites(final TraitType trait0, final TraitType trait1)
    {
        ((Trait)traits.get(trait0)).exclusives.add(trait1);
        ((Trait)traits.get(trait1)).exclusives.add(trait0);
    }
    
    /**
     * Stores the new Trait under its type, replacing any earlier entry together with the
     * exclusives links that entry held.
     */
    private static void createTrait(final TraitType type, final String name, final int modifier, final String description, final boolean hidden)
    {
        final Trait trait = new Trait(type, name, modifier, description, hidden);
        traits.put(type, trait);
    }
}
