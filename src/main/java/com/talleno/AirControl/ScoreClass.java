/*
 * Keeps one result per map in the AIR.SCORE preferences: setMapScore writes score, name and date
 * plus the last name entered, and the getters read them back with 0 or an empty string as
 * defaults.
 */
package com.talleno.AirControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.util.Date;

public class ScoreClass {
	private static String PREFS_NAME = "AIR.SCORE";
	private static String SHARED_NAME = "_score_";
	private static String SHARED_LAST_NAME = "lName";
	public static final int _saving_Name = 0;
	public static final int _saving_Score = 1;	
	public static final int _saving_Date = 2;
	
	public static void setMapScore(Context c, int map_id, int score, String name) { 
        String date = DateFormat.format("yyyy-MMMM-dd", new Date()).toString();		
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Keys join the prefix, map id, a colon and a field index; the score for map 3 is stored
		// under _score_3:1.
		editor.putInt(SHARED_NAME+map_id+":"+_saving_Score, score);
		// Names over 25 characters become their first 20 plus three dots, 23 in all; names of 21
		// to 25 characters are kept whole.
		if (name.length()>25) {
			name = name.substring(0,20); name+= "...";
		}
		editor.putString(SHARED_LAST_NAME, name);		
		editor.putString(SHARED_NAME+map_id+":"+_saving_Name, name);
		editor.putString(SHARED_NAME+map_id+":"+_saving_Date, date);		
		// Any earlier entry for this map is overwritten whether the new score is higher or not.
		editor.commit();
	}
	
	public static int getMapScore(Context c, int map_id) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
		return (settings.getInt(SHARED_NAME+map_id+":"+_saving_Score, 0));
	}
	
	public static String getMapScoreName(Context c, int map_id) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
		return (settings.getString(SHARED_NAME+map_id+":"+_saving_Name, ""));		
	}

	public static String getMapScoreDate(Context c, int map_id) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
		return (settings.getString(SHARED_NAME+map_id+":"+_saving_Date, ""));		
	}
	
	public static String getLastName(Context c)  {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
		return (settings.getString(SHARED_LAST_NAME, ""));				
	}

}
