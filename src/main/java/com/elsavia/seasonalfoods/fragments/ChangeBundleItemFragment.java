/*
 * Lets the user swap one item of a food bundle for another item from the same food group.
 * onCreateView reads the group name, target position, current bundle list and replaced item's id
 * from the arguments, then starts GetFoodDetailsAsync, which fetches and parses the group's items
 * and fills the list through FoodListAdapter. "Select Item" writes the chosen item into the bundle
 * list, hands the list to ApplicationData and moves to FoodBundleDetailsFragment. Tapping a row's
 * quantity text opens a dialog of that item's sub-items, and the chosen one is moved to index 0,
 * which every later read treats as the picked variant.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.imageloader.ImageLoader;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeBundleItemFragment extends BaseContainerFragment implements OnClickListener {
	private View mLayout;
	private FragmentActivity mContext;
	private ListView select_list;
	private LinearLayout inputSearch, search_linear;
	private RelativeLayout main_layout;
	public ArrayList<HashMap<String, Object>> foodAr;
	public FoodListAdapter adapter;
	private TextView errorTextView;
	private TextView noConnection_message;
	/**
	 * Group name sent as group_name in the request, the index in food_bundle_list to overwrite,
	 * the id of the item being replaced, and the bundle's item list, which is changed in place.
	 */
	private String mBundleName;
	private int itemPostion;
	private String selectedId;
	private ArrayList<HashMap<String, Object>> food_bundle_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.selecting_food_type_description,
				container, false);
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		select_list = (ListView) mLayout.findViewById(R.id.selectedList);
		inputSearch = (LinearLayout) mLayout.findViewById(R.id.linear1);
		inputSearch.setVisibility(View.VISIBLE);
		search_linear = (LinearLayout) mLayout.findViewById(R.id.linear1);
		errorTextView = (TextView) mLayout.findViewById(R.id.error_message);
		main_layout = (RelativeLayout) mLayout.findViewById(R.id.main_layout);
		noConnection_message = (TextView) mLayout
				.findViewById(R.id.connection_erro);
		// Without arguments these fields keep their defaults (null, 0), and the fetch below still
		// starts with a null group name.
		if (getArguments() != null) {
			mBundleName = getArguments().getString("bundle_name");
			itemPostion = getArguments().getInt("itemPostion");
			food_bundle_list = (ArrayList<HashMap<String, Object>>) getArguments()
					.getSerializable("food_bundle_list");
			selectedId = getArguments().getString("itemId");
			System.out.println("INITIALSIZE::" + food_bundle_list.size());

		}
		// A new fetch starts every time the view is created, so returning to this fragment reloads
		// the list.
		new GetFoodDetailsAsync(mBundleName).execute();
		return mLayout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These header views belong to the host activity, not to mLayout; the back button is
		// routed to this fragment's onClick.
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
	 * onPreExecute runs on the UI thread and shows a dialog the user cannot cancel, doInBackground
	 * requests and parses the group's items, and onPostExecute dismisses the dialog and fills the
	 * list.
	 */
	public class GetFoodDetailsAsync extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private String mFoodType;
		private boolean isConnectedToInternet;
		private String mLoaclity_name;

		public GetFoodDetailsAsync(String foodType) {
			this.mFoodType = foodType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			// Connectivity is sampled before the request and only read again in onPostExecute.
			isConnectedToInternet = ServiceHandler
					.isConnectedToInternet(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ServiceHandler serviceHandler = new ServiceHandler();
				// The group_name query value is URL-encoded, so reserved characters stay in it.
				mFoodType = URLEncoder.encode(mFoodType, "UTF-8");
				String url = OnlineFoodCostants.GET_CHANGE_FOOD_DETAILS
						+ "&group_name=" + mFoodType;
				System.out.println("foodetailsUrl  **" + url);
				String response = serviceHandler.makeServiceCall(url, ServiceHandler.GET);
				// The parsed list goes into the fragment field foodAr; any exception is printed
				// and swallowed, so foodAr keeps its earlier value (null on a first run).
				foodAr = OnlineFoodParser.getFoodNamesGroupParse(response);
				System.out.println("CHANGE ITEM RES::" + foodAr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// If offline or nothing was parsed, only the progress dialog is dismissed and the
			// views keep their layout state.
			if (isConnectedToInternet && foodAr != null) {
				if (foodAr.size() > 0) {
					inputSearch.setVisibility(View.VISIBLE);
					noConnection_message.setVisibility(View.GONE);
					ApplicationData.setArrList(foodAr);
					// The adapter receives foodAr itself, so the rows and ApplicationData's list
					// share the same item maps.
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

	/**
	 * Adapter for the list of food items to choose from.
	 */
	public class FoodListAdapter extends BaseAdapter {
		private Context mContext;
		private List<HashMap<String, Object>> itemList = null;
		private ArrayList<HashMap<String, Object>> mFoodArr;
		private ImageLoader imageLoader;

		public FoodListAdapter(Context context,
				List<HashMap<String, Object>> foodArr) {
			this.mContext = context;
			this.mFoodArr = new ArrayList<HashMap<String, Object>>();
			// itemList holds the caller's list itself and is what getCount and getView
			// read; mFoodArr is a separate copy.
			this.itemList = foodArr;
			this.mFoodArr.addAll(foodArr);
			imageLoader = new ImageLoader(mContext);
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		/**
		 * getItem returns null and getItemId returns 0, so the click handlers index itemList by
		 * position instead.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so each redraw
			// rebuilds the row from itemList's current contents.
			LayoutInflater inflater = (((Activity) mContext)
					.getLayoutInflater());
			View view = inflater.inflate(R.layout.food_items_list_adapter,
					null, true);
			TextView item_name = (TextView) view.findViewById(R.id.item_name);
			ImageView food_image = (ImageView) view
					.findViewById(R.id.food_image);
			TextView selecting_quantity = (TextView) view
					.findViewById(R.id.selecting_quantity);
			TextView selling_price = (TextView) view
					.findViewById(R.id.selling_price);
			TextView add_btn = (TextView) view.findViewById(R.id.add);
			item_name.setText(itemList.get(position).get(
					"Food_Name").toString());
			imageLoader
					.DisplayImage(
							itemList.get(position).get("Food_Image")
									.toString(), food_image);
			// Each item map must hold a non-empty "subItemsArr" list; element 0 is the variant
			// shown in the row.
			ArrayList<HashMap<String, String>> arrList = (ArrayList<HashMap<String, String>>) itemList
					.get(position).get("subItemsArr");
			selecting_quantity.setText(arrList.get(0).get("Item_Name") + " - Rs "
							+ arrList.get(0).get("Selling_Price"));
			selling_price.setText(rupee_symbole + " "
					+ arrList.get(0).get("Selling_Price"));
			add_btn.setText("Select Item");
			add_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<HashMap<String, String>> arrList = (ArrayList<HashMap<String, String>>) itemList
							.get(position).get("subItemsArr");
					// itemDetails is an adapter field; it keeps the whole item map, including the
					// sub-item order set by the quantity dialog.
					itemDetails = itemList.get(position);
					HashMap<String, String> map = arrList.get(0);
					System.out.println("befor item :::"
							+ food_bundle_list.size());
					FoodBundleDetailsFragment foodBundleDetailsFragment;

					// Each entry's id is compared case-insensitively with selectedId, and on a
					// match the entry at itemPostion, not at i, is replaced. Example: three
					// entries, itemPostion 1, selectedId "7" found at index 1, so entry 1 becomes
					// the chosen item. The remove and add leave the size unchanged, so the loop
					// bound stays valid.
					for (int i = 0; i < food_bundle_list.size(); i++) {
						HashMap<String, Object> previous_bundle = food_bundle_list
								.get(i);
						String Ids = food_bundle_list.get(i).get("id")
								.toString();
						System.out.println("id bundle item :::"
								+ previous_bundle);
						if (selectedId.equalsIgnoreCase(Ids)) {
							System.out.println("Ids::" + Ids);
							System.out
									.println("previous_bundle::" + previous_bundle);
							food_bundle_list.remove(itemPostion);
							food_bundle_list.add(itemPostion, itemDetails);
							System.out.println("after_bundle::" + itemDetails);
						}

					}
					// The updated list is stored before navigating; the new
					// FoodBundleDetailsFragment gets no arguments.
					ApplicationData.setItemDetailsForBundle(food_bundle_list);
					foodBundleDetailsFragment = new FoodBundleDetailsFragment();
					replaceFragment(foodBundleDetailsFragment, false,
							OnlineFoodCostants.to_right);
				}
			});
			selecting_quantity.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ChangeBundleItemFragment changeBundle = new ChangeBundleItemFragment();
					final ArrayList<HashMap<String, String>> arrList = (ArrayList<HashMap<String, String>>) itemList
							.get(position).get("subItemsArr");
					final String item_id = itemList.get(position)
							.get("id").toString();
					System.out.println("arrList::" + arrList);
					itemDetails = itemList.get(position);
					cart_qunty = "1";
					// The item's "id" value must parse as an int, or the tap throws
					// NumberFormatException.
					getQuantityAlert(mContext, itemDetails, arrList, position,
							Integer.parseInt(item_id));
				}
			});
			return view;
		}

		protected HashMap<String, Object> itemDetails;
		private String cart_qunty;
		protected int mPostion;
		private String rupee_symbole = "\u20B9";
		private double cartprice;
		private String currentDateandTime;
		private Bitmap convertedBitmap;

		@SuppressWarnings("deprecation")
		private void getQuantityAlert(Context mContext, HashMap<String, Object> itemDetails2, final ArrayList<HashMap<String, String>> arrList, final int position, final int item_id) {

			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View popupView = layoutInflater.inflate(

					R.layout.quantity_popup, null);

			// The dialog is cancelable, so back or an outside tap closes it without reordering
			// anything.
			final AlertDialog quantity_alert = new AlertDialog.Builder(mContext)
					.create();
			quantity_alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			quantity_alert.setView(popupView);

			quantity_alert.setCancelable(true);

			ListView quantity_list = (ListView) popupView
					.findViewById(R.id.quantity_list);

			quantity_list.setAdapter(new PopLiastAdapter(mContext, arrList));
			// Dismissing the quantity alert
			quantity_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int p, long id) {

							HashMap<String, String> hashMap = arrList.get(p);

							System.out.println("SELLING PRICE::"
									+ arrList.get(p).get("Selling_Price"));

							// getChildAt takes an index among the visible children, so the first
							// visible position is subtracted. Example: position 5 with first
							// visible 3 gives child 2.
							View v = select_list
									.getChildAt(position
											- select_list
													.getFirstVisiblePosition());

							// When the row has scrolled off screen, nothing changes, no reorder
							// happens and the dialog stays open.
							if (v == null)
								return;

							System.out.println("CHENAGED ITEM::"
									+ arrList.get(p).get("Selling_Price"));

							TextView changed_price = (TextView) v
									.findViewById(R.id.selling_price);
							TextView changed_selecting_quantity = (TextView) v
									.findViewById(R.id.selecting_quantity);
							changed_price.setText(rupee_symbole
									+ " "
									+ arrList.get(p).get("Selling_Price"));
							changed_selecting_quantity
									.setText(arrList.get(p).get("Item_Name")
											+ " - Rs "
											+ arrList.get(p).get("Selling_Price"));

							System.out.println("before" + arrList.size());

							// Moving the picked entry to the front reorders the same list held in
							// itemList's map. Example: [A, B, C] with p = 2 becomes [C, A, B], so
							// redraws and "Select Item" both see C as the chosen variant.
							arrList.remove(p);

							arrList.add(0, hashMap);

							System.out.println("after" + String.valueOf(arrList));

							quantity_alert.dismiss();
						}
					});
			quantity_alert.show();

		}

		/**
		 * Shows each sub-item's name and price in the quantity dialog; it holds the caller's list,
		 * not a copy.
		 */
		public class PopLiastAdapter extends BaseAdapter {
			private Context context;
			private ArrayList<HashMap<String, String>> arrList;

			public PopLiastAdapter(Context context,
					ArrayList<HashMap<String, String>> arr_list) {
				this.context = context;
				this.arrList = arr_list;

				System.out.println("QUANTITY ARR::" + arr_list);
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

				View view;
				LayoutInflater inflater = (((Activity) context)
						.getLayoutInflater());
				view = inflater.inflate(R.layout.quantity_list_adapter, null,
						true);

				TextView qunty_price = (TextView) view
						.findViewById(R.id.qunty_price);

				System.out.println("ITEM NAME::"
						+ arrList.get(position).get("Item_Name"));
				qunty_price
						.setText(arrList.get(position).get("Item_Name")
								+ " - Rs "
								+ arrList.get(position).get("Selling_Price"));
				return view;
			}
		}

	}

	/**
	 * The header back button goes to FoodBundleDetailsFragment without storing anything, so
	 * food_bundle_list only changes through "Select Item".
	 */
	@Override
	public void onClick(View v) {
		replaceFragment(new FoodBundleDetailsFragment(), false,
				OnlineFoodCostants.to_right);
		
	}
	}
