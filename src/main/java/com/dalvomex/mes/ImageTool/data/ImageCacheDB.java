/*
 * Records which image files are cached, one row per file name with creation and last-use times.
 * Every method builds a new helper through getDBHelper, opens the database and closes it in
 * finally. updateTime is the usual entry point: it refreshes mtime for a known name or inserts a
 * new row. clear(long) passes the names of rows older than a cutoff to SDCardUtils.delete, and
 * clear() empties the table.
 */
package com.dalvomex.mes.ImageTool.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.dalvomex.mes.ImageTool.utils.SDCardUtils;

import java.text.SimpleDateFormat;

/**
 * 缓存图片的一些相关信息
 * 
 *
 */
public class ImageCacheDB extends BaseDB {
	
    public  ImageCacheDB(Context context) {
		super(context);
	}


	private  String TAG =ImageCacheDB.class.getSimpleName();
	
	/**
	 * 清空缓存记录
	 */
	public void clear() {
		// Removes every row; files on the card are not touched here.
		SQLiteOpenHelper dbHelper =  getDBHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("delete  from " + AppConstants.DB_IMAGE_CACHE_TABLE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "clear Image Cache  table    exception :"
					+ e.getMessage());
			return;
		} finally {
			db.close();
		}
	}
	
	/**
	 * 删除指定时间之前的 缓存图片文件
	 * 
	 * @param time
	 *            所有 早于此时间的 都 删除
	 */
	public void clear(long time) {
		SQLiteOpenHelper dbHelper =  getDBHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String sql = "select  *  from "
					+ AppConstants.DB_IMAGE_CACHE_TABLE_NAME
					+ "  where  " + FileCloums.LAST_MODIFY_TIME
					+ "<?";
			// The cutoff is bound as text, e.g. 5000 becomes "5000"; the mtime column's numeric
			// affinity makes SQLite compare it as the number 5000.
			cursor = db.rawQuery(sql, new String[] { ""
					+ time });
			// No matching rows, or a null cursor, leads to the log below and nothing is deleted.
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					// Only the file behind each name is removed in this loop; the rows stay, so a
					// later clear(time) returns them again.
					String filename = cursor
							.getString(cursor.getColumnIndex(FileCloums.FILENAME));
					/** 然后在 删除 sd卡缓存的 图片 **/
					SDCardUtils.delete(filename);
					cursor.moveToNext();
					Log.i(TAG, "delete  image name :"
							+ filename + " successed !");
				}
				SimpleDateFormat dateformat1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss ");
				Log.i(TAG,
						"clear  Image Cache   by time  finished , image  last_modift_time   before   "
								+ dateformat1.format(System
										.currentTimeMillis())
								+ "  all  be deleted !");

			} else {
				Log.i(TAG, "no need  to  clear  cache !");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "clear Image Cache       exception :"
					+ e.getMessage());
			return;
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
	}
	
	/**
	 * Synchronized, as is insert, so on one instance two updateTime calls can't both see a name as
	 * missing and both insert it.
	 */
	public synchronized void updateTime(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			Log.i(TAG, "updateTime  function parameter is not valid !");
			return;
		}
		SQLiteOpenHelper dbHelper =  getDBHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			if (isExists(fileName)/** 存在 图片缓存信息 **/
			) {
				Log.i(TAG, "updateTime  file :" + fileName);
				// The timestamp is written into the SQL text as a number; only the file name is
				// bound.
				db.execSQL("update    "
						+ AppConstants.DB_IMAGE_CACHE_TABLE_NAME
						+ " set  " + FileCloums.LAST_MODIFY_TIME
						+ "=" + System.currentTimeMillis()
						+ "  where  " + FileCloums.FILENAME
						+ " =  ?", new String[] { fileName });

			} else {
				/** 如果不存在就插入记录 缓存图片信息 **/
				insert(fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	
	/**
	 * 删除指定的 图片记录信息
	 * 
	 * @param fileName
	 *            文件名字
	 */
	public void delete(String fileName) {
		// The database is opened before the empty-name check, so that early return must close it
		// too; isExists and insert follow the same order.
		SQLiteOpenHelper dbHelper =  getDBHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (TextUtils.isEmpty(fileName)) {
			Log.i(TAG, "delete  function parameter is not valid !");
			db.close();
			return;
		}
		try {
			/** 首选 删除 记录信息 **/
			db.execSQL("delete   from  "
					+ AppConstants.DB_IMAGE_CACHE_TABLE_NAME
					+ "  where  " + FileCloums.FILENAME + " =?",
					new String[] { fileName });
			Log.i(TAG, "delete   function  file name :"
					+ fileName);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "deleteImageByUrl  function  exception :"
					+ e.getMessage());
			return;
		} finally {
			db.close();
		}
	}

	public boolean isExists(String fileName)
			 {
		SQLiteOpenHelper dbHelper =  getDBHelper();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (TextUtils.isEmpty(fileName)) {
			Log.i(TAG,
					"isExists  function parameter is not valid !");
			db.close();
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select  *  from "
					+ AppConstants.DB_IMAGE_CACHE_TABLE_NAME
					+ "  where " + FileCloums.FILENAME + " = ?";
			// The name is bound as a parameter, so quotes in it need no escaping.
			cursor = db.rawQuery(sql, new String[] { fileName });
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					cursor.moveToFirst();
					Log.i(TAG, "isexists   function  file : "
							+ fileName + " is  exists");
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "getPathByUrl  function  exception :"
					+ e.getMessage());
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		// Reached only when rawQuery returns a null cursor.
		return false;
	}

	/**
	 * Adds a row even if the name already exists; updateTime checks with isExists first. Creation
	 * and modification times both get the same now value.
	 */
	public synchronized void insert(String flieName) {
		SQLiteOpenHelper dbHelper =  getDBHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (TextUtils.isEmpty(flieName)) {
			Log.i(TAG,
					"insert  function parameter is not valid !");
			db.close();
			return;
		}
		try {
			String tempSQL = "insert into "
					+ AppConstants.DB_IMAGE_CACHE_TABLE_NAME
					+ " ("
					+ FileCloums.FILENAME
					+ ","
					+ FileCloums.CREATE_TIME
					+ ","
					+ FileCloums.LAST_MODIFY_TIME
					+ ") values(?,?,?)";
			Log.i(TAG, " insert  Image  function name  :"
					+ flieName);
			long now = System.currentTimeMillis();
			db.execSQL(tempSQL, new String[] { flieName, now + "",
					now + "" });// 加入缓存记录
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "flieName  function  exception :"
					+ e.getMessage());
		} finally {
			db.close();
		}
		return;
	}

}
