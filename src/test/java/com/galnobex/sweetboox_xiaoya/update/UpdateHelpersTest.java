package com.galnobex.sweetboox_xiaoya.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.galnobex.sweetboox_xiaoya.db.CreateOrder;
import com.galnobex.sweetboox_xiaoya.db.DBHelper;
import com.galnobex.sweetboox_xiaoya.update.common.CommonData;
import com.galnobex.sweetboox_xiaoya.update.dao.DBDaoImpl;
import com.galnobex.sweetboox_xiaoya.update.model.MesUser;
import com.galnobex.sweetboox_xiaoya.update.utils.Config;
import com.galnobex.sweetboox_xiaoya.update.utils.ConfigBuy;
import com.galnobex.sweetboox_xiaoya.update.utils.FileUtils;
import com.galnobex.sweetboox_xiaoya.update.utils.HelperUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelpersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void orderStatesAreStoredAndUpdated() {
		DBHelper.openDB(context);
		String order = CreateOrder.createOrder(context, "1001");
		// The id is appended to "girl": "1001" gives "girl1001".
		assertEquals("girl1001", order);
		assertTrue(DBHelper.addOrder(order, 0) > 0);
		assertEquals(0, DBHelper.getOrderState(order));
		assertEquals(1, DBHelper.updateOrderState(order, 2));
		assertEquals(2, DBHelper.getOrderState(order));
		// An unknown order gives -1, which keeps it apart from a stored state of 0.
		assertEquals(-1, DBHelper.getOrderState("girl9"));
		DBHelper.closeDB();
	}

	@Test
	public void usageRecordsAreKeptAndCleared() {
		DBDaoImpl dao = new DBDaoImpl();
		// Records come back in insertion order, so index 1 is the 09:00 one.
		for (String time : new String[] { "2026-12-12 08:00", "2026-12-12 09:00" }) {
			MesUser user = new MesUser();
			user.setDevice_id("dev1");
			user.setLogin_time(time);
			dao.recordeUserMsg(context, user);
		}
		// A null user adds nothing; the count stays 2.
		dao.recordeUserMsg(context, null);
		List<MesUser> users = dao.getUserMsgList(context);
		assertEquals(2, users.size());
		assertEquals("dev1", users.get(1).getDevice_id());
		assertEquals("2026-12-12 09:00", users.get(1).getLogin_time());
		dao.clearUserMsg(context);
		assertTrue(dao.getUserMsgList(context).isEmpty());
	}

	@Test
	public void updateFilesAreWrittenToTheSdCard() {
		// External storage must read as mounted, and the storage path must exist, before the
		// helpers below write under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(CommonData.STORAGE_PATH).mkdirs();
		assertTrue(FileUtils.createSDDir("dl").isDirectory());
		assertTrue(FileUtils.isContentsExist("dl"));
		File update = FileUtils.write2SDFromInput("u.apk", new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		// The three bytes written in come back as a three-byte file.
		assertEquals(3, update.length());
		// write2SDFromInput puts the file under STORAGE_PATH_MES.
		assertTrue(FileUtils.isFileExist("u.apk", CommonData.STORAGE_PATH_MES));
		assertTrue(FileUtils.isFileExist(update.getPath()));
		assertTrue(FileUtils.isContentsExists(update.getParent()));
		// a download that breaks off is no update to offer
		assertNull(FileUtils.write2SDFromInput("v.apk", new InputStream() {
			public int read() throws IOException {
				throw new IOException("the download broke off");
			}
		}));
		// The broken download leaves no partial file behind.
		assertFalse(FileUtils.isFileExist("v.apk", CommonData.STORAGE_PATH_MES));
	}

	@Test
	public void updatePromptsOpenTheUrlOrThePackage() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HelperUtils.alertUpdateDialog(activity, "http://127.0.0.1/app.apk", "2.0", "修复问题");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is "最新版本:", then the version, a newline and the notes.
		assertEquals("最新版本:2.0\n修复问题", shadowOf(dialog).getMessage().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent opened = null;
		// Polls for up to 100 × 10 ms = 1 s, as the url may be opened after the click returns.
		for (int i = 0; i < 100 && opened == null; i++) {
			Thread.sleep(10);
			opened = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Uri.parse("http://127.0.0.1/app.apk"), opened.getData());
		assertFalse(dialog.isShowing());

		// Null notes are accepted. The negative button closes the dialog and opens nothing.
		HelperUtils.alertUpdateDialog(activity, "http://127.0.0.1/app.apk", "2.0", null);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The apk need not exist; only its uri goes into the intent.
		File apk = new File(context.getFilesDir(), CommonData.APP_FILE_NAME);
		HelperUtils.alertInstallUpdateDialog(activity, "2.0", apk);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		// The package-archive MIME type is what routes the intent to the installer.
		assertEquals("application/vnd.android.package-archive", install.getType());
		HelperUtils.alertInstallUpdateDialog(activity, "2.0", apk);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// After the install prompts, getCurrentApp reads the offered version; on a fresh app it is
		// null.
		assertEquals("2.0", HelperUtils.getCurrentApp(activity));

		HelperUtils.alertNotification(context, apk);
		Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(19172439);
		assertEquals(Uri.fromFile(apk), shadowOf(posted.contentIntent).getSavedIntent().getData());
	}

	@Test
	public void appFlagsAndVersionsAreSavedAndRead() {
		// Robolectric starts with an active network; clearing it makes the check false.
		assertTrue(HelperUtils.isNetWorkConnected(context));
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(HelperUtils.isNetWorkConnected(context));
		// Both come from the package info, and the code is returned as a string.
		assertEquals("1.0", HelperUtils.getAppVersion(context, CommonData.Version.NAME));
		assertEquals("1", HelperUtils.getAppVersion(context, CommonData.Version.CODE));

		assertNull(HelperUtils.getServerNotifications(context));
		HelperUtils.syncNotifications(context, "通知");
		assertEquals("通知", HelperUtils.getServerNotifications(context));
		assertFalse(HelperUtils.getPhoneBaisc(context));
		HelperUtils.sigUploadPhoneBasic(context);
		assertTrue(HelperUtils.getPhoneBaisc(context));
		// An empty splash url is saved as "none".
		HelperUtils.sigDownloadSplash(context, CommonData.APP_ID, "");
		assertEquals("none", HelperUtils.getLoadSplash(context, CommonData.APP_ID));
		HelperUtils.sigDownloadSplash(context, CommonData.APP_ID, "http://127.0.0.1/s.png");
		assertEquals("http://127.0.0.1/s.png", HelperUtils.getLoadSplash(context, CommonData.APP_ID));
		HelperUtils.sigDownloadApp(context, "2.1");
		assertEquals("2.1", HelperUtils.getLoadAppVersion(context));
		assertNull(HelperUtils.getCurrentApp(context));
	}

	@Test
	public void boughtItemsAreRemembered() {
		// Purchases are kept per item number and read back as 1 or 0.
		Config.persistPurchase(2, context);
		assertEquals(1, Config.checkItemIsPurchased(2, context));
		assertEquals(0, Config.checkItemIsPurchased(1, context));
		// The cloth reads 1 before any persistCurrentCloth.
		assertEquals(1, Config.getPersistedCloth(context));
		Config.persistCurrentCloth(3, context);
		assertEquals(3, Config.getPersistedCloth(context));

		// ConfigBuy keeps a single flag with no item number.
		assertEquals(0, ConfigBuy.checkItemIsPurchased(context));
		ConfigBuy.persistPurchase(context);
		assertEquals(1, ConfigBuy.checkItemIsPurchased(context));
	}

	/**
	 * Idles the main looper so the click's dismissal and the posted work run before the caller
	 * checks.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
