/*
 * Shows the help layout with its header in the Bangers asset font, and sends the back key to a new
 * menu screen instead of the default return.
 */
package com.talleno.AirControl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Bangers.ttf");
		TextView tv = (TextView)findViewById(R.id.txtHelpHeader);
		// Volume keys then adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		tv.setTypeface(tf);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {

	    // Back starts MenuActivity and finishes this screen so help is not left behind; other keys
	    // get the default handling.
	    if((keyCode == KeyEvent.KEYCODE_BACK))  {
	    	Intent intent = new Intent(this, MenuActivity.class);
	    	startActivity(intent);
	    	finish();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
}
