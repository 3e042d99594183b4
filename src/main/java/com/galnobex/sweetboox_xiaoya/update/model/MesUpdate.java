/*
 * Serializable bean describing an available update: app id, current, target and latest version
 * strings, release notes and an int file size. It has a getter and setter per field, and toString
 * lists every field.
 */
package com.galnobex.sweetboox_xiaoya.update.model;

import java.io.Serializable;

public class MesUpdate implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies loadable after edits that leave the field
	 * layout compatible. Changing the value makes copies written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 7627415274731345712L;

	/** app_id **/
	private int app_id;

	/** 当前客户端版本号 **/
	private String	current_version;
	/** 更新版本号 **/
	private String	version;
	/** 服务器最新更新版本号 **/
	private String	latestversion;
	/** 更新发布内容 **/
	private String	release_notes;
	/** 文件大小 **/
	private int		filesize;

	@Override
	public String toString() {
		return "MesUpdate [app_id=" + app_id + ", current_version=" + current_version + ", version=" + version + ", latestversion=" + latestversion
				+ ", release_notes=" + release_notes + ", filesize=" + filesize + "]";
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getCurrent_version() {
		return current_version;
	}

	public void setCurrent_version(String current_version) {
		this.current_version = current_version;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLatestversion() {
		return latestversion;
	}

	public void setLatestversion(String latestversion) {
		this.latestversion = latestversion;
	}

	public String getRelease_notes() {
		return release_notes;
	}

	public void setRelease_notes(String release_notes) {
		this.release_notes = release_notes;
	}

	public int getFilesize() {
		return filesize;
	}

	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

}
