// Stand-in for the outside GCM client library (com.google.android.gcm), written from the app's
// callers: it hands the two GCM intents to the app's service callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	/**
	 * A "com.google.android.c2dm.intent.RECEIVE" intent goes to onMessage. A
	 * "com.google.android.c2dm.intent.REGISTRATION" intent goes to onError when it has an "error"
	 * extra, to onUnregistered (with the stored id) when it has an "unregistered" extra, and
	 * otherwise to onRegistered with its "registration_id", which is kept for
	 * GCMRegistrar.getRegistrationId.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			onMessage(context, intent);
		} else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String error = intent.getStringExtra("error");
			if (error != null) {
				onError(context, error);
			} else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered(context, GCMRegistrar.getRegistrationId(context));
			} else {
				String registrationId = intent.getStringExtra("registration_id");
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			}
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);
}
