/*
 * Shows the logged-in user's past orders and opens an order's details when one is tapped. On first
 * view creation it inflates the layout and, if SharedDB holds a real user id, posts that id to the
 * orders service in GetUserOrdersAsyn; otherwise it shows the no-orders text. The task parses the
 * reply with OnlineFoodParser into a list of maps and reads the success and error_msg flags. On
 * success the list gets an adapter and a tap handler that totals the chosen order's item prices,
 * stores the prices in the Appconstants singleton and opens OrderDetaisFragment. The inflated
 * layout is kept and reused when the view is recreated.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.adapter.OrderListAdapter;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetOrdersFragment extends BaseContainerFragment {
	private View mLayout;
	private ListView orders_list;
	private RelativeLayout main_layout;
	private Context mContext;
	/**
	 * Each entry is a map whose "items", "orderDetailsData" and "chargeData" keys are read by the
	 * tap handler; it stays null until the task parses a reply.
	 */
	private ArrayList<HashMap<String, Object>> orderList;
	/**
	 * emty_cart shows the no-orders text; noConnection_message shows the connection error and
	 * doubles as a retry button.
	 */
	private TextView emty_cart, noConnection_message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated layout is kept in a field. When the view is recreated, it is detached from
		// its old parent (onDestroyView may have emptied that already) and returned as is, without
		// reloading the orders.
		if (mLayout != null) {
			ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeView(mLayout);
			}

			return mLayout;
		}
		mLayout = inflater.inflate(R.layout.orders_list, container, false);
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		orders_list = (ListView) mLayout.findViewById(R.id.oders_list_id);
		main_layout = (RelativeLayout) mLayout.findViewById(R.id.main_layout);
		emty_cart = (TextView) mLayout.findViewById(R.id.emty_cart1);
		noConnection_message = (TextView) mLayout
				.findViewById(R.id.connection_erro);
		
		UserDetailsDto user_details = SharedDB.getUserDetails(mContext);

		// The marker "NO VALUE" means no user id is stored, so no request is made.
		if (user_details.getUser_id().equals("NO VALUE")) {

			emty_cart.setText(OnlineFoodCostants.no_orders_message);
			emty_cart.setVisibility(View.VISIBLE);

		} else {

			new GetUserOrdersAsyn().execute();
		}

		return mLayout;
	}

	/**
	 * Shows a light-themed dialog whose OK opens SignupFragment with singupVal set to "orders" and
	 * then dismisses itself.
	 */
	public void noOrdersMessage(Context context, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		alertDialog.setTitle(OnlineFoodCostants.application_header);

		alertDialog.setMessage(message);

		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						bundle.putString("singupVal", "orders");

						SignupFragment singupFrag = new SignupFragment();
						singupFrag.setArguments(bundle);
						replaceFragment(singupFrag, false, OnlineFoodCostants.to_left);
						dialog.dismiss();

					}

				});

		alertDialog.show();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) getActivity().findViewById(R.id.title))
				.setText(OnlineFoodCostants.orders_header);
		Button selecting = (Button) getActivity().findViewById(R.id.selecting);
		Button back = (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		back.setText("");
		// Both the back and selecting buttons are hidden on this screen.
		back.setVisibility(View.INVISIBLE);
		selecting.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != mLayout) {
			ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
			if (null != parentViewGroup) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	/**
	 * Posts the stored user id to the orders endpoint, parses the reply off the UI thread, and
	 * fills or replaces the screen's contents in onPostExecute.
	 */
	private class GetUserOrdersAsyn extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private boolean isConnectedToInternet;
		private String success, error_msg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();

			isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				UserDetailsDto user_details = SharedDB.getUserDetails(mContext);
				SharedDB.getLocationFromShared(mContext);

				ServiceHandler serviceHandler = new ServiceHandler();
				ArrayList<NameValuePair> arrayListParams = new ArrayList<NameValuePair>();
				arrayListParams.add(new BasicNameValuePair(OnlineFoodCostants.user_id, user_details.getUser_id()));
				Log.e("arrayListParams", arrayListParams.toString());
				String orderResponse = serviceHandler.makeServiceCall(OnlineFoodCostants.GET_ORDERS,
						ServiceHandler.POST, arrayListParams);
				System.out.println("order Response:::" + orderResponse);
				// orderList is parsed before the flags are read, so a reply that fails the
				// JSONObject parse can still leave a list with both flags null. The screen then
				// shows neither the list nor the empty message.
				orderList = OnlineFoodParser.getUserOrdersParse(orderResponse);
				JSONObject jsonObject = new JSONObject(orderResponse);
				if (jsonObject.has("success")) {
					success = jsonObject.getString("success");
				}
				if (jsonObject.has("error_msg")) {
					error_msg = jsonObject.getString("error_msg");
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Being offline or having no parsed list both lead to the connection error branch.
			if (isConnectedToInternet && orderList != null) {
				// The success and error_msg checks are independent, so a reply carrying both keys
				// shows the list and the empty-orders text together.
				if (success != null) {
					noConnection_message.setVisibility(View.GONE);
					orders_list.setAdapter(new OrderListAdapter(mContext,
							orderList));
					orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// OrderDetaisFragment reads the order's prices from Appconstants and its
							// items map and item ids from the arguments.
							HashMap<String, Object> items = (HashMap<String, Object>) orderList.get(position).get("items");
							HashMap<String, String> orderDetailsData = (HashMap<String, String>) orderList.get(position).get("orderDetailsData");
							HashMap<String, String> chargeData = (HashMap<String, String>) orderList.get(position).get("chargeData");
							String itemsIds = "";
							double productPrice = 0;
							// Item maps are looked up by the string keys "0" through size-1, so
							// the order's items must be keyed consecutively from "0". For example,
							// items with itemId 7 and 9 and item_prise "40" and "25.5" give
							// itemsIds ",7,9" and productPrice 65.5.
							for (int i = 0; i < items.size(); i++) {
								HashMap<String, String> item = (HashMap<String, String>) items.get("" + i);
								itemsIds = itemsIds + "," + item.get("itemId");
								productPrice += Double.parseDouble(item.get("item_prise"));
							}
							// These values are stored in a shared singleton rather than the
							// bundle; each tap overwrites the previous order's prices.
							Appconstants.getInstance().setProductPrice(String.valueOf(productPrice));
							Appconstants.getInstance().setDeliveryprice(chargeData.get("deliveryChrg"));
							Appconstants.getInstance().setCouponPrice(chargeData.get("disCupnPrice"));
							Appconstants.getInstance().setTotalorderPrice(orderDetailsData.get("total_price"));
							Bundle bundle = new Bundle();
							bundle.putSerializable("items", items);
							// replaceFirst drops the leading comma added before the first id,
							// turning ",7,9" into "7,9".
							bundle.putString("itemsIds", itemsIds.replaceFirst(",", ""));
							OrderDetaisFragment orderDetaisFragment = new OrderDetaisFragment();
							orderDetaisFragment.setArguments(bundle);
							replaceFragment(orderDetaisFragment, false, OnlineFoodCostants.to_left);
						}
					});
				}
				if (error_msg != null) {
					noConnection_message.setVisibility(View.GONE);
					emty_cart.setVisibility(View.VISIBLE);
					emty_cart.setText("Sorry ! you have no orders yet");
				}
			} else {

				// Tapping the error message starts a fresh task, which shows the progress dialog
				// again and repeats the request.
				noConnection_message.setVisibility(View.VISIBLE);
				noConnection_message.setText(OnlineFoodCostants.connection_error);
				noConnection_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new GetUserOrdersAsyn().execute();
                    }
                });
			}
		}
	}

}
