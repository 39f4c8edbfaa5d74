/*
 * Runs GameClass, Entita and RandomAero on the plain JVM, without an activity. Host implements
 * GameInterface, records played sounds and keeps the save string in memory. A game saved by one
 * GameClass is therefore loaded by the next one built on the same host. game(map) sets a game up
 * the way GameScreen does, and plane adds aircraft straight into its list.
 */
package com.talleno.AirControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the game screen: landing, collisions, game states, saving and flight. */
public class GameRulesTest {

	/** What the activity would be told, kept for the test to read. */
	static class Host implements GameInterface {
		/**
		 * best is returned for every map. saved is both written by saveGameState and read by
		 * loadGameState, which makes the round trip possible.
		 */
		int best = 0;
		String saved = "";
		List<Integer> sounds = new ArrayList<Integer>();
		public int getScore(int map) { return best; }
		public void debug(String line) {}
		public int dpToPx(int dp) { return dp; }
		public void loadingDone() {}
		public void gameStateChanged(int state) {}
		public void playSound(int id) { sounds.add(id); }
		public void saveGameState(String data) { saved = data; }
		public String loadGameState() { return saved; }
		public void clearGameState() { saved = ""; }
		public boolean showClauds() { return false; }
	}

	/**
	 * JUnit builds a new test instance for each test, so each test gets a fresh Host and no save
	 * or sound leaks into another test.
	 */
	private final Host host = new Host();

	/** A game on a map of a 1280x720 screen, as GameScreen sets it up. */
	private GameClass game(int map) {
		GameClass g = new GameClass(host);
		// readyToRun also loads any save the host holds, as the round-trip test shows when
		// readyToRun(1) comes back on map 4. A fresh game therefore relies on host.saved being
		// empty.
		g.readyToRun(map);
		g.setMaxDimensions(1280, 720);
		g.setGlobalYMove(960 - 720);
		return g;
	}

	private static Entita plane(GameClass g, int type, float x, float y) {
		Entita e = new Entita(new Vector2(x, y), new Vector2(1280, 720), 1, type, 0, 0, 0, new ArrayList<Vector2>());
		g.letadla.add(e);
		return e;
	}

	/**
	 * lineCheckAirport returns a runway only when the segment reaches that kind's airport on the
	 * current map.
	 */
	@Test
	public void eachKindLandsOnlyOnItsOwnAirport() {
		GameClass g = game(1);
		Vector2 west = new Vector2(300, 530), east = new Vector2(420, 530);
		GameClass.lineClass runway = g.lineCheckAirport(Entita.TYP_BOEING, west, east);
		assertNotNull(runway);
		// On map 1 the Boeing runway is reported from about x 375 to the fixed end 575,535.
		assertEquals(375, runway.start.x, 0.5);
		assertEquals(new Vector2(575, 535), runway.end);
		assertNull(g.lineCheckAirport(Entita.TYP_PRASKOVACIE, west, east));
		assertNotNull(g.lineCheckAirport(Entita.TYP_PRASKOVACIE, new Vector2(850, 150), new Vector2(850, 260)));
		// The segment from x 300 to x 360 stops short of the runway, which starts near 375.
		assertNull(g.lineCheckAirport(Entita.TYP_BOEING, west, new Vector2(360, 530)));

		assertEquals(new Vector2(742, 422), g.lineCheckAirport(Entita.TYP_HELICOPTERA, west, new Vector2(760, 430)).end);
		// The helicopter pad ends at 742,422. A segment ending at 760,430 reaches it; one ending
		// at 842,422 passes beyond it and gets nothing.
		assertNull(g.lineCheckAirport(Entita.TYP_HELICOPTERA, west, new Vector2(842, 422)));
		// Map 2 has no Boeing runway on this segment, and map 5 has its helicopter pad ending at
		// 960,600.
		assertNull(game(2).lineCheckAirport(Entita.TYP_BOEING, west, east));
		assertEquals(new Vector2(960, 600), game(5).lineCheckAirport(Entita.TYP_HELICOPTERA, west, new Vector2(960, 610)).end);
	}

