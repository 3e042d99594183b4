package com.galnobex.sweetboox_xiaoya.update.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Usage records: table user_analysis. DBDaoImpl writes every row with _id 0 and clears them with
 * "where _id=0", so _id is not a key.
 */
public class MesSQLHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "mes_analysis.db";

	/**
	 * Passing a version above the stored one runs onUpgrade on the next open.
	 */
	public MesSQLHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no key or constraint, so rows with equal values are all kept.
		db.execSQL("create table user_analysis (_id integer, device_id text, login_time text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every usage record before the table is rebuilt.
		db.execSQL("drop table if exists user_analysis");
		onCreate(db);
	}
}
