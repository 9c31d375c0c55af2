/*
 * Keys for all 28 traits; TraitRegistry creates one Trait per constant, and the order here is not
 * the order in which they are registered.
 */
package zombie.character.trait;

public enum TraitType
{
    Brave, 
    Cowardly, 
    Clumsy, 
    Handy, 
    Hypercondriac, 
    Axeman, 
    ThickSkinned, 
    ShortSighted, 
    HardOfHearing, 
    EagleEyed, 
    KeenHearing, 
    HeartyAppitite, 
    LightEater,
    Athletic,
    Overweight,
    Graceful, 
    Strong,
    Weak,
    Resilient,
    ProneToIllness,
    HeavyDrinker,
    LightDrinker,
    Agoraphobic,
    Claustophobic,     
    Marksman, 
    NightOwl, 
    GiftOfTheGab, 
    Outdoorsman,
}
