package com.talleno.AirControl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Passes game-core callbacks to the Android activity. View and ad changes are posted through
 * uiThread rather than run directly.
 */
public class AndroidGameInterface implements GameInterface {
	
    private GameActivity gameActivity;
    private RelativeLayout layoutGameOver;
    Handler uiThread;
    
    public AndroidGameInterface(GameActivity activity){
    	this.gameActivity = activity;
    	 // Handler() binds to the looper of the constructing thread. Build this object on the UI
    	 // thread so the posted runnables may touch views.
    	 uiThread = new Handler();
    	layoutGameOver = (RelativeLayout) activity.findViewById(R.id.layoutGameOver);
    }
    // 
    // GameInterface implementation
    //
    
    // Called when gameState switched
    @Override public void gameStateChanged(int gameState) {
    	// Ads are hidden only while the game runs or is almost over
    	if((gameState != GameClass.GAME_RUNNING) && (gameState != GameClass.GAME_ALMOST_OVER)) {
	    	uiThread.post(new Runnable() {public void run() {gameActivity.showAds();}});
    	} else {
    		uiThread.post(new Runnable() {public void run() {gameActivity.hideAds();}});
    	}
    	
    	// GAME_OVER ends the game
    	if(gameState == GameClass.GAME_OVER){
    		// Let's see if user gain some points
    		final int score = ScoreClass.getMapScore(gameActivity.getApplicationContext(), gameActivity.getMapId());
    		// Only a strictly higher score counts as a new best. An equal score takes the plain
    		// branch with SOUND_GO.
    		final int receivedScore = gameActivity.getActualScore();
    		if(receivedScore > score){
    			// NEW BESTSCORE
    			playSound(SOUND_WIN);
    			uiThread.post(new Runnable() {
	                public void run() {
	                	TextView txtWinHeader = (TextView) gameActivity.findViewById(R.id.txtGameWin);
	                	// The header reads the score again when the runnable runs, giving e.g.
	                	// "<BestScore>  12 <Aircrafts>".
	                	txtWinHeader.setText(gameActivity.getString(R.string.BestScore) + "  " + gameActivity.getActualScore() + " " + gameActivity.getString(R.string.Aircrafts));
	                	gameActivity.animPopUp(true, true);
	                }
	            });
    		} else {
    			playSound(SOUND_GO);
	            uiThread.post(new Runnable() {
	                public void run() {
	                	gameActivity.animPopUp(false, true);
                }
            });
    		}
    	}
    }
 
    // save game state string
    @Override public void saveGameState(String gameState) {
    	IO.saveData(gameState, gameActivity.getApplicationContext());
    }
 
    // load game state string
    @Override public String loadGameState() {
    	return IO.loadData(gameActivity.getApplicationContext());
    }
 
    // delete game state string
    @Override public void clearGameState() {
    	IO.clearData(gameActivity.getApplicationContext());
    }
 
    // debug messages are ignored
    @Override public void debug(String message) {
    }
 
    // loading done
    @Override public void loadingDone() {
    	uiThread.post(new Runnable() {public void run() {gameActivity.hideLoading();}});
    }
    
    // What is the score
    @Override public int getScore(int mapId) {
    	return ScoreClass.getMapScore(gameActivity.getApplicationContext(), mapId);
    }
    
    // Play sound ID (0..3) / play vibration for sound 0
    @Override public void playSound(int soundid){
    	// Ids outside SOUND_CRASH..SOUND_WIN do nothing. SOUND_CRASH also vibrates for 400 ms, governed only by the
    	// vibrations setting.
    	if(soundid >= SOUND_CRASH && soundid <= SOUND_WIN) {
    		if((soundid == SOUND_CRASH) && SettingsClass.getVibrationsState(gameActivity.getApplicationContext())){
    			Vibrator v = (Vibrator) gameActivity.getSystemService(Context.VIBRATOR_SERVICE);
    			v.vibrate(400);
    		}
    		// Sound plays only when the audio manager and the pool both exist and sounds are
    		// enabled.
    		if((gameActivity.mAudioManager != null) && (gameActivity.mSoundPool != null) && SettingsClass.getSoundsState(gameActivity.getApplicationContext())){  
    			int volume = gameActivity.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // returns present value streamSound
    	        gameActivity.mSoundPool.play(gameActivity.mSoundPoolMap.get(soundid), volume, volume, 1, 0, 1f); // play sound
    		}
    	}
    }
    
    @Override public int dpToPx(int dp){
    	DisplayMetrics displayMetrics = gameActivity.getApplicationContext().getResources().getDisplayMetrics();
    	// Scales by the logical density, dpi / 160. For example, 48 dp at 320 dpi gives 96 px.
    	return Math.round(dp * displayMetrics.density);
    }
    
    @Override public boolean showClauds(){
    	return SettingsClass.getCloudsState(gameActivity.getApplicationContext());
    }
}
