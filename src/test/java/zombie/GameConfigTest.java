/*
 * Drives GameConfig.tick directly on a fresh instance built before each test, so clock fields set
 * in one test never carry into another.
 */
package zombie;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import zombie.script.condition.NightCondition;

public class GameConfigTest {
	@Before
	public void newClock() {
		GameConfig.instance = new GameConfig();
	}

	@Test
	public void clockRunsIntoTheNightAndTheNextDay() {
		GameConfig clock = GameConfig.instance;
		clock.hourOfDay = 19.5F;
		NightCondition night = new NightCondition();
		assertFalse(night.isReady());
		// At 19.5 the night fade has not begun.
		assertEquals(0.0F, clock.fade, 0.0F);

		// one game hour is 1800 awake ticks
		for (int i = 0; i < 1800; ++i) {
			clock.tick(false);
		}
		// 1800 awake ticks take 19.5 to 20.5, halfway into the fade.
		assertEquals(20.5F, clock.hourOfDay, 0.01F);
		assertTrue(night.isReady());
		assertEquals(0.5F, clock.fade, 0.01F);

		clock.day = 30;
		clock.month = 11;
		clock.hourOfDay = 23.9999F;
		clock.tick(false);
		// One tick from 23.9999 crosses midnight; day 30 of month 11 wraps to day 0, month 0 of
		// the next year, so days and months count from zero.
		assertEquals(0, clock.day);
		assertEquals(0, clock.month);
		assertEquals(2001, clock.year);

		// SETTIME rolls the day over with daysIn(year): February counts leap years
		clock.month = 1;
		assertEquals(29, clock.daysIn(2000));
		assertEquals(28, clock.daysIn(1900));
	}

	@Test
	public void sleepRunsTheClockFasterAndCrossesTheWakeHour() {
		GameConfig clock = GameConfig.instance;
		clock.hourOfDay = 8.99F;
		clock.tick(true);
		// A sleeping tick jumps far enough to go from 8.99 past 9.0 in a single step.
		assertEquals(30.0F, clock.deltaTime, 0.0F);
		// GameCharacter wakes on the tick where previousTime < wakeTime < hourOfDay
		assertTrue(clock.previousTime < 9.0F && clock.hourOfDay > 9.0F);
	}
}
