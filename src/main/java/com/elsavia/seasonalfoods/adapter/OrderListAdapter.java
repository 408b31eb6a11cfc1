/*
 * Shows past orders as rows with item names, delivery date, total price and order date. Each entry
 * is a map that holds an orderDetailsData map of strings and, optionally, an items map keyed "0",
 * "1" and so on. getView reads both to build one newly inflated row.
 */
package com.elsavia.seasonalfoods.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.utils.OrdersDetailsDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OrderListAdapter - a BaseAdapter class that holds the OrderList data. The
 * adapter provides access to the orders as the individual list items.
 */

public class OrderListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> mOrderListArr;
	private String rupee_symbole = "₹";
	private List<OrdersDetailsDto> mDeliverDateArr;
	private List<OrdersDetailsDto> mDeliveryChargesArr;
	private List<OrdersDetailsDto> mItemsArr;

	// Constructor
	public OrderListAdapter(Context context,
			ArrayList<HashMap<String, Object>> OrderListArr) {
		this.mContext = context;
		this.mOrderListArr = OrderListArr;
	}

	@Override
	public int getCount() {
		return mOrderListArr.size();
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
	@SuppressLint("ViewHolder")
	// This method provides access to individual view of the element in the
	// list
	public View getView(final int postion, View view, ViewGroup parent) {
		LayoutInflater layoutInflater = ((Activity) mContext)
				.getLayoutInflater();
		view = layoutInflater.inflate(R.layout.order_list_adapter, null, true);

		/*
		 * Declare variables
		 */

		TextView itemNames, deliverDatetextView, orderPrice, orderDate;

		itemNames = (TextView) view.findViewById(R.id.item_names);
		deliverDatetextView = (TextView) view.findViewById(R.id.deliverydatefld);
		orderPrice = (TextView) view.findViewById(R.id.orderPrice);
		orderDate = (TextView) view.findViewById(R.id.orderDate);

		HashMap<String, Object> hashMap = mOrderListArr.get(postion);
		// This cast is unchecked; the map must hold string values, including total_price,
		// delivery_type_id and order_date.
		HashMap<String, String> orderDetailsData = (HashMap<String, String>) hashMap
				.get("orderDetailsData");
		String price = orderDetailsData.get("total_price");
		// The price may carry the HTML entity for the rupee sign, which is replaced with the
		// literal symbol, so "&#8377;250" shows as "₹250".
		if (price.contains("&#8377;")) {
			price = price.replace("&#8377;", rupee_symbole);
		}
		orderPrice.setText(price);

		// Delivery type "3" gets a short form: an "@", the first three characters of
		// delivery_date, a comma, then delivery_time. For example, date "Monday" and time "7 PM"
		// give "@Mon,7 PM". The date must be at least three characters long, or substring throws.
		if (orderDetailsData.get("delivery_type_id").equalsIgnoreCase("3")) {

			String delivery_date = orderDetailsData.get("delivery_date");
			String delivery_time = orderDetailsData.get("delivery_time");

			String shortDate = delivery_date.substring(0, 3);
			delivery_date = "@" + shortDate + "," + delivery_time;
			deliverDatetextView.setText(delivery_date);

		} else {
			deliverDatetextView.setText(orderDetailsData.get("delivery_date"));
		}

		orderDate.setText(orderDetailsData.get("order_date"));
		String Food_Names = "";
		if (hashMap.containsKey("items")) {
			HashMap<String, Object> itemsdata = (HashMap<String, Object>) hashMap
					.get("items");
			// Names are read by the index keys "0" to size minus one, and each is prefixed with a
			// comma.
			for (int i = 0; i < itemsdata.size(); i++) {

				HashMap<String, String> item = (HashMap<String, String>) itemsdata
						.get("" + i);
				String foodName = item.get("food_name");
				Food_Names = Food_Names + "," + foodName;
			}
		}

		// Removing only the first comma turns ",Rice,Dal" into "Rice,Dal"; with no items the text
		// stays empty.
		Food_Names = Food_Names.replaceFirst(",", "");
		itemNames.setText(Food_Names);

		return view;
	}

}
