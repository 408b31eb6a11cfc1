/*
 * Receives GCM callbacks and turns them into server registrations and status-bar notifications. On
 * registration it stores the id in ApplicationData, reads the saved user list from default shared
 * preferences, and registers each user id with the server through ServerUtilities. On a message it
 * reads an optional badge count and posts a notification that opens SplashscreenActivity.
 * Notification ids come from a static counter shared by all messages, so each message gets its own
 * notification. Unregistration and errors are ignored.
 */
package com.elsavia.seasonalfoods;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONArray;
import org.json.JSONException;

public class GCMIntentService extends GCMBaseIntentService {

	public static String EXTRA_MESSAGE = "sendingMessageFromGCMIntent";
	static String gcmMessage;
	public static String TestFlag = "fromGCMIntenet";
	/**
	 * Static counter that feeds notificationId; it lasts as long as the process, so ids start
	 * again at 0 after a process restart.
	 */
	static int notificationCount = 0;
	static int notificationId = 1;
	private static final String TAG = "GCMIntentService";
	private static Intent notificationIntent;
	public static String globalmessage;
	/**
	 * Last badge count received; it is kept between messages on this instance, so a message
	 * without a badge extra reuses the previous value.
	 */
	private int badge_count;
	public static String getGlobalmessage() {
		return globalmessage;
	}

	public static void setGlobalmessage(String globalmessage) {
		GCMIntentService.globalmessage = globalmessage;
	}

	String text;

	/**
	 * Hands the sender id to GCMBaseIntentService, which uses it when it registers the device.
	 */
	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}
	static Integer newi;
	/**
	 * Method called on device registered
	 **/
	ApplicationData globals = (ApplicationData) getApplication();
	@Override
	protected void onRegistered(Context context, String registrationId) {
		globals = (ApplicationData) getApplication();
		Log.i("GCMIntentService", "Device registered: regId = "+ registrationId);
		// Values saved by other screens; missing keys default to empty strings, and device_type
		// defaults to Android.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String uuid = prefs.getString("uuid", "");
		String userid = prefs.getString("userid", "");
		String device_type=prefs.getString("device_type", "Android");
		ApplicationData.setDevRegId(registrationId);
		for(int k = 0; k<1; k++){
			try {
				// The user key should hold a JSON array of objects with a user_id field. A missing
				// or malformed value throws here and leaves users unchanged, which is null on the
				// first call, so no server registration happens.
				users = new JSONArray( prefs.getString("user", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		System.out.println("useridgcm::" + userid);
		if(uuid==null){
			uuid="1234567890";
		}
		System.out.println("uuid "+ uuid);
		System.out.println("userid "+ userid);
		System.out.println("device_type "+ device_type);
		if(users != null){

			// Makes one server registration per stored user, each with the same uuid, device type
			// and registration id. An entry without user_id throws a JSONException that is caught,
			// so that entry is skipped and the rest still register.
			for(int i=0; i<users.length();i++){
				try {
					ServerUtilities.register(context, users.getJSONObject(i).getString("user_id"), uuid,device_type,  registrationId);
					System.out.println("siblingshred::::"+ users.getJSONObject(i).getString("user_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	JSONArray users;
	String userRegisterData;
	/**
	 * Method called on device unregistred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.d("GCM", "RECIEVED A MESSAGE");
		globals = (ApplicationData) getApplication();
		// The badge arrives as a string extra. A non-numeric value makes parseInt throw
		// NumberFormatException, and this method does not catch it.
		if(intent.getStringExtra("badge")!=null){
			badge_count = Integer.parseInt(intent.getStringExtra("badge"));
			Log.e("badge_count", badge_count+"");

		}
		// The text comes from the message extra and may be null; in that case generateNotification
		// builds a notification but does not post it.
		generateNotification(context, intent.getStringExtra("message"), badge_count, globals);
		
	}

	/**
	 * Method called on receiving a error
	 * */
	@Override
	protected void onError(Context context, String errorId) {

	}

	@SuppressLint("NewApi")
	private static void generateNotification(Context context, String message, int badge_count, ApplicationData globals) {

		// Keeps the latest message text in a static field that the whole class shares.
		gcmMessage = message;
		int icon = R.drawable.gcmicon;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification;
		notification = new Notification(icon, message, when);

		String title = context.getString(R.string.app_name);
		// notificationId takes the counter value before the increment, so ids run 0, 1, 2 and so on;
		// distinct ids keep earlier notifications on screen instead of replacing them.
		notificationId = notificationCount++;
		// Tapping the notification opens SplashscreenActivity with the message under
		// EXTRA_MESSAGE. CLEAR_TOP removes any activities above an existing splash instance.
		notificationIntent = new Intent(context, SplashscreenActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra(EXTRA_MESSAGE, message);
		String msg=message;
		System.out.println("msgggggggggggg:::"+msg);
		Log.v("msgggggggggggg", "cmmmmmmmmmg"+msg);
		TestFlag = "afterNoti";
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
		// whose extras are replaced. As a result, tapping any notification delivers the most
		// recent message.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
		contentView.setImageViewResource(R.id.image, R.drawable.gcmicon);
		contentView.setTextViewText(R.id.notification_title, OnlineFoodCostants.application_header);
		contentView.setTextViewText(R.id.text, message);

		notification.contentView = contentView;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;


		BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gcmicon);
		// This is the notification that gets posted. It uses the launcher small icon and the app
		// header as title, shows the message as both short and expanded text, and cancels itself
		// when tapped.
		Notification noti = new Notification.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher).setContentTitle(OnlineFoodCostants.application_header)
		.setContentText(message).setContentIntent(intent)
		.setAutoCancel(true)
		.setStyle(new Notification.BigTextStyle().bigText(message))
		.build();

		// Adds the default lights, vibration and sound on top of the builder settings.
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		noti.defaults |= Notification.DEFAULT_LIGHTS;
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		noti.defaults |= Notification.DEFAULT_SOUND;
		// Generate a notification with above parameters, and send it to
		// Notification Manager.
		if(msg != null)
			notificationManager.notify(notificationId, noti);
	}

}
