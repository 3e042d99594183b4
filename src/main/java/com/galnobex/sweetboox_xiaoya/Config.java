/*
 * Holds shared keys, a debug log tag, and a counter whose getter returns 0, 1, 2, 3, then repeats.
 */
package com.galnobex.sweetboox_xiaoya;

public class Config {
	public static final String Girl = "girl";

	public static final String CLOTH = "cloth";
	
	private static int EndGameCounter = 0;

	public static final String TAG = "demo";//debug标志
	
	public static int getEndGameCounter(){
		return (EndGameCounter++)%4;
	}
}
