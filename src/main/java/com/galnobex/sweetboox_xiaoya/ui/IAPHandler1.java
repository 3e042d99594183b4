package com.galnobex.sweetboox_xiaoya.ui;

/**
 * IAPHandler for MainPlayActivityIAPTest, the purchase screen with the trial entry.
 */
public class IAPHandler1 extends IAPHandler {

	/**
	 * Behaves as IAPHandler does; only the screen type that supplies the spinner differs.
	 */
	public IAPHandler1(MainPlayActivityIAPTest activity) {
		super(activity, activity.getProgressDialog());
	}
}
