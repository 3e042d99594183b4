/*
 * Stores and reads boolean flags in the private preference file CommonData.APP_PREF_FILE; a flag
 * that was never saved reads as false.
 */
package com.galnobex.sweetboox_xiaoya.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags ("hasBuy", "notFirst") in the app's preference file.
 */
public class SharedPreferencesUtile {

	public static void saveBoolean(String key, boolean value, Context context) {
		SharedPreferences.Editor edit = context.getSharedPreferences(
				CommonData.APP_PREF_FILE, Context.MODE_PRIVATE).edit();
		edit.putBoolean(key, value);
		// commit writes synchronously, so a read made right after this call sees the new value.
		edit.commit();
	}

	public static boolean getBooleanByName(String key, Context context) {
		return context.getSharedPreferences(CommonData.APP_PREF_FILE,
				Context.MODE_PRIVATE).getBoolean(key, false);
	}
}
