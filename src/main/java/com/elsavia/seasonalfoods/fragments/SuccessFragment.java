/*
 * Shows the outcome of an order submission. The "status" argument picks between a red failure
 * layout and a green success layout that shows the stored order total, and the single button goes
 * to the order form after a failure or to the food screen after a success. The inner UpdateStatus
 * task posts the order details to the status endpoint, including any coupon or promo code and the
 * postal code of the newest saved address. On a success reply it empties the cart_items table,
 * clears the saved order data, hides the tab text view and shows a dialog whose OK opens the cart
 * on the second tab. Both database helpers use the DBHelper built in onCreate, so the task must
 * run only after onCreate.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.Couponsdto;
import com.elsavia.seasonalfoods.utils.PromocCodeDto;
import com.elsavia.seasonalfoods.utils.SaveAmount;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SuccessFragment extends BaseContainerFragment{
	
	/**
	 * Root of the inflated layout; the button handler hides it on failure before the fragment is
	 * replaced.
	 */
	private View mLayout;
	private TextView status, tv_confirmation, tv_order, tv_amount, tv_text1, tv_text2;
	private Button btnButton;
	private Context mContext;
	/**
	 * Copied from the arguments in onCreate and compared case-insensitively with "fail", both when
	 * the view is built and when the button is clicked.
	 */
	String statusString;
	/**
	 * Created in onCreate; deleteAllRecordsFromTable and getAddressFromDb each open a database
	 * from it.
	 */
	private DBHelper helper;
	/**
	 * Set by getAddressFromDb to the newest address row's parts joined with " ,". For example,
	 * plot "12", street "Mill Rd", area "East", landmark "Park" and postcode "AB1" give "12 ,Mill
	 * Rd ,East ,Park ,AB1".
	 */
	private String address;
	
	/** The framework's constructor, used when it restores the screen; the status is in the arguments. */
	public SuccessFragment(){
	}

	/**
	 * Any status other than "fail" (ignoring case) counts as success. The status must not be null,
	 * because onCreateView and the button handler call equalsIgnoreCase on it. It is kept in the
	 * arguments, so it survives the activity being recreated.
	 */
	public SuccessFragment(String status){
		Bundle arguments = new Bundle();
		arguments.putString("status", status);
		setArguments(arguments);
	}
	
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		// getArguments() is null if the no-argument constructor was used and nothing set
		// arguments, so callers must supply a "status" entry.
		statusString = getArguments().getString("status");
		helper = new DBHelper(ApplicationData.applicationContext);
	};

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		mLayout = inflater.inflate(R.layout.payment_declaration, container, false);
		mContext = getActivity();
		status = (TextView) mLayout.findViewById(R.id.tv_status);
		tv_confirmation = (TextView) mLayout.findViewById(R.id.tv_confirmation);
		tv_order = (TextView) mLayout.findViewById(R.id.tv_order);
		tv_amount = (TextView) mLayout.findViewById(R.id.tv_amount);
		tv_text1 = (TextView) mLayout.findViewById(R.id.tv_text1);
		tv_text2 = (TextView) mLayout.findViewById(R.id.tv_text2);
		btnButton = (Button) mLayout.findViewById(R.id.btn_ok);
		// The match ignores case, so "FAIL" or "Fail" also shows the failure layout; any other
		// text, including an empty string, shows success.
		if(statusString.equalsIgnoreCase("fail")){
			status.setText("Failure:");
			status.setTextColor(mContext.getResources().getColor(R.color.red));
			tv_confirmation.setText("Oops! Something Went Wrong!");
			// GONE, not INVISIBLE, so the hidden order total lines leave no blank space in the
			// failure layout.
			tv_order.setVisibility(View.GONE);
			tv_amount.setVisibility(View.GONE);
			tv_text1.setText("unfortunately! the order submission was unsuccessful! Our team" +
					" will be looking in to it and will contact you soon.");
			tv_text2.setVisibility(View.GONE);
			btnButton.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			
		}else{
			btnButton.setBackgroundColor(mContext.getResources().getColor(R.color.green));
			status.setTextColor(mContext.getResources().getColor(R.color.green));
			status.setText("Congratualations!");
			tv_confirmation.setText("Your Order Has Submitted Successfully");
			tv_order.setText("Order Total:");
			// The total is read from the shared SaveAmount instance, so it shows whatever the
			// checkout flow last stored there, unformatted.
			tv_amount.setText(SaveAmount.getSavedAmountInstance().getOrderAmount());
			tv_text1.setText("You will receive an email/sms regarding the confirmation");
			tv_text2.setText("We will process your order and will send you updates");
		}
			
		
		btnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View b) {
				if(statusString.equalsIgnoreCase("fail")){
					mLayout.setVisibility(View.GONE);
					// Both paths call the inherited replaceFragment with false and the to_left
					// animation constant; only the target fragment differs.
					replaceFragment(new PlaceOrderFragment(), false, OnlineFoodCostants.to_left);
				}else{
					replaceFragment(new Food(), false, OnlineFoodCostants.to_left);
				}
					
			}
		});
		
		
		
		return mLayout;
	}
	
	/**
	 * A non-static inner class, so it can call the fragment's getAddressFromDb,
	 * deleteAllRecordsFromTable and statusSuccessMessage; it keeps a reference to the fragment
	 * while it runs.
	 */
	public class UpdateStatus extends AsyncTask<Void, Void, Void> {

		/**
		 * Sampled on the UI thread before the request. The request is still made when this is
		 * false, but onPostExecute then ignores its result and shows the server error.
		 */
		private boolean isConnectedToInternet;
		private Context miContext;
		private ProgressDialog pDialog;
		/**
		 * Written on the background thread and read in onPostExecute; each stays null when the
		 * reply lacks its key or is not valid JSON.
		 */
		private String successMessage, errorMessage;
		private String mOrderId;

		public UpdateStatus(Context context, String orderId) {
			this.miContext = context;
			this.mOrderId = orderId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(miContext);
			pDialog.setMessage("Please wait..");
			// Not cancelable, so the user cannot dismiss it while the request runs; only
			// onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(miContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				UserDetailsDto userDetailsDto = SharedDB.getUserDetails(miContext);
				PromocCodeDto promocCodeDto = SharedDB.getPromomocodePriceDetails(miContext);
				String totalAmount = SaveAmount.getSavedAmountInstance().getOrderAmount();
				Couponsdto couponsdto = SharedDB.getCoupon(miContext);
				String deliveryType = SharedDB.getDeliveryType(miContext);
				// Runs a database query on the background thread; the returned DTO carries only
				// the newest address row.
				UserDetailsDto address = getAddressFromDb();
				
				ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
				arrayList.add(new BasicNameValuePair("user_id", userDetailsDto.getUser_id()));
				arrayList.add(new BasicNameValuePair("user_phone", userDetailsDto.getmMobileNo()));
				// Only the postal code of the newest saved address is posted; the other address
				// fields are read but not sent.
				arrayList.add(new BasicNameValuePair("postalcode", address.getPostalCode()));
				arrayList.add(new BasicNameValuePair("delivery_type_id", deliveryType));
				arrayList.add(new BasicNameValuePair("OrderTotalPrice", totalAmount));
				arrayList.add(new BasicNameValuePair("order_no", mOrderId));

				// A coupon type of "NO VALUE" means no coupon is stored, so the three coupon
				// fields are sent only for a real coupon.
				if (!couponsdto.getCouponType().equals("NO VALUE")) {
					Log.e("CouponType", couponsdto.getCouponType());
					arrayList.add(new BasicNameValuePair("CouponCode", couponsdto.getRestauranCouponNo()));
					arrayList.add(new BasicNameValuePair("CouponCodePrice", couponsdto.getRestauranCouponPrice()));
					arrayList.add(new BasicNameValuePair("couponCodeType", couponsdto.getCouponType()));
				}
				
				// A promo code reuses the CouponCode and CouponCodePrice keys with an empty
				// couponCodeType. If both a coupon and a promo code are present, each of those
				// keys appears twice in the POST body.
				if (!promocCodeDto.getDiscountprice().equals("NO VALUE")) {
					arrayList.add(new BasicNameValuePair("CouponCode", promocCodeDto.getPromocode()));
					arrayList.add(new BasicNameValuePair("CouponCodePrice", promocCodeDto.getDiscountprice()));
					arrayList.add(new BasicNameValuePair("couponCodeType", ""));
					arrayList.add(new BasicNameValuePair("user_promo_type", promocCodeDto.getUser_promo_type()));
					arrayList.add(new BasicNameValuePair("coupon-type", promocCodeDto.getCoupon_type()));
				}
				Log.e("update arraylist", arrayList.toString());
				ServiceHandler serviceHandler = new ServiceHandler();
				// makeServiceCall returns the reply text directly, so it blocks until the POST
				// completes, which is why it runs on the background thread.
				String updateStatusRes = serviceHandler.makeServiceCall(OnlineFoodCostants.UPDATE_STATUS, ServiceHandler.POST, arrayList);
				Log.e("UPDATE STATUS RES", updateStatusRes);
				
				
				// Only JSONException is caught. A reply that is not a JSON object leaves both
				// messages null, and a connected device then shows no dialog at all.
				JSONObject jsonObject = new JSONObject(updateStatusRes);

				// A reply may carry both keys; onPostExecute checks successMessage first, so
				// success wins.
				if (jsonObject.has("success_msg")) {

					successMessage = jsonObject.getString("success_msg");
					Log.e("successMessage", successMessage);
				}
				if (jsonObject.has("error_msg")) {
					errorMessage = jsonObject.getString("error_msg");
					Log.e("errorMessage", errorMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// The checks run in this order: offline shows the generic server error, then a success
			// message is handled, then an error message; with none of them, nothing is shown.
			if (isConnectedToInternet) {
				if (successMessage != null) {
					
					// Local order state is cleared only after the server reports success; an error
					// reply leaves the cart rows and saved values in place.
					deleteAllRecordsFromTable();
					
					SharedDB.clearDateTimeFromShared(miContext);
					SharedDB.clearDeliveryType(miContext);
					SharedDB.clearCoupon(miContext);
					SharedDB.clearAdditionalText(miContext);
					SharedDB.clearPromoCodePrice(miContext);
					SharedDB.clearAddOns(miContext);
					SharedDB.clearSuccessOrderID(miContext);
					// Hides the text view inside the custom tab view held by ApplicationData.
					TextView textView = (TextView) ApplicationData.getTabViewCustom().findViewById(R.id.TabTextView);
					textView.setVisibility(View.GONE);
					statusSuccessMessage(miContext, successMessage);
				} else if (errorMessage != null) {
					CommonAlert.errorMessage(miContext, errorMessage);
				}

			} else {
				CommonAlert.errorMessage(miContext, OnlineFoodCostants.server_error);
			}
		}
	}

	/**
	 * Shows the success reply in a light Holo dialog. Its OK replaces this fragment with
	 * CartItemsFragment and switches the tab host to index 1, the second tab, so the fragment must
	 * still be attached to an activity when OK is pressed.
	 */
	public void statusSuccessMessage(Context context, String message) {

		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context,
				android.app.AlertDialog.THEME_HOLO_LIGHT);
		alertDialog.setTitle(OnlineFoodCostants.application_header);
		alertDialog.setMessage(message);

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				replaceFragment(new CartItemsFragment(), false, OnlineFoodCostants.to_right);
				FragmentTabHost tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
				tabHost.setCurrentTab(1);
			}
		});

		alertDialog.show();
	}
	
	/**
	 * Removes every row from cart_items and closes the database; it is called on the UI thread
	 * from onPostExecute.
	 */
	private void deleteAllRecordsFromTable() {

		SQLiteDatabase database = helper.getWritableDatabase();
		database.execSQL("delete from cart_items");
		database.close();
	}
	
	/**
	 * Reads the row with the highest id from address_table; LIMIT 1 means the loop body runs at
	 * most once. With an empty table it returns a DTO on which no setter was called and leaves the
	 * address field unchanged.
	 */
	private UserDetailsDto getAddressFromDb() {

		SQLiteDatabase database = helper.getWritableDatabase();
		UserDetailsDto userDetailsDto = new UserDetailsDto();
		String address_query = "SELECT * FROM address_table ORDER BY id DESC LIMIT 1";
		Cursor cursor = database.rawQuery(address_query, null);
		if (cursor.moveToFirst()) {
			do {

				String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
				String user_phone = cursor.getString(cursor.getColumnIndex("user_phone"));
				String plot_no = cursor.getString(cursor.getColumnIndex("plot_no"));
				String street_name = cursor.getString(cursor.getColumnIndex("street_name"));
				String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
				String landmark = cursor.getString(cursor.getColumnIndex("landmark"));
				String postalcode = cursor.getString(cursor.getColumnIndex("postalcode"));
				String created_date = cursor.getString(cursor.getColumnIndex("created_date"));

				userDetailsDto.setUser_id(user_id);
				userDetailsDto.setmMobileNo(user_phone);
				userDetailsDto.setPlot_number(plot_no);
				userDetailsDto.setStreet(street_name);
				userDetailsDto.setAddress(area_name);
				userDetailsDto.setLand_mark(landmark);
				userDetailsDto.setPostalCode(postalcode);
				address = plot_no + " ," + street_name + " ," + area_name + " ," + landmark + " ," + postalcode;
			} while (cursor.moveToNext());
		}
		cursor.close();

		return userDetailsDto;
	}

}
