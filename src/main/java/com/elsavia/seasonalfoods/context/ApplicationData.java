/*
 * Keeps state shared across the app in static fields of the Application subclass. Every screen
 * reads and writes one copy, through getters and setters or by direct field access, and the last
 * write wins. At process start onCreate saves the application context and, when the database file
 * is absent, copies the database out of the app's assets before the superclass startup runs. Two
 * date helpers compute the whole-day gap between two dates and a label for a day offset from
 * today.
 */
package com.elsavia.seasonalfoods.context;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.utils.DateUtilsDto;
import com.elsavia.seasonalfoods.utils.PayTMDto;
import com.elsavia.seasonalfoods.utils.PayUMoneyDto;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Any code that reads a field before its setter has run gets null, or 0 for listViewPosition,
 * because nothing here initializes them.
 */
public class ApplicationData extends Application {
	
	public static int listViewPosition;
	public static ArrayList<HashMap<String,String>> foodSubItems;
	public static ArrayList<String> foodMainCategories;
	public static ArrayList<HashMap<String, String>> setFoodTypeArr;

	
	public static String registrationOtp;
	public static String paymentStatus;
	/**
	 * These widget references stay held here until replaced, so a later caller updates whichever
	 * Button and TextView were set last.
	 */
	public static Button quantityButton;
	public static TextView priceText;
	public static ArrayList<HashMap<String, Object>> arrList;
	public static ArrayList<String> bundleMainItemNames;
	public static ArrayList<HashMap<String,String>> foodListForBundle;
	public static ArrayList<HashMap<String, Object>> itemDetailsForBundle;
	public static String bundleId, bundleName,bundleImage,item_type,isEditable;
	public static String DevRegId;
	
	public static PayTMDto payTMDto;
	public static PayUMoneyDto payUMoneyDto;
	
	public static ArrayList<HashMap<String, String>> subImagesArr;
	public static ArrayList<String> imagesArr;
	

	public static String totalAmount_without_deliveryCharge;
	public static ArrayList<String> dynamicImagesArr;
	public static String payUOrPaytm;
	
	public static String addOnsVer;
	public static String paymentMode;
	public static String successOrderId;
	/**
	 * Null until onCreate runs; it then holds the application-wide context, not an Activity's.
	 */
	public static Context applicationContext;
	
	public static String dayId;
	public static String deliveryMode;
	public static String deliveryDate;
	
	public static View tabViewCustom;
	
	public static String deviceId;
	
	
	
	/**
	 * Returns the value stored by setDeviceId; no other getter for deviceId is declared here.
	 */
	public static String getDeviceId_2() {
		return deviceId;
	}

	public static void setDeviceId(String deviceId) {
		ApplicationData.deviceId = deviceId;
	}

	/**
	 * @return the isEditable
	 */
	public static String getIsEditable() {
		return isEditable;
	}

	/**
	 * @param isEditable the isEditable to set
	 */
	public static void setIsEditable(String isEditable) {
		ApplicationData.isEditable = isEditable;
	}

	/**
	 * @return the payTMDto
	 */
	public static PayTMDto getPayTMDto() {
		return payTMDto;
	}

	/**
	 * @param payTMDto the payTMDto to set
	 */
	public static void setPayTMDto(PayTMDto payTMDto) {
		ApplicationData.payTMDto = payTMDto;
	}

	public static PayUMoneyDto getPayUMoneyDto() {
		return payUMoneyDto;
	}

	public static void setPayUMoneyDto(PayUMoneyDto payUMoneyDto) {
		ApplicationData.payUMoneyDto = payUMoneyDto;
	}
	
	public static String getDevRegId() {
		return DevRegId;
	}

	public static void setDevRegId(String devRegId) {
		DevRegId = devRegId;
	}
	public static String getBundleImage() {
		return bundleImage;
	}
	public static void setBundleImage(String bundleImage) {
		ApplicationData.bundleImage = bundleImage;
	}
	
