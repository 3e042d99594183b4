/*
 * Bean holding an app id, a splash URL and a size kept as text, with a getter and setter for each.
 * toString renders all three as name=value pairs.
 */
package com.galnobex.sweetboox_xiaoya.update.model;

public class MesSplash {
	private int app_id;
	private String splash_url;
	private String size;
	@Override
	public String toString() {
		return "MesSplash [app_id=" + app_id + ", splash_url=" + splash_url
				+ ", size=" + size + "]";
	}
	public int getApp_id() {
		return app_id;
	}
	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}
	public String getSplash_url() {
		return splash_url;
	}
	public void setSplash_url(String splash_url) {
		this.splash_url = splash_url;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	
}
