/*
 * Shows food bundles as list rows, each with a name, an image loaded through ImageLoader and an
 * Editable or Fixed badge, and narrows the rows by search text. Rows come from the list handed to
 * the constructor, which is also the list that filter empties and refills. A copy made at
 * construction is the source each filter runs over, and after filtering notifyDataSetChanged makes
 * the list view call getCount and getView again. A nested adapter and a private dialog method
 * build a popup where picking one entry writes its price and name into a given text view and
 * button.
 */
package com.elsavia.seasonalfoods.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * FoodDetailsAdapter - a BaseAdapter class that holds the Food data. The
 * adapter provides access to the food bundles as the individual list items and
 * supports filtering them by name.
 */

public class FoodDetailsAdapter extends BaseAdapter {

    // Declare Variables
    private Context mContext;
    /**
     * Holds the entries as they were at construction; filter always rebuilds the shown list from
     * this copy, so entries dropped by one search come back on the next.
     */
    private ArrayList<HashMap<String, String>> mFoodArr;
    /**
     * This is the same list object the caller passed, not a copy: filter clears and refills it in
     * place, so the caller's list changes too.
     */
    private List<HashMap<String, String>> itemList = null;
    private String rupee_symbole = "₹";
    private ImageLoader imageLoader;
    private Bitmap conertedBitmap;
    private Button selecting_quantity;
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

    public FoodDetailsAdapter(Context context,
                              List<HashMap<String, String>> foodarr) {
        // Constructor
        mContext = context;
        this.mFoodArr = new ArrayList<HashMap<String, String>>();
        this.itemList = foodarr;
        // Copying before any filter runs keeps a full set to restore; without this copy, clearing
        // itemList would lose the entries for good.
        mFoodArr.addAll(foodarr);
        // Create the ImageLoader object
        imageLoader = new ImageLoader(mContext);

    }

    @Override
    public int getCount() {
        // Counts the filtered list, not the copy, so the row count follows the last search.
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

    @SuppressLint("ViewHolder")
    @Override
    //This method provides access to individual view of the element in the food list.
    public View getView(final int position, View covertedView, ViewGroup parent) {

        LayoutInflater layoutInflater = ((Activity) mContext)
                .getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.bundle_list_adapter, null,
                true);

        // Declare variables
        TextView item_name;
        ImageView food_image;

        TextView edit;

        //Assigning layout components to their respective views.
        item_name = (TextView) view.findViewById(R.id.title);

        food_image = (ImageView) view.findViewById(R.id.image);

        edit = (TextView) view.findViewById(R.id.edit);

        //Setting data to the food name.
        item_name.setText(itemList.get(position).get("Bundle_Name")
                .toString());

        //Loading food image using DisplayImage method of ImageLoader class.
        imageLoader.DisplayImage(itemList.get(position)
                        .get("Bundle_Image").toString(), food_image);

        // Each entry needs an is_editable value. Only "yes", in any letter case, gives the green
        // Editable badge; any other value gives the red Fixed badge. A missing key returns null,
        // and this call then throws.
        if (itemList.get(position).get("is_editable")
                .equalsIgnoreCase("yes")) {
            edit.setText("Editable");
            edit.setBackgroundColor(mContext.getResources().getColor(R.color.green));
        } else {
            edit.setText("Fixed");
            edit.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        }

        return view;

    }

    //This filter method enables the search of the food data in the food list for the respective search item entered.
    public void filter(String charText) {
        // Lower-casing both the query and each name with the default locale makes the match
        // case-insensitive, so "Mango" finds "Green MANGO Salad".
        String lowerCaseText = charText.toLowerCase(Locale.getDefault());
        itemList.clear();
        // An empty query puts back every entry from the copy in its original order.
        if (lowerCaseText.length() == 0) {
            itemList.addAll(mFoodArr);
        } else {
            for (HashMap<String, String> wp : mFoodArr) {
                Log.e("PLANET NAME", wp.get("Food_Name").toString());
                // Matches any substring of the Food_Name value; each entry in the copy needs that
                // key, or toString on null throws.
                if (wp.get("Food_Name").toString().toLowerCase(Locale.getDefault())
                        .contains(lowerCaseText)) {
                    itemList.add(wp);
                }
            }
        }
        // Without this call the list view keeps showing the old rows even though itemList has
        // changed.
        notifyDataSetChanged();
    }

    //This method creates the popup and assign the data in the alert box to the textview.
    private void getQuantityAlert(final Context mContext,
                                  final ArrayList<HashMap<String, String>> itemsArr,
                                  final TextView tv, final Button bt) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.quantity_popup,
                null);
        final AlertDialog quantity_alert = new AlertDialog.Builder(mContext)
                .create();
        quantity_alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        quantity_alert.setView(popupView);
        quantity_alert.setCancelable(true);
        ListView quantity_list = (ListView) popupView
                .findViewById(R.id.quantity_list);
        // The popup list shows one row per entry of itemsArr, each as name, a dash, then price.
        quantity_list.setAdapter(new PopLiastAdapter(mContext, itemsArr));
        quantity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                System.out.println("SELLING PRICE::"
                        + itemsArr.get(position).get("Selling_Price"));
                System.out.println("TEXTVIEW" + tv);
                // Picking a row writes that entry's Selling_Price into tv and "Item_Name -
                // Selling_Price" into bt, for example "1 kg - 90", then closes the dialog.
                tv.setText(itemsArr.get(position).get("Selling_Price"));
                bt.setText(itemsArr.get(position).get("Item_Name") + " - "
                        + itemsArr.get(position).get("Selling_Price"));
                notifyDataSetChanged();
                quantity_alert.dismiss();

            }
        });
        quantity_alert.show();
    }

    /**
     * Lists the entries handed to the popup, each as one row with the item name and selling price
     * joined by a dash.
     */
    public class PopLiastAdapter extends BaseAdapter {

        Context context;
        ArrayList<HashMap<String, String>> arrList;

        public PopLiastAdapter(Context context,
                        ArrayList<HashMap<String, String>> arr_list) {
            this.context = context;
            arrList = arr_list;
            System.out.println("QUANTITY ARR::" + arr_list);
        }

        public int getCount() {
            return arrList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int postition, View convertedView,
                            ViewGroup parent) {
            LayoutInflater layoutInflater = ((Activity) context)
                    .getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.quantity_list_adapter,
                    null, true);

            TextView qunty_price = (TextView) view
                    .findViewById(R.id.qunty_price);
            System.out.println("ITEM NAME::"
                    + arrList.get(postition).get("Item_Name"));
            // A missing key shows as the text "null" here, because string concatenation turns a
            // null into that text.
            qunty_price.setText(arrList.get(postition).get("Item_Name")
                    + " - " + arrList.get(postition).get("Selling_Price"));

            return view;
        }

    }
}
