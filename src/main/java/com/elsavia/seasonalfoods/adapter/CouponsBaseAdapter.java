/*
 * Shows coupons as list rows, each with an image, a name and a price. For each position a new row
 * layout is inflated. The coupon's image URL is loaded through AQuery when it has content;
 * otherwise a bundled coupon drawable is shown. The price is prefixed with the rupee sign.
 */
package com.elsavia.seasonalfoods.adapter;

import android.annotation.SuppressLint;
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
import com.elsavia.seasonalfoods.utils.Couponsdto;

import java.util.ArrayList;

/**
 * CouponsBaseAdapter - a BaseAdapter class that holds the Coupons data. The
 * adapter provides access to the coupons as the individual list items.
 */

public class CouponsBaseAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Couponsdto> mCouponsArr;
    /**
     * One AQuery instance, built from the context in the constructor, is reused for every row's
     * image load.
     */
    private AQuery aQuery;

    // Constructor
    public CouponsBaseAdapter(Context context, ArrayList<Couponsdto> couponsarr) {
        mContext = context;
        mCouponsArr = couponsarr;
        aQuery = new AQuery(mContext);
    }

    @Override
    public int getCount() {
        return mCouponsArr.size();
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
    //This method provide access to individual model
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = ((Activity) mContext)
                .getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.couponslist_items, null,
                true);
        ImageView imageview = (ImageView) view
                .findViewById(R.id.image_couponimage);
        TextView tvname = (TextView) view.findViewById(R.id.tv_couponname);
        TextView tvprice = (TextView) view.findViewById(R.id.tv_price);
        String imageUrl = mCouponsArr.get(position).getCoupon_img();
        // A URL counts as present only if it is non-null, not empty and not exactly one space; a
        // value of two spaces still passes the check and goes to AQuery.
        if (imageUrl != null && !"".equalsIgnoreCase(imageUrl)
                && !imageUrl.equals(" ")) {
            aQuery.id(view.findViewById(R.id.image_couponimage)).image(
                    mCouponsArr.get(position).getCoupon_img(), false, false);

        } else {
            imageview.setImageResource(R.drawable.coupons);
        }
        tvname.setText(mCouponsArr.get(position).getRestauranCouponName());
        // The price text is the rupee sign, a space, then the raw price string, so "120" shows as
        // "₹ 120".
        tvprice.setText("₹ "
                + mCouponsArr.get(position).getRestauranCouponPrice());
        return view;
    }

}
