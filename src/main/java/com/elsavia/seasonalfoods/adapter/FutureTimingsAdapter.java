package com.elsavia.seasonalfoods.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FutureTimingAdapter - a BaseAdapter class that holds the FutureTiming data.
 * The adapter provides access to the timings as the individual list items.
 */

public class FutureTimingsAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<HashMap<String, String>> mTimingsArr;
	ViewHolderItem viewHolder;
	View v = null;

	// Constructor
	public FutureTimingsAdapter(Activity context,
			ArrayList<HashMap<String, String>> timingsArr) {
		mContext = context;
		mTimingsArr = timingsArr;

	}

	static class ViewHolderItem {
		TextView textViewItem;

	}

	@Override
	public int getCount() {
		return mTimingsArr.size();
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
	// This method provides access to individual view of the element in the
	// list
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating against parent without attaching gives the row the parent's layout params. The
		// list view still does the adding.
		View v = mContext.getLayoutInflater().inflate(R.layout.order_timings_adapter,
				parent, false);
		TextView textViewItem = (TextView) v.findViewById(R.id.time);
		LinearLayout linearlayout = (LinearLayout) v
				.findViewById(R.id.layoutId);
		HashMap<String, String> hashMap = mTimingsArr.get(position);
		// The presence of the "flag" key decides, even if its value is null. Such an entry shows
		// the flag text on alert_layout_corners; any other entry shows its "time" on the white
		// background.
		boolean containsKey = hashMap.containsKey("flag");
		if (containsKey) {
			textViewItem.setText(hashMap.get("flag"));
			linearlayout.setBackgroundResource(R.drawable.alert_layout_corners);
		} else {
			textViewItem.setText(hashMap.get("time"));
			linearlayout.setBackgroundResource(R.drawable.alertlayoutwhite);
		}

		return v;
	}
}
