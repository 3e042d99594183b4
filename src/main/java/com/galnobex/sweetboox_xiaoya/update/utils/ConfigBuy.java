/*
 * Stores and reads one purchase flag, key "game", in its own private preferences file, separate
 * from the file Config uses.
 */
package com.galnobex.sweetboox_xiaoya.update.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigBuy {

	private static String gameStr = "game";

	public static void persistPurchase(Context c) {

		SharedPreferences mSharedPreference = c.getSharedPreferences(
				"com.dalvomex.mes.ui_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreference.edit();

		editor.putInt(gameStr, 1);
		editor.commit();
	}

	public static int checkItemIsPurchased(Context c) {
		SharedPreferences shared = c.getSharedPreferences(
				"com.dalvomex.mes.ui_preferences", Context.MODE_PRIVATE);
		// Returns 1 once persistPurchase has run, and 0 before that.
		return shared.getInt(gameStr, 0);
	}
}
