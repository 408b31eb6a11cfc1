/*
 * Shows the shopping cart stored in the local SQLite table cart_items, lets the user change
 * quantities, delete one row or clear the cart, and computes what the order will cost.
 * onCreateView reads tax and delivery settings through SharedDB and resets earlier checkout
 * choices; onActivityCreated sets up the host activity's header buttons and then calls
 * getListItems. getListItems loads the rows flagged added_to_cart, fills the list through the
 * inner adapter, and works out subtotal, tax amounts, savings and delivery charge. Quantity taps
 * in the adapter go through updatedetails and calculateTotalPrice, and deletions go through a
 * confirmation dialog that reloads the list. The proceed button hands the subtotal and the total
 * with delivery to PlaceOrderFragment, or sends an unregistered user to sign-up.
 */
package com.elsavia.seasonalfoods.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;
import com.elsavia.seasonalfoods.utils.Product;
import com.elsavia.seasonalfoods.utils.SharedbDto;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as its own click listener for the header buttons and the proceed button, so one onClick
 * dispatches on view id; it also handles touches on the cart list.
 */
public class CartItemsFragment extends BaseContainerFragment implements View.OnClickListener  ,View.OnTouchListener{
	private View mLayout;
	private ListView cart_details_listView;
	private TextView orderValue;
	private FragmentActivity mContext;
	private CartDetailsAdapter1 adapter;
	private Button back_home;
	private ArrayList<Product> cart_list_items;
	private TextView saving_textView, emty_cart;
	private TextView delivery_charge_display_alert;
	private Button proceedBtn;
	/**
	 * Tax percentages stay 0 until getListItems reads stored values that are not the "NO VALUE"
	 * placeholder; calculateTotalPrice reuses whatever was last read.
	 */
	private double serviceTax ;
	private double vatCharge ;
	private TextView total_orderVal;
	private TextView servicetax_val , vatCharge_val;
	private TextView sevice_tax_Text;
	/**
	 * Holds the item subtotal rounded to at most two decimals, with no tax added; the delivery
	 * rule compares it against the minimum order.
	 */
	private Double mTaotal_service_vat_two;
	private TextView vat_charge_Text;
	private LinearLayout total_content_layout;
	private double mService_tax;
	private double mVat_charge;
	/**
	 * Subtotal as a two-decimal string with a '.' separator; toPlaceOrder hands it to
	 * ApplicationData as the amount without delivery charge.
	 */
	private String mTotatal;
	private TextView seviceVataText;
	private TextView delivery_charge_val;
	/**
	 * Every amount is shown as this symbol, one space, then the number; the code that splits
	 * display text on a space to read amounts back depends on that layout.
	 */
	private String rupee_symbole = "₹";
	/**
	 * Delivery fee as read from stored settings; an empty value means no fee, and getListItems
	 * then replaces it with "0".
	 */
	private String deliveryCharge;
	private DBHelper helper;
	/**
	 * Subtotal plus the delivery fee when the subtotal is below the minimum order; toPlaceOrder
	 * passes it on as the order total.
	 */
	private double total_with_deliveryCharge;
	private RelativeLayout cart_empty_layout;
	private SharedbDto sharedbDto;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Used for the delete and update writes; getToatalProductInCart opens its own DBHelper for
		// reads.
		helper = new DBHelper(ApplicationData.applicationContext);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		mLayout = inflater.inflate(R.layout.cart_content, container, false);
		LayoutInflater factory = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		cart_details_listView = (ListView) mLayout
				.findViewById(R.id.total_cart_val);
		orderValue = (TextView) mLayout.findViewById(R.id.orderVal);
		servicetax_val = (TextView) mLayout.findViewById(R.id.servicetax_val);
		vatCharge_val = (TextView) mLayout.findViewById(R.id.vatCharge_val);
		sevice_tax_Text = (TextView) mLayout
				.findViewById(R.id.sevice_tax_Text);
		vat_charge_Text = (TextView) mLayout.findViewById(R.id.vat_charge_Text);
		delivery_charge_val = (TextView) mLayout.findViewById(R.id.delivery_charge_val);
		saving_textView = (TextView) mLayout.findViewById(R.id.saving);
		total_orderVal = (TextView) mLayout.findViewById(R.id.total_orderVal);
		listview_layout = (LinearLayout) mLayout
				.findViewById(R.id.listview_layout);
		total_content_layout = (LinearLayout) mLayout
				.findViewById(R.id.total_content_layout);
		proceedBtn = (Button) mLayout.findViewById(R.id.proceedBtn);
		emty_cart = (TextView) mLayout.findViewById(R.id.emty_cart);
		cart_empty_layout = (RelativeLayout) mLayout
				.findViewById(R.id.cart_empty_layout);
		seviceVataText = (TextView) mLayout.findViewById(R.id.seviceVataText);
		delivery_charge_display_alert =(TextView) mLayout
				.findViewById(R.id.delivery_charge_display_alert);
		/*get data from shared db*/
		 sharedbDto=SharedDB.getFromSharedTaxs(mContext);
		
