/*
 * One usage record, with device id and login time as strings, matching the columns of table
 * user_analysis.
 */
package com.galnobex.sweetboox_xiaoya.update.model;

public class MesUser {
	private String device_id;
	private String login_time;

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getLogin_time() {
		return login_time;
	}

	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}
}
