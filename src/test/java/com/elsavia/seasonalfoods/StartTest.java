/*
 * Robolectric tests of the launch flow against the test server reached through Phone. They cover
 * the slides on first start, the city list, the main screen, and the error dialog shown when the
 * server has no slides. They also check that only a switch to a different delivery area empties
 * the cart. Each test begins with a server reset in @Before. Cart rows are written straight into
 * cart_items through DBHelper and counted with count.
 */
package com.elsavia.seasonalfoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.launch.Phone;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void freshServer() {
		Phone.server().reset();
	}

	@Test
	public void theFirstStartShowsTheSlidesThenTheCityListThenTheMainScreen() {
		Phone phone = new Phone().launch().waitFor(2500);
		assertTrue(phone.activity() instanceof InstructionActivity);
		// Pressing back on the slides leaves no activity at all.
		assertNull(phone.back().waitFor(3000).activity());
		phone.launch().waitFor(2500);
		assertEquals(3, ((ViewPager) phone.view("pager")).getAdapter().getCount());
		// Two swipes reach the third and last slide; its getImage button is hidden until then.
		phone.swipe("pager").swipe("pager").tap("getImage");

		phone = new Phone().launch().waitFor(2500);
		assertTrue(phone.activity() instanceof GetLocationActivity);
		// Row 0 is tapped twice, first for a city and then for one of its areas, which ends on
		// MainActivity.
		phone.row("sub_item_list", 0).row("sub_item_list", 0);
		assertTrue(phone.activity() instanceof MainActivity);

		phone = new Phone().launch().waitFor(2500);
		// Once an area is saved, a later launch goes straight to MainActivity without the slides
		// or the city list.
		assertTrue(phone.activity() instanceof MainActivity);
		assertNull(phone.back().waitFor(3000).activity());
	}

	@Test
	public void aServerWithoutSlidesGivesTheConnectionError() throws Exception {
		// An empty instruction_images array is enough to bring up the server_error dialog.
		Phone.server().data().put("instruction_images", new JSONArray());
		Phone phone = new Phone().launch().waitFor(2500);
		Activity splash = phone.activity();
		assertTrue(splash instanceof SplashscreenActivity);
		assertTrue(phone.shows(OnlineFoodCostants.server_error));
		phone.tapText("OK");
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theLastSlidesButtonOpensTheCityList() {
		Phone phone = new Phone().launch().waitFor(2500);
		assertEquals(View.GONE, phone.activity().findViewById(R.id.getImage).getVisibility());
		phone.swipe("pager").swipe("pager").tap("getImage");
		assertTrue(phone.activity() instanceof GetLocationActivity);
		assertEquals("Riverton", ((TextView) ((ListView) phone.view("sub_item_list")).getChildAt(0)
				.findViewById(R.id.sub_locations)).getText().toString());
	}

	@Test
	public void onlyAnotherAreaThanTheSavedOneEmptiesTheCart() {
		Phone phone = new Phone().startInArea(1, 0);
		assertEquals("Harbour View", SharedDB.getDeliveryDetails(phone.activity()).getDelivery_areaName());
		SQLiteDatabase db = new DBHelper(ApplicationData.applicationContext).getWritableDatabase();
		db.execSQL("insert into cart_items (cart_id, cart_name, added_to_cart) values ('21', 'Dal', 'yes')");

		// Choosing second city, first area matches startInArea(1, 0), so the one cart row stays.
		phone.tap("back").row("sub_item_list", 1).row("sub_item_list", 0);
		assertTrue(phone.activity() instanceof MainActivity);
		assertEquals(1, count(db));

		// Row 1 is a different area of the same city, and choosing it empties cart_items.
		phone.tap("back").row("sub_item_list", 1).row("sub_item_list", 1);
		assertEquals(0, count(db));
	}

	@Test
	public void theMainScreenHasFourTabsTheCategoriesAndTheCartBadge() {
		SQLiteDatabase db = new DBHelper(ApplicationData.applicationContext).getWritableDatabase();
		Phone phone = new Phone().startInArea(0, 1);
		db.execSQL("insert into cart_items (cart_id, cart_name, added_to_cart) values ('11', 'Dosa', 'yes')");
		db.execSQL("insert into cart_items (cart_id, cart_name, added_to_cart) values ('12', 'Idli', 'yes')");
		// Relaunching after the inserts lets the badge count the two new rows.
		phone = new Phone().launch().waitFor(2500);

		FragmentTabHost tabs = (FragmentTabHost) phone.view("tabhost");
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertEquals(OnlineFoodCostants.FOOD_SELECTION_HEADER, phone.text("title"));
		GridView grid = (GridView) phone.view("grid_view");
		assertEquals(4, grid.getAdapter().getCount());
		// The badge text is the number of cart rows, which is 2 here.
		assertEquals("2", phone.text("TabTextView"));
	}

	/**
	 * Counts every row of cart_items and closes the cursor, so repeated counts leave no cursor
	 * open.
	 */
	private static int count(SQLiteDatabase db) {
		android.database.Cursor c = db.rawQuery("select * from cart_items", null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
