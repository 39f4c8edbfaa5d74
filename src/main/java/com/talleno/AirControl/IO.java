/*
 * Holds one paused-game string in a private app file: saveData overwrites it, loadData reads it
 * back, and clearData overwrites it with an empty string.
 */
package com.talleno.AirControl;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class IO {
	private static String FILENAME = "paused_game.data";
	public static boolean saveData(String data, Context c) {
		boolean ret_value = true;
		// Any exception while opening or writing makes the result false.
		try (FileOutputStream fos = c.openFileOutput(FILENAME, Context.MODE_PRIVATE)) {
			fos.write(data.getBytes());
		} catch (Exception e) {
			ret_value = false;
		}
		
		return ret_value;
	}
	
	public static String loadData(Context c) {
		String ret_value = "";
		byte[] buffer = new byte[1024]; 
		
		try (FileInputStream fis = c.openFileInput(FILENAME)) {
			int length = 0;
			// Reads 1024-byte chunks and appends each chunk's text cut to the count read; a
			// missing file or read error yields an empty string.
			while ((length = fis.read(buffer))!=-1){
				ret_value = ret_value + new String(buffer).substring(0, length);
			}
		} catch (Exception e) {
			ret_value = "";
		}
		
		return ret_value;
	}
	
	public static void clearData(Context c) {
        saveData("",c);
	}
}
