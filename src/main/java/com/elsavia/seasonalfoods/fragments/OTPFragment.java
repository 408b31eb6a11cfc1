/*
 * Checks the one-time code typed during registration and then leads to the login screen.
 * onCreateView binds the code field and the verify button, marks the registration as pending in
 * ApplicationData and SharedDB, and keeps the "singupVal" argument. A non-empty code starts
 * VerificationAsync, which posts the code and parses the reply. On success it shows a custom
 * dialog, marks the state as verified, and on OK opens LoginFragment with singupVal. An error
 * reply shows the server's error text; no reply, or one with neither key, shows the server error.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPFragment extends BaseContainerFragment implements View.OnClickListener {
    private View layout;
    private EditText mEdit_verification;
    private TextView mTv_verify;
    private String mUserId, mverificationcode;
    private Context mContext;
    private boolean mIsViewInited;
    /**
     * Taken from the arguments and only handed on to LoginFragment, so that the login screen can
     * later decide between cart and account.
     */
    private String singupVal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.account_otp, container, false);

        mEdit_verification = (EditText) layout.findViewById(R.id.verifyCode);
        mTv_verify = (TextView) layout.findViewById(R.id.submitVerify);

        mTv_verify.setOnClickListener(this);


        mContext = getActivity();
        // Reset each time the view is created: "pendding" here, and "entered" in SharedDB.
        // successMessage later sets them to "success" and "completed".
        ApplicationData.setRegistrationOtp("pendding");
        SharedDB.saveOptisCorrectOrnot(mContext, "entered");

        if(getArguments()!=null){
            singupVal = getArguments().getString("singupVal");
        }

        return layout;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((TextView) getActivity().findViewById(R.id.title)).setText(OnlineFoodCostants.otpverificationcode);
        Button back = (Button) getActivity().findViewById(R.id.back);
        back.setBackgroundResource(R.drawable.back);
        // The back button is hidden on this screen, so the verify button is the only way forward
        // that this fragment offers.
        back.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        mverificationcode = mEdit_verification.getText().toString();

        switch (v.getId()) {

            case R.id.submitVerify:


                // A blank code is refused locally with the all-fields message and never sent.
                if (mverificationcode != null && !"".equalsIgnoreCase(mverificationcode)) {
                    new VerificationAsync(getActivity(), mverificationcode).execute();

                } else {


                    CommonAlert.errorMessage(getActivity(),
                            OnlineFoodCostants.all_fields);


                }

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
     * Verification request: progress dialog and connectivity snapshot on the UI thread, POST in
     * the background, and branching on the reply text in onPostExecute.
     */
    public class VerificationAsync extends AsyncTask<String, String, String> {

        private Context mContext;
        private String mUserId, sucess, message, error, response, mVerifyCode;
        private ProgressDialog pDialog;
        private UserDetailsDto userDetailsDto;
        private boolean isConnectedToInternet;
        private Dialog requesting_alert;

        public VerificationAsync(Context context, String verifyCode) {

            mContext = context;
            mVerifyCode = verifyCode;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage(OnlineFoodCostants.requestig);
            pDialog.setCancelable(false);
            pDialog.show();
            isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServiceHandler serviceHandler = new ServiceHandler();

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Only the code itself is sent, under the mobile_otp key; no user id or email goes
                // with it.
                nameValuePairs.add(new BasicNameValuePair(OnlineFoodCostants.mobile_otp, mVerifyCode));


                response = serviceHandler.makeServiceCall(OnlineFoodCostants.VERIFICATION_CODE,
                        ServiceHandler.POST, nameValuePairs);

                // The reply is parsed with the same user parser as login, and the parsed DTO
                // supplies the texts shown later.
                userDetailsDto = OnlineFoodParser.userRegParsing(response);
                Log.e(" VERIFICATION RESPONSE", response);
            } catch (Exception e) {

                // A failure here is only printed. Whatever response held when it happened is
                // returned.
                e.printStackTrace();

            }

            return response;
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pDialog.dismiss();
            // A failed call leaves no body at all, which is shown as a server error.
            if (result == null) {
                CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
                return;
            }
            try {
                // A missing key makes getString throw JSONException, which is only printed. The
                // branch below is therefore decided by the raw text, not by these fields.
                JSONObject jsonObject = new JSONObject(result);
                sucess = jsonObject.getString("success_msg");
                error = jsonObject.getString("error_msg");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // success_msg is tested first, so a body containing both keys counts as success. A
            // body with neither key falls through to the server-error message.
            if (result.contains("success_msg")) {
                layout.setVisibility(View.INVISIBLE);
                successMessage(mContext, userDetailsDto.getSuccess());
            }else if (result.contains("error_msg")) {
                CommonAlert.errorMessage(mContext, userDetailsDto.getError());
            } else {
                Log.e("NO", "INTERNET");
                CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
            }
        }

        public void successMessage(Context mContext, String msg) {
            // The built-in title is removed and the background made transparent, so the
            // common_alert layout alone forms the visible box. It is not cancelable, so OK is the
            // only way out.
            requesting_alert=new Dialog(mContext);
            requesting_alert.requestWindowFeature(requesting_alert.getWindow().FEATURE_NO_TITLE);
            requesting_alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            requesting_alert.setCancelable(false);
            LayoutInflater inflater=((Activity)mContext).getLayoutInflater();
            View alertLayout =inflater.inflate(R.layout.common_alert, null);
            requesting_alert.setContentView(alertLayout);
            // This state is saved as soon as the dialog is built, before the user presses OK.
            SharedDB.saveOptisCorrectOrnot(mContext, "success");
            requesting_alert.getWindow().setLayout(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);



            TextView message=(TextView) alertLayout.findViewById(R.id.message);
            message.setText(msg);
            Button ok=(Button) alertLayout.findViewById(R.id.ok);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // OK closes the dialog, opens the login screen with singupVal passed as true
                    // to replaceFragment, and only then marks the registration "completed".
                    requesting_alert.dismiss();
                    Bundle bundle=new Bundle();
                    bundle.putString("singupVal", singupVal);
                    LoginFragment loginFragment=new LoginFragment();
                    loginFragment.setArguments(bundle);
                    replaceFragment(loginFragment, true, OnlineFoodCostants.to_right);
                    Log.e("STATUS", "NULL");
                    ApplicationData.setRegistrationOtp("completed");
                }
            });
            // The isShowing check guards against showing the dialog twice.
            if(!requesting_alert.isShowing()){

                requesting_alert.show();
            }

        }
    }

}
