/*
 * Opens the third grid category, which lists bundles, and checks the bundles, a bundle's groups
 * and total, changing an item, and adding a bundle to the cart only once. Each test starts and
 * ends with FoodTest's fresh app. view(id, n) reads the n-th view on screen with that id, and rows
 * of selectedList pick a bundle.
 */
package com.elsavia.seasonalfoods.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.launch.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A bundle category: its bundles, a bundle's groups and total, changing an item, adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the list above the totals
public class BundleTest {

	@Before
	@After
	public void freshApp() {
		new FoodTest().freshApp();
	}

	private static Phone bundles() {
		// grid_view row 2 is the bundle category.
		return new Phone().startInArea(0, 1).row("grid_view", 2);
	}

	private static String text(Phone phone, String id, int n) {
		return ((TextView) phone.view(id, n)).getText().toString();
	}

	@Test
	public void aBundleCategoryListsItsBundlesEditableOrFixed() {
		Phone phone = bundles();
		assertTrue(phone.shows("Lunch Combo") && phone.shows("Light Meal"));
		assertEquals("Editable", text(phone, "edit", 0));
		assertEquals("Fixed", text(phone, "edit", 1));
	}

	@Test
	public void aBundleShowsOneSectionPerGroupWithItsItemAndTheTotal() {
		Phone phone = bundles().row("selectedList", 0);
		assertEquals("Lunch Combo", phone.text("title"));
		assertEquals("Main Course", text(phone, "main_item_name", 0));
		assertEquals("Sweet", text(phone, "main_item_name", 2));
		assertEquals("Jeera Rice", text(phone, "item_name", 1));
		assertEquals("\u20B9 290.0", phone.text("total_text_val"));
		// The first bundle is editable, so its groups carry Change Item buttons; the second one
		// below is fixed, has none and totals 270.0.
		assertEquals("Change Item", text(phone, "add", 2));

		phone.tap("back").row("selectedList", 1);
		assertEquals("\u20B9 270.0", phone.text("total_text_val"));
		assertFalse(phone.shows("Change Item"));
	}

	@Test
	public void aChangedItemStaysInTheBundleAndItsTotal() {
		Phone phone = bundles().row("selectedList", 0);
		// The first tap lists the choices, with the current Jeera Rice first. The second tap picks
		// the choice at index 1, Veg Biryani, and the total rises by 80, from 290.0 to 370.0.
		phone.tap(phone.view("add", 1));
		assertEquals("Jeera Rice", text(phone, "item_name", 0));
		phone.tap(phone.view("add", 1));
		assertEquals("Veg Biryani", text(phone, "item_name", 1));
		assertEquals("\u20B9 370.0", phone.text("total_text_val"));

		// Reopening the choices and going back without picking keeps the change and its total.
		phone.tap(phone.view("add", 0)).tap("back");
		assertEquals("Veg Biryani", text(phone, "item_name", 1));
		assertEquals("\u20B9 370.0", phone.text("total_text_val"));
	}

	@Test
	public void theBundleGoesIntoTheCartOnce() {
		Phone phone = bundles().row("selectedList", 0).tap("add_to_cart");
		// The fields are joined with |: name, price, quantity 1, is_bundle yes, and the food ids
		// of the bundle's groups.
		assertEquals("Lunch Combo|290.0|1|yes|21,24,41", FoodTest.cart("bundle_id", "101",
				"cart_name, cart_price, cart_quantity, is_bundle, Bundle_Food_Id"));
		assertEquals("1", phone.text("TabTextView"));
		phone.tap("add_to_cart");
		// A second add only shows already_added_message, and the row count stays at 1.
		assertTrue(phone.shows(OnlineFoodCostants.already_added_message));
		assertEquals("1", FoodTest.cart("bundle_id", "101", "count(*)"));
	}
}