	public static String getItem_type() {
		return item_type;
	}
	public static void setItem_type(String item_type) {
		ApplicationData.item_type = item_type;
	}
	public static String getBundleId() {
		return bundleId;
	}
	public static void setBundleId(String bundleId) {
		ApplicationData.bundleId = bundleId;
	}
	public static String getBundleName() {
		return bundleName;
	}
	public static void setBundleName(String bundleName) {
		ApplicationData.bundleName = bundleName;
	}
	public static ArrayList<HashMap<String, Object>> getItemDetailsForBundle() {
		return itemDetailsForBundle;
	}
	public static void setItemDetailsForBundle(
			ArrayList<HashMap<String, Object>> itemDetailsForBundle) {
		ApplicationData.itemDetailsForBundle = itemDetailsForBundle;
	}
	public static ArrayList<HashMap<String, String>> getFoodListForBundle() {
		return foodListForBundle;
	}
	public static void setFoodListForBundle(
			ArrayList<HashMap<String, String>> foodListForBundle) {
		ApplicationData.foodListForBundle = foodListForBundle;
	}
	public static ArrayList<String> getBundleMainItemNames() {
		return bundleMainItemNames;
	}
	public static void setBundleMainItemNames(ArrayList<String> bundleMainItemNames) {
		ApplicationData.bundleMainItemNames = bundleMainItemNames;
	}
	public static ArrayList<HashMap<String, Object>> getArrList() {
		return arrList;
	}
	public static void setArrList(ArrayList<HashMap<String, Object>> arrList) {
		ApplicationData.arrList = arrList;
	}
	public static TextView getPriceText() {
		return priceText;
	}
	public static void setPriceText(TextView priceText) {
		ApplicationData.priceText = priceText;
	}

	public static Button getQuantityButton() {
		return quantityButton;
	}

	public static void setQuantityButton(Button quantityButton) {
		ApplicationData.quantityButton = quantityButton;
	}

	public static String getPaymentStatus() {
		return paymentStatus;
	}

	public static void setPaymentStatus(String paymentStatus) {
		ApplicationData.paymentStatus = paymentStatus;
	}

	public static String getRegistrationOtp() {
		return registrationOtp;
	}
	public static void setRegistrationOtp(String registrationOtp) {
		ApplicationData.registrationOtp = registrationOtp;
	}
	public static ArrayList<HashMap<String, String>> getSetFoodTypeArr() {
		return setFoodTypeArr;
	}
	public static void setSetFoodTypeArr(
			ArrayList<HashMap<String, String>> setFoodTypeArr) {
		ApplicationData.setFoodTypeArr = setFoodTypeArr;
	}
	public static ArrayList<String> getFoodMainCategories() {
		return foodMainCategories;
	}
	public static void setFoodMainCategories(ArrayList<String> foodMainCategories) {
		ApplicationData.foodMainCategories = foodMainCategories;
	}
	public static ArrayList<HashMap<String, String>> getFoodSubItems() {
		return foodSubItems;
	}
	public static void setFoodSubItems(
			ArrayList<HashMap<String, String>> foodSubItems) {
		ApplicationData.foodSubItems = foodSubItems;
	}
	public static int getListViewPosition() {
		return listViewPosition;
	}
	public static void setListViewPosition(int listViewPosition) {
		ApplicationData.listViewPosition = listViewPosition;
	}
	public static ArrayList<HashMap<String, String>> getSubImagesArr() {
		return subImagesArr;
	}
	public static void setSubImagesArr(ArrayList<HashMap<String, String>> subImagesArr) {
		ApplicationData.subImagesArr = subImagesArr;
	}
	public static ArrayList<String> getImagesArr() {
		return imagesArr;
	}
	public static void setImagesArr(ArrayList<String> imagesArr) {
		ApplicationData.imagesArr = imagesArr;
	}

	public static String getTotalAmount_without_deliveryCharge() {
		return totalAmount_without_deliveryCharge;
	}

	public static void setTotalAmount_without_deliveryCharge(
			String totalAmount_without_deliveryCharge) {
		ApplicationData.totalAmount_without_deliveryCharge = totalAmount_without_deliveryCharge;
	}

	public static ArrayList<String> getDynamicImagesArr() {
		return dynamicImagesArr;
	}

	public static void setDynamicImagesArr(ArrayList<String> dynamicImagesArr) {
		ApplicationData.dynamicImagesArr = dynamicImagesArr;
	}

	public static String getPayUOrPaytm() {
		return payUOrPaytm;
	}

	public static void setPayUOrPaytm(String payUOrPaytm) {
		ApplicationData.payUOrPaytm = payUOrPaytm;
	}

	public static String getAddOnsVer() {
		return addOnsVer;
	}

	public static void setAddOnsVer(String addOnsVer) {
		ApplicationData.addOnsVer = addOnsVer;
	}
	
