/*
 * Robolectric tests of push handling. A received message must raise exactly one notification,
 * titled "Seasonal Foods", whose content intent reopens SplashscreenActivity with the message text
 * attached. A registration broadcast sent after logging in must be stored on the test server under
 * user 1, together with the device id.
 */
package com.elsavia.seasonalfoods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.elsavia.seasonalfoods.launch.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		// Clears the server maps, so entries from an earlier test cannot break the map assertions.
		Phone.server().reset();
	}

	@Test
	public void aMessageBecomesANotificationThatOpensTheSplashScreen() throws Exception {
		new Phone().broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", "Fresh mangoes today").putExtra("badge", "3"));

		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals("Seasonal Foods", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Fresh mangoes today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Fires the content intent directly, as a tap on the notification would; the resulting
		// activity is then read through a new Phone.
		n.contentIntent.send();
		Phone phone = new Phone().settle();
		assertEquals(SplashscreenActivity.class, phone.activity().getClass());
		assertEquals("Fresh mangoes today", phone.activity().getIntent().getStringExtra(GCMIntentService.EXTRA_MESSAGE));
	}

	@Test
	public void aRegistrationIdIsStoredOnTheServerForTheLoggedInUser() {
		// A fixed device id, so the stored value can be compared exactly.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Phone phone = new Phone().startInArea(0, 1).tapText("ACCOUNT").row("list_Viewprofile", 3).tap("tv_login")
				.type("edit_username", "demo@example.com").type("edit_password1", "demo123").tap("tv_login1").tapText("OK");

		phone.broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));

		// Each map holds a single entry under key 1, for the logged-in user. One holds the
		// registration id, and the other holds the device id set above.
		assertEquals("{1=reg-42}", Phone.server().deviceRegistrations().toString());
		assertEquals("{1=356938035643809}", Phone.server().deviceIds().toString());
	}
}
