/*
 * Checks under Robolectric how OnlineFoodParser turns the backend's JSON replies into maps, lists
 * and DTOs, and what the login parser writes to the local address table, which the tests read back
 * through DBHelper on ApplicationData.applicationContext. Several tests parse two records or two
 * replies in a row and expect the second result to carry none of the first one's fields.
 */
package com.elsavia.seasonalfoods.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.utils.OnlineFoodDto;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OnlineFoodParserTest {

	@Test
	@SuppressWarnings("unchecked")
	public void foodTypesAndAdvertisementsComeApart() {
		// One food type and two advertisement images, so both the split into two lists and the
		// order of the images can be checked.
		ArrayList<HashMap<Integer, Object>> r = OnlineFoodParser.getImages("{\"setTypes\":[{\"Foot_id\":\"3\",\"Foot_Type\":\"Fruits\","
				+ "\"Image\":\"f.png\",\"is_bundle\":\"0\"}],\"advertisementImages\":[{\"Image\":\"a.png\"},{\"Image\":\"b.png\"}]}");

		// The result is expected to nest both lists in element 0: key 0 holds the setTypes rows
		// and key 1 the advertisementImages rows, each row a map of the JSON fields as strings.
		ArrayList<HashMap<String, String>> types = (ArrayList<HashMap<String, String>>) r.get(0).get(0);
		ArrayList<HashMap<String, String>> ads = (ArrayList<HashMap<String, String>>) r.get(0).get(1);
		assertEquals("Fruits", types.get(0).get("Foot_Type"));
		assertEquals("0", types.get(0).get("is_bundle"));
		// Index 1 must be the second image ("b.png"), so the parser has to keep the reply's order.
		assertEquals("b.png", ads.get(1).get("Image"));
	}

	@Test
	public void aLoginFillsTheUserAndStoresItsAddressesButTheFirstDeliveryAddress() {
		// An address template with two %s slots, for id and pincode; it is formatted twice below,
		// giving ids 1 and 2 with pincodes 411000 and 411002.
		String address = "{\"id\":\"%s\",\"GustUserName\":\"A\",\"GustUserEmail\":\"a@b.in\",\"GustUserPassword\":\"x\","
				+ "\"GustUserPincode\":\"%s\",\"GustUserAddress\":\"Lake Road\",\"GustUserFloor\":\"4B\",\"GustUserLandlineAdress\":\"\","
				+ "\"GustUserCityName\":\"Pune\",\"GustUserStateName\":\"\",\"GustUserCountryName\":\"\",\"GustUserMobileNo\":\"9876543210\","
				+ "\"GustUserStreetAddress\":\"Near park\",\"company_phoneCode\":\"\",\"company_instruction\":\"\",\"company_department\":\"\","
				+ "\"company_firm\":\"\",\"company_streetNo\":\"\",\"ip\":\"\",\"RestaurantService\":\"\",\"UserGustType\":\"\","
				+ "\"ContactAddressTitle\":\"Home\",\"loginID\":\"12\",\"status\":\"1\"}";
		// A successful login reply carrying the user's own fields, the referral fields and two
		// deliver_addresses entries.
		UserDetailsDto user = OnlineFoodParser.userRegParsing("{\"success_msg\":\"Login successful..\",\"user_id\":\"12\","
				+ "\"first_name\":\"Asha\",\"user_email\":\"asha@mail.in\",\"user_phone\":\"9876543210\",\"user_city\":\"Pune\","
				+ "\"user_postcode\":\"411001\",\"company_streetNo\":\"7\",\"company_street\":\"MG Road\",\"user_address\":\"Camp\","
				+ "\"display_message\":\"Invite\",\"sent_message\":\"Use my code\",\"promocode\":\"ASHA10\",\"GuestDiscount\":\"10\","
				+ "\"deliver_addresses\":[" + String.format(address, "1", "411000") + "," + String.format(address, "2", "411002") + "]}");

		assertEquals("12", user.getUser_id());
		assertEquals("Asha", user.getmUserName());
		assertEquals("Login successful..", user.getSuccess());
		assertEquals("ASHA10", user.getPromocode());
		assertNull(user.getError());
		// Rows are read in id order, so the row stored last comes last.
		Cursor c = new DBHelper(ApplicationData.applicationContext).getReadableDatabase()
				.rawQuery("select postalcode from address_table order by id", null);
		// Two rows are expected from two deliver_addresses entries whose first (pincode 411000) is
		// not stored; the one-row result of aRepeatedLoginStoresTheUsersAddressOnce shows the
		// user's own address is stored as a row too.
		assertEquals(2, c.getCount());
		c.moveToLast();
		assertEquals("411002", c.getString(0));
		c.close();

		// A reply holding only error_msg is expected to surface that text through getError.
		assertEquals("Invalid email or password", OnlineFoodParser.userRegParsing("{\"error_msg\":\"Invalid email or password\"}").getError());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anOrderKeepsItsDetailsChargesAndItems() {
		// The items array is spelled "itmes", as the parser reads it.
		ArrayList<HashMap<String, Object>> orders = OnlineFoodParser.getUserOrdersParse("{\"success\":\"1\",\"orders\":[{"
				+ "\"order_details\":{\"delivery_date\":\"2026-12-17\",\"delivery_time\":\"10:30 AM\",\"order_no\":\"5\","
				+ "\"order_date\":\"2026-12-16\",\"total_price\":\"250\",\"delivery_type_id\":\"1\"},"
				+ "\"charges\":{\"deliveryChrg\":\"30\",\"disCupnPrice\":\"0\"},"
				+ "\"itmes\":[{\"itemId\":\"9\",\"categoryId\":\"2\",\"quantity\":\"2\",\"food_name\":\"Mango\",\"item_prise\":\"110\"}]}]}");

		assertEquals(1, orders.size());
		// The parsed order is a map with the keys orderDetailsData, charges and items; items is
		// itself a map keyed by position as a string ("0" for the first item).
		HashMap<String, String> details = (HashMap<String, String>) orders.get(0).get("orderDetailsData");
		assertEquals("5", details.get("order_no"));
		assertEquals("250", details.get("total_price"));
		assertEquals("30", ((HashMap<String, String>) orders.get(0).get("charges")).get("deliveryChrg"));
		HashMap<String, Object> items = (HashMap<String, Object>) orders.get(0).get("items");
		assertEquals("Mango", ((HashMap<String, String>) items.get("0")).get("food_name"));
	}

	/**
	 * Counts every stored address row and closes the cursor it opened.
	 */
	private static int addressRows() {
		Cursor c = new DBHelper(ApplicationData.applicationContext).getReadableDatabase().rawQuery("select * from address_table", null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void aLaterLoginOrErrorReplyKeepsNothingOfTheUserBefore() {
		OnlineFoodParser.userRegParsing("{\"success_msg\":\"Login successful..\",\"user_id\":\"12\",\"first_name\":\"Asha\","
				+ "\"user_pass\":\"secret1\",\"user_address\":\"Camp\",\"promocode\":\"ASHA10\"}");
		// The second reply has no user_pass, user_address or promocode, so these getters must give
		// null rather than the first login's values.
		UserDetailsDto ravi = OnlineFoodParser.userRegParsing("{\"success_msg\":\"Login successful..\",\"user_id\":\"13\",\"first_name\":\"Ravi\"}");
		assertEquals("13", ravi.getUser_id());
		assertNull(ravi.getPassword());
		assertNull(ravi.getAddress());
		assertNull(ravi.getPromocode());

		// An error reply after two logins must give a DTO with no id, name or success message left
		// from them.
		UserDetailsDto failed = OnlineFoodParser.userRegParsing("{\"error_msg\":\"Invalid email id or password\"}");
		assertNull(failed.getUser_id());
		assertNull(failed.getmUserName());
		assertNull(failed.getSuccess());
	}

	@Test
	public void aRepeatedLoginStoresTheUsersAddressOnce() {
		// The same reply parsed twice has to store the user's postcode as a single address row,
		// not one per login.
		String login = "{\"success_msg\":\"Login successful..\",\"user_id\":\"12\",\"first_name\":\"Asha\",\"user_postcode\":\"411001\"}";
		OnlineFoodParser.userRegParsing(login);
		OnlineFoodParser.userRegParsing(login);
		assertEquals(1, addressRows());
	}

	/**
	 * Builds one order with the given order_no and raw charge fields and no items key at all.
	 */
	private static String order(String no, String charges) {
		return "{\"order_details\":{\"delivery_date\":\"2026-12-17\",\"delivery_time\":\"10:30 AM\",\"order_no\":\"" + no + "\","
				+ "\"order_date\":\"2026-12-16\",\"total_price\":\"250\",\"delivery_type_id\":\"1\"},\"charges\":{" + charges + "}}";
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anOrderWithoutSomeChargesShowsNoneOfTheOrderBefore() {
		// The first order carries VatTax and SalesTaxAmount and the second does not, so any charge
		// value kept between orders would show up in the second.
		ArrayList<HashMap<String, Object>> orders = OnlineFoodParser.getUserOrdersParse("{\"success\":\"1\",\"orders\":["
				+ order("5", "\"deliveryChrg\":\"30\",\"disCupnPrice\":\"20\",\"VatTax\":\"4\",\"SalesTaxAmount\":\"6\"") + ","
				+ order("6", "\"deliveryChrg\":\"40\",\"disCupnPrice\":\"0\"") + "]}");

		// Both the chargeData and the charges maps of the second order are checked for the missing
		// taxes.
		HashMap<String, String> second = (HashMap<String, String>) orders.get(1).get("chargeData");
		assertEquals("40", second.get("deliveryChrg"));
		assertNull(second.get("VatTax"));
		assertNull(second.get("SalesTaxAmount"));
		assertNull(((HashMap<String, String>) orders.get(1).get("charges")).get("VatTax"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anOrderWithoutADeliveryChargeKeepsTheOrdersAfterIt() {
		// The first order lacks deliveryChrg; the test expects it to be parsed with a null charge
		// and the order after it still to be returned.
		ArrayList<HashMap<String, Object>> orders = OnlineFoodParser.getUserOrdersParse("{\"success\":\"1\",\"orders\":["
				+ order("5", "\"disCupnPrice\":\"0\"") + "," + order("6", "\"deliveryChrg\":\"30\",\"disCupnPrice\":\"0\"") + "]}");

		assertEquals(2, orders.size());
		assertNull(((HashMap<String, String>) orders.get(0).get("charges")).get("deliveryChrg"));
		assertEquals("6", ((HashMap<String, String>) orders.get(1).get("orderDetailsData")).get("order_no"));
	}

	/**
	 * Builds a searchResult with two items, ids 1 and 2; only item 1 may carry tax rates (sales
	 * tax 5, service VAT 2), and only when firstHasTaxes is true.
	 */
	private static String items(boolean firstHasTaxes) {
		String item = "{\"id\":\"%s\",\"Food_Name\":\"Mango\",\"Description\":\"\",\"Actual_Price\":\"120\",\"Selling_Price\":\"110\","
				+ "\"chef_name\":\"\",\"chef_id\":\"\",\"Dish_Ingredients\":\"\",\"Chef_Specility\":\"\",\"Allergy_Description\":\"\","
				+ "\"service_charge_type\":\"\",\"service_charge_fee\":\"0\",\"packaging_charge_type\":\"\",\"packaging_charge_fee\":\"0\","
				+ "\"rating\":\"4\",\"website_CurrencySymbole\":\"Rs\",\"Delivery_Charge\":\"40\",\"Food_Image\":\"m.png\",\"Sub_Images\":[]%s}";
		return "{\"searchResult\":[" + String.format(item, "1", firstHasTaxes ? ",\"shop_salestax_percentage\":\"5\",\"shop_servicevat_percentage\":\"2\"" : "")
				+ "," + String.format(item, "2", "") + "]}";
	}

	@Test
	public void aReorderedItemWithoutTaxRatesGetsNoneOfTheItemBefore() {
		// Item 1 keeps its sales tax of 5, and item 2, which has no rates, must get null for both.
		ArrayList<OnlineFoodDto> foods = OnlineFoodParser.getReoderLisParse(items(true));
		assertEquals("5", foods.get(0).getShopSalesTaxPercentage());
		assertNull(foods.get(1).getShopSalesTaxPercentage());
		assertNull(foods.get(1).getShopServiceVatPercentage());
	}

	@Test
	public void aSelectedItemWithoutTaxRatesGetsNoneOfAnEarlierItem() {
		// A re-order parse with tax rates runs first, so the selected-items parse that follows
		// must not pick up its rates.
		OnlineFoodParser.getReoderLisParse(items(true));
		ArrayList<OnlineFoodDto> foods = OnlineFoodParser.getSelectedItemsListParse(items(false));
		assertEquals(2, foods.size());
		assertNull(foods.get(0).getShopSalesTaxPercentage());
		assertNull(foods.get(1).getShopServiceVatPercentage());
	}
}
