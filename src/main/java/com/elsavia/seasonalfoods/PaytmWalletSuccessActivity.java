/*
 * Shows the result of a wallet payment and, only when it succeeded, confirms the order with the
 * server in the background. onCreate fills the screen from the "response" extra and, on success,
 * starts UpdateStatus with the order id stored in SharedDB. The task gathers user, delivery,
 * coupon, promo and amount values from SharedDB, SaveAmount and the address table, then posts
 * them. Its onPostExecute empties the cart and the stored order state only when the device was
 * online and the reply held success_msg. The helper field is shared by onCreate, the task and
 * getPostalCodeFromDb, so onCreate sets it before the task starts.
 */
package com.elsavia.seasonalfoods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import org.json.JSONObject;

/**
 * Outcome of a wallet payment, started with the "response" extra "success" or "fail". On success
 * the saved order is confirmed with UPDATE_STATUS as SuccessFragment's UpdateStatus does. The
 * button returns to MainActivity.
 */
public class PaytmWalletSuccessActivity extends Activity {

	private DBHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_declaration);
		// Created before UpdateStatus runs, since both the postal code lookup and the cart
		// clearing in the task go through it.
		helper = new DBHelper(ApplicationData.applicationContext);
		TextView status = (TextView) findViewById(R.id.tv_status);
		TextView tv_confirmation = (TextView) findViewById(R.id.tv_confirmation);
		TextView tv_order = (TextView) findViewById(R.id.tv_order);
		TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
		TextView tv_text1 = (TextView) findViewById(R.id.tv_text1);
		TextView tv_text2 = (TextView) findViewById(R.id.tv_text2);
		Button btnButton = (Button) findViewById(R.id.btn_ok);
		// Same texts and colours as SuccessFragment.
		if ("success".equals(getIntent().getStringExtra("response"))) {
			btnButton.setBackgroundColor(getResources().getColor(R.color.green));
			status.setTextColor(getResources().getColor(R.color.green));
			status.setText("Congratualations!");
			tv_confirmation.setText("Your Order Has Submitted Successfully");
			tv_order.setText("Order Total:");
			// The same SaveAmount value is posted as OrderTotalPrice, so the shown total matches
			// the one sent.
			tv_amount.setText(SaveAmount.getSavedAmountInstance().getOrderAmount());
			tv_text1.setText("You will receive an email/sms regarding the confirmation");
			tv_text2.setText("We will process your order and will send you updates");
			// Only the success branch starts the request; the failure screen posts nothing and
			// leaves the cart and stored order state as they are.
			new UpdateStatus(SharedDB.getSucccessOrderID(this)).execute();
		} else {
			status.setText("Failure:");
			status.setTextColor(getResources().getColor(R.color.red));
			tv_confirmation.setText("Oops! Something Went Wrong!");
			tv_order.setVisibility(View.GONE);
			tv_amount.setVisibility(View.GONE);
			tv_text1.setText("unfortunately! the order submission was unsuccessful! Our team" +
					" will be looking in to it and will contact you soon.");
			tv_text2.setVisibility(View.GONE);
			btnButton.setBackgroundColor(getResources().getColor(R.color.red));
		}

		btnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaytmWalletSuccessActivity.this, MainActivity.class);
				// If MainActivity is already in the task, the activities above it are closed;
				// finish also removes this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * The request of SuccessFragment's UpdateStatus; a success_msg reply empties the cart and the
	 * stored order state as it does.
	 */
	public class UpdateStatus extends AsyncTask<Void, Void, Void> {

		private boolean isConnectedToInternet;
		private ProgressDialog pDialog;
		/**
		 * Both stay null unless the reply carries the matching key, and onPostExecute chooses its
		 * branch from these nulls.
		 */
		private String successMessage, errorMessage;
		private String mOrderId;

		public UpdateStatus(String orderId) {
			this.mOrderId = orderId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PaytmWalletSuccessActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();
			// Sampled on the main thread before the request. doInBackground posts either way, but
			// when this is false onPostExecute shows server_error whatever the reply was.
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(PaytmWalletSuccessActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				UserDetailsDto userDetailsDto = SharedDB.getUserDetails(PaytmWalletSuccessActivity.this);
				PromocCodeDto promocCodeDto = SharedDB.getPromomocodePriceDetails(PaytmWalletSuccessActivity.this);
				Couponsdto couponsdto = SharedDB.getCoupon(PaytmWalletSuccessActivity.this);

				ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
				arrayList.add(new BasicNameValuePair("user_id", userDetailsDto.getUser_id()));
				arrayList.add(new BasicNameValuePair("user_phone", userDetailsDto.getmMobileNo()));
				arrayList.add(new BasicNameValuePair("postalcode", getPostalCodeFromDb()));
				arrayList.add(new BasicNameValuePair("delivery_type_id", SharedDB.getDeliveryType(PaytmWalletSuccessActivity.this)));
				arrayList.add(new BasicNameValuePair("OrderTotalPrice", SaveAmount.getSavedAmountInstance().getOrderAmount()));
				arrayList.add(new BasicNameValuePair("order_no", mOrderId));
				// Coupon fields are sent only when the stored coupon type is not "NO VALUE"; with
				// both type and promo discount at "NO VALUE", the form holds just the six base
				// fields.
				if (!couponsdto.getCouponType().equals("NO VALUE")) {
					arrayList.add(new BasicNameValuePair("CouponCode", couponsdto.getRestauranCouponNo()));
					arrayList.add(new BasicNameValuePair("CouponCodePrice", couponsdto.getRestauranCouponPrice()));
					arrayList.add(new BasicNameValuePair("couponCodeType", couponsdto.getCouponType()));
				}
				// Promo fields are keyed the same way, on the discount price, and send an empty
				// couponCodeType together with the promo's own type fields.
				if (!promocCodeDto.getDiscountprice().equals("NO VALUE")) {
					arrayList.add(new BasicNameValuePair("CouponCode", promocCodeDto.getPromocode()));
					arrayList.add(new BasicNameValuePair("CouponCodePrice", promocCodeDto.getDiscountprice()));
					arrayList.add(new BasicNameValuePair("couponCodeType", ""));
					arrayList.add(new BasicNameValuePair("user_promo_type", promocCodeDto.getUser_promo_type()));
					arrayList.add(new BasicNameValuePair("coupon-type", promocCodeDto.getCoupon_type()));
				}
				ServiceHandler serviceHandler = new ServiceHandler();
				String updateStatusRes = serviceHandler.makeServiceCall(OnlineFoodCostants.UPDATE_STATUS, ServiceHandler.POST, arrayList);
				// A null or non-JSON reply throws here; the catch below leaves both messages null,
				// which leads to server_error.
				JSONObject jsonObject = new JSONObject(updateStatusRes);
				if (jsonObject.has("success_msg")) {
					successMessage = jsonObject.getString("success_msg");
				}
				if (jsonObject.has("error_msg")) {
					errorMessage = jsonObject.getString("error_msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Success is checked first, so a reply holding both success_msg and error_msg is
			// treated as a success.
			if (isConnectedToInternet && successMessage != null) {
				SQLiteDatabase database = helper.getWritableDatabase();
				// Deletes every cart row, not only the rows of this order.
				database.execSQL("delete from cart_items");
				database.close();
				// Clears the order state kept in SharedDB, including the success order id read in
				// onCreate, so the next order starts without it.
				SharedDB.clearDateTimeFromShared(PaytmWalletSuccessActivity.this);
				SharedDB.clearDeliveryType(PaytmWalletSuccessActivity.this);
				SharedDB.clearCoupon(PaytmWalletSuccessActivity.this);
				SharedDB.clearAdditionalText(PaytmWalletSuccessActivity.this);
				SharedDB.clearPromoCodePrice(PaytmWalletSuccessActivity.this);
				SharedDB.clearAddOns(PaytmWalletSuccessActivity.this);
				SharedDB.clearSuccessOrderID(PaytmWalletSuccessActivity.this);
				// MainActivity stores the cart tab view in ApplicationData; the null check covers
				// a process where it was never set. Hiding TabTextView removes the cart badge.
				if (ApplicationData.getTabViewCustom() != null) {
					ApplicationData.getTabViewCustom().findViewById(R.id.TabTextView).setVisibility(View.GONE);
				}
				// The success text is shown through the same one-button alert used for errors.
				CommonAlert.errorMessage(PaytmWalletSuccessActivity.this, successMessage);
			} else if (isConnectedToInternet && errorMessage != null) {
				CommonAlert.errorMessage(PaytmWalletSuccessActivity.this, errorMessage);
			} else {
				CommonAlert.errorMessage(PaytmWalletSuccessActivity.this, OnlineFoodCostants.server_error);
			}
		}
	}

	/** postalcode of the newest address row, as SuccessFragment's getAddressFromDb reads it. */
	private String getPostalCodeFromDb() {
		String postalcode = null;
		SQLiteDatabase database = helper.getWritableDatabase();
		// Ordering by id descending with LIMIT 1 takes the newest address row. An empty table
		// leaves postalcode null, and that null is sent as the postalcode field.
		Cursor cursor = database.rawQuery("SELECT postalcode FROM address_table ORDER BY id DESC LIMIT 1", null);
		if (cursor.moveToFirst()) {
			postalcode = cursor.getString(0);
		}
		cursor.close();
		return postalcode;
	}
}
