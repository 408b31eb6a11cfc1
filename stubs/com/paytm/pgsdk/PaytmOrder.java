// Stand-in for the outside Paytm payment SDK (com.paytm.pgsdk), written from the app's callers.
package com.paytm.pgsdk;

import java.util.Map;

/** The order's request parameters (ORDER_ID, TXN_AMOUNT and so on). */
public class PaytmOrder {

	final Map<String, String> requestParamMap;

	public PaytmOrder(Map<String, String> requestParamMap) {
		this.requestParamMap = requestParamMap;
	}
}
