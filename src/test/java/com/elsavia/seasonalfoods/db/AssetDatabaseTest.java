package com.elsavia.seasonalfoods.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.utils.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseTest {

	@Test
	public void theStartCopiesTheAssetDatabaseAndTheCartReadsItsRowsBack() {
		assertTrue(ApplicationData.applicationContext.getDatabasePath(DBHelper.DATABASE_NAME).exists());
		SQLiteDatabase db = new DBHelper(ApplicationData.applicationContext).getWritableDatabase();
		db.execSQL("insert into cart_items (cart_id, category_id, cart_name, actual_price, selling_price, cart_price, cart_quantity, added_to_cart)"
				+ " values ('7', '2', 'Mango', '60', '50', '100', '2', 'yes')");
		db.execSQL("insert into cart_items (cart_id, cart_name, added_to_cart) values ('8', 'Not added', 'no')");

		ArrayList<Product> cart = CommonDatabaseOperations.getToatalProductInCartFromDb();

		assertEquals(1, cart.size());
		Product p = cart.get(0);
		assertEquals("7", p.getProductId());
		assertEquals("Mango", p.getProductName());
		assertEquals("100", p.getProductPrice());
		assertEquals("2", p.getProductQualtity());
		assertEquals("60", p.getProduActualPrice());
		assertEquals("50", p.getProductSellingPrice());
		assertEquals("2", p.getProductCategoryId());
	}
}
