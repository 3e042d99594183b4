/*
 * SAX handler that turns a weather XML feed into a list of WeatherModel entries, one per
 * forecast_conditions element. startElement lowercases each tag name and reads values from the
 * element's data attribute. Flags set by opening section tags, and cleared in endElement, decide
 * which fields a tag fills. The forecast_date inside forecast_information seeds a running date
 * that each forecast entry takes in turn. Current-conditions values wait in fields until later
 * tags use them, so getWeatherList belongs after parsing ends.
 */
package com.galnobex.sweetboox_xiaoya.common;

import android.content.Context;
import android.util.Log;

import com.galnobex.sweetboox_xiaoya.entity.WeatherModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {

	private List<WeatherModel> mWeatherList;
	/**
	 * Each flag is true between the opening and closing tag of its section; information is never
	 * cleared once set.
	 */
	private boolean inForcast = false;
	private boolean inCurrent = false;
	private boolean information = false;
	/**
	 * First non-empty condition seen, from current_conditions or else from the first forecast;
	 * getWeatherList copies it onto the first list entry.
	 */
	private String mCurrentCondition = "";
	private String mWind = "";
	/**
	 * Current temperature with a degree suffix, held until the next day_of_week tag consumes it.
	 */
	private String mTemp_c = "";
	private String mForecastCondition = "";
	private WeatherModel mCurrentWeather = null;
	private String mUpdateTime = "";
	private int mWindLevel = 0;
	/**
	 * Running forecast date with a 1-based month, advanced one day per day_of_week tag.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private String TAG = XmlHandler.class.getSimpleName();

	public XmlHandler() {
		mWeatherList = new ArrayList<WeatherModel>();
		inForcast = false;
	}

	public XmlHandler(Context cont) {
		mWeatherList = new ArrayList<WeatherModel>();
		inForcast = false;
	}

	/**
	 * Returns null unless a forecast_date was read and at least one forecast was collected;
	 * otherwise the first entry's condition is replaced by the current condition.
	 */
	public List<WeatherModel> getWeatherList() {

		if (mUpdateTime == null || mUpdateTime.equals("")) {
			mWeatherList = null;
		} else {
			if (mWeatherList != null && mWeatherList.size() > 0) {

				mWeatherList.get(0).setCondition(mCurrentCondition);
				mWeatherList.get(0).setImageName(
						getWeatherByCondition(mCurrentCondition));

			} else {
				mWeatherList = null;
			}

		}

		return mWeatherList;
	}

	public void setWeatherList(List<WeatherModel> list) {
		mWeatherList = list;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		String tagName = localName.length() != 0 ? localName : qName;
		tagName = tagName.toLowerCase();

		if (tagName.equals("forecast_information")) {
			information = true;

			// One model is shared by all three section tags until a forecast_conditions close adds
			// it to the list, so values read before the first forecast land in the first entry.
			if (mCurrentWeather == null) {
				mCurrentWeather = new WeatherModel();
			}
		}

		if (tagName.equals("current_conditions")) {
			inCurrent = true;
			if (mCurrentWeather == null) {
				mCurrentWeather = new WeatherModel();
			}
		}

		if (tagName.equals("forecast_conditions")) {
			inForcast = true;
			if (mCurrentWeather == null) {
				mCurrentWeather = new WeatherModel();
			}
		}

		if (information && tagName.equals("forecast_date")) {
			try {
				// If parsing fails, the date fields keep their previous values (0 at first) and
				// the error is only printed.
				mUpdateTime = atts.getValue("data");

				SimpleDateFormat cf = new SimpleDateFormat("yyyy-MM-dd");
				Log.d(TAG, "mUpdateTime:" + mUpdateTime);
				Calendar updateTimeCalendar = Calendar.getInstance();
				updateTimeCalendar.setTime(cf.parse(mUpdateTime));
				mYear = updateTimeCalendar.get(Calendar.YEAR);
				mMonth = updateTimeCalendar.get(Calendar.MONTH) + 1;
				mDay = updateTimeCalendar.get(Calendar.DAY_OF_MONTH);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (inCurrent) {
			if (tagName.equals("condition")) {
				try {
					// Keeps only the first non-empty condition, so later condition tags in
					// current_conditions are ignored.
					if (mCurrentCondition == null
							|| mCurrentCondition.equals("")) {
						mCurrentCondition = atts.getValue("data");

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (tagName.equals("temp_c")) {
				try {
					String temp_c = atts.getValue("data");
					if (temp_c != null && !temp_c.equals("")) {
						mTemp_c = temp_c + "℃";
					}

				} catch (Exception e) {
					e.printStackTrace();
					mTemp_c = "";
				}
			}

			if (tagName.equals("wind_condition")) {
				try {
					mWind = atts.getValue("data");
					// Takes the text from three characters after where the wind-speed marker
					// starts up to the unit marker; a null value, bad range or non-numeric text
					// throws, is caught, and leaves mWindLevel unchanged.
					String temp = mWind.substring(mWind.indexOf("风速") + 3,
							mWind.indexOf("米")).trim();
					if (!temp.equals("")) {
						mWindLevel = Integer.parseInt(temp);
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}

		if (inForcast) {
			if (tagName.equals("day_of_week")) {
				String week = atts.getValue("data");
				// The first forecast's day label becomes the current temperature when one was
				// read; clearing mTemp_c makes later forecasts use the weekday name.
				if (mTemp_c != null && !mTemp_c.equals("")) {
					mCurrentWeather.setDay(mTemp_c);
					mTemp_c = "";
				} else {
					mCurrentWeather.setDay(week);
					mTemp_c = "";
				}

				// Each forecast day is dated one day later than the previous one.
				mCurrentWeather.setDate(mYear + "-" + mMonth + "-" + mDay
						+ " 23:59:59");
				// GregorianCalendar normalises the overflowing day, so day 31 of month 12 becomes
				// day 1 of month 1 in the next year.
				Calendar next = new GregorianCalendar(mYear, mMonth - 1, mDay + 1);
				mYear = next.get(Calendar.YEAR);
				mMonth = next.get(Calendar.MONTH) + 1;
				mDay = next.get(Calendar.DAY_OF_MONTH);
			} else if (tagName.equals("low")) {
				mCurrentWeather.setLowTemp(atts.getValue("data"));

			} else if (tagName.equals("high")) {
				mCurrentWeather.setHighTemp(atts.getValue("data"));

			} else if (tagName.equals("icon")) {
				mCurrentWeather.setImageUrl(atts.getValue("data"));
			} else if (tagName.equals("condition")) {
				mForecastCondition = atts.getValue("data");
				// Falls back to the forecast condition when current_conditions supplied none.
				if (mCurrentCondition == null || mCurrentCondition.equals("")) {
					mCurrentCondition = mForecastCondition;
				}
				mCurrentWeather.setCondition(mForecastCondition);
				mCurrentWeather
						.setImageName(getWeatherByCondition(mForecastCondition));
			}
		}

	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String tagName = localName.length() != 0 ? localName : qName;
		tagName = tagName.toLowerCase();
		// Closing a forecast finishes the shared model; nulling it makes the next section tag
		// create a fresh one.
		if (tagName.equals("forecast_conditions")) {
			inForcast = false;
			mCurrentWeather.setWeather(true);
			mWeatherList.add(mCurrentWeather);
			mCurrentWeather = null;
		}

		if (tagName.equals("current_conditions")) {
			// The wind label is published globally once the current section closes, after
			// wind_condition has set the level.
			VarUtils.WIND = getWindByLevel();
			inCurrent = false;
		}

	}

	/**
	 * Maps the wind level to a label in the bands up to 5, 6 to 10, 11 to 20, 21 to 28, 29 to 32
	 * and above 32; level 0, left when no wind was parsed, gets the first.
	 */
	public String getWindByLevel() {
		String windName = "";
		if (mWindLevel <= 5) {
			windName = "微风";
		} else if (mWindLevel > 5 && mWindLevel <= 10) {
			windName = "强风";
		} else if (mWindLevel > 10 && mWindLevel <= 20) {
			windName = "大风";

		} else if (mWindLevel > 20 && mWindLevel <= 28) {
			windName = "狂风";
		} else if (mWindLevel > 28 && mWindLevel <= 32) {
			windName = "暴风";
		} else if (mWindLevel > 32) {
			windName = "飓风";
		}
		return windName;
	}

	public int getWeatherByCondition(String name) {

		return 0;
	}

	public static String getWeekOfDate(Date dt) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday maps to index 0 of
		// VarUtils.TVWEEK and Saturday to 6.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return VarUtils.TVWEEK[w];

	}
}
