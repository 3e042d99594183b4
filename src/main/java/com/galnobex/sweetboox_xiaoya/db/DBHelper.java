/*
 * Keeps one process-wide SQLite connection to a table of order ids and integer states. openDB must
 * run first, since addOrder, updateOrderState and getOrderState all use the static connection.
 * closeDB clears that connection so a later openDB reopens it.
 */
package com.galnobex.sweetboox_xiaoya.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作帮助类.
 * 
 */
public class DBHelper {

	private final static String TABLE_PAY = "paystate";
	private final static String DB_NAME = "sola";
	/**
	 * Raising this version makes onUpgrade drop and recreate the table, losing every stored order.
	 */
	private static int DB_VERSION = 3;
	private final static String ORDER_ID = "order_id";
	private final static String ORDER_STATE = "order_state";
	private static SQLiteDatabase db = null;
	private static MyHelper helper;

	public static void openDB(Context cont) {
		// Repeated calls reuse the open connection and ignore the new context.
		if (db == null) {
			helper = new MyHelper(cont, DB_NAME, null, DB_VERSION);
			db = helper.getWritableDatabase();
		}
	}

	public static void closeDB() {
		try {
			if (db != null) {
				db.close();
				db = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long addOrder(String orderId, int orderState) {
		ContentValues values = new ContentValues();
		values.put(ORDER_ID, orderId);
		values.put(ORDER_STATE, orderState);
		// Returns the new row id, or -1 if the insert fails; the same order id can be inserted
		// twice since the column has no unique constraint.
		return db.insert(TABLE_PAY, null, values);
	}

	public static int updateOrderState(String orderId, int orderState) {
		ContentValues values = new ContentValues();
		values.put(ORDER_STATE, orderState);
		// Returns the number of rows changed, so 0 means no order with that id.
		return db.update(TABLE_PAY, values, "order_id=?",
				new String[] { orderId });
	}

	public static int getOrderState(String orderId) {

		String sql = "select * from " + TABLE_PAY + " where " + ORDER_ID
				+ "=?";

		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(orderId) });

		try {
			// Returns the state of the first matching row; the finally block still closes the
			// cursor on that early return.
			while (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex(ORDER_STATE));
			}
		} finally {
			cursor.close();
		}
		// -1 signals that no row has this order id.
		return -1;
	}

	private static class MyHelper extends SQLiteOpenHelper {
		private String createTabPaySql = "create table " + TABLE_PAY + "( _id "
				+ "integer primary key autoincrement," + " " + ORDER_ID
				+ " text, " + ORDER_STATE + " integer)";

		private String updateTabPaySql = "drop table if exists " + TABLE_PAY;

		public MyHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			// The factory argument is ignored and null is passed, so the default cursor factory is
			// used.
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(createTabPaySql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				db.execSQL(updateTabPaySql);
			} catch (Exception e) {
				e.printStackTrace();
			}
			onCreate(db);
		}
	}
}