		deliveryChargeDto=SharedDB.getDeliveryDetails(mContext);
		deliveryCharge=deliveryChargeDto.getDelivery_charge();
		deliveryMinimumOrder=deliveryChargeDto.getDelivery_minimum_order();
		Log.e("deliveryMinimumOrder", ""+deliveryMinimumOrder);
		// The free-delivery tip is shown only when a minimum order is set and is nonzero: null,
		// empty, "NO VALUE" or "0" hide it, "300" shows it. A non-numeric value makes parseDouble
		// throw.
		if(deliveryMinimumOrder!=null&&!("").equalsIgnoreCase(deliveryMinimumOrder)&&!deliveryMinimumOrder.equalsIgnoreCase("NO VALUE")){
			if(Double.parseDouble(deliveryMinimumOrder)==0){
				delivery_charge_display_alert.setVisibility(View.GONE);
		}else{
			delivery_charge_display_alert.setVisibility(View.VISIBLE);
		}
		}else{
			delivery_charge_display_alert.setVisibility(View.GONE);
		}
		
		// Earlier delivery, payment, coupon and promo choices are wiped on every visit, so a
		// checkout started from the cart always begins with fresh selections and undiscounted
		// totals.
		ApplicationData.setDeliveryDate("");
		ApplicationData.setDeliveryMode("");
		ApplicationData.setDayId("");
		ApplicationData.setPaymentMode("");
		
		SharedDB.clearDateTimeFromShared(mContext);
		SharedDB.clearDeliveryType(mContext);
		SharedDB.clearCoupon(mContext);
		SharedDB.clearAdditionalText(mContext);
		SharedDB.clearPromoCodePrice(mContext);
		
		
		// Sets an initial fee label; getListItems overwrites it once the subtotal is known.
		if(!(deliveryCharge.equals(""))){
		delivery_charge_val.setText(rupee_symbole+ " "+deliveryCharge);
		}else{
			delivery_charge_val.setText(rupee_symbole+ " "+"0");
		}
		
