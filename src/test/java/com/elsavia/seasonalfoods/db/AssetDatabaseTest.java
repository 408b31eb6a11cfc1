/*
 * Checks the local SQLite layer through the app's own helpers. The database file is present once
 * the app starts, and cart reads skip rows not marked as added. SharedDB's food list survives a
 * restart and empties on a clear, and an edit save updates a row in place. Each test writes rows
 * directly with SQL and reads them back through the helpers.
 */
package com.elsavia.seasonalfoods.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.utils.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseTest {

	@Test
	public void theStartCopiesTheAssetDatabaseAndTheCartReadsItsRowsBack() {
		// No DBHelper has been built in this test yet, so the file must already have been put in
		// place when the app started.
		assertTrue(ApplicationData.applicationContext.getDatabasePath(DBHelper.DATABASE_NAME).exists());
		SQLiteDatabase db = new DBHelper(ApplicationData.applicationContext).getWritableDatabase();
		db.execSQL("insert into cart_items (cart_id, category_id, cart_name, actual_price, selling_price, cart_price, cart_quantity, added_to_cart)"
				+ " values ('7', '2', 'Mango', '60', '50', '100', '2', 'yes')");
		// This row's added_to_cart is "no", so it must not come back from the cart read, which is
		// why one product is expected.
		db.execSQL("insert into cart_items (cart_id, cart_name, added_to_cart) values ('8', 'Not added', 'no')");

		ArrayList<Product> cart = CommonDatabaseOperations.getToatalProductInCartFromDb();

		assertEquals(1, cart.size());
		Product p = cart.get(0);
		assertEquals("7", p.getProductId());
		assertEquals("Mango", p.getProductName());
		// cart_price maps to the product price (100 for quantity 2 at selling price 50),
		// cart_quantity to the quantity, and actual_price and selling_price to their own getters.
		assertEquals("100", p.getProductPrice());
		assertEquals("2", p.getProductQualtity());
		assertEquals("60", p.getProduActualPrice());
		assertEquals("50", p.getProductSellingPrice());
		assertEquals("2", p.getProductCategoryId());
	}

	private static HashMap<String, String> item(String name) {
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("name", name);
		return item;
	}

	/** Stored food items survive an add in a new process, and a cleared list stays cleared. */
	@Test
	public void storedFoodItemsAreKeptByALaterAddAndDroppedByAClear() {
		Context context = ApplicationData.applicationContext;
		// currentTasks is SharedDB's in-memory list; setting it to null makes the next add act as
		// in a fresh process, which must read the stored items before appending.
		SharedDB.currentTasks = null;
		SharedDB.addFoodItems(context, item("Poha"));
		SharedDB.currentTasks = null; // a new process: nothing read back yet
		SharedDB.addFoodItems(context, item("Idli"));
		// Poha from the first process plus Idli gives 2; a count of 1 would mean the second add
		// overwrote what was stored.
		assertEquals(2, SharedDB.getFoodItems(context).size());

		SharedDB.clearFoodItems(context);
		// Only Dosa may remain after the clear, so the clear has to drop both the stored items and
		// the cached list.
		SharedDB.addFoodItems(context, item("Dosa"));
		ArrayList<HashMap<String, String>> items = SharedDB.getFoodItems(context);
		assertEquals(1, items.size());
		assertEquals("Dosa", items.get(0).get("name"));
	}

	@Test
	public void anEditSaveRewritesTheRowWithThatId() {
		SQLiteDatabase db = new DBHelper(ApplicationData.applicationContext).getWritableDatabase();
		db.execSQL("insert into address_table (id, street_name) values (5, 'Old Street')");
		ContentValues values = new ContentValues();
		values.put("street_name", "New Street");

		// The true flag with id "5" asks for an edit of row 5; the single row counted below shows
		// it updated instead of inserting a second one.
		new CommonDatabaseOperations().saveRecordToDB1(values, "address_table", true, "5");

		assertEquals(1, DatabaseUtils.longForQuery(db, "select count(*) from address_table", null));
		assertEquals("New Street", DatabaseUtils.stringForQuery(db, "select street_name from address_table where id = 5", null));
	}
}
