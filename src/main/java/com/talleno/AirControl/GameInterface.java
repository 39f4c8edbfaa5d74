/*
 * Callback contract between the game and its host: the game asks for stored scores and dp-to-pixel
 * conversion, reports loading, state changes and debug lines, requests sounds by these ids, and
 * saves, loads or clears its paused state as one string.
 */
package com.talleno.AirControl;

public interface GameInterface {
	public static final int SOUND_CRASH = 0;
	public static final int SOUND_LANDING = 1;	
    public static final int SOUND_GO = 2;
    public static final int SOUND_WIN = 3;
    
    public int 	 getScore(int mapId);
    public void  debug(String debugLine);
    public int   dpToPx(int dp);
    public void  loadingDone();      // turn off loading screen
    public void  gameStateChanged(int gameState);          
    public void  playSound(int id_sound);  // id of sound to play (SOUND_CRASH, SOUND_LANDING, ...)
    public void  saveGameState(String save_data);    
    public String  loadGameState();    
    public void  clearGameState();
    public boolean showClauds();    
}
