/*
 * Keeps the ordering flow's small pieces of state in Android SharedPreferences, with one private
 * preferences file per topic and a save/get/clear trio of static methods for each. A save method
 * opens its file by name, puts either one string or a DTO's fields under fixed keys, and commits.
 * The matching get method reads the same keys back, substituting defaultVal for any key that is
 * absent, and returns a String or a freshly built DTO. A clear method erases every key in that one
 * file only. The cart food items also go through a static in-memory list, currentTasks:
 * addFoodItems appends to it and writes it whole as one serialized string, getFoodItems reloads it
 * from disk, and clearFoodItems empties both the list and the file.
 */
package com.elsavia.seasonalfoods.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.seasonalfoods.utils.AddressDto;
import com.elsavia.seasonalfoods.utils.Couponsdto;
import com.elsavia.seasonalfoods.utils.DateTimeDetailsDto;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;
import com.elsavia.seasonalfoods.utils.LocationDto;
import com.elsavia.seasonalfoods.utils.PromocCodeDto;
import com.elsavia.seasonalfoods.utils.SharedbDto;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every method is static, so callers use the class directly and pass any Context; the Context is
 * used only to open a preferences file by name with MODE_PRIVATE, which keeps the file to this
 * app.
 */
public class SharedDB {

    /**
     * Handle to the "SharedPrefs" file used by the location methods. It is reassigned on every
     * call to them, so it only reflects the file most recently opened there.
     */
    public static SharedPreferences sharedpreferences;
    /**
     * The location methods pass the literal "SharedPrefs" rather than this constant, so they open
     * the same file only while the two spellings match.
     */
    public static final String SHAREDPREFERENCES = "SharedPrefs";

    /**
     * Holds the TaxPrefs file with the service tax and VAT values. This is a separate file from
     * the amounts file below, so clearing one leaves the other intact.
     */
    public static SharedPreferences taxshredprefernces;
    public static final String TAXSHAREDPREFERENCES = "TaxPrefs";

    public static SharedPreferences addresspreferences;
    public static final String ADDRESSPREFERENCES = "addressPrefs";

    /**
     * Opened by the service/VAT amount methods under SERVICEVATSHAREDPREFERAMOUNT.
     * SERVICEVATSHAREDPREFERENCES is a different file name and is not the one those methods open.
     */
    public static SharedPreferences taxAmountsharedpreferences;
    public static final String SERVICEVATSHAREDPREFERAMOUNT = "serviceVatAmountSharedPrefs";
    public static final String SERVICEVATSHAREDPREFERENCES = "serviceVatSharedPrefs";

    /**
     * Place-order address file. It is distinct from addressPrefs, which holds a single
     * current-location string.
     */
    public static SharedPreferences placeorderAddressPrefernces;
    public static final String PLACEORDERADDRESSPREFERENCES = "placeorderaddressPrefs";

    public static SharedPreferences couponspreferences;
    public static final String COUPONSSHAREDPREFRENCES = "couponsPref";

    public static SharedPreferences deliveryChargePreferences;
    public static final String DELIVERYPREFERENCES = "DeliverPrefs";

    public static SharedPreferences datetimePreferences;
    public static final String DATETIMEPREFERENCES = "dateTimePrefs";

    public static SharedPreferences deliverytypePreferences;
    public static final String DELIVERYTYPEPREFERENCES = "deliveryTypePrefs";

    public static SharedPreferences addionalInstructionPreferences;
    public static final String ADDITIONALINSTPREFERENCES = "additionalInstPref";

    public static SharedPreferences backsharedpreference;
    public static final String BACKVALSHAREDPREFERENCES = "backValSharedPrefs";

    public static SharedPreferences promocodesharedprefernces;
    public static final String PROMOCODESHAREDPREFERNCES = "promocodeSharedPrefs";

    public static SharedPreferences promocodePricesharedprefernces;
    public static final String PROMOCODEPRICEPREFRENCES = "promocodePricePref";

    public static SharedPreferences discountPreferences;
    public static final String DISCOUNTPREFERENCES = "discountPrefer";

    public static SharedPreferences addOnsPreferences;
    public static final String ADDONSPREFERENCES = "addOnsPrefer";

    public static SharedPreferences finalDeliveryChargePreferences;
    public static final String FINALDELIVERYCHARGEPREFERENCES = "finalDeliverycharge";

    public static SharedPreferences successOrderIdPreferences;
    public static final String SUCCESSORDERIDPREFERENCES = "orderID";

    public static SharedPreferences otpPreferences;
    public static final String OTPPREFERENCES = "otpverification";

    public static SharedPreferences enteredTOFoodPrefernces;
    public static final String ENTEREDTOFOODPREFERENCES = "entertoffod";

    public static SharedPreferences initialInsructionsPreferences;
    public static final String INITIALSINSTRUCTIONS = "initialInst";

    /**
     * These two names have no static SharedPreferences field. The user detail and food item
     * methods keep their preferences and editor handles in locals instead.
     */
    public static final String USERDETAILSSHAREDPREFERNCES = "userSharedPref";
    public static final String FOODITEMSPREFERENCES = "foodItemsPref";

    /**
     * Each save or clear method stores its Editor in the matching field before committing. Because
     * the fields are static and overwritten on every call, what is left here is just the
     * already-committed editor of the last call for that topic.
     */
    static SharedPreferences.Editor initialInstEditor;
    static SharedPreferences.Editor enteredTOFoodEditor;
    static SharedPreferences.Editor otpEditor;
    static SharedPreferences.Editor finalDeliverychargeEditor;
    static SharedPreferences.Editor successOrederEditor;
    static SharedPreferences.Editor addOnsEditor;
    static SharedPreferences.Editor discountEditor;
    static SharedPreferences.Editor promocodePriceEditor;
    static SharedPreferences.Editor promcodeEditor;
    static SharedPreferences.Editor backValEditor;
    static SharedPreferences.Editor addionalInstEditor;
    static SharedPreferences.Editor deliveryTypeEditor;
    static SharedPreferences.Editor dateTimeEditor;
    static SharedPreferences.Editor deliveryEditor;
    static SharedPreferences.Editor couponsEditor;
    static SharedPreferences.Editor addressEditor;
    static SharedPreferences.Editor editor;
    static SharedPreferences.Editor taxEditor;
    static SharedPreferences.Editor taxAmountEditor;
    static SharedPreferences.Editor placeOrederAddressEditor;

