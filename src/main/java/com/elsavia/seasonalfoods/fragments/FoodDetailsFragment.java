/*
 * Shows the foods of one category, passed as the item_type argument, and lets the user stage and
 * add them to a cart kept in the local cart_items SQLite table. The food list is taken from
 * ApplicationData when it holds entries. Otherwise GetFoodDetailsAsync downloads and parses it,
 * caches it there and installs a FoodListAdapter. Every row the adapter draws is matched against
 * cart_items by category and food id: foods marked added show a quantity counter whose buttons
 * rewrite quantity and total price, and the rest show their first sub-item with an add button.
 * Picking a sub-item in the quantity popup stores a row flagged No, which the add button and the
 * detail view later read back, and each write flagged yes refreshes the cart tab badge.
 */
package com.elsavia.seasonalfoods.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.imageloader.ImageLoader;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;
import com.elsavia.seasonalfoods.utils.OnlineFoodDto;
import com.elsavia.seasonalfoods.utils.Product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Listens for clicks on the activity's back button, registered in onActivityCreated, and for list
 * item clicks. The per-row buttons carry their own listeners, set up by FoodListAdapter.
 */
public class FoodDetailsFragment extends BaseContainerFragment implements
		OnClickListener, OnItemClickListener {
	/**
	 * Inflated in onCreateView and detached from its parent in onDestroyView.
	 */
	private View mLayout;
	private FragmentActivity mContext;
	/**
	 * Static and reassigned in onCreateView. The adapter finds visible row views through it by
	 * position.
	 */
	private static ListView select_list;
	/**
	 * Replaced each time the list is loaded. The search box filters through whichever adapter is
	 * current.
	 */
	public static FoodListAdapter adapter;
	private ArrayList<String> totalCartIdsinCart;
	/**
	 * Food entries; the adapter reads id, Food_Name, Food_Image and a subItemsArr list of sub-item
	 * maps from each one. The background task writes this field, and it is handed to the adapter
	 * without copying, so the adapter's filter clears and refills this same list.
	 */
	public ArrayList<HashMap<String, Object>> foodAr;
	private EditText inputSearch;
	private TextView noConnection_message;
	/**
	 * Category id taken from the item_type argument. It is sent as set_type in the request and
	 * used as category_id in every cart_items query and write.
	 */
	private String food_type;
	private SQLiteDatabase database1;
	private DBHelper helper1;
	private RelativeLayout main_layout;
	private CommonDatabaseOperations dbOperations;
	private TextView errorTextView;
	/**
	 * Container of the search box. It is shown only when there are foods to list.
	 */
	private LinearLayout search_linear;

	public FoodDetailsFragment() {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The writable database opened here is reused for every cart query and write made by the
		// adapter, and closed when the fragment is destroyed.
		dbOperations = new CommonDatabaseOperations();
		helper1 = new DBHelper(ApplicationData.applicationContext);
		database1 = helper1.getWritableDatabase();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing the helper also closes database1, so no cart query can run after this point.
		helper1.close();
	}

	/**
	 * Finds the views, reads the category argument, then either shows the cached food list or
	 * starts the download, and finally wires the search box.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.selecting_food_type_description,
				container, false);
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		select_list = (ListView) mLayout.findViewById(R.id.selectedList);
		inputSearch = (EditText) mLayout.findViewById(R.id.inputSearch);
		errorTextView = (TextView) mLayout.findViewById(R.id.error_message);
		search_linear = (LinearLayout) mLayout.findViewById(R.id.linear1);
		main_layout = (RelativeLayout) mLayout.findViewById(R.id.main_layout);
		noConnection_message = (TextView) mLayout
				.findViewById(R.id.connection_erro);
		totalCartIdsinCart = getToatalProductInCart();
		// The text watcher is attached further down, so this reset does not start a filter while
		// the adapter may still be unset.
		inputSearch.setText("");
		Bundle extras = getArguments();
		if (extras != null) {
			// Without arguments food_type stays null, and that null goes into the request and into
			// every cart query.
			food_type = getArguments().getString("item_type");
		}
		// A non-empty list in ApplicationData, stored there by an earlier successful download, is
		// shown at once instead of fetching again. The stored list position, saved when a food
		// image opens the description screen, restores the scroll offset.
		ArrayList<HashMap<String, Object>> globalFoodAr = ApplicationData
				.getArrList();
		System.out.println("globalFoodAr:::" + globalFoodAr);
		if (globalFoodAr != null && globalFoodAr.size() > 0) {
			search_linear.setVisibility(View.VISIBLE);
			foodAr = globalFoodAr;
			adapter = new FoodListAdapter(mContext, foodAr);
			select_list.setAdapter(adapter);
			select_list.setSelectionFromTop(
					ApplicationData.getListViewPosition(), 0);
			errorTextView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			Log.e("food_type**", food_type);
			// With no cached list the foods are downloaded, and the adapter stays unset until the
			// task finishes.
			new GetFoodDetailsAsync(food_type).execute();
		}

		select_list.setOnItemClickListener(this);
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Each edit re-filters the whole list from the adapter's full copy. The text is
				// lowercased here and again inside filter.
				String text = inputSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				adapter.filter(text);
			}
		});

		return mLayout;

	}

	/**
	 * Downloads the food list for one category while a non-cancelable progress dialog blocks the
	 * screen. The result is stored in the fragment's foodAr field, not in the task.
	 */
	public class GetFoodDetailsAsync extends AsyncTask<Void, Void, Void> {
		private String mFoodType, mLoaclity_name;
		private ProgressDialog pDialog;
		/**
		 * Read on the UI thread before the request. When false, onPostExecute only dismisses the
		 * dialog and leaves the screen as it was.
		 */
		private boolean isConnectedToInternet;

		public GetFoodDetailsAsync(String food_type) {
			this.mFoodType = food_type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is created on each run and dismissed in onPostExecute whatever the
			// outcome.
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			isConnectedToInternet = ServiceHandler
					.isConnectedToInternet(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ServiceHandler serviceHandler = new ServiceHandler();
				ArrayList<NameValuePair> arrayListParams = new ArrayList<NameValuePair>();
				DeliveryChargeDto deliveryChargeDto = SharedDB
						.getDeliveryDetails(mContext);
				mLoaclity_name = deliveryChargeDto.getDelivery_areaName();
				arrayListParams.add(new BasicNameValuePair(
						"where locality_name", mLoaclity_name));
				arrayListParams.add(new BasicNameValuePair(
						OnlineFoodCostants.set_type, mFoodType));
				// The request is a GET whose only varying part is the category, appended as
				// set_type.
				String foodetailsUrl = OnlineFoodCostants.GET_SELECTED_FOOD_DETAILS
						+ "&set_type=" + mFoodType;
				System.out.println("foodetailsUrl::" + foodetailsUrl);
				String response = serviceHandler.makeServiceCall(foodetailsUrl,
						ServiceHandler.GET);
				// The parsed list replaces foodAr. Any exception is printed and swallowed, leaving
				// foodAr as it was, and onPostExecute then treats that value as the result.
				foodAr = OnlineFoodParser.getFoodNamesParse(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// No connection or a null list changes nothing visible. An empty list hides the search
			// bar and shows the no-items text, and a non-empty list is shown through a new
			// adapter.
			if (isConnectedToInternet) {
				if (foodAr != null) {
					if (foodAr.size() > 0) {
						inputSearch.setVisibility(View.VISIBLE);
						noConnection_message.setVisibility(View.GONE);
						// Caching the list here is what lets a later onCreateView skip the
						// download.
						ApplicationData.setArrList(foodAr);
						adapter = new FoodListAdapter(mContext, foodAr);
						select_list.setAdapter(adapter);
						errorTextView.setVisibility(View.GONE);
						search_linear.setVisibility(View.VISIBLE);
					} else {
						search_linear.setVisibility(View.GONE);
						errorTextView.setVisibility(View.VISIBLE);
						errorTextView
								.setText(OnlineFoodCostants.no_items_found);
					}
				}

			}
		}
	}

	/**
	 * Sets up the activity's shared header for this screen: the title, a visible back button drawn
	 * with the back image and routed to onClick, and a hidden selecting button.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These header views belong to the hosting activity's layout and are looked up once the
		// activity has been created.
		Button bac_home = (Button) getActivity().findViewById(R.id.back);
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		Button selecting = (Button) getActivity().findViewById(R.id.selecting);
		title.setText(OnlineFoodCostants.SELECT_ITEM);
		bac_home.setVisibility(View.VISIBLE);
		selecting.setVisibility(View.GONE);
		selecting.setText(OnlineFoodCostants.add_ons);
		bac_home.setOnClickListener(this);
		bac_home.setText("");
		bac_home.setBackgroundResource(R.drawable.back);

	}

	/**
	 * Handles only the back button; any other id falls through the switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			FragmentTabHost mTabHost = (FragmentTabHost) getActivity()
					.findViewById(android.R.id.tabhost);
			// The add-ons flag decides where back leads. The value fromcart, compared ignoring
			// case, returns to the cart tab (index 1) and CartItemsFragment; any other value
			// returns to tab 0 and the Food screen.
			if (ApplicationData.getAddOnsVer().equalsIgnoreCase("fromcart")) {
				mTabHost.setCurrentTab(1);
				replaceFragment(new CartItemsFragment(), true,
						OnlineFoodCostants.to_right);
			} else {
				mTabHost.setCurrentTab(0);
				replaceFragment(new Food(), true, OnlineFoodCostants.to_right);
			}
			break;
		}

	}

	/**
	 * Joins each food entry with its cart_items row and performs every cart write made from this
	 * screen. itemList is the list it was given, and mFoodArr is an unfiltered copy made in the
	 * constructor.
	 */
	public class FoodListAdapter extends BaseAdapter {
		private Context mContext;
		private List<HashMap<String, Object>> itemList = null;

		/**
		 * cart_qunty is set to 1 before each insert or staged write, so every new cart row starts
		 * at quantity 1.
		 */
		private String rupee_symbole = "\u20B9", cart_qunty, currentDateandTime;
		private double cartprice;
		protected int mPostion;
		private Bitmap convertedBitmap;
		private ArrayList<HashMap<String, Object>> mFoodArr;
		private ImageLoader imageLoader;

		public FoodListAdapter(Context context,
				List<HashMap<String, Object>> foodArr) {
			mContext = context;
			// mFoodArr keeps every entry so filter can rebuild itemList after clearing it.
			// itemList itself is not copied and stays the caller's list.
			this.mFoodArr = new ArrayList<HashMap<String, Object>>();
			this.itemList = foodArr;
			this.mFoodArr.addAll(itemList);
			// Formatted once here, so every row this adapter writes carries the adapter's creation
			// time as created_date, not the time of the write.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			currentDateandTime = sdf.format(new Date());
			imageLoader = new ImageLoader(mContext);
		}

		@Override
		public int getCount() {
			// Counts only the entries that pass the current filter.
			return itemList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View covertedView,
				ViewGroup parent) {
			// A new row is inflated on every call and covertedView is ignored, so each row's
			// listeners capture only this position.
			LayoutInflater layoutInflater = ((Activity) mContext)
					.getLayoutInflater();
			View view1 = layoutInflater.inflate(
					R.layout.food_items_list_adapter, null, true);
			TextView item_name = (TextView) view1.findViewById(R.id.item_name);
			final ImageView food_image = (ImageView) view1
					.findViewById(R.id.food_image);
			final TextView selecting_quantity = (TextView) view1
					.findViewById(R.id.selecting_quantity);
			final TextView selling_price = (TextView) view1
					.findViewById(R.id.selling_price);
			final TextView add_btn = (TextView) view1.findViewById(R.id.add);
			item_name.setText(itemList.get(position)
					.get("Food_Name").toString());
			LinearLayout increase_btnLayout = (LinearLayout) view1
					.findViewById(R.id.increase_btnLayout);
			// Looks up this food's row in the current category that is flagged yes. An empty map
			// means the food is not in the cart.
			HashMap<String, String> hashMap = selectCartValuesFromDB(food_type,
					itemList.get(position).get("id").toString());
			// In the cart: the row shows the stored image, sub-item and price, and a counter with
			// the stored quantity replaces the add button.
			if (hashMap != null && hashMap.size() > 0) {
				imageLoader.DisplayImage(hashMap.get("cart_image").toString(),
						food_image);
				// The labels use the stored sub-item name and unit price, not the first sub-item
				// of the list entry.
				selecting_quantity.setText(hashMap.get("item_name") + " - Rs "
						+ hashMap.get("selling_price"));
				selling_price.setText(rupee_symbole + " "
						+ hashMap.get("selling_price"));
				add_btn.setVisibility(View.GONE);
				increase_btnLayout.setVisibility(View.VISIBLE);

				final TextView increse_text = (TextView) view1
						.findViewById(R.id.increse);
				final TextView decrease_text = (TextView) view1
						.findViewById(R.id.decrease);
				final TextView count_text = (TextView) view1
						.findViewById(R.id.count);
				count_text.setText(hashMap.get("cart_quantity"));
				// The row is read again on each tap so the unit price comes from the table. The
				// new count is the displayed count plus one, so 2 becomes 3.
				increse_text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("ITEM ID::"
								+ itemList.get(position).get("id"));
						System.out.println("food_type" + food_type);
						HashMap<String, String> incresing_hashMap = selectCartValuesFromDB(
								food_type,
								itemList.get(position).get("id")
										.toString());
						System.out.println("incresing_hashMap:::"
								+ incresing_hashMap);
						int countVal = Integer.parseInt(count_text.getText()
								.toString());
						countVal = countVal + 1;
						cartIncremaneDecremnet(count_text, countVal,
								incresing_hashMap);
					}
				});

				decrease_text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						HashMap<String, String> decreasing_hashmap = selectCartValuesFromDB(
								food_type,
								itemList.get(position).get("id")
										.toString());
						int countVal = Integer.parseInt(count_text.getText()
								.toString());
						// Decreasing stops at 1, so the counter never takes an item out of the
						// cart.
						if (countVal > 1) {
							countVal = countVal - 1;
							cartIncremaneDecremnet(count_text, countVal,
									decreasing_hashmap);
						}
					}
				});
			} else {
				// Not in the cart: the first entry of subItemsArr is shown as the default choice.
				imageLoader.DisplayImage(itemList.get(position)
						.get("Food_Image").toString(), food_image);
				ArrayList<HashMap<String, String>> arrList = (ArrayList<HashMap<String, String>>) itemList
						.get(position).get("subItemsArr");
				selecting_quantity.setText(arrList.get(0).get("Item_Name")
						+ " - Rs " + arrList.get(0).get("Selling_Price"));
				selling_price.setText(rupee_symbole + " "
						+ arrList.get(0).get("Selling_Price"));
			}

			// Add looks for any row of this food in the category, whether flagged or not. A row
			// staged by the quantity popup is updated, so the sub-item chosen there is kept. With
			// no row at all, the first sub-item is inserted.
			add_btn.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("unchecked")
				public void onClick(View v) {
					ArrayList<HashMap<String, String>> arrList = (ArrayList<HashMap<String, String>>) itemList
							.get(position).get("subItemsArr");
					final HashMap<String, Object> itemDetails = itemList
							.get(position);
					System.out.println("IDDDDS"
							+ itemList.get(position).get("id")
									.toString());

					HashMap<String, String> hashMap = selectCartValuesFromDBValues(
							food_type, itemDetails.get("id").toString());
					System.out.println("ADD_hashMap" + hashMap);
					if (hashMap != null && hashMap.size() > 0) {
						// The staged row's map uses the same Item_Name, Items_Id, Description,
						// Actual_Price and Selling_Price keys as a sub-item, so it can stand in
						// for one.
						changeAddButtonTOIncreaseDecease(position,
								itemDetails, hashMap, "update");
					} else {
						HashMap<String, String> subItem = arrList.get(0);
						changeAddButtonTOIncreaseDecease(position,
								itemDetails, subItem, "insert");
					}
				}
			});

			// Opens the quantity popup unless the food is already flagged yes in the cart. In that
			// case only a message appears.
			selecting_quantity.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					HashMap<String, String> cartItm = selectCartValuesFromDB(
							food_type,
							itemList.get(position).get("id")
									.toString());
					if (cartItm != null
							&& cartItm.size() > 0
							&& cartItm.get("added_to_cart").equalsIgnoreCase(
									"yes")) {
						CommonAlert.errorMessage(mContext,
								OnlineFoodCostants.already_added_message);
					} else {
						ArrayList<HashMap<String, String>> arrList = (ArrayList<HashMap<String, String>>) itemList
								.get(position).get("subItemsArr");
						System.out.println("arrList::" + arrList);
						HashMap<String, Object> itemDetails = itemList
								.get(position);
						// Set before the popup so the staged row is written with quantity 1.
						cart_qunty = "1";
						getQuantityAlert(mContext, itemDetails, arrList,
								position);
					}

				}
			});

			// For foods not yet added, opens FoodDescriptionFragment. The description comes from a
			// staged row when one exists, so a sub-item picked in the popup carries over;
			// otherwise it comes from the first sub-item.
			food_image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> details = selectCartValuesFromDB(
							food_type,
							itemList.get(position).get("id")
									.toString());
					OnlineFoodDto onlineFoodDto = new OnlineFoodDto();
					if (details != null && details.size() > 0) {
						CommonAlert.errorMessage(mContext,
								OnlineFoodCostants.already_added_message);
					} else {

						HashMap<String, String> details_alredy = selectCartValuesFromDBValues(
								food_type,
								itemList.get(position).get("id")
										.toString());
						if (details_alredy != null
								&& details_alredy.size() > 0) {
							onlineFoodDto.setId(itemList
									.get(position).get("id").toString());
							onlineFoodDto.setFoodName(itemList
									.get(position).get("Food_Name").toString());
							onlineFoodDto
									.setFoodImage(itemList
											.get(position).get("Food_Image")
											.toString());
							onlineFoodDto.setActual_price(details_alredy
									.get("Actual_Price"));
							onlineFoodDto.setSellingPrice(details_alredy
									.get("Selling_Price"));
							onlineFoodDto.setDescription(details_alredy
									.get("Description"));
							onlineFoodDto.setItemId(details_alredy.get(
									"Items_Id").toString());
							onlineFoodDto.setItemName(details_alredy.get(
									"Item_Name").toString());
						} else {
							ArrayList<HashMap<String, String>> arrList = (ArrayList<HashMap<String, String>>) itemList
									.get(position).get("subItemsArr");
							onlineFoodDto.setId(itemList
									.get(position).get("id").toString());
							onlineFoodDto.setFoodName(itemList
									.get(position).get("Food_Name").toString());
							onlineFoodDto
									.setFoodImage(itemList
											.get(position).get("Food_Image")
											.toString());
							onlineFoodDto.setActual_price(arrList.get(0).get(
									"Actual_Price"));
							onlineFoodDto.setSellingPrice(arrList.get(0).get(
									"Selling_Price"));
							onlineFoodDto.setDescription(arrList.get(0).get(
									"Description"));
							onlineFoodDto.setItemId(arrList.get(0)
									.get("Items_Id").toString());
							onlineFoodDto.setItemName(arrList.get(0)
									.get("Item_Name").toString());
						}
						onlineFoodDto.setStatus("active");
						FoodDescriptionFragment description = new FoodDescriptionFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("food_desc", onlineFoodDto);
						bundle.putString("item_type", food_type);
						description.setArguments(bundle);
						replaceFragment(description, false,
								OnlineFoodCostants.to_left);
						// The list screen is hidden and its position saved in ApplicationData, so
						// a later onCreateView can restore the scroll.
						main_layout.setVisibility(View.GONE);
						ApplicationData.setListViewPosition(position);
						// Clearing the search fires the text watcher, which calls filter with an
						// empty string and refills itemList with every entry.
						inputSearch.setText("");
					}

				}
			});
			return view1;
		}

		// Filters the list by food name
		public void filter(String charText) {
			// Rebuilds itemList in place from mFoodArr. Empty text restores everything; otherwise
			// it keeps entries whose lowercased Food_Name contains the text, so "man" keeps
			// "Mango" but drops "Apple". Because itemList is the list the adapter was built with,
			// foodAr holds the same filtered contents.
			charText = charText.toLowerCase(Locale.getDefault());
			itemList.clear();
			if (charText.length() == 0) {
				itemList.addAll(mFoodArr);
			} else {
				for (HashMap<String, Object> wp : mFoodArr) {
					Log.e("PLANET NAME", wp.get("Food_Name").toString());
					if (wp.get("Food_Name").toString()
							.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						itemList.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Turns the visible row at index from an add button into a counter and writes the cart
		 * row. The row view is the list child offset by the first visible position: index 7 with
		 * position 5 first on screen is child 2. The row must therefore be on screen.
		 */
		private void changeAddButtonTOIncreaseDecease(final int index,
				final HashMap<String, Object> details,
				HashMap<String, String> subDetails, final String update_add) {

			final View v = select_list.getChildAt(index
					- select_list.getFirstVisiblePosition());
			TextView add_btn = (TextView) v.findViewById(R.id.add);
			LinearLayout increase_btnLayout = (LinearLayout) v
					.findViewById(R.id.increase_btnLayout);
			add_btn.setVisibility(View.GONE);
			increase_btnLayout.setVisibility(View.VISIBLE);
			TextView increse_text = (TextView) v.findViewById(R.id.increse);
			TextView decrease_text = (TextView) v.findViewById(R.id.decrease);
			final TextView count_text = (TextView) v.findViewById(R.id.count);

			// The new row combines the food's id, name and image with the chosen sub-item's
			// fields.
			final HashMap<String, String> itemsHashMap = new HashMap<String, String>();
			itemsHashMap.put("cart_id", details.get("id").toString());
			itemsHashMap.put("category_id", food_type);
			itemsHashMap.put("cart_name", details.get("Food_Name").toString());
			itemsHashMap
					.put("cart_image", details.get("Food_Image").toString());
			itemsHashMap.put("item_name", subDetails.get("Item_Name"));
			itemsHashMap.put("Items_Id", subDetails.get("Items_Id"));
			itemsHashMap.put("cart_desc", subDetails.get("Description"));
			itemsHashMap.put("actual_price", subDetails.get("Actual_Price"));
			itemsHashMap.put("selling_price", subDetails.get("Selling_Price"));
			itemsHashMap.put("created_date", currentDateandTime);
			cart_qunty = "1";
			cartprice = Double.parseDouble(subDetails.get("Selling_Price"));
			// A row already flagged yes is read again and written back with the same values.
			// Otherwise the row gets quantity 1, a total equal to the unit price and the yes flag.
			// It is then inserted, or, for a staged row, updated.
			HashMap<String, String> added_cart_row = selectCartValuesFromDB(
					itemsHashMap.get("category_id").toString(), itemsHashMap
							.get("cart_id").toString());
			if (added_cart_row != null && added_cart_row.size() != 0) {
				HashMap<String, String> hashMap = selectCartValuesFromDB(
						food_type, details.get("id").toString());
				System.out.println("UPDATE ADD::" + hashMap);
				updateValuesToDb(hashMap, "yes");
			} else {
				itemsHashMap.put("cart_price", subDetails.get("Selling_Price"));
				itemsHashMap.put("added_to_cart", "yes");
				itemsHashMap.put("cart_quantity", cart_qunty);
				if (update_add.equalsIgnoreCase("insert")) {
					insetingValuesToDB(itemsHashMap);
				} else {
					updateValuesToDb(itemsHashMap, "yes");
				}
			}

			// These listeners replace the ones from getView on the counter that has just appeared.
			// Each tap reads the row again, so the unit price is current.
			increse_text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> hashMap = selectCartValuesFromDB(
							food_type, details.get("id").toString());
					int countVal = Integer
							.parseInt(count_text.getText().toString());
					countVal = countVal + 1;
					cartIncremaneDecremnet(count_text, countVal, hashMap);
				}
			});

			decrease_text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int countVal = Integer.parseInt(count_text.getText()
							.toString());
					if (countVal > 1) {
						countVal = countVal - 1;
						HashMap<String, String> hashMap = selectCartValuesFromDB(
								food_type, details.get("id").toString());
						cartIncremaneDecremnet(count_text, countVal, hashMap);
					}
				}
			});
		}

		/**
		 * Writes a new quantity for one cart row. The total is the count times the stored unit
		 * price, so 3 at 45.5 gives 136.5, stored as "136.5". The counter text changes before the
		 * write, and every other column is copied from hashMap, so hashMap must be a non-empty
		 * result of selectCartValuesFromDB.
		 */
		private void cartIncremaneDecremnet(TextView count_text, int countVal,
				HashMap<String, String> hashMap) {
			HashMap<String, String> itemsIncrease = new HashMap<String, String>();
			System.out.println("hashMap::" + hashMap);
			double cartValue = countVal
					* Double.parseDouble(hashMap.get("selling_price"));
			count_text.setText(String.valueOf(countVal));
			itemsIncrease.put("cart_id", hashMap.get("cart_id").toString());
			itemsIncrease.put("category_id", food_type);
			itemsIncrease.put("cart_name", hashMap.get("cart_name").toString());
			itemsIncrease.put("cart_image", hashMap.get("cart_image")
					.toString());
			itemsIncrease.put("item_name", hashMap.get("item_name"));
			itemsIncrease.put("cart_desc", hashMap.get("cart_desc"));
			itemsIncrease.put("Items_Id", hashMap.get("Items_Id"));
			itemsIncrease.put("actual_price", hashMap.get("actual_price"));
			itemsIncrease.put("selling_price", hashMap.get("selling_price"));
			itemsIncrease.put("created_date", currentDateandTime);
			itemsIncrease
					.put("cart_quantity", String.valueOf(countVal).toString());
			itemsIncrease.put("cart_price", String.valueOf(cartValue));
			updateValuesToDb(itemsIncrease, "yes");
		}

		/**
		 * Returns the columns of the row for this category and food whose added_to_cart is exactly
		 * 'yes'. The keys are column names, except that items_id becomes Items_Id. With no such
		 * row the map is empty, not null; with several, the last row read overwrites the others.
		 */
		private HashMap<String, String> selectCartValuesFromDB(String cat_id,
				String cart_id) {
			String query = "select * from cart_items WHERE category_id=?"
					+ " AND cart_id =?"
					+ " AND added_to_cart='yes'";
			HashMap<String, String> selectedHash = new HashMap<String, String>();
			Cursor cursor = database1.rawQuery(query, new String[] {
					String.valueOf(cat_id), String.valueOf(cart_id) });
			if (cursor.moveToFirst()) {
				do {
					selectedHash.put("cart_id", cursor.getString(cursor
							.getColumnIndex("cart_id")));
					selectedHash.put("category_id", cursor.getString(cursor
							.getColumnIndex("category_id")));
					selectedHash
							.put("cart_name", cursor.getString(cursor
									.getColumnIndex("cart_name")));
					selectedHash
							.put("item_name", cursor.getString(cursor
									.getColumnIndex("item_name")));
					selectedHash.put("cart_image", cursor.getString(cursor
							.getColumnIndex("cart_image")));
					selectedHash
							.put("cart_desc", cursor.getString(cursor
									.getColumnIndex("cart_desc")));
					selectedHash.put("Items_Id", cursor.getString(cursor
							.getColumnIndex("items_id")));
					selectedHash.put("actual_price", cursor.getString(cursor
							.getColumnIndex("actual_price")));
					selectedHash.put("selling_price", cursor.getString(cursor
							.getColumnIndex("selling_price")));
					selectedHash.put("cart_price", cursor.getString(cursor
							.getColumnIndex("cart_price")));
					selectedHash
							.put("cart_quantity", cursor.getString(cursor
									.getColumnIndex("cart_quantity")));
					selectedHash.put("added_to_cart", cursor.getString(cursor
							.getColumnIndex("added_to_cart")));
					selectedHash.put("created_date", cursor.getString(cursor
							.getColumnIndex("created_date")));
				} while (cursor.moveToNext());
			}
			cursor.close();
			System.out.println("SELECT ITEMS:::" + selectedHash);
			return selectedHash;
		}

		/**
		 * Works like selectCartValuesFromDB but drops the added_to_cart condition, so staged rows
		 * match too. It renames keys to the food and sub-item names (id, Food_Name, Food_Image,
		 * Item_Name, Description, Actual_Price, Selling_Price), so the result can take the place
		 * of a sub-item map.
		 */
		private HashMap<String, String> selectCartValuesFromDBValues(
				String cat_id, String cart_id) {
			String query = "select * from cart_items WHERE category_id=?"
					+ " AND cart_id =?";
			HashMap<String, String> selectedHash = new HashMap<String, String>();
			Cursor cursor = database1.rawQuery(query, new String[] {
					String.valueOf(cat_id), String.valueOf(cart_id) });
			if (cursor.moveToFirst()) {
				do {
					selectedHash.put("id", cursor.getString(cursor
							.getColumnIndex("cart_id")));
					selectedHash.put("category_id", cursor.getString(cursor
							.getColumnIndex("category_id")));
					selectedHash
							.put("Food_Name", cursor.getString(cursor
									.getColumnIndex("cart_name")));
					selectedHash
							.put("Item_Name", cursor.getString(cursor
									.getColumnIndex("item_name")));
					selectedHash.put("Food_Image", cursor.getString(cursor
							.getColumnIndex("cart_image")));
					selectedHash
							.put("Description", cursor.getString(cursor
									.getColumnIndex("cart_desc")));
					selectedHash.put("Items_Id", cursor.getString(cursor
							.getColumnIndex("items_id")));
					selectedHash.put("Actual_Price", cursor.getString(cursor
							.getColumnIndex("actual_price")));
					selectedHash.put("Selling_Price", cursor.getString(cursor
							.getColumnIndex("selling_price")));
					selectedHash.put("cart_price", cursor.getString(cursor
							.getColumnIndex("cart_price")));
					selectedHash
							.put("cart_quantity", cursor.getString(cursor
									.getColumnIndex("cart_quantity")));
					selectedHash.put("added_to_cart", cursor.getString(cursor
							.getColumnIndex("added_to_cart")));
					selectedHash.put("created_date", cursor.getString(cursor
							.getColumnIndex("created_date")));
				} while (cursor.moveToNext());
			}
			cursor.close();
			System.out.println("SELECT ITEMS:::" + selectedHash);
			return selectedHash;
		}

		/**
		 * Inserts one cart row from the snake_case map built by the callers. Only rows flagged
		 * yes, ignoring case, refresh the tab badge, so the popup's staged rows leave it
		 * unchanged.
		 */
		private void insetingValuesToDB(HashMap<String, String> hashMap) {
			System.out.println("INSERT::" + hashMap);
			ContentValues args = new ContentValues();
			args.put("cart_id", hashMap.get("cart_id"));
			args.put("category_id", hashMap.get("category_id"));
			args.put("cart_name", hashMap.get("cart_name"));
			args.put("item_name", hashMap.get("item_name"));
			args.put("cart_image", hashMap.get("cart_image"));
			args.put("cart_desc", hashMap.get("cart_desc"));
			args.put("items_id", hashMap.get("Items_Id"));
			args.put("actual_price", hashMap.get("actual_price"));
			args.put("selling_price", hashMap.get("selling_price"));
			args.put("cart_price", String.valueOf(hashMap.get("cart_price")));
			args.put("cart_quantity", hashMap.get("cart_quantity"));
			args.put("added_to_cart", hashMap.get("added_to_cart"));
			args.put("created_date", hashMap.get("created_date"));
			database1.insert("cart_items", null, args);

			if (hashMap.get("added_to_cart").equalsIgnoreCase("yes")) {
				ArrayList<String> addedItemsInCart = getToatalProductInCart();
				TextView text = (TextView) ApplicationData
						.getTabViewCustom().findViewById(R.id.TabTextView);
				// The badge shows the number of rows flagged yes; three added rows show 3.
				text.setText("" + addedItemsInCart.size());
				text.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Overwrites the columns of every row with this cart_id, whatever its category. The
		 * add_to_cart argument supplies the flag instead of the map. When the flag is yes, the tab
		 * badge is set to the number of added rows.
		 */
		private void updateValuesToDb(HashMap<String, String> itemsArr,
				String add_to_cart) {
			System.out.println("UPDATE::" + itemsArr);
			ContentValues args = new ContentValues();
			args.put("category_id", itemsArr.get("category_id"));
			args.put("cart_name", itemsArr.get("cart_name"));
			args.put("item_name", itemsArr.get("item_name"));
			args.put("cart_quantity", itemsArr.get("cart_quantity"));
			args.put("cart_image", itemsArr.get("cart_image"));
			args.put("cart_desc", itemsArr.get("cart_desc"));
			args.put("items_id", itemsArr.get("Items_Id"));
			args.put("actual_price", itemsArr.get("actual_price"));
			args.put("selling_price", itemsArr.get("selling_price"));
			args.put("cart_price", itemsArr.get("cart_price"));
			args.put("cart_quantity", itemsArr.get("cart_quantity"));
			args.put("added_to_cart", add_to_cart);
			args.put("created_date", itemsArr.get("created_date"));
			String where = "cart_id=?";
			String[] value = { itemsArr.get("cart_id") };
			database1.update("cart_items", args, where, value);

			if (add_to_cart.equalsIgnoreCase("yes")) {
				ArrayList<String> addedItemsInCart = getToatalProductInCart();
				System.out.println("UPDATED VALUES:::" + addedItemsInCart);
				TextView text = (TextView) ApplicationData
						.getTabViewCustom().findViewById(R.id.TabTextView);
				text.setText("" + addedItemsInCart.size());
				text.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Shows a cancelable popup that lists the food's sub-items. Choosing one updates the
		 * visible row's labels, then replaces any cart row for this food id with one flagged No
		 * that holds the chosen sub-item, quantity cart_qunty and a total of one unit price. If
		 * the row has scrolled off screen, the choice is ignored and the popup stays open.
		 */
		private void getQuantityAlert(final Context context,
				final HashMap<String, Object> details,
				final ArrayList<HashMap<String, String>> itemsArr,
				final int index) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater
					.inflate(R.layout.quantity_popup, null, false);
			final AlertDialog quantity_alert = new AlertDialog.Builder(context)
					.create();
			quantity_alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			quantity_alert.setView(popupView);
			quantity_alert.setCancelable(true);
			ListView quantity_list = (ListView) popupView
					.findViewById(R.id.quantity_list);
			quantity_list.setAdapter(new PopLiastAdapter(context, itemsArr));
			quantity_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							System.out.println("SELLING PRICE::"
									+ itemsArr.get(position).get(
											"Selling_Price"));
							View v = select_list.getChildAt(index
									- select_list.getFirstVisiblePosition());
							if (v != null) {

								System.out.println("CHENAGED ITEM::"
										+ itemsArr.get(position).get(
												"Selling_Price"));
								TextView changed_price = (TextView) v
										.findViewById(R.id.selling_price);
								TextView changed_selecting_quantity = (TextView) v
										.findViewById(R.id.selecting_quantity);
								changed_price.setText(rupee_symbole
										+ " "
										+ itemsArr.get(position).get(
												"Selling_Price"));
								changed_selecting_quantity.setText(itemsArr
										.get(position).get("Item_Name")
										+ " - Rs "
										+ itemsArr.get(position).get(
												"Selling_Price"));
								HashMap<String, String> itemsHashMap = new HashMap<String, String>();
								// The old row is deleted first so the insert below leaves a single
								// row for this food id.
								deletePreviousRecord(details.get("id")
										.toString());
								itemsHashMap.put("cart_id", details.get("id")
										.toString());
								itemsHashMap.put("category_id", food_type);
								itemsHashMap.put("cart_name",
										details.get("Food_Name").toString());
								itemsHashMap.put("cart_image",
										details.get("Food_Image").toString());
								itemsHashMap.put("item_name",
										itemsArr.get(position).get("Item_Name"));
								itemsHashMap.put("Items_Id",
										itemsArr.get(position).get("Items_Id"));
								itemsHashMap.put("cart_desc",
										itemsArr.get(position).get(
												"Description"));
								itemsHashMap.put("actual_price",
										itemsArr.get(position).get(
												"Actual_Price"));
								itemsHashMap.put("selling_price",
										itemsArr.get(position).get(
												"Selling_Price"));
								itemsHashMap.put("cart_price",
										itemsArr.get(position).get(
												"Selling_Price"));
								itemsHashMap.put("cart_quantity",
										cart_qunty);
								// The No flag keeps the row out of the badge count and out of
								// selectCartValuesFromDB. The add button later promotes it to yes.
								itemsHashMap.put("added_to_cart", "No");
								itemsHashMap.put("created_date",
										currentDateandTime);
								insetingValuesToDB(itemsHashMap);
								quantity_alert.dismiss();
							}

						}
					});
			quantity_alert.show();

		}

		/**
		 * Lists each sub-item as its name and price, inflating a new view for every position.
		 */
		public class PopLiastAdapter extends BaseAdapter {
			private Context context;
			private ArrayList<HashMap<String, String>> arrList;

			public PopLiastAdapter(Context context,
					ArrayList<HashMap<String, String>> arrList) {
				this.context = context;
				this.arrList = arrList;
				System.out.println("QUANTITY ARR::" + arrList);
			}

			@Override
			public int getCount() {
				return arrList.size();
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view = ((Activity) context).getLayoutInflater().inflate(
						R.layout.quantity_list_adapter, null, true);
				TextView qunty_price = (TextView) view
						.findViewById(R.id.qunty_price);
				System.out.println("ITEM NAME::"
						+ arrList.get(position).get("Item_Name"));
				qunty_price.setText(arrList.get(position).get("Item_Name")
						+ " - Rs " + arrList.get(position).get("Selling_Price"));
				return view;
			}

		}

	}

	/**
	 * Walks every cart_items row and returns the cart_id of each row flagged yes, ignoring case,
	 * one entry per row. The size of this list is the badge number.
	 */
	private ArrayList<String> getToatalProductInCart() {
		String cart_quantity;
		ArrayList<String> product_list = new ArrayList<String>();
		SQLiteDatabase database = helper1.getWritableDatabase();
		String cart_items_query = "SELECT * FROM cart_items";
		Cursor cursor = database.rawQuery(cart_items_query, null);
		if (cursor.moveToFirst()) {
			do {
				// Parsing Cart Product From Data Base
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
				cart_quantity = cursor.getString(cursor
						.getColumnIndex("cart_quantity"));
				String add_to_cart = cursor.getString(cursor
						.getColumnIndex("added_to_cart"));
				String cart_id = cursor.getString(cursor
						.getColumnIndex("cart_id"));
				System.out.println("add_to_cart:: " + add_to_cart + "  "
						+ cart_price);

				// Setting Value To Product
				product.setId(id);
				product.setProductId(cart_id);
				product.setProductName(cart_name);
				product.setProductPrice(cart_price);
				product.setProductQualtity(cart_quantity);
				if (add_to_cart.equalsIgnoreCase("yes")) {
					// Add Product To List
					product_list.add(cart_id);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return product_list;
	}

	/**
	 * Asks the user to confirm going to the cart. OK switches the tab host to tab 1 and shows
	 * CartItemsFragment; Cancel only closes the dialog.
	 */
	public void showAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialog.setTitle(OnlineFoodCostants.application_header);
		alertDialog.setMessage(OnlineFoodCostants.already_added_message);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						TabHost mTabHost = (TabHost) getActivity()
								.findViewById(android.R.id.tabhost);
						mTabHost.setCurrentTab(1);
						replaceFragment(new CartItemsFragment(), false,
								OnlineFoodCostants.to_left);
					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		alertDialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes every child of the layout's current parent, this fragment's layout included, so
		// the inflated view is detached when the fragment's view is torn down.
		if (mLayout != null) {
			ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * Deletes every cart_items row with this cart_id in any category, passing the id as a bound
	 * argument.
	 */
	private void deletePreviousRecord(String cart_id) {
		database1.execSQL("delete from cart_items where cart_id=?",
				new Object[] { cart_id });
	}

}
