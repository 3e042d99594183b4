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

	public IAPHandler(MainPlayActivityIAP activity) {
		this.activity = activity;
	}

	protected IAPHandler(Activity activity) {
		this.activity = activity;
	}

	/** The spinner of the screen this handler was made with. */
	protected ProgressDialog getProgressDialog() {
		return ((MainPlayActivityIAP) activity).getProgressDialog();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
		case 10001:
			ProgressDialog dialog = getProgressDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