    /**
     * Private key names used inside the files. A key only has to be unique within its own file,
     * which is why "landmark" can serve both the place-order address and, through initailinst, the
     * initial instruction file without clashing.
     */
    private static String locationName = "location";
    private static String sublocationName = "sublocatio";
    private static String finalDeliveryCharge = "finaldeliveryCharge";
    /**
     * Carries the same key text as finalDeliveryCharge. The two are only ever written to different
     * files (otpverification and finalDeliverycharge), so the values never overwrite each other.
     */
    private static String otpverification = "finaldeliveryCharge";
    private static String flotNumber = "flot";
    private static String area = "area";
    private static String city = "city";
    private static String landmark = "landmark";
    /**
     * Same key text as landmark, but it is used only in the initialInst file, while landmark is
     * used only in placeorderaddressPrefs.
     */
    private static String initailinst = "landmark";


    /**
     * Public key names. Several are reused across files: post_code appears in the delivery,
     * place-order address and location files, promocode in both promo files, and discount in the
     * discount and promo detail files. Each file keeps its own value under the key.
     */
    public static final String service_tax = "serviceTax";
    public static final String vat_cahrges = "vatCharges";
    public static final String service_tax_amount = "serviceTaxAmount";
    public static final String vat_cahrges_amount = "vatChargesAmount";
    public static final String discount = "discount";
    public static final String promo_discountprice = "discountPrice";
    public static final String date = "date";
    public static final String time = "time";
    public static final String backgroungVal = "back_ground_val";
    public static final String user_name = "mSharedUsername";
    public static final String user_id = "mSharedUserId";
    public static final String phone_no = "mSharedMobileno";
    public static final String user_email = "mSharedEmail";
    public static final String user_address = "mSharedAddress";
    public static final String user_city = "mSharedCity";
    public static final String user_postalcode = "msharedPostalcode";
    public static final String user_street = "mSharedStreet";
    public static final String user_streetnumber = "msharedStreetnumber";
    public static final String food_name = "foodName";
    public static final String delivery_charge = "deliveryCharge";
    public static final String delivery_minimum_order = "minimumOrder";
    public static final String devilvery_area = "deliveryArea";
    public static final String post_code = "postCode";
    public static final String coupons_type = "couponsType";
    public static final String coupons_price = "couponsPrice";
    public static final String coupons_code = "couponsCode";
    public static final String plot_no = "plotNumber";
    public static final String user_pass = "mSharedPassword";
    public static final String delivery_type = "deliveryType";
    public static final String promocode = "promocode";
    public static final String promo_phone = "phone";
    public static final String addOns = "addOns";
    public static final String additionInst = "addtionalInst";
    public static final String user_promo_type = "promo_type";
    public static final String display_message = "display_message";
    public static final String sent_message = "sent_message";
    public static final String successOrderId = "orderid";
    /**
     * Returned by every get for a key that is absent. In Android, putString with a null value
     * removes the key, so a DTO field saved as null also reads back as this string rather than
     * null. For example, saving a DeliveryChargeDto whose postcode is null makes
     * getDeliveryDetails report postcode "NO VALUE".
     */
    public static final String defaultVal = "NO VALUE";

    private String postalCode = "postcode";
    /**
     * Same text as delivery_charge, but it is used only in the location file. The DeliverPrefs
     * file stores its charge through delivery_charge, so the two values stay apart.
     */
    private static String location_deliveryCharge = "deliveryCharge";
    /**
     * Key under which the whole cart list is stored as one serialized string in foodItemsPref.
     */
    private static String TASKS = "items";

    // cart items
    public static ArrayList<HashMap<String, String>> currentTasks;

