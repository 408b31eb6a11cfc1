package com.elsavia.seasonalfoods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;

/**
 * ProfileAdapter - the Account menu. Icons and labels are paired by index. Each row shows the
 * icon, then the label in the TextView list_text_item, which AccountFragment reads back on a
 * click to tell the rows apart.
 */
public class ProfileAdapter extends BaseAdapter {

	private Context mContext;
	private Integer[] mIcons;
	private String[] mLabels;

	public ProfileAdapter(Context context, Integer[] icons, String[] labels) {
		mContext = context;
		mIcons = icons;
		mLabels = labels;
	}

	@Override
	public int getCount() {
		return mLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return mLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(mContext).inflate(R.layout.profile_list_adapter, parent, false);
		((ImageView) view.findViewById(R.id.list_image_item)).setImageResource(mIcons[position]);
		((TextView) view.findViewById(R.id.list_text_item)).setText(mLabels[position]);
		return view;
	}
}
