/*
 * Robolectric tests of MesImage and its cache. A local HttpServer serves generated PNGs chosen by
 * the query string. The tests check that a URL's picture is shown, saved on the SD card under the
 * MD5 of the URL and recorded in ImageCacheDB, and that a slower earlier request does not replace
 * a later one. They also check that bad or failing URLs leave the view empty, and that cache
 * records are refreshed, deleted and expired by time. setUp is called again partway through the
 * first test to restart the server.
 */
package com.dalvomex.mes.ImageTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import com.dalvomex.mes.ImageTool.data.ImageCacheDB;
import com.dalvomex.mes.ImageTool.utils.MD5;
import com.dalvomex.mes.ImageTool.utils.SDCardUtils;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MesImageTest {
	private HttpServer server;
	/**
	 * Counts every request the server gets, across the restart within one test; the first test
	 * expects 2 and then 3.
	 */
	private final AtomicInteger requests = new AtomicInteger();

	@Before
	public void mountSdCardAndServe() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		ByteArrayOutputStream png = new ByteArrayOutputStream(), slowPng = new ByteArrayOutputStream();
		// The 7-pixel width marks the normal picture and the 3-pixel width marks the slow one, so
		// a view's bitmap width tells which download was shown.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "png", slowPng);
		// Port 0 lets the system pick a free port; the tests read it back with getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			// the picture is chosen by the query, as many image servers do
			String query = exchange.getRequestURI().getQuery();
			ByteArrayOutputStream body = "name=pic".equals(query) ? png : "name=slow".equals(query) ? slowPng : null;
			if (body == slowPng) {
				try {
					// The 300 ms delay makes the slow reply arrive after the reply to a request
					// sent after it.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			// Unknown queries get 404, and the length -1 means no body.
			exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.size() : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					body.writeTo(out);
				}
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void showsTheUrlsPictureFromTheServerThenFromTheSdCard() throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/image?name=pic";
		String cached = MD5.toMd5(url.getBytes());
		MesImage first = newImage();
		first.setImageViewUrl(url);
		assertEquals(7, waitForBitmapWidth(first));
		assertTrue(SDCardUtils.checkFileExits(cached));
		assertTrue(MLSInstance.getInstance().getImageCacheDB().isExists(cached));

		// a slow download set first must not replace the picture of the URL set after it
		String slow = url.replace("pic", "slow");
		MesImage second = newImage();
		second.setImageViewUrl(slow);
		// Set after the slow URL, with a placeholder and a context; the picture for this URL must
		// be the one that stays, even though the slow download finishes later.
		second.setImageViewUrl(url, android.R.drawable.ic_menu_gallery, second.getContext());
		assertEquals(7, waitForBitmapWidth(second));
		// Waits up to 2 s for the slow file to be saved, then another 100 ms and a main-looper
		// idle, so any late display update has already run before the width is checked.
		for (int i = 0; i < 100 && !SDCardUtils.checkFileExits(MD5.toMd5(slow.getBytes())); i++) {
			Thread.sleep(20);
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());
		// One request for the first view and one for the slow URL; the second view's fast URL made
		// none, so it came from the SD card.
		assertEquals(2, requests.get());
		// With the server stopped, the "other" URL's connection is refused.
		server.stop(0);

		MesImage unchanged = newImage();
		// An empty URL, a malformed one, a refused connection and a 404 must all leave the
		// drawable null and write no file.
		unchanged.setImageViewUrl("");
		unchanged.setImageViewUrl("http:/");
		String refused = url.replace("pic", "other");
		unchanged.setImageViewUrl(refused);
		// Restarts the server on a new port; requests keeps counting, so the 404 fetch is the
		// third request.
		mountSdCardAndServe();
		String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/image?name=missing";
		unchanged.setImageViewUrl(missing);
		for (int i = 0; i < 100 && requests.get() < 3; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one new request, so neither the empty nor the malformed URL reached the
		// restarted server.
		assertEquals(3, requests.get());
		assertNull(unchanged.getDrawable());
		assertFalse(SDCardUtils.checkFileExits(MD5.toMd5(refused.getBytes())));
		assertFalse(SDCardUtils.checkFileExits(MD5.toMd5(missing.getBytes())));
	}

	@Test
	public void cacheRecordsAreKeptRefreshedAndExpired() {
		// cache files are named by the standard MD5 hex of the URL, two digits a byte
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.toMd5("abc".getBytes()));
		// The same database that MesImage records its downloads in.
		ImageCacheDB db = MLSInstance.getInstance().getImageCacheDB();
		db.updateTime("a");
		assertTrue(db.isExists("a"));
		// Calls updateTime on a key that already exists, then checks that delete still removes it.
		db.updateTime("a");
		db.delete("a");
		assertFalse(db.isExists("a"));

		// saveFile writes the file and also records it in the database, as the isExists checks
		// below show.
		SDCardUtils.saveFile("old", new byte[] { 1 });
		// idleFor moves Robolectric's clock on by 10 s, so "old" is stamped 10 s before the cutoff
		// and "new" 10 s after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		long cutoff = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		SDCardUtils.saveFile("new", new byte[] { 2 });
		// clear(cutoff) removes the files and records older than the cutoff and keeps the newer
		// ones.
		db.clear(cutoff);
		assertFalse(SDCardUtils.checkFileExits("old"));
		assertFalse(db.isExists("old"));
		assertTrue(SDCardUtils.checkFileExits("new"));
		assertTrue(db.isExists("new"));

		// clear() with no time drops every remaining record.
		db.clear();
		assertFalse(db.isExists("new"));
	}

	private static MesImage newImage() {
		// setup() brings the activity to the resumed state, so the view is attached once it is set
		// as the content.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MesImage image = new MesImage(activity);
		activity.setContentView(image);
		return image;
	}

	/** Waits for the downloaded 7-pixel-wide picture to replace whatever the view showed. */
	private static int waitForBitmapWidth(MesImage image) throws InterruptedException {
		int width = -1;
		// Polls up to 200 times every 20 ms, about 4 s, idling the main looper so posted UI
		// updates run. It returns -1 if no bitmap appears, otherwise the last width seen.
		for (int i = 0; i < 200 && width != 7; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			if (image.getDrawable() instanceof BitmapDrawable) {
				width = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
			}
		}
		return width;
	}
}
