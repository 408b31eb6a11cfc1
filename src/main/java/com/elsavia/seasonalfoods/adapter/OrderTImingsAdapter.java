package com.elsavia.seasonalfoods.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;

import java.util.ArrayList;

/**
 * OrderTImingsAdapter - a BaseAdapter class that holds the List of TimingData.
 * The adapter provides access to the timings as the individual list items.
 */

public class OrderTImingsAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<String> mTimingsArr;
	ViewHolderItem viewHolder;
	View v = null;

	// Constructor
	public OrderTImingsAdapter(Activity context,
			ArrayList<String> itemsregulararr) {
		// The Activity supplies the inflater. The list of timing strings is kept by reference.
		this.mContext = context;
		this.mTimingsArr = itemsregulararr;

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

		// Inflating against parent without attaching gives the row the parent's layout params.
		// Adding the row is left to the list view.
		View v = mContext.getLayoutInflater().inflate(R.layout.order_timings_adapter,
				parent, false);
		TextView textViewItem = (TextView) v.findViewById(R.id.time);
		textViewItem.setText(mTimingsArr.get(position));

		return v;
	}
}