	@Test
	public void aircraftWarnUnder160AndCrashUnder40() {
		GameClass g = game(1);
		// Gaps from a: b is 159 away (under 160, so it warns), and far is 500 away (no warning).
		Entita a = plane(g, 2, 500, 300), b = plane(g, 2, 659, 300), far = plane(g, 2, 1000, 300);
		g.checkColisions();
		assertEquals(Entita.CRASH_STATE_WARNING, a.getCrashState());
		assertEquals(Entita.CRASH_STATE_NO, far.getCrashState());

		b.getVector2().set(661, 300);
		// Both the gap of 161 and b's lower height of 0.7 apply here. a's warning is recomputed on
		// each check and drops back to CRASH_STATE_NO.
		b.setZ(0.7f);
		g.checkColisions();
		assertEquals(Entita.CRASH_STATE_NO, a.getCrashState());
		assertEquals(GameClass.GAME_RUNNING, g.getGameState());

		b.setZ(1);
		// At the same height and 39 apart (539 - 500), they crash. b leaves the list, a stays
		// marked CRASH_STATE_YES, the state becomes GAME_ALMOST_OVER and one crash sound plays.
		b.getVector2().set(539, 300);
		g.checkColisions();
		assertEquals(Entita.CRASH_STATE_YES, a.getCrashState());
		assertEquals(Arrays.asList(a, far), g.letadla);
		assertEquals(GameClass.GAME_ALMOST_OVER, g.getGameState());
		assertEquals(Arrays.asList(GameInterface.SOUND_CRASH), host.sounds);
	}

	/**
	 * Pause toggles between paused and running. Entering GAME_ALMOST_OVER turns double speed off,
	 * and after that neither double speed nor pause can be switched on.
	 */
	@Test
	public void pauseResumesToItsStateAndIsRefusedAfterACrash() {
		GameClass g = game(1);
		g.pauseResumeGame();
		assertEquals(GameClass.GAME_PAUSED, g.getGameState());
		g.pauseResumeGame();
		assertEquals(GameClass.GAME_RUNNING, g.getGameState());

		g.changeDoubleSpeed();
		g.setGameState(GameClass.GAME_ALMOST_OVER);
		assertFalse(g.isDoubleSpeed());
		g.changeDoubleSpeed();
		assertFalse(g.isDoubleSpeed());
		g.pauseResumeGame();
		assertEquals(GameClass.GAME_ALMOST_OVER, g.getGameState());
		g.setGameState(GameClass.GAME_OVER);
		// Setting GAME_ALMOST_OVER after GAME_OVER leaves the game in GAME_OVER.
		g.setGameState(GameClass.GAME_ALMOST_OVER);
		g.pauseResumeGame();
		assertEquals(GameClass.GAME_OVER, g.getGameState());
	}

	/**
	 * A running game is always saved. On entering GAME_ALMOST_OVER with 2 landings, which does not
	 * beat the best of 2, the save is cleared. With 3 landings, which beat 2, saving writes again.
	 */
	@Test
	public void aCrashedGameIsKeptOnlyWithANewBestScore() {
		GameClass g = game(3);
		g.aircrafts_landed = 2;
		host.best = 2;
		g.saveGame();
		// The save begins with the map (3), the landings (2) and the 1280x720 size, all separated
		// by "|".
		assertTrue(host.saved.startsWith("1|3|2|1280|720"));
		g.setGameState(GameClass.GAME_ALMOST_OVER);
		assertEquals("", host.saved);

		g.aircrafts_landed = 3;
		g.saveGame();
		assertTrue(host.saved.startsWith("1|3|3|"));
	}

