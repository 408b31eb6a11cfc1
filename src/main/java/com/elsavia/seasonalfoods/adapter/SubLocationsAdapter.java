package com.elsavia.seasonalfoods.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SubLocationsAdapter - a BaseAdapter class that holds the SubLocations data.
 * The adapter provides access to the cities or delivery areas as the
 * individual list items and highlights the previously chosen delivery area.
 */
public class SubLocationsAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<HashMap<String, String>> mSubLocation;
	private DeliveryChargeDto previousDeliveryDteials;

	// Declare Variables
	private String mLocation;

	public SubLocationsAdapter(Context context,
			ArrayList<HashMap<String, String>> itemsArr, String location) {
		// Constructor
		mContext = context;
		mSubLocation = itemsArr;
		mLocation = location;
		// Saved delivery details are read once here, so the highlight reflects them as they were
		// when the adapter was built. The result and its area name must be non-null for getView.
		previousDeliveryDteials = SharedDB.getDeliveryDetails(mContext);

	}

	@Override
	public int getCount() {

		return mSubLocation.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	//This method provides access to individual view of the element in the list
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater layoutInflater = ((Activity) mContext)
				.getLayoutInflater();
		view = layoutInflater.inflate(R.layout.sub_locations_list_adapter,
				null, true);
		// Declare variables
		TextView subLocatonTextview;
		RelativeLayout grid_List;

		// Assigning layout components to their respective views.
		subLocatonTextview = (TextView) view.findViewById(R.id.sub_locations);
		grid_List = (RelativeLayout) view.findViewById(R.id.linear);

		// mLocation must be non-null. "city" in any case shows cityName; anything else shows
		// delivery_areaName.
		if (mLocation.equalsIgnoreCase("city")) {
			subLocatonTextview.setText(mSubLocation.get(position).get(
					"cityName"));
		} else {
			subLocatonTextview.setText(mSubLocation.get(position).get(
					"delivery_areaName"));
		}

		// The highlight always compares delivery_areaName, even when the row shows a city name.
		// Rows that don't match keep the layout's background, because every row is freshly
		// inflated.
		if (previousDeliveryDteials.getDelivery_areaName().equals(mSubLocation.get(position).get(
				"delivery_areaName"))) {
			subLocatonTextview.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
		}
		return view;
	}

}
