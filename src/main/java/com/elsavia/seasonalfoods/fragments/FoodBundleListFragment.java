/*
 * Shows a list of food bundles for the food type held in ApplicationData, and opens the details of
 * whichever bundle is tapped. onCreateView reuses the bundle list cached in ApplicationData when
 * it is non-empty; otherwise GetListItems fetches the list from the web service on a background
 * thread, parses it into itemsArr and binds the adapter in onPostExecute. Tapping a row stores the
 * whole list and that bundle's fields in ApplicationData, then swaps in FoodBundleDetailsFragment.
 * The back button returns to the cart tab or the food tab, depending on where add-ons were entered
 * from. The DB helper is opened in onCreate and closed in onDestroy.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.adapter.FoodDetailsAdapter;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class FoodBundleListFragment extends BaseContainerFragment implements View.OnClickListener,AdapterView.OnItemClickListener
{

	private View mLayout;
	private FragmentActivity mContext;
	private ListView select_list;
	private LinearLayout inputSearch;
	private RelativeLayout main_layout;
	private LinearLayout search_linear;
	private TextView noConnection_message;
	/**
	 * Written by the background task and read by onItemClick. Each row is a map with at least the
	 * keys "id", "Bundle_Name", "Bundle_Image" and "is_editable".
	 */
	public ArrayList<HashMap<String, String>> itemsArr;
	private DBHelper helper;
	private Object database;
	private CommonDatabaseOperations dbOperations;
	private String mFoodType;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		dbOperations = new CommonDatabaseOperations();
		helper = new DBHelper(ApplicationData.applicationContext);
		// The helper opened here is closed in onDestroy, so the two lifecycle calls must stay
		// paired.
		database = helper.getWritableDatabase();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		helper.close();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) 
	{
		mLayout = inflater.inflate(R.layout.selecting_food_type_description, container, false);
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		select_list = (ListView) mLayout.findViewById(R.id.selectedList);
		inputSearch  = (LinearLayout) mLayout.findViewById(R.id.linear1);
		inputSearch.setVisibility(View.GONE);
		search_linear = (LinearLayout) mLayout.findViewById(R.id.linear1);
		main_layout = (RelativeLayout) mLayout.findViewById(R.id.main_layout);
		noConnection_message = (TextView) mLayout.findViewById(R.id.connection_erro);
		// Clears the shared item details of any bundle viewed earlier, so the next details screen
		// starts from an empty list.
		if (ApplicationData.getItemDetailsForBundle()!= null && ApplicationData.getItemDetailsForBundle().size() >0) {
			ApplicationData.getItemDetailsForBundle().clear();
		}
		mFoodType = ApplicationData.getItem_type();
		select_list.setOnItemClickListener(this);
		// When coming back from the details screen, onItemClick has already stored itemsArr here,
		// so the list is rebuilt without a second network call.
		if (ApplicationData.getFoodListForBundle()!= null && ApplicationData.getFoodListForBundle().size() >0) {
			itemsArr = ApplicationData.getFoodListForBundle();
			select_list.setAdapter(new FoodDetailsAdapter(mContext,itemsArr));
		}else{
			new GetListItems().execute();
		}
		return mLayout;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		Button bac_home = (Button) getActivity().findViewById(R.id.back);
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		Button selecting = (Button) getActivity().findViewById(R.id.selecting);
		title.setText("BUNDLES");
		bac_home.setVisibility(View.VISIBLE);
		selecting.setVisibility(View.GONE);
		selecting.setText(OnlineFoodCostants.add_ons);
		
		bac_home.setOnClickListener(this);
		bac_home.setText("");
		bac_home.setBackgroundResource(R.drawable.back);
	}
	
	@Override
	public void onClick(View v) 
	{
		FragmentTabHost mTabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
		// "fromcart" (any case) goes back to tab 1 and the cart screen; any other value goes to
		// tab 0 and the Food screen.
		if (ApplicationData.getAddOnsVer().equalsIgnoreCase("fromcart")) {
			mTabHost.setCurrentTab(1);
			replaceFragment(new CartItemsFragment(), true, OnlineFoodCostants.to_right);
		}else{
			mTabHost.setCurrentTab(0);
			replaceFragment(new Food(), true, OnlineFoodCostants.to_right);
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		// The position indexes itemsArr directly, because the adapter was built from that same
		// list in the same order.
		String mBundleId = itemsArr.get(position).get("id");
		String bundleName = itemsArr.get(position).get("Bundle_Name");
		String Bundle_Image = itemsArr.get(position).get("Bundle_Image");
		String is_editable = itemsArr.get(position).get("is_editable");
		System.out.println("is_editable::"+is_editable);
		 // Caching the list lets onCreateView restore it on return instead of fetching again.
		 ApplicationData.setFoodListForBundle(itemsArr);
		 ApplicationData.setBundleId(mBundleId);
		 ApplicationData.setBundleName(bundleName);
		 ApplicationData.setBundleImage(Bundle_Image);
		 ApplicationData.setIsEditable(is_editable);
		FoodBundleDetailsFragment foodBundleDetailsFragment = new FoodBundleDetailsFragment();
		replaceFragment(foodBundleDetailsFragment, false, OnlineFoodCostants.to_left);
	}
	
	public class GetListItems extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Checked in onPreExecute on the UI thread and read in onPostExecute. Offline, the fetch
		 * is still attempted, but its result is never shown.
		 */
		private boolean isConnectedToInternet;
		private ProgressDialog pDialog;
		@Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            // The dialog cannot be dismissed by the user, which blocks input until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            isConnectedToInternet =  ServiceHandler.isConnectedToInternet(mContext);
        }
        @Override
        protected Void doInBackground(Void... params) 
        {
        	ServiceHandler serviceHandler = new ServiceHandler();
            try 
            {
            	// The query is the base details URL with "&set_type=" and the food type read in
            	// onCreateView appended.
            	String url = new StringBuilder()
   					  				.append(OnlineFoodCostants.GET_SELECTED_FOOD_DETAILS)
   					  				.append("&set_type="+mFoodType)
   					  				.toString();
            	String response = serviceHandler.makeServiceCall(url, ServiceHandler.GET); 
            	// Runs off the UI thread. If the call or the parse throws, the trace is printed
            	// and itemsArr keeps its previous value, which is null on a first load.
            	itemsArr=OnlineFoodParser.getBunddleListParse(response);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Offline, a null result and an empty list all fall through to the same "no bundles"
            // message.
            if (isConnectedToInternet && itemsArr!=null && itemsArr.size()>0) 
            {
            	select_list.setAdapter(new FoodDetailsAdapter(mContext,itemsArr));
				noConnection_message.setVisibility(View.GONE);
			} 
            else 
            {
				noConnection_message.setVisibility(View.VISIBLE);
				noConnection_message.setText("Sorry ! No any bundles found related your search keyword try again !");
			}
        }
	}
}
