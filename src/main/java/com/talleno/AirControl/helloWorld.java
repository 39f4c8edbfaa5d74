package com.talleno.AirControl;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * gameScreen stays null until create() runs, so the accessors return fallbacks before then.
 */
public class helloWorld extends Game {
	
	GameScreen gameScreen;
	int mapId;
	GameInterface gInterface;
	public helloWorld(int map, GameInterface gameInterface) {
		this.mapId = map;
		gInterface=gameInterface;
	}
	public void dispose () {	
		gInterface.debug("dispose Game");
		super.dispose();		
	}

	@Override
	public void create() {
		gameScreen = new GameScreen(gInterface);
		setScreen(gameScreen);
		gameScreen.readyToRun(mapId);		
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
	
	public void restartGame() {
		if(gameScreen!=null) gameScreen.restartGame();
	}
	
	public void forceSave() {
		try {
			if(gameScreen!=null) {
				// Assets are unloaded before the save check. Any exception is swallowed, so
				// forceSave never throws.
				gameScreen.unloadAssets();
				// GAME_ALMOST_OVER and GAME_OVER are not saved
				if(gameScreen.getGameState()!=GameClass.GAME_ALMOST_OVER && gameScreen.getGameState()!=GameClass.GAME_OVER) {
					gameScreen.saveGame();
				}
			}
				
		} catch(Exception ex){
		}
	}
	
	public  int getMapId() {
		try {
		if(gameScreen!=null)
			return gameScreen.getMapId();
		} catch(Exception ex){
		}	
		// Fallback when there is no screen or getMapId throws: the map this game was made for.
		return mapId;
	}
	
	public  int getActualScore() {
		if(gameScreen!=null)
			return gameScreen.getActualScore();
		return 0;
	}
	
	public  int getGameState() {
		if(gameScreen!=null)
			return gameScreen.getGameState();
		// Before a screen exists this reports GAME_OVER, a state forceSave never saves.
		return GameClass.GAME_OVER;
	}
	
	public  Pixmap getScreenshot() {
		if(gameScreen!=null)
			return gameScreen.getScreenshot();
		return null;
	}

}
