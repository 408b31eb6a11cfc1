/*
 * Shows the list of cities from which the user picks a delivery city. On creation it clears the
 * saved food items and entered-to value and stores got as the initial-instruction value. It then
 * starts GetCities, which fetches city names from the locations endpoint into cityList. Tapping a
 * city saves it as a LocationDto in shared storage and runs GetSubLocations. When the device is
 * offline, a tappable message retries the fetch. Back and Menu presses are consumed, and leaving
 * through Home finishes the activity.
 */
package com.elsavia.seasonalfoods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.adapter.SubLocationsAdapter;
import com.elsavia.seasonalfoods.async.GetSubLocations;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.LocationDto;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class GetLocationActivity extends Activity implements AdapterView.OnItemClickListener{

	/**
	 * Holds one map per city with the single key cityName. GetCities fills it, and onItemClick
	 * reads it by position.
	 */
	ArrayList<HashMap<String, String>> cityList;
	private ListView loctionList;
	private TextView noConnection_message;
	/**
	 * JSON key of the city name in the server response, reused as the map key in cityList.
	 */
	private static final String cityName="cityName";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_sub_items);

		cityList = new ArrayList<HashMap<String,String>>();
		((TextView)findViewById(R.id.headerId)).setText("CITIES");

		loctionList = (ListView) findViewById(R.id.sub_item_list);
		noConnection_message = (TextView) findViewById(R.id.connection_erro);

		// Resets the stored selection before any city is chosen, so each visit starts with no food
		// items and no entered-to value.
		SharedDB.clearFoodItems(this);
		SharedDB.savinitailInstruction(this, "got");
		SharedDB.clearEnteredTo(this);
		Log.e("GOOD ITEMS SIZE", SharedDB.getFoodItems(getApplicationContext()).size()+"");

		// GetCities fills cityList off the UI thread. The click listener is attached at once, but
		// the list has no adapter until onPostExecute, so no row can be tapped before the data
		// arrives.
		new GetCities().execute();
		loctionList.setOnItemClickListener(this);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.get_sub_items, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}



	/**
	 * The OK button starts the home screen with FLAG_ACTIVITY_NEW_TASK, which lets this helper
	 * work with any Context, not only an Activity.
	 */
	public static void networkErrorMessage(final Context context,String message){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		alertDialog.setTitle(OnlineFoodCostants.application_header);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startMain);
			}
		});
		alertDialog.show();
	}
	JSONArray contacts = null;



	/**
	 * Fetches cities off the UI thread into cityList; onPostExecute then shows the list, a
	 * server error or a retry prompt.
	 */
	private class GetCities extends AsyncTask<Void, Void, Void> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute. It cannot be cancelled, so the
		 * user waits until the fetch ends.
		 */
		private ProgressDialog pDialog;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(GetLocationActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(OnlineFoodCostants.GET_LOCATIONS, ServiceHandler.GET);

			Log.e("Response: ", "> " + jsonStr);



			try {

				// A null response leaves cityList empty, which onPostExecute reports as a
				// server error when the device is online.
				if (jsonStr != null) {

					// Expects a top-level array of objects that each carry cityName; for example,
					// [{cityName:A},{cityName:B}] adds two maps. If parsing fails partway, the
					// cities already added stay in the list.
					JSONArray cities = new JSONArray(jsonStr);

					// looping through all cities
					for (int i = 0; i < cities.length(); i++) {

						String location_name = cities.getJSONObject(i).getString(cityName);



						// tmp hashmap for single city
						HashMap<String, String> city = new HashMap<String, String>();

						city.put(cityName, location_name);

						cityList.add(city);
					}
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);



			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			// There are three outcomes. Online with cities shows the list. Online with no cities,
			// from a null, empty or unparseable response, shows the server-error dialog. Offline
			// shows the retry message. Connectivity is checked only after the fetch.
			if(ServiceHandler.isConnectedToInternet(GetLocationActivity.this)){
				if(cityList.size()>0){
					noConnection_message.setVisibility(View.GONE);
					loctionList.setAdapter(new SubLocationsAdapter(GetLocationActivity.this, cityList, "city"));
				}else{
					networkErrorMessage(GetLocationActivity.this, OnlineFoodCostants.server_error);
				}
			}else{
				noConnection_message.setVisibility(View.VISIBLE);
				noConnection_message.setText(OnlineFoodCostants.connection_error);
				noConnection_message.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Clearing first stops a retry from appending duplicates to cities already
						// in the list.
						cityList.clear();
						new GetCities().execute();
					}
				});
			}
		}


	}



	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes cityList directly, because the adapter is built from that same list.
		String locationName = cityList.get(arg2).get(cityName);

		// Only the city name is set here; the sub-location, postcode, charge and minimum order are
		// filled in GetSubItemsActivity.
		LocationDto dto = new LocationDto();
		dto.setLocationName(locationName);

		SharedDB.savedLocationInShared(this, dto);

		new GetSubLocations(this).execute();

	}


	/**
	 * Returns true for Back and Menu so the system ignores them, calls onUserLeaveHint for Home,
	 * and leaves all other keys unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_HOME)
			onUserLeaveHint();
		else if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_MENU))
			handled = false;
		return handled;
	}

	@Override
	public void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		// Finishes when the user leaves, so returning to the app does not resume this screen.
		if (!isFinishing())
			finish();
	}



}
