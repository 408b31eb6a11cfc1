/*
 * Drives the one-time-code screen end to end with Robolectric. A first Phone signs up and leaves
 * without entering the code, so a second launch must reopen the verify screen. The submits then
 * run in order: empty, wrong, then the server's last code. Each failed submit leaves an alert that
 * has to be closed with OK before the next try.
 */
package com.elsavia.seasonalfoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.launch.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

	@Before
	public void reset() {
		// Resetting the server before each test keeps users and codes from earlier tests out of
		// these checks.
		Phone.server().reset();
	}

	@Test
	public void aSignUpWithoutTheCodeReopensTheVerifyScreenWhoseRightCodeOpensTheLogin() {
		new Phone().startInArea(0, 1).tapText("ACCOUNT").row("list_Viewprofile", 3)
				.type("edit_username", "Asha").type("edit_phonenumber", "9876543210").type("edit_email", "asha@mail.in")
				.type("edit_password", "secret").type("edit_landmark", "Near park").type("edit_city", "Riverton")
				.type("edit_postalcode", "500001").type("edit_street", "Main Road").type("edit_flatno", "12")
				.tap("tv_signup").tapText("OK");

		// A second launch, given its wait, must land on VerifyActivity rather than the usual
		// start, because the signup above was never verified.
		Phone phone = new Phone().launch().waitFor(2500);
		assertEquals(VerifyActivity.class, phone.activity().getClass());
		phone.tap("submitVerify");
		assertTrue(phone.shows("Enter/Select All Fields"));

		phone.tapText("OK").type("verifyCode", "0000").tap("submitVerify");
		assertTrue(phone.shows("Invalid verification code"));

		// lastOtp() with no number gives the latest code the server issued; any other value, such
		// as 0000 above, is rejected.
		phone.tapText("OK").type("verifyCode", Phone.server().lastOtp()).tap("submitVerify");
		assertTrue(phone.shows("Your mobile number is verified. Please login to continue"));
		assertNotNull(Phone.server().user("asha@mail.in"));
		// A good code also leaves a "success" flag stored on the device, read back through
		// SharedDB.
		assertEquals("success", SharedDB.getOptisCorrectOrnot(phone.activity()));

		phone.tap("ok");
		assertEquals(LoginActivity.class, phone.activity().getClass());
		assertEquals("Login", phone.text("tv_login1"));
	}

	@Test
	public void backFromTheLoginOpenedAfterTheCodeAndThenFromSignUpOpensTheAccount() {
		// Starts LoginActivity straight over the account area, as a verified code does, to check
		// the back stack: login goes back to sign up, then sign up to account.
		Phone phone = new Phone().startInArea(0, 1).start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		phone.tap("back");
		assertEquals(OnlineFoodCostants.signup, phone.text("title"));
		phone.tap("back");
		assertEquals(OnlineFoodCostants.account, phone.text("title"));
	}
}
