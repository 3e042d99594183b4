/*
 * Callback contract for a payment flow: start it, then report success or failure.
 */
package com.galnobex.sweetboox_xiaoya.common;

public interface PayProcess {
	void startPay();
	
	void paySucess();
	
	void payFail();
}
