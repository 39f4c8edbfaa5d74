/*
 * Drives and draws an air-traffic game kept in a GameClass instance (my_game); my_game stays null
 * until readyToRun or restartGame assigns it, and most methods use it directly. readyToRun starts
 * loading assets in the background; render polls the asset manager and, once everything is loaded,
 * does the one-time layout setup. After that, each frame draws the scene with renderScene and then
 * advances the simulation with gameMove. The touch handlers turn screen pixels into map
 * coordinates using screenScale and edit the selected aircraft's path_vector, which both the
 * drawing and the movement code read. resize must run before render, because it creates the
 * camera.
 */
package com.talleno.AirControl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;

public class GameScreen implements Screen, InputProcessor {

	private static final int BUTTON_PLAYPAUSE_ID = 0;
	private static final int BUTTON_FF_ID = 1;

	private OrthographicCamera camera;
	private boolean settingsShowClouds = false;
	public final GameInterface gameInterface;
	private AssetLoader assetLoader = new AssetLoader();

	private SpriteBatch batch = new SpriteBatch();

	private ShapeRenderer shapeRenderer = new ShapeRenderer();

	GameClass my_game;

	Random r = new Random();

	/**
	 * Largest distance, in map pixels, between a touch and the nearest aircraft for touchDown to
	 * select that aircraft.
	 */
	private int airplane_click_size = 120;
	/**
	 * The crash warning circle pulses between these diameters in gameMove at 40 px/s, so each way
	 * takes about 1.75 s.
	 */
	private static int MAX_CRASH_CIRCLE = 160;
	private static int MIN_CRASH_CIRCLE = 90;
	/**
	 * Size range for the pulsing marker drawn for aircraft that are off the map.
	 */
	private static int MAX_EXCLAM_CIRCLE = 80;
	private static int MIN_EXCLAM_CIRCLE = 50;

	/**
	 * touchDragged adds a path point only when the finger is more than this far from the last
	 * point, which keeps paths from getting too dense.
	 */
	private int min_new_path_point_distance = 40;

	String debugMessage = "";

	/**
	 * Map pixels per screen pixel, set after loading as map_w / screenWidth; for example 1280 /
	 * 640 = 2, so a touch at screen x 100 becomes map x 200. It stays 1 until loading finishes.
	 */
	float screenScale = 1;

	private boolean exclamUp = true;
	private float exclamSize = MIN_EXCLAM_CIRCLE;

	private boolean circleUp = true;
	private float circleSize = MIN_CRASH_CIRCLE;

	private float fontScale = 1f;
	/**
	 * Score seen in the previous frame; drawGUI compares against it to start the score pop effect.
	 */
	private int landedBefore = 0;

	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * Left edge of the fog texture in camera coordinates, moved leftward in gameMove.
	 */
	private double fogX = 0;

	/**
	 * Records which button was under the finger at touchDown, so touchUp only acts when the press
	 * and the release land on the same button.
	 */
	private boolean[] buttonClicked = new boolean[2];

	/**
	 * Lower-left corners of the two buttons in camera coordinates (origin at the centre, y up);
	 * these stay null until loading completes.
	 */
	private Vector2[] buttonPoz = new Vector2[2];

	private long new_flight_time = 5000;
	/**
	 * Starts 4000 ms in the past, so the first aircraft appears about 1 s after construction, once
	 * more than 5000 ms have passed.
	 */
	private long new_flight_last_time = System.currentTimeMillis() - (new_flight_time - 1000);

	/**
	 * Seconds since the game entered the almost-over or over state, capped at 3; renderScene
	 * divides it by 6, so the dimming reaches 0.5 alpha.
	 */
	public double gameOverShadow = 0;

	public GameScreen(GameInterface gameInterface) {
		this.gameInterface = gameInterface;
	}

	public int getGameState() {
		return my_game.getGameState();
	}

	public int getActualScore() {
		return my_game.aircrafts_landed;
	}

