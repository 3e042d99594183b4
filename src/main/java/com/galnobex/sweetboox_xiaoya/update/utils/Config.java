/*
 * Keeps clothing purchase flags and the selected clothing number in one private SharedPreferences
 * file. persistPurchase stores 1 under CLOTH1 to CLOTH4 for items 1 to 4, and checkItemIsPurchased
 * reads the same keys. persistCurrentCloth and getPersistedCloth write and read the current
 * clothing number. Every write uses commit, so it reaches disk before the call returns.
 */
package com.galnobex.sweetboox_xiaoya.update.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

	public static final String TAG = "DalvoMex";
	
	public static final String CLOTH1="CLOTH1";
	
	public static final String CLOTH2="CLOTH2";
	
	public static final String CLOTH3="CLOTH3";
	
	public static final String CLOTH4="CLOTH4";
	
	public static final String CURRENTCLOTH="currentcloth";

	/**
	 * A mutable static that the methods below neither read nor write, so its value is not
	 * persisted.
	 */
	public static int CURRENT_CLOTH = 1;
	
	public static void persistPurchase(int i,Context c) {

		SharedPreferences mSharedPreference = c.getSharedPreferences(
				"com.galnobex.sweetboox_xiaoya.ui_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreference.edit();

		// Items outside 1 to 4 put nothing, so the commit below saves an unchanged file. For
		// example, persistPurchase(3) followed by checkItemIsPurchased(3) returns 1.
		switch (i) {
		case 1:
			editor.putInt(CLOTH1,1);
			break;
		case 2:
			editor.putInt(CLOTH2,1);
			break;
		case 3:
			editor.putInt(CLOTH3,1);
			break;
		case 4:
			editor.putInt(CLOTH4,1);
			break;
		default:
			break;
		}
		editor.commit();
	}
	
	
	public static void persistCurrentCloth(int i,Context c)
	{
		SharedPreferences mSharedPreference = c.getSharedPreferences(
				"com.galnobex.sweetboox_xiaoya.ui_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putInt(CURRENTCLOTH,i);
		editor.commit();
	}
	
	public static int getPersistedCloth(Context c)
	{
		int result = 0;
		SharedPreferences shared = c.getSharedPreferences("com.galnobex.sweetboox_xiaoya.ui_preferences", Context.MODE_PRIVATE);
		// Defaults to 1 when nothing was saved, so before any persistCurrentCloth call clothing 1
		// is reported as current.
		result = shared.getInt(CURRENTCLOTH, 1);
		
		return result;
	}

	public static int checkItemIsPurchased(int item, Context c) {

		int result = 0;
		SharedPreferences shared = c.getSharedPreferences(
				"com.galnobex.sweetboox_xiaoya.ui_preferences",
				Context.MODE_PRIVATE);
		// An item outside 1 to 4 leaves result at 0, which is the same answer as an item not yet
		// bought.
		switch (item) {
		case 1:
			 result =  shared.getInt(CLOTH1, 0);
			break;
		case 2:
			result = shared.getInt(CLOTH2, 0);
			break;
		case 3:
			result = shared.getInt(CLOTH3, 0);
			break;
		case 4:
			result = shared.getInt(CLOTH4, 0);
			break;
		default:
			break;
		}

		return result;

	}

}
