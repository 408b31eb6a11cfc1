package com.elsavia.seasonalfoods.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;

/**
 * ProfileAdapter - the Account menu. Icons and labels are paired by index. Each row is built in
 * code: the icon, then the label in a TextView with id list_text_item, which AccountFragment
 * reads back on a click to tell the rows apart.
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

	static class ViewHolder {
		ImageView icon;
		TextView label;
	}

	@Override
	public int getCount() {
		return mLabels == null ? 0 : mLabels.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mIcons != null && position < mIcons.length && mIcons[position] != null) {
			holder.icon.setImageResource(mIcons[position]);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setImageDrawable(null);
			holder.icon.setVisibility(View.INVISIBLE);
		}
		holder.label.setText(mLabels[position]);
		return convertView;
	}

	private View createRow(ViewHolder holder) {
		int padding = dp(12);
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(dp(52));
		row.setPadding(padding, padding, padding, padding);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		holder.icon = new ImageView(mContext);
		holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		row.addView(holder.icon, new LinearLayout.LayoutParams(dp(32), dp(32)));

		holder.label = new TextView(mContext);
		holder.label.setId(R.id.list_text_item);
		holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.label.setPadding(padding, 0, 0, 0);
		row.addView(holder.label, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return row;
	}

	private int dp(int value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics()));
	}
}
