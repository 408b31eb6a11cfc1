/*
 * Builds a signup form from nine text fields, checks them in a fixed order and posts the values to
 * the registration service on a background task. A reply with a success message shows a dialog
 * whose OK button opens OTPFragment, while any other outcome shows an error alert. The optional
 * "singupVal" argument is kept in a field and passed on to LoginFragment and OTPFragment, and it
 * also picks where the back button goes. The back button, title and "selecting" button belong to
 * the host activity, so they are set up only after the activity exists.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.async.GetSubLocations;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to sign up a new user.
 */
public class SignupFragment extends BaseContainerFragment implements View.OnClickListener {
	/**
	 * Set from getActivity in onCreateView, and used by the background task for its progress
	 * dialog, connectivity check and alerts.
	 */
	private Context mContext;

	private EditText mEdit_Name;
	private EditText mEdit_phonenumber, mEdit_email;
	private EditText mEdit_password;

	private EditText mEdit_city;
	private EditText mEdit_postalcode;
	private EditText mEdit_address;
	private EditText mEdit_street;
	private EditText mEdit_streetnumber;

	/**
	 * Snapshot of the field text taken by proceedSignup. Phone number, password and postal code
	 * are not trimmed, so their spaces count toward the length rules.
	 */
	private String mUserName, mPhoneNumber, mPassword, mEmail, mStreet, mStreetnumber, mPostalcode, mAddress, mCity;
	private Dialog requesting_alert;
	private TextView mTv_signup;
	private TextView mTV_login;
	/**
	 * Null when the fragment has no arguments, in which case the back button takes the default
	 * branch to AccountFragment.
	 */
	private String singupVal;
	private LinearLayout main_layout;
	/**
	 * Root view inflated in onCreateView, kept so onDestroyView can reach its parent.
	 */
	private View layout;
	private TextView changeLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.activity_signup, container, false);
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		mEdit_Name = (EditText) layout.findViewById(R.id.edit_username);
		mEdit_phonenumber = (EditText) layout.findViewById(R.id.edit_phonenumber);
		mEdit_email = (EditText) layout.findViewById(R.id.edit_email);
		mEdit_password = (EditText) layout.findViewById(R.id.edit_password);
		mEdit_address = (EditText) layout.findViewById(R.id.edit_landmark);
		mEdit_city = (EditText) layout.findViewById(R.id.edit_city);
		mEdit_postalcode = (EditText) layout.findViewById(R.id.edit_postalcode);
		mEdit_street = (EditText) layout.findViewById(R.id.edit_street);
		mEdit_streetnumber = (EditText) layout.findViewById(R.id.edit_flatno);
		mTv_signup = (TextView) layout.findViewById(R.id.tv_signup);
		mTV_login = (TextView) layout.findViewById(R.id.tv_login);
		main_layout = (LinearLayout) layout.findViewById(R.id.main_layout);
		changeLocation=(TextView)layout.findViewById(R.id.changeLocation);
		mTv_signup.setOnClickListener(this);
		mTV_login.setOnClickListener(this);
		changeLocation.setOnClickListener(this);
		
		if(getArguments()!=null){
			singupVal = getArguments().getString("singupVal");
		}
		return layout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These views are looked up through the activity, not through layout, because they sit in
		// the host's toolbar rather than in this fragment's view.
		TextView txt_header=(TextView) getActivity().findViewById(R.id.title);
		txt_header.setText(OnlineFoodCostants.signup);
		Button back = (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		Button frequency = (Button) getActivity().findViewById(R.id.selecting);
		frequency.setVisibility(View.INVISIBLE);
		back.setText("");
		back.setVisibility(View.VISIBLE);

		// Sends the host's back button to this fragment's onClick, so the R.id.back case runs
		// instead of any default back handling.
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		// The back target depends on the "singupVal" argument. "cart" and "orders" return to their
		// own screens, while "account", "invitefriend", any other value and none go to
		// AccountFragment. main_layout is hidden after each switch.
		case R.id.back:
			if ("cart".equals(singupVal)) {
				replaceFragment(new CartItemsFragment(), false,OnlineFoodCostants.to_right);
				main_layout.setVisibility(View.GONE);

			} else if ("orders".equals(singupVal)) {
				replaceFragment(new GetOrdersFragment(),false,OnlineFoodCostants.to_right);
				main_layout.setVisibility(View.GONE);

			} else if ("account".equals(singupVal)) {
				replaceFragment(new AccountFragment(),false,OnlineFoodCostants.to_right);
				main_layout.setVisibility(View.GONE);

			} else if ("invitefriend".equals(singupVal)) {
				replaceFragment(new AccountFragment(),false,OnlineFoodCostants.to_right);
				main_layout.setVisibility(View.GONE);

			} else {
				replaceFragment(new AccountFragment(),false,OnlineFoodCostants.to_right);
				main_layout.setVisibility(View.GONE);

			}
			break;
			case R.id.changeLocation:
				// Clears the shared current tasks and the stored food items before GetSubLocations
				// starts, and the println logs the item count after clearing.
				SharedDB.currentTasks=null;
				SharedDB.clearFoodItems(mContext);
				System.out.println("FOOD SIZE  "+SharedDB.getFoodItems(mContext).size());
				new GetSubLocations(mContext).execute();
				
				break;
		case R.id.tv_signup:
			proceedSignup();
			break;
		case R.id.tv_login:
			// Passes singupVal on so the login screen keeps the same origin for its own
			// navigation.
			Bundle bundle=new Bundle();
			bundle.putString("singupVal",singupVal);
			LoginFragment loginFragment=new LoginFragment();
			loginFragment.setArguments(bundle);
			replaceFragment(loginFragment, false,OnlineFoodCostants.to_left);
			main_layout.setVisibility(View.GONE);
		}

	}


	@Override
	public void onResume() {
		super.onResume();
	}

	public boolean emailValidator(String email) {
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Only the first failing check is shown, in this order: an empty field (all_fields), then a
	 * password outside 6 to 15 characters, then the email format, then a phone number outside 6 to
	 * 13 characters. For example a 5-character password gives password_length even when the email
	 * is also invalid.
	 */
	private void proceedSignup() {
		mUserName = mEdit_Name.getText().toString().trim();
		mPhoneNumber = mEdit_phonenumber.getText().toString();
		mEmail = mEdit_email.getText().toString().trim();
		mPassword = mEdit_password.getText().toString();
		mPostalcode = mEdit_postalcode.getText().toString();
		mAddress = mEdit_address.getText().toString().trim();
		mCity = mEdit_city.getText().toString().trim();
		mStreet = mEdit_street.getText().toString().trim();
		mStreetnumber = mEdit_streetnumber.getText().toString().trim();

		emailValidator(mEmail);

		// getText().toString() never returns null, so only the empty tests can fail. A name of
		// only spaces is trimmed to "" and rejected, while a phone of only spaces passes this
		// test.
		if (mUserName != null && !"".equalsIgnoreCase(mUserName) && mPhoneNumber != null && !"".equalsIgnoreCase(mPhoneNumber) && mEmail != null && !"".equalsIgnoreCase(mEmail)
				&& mPassword != null && !"".equalsIgnoreCase(mPassword) && mPostalcode != null && !"".equalsIgnoreCase(mPostalcode) && mAddress != null && !"".equalsIgnoreCase(mAddress) && mCity != null
				&& !"".equalsIgnoreCase(mCity) && mStreet != null && !"".equalsIgnoreCase(mStreet) && mStreetnumber != null && !"".equalsIgnoreCase(mStreetnumber)) {

			if (mPassword.length() >= 6 && mPassword.length() <= 15) {

				// Length counts every character. "12345" (5) is rejected, "0123456789" (10)
				// passes, and "+4915112345678" (14) is rejected.
				if (mEmail != null && !emailValidator(mEmail))
					CommonAlert.errorMessage(getActivity(), OnlineFoodCostants.enterValidEmailId);
				else if (mPhoneNumber.length() < 6 || mPhoneNumber.length() > 13)
					CommonAlert.errorMessage(getActivity(), OnlineFoodCostants.enterValidMobileNo);
				else {
					// Built only after every check passes, and it carries the values into
					// SingUpAsync for the background thread.
					UserDetailsDto mUserDetailsDto = new UserDetailsDto();
					mUserDetailsDto.setmUserName(mUserName);
					mUserDetailsDto.setmMobileNo(mPhoneNumber);
					mUserDetailsDto.setmEmail(mEmail);
					mUserDetailsDto.setPassword(mPassword);
					mUserDetailsDto.setPostalCode(mPostalcode);
					mUserDetailsDto.setAddress(mAddress);
					mUserDetailsDto.setCity(mCity);
					mUserDetailsDto.setStreet(mStreet);
					mUserDetailsDto.setStreatNumber(mStreetnumber);
					new SingUpAsync(mUserDetailsDto).execute();
				}

			} else
				CommonAlert.errorMessage(getActivity(), OnlineFoodCostants.password_length);
		} else
			CommonAlert.errorMessage(getActivity(), OnlineFoodCostants.all_fields);

	}

	/**
	 * Inner, non-static task, so it reads mContext and singupVal and calls replaceFragment of the
	 * enclosing fragment. onPreExecute and onPostExecute run on the UI thread around the network
	 * call in doInBackground.
	 */
	public class SingUpAsync extends AsyncTask<Void, Void, Void> {

		/**
		 * success and error are written in doInBackground and read in onPostExecute. AsyncTask
		 * runs onPostExecute after doInBackground has returned, so the values are visible there.
		 */
		private boolean isConnectedToInternet = false;
		private String success, error;
		private ProgressDialog pDialog;
		private UserDetailsDto mUserDetailsDto;

		public SingUpAsync(UserDetailsDto userDetailsDto) {
			this.mUserDetailsDto = userDetailsDto;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage(OnlineFoodCostants.requestig);
			pDialog.setCancelable(false);
			pDialog.show();
			// Connectivity is sampled once on the UI thread before the request. onPostExecute uses
			// this snapshot and the keys read from the reply to choose between server_error and the
			// response messages.
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				ServiceHandler shh = new ServiceHandler();
				mUserDetailsDto.getAddress().replaceAll(" ", "%20");
				// Nine form parameters, keyed by constants. Street number and street are sent
				// under the company_* keys, not user_* ones.
				ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

				nvps.add(new BasicNameValuePair(OnlineFoodCostants.user_name, mUserDetailsDto.getmUserName()));
				nvps.add(new BasicNameValuePair(OnlineFoodCostants.user_email, mUserDetailsDto.getmEmail()));
				nvps.add(new BasicNameValuePair(OnlineFoodCostants.user_pass, mUserDetailsDto.getPassword()));
				nvps.add(new BasicNameValuePair(OnlineFoodCostants.user_phone, mUserDetailsDto.getmMobileNo()));
				nvps.add(new BasicNameValuePair(OnlineFoodCostants.user_city, mUserDetailsDto.getCity()));
				nvps.add(new BasicNameValuePair(OnlineFoodCostants.user_postcode, mUserDetailsDto.getPostalCode()));
				nvps.add(new BasicNameValuePair(OnlineFoodCostants.company_streetNo, mUserDetailsDto.getStreatNumber()));
				nvps.add(new BasicNameValuePair(OnlineFoodCostants.company_street, mUserDetailsDto.getStreet()));
				nvps.add(new BasicNameValuePair(OnlineFoodCostants.user_address, mUserDetailsDto.getAddress()));

				// Blocking POST to the registration URL, which is why this runs in doInBackground
				// and not on the UI thread.
				String response = shh.makeServiceCall(OnlineFoodCostants.USER_REGISTRATION, ServiceHandler.POST, nvps);
				
				// A reply that is not a JSON object, or an exception from the call itself, leaves
				// success and error null, and onPostExecute then reports server_error.
				try {
					JSONObject jsonobj = new JSONObject(response);
					if (jsonobj.has("success_msg"))
						success = jsonobj.getString("success_msg");
					if (jsonobj.has("error_msg"))
						error = jsonobj.getString("error_msg");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The progress dialog is closed before any result dialog, so the two never show
			// together.
			pDialog.dismiss();

			// A failed call or a reply with neither key counts as a server error.
			if (isConnectedToInternet && (success != null || error != null)) {
				// A success message wins even if error_msg was also present.
				if (success != null)
					successMessage(getActivity(), success);
				else
					CommonAlert.errorMessage(mContext, error);
			} else
				CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);

		}

		/**
		 * Result dialog in the holo light theme. Only its OK button leads to the OTP screen.
		 */
		public void successMessage(Context mContext, String message) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
			alertDialog.setTitle(OnlineFoodCostants.application_header);
			// Setting Dialog Message
			alertDialog.setMessage(message);

			// Setting OK Button
			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// singupVal travels on to the OTP screen so it keeps the same origin as this
					// screen.
					Bundle bundle=new Bundle();
					bundle.putString("singupVal", singupVal);
					OTPFragment verifyotp=new OTPFragment();
					verifyotp.setArguments(bundle);
					replaceFragment(verifyotp,false,OnlineFoodCostants.to_left);

				}
			});

			alertDialog.show();
		}
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Empties the container the view was attached to when the view is destroyed. The checks
		// skip the step when nothing was inflated or the view has no parent.
		if(layout !=null){
			ViewGroup parentViewGroup = (ViewGroup) layout.getParent();  
			if(parentViewGroup !=null){
				parentViewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Clears any target fragment with request code -1 as state is being saved.
		setTargetFragment(null, -1);
	}
}
