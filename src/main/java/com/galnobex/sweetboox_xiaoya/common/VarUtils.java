package com.galnobex.sweetboox_xiaoya.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Values shared across screens: the SD card root, the wind name of the last weather feed, the
 * weekday names and the result of the last match.
 */
public class VarUtils {
	/** External storage root, ending in "/" like CommonData.STORAGE_PATH. */
	public static String SDPath = CommonData.STORAGE_PATH;

	/** Set by XmlHandler when current_conditions closes. */
	public static String WIND = "";

	/** Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday comes first. */
	public static final String[] TVWEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** Set when a match ends, read by the end screen. */
	public static boolean hasWin = false;

	/**
	 * Returned without being shown: the caller shows and dismisses it. It is indeterminate, so it
	 * spins with no progress value to update.
	 */
	public static Dialog createProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage("正在加载");
		return dialog;
	}
}
