/*
 * Shows one food item's details, lets the user choose a quantity, and saves the item in the local
 * cart_items table. onCreateView reads an OnlineFoodDto under "food_desc" and an "item_type"
 * string from the arguments. It fills the name, description and prices, builds an image slider
 * from the matching sub-images, and starts a timer that advances it. The plus and minus buttons
 * change no_of_quantity and recompute total_price, which insetCartIems later stores. Adding to the
 * cart inserts or rewrites a row, then shows a dialog whose OK button updates the tab badge and
 * returns to FoodDetailsFragment. onCreate must run first because it creates helper1 and
 * database1, which every cart query uses.
 */
package com.elsavia.seasonalfoods.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.adapter.SliderImageAdapter;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.CommonOperations;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.OnlineFoodDto;
import com.elsavia.seasonalfoods.utils.Product;
import com.readystatesoftware.viewbadger.BadgeView;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FoodDescriptionFragment extends BaseContainerFragment implements View.OnClickListener, View.OnTouchListener {

	private ViewPager mPager;
	/**
	 * Static, so all instances of this fragment share it. It holds the index of the next page the
	 * auto-swipe shows, and it keeps its value when a new detail screen opens.
	 */
	private static int currentPage = 0;
	/**
	 * Static page count used by the auto-swipe Runnable to wrap currentPage back to 0. It is set
	 * from _images.size() in onCreateView.
	 */
	private static int NUM_PAGES = 0;
	private TextView TabTextView;

	/**
	 * Slider images
	 */
	RelativeLayout _thumbnails;
	/**
	 * Image URLs for the slider. After onCreateView it always holds at least one entry, because an
	 * empty list is replaced by the main food image.
	 */
	private ArrayList<String> _images;

	private AQuery androidAQuery;
	private OnlineFoodDto onlineFoodDto;
	private String mFoodId;
	private String mFoodName;
	private String mFoodImage;
	private String mFoodDescription;
	private String mSellingPrice;
	private String mActualPrice;
	private TextView foodName;
	private TextView foodDescription;
	private TextView numberText;
	private TextView priceText;
	private TextView actula_price, savings_textView;
	private TextView tot_amount;
	private TextView totalitem_value;
	private ImageButton increase_btn, decrease_btn;
	private Button add_to_cart_btn;
	private FragmentActivity mContext;
	private DBHelper helper1;
	private CommonDatabaseOperations dbOperations;
	private LinearLayout main_layout;
	private CommonDatabaseOperations commonDatabaseOperations;
	private float item_actual_price_val;
	private float item_price_val;
	/**
	 * Selling price times the current quantity. It starts as the single-item selling price and is
	 * what insetCartIems stores as cart_price.
	 */
	private float total_price;
	private BadgeView badge7;
	private CommonOperations operations;
	private ArrayList<String> totalCartIdsinCart;
	private GestureDetectorCompat tapGestureDetector;
	private StrikethroughSpan STRIKE_THROUGH_SPAN;
	private String item_type;
	private int dbId;
	/**
	 * Every price shown on this screen uses this symbol, whatever web_currency holds.
	 */
	private String rupee_symbole = "₹";
	private String actual_price_with_symbol;
	private String web_currency;
	/**
	 * Starts at 1. The plus and minus handlers keep it at 1 or above, and numberText shows it;
	 * insetCartIems reads the quantity from that text.
	 */
	private int no_of_quantity = 1;
	private SQLiteDatabase database1;
	private View mLayout;
	private Timer swipeTimer;

	/**
	 * Creates the helper and opens one writable database before onCreateView runs. Both cart
	 * queries there and the insert or update in insetCartIems depend on it.
	 */
	@SuppressLint("CutPasteId")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		operations = new CommonOperations();
		dbOperations = new CommonDatabaseOperations();
		helper1 = new DBHelper(ApplicationData.applicationContext);
		database1 = helper1.getWritableDatabase();
	}

	/**
	 * Inflates item_details and binds the DTO's values to the views. It also reads the cart once
	 * into totalCartIdsinCart, which add-to-cart uses to refuse items already marked as added.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.item_details, container,
				false);
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);

		// getArguments() must hold a serialized OnlineFoodDto under "food_desc". Every later field
		// and price here comes from it.
		onlineFoodDto = (OnlineFoodDto) getArguments().getSerializable(
				"food_desc");
		androidAQuery = new AQuery(mContext);
		STRIKE_THROUGH_SPAN = new StrikethroughSpan();
		totalCartIdsinCart = getToatalProductInCart();

		item_type = getArguments().getString("item_type");

		foodName = (TextView) mLayout.findViewById(R.id.food_name);
		foodDescription = (TextView) mLayout
				.findViewById(R.id.food_descreption);
		numberText = (TextView) mLayout.findViewById(R.id.number);
		increase_btn = (ImageButton) mLayout.findViewById(R.id.increaseBtn);
		decrease_btn = (ImageButton) mLayout.findViewById(R.id.decreaseBtn);
		priceText = (TextView) mLayout.findViewById(R.id.price);
		actula_price = (TextView) mLayout.findViewById(R.id.actula_price);
		add_to_cart_btn = (Button) mLayout.findViewById(R.id.add_to_cart_btn);
		savings_textView = (TextView) mLayout.findViewById(R.id.savings);
		totalitem_value = (TextView) mLayout.findViewById(R.id.item_vale);
		tot_amount = (TextView) mLayout.findViewById(R.id.tot_amount);
		main_layout = (LinearLayout) mLayout
				.findViewById(R.id.main_layout);

		mFoodId = onlineFoodDto.getId();
		mFoodName = onlineFoodDto.getFoodName();
		mFoodDescription = onlineFoodDto.getDescription();
		mSellingPrice = onlineFoodDto.getSellingPrice();
		mFoodImage = onlineFoodDto.getFoodImage();
		mActualPrice = onlineFoodDto.getActual_price();

		System.out.println("item_type***" + item_type);
		foodName.setText(onlineFoodDto.getFoodName());
		if (onlineFoodDto.getDescription() != null
				&& !"".equalsIgnoreCase(onlineFoodDto.getDescription())) {
			foodDescription.setText(onlineFoodDto.getDescription());
		} else {
			foodDescription.setText("Description is not available");
		}

		// Float.parseFloat throws NumberFormatException unless both the selling price and the
		// actual price strings are numeric. For example, "120" and "150" give 120.0 and 150.0.
		item_price_val = Float.parseFloat(onlineFoodDto
				.getSellingPrice());
		item_actual_price_val = Float.parseFloat(mActualPrice);

		web_currency = onlineFoodDto.getWebCurrencySymbole();

		actual_price_with_symbol = rupee_symbole + " "
				+ onlineFoodDto.getActual_price();
		priceText.setText(rupee_symbole + " "
				+ onlineFoodDto.getSellingPrice());
		totalitem_value.setText("Item Value :" + rupee_symbole + " "
				+ onlineFoodDto.getSellingPrice());
		tot_amount.setText("Item Value :" + rupee_symbole + " "
				+ onlineFoodDto.getSellingPrice());
		actula_price.setText(actual_price_with_symbol);
		// With actual price 150 and selling price 120, save is 30.0, and the savings text reads "₹
		// 30.00".
		Float save = Float.parseFloat(onlineFoodDto.getActual_price())
				- Float.parseFloat(onlineFoodDto.getSellingPrice());
		savings_textView.setText(rupee_symbole + " "
				+ String.format("%1.2f", save));
		// The text is set again with BufferType.SPANNABLE so that getText() returns a Spannable.
		// Without it, the cast on the next line would fail.
		actula_price.setText(actual_price_with_symbol,
				TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable) actula_price.getText();
		// The strike-through and red colour spans cover the whole "₹ 150" string, so the original
		// price shows crossed out in red.
		spannable.setSpan(STRIKE_THROUGH_SPAN, 0,
				actual_price_with_symbol.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(Color.RED), 0,
				actual_price_with_symbol.length(), 0);

		_images = new ArrayList<String>();
		int i = 0;
		ArrayList<HashMap<String, String>> subImages = ApplicationData
				.getSubImagesArr();
		System.out.println("mFoodId** " + mFoodId);

		// Keeps the "image" of every sub-image entry whose "id" equals the food id, ignoring case,
		// and preserves their order. A null or empty ApplicationData list leaves _images empty.
		if (subImages != null && subImages.size() > 0) {
			for (i = 0; i < subImages.size(); i++) {
				System.out.println("SUBIMAGE IDD "+ subImages.get(i).get("id"));
				if (mFoodId.equalsIgnoreCase(subImages.get(i)
						.get("id"))) {
					_images.add(subImages.get(i).get("image"));

				}
			}
		}
		System.out.println("_images" + _images);
		System.out.println("SIZEEE" + _images.size());
		total_price = item_price_val;

		increase_btn.setOnClickListener(FoodDescriptionFragment.this);
		decrease_btn.setOnClickListener(FoodDescriptionFragment.this);
		add_to_cart_btn
				.setOnClickListener(FoodDescriptionFragment.this);
		foodDescription.setOnTouchListener(FoodDescriptionFragment.this);
		foodDescription.setMovementMethod(new ScrollingMovementMethod());
		// A "Deactive" item (in any case) gets its listeners removed, so add, plus and minus do
		// nothing, and the add button's background is made transparent. The status must not be
		// null.
		if(onlineFoodDto.getStatus().equalsIgnoreCase("Deactive")){
			add_to_cart_btn.setOnClickListener(null);
			increase_btn.setOnClickListener(null);
			decrease_btn.setOnClickListener(null);
			add_to_cart_btn.setBackgroundResource(R.color.transparent);
		}

		// When no sub-image matched, the slider falls back to a one-page list holding the DTO's
		// main image.
		if (_images != null && _images.size() > 0) {

		} else {

			System.out.println("subImagesArr"
					+ ApplicationData.subImagesArr);
			ArrayList<String> defImage = new ArrayList<String>();
			defImage.add(onlineFoodDto.getFoodImage());
			_images = defImage;
		}
		mPager = (ViewPager) mLayout.findViewById(R.id.pager12);
		SliderImageAdapter slider = new SliderImageAdapter(getActivity(),
				_images);
		// Hands this fragment to the adapter's imageClick field. onClick has an R.id.image12 case
		// that opens ImageZoomFragment.
		slider.imageClick = FoodDescriptionFragment.this;
		mPager.setAdapter(slider);
		CirclePageIndicator indicator = (CirclePageIndicator) mLayout
				.findViewById(R.id.indicator12);
		indicator.setViewPager(mPager);
		// The indicator stays hidden but is still linked to the pager, so the listener below still
		// receives page changes.
		indicator.setVisibility(View.GONE);
		final float density = getResources().getDisplayMetrics().density;
		indicator.setRadius(5 * density);
		// The page count is taken after the fallback, so it is at least 1.
		NUM_PAGES = _images.size();
		System.out.println("_imagesSIZE" + NUM_PAGES);
		final Handler handler = new Handler();
		// Posted to the main-thread handler on each timer tick. With 3 pages, the pager moves to
		// 0, 1, 2, then currentPage reaches 3, resets to 0, and the cycle repeats.
		final Runnable Update = new Runnable() {
			@Override
			public void run() {
				if (currentPage == NUM_PAGES) {
					currentPage = 0;
				}
				// Post-increment: the pager shows the current index, and the counter then points
				// at the next page.
				mPager.setCurrentItem(currentPage++, true);
			}
		};

		// The timer fires on a background thread every 3000 ms, after a first delay of 3000 ms. It
		// only posts to the handler, which was created on the main thread, so setCurrentItem runs
		// on the UI thread. onDestroyView cancels it.
		swipeTimer = new Timer();
		swipeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(Update);
			}
		}, 3000, 3000);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Syncs the auto-swipe counter with the page the user swiped to, so the next tick
				// continues from that page instead of jumping back.
				currentPage = arg0;

			}

		});
		return mLayout;
	}

	/**
	 * Runs after the activity's views exist. It makes the shared header and tab host visible, sets
	 * the title, and points the activity's back button at this fragment's onClick.
	 */
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		RelativeLayout header_layout = (RelativeLayout) getActivity()
				.findViewById(R.id.header_layout);
		header_layout.setVisibility(View.VISIBLE);

		FragmentTabHost mTabHost = (FragmentTabHost) getActivity()
				.findViewById(android.R.id.tabhost);
		mTabHost.setVisibility(View.VISIBLE);
		Button bac_home = (Button) getActivity().findViewById(R.id.back);

		TextView title = (TextView) getActivity().findViewById(R.id.title);
		title.setText(OnlineFoodCostants.ITEM_DETAILS);

		bac_home.setVisibility(View.VISIBLE);
		bac_home.setOnClickListener(FoodDescriptionFragment.this);
		bac_home.setBackgroundResource(R.drawable.back);
		TabTextView = (TextView) getActivity().findViewById(
				R.id.TabTextView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Back goes to FoodDetailsFragment with the same item_type so that the list for the same
		// category is shown. main_layout is then hidden.
		case R.id.back:
			FoodDetailsFragment foodDetailsFragment = new FoodDetailsFragment();
			Bundle bundle = new Bundle();
			bundle.putString("item_type", item_type);
			foodDetailsFragment.setArguments(bundle);
			replaceFragment(foodDetailsFragment, true,
					OnlineFoodCostants.to_right);

			main_layout.setVisibility(View.GONE);
			break;

		// Example with selling 120, actual 150 and quantity going from 2 to 3: val is 360.0,
		// actual_price_val is 450.0, the savings show "₹ 90.00", and total_price becomes 360.0.
		case R.id.increaseBtn:
			no_of_quantity++;
			if (no_of_quantity >= 1) {
				numberText.setText("" + no_of_quantity);
				float val = item_price_val * no_of_quantity;
				float actual_price_val = item_actual_price_val * no_of_quantity;
				float total_saving = actual_price_val - val;

				actual_price_with_symbol = rupee_symbole + " "
						+ String.valueOf(actual_price_val);
				savings_textView.setText(rupee_symbole + " "
						+ String.format("%1.2f", total_saving));
				totalitem_value.setText("Item Value : " + rupee_symbole + " "
						+ String.format("%1.2f", val));
				total_price = val;

			}
			break;
		case R.id.decreaseBtn:
			// the quantity never drops below one
			if (no_of_quantity > 1) {
				no_of_quantity--;
			}
			// Uses the same totals as the increase case. At quantity 1 a press leaves everything
			// at the single-item values.
			if (no_of_quantity >= 1) {
				numberText.setText("" + no_of_quantity);
				float val = item_price_val * no_of_quantity;
				float actual_price_val = item_actual_price_val * no_of_quantity;
				float total_saving = actual_price_val - val;
				actual_price_with_symbol = rupee_symbole + " "
						+ String.valueOf(actual_price_val);
				savings_textView.setText(rupee_symbole + " "
						+ String.format("%1.2f", total_saving));
				totalitem_value.setText("Item Value : " + rupee_symbole + " "
						+ String.format("%1.2f", val));
				total_price = val;

			}
			break;

		// The gallery returns here with the same "food_desc" and "item_type" arguments.
		case R.id.image12:
			ImageZoomFragment gallery = new ImageZoomFragment();
			gallery.setArguments(getArguments());
			replaceFragment(gallery, false, OnlineFoodCostants.to_left);
			break;

		case R.id.add_to_cart_btn:
			// Checks the cart snapshot taken in onCreateView, so only items saved before this
			// screen opened are refused with an error. Otherwise the item is saved.
			if (totalCartIdsinCart.contains(mFoodId)) {
				CommonAlert.errorMessage(mContext,
						"You have already added in to the cart");
			} else {
				insetCartIems();
			}
			break;
		}

	}

	/**
	 * Shows a non-cancelable dialog. OK sets the tab badge to the number of cart ids marked "yes"
	 * and shows it, then replaces this screen with FoodDetailsFragment for the same item_type.
	 */
	public void addingToCartMessage(final ArrayList<String> mAddedItemsInCart) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialog.setTitle(OnlineFoodCostants.application_header);
		alertDialog.setMessage(OnlineFoodCostants.item_added_success);
		alertDialog.setCancelable(false);

		// On pressing OK button
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The badge view comes from ApplicationData.getTabViewCustom(), not from
						// this fragment's layout. That tab view must have been set before OK is
						// pressed.
						TextView textView = (TextView) ApplicationData
								.getTabViewCustom().findViewById(
										R.id.TabTextView);
						textView.setText(""+mAddedItemsInCart.size());
						textView.setVisibility(View.VISIBLE);

						Bundle bundle = new Bundle();
						bundle.putString("item_type", item_type);
						FoodDetailsFragment foodDetailsFragment = new FoodDetailsFragment();
						foodDetailsFragment.setArguments(bundle);
						replaceFragment(foodDetailsFragment, false,
								OnlineFoodCostants.to_right);
						main_layout.setVisibility(View.GONE);
					}

				});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Reads every cart_items row and returns the cart_id of each row whose added_to_cart equals
	 * "yes", ignoring case. The list is empty for an empty table and can hold the same id twice if
	 * two rows share it.
	 */
	private ArrayList<String> getToatalProductInCart() {
		ArrayList<String> product_list = new ArrayList<String>();
		SQLiteDatabase database = helper1.getWritableDatabase();
		String cart_items_query = "SELECT * FROM cart_items";

		Cursor cursor = database.rawQuery(cart_items_query, null);

		if (cursor.moveToFirst()) {
			do {

				// The Product filled here is not added to the result; only cart_id values are
				// collected.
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
				String cart_id = cursor.getString(cursor
						.getColumnIndex("cart_id"));
				String added_to_cart = cursor.getString(cursor
						.getColumnIndex("added_to_cart"));

				product.setId(id);
				product.setProductId(cart_id);
				product.setProductName(cart_name);
				product.setProductPrice(cart_price);
				product.setProductQualtity(cart_quantity);

				if (added_to_cart.equalsIgnoreCase("yes")) {
					product_list.add(cart_id);
				}

			} while (cursor.moveToNext());
		}
		// The cursor is closed, but the database from getWritableDatabase() stays open.
		cursor.close();
		return product_list;
	}

	/**
	 * Builds a row from the DTO, the current quantity text and total_price, then either updates or
	 * inserts it. Afterwards it reloads the cart, clears any stored coupon, and confirms only if
	 * the id is now marked as added.
	 */
	@SuppressLint("SimpleDateFormat")
	private void insetCartIems() {
		// The quantity comes from the displayed text, for example "3", so it matches what the user
		// sees.
		String mNoOfQunantities = numberText.getText().toString();

		// The created_date timestamp, such as "20240101_093000", sorts in time order as a plain
		// string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String currentDateandTime = sdf.format(new Date());

		// Rounds to two decimals with a '.' separator whatever the device locale, so 150.0 becomes
		// "150.00", which the cart parses back.
		String tot_price = String.format(Locale.US, "%1.2f", total_price);
		ContentValues contentValues = new ContentValues();
		contentValues.put("category_id", item_type);
		contentValues.put("cart_name", mFoodName);
		contentValues.put("cart_image", mFoodImage);
		contentValues.put("cart_desc", mFoodDescription);
		contentValues.put("actual_price", mActualPrice);
		contentValues.put("selling_price", mSellingPrice);
		contentValues.put("cart_price", tot_price);
		contentValues.put("cart_quantity", mNoOfQunantities);
		contentValues.put("created_date", currentDateandTime);
		contentValues.put("item_name", onlineFoodDto.getItemName());
		contentValues.put("items_id", onlineFoodDto.getItemId());
		contentValues.put("cart_id", mFoodId);
		contentValues.put("added_to_cart", "yes");

		Product cart_product = new Product();
		cart_product.setProductId(mFoodId);
		cart_product.setProductName(mFoodName);
		cart_product.setProductPrice(String.format("%1.2f", total_price));
		cart_product.setProductQualtity(mNoOfQunantities);
		cart_product.setProductCategoryId(item_type);

		// If a row with this category and cart id already exists (a variant chosen in the list),
		// it is rewritten with the variant, quantity and price shown on this screen; a new pair is
		// inserted.
		HashMap<String, String> update_data_map = selectCartValuesFromDBValues(
				item_type, mFoodId);
		System.out.println("UPDATE SIZE::" + update_data_map);
		if (update_data_map != null && update_data_map.size() > 0) {
			database1.update("cart_items", contentValues, "cart_id=?", new String[] { mFoodId });
		}

		else {
			database1.insert("cart_items", null, contentValues);

		}
		
		// Re-reads the table so that the dialog and badge count include the row just written.
		ArrayList<String>  addedItemsInCart = getToatalProductInCart();
		// Any coupon saved in SharedDB is cleared because the cart contents changed.
		SharedDB.clearCoupon(mContext);
		if (addedItemsInCart.contains(mFoodId)) {
			addingToCartMessage(addedItemsInCart);
		}
	}

	/**
	 * Returns the columns of a row matching both the category and the cart id. If several rows
	 * match, each overwrites the keys, so the last row's values remain. It returns an empty map
	 * when nothing matches or either id is null.
	 */
	private HashMap<String, String> selectCartValuesFromDBValues(
			String cat_id, String cart_id) {
		String query = "select * from cart_items WHERE category_id=?"
				+ " AND cart_id =?";
		HashMap<String, String> selectedHash = new HashMap<String, String>();
		// a missing id can never match a row
		if (cat_id != null && cart_id != null) {
			Cursor cursor = database1.rawQuery(query, new String[] { cat_id, cart_id });
			if (cursor.moveToFirst()) {
				do {
					selectedHash.put("cart_id",
							cursor.getString(cursor.getColumnIndex("cart_id")));
					selectedHash.put("category_id",
							cursor.getString(cursor.getColumnIndex("category_id")));
					selectedHash.put("cart_name",
							cursor.getString(cursor.getColumnIndex("cart_name")));
					selectedHash.put("item_name",
							cursor.getString(cursor.getColumnIndex("item_name")));
					selectedHash.put("cart_image",
							cursor.getString(cursor.getColumnIndex("cart_image")));
					selectedHash.put("cart_desc",
							cursor.getString(cursor.getColumnIndex("cart_desc")));
					// The key is "Items_Id" even though the column is items_id.
					selectedHash.put("Items_Id",
							cursor.getString(cursor.getColumnIndex("items_id")));
					selectedHash.put("actual_price",
							cursor.getString(cursor.getColumnIndex("actual_price")));
					selectedHash.put("selling_price", cursor.getString(cursor
							.getColumnIndex("selling_price")));
					selectedHash.put("cart_price",
							cursor.getString(cursor.getColumnIndex("cart_price")));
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
		}

		System.out.println("SELECT ITEMS:::" + selectedHash);

		return selectedHash;
	}

	/**
	 * Lets the scrollable description scroll inside its scrolling parent. On ACTION_DOWN the
	 * parent is told not to intercept, on ACTION_UP it may intercept again, and other actions
	 * change nothing.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				break;
	
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
		}
		// The event is passed to the view itself so its ScrollingMovementMethod still scrolls the
		// text. Returning true marks the event as consumed.
		v.onTouchEvent(event);
		return true;
	}

	/**
	 * Cancels the swipe timer so no more page changes are posted to a pager whose view is gone. It
	 * then removes all children from the layout's parent so that a later onCreateView can attach a
	 * fresh layout.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (swipeTimer != null) {
			swipeTimer.cancel();
		}
		if (mLayout != null) {
			ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}


}
