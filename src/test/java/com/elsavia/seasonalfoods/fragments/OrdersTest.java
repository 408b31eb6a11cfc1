/*
 * Tests of the Orders tab: the messages for guests and for users with no orders, the list and an
 * order's details, their return after back, and reorder into the cart. The seeded user logs in
 * through the Account screens, and orders are sent to the server directly with ServiceHandler in
 * the shape checkout sends. Each test resets the server first so it starts with no orders. The
 * cart helper lists the rows marked added_to_cart 'yes' from the cart_items table, so reorder can
 * be checked row by row.
 */
package com.elsavia.seasonalfoods.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.launch.Phone;
import com.elsavia.seasonalfoods.services.ServiceHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void resetServer() {
		// The order list must start empty for the "no orders" message and for orders().get(0).
		Phone.server().reset();
	}

	/** Logs the seeded user in through the account tab's sign-up and login screens. */
	private static Phone logIn(Phone phone) {
		// Row 3 of the profile list opens sign-up, whose login link leads to the login form; OK
		// closes the success dialog.
		return phone.tapText("ACCOUNT").row("list_Viewprofile", 3).tap("tv_login")
				.type("edit_username", "demo@example.com").type("edit_password1", "demo123").tap("tv_login1").tapText("OK");
	}

	/** Sends a cash order for 2 Masala Dosa and 1 Dal Tadka in the app's PLACE_ORDER shape, as checkout does. */
	private static void placeOrder() throws Exception {
		// The totals agree with each other: lines of 130.00 and 120.00 make 250.0, and delivery
		// charge 30 brings it to 280.0.
		JSONObject order = new JSONObject("{\"deliveryTime\":\"07:30 PM\",\"order_type\":\"delivery\",\"GustUserFloor\":\"12\","
				+ "\"customerEmail\":\"demo@example.com\",\"user_id\":\"1\",\"SpecialInstruction\":\"\",\"deliveryDate\":\"2026-12-24\","
				+ "\"user_postcode\":\"500001\",\"deliveryChargeValue\":\"30\",\"address\":\"Green Park\",\"user_name\":\"Demo User\","
				+ "\"user_phone\":\"9000000001\",\"delivery_type_id\":\"1\",\"day\":\"5\",\"user_city\":\"Riverton\","
				+ "\"OrderTotalPrice\":\"280.0\",\"method\":\"COD\",\"Bundle\":[],\"Food\":["
				+ "{\"CategoryId\":\"1\",\"Food_Id\":\"11\",\"Quantity\":\"2\",\"Price\":\"130.00\",\"Items_Id\":\"111\"},"
				+ "{\"CategoryId\":\"2\",\"Food_Id\":\"23\",\"Quantity\":\"1\",\"Price\":\"120.00\",\"Items_Id\":\"231\"}]}");
		String reply = new ServiceHandler().makeServiceCallWithJson(OnlineFoodCostants.PLACE_ORDER, ServiceHandler.POST, order);
		// The server answers success "1" for an accepted order; anything else fails the test here.
		assertEquals("1", new JSONObject(reply).getString("success"));
	}

	private static String cart() {
		SQLiteDatabase db = new DBHelper(ApplicationData.applicationContext).getReadableDatabase();
		// Only rows in the cart are listed, ordered by id, so the text is stable for comparison.
		Cursor c = db.rawQuery("SELECT id, cart_id, cart_name, cart_quantity FROM cart_items WHERE added_to_cart='yes' ORDER BY id", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) sb.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(" x").append(c.getString(3)).append('\n');
		c.close();
		return sb.toString();
	}

	@Test
	public void ordersTabShowsGuestMessageNoOrdersTheOrdersAndRetryAfterAFailedCall() throws Exception {
		Phone phone = new Phone().startInArea(0, 1).tapText("ORDERS");
		// A guest sees the register message instead of a list.
		assertEquals("Please register to get your Orders", phone.text("emty_cart1"));

		logIn(phone).tapText("ORDERS");
		assertEquals("Sorry ! you have no orders yet", phone.text("emty_cart1"));

		placeOrder();
		String url = OnlineFoodCostants.GET_ORDERS;
		// Port 1 on loopback refuses connections, so the orders call fails and the tab shows its
		// connection error.
		OnlineFoodCostants.GET_ORDERS = "http://127.0.0.1:1/getMyOrders.php";
		try {
			// Switching tabs reloads the orders; the finally block restores the URL even if this
			// throws, so later tests use the real one.
			phone.tapText("FOOD").tapText("ORDERS");
		} finally {
			OnlineFoodCostants.GET_ORDERS = url;
		}
		assertEquals(OnlineFoodCostants.connection_error, phone.text("connection_erro"));

		// Tapping the error retries with the restored URL and shows the placed order.
		phone.tap("connection_erro");
		assertEquals("Masala Dosa,Dal Tadka", phone.text("item_names"));
		assertEquals("280.0", phone.text("orderPrice"));
		assertEquals("2026-12-24", phone.text("deliverydatefld"));
		// The order date comes from the server, so it is read from there instead of fixed.
		assertEquals(Phone.server().orders().get(0).getString("order_date"), phone.text("orderDate"));
	}

	@Test
	public void tappingAnOrderShowsItsFoodsAndPricesAndBackReturnsToTheOrders() throws Exception {
		placeOrder();
		Phone phone = logIn(new Phone().startInArea(0, 1)).tapText("ORDERS").row("oders_list_id", 0);

		assertEquals("ORDER DETAILS", phone.text("title"));
		// One detail row per food line in the order.
		assertEquals(2, ((ListView) phone.view("selectedList")).getCount());
		assertTrue(phone.texts(), phone.texts().contains("@item_name_details: Masala Dosa\n@qtyTxt: 2\n@productPrice: ₹130.00\n"
				+ "@item_name_details: Dal Tadka\n@qtyTxt: 1\n@productPrice: ₹120.00\n"));
		// The products total is the sum of the line prices: 130.00 + 120.00 = 250.0.
		assertEquals("₹250.0", phone.text("productsPriceTXT"));
		assertEquals("₹30", phone.text("deliveryPrice"));
		assertEquals("₹0", phone.text("couponPrice"));
		// The total adds delivery and subtracts no coupon: 250.0 + 30 - 0 = 280.0.
		assertEquals("₹280.0", phone.text("totalorderPrice"));

		phone.tap("back");
		assertEquals("ORDERS", phone.text("title"));
		assertEquals("Masala Dosa,Dal Tadka", phone.text("item_names"));
	}

	/** Opens a screen over the shown one on the back stack, then presses back to return to it. */
	private static Phone coverAndGoBack(Phone phone) {
		((FragmentActivity) phone.activity()).getSupportFragmentManager().beginTransaction()
				.replace(R.id.realtabcontent, new Fragment()).addToBackStack(null).commit();
		// settle applies the committed transaction before back pops it, so back returns to the
		// screen that was covered.
		return phone.settle().back();
	}

	@Test
	public void theOrdersAndAnOrdersDetailsShowAgainWhenBackReturnsToThem() throws Exception {
		placeOrder();
		Phone phone = coverAndGoBack(logIn(new Phone().startInArea(0, 1)).tapText("ORDERS"));
		// The orders list fills again after the cover is removed.
		assertEquals("Masala Dosa,Dal Tadka", phone.text("item_names"));

		// The same check for an order's details screen, reached from the list.
		coverAndGoBack(phone.row("oders_list_id", 0));
		assertEquals("ORDER DETAILS", phone.text("title"));
		assertEquals("₹280.0", phone.text("totalorderPrice"));
	}

	@Test
	public void reorderPutsTheFoodsInTheCartAndShowsTheCart() throws Exception {
		placeOrder();
		Phone phone = logIn(new Phone().startInArea(0, 1)).tapText("ORDERS").row("oders_list_id", 0).tap("reorderbtn");

		assertEquals("CART", phone.text("title"));
		assertEquals("2", phone.text("TabTextView"));
		// Each food goes into the cart once with quantity 1, whatever quantity the order had.
		assertEquals("1 11 Masala Dosa x1\n2 23 Dal Tadka x1\n", cart());
		assertEquals("₹ 185.00", phone.text("orderVal"));
		Cursor c = new DBHelper(ApplicationData.applicationContext).getReadableDatabase().rawQuery("SELECT cart_image FROM cart_items WHERE cart_id='11'", null);
		assertTrue(c.moveToFirst());
		// The image path is stored as a full URL on the server's base URL.
		assertEquals(Phone.server().baseUrl() + "images/food_dosa.png", c.getString(0));
		c.close();
	}

	@Test
	public void reorderUpdatesTheCartRowOfTheSameFoodAndLeavesTheOthers() throws Exception {
		placeOrder();
		Phone phone = logIn(new Phone().startInArea(0, 1));
		SQLiteDatabase db = new DBHelper(ApplicationData.applicationContext).getWritableDatabase();
		// The cart already holds another food (Idli) and the reordered food 11 with quantity 3, at
		// fixed row ids 11 and 12.
		db.execSQL("INSERT INTO cart_items (id, cart_id, category_id, cart_name, actual_price, selling_price, cart_price, cart_quantity, added_to_cart)"
				+ " VALUES (11, '12', '1', 'Idli Sambar', '50.00', '40.00', '40.00', '1', 'yes'), (12, '11', '1', 'Masala Dosa', '80.00', '65.00', '195.0', '3', 'yes')");
		phone.tapText("ORDERS").row("oders_list_id", 0).tap("reorderbtn");

		// The food 11 row keeps id 12 and is set back to quantity 1, the Idli row is untouched,
		// and Dal Tadka is added as row 13.
		assertEquals("11 12 Idli Sambar x1\n12 11 Masala Dosa x1\n13 23 Dal Tadka x1\n", cart());
		// The badge counts the three cart rows.
		assertEquals("3", phone.text("TabTextView"));
	}
}
