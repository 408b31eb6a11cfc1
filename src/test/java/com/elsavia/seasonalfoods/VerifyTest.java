package com.elsavia.seasonalfoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.launch.Phone;
import com.elsavia.seasonalfoods.services.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

	@Before
	public void reset() {
		Phone.server().reset();
	}

	@Test
	public void theRightCodeVerifiesAndOpensTheLoginScreen() {
		Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class));
		phone.tap("submitVerify");
		assertTrue(phone.shows("Enter/Select All Fields"));

		phone.tapText("OK").type("verifyCode", "0000").tap("submitVerify");
		assertTrue(phone.shows("Invalid verification code"));

		List<NameValuePair> signUp = new ArrayList<NameValuePair>();
		signUp.add(new BasicNameValuePair("user_name", "Asha"));
		signUp.add(new BasicNameValuePair("user_email", "asha@mail.in"));
		signUp.add(new BasicNameValuePair("user_pass", "secret"));
		signUp.add(new BasicNameValuePair("user_phone", "9876543210"));
		new ServiceHandler().makeServiceCall(OnlineFoodCostants.USER_REGISTRATION, 2, signUp);

		phone.tapText("OK").type("verifyCode", Phone.server().lastOtp()).tap("submitVerify");
		assertTrue(phone.shows("Your mobile number is verified. Please login to continue"));
		assertNotNull(Phone.server().user("asha@mail.in"));
		assertEquals("success", SharedDB.getOptisCorrectOrnot(phone.activity()));

		phone.tap("ok");
		assertEquals(LoginActivity.class, phone.activity().getClass());
		assertEquals("Login", phone.text("tv_login1"));
	}
}
