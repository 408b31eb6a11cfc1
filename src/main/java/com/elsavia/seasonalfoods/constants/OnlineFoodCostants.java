/*
 * Holds the app's server endpoint URLs and its fixed user-facing texts and key names as public
 * static strings, which other classes read by plain field access. Each endpoint is the base
 * address with a script name appended, built once by the static initializer in declaration order.
 * The fields are not final, so any caller can overwrite one, and every reader sees that write
 * afterwards.
 */
package com.elsavia.seasonalfoods.constants;

/**
 * Only static members; nothing here needs an instance, and no constructor or method is declared.
 */
public class OnlineFoodCostants {

    /**
     * Ends with "/" so that script names can be joined on with no separator. Each URL below is
     * concatenated from this value when the class loads, so reassigning it later leaves those URLs
     * pointing at the old base. The system property "seasonalfoods.server" overrides the default.
     */
    public static String IP_ADDRESS = System.getProperty("seasonalfoods.server", "https://foodshop.example/api/");
    /**
     * Some entries below end in "?", so appending "name=value" pairs to them gives a complete
     * query URL with no extra separator; entries without it, like this one, would need "?" added
     * before any query parameters.
     */
    public static String GET_LOCATIONS = IP_ADDRESS+"phpexpert_cities.php";
	public static String GET_SUB_LOCATIONS = IP_ADDRESS+"phpexpert_locality.php";
	public static String ABOUT_US = IP_ADDRESS+"phpexpert_aboutUs.php";
	public static String	GET_SELECTED_FOOD_DETAILS=IP_ADDRESS+"phpexpert_foodnames_search.php?";
	public static String	GET_BUNDLE_DETAILS=IP_ADDRESS+"phpexpert_bundle_items_search.php?";
	public static String	GET_CHANGE_FOOD_DETAILS=IP_ADDRESS+"phpexpert_group_items_search.php?";

	public static String	GET_FOOD_ITEMS=IP_ADDRESS+"phpexpert_catalogs_search.php?"; 
	public static String	VERIFICATION_CODE=IP_ADDRESS+"phpexpert_OTPverify.php";
	public static String	USER_REGISTRATION=IP_ADDRESS+"phpexpert_registered.php";
	public static String	USER_LOGIN=IP_ADDRESS+"phpexpert_login.php";
	public static String	USER_ADD_ADDRESS=IP_ADDRESS+"phpexpert_registeredAddress.php";
	public static String	GET_COUPONS=IP_ADDRESS+"phpexpert_CouponDisplay.php";
	public static String	VERFY_COUPON_CODE=IP_ADDRESS+"verifyCouponCode.php";
	public static String	VERIFY_PROMO_CODE=IP_ADDRESS+"verifyPromoCouponCode.php";
	public static String	GET_ORDER_TIMINGS=IP_ADDRESS+"getOrderTimings.php";
	public static String	PLACE_ORDER=IP_ADDRESS+"phpexpert_paymentapiNew.php";
	public static String	FAQ=IP_ADDRESS+"phpexpert_FAQ.php";
	public static String	GETINSTRUCTIONS=IP_ADDRESS+"getMobileIntialImages.php";
	public static String	GET_ORDERS=IP_ADDRESS+"getMyOrders.php";
	public static String	GET_ORDER_ITEMS=IP_ADDRESS+"reOrder.php";
	public static String	USER_FORGOTPASSWORD=IP_ADDRESS+"phpexpert_forgotPassword.php";
	public static String	UPDATE_STATUS=IP_ADDRESS+"updateOrderStatus.php";
	/**
	 * Same script as GET_ITEMS near the end of the class, so both fields hold equal strings unless
	 * one of them is reassigned.
	 */
	public static String	GET_SETTYPE_IDS_WITH_IMAGES=IP_ADDRESS+"foodTypesPostCode.php";

