/*
 * Shows a list of address strings, one text row per string, by inflating a new row layout for each
 * position and putting the string at that position into its text view.
 */
package com.elsavia.seasonalfoods.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;

import java.util.ArrayList;

/**
 * AddressListAdapter - a BaseAdapter class that holds the AddressList data.
 * The adapter provides access to the addresses as the individual list items.
 */

public class AddressListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mAddressLis;

	// Constructor
	public AddressListAdapter(Context context,
			ArrayList<String> Addressmodelsarr) {
		mContext = context;
		mAddressLis = Addressmodelsarr;

	}

	@Override
	public int getCount() {
		// The row count follows the caller's list itself, since the constructor stores that
		// reference rather than a copy, so changes to it appear once the list view refreshes.
		return mAddressLis.size();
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
	public View getView(int postition, View view, ViewGroup group) {
		// The context passed to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		LayoutInflater layoutInflater = ((Activity) mContext)
				.getLayoutInflater();
		View v = layoutInflater.inflate(R.layout.address_list_adapter, null,
				true);
		TextView addressItems = (TextView) v.findViewById(R.id.item);
		addressItems.setText(mAddressLis.get(postition));
		return v;
	}
}
