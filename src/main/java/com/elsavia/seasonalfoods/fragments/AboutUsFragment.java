/*
 * Shows the About Us page in a WebView. On view creation it starts an AsyncTask that fetches a
 * JSON array from url(), takes the content_description field of the first object and renders it as
 * HTML. A non-cancelable progress dialog covers the screen while the request runs. When there was
 * no connection or no content came back, a tappable error text appears, and each tap starts the
 * task again. The back button on the activity's header hides this layout and shows
 * AccountFragment.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import org.json.JSONArray;

public class AboutUsFragment extends BaseContainerFragment implements View.OnClickListener{
	private RelativeLayout main_layout;
	private UserDetailsDto userDetailsDto;
	private Context mContext;
	private WebView mTv_aboutus;
	private boolean isConnectedToInternet;
	private TextView connection_error;
	private boolean mIsViewInited;
	private View layout;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.account_aboutus, container, false);
		mTv_aboutus=(WebView)layout.findViewById(R.id.tv_aboutus);
		main_layout=(RelativeLayout)layout.findViewById(R.id.main_layout);
		connection_error=(TextView)layout.findViewById(R.id.connection_error);
		// The task starts before the view is returned, which works only because every view that
		// onPostExecute touches has already been looked up above.
		new AboutusAsyn(getActivity()).execute();
		return layout;
	}
	
	

	/** The header title and the page's address; FAQFragment shows its page the same way. */
	protected String title() {
		return OnlineFoodCostants.aboutus;
	}

	protected String url() {
		return OnlineFoodCostants.ABOUT_US;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) getActivity().findViewById(R.id.title)).setText(title());
		Button back = (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		back.setText("");
	}

	public class AboutusAsyn extends AsyncTask<Void, Void, Void> {

		private Context mContext;
		private String content;
		private static final String TAG_ID = "content_description";
		private boolean isConnectedToInternet;
		private ProgressDialog pDialog;
		private UserDetailsDto userDetailsDto;

		public AboutusAsyn(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage(OnlineFoodCostants.requesting);
			// Cannot be dismissed by the user, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
			// Connectivity is sampled on the UI thread before the request starts; a failure during
			// the request shows up only as content staying null.
			isConnectedToInternet = ServiceHandler
					.isConnectedToInternet(mContext);

		}

		protected Void doInBackground(Void... arg0) {

			ServiceHandler serivHandler = new ServiceHandler();
			String response = serivHandler.makeServiceCall(
					url(), ServiceHandler.GET);
			try {

				JSONArray jsonArray = new JSONArray(response);
				// Any failure here, such as a null or non-array response, is caught below and
				// leaves content null, which onPostExecute treats the same as no connection.
				if (jsonArray.getJSONObject(0).has(TAG_ID)) {
					content = jsonArray.getJSONObject(0).getString(TAG_ID);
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
			if (isConnectedToInternet && content != null) {
				// Also after a retry that worked, so the retry text goes.
				connection_error.setVisibility(View.GONE);
				// An empty content_description shows a placeholder sentence instead of a blank
				// page.
				if (content.equals("")) {
					mTv_aboutus.loadDataWithBaseURL("", "No content available",
							"text/html", "utf-8", "");
				} else {
					mTv_aboutus.loadDataWithBaseURL("", content, "text/html",
							"utf-8", "");
				}
			} else {
				connection_error.setVisibility(View.VISIBLE);
				connection_error
						.setText(OnlineFoodCostants.connection_error);
				connection_error.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						// Each tap builds a new task, because an AsyncTask instance can only be
						// executed once.
						new AboutusAsyn(getActivity()).execute();
					}
				});
			}
		}

	}

	

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		if (layout != null) {
			// When the view is torn down, every child view is cleared from the container the
			// layout was attached to.
			ViewGroup parentViewGroup = (ViewGroup) layout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}

	}



	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back hides this page's content and shows AccountFragment in its place.
			main_layout.setVisibility(View.GONE);
			replaceFragment(new AccountFragment(), false, OnlineFoodCostants.to_right);
			break;

	
		}
	}


}
