/*
 * Constant pool shared across the app: numeric app ids, preference and storage names, the server
 * base address and endpoint paths appended to it, update-dialog texts, and message codes grouped
 * in nested classes. Nested classes in an interface are implicitly public and static, so callers
 * reach them as CommonData.Version and CommonData.MesMsg.
 */
package com.galnobex.sweetboox_xiaoya.common;

import android.os.Environment;

public interface CommonData {
	
	  public static final int APP_ID_Play1                 = 5004;
	
	public static final String PHONE_BASIC       = "phone_basic";
	public static final String SEVER_NOTICE       = "server_notice";
	
	/* google地址解析 */
	public static final String GOOGLE_ADDR_UIR = "http://maps.googleapis.com/maps/api/geocode/json";
	public static final String GOOGLE_ADDR_LANGUAGE = "zh-CN";

	

	/**
	 * These ids also name splash files: FileUtils concatenates an id with APP_SPLASH_NAME, so 5001
	 * becomes 5001_splash.png.
	 */
	public static final int APP_ID = 5001;
	public static final int APP_ID_Alarm = 5002;
	public static final int APP_ID_Weather = 5003;

	public static final String STORAGE_PATH_MES = "mes";
	/**
	 * Evaluated once, when the interface is first initialized, from the external storage root plus
	 * a trailing slash, so names can be appended without a separator.
	 */
	public static final String STORAGE_PATH = Environment
			.getExternalStorageDirectory() + "/";

	public static final String APP_SPLASH_NAME = "_splash.png";
	
	// android升级载入文件名
	public static final String APP_FILE_NAME = "mes_update.apk";
	public static final String APP_PREF_FILE = "mes_droid";
	
	/* 接口地址 */
	public static final String Server_Address ="http://www.appserver.example/api";

	/* 接口地址-uri */
	public static final String API_URI_SPLASH = "/splash.php";//开机画面
	public static final String API_URI_UPDATES = "/updates.php"; //升级
	public static final String API_URI_DEVICES = "/devices.php";
	
	public static final String API_URI_NOTIFICATIONS = "/notifications.php";// 推送
	public static final String API_URI_ANALYSIS = "/use_record.php";// 使用统计
	
	
	
	
	// 升级版本号
	class Version {
		public static final String UPDATE_BUNDLE = "mes_update_bundle";

		public static final int CODE = 8099;

		public static final int NAME = 8060;

		

	}
	
	// 升级相关信息
	public static final String UPDATE_TITLE = "检测到新版本";

	public static final String UPDATE_CONTENT = "最新版本:";

	public static final String UPDATE_DOWNLOAD = "已完成更新下载";

	public static final String UPDATE_DOWNLOAD_OVER = "mes下载更新完成";

	public static final String UPDATE_SURE = "立即更新";

	public static final String UPDATE_LATER = "以后再说";

	public static final String UPDATE_INSTALL = "安装更新";

	public static final String UPDATE_CLICK_INSTALL = "点击安装";

	public static final int Pic_maxNumOfPixels = 972000;
	
	
	// 消息
	class MesMsg {
		// 需要安装更新
		public static final int NEED_TO_INSTALL_UPDATE = 8025;

		// 检查更新
		public static final int CHECKED_UPDATE = 8026;
	}
}
