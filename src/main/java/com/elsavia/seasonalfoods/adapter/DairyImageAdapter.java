package com.elsavia.seasonalfoods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DairyImageAdapter - the food type grid of the Food screen. Each cell shows the type's image
 * ("Image" url) above its name ("Foot_Type"). Item clicks are handled by the screen from its own
 * copy of the list.
 */
public class DairyImageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> mFoodTypes;
	private ImageLoader imageLoader;

	public DairyImageAdapter(Context context, ArrayList<HashMap<String, String>> foodTypes) {
		mContext = context;
		mFoodTypes = foodTypes;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return mFoodTypes.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(mContext).inflate(R.layout.food_type_grid_adapter, parent, false);
		HashMap<String, String> foodType = mFoodTypes.get(position);
		((TextView) view.findViewById(R.id.food_type_name)).setText(foodType.get("Foot_Type"));
		imageLoader.DisplayImage(foodType.get("Image"), (ImageView) view.findViewById(R.id.food_type_image));
		return view;
	}
}
