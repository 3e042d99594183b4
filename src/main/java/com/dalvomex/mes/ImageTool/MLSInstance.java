package com.dalvomex.mes.ImageTool;

import android.app.Application;

import com.dalvomex.mes.ImageTool.data.ImageCacheDB;

public class MLSInstance extends Application {

	private static MLSInstance instance = null;
	
	public static MLSInstance getInstance(){
		// onCreate sets the registered application; a copy built here has no base context, so its
		// database cannot open.
		if(instance == null){
			instance = new MLSInstance();
		}
		return instance;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	/**
	 * Made during construction, with this Application as its context.
	 */
	private ImageCacheDB imageDb = new ImageCacheDB(this);
	
	public ImageCacheDB getImageCacheDB(){
		return imageDb;
	}
	
}