	public int getMapId() {
		return my_game.getMap();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Hit test in centred, y-up coordinates. Both buttons use a square whose side is regPlay's
	 * height times guiScale. An id outside the array returns false.
	 */
	private boolean chechButton(int x, int y, int buttonId) {

		int buttonSize = Math.round(assetLoader.regPlay.originalHeight * assetLoader.guiScale);

		if (buttonId >= buttonPoz.length)
			return false;

		if (x >= buttonPoz[buttonId].x && x <= (buttonSize + buttonPoz[buttonId].x))
			if (y >= buttonPoz[buttonId].y && y <= (buttonSize + buttonPoz[buttonId].y))
				return true;

		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		if (!assetLoader.allSet)
			return false;

		// Touch position in map coordinates, with y growing downward, which is what aircraft
		// positions use; x and y below are recentred with y up, to match buttonPoz. With a
		// 1280x960 map, map point (640, 480) becomes (0, 0).
		int touchX = Math.round(screenX * screenScale);
		int touchY = Math.round(screenY * screenScale);

		int x = touchX - assetLoader.map_w / 2;
		int y = assetLoader.map_h / 2 - touchY;

		// zistim na ktory button som
		for (int i = 0; i < buttonClicked.length; i++) {
			buttonClicked[i] = false;
			if (chechButton(x, y, i))
				buttonClicked[i] = true;
		}

		if (my_game.getGameState() == GameClass.GAME_OVER)
			return false;
		if (my_game.getGameState() != GameClass.GAME_RUNNING)
			return false;

		// odznacim vsetky letadla
		my_game.UnselectEntita();

		if (my_game.letadla.size() <= 0)
			return false; // nemam kde som klikol

		// Linear search for the aircraft closest to the touch.
		int shorter_index = 0;
		for (int m = 1; m < my_game.letadla.size(); m++)
			if (my_game.letadla.get(m).getDistangeFrom(touchX, touchY) < my_game.letadla.get(shorter_index).getDistangeFrom(touchX, touchY))
				shorter_index = m;

		// If the nearest aircraft is close enough, it is selected and its path is replaced by a
		// new list starting at the touch point; drawPaths joins the aircraft to that first point.
		if (my_game.letadla.get(shorter_index).getDistangeFrom(touchX, touchY) < airplane_click_size) {
			// ked som klikol na lietadlo
			if (my_game.letadla.get(shorter_index).getZ() < 1)
				return false; // only airplanes at full height can be selected
			my_game.selectEntita(shorter_index);
			my_game.letadla.get(shorter_index).path_vector = new ArrayList<Vector2>();
			my_game.letadla.get(shorter_index).path_vector.add(new Vector2(touchX, touchY));
			my_game.letadla.get(shorter_index).FlyToAirport(false);
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		if (!assetLoader.allSet)
			return false;

		int x = Math.round(screenX * screenScale);
		int y = Math.round(screenY * screenScale);
		x = x - assetLoader.map_w / 2;
		y = assetLoader.map_h / 2 - y;

		// ak je pauza
		if (my_game.getGameState() == GameClass.GAME_PAUSED) {
			my_game.pauseResumeGame();
		} else {
			if (chechButton(x, y, BUTTON_PLAYPAUSE_ID) && buttonClicked[BUTTON_PLAYPAUSE_ID]) {
				my_game.pauseResumeGame();
			}
			if (chechButton(x, y, BUTTON_FF_ID) && buttonClicked[BUTTON_FF_ID]) {
				my_game.changeDoubleSpeed();
			}

			my_game.UnselectEntita();
		}

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		if (!assetLoader.allSet)
			return false;

		// Kept in uncentred map coordinates, because path points share the coordinate space of
		// getX/getY.
		int x = Math.round(screenX * screenScale);
		int y = Math.round(screenY * screenScale);
		if (my_game.getGameState() != GameClass.GAME_RUNNING)
			return false;

		int sid = my_game.getSelectedEndtitaId();
		// Ignores drags when nothing is selected or the stored index is out of range.
		if (sid < 0 || sid >= my_game.letadla.size())
			return false;

		try {
			if (my_game.letadla.get(sid).getLastPointDistangeFrom(x, y) > min_new_path_point_distance) {
				// oznacim si linu od lietadla a alebo zo zaciatku predchadzajuce;

				Vector2 line_start;
				// The new segment starts at the aircraft when the path is empty, otherwise at the
				// last path point.
				if (my_game.letadla.get(sid).path_vector.size() == 0)
					line_start = my_game.letadla.get(sid).getVector2();
				else
					line_start = my_game.letadla.get(sid).path_vector.get(my_game.letadla.get(sid).path_vector.size() - 1);

				Vector2 line_end = new Vector2(x, y);

				// A non-null result from lineCheckAirport for this aircraft type makes the
				// returned segment's ends the last two path points. The aircraft is then
				// deselected, so further drags are ignored, and FlyToAirport(true) is called. A
				// null result just appends the raw point. Any exception drops the drag for this
				// frame.
				GameClass.lineClass new_line = my_game.lineCheckAirport(my_game.letadla.get(sid).getType(), line_start, line_end);

				if (new_line != null) {
					my_game.letadla.get(sid).path_vector.add(new_line.start);
					my_game.letadla.get(sid).path_vector.add(new_line.end);
					my_game.UnselectEntita();
					my_game.letadla.get(sid).FlyToAirport(true);
				} else
					my_game.letadla.get(sid).path_vector.add(new Vector2(x, y));
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void render(float delta) {
		if (assetLoader.doNotUse)
			return;

		// Long frames are logged, and gameMove receives at most 0.1 s, so after a stall aircraft
		// advance at most 100 ms in one step.
		if (delta > 0.1) {
			gameInterface.debug("BIG RENDER! " + delta);
		}

		// manager.update() returns true once every queued asset is loaded; the setup block runs
		// while allSet is false.
		if (assetLoader.manager != null && assetLoader.manager.update()) {
			// Load is done, create all textures..
			if (!assetLoader.allSet) {
				assetLoader.afterLoad(screenWidth, screenHeight, gameInterface);
				my_game.setMaxDimensions(assetLoader.map_w, assetLoader.map_h);
				// For example, a map_h of 800 gives a global Y move of 160.
				my_game.setGlobalYMove(960 - assetLoader.map_h);
				screenScale = (float) (assetLoader.map_w) / (float) (screenWidth);
				buttonPoz[0] = new Vector2();
				buttonPoz[1] = new Vector2();
				// Buttons sit in the top-left corner with a margin of a quarter of guiWidth g, the
				// second one g + g/4 to the right. With a 1280x960 map and g = 80, button 0 is at
				// (-620, 380) and button 1 at (-520, 380).
				buttonPoz[0].x = -assetLoader.map_w / 2 + assetLoader.guiWidth / 4;
				buttonPoz[0].y = assetLoader.map_h / 2 - assetLoader.guiWidth - assetLoader.guiWidth / 4;
				buttonPoz[1].x = buttonPoz[0].x + assetLoader.guiWidth + assetLoader.guiWidth / 4;
				buttonPoz[1].y = buttonPoz[0].y;

				gameInterface.loadingDone();
			}
			renderScene();

			try {
				// The simulation steps after drawing, so each frame shows the state from before
				// that step; exceptions from gameMove are discarded.
				gameMove(Math.min(delta, 0.1)); // must expect error when initiating gameClass->getMaxX
			} catch (Exception e) {
			}
		} else
			// If game assets not yet loaded, at least draw the map
			if (assetLoader.manager != null && assetLoader.manager.isLoaded(assetLoader.actualMapFileName)) {

				// While loading, once the map texture is ready, only the map is drawn and
				// loadingDone is called every such frame.
				gameInterface.loadingDone();

				Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

				batch.setProjectionMatrix(camera.combined);
				batch.begin();
				batch.draw(assetLoader.manager.get(assetLoader.actualMapFileName, Texture.class),

				-assetLoader.map_w / 2, -assetLoader.map_h / 2, assetLoader.map_w, assetLoader.map_w);
				batch.end();
			}
	}

	@Override
	public void resize(int width, int height) {

		screenWidth = width;
		screenHeight = height;

		assetLoader.setDimensions(width, height);

		// The camera covers map_w by map_h map units centred on the origin, which is why every
		// draw call subtracts half the map size.
		camera = new OrthographicCamera(assetLoader.map_w, assetLoader.map_h);

	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
		gameInterface.debug("show");

	}

	@Override
	public void hide() {
		gameInterface.debug("hide");
		// pauseResumeGame acts as a toggle (touchUp calls it to leave pause), so the state is
		// checked first to avoid resuming.
		if (my_game.getGameState() != GameClass.GAME_PAUSED)
			my_game.pauseResumeGame();
	}

	@Override
	public void pause() {
		gameInterface.debug("pause");
		if (my_game.getGameState() != GameClass.GAME_PAUSED)
			my_game.pauseResumeGame();
	}

	@Override
	public void resume() {
		// Resuming the app does not unpause; the player must tap.
		gameInterface.debug("resume");
	}

	@Override
	public void dispose() {
		gameInterface.debug("dispose screen");
		assetLoader.unloadAssets();
		batch.dispose();
		shapeRenderer.dispose();
	}

	public void saveGame() {
		gameInterface.debug("save");
		my_game.saveGame();
	}

	/**
	 * Draw order: map, landing zone, paths, crash circles, shadows, aircraft, fog, pause dimming,
	 * GUI, then game-over dimming. The SpriteBatch is ended before each ShapeRenderer pass because
	 * only one of them can be active at a time.
	 */
	private void renderScene() {
		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		batch.draw(assetLoader.texture_map, -assetLoader.map_w / 2, -assetLoader.map_h / 2, assetLoader.map_w, assetLoader.map_w);

		drawLandingZone(batch);

		batch.end();

		Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);

		Gdx.gl.glLineWidth(3.0f);

		shapeRenderer.setProjectionMatrix(camera.combined);

		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		int x;
		for (x = 0; x < my_game.letadla.size(); x++)
			drawPaths(shapeRenderer, x);

		shapeRenderer.end();

		batch.begin();

		for (x = 0; x < my_game.letadla.size(); x++)
			drawCrashWarn(batch, x);

		for (x = 0; x < my_game.letadla.size(); x++)
			drawAirplaneShadow(batch, x);

		for (x = 0; x < my_game.letadla.size(); x++)
			drawAirplane(batch, x);

		batch.setColor(1, 1, 1, 1);

		if (settingsShowClouds)
			batch.draw(assetLoader.texture_fog, (float) fogX, -assetLoader.map_h / 2, assetLoader.map_w * 3, assetLoader.map_w);

		// The pause overlay is drawn before drawGUI, so the buttons and score stay undimmed.
		if (my_game.getGameState() == GameClass.GAME_PAUSED) {
			batch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(new Color(0, 0, 0, 0.5f));
			shapeRenderer.rect(-assetLoader.map_w / 2, -assetLoader.map_h / 2, assetLoader.map_w, assetLoader.map_h);
			shapeRenderer.end();

			Gdx.gl.glDisable(GL20.GL_BLEND);
			batch.begin();
		}

		drawGUI(batch);

		batch.end();

		if (my_game.getGameState() == GameClass.GAME_ALMOST_OVER || my_game.getGameState() == GameClass.GAME_OVER) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(new Color(0, 0, 0, (float) (gameOverShadow / 6)));
			shapeRenderer.rect(-assetLoader.map_w / 2, -assetLoader.map_h / 2, assetLoader.map_w, assetLoader.map_h);
			shapeRenderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}

	}

	private void drawLandingZone(SpriteBatch bch) {
		// Shows the landing-area overlay for the selected aircraft's type; types 1 to 3 map to
		// textures_landingmap[0] to [2].
		int sid = my_game.getSelectedEndtitaId();

		if (my_game.letadla.size() > sid && sid >= 0) {

			int type = my_game.letadla.get(sid).getType();
			if (type > 0 && type <= 3) {
				bch.draw(assetLoader.textures_landingmap[type - 1], -assetLoader.map_w / 2, -assetLoader.map_h / 2, assetLoader.map_w, assetLoader.map_w);
			}
		}
	}

	private void drawCrashWarn(SpriteBatch bch, int id) {
		int tWidth, tHeight;

		Entita Aero = my_game.letadla.get(id);

		// Exploding aircraft get no warning circle.
		if (Aero.getExplosionState() >= 0)
			return;

		if (Aero.getCrashState() == Entita.CRASH_STATE_WARNING || Aero.getCrashState() == Entita.CRASH_STATE_YES) {

			tWidth = assetLoader.regCrash.originalWidth;
			tHeight = assetLoader.regCrash.originalHeight;

			// Map-to-camera conversion shifts x by -map_w/2 and flips y as map_h/2 - y, then
			// subtracts half the texture so the circle is centred. Both scale factors use tWidth,
			// so the circle scales uniformly.
			float x = (float) (Aero.getX() - assetLoader.map_w / 2) - tWidth / 2;
			float y = (float) (assetLoader.map_h / 2 - Aero.getY()) - tHeight / 2;
			float angle = 0;
			bch.draw(assetLoader.regCrash, x, y, tWidth / 2, tHeight / 2, tWidth, tHeight, circleSize / tWidth, circleSize / tWidth, angle);
		}
	}

	private void drawAirplane(SpriteBatch bch, int id) {
		int tWidth, tHeight, AeroTyp;

		Entita Aero = my_game.letadla.get(id);
		AeroTyp = Aero.getType();

		// Helicopters cycle through three consecutive regions: floor((vrtula_angle % 360) / 120)
		// gives 0, 1 or 2, so a vrtula_angle of 250 selects type + 2. The decrement then turns the
		// 1-based type into an array index.
		if (AeroTyp == Entita.TYP_HELICOPTERA) {
			// heli
			AeroTyp += Math.floor((Aero.vrtula_angle % 360) / 120);
		}
		AeroTyp--;

		tWidth = assetLoader.regAirplanes[AeroTyp].originalWidth;
		tHeight = assetLoader.regAirplanes[AeroTyp].originalHeight;

		float x = (float) (Aero.getX() - (assetLoader.map_w / 2) - tWidth / 2);
		float y = (float) (assetLoader.map_h / 2 - Aero.getY() - tHeight / 2);

		float angle = 270 - my_game.letadla.get(id).getAngle() % 360;

		// Altitude Z sets both transparency and scale, so climbing or descending aircraft fade and
		// shrink together.
		bch.setColor(1, 1, 1, Aero.getZ());

		if (my_game.letadla.get(id).isOnMap()) {
			if (Aero.getExplosionState() < 0)
				// normal fly
				bch.draw(assetLoader.regAirplanes[AeroTyp], x, y, tWidth / 2, tHeight / 2, tWidth, tHeight, Aero.getZ(), Aero.getZ(), angle);
			else {// explosion animating
				// Frame index grows with explosion progress; a state of 0.5 with 8 frames gives
				// frame 4. Indices past the end are skipped, and the sprite grows up to 5 times as
				// 1 + 4 * state.
				int poz = (int) Math.floor(Aero.getExplosionState() * assetLoader.regExplosions.length);
				if (poz < assetLoader.regExplosions.length) {
					int _w = assetLoader.regExplosions[poz].getRegionWidth();
					int _h = assetLoader.regExplosions[poz].getRegionHeight();
					bch.draw(assetLoader.regExplosions[poz], x,y, _w / 2, _h / 2, _w, _h, (float) (1 + Aero.getExplosionState() * 4),(float) (1 + Aero.getExplosionState() * 4), 0);
				}
			}

		} else {
			// draw exclamation image
			tWidth = assetLoader.regExclam.originalWidth;
			tHeight = assetLoader.regExclam.originalHeight;
			// The marker is clamped inside the map; the upper bound is pulled in by (80 + 50) / 2
			// = 65 so the marker stays visible.
			float new_x = (float) Math.max(-assetLoader.map_w / 2, Math.min(x, assetLoader.map_w / 2 - (MAX_EXCLAM_CIRCLE + MIN_EXCLAM_CIRCLE)/2));
			float new_y = (float) Math.max(-assetLoader.map_h / 2, Math.min(y, assetLoader.map_h / 2 - (MAX_EXCLAM_CIRCLE + MIN_EXCLAM_CIRCLE)/2));

			bch.draw(assetLoader.regExclam, new_x, new_y, tWidth / 2, tHeight / 2, tWidth, tHeight, exclamSize / tWidth, exclamSize / tHeight, 0);
		}
	}

	private void drawGUI(SpriteBatch bch) {
		// skore
		int margin = assetLoader.guiWidth / 4;
		// A score change sets the font to 1.5, and gameMove shrinks it by 1 per second, so the pop
		// lasts about 0.5 s. The text is right-aligned to the map edge.
		if (landedBefore != my_game.aircrafts_landed)
			fontScale = 1.5f;
		landedBefore = my_game.aircrafts_landed;
		String outText = my_game.aircrafts_landed + "+";
		assetLoader.font.getData().setScale(fontScale);

		GlyphLayout textSize = new GlyphLayout(assetLoader.font, outText);
		assetLoader.font.draw(bch, outText, assetLoader.map_w / 2 - textSize.width, assetLoader.map_h / 2 - margin + (textSize.height / 2));

		if (my_game.getGameState() != GameClass.GAME_PAUSED)
			bch.draw(assetLoader.regPause, buttonPoz[0].x, buttonPoz[0].y, 0, 0, assetLoader.regPause.originalWidth, assetLoader.regPause.originalHeight, assetLoader.guiScale, assetLoader.guiScale,
					0);
		else {
			// While paused, the white pause icon blinks, shown during the first half of every
			// second.
			if ((System.currentTimeMillis() % 1000) < 500)
				bch.draw(assetLoader.regPauseWhite, buttonPoz[0].x, buttonPoz[0].y, 0, 0, assetLoader.regPauseWhite.originalWidth, assetLoader.regPauseWhite.originalHeight, assetLoader.guiScale,
						assetLoader.guiScale, 0);
		}
		// In double speed, the play icon blinks while running and stays steady while paused; at
		// normal speed the fast-forward icon is shown instead.
		if (my_game.isDoubleSpeed()) {
			if (my_game.getGameState() == GameClass.GAME_PAUSED || (System.currentTimeMillis() % 1000) < 500) {
				bch.draw(assetLoader.regPlay, buttonPoz[1].x, buttonPoz[1].y, 0, 0, assetLoader.regPlay.originalWidth, assetLoader.regPlay.originalHeight, assetLoader.guiScale, assetLoader.guiScale,
						0);
			}
		} else {
			bch.draw(assetLoader.regFF, buttonPoz[1].x, buttonPoz[1].y, 0, 0, assetLoader.regFF.originalWidth, assetLoader.regFF.originalHeight, assetLoader.guiScale, assetLoader.guiScale, 0);
		}
	}

	private void drawAirplaneShadow(SpriteBatch bch, int id) {

		Entita Aero = my_game.letadla.get(id);
		if (Aero.isOnMap() && Aero.getExplosionState() < 0) {
			int tWidth, tHeight, AeroTyp;
			AeroTyp = Aero.getType();

			if (AeroTyp == Entita.TYP_HELICOPTERA) {
				// heli
				AeroTyp += Math.floor((Aero.vrtula_angle % 360) / 120);
			}
			AeroTyp--;
			tWidth = assetLoader.regAirplanesShadow[AeroTyp].originalWidth;
			tHeight = assetLoader.regAirplanesShadow[AeroTyp].originalHeight;

			float Z = Aero.getZ();

			// At Z = 1 the shadow sits half a sprite right of and below the aircraft; at Z = 0
			// both formulas reduce to the aircraft's own position, so the shadow merges into the
			// aircraft as it descends.
			float x = (float) (Aero.getX() - (assetLoader.map_w / 2) - (tWidth / 2) * (1 - Z));
			float y = (float) (assetLoader.map_h / 2 - Aero.getY() - tHeight + (1 - Z) * (tHeight / 2));

			float angle = 270 - Aero.getAngle() % 360;

			bch.setColor(1, 1, 1, Z);
			bch.draw(assetLoader.regAirplanesShadow[AeroTyp], x, y, tWidth / 2, tHeight / 2, tWidth, tHeight, Aero.getZ(), Aero.getZ(), angle);
		}
	}

	private void drawPaths(ShapeRenderer renderer, int id) {
		try {
			shapeRenderer.setColor(new Color(1, 1, 1, 0.5f));

			Entita Aero = my_game.letadla.get(id);

			if (Aero.path_vector != null && Aero.path_vector.size() > 0 && (Aero.getExplosionState() < 0)) {
				// The selected path is drawn brighter. Unselected paths not heading to an airport
				// blink, hidden during the second half of each second unless paused.
				if (my_game.getSelectedEndtitaId() == id) {
					// oznacenie
					shapeRenderer.setColor(new Color(1, 1, 1, 0.7f));
				} else if (!Aero.isFlyingToAirport() && (System.currentTimeMillis() % 1000) > 500 && my_game.getGameState() != GameClass.GAME_PAUSED)
					return;

				// First segment runs from the aircraft to the first point, then each consecutive
				// pair of points is joined.
				renderer.line((float) Aero.getX() - assetLoader.map_w / 2, (float) (assetLoader.map_h / 2 - Aero.getY()), Aero.path_vector.get(0).x - assetLoader.map_w / 2, assetLoader.map_h / 2
						- Aero.path_vector.get(0).y);
				for (int i = 0; i < Aero.path_vector.size() - 1; i++) {
					renderer.line(Aero.path_vector.get(i).x - assetLoader.map_w / 2, assetLoader.map_h / 2 - Aero.path_vector.get(i).y, Aero.path_vector.get(i + 1).x - assetLoader.map_w / 2, assetLoader.map_h / 2
							- Aero.path_vector.get(i + 1).y);
				}
			}
		} catch (Exception e) {
		}
	}

	/*
	 * HERNA LOOP PART
	 * gameMove
	 */

	private void gameMove(double deltaTime) {

		/*
		 * TIME CIRCLE MOVE
		 */

		if (my_game.getGameState() == GameClass.GAME_ALMOST_OVER || my_game.getGameState() == GameClass.GAME_OVER) {
			// Drives the game-over dimming, capped at 3 s.
			gameOverShadow = Math.min(gameOverShadow + deltaTime, 3);
		}

		if (my_game.getGameState() != GameClass.GAME_PAUSED) {
			// Move fog
			fogX -= 50 * deltaTime; // fog speed
			// Fog moves left at 50 px/s and jumps back to -map_w/2 after travelling 2 * map_w. The
			// texture is 3 * map_w wide, so it always spans the map; for map_w 1280 it resets at
			// -3200, where the texture still reaches 640.
			if (fogX <= (-assetLoader.map_w / 2 - assetLoader.map_w * 2) || fogX > (-assetLoader.map_w / 2))
				fogX = -assetLoader.map_w / 2;

			if (fontScale > 1)
				fontScale -= deltaTime;
			else
				fontScale = 1;

			// Clamping before the step keeps the crash circle inside 90 to 160 and reverses its
			// direction.
			if (circleSize >= MAX_CRASH_CIRCLE) {
				circleSize = MAX_CRASH_CIRCLE;
				circleUp = false;
			}
			if (circleSize <= MIN_CRASH_CIRCLE) {
				circleSize = MIN_CRASH_CIRCLE;
				circleUp = true;
			}

			if (circleUp)
				circleSize += 40 * deltaTime;
			else
				circleSize -= 40 * deltaTime;

			// The marker reverses without clamping, so it can overshoot its range by one frame's
			// step.
			if (exclamSize >= MAX_EXCLAM_CIRCLE)
				exclamUp = false;
			if (exclamSize <= MIN_EXCLAM_CIRCLE)
				exclamUp = true;
			if (exclamUp)
				exclamSize += 40 * deltaTime;
			else
				exclamSize -= 40 * deltaTime;

		}

		// Paused games, or games without dimensions yet, neither spawn nor move aircraft.
		if (my_game.getGameState() == GameClass.GAME_PAUSED || my_game.getMaxHeight() <= 0 || my_game.getMaxWidth() <= 0) {
			return;
		}

		// Spawn interval shrinks with score: 5 s below 15 landings, 3 s from 15, 2 s from 30.
		// Double speed halves it below.
		if (my_game.aircrafts_landed < 15)
			new_flight_time = 5000;
		if (my_game.aircrafts_landed >= 15)
			new_flight_time = 3000;
		if (my_game.aircrafts_landed >= 30)
			new_flight_time = 2000;

		// New airplane on screen
		if (my_game.getGameState() != GameClass.GAME_OVER && ((System.currentTimeMillis() - new_flight_last_time) > new_flight_time
				|| (my_game.isDoubleSpeed() && (System.currentTimeMillis() - new_flight_last_time) > new_flight_time / 2))) {
			// A random interior point is chosen, then one axis is pushed 100 px outside an edge:
			// case 0 above the top (map y grows downward), 1 right, 2 below, otherwise left.
			int randomX = r.nextInt(my_game.getMaxWidth() - 200) + 100;
			int randomY = r.nextInt(my_game.getMaxHeight() - 200) + 100;

			int randomPoz = r.nextInt(4);
			switch (randomPoz) {
				case 0:
					randomY = -100;
					break;
				case 1:
					randomX = my_game.getMaxWidth() + 100;
					break;
				case 2:
					randomY = my_game.getMaxHeight() + 100;
					break;
				default:
					randomX = -100;
					break;
			}

			Vector2 new_position = new Vector2(randomX, randomY);
			// If checkCrash200 returns true, new_flight_last_time is left unchanged, so another
			// spawn is tried next frame.
			if (!my_game.checkCrash200(new_position)) {
				// No crash - add new plane
				new_flight_last_time = System.currentTimeMillis();
				my_game.letadla.add(new Entita(new Vector2(my_game.getMaxWidth(), my_game.getMaxHeight()), new_position));
			}
		}

		// Game Move
		for (int x = 0; x < my_game.letadla.size(); x++) {
			// Double speed doubles the time step passed to move.
			if (my_game.isDoubleSpeed()) {
				my_game.letadla.get(x).move(deltaTime * 2);
			} else
				my_game.letadla.get(x).move(deltaTime);

			// An aircraft counts as landed when it has no path, or an empty path while heading to
			// an airport; helicopters must also be at Z 0.65 or lower.
			if ((my_game.letadla.get(x).path_vector == null || (my_game.letadla.get(x).path_vector.size() == 0 && my_game.letadla.get(x).isFlyingToAirport()))
					&& (my_game.letadla.get(x).getZ() <= 0.65 || my_game.letadla.get(x).getType() != Entita.TYP_HELICOPTERA)) { // Heli must descend before landing

				// Removal shifts later indices down by one, so the selected index is adjusted, and
				// x-- keeps the next aircraft from being skipped.
				if (x == my_game.getSelectedEndtitaId())
					my_game.UnselectEntita();
				else
					if (x < my_game.getSelectedEndtitaId())
						my_game.selectEntita(my_game.getSelectedEndtitaId() - 1);

				my_game.letadla.remove(x);
				x--;

				// In GAME_OVER, aircraft can still leave but score nothing.
				if (my_game.getGameState() != GameClass.GAME_OVER) {
					// increase points
					my_game.aircrafts_landed += 1;
					gameInterface.playSound(GameInterface.SOUND_LANDING);
				}
			}
		}

		// Collisions are checked after every aircraft has moved this frame.
		my_game.checkColisions();

	}

	/**
	 * Starts a fresh game on the same map and reuses the loaded assets. The spawn timer is reset
	 * exactly as at construction, so the first aircraft appears about 1 s later.
	 */
	public void restartGame() {
		gameInterface.debug("restart");
		int mapId = my_game.getMap();
		gameInterface.clearGameState();
		my_game = new GameClass(gameInterface);
		my_game.readyToRun(mapId);

		// After read, created game have map sizes set...
		my_game.setMaxDimensions(assetLoader.map_w, assetLoader.map_h);
		my_game.setGlobalYMove(960 - my_game.getMaxHeight());

		// Clear timers
		new_flight_time = 5000;
		new_flight_last_time = System.currentTimeMillis() - (new_flight_time - 1000);
		gameOverShadow = 0;
	}

	public Pixmap getScreenshot() {
		int x = 0;
		int y = 0;
		int w = screenWidth;
		int h = screenHeight;
		boolean flipY = false;

		// Pack alignment 1 makes the rows tightly packed, so the w * h * 4 bytes read straight
		// into the pixmap's buffer. OpenGL returns rows bottom-up; the flip branch copies them in
		// reverse row order.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		final Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		final ByteBuffer pixels = pixmap.getPixels();
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

		final int numBytes = w * h * 4;
		byte[] lines = new byte[numBytes];
		if (flipY) {
			final int numBytesPerLine = w * 4;
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		} else {
			((Buffer) pixels).clear();
			pixels.get(lines);
		}

		return pixmap;
	}

	/**
	 * Creates the game and queues asset loading for its map. The cloud setting is read only here,
	 * so changing it takes effect on the next call.
	 */
	public void readyToRun(int mapId) {
		my_game = new GameClass(gameInterface);
		my_game.readyToRun(mapId);
		assetLoader.loadAllv2(my_game.getMap());

		settingsShowClouds = gameInterface.showClauds();

	}

	public void unloadAssets() {
		gameInterface.debug("Unloading...");

		assetLoader.unloadAssets();
	}

}
