package com.galnobex.sweetboox_xiaoya.ui;

import android.app.ProgressDialog;

/**
 * IAPHandler for MainPlayActivityIAPTest, the purchase screen with the trial entry.
 */
public class IAPHandler1 extends IAPHandler {
	private final MainPlayActivityIAPTest activity;

	public IAPHandler1(MainPlayActivityIAPTest activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected ProgressDialog getProgressDialog() {
		return activity.getProgressDialog();
	}
}
