/*
 * Reads and writes the app's SQLite database for cart items, doctor holidays, illness types,
 * severities, allergies and illness dates. Instance query methods run on one connection that the
 * constructor opens by database name. The static cart methods, getHoliDays and both save methods
 * each open a fresh writable connection through DBHelper and close it before returning. Lookups
 * take the first matching row and fall back to a fixed default (a single space, an empty string or
 * null) when nothing matches, while list methods copy every row into an ArrayList. Cursors handed
 * out by getselectedCursor stay open until the caller closes them.
 */
package com.elsavia.seasonalfoods.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.utils.Product;

import java.util.ArrayList;

public class CommonDatabaseOperations {
	/**
	 * Connection opened once in the constructor and reused by every instance query method; none of
	 * the methods here close it.
	 */
	SQLiteDatabase database = null;
	private String dayOfTheWeek;
	Bitmap bitmap;

	/**
	 * Opens or creates DBHelper.DATABASE_NAME through ApplicationData.applicationContext, so that
	 * context must be set before any instance is built.
	 */
	public CommonDatabaseOperations() {
		// the database is opened in the private context mode
		database = ApplicationData.applicationContext.openOrCreateDatabase(
				DBHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
		System.out.println(database + "))");
	}

	/**
	 * This function returns the selected Cursor when a query is passed to this
	 * function
	 * 
	 * @param queryStatement
	 *            query to be passed to execute
	 * @return cursor which returned by database
	 */
	public Cursor getselectedCursor(String queryStatement) {
		// Runs a complete SQL string with no bound arguments; the caller owns the returned cursor
		// and must close it.
		return database.rawQuery(queryStatement, null);
	}

	public Cursor getselectedCursor(String query, String uuid) {
		// Binds uuid to the single ? placeholder, so query must contain exactly one.
		return database.rawQuery(query, new String[] { uuid });
	}

	/**
	 * This function check for the given record is existed or not
	 * 
	 * @param queryStatement
	 *            query to be passed to check for existance
	 * @return flag if it is existed
	 */
	public boolean checkRecordExisted(String queryStatement, String Uuid) {
		// True as soon as the query yields at least one row; the row's contents are never read, so
		// a select by UUID that matches one record is enough.
		boolean isExisted = false;
		Cursor cursor = null;
		cursor = database.rawQuery(queryStatement, new String[] { Uuid });
		if (cursor != null && cursor.moveToFirst()) {
			isExisted = true;
		}
		cursor.close();
		return isExisted;
	}

	/**
	 * This function executes the given statement on the database
	 * 
	 * @param queryStatement
	 *            statement to be executed
	 */
	public void executeQuery(String queryStatement) {

		// For statements that return no rows, such as insert, update or delete, run on the shared
		// connection.
		database.execSQL(queryStatement);

	}

	// delete all items from the cart table
	public static void deleteAllRecordsFromTableInApplication() {
		// Empties cart_items through its own writable connection and leaves the table itself in
		// place.
		DBHelper helper = new DBHelper(ApplicationData.applicationContext);
		SQLiteDatabase database = helper.getWritableDatabase();
		database.execSQL("delete from cart_items");
		database.close();

	}

	// return product list for added to cart
	public static ArrayList<Product> getToatalProductInCartFromDb() {

		DBHelper helper = new DBHelper(ApplicationData.applicationContext);
		ArrayList<Product> product_list = new ArrayList<Product>();
		SQLiteDatabase database = helper.getWritableDatabase();

		// Only rows flagged added_to_cart='yes' become products, and columns are read by name, so
		// extra columns in cart_items are ignored.
		String cart_items_query = "SELECT * FROM cart_items where added_to_cart='yes'";

		Cursor cursor = database.rawQuery(cart_items_query, null);
		// On an empty result moveToFirst is false, so the do-while is skipped and an empty list
		// comes back.
		if (cursor.moveToFirst()) {
			do {

				Product product = new Product();
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String cart_name = cursor.getString(cursor.getColumnIndex("cart_name"));
				String cart_price = cursor.getString(cursor.getColumnIndex("cart_price"));
				String cart_quantity = cursor.getString(cursor.getColumnIndex("cart_quantity"));
				String cart_id = cursor.getString(cursor.getColumnIndex("cart_id"));
				String cart_actual_price = cursor.getString(cursor.getColumnIndex("actual_price"));
				String selling_price = cursor.getString(cursor.getColumnIndex("selling_price"));
				String category_id = cursor.getString(cursor.getColumnIndex("category_id"));

				product.setId(id);
				// The row's cart_id becomes the product id, while the row's own id is kept
				// separately through setId.
				product.setProductId(cart_id);
				product.setProductName(cart_name);
				product.setProductPrice(cart_price);
				product.setProductQualtity(cart_quantity);
				product.setProduActualPrice(cart_actual_price);
				product.setProductSellingPrice(selling_price);
				product.setProductCategoryId(category_id);
				product_list.add(product);

			} while (cursor.moveToNext());

		}
		cursor.close();
		database.close();
		return product_list;

	}

	public ArrayList<String> getHoliDays(String docId) {
		DBHelper helper = new DBHelper(ApplicationData.applicationContext);
		SQLiteDatabase database = helper.getWritableDatabase();
		ArrayList<String> holidaysList = new ArrayList<String>();

		// doctor_id is bound as a parameter; each matching row adds its holiday_date string, in
		// the order the query returns them.
		final String getHoliDaysQuery = "SELECT * FROM doctor_holidays WHERE doctor_id = ?";
		Log.e("getHoliDaysQuery", getHoliDaysQuery);

		Cursor cursor = database.rawQuery(getHoliDaysQuery,
				new String[] { String.valueOf(docId) });
		if (cursor.moveToFirst()) {
			do {
				String holiday_dates = cursor.getString(cursor
						.getColumnIndex("holiday_date"));
				Log.e("HOLIDAY DATES", holiday_dates);
				holidaysList.add(holiday_dates);
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return holidaysList;
	}

	public void saveRecordToDB(ContentValues values, String tableName) {
		/*
		 * (process the result, create content values and pass to this method
		 * appropriate table name)accordingly
		 */
		DBHelper helper = new DBHelper(ApplicationData.applicationContext);
		SQLiteDatabase database = helper.getWritableDatabase();
		// Row counts before and after the insert are read through the constructor's connection,
		// while the insert itself uses the helper connection opened just above.
		Cursor countCursor = getselectedCursor("select * from " + tableName);
		System.out.println("no of records before :" + countCursor.getCount());
		countCursor.close();
		database.insert(tableName, null, values);
		countCursor = getselectedCursor("select * from " + tableName);
		System.out.println("saveRecordToDB: " + countCursor.getCount()
				+ " records inserted into " + tableName);
		countCursor.close();
		database.close();

	}

	public ArrayList<String> getIllnessTypesFromDB() {
		ArrayList<String> illTypes = new ArrayList<String>();
		// Columns are read by position: a row holding A at index 3 and B at index 2 is added as
		// "A_B".
		Cursor cursor = getselectedCursor("select * from illness_types");
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					System.out.println("illnes names while reading from db ::::::"
							+ cursor.getString(3));
					illTypes.add(cursor.getString(3) + "_"
							+ cursor.getString(2));
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return illTypes;
	}

	public ArrayList<String> getSeveritiesFromDB() {
		ArrayList<String> severities = new ArrayList<String>();
		// Reads the SEVERITY column by name from each row and keeps the table's row order.
		Cursor cursor = getselectedCursor("select * from severities");
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					severities.add(cursor.getString(cursor
							.getColumnIndex("SEVERITY")));
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return severities;
	}

	public String getSelectedSeverity(int severityID) {
		String severity = " ";
		// severityID is written into the SQL as a number; the text at column index 1 of the first
		// match is returned, or a single space when none match.
		Cursor cursor = getselectedCursor("select * from severities where ID="
				+ severityID);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				severity = cursor.getString(1);
			}
		}
		cursor.close();
		return severity;
	}

	public String getSelectedIllnessNameFromDB(String illnessTypeUUID) {
		String illness = null;
		Cursor cursor = null;
		// Returns column index 3 of the first illness_types row with this UUID, or null when none
		// match.
		cursor = database.rawQuery("select * from illness_types where UUID = ?",
				new String[] { illnessTypeUUID });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				illness = cursor.getString(3);
			}
		}
		cursor.close();
		return illness;
	}

	public String getSelectedAllergyNameFromDB(String allergyId) {
		String allergyName = null;
		Cursor cursor = null;
		// Returns column index 1 of the allergies row with this ID, or null when none match.
		cursor = database.rawQuery("select * from allergies where ID = ?",
				new String[] { allergyId });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				allergyName = cursor.getString(1);
			}
		}
		cursor.close();
		return allergyName;
	}

	public String getSelectedIllnessIDAndName(String illnessTypeUUID) {
		String illnessIdAndName = " ";
		Cursor cursor = null;
		cursor = database.rawQuery("select * from illness_types where UUID = ?",
				new String[] { illnessTypeUUID });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				// Joins the integer at column 0 with the upper-cased text at column 3, so 7 and
				// "abc" give "7_ABC".
				illnessIdAndName = cursor.getInt(0) + "_"
						+ cursor.getString(3).toUpperCase();
			}
		}
		cursor.close();
		return illnessIdAndName;
	}

	public String getSelectedIllnessEndDate(String illnessTypeUUID) {
		String endDate = " ";
		// Reads from the illnesses table rather than illness_types; when no row matches, the
		// single-space default is returned.
		Cursor cursor = database.rawQuery(
				"select ILLNESS_END_DATE from illnesses where UUID = ?",
				new String[] { illnessTypeUUID });
		System.out.println("count issssssssss:::" + cursor.getCount());
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				endDate = cursor.getString(0);
				System.out.println("count issssssssss::: " + cursor.getString(0));
			}
		}
		cursor.close();

		return endDate;
	}

	public String getSelectedIllnessSatrtDate(String illnessTypeUUID) {
		Cursor cursor = database.rawQuery(
				"select ILLNESS_START_DATE from illnesses where UUID = ?",
				new String[] { illnessTypeUUID });
		System.out.println("count issssssssss:::" + cursor.getCount());
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				cursor.getString(0);
				System.out.println("count issssssssss::: " + cursor.getString(0));
			}
		}
		cursor.close();
		return " ";
	}

	public String getSelectedAllergyEndDate(String allergyUUID) {
		// Here a missing row yields an empty string rather than the single space used for illness
		// end dates.
		String endDate = "";
		Cursor cursor = database.rawQuery(
				"select ALLERGY_END_DATE from baby_allergies where UUID = ?",
				new String[] { allergyUUID });
		System.out.println("count issssssssss:::" + cursor.getCount());
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				endDate = cursor.getString(0);
				System.out.println("count issssssssss::: " + cursor.getString(0));
			}
		}
		cursor.close();

		return endDate;
	}

	private static final String WindowManager = null;
	Bitmap myBitmap;
	int height, width;

	public void saveRecordToDB1(ContentValues values, String tableName,
			boolean isEdit, String uuid) {
		/*
		 * (process the result, create content values and pass to this method
		 * appropriate table name)accordingly
		 */
		DBHelper helper = new DBHelper(ApplicationData.applicationContext);
		SQLiteDatabase database = helper.getWritableDatabase();
		// With isEdit, rewrites the row whose id is uuid; else inserts values as a new row in
		// tableName. Either way through its own writable connection, closed right after.
		if (isEdit) {
			// Matches on the id column, so uuid must hold that row's id value; when no row
			// matches, nothing changes and nothing is inserted.
			database.update(tableName, values, "id = ?", new String[] { uuid });
		} else {
			database.insert(tableName, null, values);
		}
		database.close();

	}

}
