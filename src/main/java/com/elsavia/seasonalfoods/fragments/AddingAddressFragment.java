/*
 * Collects a new delivery address from five text fields, posts it to the address service in the
 * background and, on a success reply, also writes it into the local address_table before returning
 * to the address list. The checkout values (total, cart items, payment and delivery mode) are read
 * from the arguments in onCreateView, and both the back button and the success dialog hand the
 * same four values on to AddressListFragment. onResume prefills the street field from a reverse
 * geocode of the GPS position. Saving requires every field to be non-empty. AddAdressesAsync then
 * counts the stored rows before the request and again after the local insert, to confirm that
 * exactly one row was added.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.async.GetSubLocations;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.gps.GPSTracker;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.Product;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddingAddressFragment extends BaseContainerFragment implements
		View.OnClickListener {

	private View mLayout;
	/**
	 * The address fields are filled from the text fields only when save is tapped, and are read
	 * later by AddAdressesAsync on its background thread and in onPostExecute, so they must be set
	 * before execute().
	 */
	public String mFlatNo;
	public String mStreet;
	public String mCity;
	public String mPostalCode;
	private EditText flatNo, street_area, city, postal_code;
	private EditText land_mark;
	public String mLandMark;
	/**
	 * userId and phNo are set in doInBackground from the stored user details and reused in
	 * onPostExecute for the local row.
	 */
	public String userId;
	public String phNo;
	private DBHelper helper;
	private SQLiteDatabase database;
	private TextView changeLocation;
	/**
	 * These checkout values are only carried through to be handed back to AddressListFragment;
	 * they stay null when the fragment had no arguments, and null is then forwarded.
	 */
	private String mTaotal_service_vat_two;
	private ArrayList<Product> totalCartItems;
	private Context mContext;
	private String paymentMode, deliveryMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The writable database opened here is used for the insert, while getTotalAdrees asks the
		// helper for its own handle.
		helper = new DBHelper(ApplicationData.applicationContext);
		database = helper.getWritableDatabase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		mContext = getActivity();
		mLayout = inflater.inflate(R.layout.adding_address, container, false);
		flatNo = (EditText) mLayout.findViewById(R.id.platNo);
		street_area = (EditText) mLayout.findViewById(R.id.street_area);
		city = (EditText) mLayout.findViewById(R.id.city);
		postal_code = (EditText) mLayout.findViewById(R.id.postal_code);
		land_mark = (EditText) mLayout.findViewById(R.id.land_mark);
		Button submit = (Button) mLayout.findViewById(R.id.save);
		changeLocation = (TextView) mLayout.findViewById(R.id.changeLocation);

		SharedDB.getLocationFromShared(mContext);

		submit.setOnClickListener(this);
		changeLocation.setOnClickListener(this);

		if (getArguments() != null) {
			mTaotal_service_vat_two = getArguments().getString("total");
			totalCartItems = (ArrayList<Product>) getArguments()
					.getSerializable("totalCartItems");
			paymentMode = getArguments().getString("paymentMode");
			deliveryMode = getArguments().getString("deliveryMode");
		}

		return mLayout;

	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every resume, so when the lookup succeeds, coming back to this screen
		// replaces whatever the user typed into the street field.
		getAddressFromGps();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView header_text = (TextView) getActivity().findViewById(
				R.id.title);
		header_text.setText(OnlineFoodCostants.address);

		Button selecting = (Button) getActivity().findViewById(R.id.selecting);
		Button back = (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		back.setText("");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		selecting.setVisibility(View.INVISIBLE);
		selecting.setText("Add");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The bundle is rebuilt from the four carried fields so that the address list keeps the
		// checkout state.
		case R.id.back:
			AddressListFragment addressListFragment = new AddressListFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("total", mTaotal_service_vat_two);
			bundle1.putSerializable("totalCartItems", totalCartItems);
			bundle1.putString("paymentMode", paymentMode);
			bundle1.putString("deliveryMode", deliveryMode);
			addressListFragment.setArguments(bundle1);
			replaceFragment(addressListFragment, false,
					OnlineFoodCostants.to_right);

			break;
		case R.id.save:

			mFlatNo = flatNo.getText().toString();
			mStreet = street_area.getText().toString();
			mCity = city.getText().toString();
			mPostalCode = postal_code.getText().toString();
			mLandMark = land_mark.getText().toString();

			// The checks follow the form order: flat, street, city, postal code, landmark. The
			// first empty field shows its own message and stops, and only five non-empty fields
			// start the request. Values are not trimmed, so a field holding only spaces passes.
			if (mFlatNo != null && !"".equalsIgnoreCase(mFlatNo)) {

				if (mStreet != null && !"".equalsIgnoreCase(mStreet)) {

					if (mCity != null && !"".equalsIgnoreCase(mCity)) {

						if (mPostalCode != null
								&& !"".equalsIgnoreCase(mPostalCode)) {

							if (mLandMark != null
									&& !"".equalsIgnoreCase(mLandMark)) {
								new AddAdressesAsync().execute();
							} else {
								CommonAlert.errorMessage(mContext,
										OnlineFoodCostants.enter_land_mark);
							}

						} else {
							CommonAlert.errorMessage(mContext,
									OnlineFoodCostants.enter_pincode);
						}

					} else {
						CommonAlert.errorMessage(mContext,
								OnlineFoodCostants.enter_city);
					}

				} else {
					CommonAlert.errorMessage(mContext,
							OnlineFoodCostants.enter_area);
				}

			} else {
				CommonAlert.errorMessage(mContext,
						OnlineFoodCostants.enter_plot_no);
			}

			break;

		case R.id.changeLocation:
			// Choosing another location is delegated entirely to GetSubLocations, with only the
			// context passed in.
			new GetSubLocations(mContext).execute();
			break;

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// removeAllViews clears every child of the parent container, not only mLayout.
		if (mLayout != null) {
			ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void getAddressFromGps() {
		GPSTracker gps = new GPSTracker(mContext);
		double latitude = gps.getLatitude();
		double longitude = gps.getLongitude();

		Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
		List<Address> addresses;
		try {

			// At most one result is requested for the tracker's coordinates.
			addresses = gcd.getFromLocation(latitude, longitude, 1);

			// A non-null but empty list makes get(0) throw, and a missing second address line
			// makes replace throw. The catch below absorbs both, so the street field is left as it
			// was.
			if (addresses != null) {
				// Takes the second address line and strips every space; for example "Park Road"
				// becomes "ParkRoad".
				String StateName = addresses.get(0).getAddressLine(1)
						.replace(" ", "");
				addresses.get(0).getSubLocality();
				addresses.get(0).getPostalCode();
				street_area.setText(StateName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * onPreExecute runs on the UI thread, showing a non-cancelable progress dialog and recording
	 * connectivity. doInBackground counts the stored rows and posts the address. onPostExecute
	 * dismisses the dialog, inserts the local row and verifies the count.
	 */
	private class AddAdressesAsync extends AsyncTask<Void, Void, Void> {

		private boolean isConnectedToInternet;
		private ProgressDialog pDialog;
		private JSONObject jsonObject;
		private String message;
		private int addrSize;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage(OnlineFoodCostants.requestig);
			pDialog.setCancelable(false);
			pDialog.show();

			// Connectivity is only recorded here. The request still runs when offline, and the
			// flag only decides which message onPostExecute shows.
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);

		}

		@Override
		protected Void doInBackground(Void... params) {

			UserDetailsDto userDetails = SharedDB.getUserDetails(mContext);

			userId = userDetails.getUser_id();

			phNo = userDetails.getmMobileNo();

			// getTotalAdrees counts every row in address_table, not just this user's. For example,
			// 3 stored rows give addrSize 4, and onPostExecute succeeds only if the table holds
			// exactly 4 rows after its insert.
			ArrayList<String> arrayList = getTotalAdrees();

			// expected number of stored addresses once the new one is saved
			addrSize = arrayList.size() + 1;

			// The stamp is appended to "delivery_addr" to form the address title, so two saves
			// within the same second get the same title.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

			String currentDateandTime = sdf.format(new Date());

			try {

				ServiceHandler sh = new ServiceHandler();
				ArrayList<NameValuePair> postParam = new ArrayList<NameValuePair>();

				// The server names differ from the local ones: the landmark is sent as
				// user_address, the flat number as company_streetNo and the street as
				// company_street.
				postParam.add(new BasicNameValuePair("ContactAddressTitle",
						"delivery_addr" + currentDateandTime));
				postParam.add(new BasicNameValuePair("user_id", userId));
				postParam.add(new BasicNameValuePair("user_address",
						mLandMark));
				postParam.add(new BasicNameValuePair("company_street", mStreet));
				postParam.add(new BasicNameValuePair("company_streetNo",
						mFlatNo));
				postParam
						.add(new BasicNameValuePair("user_postcode", mPostalCode));
				postParam.add(new BasicNameValuePair("user_city", mCity));
				postParam.add(new BasicNameValuePair("user_phone", phNo));

				Log.e("ARR DETAILS", postParam.toString());

				// Any failure in the call, the logging or the JSON parse lands in the catch with
				// message still null, which onPostExecute reports as a server error.
				String addAddressRes = sh.makeServiceCall(
						OnlineFoodCostants.USER_ADD_ADDRESS,
						ServiceHandler.POST, postParam);

				Log.e("ADD ADDRR RESPONSE", addAddressRes);

				jsonObject = new JSONObject(addAddressRes);

				// success_msg is checked first. A reply with neither key leaves message null and
				// is also treated as a server error.
				if (jsonObject.has("success_msg")) {

					message = jsonObject.getString("success_msg");

				} else if (jsonObject.has("error_msg")) {

					message = jsonObject.getString("error_msg");

				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			pDialog.dismiss();

			// A non-null message implies that jsonObject was parsed, so the has() calls below
			// cannot hit null.
			if (isConnectedToInternet && message != null) {

				if (jsonObject.has("success_msg")) {

					// A fresh timestamp is taken here, so created_date can differ from the title
					// sent to the server by the length of the request.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyyMMdd_HHmmss");

					String currentDateandTime = sdf.format(new Date());

					ContentValues contentValues = new ContentValues();
					// Locally the city is stored as area_name and the flat number as plot_no.
					contentValues.put("user_id", userId);
					contentValues.put("user_phone", phNo);
					contentValues.put("plot_no", mFlatNo);
					contentValues.put("street_name", mStreet);
					contentValues.put("area_name", mCity);
					contentValues.put("landmark", mLandMark);
					contentValues.put("postalcode", mPostalCode);
					contentValues.put("created_date", currentDateandTime);

					database.insert("address_table", null, contentValues);

					ArrayList<String> arrayList = getTotalAdrees();

					// The success alert appears only if the table grew by exactly one row since
					// doInBackground. A failed insert, which leaves the count unchanged, shows
					// "Address not added".
					if (arrayList.size() == addrSize) {
						successAlert(message);
					} else {
						CommonAlert.errorMessage(mContext, "Address not added");
					}

				} else if (jsonObject.has("error_msg")) {

					CommonAlert.errorMessage(mContext, message);
				}

			} else {

				CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);

			}

		}
	}

	/**
	 * Reads every row newest first (id DESC) and joins plot, street, area, landmark and postal
	 * code with " ,", for example "12 ,Park St ,Town ,Mall ,500001". In this class only the list's
	 * size is used.
	 */
	private ArrayList<String> getTotalAdrees() {
		ArrayList<String> addrList = new ArrayList<String>();

		SQLiteDatabase db = helper.getWritableDatabase();
		String address_query = "SELECT * FROM address_table ORDER BY id DESC";
		Cursor crs = db.rawQuery(address_query, null);

		// On an empty table moveToFirst is false and an empty list, size 0, is returned.
		if (crs.moveToFirst()) {

			do {

				crs.getString(crs.getColumnIndex("user_id"));
				crs.getString(crs.getColumnIndex("user_phone"));
				String plot_no = crs.getString(crs.getColumnIndex("plot_no"));
				String street_name = crs.getString(crs
						.getColumnIndex("street_name"));
				String area_name = crs.getString(crs
						.getColumnIndex("area_name"));
				String landmark = crs
						.getString(crs.getColumnIndex("landmark"));
				String postalcode = crs.getString(crs
						.getColumnIndex("postalcode"));
				crs.getString(crs.getColumnIndex("created_date"));

				String complete_addr = plot_no + " ," + street_name + " ,"
						+ area_name + " ," + landmark + " ," + postalcode;

				addrList.add(complete_addr);

			} while (crs.moveToNext());

		}
		crs.close();

		return addrList;
	}

	/**
	 * The OK button returns to the address list with the checkout state. The dialog has no other
	 * button, and dismissing it some other way leaves the user on this screen.
	 */
	private void successAlert(String message) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

		alertDialog.setTitle(getResources().getString(R.string.app_name));

		alertDialog.setMessage(message);

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						AddressListFragment addressListFragment = new AddressListFragment();
						Bundle bundle1 = new Bundle();
						bundle1.putString("total", mTaotal_service_vat_two);
						bundle1.putSerializable("totalCartItems",
								totalCartItems);
						bundle1.putString("paymentMode", paymentMode);
						bundle1.putString("deliveryMode", deliveryMode);
						addressListFragment.setArguments(bundle1);
						replaceFragment(addressListFragment, false,
								OnlineFoodCostants.to_right);
					}
				});

		alertDialog.show();

	}

}
