/*
 * Turns JSON reply strings from the server into the lists, maps and DTOs the app works with: food
 * lists, selected items, home-screen images, login or registration details, order history, grouped
 * and bundled food names, payment gateway settings and instruction images. All methods are static.
 * Each builds a fresh result object, catches parse failures, prints the trace and still returns
 * what it has built so far, so callers get a partial or empty result instead of an exception.
 * Several methods also publish results through ApplicationData setters, and userRegParsing writes
 * address rows into the local SQLite address_table. The private static String fields are scratch
 * space that the methods share across calls.
 */
package com.elsavia.seasonalfoods.parse;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.utils.OnlineFoodDto;
import com.elsavia.seasonalfoods.utils.PayTMDto;
import com.elsavia.seasonalfoods.utils.PayUMoneyDto;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class OnlineFoodParser {
	/**
	 * Static scratch values written by the parse methods. They outlive a single call, so a method
	 * that reads an optional key must first reset the matching field to null. Otherwise a key
	 * absent from this reply would return the value left by an earlier reply or item.
	 */
	private static String success;
	/**
	 * The four charge fields are reset at the start of each order in getUserOrdersParse and then
	 * filled only from keys that order has.
	 */
	private static String deliveryChrg;
	private static String VatTax;
	private static String SalesTaxAmount;
	private static String disCupnPrice;
	 private static String error;
	 
	 /**
	  * getUserOrdersParse sets these only when the key is present and never clears them, so a
	  * reply without the key leaves the previous reply's text in place.
	  */
	 private static String success_msg;
	 private static String error_msg;
	 
	 private static String display_message;
	 private static String sent_message;
	 private static String promocode;
	 
	 /**
	  * The user fields from user_id through user_address hold one login reply's values inside
	  * userRegParsing, which clears them at its start.
	  */
	 private static String user_id;
	 private static String guest_discount;
	 private static String first_name;
	 private static String last_name;
	 private static String user_email;
	 private static String user_pass;
	 private static String user_phone;
	 
	 private static String company_streetNo;
	 private static String company_street;
	 private static String user_address;
	 
	 /**
	  * Per-item tax percentages used by getReoderLisParse and getSelectedItemsListParse.
	  * getFoodListParsing declares locals with the same names, which hide these fields.
	  */
	 private static String shop_salestax_percentage;
	 private static String shop_servicevat_percentage;

	
	 private static String user_city;
	 private static String user_postcode;
	 /**
	  * Return value of GetPaymentGatewayDetails, kept in a shared field and cleared on failure.
	  */
	 private static String status;
	
	/**
	 * Builds one OnlineFoodDto per entry of the searchResult array. Every key read with getString
	 * must exist in every entry. A missing key throws JSONException, the catch prints it, and the
	 * list comes back holding only the entries before the bad one. A reply that is not a JSON
	 * object, or has no searchResult, gives an empty list.
	 */
	public static ArrayList<OnlineFoodDto> getReoderLisParse(String response) {
		Log.e("RES", response);
		 ArrayList<OnlineFoodDto>  foodDetailsArr = new ArrayList<OnlineFoodDto>();
		
		try {
			JSONObject searchResultJsonObj = new JSONObject(response);
			if(searchResultJsonObj.has("searchResult")){
				JSONArray searchResultJsonArr = searchResultJsonObj.getJSONArray("searchResult");
				    for (int i = 0; i < searchResultJsonArr.length(); i++) {
				    	OnlineFoodDto onlineFoodDto = new OnlineFoodDto();
				    	String id = searchResultJsonArr.getJSONObject(i).getString("id");
				    	String Food_Name = searchResultJsonArr.getJSONObject(i).getString("Food_Name");
				    	String Description = searchResultJsonArr.getJSONObject(i).getString("Description");
				    	String actual_price = searchResultJsonArr.getJSONObject(i).getString("Actual_Price");
				    	String Selling_Price = searchResultJsonArr.getJSONObject(i).getString("Selling_Price");
				    	String Dish_Ingredients = searchResultJsonArr.getJSONObject(i).getString("Dish_Ingredients");
				    	String Chef_Specility = searchResultJsonArr.getJSONObject(i).getString("Chef_Specility");
				    	String Allergy_Description = searchResultJsonArr.getJSONObject(i).getString("Allergy_Description");
				    	String service_charge_type = searchResultJsonArr.getJSONObject(i).getString("service_charge_type");
				    	String service_charge_fee = searchResultJsonArr.getJSONObject(i).getString("service_charge_fee");
				    	String packaging_charge_type = searchResultJsonArr.getJSONObject(i).getString("packaging_charge_type");
				    	String packaging_charge_fee = searchResultJsonArr.getJSONObject(i).getString("packaging_charge_fee");
				    	// Reset for each entry. Take entry A with shop_salestax_percentage 5 and
				    	// entry B without that key: B gets null rather than A's 5, which the
				    	// static field would otherwise still hold.
				    	shop_salestax_percentage = shop_servicevat_percentage = null;
				    	if (searchResultJsonArr.getJSONObject(i).has("shop_salestax_percentage")) {
				    		shop_salestax_percentage = searchResultJsonArr.getJSONObject(i).getString("shop_salestax_percentage");
						}
				    	if (searchResultJsonArr.getJSONObject(i).has("shop_servicevat_percentage")) {
				    		shop_servicevat_percentage = searchResultJsonArr.getJSONObject(i).getString("shop_servicevat_percentage");
						}
				    	String rating = searchResultJsonArr.getJSONObject(i).getString("rating");
				    	String website_CurrencySymbole = searchResultJsonArr.getJSONObject(i).getString("website_CurrencySymbole");
				    	String deliveryCharge = searchResultJsonArr.getJSONObject(i).getString("Delivery_Charge");
				    	
				    	
				    	onlineFoodDto.setId(id);
				    	onlineFoodDto.setFoodName(Food_Name);
				    	onlineFoodDto.setDescription(Description);
				    	onlineFoodDto.setActual_price(actual_price);
				    	onlineFoodDto.setSellingPrice(Selling_Price);
				    	onlineFoodDto.setDishInigridients(Dish_Ingredients);
				    	onlineFoodDto.setChefSpeciality(Chef_Specility);
				    	onlineFoodDto.setAllerergyDescription(Allergy_Description);
				    	onlineFoodDto.setServiceChargeType(service_charge_type);
				    	onlineFoodDto.setServiceChargeFee(service_charge_fee);
				    	onlineFoodDto.setPackagingChargeType(packaging_charge_type);
				    	onlineFoodDto.setPackagingCahrgefee(packaging_charge_fee);
				    	onlineFoodDto.setShopSalesTaxPercentage(shop_salestax_percentage);
				    	onlineFoodDto.setShopServiceVatPercentage(shop_servicevat_percentage);
				    	onlineFoodDto.setRating(rating);
				    	onlineFoodDto.setWebCurrencySymbole(website_CurrencySymbole);
				    	onlineFoodDto.setDelivery_Charge(deliveryCharge);
				    	// Food_Image is optional here. When it is absent, the setter is skipped
				    	// instead of the parse failing.
				    	if (searchResultJsonArr.getJSONObject(i).has("Food_Image")) {
				    		onlineFoodDto.setFoodImage(searchResultJsonArr.getJSONObject(i).getString("Food_Image"));
						}
				    
				    	foodDetailsArr.add(onlineFoodDto);
				    }
				    // This return gives the same list as the one after the catch. The later one is
				    // reached when searchResult is absent or a read fails.
				    return foodDetailsArr;
			}  
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return foodDetailsArr;
		   
	}
	
	/**
	 * Reads only the first entry of searchResult. Each of its keys is a main category name, and
	 * each array under a key holds that category's food items. The names are returned. The item
	 * maps go to ApplicationData as one flat list across all categories, where catalog_id and
	 * catalog_name are the only fields tying an item to a group. Catches any Exception, including
	 * an empty searchResult, and returns the names gathered so far.
	 */
	public static ArrayList<String> getFoodListParsing(String response){
		 System.out.println("RESSS::"+response);
		 // Flat list collecting every item map from every category array, in key order and then
		 // array order.
		 ArrayList<HashMap<String, String>> sub_items = new ArrayList<HashMap<String, String>>();
		 ArrayList<String> mainList=new ArrayList<String>();
		
		try{
		     
			JSONObject searchResultJsonObj = new JSONObject(response);
			if (searchResultJsonObj.has("searchResult")) {
				
			    
				JSONArray searchResultJsonArr = searchResultJsonObj.getJSONArray("searchResult");
			     
			     // Only index 0 is examined, and any later entries in searchResult are ignored. An
			     // empty array throws here, so the method returns an empty list.
			     JSONObject foodJsonObject = searchResultJsonArr.getJSONObject(0);
			     
			     
			     
				 // The returned names and the published category list follow the order in which
				 // keys() yields the first entry's keys.
				 Iterator<String> it = foodJsonObject.keys();
				 while (it.hasNext()) {
				     String key = it.next();
				     
				     // Every key is added whether or not its value is an array, so the category
				     // list can name keys that carry no items.
				     mainList.add(key);
				    
				     // Runs once per key and passes the same growing list each time. If a later
				     // key's array throws, the last call was already made with names up to and
				     // including the failing key.
				     ApplicationData.setFoodMainCategories(mainList);
				     System.out.println("OBJ ECT KEYS   :: " +key);
				     
				     // Non-array values contribute no items, but they were still counted as
				     // categories above.
				     if(foodJsonObject.get(key) instanceof JSONArray ){
					    
						  JSONArray arry=foodJsonObject.getJSONArray(key);

					      int size=arry.length();
					      
					     System.out.println("ARR SIZE  :: "+size);

						 for(int i=0;i<size;i++)
						 {
							 // A fresh map for each item, because one shared sub_items list
							 // collects maps from all categories.
							 HashMap<String, String> hashMap = new HashMap<String, String>();
							
							 System.out.println("OBJECT KEYS   :: "+key);
							 
							 // Every field in this block is required for every item. In
							 // getReoderLisParse the tax percentages and Food_Image are optional,
							 // but here a missing one throws and ends the whole parse.
							 String id = arry.getJSONObject(i).getString("id");
						     String Food_Name = arry.getJSONObject(i).getString("Food_Name");
						     String Description = arry.getJSONObject(i).getString("Description");
						     String Actual_Price = arry.getJSONObject(i).getString("Actual_Price");
						     String Selling_Price = arry.getJSONObject(i).getString("Selling_Price");
						     String chef_name = arry.getJSONObject(i).getString("chef_name");
						  
						     String Set_Type = arry.getJSONObject(i).getString("Set_Type");
						     
						     String catalog_id = arry.getJSONObject(i).getString("catalog_id");
						     String catalog_name = arry.getJSONObject(i).getString("catalog_name");
						     String chef_id = arry.getJSONObject(i).getString("chef_id");
						     String Dish_Ingredients = arry.getJSONObject(i).getString("Dish_Ingredients");
						     String Chef_Specility = arry.getJSONObject(i).getString("Chef_Specility");
						     String Allergy_Description = arry.getJSONObject(i).getString("Allergy_Description");
						     String service_charge_type = arry.getJSONObject(i).getString("service_charge_type");
						     String service_charge_fee = arry.getJSONObject(i).getString("service_charge_fee");
						     String packaging_charge_type = arry.getJSONObject(i).getString("packaging_charge_type");
						     String packaging_charge_fee = arry.getJSONObject(i).getString("packaging_charge_fee");
						     // These locals, and status below, hide the static fields of the same
						     // names, so this method leaves the shared fields untouched.
						     String shop_salestax_percentage= arry.getJSONObject(i).getString("shop_salestax_percentage");
						     String shop_servicevat_percentage= arry.getJSONObject(i).getString("shop_servicevat_percentage");
						     String Delivery_Charge = arry.getJSONObject(i).getString("Delivery_Charge");
						     String rating = arry.getJSONObject(i).getString("rating");
						     String website_CurrencySymbole = arry.getJSONObject(i).getString("website_CurrencySymbole");
						     String Food_Image = arry.getJSONObject(i).getString("Food_Image");
						     String status = arry.getJSONObject(i).getString("status");
						    
						     System.out.println("catalog_name  :: "+catalog_name);
						     
						     // Map keys repeat the JSON key spellings exactly, including
						     // Chef_Specility and website_CurrencySymbole, so readers of the flat
						     // list must use those spellings.
						     hashMap.put("id",id);
						     hashMap.put("Food_Name",Food_Name);
						     hashMap.put("Description",Description);
						     hashMap.put("Actual_Price",Actual_Price);
						     hashMap.put("Selling_Price",Selling_Price);
						     hashMap.put("chef_name",chef_name);
						     hashMap.put("Set_Type",Set_Type);
						     hashMap.put("catalog_id",catalog_id);
						     
						     hashMap.put("catalog_name",catalog_name);
						     hashMap.put("chef_id",chef_id);
						     hashMap.put("Dish_Ingredients",Dish_Ingredients);
						     hashMap.put("Chef_Specility",Chef_Specility);
						     hashMap.put("Allergy_Description",Allergy_Description);
						     hashMap.put("service_charge_type",service_charge_type);
						
						     hashMap.put("service_charge_fee",service_charge_fee);
						     hashMap.put("packaging_charge_type",packaging_charge_type);
						     hashMap.put("packaging_charge_fee",packaging_charge_fee);
						     hashMap.put("shop_salestax_percentage",shop_salestax_percentage);
						     hashMap.put("shop_servicevat_percentage",shop_servicevat_percentage);
						     hashMap.put("Delivery_Charge",Delivery_Charge);
						     
						     hashMap.put("rating",rating);
						     hashMap.put("website_CurrencySymbole",website_CurrencySymbole);
						   
						     hashMap.put("Food_Image",Food_Image);
						     hashMap.put("status",status);
						     
						     sub_items.add(hashMap);
						     
						     // Published after each item with the same list object. If no category
						     // array has an entry, this setter is never reached.
						     ApplicationData.setFoodSubItems(sub_items);
					 }
						
				}
			 }
			return mainList;
			}
		}catch(Exception e){		
			e.printStackTrace();
		}
		return mainList;
}                      
	
	/**
	 * Parses the selected-food reply into OnlineFoodDtos and, as a side effect, a flat list of
	 * sub-image maps. If the first searchResult entry has an error key, the result is one DTO
	 * holding only that error. Otherwise every entry is parsed. An empty searchResult throws on
	 * index 0 and gives an empty list.
	 */
	public static ArrayList<OnlineFoodDto> getSelectedItemsListParse(
			String response) {

		System.out.println("RESSS::" + response);
		ArrayList<OnlineFoodDto> foodDetailsArr = new ArrayList<OnlineFoodDto>();

		ArrayList<HashMap<String, String>> sub_images = new ArrayList<HashMap<String, String>>();

		try {
			JSONObject searchResultJsonObj = new JSONObject(response);
			if (searchResultJsonObj.has("searchResult")) {
				
				JSONArray searchResultJsonArr = searchResultJsonObj
						.getJSONArray("searchResult");
				
				searchResultJsonObj
						.getJSONArray("searchResult");
				
				// Only entry 0 is checked for error. An error key on a later entry is not looked
				// at, and that entry goes through the normal field reads.
				if (!searchResultJsonArr.getJSONObject(0).has("error")) {
					for (int i = 0; i < searchResultJsonArr.length(); i++) {
						OnlineFoodDto onlineFoodDto = new OnlineFoodDto();
						String id = searchResultJsonArr.getJSONObject(i).getString("id");
						String Food_Name = searchResultJsonArr.getJSONObject(i).getString("Food_Name");
						String Description = searchResultJsonArr.getJSONObject(i).getString("Description");
						String actual_price = searchResultJsonArr.getJSONObject(i).getString("Actual_Price");
						String Selling_Price = searchResultJsonArr.getJSONObject(i).getString("Selling_Price");
						String chef_name = searchResultJsonArr.getJSONObject(i).getString("chef_name");
						String chef_id = searchResultJsonArr.getJSONObject(i).getString("chef_id");
						String Dish_Ingredients = searchResultJsonArr.getJSONObject(i).getString("Dish_Ingredients");
						String Chef_Specility = searchResultJsonArr.getJSONObject(i).getString("Chef_Specility");
						String Allergy_Description = searchResultJsonArr.getJSONObject(i).getString("Allergy_Description");
						String service_charge_type = searchResultJsonArr.getJSONObject(i).getString("service_charge_type");
						String service_charge_fee = searchResultJsonArr.getJSONObject(i).getString("service_charge_fee");
						String packaging_charge_type = searchResultJsonArr.getJSONObject(i).getString("packaging_charge_type");
						String packaging_charge_fee = searchResultJsonArr.getJSONObject(i).getString("packaging_charge_fee");
						// Same per-entry reset as in getReoderLisParse, so an entry without a tax
						// key gets null rather than the previous entry's value.
						shop_salestax_percentage = shop_servicevat_percentage = null;
						if(searchResultJsonArr.getJSONObject(i).has("shop_salestax_percentage")){
							shop_salestax_percentage = searchResultJsonArr.getJSONObject(i).getString("shop_salestax_percentage");
						}
						if(searchResultJsonArr.getJSONObject(i).has("shop_servicevat_percentage")){
							shop_servicevat_percentage = searchResultJsonArr.getJSONObject(i).getString("shop_servicevat_percentage");
						}
						String rating = searchResultJsonArr.getJSONObject(i).getString("rating");
						String website_CurrencySymbole = searchResultJsonArr.getJSONObject(i).getString("website_CurrencySymbole");
						String Food_Image = searchResultJsonArr.getJSONObject(i).getString("Food_Image");

						onlineFoodDto.setId(id);
						onlineFoodDto.setFoodName(Food_Name);
						onlineFoodDto.setDescription(Description);
						onlineFoodDto.setActual_price(actual_price);
						onlineFoodDto.setSellingPrice(Selling_Price);
						onlineFoodDto.setChefName(chef_name);
						onlineFoodDto.setChefId(chef_id);
						onlineFoodDto.setDishInigridients(Dish_Ingredients);
						onlineFoodDto.setChefSpeciality(Chef_Specility);
						onlineFoodDto.setAllerergyDescription(Allergy_Description);
						onlineFoodDto.setServiceChargeType(service_charge_type);
						onlineFoodDto.setServiceChargeFee(service_charge_fee);
						onlineFoodDto.setPackagingChargeType(packaging_charge_type);
						onlineFoodDto.setPackagingCahrgefee(packaging_charge_fee);
						onlineFoodDto.setShopSalesTaxPercentage(shop_salestax_percentage);
						onlineFoodDto.setShopServiceVatPercentage(shop_servicevat_percentage);
						onlineFoodDto.setRating(rating);
						onlineFoodDto.setWebCurrencySymbole(website_CurrencySymbole);
						onlineFoodDto.setFoodImage(Food_Image);

						// The DTO is added before Sub_Images is read. An entry lacking that array
						// therefore still appears as the last element of the partial result, while
						// the sub-image list is never published.
						foodDetailsArr.add(onlineFoodDto);
						
						// Sub_Images is required on every non-error entry and must be an array of
						// plain strings, since each element is read with getString(j).
						JSONArray imageArray = searchResultJsonArr.getJSONObject(i).getJSONArray("Sub_Images");
						System.out.println("SUBIMAGES imageArray"+imageArray);
						// Each image is paired with its food id. For example, an item with id 7
						// and two images gives two maps, each holding one image and id 7, so
						// callers can filter one flat list by food.
						for(int j=0;j<imageArray.length();j++){
							HashMap<String, String> hashMap = new HashMap<String, String>();
							String image = imageArray.getString(j);
							hashMap.put("image", image);
							hashMap.put("id", id);
							sub_images.add(hashMap);
						}
					}
					
					// Reached only when every entry parsed. On an error reply or a thrown
					// exception, ApplicationData's sub-image setter is not called.
					ApplicationData.setSubImagesArr(sub_images);
					System.out.println("SUBIMAGES ARR"+ApplicationData.getSubImagesArr().size());

					return foodDetailsArr;
				} else {
					// Error reply: one DTO whose only field set here is the error text, so callers
					// detect it by checking that field on element 0.
					OnlineFoodDto onlineFoodDto = new OnlineFoodDto();
					String error = searchResultJsonArr.getJSONObject(0).getString("error");
					onlineFoodDto.setError(error);
					foodDetailsArr.add(onlineFoodDto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return foodDetailsArr;
	}
	
	
	/**
	 * Returns a one-element list whose map holds key 0 with the setTypes maps and key 1 with the
	 * advertisementImages maps. Both arrays are required. The map is assembled only after both
	 * loops finish, so if either array is missing, or any entry lacks a field, an empty list comes
	 * back.
	 */
	public static ArrayList<HashMap<Integer, Object>> getImages(String res){
		
		
		ArrayList<HashMap<Integer, Object>> objArr = new ArrayList<HashMap<Integer,Object>>();
		
		ArrayList<HashMap<String, String>> setTypesArr = new ArrayList<HashMap<String,String>>();
		ArrayList<HashMap<String, String>> advertisementImagesArr = new ArrayList<HashMap<String,String>>();
		       try {
                     JSONObject jsonObject = new JSONObject(res);
                     
                     JSONArray jsonArray = jsonObject.getJSONArray("setTypes");
                     // Each set type needs Foot_id, Foot_Type, Image and is_bundle. One missing
                     // field discards the whole result, advertisements included.
                     for (int i = 0; i < jsonArray.length(); i++) {
                    	 HashMap<String, String> hashMap = new HashMap<String, String>();
                    	 hashMap.put("Foot_id", jsonArray.getJSONObject(i).getString("Foot_id"));
                    	 hashMap.put("Foot_Type", jsonArray.getJSONObject(i).getString("Foot_Type"));
                    	 hashMap.put("Image", jsonArray.getJSONObject(i).getString("Image"));
                    	 hashMap.put("is_bundle", jsonArray.getJSONObject(i).getString("is_bundle"));
                    	 
                    	 setTypesArr.add(hashMap);
                    	 
                    	 Log.e("Image", jsonArray.getJSONObject(i).getString("Image"));
					}
                     
                     
		  // Read only after every set type has parsed. An empty advertisementImages array gives an
		  // empty list under key 1 rather than a failure.
		  JSONArray jsonArray1 = jsonObject.getJSONArray("advertisementImages");
 		for (int i = 0; i < jsonArray1.length(); i++) {
 			HashMap<String, String> hashMap = new HashMap<String, String>();
 			
 			hashMap.put("Image", jsonArray1.getJSONObject(i).getString("Image"));
 			
 			advertisementImagesArr.add(hashMap);
 			
 			
		}		
 		
  	// The keys are positions, not names. Callers must cast each value back to
  	// ArrayList<HashMap<String, String>>, using 0 for set types and 1 for advertisements.
  	HashMap<Integer, Object> totalhash = new HashMap<Integer, Object>();
  	totalhash.put(0, setTypesArr);
  	totalhash.put(1, advertisementImagesArr);
  	objArr.add(totalhash);
		
  	return objArr;
  	
	} catch (JSONException e) {
		e.printStackTrace();
	}
		
		return objArr;
		
	}
	
	
	/**
	 * Parses a login or registration reply into a UserDetailsDto and stores the user's address,
	 * plus any extra delivery addresses, in the local address_table. Each top-level key is
	 * optional. Most DTO fields are filled only at the end of the try block, so a JSONException
	 * part way through returns a DTO carrying at most the error_msg text.
	 */
	@SuppressLint("SimpleDateFormat") 
	public static UserDetailsDto userRegParsing(String result) {

		// The writable database is opened before parsing and closed once after the try/catch, so a
		// JSON failure still reaches the close call.
		SQLiteDatabase database = new DBHelper(
				ApplicationData.applicationContext).getWritableDatabase();
		// One timestamp in the form yyyyMMdd_HHmmss is taken per call and written to created_date
		// on every row this call inserts. The SuppressLint on this method silences the lint check
		// on building this formatter without an explicit locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String currentDateandTime = sdf.format(new Date());

		UserDetailsDto loginSuccessUserDetails = new UserDetailsDto();
		// All of these shared fields are cleared first, so a key absent from this reply gives null
		// rather than a value from a previous login.
		success = error = display_message = sent_message = promocode = user_id = guest_discount = first_name = last_name = null;
		user_email = user_pass = user_phone = user_city = user_postcode = company_streetNo = company_street = user_address = success_msg = null;
		try {

			JSONObject jsonObject = new JSONObject(result);

			// has() guards every top-level read, so a reply holding only error_msg still parses
			// and returns a DTO with that error and null elsewhere.
			if (jsonObject.has("success")) {

				success = jsonObject.getString("success");
			}

			if (jsonObject.has("error")) {

				error = jsonObject.getString("error");
			}

			if (jsonObject.has("display_message")) {

				display_message = jsonObject.getString("display_message");
			}

			if (jsonObject.has("sent_message")) {

				sent_message = jsonObject.getString("sent_message");
			}

			if (jsonObject.has("promocode")) {

				promocode = jsonObject.getString("promocode");
			}

			if (jsonObject.has("user_id")) {

				user_id = jsonObject.getString("user_id");
			}

			if (jsonObject.has("GuestDiscount")) {

				guest_discount = jsonObject.getString("GuestDiscount");
			}

			if (jsonObject.has("first_name")) {

				first_name = jsonObject.getString("first_name");
			}

			if (jsonObject.has("last_name")) {

				last_name = jsonObject.getString("last_name");
			}

			if (jsonObject.has("user_email")) {

				user_email = jsonObject.getString("user_email");
			}

			if (jsonObject.has("user_pass")) {

				user_pass = jsonObject.getString("user_pass");

			}

			if (jsonObject.has("user_phone")) {

				user_phone = jsonObject.getString("user_phone");

			}

			if (jsonObject.has("user_city")) {

				user_city = jsonObject.getString("user_city");

			}

			if (jsonObject.has("user_postcode")) {

				user_postcode = jsonObject.getString("user_postcode");

			}

			if (jsonObject.has("company_streetNo")) {

				company_streetNo = jsonObject.getString("company_streetNo");
			}

			if (jsonObject.has("company_street")) {

				company_street = jsonObject.getString("company_street");
			}

			if (jsonObject.has("user_address")) {

				user_address = jsonObject.getString("user_address");

				Log.e("user_address", user_address);
			}

			if (jsonObject.has("success_msg")) {

				success_msg = jsonObject.getString("success_msg");

				Log.e("SUCCESS MESSAGE", success_msg);
			}

			// error_msg overwrites any value read from error and is the only error text copied to
			// the DTO. An error key on its own never reaches the DTO.
			if (jsonObject.has("error_msg")) {

				error = jsonObject.getString("error_msg");

				loginSuccessUserDetails.setError(error);
			}
			
			// Absent fields go into the row as null columns. The JSON names map to different
			// column names, for example company_streetNo to plot_no, user_city to area_name and
			// user_address to landmark.
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id", user_id);
			contentValues.put("user_phone", user_phone);
			contentValues.put("plot_no", company_streetNo);
			contentValues.put("street_name", company_street);
			contentValues.put("area_name", user_city);
			contentValues.put("landmark", user_address);
			contentValues.put("postalcode", user_postcode);
			contentValues.put("created_date", currentDateandTime);
			
			// Only a reply with a user has its address; a repeated login replaces that user's rows.
			if (jsonObject.has("user_id")) {
				database.delete("address_table", "user_id = ?", new String[] { user_id });
				database.insert("address_table", null, contentValues);
			}
			
			// Extra addresses are stored only when the array has at least two entries, and the
			// loop starts at index 1, so entry 0 is never stored. For an array of three, entries 1
			// and 2 become rows.
			if(jsonObject.has("deliver_addresses")){
				JSONArray deliver_addressesArray = jsonObject.getJSONArray("deliver_addresses");
				if(deliver_addressesArray.length()>1){
					for(int i=1;i<deliver_addressesArray.length();i++){
						
						// Every listed field is required even though only some of them reach the
						// row. A missing one throws, ends the loop and skips the DTO filling
						// below.
						String id = deliver_addressesArray.getJSONObject(i).getString("id");
						String GustUserName = deliver_addressesArray.getJSONObject(i).getString("GustUserName");
						String GustUserEmail = deliver_addressesArray.getJSONObject(i).getString("GustUserEmail");
						String GustUserPassword = deliver_addressesArray.getJSONObject(i).getString("GustUserPassword");
						String GustUserPincode = deliver_addressesArray.getJSONObject(i).getString("GustUserPincode");
						String GustUserAddress = deliver_addressesArray.getJSONObject(i).getString("GustUserAddress");
						String GustUserFloor = deliver_addressesArray.getJSONObject(i).getString("GustUserFloor");
						String GustUserLandlineAdress = deliver_addressesArray.getJSONObject(i).getString("GustUserLandlineAdress");
						String GustUserCityName = deliver_addressesArray.getJSONObject(i).getString("GustUserCityName");
						String GustUserStateName = deliver_addressesArray.getJSONObject(i).getString("GustUserStateName");
						String GustUserCountryName = deliver_addressesArray.getJSONObject(i).getString("GustUserCountryName");
						String GustUserMobileNo = deliver_addressesArray.getJSONObject(i).getString("GustUserMobileNo");
						String GustUserStreetAddress = deliver_addressesArray.getJSONObject(i).getString("GustUserStreetAddress");
						String company_phoneCode = deliver_addressesArray.getJSONObject(i).getString("company_phoneCode");
						String company_instruction = deliver_addressesArray.getJSONObject(i).getString("company_instruction");
						String company_department = deliver_addressesArray.getJSONObject(i).getString("company_department");
						String company_firm = deliver_addressesArray.getJSONObject(i).getString("company_firm");
						String company_streetNo = deliver_addressesArray.getJSONObject(i).getString("company_streetNo");
						String ip = deliver_addressesArray.getJSONObject(i).getString("ip");
						String RestaurantService = deliver_addressesArray.getJSONObject(i).getString("RestaurantService");
						String UserGustType = deliver_addressesArray.getJSONObject(i).getString("UserGustType");
						String ContactAddressTitle = deliver_addressesArray.getJSONObject(i).getString("ContactAddressTitle");
						String loginID = deliver_addressesArray.getJSONObject(i).getString("loginID");
						String status = deliver_addressesArray.getJSONObject(i).getString("status");
						
						
						
						// These rows take user_id from the entry's loginID and are inserted
						// without a preceding delete, so each call adds them again.
						ContentValues guestcontentValues = new ContentValues();
						
						guestcontentValues.put("user_id", loginID);
						guestcontentValues.put("user_phone", GustUserMobileNo);
						guestcontentValues.put("plot_no", GustUserFloor);
						guestcontentValues.put("street_name", GustUserAddress);
						guestcontentValues.put("area_name", GustUserCityName);
						guestcontentValues.put("landmark", GustUserStreetAddress);
						guestcontentValues.put("postalcode", GustUserPincode);
						guestcontentValues.put("created_date", currentDateandTime);
						
						database.insert("address_table", null, guestcontentValues);
						
						
					}
					
				}
			}

			// Reached only when parsing finished. The DTO's success field takes success_msg, not
			// the success key, and the user name takes first_name.
			loginSuccessUserDetails.setUser_id(user_id);
			loginSuccessUserDetails.setmUserName(first_name);
			loginSuccessUserDetails.setmEmail(user_email);
			loginSuccessUserDetails.setmMobileNo(user_phone);
			loginSuccessUserDetails.setPassword(user_pass);
			loginSuccessUserDetails.setAddress(user_address);
			loginSuccessUserDetails.setCity(user_city);
			loginSuccessUserDetails.setPostalCode(user_postcode);
			loginSuccessUserDetails.setStreet(company_street);
			loginSuccessUserDetails.setStreatNumber(company_streetNo);
			loginSuccessUserDetails.setSuccess(success_msg);
			loginSuccessUserDetails.setDisplay_message(display_message);
			loginSuccessUserDetails.setSent_message(sent_message);
			loginSuccessUserDetails.setPromocode(promocode);
			loginSuccessUserDetails.setGuestDiscount(guest_discount);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		database.close();
		return loginSuccessUserDetails;

	}
	
	
	/**
	 * Turns an order-history reply into one map per order, with keys orderDetailsData, chargeData,
	 * charges and, when the order has at least one item, items. The top-level success, error,
	 * success_msg and error_msg values are only stored in shared fields and logged, not returned.
	 * Each order needs both order_details and charges objects. For example, orders [A, B] where B
	 * lacks charges return [A].
	 */
	public static ArrayList<HashMap<String, Object>> getUserOrdersParse(String response){
		ArrayList<HashMap<String, Object>> totalData = new ArrayList<HashMap<String,Object>>();
		try{
			JSONObject orderJsonObj = new JSONObject(response);
			if(orderJsonObj.has("success")){
				success = orderJsonObj.getString("success");
				Log.e("success",""+success);
			}
			if(orderJsonObj.has("error")){
				error = orderJsonObj.getString("error");
				Log.e("error",""+error);
			}
			if(orderJsonObj.has("success_msg")){
				success_msg = orderJsonObj.getString("success_msg");
				Log.e("success_msg",""+success_msg);
			}
			if(orderJsonObj.has("error_msg")){
				error_msg = orderJsonObj.getString("error_msg");
				Log.e("error_msg",""+error_msg);
			}
			if(orderJsonObj.has("orders")){
				JSONArray orderJsonArr = orderJsonObj.getJSONArray("orders");
				 for (int i = 0; i < orderJsonArr.length(); i++) {
					 // Per order, two string maps hold the details and charges, itemsDataTotal
					 // holds the items keyed by index, and dataHash gathers them under fixed
					 // names.
					 HashMap<String, String> chargeData = new HashMap<String, String>();
					 HashMap<String, String> orderDetailsData = new HashMap<String, String>();
					 HashMap<String, Object> itemsDataTotal = new HashMap<String, Object>();
					 HashMap<String, Object> dataHash = new HashMap<String, Object>();
					 // All six detail fields are required strings. A missing one ends the parse
					 // with the orders before this one.
					 JSONObject order_detailsJsonObj = orderJsonArr.getJSONObject(i).getJSONObject("order_details");
					
					String delivery_date = order_detailsJsonObj.getString("delivery_date");
					String delivery_time = order_detailsJsonObj.getString("delivery_time");
					String order_no = order_detailsJsonObj.getString("order_no");
					String order_date = order_detailsJsonObj.getString("order_date");
					String total_price = order_detailsJsonObj.getString("total_price");
					String delivery_type_id = order_detailsJsonObj.getString("delivery_type_id");
					
					orderDetailsData.put("delivery_date", delivery_date);
					orderDetailsData.put("delivery_time",delivery_time);
					orderDetailsData.put("order_no",order_no);
					orderDetailsData.put("total_price",total_price);
					orderDetailsData.put("order_date",order_date);
					orderDetailsData.put("delivery_type_id",delivery_type_id);
					
					dataHash.put("orderDetailsData",orderDetailsData);
					
					// charges is fetched with getJSONObject, so an order without it throws here,
					// before the has() check further down is reached.
					JSONObject chargesJsonObj = orderJsonArr.getJSONObject(i).getJSONObject("charges");
					
					// Reset for each order. A VatTax present on order 1 but absent on order 2
					// therefore leaves order 2's value null rather than order 1's.
					deliveryChrg = VatTax = SalesTaxAmount = disCupnPrice = null;
					if(chargesJsonObj.has("deliveryChrg")){
						deliveryChrg = chargesJsonObj.getString("deliveryChrg");
					}
					if(chargesJsonObj.has("VatTax")){
						VatTax = chargesJsonObj.getString("VatTax");
					}
					if(chargesJsonObj.has("SalesTaxAmount")){
						SalesTaxAmount = chargesJsonObj.getString("SalesTaxAmount");
					}
					if(chargesJsonObj.has("disCupnPrice")){
						disCupnPrice = chargesJsonObj.getString("disCupnPrice");
					}
					// chargeData always holds all four keys, with null for each one the order
					// lacks.
					chargeData.put("deliveryChrg",deliveryChrg);
					chargeData.put("VatTax", VatTax);
					chargeData.put("SalesTaxAmount", SalesTaxAmount);
					chargeData.put("disCupnPrice", disCupnPrice);
					
					dataHash.put("chargeData", chargeData);
					
					// The JSON key is spelled itmes. A reply using any other spelling leaves the
					// items entry out.
					if (orderJsonArr.getJSONObject(i).has("itmes")) {
						JSONArray itemsjsonArray = orderJsonArr.getJSONObject(i).getJSONArray("itmes");
						Log.e("ItemsjsonArray",""+itemsjsonArray.length());
						for (int j = 0; j < itemsjsonArray.length(); j++) {
							HashMap<String, String> itemsData = new HashMap<String, String>();
							String itemId = itemsjsonArray.getJSONObject(j).getString("itemId");
							String categoryId = itemsjsonArray.getJSONObject(j).getString("categoryId");
							String quantity = itemsjsonArray.getJSONObject(j).getString("quantity");
							String food_name = itemsjsonArray.getJSONObject(j).getString("food_name");
							String item_prise = itemsjsonArray.getJSONObject(j).getString("item_prise");

							
							itemsData.put("itemId",itemId);
							itemsData.put("categoryId",categoryId);
							itemsData.put("quantity",quantity);
							itemsData.put("food_name",food_name);
							itemsData.put("item_prise",item_prise);
							
							// Items are keyed by their index as a string, "0", "1" and so on, in
							// array order. The items entry is put inside the loop, so an empty
							// array adds no items key.
							itemsDataTotal.put(j+"", itemsData);
							
							dataHash.put("items",itemsDataTotal);

						}
					}
					// Always true here, because charges was already required above. This second
					// map takes deliveryChrg and disCupnPrice through optString with a null
					// default. It takes VatTax and SalesTaxAmount from the shared fields set for
					// this same order, so both maps carry matching values.
					if (orderJsonArr.getJSONObject(i).has("charges")) {
						JSONObject jsonObject = orderJsonArr.getJSONObject(i).getJSONObject("charges");
						String deliveryChrg = jsonObject.optString("deliveryChrg", null);
						String disCupnPrice = jsonObject.optString("disCupnPrice", null);
						
						HashMap<String, String> hashCharges = new HashMap<String, String>();
						hashCharges.put("deliveryChrg", deliveryChrg);
						hashCharges.put("VatTax", VatTax);
						hashCharges .put("SalesTaxAmount",SalesTaxAmount);
						hashCharges.put("disCupnPrice", disCupnPrice);
						
						dataHash.put("charges", hashCharges);
						
					}
					// i equals the list's current size at this point, so add(i, ...) appends.
					totalData.add(i,dataHash);
				}
				return totalData;
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return totalData;
	}
	
	/**
	 * Parses searchResult into one map per food holding id, Food_Name, Food_Image and subItemsArr,
	 * a list of that food's Item_Names entries. Every field and both arrays are required. A
	 * missing one throws, and the foods parsed so far are returned.
	 */
	public static ArrayList<HashMap<String, Object>> getFoodNamesParse(
			String result) {

		System.out.println("RESPONSE::" + result);

		ArrayList<HashMap<String, Object>> totalFoodNames = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray itemsJsonArray = jsonObject.getJSONArray("searchResult");

			for (int i = 0; i < itemsJsonArray.length(); i++) {

				HashMap<String, Object> itemsHashMap = new HashMap<String, Object>();

				JSONObject itemsJsonObject = itemsJsonArray.getJSONObject(i);

				String id = itemsJsonObject.getString("id");
				String Food_Name = itemsJsonObject.getString("Food_Name");
				String Food_Image = itemsJsonObject.getString("Food_Image");

				itemsHashMap.put("id", id);
				itemsHashMap.put("Food_Name", Food_Name);
				itemsHashMap.put("Food_Image", Food_Image);

				// A new sub-item list for each food. An empty Item_Names array gives an empty list
				// rather than a failure.
				ArrayList<HashMap<String, String>> subItemsArr = new ArrayList<HashMap<String, String>>();
				JSONArray subItemJsonArray = itemsJsonObject
						.getJSONArray("Item_Names");

				for (int j = 0; j < subItemJsonArray.length(); j++) {
					HashMap<String, String> subItemsHashMap = new HashMap<String, String>();

					String Items_Id = subItemJsonArray.getJSONObject(j)
							.getString("Items_Id");
					String Item_Name = subItemJsonArray.getJSONObject(j)
							.getString("Item_Name");
					String Description = subItemJsonArray.getJSONObject(j)
							.getString("Description");
					String Actual_Price = subItemJsonArray.getJSONObject(j)
							.getString("Actual_Price");
					String Selling_Price = subItemJsonArray.getJSONObject(j)
							.getString("Selling_Price");

					System.out.println("Item_Name:::" + Item_Name);
					subItemsHashMap.put("Items_Id", Items_Id);
					subItemsHashMap.put("Item_Name", Item_Name);
					subItemsHashMap.put("Description", Description);
					subItemsHashMap.put("Actual_Price", Actual_Price);
					subItemsHashMap.put("Selling_Price", Selling_Price);

					subItemsArr.add(subItemsHashMap);
				}

				itemsHashMap.put("subItemsArr", subItemsArr);

				totalFoodNames.add(itemsHashMap);

				System.out.println("totalFoodNames" + totalFoodNames);
			}
			return totalFoodNames;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return totalFoodNames;
	}
	
	/**
	 * Same item shape as getFoodNamesParse, but read from the GroupItems object, where each key
	 * names a group holding an array of foods. All groups are flattened into one list, with each
	 * map tagged by its group key under goupItemName. For example, two groups with two foods each
	 * give four maps, two per tag.
	 */
	public static ArrayList<HashMap<String, Object>> getFoodNamesGroupParse(
			String result) {

		System.out.println("RESPONSE::" + result);
		ArrayList<HashMap<String, Object>> totalFoodNames = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONObject jsonObject = jsonObject1.getJSONObject("GroupItems");

			Iterator<String> keys = jsonObject.keys();

			while (keys.hasNext()) {
				String key = keys.next();
				System.out.println("KEYS::" + key);

				// Every value under GroupItems must be an array. A non-array value throws and ends
				// the parse with the maps built so far.
				JSONArray itemsJsonArray = jsonObject.getJSONArray(key);

				for (int i = 0; i < itemsJsonArray.length(); i++) {

					HashMap<String, Object> itemsHashMap = new HashMap<String, Object>();

					JSONObject itemsJsonObject = itemsJsonArray
							.getJSONObject(i);

					String id = itemsJsonObject.getString("id");
					String Food_Name = itemsJsonObject.getString("Food_Name");
					String Food_Image = itemsJsonObject.getString("Food_Image");

					itemsHashMap.put("id", id);
					itemsHashMap.put("Food_Name", Food_Name);
					itemsHashMap.put("Food_Image", Food_Image);
					itemsHashMap.put("goupItemName", key);

					// Each food gets its own sub-item list, which holds the five required
					// Item_Names fields per entry.
					ArrayList<HashMap<String, String>> subItemsArr = new ArrayList<HashMap<String, String>>();
					JSONArray subItemJsonArray = itemsJsonObject
							.getJSONArray("Item_Names");

					for (int j = 0; j < subItemJsonArray.length(); j++) {
						HashMap<String, String> subItemsHashMap = new HashMap<String, String>();

						String Item_Name = subItemJsonArray.getJSONObject(j)
								.getString("Item_Name");
						String Items_Id = subItemJsonArray.getJSONObject(j)
								.getString("Items_Id");
						String Description = subItemJsonArray.getJSONObject(j)
								.getString("Description");
						String Actual_Price = subItemJsonArray
								.getJSONObject(j).getString("Actual_Price");
						String Selling_Price = subItemJsonArray
								.getJSONObject(j).getString("Selling_Price");

						System.out.println("Item_Name:::" + Item_Name);

						subItemsHashMap.put("Items_Id", Items_Id);
						subItemsHashMap.put("Item_Name", Item_Name);
						subItemsHashMap.put("Description", Description);
						subItemsHashMap.put("Actual_Price", Actual_Price);
						subItemsHashMap.put("Selling_Price", Selling_Price);

						subItemsArr.add(subItemsHashMap);
					}

					itemsHashMap.put("subItemsArr", subItemsArr);

					totalFoodNames.add(itemsHashMap);

					System.out.println("totalFoodNames" + totalFoodNames);

				}
			}

			return totalFoodNames;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return totalFoodNames;

	}
	
	/**
	 * Reads searchResult into one map per bundle with five required string fields. A missing field
	 * returns only the bundles before it.
	 */
	public static ArrayList<HashMap<String, String>> getBunddleListParse(String result){
		
		 ArrayList<HashMap<String, String>> arrList = new  ArrayList<HashMap<String, String>>();
		
		try {
			JSONArray itemsJsonArr = new JSONObject(result).getJSONArray("searchResult");
			for (int i = 0; i < itemsJsonArr.length(); i++) {
				 HashMap<String, String> hashMap  = new HashMap<String, String>();
				
				hashMap.put("id", itemsJsonArr.getJSONObject(i).getString("id"));
				hashMap.put("Bundle_Name", itemsJsonArr.getJSONObject(i).getString("Bundle_Name"));
				hashMap.put("Bundle_Cost", itemsJsonArr.getJSONObject(i).getString("Bundle_Cost"));
				hashMap.put("is_editable", itemsJsonArr.getJSONObject(i).getString("is_editable"));
				hashMap.put("Bundle_Image", itemsJsonArr.getJSONObject(i).getString("Bundle_Image"));
				
				arrList.add(hashMap);
			}
			
			return arrList;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return arrList;
		
	}
	
	/**
	 * Parses GroupItems the same way as getFoodNamesGroupParse and also collects the group keys,
	 * in iteration order, as the bundle main item names.
	 */
	public static ArrayList<HashMap<String, Object>> getFoodBundleNamesParse(
			String result) {

		System.out.println("RESPONSE::" + result);
		ArrayList<HashMap<String, Object>> totalFoodNames = new ArrayList<HashMap<String, Object>>();
		ArrayList<String> bundleMainItems = new ArrayList<String>();
		ArrayList<String> bundleMainItemNames = new ArrayList<String>();
		try {
			JSONObject main_jsonObject = new JSONObject(result);
			JSONObject jsonObject = main_jsonObject
					.getJSONObject("GroupItems");

			Iterator<String> keys = jsonObject.keys();

			while (keys.hasNext()) {
				String key = keys.next();
				System.out.println("KEYS::" + key);
				// Keys are recorded before their array is read, so a key whose array fails is
				// already in the list. The list is published below only if every group parsed.
				bundleMainItems.add(key);
				
				
				
				JSONArray itemsJsonArray = jsonObject.getJSONArray(key);

				for (int i = 0; i < itemsJsonArray.length(); i++) {

					HashMap<String, Object> itemsHashMap = new HashMap<String, Object>();

					JSONObject itemsJsonObject = itemsJsonArray
							.getJSONObject(i);

					String id = itemsJsonObject.getString("id");
					String Food_Name = itemsJsonObject.getString("Food_Name");
					String Food_Image = itemsJsonObject.getString("Food_Image");

					itemsHashMap.put("goupItemName", key);
					itemsHashMap.put("id", id);
					itemsHashMap.put("Food_Name", Food_Name);
					itemsHashMap.put("Food_Image", Food_Image);

					ArrayList<HashMap<String, String>> subItemsArr = new ArrayList<HashMap<String, String>>();
					JSONArray subItemJsonArray = itemsJsonObject
							.getJSONArray("Item_Names");

					for (int j = 0; j < subItemJsonArray.length(); j++) {
						HashMap<String, String> subItemsHashMap = new HashMap<String, String>();

						String Items_Id = subItemJsonArray.getJSONObject(j)
								.getString("Items_Id");
						String Item_Name = subItemJsonArray.getJSONObject(j)
								.getString("Item_Name");
						String Description = subItemJsonArray.getJSONObject(j)
								.getString("Description");
						String Actual_Price = subItemJsonArray
								.getJSONObject(j).getString("Actual_Price");
						String Selling_Price = subItemJsonArray
								.getJSONObject(j).getString("Selling_Price");

						System.out.println("Item_Name:::" + Item_Name);

						subItemsHashMap.put("Items_Id", Items_Id);
						subItemsHashMap.put("Item_Name", Item_Name);
						subItemsHashMap.put("Description", Description);
						subItemsHashMap.put("Actual_Price", Actual_Price);
						subItemsHashMap.put("Selling_Price", Selling_Price);

						subItemsArr.add(subItemsHashMap);
					}

					itemsHashMap.put("subItemsArr", subItemsArr);

					totalFoodNames.add(itemsHashMap);

					System.out.println("totalFoodNames" + totalFoodNames);

				}
			}
			
			// Reached only on full success. After a JSONException this setter is skipped.
			ApplicationData.setBundleMainItemNames(bundleMainItems);
			System.out.println("MAINLIST NAMES::" + bundleMainItems);
			

			System.out.println("MAINLIST NAMES::" + ApplicationData.getBundleMainItemNames());

			return totalFoodNames;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return totalFoodNames;

	}
	
	/**
	 * Reads the PayUMoney and PayTM objects and the status string, fills one DTO per gateway with
	 * the same fifteen fields, and publishes both through ApplicationData. Returns status on
	 * success. Any exception, including a missing field, gives null and leaves both DTOs
	 * unpublished, because the setters run only after every field has been read.
	 */
	public static String GetPaymentGatewayDetails(String res) {
		System.out.println("RESULT:::" + res);
		
		try {
			JSONObject mainObject = new JSONObject(res);
			
			// Both objects are fetched before anything else, so a reply lacking either one fails
			// here, before status is read.
			JSONObject PayUMoneyObject = mainObject.getJSONObject("PayUMoney");
			JSONObject PayTMObject = mainObject.getJSONObject("PayTM");
			
			// status is stored in the shared field before the DTOs are built. If a later read
			// throws, the catch clears it, so the caller never gets a status for a half-parsed
			// reply, nor one left from an earlier call.
			status = mainObject.getString("status");
			
			PayUMoneyDto payUMoneyDto = new PayUMoneyDto();
			payUMoneyDto.setId(PayUMoneyObject.getString("id"));
			
			payUMoneyDto.setName(PayUMoneyObject.getString("name"));
			payUMoneyDto.setMerchant_key(PayUMoneyObject.getString("merchant_key"));
			payUMoneyDto.setMerchant_id(PayUMoneyObject.getString("merchant_id"));
			payUMoneyDto.setSuccess_URL(PayUMoneyObject.getString("Success_URL"));
			payUMoneyDto.setFailure_URL(PayUMoneyObject.getString("Failure_URL"));
			payUMoneyDto.setChecksumGenerationURL(PayUMoneyObject.getString("checksumGenerationURL"));
			payUMoneyDto.setChecksumValidationURL(PayUMoneyObject.getString("checksumValidationURL"));
			payUMoneyDto.setCHANNEL_ID(PayUMoneyObject.getString("CHANNEL_ID"));
			payUMoneyDto.setINDUSTRY_TYPE_ID(PayUMoneyObject.getString("INDUSTRY_TYPE_ID"));
			payUMoneyDto.setWEBSITE(PayUMoneyObject.getString("WEBSITE"));
			payUMoneyDto.setMerchant_salt(PayUMoneyObject.getString("merchant_salt"));
			payUMoneyDto.setUrl(PayUMoneyObject.getString("url"));
			payUMoneyDto.setIsactive(PayUMoneyObject.getString("isactive"));
			payUMoneyDto.setDescription(PayUMoneyObject.getString("description"));
			
			
			// Filled from the same key names as the PayUMoney object, and its setters match that
			// DTO's one to one.
			PayTMDto payTMDto = new PayTMDto();
			
			payTMDto.setId(PayTMObject.getString("id"));
			payTMDto.setName(PayTMObject.getString("name"));
			payTMDto.setMerchant_key(PayTMObject.getString("merchant_key"));
			payTMDto.setMerchant_id(PayTMObject.getString("merchant_id"));
			payTMDto.setSuccess_URL(PayTMObject.getString("Success_URL"));
			payTMDto.setFailure_URL(PayTMObject.getString("Failure_URL"));
			payTMDto.setChecksumGenerationURL(PayTMObject.getString("checksumGenerationURL"));
			payTMDto.setChecksumValidationURL(PayTMObject.getString("checksumValidationURL"));
			payTMDto.setCHANNEL_ID(PayTMObject.getString("CHANNEL_ID"));
			payTMDto.setINDUSTRY_TYPE_ID(PayTMObject.getString("INDUSTRY_TYPE_ID"));
			payTMDto.setWEBSITE(PayTMObject.getString("WEBSITE"));
			payTMDto.setMerchant_salt(PayTMObject.getString("merchant_salt"));
			payTMDto.setUrl(PayTMObject.getString("url"));
			payTMDto.setIsactive(PayTMObject.getString("isactive"));
			payTMDto.setDescription(PayTMObject.getString("description"));
			
			ApplicationData.setPayUMoneyDto(payUMoneyDto);
			ApplicationData.setPayTMDto(payTMDto);
			
		} catch (Exception e) {
			e.printStackTrace();
			status = null;
		}
		
		return status;
	}

	/**
	 * Collects the Image string of each entry in intialmobilescreenimages, in array order. Catches
	 * any Exception and returns the images gathered before a failure, or an empty list when the
	 * key is missing.
	 */
	public static ArrayList<String> getInstructionImages(String res) {
		System.out.println("RESULT::"+res);
		
		ArrayList<String> instructionArr = new ArrayList<String>();
		
	try {
		JSONObject mainObject = new JSONObject(res);
		
		JSONArray jsonArray = mainObject.getJSONArray("intialmobilescreenimages");
		
		for (int i = 0; i < jsonArray.length(); i++) {
			instructionArr.add(jsonArray.getJSONObject(i).getString("Image"));
		}
		
		return instructionArr;
		
	} catch (Exception e) {
		e.printStackTrace();
	}
		return instructionArr;
	}

}