    //inital Instructions
    public static void savinitailInstruction(Context activity,String initialInstruction){
        // getSharedPreferences returns the same process-wide object for a given name, so reopening
        // the file on every call does not create separate stores.
        initialInsructionsPreferences = activity.getSharedPreferences(INITIALSINSTRUCTIONS, Context.MODE_PRIVATE);
        initialInstEditor = initialInsructionsPreferences.edit();
        initialInstEditor.putString(initailinst,initialInstruction);
        // commit writes to disk synchronously before returning, so a get right after this call
        // sees the new value.
        initialInstEditor.commit();
    }
    public static String getinitailInstruction(Context activity){
        initialInsructionsPreferences = activity.getSharedPreferences(INITIALSINSTRUCTIONS,
                Context.MODE_PRIVATE);
        // Returns defaultVal until savinitailInstruction has run, and again after
        // clearinitailInstruction.
        return initialInsructionsPreferences.getString(initailinst, defaultVal);
    }
    public static void clearinitailInstruction(Context context)
    {

        initialInsructionsPreferences = context.getSharedPreferences(INITIALSINSTRUCTIONS,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        initialInstEditor = initialInsructionsPreferences.edit();
        // clear erases every key in this file. Since the file only ever holds the one instruction
        // key, this amounts to removing the instruction.
        initialInstEditor.clear();
        initialInstEditor.commit();
    }
    //entered to Food
    public static void saveenteredTO(Context activity,String enterTOfood){
        enteredTOFoodPrefernces = activity.getSharedPreferences(ENTEREDTOFOODPREFERENCES, Context.MODE_PRIVATE);
        enteredTOFoodEditor = enteredTOFoodPrefernces.edit();
        // The key is the literal "entered", not a constant, so getEnteredToFood must keep the
        // identical spelling to find the value.
        enteredTOFoodEditor.putString("entered",enterTOfood);

        enteredTOFoodEditor.commit();
    }
    public static String getEnteredToFood(Context activity){
        enteredTOFoodPrefernces = activity.getSharedPreferences(ENTEREDTOFOODPREFERENCES,
                Context.MODE_PRIVATE);
        // Reads the same "entered" literal and yields defaultVal when the flag was never saved or
        // has been cleared.
        return enteredTOFoodPrefernces.getString("entered", defaultVal);
    }
    public static void clearEnteredTo(Context context)
    {

        enteredTOFoodPrefernces = context.getSharedPreferences(ENTEREDTOFOODPREFERENCES,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        enteredTOFoodEditor = enteredTOFoodPrefernces.edit();
        // Clears only entertoffod. No other topic's file is touched.
        enteredTOFoodEditor.clear();
        enteredTOFoodEditor.commit();
    }

    // otp values
    public static void saveOptisCorrectOrnot(Context activity,String otpverify){
        otpPreferences = activity.getSharedPreferences(OTPPREFERENCES, Context.MODE_PRIVATE);
        otpEditor = otpPreferences.edit();
        // The value is whatever string the caller passes. No check is made on it here, and it
        // overwrites any earlier value.
        otpEditor.putString(otpverification,otpverify);

        otpEditor.commit();
    }
    public static String getOptisCorrectOrnot(Context activity){
        otpPreferences = activity.getSharedPreferences(OTPPREFERENCES,
                Context.MODE_PRIVATE);
        // Yields defaultVal when nothing has been saved, so a caller cannot tell "never saved"
        // apart from a stored "NO VALUE" string.
        return otpPreferences.getString(otpverification, defaultVal);
    }
    public static void clearOptisCorrectOrnot(Context context)
    {

        otpPreferences = context.getSharedPreferences(OTPPREFERENCES,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        otpEditor = otpPreferences.edit();
        // Removes the stored OTP result by clearing the whole otpverification file, which holds
        // only this key.
        otpEditor.clear();
        otpEditor.commit();
    }

    //save the final delivery charge
    public static void savefinalDeliveryCharge(Context activity,String finaldeliveryCharge){
        finalDeliveryChargePreferences = activity.getSharedPreferences(FINALDELIVERYCHARGEPREFERENCES, Context.MODE_PRIVATE);
        finalDeliverychargeEditor = finalDeliveryChargePreferences.edit();
        // The stored value is a plain string. Any numeric meaning is left to the callers, and
        // nothing is parsed here.
        finalDeliverychargeEditor.putString(finalDeliveryCharge,finaldeliveryCharge);

        finalDeliverychargeEditor.commit();
    }

    public static String getFinalDeliveryCharge(Context activity){
        finalDeliveryChargePreferences = activity.getSharedPreferences(FINALDELIVERYCHARGEPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns the charge string exactly as saved, or defaultVal when it is absent.
        return finalDeliveryChargePreferences.getString(finalDeliveryCharge, defaultVal);
    }
    public static void clearFinalDeliveryCharge(Context context)
    {

        finalDeliveryChargePreferences = context.getSharedPreferences(FINALDELIVERYCHARGEPREFERENCES,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        finalDeliverychargeEditor = finalDeliveryChargePreferences.edit();
        // Wipes the finalDeliverycharge file. The DeliverPrefs file with the per-area charge is
        // unaffected.
        finalDeliverychargeEditor.clear();
        finalDeliverychargeEditor.commit();
    }

    //save oreder Id
    public static void saveSuccessOrderID(Context activity,String orderId){
        successOrderIdPreferences = activity.getSharedPreferences(SUCCESSORDERIDPREFERENCES, Context.MODE_PRIVATE);
        successOrederEditor = successOrderIdPreferences.edit();
        // Only the latest order id is kept, because each save overwrites the same key.
        successOrederEditor.putString(successOrderId,orderId);

        successOrederEditor.commit();
    }
    public static String getSucccessOrderID(Context activity){
        successOrderIdPreferences = activity.getSharedPreferences(SUCCESSORDERIDPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns defaultVal until an id has been saved in this file.
        return successOrderIdPreferences.getString(successOrderId, defaultVal);
    }
    public static void clearSuccessOrderID(Context context)
    {

        successOrderIdPreferences = context.getSharedPreferences(SUCCESSORDERIDPREFERENCES,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        successOrederEditor = successOrderIdPreferences.edit();
        // Clears the orderID file. The id is gone even if the order screens still hold it in
        // memory.
        successOrederEditor.clear();
        successOrederEditor.commit();
    }

    //Adding Selected add ons  details to SharedPrefrences
    public static void saveAddOns(Context context, String mAddOns) {
        addOnsPreferences = context.getSharedPreferences(ADDONSPREFERENCES,
                Context.MODE_PRIVATE);
        addOnsEditor = addOnsPreferences.edit();
        // Stores the add-ons as a single string. Any list or structure inside it is encoded by the
        // caller.
        addOnsEditor.putString(addOns, mAddOns);
        addOnsEditor.commit();
    }

    //Getting Selected  Add ons values From SharedPrefrences
    public static String getAddOns(Context context) {
        addOnsPreferences = context.getSharedPreferences(ADDONSPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns the add-on string unchanged, or defaultVal when none is stored.
        return addOnsPreferences.getString(addOns, defaultVal);
    }

    //Clearing Add Ons From SharedPrefrences
    public static void clearAddOns(Context context) {
        addOnsPreferences = context.getSharedPreferences(ADDONSPREFERENCES,
                Context.MODE_PRIVATE);
        addOnsEditor = addOnsPreferences.edit();
        // Erases the addOnsPrefer file only.
        addOnsEditor.clear();
        addOnsEditor.commit();
    }

    //Adding discount  details to SharedPrefrences
    public static void saveDiscount(Context context, String mDiscount) {
        discountPreferences = context.getSharedPreferences(DISCOUNTPREFERENCES,
                Context.MODE_PRIVATE);
        discountEditor = discountPreferences.edit();
        // Writes under the key "discount" in discountPrefer. The promo detail file uses the same
        // key text in a separate file, so the values do not mix.
        discountEditor.putString(discount, mDiscount);
        discountEditor.commit();
    }

    //Getting discount values From SharedPrefrences
    public static String getDiscount(Context context) {
        discountPreferences = context.getSharedPreferences(DISCOUNTPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns the discount string as saved, or defaultVal.
        return discountPreferences.getString(discount, defaultVal);
    }

    //Clearing discount From SharedPrefrences
    public static void clearDiscount(Context context) {
        discountPreferences = context.getSharedPreferences(DISCOUNTPREFERENCES,
                Context.MODE_PRIVATE);
        discountEditor = discountPreferences.edit();
        // Clearing discountPrefer leaves the promo files and their discount values untouched.
        discountEditor.clear();
        discountEditor.commit();
    }

    //Adding discount Price  details to SharedPrefrences
    public static void savePromocodePrice(Context context, PromocCodeDto promocCodeDto) {
        promocodePricesharedprefernces = context.getSharedPreferences(PROMOCODEPRICEPREFRENCES,
                Context.MODE_PRIVATE);
        // All five puts below go through one editor and one commit, so they reach the file
        // together as a single atomic change.
        promocodePriceEditor = promocodePricesharedprefernces.edit();
        // The discount price is stored under promo_discountprice in this file, whereas
        // savePromocodeInformation stores its discount under discount in another file.
        promocodePriceEditor.putString(promo_discountprice, promocCodeDto.getDiscountprice());
        promocodePriceEditor.putString(promocode, promocCodeDto.getPromocode());
        promocodePriceEditor.putString(user_promo_type, promocCodeDto.getUser_promo_type());
        promocodePriceEditor.putString(promo_phone, promocCodeDto.getPhone_no());
        promocodePriceEditor.putString(coupons_type, promocCodeDto.getCoupon_type());
        promocodePriceEditor.commit();
    }

    //Getting discount Price values From SharedPrefrences
    public static PromocCodeDto getPromomocodePriceDetails(Context context) {
        // A new DTO is built on every call, so changing it alters nothing on disk until it is
        // passed to a save method again.
        PromocCodeDto promocCodeDto = new PromocCodeDto();
        promocodePricesharedprefernces = context.getSharedPreferences(PROMOCODEPRICEPREFRENCES,
                Context.MODE_PRIVATE);

        // Each of the five fields falls back to defaultVal on its own. A partly saved set
        // therefore comes back with "NO VALUE" only in the missing fields.
        promocCodeDto.setDiscountprice(promocodePricesharedprefernces.getString(promo_discountprice, defaultVal));
        promocCodeDto.setPromocode(promocodePricesharedprefernces.getString(promocode, defaultVal));
        promocCodeDto.setUser_promo_type(promocodePricesharedprefernces.getString(user_promo_type, defaultVal));
        promocCodeDto.setPhone_no(promocodePricesharedprefernces.getString(promo_phone, defaultVal));
        promocCodeDto.setCoupon_type(promocodePricesharedprefernces.getString(coupons_type, defaultVal));

        return promocCodeDto;
    }

    //Clearing discount Price From SharedPrefrences
    public static void clearPromoCodePrice(Context context) {
        promocodePricesharedprefernces = context.getSharedPreferences(PROMOCODEPRICEPREFRENCES,
                Context.MODE_PRIVATE);
        promocodePriceEditor = promocodePricesharedprefernces.edit();
        // Removes all five promo price fields at once, because they share this one file.
        promocodePriceEditor.clear();
        promocodePriceEditor.commit();
    }

    //Method To Save Promo Code Details
    public static void savePromocodeInformation(Context context, PromocCodeDto promocCodeDto) {
        promocodesharedprefernces = context.getSharedPreferences(PROMOCODESHAREDPREFERNCES,
                Context.MODE_PRIVATE);
        // Writes four fields to promocodeSharedPrefs, a different file from the promo price file,
        // even though both store a promocode key.
        promcodeEditor = promocodesharedprefernces.edit();
        promcodeEditor.putString(display_message, promocCodeDto.getDisplay_message());
        promcodeEditor.putString(sent_message, promocCodeDto.getSent_message());
        promcodeEditor.putString(promocode, promocCodeDto.getPromocode());
        // The DTO's discount price is kept here under the key discount, so getPromocodeDetails
        // must read the same key to return it.
        promcodeEditor.putString(discount, promocCodeDto.getDiscountprice());
        promcodeEditor.commit();
    }

    //Method To get Promo code Details
    public static PromocCodeDto getPromocodeDetails(Context context) {
        // Only four DTO setters are called below. The DTO's other fields stay as its default
        // constructor leaves them.
        PromocCodeDto promocCodeDto = new PromocCodeDto();
        promocodesharedprefernces = context.getSharedPreferences(PROMOCODESHAREDPREFERNCES,
                Context.MODE_PRIVATE);
        String promo_display_message = promocodesharedprefernces.getString(display_message, defaultVal);
        String promo_sent_message = promocodesharedprefernces.getString(sent_message, defaultVal);
        String promo_promocode = promocodesharedprefernces.getString(promocode, defaultVal);
        // Missing keys read back as defaultVal. For example, after clearPomocodeDetails all four
        // fields become "NO VALUE".
        String promo_discount = promocodesharedprefernces.getString(discount, defaultVal);

        promocCodeDto.setDisplay_message(promo_display_message);
        promocCodeDto.setSent_message(promo_sent_message);
        promocCodeDto.setPromocode(promo_promocode);
        promocCodeDto.setDiscountprice(promo_discount);

        return promocCodeDto;
    }

    //Method to Clear Promo Code Details
    public static void clearPomocodeDetails(Context context) {
        promocodesharedprefernces = context.getSharedPreferences(PROMOCODESHAREDPREFERNCES,
                Context.MODE_PRIVATE);
        promcodeEditor = promocodesharedprefernces.edit();
        // Clears only the promo detail file. The promo price file written by savePromocodePrice
        // keeps its values.
        promcodeEditor.clear();
        promcodeEditor.commit();
    }

    //Adding Background Val Is  details to SharedPrefrences
    public static void saveBackgroundVal(Context context, String back_val) {
        backsharedpreference = context.getSharedPreferences(BACKVALSHAREDPREFERENCES,
                Context.MODE_PRIVATE);
        backValEditor = backsharedpreference.edit();
        // One string key in backValSharedPrefs. A new save replaces the previous value.
        backValEditor.putString(backgroungVal, back_val);
        backValEditor.commit();
    }

    //Getting Background values From SharedPrefrences
    public static String getBackgroundVal(Context context) {
        backsharedpreference = context.getSharedPreferences(BACKVALSHAREDPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns defaultVal when no background value has been stored.
        return backsharedpreference.getString(backgroungVal, defaultVal);
    }

    //Clearing Background value From SharedPrefrences
    public static void clearBackgroundVal(Context context) {
        backsharedpreference = context.getSharedPreferences(BACKVALSHAREDPREFERENCES,
                Context.MODE_PRIVATE);
        backValEditor = backsharedpreference.edit();
        // Erases backValSharedPrefs only.
        backValEditor.clear();
        backValEditor.commit();
    }


    //saving the additional instructions
    public static void saveAdditionText(Context activity, String addionaText) {
        addionalInstructionPreferences = activity.getSharedPreferences(ADDITIONALINSTPREFERENCES, Context.MODE_PRIVATE);
        addionalInstEditor = addionalInstructionPreferences.edit();
        // The instruction text is stored as given. An empty string is kept as empty, not turned
        // into defaultVal.
        addionalInstEditor.putString(additionInst, addionaText);

        addionalInstEditor.commit();
    }

    //Getting Additional Text From SharedPrefrences
    public static String getAdditonalText(Context activity) {
        addionalInstructionPreferences = activity.getSharedPreferences(ADDITIONALINSTPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns the saved text, or defaultVal when none is stored. An empty saved string comes
        // back empty.
        return addionalInstructionPreferences.getString(additionInst,defaultVal);
    }

    //clearing the Additional Instructions text
    public static void clearAdditionalText(Context context)
    {

        addionalInstructionPreferences = context.getSharedPreferences(ADDITIONALINSTPREFERENCES,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        addionalInstEditor = addionalInstructionPreferences.edit();
        // Removes the additional instruction text by clearing its whole file.
        addionalInstEditor.clear();
        addionalInstEditor.commit();
    }



    //saving value of delivery Type to db
    public static void savedeviDeliveryType(Context context,String delverType){
        deliverytypePreferences = context.getSharedPreferences(DELIVERYTYPEPREFERENCES, Context.MODE_PRIVATE);
        deliveryTypeEditor = deliverytypePreferences.edit();
        // Stores the delivery type string under delivery_type. The possible values are chosen by
        // the callers.
        deliveryTypeEditor.putString(delivery_type,delverType);

        deliveryTypeEditor.commit();
    }

    //Getting Values of delivery type here From Shared
    public static String getDeliveryType(Context context){
        deliverytypePreferences = context.getSharedPreferences(DELIVERYTYPEPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns defaultVal until a delivery type is saved or after clearDeliveryType.
        return deliverytypePreferences.getString(delivery_type, defaultVal);
    }

    //clearing Value Of Delivery type from db
    public static void clearDeliveryType(Context context)
    {
        deliverytypePreferences = context.getSharedPreferences(DELIVERYTYPEPREFERENCES,
                Context.MODE_PRIVATE);
        deliveryTypeEditor = deliverytypePreferences.edit();
        // Clears deliveryTypePrefs alone. The date, time and charge files are separate.
        deliveryTypeEditor.clear();
        deliveryTypeEditor.commit();
    }

    //Adding Date Time Details To Shared Preferences
    public static void saveDateTime(Context activity,DateTimeDetailsDto dateTimeDetailsDto){
        datetimePreferences = activity.getSharedPreferences(DATETIMEPREFERENCES, Context.MODE_PRIVATE);
        dateTimeEditor = datetimePreferences.edit();
        // Date and time are saved in the same commit, so they are always written together from one
        // DateTimeDetailsDto.
        dateTimeEditor.putString(date,dateTimeDetailsDto.getSelectedDate());
        dateTimeEditor.putString(time,dateTimeDetailsDto.getSelectedTime());

        dateTimeEditor.commit();
    }

    //Getting Date Time Value From Shared preferences
    public static DateTimeDetailsDto getDateTimeFromShared(Context activity){
        DateTimeDetailsDto dateTimeDetailsDto = new DateTimeDetailsDto();
        datetimePreferences = activity.getSharedPreferences(DATETIMEPREFERENCES,
                Context.MODE_PRIVATE);
        // Each value is read independently. A null date saved with a real time returns "NO VALUE"
        // for the date and the time string for the time.
        String selected_date = datetimePreferences.getString(date, defaultVal);
        String selected_time = datetimePreferences.getString(time, defaultVal);

        // Returns a fresh DTO rather than a shared one.
        dateTimeDetailsDto.setSelectedDate(selected_date);
        dateTimeDetailsDto.setSelectedTime(selected_time);
        return dateTimeDetailsDto;
    }

    //Clearing Date Time Details
    public static void clearDateTimeFromShared(Context context)
    {

        datetimePreferences = context.getSharedPreferences(DATETIMEPREFERENCES,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        dateTimeEditor = datetimePreferences.edit();
        // Removes both date and time at once.
        dateTimeEditor.clear();
        dateTimeEditor.commit();
    }

    //saving the delivery charge details with postal code and area
    public static void saveDeliverDetails(Context context, DeliveryChargeDto deliveryChargeDto){
        //Shared Preferences to store and retrieve food deliver details.
        deliveryChargePreferences = context.getSharedPreferences(DELIVERYPREFERENCES, Context.MODE_PRIVATE);
        deliveryEditor = deliveryChargePreferences.edit();
        // All fields below are committed together in DeliverPrefs. post_code here is independent
        // of the same key in the place-order address and location files.
        deliveryEditor.putString(post_code,deliveryChargeDto.getPostcode());
        deliveryEditor.putString(devilvery_area,deliveryChargeDto.getDelivery_areaName());
        deliveryEditor.putString(delivery_charge,deliveryChargeDto.getDelivery_charge());
        deliveryEditor.putString(delivery_charge,deliveryChargeDto.getDelivery_charge());
        // The minimum order amount is kept as a string next to the charge and is read back by
        // getDeliveryDetails.
        deliveryEditor.putString(delivery_minimum_order,deliveryChargeDto.getDelivery_minimum_order());

        deliveryEditor.commit();
    }


    //To get the saved values of delivery charges
    public static DeliveryChargeDto getDeliveryDetails(Context activity){
        // Builds a new DeliveryChargeDto from the four stored keys, each defaulting to defaultVal
        // on its own.
        DeliveryChargeDto deliveryChargeDto = new DeliveryChargeDto();
        //Shared Preferences to store and retrieve deliver charges details.
        deliveryChargePreferences = activity.getSharedPreferences(DELIVERYPREFERENCES,
                Context.MODE_PRIVATE);
        String postalCode = deliveryChargePreferences.getString(post_code, defaultVal);
        String deliveryArea = deliveryChargePreferences.getString(devilvery_area, defaultVal);
        // Reads delivery_charge from DeliverPrefs, not the location file's deliveryCharge,
        // although both keys share the same text.
        String deliveryCharge = deliveryChargePreferences.getString(delivery_charge, defaultVal);
        String deliveryminimumOrder = deliveryChargePreferences.getString(delivery_minimum_order, defaultVal);

        deliveryChargeDto.setPostcode(postalCode);
        deliveryChargeDto.setDelivery_areaName(deliveryArea);
        deliveryChargeDto.setDelivery_charge(deliveryCharge);
        deliveryChargeDto.setDelivery_minimum_order(deliveryminimumOrder);
        return deliveryChargeDto;
    }

    //clearing the values for delivery charges
    public static void clearDeliverChargesDetails(Context context)
    {

        //Shared Preferences to store and retrieve deliver charges.
        deliveryChargePreferences = context.getSharedPreferences(DELIVERYPREFERENCES,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        deliveryEditor = deliveryChargePreferences.edit();
        // Removes postcode, area, charge and minimum order together.
        deliveryEditor.clear();
        deliveryEditor.commit();
    }

    //saving coupons to shared preferences
    public static void saveCpupons(Context activity,Couponsdto coupnsdto){
        //Shared Preferences to store and retrieve coupons
        couponspreferences = activity.getSharedPreferences(COUPONSSHAREDPREFRENCES, Context.MODE_PRIVATE);
        couponsEditor = couponspreferences.edit();
        // The coupon number, type and price are committed together under coupons keys in
        // couponsPref.
        couponsEditor.putString(coupons_code,coupnsdto.getRestauranCouponNo());
        couponsEditor.putString(coupons_type,coupnsdto.getCouponType());
        couponsEditor.putString(coupons_price,coupnsdto.getRestauranCouponPrice());

        couponsEditor.commit();
    }


    //getting coupons
    public static  Couponsdto getCoupon(Context activity){
        Couponsdto couponsdto = new Couponsdto();
        //Shared Preferences to store and retrieve coupons
        couponspreferences = activity.getSharedPreferences(COUPONSSHAREDPREFRENCES, Context.MODE_PRIVATE);

        // Each coupon field falls back to defaultVal separately when missing.
        String mCouponsPrice = couponspreferences.getString(coupons_price, defaultVal);
        String mCouponsCode = couponspreferences.getString(coupons_code, defaultVal);
        String mCouponsType = couponspreferences.getString(coupons_type, defaultVal);

        // Setters are applied in a different order than the reads, but each goes to its matching
        // field.
        couponsdto.setRestauranCouponPrice(mCouponsPrice);
        couponsdto.setRestauranCouponNo(mCouponsCode);
        couponsdto.setCouponType(mCouponsType);

        return couponsdto;
    }

    //clearing coupons
    public static void clearCoupon(Context activity){
        //Shared Preferences to store and retrieve coupons
        couponspreferences = activity.getSharedPreferences(COUPONSSHAREDPREFRENCES, Context.MODE_PRIVATE);
        couponsEditor = couponspreferences.edit();
        // Clears couponsPref. The coupons_type key in the promo price file is not affected.
        couponsEditor.clear();
        couponsEditor.commit();

    }

    //saving plce order address details
    public static void savePlaceOrderAddress(Context activity,AddressDto addr){
        placeorderAddressPrefernces = activity.getSharedPreferences(PLACEORDERADDRESSPREFERENCES, Context.MODE_PRIVATE);
        placeOrederAddressEditor = placeorderAddressPrefernces.edit();

        // Five address fields are written in one commit. flotNumber is the key name for the flat
        // number.
        placeOrederAddressEditor.putString(flotNumber,addr.getFlatNumber());
        placeOrederAddressEditor.putString(landmark,addr.getLandmark());
        placeOrederAddressEditor.putString(area,addr.getAreaName());
        placeOrederAddressEditor.putString(city,addr.getCity());
        // post_code here belongs to placeorderaddressPrefs, separate from the same key in the
        // delivery and location files.
        placeOrederAddressEditor.putString(post_code,addr.getPostalCode());
        placeOrederAddressEditor.commit();
    }

    //getting the saved place order address
    public static AddressDto getPlaceOrderAddress(Context activity) {

        // Reads back the five place-order address keys, each defaulting to defaultVal.
        placeorderAddressPrefernces = activity.getSharedPreferences(PLACEORDERADDRESSPREFERENCES, Context.MODE_PRIVATE);
        String flnumber = placeorderAddressPrefernces.getString(flotNumber, defaultVal);
        String land_mark = placeorderAddressPrefernces.getString(landmark, defaultVal);
        String area_name = placeorderAddressPrefernces.getString(area, defaultVal);
        String city_name = placeorderAddressPrefernces.getString(city, defaultVal);
        String postal_code = placeorderAddressPrefernces.getString(post_code, defaultVal);

        // A new AddressDto is built per call, holding the stored values or "NO VALUE" for those
        // that are missing.
        AddressDto addressDto= new AddressDto();
        addressDto.setFlatNumber(flnumber);
        addressDto.setLandmark(land_mark);
        addressDto.setAreaName(area_name);
        addressDto.setCity(city_name);
        addressDto.setPostalCode(postal_code);

        return addressDto;
    }

    //clear the place order address
    public static void clearPlaceOrderAddress(Context activity,AddressDto addr){
        placeorderAddressPrefernces = activity.getSharedPreferences(PLACEORDERADDRESSPREFERENCES, Context.MODE_PRIVATE);
        placeOrederAddressEditor = placeorderAddressPrefernces.edit();
        // Clears all keys in placeorderaddressPrefs.
        placeOrederAddressEditor.clear();
        placeOrederAddressEditor.commit();
    }


    //saving the current location of address into db
    public static void saveAddress(Context activity,String addr){
        addresspreferences = activity.getSharedPreferences(ADDRESSPREFERENCES, Context.MODE_PRIVATE);
        addressEditor = addresspreferences.edit();
        // Stores one address string under user_address in addressPrefs. The user details file uses
        // the same key name, but in its own file.
        addressEditor.putString(user_address,addr);
        addressEditor.commit();
    }

    //getting the current location of address into db
    public static String getAddress(Context activity){
        addresspreferences = activity.getSharedPreferences(ADDRESSPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns the single stored address string, or defaultVal.
        return addresspreferences.getString(user_address, defaultVal);
    }

    //clearing the current location of address into db
    public static void clear(Context context){

        addresspreferences = context.getSharedPreferences(ADDRESSPREFERENCES,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        addressEditor = addresspreferences.edit();
        // Despite the generic method name, this empties only addressPrefs. Every other file keeps
        // its data.
        addressEditor.clear();
        addressEditor.commit();
    }

    // method to savedLocationInShared
    public static void  savedLocationInShared(Context activity,LocationDto locationDto){
        sharedpreferences = activity.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // The four location values go into the "SharedPrefs" file in one commit.
        editor.putString(locationName,locationDto.getLocationName());
        editor.putString(sublocationName,locationDto.getSublocationName());
        editor.putString(post_code,locationDto.getPostalCode());
        editor.putString(location_deliveryCharge,locationDto.getDeliveryCharge());
        editor.commit();
    }

    public static LocationDto getLocationFromShared(Context activity){
        LocationDto locationDto = new LocationDto();
        sharedpreferences = activity.getSharedPreferences("SharedPrefs",Context.MODE_PRIVATE);
        // Missing location fields each come back as defaultVal.
        String locaName = sharedpreferences.getString(locationName, defaultVal);
        String locaSubloc = sharedpreferences.getString(sublocationName, defaultVal);
        String locPostalCode = sharedpreferences.getString(post_code, defaultVal);
        String locaDeliveryCharge = sharedpreferences.getString(location_deliveryCharge, defaultVal);

        locationDto.setLocationName(locaName);
        locationDto.setSublocationName(locaSubloc);
        locationDto.setPostalCode(locPostalCode);
        // The delivery charge comes from this file's location_deliveryCharge key, not from
        // DeliverPrefs.
        locationDto.setDeliveryCharge(locaDeliveryCharge);

        return locationDto;
    }

    public static void clearShared(Context context){

        sharedpreferences = context.getSharedPreferences("SharedPrefs",
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        editor = sharedpreferences.edit();
        // Clears only the "SharedPrefs" location file.
        editor.clear();
        editor.commit();
    }

    //Saving Service Vat Charges Biels Amounts
    public static void  saveTaxServiceAmount(Context activity,SharedbDto sharedbDto){
        taxAmountsharedpreferences = activity.getSharedPreferences(SERVICEVATSHAREDPREFERAMOUNT, Context.MODE_PRIVATE);
        taxAmountEditor = taxAmountsharedpreferences.edit();

        // Service tax and VAT amounts go to the amounts file, not to TaxPrefs, which holds the
        // rates.
        taxAmountEditor.putString(service_tax_amount,sharedbDto.getServiceTaxAmount());
        taxAmountEditor.putString(vat_cahrges_amount,sharedbDto.getVatTaxAmount());
        taxAmountEditor.commit();
    }

    public static SharedbDto getServiceVatAmounts(Context activity){
        SharedbDto sharedbDto = new SharedbDto();

        taxAmountsharedpreferences = activity.getSharedPreferences(SERVICEVATSHAREDPREFERAMOUNT,
                Context.MODE_PRIVATE);
        // Both amounts default to defaultVal independently.
        String serviceTaxAmount = taxAmountsharedpreferences.getString(service_tax_amount, defaultVal);
        String vatTaxAmount = taxAmountsharedpreferences.getString(vat_cahrges_amount, defaultVal);

        // Only the two amount setters are called. The DTO's rate fields are left at their
        // defaults.
        sharedbDto.setServiceTaxAmount(serviceTaxAmount);
        sharedbDto.setVatTaxAmount(vatTaxAmount);
        return sharedbDto;
    }

    //clearing the values for service vat charges biels amount
    public static void clearServiceVatAmounts(Context context)
    {
        //Shared Preferences to store and retrieve server vat charges.
        taxAmountsharedpreferences = context.getSharedPreferences(SERVICEVATSHAREDPREFERAMOUNT,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        taxAmountEditor = taxAmountsharedpreferences.edit();
        // Clears the amounts file only. The TaxPrefs rates survive.
        taxAmountEditor.clear();
        taxAmountEditor.commit();
    }


    //saving the service tax and vat charges
    public static void  savedInSharedTaxs(Context activity,SharedbDto sharedbDto){
        taxshredprefernces = activity.getSharedPreferences(TAXSHAREDPREFERENCES, Context.MODE_PRIVATE);
        taxEditor = taxshredprefernces.edit();

        // The service tax and VAT values are written to TaxPrefs under service_tax and vat_cahrges
        // in one commit.
        taxEditor.putString(service_tax,sharedbDto.getServiceTax());
        taxEditor.putString(vat_cahrges,sharedbDto.getVatCharges());
        taxEditor.commit();
    }


    //get the service tax and vat charges
    public static SharedbDto getFromSharedTaxs(Context activity){
        SharedbDto sharedbDto = new SharedbDto();

        taxshredprefernces = activity.getSharedPreferences(TAXSHAREDPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns defaultVal for either value that has not been saved.
        String serviceTaxVal = taxshredprefernces.getString(service_tax, defaultVal);
        String vatChargesVal = taxshredprefernces.getString(vat_cahrges, defaultVal);
        // Only the rate setters are called here. The amount fields of the DTO are not filled.
        sharedbDto.setServiceTax(serviceTaxVal);
        sharedbDto.setVatCharges(vatChargesVal);
        return sharedbDto;
    }

    //clearing the service tax and vat charges
    public static void clearSharedTaxs(Context context)
    {

        taxshredprefernces = context.getSharedPreferences(TAXSHAREDPREFERENCES,
                Context.MODE_PRIVATE);
        //Shared Preferences Editor.
        taxEditor = taxshredprefernces.edit();
        // Clears TaxPrefs only. The amounts file is separate.
        taxEditor.clear();
        taxEditor.commit();
    }


    /*Adding user details here */
    public static void saveUserDetails(Context context, UserDetailsDto userdetailsdto) {
        //Shared Preferences to store and retrieve application user details.
        SharedPreferences settings = context.getSharedPreferences(USERDETAILSSHAREDPREFERNCES, Context.MODE_PRIVATE);
        // This local editor leaves the static editor fields untouched.
        SharedPreferences.Editor editor = settings.edit();
        // Nine user fields are written and committed together, so they reach the file as one
        // change.
        editor.putString(user_name, userdetailsdto.getmUserName());
        editor.putString(user_id, userdetailsdto.getUser_id());
        editor.putString(phone_no, userdetailsdto.getmMobileNo());
        editor.putString(user_city, userdetailsdto.getCity());
        editor.putString(user_postalcode, userdetailsdto.getPostalCode());
        editor.putString(user_street, userdetailsdto.getStreet());
        editor.putString(user_streetnumber, userdetailsdto.getStreatNumber());
        editor.putString(user_address, userdetailsdto.getAddress());
        editor.putString(user_email, userdetailsdto.getmEmail());

        editor.commit();
    }

    public static UserDetailsDto getUserDetails(Context context) {
        // Returns a new DTO built from all nine stored keys.
        UserDetailsDto userDetailsDto = new UserDetailsDto();
        //Shared Preferences to store and retrieve application user details.
        SharedPreferences settings = context.getSharedPreferences(USERDETAILSSHAREDPREFERNCES, Context.MODE_PRIVATE);

        // Each key falls back to defaultVal on its own. For example, after
        // clearUserDetailsPreference every field reads "NO VALUE".
        String userName = settings.getString(user_name, defaultVal);
        String userId = settings.getString(user_id, defaultVal);
        String userMobile = settings.getString(phone_no, defaultVal);
        String userEmail = settings.getString(user_email, defaultVal);
        String useraddress = settings.getString(user_address, defaultVal);
        String userCity = settings.getString(user_city, defaultVal);
        String userpostal = settings.getString(user_postalcode, defaultVal);
        String userStreet = settings.getString(user_street, defaultVal);
        String userstreetnumber = settings.getString(user_streetnumber, defaultVal);


        // Setter order does not matter, because each value goes to its own field.
        userDetailsDto.setUser_id(userId);
        userDetailsDto.setmUserName(userName);
        userDetailsDto.setmMobileNo(userMobile);
        userDetailsDto.setmEmail(userEmail);
        userDetailsDto.setAddress(useraddress);
        userDetailsDto.setCity(userCity);
        userDetailsDto.setPostalCode(userpostal);
        userDetailsDto.setStreatNumber(userstreetnumber);
        userDetailsDto.setStreet(userStreet);

        return userDetailsDto;
    }

    public static void clearUserDetailsPreference(Context context) {
        //Shared Preferences to store and retrieve application user details.
        SharedPreferences settings = context.getSharedPreferences(USERDETAILSSHAREDPREFERNCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Erases every stored user field in userSharedPref together.
        editor.clear();
        editor.commit();
    }


    //add food items
    public static void addFoodItems(Context context, HashMap<String, String>task){
        // currentTasks is filled from disk only by getFoodItems. In a new process where
        // getFoodItems has not run yet, it is read here first, so the write below keeps the stored
        // items (an unreadable stored list starts empty).
        if(currentTasks!=null){
            // When currentTasks is already set, the file is not reread. The in-memory list is
            // taken as the current cart, and the new item is appended to it.
            System.out.println("currentTasks not null in shared");
        }else{
            System.out.println("currentTasks null in shared");
            currentTasks = new ArrayList<HashMap<String,String>>();
            // Example: the file holds two items and a new process starts with currentTasks null.
            // The empty list is replaced by the two loaded items, the new task makes three, and
            // three are written back.
            getFoodItems(context);
        }
        currentTasks.add(task);//passed task(reference) may be changed outside but list still remain same in SP as we are serializing it again below
        SharedPreferences prefs = context.getSharedPreferences(FOODITEMSPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // The whole list is serialized again on every add, so each write replaces the stored
            // string with the full current cart.
            editor.putString(TASKS, ObjectSerializer.serialize(currentTasks));
        } catch (IOException e) {

            // If serialization fails, no new string is put and commit leaves the stored list as it
            // was. currentTasks in memory still holds the added item.
            e.printStackTrace();
        }
        editor.commit();
    }

    // deserializes the stored food items list, falling back to an empty list
    public static ArrayList<HashMap<String, String> > getFoodItems(Context context){
        SharedPreferences prefs = context.getSharedPreferences(FOODITEMSPREFERENCES, Context.MODE_PRIVATE);
        try {
            // The default is a serialized empty list, so when no list has been stored this
            // deserializes to an empty list rather than leaving currentTasks unset. The cast is
            // unchecked.
            currentTasks = (ArrayList<HashMap<String, String> >) ObjectSerializer.deserialize(prefs.getString(TASKS, ObjectSerializer.serialize(new ArrayList<HashMap<String, String> >())));
        } catch (IOException e) {
            // On IOException, currentTasks keeps whatever it held before. That is null if nothing
            // in this process has loaded, added or cleared items yet.
            e.printStackTrace();
        }

        // Returns the cached list object itself, so changes a caller makes to it become part of
        // the list that the next addFoodItems serializes.
        return currentTasks ;
    }

    /**
     * Empties the file and starts currentTasks as a new empty list, so the next addFoodItems writes
     * only the new item.
     */
    public static void clearFoodItems(Context context) {
        // Same name and mode as in addFoodItems and getFoodItems, so this is the same file that
        // they use.
        SharedPreferences prefs = context.getSharedPreferences(FOODITEMSPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
        // Example: after this, addFoodItems finds currentTasks non-null, skips reading the file,
        // adds one item and stores a list of exactly one.
        currentTasks = new ArrayList<HashMap<String, String>>();
    }
}
