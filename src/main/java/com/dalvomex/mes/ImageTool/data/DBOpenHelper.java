/*
 * Creates and upgrades the SQLite database that records cached image files. It holds one table of
 * file names with creation and modification times, plus indexes on the name and the creation time.
 * onCreate and onUpgrade share one builder, so a fresh install and an upgrade end with the same
 * schema.
 */
package com.dalvomex.mes.ImageTool.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
	/** 数据库名 **/
	private static final String DB_NAME = "imagetool_mainapp.db";
	/** 数据库版本 **/
	private static final int DB_VERSION = 2;
	
	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execSQL(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and both indexes before rebuilding, so every cache record is
		// lost.
		db.execSQL("DROP TABLE IF EXISTS  "
				+ AppConstants.DB_IMAGE_CACHE_TABLE_NAME);
		db.execSQL("DROP INDEX IF EXISTS feeds_ctime_index");
		db.execSQL("DROP INDEX IF EXISTS feeds_id_index");
		execSQL(db);
	}
	
    private void execSQL(SQLiteDatabase db){
        // The LONG columns get SQLite numeric affinity, so time strings bound by ImageCacheDB are
        // stored and compared as numbers.
        db.execSQL("CREATE TABLE "
                        + AppConstants.DB_IMAGE_CACHE_TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + FileCloums.FILENAME + " TEXT NOT NULL,"
                + FileCloums.LAST_MODIFY_TIME + " LONG,"
                + FileCloums.CREATE_TIME + " LONG" + ");");
        Log.i(DBOpenHelper.class.getSimpleName(), "create database  sql :   " + "CREATE TABLE "
                        + AppConstants.DB_IMAGE_CACHE_TABLE_NAME
                +  " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + FileCloums.FILENAME + " TEXT NOT NULL,"
                + FileCloums.LAST_MODIFY_TIME + " LONG,"
                + FileCloums.CREATE_TIME + " LONG" + ");");
        db.execSQL("create index feeds_id_index on " + AppConstants.DB_IMAGE_CACHE_TABLE_NAME
                + "(" + FileCloums.FILENAME + ")");
        db.execSQL("create index feeds_ctime_index on " + AppConstants.DB_IMAGE_CACHE_TABLE_NAME
                + "(" + FileCloums.CREATE_TIME + ")");
    
	}
}
