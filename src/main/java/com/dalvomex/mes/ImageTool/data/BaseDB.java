/*
 * Keeps the context and a DBOpenHelper for it; getDBHelper builds a fresh helper on every call and
 * stores it.
 */
package com.dalvomex.mes.ImageTool.data;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDB {

	 private SQLiteOpenHelper dbHelper = null;
	 private Context context = null;
	 public BaseDB(Context context){
		 this.context = context;
		 dbHelper = new DBOpenHelper(context);
	    	
	 }
	
	 public SQLiteOpenHelper getDBHelper(){
		 dbHelper = new DBOpenHelper(context);
		 return dbHelper;
	 }
}
