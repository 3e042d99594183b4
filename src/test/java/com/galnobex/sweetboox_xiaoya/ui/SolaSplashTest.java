package com.galnobex.sweetboox_xiaoya.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.galnobex.sweetboox_xiaoya.common.SharedPreferencesUtile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SolaSplashTest {

	@Test
	public void splashRoutesByFlags() throws Exception {
		// A fresh install (notFirst unset) goes to the trial screen. Once notFirst is true, it
		// goes to the buy screen, and after a purchase it goes to play.
		assertEquals(MainPlayActivityIAPTest.class.getName(), touchSplash());
		SharedPreferencesUtile.saveBoolean("notFirst", true, RuntimeEnvironment.getApplication());
		assertEquals(MainPlayActivityIAP.class.getName(), touchSplash());
		// hasBuy is set through the real order flow rather than written directly.
		PurchaseScreensTest.buy();
		assertEquals(Play1Activity.class.getName(), touchSplash());
	}

	/** Opens the splash, touches it and returns the activity it starts. */
	static String touchSplash() throws InterruptedException {
		ActivityController<SolaSplash> splash = Robolectric.buildActivity(SolaSplash.class).setup();
		return touch(splash.get()).getComponent().getClassName();
	}

	/** Touches the splash as a user would and returns the intent of the screen it opens. */
	static Intent touch(Activity splash) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent; the splash has to react without an up.
		splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent next = null;
		// Polls for up to 200 × 20 ms = 4 s of real time, since the next screen may be started
		// after the touch returns.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(20);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the splash opened no screen", next);
		return next;
	}
}
