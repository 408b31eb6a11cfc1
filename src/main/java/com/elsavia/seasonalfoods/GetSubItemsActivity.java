/*
 * Lists the sub-locations of the chosen city, which arrive in the subLocation extra as a
 * serialized list of maps. Tapping a row copies its area name, postcode, delivery charge, minimum
 * order and location into a DeliveryChargeDto and a LocationDto. Both are saved to shared storage,
 * and then MainActivity opens. If the tapped area differs from the previously saved delivery area,
 * every record in the app database is deleted before the new details are saved.
 */
package com.elsavia.seasonalfoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.adapter.SubLocationsAdapter;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;
import com.elsavia.seasonalfoods.utils.LocationDto;

import java.util.ArrayList;
import java.util.HashMap;

public class GetSubItemsActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView subItemsList;
	private TextView loaction_header;
	private String mainLocation,delivery_areaName;
	/**
	 * Received from the intent. Each map holds the delivery_areaName, postcode, delivery_charge,
	 * minimum_order and location keys that onItemClick reads.
	 */
	private ArrayList<HashMap<String, String>> subLocationsLis;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_sub_items);

		
		subItemsList = (ListView) findViewById(R.id.sub_item_list);
		loaction_header = (TextView) findViewById(R.id.headerId);
		mainLocation = getIntent().getStringExtra("mainLocation");
		loaction_header.setText("LOCATIONS");
		// Unchecked cast: the caller must put an ArrayList of HashMap under subLocation, otherwise
		// a ClassCastException is thrown here.
		subLocationsLis = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("subLocation");
		subItemsList.setAdapter(new SubLocationsAdapter(this, subLocationsLis, "sublocation"));
		subItemsList.setOnItemClickListener(this);
		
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		DeliveryChargeDto dto = new DeliveryChargeDto();
		
		// arg2 is the tapped row position and indexes subLocationsLis directly, because the
		// adapter is built from that same list.
		delivery_areaName = subLocationsLis.get(arg2).get("delivery_areaName");
		String postal_code = subLocationsLis.get(arg2).get("postcode");
		  String delivery_charges = subLocationsLis.get(arg2).get("delivery_charge");
		  String minimum_order = subLocationsLis.get(arg2).get("minimum_order");
		  String location = subLocationsLis.get(arg2).get("location");
		
		dto.setDelivery_areaName(delivery_areaName);
		dto.setPostcode(postal_code);
		dto.setDelivery_charge(delivery_charges);
		dto.setDelivery_minimum_order(minimum_order);
		
		LocationDto locationDto = new LocationDto();
		locationDto.setSublocationName(delivery_areaName);
		locationDto.setPostalCode(postal_code);
		locationDto.setDeliveryCharge(delivery_charges);
		locationDto.setLocationName(location);
		locationDto.setMinimumOrder(minimum_order);
		
		SharedDB.savedLocationInShared(this, locationDto);
		
		// Read before saveDeliverDetails below, so it still holds the area chosen last time.
		DeliveryChargeDto previousDeliveryDto = SharedDB.getDeliveryDetails(this);
		
		// A different delivery area invalidates the stored records
		if (previousDeliveryDto.getDelivery_areaName().equals(delivery_areaName)) {
			
		}else{
			// Runs only when the name changes, for example from area A to area B. Picking the same
			// area again skips the delete and keeps the existing records.
			CommonDatabaseOperations.deleteAllRecordsFromTableInApplication();
		}
		// Saved after the comparison, so the next tap is compared against this area.
		SharedDB.saveDeliverDetails(this, dto);
		 Intent in = new Intent(this,MainActivity.class);
		 // MainActivity receives the sub-location's area name under the cityName key.
		 in.putExtra("cityName", delivery_areaName);
		 startActivity(in);
		 overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
	}

	/**
	 * Consumes Back and Menu, finishes on Home, and leaves other keys to the system.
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
		if (!isFinishing())
			finish();
	}
	

}
