/*
 * Stand-in for the billing SDK's Purchase (the SDK is not served by any registry). There is no
 * billing server behind it: init succeeds, and every order answers unpaid (BILL_INTERNAL_FAIL)
 * unless a test's own call to payNextOrder() makes the next one answer BILL_SUCCEED. No key,
 * setting or file makes it answer paid. Callbacks run on the caller's thread.
 */
package mm.vending;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import mm.vending.OnPurchaseListener.StatusCode;

public class Purchase {
	private static final String TAG = "Purchase";
	private static boolean nextOrderPaid = false;

	public Purchase(Context context, String appId, String appKey, boolean debug) {
		Log.d(TAG, "billing stand-in for app " + appId);
	}

	/** For tests only: the next order answers BILL_SUCCEED, once. */
	public static void payNextOrder() {
		nextOrderPaid = true;
	}

	public void init(OnPurchaseListener listener) {
		listener.onInitFinish(StatusCode.CERT_SUCCEED);
	}

	public void checkAndOrder(String payCode, int count, OnPurchaseListener listener) {
		StatusCode code = nextOrderPaid ? StatusCode.BILL_SUCCEED : StatusCode.BILL_INTERNAL_FAIL;
		nextOrderPaid = false;
		Log.d(TAG, "order " + payCode + " x" + count + ": " + code);
		listener.onBillingFinish(code, new HashMap<String, String>());
	}
}
