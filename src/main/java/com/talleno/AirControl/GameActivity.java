/*
 * Hosts a libGDX game view inside an Android layout, together with win and game-over popups, a
 * loading overlay and an ad banner. onCreate starts looping music if the setting allows it, loads
 * four effects into a SoundPool keyed by GameInterface sound ids, reads the map number from the
 * intent, and passes it to helloWorld with an AndroidGameInterface built around this activity.
 * Popups appear and disappear through animPopUp. Its shared listener hides a popup when a hide
 * animation ends, then opens the menu or the map screen according to afterCloseDialog.
 */
package com.talleno.AirControl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdView;

import java.util.HashMap;

/**
 * Aktivita na obsluhu celej hry a displeja
 *
 */
public class GameActivity extends AndroidApplication {

	public static final String INTEND_MAP = "MAP";
	/**
	 * The DO_* values choose which screen, if any, onAnimationEnd opens after a popup closes;
	 * afterCloseDialog holds one of them.
	 */
	private static final int DO_NOTHING = 0, DO_MENU = 1, DO_MAPS = 2;
	helloWorld mainGame;
    /**
     * Both WINDOWS_WIN and ANIM_SHOW are true, so animPopUp tells the window from the direction
     * only by argument position.
     */
    public static final boolean WINDOWS_OVER = false, WINDOWS_WIN = true, ANIM_SHOW = true, ANIM_HIDE = false;
    
    RelativeLayout layoutGameOver;
    RelativeLayout layoutWin;
    RelativeLayout layoutLoading;
    EditText txtname;
    
    private AdView adView;
    
    /**
     * curent_animated_windows and curent_animated_type keep the arguments of the running animPopUp
     * call so the listener knows which layout to hide; backToMapScreen turns false when no map
     * extra was given.
     */
    private boolean animation_in_progress = false, curent_animated_windows = false, curent_animated_type = false, backToMapScreen = true;
    private int afterCloseDialog = DO_NOTHING;
    
    Animation.AnimationListener anim_listener = new Animation.AnimationListener(){
		@Override
		public void onAnimationEnd(Animation animation) {
			// Only a hide animation removes its layout; a shown layout was already made visible by
			// animPopUp before its animation started.
			if (curent_animated_type == false){
				if (curent_animated_windows)
					layoutWin.setVisibility(View.GONE);
				else
					layoutGameOver.setVisibility(View.GONE);
			}
			// Cleared before navigation so the next animPopUp call is accepted; while it is true,
			// animPopUp drops every request.
			animation_in_progress = false;

			if (afterCloseDialog==DO_MENU){
				Intent i = new Intent(getApplicationContext(), MenuActivity.class);
				startActivity(i);				
			}else if (afterCloseDialog==DO_MAPS){
				Intent i = new Intent(getApplicationContext(), MapsActivity.class);
				startActivity(i);								
			}
		}
		@Override
		public void onAnimationRepeat(Animation animation) {}
		@Override
		public void onAnimationStart(Animation animation) {}

	};

    public HashMap<Integer, Integer> mSoundPoolMap; 
    public AudioManager  mAudioManager;
    public SoundPool mSoundPool;
	MediaPlayer mediaPlayer = null;
	
