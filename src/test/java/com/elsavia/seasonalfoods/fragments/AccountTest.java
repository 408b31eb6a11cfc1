/*
 * Runs every entry of the Account tab's list through the app's screens: sign-up and its code,
 * login, forgot password, profile, about us, FAQ, invite a friend and logout. Each test resets the
 * server and starts a Phone in an area with ACCOUNT tapped, so users and codes start from the
 * server's initial data. The field checks follow the app's validation order, so each wrong value
 * must be corrected before the next message can appear. Rows of list_Viewprofile are picked by
 * position: 0 profile, 1 invite, 2 FAQ, 3 sign-up with its login link, 4 about us, and 5 logout
 * once logged in.
 */
package com.elsavia.seasonalfoods.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.GetLocationActivity;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.launch.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Account tab's jobs, run through the app's screens against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Phone phone;

	@Before
	public void start() {
		Phone.server().reset();
		phone = new Phone().startInArea(0, 1).tapText("ACCOUNT");
	}

	/** Taps the button, reads the dialog's message and closes the dialog with OK. */
	private String alertAfter(String button) {
		// The message is read before OK because OK closes the dialog it is read from.
		phone.tap(button);
		String message = message();
		phone.tapText("OK");
		return message;
	}

	/** The showing dialog's message. */
	private String message() {
		// Phone.dialog() is the dialog now showing, and android.R.id.message is the text view of a
		// standard alert.
		return ((TextView) Phone.dialog().findViewById(android.R.id.message)).getText().toString();
	}

	private void fillSignup(String password, String email, String mobile) {
		// These values pass every check; tests then overwrite one field at a time to provoke a
		// single message.
		phone.type("edit_username", "Asha").type("edit_phonenumber", mobile).type("edit_email", email)
				.type("edit_password", password).type("edit_landmark", "Near park").type("edit_city", "Riverton")
				.type("edit_postalcode", "500001").type("edit_street", "Main Road").type("edit_flatno", "12");
	}

	private void signUp() {
		phone.row("list_Viewprofile", 3);
		fillSignup("secret1", "asha@example.com", "9876543210");
		// OK closes the server's registration alert, after which the code screen is shown.
		phone.tap("tv_signup").tapText("OK");
	}

	private void logIn(String email, String password) {
		// Row 3 opens sign-up, and tv_login switches to the login form, whose password field is
		// edit_password1.
		phone.row("list_Viewprofile", 3).tap("tv_login").type("edit_username", email).type("edit_password1", password).tap("tv_login1");
	}

	private String webPage(String id) {
		// Reads the HTML last handed to the WebView through loadDataWithBaseURL, using
		// Robolectric's shadow.
		return shadowOf((WebView) phone.view(id)).getLastLoadDataWithBaseURL().data;
	}

	private int rows(String table) {
		// Counts rows directly in SQLite, so a test can see what login and logout wrote or
		// removed.
		android.database.Cursor c = new DBHelper(ApplicationData.applicationContext).getReadableDatabase()
				.rawQuery("select * from " + table, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void signUpChecksEachFieldThenShowsTheServersMessageAndTheCodeScreen() {
		phone.row("list_Viewprofile", 3);
		// The empty form gives all_fields first. Then, with every field filled, "abc" trips the
		// password length, "asha@x" the email check and "98765" the mobile check, each only after
		// the one before is fixed.
		assertEquals(OnlineFoodCostants.all_fields, alertAfter("tv_signup"));
		fillSignup("abc", "asha@x", "98765");
		assertEquals(OnlineFoodCostants.password_length, alertAfter("tv_signup"));
		phone.type("edit_password", "secret1");
		assertEquals(OnlineFoodCostants.enterValidEmailId, alertAfter("tv_signup"));
		phone.type("edit_email", "asha@example.com");
		assertEquals(OnlineFoodCostants.enterValidMobileNo, alertAfter("tv_signup"));
		phone.type("edit_phonenumber", "9876543210");

		assertTrue(alertAfter("tv_signup").startsWith("Registration successful"));
		// The server keeps a code per mobile number, so a code for this number shows the signup
		// reached it.
		assertNotNull(Phone.server().lastOtp("9876543210"));
		assertEquals(OnlineFoodCostants.otpverificationcode, phone.text("title"));
	}

	@Test
	public void theOneTimeCodeConfirmsTheUserAndOpensTheLogin() {
		signUp();
		assertEquals(OnlineFoodCostants.all_fields, alertAfter("submitVerify"));
		String code = Phone.server().lastOtp("9876543210");
		// Appending a digit gives a code that cannot match.
		phone.type("verifyCode", code + "9");
		assertEquals("Invalid verification code", alertAfter("submitVerify"));

		// The success text sits in a custom view with id message rather than a standard alert, so
		// it is read by id and closed with ok.
		assertEquals("Your mobile number is verified. Please login to continue", ((TextView) phone.type("verifyCode", code)
				.tap("submitVerify").view("message")).getText().toString());
		phone.tap("ok");
		assertEquals(OnlineFoodCostants.login, phone.text("title"));
		assertNotNull(Phone.server().user("asha@example.com"));
	}

	@Test
	public void aFailedCallOnTheCodeOrLoginScreenShowsTheServerError() {
		signUp();
		String verify = OnlineFoodCostants.VERIFICATION_CODE, login = OnlineFoodCostants.USER_LOGIN;
		// Port 1 on the local host refuses the connection, so both calls fail. The finally block
		// restores the static URLs so later tests reach the server again.
		OnlineFoodCostants.VERIFICATION_CODE = "http://127.0.0.1:1/phpexpert_OTPverify.php";
		OnlineFoodCostants.USER_LOGIN = "http://127.0.0.1:1/phpexpert_login.php";
		try {
			phone.type("verifyCode", Phone.server().lastOtp("9876543210"));
			assertEquals(OnlineFoodCostants.server_error, alertAfter("submitVerify"));
			// Switching to FOOD and back reopens the Account tab at its list, so logIn can start
			// again from row 3.
			phone.tapText("FOOD").tapText("ACCOUNT");
			logIn("demo@example.com", "demo123");
			assertEquals(OnlineFoodCostants.server_error, message());
		} finally {
			OnlineFoodCostants.VERIFICATION_CODE = verify;
			OnlineFoodCostants.USER_LOGIN = login;
		}
	}

	@Test
	public void logInChecksTheFieldsAndStoresTheUser() {
		phone.row("list_Viewprofile", 3).tap("tv_login");
		assertEquals(OnlineFoodCostants.all_fields, alertAfter("tv_login1"));
		phone.type("edit_username", "demo@example").type("edit_password1", "wrong1");
		assertEquals(OnlineFoodCostants.enterValidEmailId, alertAfter("tv_login1"));
		phone.type("edit_username", "demo@example.com");
		assertEquals("Invalid email id or password", alertAfter("tv_login1"));
		// "NO VALUE" is what SharedDB returns when no user is stored, so a wrong password stored
		// nothing.
		assertEquals("NO VALUE", SharedDB.getUserDetails(phone.activity()).getmUserName());

		phone.type("edit_password1", "demo123");
		assertEquals("Login successful..", alertAfter("tv_login1"));
		assertEquals("Demo User", SharedDB.getUserDetails(phone.activity()).getmUserName());
		// After login the list gains a sixth entry, Logout at index 5.
		assertEquals("Logout", ((ListView) phone.view("list_Viewprofile")).getAdapter().getItem(5));
	}

	@Test
	public void aLoginStartedFromTheCartReturnsToTheCart() {
		// Proceeding from the cart as a guest raises the registration prompt; a login started from
		// there must return to the cart, not to the account list.
		phone.tapText("FOOD").row("grid_view", 0).tap("add").tapText("CART").tap("proceedBtn").tapText("OK");
		phone.tap("tv_login").type("edit_username", "demo@example.com").type("edit_password1", "demo123");
		assertEquals("Login successful..", alertAfter("tv_login1"));
		assertEquals(OnlineFoodCostants.Cart, phone.text("title"));
		assertTrue(phone.view("proceedBtn").isShown());
	}

	@Test
	public void forgotPasswordPostsTheEmailAndShowsTheServersAnswer() {
		phone.row("list_Viewprofile", 3).tap("tv_login").tap("tv_forgetpasword");
		assertEquals(OnlineFoodCostants.forgotpassword, phone.text("title"));
		assertEquals(OnlineFoodCostants.enterEmail, alertAfter("btn_forgot_submit"));
		phone.type("edit_forgot_email", "nobody@example.com");
		// The server tells unknown and registered emails apart, and both answers arrive as alerts.
		assertEquals("Email id is not registered", alertAfter("btn_forgot_submit"));
		phone.type("edit_forgot_email", "demo@example.com");
		assertEquals("Password sent to your email", alertAfter("btn_forgot_submit"));

		phone.tap("back");
		assertEquals(OnlineFoodCostants.login, phone.text("title"));
	}

	@Test
	public void profileShowsTheStoredUserAndSendsAGuestToSignUp() {
		phone.row("list_Viewprofile", 0);
		// With no user stored, opening the profile shows this alert and then the sign-up screen.
		assertEquals(OnlineFoodCostants.noUserInAccount, message());
		phone.tapText("OK");
		assertEquals(OnlineFoodCostants.signup, phone.text("title"));

		phone.tap("back");
		logIn("demo@example.com", "demo123");
		phone.tapText("OK").row("list_Viewprofile", 0);
		assertEquals("Demo User", phone.text("edit_name"));
		assertEquals("demo@example.com", phone.text("edit_email"));
		assertEquals("9000000001", phone.text("edit_phonenumber"));
		// The address joins the stored user's flat, city, landmark and postal code with commas, in
		// that order.
		assertEquals("12,Riverton,Near the clock tower,500001", phone.text("edit_address"));
	}

	@Test
	public void aboutUsShowsTheServersPageAndRetriesAFailedCall() {
		phone.row("list_Viewprofile", 4);
		assertTrue(webPage("tv_aboutus").contains("About Seasonal Foods"));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the page is not fetched and a connection_error view shows
		// instead. The saved NetworkInfo is put back before tapping that view to retry.
		shadowOf(cm).setActiveNetworkInfo(null);
		phone.tap("back").row("list_Viewprofile", 4);
		assertEquals(OnlineFoodCostants.connection_error, phone.text("connection_error"));

		shadowOf(cm).setActiveNetworkInfo(network);
		phone.tap("connection_error");
		assertTrue(webPage("tv_aboutus").contains("About Seasonal Foods"));
		assertFalse(phone.shows(OnlineFoodCostants.connection_error));
	}

	@Test
	public void faqShowsTheServersPage() {
		phone.row("list_Viewprofile", 2);
		assertEquals("FAQ", phone.text("title"));
		// FAQ reuses the about-us WebView, tv_aboutus, for its page.
		assertTrue(webPage("tv_aboutus").contains("Frequently asked questions"));
		phone.tap("back");
		assertTrue(phone.shows("About Us"));
	}

	@Test
	public void inviteAFriendSharesThePromoCodeAndSendsAGuestToSignUp() {
		phone.row("list_Viewprofile", 1);
		assertEquals(OnlineFoodCostants.noUserInInvitefriend, message());
		phone.tapText("OK");
		assertEquals(OnlineFoodCostants.signup, phone.text("title"));

		phone.tap("back");
		logIn("demo@example.com", "demo123");
		phone.tapText("OK").row("list_Viewprofile", 1);
		// The shown text is whatever the server's referral data holds, so it is read from there
		// instead of repeated.
		assertEquals(Phone.server().data().optJSONObject("referral").optString("display_message"), phone.text("display_message_text"));
		assertEquals("Promo Code : FRIEND1", phone.text("promo_code_text"));

		phone.view("email_text").performClick();
		// getNextStartedActivity returns the intents the app fired, in order. The mail intent
		// names a mail app's package, and the SMS intent uses ACTION_SENDTO with the text in
		// sms_body.
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("my code: FRIEND1"));
		phone.view("sms_text").performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("my code: FRIEND1"));
		phone.tap("whatsUp_text");
		// The messaging app is not installed under Robolectric, so the app shows this toast
		// instead of opening it.
		assertEquals("Please Install WhatsApp in your device and try again..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutClearsTheUserAddressesAndCartAndOpensTheCities() {
		phone.tapText("FOOD").row("grid_view", 0).tap("add").tapText("ACCOUNT");
		logIn("demo@example.com", "demo123");
		phone.tapText("OK");
		// Login brought the user's addresses into address_table; the single cart row is the food
		// added before login.
		assertTrue(rows("address_table") > 0);
		assertEquals(1, rows("cart_items"));

		// Confirming logout with Yes opens GetLocationActivity and must empty the user, both
		// tables and the "user" preference.
		phone.row("list_Viewprofile", 5).tapText("Yes");
		assertTrue(phone.activity() instanceof GetLocationActivity);
		assertEquals("NO VALUE", SharedDB.getUserDetails(phone.activity()).getmUserName());
		assertEquals(0, rows("address_table"));
		assertEquals(0, rows("cart_items"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(phone.activity()).contains("user"));
	}

	@Test
	public void aFailedLoginAfterLogOutDoesNotStoreThePreviousUser() {
		logIn("demo@example.com", "demo123");
		// After logout, rows of sub_item_list are picked to get back to the tabs, then ACCOUNT is
		// opened again.
		phone.tapText("OK").row("list_Viewprofile", 5).tapText("Yes").row("sub_item_list", 0).row("sub_item_list", 1).tapText("ACCOUNT");
		logIn("demo@example.com", "wrong12");
		assertEquals("Invalid email id or password", message());
		// A failed login must not bring back the user or the addresses from before the logout.
		assertEquals("NO VALUE", SharedDB.getUserDetails(phone.activity()).getmUserName());
		assertEquals(0, rows("address_table"));
	}
}
