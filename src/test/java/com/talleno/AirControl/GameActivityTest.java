/*
 * Drives GameActivity under Robolectric through its real lifecycle, the Gpu test surface and
 * simulated touches, then reads the game back through the activity's fields. startGame builds and
 * sets up the activity, and load brings up a 1280x720 surface and draws frames until the asset
 * loader reports done. place puts aircraft straight into the game's list, and fly advances frames
 * while dropping any aircraft the clock spawned. crash combines the two to make a collision, then
 * idles the main looper so the popups posted after it can appear. LeaveAndContinueTest reuses
 * these static helpers.
 */
package com.talleno.AirControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.talleno.AirControl.gpu.Gpu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

/** The game as the map list starts it, on a 1280x720 screen, so screen pixels are map units. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * The same application context the activity uses, so scores and settings written here are the
	 * ones the activity reads.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	static GameActivity startGame(Intent intent) throws Exception {
		// setup() runs create, start and resume. load must follow, because no frame is drawn
		// before Gpu.start gives the activity a surface.
		return load(Robolectric.buildActivity(GameActivity.class, intent).setup().get());
	}

	/** The surface appears and frames are drawn until every asset is in; the clock stands meanwhile. */
	static GameActivity load(GameActivity a) throws Exception {
		// The loading layout must still be visible at this point: only frames drawn after the
		// surface exists take it away.
		Gpu.start(a, 1280, 720);
		assertEquals(View.VISIBLE, a.layoutLoading.getVisibility());
		// assetLoader is private in GameScreen and is read by reflection, so renaming that field
		// breaks every game test here.
		Field loader = GameScreen.class.getDeclaredField("assetLoader");
		loader.setAccessible(true);
		// Bounded at 500 frames with 5 ms sleeps, about 2.5 s plus drawing time. If loading never
		// finishes, the GONE assertion below fails instead of the loop spinning forever.
		for (int i = 0; i < 500 && !((AssetLoader) loader.get(a.mainGame.gameScreen)).allSet; i++) {
			Thread.sleep(5);
			Gpu.frames(a, 1, 0);
		}
		assertEquals(View.GONE, a.layoutLoading.getVisibility());
		return a;
	}

	static GameActivity startGame(int map) throws Exception {
		// The map number travels as the INTEND_MAP extra; these tests use maps 1 to 5.
		return startGame(new Intent().putExtra(GameActivity.INTEND_MAP, map));
	}

	static GameClass game(GameActivity a) {
		return a.mainGame.gameScreen.my_game;
	}

	/** Puts an aircraft of a kind at x, y, at full height and with no path. */
	static Entita place(GameActivity a, int type, float x, float y) {
		// The second vector matches the 1280x720 screen and the path list starts empty, so the
		// aircraft flies straight until a touch gives it a path.
		Entita plane = new Entita(new Vector2(x, y), new Vector2(1280, 720), 1, type, 0, 0, 0, new ArrayList<Vector2>());
		// Added directly to letadla, so from the next frame the game moves and collides it like
		// any spawned aircraft.
		game(a).letadla.add(plane);
		return plane;
	}

	/** Frames with only the given aircraft in the air: ones the game spawns by the clock are taken away. */
	static void fly(GameActivity a, int frames, Entita... planes) {
		for (int i = 0; i < frames; i++) {
			// The list is filtered before each frame, not after. An aircraft spawned during the
			// last frame therefore stays in the list until the next call.
			game(a).letadla.removeIf(e -> !java.util.Arrays.asList(planes).contains(e));
			Gpu.frames(a, 1, 100);
		}
	}

	static void crash(GameActivity a) {
		// 20 units apart at the same height, below the 40-unit crash distance GameRulesTest shows,
		// so the first frame crashes them. The 40 frames then carry the game from GAME_ALMOST_OVER
		// to GAME_OVER, as the crash test below checks.
		Entita one = place(a, Entita.TYP_PRASKOVACIE, 600, 300);
		Entita two = place(a, Entita.TYP_PRASKOVACIE, 620, 300);
		fly(a, 40, one, two);
		// The win or game-over popup is posted to the main looper, so the looper must run before
		// the tests look at the layouts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * One wall-clock spawn: the aircraft starts outside the 1280x720 screen and then moves.
	 */
	@Test
	public void aircraftComeInFromTheEdgesAndFly() throws Exception {
		GameActivity a = startGame(1);
		// Real time has to pass before the next frame, because that frame is expected to bring
		// exactly one aircraft. A shorter wait leaves the list empty and the size assertion fails.
		Thread.sleep(1100);
		Gpu.frames(a, 1, 100);
		assertEquals(1, game(a).letadla.size());
		Entita plane = game(a).letadla.get(0);
		assertFalse(plane.isOnMap());
		assertTrue(plane.getX() < 0 || plane.getX() > 1280 || plane.getY() < 0 || plane.getY() > 720);
		Vector2 before = plane.getVector2().cpy();
		Gpu.frames(a, 10, 100);
		assertNotEquals(before, plane.getVector2());
	}

	/**
	 * On map 2 the touch starts 10,5 units from the Boeing, so the drag takes that aircraft. The
	 * path ends at 420,330 and is expected to mark it as flying to its airport.
	 */
	@Test
	public void aPathDrawnThroughItsRunwayLandsTheAircraft() throws Exception {
		GameActivity a = startGame(2);
		Entita plane = place(a, Entita.TYP_BOEING, 250, 300);
		Gpu.touch(a, MotionEvent.ACTION_DOWN, 260, 305);
		Gpu.touch(a, MotionEvent.ACTION_MOVE, 320, 312);
		Gpu.touch(a, MotionEvent.ACTION_MOVE, 420, 330);
		Gpu.touch(a, MotionEvent.ACTION_UP, 420, 330);
		fly(a, 1, plane);
		assertTrue(plane.isFlyingToAirport());
		// Up to 100 frames, stopping on the first frame that counts the landing.
		for (int i = 0; i < 100 && game(a).aircrafts_landed == 0; i++)
			fly(a, 1, plane);
		assertEquals(1, game(a).aircrafts_landed);
		// A landed aircraft leaves letadla, and the landing sound is played.
		assertFalse(game(a).letadla.contains(plane));
		assertTrue(shadowOf(a.mSoundPool).wasResourcePlayed(R.raw.land));
	}

	/**
	 * The touch at 96,36 turns double speed on. Aircraft 100 apart only warn; at 30 apart they
	 * crash, which ends double speed, plays the explosion and vibrates for 400 ms, and 40 more
	 * frames end the game.
	 */
	@Test
	public void nearAircraftWarnThenCrashAndTheGameEndsAfterTheExplosion() throws Exception {
		GameActivity a = startGame(1);
		Gpu.touch(a, MotionEvent.ACTION_DOWN, 96, 36);
		Gpu.touch(a, MotionEvent.ACTION_UP, 96, 36);
		Entita one = place(a, Entita.TYP_PRASKOVACIE, 600, 300);
		Entita two = place(a, Entita.TYP_PRASKOVACIE, 700, 300);
		fly(a, 1, one, two);
		assertTrue(game(a).isDoubleSpeed());
		assertEquals(Entita.CRASH_STATE_WARNING, one.getCrashState());
		assertEquals(GameClass.GAME_RUNNING, game(a).getGameState());

		// A gap of 30 falls under the 40-unit crash distance, while 100 was only under the
		// 160-unit warning distance.
		two.getVector2().set(630, 300);
		fly(a, 1, one, two);
		assertEquals(GameClass.GAME_ALMOST_OVER, game(a).getGameState());
		assertFalse(game(a).isDoubleSpeed());
		assertTrue(shadowOf(a.mSoundPool).wasResourcePlayed(R.raw.explosion));
		assertEquals(400, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		fly(a, 40, one, two);
		assertEquals(GameClass.GAME_OVER, game(a).getGameState());
	}

	/**
	 * The stored name is on map 2 and the game runs on map 1, yet the name field shows it. So the
	 * name is prefilled from the score store regardless of the map.
	 */
	@Test
	public void aNewBestScoreAsksForTheNameAndSavesItOrShares() throws Exception {
		ScoreClass.setMapScore(context, 2, 2, "Eva");
		GameActivity a = startGame(1);
		// Map 1 has no stored score, so 3 landings are a new best and the crash opens the win
		// layout.
		game(a).aircrafts_landed = 3;
		crash(a);
		assertEquals(View.VISIBLE, a.layoutWin.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.bannerGame).getVisibility());
		// The expected text holds two spaces between "score" and "3", exactly as shown.
		assertEquals("Best score  3 aircrafts", ((TextView) a.findViewById(R.id.txtGameWin)).getText().toString());
		EditText name = a.findViewById(R.id.txtName);
		assertEquals("Eva", name.getText().toString());
		assertTrue(shadowOf(a.mSoundPool).wasResourcePlayed(R.raw.win));

		// Share starts a chooser. Only the text of the intent inside it is checked.
		a.findViewById(R.id.buttonShare).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I have landed 3 aircrafts in AirControl!", share.getStringExtra(Intent.EXTRA_TEXT));

		name.setText("Petra");
		// Pressing Done on the keyboard saves the score with the typed name and a date, closes the
		// popup and restarts map 1 from zero landings.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, ScoreClass.getMapScore(context, 1));
		assertEquals("Petra", ScoreClass.getMapScoreName(context, 1));
		assertTrue(ScoreClass.getMapScoreDate(context, 1).length() > 0);
		assertEquals(View.GONE, a.layoutWin.getVisibility());
		assertEquals(GameClass.GAME_RUNNING, game(a).getGameState());
		assertEquals(0, game(a).aircrafts_landed);
		assertEquals(View.GONE, a.findViewById(R.id.bannerGame).getVisibility());

		// Second round: 4 landings beat 3, but closing the win popup without saving opens the map
		// list and leaves the stored 3 in place.
		game(a).aircrafts_landed = 4;
		crash(a);
		a.findViewById(R.id.buttonCloseWin).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MapsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, ScoreClass.getMapScore(context, 1));
	}

	/**
	 * With no landings the crash is no new best, so game over shows instead of the win layout.
	 */
	@Test
	public void otherwiseGameOverOffersTryAgainOrTheMapList() throws Exception {
		GameActivity a = startGame(3);
		crash(a);
		assertEquals(View.VISIBLE, a.layoutGameOver.getVisibility());
		assertEquals(View.GONE, a.layoutWin.getVisibility());
		assertTrue(shadowOf(a.mSoundPool).wasResourcePlayed(R.raw.go));

		// Try again restarts the same map, map 3, with an empty aircraft list.
		a.findViewById(R.id.buttonTryAgain).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, a.layoutGameOver.getVisibility());
		assertEquals(GameClass.GAME_RUNNING, game(a).getGameState());
		assertEquals(3, game(a).getMap());
		assertTrue(game(a).letadla.isEmpty());

		crash(a);
		// From the game-over popup, Back opens the map list.
		a.findViewById(R.id.buttonBack).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MapsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Measures one frame's movement, pauses with the button at 36,36 and checks that positions
	 * hold over five frames. Any touch elsewhere resumes, and double speed then moves twice as far
	 * per frame.
	 */
	@Test
	public void pauseStopsTheGameUntilTheNextTouchAndDoubleSpeedDoublesMovement() throws Exception {
		GameActivity a = startGame(4);
		Entita plane = place(a, Entita.TYP_BOEING, 600, 400);
		fly(a, 1, plane);
		// The first frame lets the aircraft get going; step is the distance covered by the second
		// frame alone.
		Vector2 start = plane.getVector2().cpy();
		fly(a, 1, plane);
		float step = start.dst(plane.getVector2());

		Gpu.touch(a, MotionEvent.ACTION_DOWN, 36, 36);
		Gpu.touch(a, MotionEvent.ACTION_UP, 36, 36);
		fly(a, 5, plane);
		assertEquals(GameClass.GAME_PAUSED, game(a).getGameState());
		assertEquals(View.VISIBLE, a.findViewById(R.id.bannerGame).getVisibility());
		Vector2 paused = plane.getVector2().cpy();
		fly(a, 5, plane);
		assertEquals(paused, plane.getVector2());

		// 900,600 is away from both buttons, and this touch still resumes the game.
		Gpu.touch(a, MotionEvent.ACTION_DOWN, 900, 600);
		Gpu.touch(a, MotionEvent.ACTION_UP, 900, 600);
		fly(a, 1, plane);
		assertEquals(GameClass.GAME_RUNNING, game(a).getGameState());
		assertEquals(View.GONE, a.findViewById(R.id.bannerGame).getVisibility());

		Gpu.touch(a, MotionEvent.ACTION_DOWN, 96, 36);
		Gpu.touch(a, MotionEvent.ACTION_UP, 96, 36);
		fly(a, 1, plane);
		assertTrue(game(a).isDoubleSpeed());
		Vector2 before = plane.getVector2().cpy();
		fly(a, 1, plane);
		// Compared within half a map unit, so a normal step of 10 must become 19.5 to 20.5.
		assertEquals(2 * step, before.dst(plane.getVector2()), 0.5);
	}

	@Test
	public void cloudsAndMusicFollowTheSettings() throws Exception {
		// Without a media info provider, ShadowMediaPlayer cannot prepare the music, and isPlaying
		// below would fail.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		SettingsClass.setCloudsState(context, true);
		GameActivity on = startGame(1);
		assertTrue(on.mediaPlayer.isPlaying());
		Gpu.bound.clear();
		Gpu.frames(on, 1, 100);
		// Counts the distinct ids recorded in Gpu.bound over one frame. With clouds off the count
		// is exactly one lower.
		int withClouds = new HashSet<Integer>(Gpu.bound).size();

		SettingsClass.setCloudsState(context, false);
		SettingsClass.setMusicState(context, false);
		GameActivity off = startGame(1);
		// With music off, mediaPlayer is never created rather than created and stopped.
		assertNull(off.mediaPlayer);
		Gpu.bound.clear();
		Gpu.frames(off, 1, 100);
		assertEquals(withClouds - 1, new HashSet<Integer>(Gpu.bound).size());
	}

	@Test
	public void theScreenshotTakesTheWholeScreenInPixels() throws Exception {
		GameActivity a = startGame(5);
		// The surface is resized after loading. The screenshot follows the 1920x1080 pixel size,
		// not the 1280x720 map units.
		Gpu.start(a, 1920, 1080);
		Pixmap shot = a.mainGame.getScreenshot();
		assertNotNull(shot);
		assertEquals(1920, shot.getWidth());
		assertEquals(1080, shot.getHeight());
	}
}
