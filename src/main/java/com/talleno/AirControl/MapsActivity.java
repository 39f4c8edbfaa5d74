/*
 * Builds the map picker: one inflated row for each map from 1 to 5, with a preview image, the map
 * name and any best score, name and date stored in ScoreClass. Tapping a map reads its number from
 * the image's tag, empties the paused-game file and starts GameActivity; back opens a new menu.
 */
package com.talleno.AirControl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapsActivity extends Activity {
	LinearLayout  myListView;
	/**
	 * Indexed directly by map number, so entry 0 is filler and maps 1 to 5 use entries 1 to 5.
	 */
	private String[] map_names = new String[]{"(none)", "Forest", "Island", "Desert", "River", "Ship"};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Bangers.ttf");
		TextView tv = (TextView)findViewById(R.id.txtSelectMap);
		TextView tx = (TextView)findViewById(R.id.txtMore);
		tv.setTypeface(tf);
		tx.setTypeface(tf);
		
		myListView = (LinearLayout)findViewById(R.id.ListViewAkoze);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		for (int m = 1; m <= 5; m++) {
			// A map with no stored score reads 0 and gets a row with blank name and date and a
			// score of 0.
			if (ScoreClass.getMapScore(getApplicationContext(), m) > 0) { 
			  addViewtoList(m,ScoreClass.getMapScoreName(getApplicationContext(), m), ScoreClass.getMapScoreDate(getApplicationContext(), m), ScoreClass.getMapScore(getApplicationContext(), m)); 
			} else {
			  addViewtoList(m,"","",0);
			}
	    }
	}
	

	private void addViewtoList(int poz, String name, String date, int score) {

		LayoutInflater vi = (LayoutInflater) getSystemService(
				  Context.LAYOUT_INFLATER_SERVICE);
		    View view_row = vi.inflate(R.layout.list_row2, null);
		    
		ImageView imgMap = (ImageView)view_row.findViewById(R.id.list_imageMap);
		TextView mapName = (TextView)view_row.findViewById(R.id.list_mapName);
		TextView txtLanded = (TextView)view_row.findViewById(R.id.list_Landed);
		TextView txtDate = (TextView)view_row.findViewById(R.id.list_Date);
		TextView txtName = (TextView)view_row.findViewById(R.id.list_Name);
		txtName.setText(name);
		txtDate.setText(date);
		txtLanded.setText(String.format("%d", score));
		
		// For map 3 this looks up the drawable named map3preview; getIdentifier returns 0 when no
		// such drawable exists.
		String map_name = "map"+poz+"preview";
		int res_id = getResources().getIdentifier(map_name, "drawable", getPackageName());
		
		imgMap.setImageResource(res_id);
		mapName.setText(map_names[poz]);
		// fPlayMap reads this tag back as the number of the map to play.
		imgMap.setTag(poz);
		myListView.addView(view_row);
	}
	
	public void  fPlayMap(View v) {
		Integer poz = (Integer)v.getTag();
		Intent intent = new Intent(this, GameActivity.class);
		// Emptying the paused-game file means the new game starts without saved state, and the
		// menu's Continue check fails.
		IO.clearData(getApplicationContext()); // new game!!
		intent.putExtra(GameActivity.INTEND_MAP,poz);
		// NO_HISTORY keeps the game screen out of the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {

	    if((keyCode == KeyEvent.KEYCODE_BACK))  {
	    	Intent intent = new Intent(this, MenuActivity.class);
	    	startActivity(intent);
	    	finish();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}

}
