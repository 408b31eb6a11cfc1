// Stand-in for the outside Paytm payment SDK (com.paytm.pgsdk), written from the app's callers.
// It is a billing stand-in: no payment page opens and no money moves.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class PaytmPGService {

	private static boolean answerPaid;
	private PaytmOrder order;

	public static PaytmPGService getProductionService() {
		return new PaytmPGService();
	}

	/** Tests only (nothing in the app calls it): true makes every transaction answer paid. */
	public static void answerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	/** The third argument is the client certificate, which the app passes as null. */
	public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
		this.order = order;
	}

	/**
	 * Answers at once: onTransactionFailure with an empty Bundle, or, after
	 * answerPaidForTests(true), onTransactionSuccess with the order's parameters and STATUS
	 * TXN_SUCCESS.
	 */
	public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
			PaytmPaymentTransactionCallback callback) {
		if (!answerPaid) {
			callback.onTransactionFailure("stand-in: no payment made", new Bundle());
			return;
		}
		Bundle response = new Bundle();
		for (Map.Entry<String, String> param : order.requestParamMap.entrySet()) {
			response.putString(param.getKey(), param.getValue());
		}
		response.putString("STATUS", "TXN_SUCCESS");
		callback.onTransactionSuccess(response);
	}
}
