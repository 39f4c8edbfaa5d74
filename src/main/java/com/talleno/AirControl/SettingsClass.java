/*
 * Stores and reads the app's user settings (sound effects, music, vibration, clouds, language) in
 * one SharedPreferences file through static helpers that each take a Context. Each setter opens
 * the file, writes one key and commits; each getter opens the same file and reads that key with a
 * fixed default. No state is kept in the class itself, so any Context can be used and no call
 * order is required.
 */
package com.talleno.AirControl;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsClass {

    /**********************************************************************************************************************/
    /* SETTINGS */
    public final static String LOCALE_SK = "sk";
    public final static String LOCALE_EN = "en";

    public static final int MAP_ERROR = 0;
    /**********************************************************************************************************************/


    private static String PREFS_NAME = "AIR.SCORE";
    private static String PREF_MUSIC = "_sound_";
    private static String PREF_FX = "_fx_";
    private static String PREF_VIBRATIONS = "_vibrations_";
    private static String PREF_LANG = "_lang_";
    private static String PREF_CLOUDS = "_clouds_";


    public static void setSoundsState(Context c, boolean value) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(PREF_FX, value);
        // commit writes to disk synchronously and blocks the caller; its boolean success result is
        // ignored here, as in the other setters.
        editor.commit();

    }
    public static void setMusicState(Context c, boolean value) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(PREF_MUSIC, value);
        editor.commit();
    }
    public static void setVibrationState(Context c, boolean value) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(PREF_VIBRATIONS, value);
        editor.commit();
    }
    public static void setCloudsState(Context c, boolean value) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(PREF_CLOUDS, value);
        editor.commit();
    }
    public static void setLangState(Context c, String value) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(PREF_LANG, value);
        editor.commit();
    }

    public static boolean getSoundsState(Context c) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        // Defaults to true, so sound effects are on until the user turns them off.
        return settings.getBoolean(PREF_FX, true);
    }

    public static boolean getMusicState(Context c) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(PREF_MUSIC, true);
    }

    public static boolean getVibrationsState(Context c) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(PREF_VIBRATIONS, true);
    }

    public static boolean getCloudsState(Context c) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        // Unlike the other toggles, clouds default to off when never set.
        return settings.getBoolean(PREF_CLOUDS, false);
    }

    public static String getLangState(Context c) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        // Returns an empty string when no language has been saved yet.
        return settings.getString(PREF_LANG, "");
    }

    
}
