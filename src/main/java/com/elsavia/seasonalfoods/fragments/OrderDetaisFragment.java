/*
 * Shows the items of one past order and lets the user copy them back into the cart. The arguments
 * carry the item ids and a map that goes to the list adapter, and the price totals come from the
 * Appconstants singleton. Each time the activity is created, GetOrderItemsAsync posts the ids to
 * the server and fills foodAr, which backs both the list and the reorder button. Reordering writes
 * each item into the local cart_items table, updates the cart tab badge and moves to the cart
 * screen. The SQLite helper is opened in onCreate and closed in onDestroy.
 */
package com.elsavia.seasonalfoods.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.adapter.OrderAdapter;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.OnlineFoodDto;
import com.elsavia.seasonalfoods.utils.Product;
import com.elsavia.seasonalfoods.utils.SharedbDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDetaisFragment extends BaseContainerFragment implements View.OnClickListener {
	private View mLayout;
	private String item_ids;
	private Context mContext;
	private ListView select_list;
	private TextView errorMessage;
	private Button reorder;
	private ArrayList<OnlineFoodDto> foodAr;
	private  SQLiteDatabase database;
	private DBHelper helper;
	HashMap<String, Object> itemsdata;
	TextView productsPrice,deliveryPrice,couponPrice,totalOrderPrice;
	/**
	 * Unicode rupee sign, put in front of each of the four price labels.
	 */
	private String rupee_symbole="\u20b9";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper=new DBHelper(ApplicationData.applicationContext);
		// This helper stays open for the fragment's whole life, because insetCartIems reopens its
		// database through the same helper.
		database=helper.getWritableDatabase();	
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated once and kept. On a later onCreateView it is detached from its old
		// parent first, if onDestroyView has not emptied that already, because a view can have only
		// one parent. Arguments are read only on that first inflation.
		if (mLayout != null) {
			if (mLayout.getParent() != null)
				((ViewGroup) mLayout.getParent()).removeView(mLayout);
		} else {
			mLayout = inflater.inflate(R.layout.ordered_dertels_list,container,false);
			mContext = getActivity();
			HidingKeyboard.hideKeyboard(mContext);
			select_list=(ListView) mLayout.findViewById(R.id.selectedList);
			
			errorMessage = (TextView) mLayout.findViewById(R.id.error_message);
			reorder = (Button) mLayout.findViewById(R.id.reorderbtn);
			
			productsPrice = (TextView) mLayout.findViewById(R.id.productsPriceTXT);
			deliveryPrice = (TextView) mLayout.findViewById(R.id.deliveryPrice);
			couponPrice = (TextView) mLayout.findViewById(R.id.couponPrice);
			totalOrderPrice = (TextView) mLayout.findViewById(R.id.totalorderPrice);
			
			// Each label is the rupee sign followed by the value held in the Appconstants
			// singleton. They are set once, when the view is first inflated.
			productsPrice.setText(new StringBuilder().append(rupee_symbole).append(Appconstants.getInstance().getProductPrice()).toString());
			deliveryPrice.setText(new StringBuilder().append(rupee_symbole).append(Appconstants.getInstance().getDeliveryprice()).toString());
			couponPrice.setText(new StringBuilder().append(rupee_symbole).append(Appconstants.getInstance().getCouponPrice()).toString());
			totalOrderPrice.setText(new StringBuilder().append(rupee_symbole).append(Appconstants.getInstance().getTotalorderPrice()).toString());
			
			
			
			reorder.setOnClickListener(this);
			
			if(getArguments() != null)
			{
				item_ids = getArguments().getString("itemsIds");
				// Passed unchanged to OrderAdapter when the list is built.
				itemsdata = (HashMap<String, Object>) getArguments().getSerializable("items");
				System.out.println("hashMap 123::"+itemsdata);
			}


		}

		return mLayout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title, back and selecting views belong to the host activity's header, not to
		// mLayout, so they are looked up through getActivity().
		TextView title= (TextView) getActivity().findViewById(R.id.title);
		title.setText(OnlineFoodCostants.Order_details_header);
		Button selecting=(Button) getActivity().findViewById(R.id.selecting);
		Button back= (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		back.setText("");
		back.setVisibility(View.VISIBLE);
		selecting.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		// The order is fetched again every time the activity is created, so the list and foodAr
		// are rebuilt from the server each time.
		new GetOrderItemsAsync().execute();

	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:

			replaceFragment(new GetOrdersFragment(), false, OnlineFoodCostants.to_right);

			break;
		case R.id.reorderbtn:
			// foodAr is set only by GetOrderItemsAsync. With an empty result the button hides
			// itself.
			if(foodAr.size()>0){
				insetCartIems(foodAr);
			
			}else{
				reorder.setVisibility(View.GONE);
			}

			break;

		default:
			break;
		}

	}
	private void deleteAllRecordsFromTable(){
		SQLiteDatabase database = helper.getWritableDatabase();
		database.execSQL("delete from cart_items");
		database.close();

	}
	@SuppressLint("SimpleDateFormat")
	private void insetCartIems(ArrayList<OnlineFoodDto> mFoodAr) {

		// Ids of the products already in the cart. They decide below whether each item updates an
		// existing row or inserts a new one.
		ArrayList<Product>priviousCartItems = CommonDatabaseOperations.getToatalProductInCartFromDb();
		ArrayList<String> cart_idList = new ArrayList<String>();
		for(int j=0;j<priviousCartItems.size();j++){
			cart_idList.add(priviousCartItems.get(j).getProductId());
		}

		new DBHelper(ApplicationData.applicationContext);
		SQLiteDatabase database=helper.getWritableDatabase();
		for(int i=0;i<mFoodAr.size();i++){
			// Timestamp for created_date in the form yyyyMMdd_HHmmss, taken once per item.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String currentDateandTime = sdf.format(new Date());		

			ContentValues contentValues = new ContentValues();
			contentValues.put("category_id", "");
			contentValues.put("cart_name",mFoodAr.get(i).getFoodName());
			contentValues.put("cart_image",mFoodAr.get(i).getFoodImage());
			contentValues.put("cart_desc",mFoodAr.get(i).getDescription());
			contentValues.put("actual_price", mFoodAr.get(i).getActual_price());
			contentValues.put("selling_price", mFoodAr.get(i).getSellingPrice());
			// cart_price starts equal to the selling price, because the quantity is fixed at 1.
			contentValues.put("cart_price", mFoodAr.get(i).getSellingPrice());
			// A reordered item always gets quantity 1. If the item is already in the cart, the
			// update resets its quantity to 1 rather than adding to it.
			contentValues.put("cart_quantity","1");
			contentValues.put("created_date",currentDateandTime);
			contentValues.put("cart_id",mFoodAr.get(i).getId());	
			contentValues.put("added_to_cart","yes");

			SharedbDto sharedbDto = new SharedbDto();
			// The sales tax percentage is stored as the service tax, and the service VAT
			// percentage as the VAT charge. The save runs once for each item, with that item's
			// values.
			sharedbDto.setServiceTax(mFoodAr.get(i).getShopSalesTaxPercentage());
			sharedbDto.setVatCharges(mFoodAr.get(i).getShopServiceVatPercentage());
			SharedDB.savedInSharedTaxs(mContext, sharedbDto);

			// The match is on cart_id against the product ids read before the loop. Rows written
			// in this loop are not added to cart_idList.
			if(cart_idList.contains(mFoodAr.get(i).getId())){

				String where="cart_id=?";
				String[] value={mFoodAr.get(i).getId()};
				database.update("cart_items", contentValues, where, value);
			}else{
				database.insert("cart_items", null, contentValues);
			}

			// The cart is read back after the write, so the badge shows the current number of cart
			// rows.
			ArrayList<Product>totalList = CommonDatabaseOperations.getToatalProductInCartFromDb();
			View view = ApplicationData.getTabViewCustom();
			TextView badgeText = (TextView) view.findViewById(R.id.TabTextView);
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText("" + totalList.size());

			replaceFragment(new CartItemsFragment(), false, OnlineFoodCostants.to_right);
			FragmentTabHost mTabHost = (FragmentTabHost)getActivity().findViewById(android.R.id.tabhost);
			// Tab index 1 is selected once the cart fragment has replaced this one.
			mTabHost.setCurrentTab(1);
		}
	}
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		if (mLayout != null) 
		{
			ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
			if (null != parentViewGroup) 
			{
				// Empties the parent container so the retained mLayout has no parent and can be
				// attached again by the next onCreateView. This also removes any sibling views in
				// that container.
				parentViewGroup.removeAllViews();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the database opened in onCreate.
		helper.close();
	}
	/**
	 * Loads the order's items from the server off the UI thread, then shows the list or an error
	 * on the UI thread.
	 */
	private class GetOrderItemsAsync extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private OrderAdapter adapter;
		/**
		 * Connectivity is checked once, before the request. The request runs even when this is
		 * false, but its result is then ignored.
		 */
		private boolean isConnectedToInternet;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
			// adapter is still null here, so this clears any list shown before the new fetch.
			select_list.setAdapter(adapter);


		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ServiceHandler serviceHandler = new ServiceHandler();
				ArrayList<NameValuePair> arrayListName = new ArrayList<NameValuePair>();
				arrayListName.add(new BasicNameValuePair("item_ids", item_ids));

				// item_ids comes from the fragment arguments and is sent as the single POST field
				// item_ids.
				String response = serviceHandler.makeServiceCall(OnlineFoodCostants.GET_ORDER_ITEMS, ServiceHandler.POST, arrayListName);
				System.out.println("orders details::: "+ response);
				// If the call or the parse throws, the exception is only printed and foodAr keeps
				// its earlier value, which is null on a first load.
				foodAr = OnlineFoodParser.getReoderLisParse(response);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// The server error alert covers both cases: no connection at the start, or no parsed
			// result.
			if(isConnectedToInternet && foodAr != null){
				if(foodAr.size()>0){
					adapter=new OrderAdapter(mContext, foodAr, itemsdata);
					select_list.setAdapter(adapter);
					reorder.setVisibility(View.VISIBLE);
				}else{
					// A successful response with no items shows the inline message instead of the
					// alert and hides reorder.
					errorMessage.setVisibility(View.VISIBLE);
					reorder.setVisibility(View.GONE);
					reorder.setVisibility(View.GONE);
				}
			}else{
				CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
			}

		}

	}
}
