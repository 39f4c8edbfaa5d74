/*
 * Robolectric tests that write through ScoreClass, SettingsClass and IO with the test application
 * context, then read the values back, checking what unset entries return and how long names are
 * shortened.
 */
package com.talleno.AirControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored scores, settings and saved game that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void scoresAreKeptPerMapAndLongNamesAreCut() {
		ScoreClass.setMapScore(context, 1, 5, "Ann");
		// A 30-character name comes back as its first 20 characters followed by "...".
		ScoreClass.setMapScore(context, 3, 9, "123456789012345678901234567890");
		assertEquals(5, ScoreClass.getMapScore(context, 1));
		assertEquals("Ann", ScoreClass.getMapScoreName(context, 1));
		assertEquals(9, ScoreClass.getMapScore(context, 3));
		assertEquals("12345678901234567890...", ScoreClass.getMapScoreName(context, 3));
		// The last name reported is the shortened form that was stored.
		assertEquals("12345678901234567890...", ScoreClass.getLastName(context));
		// A map never scored reads as 0 with an empty name.
		assertEquals(0, ScoreClass.getMapScore(context, 2));
		assertEquals("", ScoreClass.getMapScoreName(context, 2));

		// A 25-character name stays whole, so shortening starts somewhere above 25 characters.
		ScoreClass.setMapScore(context, 2, 1, "1234567890123456789012345");
		assertEquals("1234567890123456789012345", ScoreClass.getMapScoreName(context, 2));
	}

	@Test
	public void settingsDefaultToOnButCloudsAndNoLanguage() {
		assertTrue(SettingsClass.getMusicState(context));
		assertTrue(SettingsClass.getSoundsState(context));
		assertTrue(SettingsClass.getVibrationsState(context));
		assertFalse(SettingsClass.getCloudsState(context));
		assertEquals("", SettingsClass.getLangState(context));
	}

	@Test
	public void savedGameIsWrittenReadClearedAndMissingReadsEmpty() {
		assertEquals("", IO.loadData(context));
		// Repeats one record until the text passes 3000 characters, so the round trip covers a
		// long save.
		StringBuilder big = new StringBuilder("1|2|3|1280|720");
		while (big.length() < 3000) big.append("|1.000*2.000*1.000*1*90*0*0*");
		assertTrue(IO.saveData(big.toString(), context));
		assertEquals(big.toString(), IO.loadData(context));
		// After clearing, loading reads empty, the same as before any save.
		IO.clearData(context);
		assertEquals("", IO.loadData(context));
	}
}
