/*
 * Shows ordered foods as rows with an image, name, quantity and price. Each row's food id is
 * looked up in a map of ordered items keyed by the strings "0", "1" and so on. The matching entry
 * fills in the quantity and the rupee-prefixed price.
 */
package com.elsavia.seasonalfoods.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.utils.OnlineFoodDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OrderAdapter - a BaseAdapter class that holds the Order List data. The
 * adapter provides access to the ordered items as the individual list items.
 */

public class OrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<OnlineFoodDto> itemList = null;
	private ArrayList<OnlineFoodDto> mFoodArr;
	private String rupee_symbole = "₹";
	/**
	 * Maps index strings to per-item maps holding itemId, quantity and item_prise. The keys must
	 * run from "0" to size minus one with no gap, because getView reads them by counting.
	 */
	private HashMap<String, Object> itemsData;
	private AQuery androidAQuery;

	// Constructor
	public OrderAdapter(Context context, List<OnlineFoodDto> foodarr,
			HashMap<String, Object> hash) {
		mContext = context;
		this.itemList = foodarr;
		itemsData = hash;
		androidAQuery = new AQuery(mContext);
	}

	@Override
	public int getCount() {
		return itemList.size();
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
	/* This method provide access to individual model */
	public View getView(final int position, View view, ViewGroup parent) {

		LayoutInflater layoutInflater = ((Activity) mContext)
				.getLayoutInflater();
		view = layoutInflater.inflate(R.layout.reorder_list_adapter, null,
				true);
		// Declare variables
		TextView item_name, qtyTxt, productPrice;
		ImageView img;
		item_name = (TextView) view.findViewById(R.id.item_name_details);
		qtyTxt = (TextView) view.findViewById(R.id.qtyTxt);
		productPrice = (TextView) view.findViewById(R.id.productPrice);
		img = (ImageView) view.findViewById(R.id.food_image);

		String itemId = itemList.get(position).getId();
		androidAQuery.id(view.findViewById(R.id.food_image)).image(
				itemList.get(position).getFoodImage(), false, false);

		// Scans every ordered item for each row, comparing ids without regard to letter case. If
		// several entries match, the last one's quantity and price remain; if none match, the row
		// keeps the layout's default text.
		for (int i = 0; i < itemsData.size(); i++) {

			HashMap<String, String> orderedItem = (HashMap<String, String>) itemsData
					.get("" + i);
			String id = orderedItem.get("itemId");
			if (id.equalsIgnoreCase(itemId)) {
				String quantity = orderedItem.get("quantity");
				String prise = orderedItem.get("item_prise");
				qtyTxt.setText(quantity);
				// For example, an item_prise of "150" shows as "₹150", with no space after the
				// symbol.
				productPrice.setText(rupee_symbole + prise);
			}
		}
		item_name.setText(itemList.get(position).getFoodName());
		return view;

	}

}
