// Stand-in for the outside GCM client library (com.google.android.gcm), written from the app's
// manifest: the receiver that GCM's intents reach. It sends nothing by itself.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	/** Starts the app's GCMIntentService (its package + ".GCMIntentService") with the intent. */
	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService"));
	}
}
