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

import org.json.JSONArray;

/**
 * Shows FAQ HTML fetched from OnlineFoodCostants.FAQ in a WebView, on the about-us layout. Back
 * returns to AccountFragment.
 */
public class FAQFragment extends BaseContainerFragment implements View.OnClickListener{
	private RelativeLayout main_layout;
	private WebView mTv_faq;
	private TextView connection_error;
	private View layout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.account_aboutus, container, false);
		mTv_faq=(WebView)layout.findViewById(R.id.tv_aboutus);
		main_layout=(RelativeLayout)layout.findViewById(R.id.main_layout);
		connection_error=(TextView)layout.findViewById(R.id.connection_error);
		new FAQAsyn(getActivity()).execute();
		return layout;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) getActivity().findViewById(R.id.title)).setText("FAQ");
		Button back = (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		back.setText("");
	}

	/**
	 * Same reply shape as about us: a JSON array whose first object has content_description.
	 */
	public class FAQAsyn extends AsyncTask<Void, Void, Void> {

		private Context mContext;
		private String content;
		private static final String TAG_ID = "content_description";
		private boolean isConnectedToInternet;
		private ProgressDialog pDialog;

		public FAQAsyn(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage(OnlineFoodCostants.requesting);
			pDialog.setCancelable(false);
			pDialog.show();
			isConnectedToInternet = ServiceHandler
					.isConnectedToInternet(mContext);

		}

		protected Void doInBackground(Void... arg0) {

			ServiceHandler serivHandler = new ServiceHandler();
			String response = serivHandler.makeServiceCall(
					OnlineFoodCostants.FAQ, 1);
			try {

				JSONArray jsonArray = new JSONArray(response);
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
				connection_error.setVisibility(View.GONE);
				if (content.equals("")) {
					mTv_faq.loadDataWithBaseURL("", "No content available",
							"text/html", "utf-8", "");
				} else {
					mTv_faq.loadDataWithBaseURL("", content, "text/html",
							"utf-8", "");
				}
			} else {
				connection_error.setVisibility(View.VISIBLE);
				connection_error
						.setText(OnlineFoodCostants.connection_error);
				connection_error.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						new FAQAsyn(getActivity()).execute();
					}
				});
			}
		}

	}



	@Override
	public void onDestroyView() {

		super.onDestroyView();
		if (layout != null) {
			ViewGroup parentViewGroup = (ViewGroup) layout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}

	}



	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			main_layout.setVisibility(View.GONE);
			replaceFragment(new AccountFragment(), false, OnlineFoodCostants.to_right);
			break;
		}
	}


}
