// Stand-in for the outside Paytm payment SDK (com.paytm.pgsdk), written from the app's callers.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

	void someUIErrorOccurred(String inErrorMessage);

	void onTransactionSuccess(Bundle inResponse);

	void onTransactionFailure(String inErrorMessage, Bundle inResponse);

	void networkNotAvailable();

	void clientAuthenticationFailed(String inErrorMessage);

	void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

	void onBackPressedCancelTransaction();
}
