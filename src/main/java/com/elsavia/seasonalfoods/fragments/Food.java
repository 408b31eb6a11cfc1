/*
 * Shows the food category screen. On view creation it renders from lists already held in
 * ApplicationData, or it starts GetFoodTypeImagesAsync, which posts the saved sub-location to the
 * items service, parses categories and slider image URLs, stores them and calls renderUI on the UI
 * thread. renderUI fills the grid, clears several shared ApplicationData lists, sends grid taps to
 * getChild (which opens the bundle list or details fragment) and starts a timed auto-advancing
 * image pager. onActivityCreated sets up the host activity's toolbar and cart badge. onDestroyView
 * cancels the slide timer.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.GetLocationActivity;
import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.adapter.DairyImageAdapter;
import com.elsavia.seasonalfoods.adapter.SliderImageAdapter;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.GridCell;
import com.elsavia.seasonalfoods.utils.LocationDto;
import com.elsavia.seasonalfoods.utils.Product;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Food extends BaseContainerFragment implements View.OnClickListener {

	private View mLayout;
	private Context mContext;
	ImageButton _closeButton;
	RelativeLayout _thumbnails;
	private String mLoaclity_name;

	private ViewPager mPager;
	private ArrayList<String> _images;
	private Timer swipeTimer;

	/**
	 * These are static, so every Food instance shares them and they outlive view recreation;
	 * currentPage is the index the next timer tick will show, NUM_PAGES the slider image count.
	 */
	private static int currentPage = 0;
	private static int NUM_PAGES = 0;
	private ArrayList<HashMap<String, String>> setTypesArr;
	private GridView gridview;
	private DairyImageAdapter adapdter;
	private ArrayList<Bitmap> bitmapArr;
	int[] logsDrawables = { R.drawable.chicken, R.drawable.mutton,
			R.drawable.fish, R.drawable.prawns, R.drawable.pickles,
			R.drawable.adds_on };
	ArrayList<GridCell> logTitles = new ArrayList<GridCell>();
	private LinearLayout noItems_available;
	private LinearLayout noItems_available_text;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.fragment_food, container, false);
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		ApplicationData.setAddOnsVer("frommainfood");
		// This looks up the same id, R.id.noItems_available, as getAllIds does for
		// noItems_available, so both fields refer to one view: getAllIds hides it and
		// GetFoodTypeImagesAsync shows it through this field.
		noItems_available_text = (LinearLayout) mLayout
				.findViewById(R.id.noItems_available);

		ApplicationData.setRegistrationOtp("completed");

		ApplicationData.setPaymentStatus("completed");
		SharedDB.saveenteredTO(mContext, "entered");
		getAllIds(mLayout);
		// The stored path is taken only when the slider list is non-empty, and it reuses
		// getSetFoodTypeArr from the last download, so both lists must have been stored together;
		// otherwise a fresh download runs and renders when it finishes.
		if (ApplicationData.getDynamicImagesArr() != null
				&& ApplicationData.getDynamicImagesArr().size() > 0) {
			renderUI(ApplicationData.getSetFoodTypeArr(),
					ApplicationData.getDynamicImagesArr());
		} else {
			new GetFoodTypeImagesAsync().execute();
		}

		return mLayout;
	}

	/**
	 * Sets the starting state: grid visible and empty-state view hidden; the async tasks may flip
	 * both later.
	 */
	private void getAllIds(View layout) {
		gridview = (GridView) layout.findViewById(R.id.grid_view);
		gridview.setVisibility(View.VISIBLE);
		noItems_available = (LinearLayout) layout
				.findViewById(R.id.noItems_available);
		noItems_available.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These views come from the host activity's layout, not mLayout, so the activity must
		// provide back, selecting, title and TabTextView; a missing one returns null and the next
		// call throws.
		Button bac_home = (Button) getActivity().findViewById(R.id.back);
		bac_home.setBackgroundResource(R.drawable.home);
		Button selecting = (Button) getActivity().findViewById(R.id.selecting);
		selecting.setVisibility(View.GONE);
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		title.setText(OnlineFoodCostants.FOOD_SELECTION_HEADER);

		bac_home.setVisibility(View.VISIBLE);
		bac_home.setText("");
		bac_home.setOnClickListener(this);

		TextView badge = (TextView) getActivity().findViewById(
				R.id.TabTextView);
		ArrayList<Product> totalCartItems = CommonDatabaseOperations
				.getToatalProductInCartFromDb();
		// The badge shows the number of cart products, e.g. three products give "3", and is hidden
		// when the cart is empty.
		if (totalCartItems.size() > 0) {
			badge.setText(totalCartItems.size() + "");
		} else {
			badge.setVisibility(TextView.GONE);
		}
	}

	private void renderUI(
			final ArrayList<HashMap<String, String>> foodTypes,
			ArrayList<String> imageUrls) {

		// Must run on the UI thread after getAllIds and onCreateView, because it uses gridview and
		// mLayout.
		adapdter = new DairyImageAdapter(getActivity(), foodTypes);
		gridview.setAdapter(adapdter);

		ArrayList<HashMap<String, Object>> globalFoodListAr = ApplicationData
				.getArrList();
		// Each render empties four shared ApplicationData lists, so lists filled while a previous
		// category was open start empty again; null or already empty lists are skipped.
		if (globalFoodListAr != null && globalFoodListAr.size() > 0) {
			globalFoodListAr.clear();
		}
		if (ApplicationData.getFoodListForBundle() != null
				&& ApplicationData.getFoodListForBundle().size() > 0) {
			ApplicationData.getFoodListForBundle().clear();
		}
		if (ApplicationData.getFoodMainCategories() != null
				&& ApplicationData.getFoodMainCategories().size() > 0) {
			ApplicationData.getFoodMainCategories().clear();
		}
		if (ApplicationData.getItemDetailsForBundle() != null
				&& ApplicationData.getItemDetailsForBundle().size() > 0) {
			ApplicationData.getItemDetailsForBundle().clear();
		}

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes foodTypes directly, so the adapter must show items in list
				// order; the Foot_id and is_bundle keys are the ones GetFoodTypeImagesAsync puts
				// in each map.
				getChild(foodTypes.get(position).get("Foot_id"), foodTypes
						.get(position).get("is_bundle"));

			}
		});

		mPager = (ViewPager) mLayout.findViewById(R.id.pager);

		// ViewPager keeps up to six pages on each side of the current one built, so switching
		// among a handful of slider images does not recreate their views.
		mPager.setOffscreenPageLimit(6);
		mPager.setAdapter(new SliderImageAdapter(getActivity(), imageUrls));
		CirclePageIndicator indicator = (CirclePageIndicator) mLayout
				.findViewById(R.id.indicator);
		// Circle Page Indicator intialized
		indicator.setViewPager(mPager);

		final float density = getResources().getDisplayMetrics().density;
		// The radius is 5 dp turned into pixels; at density 2.0 this gives 10 px.
		indicator.setRadius(5 * density);
		NUM_PAGES = imageUrls.size();

		// Auto start of viewpager
		final Handler handler = new Handler();
		final Runnable Update = new Runnable() {
			public void run() {
				// Wraps to the first page once the index reaches the image count, then shows the
				// current index and advances it; with three images ticks show pages 0, 1, 2 and
				// then 0 again.
				if (currentPage == NUM_PAGES) {
					currentPage = 0;
				}
				mPager.setCurrentItem(currentPage++, true);
			}
		};
		// The Timer runs on its own thread. The page change is posted through a Handler created on
		// the UI thread, because ViewPager may only be touched there. The first tick comes after
		// 3000 ms, then one every 3000 ms. onDestroyView cancels it.
		swipeTimer = new Timer();
		swipeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(Update);
			}
		}, 3000, 3000);

		// Pager listener over indicator
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A user swipe sets currentPage to the chosen page, so the timer's next tick works
				// from that index.
				currentPage = position;

			}

			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int pos) {

			}
		});

	}

	/**
	 * Appends one GridCell per entry of setTypesArr to logTitles, each with the launcher icon
	 * decoded near 50x50 and the Foot_Type label; logTitles is never cleared here, so repeated
	 * calls add repeated cells.
	 */
	private void getData() {
		// get icons from resources
		Bitmap icon = decodeSampledBitmapFromResource(R.drawable.ic_launcher,
				50, 50);

		for (int i = 0; i < setTypesArr.size(); i++) {

			logTitles.add(new GridCell(icon, setTypesArr.get(i).get("Foot_Type")));
		}
	}

	/**
	 * Worked example: a 400x300 image with a 50x50 request gives halves 200x150; 200>50 and 150>50
	 * gives 2, 100>50 and 75>50 gives 4, then 50>50 fails, so it returns 4 and decodes at 100x75.
	 * An image already within the request returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2
			// and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Decodes twice: the first pass only fills outWidth and outHeight without allocating pixels,
	 * the second decodes the subsampled bitmap. mContext must be set, so it only works after
	 * onCreateView.
	 */
	public Bitmap decodeSampledBitmapFromResource(int resId, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimension
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mContext.getResources(), resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory
				.decodeResource(mContext.getResources(), resId, options);
	}

	/**
	 * Both fragments get the same Bundle but only one is shown: an is_bundle of "1" in any case
	 * opens the bundle list, any other value the details fragment. The id is also stored globally
	 * through setItem_type for later screens.
	 */
	private void getChild(String parent_Id, String is_bundle) {
		Bundle bundle = new Bundle();

		bundle.putString("item_type", parent_Id);
		System.out.println("title::" + parent_Id);

		System.out.println("is_bundle::" + is_bundle);
		ApplicationData.setItem_type(parent_Id);
		FoodBundleListFragment foodBundleListFragment = new FoodBundleListFragment();
		FoodDetailsFragment foodDetailsFragment = new FoodDetailsFragment();
		foodDetailsFragment.setArguments(bundle);
		foodBundleListFragment.setArguments(bundle);
		if (is_bundle.equalsIgnoreCase("1")) {
			replaceFragment(foodBundleListFragment, false, OnlineFoodCostants.to_left);
		} else {
			replaceFragment(foodDetailsFragment, false, OnlineFoodCostants.to_left);
		}

	}

	@Override
	public void onClick(View v) {
		// Clearing the dynamic image list forces the next onCreateView to download again; this
		// activity is not finished, GetLocationActivity is started on top with a slide animation.
		switch (v.getId()) {
		case R.id.back:
			 SharedDB.clearFoodItems(getActivity());
			 ApplicationData.setDynamicImagesArr(null);
			 Intent i = new Intent(mContext,
			 GetLocationActivity.class);
			 mContext.startActivity(i);
			 ((Activity)mContext).overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			 break;
		}
	}


	/**
	 * Stops the slide timer and clears the container that held mLayout, so the inflated view no
	 * longer has a parent.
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

	/**
	 * The dialog is built with the context argument, but OK finishes the activity held in the
	 * fragment's mContext field.
	 */
	public void errorMessagetogetData(final Context context, String msg) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);

		alertDialog.setTitle(OnlineFoodCostants.application_header);

		alertDialog.setMessage(msg);

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((Activity) mContext).finish();
			}
		});

		alertDialog.show();
	}

	/**
	 * Downloads one bitmap per Image URL in setTypesArr, one after another, then toggles the grid
	 * and empty state. The progress dialog is shown in the constructor, so it appears as soon as
	 * the task is created, before execute.
	 */
	public class DownloadImages extends AsyncTask<Void, Void, Void> {
		private Context mContext;
		private boolean isConnectedToInternet;
		private ProgressDialog pDialog;

		public DownloadImages(Context context) {
			this.mContext = context;
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Connectivity is checked once on the UI thread before the work; if offline the loop
			// still runs, but onPostExecute shows the empty state regardless.
			isConnectedToInternet = ServiceHandler
					.isConnectedToInternet(mContext);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (ApplicationData.getDynamicImagesArr() != null) {
				ApplicationData.getDynamicImagesArr().clear();
			}
			bitmapArr.clear();
			Log.e("setTypesArr IN SHARED", "" + setTypesArr.size());
			for (int i = 0; i < setTypesArr.size(); i++) {
				try {
					URL url = new URL(setTypesArr.get(i).get("Image"));
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					Bitmap myBitmap = BitmapFactory.decodeStream(input);
					bitmapArr.add(myBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// The empty state is shown when offline or when no bitmap was added; otherwise the
			// grid stays visible and getData builds the cells.
			if (isConnectedToInternet) {
				if (bitmapArr != null && bitmapArr.size() > 0) {
					gridview.setVisibility(View.VISIBLE);
					noItems_available.setVisibility(View.GONE);
					getData();
				} else {
					gridview.setVisibility(View.GONE);
					noItems_available.setVisibility(View.VISIBLE);
				}

			} else {
				gridview.setVisibility(View.GONE);
				noItems_available.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Its own setTypesArr field shadows Food's, so parsed categories reach the grid only through
	 * onPostExecute and renderUI, and through ApplicationData.
	 */
	class GetFoodTypeImagesAsync extends AsyncTask<Void, Void, Void> {
		private ArrayList<HashMap<String, String>> setTypesArr;
		ArrayList<String> images = new ArrayList<String>();
		private ProgressDialog pDialog;
		private boolean isConnectedToInternet;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the fragment's mContext; the dialog is shown on the UI thread before
			// doInBackground starts and dismissed in onPostExecute.
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage(" Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			isConnectedToInternet = ServiceHandler
					.isConnectedToInternet(mContext);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				LocationDto locationDto = SharedDB
						.getLocationFromShared(mContext);
				// Saved food items are cleared before the request, whatever its outcome.
				SharedDB.clearFoodItems(mContext);
				ServiceHandler serviceHandler = new ServiceHandler();
				String locationName = locationDto.getSublocationName();
				// The locality name is URL-encoded, so reserved characters stay in the value.
				locationName = URLEncoder.encode(locationName, "UTF-8");
				System.out.println("FOOD URL:::"+OnlineFoodCostants.GET_ITEMS + "?address=" + locationName);
				// The request is sent as POST with the address carried in the query string.
				String res = serviceHandler.makeServiceCall(
						OnlineFoodCostants.GET_ITEMS + "?address="
								+ locationName, ServiceHandler.POST);

				System.out.println("FOOD RESSS::"+res);

				ArrayList<HashMap<Integer, Object>> objArr = OnlineFoodParser
						.getImages(res);
				setTypesArr = new ArrayList<HashMap<String, String>>();
				// The parsed result's first element maps key 0 to the food type list and key 1 to
				// the slider image list. Any failure here, network, empty result or missing key,
				// is caught, leaving setTypesArr null or partly filled.
				HashMap<Integer, Object> hashMap = objArr.get(0);
				ArrayList<HashMap<String, String>> foodTypeList = (ArrayList<HashMap<String, String>>) hashMap
						.get(0);
				ArrayList<HashMap<String, String>> imageList = (ArrayList<HashMap<String, String>>) hashMap
						.get(1);
				Log.e("object1", foodTypeList + "");
				for (int i = 0; i < imageList.size(); i++) {
					images.add(imageList.get(i).get("Image"));
				}
				// Each category is copied into a new map with the four keys the grid and getChild
				// read; setSetFoodTypeArr receives the same list object on every pass, so
				// ApplicationData sees entries as they are added.
				for (int i = 0; i < foodTypeList.size(); i++) {
					HashMap<String, String> hashMap1 = new HashMap<String, String>();
					String Foot_id = foodTypeList.get(i).get("Foot_id");
					String Foot_Type = foodTypeList.get(i).get("Foot_Type");
					String Image = foodTypeList.get(i).get("Image");
					String is_bundle = foodTypeList.get(i).get("is_bundle");
					hashMap1.put("Foot_id", Foot_id);
					hashMap1.put("Foot_Type", Foot_Type);
					hashMap1.put("Image", Image);
					hashMap1.put("is_bundle", is_bundle);
					System.out.println("SUBITEMS SHARED SIZE"
							+ SharedDB.getFoodItems(mContext).size());
					setTypesArr.add(hashMap1);
					ApplicationData.setSetFoodTypeArr(setTypesArr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (isConnectedToInternet) {
				// The image list is stored only when at least one category came back; otherwise,
				// or when offline, the empty-state view is shown and no grid or pager is set up.
				if (setTypesArr != null && setTypesArr.size() > 0) {
					ApplicationData.setDynamicImagesArr(images);
					renderUI(setTypesArr, images);
				} else {
					noItems_available_text.setVisibility(View.VISIBLE);
				}
			} else {
				noItems_available_text.setVisibility(View.VISIBLE);

			}

		}

	}
}
