/*
 * SQLite-backed DBDao over the user_analysis table, reached through MesSQLHelper. Each call opens
 * its own helper and database, runs one statement and closes the database. Any exception is logged
 * and swallowed, so callers get an empty list or no effect rather than an error. recordeUserMsg
 * writes every row with _id 0, and clearUserMsg deletes the rows whose _id is 0.
 */
package com.galnobex.sweetboox_xiaoya.update.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnobex.sweetboox_xiaoya.update.model.MesUser;
import com.galnobex.sweetboox_xiaoya.update.utils.MesSQLHelper;

import java.util.ArrayList;
import java.util.List;

public class DBDaoImpl implements DBDao {
	private final String TAG = DBDao.class.getSimpleName();

	/**
	 * Maps each row's device_id and login_time into a MesUser. The list is never null, and it is
	 * empty when the table has no rows or the query throws.
	 */
	@Override
	public List<MesUser> getUserMsgList(Context context) {
		List<MesUser> list = new ArrayList<MesUser>();
		try {
			SQLiteOpenHelper myHelper = new MesSQLHelper(context, null, 1);
			SQLiteDatabase db = myHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from user_analysis", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MesUser mesUser = new MesUser();
					mesUser.setDevice_id(cursor.getString(cursor.getColumnIndex("device_id")));
					mesUser.setLogin_time(cursor.getString(cursor.getColumnIndex("login_time")));
					list.add(mesUser);
				}
				cursor.close();
				db.close();
			} else {
				Log.e(TAG, "Error in select from user_analysis ==cursor is null");
			}
		} catch (Exception e) {
			Log.e(TAG, "getUserMsgList Error:" + e.getMessage());
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void clearUserMsg(Context context) {
		try {
			SQLiteOpenHelper myHelper = new MesSQLHelper(context, null, 1);
			SQLiteDatabase db = myHelper.getWritableDatabase();
			String sql = "delete from user_analysis where _id=0";
			db.execSQL(sql);
			db.close();
		} catch (Exception e) {
			Log.e(TAG, "ClearUserMsg Error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void recordeUserMsg(Context context, MesUser mesUser) {
		// A null user is logged and skipped before any database is opened.
		if (mesUser == null) {
			Log.e(TAG, "recordeUserMsg==>mesUser is null");
			return;
		}
		try {
			SQLiteOpenHelper myHelper = new MesSQLHelper(context, null, 1);
			SQLiteDatabase db = myHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("_id", 0);
			values.put("device_id", mesUser.getDevice_id());
			values.put("login_time", mesUser.getLogin_time());
			db.insert("user_analysis", null, values);
			db.close();
		} catch (Exception e) {
			Log.e(TAG, "RecordeUserMsg Error:" + e.getMessage());
			e.printStackTrace();
		}
	}

}
