package zombie.survivor.skills;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import zombie.render.RandomUtil;

public class SkillAllocatorTest
{
	@BeforeClass
	public static void seed ()
	{
		// as the game's start does: until then every draw is 0 and the random moves never end
		RandomUtil.reseed ();
	}

	private static List skills (SkillAllocator allocator) throws Exception
	{
		Field field = SkillAllocator.class.getDeclaredField ("skills");
		field.setAccessible (true);
		return (List) field.get (allocator);
	}

	private static int xp (List skills, Perk perk)
	{
		return ((Skill) skills.get (Perk.indexOf (perk))).xp;
	}

	private static int total (List skills)
	{
		int sum = 0;
		for (Object skill : skills)
		{
			sum += ((Skill) skill).xp;
		}
		return sum;
	}

	@Test
	public void professionPerksGetTheirShareAndTheRestIsSpread () throws Exception
	{
		List skills = skills (new SkillAllocator ());

		assertEquals (Perk.indexOf (Perk.MAX), skills.size ());
		assertTrue (skills.get (Perk.indexOf (Perk.Gardening)) instanceof GardeningSkill);
		// the gardener's two perks get 10% of 200 each and nothing from the spread; the 15 random
		// moves can only shift single points
		assertTrue (Math.abs (xp (skills, Perk.Gardening) - 20) <= 15);
		assertTrue (Math.abs (xp (skills, Perk.MeleeCombat) - 20) <= 15);
		assertEquals (200, total (skills));
	}

	@Test
	public void withoutPerksStrengthIsLeftOutOfTheSpread () throws Exception
	{
		SkillAllocator allocator = new SkillAllocator ();
		Method apply = SkillAllocator.class.getDeclaredMethod ("applyProfession", Profession.class, int.class);
		apply.setAccessible (true);
		apply.invoke (allocator, Profession.RandomPerson, 200);

		List skills = skills (allocator);
		// a null perk maps to index 0, so Strength only gains through the random moves
		assertTrue (xp (skills, Perk.Strength) <= 15);
		assertEquals (200, total (skills));
	}

	@Test
	public void xpIsCappedAtTheTopLevel ()
	{
		Skill skill = new Skill (Perk.Cookery);
		assertFalse (skill.setXp (0));
		assertTrue (skill.setXp (38));
		assertFalse (skill.incrementXp (1));
		assertTrue (skill.incrementXp (1));
		assertEquals (40, skill.xp);

		skill.setXp (150);
		assertEquals (100, skill.xp);
		skill.incrementXp (1);
		assertEquals (100, skill.xp);
	}
}
