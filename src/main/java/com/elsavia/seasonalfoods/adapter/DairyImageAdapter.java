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

import com.elsavia.seasonalfoods.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DairyImageAdapter - the food type grid of the Food screen. Each cell shows the type's image
 * ("Image" url) above its name ("Foot_Type"). The cells are built in code; item clicks are
 * handled by the screen from its own copy of the list.
 */
public class DairyImageAdapter extends BaseAdapter {

	private static final int IMAGE_HEIGHT_DP = 110;

	private Context mContext;
	private ArrayList<HashMap<String, String>> mFoodTypes;
	private ImageLoader imageLoader;

	public DairyImageAdapter(Context context, ArrayList<HashMap<String, String>> foodTypes) {
		mContext = context;
		mFoodTypes = foodTypes;
		imageLoader = new ImageLoader(context);
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
	}

	@Override
	public int getCount() {
		return mFoodTypes == null ? 0 : mFoodTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return mFoodTypes.get(position);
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
			convertView = createCell(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> foodType = mFoodTypes.get(position);
		holder.title.setText(foodType.get("Foot_Type"));
		// A recycled cell keeps the previous picture until the new one has loaded.
		imageLoader.DisplayImage(foodType.get("Image"), holder.image);
		return convertView;
	}

	private View createCell(ViewHolder holder) {
		int padding = dp(4);
		LinearLayout cell = new LinearLayout(mContext);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		cell.setPadding(padding, padding, padding, padding);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		holder.image = new ImageView(mContext);
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.image.setAdjustViewBounds(false);
		cell.addView(holder.image, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dp(IMAGE_HEIGHT_DP)));

		holder.title = new TextView(mContext);
		holder.title.setGravity(Gravity.CENTER);
		holder.title.setMaxLines(2);
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		holder.title.setPadding(0, padding, 0, 0);
		cell.addView(holder.title, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return cell;
	}

	private int dp(int value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics()));
	}
}
