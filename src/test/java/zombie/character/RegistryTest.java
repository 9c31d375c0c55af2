/*
 * Checks the static trait and profession registries, filled once for the whole class before any
 * test runs.
 */
package zombie.character;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import zombie.character.profession.Profession;
import zombie.character.profession.ProfessionRegistry;
import zombie.character.profession.ProfessionType;
import zombie.character.trait.Trait;
import zombie.character.trait.TraitRegistry;
import zombie.character.trait.TraitType;

public class RegistryTest
{
	@BeforeClass
	public static void register ()
	{
		// the order the game's start uses: professions look their traits up
		TraitRegistry.registerTraits ();
		// Professions are built after traits so the traits they grant resolve to registered
		// objects; the null check below would fail otherwise.
		ProfessionRegistry.registerProfessions ();
	}

	private static Trait trait (TraitType type)
	{
		return (Trait) TraitRegistry.traits.get (type);
	}

	@Test
	public void traitsCarryCostsAndMutuallyExclusivePairs ()
	{
		assertEquals (28, TraitRegistry.traits.size ());
		// The subtitle is the trait's cost as a signed string.
		assertEquals ("-3", trait (TraitType.Brave).getSubtitle ());
		assertEquals ("+2", trait (TraitType.Cowardly).getSubtitle ());
		assertEquals ("", trait (TraitType.Axeman).getSubtitle ());
		assertTrue (trait (TraitType.Axeman).hidden);

		assertTrue (trait (TraitType.Strong).exclusives.contains (TraitType.Weak));
		// Exclusivity is recorded on both traits of a pair.
		assertTrue (trait (TraitType.Weak).exclusives.contains (TraitType.Strong));
		// A trait with no exclusive partner has an empty set, not null.
		assertTrue (trait (TraitType.Agoraphobic).exclusives.isEmpty ());
	}

	@Test
	public void professionsGrantRegisteredTraits ()
	{
		// One profession is registered per ProfessionType constant.
		assertEquals (ProfessionType.values ().length, ProfessionRegistry.professions.size ());
		Profession builder = (Profession) ProfessionRegistry.professions.get (ProfessionType.ConstructionWorker);
		assertEquals (2, builder.traits.size ());
		// assertSame requires the very instances held in TraitRegistry, in the order the
		// profession grants them.
		assertSame (trait (TraitType.ThickSkinned), builder.traits.get (0));
		assertSame (trait (TraitType.Handy), builder.traits.get (1));
		for (Object profession : ProfessionRegistry.professions.values ())
		{
			assertFalse (((Profession) profession).traits.contains (null));
		}
	}
}
