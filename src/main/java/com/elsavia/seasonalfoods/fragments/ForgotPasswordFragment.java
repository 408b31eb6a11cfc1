/*
 * Lets the user ask for a password reset by email. onCreateView inflates the form, hides the
 * keyboard and keeps the "singupVal" argument. onActivityCreated takes over the activity's shared
 * title and back button. onClick either validates the email and starts ForgotPasswordAsync, or
 * returns to a new LoginFragment carrying singupVal. The task posts the email and shows the
 * server's message.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.services.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Forgot-password screen: sends the entered email to USER_FORGOTPASSWORD and shows the server's
 * answer. The "singupVal" argument from LoginFragment is handed back to it on back.
 */
public class ForgotPasswordFragment extends BaseContainerFragment implements View.OnClickListener {

	private View layout;
	private EditText mEdit_email;
	private String singupVal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.forgot_password, container, false);
		HidingKeyboard.hideKeyboard(getActivity());

		mEdit_email = (EditText) layout.findViewById(R.id.edit_forgot_email);
		layout.findViewById(R.id.btn_forgot_submit).setOnClickListener(this);

		// The fragment must be created with an arguments bundle; getArguments() returns null
		// otherwise and this line throws.
		singupVal = getArguments().getString("singupVal");
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) getActivity().findViewById(R.id.title)).setText(OnlineFoodCostants.forgotpassword);
		// The title and back button belong to the activity layout, not this fragment's, so they
		// are set up once the activity exists. The back button's listener is replaced with this
		// fragment's.
		Button back = (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forgot_submit:
			String mEmail = mEdit_email.getText().toString();
			// Only an empty field is rejected; text such as "  " or a malformed address is still
			// posted.
			if ("".equals(mEmail)) {
				CommonAlert.errorMessage(getActivity(), OnlineFoodCostants.enterEmail);
			} else {
				// The activity is passed because the progress dialog and the alerts need an
				// Activity context.
				new ForgotPasswordAsync(getActivity(), mEmail).execute();
			}
			break;

		case R.id.back:
			Bundle bundle = new Bundle();
			bundle.putString("singupVal", singupVal);
			LoginFragment loginFragment = new LoginFragment();
			loginFragment.setArguments(bundle);
			// Not added to the back stack, so system back does not return here; to_right plays the
			// slide-back animation.
			replaceFragment(loginFragment, false, OnlineFoodCostants.to_right);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (layout != null) {
			// Removes every child of the container this layout was attached to, not only the
			// layout itself.
			ViewGroup parentViewGroup = (ViewGroup) layout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	/**
	 * Posts user_email and shows the reply's success_msg or error_msg; no readable reply shows the
	 * server error.
	 */
	public class ForgotPasswordAsync extends AsyncTask<Void, Void, Void> {

		private ProgressDialog pDialog;
		private Context mContext;
		private String mEmail, success_msg, error_msg;
		private boolean isConnectedToInternet;

		public ForgotPasswordAsync(Context context, String email) {
			mContext = context;
			mEmail = email;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage(OnlineFoodCostants.requestig);
			pDialog.setCancelable(false);
			pDialog.show();
			// Checked on the main thread before the request. The request is made either way, but
			// offline always ends in server_error.
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ServiceHandler serviceHandler = new ServiceHandler();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(OnlineFoodCostants.user_email, mEmail));
				String response = serviceHandler.makeServiceCall(
						OnlineFoodCostants.USER_FORGOTPASSWORD, ServiceHandler.POST, nameValuePairs);
				// A null or non-JSON reply throws; the catch leaves both messages null, so
				// onPostExecute shows server_error.
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("success_msg")) {
					success_msg = jsonObject.getString("success_msg");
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
			// success_msg is checked first, so it wins when the reply holds both keys.
			if (isConnectedToInternet && success_msg != null) {
				CommonAlert.errorMessage(mContext, success_msg);
			} else if (isConnectedToInternet && error_msg != null) {
				CommonAlert.errorMessage(mContext, error_msg);
			} else {
				CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
			}
		}
	}
}
