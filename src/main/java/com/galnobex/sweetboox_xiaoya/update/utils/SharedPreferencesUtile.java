/*
 * Reads an int from the update package's CommonData.APP_PREF_FILE; a key that is missing reads as
 * 0.
 */
package com.galnobex.sweetboox_xiaoya.update.utils;

import android.content.Context;

import com.galnobex.sweetboox_xiaoya.update.common.CommonData;

public class SharedPreferencesUtile {

	public static int getIntByName(String key, Context context) {
		return context.getSharedPreferences(CommonData.APP_PREF_FILE,
				Context.MODE_PRIVATE).getInt(key, 0);
	}
}
