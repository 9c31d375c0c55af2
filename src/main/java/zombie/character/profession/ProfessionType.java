/*
 * Keys for the five professions that ProfessionRegistry creates and stores.
 */
package zombie.character.profession;

public enum ProfessionType {
    FireOfficer, PoliceOfficer, ParkRanger, ConstructionWorker, SecurityGuard
}
