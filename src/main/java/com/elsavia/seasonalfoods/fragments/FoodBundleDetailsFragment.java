/*
 * Shows the food items that make up one bundle, grouped under their main item names, with the
 * bundle's total price, and lets the user add the whole bundle to the local cart_items table. When
 * the view is built it reuses the bundle details cached in ApplicationData if there are any;
 * otherwise GetBundleListItems fetches them, caches them, and builds FoodDetailsBundleAdapter and
 * the total. Each "Change Item" button in the adapter stores the shared list back in
 * ApplicationData and opens ChangeBundleItemFragment. Add-to-cart reads that same cached list,
 * refuses a bundle id already present in cart_items, then inserts one summed row, refreshes the
 * cart tab badge and copies the database file. The state shared across these steps is
 * ApplicationData's bundle id, name and item details, plus the writable database opened in
 * onCreate.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.imageloader.ImageLoader;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.Product;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the click listener for both the host activity's back button and the add-to-cart image;
 * onClick tells them apart by view id.
 */
public class FoodBundleDetailsFragment extends BaseContainerFragment implements View.OnClickListener{
	private LinearLayout inputSearch;
	private LinearLayout search_linear;
	private View mLayout;
	private FragmentActivity mContext;
	private ListView select_list;
	private TextView noConnection_message;
	private TextView total_text;
	/**
	 * Filled on the background thread by GetBundleListItems and read in its onPostExecute on the
	 * main thread.
	 */
	public ArrayList<HashMap<String, Object>> subItemsList;
	/**
	 * Reassigned on every getView call, so it only holds the items of the group row rendered most
	 * recently.
	 */
	public ArrayList<HashMap<String, Object>> filterSubitemsArr;
	private RelativeLayout total_layout;
	private RelativeLayout main_layout;
	private TextView total_text_val;
	/**
	 * Unicode Indian Rupee Sign, used as the prefix of every displayed price.
	 */
	private String rupee_symbole="\u20B9";
	private ImageView add_to_cart;
	private DBHelper helper;
	/**
	 * Opened in onCreate and shared by the duplicate check and the cart insert.
	 */
	private SQLiteDatabase database;
	private String bundle_name;
	private CommonDatabaseOperations dbOperations;
	/**
	 * Used three ways: as the fetch parameter, as the duplicate-cart key and as the bundle_id
	 * column value.
	 */
	private String mBundleId;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Opened here, before onCreateView runs, so the cart methods triggered later by clicks
		// find the database ready.
		dbOperations= new CommonDatabaseOperations();
		helper = new DBHelper(ApplicationData.applicationContext);
		database = helper.getWritableDatabase();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		mLayout = inflater.inflate(R.layout.selecting_food_type_description, container, false);
		mContext=getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		select_list=(ListView)mLayout.findViewById(R.id.selectedList);
		inputSearch=(LinearLayout)mLayout.findViewById(R.id.linear1);
		total_layout=(RelativeLayout)mLayout.findViewById(R.id.total_layout);
		total_text=(TextView)mLayout.findViewById(R.id.total_text);		
		total_text_val=(TextView)mLayout.findViewById(R.id.total_text_val);
		add_to_cart=(ImageView)mLayout.findViewById(R.id.add_to_cart);
		// inputSearch and search_linear both resolve to linear1, so this hides the search bar on
		// this screen.
		inputSearch.setVisibility(View.GONE);
		search_linear=(LinearLayout)mLayout.findViewById(R.id.linear1);
		main_layout=(RelativeLayout)mLayout.findViewById(R.id.main_layout);
		noConnection_message=(TextView)mLayout.findViewById(R.id.connection_erro);
		total_layout=(RelativeLayout)mLayout.findViewById(R.id.total_layout);
		mBundleId=ApplicationData.getBundleId();
		bundle_name=ApplicationData.getBundleName();
		// Cached details, stored earlier by a fetch or by a Change Item click, are shown without a
		// network call and keep any item the user replaced.
		if((ApplicationData.getItemDetailsForBundle()!=null)&&(ApplicationData.getItemDetailsForBundle().size()>0)){
			total_layout.setVisibility(View.VISIBLE);			
			select_list.setAdapter(new FoodDetailsBundleAdapter(mContext,ApplicationData.getBundleMainItemNames(),ApplicationData.getItemDetailsForBundle()));
			getBundleTotalAmount(ApplicationData.getItemDetailsForBundle());
		}else
		new GetBundleListItems(mBundleId).execute();
		add_to_cart.setOnClickListener(this);
		return mLayout;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These views belong to the activity's toolbar rather than this layout, which is why they
		// are looked up in onActivityCreated through getActivity().
		Button bac_home=(Button) getActivity().findViewById(R.id.back);
		TextView title=(TextView) getActivity().findViewById(R.id.title);
		Button selecting=(Button) getActivity().findViewById(R.id.selecting);
		title.setText(ApplicationData.getBundleName());
		bac_home.setVisibility(View.VISIBLE);
		selecting.setVisibility(View.GONE);
		selecting.setText(OnlineFoodCostants.add_ons);
		bac_home.setOnClickListener(this);
		bac_home.setText("");
		bac_home.setBackgroundResource(R.drawable.back);
		
	}
	
	/**
	 * Shows a non-cancelable progress dialog, checks connectivity on the UI thread, downloads and
	 * parses the bundle in doInBackground, then in onPostExecute either shows the error message or
	 * caches the list and builds the adapter and total.
	 */
	public class GetBundleListItems extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private boolean isConnectedToInternet;
		private String mBundleId;
		public GetBundleListItems(String bundleId){
			mBundleId=bundleId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog= new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			// The flag is only consulted in onPostExecute; doInBackground makes the request
			// whether or not a connection was found.
			isConnectedToInternet=ServiceHandler.isConnectedToInternet(mContext);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			ServiceHandler serviceHandler = new ServiceHandler();
			try{
				// The bundle id is appended with "&", which relies on GET_BUNDLE_DETAILS already
				// ending in a query string.
				String bundleNameUrl=OnlineFoodCostants.GET_BUNDLE_DETAILS+"&bundle_id="+mBundleId;
				String json=serviceHandler.makeServiceCall(bundleNameUrl, ServiceHandler.GET);
				subItemsList=OnlineFoodParser.getFoodBundleNamesParse(json);
			}catch(Exception e){
				e.printStackTrace();
			    }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Any one of three cases (offline, null result, empty result) hides the list and the
			// total and shows the connection message instead.
			if(!isConnectedToInternet||(subItemsList==null||subItemsList.size()==0)){
				 select_list.setVisibility(View.GONE);
				 noConnection_message.setVisibility(View.VISIBLE);
				 total_layout.setVisibility(View.GONE);
			}else{
				// Caching here lets the add-to-cart click and a later recreation of this view use
				// the same list without fetching again.
				ApplicationData.setItemDetailsForBundle(subItemsList);
				select_list.setAdapter(new FoodDetailsBundleAdapter(mContext,ApplicationData.getBundleMainItemNames(),subItemsList));
				getBundleTotalAmount(subItemsList);
				total_layout.setVisibility(View.VISIBLE);
			}		
			
		}
	}
	 
	
	
	/**
	 * Builds one row per main group name; each row holds one nested item view for every sub item
	 * whose goupItemName equals that name, ignoring case.
	 */
	public class FoodDetailsBundleAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<String> mMainList;
		private ArrayList<HashMap<String, Object>> mSubItemsList;
		private ImageLoader imageLoader;
		/**
		 * A field rather than a local, so its value keeps changing after listeners are created;
		 * each item view's index is kept in a tag instead.
		 */
		private int i;

		public FoodDetailsBundleAdapter(Context context, ArrayList<String> mainList,ArrayList<HashMap<String, Object>> subItemsList){
			this.context =context;
			this.mMainList=mainList;
			this.mSubItemsList=subItemsList;
			// Built from the fragment's mContext, not from the context argument.
			imageLoader = new ImageLoader(mContext);
			System.out.println("mSubItemsList::"+mSubItemsList);
			System.out.println("mMainList::"+mMainList);
		}
		
		@Override
		public int getCount() {
			// The row count is the number of group names, not the number of items.
			return mMainList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			// A new row is inflated on every call and convertView is never reused, so the nested
			// item views are rebuilt each time a row is shown.
			View listViewItem = inflater.inflate(R.layout.budle_main_list_adapter, null, true);
			final TextView main_item_name=(TextView)listViewItem.findViewById(R.id.main_item_name);
			final LinearLayout vertical_linear=(LinearLayout)listViewItem.findViewById(R.id.vertical_linear);
			main_item_name.setText(mMainList.get(position));
			filterSubitemsArr= new ArrayList<HashMap<String,Object>>();
			for(i=0;i<mSubItemsList.size();i++){
				// Example: the group "Starters" picks up an item whose goupItemName is "starters".
				// An item whose group is not in mMainList is never shown. Each item map needs
				// goupItemName, Food_Name, Food_Image, id and a non-empty subItemsArr.
				if(mSubItemsList.get(i).get("goupItemName").toString().equalsIgnoreCase(mMainList.get(position))){
					final String selected_group_name=mMainList.get(position);
					LayoutInflater layoutInflater = mContext.getLayoutInflater();
					View listViewItem1 = layoutInflater.inflate(R.layout.food_items_list_adapter, null, true);
					final TextView item_name=(TextView)listViewItem1.findViewById(R.id.item_name);
					final ImageView food_image=(ImageView)listViewItem1.findViewById(R.id.food_image);
					final TextView selecting_quantity=(TextView)listViewItem1.findViewById(R.id.selecting_quantity);
					final TextView selling_price=(TextView)listViewItem1.findViewById(R.id.selling_price);
					final TextView add_btn=(TextView)listViewItem1.findViewById(R.id.add);
					add_btn.setText("Change Item");
					item_name.setText(mSubItemsList.get(i).get("Food_Name").toString());
					// The exact value "no" (any case) hides the change button; any other value
					// shows it.
					if(ApplicationData.getIsEditable().equalsIgnoreCase("no")){
						add_btn.setVisibility(View.GONE);
					}else{
						add_btn.setVisibility(View.VISIBLE);
					}
					filterSubitemsArr.add(mSubItemsList.get(i));
					imageLoader.DisplayImage(mSubItemsList.get(i).get("Food_Image").toString(), food_image);
					// Only the first entry of subItemsArr is used. It is treated as the chosen
					// variant for display, for the total and for the cart row.
					final ArrayList<HashMap<String, String>> arrList = (ArrayList<HashMap<String, String>>) mSubItemsList.get(i).get("subItemsArr");
					// Example: Item_Name "Half" and Selling_Price "120" give "Half - Rs 120" here
					// and "₹ 120" on the price line.
					selecting_quantity.setText(arrList.get(0).get("Item_Name")+" - Rs "+arrList.get(0).get("Selling_Price"));
					selling_price.setText(rupee_symbole+" "+arrList.get(0).get("Selling_Price"));	
					// The item's id is kept on the button, and its index into mSubItemsList is
					// kept on the name view. The click handler reads both later, by which time the
					// loop variable has moved on.
					add_btn.setTag(mSubItemsList.get(i).get("id"));
					item_name.setTag(i);
					vertical_linear.addView(listViewItem1);	
					add_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ChangeBundleItemFragment changeBundleItemFragment= new ChangeBundleItemFragment();
							String itemId= String.valueOf(v.getTag());
							System.out.println("ITEM ID::"+itemId);
							int item_position=(Integer)item_name.getTag();
							System.out.println("item_position::"+item_position);
							// Storing the list makes the cache check in onCreateView show it again
							// when this fragment's view is rebuilt.
							ApplicationData.setItemDetailsForBundle(mSubItemsList);
							Bundle argument = new Bundle();
							argument.putString("bundle_name", selected_group_name);
							argument.putString("itemId", itemId);
							argument.putInt("itemPostion", item_position);
							argument.putSerializable("food_bundle_list", mSubItemsList);
							changeBundleItemFragment.setArguments(argument);
							replaceFragment(changeBundleItemFragment, false,
									OnlineFoodCostants.to_left);
							// Hides this screen's content under the incoming fragment.
							main_layout.setVisibility(View.GONE);
						}
					});
				 }
				
			}
			 return listViewItem;
		}	
	}
	
	
	/**
	 * Sums the first variant's Selling_Price of every item and shows the result. Example: 120 and
	 * 80.5 display "₹ 200.5", and a whole sum such as 200 displays "₹ 200.0". A non-numeric price
	 * throws NumberFormatException, which nothing here catches.
	 */
	private double getBundleTotalAmount(ArrayList<HashMap<String, Object>> totalArr) {
		double total_amount=0.00;
		System.out.println("totalArr:::"+totalArr);
		for (int i=0;i<totalArr.size();i++){
			double selling_price_amount = Double.parseDouble((((ArrayList<HashMap<String, Object>>)totalArr.get(i).get("subItemsArr")).get(0).get("Selling_Price").toString()));
			total_amount+=selling_price_amount;
		}
		total_text_val.setText(rupee_symbole+" "+String.valueOf(total_amount));
		return total_amount;
	}
	
	
	/**
	 * Gathers the bundle into one cart record: the total of the first-variant prices plus
	 * comma-joined food names, item ids and variant Items_Id values, in list order.
	 */
	private void addToCart(ArrayList<HashMap<String, Object>> totalArr) {
		
		double total_amount=0.00;
		String foodName="";
		String foodImage="";
		String foodIds="";
		String bundleItemsIds="";
		System.out.println("totalArr:::"+totalArr);
		for (int i=0;i<totalArr.size();i++){
			ArrayList<HashMap<String, String>> arrList1 = (ArrayList<HashMap<String, String>>) totalArr.get(i).get("subItemsArr");
			double selling_price_amount = Double.parseDouble(arrList1.get(0).get("Selling_Price").toString());
			total_amount+=selling_price_amount;
			foodName=foodName+totalArr.get(i).get("Food_Name").toString()+",";
			foodImage=foodImage+totalArr.get(i).get("Food_Image").toString()+",";
			foodIds=foodIds+totalArr.get(i).get("id").toString()+",";
			bundleItemsIds=bundleItemsIds+arrList1.get(0).get("Items_Id")+",";
		}
		// Removes the trailing comma, for example "Soup,Rice," becomes "Soup,Rice". An empty list
		// has no comma, so the string stays empty.
		if(foodName.indexOf(",") != -1){
			foodName = foodName.substring(0, foodName.length() - 1);
		}
		
		if(foodIds.indexOf(",") != -1){
			foodIds = foodIds.substring(0, foodIds.length() - 1);
		}
		
		if(bundleItemsIds.indexOf(",") != -1){
			bundleItemsIds = bundleItemsIds.substring(0, bundleItemsIds.length() - 1);
		}
		System.out.println("bundleItemsIds::"+bundleItemsIds);
		System.out.println("foodName::"+foodName);
		// Gives a sortable timestamp in the device's default time zone, made of the date and time
		// separated by an underscore.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        HashMap<String, String> hashMap= new HashMap<String, String>();
        hashMap.put("category_id", foodIds);
        hashMap.put("cart_name", bundle_name);
        hashMap.put("bundle_id", mBundleId);
        hashMap.put("cart_image", ApplicationData.getBundleImage());
        hashMap.put("Bundle_Food_Id", foodIds);
        hashMap.put("bundle_items_id", bundleItemsIds);
        hashMap.put("cart_desc", foodName);
        hashMap.put("actual_price", String.valueOf(total_amount));
        hashMap.put("selling_price", String.valueOf(total_amount));
        hashMap.put("cart_price", String.valueOf(total_amount));
        // The whole bundle is stored as a single cart line with quantity one, priced at the summed
        // total.
        hashMap.put("cart_quantity", "1");
        hashMap.put("added_to_cart", "yes");
        hashMap.put("is_bundle", "yes");
        hashMap.put("created_date", currentDateandTime);
        insetingValuesToDB(hashMap);	
	}
	
	/**
	 * Copies the map into cart_items column by column. The category_id column takes
	 * ApplicationData.getItem_type() instead of the map's value, and cart_price is passed through
	 * String.valueOf.
	 */
	private void insetingValuesToDB(HashMap<String, String> hashMap){
		System.out.println("INSERT::"+hashMap);
		ContentValues args = new ContentValues();
		args.put("category_id"     , ApplicationData.getItem_type());
		args.put("cart_name"	   , hashMap.get("cart_name"));
		args.put("bundle_id"       , hashMap.get("bundle_id"));
		args.put("cart_image"      , hashMap.get("cart_image"));
		args.put("Bundle_Food_Id"  , hashMap.get("Bundle_Food_Id"));
		args.put("bundle_items_id" , hashMap.get("bundle_items_id"));
		args.put("cart_desc"	   , hashMap.get("cart_desc"));
		args.put("actual_price"    , hashMap.get("actual_price"));
		args.put("selling_price"   , hashMap.get("selling_price"));
		args.put("cart_price"	   , String.valueOf(hashMap.get("cart_price")));
		args.put("cart_quantity"   , hashMap.get("cart_quantity"));
		args.put("added_to_cart"   , hashMap.get("added_to_cart"));
		args.put("is_bundle"       , hashMap.get("is_bundle"));		
		args.put("created_date"	   , hashMap.get("created_date"));
		database.insert("cart_items", null, args);
		// After a row flagged "yes" is inserted, the tab badge shows the number of cart rows
		// flagged "yes", counted again from the table.
		if(hashMap.get("added_to_cart").equalsIgnoreCase("yes")){
			ArrayList<String> addedItemsInCart= getToatalProductInCart();
			final TextView text = (TextView) ApplicationData.getTabViewCustom().findViewById(R.id.TabTextView);
			text.setText(""+addedItemsInCart.size());
			text.setVisibility(View.VISIBLE);
		}
		backupDatabase(mContext);
	}
	
	
	/**
	 * Scans every cart_items row and returns the cart_id of each row whose added_to_cart is "yes";
	 * callers use only the size of the result, as the badge count.
	 */
	private ArrayList<String> getToatalProductInCart() {
		ArrayList<String> product_list= new ArrayList<String>();
		SQLiteDatabase database= helper.getWritableDatabase();
		String cart_items_query = "SELECT * FROM cart_items";
		Cursor cursor = database.rawQuery(cart_items_query, null);	 					 
		 if (cursor.moveToFirst()) {	 			
				do {
					Product product = new Product();
					String id=cursor.getString(cursor.getColumnIndex("id"));
					String cart_name=cursor.getString(cursor.getColumnIndex("cart_name"));
					cursor.getString(cursor.getColumnIndex("cart_image"));
					cursor.getString(cursor.getColumnIndex("cart_desc"));
					String cart_price=cursor.getString(cursor.getColumnIndex("cart_price"));
					cursor.getString(cursor.getColumnIndex("created_date"));
					String cart_quantity=cursor.getString(cursor.getColumnIndex("cart_quantity"));
					String add_to_cart=cursor.getString(cursor.getColumnIndex("added_to_cart"));
					String cart_id=cursor.getString(cursor.getColumnIndex("cart_id"));
					System.out.println("add_to_cart:: "+add_to_cart+"  "+cart_price);
					product.setId(id);
					product.setProductId(cart_id);
					product.setProductName(cart_name);
					product.setProductPrice(cart_price);
					product.setProductQualtity(cart_quantity);
					if(add_to_cart.equalsIgnoreCase("yes")){
						product_list.add(cart_id);
					}								
				}while (cursor.moveToNext());
			}
			cursor.close();
			return product_list;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				replaceFragment(new FoodBundleListFragment(), false, OnlineFoodCostants.to_right);
				break;
				
			case R.id.add_to_cart:
				// The click only acts when bundle details are cached; otherwise it does nothing.
				if((ApplicationData.getItemDetailsForBundle()!=null)&&(ApplicationData.getItemDetailsForBundle().size()>0)){
					ApplicationData.getItemDetailsForBundle();
					// Any existing row with this bundle_id blocks adding the bundle again,
					// whatever its added_to_cart value, and shows the already-added alert.
					int bundleCheck=getAddedCartItemCheck(mBundleId);
					if(bundleCheck==0){
						addToCart(ApplicationData.getItemDetailsForBundle());
					}else{
						CommonAlert.errorMessage(mContext, OnlineFoodCostants.already_added_message);
			        }	
				}						
				break;
				
			default:
				break;
		}
		
	}
	
	/**
	 * Counts cart_items rows with this bundle_id through a bound parameter; zero means the bundle
	 * is not in the cart yet.
	 */
	private int getAddedCartItemCheck(String bundleId) {
		String query = "SELECT * from cart_items where bundle_id= ?";
		Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(bundleId)});
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Copies the database file into the app's internal files directory in 1 KB chunks and shows a
	 * toast on success. Any failure is only printed and no toast appears.
	 */
	private void backupDatabase(Context context) {
		try {
			String inFileName = "/data/data/com.elsavia.fashions/databases/OnlineFoodDB.db";
			File dbFile = new File(inFileName);
			FileInputStream fis = new FileInputStream(dbFile);
			String outFileName = context.getFilesDir() + "/OnlineFoodDB.db";
			OutputStream output = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file, so the loop stops there; a zero-byte file copies
			// nothing.
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			fis.close();
			Toast.makeText(getActivity(),"Copied your database file", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
