/*
 * Fills the cart from the food list or from a food's details, then checks what the cart tab shows
 * and what cart_items stores. The area from startInArea(0, 1) charges 40 for delivery on orders
 * below 200, so totals change as quantities cross that limit. Taxes and delivery details are
 * written to SharedDB before CART is tapped. Decimal formatting is also checked under a locale
 * that writes commas.
 */
package com.elsavia.seasonalfoods.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.launch.Phone;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;
import com.elsavia.seasonalfoods.utils.SharedbDto;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cart tab: rows and totals, + and -, delete and clear, proceed. Green Park: delivery 40 below 200. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the list above the totals
public class CartTest {

	@Before
	@After
	public void freshApp() {
		// The same fresh start as FoodTest, before and after each test.
		new FoodTest().freshApp();
	}

	/** Masala Dosa (65, actual 80) and, with more, Idli Sambar (40) added from the list; then the cart tab. */
	private static Phone cartWith(boolean more) {
		Phone phone = new Phone().startInArea(0, 1).row("grid_view", 0).tap("add");
		if (more) phone.tap("add");
		return phone.tapText("CART");
	}

	@Test
	public void theCartShowsTotalsTaxesTheDeliveryChargeBelowTheMinimumAndPlusMinusFollow() {
		SharedbDto taxes = new SharedbDto();
		taxes.setServiceTax("5");
		taxes.setVatCharges("2");
		SharedDB.savedInSharedTaxs(ApplicationData.applicationContext, taxes);
		Phone phone = cartWith(false);
		assertEquals("Masala Dosa", phone.text("content"));
		// The total 105.00 is 65 plus the 40 delivery charge; service tax 5 percent (3.25) and VAT
		// 2 percent (1.3) are shown but not added in. Saving is 80 - 65 = 15.
		assertEquals("\u20B9 65.00", phone.text("orderVal"));
		assertEquals("\u20B9 15.00", phone.text("saving"));
		assertEquals("\u20B9 3.25", phone.text("servicetax_val"));
		assertEquals("\u20B9 1.3", phone.text("vatCharge_val"));
		assertEquals("\u20B9 40.0", phone.text("delivery_charge_val"));
		assertEquals("\u20B9 105.00", phone.text("total_orderVal"));
		assertEquals("Tip: Shop for Rs.200  or more for free delivery", phone.text("delivery_charge_display_alert"));

		// Three increases make 4 dosas at 260, which is over 200, so delivery drops to 0 and the
		// total is 260. Saving becomes 4 × 15 = 60, and the row stores quantity 4 and price 260.0.
		phone.tap("quantity_increase").tap("quantity_increase").tap("quantity_increase");
		assertEquals("\u20B9 260.00", phone.text("price"));
		assertEquals("4|260.0", FoodTest.cart("cart_id", "11", "cart_quantity, cart_price"));
		assertEquals("\u20B9 0", phone.text("delivery_charge_val"));
		assertEquals("\u20B9 260.00", phone.text("total_orderVal"));
		assertEquals("\u20B9 60.00", phone.text("saving"));
		// Four decreases from 4 stop at 1: the quantity never goes below 1, and the price returns
		// to 65.0.
		for (int i = 0; i < 4; i++) phone.tap("quantity_decrease");
		assertEquals("1", phone.text("quantity"));
		assertEquals("1|65.0", FoodTest.cart("cart_id", "11", "cart_quantity, cart_price"));
	}

	/** An area stored without a delivery charge and, as by an older app, without a minimum order. */
	@Test
	public void aQuantityChangesWithNoDeliveryChargeNorMinimum() {
		Phone phone = new Phone().startInArea(0, 1).row("grid_view", 0).tap("add");
		// The area's details are changed after the add but before the cart opens, so the cart
		// reads an empty charge and no minimum.
		DeliveryChargeDto none = SharedDB.getDeliveryDetails(ApplicationData.applicationContext);
		none.setDelivery_charge("");
		none.setDelivery_minimum_order(null);
		SharedDB.saveDeliverDetails(ApplicationData.applicationContext, none);
		phone.tapText("CART").tap("quantity_increase");
		assertEquals("2", phone.text("quantity"));
		assertEquals("\u20B9 0", phone.text("delivery_charge_val"));
		// With neither value, delivery shows 0 and the total is just 2 × 65.
		assertEquals("\u20B9 130.00", phone.text("total_orderVal"));
	}

	/** A device whose locale writes decimals with a comma; the item is added from its details. */
	@Test
	public void theCartShowsTaxesUnderACommaLocale() {
		Locale locale = Locale.getDefault();
		// Locale.GERMANY writes decimals with a comma, yet the taxes must still read 3.25 and 1.3.
		// The finally block restores the default for the other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			SharedbDto taxes = new SharedbDto();
			taxes.setServiceTax("5");
			taxes.setVatCharges("2");
			SharedDB.savedInSharedTaxs(ApplicationData.applicationContext, taxes);
			Phone phone = new Phone().startInArea(0, 1).row("grid_view", 0).tap("food_image").tap("add_to_cart_btn").tapText("OK");
			phone.tapText("CART");
			assertEquals("Masala Dosa", phone.text("content"));
			assertEquals("\u20B9 3.25", phone.text("servicetax_val"));
			assertEquals("\u20B9 1.3", phone.text("vatCharge_val"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aRowIsDeletedAndTheCartClearedOnlyAfterTheirConfirmation() {
		// No keeps both rows. Yes then removes only the Masala Dosa row, and the tab badge counts
		// 1.
		Phone phone = cartWith(true).tap("delete_btn").tapText("No");
		assertEquals("2", FoodTest.cart("added_to_cart", "yes", "count(*)"));
		phone.tap("delete_btn").tapText("Yes");
		assertFalse(phone.shows("Masala Dosa"));
		assertEquals("Idli Sambar", phone.text("content"));
		assertEquals("1", phone.text("TabTextView"));
		assertEquals("1", FoodTest.cart("added_to_cart", "yes", "count(*)"));

		// Back on the cart asks whether to clear it; Yes empties the table and hides the tab
		// badge.
		phone.tap("back").tapText("Yes");
		assertTrue(phone.shows("Your cart is empty"));
		assertEquals("0", FoodTest.cart("added_to_cart", "yes", "count(*)"));
		assertEquals(View.GONE, ApplicationData.getTabViewCustom().findViewById(com.elsavia.seasonalfoods.R.id.TabTextView).getVisibility());
	}

	/** The seeded user logs in through the sign-up screen's login link (LoginFragment). */
	@Test
	public void proceedAsksAGuestToRegisterAndTakesALoggedInUserToCheckout() {
		Phone phone = cartWith(false).tap("proceedBtn");
		assertTrue(phone.shows("Please register to continue order"));
		phone.tapText("OK");
		assertEquals("SIGN UP", phone.text("title"));

		// The login link on the sign-up screen logs the user in, and proceeding again opens the
		// place order screen with the same 105.00 total.
		phone.tap("tv_login").type("edit_username", "demo@example.com").type("edit_password1", "demo123").tap("tv_login1");
		phone.tapText("OK").tap("proceedBtn");
		assertEquals("PLACE ORDER", phone.text("title"));
		assertEquals("\u20B9 105.00", phone.text("taota_val"));
	}
}
