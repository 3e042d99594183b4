package com.galnobex.sweetboox_xiaoya.update.model;

/**
 * Pairs a return code with the raw JSON text. Neither is parsed or checked here.
 */
public class Response {
	private int mRetCode;
	private String mJson;
	/**
	 * @return the mRetCode
	 */
	public int getRetCode() {
		return mRetCode;
	}
	/**
	 * @param mRetCode the mRetCode to set
	 */
	public void setRetCode(int mRetCode) {
		this.mRetCode = mRetCode;
	}
	/**
	 * @return the mJson
	 */
	public String getJson() {
		return mJson;
	}
	/**
	 * @param mJson the mJson to set
	 */
	public void setJson(String mJson) {
		this.mJson = mJson;
	}
	
}