	@SuppressLint("UseSparseArrays")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_game);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (SettingsClass.getMusicState(getApplicationContext())){
			mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.tmp);
			if (mediaPlayer != null){
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
		}
		
		// Inicializacia SoundPool-u 
        mSoundPoolMap = new HashMap<Integer, Integer>(); 
        // Up to 9 streams play at once on the music stream, so the volume keys bound by
        // setVolumeControlStream adjust the effects too.
        mSoundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

	    // Keys are GameInterface sound constants; values are the sample ids returned by
	    // SoundPool.load.
	    mSoundPoolMap.put(GameInterface.SOUND_CRASH, mSoundPool.load(getApplicationContext(), R.raw.explosion, 1));
		mSoundPoolMap.put(GameInterface.SOUND_WIN, mSoundPool.load(getApplicationContext(), R.raw.win, 1));
		mSoundPoolMap.put(GameInterface.SOUND_GO, mSoundPool.load(getApplicationContext(), R.raw.go, 1));
		mSoundPoolMap.put(GameInterface.SOUND_LANDING, mSoundPool.load(getApplicationContext(), R.raw.land, 1));
		
		// Zisti sa cislo mapy zo vstupnej aktivity.
		int mapId = getIntent().getIntExtra(INTEND_MAP, GameClass.NO_MAP);
		// For example, an intent without the extra yields NO_MAP (-1), so map 1 is played and Back
		// later leads to the menu instead of the map list.
		if (mapId == GameClass.NO_MAP){
			mapId=1;
			backToMapScreen = false;	// Ak sa to dostalo na aktivitu bez vstupnupnej toho, tak iba tam bol vstup mapy pri hernej mape 1
		}
		
        layoutGameOver = (RelativeLayout) findViewById(R.id.layoutGameOver);
        layoutWin = (RelativeLayout) findViewById(R.id.layoutWin);
        layoutLoading= (RelativeLayout) findViewById(R.id.loadingLayout);
        
        txtname = (EditText) findViewById(R.id.txtName);
        // Prefills the name field with the last name stored by ScoreClass.
        txtname.setText(ScoreClass.getLastName(getApplicationContext()));
		txtname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            // The keyboard Done action saves the score and restarts, as the save button does,
	            // then closes the keyboard; any other action returns false and is left to the
	            // system.
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	fSaveScore(null);
	    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    			imm.hideSoftInputFromWindow(txtname.getWindowToken(), 0);
	                handled = true;
	            }
	            return handled;
	        }
	    });
		
        adView = (AdView) findViewById(R.id.bannerGame);
        
        // Nastavenia pre libGDX
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useWakelock = false;

        mainGame = new helloWorld(mapId,new AndroidGameInterface(this));
        // initializeForView builds the libGDX render surface, which is then placed into the
        // layoutForGame container instead of filling the window.
        View v = initializeForView(mainGame, cfg); // vytvori sa libgdx view, z helloWorld

        LinearLayout layout = (LinearLayout) findViewById(R.id.layoutForGame); // To co sa vlozi k xml layout-u do existujucich
        layout.addView(v);

    }
	
	
	/**
	 * Music is created only in onCreate, so after release it returns only when the activity is
	 * recreated; the game state is saved on every stop.
	 */
	protected void onStop() {
		super.onStop();
		if (mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mainGame.forceSave();
	}
	
	protected void onRestart() {
		super.onRestart();
		// Stopping freed the game's assets; a new activity continues from the save.
		recreate();
	}
	
	
	protected void onPause() {
		// Music pauses with the activity and goes on in onResume; onStop releases it.
		if (mediaPlayer != null)
			mediaPlayer.pause();
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
		if (mediaPlayer != null)
			mediaPlayer.start();
	}
	
	protected void onDestroy() {
		// The pool is released only here; recreate after a restart destroys this instance, and the
		// new onCreate builds a fresh pool.
		mSoundPool.release();
		super.onDestroy();
	}

	
	/** Animacia schovanania popup-u */
	public void fHide(View v){
		// Closing the game-over popup this way opens the map list once the hide animation ends.
		afterCloseDialog = DO_MAPS;
		animPopUp(WINDOWS_OVER,ANIM_HIDE);
	}
	
	/** Animacia schovanania popup-u za vyhru */
	public void fHideWin(View v){
		afterCloseDialog = DO_MAPS;
		animPopUp(WINDOWS_WIN,ANIM_HIDE);
	}
	
	/** Ulozi nedosiahnute skore do SharedPreferences a zavola fRestartGame*/
	public void fSaveScore(View v){
		// Stores the current score for the current map under the typed name, then restarts; v is
		// unused, so the editor listener can pass null.
		ScoreClass.setMapScore(getApplicationContext(), mainGame.getMapId(), mainGame.getActualScore(), txtname.getText().toString());
		fRestartGame(null);
	}
	
	/** Schova otvorene popup-y a restartuje hru */
	public void fRestartGame(View v){
		
		// animPopUp drops calls while an animation runs, so if both popups were visible only the
		// first hide starts; the restart below runs at once, without waiting for the animation.
		if (layoutWin.getVisibility()==View.VISIBLE)
			animPopUp(WINDOWS_WIN,ANIM_HIDE);
		if (layoutGameOver.getVisibility()==View.VISIBLE)
			animPopUp(WINDOWS_OVER,ANIM_HIDE);
		
		mainGame.restartGame();
	}
	
	/** Animacia popup-u
	 * @param window_type WINDOWS_OVER - dialog prehry, WINDOWS_WIN - dialog aj z vyhry*/
	public void animPopUp(boolean window_type,boolean anim_type){
		// A repeated call during an animation is dropped, not queued; for example, pressing Back
		// twice quickly starts the hide only once.
		if (animation_in_progress==false){
			animation_in_progress = true;
			curent_animated_windows = window_type;
			curent_animated_type = anim_type;
			
			Animation animation;
			
			// For show, the layout is made visible first so the animation is drawn; for hide it
			// stays visible until onAnimationEnd sets it GONE.
			if(anim_type == ANIM_SHOW){
					if (window_type)
						layoutWin.setVisibility(View.VISIBLE);
					else
						layoutGameOver.setVisibility(View.VISIBLE);
					animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_popup); 
			} else 
					animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_popup);
			
			animation.setAnimationListener(anim_listener);
			if (window_type)
				layoutWin.startAnimation(animation);
			else
				layoutGameOver.startAnimation(animation);
		}
	}
	
	public int getMapId(){
		return mainGame.getMapId();
	}
	
	public int getActualScore(){
		return mainGame.getActualScore();
	}
	
	public void showAds(){
		adView.setVisibility(View.VISIBLE);
	}
	
	public void hideAds(){
		adView.setVisibility(View.GONE);
	}
	
	public void hideLoading(){
		layoutLoading.setVisibility(View.GONE);
	}
	
	/**
	 * Shares a plain-text message, with the current score placed between two string resources,
	 * through the system chooser.
	 */
	public void fShare(View v){
		int score = mainGame.getActualScore();
		
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.ShareText1)+" "+score+" "+getString(R.string.ShareText2));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.ShareTextCaption)));
	}
	
	/** Zachycuje stlacenie Back tlacidla */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed by returning true; any other key goes to the superclass.
		boolean output = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The game is saved before any popup closes or any screen changes.
			mainGame.forceSave();
			
			if (layoutWin.getVisibility()==View.VISIBLE){									// Ak je zobrazeny dialog aj z vyhry
				animPopUp(WINDOWS_WIN,ANIM_HIDE);
				adView.setVisibility(View.GONE);
				// Set right after the hide starts but before it ends, so the listener sees it:
				// Back from the win popup leads to the menu, from game over to the map list.
				afterCloseDialog = DO_MENU;
			}else if (layoutGameOver.getVisibility()==View.VISIBLE){						// Ak je zobrazeny dialog prehry
				adView.setVisibility(View.GONE);												// Ak je dialog prehry, tak schovaj reklamu
				animPopUp(WINDOWS_OVER,ANIM_HIDE);
				afterCloseDialog = DO_MAPS;
			} else {
				// With no popup visible, the screen changes at once, without animation.
				if (backToMapScreen){
					Intent i = new Intent(this, MapsActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent(this, MenuActivity.class);
					startActivity(i);
				}
			}
		}else
			output = super.onKeyDown(keyCode, event);
		
		return output;
	}
    
}
