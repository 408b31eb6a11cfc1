/*
 * Reaches the place order screen through the whole flow in checkout(): add a dish in an area,
 * proceed as a guest, log in as the server's demo user, and proceed again. From there each test
 * works one part of the order: the address list and a new address from a location fix, delivery
 * now, later or weekly, coupons and promo codes, instructions, and a cash order sent to the
 * server. ApplicationData, the server data and the default Locale are static, so setUp clears the
 * order choices and the locale tests restore the default in finally. The helpers below open the
 * future date screen directly, set a time picker's hour, and drop the stored delivery charge.
 */
package com.elsavia.seasonalfoods.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TimePicker;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.launch.Phone;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;
import com.elsavia.seasonalfoods.utils.SaveAmount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Checkout: the place order screen, addresses, delivery time, coupon, promo code, instructions, cash order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	@Before
	public void setUp() throws Exception {
		Phone.server().reset();
		// ApplicationData keeps the choices of the previous test in static fields.
		ApplicationData.paymentMode = ApplicationData.payUOrPaytm = ApplicationData.deliveryMode = null;
		ApplicationData.deliveryDate = ApplicationData.dayId = null;
		ApplicationData.payUMoneyDto = null;
		// Open all day, so that "right now" has times whenever the test runs.
		Phone.server().data().put("opening_hours", new JSONObject("{\"Res_Start_Time\":\"12:00 AM\",\"Res_End_Time\":\"11:59 PM\",\"step_minutes\":5}"));
	}

	/** Green Park (delivery 40 below 200), one Masala Dosa (65), logged in through the login screen, proceed. */
	public static Phone checkout() {
		// The first OK closes the register prompt and the second closes the login success alert.
		// The second proceedBtn then opens the place order screen with 65 + 40 = 105.
		return new Phone().startInArea(0, 1).row("grid_view", 0).tap("add").tapText("CART")
				.tap("proceedBtn").tapText("OK").tap("tv_login")
				.type("edit_username", "demo@example.com").type("edit_password1", "demo123")
				.tap("tv_login1").tapText("OK").tap("proceedBtn");
	}

	static String message() {
		// Returns the text of the standard alert now showing.
		return Phone.dialog().<android.widget.TextView>findViewById(android.R.id.message).getText().toString();
	}

	@Test
	public void checkoutShowsTotalAddressAndGatewaySettings() {
		Phone p = checkout();
		assertEquals("₹ 105.00", p.text("taota_val"));
		// The shown address is the demo user's stored address, its parts joined with " ,".
		assertEquals("12 ,Temple Street ,Riverton ,Near the clock tower ,500001", p.text("addres_val"));
		// The payment gateway settings are fetched during checkout and kept in ApplicationData.
		assertEquals("TESTKEY01", ApplicationData.getPayUMoneyDto().getMerchant_key());
		assertEquals("WALLET0001", ApplicationData.getPayTMDto().getMerchant_id());
	}

	/** The geocoder knows one street, at the test's fix. */
	@Implements(Geocoder.class)
	public static class GeocoderAtTheFix {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address found = new Address(Locale.getDefault());
			found.setAddressLine(0, "4B");
			found.setAddressLine(1, "Lake Road");
			// Only the test's exact fix yields the address; any other coordinates give an empty
			// list.
			return latitude == 17.44 && longitude == 78.35 ? Arrays.asList(found) : new ArrayList<Address>();
		}
	}

	@Test
	@Config(shadows = GeocoderAtTheFix.class)
	public void addressesAreListedAddedWithTheGpsStreetAndChosen() throws Exception {
		Phone p = checkout().tap("change_addres_val");
		// On the address list, the same address puts the landmark before the city.
		assertEquals("12 ,Temple Street ,Near the clock tower ,Riverton ,500001", p.text("item"));

		Context app = RuntimeEnvironment.getApplication();
		// Granting fine location and setting a last known GPS fix lets the selecting button fill
		// street_area through the shadowed geocoder; the shown value has the space of "Lake Road"
		// removed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(17.44);
		fix.setLongitude(78.35);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		p.tap("selecting");
		assertEquals("LakeRoad", p.text("street_area"));

		p.type("street_area", "");
		// Save checks the fields in this table's order, so each loop turn sees one message and
		// then fills that field.
		String[][] fields = {{"platNo", "4B", OnlineFoodCostants.enter_plot_no},
				{"street_area", "Lake Road", OnlineFoodCostants.enter_area}, {"city", "Riverton", OnlineFoodCostants.enter_city},
				{"postal_code", "500002", OnlineFoodCostants.enter_pincode}, {"land_mark", "Opposite the park", OnlineFoodCostants.enter_land_mark}};
		for (String[] f : fields) {
			p.tap("save");
			assertEquals(f[2], message());
			p.tapText("OK").type(f[0], f[1]);
		}
		p.tap("save");
		assertEquals("Address added successfully", message());
		p.tapText("OK");
		assertEquals("4B ,Lake Road ,Opposite the park ,Riverton ,500002", p.text("item"));
		// addresses("1") lists what the server stored for user id 1.
		JSONObject stored = Phone.server().addresses("1").get(0);
		assertEquals("Lake Road", stored.getString("company_street"));
		assertEquals("500002", stored.getString("user_postcode"));

		// Choosing the row makes it the order's delivery address.
		p.row("address_list", 0);
		assertEquals("4B ,Lake Road ,Opposite the park ,Riverton ,500002", p.text("addres_val"));
	}

	@Test
	public void deliveryTimeRightNowFutureAndRecurring() throws Exception {
		Phone p = checkout().tap("deliver_right_now");
		String shown = p.text("deliveryDatetimeText");
		p.tap("ok");
		// With no time row chosen, OK only shows a toast and the shown time stays as it was.
		assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, p.text("deliveryDatetimeText"));
		String first = p.text("time");
		p.row("order_timings_listview", 0).tap("ok");
		// Choosing the first offered time shows it after " @ ".
		assertEquals(" @ " + first, p.text("deliveryDatetimeText"));

		p.tap("delivery_future_date").row("order_timings_listview", 1).tap("ok");
		// A future slot reads as a date followed by a start and an end time.
		assertTrue(p.text("deliveryDatetimeText"), p.text("deliveryDatetimeText").matches(" @ \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d [AP]M-\\d\\d:\\d\\d [AP]M"));

		p.tap("delivery_recuring").tap("countinue");
		assertEquals("Please Select Week day and Time", message());
		p.tapText("OK").tap("button_two").tap("selectTimeHere");
		// TimePickerDialog keeps its picker in the private field mTimePicker, and reflection
		// reaches it to set the hour as a user would.
		Field picker = TimePickerDialog.class.getDeclaredField("mTimePicker");
		picker.setAccessible(true);
		((TimePicker) picker.get(Phone.dialog())).setHour(13);
		p.tapText("OK").tap("countinue");
		// button_two gives Mon, and hour 13 reads as 1:00 in 12-hour form.
		assertTrue(p.text("deliveryDatetimeText"), p.text("deliveryDatetimeText").startsWith("Mon ,1:00"));
		assertTrue(p.shows("Place Order"));
	}

	@Test
	public void couponFromTheServerGivesTheDiscount() {
		Phone p = checkout().tap("coupons_val").tap("coupons");
		assertEquals("Flat 50 off", p.text("tv_couponname"));
		p.row("list_viewcoupons1", 0);
		// The first coupon needs 300, more than this order. The second takes 30 off, so 105 - 30 =
		// 75.
		assertEquals("This coupon needs a minimum order of Rs 300", message());
		p.tapText("OK").row("list_viewcoupons1", 1).tapText("OK");
		assertEquals("₹ 75.00", p.text("taota_val"));
		assertEquals("Discount ₹ 30", p.text("coupons_amount"));
	}

	@Test
	public void promoCodeEmptyWrongAndRight() {
		Phone p = checkout().tap("coupons_val").tap("promocode").type("promocodeID", "").tap("verify");
		// An empty code only shows a toast, and a wrong code shows an alert. TREAT25 takes 25 off,
		// so 105 - 25 = 80.
		assertEquals("Please enter  promocode..", ShadowToast.getTextOfLatestToast());
		p.type("promocodeID", "NOSUCH").tap("verify");
		assertEquals("Invalid promo code", message());
		p.tapText("OK").tap("coupons_val").tap("promocode").type("promocodeID", "TREAT25").tap("verify").tapText("OK");
		assertEquals("₹ 80.00", p.text("taota_val"));
		assertEquals("Discount ₹ 25", p.text("coupons_amount"));
	}

	@Test
	public void additionalInstructionsAreSavedForCheckout() {
		Phone p = checkout().tap("addionalText").tap("save");
		// Saving empty instructions raises an alert. Saved text leaves the total unchanged and
		// shows again when the screen is reopened.
		assertEquals(OnlineFoodCostants.giveInstructions, message());
		p.tapText("OK").type("addition_instructions", "Ring the bell").tap("save");
		assertEquals("₹ 105.00", p.text("taota_val"));
		p.tap("addionalText");
		assertEquals("Ring the bell", ((EditText) p.view("addition_instructions")).getText().toString());
	}

	@Test
	public void cashOrderIsPlacedAndTheCartEmptied() throws Exception {
		Phone p = checkout().tap("place_oder");
		// No order is sent until a payment mode is chosen.
		assertEquals("Please Select Payment Mode", message());
		p.tapText("OK").tap("cash_payment").tap("place_oder");
		// The server's first order must carry COD, user 1, food 11 and the total 105.0, and the
		// success alert quotes its order id.
		JSONObject order = Phone.server().orders().get(0);
		assertEquals("Your order is successful \n  Order id :   " + order.getString("order_id"), message());
		assertEquals("COD", order.getString("method"));
		assertEquals("1", order.getString("user_id"));
		assertEquals("11", order.getJSONArray("Food").getJSONObject(0).getString("Food_Id"));
		assertEquals("105.0", order.getString("OrderTotalPrice"));
		p.tapText("OK");
		assertEquals(OnlineFoodCostants.orders_header, p.text("title"));
		// After the order the orders screen opens and cart_items is empty.
		assertEquals(0, new DBHelper(ApplicationData.applicationContext).getReadableDatabase()
				.rawQuery("select * from cart_items", null).getCount());
	}

	/** Opens the future date screen in place of the shown one, with the opening hours as PlaceOrderFragment passes them. */
	static Phone futureDate(Phone p) {
		// The bundle holds what FutureDateFragment reads: the opening hours, the payment mode and
		// the cart items kept by SaveAmount.
		Bundle args = new Bundle();
		args.putString("restStartTime", "12:00 AM");
		args.putString("restEndTime", "11:59 PM");
		args.putString("paymentMode", "COD");
		args.putSerializable("totalCartItems", SaveAmount.getSavedAmountInstance().getTotalCartItems());
		FutureDateFragment screen = new FutureDateFragment();
		screen.setArguments(args);
		((BaseContainerFragment) ((FragmentActivity) p.activity()).getSupportFragmentManager()
				.findFragmentById(R.id.realtabcontent)).replaceFragment(screen, false, null);
		return p.settle();
	}

	static void setPickerHour(int hour) throws Exception {
		Field picker = TimePickerDialog.class.getDeclaredField("mTimePicker");
		picker.setAccessible(true);
		((TimePicker) picker.get(Phone.dialog())).setHour(hour);
	}

	@Test
	public void recurringDeliveryNamesTheWeekdayChosenLast() throws Exception {
		Phone p = checkout().tap("delivery_recuring").tap("button_two").tap("selectTimeHere");
		setPickerHour(13);
		p.tapText("OK").tap("button_three");
		// The heading names Tue, the day picked last, not the Mon picked first.
		assertTrue(p.text("select_date_time_head"), p.text("select_date_time_head").startsWith("Selected Day & Time :Tue  @ 1:00"));
		p.tap("countinue");
		assertTrue(p.text("deliveryDatetimeText"), p.text("deliveryDatetimeText").startsWith("Tue ,1:00"));
	}

	@Test
	public void aTimeIsTakenOnOkAndNotOnCancel() throws Exception {
		Phone p = checkout().tap("delivery_recuring").tap("button_three").tap("selectTimeHere");
		setPickerHour(13);
		// Cancel keeps no time, so continue raises the alert. OK without changing anything takes
		// the picker's starting value, 12:00 AM.
		p.tapText("Cancel").tap("countinue");
		assertEquals("Please Select Week day and Time", message());
		p.tapText("OK").tap("selectTimeHere").tapText("OK").tap("countinue");
		assertEquals("Tue ,12:00 AM", p.text("deliveryDatetimeText"));

		// The future date screen follows the same rule: OK sets the time and Cancel leaves it.
		futureDate(p).tap("selectTime").tapText("OK");
		assertEquals("12:00 AM", p.text("selectTime"));
		p.tap("selectTime");
		setPickerHour(13);
		p.tapText("Cancel");
		assertEquals("12:00 AM", p.text("selectTime"));
	}

	@Test
	public void deliveryTimesWorkInAnotherLanguage() throws Exception {
		Phone p = checkout();
		Locale before = Locale.getDefault();
		// Under Spanish, times keep the AM/PM form and the heading keeps its English text.
		Locale.setDefault(new Locale("es", "ES"));
		try {
			p.tap("delivery_future_date").row("order_timings_listview", 1).tap("ok");
			assertTrue(p.text("deliveryDatetimeText"), p.text("deliveryDatetimeText").matches(" @ \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d [AP]M-\\d\\d:\\d\\d [AP]M"));
			p.tap("delivery_recuring");
			assertEquals("Select day and time", p.text("select_date_time_head"));
			// Confirming the defaults picks tomorrow, so dayId must be tomorrow's
			// Calendar.DAY_OF_WEEK as a string, where Sunday is 1 and Saturday 7.
			futureDate(p).tap("selectDate").tapText("OK").tap("selectTime").tapText("OK").tap("futureContinue");
			Calendar tomorrow = Calendar.getInstance();
			tomorrow.add(Calendar.DAY_OF_MONTH, 1);
			assertEquals(String.valueOf(tomorrow.get(Calendar.DAY_OF_WEEK)), ApplicationData.getDayId());
		} finally {
			Locale.setDefault(before);
		}
	}

	/** Delivery details saved without a charge, which read back as "NO VALUE". */
	static void unsetDeliveryCharge() {
		// Called after the checkout screen is shown, so only the later verify reads the missing
		// charge.
		DeliveryChargeDto delivery = SharedDB.getDeliveryDetails(RuntimeEnvironment.getApplication());
		delivery.setDelivery_charge(null);
		SharedDB.saveDeliverDetails(RuntimeEnvironment.getApplication(), delivery);
	}

	@Test
	public void promoCodeIsVerifiedWithoutAStoredDeliveryCharge() {
		Phone p = checkout();
		// The verify then reads "NO VALUE" for the charge, and the total must still come to 80.
		unsetDeliveryCharge();
		p.tap("coupons_val").tap("promocode").type("promocodeID", "TREAT25").tap("verify").tapText("OK");
		assertEquals("₹ 80.00", p.text("taota_val"));
	}

	/** A device whose locale writes decimals with a comma: the amount the payment gateway gets still reads as a number. */
	@Test
	public void aPromoCodeLeavesAnOrderAmountWithADotInACommaLocale() {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			checkout().tap("coupons_val").tap("promocode").type("promocodeID", "TREAT25").tap("verify").tapText("OK");
			// The amount kept for the payment gateway uses a dot, 80.00, even under the German
			// locale.
			assertEquals("80.00", SaveAmount.getSavedAmountInstance().getOrderAmount());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void couponIsVerifiedWithoutAStoredDeliveryCharge() {
		Phone p = checkout();
		unsetDeliveryCharge();
		// Without a stored charge the coupon still applies its 30 discount.
		p.tap("coupons_val").tap("coupons").row("list_viewcoupons1", 1).tapText("OK");
		assertEquals("Discount ₹ 30", p.text("coupons_amount"));
	}

}
