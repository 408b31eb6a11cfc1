package com.elsavia.seasonalfoods.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.utils.Product;

import java.util.ArrayList;

/**
 * CartDetailsAdapter - a BaseAdapter class that holds the cart data. The
 * adapter provides access to the products in the cart as the individual list
 * items.
 */

public class CartDetailsAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<Product> mProduct;

	/**
	 * The context must be an Activity, because getView casts it. The product list is kept by
	 * reference, not copied.
	 */
	public CartDetailsAdapter(Context context, ArrayList<Product> product) {
		// Constructor
		mContext = context;
		mProduct = product;
	}

	@Override
	public int getCount() {
		return mProduct.size();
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
	//This method provides access to individual view of the element in the cart. 
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = ((Activity) mContext)
				.getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.cart_irems_adapter, null,
				true);
		TextView item_name = (TextView) view.findViewById(R.id.content);
		TextView item_price = (TextView) view.findViewById(R.id.price);
		ImageButton btn = (ImageButton) view.findViewById(R.id.delete_btn);
		TextView no_of_quantity = (TextView) view.findViewById(R.id.quantity);
		// Name, price and quantity all come from the same Product at this position.
		item_name.setText(mProduct.get(position).getProductName());
		item_price.setText(mProduct.get(position).getProductPrice());
		no_of_quantity.setText(mProduct.get(position).getProductQualtity());
		return view;
	}

}
