/*
 * Main menu with a settings panel. On creation it applies a stored language; if that language
 * differs from the one the resources were loaded in, it restarts the menu instead of building the
 * layout. Otherwise it sets up the buttons and enables Continue when a paused game is saved. The
 * panel is filled from SettingsClass. Its checkboxes and the pending language in actualLocale are
 * written back only on save, and cancel or back discards the pending language.
 */
package com.talleno.AirControl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class MenuActivity extends Activity  {
	private View settingsBackdrop;
	private RelativeLayout layoutSettings;
	private Button bContinue;
	private CheckBox chBoxMusic;
	private CheckBox chBoxSounds;
	private CheckBox chBoxVibration;
	private CheckBox chBoxClouds;
	/**
	 * Pending language code from the settings panel; compared with the locale string resource to
	 * decide whether a restart is needed.
	 */
	private String actualLocale;
	private ImageButton imgButtonEn;
	private ImageButton imgButtonSk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actualLocale = SettingsClass.getLangState(this);

		// A stored code shorter than two characters counts as none; when setLocale runs here the
		// views below stay unassigned because the activity is finished and relaunched.
		if ((actualLocale.length()>1) && (!actualLocale.equals(getString(R.string.locale)))) {
			setLocale(actualLocale);
		} else {
		setContentView(R.layout.activity_menu);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Bangers.ttf");
		TextView tv = (TextView) findViewById(R.id.textHeader);

		Button bNew = (Button) findViewById(R.id.buttonNewGame);
		bContinue = (Button) findViewById(R.id.buttonContinueGame);
		Button bHelp = (Button) findViewById(R.id.buttonHelp);
		Button bSettings = (Button) findViewById(R.id.buttonSettings);
		layoutSettings = (RelativeLayout)findViewById(R.id.layoutSettings);
		settingsBackdrop = findViewById(R.id.idSettingsBackdrop);
		chBoxMusic = (CheckBox)findViewById(R.id.checkBoxMusic);
		chBoxSounds = (CheckBox)findViewById(R.id.checkBoxSounds);
		chBoxVibration = (CheckBox)findViewById(R.id.checkBoxVibrations);
		chBoxClouds = (CheckBox)findViewById(R.id.checkBoxClouds);
		
	    imgButtonEn = (ImageButton)findViewById(R.id.imageButtonEN);
		imgButtonSk = (ImageButton)findViewById(R.id.imageButtonSK);
		tv.setTypeface(tf);
		bHelp.setTypeface(tf);
		bNew.setTypeface(tf);
		bContinue.setTypeface(tf);
        bSettings.setTypeface(tf);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // check if game is paused!
        if (IO.loadData(getApplicationContext()).length()>5) bContinue.setEnabled(true);

		}
	}
	
	/**
	 * The SK code shows flag_sk beside flag_nousa; any other code, English included, shows
	 * flag_usa beside flag_nosk.
	 */
	private void resetLocaleButtons() {
		if (actualLocale.equals(SettingsClass.LOCALE_SK)) {
			imgButtonEn.setImageResource(R.drawable.flag_nousa);
			imgButtonSk.setImageResource(R.drawable.flag_sk);
		} else {
			imgButtonSk.setImageResource(R.drawable.flag_nosk);
			imgButtonEn.setImageResource(R.drawable.flag_usa);			
		}
	}
	
	/**
	 * Changes only the pending choice and the flags; nothing is stored until fSaveSettings.
	 */
	public void fselectEn(View v) {
		actualLocale = SettingsClass.LOCALE_EN;
		resetLocaleButtons();
	}

	public void fselectSk(View v) {
		actualLocale = SettingsClass.LOCALE_SK;
		resetLocaleButtons();
	}	
	@Override
	protected void onResume() {
		super.onResume();
		// check if game is paused!
        if (IO.loadData(getApplicationContext()).length()>5) bContinue.setEnabled(true); else bContinue.setEnabled(false);		
	}
	
	public void fRate(View v) {
	    Intent intent=new Intent(Intent.ACTION_VIEW);
	    // Opens a store details page through an ACTION_VIEW intent with a market URI.
	    intent.setData(Uri.parse("market://details?id=com.example.aircontrol"));
	    startActivity(intent);
	}	
	
	public void fContinue(View v) {
    	Intent intent = new Intent(this, GameActivity.class);    	
    	// NO_MAP is passed instead of a map number 1..5, and the saved data is left in place.
    	intent.putExtra(GameActivity.INTEND_MAP, GameClass.NO_MAP);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);          
    	// The menu is not finished here, so it stays below the game screen.
    	startActivity(intent);
	}
	
	public void fHelp(View v) {
    	Intent intent = new Intent(this, HelpActivity.class);
    	startActivity(intent);
	}
	
	public void fNewGame(View v) {
    	Intent intent = new Intent(this, MapsActivity.class);
    	startActivity(intent);
	}
	
	public void fSettings(View v) {
		chBoxMusic.setChecked(SettingsClass.getMusicState(getApplicationContext()));
		chBoxSounds.setChecked(SettingsClass.getSoundsState(getApplicationContext()));
		chBoxVibration.setChecked(SettingsClass.getVibrationsState(getApplicationContext()));
		chBoxClouds.setChecked(SettingsClass.getCloudsState(getApplicationContext()));
		// Uses the saved language code when it has more than one character, otherwise the language
		// the resources were loaded in.
		actualLocale = SettingsClass.getLangState(this).length()>1 ? SettingsClass.getLangState(getApplicationContext()) : getString(R.string.locale);
		resetLocaleButtons();
		
		showSettingsDialog();
		
	}
	
	/**
	 * Sets the panel to GONE only when the hide animation ends, so the panel stays visible while
	 * it animates out.
	 */
	Animation.AnimationListener anim_listener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			layoutSettings.setVisibility(View.GONE);

		}
		
	};
	
	private void showSettingsDialog() {
		settingsBackdrop.setVisibility(View.VISIBLE);
		layoutSettings.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation (getApplicationContext(), R.anim.show_popup);
		layoutSettings.startAnimation(animation);
	}

	/**
	 * The backdrop disappears at once, but the panel stays VISIBLE until anim_listener hides it at
	 * the end of the animation.
	 */
	private void hideSettingsDialog() {
		settingsBackdrop.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation (getApplicationContext(), R.anim.hide_popup);
        animation.setAnimationListener(anim_listener);		
        layoutSettings.startAnimation(animation);
	}
	

	/**
	 * Stores all four switches and the pending language; if that language differs from the current
	 * resources, setLocale restarts the menu so every string reloads.
	 */
	public void fSaveSettings(View v) {
		SettingsClass.setMusicState(getApplicationContext(), chBoxMusic.isChecked());
		SettingsClass.setSoundsState(getApplicationContext(), chBoxSounds.isChecked());
		SettingsClass.setVibrationState(getApplicationContext(), chBoxVibration.isChecked());
		SettingsClass.setCloudsState(getApplicationContext(), chBoxClouds.isChecked());
		SettingsClass.setLangState(getApplicationContext(), actualLocale);
		if (!actualLocale.equals(getString(R.string.locale))) setLocale(actualLocale);
		hideSettingsDialog();
	}
	
	/**
	 * Changes the resource configuration's locale, then finishes this menu and starts a new one so
	 * its layout is inflated with the new language's strings.
	 */
	public void setLocale(String lang) {

	    Locale myLocale = new Locale(lang);
	    Resources res = getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
	    Configuration conf = res.getConfiguration();
	    conf.locale = myLocale;
	    res.updateConfiguration(conf, dm);
	    Intent refresh = new Intent(this, MenuActivity.class);
	    finish();
	    startActivity(refresh);

	}	
	
	public void fCancelSettings(View v) {
		// Resets the pending language to the current one, dropping any flag tap made in the panel;
		// the checkboxes are reloaded by the next fSettings.
		actualLocale = getString(R.string.locale);
		hideSettingsDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {

	    // Back while the panel is visible acts like cancel; otherwise back gets the default
	    // handling.
	    if((keyCode == KeyEvent.KEYCODE_BACK) && (layoutSettings.getVisibility()==View.VISIBLE))  {
	    	actualLocale = getString(R.string.locale);
	    	hideSettingsDialog();	    	
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}	
}
