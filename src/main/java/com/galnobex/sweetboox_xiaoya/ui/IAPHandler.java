package com.galnobex.sweetboox_xiaoya.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Receives the purchase listener's results on the UI thread: 10000 (init done) and 10001 (order
 * done) take down the purchase screen's spinner and show the result text (msg.obj).
 */
public class IAPHandler extends Handler {
	private final Activity activity;
	private final ProgressDialog progressDialog;

	public IAPHandler(MainPlayActivityIAP activity) {
		this(activity, activity.getProgressDialog());
	}

	/** The screen's spinner is built in its onCreate before its handler, and kept. */
	protected IAPHandler(Activity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what code is ignored. Both codes get the same dismiss and toast, so a finished
		// init also takes the spinner down.
		switch (msg.what) {
		case 10000:
		case 10001:
			// Both messages can arrive, so the second one may find the spinner already dismissed.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
