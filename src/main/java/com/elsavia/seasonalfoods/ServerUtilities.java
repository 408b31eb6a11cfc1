package com.elsavia.seasonalfoods;

import android.content.Context;
import android.util.Log;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.services.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the app server about push registration.
 */
public final class ServerUtilities {

	/**
	 * Posts the device's push registration id for one user to SERVER_URL as the form fields
	 * user_id, device_id, device_type and regId. It blocks until the server answers, so it must
	 * run off the main thread (GCMIntentService calls it from its worker).
	 */
	public static void register(Context context, String userId, String uuid,
			String deviceType, String regId) {
		Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ") for user " + userId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(OnlineFoodCostants.user_id, userId));
		params.add(new BasicNameValuePair("device_id", uuid));
		params.add(new BasicNameValuePair("device_type", deviceType));
		params.add(new BasicNameValuePair("regId", regId));
		String response = new ServiceHandler().makeServiceCall(CommonUtilities.SERVER_URL, ServiceHandler.POST, params);
		Log.i(CommonUtilities.TAG, "server registration reply: " + response);
	}
}
