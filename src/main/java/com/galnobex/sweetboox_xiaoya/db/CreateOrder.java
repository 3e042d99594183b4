/*
 * Builds an order id by prefixing the given flag with a fixed string.
 */
package com.galnobex.sweetboox_xiaoya.db;

import android.content.Context;

public class CreateOrder {
	public static String createOrder(Context cont, String orderIdFlag) {
		String orderId = "girl" + orderIdFlag;
		return orderId;
	}
}
