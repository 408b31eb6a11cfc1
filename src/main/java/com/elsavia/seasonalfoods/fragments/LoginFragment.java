/*
 * Builds the login screen and runs the login call. onCreateView binds the email and password
 * fields, and the login and forgot-password buttons; onActivityCreated sets up the activity's
 * title and back button. onClick routes each of these three to validation, the forgot-password
 * screen or the signup screen, handing on the "singupVal" argument. A valid login starts
 * AccountLoginAsync, which posts the credentials in the background and stores the returned user,
 * promo code and user id. Its success dialog then picks the cart screen or the account tab from
 * singupVal.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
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
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.PromocCodeDto;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends BaseContainerFragment implements View.OnClickListener {

	private View layout;
	private EditText mEdit_email, mEdit_password;
	private TextView mTV_login, mTv_forgetpassword;
	private String mEmail, mPassword;
	/**
	 * Value of the "singupVal" argument. It is handed unchanged to the forgot-password, signup and
	 * login screens, and compared with "cart" after a login to choose the next screen.
	 */
	private String singupVal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.activity_login, container, false);
		HidingKeyboard.hideKeyboard(getActivity());

		mEdit_email = (EditText) layout.findViewById(R.id.edit_username);
		mEdit_password = (EditText) layout.findViewById(R.id.edit_password1);
		mTV_login = (TextView) layout.findViewById(R.id.tv_login1);
		mTv_forgetpassword = (TextView) layout.findViewById(R.id.tv_forgetpasword);

		mTV_login.setOnClickListener(this);
		mTv_forgetpassword.setOnClickListener(this);

		// Arguments are optional. Without them singupVal stays null, which after a login leads
		// down the non-cart path.
		if(getArguments()!=null){
			singupVal = getArguments().getString("singupVal");
		}

		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) getActivity().findViewById(R.id.title)).setText(OnlineFoodCostants.login);
		Button back = (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);


	}

	public boolean emailValidator(String email) {
		Pattern pattern;
		Matcher matcher;
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle= new Bundle();
		// Both fields are read on every click, including forget-password and back, which do not
		// use them.
		mEmail = mEdit_email.getText().toString();
		mPassword = mEdit_password.getText().toString();

		emailValidator(mEmail);

		switch (v.getId()) {
		case R.id.tv_login1:
			// Emptiness is checked before format, so a blank form shows the all-fields message
			// rather than the invalid-email one.
			if (mEmail != null && !"".equals(mEmail) && mPassword != null
			&& !"".equals(mPassword)) {
		
				if (mEmail != null && !emailValidator(mEmail)) {
					
					CommonAlert.errorMessage(getActivity(),
                            OnlineFoodCostants.enterValidEmailId);

				}else{
					new AccountLoginAsync(getActivity(), mEmail, mPassword)
					.execute();	
				}

			} else {
				

				CommonAlert.errorMessage(getActivity(),
                        OnlineFoodCostants.all_fields);

			
			}


			break;

		case R.id.tv_forgetpasword:
			
			// Passing singupVal on keeps the cart-or-not choice alive when the user comes back to
			// log in.
			bundle.putString("singupVal", singupVal);
			ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
			forgotPasswordFragment.setArguments(bundle);
			replaceFragment(forgotPasswordFragment, false, OnlineFoodCostants.to_left);
		
			break;

		case R.id.back:
			

			bundle.putString("singupVal", singupVal);
			
			SignupFragment signupFragment = new SignupFragment();
			signupFragment.setArguments(bundle);
			replaceFragment(signupFragment, false, OnlineFoodCostants.to_right);
			
		
			
			break;

		default:
			break;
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

	/**
	 * Login request built around the AsyncTask life cycle: onPreExecute on the UI thread shows a
	 * non-cancelable progress dialog, doInBackground posts and stores, and onPostExecute closes
	 * the dialog and shows the outcome.
	 */
	public class AccountLoginAsync extends AsyncTask<String, String, String> {
		
	    private ProgressDialog pDialog;
		private Context mContext;
		private String mEmail, mPassword;
		private String response, user_type_id, mPhonenumber, mName, sucess, message, success, error_msg, error;		private UserDetailsDto userDetailsDto;
        private ContentValues values;
        private Dialog requesting_alert;
        private boolean isConnectedToInternet;
        JSONObject jsonobj;

		public AccountLoginAsync(Context context, String email,
				String password) {
			mContext = context;
			mEmail = email;
			mPassword = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(mContext);
            pDialog.setMessage(OnlineFoodCostants.requestig);
            pDialog.setCancelable(false);
            pDialog.show();
			// Connectivity is checked once, before the request. onPostExecute trusts this
			// snapshot and whether a response came back, not how the connection actually went.
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			// The fields are read again here, so the email and password given to the constructor
			// are replaced by whatever the fields hold when the task runs.
			mEmail = mEdit_email.getText().toString();
			mPassword = mEdit_password.getText().toString();
			try {

				ServiceHandler serviceHandler = new ServiceHandler();

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(
						OnlineFoodCostants.user_email, mEmail));
				nameValuePairs.add(new BasicNameValuePair(
						OnlineFoodCostants.user_pass, mPassword));

				// Email and password go as form pairs in a POST to the login URL. The reply body
				// is parsed into a UserDetailsDto.
				response = serviceHandler.makeServiceCall(
						OnlineFoodCostants.USER_LOGIN,
						ServiceHandler.POST, nameValuePairs);
				userDetailsDto = OnlineFoodParser.userRegParsing(response);
				// An error reply carries no user.
				if (userDetailsDto.getError() == null) {
					// Promo details arriving with the login reply are copied into a separate
					// PromocCodeDto and saved apart from the user details.
					PromocCodeDto promocCodeDto=new PromocCodeDto();
					promocCodeDto.setDisplay_message(userDetailsDto.getDisplay_message());
					promocCodeDto.setSent_message(userDetailsDto.getSent_message());
					promocCodeDto.setPromocode(userDetailsDto.getPromocode());
					promocCodeDto.setDiscountprice(userDetailsDto.getGuestDiscount());
					SharedDB.savePromocodeInformation(getActivity(), promocCodeDto);

					SharedDB.saveUserDetails(getActivity(), userDetailsDto);
					// GCMIntentService.onRegistered sends the device's id for each user stored here.
					PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("user",
							new JSONArray().put(new JSONObject().put("user_id", userDetailsDto.getUser_id())).toString()).commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			// No response is returned when the call, parsing or saving failed, so that is not
			// taken for a login.
			return response;

		}		
	

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			
            // Both a positive connectivity snapshot and a non-null body are required. If either is
            // missing the user sees the generic server error.
            if (isConnectedToInternet && result != null) {


                // The raw body is searched for the text "error_msg", while the message shown comes
                // from the parsed DTO.
                if (result.contains("error_msg")) {
                    CommonAlert.errorMessage(mContext, userDetailsDto.getError());
                } else {
                    // The form is hidden rather than removed, so it stays out of sight while the
                    // dialog waits for OK.
                    layout.setVisibility(View.INVISIBLE);
                    successMessage(mContext, "Login successful..");

                }
            }
            else {

                CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);

            }

		}

        /**
         * Nothing is navigated until OK is pressed. The choice of next screen depends only on
         * singupVal.
         */
        public void successMessage(Context mContext, String msg) {
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
            alertDialog.setTitle(OnlineFoodCostants.application_header);
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Coming from the cart returns the user to the cart screen. This is the only
                    // call in the file passing true to replaceFragment.
                    if ("cart".equals(singupVal)) {
                        CartItemsFragment cartItemsFragment = new CartItemsFragment();
                        replaceFragment(cartItemsFragment, true, OnlineFoodCostants.to_right);
                    }else {

                        // Otherwise three steps run in order: Food replaces this fragment, the tab
                        // host is moved to its first tab, and then AccountFragment replaces the
                        // content.
                        Food food = new Food();
                        replaceFragment(food, false, OnlineFoodCostants.to_right);
                        FragmentTabHost mTabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
                        mTabHost.setCurrentTab(0);

                        AccountFragment accountFragment = new AccountFragment();
						replaceFragment(accountFragment, false, OnlineFoodCostants.to_right);
						
					}

                }
            });

            alertDialog.show();
        }

	}
}