	/**
	 * Values from here on are literals that do not depend on IP_ADDRESS. Several, such as this
	 * one, user_id and user_email, hold a string equal to the field's own name, so the field name
	 * stands for that key text exactly as written.
	 */
	public static String locality_name="locality_name";
	public static String application_header="Seasonal Foods";
	public static String set_type="set_type"; 
	/**
	 * The four direction strings differ only in their middle word; any code comparing them must
	 * match the full text, including spaces and capitals.
	 */
	public static String to_right="TO RIGHT SIDE";
	public static String to_left="TO LEFT SIDE";
	public static String to_down="TO DOWN SIDE";
	public static String to_up="TO UP SIDE";
	public static String FOOD_SELECTION_HEADER="Seasonal";
	public static String SELECT_ITEM="SELECT ITEM";
	public static String add_ons="Add Ons";
	public static String ITEM_DETAILS="ITEM DETAILS";
	public static String end_time="end_time";
	public static String appointments="APPOINTMENTS";
	public static String history="HISTORY";
	public static String Cart="CART";
	public static String forgotpassword="FORGOT PASSWORD";
	public static String profile="PROFILE";
	public static String account="ACCOUNT";
	/**
	 * Ends in " :" with no trailing space, so any text appended to it needs its own leading space.
	 */
	public static String available_slots_on="Available slots on :";
	public static String signup="SIGN UP";
	public static String aboutus="ABOUT US";
	public static String health_records="HEALTH RECORDS";
	public static String Food="FOOD";
	public static String login="LOGIN";
	public static String requesting="Please wait..";
	/**
	 * The "\n" splits the message over two lines wherever it is shown, and the space after it
	 * starts the second line.
	 */
	public static String server_error="Could not connect to the server.\n Please try again";
	public static String conformation_messsage="Are you sure you want to delete this cart item ?";
	public static String clear_cart_message="Are you sure you want to clear the cart ?";	
	/**
	 * Only text: the 6 to 15 character range it states is not checked in this class, so a length
	 * check elsewhere must use the same bounds for the message to stay accurate.
	 */
	public static String password_length="Passsword should be 6 to 15 characters";
	public static String username_length="Enter Alphabets Only";
	
	public static String enterValidEmailId = "Enter Valid Email Id";
	public static String enterEmail = "Please enter your email id";
	public static String enterValidMobileNo = "Enter Valid Mobile Number";
	public static String all_fields = "Enter/Select All Fields";
	
	public static String otpverificationcode="OTP VERIFICATION";
	/**
	 * Differs from requesting only in the capital W, so the two are not interchangeable where text
	 * is compared.
	 */
	public static String requestig="Please Wait..";
	public static String user_id="user_id";
	public static String city="city";
	public static String verificationcode="verificationcode";
	public static String mobile_otp="mobile_otp";
	public static String user_name="user_name";
	public static String user_email="user_email";
	public static String user_pass="user_pass";
	public static String user_phone="user_phone";
	
	
	public static String user_city="user_city";
	public static String user_postcode="user_postcode";
	public static String company_streetNo="company_streetNo";
	public static String company_street="company_street";
	public static String user_address="user_address";
	
	public static String placeOrder_header="PLACE ORDER";
	
	public static String future_date_header="FUTURE DATE";
	public static String already_added_message="You have already included this item in your order, use cart option to increase quantity";
	public static String item_added_success="Item added to cart successfully.";
	public static String address="ADDRESS";
	public static String coupons="COUPONS";
	
	public static String orders_header="ORDERS";
	public static String Order_details_header="ORDER DETAILS";
	
	public static String  enter_plot_no="Please enter Flat.No/H.No";
	public static String enter_area="Please enter Street/Area";
	public static String enter_city="Please enter City";
	
	public static String enter_pincode="Please enter Pincode";
	public static String enter_land_mark="Please enter Landmark";
	
	public static String additional_instructions="ADDITIONAL INSTRUCTIONS";
	public static String invite_friends_header="INVITE FRIENDS";
	public static String giveInstructions="Please give instructions";
	public static String prooced_to_check_message="Hey! We have some interesting Add-ons for your order.Would you like to try?";
	public static String no_orders_message="Please register to get your Orders";
	public static String noUserInAccount="Please register to access your account";
	public static String noUserInInvitefriend="Please register to invite your friend";
	public static String connection_error="Oops ! Could not connect server. \n Tap to Retry";
	/**
	 * A single long message with no "\n", so line wrapping is left to the view that shows it.
	 */
	public static String no_city_matched="Oops! Some or all of the items in the order are not available in your selected address as you have selected items from an existing order that was placed in a different city. If you want to continue with this address please do not select re-order but create a new order.";
    public static String no_address_found="No delivery address found..!";
    public static String no_items_found="We are getting updated to your needs..\n This category is getting a menu lift";
    /**
     * Declared after the literal texts, but static initializers run in textual order, so
     * IP_ADDRESS is already set here. This URL, like GCM and GETGATEWAYDETAILS below, uses the
     * same base as the URLs at the top.
     */
    public static String GET_ITEMS = IP_ADDRESS+"foodTypesPostCode.php";
    public static String GCM = IP_ADDRESS+"register_device.php";
    public static String GETGATEWAYDETAILS =IP_ADDRESS+"paymentGateway.php" ;
}
