/*
 * Mutable bean for one day of parsed weather. Temperatures and dates are kept as strings rather
 * than numbers, and one int field holds an image. It has only getters and setters, so nothing is
 * checked or converted.
 */
package com.galnobex.sweetboox_xiaoya.entity;

public class WeatherModel {

	private String mCondition;// 天气状况
	private int mImageName;// 天气图片
	/**
	 * In the test feed the first day holds the current temperature with ℃ appended, e.g. "5℃", and
	 * later days hold a weekday name such as "周日".
	 */
	private String mDay;// 星期或当前温度
	/**
	 * Filled as a date plus 23:59:59, e.g. "2026-12-31 23:59:59", then "2027-1-1 23:59:59" for the
	 * next entry, with no zero padding.
	 */
	private String mDate;// 日期
	private String mLowTemp;// 最低温度
	private String mHighTemp;// 最高温度
	private String mImageUrl;// 天气图标地址
	private boolean mWeather;// 是否为预报

	public String getCondition() {
		return mCondition;
	}

	public void setCondition(String condition) {
		this.mCondition = condition;
	}

	public int getImageName() {
		return mImageName;
	}

	public void setImageName(int imageName) {
		this.mImageName = imageName;
	}

	public String getDay() {
		return mDay;
	}

	public void setDay(String day) {
		this.mDay = day;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getLowTemp() {
		return mLowTemp;
	}

	public void setLowTemp(String lowTemp) {
		this.mLowTemp = lowTemp;
	}

	public String getHighTemp() {
		return mHighTemp;
	}

	public void setHighTemp(String highTemp) {
		this.mHighTemp = highTemp;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public boolean isWeather() {
		return mWeather;
	}

	public void setWeather(boolean weather) {
		this.mWeather = weather;
	}
}
