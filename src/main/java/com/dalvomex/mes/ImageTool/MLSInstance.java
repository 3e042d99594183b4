package com.dalvomex.mes.ImageTool;

import android.app.Application;

import com.dalvomex.mes.ImageTool.data.ImageCacheDB;

public class MLSInstance extends Application {

	private static MLSInstance instance = null;
	
	public static MLSInstance getInstance(){
		// Builds an instance here when onCreate has not set one; onCreate never assigns this
		// field.
		if(instance == null){
			instance = new MLSInstance();
		}
		return instance;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Made during construction, with this Application as its context.
	 */
	private ImageCacheDB imageDb = new ImageCacheDB(this);
	
	public ImageCacheDB getImageCacheDB(){
		return imageDb;
	}
	
}
