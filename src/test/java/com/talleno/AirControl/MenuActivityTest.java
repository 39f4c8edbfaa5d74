/*
 * Tests the main menu. Its buttons open the map list, help and a market link, and Continue is
 * enabled only when a stored save looks valid. The settings panel shows the stored switches,
 * writes them all on Save, and on a language change finishes and restarts the menu once. Cancel
 * and Back close the panel without storing anything.
 */
package com.talleno.AirControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private MenuActivity menu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	private void click(MenuActivity a, int id) {
		a.findViewById(id).performClick();
	}

	private boolean checked(MenuActivity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void menuButtonsOpenTheirScreensAndContinueFollowsTheSave() {
		MenuActivity a = menu();
		TextView header = a.findViewById(R.id.textHeader);
		// The header uses the font loaded from fonts/Bangers.ttf.
		assertEquals("fonts/Bangers.ttf", shadowOf(header.getTypeface()).getFontDescription().getFamilyName());
		assertFalse(a.findViewById(R.id.buttonContinueGame).isEnabled());

		click(a, R.id.buttonNewGame);
		assertEquals(MapsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.buttonHelp);
		assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.imageStar);
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market", rate.getData().getScheme());

		// A save without "|" fields leaves Continue disabled; the five-field save below enables
		// it.
		IO.saveData("12345", context);
		assertFalse(menu().findViewById(R.id.buttonContinueGame).isEnabled());
		IO.saveData("1|4|0|1280|720", context);
		MenuActivity b = menu();
		assertTrue(b.findViewById(R.id.buttonContinueGame).isEnabled());
		click(b, R.id.buttonContinueGame);
		Intent game = shadowOf(b).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// Continue sends NO_MAP, so the game takes its map from the save.
		assertEquals(GameClass.NO_MAP, game.getIntExtra(GameActivity.INTEND_MAP, 0));
	}

	@Test
	public void settingsShowTheStoredSwitchesAndSaveThemAll() {
		// Only music and clouds are stored. Sounds and vibrations still show checked, so unset
		// switches appear on.
		SettingsClass.setMusicState(context, false);
		SettingsClass.setCloudsState(context, true);
		MenuActivity a = menu();
		click(a, R.id.buttonSettings);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutSettings).getVisibility());
		assertFalse(checked(a, R.id.checkBoxMusic));
		assertTrue(checked(a, R.id.checkBoxSounds));
		assertTrue(checked(a, R.id.checkBoxVibrations));
		assertTrue(checked(a, R.id.checkBoxClouds));

		// Each click flips a switch, but nothing is stored until Save.
		click(a, R.id.checkBoxMusic);
		click(a, R.id.checkBoxSounds);
		click(a, R.id.checkBoxVibrations);
		click(a, R.id.checkBoxClouds);
		click(a, R.id.buttonSaveSettings);
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.layoutSettings).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.idSettingsBackdrop).getVisibility());
		assertTrue(SettingsClass.getMusicState(context));
		assertFalse(SettingsClass.getSoundsState(context));
		assertFalse(SettingsClass.getVibrationsState(context));
		assertFalse(SettingsClass.getCloudsState(context));
		// Saving also writes "en" even though no language was picked. Cancel and Back leave the
		// stored language empty.
		assertEquals("en", SettingsClass.getLangState(context));
		assertFalse(a.isFinishing());
	}

	@Test
	public void savingSlovakReloadsTheMenuInSlovakOnceAndEnglishBringsItBack() {
		MenuActivity a = menu();
		click(a, R.id.buttonSettings);
		click(a, R.id.imageButtonSK);
		click(a, R.id.buttonSaveSettings);
		assertEquals("sk", SettingsClass.getLangState(context));
		// A language change finishes this menu and starts a new one; the new menu does not restart
		// again, so the switch happens once.
		assertTrue(a.isFinishing());
		assertEquals(MenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		MenuActivity sk = menu();
		assertFalse(sk.isFinishing());
		assertEquals("Nová hra", ((TextView) sk.findViewById(R.id.buttonNewGame)).getText().toString());

		click(sk, R.id.buttonSettings);
		click(sk, R.id.imageButtonEN);
		click(sk, R.id.buttonSaveSettings);
		assertTrue(sk.isFinishing());
		MenuActivity en = menu();
		assertFalse(en.isFinishing());
		assertEquals("New game", ((TextView) en.findViewById(R.id.buttonNewGame)).getText().toString());
	}

	@Test
	public void cancelAndBackCloseTheSettingsWithoutChangingTheLanguage() {
		MenuActivity a = menu();
		click(a, R.id.buttonSettings);
		click(a, R.id.imageButtonSK);
		// buttonCancelScore is the cancel button of the settings panel, and it throws away the
		// Slovak choice.
		click(a, R.id.buttonCancelScore);
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.layoutSettings).getVisibility());

		click(a, R.id.buttonSettings);
		click(a, R.id.imageButtonSK);
		// Back is handled by closing the panel. The menu stays open and starts nothing.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.layoutSettings).getVisibility());
		assertEquals("", SettingsClass.getLangState(context));
		assertFalse(a.isFinishing());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