		proceedBtn.setOnClickListener(this);
		// The touch handler keeps the list scrollable while it sits inside another scrolling
		// parent.
		cart_details_listView.setOnTouchListener(this);
		return mLayout;
	}

	private String deliveryMinimumOrder;
	private TextView tabTextView;
	private LinearLayout listview_layout;
	private DeliveryChargeDto deliveryChargeDto;
	
	/**
	 * Reloads the cart from the database and either shows the list with all totals or switches to
	 * the empty-cart layout, then rebuilds the adapter in both cases.
	 */
	private void getListItems() {
		cart_list_items = getToatalProductInCart();
		if (cart_list_items.size() > 0) {

			listview_layout.setVisibility(View.VISIBLE);
			total_content_layout.setVisibility(View.VISIBLE);

			emty_cart.setVisibility(View.GONE);
			cart_empty_layout.setVisibility(View.GONE);
			// back_home is only assigned in onActivityCreated, so this guards calls that could run
			// before it.
			if (back_home != null) {
				back_home.setVisibility(View.VISIBLE);
			}

			/*
			 * get get tax values from DB start
			 */
			
				if (!(sharedbDto.getServiceTax()
						.equals("NO VALUE"))) {
					serviceTax = Double.parseDouble(sharedbDto.getServiceTax());
					vatCharge = Double.parseDouble(sharedbDto.getVatCharges());
					sevice_tax_Text.setText("Service Tax@" + serviceTax + "%");
					vat_charge_Text.setText("Vat Charges@" + vatCharge + "%");
				}
				
			/* get tax values from DB end */
			float sum = 0;
			// Each product price is the line total, which updatedetails stores as unit price times
			// quantity, so summing the prices gives the cart subtotal.
			for (int i = 0; i < cart_list_items.size(); i++) {
				float total = Float
						.parseFloat(cart_list_items.get(i).getProductPrice());

				sum = sum + total;
			}

			/*
			 * get total saving here
			 */
			getTotalSavings();

			// Tax amounts are shown and saved but never added to the order total. Example: a
			// subtotal of 200 with a 5% service tax gives 10.
			double service = sum * (serviceTax / 100d);
			double vat = sum * (vatCharge / 100d);
			 // Locale.US keeps a '.' decimal separator on any device locale.
			 mTotatal = String.format(Locale.US, "%1.2f", sum);
			/* calculate total price of items in list */
			orderValue.setText(rupee_symbole + " " + mTotatal);

			// "#.##" keeps at most two decimals and drops trailing zeros, so 7.456 becomes "7.46"
			// and 10.0 becomes "10". It formats with a '.' separator whatever the device locale,
			// the only one Double.valueOf reads.
			DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
			// Formatting and then parsing back yields a double rounded to at most two decimals,
			// which is what is displayed and saved.
			Double serviceTax_two = Double.valueOf(df.format(service));
			Double vatCharge_two = Double.valueOf(df.format(vat));
			// shared deatils and save into sharedpreferences
			SharedbDto sharedbDto = new SharedbDto();
			sharedbDto.setServiceTaxAmount(String.valueOf(serviceTax_two));
			sharedbDto.setVatTaxAmount(String.valueOf(vatCharge_two));
			// Stores the rounded tax amounts through SharedDB so they are available outside this
			// fragment.
			SharedDB.saveTaxServiceAmount(mContext, sharedbDto);

			servicetax_val.setText(rupee_symbole + " " + serviceTax_two);
			vatCharge_val.setText(rupee_symbole + " " + vatCharge_two);
			// VAT include
			seviceVataText.setText("Prices include VAT (" + vatCharge
					+ " %) & ServiceTax (" + serviceTax + " %)");
			// Reads the amounts back from the labels. "₹ 7.46".split(" ") gives {"₹", "7.46"}, so
			// index 1 is the number.
			String[] serve_arr = servicetax_val.getText().toString()
					.split(" ");
			String[] vat_arr = vatCharge_val.getText().toString().split(" ");

			mService_tax = Double.parseDouble(serve_arr[1]);
			mVat_charge = Double.parseDouble(vat_arr[1]);
			double mToatalwithoutService_vat=sum;
			mTaotal_service_vat_two = Double.valueOf(df.format(mToatalwithoutService_vat));
			
			/*delivery charge start*/
			if (!(deliveryCharge.equals(""))) {
				Double d = new Double(mTaotal_service_vat_two);
				int gross_ = d.intValue();
				// A missing minimum becomes "0", so a non-negative subtotal is never below it and
				// the fee is waived. Example: minimum 300, fee 40 and subtotal 250 give a total of
				// 290 and show the tip, while a subtotal of 300 gives 300 with no fee.
				if(deliveryMinimumOrder==null||"".equalsIgnoreCase(deliveryMinimumOrder)||deliveryMinimumOrder.equalsIgnoreCase("NO VALUE")){
					deliveryMinimumOrder = "0";
				}
				if(mTaotal_service_vat_two<Float.parseFloat(deliveryMinimumOrder)){
					
					
				
				double deliveryChargeVal = Double.parseDouble(deliveryCharge);
				total_with_deliveryCharge = ((mTaotal_service_vat_two) + (deliveryChargeVal) ); 
				delivery_charge_display_alert.setText("Tip: Shop for Rs."+deliveryMinimumOrder+"  or more for free delivery");
				delivery_charge_val.setText(rupee_symbole + " " + deliveryChargeVal);
				}else{
					delivery_charge_display_alert.setText("");
					delivery_charge_val.setText(rupee_symbole + " " + 0);
					total_with_deliveryCharge = ((mTaotal_service_vat_two) + (0)); 
				}
			} else {
				// Storing "0" lets calculateTotalPrice later parse the fee as zero.
				deliveryCharge="0";
				total_with_deliveryCharge = ((mTaotal_service_vat_two) + (0)); 
			}
			/*delivery charge End*/
			
			
			total_orderVal.setText(rupee_symbole + " " + String.format("%1.2f", total_with_deliveryCharge));
		} else {

			// Empty cart: hides the list and totals, shows the empty layout, and hides the cart
			// count badge on the custom tab view.
			listview_layout.setVisibility(View.GONE);
			total_content_layout.setVisibility(View.GONE);
			emty_cart.setVisibility(View.VISIBLE);
			cart_empty_layout.setVisibility(View.VISIBLE);

			back_home.setVisibility(View.GONE);
			 TextView badgeText = (TextView)ApplicationData. getTabViewCustom().findViewById(R.id.TabTextView);
			 badgeText.setVisibility(View.GONE); 

		}
		// A new adapter is built on every call from the freshly loaded list, so rows always match
		// the database order.
		adapter = new CartDetailsAdapter1(mContext, cart_list_items);
		cart_details_listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Header views belong to the activity's layout, so they can only be found here, after the
		// activity exists. The back button is restyled below to serve as "Clear".
		back_home = (Button) getActivity().findViewById(R.id.back);
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		title.setText(OnlineFoodCostants.Cart);
		back_home.setVisibility(View.VISIBLE);
		back_home.setBackgroundResource(R.drawable.back);
		Button selecting = (Button) getActivity()
				.findViewById(R.id.selecting);
		// The add-ons button is hidden, although a click handler is still attached to it.
		selecting.setVisibility(View.GONE);
		selecting.setText(OnlineFoodCostants.add_ons);
		selecting.setOnClickListener(this);
		back_home.setOnClickListener(this);
		LayoutInflater inflater = mContext
				.getLayoutInflater();
		View v = inflater.inflate(R.layout.tab_item, null);
		back_home.setBackgroundResource(R.color.orange);
		back_home.setText("Clear");
		back_home.setTextColor(getResources().getColor(R.color.white));

		// The first load happens here, after back_home is assigned, because getListItems changes
		// its visibility.
		getListItems();

	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// An empty rowId with the clear-cart message makes the dialog take its clear-all branch.
		case R.id.back:
			conformationAlert("", OnlineFoodCostants.clear_cart_message);
			break;
		case R.id.proceedBtn:
			toPlaceOrder();
			break;
		case R.id.selecting:
			// Marks that the add-ons list is opened from the cart, then opens FoodDetailsFragment
			// with item_type "15".
			ApplicationData.setAddOnsVer("fromcart");
			bundle.putString("item_type","15");
			FoodDetailsFragment foodListFragment = new FoodDetailsFragment();
			foodListFragment.setArguments(bundle);
			 replaceFragment(foodListFragment, false, OnlineFoodCostants.to_left);
			break;
		default:
			break;
		}
		
	}
	/***
	 * Delete all records from table
	 */
	private void deleteAllRecordsFromTable() {
		// Removes every row whatever its added_to_cart flag, then reloads, so getListItems takes
		// its empty-cart branch.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		sqLiteDatabase.execSQL("delete from cart_items");
		sqLiteDatabase.close();
		SharedDB.clearAdditionalText(mContext);
		SharedDB.clearAddOns(mContext);
		
		getListItems();
	}

	/***
	 * deleted only one row from table
	 * @param rowId 
	 */
	private void deleterowItemFromTable(String  rowId) {
		// The id is bound as a SQL argument. The tab badge is then set to the row count returned
		// by CommonDatabaseOperations.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		sqLiteDatabase.execSQL("DELETE FROM cart_items WHERE id = ?", new Object[] { rowId });
		sqLiteDatabase.close();
		TextView badgeText = (TextView)ApplicationData. getTabViewCustom().findViewById(R.id.TabTextView);
		ArrayList<Product> cartitems = CommonDatabaseOperations.getToatalProductInCartFromDb();
		badgeText.setText(""+cartitems.size());
		SharedDB.clearAdditionalText(mContext);
	}

	/**
	 * update cart items in Db
	 * @param price
	 * @param quntity
	 * @param rowId
	 */
	public void updatedetails(String price, String quntity, String rowId) {
		// Writes the new line total and quantity for the row whose id is rowId, then
		// recomputes every displayed total from the database.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues args = new ContentValues();

		args.put("cart_price", price);
		args.put("cart_quantity", quntity);
		String where = "id=?";
		String[] value = new String[] { rowId };

		// Only the row whose id matches is changed; price and quantity are written as the strings
		// the adapter builds from its float and int values.
		db.update("cart_items", args, where, value);
		calculateTotalPrice();

	}

	/***
	 * conformation alert
	 * @param rowId
	 * @param msg
	 */
	private void conformationAlert(final String rowId, final String msg) {
		// Which action "Yes" takes depends on msg alone: the single-item message deletes rowId and
		// clears coupon and promo data, and any other message clears the whole cart. Both paths
		// then reload the list.
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
				mContext);
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                         if(msg.equals(OnlineFoodCostants.conformation_messsage)){
                        	 SharedDB.clearCoupon(mContext);
     						SharedDB.clearPromoCodePrice(mContext);
     						deleterowItemFromTable(rowId);
     						
                         }else{
                    	deleteAllRecordsFromTable();
                    		 
                    	 TextView badgeText = (TextView)ApplicationData. getTabViewCustom().findViewById(R.id.TabTextView);
                    	 badgeText.setVisibility(View.GONE); 
                    	 
                         }
						
						getListItems();
					}
				});
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();

	}
	
	/**
	 * "OK" opens SignupFragment with singupVal "cart" so sign-up knows it came from the cart;
	 * "cancel" only closes the dialog.
	 */
	private void registrationconformationAlert(final String msg) {
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
				mContext);
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						  Bundle bundle = new Bundle();
						  bundle.putString("singupVal", "cart");
						SignupFragment signupFragment = new SignupFragment();
						signupFragment.setArguments(bundle);
						replaceFragment(signupFragment, false, OnlineFoodCostants.to_left);
					}
				});
		alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();

	}

	/**
	 * calculate total price of cart items
	 */
	private void calculateTotalPrice() {
		// Repeats the totals calculation of getListItems after a quantity change, but does not
		// re-read tax rates, toggle layouts or save tax amounts to SharedDB.
		float sum1 = 0;
		cart_list_items = getToatalProductInCart();
		for (int i = 0; i < cart_list_items.size(); i++) {
			float total = Float
					.parseFloat(cart_list_items.get(i).getProductPrice());
			sum1 = sum1 + total;

		}
		double service = sum1 * (serviceTax / 100d);
		double vat = sum1 * (vatCharge / 100d);
		 mTotatal = String.format(Locale.US, "%1.2f", sum1);
		orderValue.setText(rupee_symbole +" "+ mTotatal);
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		Double serviceTax_two = Double.valueOf(df.format(service));
		Double vatCharge_two = Double.valueOf(df.format(vat));
		servicetax_val.setText(rupee_symbole +" "+ serviceTax_two);
		vatCharge_val.setText(rupee_symbole +" "+ vatCharge_two);

		String[] serve_arr = servicetax_val.getText().toString().split(" ");
		String[] vat_arr = vatCharge_val.getText().toString().split(" ");

		mService_tax = Double.parseDouble(serve_arr[1]);
		mVat_charge = Double.parseDouble(vat_arr[1]);
		double mToatal_wthout_serviceVat=sum1;
		mTaotal_service_vat_two = Double.valueOf(df.format(mToatal_wthout_serviceVat));
		
		/*delivery charge start*/
		if (!(deliveryCharge.equals(" "))) {
			
			if(deliveryMinimumOrder==null||"".equalsIgnoreCase(deliveryMinimumOrder)||deliveryMinimumOrder.equalsIgnoreCase("NO VALUE")){
				deliveryMinimumOrder = "0";
			}
			if(mTaotal_service_vat_two<Float.parseFloat(deliveryMinimumOrder)){
				double deliveryChargeVal = Double.parseDouble(deliveryCharge);
				total_with_deliveryCharge = ((mTaotal_service_vat_two) + (deliveryChargeVal)); 
				delivery_charge_val.setText(rupee_symbole + " " + deliveryChargeVal);
				delivery_charge_display_alert.setText("Tip: Shop for Rs."+deliveryMinimumOrder+"  or more for free delivery");
			}else{
				delivery_charge_display_alert.setText("");
				delivery_charge_val.setText(rupee_symbole + " " + 0);
				total_with_deliveryCharge = ((mTaotal_service_vat_two) + (0)); 
			}
		} else {
			total_with_deliveryCharge = ((mTaotal_service_vat_two) + (0)); 
		}
		/*delivery charge End*/
		total_orderVal.setText(rupee_symbole +" "+String.format("%1.2f", total_with_deliveryCharge));

		getTotalSavings();
	}

	/**
	 * TO GET TOTAL SAVINGS
	 */
	private void getTotalSavings() {
		// Savings are the sum of (actual price − selling price) × quantity over all rows. Example:
		// actual 50, selling 40 and quantity 3 save 30.
		float total_saving = 0.0f;
		ArrayList<Product> cart_list_items1 = getToatalProductInCart();
		for (int i = 0; i < cart_list_items1.size(); i++) {
			float actualPrice = Float.parseFloat(cart_list_items.get(i)
					.getProduActualPrice());
			float sellingPrice = Float.parseFloat(cart_list_items.get(i)
					.getProductSellingPrice());
			float quantity = Float.parseFloat(cart_list_items.get(i)
					.getProductQualtity());
			// actual price with quantity
			float total_selling_price = sellingPrice*quantity;
			float total_actual_price = actualPrice * quantity;
			float saving = total_actual_price - total_selling_price;
			total_saving += saving;
		}
		// "%.02f" prints exactly two decimals, so 30 shows as "30.00".
		String saveAmount = String.format("%.02f", total_saving);

		saving_textView.setText(rupee_symbole+" "+ saveAmount);

	}

	/***
	 * load the products added to the cart
	 * @return Array list
	 */

	public ArrayList<Product> getToatalProductInCart() {
		// Reads every cart_items row and keeps only those whose added_to_cart is "yes" in any
		// letter case; rows with a null flag are skipped. Image, description and created date are
		// read but not put on the Product.
		DBHelper helper = new DBHelper(ApplicationData.applicationContext);
		ArrayList<Product> product_list = new ArrayList<Product>();
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String cart_items_query = "SELECT * FROM cart_items";
		Cursor cursor = sqLiteDatabase.rawQuery(cart_items_query, null);
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String cart_name = cursor.getString(cursor
						.getColumnIndex("cart_name"));
				String cart_image = cursor.getString(cursor
						.getColumnIndex("cart_image"));
				String cart_desc = cursor.getString(cursor
						.getColumnIndex("cart_desc"));
				String cart_price = cursor.getString(cursor
						.getColumnIndex("cart_price"));
				String created_date = cursor.getString(cursor
						.getColumnIndex("created_date"));
				String cart_quantity = cursor.getString(cursor
						.getColumnIndex("cart_quantity"));
				// cart_id
				String cart_id = cursor.getString(cursor
						.getColumnIndex("cart_id"));
				String cart_actual_price = cursor.getString(cursor
						.getColumnIndex("actual_price"));

				String selling_price = cursor.getString(cursor
						.getColumnIndex("selling_price"));
				
				String category_id = cursor.getString(cursor
						.getColumnIndex("category_id"));
				
				String added_to_cart = cursor.getString(cursor.getColumnIndex("added_to_cart"));
				
				if(added_to_cart!=null&&added_to_cart.equalsIgnoreCase("yes")){
					product.setId(id);
					product.setProductId(cart_id);
					product.setProductName(cart_name);
					product.setProductPrice(cart_price);
					product.setProductQualtity(cart_quantity);
					product.setProduActualPrice(cart_actual_price);
					product.setProductSellingPrice(selling_price);
					product.setProductCategoryId(category_id);
					product_list.add(product);	
				}

			} while (cursor.moveToNext());

		}
		// The cursor and database are closed before returning, so callers get a plain list with no
		// open handle.
		cursor.close();
		sqLiteDatabase.close();
		return product_list;
	}

	/*
	 * init adapter
	 */

	public class CartDetailsAdapter1 extends BaseAdapter {

		/**
		 * The adapter keeps the list passed in at construction; getListItems builds a new one each
		 * time the cart reloads.
		 */
		public CartDetailsAdapter1(Context mContext, ArrayList<Product> product) {
			this.mContext = mContext;
			mProduct = product;
		}

		Context mContext;
		ArrayList<Product> mProduct;
		private float actual_price;
		private int items;
		private int no_Of_items;

		@Override
		public int getCount() {
			return mProduct.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		@SuppressLint("ViewHolder")
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// A new row view is inflated on every call, and the recycled arg1 is not reused.
			View rowView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.cart_irems_adapter, null, true);

			final TextView item_name = (TextView) rowView
					.findViewById(R.id.content);
			final TextView item_price = (TextView) rowView
					.findViewById(R.id.price);
			ImageButton delete_btn = (ImageButton) rowView
					.findViewById(R.id.delete_btn);
			ImageButton quantity_increase = (ImageButton) rowView
					.findViewById(R.id.quantity_increase);
			ImageButton quantity_decrease = (ImageButton) rowView
					.findViewById(R.id.quantity_decrease);
			final TextView no_of_quantity = (TextView) rowView
					.findViewById(R.id.quantity);

			no_Of_items = Integer.parseInt(mProduct.get(position)
					.getProductQualtity());
			item_name.setText(mProduct.get(position).getProductName());

			item_price.setText(rupee_symbole + " "
					+ mProduct.get(position).getProductPrice());
			no_of_quantity.setText(String.valueOf(no_Of_items));

			delete_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The delete id comes from the fragment's current cart_list_items at the same
					// position, which matches the adapter because both are loaded in table order.
					String id = cart_list_items.get(position)
							.getId();
					conformationAlert(id, OnlineFoodCostants.conformation_messsage);
				}
			});

			quantity_increase.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The new quantity comes from the row's text, while the unit price comes from
					// the values loaded with the adapter. Since those are not changed by later
					// taps, price/quantity stays the unit price. Example: price 120 and quantity 2
					// give 60, and a third item shows 180.
					String ntextItems = no_of_quantity.getText().toString()
							.trim();
					int noOfItems = Integer.parseInt(ntextItems);

					items = ++noOfItems;

					if (items >= 1) {
						float pPrice = Float.parseFloat(mProduct.get(position)
								.getProductPrice());
						float quantity = Float.parseFloat(mProduct
								.get(position).getProductQualtity());
						// unit price
						actual_price = pPrice / quantity;

						no_of_quantity.setText(String.valueOf(items));
						float total_price = actual_price * items;
						item_price.setText(rupee_symbole
								+ " "
								+ String.format("%1.2f", total_price));

						// Reloads the cart to find the row id at this position before writing the
						// update.
						cart_list_items = CartItemsFragment.this
								.getToatalProductInCart();
						String id = cart_list_items.get(position)
								.getId();
						updatedetails(String.valueOf(total_price),
								String.valueOf(items), id);

					}

				}
			});
			quantity_decrease.setOnClickListener(new View.OnClickListener() {

				@Override

				public void onClick(View arg0) {
					String ntextItems = no_of_quantity.getText().toString()
							.trim();
					int noOfItems = Integer.parseInt(ntextItems);

					// At quantity 1 the decrement gives 0, which fails the check below, so nothing
					// changes; only the delete button removes an item.
					items = --noOfItems;
					float total_price;
					String id = cart_list_items.get(position)
							.getId();
					if (items >= 1) {
						float pPrice = Float.parseFloat(mProduct.get(position)
								.getProductPrice());
						float quantity = Float.parseFloat(mProduct
								.get(position).getProductQualtity());
						// unit price
						actual_price = pPrice / quantity;
						no_of_quantity.setText(String.valueOf(items));
						total_price = actual_price * items;

						item_price.setText(rupee_symbole
								+ " "
								+ String.format("%1.2f", total_price));

						updatedetails(String.valueOf(total_price),
								String.valueOf(items), id);

					}
				}
			});
			return rowView;
		}

	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the retained layout from its old parent, since mLayout is kept in a field
		// between view creations.
		if (mLayout != null) {
			ViewGroup container = (ViewGroup) mLayout.getParent();
			if (container != null) {
				container.removeAllViews();
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While a finger is down, the parent may not take over the gesture, so the list scrolls
		// itself; on ACTION_UP the parent may intercept again.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Disallow ScrollView to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			// Allow ScrollView to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		// Handle ListView touch events.
		v.onTouchEvent(event);
		return true;
	}
	/**
	 * "OK" opens FoodDetailsFragment with item_type "15", and "No,Thanks!" goes on to
	 * toPlaceOrder.
	 */
	public void alertMessageForProcceding(Context mContext, String msg) {
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
				mContext, AlertDialog.THEME_HOLO_LIGHT);
		final Bundle bundle = new Bundle();
		alertDialog.setTitle(OnlineFoodCostants.application_header);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						bundle.putString("item_type", "15");
						FoodDetailsFragment foodDetailsFragment = new FoodDetailsFragment();
						foodDetailsFragment.setArguments(bundle);
						 replaceFragment(foodDetailsFragment, false, OnlineFoodCostants.to_left);
					}
				});
		alertDialog.setNegativeButton("No,Thanks!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				toPlaceOrder();
			}
		});
		alertDialog.show();

	}
	private void toPlaceOrder() {
		UserDetailsDto detailsDto=SharedDB.getUserDetails(mContext);
		
		// A stored user name of "NO VALUE" counts as not registered, and the user is asked to sign
		// up instead of ordering.
		if(detailsDto.getmUserName().equals("NO VALUE")){
			registrationconformationAlert("Please register to continue order");
		}else{
			Log.e("OREDER WITHOUT DEL",mTotatal);
			ApplicationData.setTotalAmount_without_deliveryCharge(mTotatal);
			
			  Bundle bundle = new Bundle();
			  // Passes the total with delivery as a string, along with the currently loaded cart
			  // list, to PlaceOrderFragment.
			  bundle.putString("total", String.valueOf(total_with_deliveryCharge));
			  bundle.putSerializable("totalCartItems",cart_list_items);
			  
			  PlaceOrderFragment placeOrderFragment = new PlaceOrderFragment();
			  placeOrderFragment.setArguments(bundle);
			  replaceFragment(placeOrderFragment, false, OnlineFoodCostants.to_left);  
		}
		 
	}

}
