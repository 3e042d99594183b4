/*
 * Parses server JSON into lists of BeautyAppModel. The versioned parser also compares the
 * payload's version with the one saved under beautyVersion and records the outcome in the static
 * isNeedToUpdate flag, which callers read after parsing. Both parsers return null if any expected
 * field is missing or has the wrong type, and they discard the entries already parsed.
 */
package com.galnobex.sweetboox_xiaoya.common;

import android.content.Context;

import com.galnobex.sweetboox_xiaoya.update.model.BeautyAppModel;
import com.galnobex.sweetboox_xiaoya.update.utils.SharedPreferencesUtile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 引擎处理
 * 
 */
public class MesDataEngine {
	public static boolean isNeedToUpdate = false;

	/**
	 * 解析应用列表
	 * 
	 * @param array
	 * @return
	 */
	public static List<BeautyAppModel> parseAppListJson(JSONArray array) {
		try {
			int orderArray_length = array.length();
			List<BeautyAppModel> appModels = new ArrayList<BeautyAppModel>();
			for (int i = 0; i < orderArray_length; i++) {
				JSONObject jobj = array.getJSONObject(i);
				BeautyAppModel appModel = new BeautyAppModel();
				appModel.picUrl = jobj.getString("picUrl");
				appModel.apkUrl = jobj.getString("apkUrl");
				appModels.add(appModel);
			}
			return appModels;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析带版本号的应用列表，并根据已保存的版本判断是否需要更新
	 * 
	 * @param jObject
	 * @return
	 */
	public static List<BeautyAppModel> parseVersionAppListJson(
			JSONObject jObject, Context context) {
		try {
			int newVersion = jObject.getInt("version");
			int hasVersionSaved = SharedPreferencesUtile.getIntByName(
					"beautyVersion", context);
			// Example: saved 3 and payload 4 sets the flag true, while saved 4 sets it false. A
			// saved 0 sets it false, and a negative saved value leaves it unchanged. The flag is
			// set before the apps are parsed, so it keeps its new value even if that parsing then
			// fails.
			if (hasVersionSaved == 0) {
				isNeedToUpdate = false;
			} else if (hasVersionSaved > 0) {
				if (hasVersionSaved == newVersion) {
					isNeedToUpdate = false;
				} else {
					isNeedToUpdate = true;
				}
			}
			JSONArray array = (JSONArray) jObject.get("apps");
			int orderArray_length = array.length();
			List<BeautyAppModel> appModels = new ArrayList<BeautyAppModel>();
			for (int i = 0; i < orderArray_length; i++) {
				JSONObject jobj = array.getJSONObject(i);
				BeautyAppModel appModel = new BeautyAppModel();
				// The keys differ from parseAppListJson: picURL and thumbnailURL here versus
				// picUrl there. apkUrl is spelled the same in both.
				appModel.picUrl = jobj.getString("picURL");
				appModel.apkUrl = jobj.getString("apkUrl");
				appModel.thumbnailUrl = jobj.getString("thumbnailURL");
				appModels.add(appModel);
			}
			return appModels;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
