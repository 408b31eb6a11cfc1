// Stand-in for the outside Paytm payment SDK (com.paytm.pgsdk), written from the app's callers.
package com.paytm.pgsdk;

/** The merchant's checksum generation and validation URLs, which the stand-in does not call. */
public class PaytmMerchant {

	public PaytmMerchant(String checksumGenerationURL, String checksumValidationURL) {
	}
}
