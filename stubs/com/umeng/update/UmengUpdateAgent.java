/*
 * Stand-in for the Umeng app-update service (the update SDK is not served by any registry).
 * There is no update server: update() reports status 1 (no update) to the listener that is set
 * when the answer arrives, on the main thread as the service would. A test may hand it an
 * UpdateResponse, after which update() reports 0 with it. showUpdateDialog shows a plain dialog.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static UpdateResponse available;

	/** For tests only: the update that the service would offer. */
	public static void setAvailableUpdate(UpdateResponse response) {
		available = response;
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(available != null ? 0 : 1, available);
				}
			}
		});
	}

	/**
	 * Ignored in this stub. The Umeng agent checks for updates only on Wi-Fi while this is true.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path)));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