	public static String getPaymentMode() {
		return paymentMode;
	}

	public static void setPaymentMode(String paymentMode) {
		ApplicationData.paymentMode = paymentMode;
	}
	
	public static String getSuccessOrderId() {
		return successOrderId;
	}

	public static void setSuccessOrderId(String successOrderId) {
		ApplicationData.successOrderId = successOrderId;
	}
	
	public static String getDayId() {
		return dayId;
	}

	public static void setDayId(String dayId) {
		ApplicationData.dayId = dayId;
	}

	public static String getDeliveryMode() {
		return deliveryMode;
	}

	public static void setDeliveryMode(String deliveryMode) {
		ApplicationData.deliveryMode = deliveryMode;
	}

	public static String getDeliveryDate() {
		return deliveryDate;
	}

	public static void setDeliveryDate(String deliveryDate) {
		ApplicationData.deliveryDate = deliveryDate;
	}

	public static View getTabViewCustom() {
		return tabViewCustom;
	}

	public static void setTabViewCustom(View tabViewCustom) {
		ApplicationData.tabViewCustom = tabViewCustom;
	}

	// Whole days between the two dates, 0 if either is null
	public static int getDaysDifference(Date fromDate, Date toDate) {
		  // Logged at error level on every call, with both dates in the tag and the message.
		  Log.e("--------------fromDate============="+fromDate, "-------------toDate========="+toDate);

		  if(fromDate==null||toDate==null)
		   return 0;

		  // The millisecond difference is divided by 86,400,000 and truncated toward zero. From
		  // Monday 09:00 to Tuesday 21:00 is 36 hours, giving 1. A reversed pair gives a negative
		  // count, such as -1, and a 23-hour span across a daylight-saving change gives 0. The
		  // product 1000*60*60*24 fits in an int, and the long difference keeps the division in
		  // long until the cast.
		  return (int)( (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24));
	}
	@Override
	public void onCreate() {
		
		Log.e("application", "CAME");
		// Set first so the DBHelper below, and any later reader of applicationContext, gets a
		// non-null context.
		applicationContext = getApplicationContext();
		DBHelper objDBHelper = new DBHelper(applicationContext);


		Log.e("DATABASE_PATH: ", objDBHelper.DATABASE_PATH + "OnlineFoodDB.db");

		// The databases folder is derived from the files folder by deleting "files" from its path:
		// "/data/user/0/pkg/files" becomes "/data/user/0/pkg/" and then ".../databases/bhr.db".
		// String.replace removes every occurrence, so a path that contains "files" elsewhere
		// changes there too.
		String DB_PATH = applicationContext.getFilesDir().getPath().replace("files", "") + "databases/bhr.db";
		File dbFile = new File(DB_PATH);
		// The copy runs only when bhr.db is absent, so an existing file is kept across launches; a
		// failed copy is only printed, and startup goes on.
		if (!dbFile.exists()) {
			try {
				objDBHelper.CopyDataBaseFromAsset();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Called last, so the database check and copy finish before the superclass's onCreate
		// runs.
		super.onCreate();
	}
	
	public static String getDate(int no_of_days)
	{
		DateUtilsDto dateUtilsDto = new DateUtilsDto();
		Calendar c= Calendar.getInstance(); 

		// A negative no_of_days moves back and 0 keeps today; the time of day stays at the current
		// time.
		c.add(Calendar.DATE,no_of_days);

		System.out.println("Current time => "+c.getTime());   

		c.setTime(c.getTime());
		String[] days = new String[] { "Sunday", "Monday", "Tuesday",
		   "Wednesday", "Thursday", "Friday", "Saturday" };
		// Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives the
		// array index: Wednesday is 4, which is index 3. The day name is always English, while the
		// month name from "dd MMMM" follows the default locale.
		String day = days[c.get(Calendar.DAY_OF_WEEK)-1];
		SimpleDateFormat df = new SimpleDateFormat("dd MMMM");
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
		String date = df1.format(c.getTime());
		// The comma has no space after it, and "dd" pads the day of the month, so day 5 prints as
		// "05" after the day name and comma.
		String formattedDate=day+","+df.format(c.getTime()) ;
		dateUtilsDto.setHeadDate(formattedDate);
		dateUtilsDto.setSendingDate(date);
		return formattedDate;
	}
}