	@Test
	public void aSavedGameComesBackTheSameAndAShortSaveIsRefused() {
		GameClass g = game(4);
		g.aircrafts_landed = 6;
		Entita loose = plane(g, Entita.TYP_BOEING, 100.5f, 200.25f);
		// Moving the loose aircraft once makes its saved position and heading the result of a real
		// step, not just the starting values.
		loose.move(0.1);
		Entita routed = plane(g, Entita.TYP_HELICOPTERA, 700, 400);
		routed.setZ(0.9f);
		routed.setCrashState(Entita.CRASH_STATE_WARNING);
		routed.FlyToAirport(true);
		routed.path_vector.addAll(Arrays.asList(new Vector2(800, 450), new Vector2(980, 480)));
		g.saveGame();

		GameClass back = new GameClass(host);
		// The map asked for here is ignored, because the saved game on map 4 takes over.
		back.readyToRun(1);
		assertEquals(4, back.getMap());
		assertEquals(6, back.aircrafts_landed);
		assertEquals(GameClass.GAME_RUNNING, back.getGameState());
		assertEquals(2, back.letadla.size());
		for (int i = 0; i < 2; i++) {
			Entita was = g.letadla.get(i), is = back.letadla.get(i);
			// Coordinates and height must match within 0.001 and the heading within 0.5 degrees,
			// which covers rounding in the text save.
			assertEquals(was.getX(), is.getX(), 0.001);
			assertEquals(was.getY(), is.getY(), 0.001);
			assertEquals(was.getZ(), is.getZ(), 0.001);
			assertEquals(was.getType(), is.getType());
			assertEquals(was.getAngle(), is.getAngle(), 0.5);
			assertEquals(was.getCrashState(), is.getCrashState());
			assertEquals(was.isFlyingToAirport(), is.isFlyingToAirport());
			assertEquals(was.path_vector, is.path_vector);
		}

		// A save with only four fields is refused: the game starts on the asked map 5 with nothing
		// loaded.
		host.saved = "1|2|3|1280";
		GameClass refused = new GameClass(host);
		refused.readyToRun(5);
		assertEquals(5, refused.getMap());
		assertEquals(0, refused.aircrafts_landed);
		assertTrue(refused.letadla.isEmpty());
	}

	@Test
	public void aSavedCrashLoadsAsGameOver() {
		// A saved game holding a crash loads straight into GAME_OVER, not GAME_RUNNING.
		host.saved = "1|2|4|1280|720|600.000*300.000*1.000*2*0*2*0*";
		GameClass g = new GameClass(host);
		g.readyToRun(2);
		assertEquals(GameClass.GAME_OVER, g.getGameState());
	}

	@Test
	public void anAircraftFollowsItsPathAndTurnsBackAtTheWalls() {
		// The path runs from 0,0 to 100,0 and then to 100,100.
		Entita e = new Entita(new Vector2(0, 0), new Vector2(1280, 720), 1, Entita.TYP_BOEING, 0, 0, 0,
				new ArrayList<Vector2>(Arrays.asList(new Vector2(100, 0), new Vector2(100, 100))));
		e.move(0.5);
		// One move(0.5) covers 30 units along the path for a Boeing.
		assertEquals(new Vector2(30, 0), e.getVector2());
		e.move(0.5);
		e.move(0.5);
		// After three steps, 90 units in all, the path holds one point.
		assertEquals(1, e.path_vector.size());

		// Starts outside the bounds, left of x 0 and above y 720, with no path; a single short
		// move turns it back inward on both axes.
		Entita wall = new Entita(new Vector2(-5, 800), new Vector2(1280, 720), 1, Entita.TYP_PRASKOVACIE, 135, 0, 0, null);
		wall.move(0.1);
		assertTrue(wall.getVector2().x > -5);
		assertTrue(wall.getVector2().y < 800);
	}

	@Test
	public void kindsComeInTheFixedOrderFromARandomStart() {
		// getRandomAero cycles through this 15-entry order from a random starting point.
		int[] order = {1, 2, 3, 1, 2, 2, 1, 3, 1, 3, 1, 1, 2, 3, 2};
		int first = RandomAero.getRandomAero();
		int[] next = new int[order.length];
		for (int i = 0; i < order.length; i++)
			next[i] = RandomAero.getRandomAero();
		// Tries every rotation. The first value must equal order[start] and the next 15 must
		// follow on cyclically; for example, a first value matching order[3] = 1 needs next[0] =
		// order[4] = 2.
		for (int start = 0; start < order.length; start++) {
			boolean matches = order[start] == first;
			for (int i = 0; i < order.length && matches; i++)
				matches = next[i] == order[(start + 1 + i) % order.length];
			if (matches)
				return;
		}
		throw new AssertionError("not the fixed order: " + first + " " + Arrays.toString(next));
	}
}
