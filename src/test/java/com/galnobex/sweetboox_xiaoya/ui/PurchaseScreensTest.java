package com.galnobex.sweetboox_xiaoya.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galnobex.sweetboox_xiaoya.common.SharedPreferencesUtile;
import com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM.R;

import java.util.function.Supplier;

import mm.vending.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric gives each test a fresh app, so every test starts with hasBuy unset and the order
 * fails unless payNextOrder is called first.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

	@Test
	public void buyScreenOrdersThroughIAPListener() {
		MainPlayActivityIAP screen = Robolectric.buildActivity(MainPlayActivityIAP.class).setup().get();
		orderUnpaidThenPaid(screen, screen::getProgressDialog);
	}

	@Test
	public void trialScreenOrdersThroughIAPListener1() {
		MainPlayActivityIAPTest screen = Robolectric.buildActivity(MainPlayActivityIAPTest.class).setup().get();
		orderUnpaidThenPaid(screen, screen::getProgressDialog);
	}

	@Test
	public void trialControlPlaysWithoutBuying() {
		MainPlayActivityIAPTest screen = Robolectric.buildActivity(MainPlayActivityIAPTest.class).setup().get();
		screen.findViewById(R.id.ivShiWan).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Play1Activity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.hasExtra("pay"));
		assertFalse(SharedPreferencesUtile.getBooleanByName("hasBuy", screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void endScreenSendsBuyersToPlayAndOthersToBuy() {
		// The end screen's back control opens the buy screen until hasBuy is set, and then
		// Play1Activity.
		assertEquals(MainPlayActivityIAP.class.getName(), endScreenBack());
		buy();
		assertEquals(Play1Activity.class.getName(), endScreenBack());
	}

	/**
	 * Builds a new end screen on each call, taps back, requires the end screen to finish and
	 * returns the class name of the screen it starts.
	 */
	private static String endScreenBack() {
		Play1EndActivity end = Robolectric.buildActivity(Play1EndActivity.class).setup().get();
		end.findViewById(R.id.back).performClick();
		assertTrue(end.isFinishing());
		return shadowOf(end).getNextStartedActivity().getComponent().getClassName();
	}

	/** Buys on the purchase screen, with the billing stand-in set to pay by this test's own call. */
	static void buy() {
		MainPlayActivityIAPTest screen = Robolectric.buildActivity(MainPlayActivityIAPTest.class).setup().get();
		// payNextOrder makes only the next checkAndOrder answer BILL_SUCCEED, so it must come
		// right before the order it is meant to pay.
		Purchase.payNextOrder();
		confirmOrder(screen);
		assertTrue(SharedPreferencesUtile.getBooleanByName("hasBuy", screen));
	}

	/**
	 * The failed order comes first because a paid order finishes the screen. The dialog is read
	 * through the supplier each time rather than held once.
	 */
	private static void orderUnpaidThenPaid(Activity screen, Supplier<ProgressDialog> spinner) {
		// After setup, init has answered CERT_SUCCEED and the spinner is already down again.
		assertFalse(spinner.get().isShowing());
		assertEquals("应用内付费初始化成功!", ShadowToast.getTextOfLatestToast());

		confirmOrder(screen);
		// the spinner was shown again for the order, after the question, and the result took it down
		assertEquals(spinner.get(), ShadowDialog.getLatestDialog());
		assertFalse(spinner.get().isShowing());
		assertEquals("订购结果：订购失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(SharedPreferencesUtile.getBooleanByName("hasBuy", screen));
		// A failed order starts nothing and leaves the screen open, so the same screen can order
		// again below.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		Purchase.payNextOrder();
		confirmOrder(screen);
		assertEquals("订购结果：订购成功。", ShadowToast.getTextOfLatestToast());
		assertTrue(SharedPreferencesUtile.getBooleanByName("hasBuy", screen));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Play1Activity.class.getName(), next.getComponent().getClassName());
		// Only the paid path sets the "pay" extra; the trial control starts Play1Activity without
		// it.
		assertTrue(next.getBooleanExtra("pay", false));
		assertTrue(screen.isFinishing());
	}

	/**
	 * Taps the buy control, checks the question and answers yes. Idling the main looper runs the
	 * posted work before the caller asserts.
	 */
	private static void confirmOrder(Activity screen) {
		screen.findViewById(R.id.ivMorePay).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定3元直接解锁全部精彩内容吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
