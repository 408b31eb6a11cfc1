/*
 * Robolectric tests drive the Food tab through Phone, which starts the app in an area, taps views
 * by id name, picks list rows and reads their texts. The backend from Phone.server() supplies the
 * data, and a test may change it before or during a flow. freshApp runs before and after every
 * test, so no server edit or ApplicationData cache carries from one test into the next. The cart
 * helper reads what the screens wrote straight from the cart_items table, and timers counts the
 * live java.util.Timer threads.
 */
package com.elsavia.seasonalfoods.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.GetLocationActivity;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.launch.Phone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Food tab: categories, a category's items, the variant popup, the list's cart buttons, item details and gallery. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {

	/** A new app process: the screens' caches in ApplicationData start empty. */
	@Before
	@After
	public void freshApp() {
		// The server is reset first, because tests such as the empty food_types one change its
		// data in place.
		Phone.server().reset();
		// These static caches would otherwise hand one test's screens to the next, whatever order
		// JUnit picks.
		ApplicationData.setDynamicImagesArr(null);
		ApplicationData.setArrList(null);
		ApplicationData.setFoodListForBundle(null);
		ApplicationData.setItemDetailsForBundle(null);
	}

	@Test
	public void theGridAndSlidesAreTheChosenAreasAndHomeLeadsToAnotherArea() throws Exception {
		Phone phone = new Phone().startInArea(0, 1);
		// Both counts come from the server's seeded data: four categories in the grid and two
		// slides in the pager.
		assertEquals(4, ((AdapterView<?>) phone.view("grid_view")).getCount());
		assertEquals(2, ((ViewPager) phone.view("pager")).getAdapter().getCount());
		phone.row("grid_view", 0);
		assertEquals(OnlineFoodCostants.SELECT_ITEM, phone.text("title"));
		// Grid row 2 opens bundles rather than a food list, so its title differs from row 0's.
		phone.tap("back").row("grid_view", 2);
		assertEquals("BUNDLES", phone.text("title"));

		// Two backs leave the food screen entirely and land on the location picker.
		phone.tap("back").tap("back");
		assertTrue(phone.activity() instanceof GetLocationActivity);
		// Choosing another area through the picker rebuilds the grid from that area's categories,
		// which number two.
		phone.row("sub_item_list", 0).row("sub_item_list", 2);
		assertEquals(2, ((AdapterView<?>) phone.view("grid_view")).getCount());

		// Edits to the returned object reach later answers, so rows 0 and 0 now lead to an area
		// with no categories.
		area(0, 0).put("food_types", new JSONArray());
		phone.tap("back").row("sub_item_list", 0).row("sub_item_list", 0);
		assertTrue(phone.shows("No items available"));
	}

	@Test
	public void theGridShowsWithoutSlides() throws Exception {
		// The slides are emptied before the app starts, so the pager gets no pages while the grid
		// still fills.
		Phone.server().data().put("advertisement_images", new JSONArray());
		Phone phone = new Phone().startInArea(0, 1);
		assertEquals(4, ((AdapterView<?>) phone.view("grid_view")).getCount());
		assertEquals(0, ((ViewPager) phone.view("pager")).getAdapter().getCount());
	}

	/** Each slide timer is a thread; leaving the food screen or the details stops theirs. */
	@Test
	public void leftScreensStopTheirSlideTimers() throws Exception {
		Phone phone = new Phone().startInArea(0, 1);
		// Integer.MAX_VALUE makes timers return after its first 100 ms poll, so this is the count
		// with the food screen showing.
		int shown = timers(Integer.MAX_VALUE);
		phone.row("grid_view", 0).tap("back").row("grid_view", 0);
		// Entering a category ends the food screen's timer, and going back and in again must not
		// leave an extra one alive: the count settles one below the start.
		assertEquals(shown - 1, timers(shown - 1));
		// Each details visit starts its own slide timer, so two visits that leave a live timer
		// each would push the count above shown - 1.
		phone.tap("food_image").tap("back").tap("food_image").tap("back");
		assertEquals(shown - 1, timers(shown - 1));
	}

	/** The live threads of java.util.Timer, once the cancelled ones have ended (at most atMost, within 5 s). */
	private static int timers(int atMost) throws InterruptedException {
		int n = 0;
		// Cancelled timer threads end on their own schedule, so the count is polled every 100 ms
		// for at most 50 polls, about 5 s.
		for (int waited = 0; waited < 5000; waited += 100) {
			Thread.sleep(100);
			n = 0;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().startsWith("Timer-")) n++;
			}
			// Stops as soon as the count is down to atMost; otherwise the last count is returned,
			// e.g. 3 alive against atMost 2 returns 3, and the assert shows the real number.
			if (n <= atMost) break;
		}
		return n;
	}

	@Test
	public void itemsShowTheirFirstVariantTheSearchFiltersAndAnEmptyCategorySaysSo() throws Exception {
		Phone phone = new Phone().startInArea(0, 1).row("grid_view", 0);
		assertEquals("Masala Dosa", phone.text("item_name"));
		// The row shows its first variant, named and priced, until another is chosen.
		assertEquals("Regular - Rs 65.00", phone.text("selecting_quantity"));
		assertEquals("\u20B9 65.00", phone.text("selling_price"));
		// Upper-case input still finds "Idli Sambar", so the filter ignores case.
		phone.type("inputSearch", "IDLI");
		assertEquals(1, ((AdapterView<?>) phone.view("selectedList")).getCount());
		assertEquals("Idli Sambar", phone.text("item_name"));

		// Items are fetched when a category opens, so emptying foods now affects the next category
		// without a restart.
		Phone.server().data().put("foods", new JSONArray());
		phone.tap("back").row("grid_view", 3);
		assertEquals(OnlineFoodCostants.no_items_found, phone.text("error_message"));
		phone.tap("back");
		assertEquals(OnlineFoodCostants.FOOD_SELECTION_HEADER, phone.text("title"));
	}

	@Test
	public void thePopupChoosesTheVariantUntilTheItemIsInTheCart() {
		Phone phone = new Phone().startInArea(0, 1).row("grid_view", 0).tap("selecting_quantity");
		// Row 1 of the popup is the second variant, which replaces the text on the row.
		phone.row("quantity_list", 1);
		assertEquals("Family Pack - Rs 180.00", phone.text("selecting_quantity"));
		// Choosing a variant already writes a cart row for food 11, still marked "No" until add is
		// tapped.
		assertEquals("112|No", cart("cart_id", "11", "items_id, added_to_cart"));
		phone.tap("add");
		// Adding flips the row to "yes" and keeps the chosen variant's price, 180.00, not the
		// first one's 65.00.
		assertEquals("112|yes|180.00", cart("cart_id", "11", "items_id, added_to_cart, cart_price"));
		phone.tap("selecting_quantity");
		// Once the item is in the cart, the popup refuses to change the variant.
		assertTrue(phone.shows(OnlineFoodCostants.already_added_message));
	}

	@Test
	public void addPlusAndMinusFollowTheCartRowsAndTheBadge() {
		Phone phone = new Phone().startInArea(0, 1).row("grid_view", 0).tap("add");
		assertEquals("1", phone.text("TabTextView"));
		phone.tap("add");
		// The second add puts another row in the cart, and the badge counts rows.
		assertEquals("2", phone.text("TabTextView"));
		phone.tap("increse").tap("increse");
		assertEquals("3", phone.text("count"));
		// The price follows the quantity: 3 × 65 = 195.0.
		assertEquals("3|195.0", cart("cart_id", "11", "cart_quantity, cart_price"));
		// Three decreases from 3 stop at 1, so the quantity never drops below one and the price
		// goes back to 1 × 65 = 65.0.
		phone.tap("decrease").tap("decrease").tap("decrease");
		assertEquals("1", phone.text("count"));
		assertEquals("1|65.0", cart("cart_id", "11", "cart_quantity, cart_price"));
		// The badge counts cart rows, not quantities, so it stays at 2.
		assertEquals("2", phone.text("TabTextView"));
	}

	@Test
	public void theDetailsShowTheChosenVariantsPricesAndSavingsAndAddTheItemOnce() {
		Phone phone = new Phone().startInArea(0, 1).row("grid_view", 0).tap("selecting_quantity").row("quantity_list", 1).tap("food_image");
		assertEquals(OnlineFoodCostants.ITEM_DETAILS, phone.text("title"));
		// The details use the variant chosen in the popup, Family Pack, not the first one.
		assertEquals("\u20B9 180.00", phone.text("price"));
		TextView actual = (TextView) phone.view("actula_price");
		assertEquals("\u20B9 220.00", actual.getText().toString());
		// The actual price carries a strikethrough span from its first character on.
		assertEquals(1, ((Spanned) actual.getText()).getSpans(0, 1, StrikethroughSpan.class).length);
		// The savings are the actual price minus the selling price: 220 - 180 = 40.
		assertEquals("\u20B9 40.00", phone.text("savings"));
		phone.tap("increaseBtn");
		assertEquals("2", phone.text("number"));
		// The savings scale with the quantity: 2 × 40 = 80.
		assertEquals("\u20B9 80.00", phone.text("savings"));

		phone.tap("add_to_cart_btn");
		assertTrue(phone.shows(OnlineFoodCostants.item_added_success));
		// The cart row stores the quantity and the total: 2 × 180 = 360.00.
		assertEquals("112|2|360.00|yes", cart("cart_id", "11", "items_id, cart_quantity, cart_price, added_to_cart"));
		phone.tapText("OK");
		assertEquals("1", phone.text("TabTextView"));
		phone.tap("food_image");
		// An item already in the cart can't be added again from the details.
		assertTrue(phone.shows(OnlineFoodCostants.already_added_message));
	}

	/** Native graphics, as on a phone: the gallery decodes a resource by an unset id, which only the legacy shadow rejects. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDetailsImageOpensTheGalleryWhoseCloseReturns() {
		// native graphics set up on this thread first, not by the image loaders' threads racing for it
		android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		// image12 is a tap on the details image, which opens the gallery over the details.
		Phone phone = new Phone().startInArea(0, 1).row("grid_view", 0).tap("food_image").tap("image12");
		assertEquals(1, ((ViewPager) phone.view("pager")).getAdapter().getCount());
		// The gallery hides the app header while it shows.
		assertEquals(View.GONE, phone.activity().findViewById(com.elsavia.seasonalfoods.R.id.header_layout).getVisibility());
		phone.tap("btn_close");
		assertEquals(OnlineFoodCostants.ITEM_DETAILS, phone.text("title"));
		// Closing the gallery returns to the same food's details.
		assertEquals("Masala Dosa", phone.text("food_name"));
	}

	private static JSONObject area(int city, int area) throws Exception {
		// Reads the server's data by city and area index, so a caller can change what later
		// answers contain.
		return Phone.server().data().getJSONArray("cities").getJSONObject(city).getJSONArray("areas").getJSONObject(area);
	}

	/** The given columns of the cart_items row whose column key has this value, joined by "|". */
	static String cart(String key, String value, String columns) {
		// The column list and key are put into the SQL text, while the value is bound as a
		// parameter.
		Cursor c = new DBHelper(ApplicationData.applicationContext).getReadableDatabase()
				.rawQuery("select " + columns + " from cart_items where " + key + " = ?", new String[] { value });
		StringBuilder sb = new StringBuilder();
		// Only the first matching row is read; with no match the result is the empty string.
		if (c.moveToFirst()) {
			// A NULL column reads as null, and StringBuilder appends it as "null".
			for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "|" : "").append(c.getString(i));
		}
		c.close();
		return sb.toString();
	}
}
