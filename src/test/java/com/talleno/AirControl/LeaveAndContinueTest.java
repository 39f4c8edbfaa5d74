/*
 * Checks how leaving a game and coming back work together. Stopping the activity or pressing Back
 * writes the save through IO, and MenuActivity enables Continue from it and starts GameActivity
 * again. The outcome of a crash decides whether the save survives. describe turns each aircraft
 * into text so the game before leaving and after continuing can be compared exactly.
 */
package com.talleno.AirControl;

import static com.talleno.AirControl.GameActivityTest.crash;
import static com.talleno.AirControl.GameActivityTest.fly;
import static com.talleno.AirControl.GameActivityTest.game;
import static com.talleno.AirControl.GameActivityTest.load;
import static com.talleno.AirControl.GameActivityTest.place;
import static com.talleno.AirControl.GameActivityTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.talleno.AirControl.gpu.Gpu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LeaveAndContinueTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static void back(GameActivity a) {
		// onKeyDown must report the key as handled.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** The menu's Continue, as the user presses it: the game it starts. */
	private GameActivity continueFromMenu() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Continue must be enabled by the save. The intent it starts is passed to startGame, so
		// the game receives exactly the extras the menu set.
		assertTrue(menu.findViewById(R.id.buttonContinueGame).isEnabled());
		menu.findViewById(R.id.buttonContinueGame).performClick();
		return startGame(shadowOf(menu).getNextStartedActivity());
	}

	private boolean continueEnabled() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get().findViewById(R.id.buttonContinueGame).isEnabled();
	}

	/** What the save keeps of an aircraft: position, height, kind, heading, warning, landing and path. */
	private static String describe(Entita e) {
		// Locale.US keeps decimal points. Rounding to 0.1 for position, 0.01 for height and whole
		// degrees for heading hides the precision lost in the text save.
		StringBuilder text = new StringBuilder(String.format(Locale.US, "%.1f %.1f %.2f %d %d %d %b", e.getX(), e.getY(), e.getZ(),
				e.getType(), Math.round(e.getAngle()), e.getCrashState(), e.isFlyingToAirport()));
		for (Vector2 point : e.path_vector)
			text.append(String.format(Locale.US, " %.1f,%.1f", point.x, point.y));
		return text.toString();
	}

	private static List<String> describe(GameActivity a) {
		List<String> all = new ArrayList<String>();
		for (Entita e : game(a).letadla)
			all.add(describe(e));
		return all;
	}

	@Test
	public void stoppingSavesTheGameAndContinueResumesItAsItWas() throws Exception {
		ActivityController<GameActivity> left = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("MAP", 4)).setup();
		GameActivity a = load(left.get());
		game(a).aircrafts_landed = 2;
		Entita loose = place(a, Entita.TYP_BOEING, 400, 300);
		// The helicopter starts 140 units from the Boeing, under the 160-unit warning distance.
		// The drag from beside it to 990,480 gives it a path to its airport.
		Entita routed = place(a, Entita.TYP_HELICOPTERA, 540, 300);
		Gpu.touch(a, MotionEvent.ACTION_DOWN, 545, 305);
		Gpu.touch(a, MotionEvent.ACTION_MOVE, 640, 320);
		Gpu.touch(a, MotionEvent.ACTION_MOVE, 990, 480);
		Gpu.touch(a, MotionEvent.ACTION_UP, 990, 480);
		fly(a, 3, loose, routed);
		assertTrue(routed.isFlyingToAirport());
		assertEquals(Entita.CRASH_STATE_WARNING, routed.getCrashState());
		Vector2 at = loose.getVector2().cpy();
		fly(a, 1, loose, routed);
		// The Boeing's heading, in degrees, is taken from one frame's movement; after continuing
		// it must match within 1 degree.
		float heading = loose.getVector2().cpy().sub(at).angleDeg();
		List<String> before = describe(a);

		// Stopping alone writes the save: map 4, 2 landings, the 1280x720 screen, then the
		// aircraft.
		left.pause().stop();
		assertTrue(IO.loadData(context).startsWith("1|4|2|1280|720|"));

		GameActivity b = continueFromMenu();
		assertEquals(4, game(b).getMap());
		assertEquals(2, game(b).aircrafts_landed);
		assertEquals(before, describe(b));

		Entita resumed = game(b).letadla.get(0);
		at = resumed.getVector2().cpy();
		// Passes every resumed aircraft, so fly keeps them all and removes only new spawns.
		fly(b, 1, game(b).letadla.toArray(new Entita[0]));
		assertEquals(heading, resumed.getVector2().cpy().sub(at).angleDeg(), 1);
	}

	@Test
	public void aGameLeftForAnotherAppGoesOnWhenTheUserComesBack() throws Exception {
		ActivityController<GameActivity> left = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("MAP", 4)).setup();
		GameActivity a = load(left.get());
		game(a).aircrafts_landed = 2;
		place(a, Entita.TYP_BOEING, 400, 300);

		// The same activity goes through stop, restart and resume, and load runs again before any
		// frame is checked.
		left.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		GameActivity b = load(left.get());
		assertEquals(2, game(b).aircrafts_landed);
		Entita plane = game(b).letadla.get(0);
		double x = plane.getX();
		fly(b, 1, plane);
		// The aircraft moves again, so the game is not left paused or emptied.
		assertTrue(plane.getX() != x);
	}

	@Test
	public void backSavesAndGoesToTheMapListOrFromAContinuedGameToTheMenu() throws Exception {
		GameActivity a = startGame(2);
		place(a, Entita.TYP_BOEING, 400, 300);
		// Back from a game started by map number opens the map list and saves the game on map 2
		// with 0 landings.
		back(a);
		assertEquals(MapsActivity.class.getName(), started(a));
		assertTrue(IO.loadData(context).startsWith("1|2|0|1280|720|"));

		GameActivity b = continueFromMenu();
		assertEquals(2, game(b).getMap());
		// Back from a continued game opens the menu instead.
		back(b);
		assertEquals(MenuActivity.class.getName(), started(b));
	}

	@Test
	public void aCrashWithoutABestScoreClearsTheSave() throws Exception {
		// The best on map 5 is 4, and 4 landings do not beat it. The crash shows game over,
		// stopping clears the save and Continue turns disabled.
		ScoreClass.setMapScore(context, 5, 4, "Eva");
		ActivityController<GameActivity> left = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("MAP", 5)).setup();
		GameActivity a = load(left.get());
		game(a).aircrafts_landed = 4;
		crash(a);
		assertEquals(View.VISIBLE, a.layoutGameOver.getVisibility());
		left.pause().stop();
		assertEquals("", IO.loadData(context));
		assertFalse(continueEnabled());
	}

	@Test
	public void aCrashWithABestScoreIsKeptAndContinueAsksForTheName() throws Exception {
		// Map 3 has no best, so 3 landings win. Stopping keeps that save, Continue reopens the
		// game in GAME_OVER with the win popup, and Save stores the score and clears the save.
		ActivityController<GameActivity> left = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("MAP", 3)).setup();
		GameActivity a = load(left.get());
		game(a).aircrafts_landed = 3;
		crash(a);
		assertEquals(View.VISIBLE, a.layoutWin.getVisibility());
		left.pause().stop();

		GameActivity b = continueFromMenu();
		assertEquals(GameClass.GAME_OVER, game(b).getGameState());
		assertEquals(View.VISIBLE, b.layoutWin.getVisibility());
		assertEquals("Best score  3 aircrafts", ((TextView) b.findViewById(R.id.txtGameWin)).getText().toString());
		b.findViewById(R.id.buttonSave).performClick();
		assertEquals(3, ScoreClass.getMapScore(context, 3));
		assertEquals("", IO.loadData(context));
	}

	@Test
	public void backClosesAnOpenPopupFirstAndThenLeaves() throws Exception {
		GameActivity win = startGame(1);
		game(win).aircrafts_landed = 1;
		crash(win);
		// The first Back closes the open popup: the banner goes at once, the layout goes after the
		// looper runs, and only then does the next screen start.
		back(win);
		assertEquals(View.VISIBLE, win.layoutWin.getVisibility());
		assertEquals(View.GONE, win.findViewById(R.id.bannerGame).getVisibility());
		assertEquals(null, shadowOf(win).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, win.layoutWin.getVisibility());
		// Leaving the win popup opens the menu, while leaving game over below opens the map list.
		assertEquals(MenuActivity.class.getName(), started(win));

		IO.clearData(context); // as the map list does before a new game
		GameActivity over = startGame(1);
		crash(over);
		back(over);
		assertEquals(null, shadowOf(over).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, over.layoutGameOver.getVisibility());
		assertEquals(MapsActivity.class.getName(), started(over));
	}
}
