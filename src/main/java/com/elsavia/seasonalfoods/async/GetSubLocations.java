/*
 * Fetches the delivery areas for the stored city in the background and opens GetSubItemsActivity
 * with them. onPreExecute reads the city on the main thread, doInBackground posts it and parses
 * the reply into subLocations, and onPostExecute either starts the activity or shows server_error.
 * subLocations is the only state passed from the worker to onPostExecute.
 */
package com.elsavia.seasonalfoods.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.elsavia.seasonalfoods.GetSubItemsActivity;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.services.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the delivery areas of the city stored in SharedDB and opens GetSubItemsActivity with them.
 * The context must be an Activity, because the progress dialog and the error alert show on it.
 */
public class GetSubLocations extends AsyncTask<Void, Void, Void> {

	/**
	 * Every area object must hold all five keys, because getString throws on a missing one. With
	 * three areas where the second lacks "location", the loop stops and subLocations stays null.
	 */
	private static final String[] AREA_KEYS = { "delivery_areaName", "postcode", "delivery_charge",
			"minimum_order", "location" };
	private Context mContext;
	private ProgressDialog pDialog;
	private String mainLocation;
	private ArrayList<HashMap<String, String>> subLocations;

	public GetSubLocations(Context context) {
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(mContext);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();
		// Read once here, so the value posted is the same one later passed as the "mainLocation"
		// extra.
		mainLocation = SharedDB.getLocationFromShared(mContext).getLocationName();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		ServiceHandler sh = new ServiceHandler();
		// The city goes as one form field.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(OnlineFoodCostants.city, mainLocation));
		String jsonStr = sh.makeServiceCall(OnlineFoodCostants.GET_SUB_LOCATIONS, ServiceHandler.POST, params);

		Log.e("Response: ", "> " + jsonStr);

		// A null reply or a malformed array leaves subLocations null, which onPostExecute
		// reports as a server error.
		try {
			if (jsonStr != null) {
				JSONArray jsonArray = new JSONArray(jsonStr);
				ArrayList<HashMap<String, String>> areas = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject area = jsonArray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					for (String key : AREA_KEYS) {
						map.put(key, area.getString(key));
					}
					areas.add(map);
				}
				// Assigned only after every element parses, so a partial list is never handed on.
				subLocations = areas;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (pDialog.isShowing())
			pDialog.dismiss();

		// A reply of [] gives an empty, non-null list, so the activity still opens, with no areas.
		if (subLocations != null) {
			Intent intent = new Intent(mContext, GetSubItemsActivity.class);
			intent.putExtra("mainLocation", mainLocation);
			// ArrayList and HashMap are Serializable, so the list travels as a serializable extra.
			intent.putExtra("subLocation", subLocations);
			mContext.startActivity(intent);
		} else {
			CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
		}
	}
}
