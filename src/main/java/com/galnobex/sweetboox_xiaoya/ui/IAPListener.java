/*
 * Turns billing SDK callbacks into Messages for an IAPHandler. Init results go out as what 10000
 * and billing results as 10001, each carrying text looked up by status code in this instance's
 * map. The context passed in must be a MainPlayActivityIAP, or the constructor throws
 * ClassCastException.
 */
package com.galnobex.sweetboox_xiaoya.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.vending.OnPurchaseListener;

/**
 * IAPListener1's counterpart for MainPlayActivityIAP: the same texts (IAPListener1's table) and
 * the same messages, with success handled by MainPlayActivityIAP.
 */
public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private HashMap<Object, String> msgMap = new HashMap<Object, String>();
	private MainPlayActivityIAP context;
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (MainPlayActivityIAP) context;
		this.iapHandler = iapHandler;
		// Fills this instance's own map from IAPListener1's shared table, so both listeners show
		// the same texts.
		IAPListener1.initMsgs(msgMap);
	}

	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {
	}

	public void onBeforeDownload() {
	}

	public void onBillingFinish(StatusCode statusCode,
			@SuppressWarnings("rawtypes") HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + statusCode.name());
		Message resultMsg = iapHandler.obtainMessage(10001);
		if (statusCode.equals(StatusCode.BILL_SUCCEED)
				|| statusCode.equals(StatusCode.AUTH_SUCCEED)) {
			resultMsg.obj = "订购结果：订购成功。";
			// Runs before the result message is queued, so the success action comes before the
			// toast.
			context.solveSucAction(context);
		} else {
			// A status with no entry in the table gives the text "订购结果：null", because string
			// concatenation turns null into "null".
			resultMsg.obj = "订购结果：" + msgMap.get(statusCode);
		}
		resultMsg.sendToTarget();
	}

	public void onInitFinish(StatusCode statusCode) {
		Log.d(TAG, "Init finish, status code = " + statusCode.name());
		Message resultMsg = iapHandler.obtainMessage(10000);
		// A status with no entry in the table sends a null obj.
		resultMsg.obj = msgMap.get(statusCode);
		resultMsg.sendToTarget();
	}

	public void onQueryFinish(StatusCode arg0, @SuppressWarnings("rawtypes") HashMap arg1) {
	}

	public void onUnsubscribeFinish(StatusCode statusCode) {
	}
}
