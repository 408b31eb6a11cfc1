/*
 * Shows the coupons offered by the server and lets the user apply one to the current cart. On view
 * creation it reads the user from SharedDB and the cart rows from the local SQLite cart_items
 * table. It also picks up the order arguments (total, cart items, payment and delivery mode) when
 * they are supplied, then fetches the coupon list in GetCouponsAsync. Tapping a coupon copies its
 * number, price and type into fields and, for a logged-in user with a non-empty cart, posts the
 * code to the verification service in VerifyCouponsCodeAsyn. A success reply leads to
 * successAlert, which saves the coupon through SharedDB and navigates on.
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
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.adapter.CouponsBaseAdapter;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.Couponsdto;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;
import com.elsavia.seasonalfoods.utils.Product;
import com.elsavia.seasonalfoods.utils.SharedbDto;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetCouponsFragment extends BaseContainerFragment implements
		View.OnClickListener {
	private ListView listview;
	private View layout;
	private Context mContext;
	private ServiceHandler serviceHandler;
	private ArrayList<Couponsdto> couponsList;
	private UserDetailsDto userDetailsDto;
	private ArrayList<Product> cartItemsList;
	/**
	 * Null when the fragment was opened without arguments; that null sends both the back button
	 * and a successfully applied coupon to the non-order screens instead of PlaceOrderFragment.
	 */
	private String mTotalAmount;
	private ArrayList<Product> totalCartItems;
	private String paymentMode;
	private String deliveryMode;
	/**
	 * Set as a side effect of getToatalFromCartPrice.
	 */
	private float deliveryAmount;
	/**
	 * These three are copied from the tapped coupon and read later in successAlert's OK handler,
	 * so they hold the last tapped coupon, not necessarily the last verified one.
	 */
	protected String mCouponCode;
	protected String mCouponPrice;
	protected String mCouponType;
	/**
	 * The value posted as coupon_code; it holds the same coupon number as mCouponCode.
	 */
	private String couponCode;
	private TextView error_text;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.activity_coupon, container, false);
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		serviceHandler = new ServiceHandler();
		userDetailsDto = SharedDB.getUserDetails(mContext);
		// The cart is read once here, so items added or removed while this screen is open are not
		// seen by the empty-cart check or the price total.
		cartItemsList = getToatalProductInCart();
		if (getArguments() != null) {

			mTotalAmount = getArguments().getString("total");
			totalCartItems = (ArrayList<Product>) getArguments().getSerializable("totalCartItems");
			paymentMode = getArguments().getString("paymentMode");
			deliveryMode = getArguments().getString("deliveryMode");
		}
		// If GetCouponsAsync finds no coupons, this list is hidden and error_text is shown in its
		// place.
		listview = (ListView) layout.findViewById(R.id.list_viewcoupons1);
		error_text = (TextView) layout.findViewById(R.id.error_text);

		// couponsList is filled in the background, so a tap only reaches the list once the adapter
		// has been set from it.
		new GetCouponsAsync().execute();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// The empty-cart check comes before the login check, so a logged-out user with an
				// empty cart sees only the cart message.
				if (cartItemsList.size() > 0) {
					
					couponCode = couponsList.get(position).getRestauranCouponNo();

					mCouponPrice = couponsList.get(position).getRestauranCouponPrice();
					
					mCouponType = couponsList.get(position).getCouponType();
					
					mCouponCode = couponsList.get(position).getRestauranCouponNo();
					
					// A user name equal to the marker "NO VALUE" is treated as not logged in, and
					// no verification request is sent.
					if (userDetailsDto.getmUserName().equals("NO VALUE")) {
						
						CommonAlert.errorMessage(mContext,"You need to login for apply this coupon");
						
					} else {
						
						new VerifyCouponsCodeAsyn().execute();
					}

				} else {
					
					CommonAlert.errorMessage(mContext,"Your cart is empty ! Please add items to the cart");
				}

			}
		});
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) getActivity().findViewById(R.id.title))
				.setText(OnlineFoodCostants.coupons);
		Button back = (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		back.setText("");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Back returns to PlaceOrderFragment with the same four arguments this fragment received,
		// or to AccountFragment when no total was passed.
		if (mTotalAmount != null) {
			Bundle bundle = new Bundle();
			bundle.putString("total", mTotalAmount);
			bundle.putSerializable("totalCartItems", totalCartItems);
			bundle.putString("paymentMode", paymentMode);
			bundle.putString("deliveryMode", deliveryMode);
			PlaceOrderFragment placeOrderFragment = new PlaceOrderFragment();
			placeOrderFragment.setArguments(bundle);
			replaceFragment(placeOrderFragment, false, OnlineFoodCostants.to_right);
		} else {
			replaceFragment(new AccountFragment(), false, OnlineFoodCostants.to_right);
		}
	}

	/**
	 * Loads all coupons with a GET request, fills couponsList off the UI thread, then either sets
	 * the list adapter or shows the no-coupons text.
	 */
	public class GetCouponsAsync extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private boolean isConnectedToInternet;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			// The connectivity check runs on the UI thread before the request; the request is
			// still attempted when offline, and the flag alone decides which message onPostExecute
			// shows.
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The list is replaced before the call, so a failed request or parse leaves it
				// empty rather than null. An exception partway through the loop keeps the coupons
				// added before it.
				couponsList = new ArrayList<Couponsdto>();
				String response = serviceHandler.makeServiceCall(OnlineFoodCostants.GET_COUPONS,
						ServiceHandler.GET);
				JSONObject jobject = new JSONObject(response);
				JSONArray jarray = jobject.getJSONArray("AllCouponResult");
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject object = jarray.getJSONObject(i);
					Couponsdto coupondto = new Couponsdto();
					coupondto.setRestauranCouponName(object
							.getString("RestauranCouponName"));
					coupondto.setCoupon_description(object
							.getString("coupon_description"));
					coupondto.setRestauranCouponNo(object
							.getString("RestauranCouponNo"));
					coupondto.setRestauranCouponPrice(object
							.getString("RestauranCouponPrice"));
					
					coupondto.setCouponType(object
							.getString("CouponType"));
					// coupon_img is optional in the response; a missing image becomes a single
					// space. The other five keys are required, and a missing one throws and ends
					// the loop.
					if (object.has("coupon_img")) {
						coupondto.setCoupon_img(object.getString("coupon_img"));
					} else {
						coupondto.setCoupon_img(" ");
					}
					
					couponsList.add(coupondto);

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
			// When offline, the server error alert is shown and the list is left as it is.
			if (isConnectedToInternet) {
				if (couponsList != null && couponsList.size() > 0) {
					Log.e("ARR SIZE IF", "" + couponsList.size());
					listview.setAdapter(new CouponsBaseAdapter(getActivity(),
							couponsList));
				} else {
					
					Log.e("ARR SIZE ELSE", "" + couponsList.size());
					error_text.setText("No coupons available at this time");
					error_text.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			} else {
				CommonAlert
						.errorMessage(mContext, OnlineFoodCostants.server_error);
			}
		}
	}

	/**
	 * Shows a non-cancelable dialog whose OK button stores the tapped coupon and leaves this
	 * screen.
	 */
	private void successAlert(String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle(getResources().getString(R.string.app_name));

		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
					// Only the coupon number, price and type are saved; name, description and
					// image are not carried over.
					Couponsdto couponsdto = new Couponsdto();
					couponsdto.setRestauranCouponNo(mCouponCode);
					couponsdto.setRestauranCouponPrice(mCouponPrice);
					couponsdto.setCouponType(mCouponType);
					SharedDB.saveCpupons(mContext, couponsdto);
					
					// With a total, the user goes back to PlaceOrderFragment with the original
					// arguments. Without one, they go to CartItemsFragment and the tab host is
					// switched to tab index 1.
					if (mTotalAmount != null) {

						Bundle bundle = new Bundle();
						bundle.putString("total", mTotalAmount);
						bundle.putSerializable("totalCartItems", totalCartItems);
						bundle.putString("paymentMode", paymentMode);
						bundle.putString("deliveryMode", deliveryMode);
						PlaceOrderFragment placeOrderFragment =
                                new PlaceOrderFragment();
						placeOrderFragment.setArguments(bundle);
						replaceFragment(placeOrderFragment, false, OnlineFoodCostants.to_right);
						
					} else {
						
						replaceFragment(new CartItemsFragment(), false, OnlineFoodCostants.to_left);
						FragmentTabHost tabHost = (FragmentTabHost)getActivity()
                                .findViewById(android.R.id.tabhost);
						tabHost.setCurrentTab(1);
					}
				}
			});

        alertDialog.show();
	}

	/**
	 * Posts the tapped coupon code, the order total from ApplicationData and the user id to the
	 * verification service, then shows the server's success or error message.
	 */
	public class VerifyCouponsCodeAsyn extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private boolean isConnectedToInternet;
		/**
		 * This initializer runs when the task is constructed on the UI thread, before
		 * onPreExecute. It reads SharedDB and the cart list, so a non-numeric delivery charge or
		 * product price throws at construction.
		 */
		String cartPriceTotalPrice = getToatalFromCartPrice();
		private JSONObject jsonObject;
		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				ArrayList<NameValuePair> arrayListParams = new ArrayList<NameValuePair>();
				arrayListParams.add(new BasicNameValuePair("coupon_code", couponCode));
				// final_price is taken from ApplicationData's total without delivery charge, not
				// from the cart sum computed in this class.
				arrayListParams.add(new BasicNameValuePair("final_price", ApplicationData.getTotalAmount_without_deliveryCharge()));
				arrayListParams.add(new BasicNameValuePair("user_id", userDetailsDto.getUser_id()));
				String jsonStr = serviceHandler.makeServiceCall(OnlineFoodCostants.VERFY_COUPON_CODE,
						ServiceHandler.POST, arrayListParams);
				Log.e("jsonStr", jsonStr);
				try {
					jsonObject = new JSONObject(jsonStr);
					// success_msg is checked first, so a reply carrying both keys is handled as a
					// success. A reply with neither key leaves message null.
					if (jsonObject.has("success_msg")) {
						message = jsonObject.getString("success_msg");
						

					} else if (jsonObject.has("error_msg")) {
						
						message = jsonObject.getString("error_msg");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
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
			if (isConnectedToInternet) {
				// message is null when the call or the JSON parse failed, or when neither key was
				// present; all of these show the generic server error.
				if (message != null) {
					if (jsonObject.has("success_msg")) {
						successAlert(message);
					} else if (jsonObject.has("error_msg")) {

						CommonAlert.errorMessage(mContext, message);
					}

				} else {
					CommonAlert.errorMessage(mContext,
							OnlineFoodCostants.server_error);
				}
			} else {
				CommonAlert.errorMessage(mContext,
						OnlineFoodCostants.server_error);
			}

		}
	}

	/**
	 * Adds each cart row's price to a running sum, adds the delivery charge, and formats the
	 * result with two decimals. Locale.US keeps the decimal separator a dot regardless of the
	 * device locale.
	 */
	private String getToatalFromCartPrice() {

		float total_without_serviceVat;
		SharedbDto sharedbDto = SharedDB.getServiceVatAmounts(mContext);
		sharedbDto.getServiceTaxAmount();
		sharedbDto.getVatTaxAmount();

		DeliveryChargeDto deliveryChargeDto = SharedDB
				.getDeliveryDetails(mContext);
		String deliveryCharge = deliveryChargeDto.getDelivery_charge();
		// An empty or unset ("NO VALUE") delivery charge counts as 0. Any other non-numeric text
		// makes parseFloat throw.
		if (!deliveryCharge.equals("") && !deliveryCharge.equals("NO VALUE")) {
			deliveryAmount = Float.parseFloat(deliveryCharge);
		} else {
			deliveryAmount = Float.parseFloat("0");
		}
		int sum = 0;
		for (int i = 0; i < cartItemsList.size(); i++) {
			float total = Float.parseFloat(cartItemsList.get(i)
					.getProductPrice());
			sum += total;
		}

		total_without_serviceVat = sum + deliveryAmount;

		return String.format(Locale.US, "%1.2f", total_without_serviceVat);
	}

	/**
	 * Reads every row of cart_items into Product objects, keeping id, cart_id, name, price,
	 * quantity, actual and selling price, and category id. It uses the application context, so it
	 * does not depend on the fragment's activity.
	 */
	public ArrayList<Product> getToatalProductInCart() {

		DBHelper helper = new DBHelper(ApplicationData.applicationContext);
		ArrayList<Product> product_list = new ArrayList<Product>();
		SQLiteDatabase database = helper.getWritableDatabase();
		String cart_items_query = "SELECT * FROM cart_items";
		Cursor cursor = database.rawQuery(cart_items_query, null);
		// On an empty table moveToFirst returns false and an empty list is returned; the cursor
		// and database are closed in both cases.
		if (cursor.moveToFirst()) {// means there is atleast one row in the
									// table
			do {
				Product product = new Product();
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String cart_name = cursor.getString(cursor
						.getColumnIndex("cart_name"));
				cursor.getString(cursor
						.getColumnIndex("cart_image"));
				cursor.getString(cursor
						.getColumnIndex("cart_desc"));
				String cart_price = cursor.getString(cursor
						.getColumnIndex("cart_price"));
				cursor.getString(cursor
						.getColumnIndex("created_date"));
				String cart_quantity = cursor.getString(cursor
						.getColumnIndex("cart_quantity"));
				String cart_id = cursor.getString(cursor
						.getColumnIndex("cart_id"));
				String cart_actual_price = cursor.getString(cursor
						.getColumnIndex("actual_price"));
				String selling_price = cursor.getString(cursor
						.getColumnIndex("selling_price"));
				String category_id = cursor.getString(cursor
						.getColumnIndex("category_id"));
				product.setId(id);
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears every child of the layout's current parent so the inflated view is detached when
		// the fragment's view is destroyed.
		if (layout != null) {
			ViewGroup parentViewGroup = (ViewGroup) layout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}
}
