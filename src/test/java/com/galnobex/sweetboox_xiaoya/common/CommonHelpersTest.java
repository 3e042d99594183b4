/*
 * Robolectric tests of the app's shared helpers: the weather feed parser XmlHandler,
 * MesDataEngine's app-list JSON parsing and version check, FileUtils' asset copying, SD card reads
 * and writes and log files, CreateVideoURL, and the Common dialogs. Each test starts with external
 * storage mounted and a mes folder under VarUtils.SDPath. Some results go through shared static
 * state, VarUtils.WIND and MesDataEngine.isNeedToUpdate, so they are read right after the call
 * that sets them.
 */
package com.galnobex.sweetboox_xiaoya.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.galnobex.sweetboox_xiaoya.entity.WeatherModel;
import com.galnobex.sweetboox_xiaoya.update.model.BeautyAppModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// mkdirs also creates the SD root itself, so file writes in the tests have a folder to go
		// into.
		new File(VarUtils.SDPath, CommonData.STORAGE_PATH_MES).mkdirs();
	}

	@Test
	public void weatherFeedParses() throws Exception {
		// One current_conditions block and two forecast_conditions blocks. The current conditions
		// are merged into the first forecast day, so the parse gives two days, and today's
		// condition is 晴 rather than 多云.
		String feed = "<xml_api_reply><weather>"
				+ "<forecast_information><forecast_date data=\"2026-12-31\"/></forecast_information>"
				+ "<current_conditions><condition data=\"晴\"/><temp_c data=\"5\"/>"
				+ "<wind_condition data=\"风速：12米/秒\"/></current_conditions>"
				+ "<forecast_conditions><day_of_week data=\"周六\"/><low data=\"-2\"/><high data=\"6\"/>"
				+ "<icon data=\"/ig/sunny.gif\"/><condition data=\"多云\"/></forecast_conditions>"
				+ "<forecast_conditions><day_of_week data=\"周日\"/><condition data=\"雨\"/></forecast_conditions>"
				+ "</weather></xml_api_reply>";
		XmlHandler handler = new XmlHandler(context);
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(feed)), handler);
		List<WeatherModel> days = handler.getWeatherList();
		assertEquals(2, days.size());
		WeatherModel today = days.get(0), tomorrow = days.get(1);
		assertEquals("晴", today.getCondition());
		// The first day's label is the current temperature with ℃ appended, not a weekday.
		assertEquals("5℃", today.getDay());
		// Each day's date is forecast_date plus its day offset, with 23:59:59 appended; the next
		// day rolls over the year end.
		assertEquals("2026-12-31 23:59:59", today.getDate());
		assertEquals("-2", today.getLowTemp());
		assertEquals("6", today.getHighTemp());
		assertEquals("/ig/sunny.gif", today.getImageUrl());
		assertTrue(today.isWeather());
		assertEquals("雨", tomorrow.getCondition());
		assertEquals("周日", tomorrow.getDay());
		assertEquals("2027-1-1 23:59:59", tomorrow.getDate());
		// The wind text is turned into a wind name and stored in the static VarUtils.WIND, not in
		// a WeatherModel.
		assertEquals("大风", VarUtils.WIND);
		// 2026-12-13 is a Sunday, and TVWEEK starts with Sunday.
		assertEquals("星期日", XmlHandler.getWeekOfDate(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-13")));
		// The no-argument handler gives a null list when nothing has been parsed.
		assertNull(new XmlHandler().getWeatherList());
	}

	@Test
	public void appListJsonParsesAndComparesTheSavedVersion() throws Exception {
		// Plain list entries use the keys picUrl and apkUrl.
		List<BeautyAppModel> apps = MesDataEngine.parseAppListJson(
				new JSONArray("[{\"picUrl\":\"p1\",\"apkUrl\":\"a1\"},{\"picUrl\":\"p2\",\"apkUrl\":\"a2\"}]"));
		assertEquals(2, apps.size());
		assertEquals("p2", apps.get(1).picUrl);
		assertEquals("a2", apps.get(1).apkUrl);

		JSONObject versioned = new JSONObject(
				"{\"version\":4,\"apps\":[{\"picURL\":\"p\",\"apkUrl\":\"a\",\"thumbnailURL\":\"t\"}]}");
		apps = MesDataEngine.parseVersionAppListJson(versioned, context);
		assertEquals("t", apps.get(0).thumbnailUrl);
		// With no beautyVersion saved, feed version 4 does not flag an update.
		assertEquals(false, MesDataEngine.isNeedToUpdate);
		// Each pair is a saved beautyVersion and whether feed version 4 needs an update: 3 is
		// older so 1, 4 is equal so 0.
		int[][] savedAndNeeded = { { 3, 1 }, { 4, 0 } };
		for (int[] c : savedAndNeeded) {
			context.getSharedPreferences(CommonData.APP_PREF_FILE, Context.MODE_PRIVATE).edit()
					.putInt("beautyVersion", c[0]).commit();
			MesDataEngine.parseVersionAppListJson(versioned, context);
			assertEquals(c[1] == 1, MesDataEngine.isNeedToUpdate);
		}
	}

	@Test
	public void filesAreCopiedWrittenAndReadOnTheSdCard() throws Exception {
		List<Integer> results = new ArrayList<Integer>();
		// Collects, in order, the what codes that CopyAssets reports through the main looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				results.add(msg.what);
			}
		};
		String copies = VarUtils.SDPath + "copies/";
		// copies already starts with SDPath; the next check shows that the target is used as given
		// and is not prefixed again.
		FileUtils.CopyAssets(context, "mes", copies, handler);
		assertFalse(new File(VarUtils.SDPath + copies).exists());
		File blocked = new File(VarUtils.SDPath, "blocked");
		// A plain file named blocked makes the folder blocked/sub impossible to create, so this
		// second copy fails.
		blocked.createNewFile();
		FileUtils.CopyAssets(context, "mes", blocked.getPath() + "/sub", handler);
		// The reports wait on the main looper until it is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		// one result a copy: success, then failure only
		assertEquals(List.of(257, 258), results);
		// The copied file must have the same length as the asset.
		AssetFileDescriptor asset = CreateVideoURL.getAssetsURL(context, List.of("mes/game1.mes")).get(0);
		assertEquals(asset.getLength(), new File(copies, "game1.mes").length());
		// getSDCardURL joins the external storage root, a Video folder and the file name.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video/a.mp4",
				CreateVideoURL.getSDCardURL(context, List.of("a.mp4")).get(0));

		FileUtils files = FileUtils.getInstance();
		// A new folder name on each run, so write2SDFromInput has to create the folder itself.
		String fresh = "fresh" + System.nanoTime();
		File written = files.write2SDFromInput(fresh, "a.txt", new ByteArrayInputStream("第一行\n".getBytes("UTF-8")));
		assertTrue(written.exists());
		assertEquals('第', new String(files.readSDcard(fresh, "a.txt").readAllBytes(), "UTF-8").charAt(0));
		BufferedReader text = files.readSDcardText(fresh, "a.txt");
		assertEquals("第一行", text.readLine());
		// A source that fails on its first read makes write2SDFromInput return null and leave no
		// file behind.
		assertNull(files.write2SDFromInput(fresh, "b.txt", new InputStream() {
			public int read() throws IOException {
				throw new IOException("the source broke off");
			}
		}));
		assertFalse(new File(VarUtils.SDPath + fresh, "b.txt").exists());
		files.saveLog("Play1", "started");
		files.saveError("Play1", "failed");
		// Waits over a second so that the next line's timestamp, which has one-second resolution,
		// can be no earlier than later.
		Thread.sleep(1100);
		String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		files.saveLog("Play1", "later");
		List<String> log = Files.readAllLines(new File(VarUtils.SDPath + "mes/Log.txt").toPath());
		// Log lines start with a yyyy-MM-dd HH:mm:ss stamp, so comparing the strings compares the
		// times.
		assertTrue(log.get(log.size() - 1).compareTo(later) >= 0);
		// Lines end with ------tag------message.
		assertTrue(log.get(log.size() - 2).endsWith("------Play1------started"));
		assertTrue(Files.readString(new File(VarUtils.SDPath + "mes/Error.txt").toPath()).contains("Play1------failed"));

		// The splash file goes under the update package's storage root.
		File splash = new File(com.galnobex.sweetboox_xiaoya.update.common.CommonData.STORAGE_PATH + "mes/5001_splash.png");
		splash.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(splash)) {
			// A minimal file is enough; the assertion only needs a drawable back.
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		// Page 265 finds the file written above, and page 263 finds nothing.
		assertNotNull(files.getSplashDrawableByPage(265));
		assertNull(files.getSplashDrawableByPage(263));
	}

	@Test
	public void dialogsShowAndTheAlertFinishesItsActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// showDialog shows the dialog at once, with 正在加载 as its default text.
		ProgressDialog loading = Common.showDialog(activity);
		assertTrue(loading.isShowing());
		assertEquals("正在加载", shadowOf(loading).getMessage().toString());
		assertEquals("稍等", shadowOf(Common.showDialog(activity, "稍等")).getMessage().toString());

		Common.showAlertAndFinishActivity(activity, "出错了");
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("出错了", shadowOf(alert).getMessage().toString());
		// The negative button is the one that finishes the activity.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
