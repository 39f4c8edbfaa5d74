/*
 * Walks a fixed fifteen-entry cycle from a random start and wraps at the end; a start of 14 first
 * returns Aero[0], which is 1.
 */
package com.talleno.AirControl;

import java.util.Random;

public class RandomAero {
	private static int poz = -1;
	private static Random r;
	private static int[] Aero = new int[] { 1,2,3,1,2,2,1,3,1,3,1,1,2,3,2 };
	
	public static int getRandomAero() {
		if (poz < 0 ) {
		    r = new Random();
			poz = r.nextInt(Aero.length);
		}
		poz++;
		if (poz >= Aero.length) poz = 0; 
		return Aero[poz];				
	}
}
