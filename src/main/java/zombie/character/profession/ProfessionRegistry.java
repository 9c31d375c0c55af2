/*
 * Builds the fixed set of professions, stores each in a static map keyed by ProfessionType, and
 * attaches traits looked up in TraitRegistry. TraitRegistry.registerTraits has to run first:
 * before then traits.get returns null, and that null would be pushed onto the profession's trait
 * stack.
 */
package zombie.character.profession;

import java.util.HashMap;
import zombie.character.trait.TraitRegistry;
import zombie.character.trait.TraitType;

public final class ProfessionRegistry {
    /**
     * Raw map from ProfessionType to Profession, filled by registerProfessions.
     */
    public static HashMap professions = new HashMap();

    public static void registerProfessions() {
        Profession fireOfficer = createProfession(ProfessionType.FireOfficer, "Fire Officer", "media/ui/Proffesions/Prof_FireFighter.png", 0, "");
        // The lookup returns the Trait stored in the registry, so professions share those Trait
        // objects with the registry.
        fireOfficer.traits.add(TraitRegistry.traits.get(TraitType.Axeman));
        Profession policeOfficer = createProfession(ProfessionType.PoliceOfficer, "Police Officer", "media/ui/Proffesions/Prof_Cop.png", 0, "");
        policeOfficer.traits.add(TraitRegistry.traits.get(TraitType.Marksman));
        Profession parkRanger = createProfession(ProfessionType.ParkRanger, "Park Ranger", "media/ui/Proffesions/Prof_ParkRanger.png", 0, "");
        parkRanger.traits.add(TraitRegistry.traits.get(TraitType.Outdoorsman));
        Profession constructionWorker = createProfession(ProfessionType.ConstructionWorker, "Construction Worker", "media/ui/Proffesions/Prof_ConstructionWorker.png", 0, "");
        constructionWorker.traits.add(TraitRegistry.traits.get(TraitType.ThickSkinned));
        // Construction workers are the one profession here given two traits, pushed in this order.
        constructionWorker.traits.add(TraitRegistry.traits.get(TraitType.Handy));
        Profession securityGuard = createProfession(ProfessionType.SecurityGuard, "Security Guard", "media/ui/Proffesions/Prof_SecurityGuard.png", 0, "");
        securityGuard.traits.add(TraitRegistry.traits.get(TraitType.NightOwl));
    }

    private static Profession createProfession(ProfessionType type, String name, String texture, int cost, String description) {
        Profession profession = new Profession(type, name, texture, 0, description);
        // Calling registerProfessions again replaces each entry with a fresh profession and trait
        // stack.
        professions.put(type, profession);
        return profession;
    }
}
