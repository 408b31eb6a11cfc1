/*
 * Lets the user submit a verification code and records the OTP state that SplashscreenActivity
 * reads to choose the next screen. onCreate marks the state as "entered", and a tap on the submit
 * view sends the code in a POST through VerificationAsync. The reply is parsed into a
 * UserDetailsDto and then shown either as a success dialog, which records "success" and opens
 * LoginActivity when OK is pressed, or as an error alert. The back button is hidden and the system
 * back key does nothing.
 */
package com.elsavia.seasonalfoods;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivity extends Activity implements View.OnClickListener{
	private EditText mEdit_verification;
	private Button back;
	private TextView mTv_verify;
	private String mverificationcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);
		// Saving "entered" makes SplashscreenActivity reopen this screen on later launches until a
		// successful verification overwrites it.
		SharedDB.saveOptisCorrectOrnot(getApplicationContext(),"entered");
		mEdit_verification=(EditText)findViewById(R.id.verifyCode);
		mTv_verify=(TextView)findViewById(R.id.submitVerify);
		back=(Button)findViewById(R.id.back);
		// With the empty onBackPressed below, neither the hidden button nor the system back key
		// leaves this screen.
		back.setVisibility(View.GONE);
		mTv_verify.setOnClickListener(VerifyActivity.this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.verify, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View arg0) {
		mverificationcode=mEdit_verification.getText().toString();
		// Rejects only empty input; a whitespace-only code such as " " still passes and is sent.
		if(mverificationcode!=null&&!"".equalsIgnoreCase(mverificationcode)){
			new VerificationAsync(VerifyActivity.this,mverificationcode).execute();
		}else{
			CommonAlert.errorMessage(VerifyActivity.this,OnlineFoodCostants.all_fields);
		}
	}
	@Override
	public void onBackPressed() {

	}
	public class VerificationAsync extends AsyncTask<String, String, String>{
		private String mUserId;
		private String response;
		private UserDetailsDto userDetailsDto;
		private Context mContext;
		private String mVerifyCode;
		private String sucess;
		private String error,message;
		private boolean isConnectedToInternet;
		private ProgressDialog pDialog;
		private Dialog requesting_alert;
		/**
		 * The context must be an Activity, because successMessage casts it to get a layout
		 * inflater.
		 */
		public VerificationAsync(Context mContext, String mverificationcode) {
			this.mContext=mContext;	
			this.mVerifyCode=mverificationcode;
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
				/**
				 * Sends the entered verification code to the server and parses the reply
				 */
				ServiceHandler serviceHandler = new ServiceHandler();
				ArrayList<NameValuePair> arrayListParams = new ArrayList<>();
				// The code is sent as a single POST parameter whose key is
				// OnlineFoodCostants.mobile_otp.
				arrayListParams.add(new BasicNameValuePair(OnlineFoodCostants.mobile_otp,mVerifyCode));
				response = serviceHandler.makeServiceCall(OnlineFoodCostants.VERIFICATION_CODE,
						ServiceHandler.POST, arrayListParams);
				// If the call or the parsing throws, the catch leaves response or userDetailsDto
				// null, and onPostExecute then shows the server error.
				userDetailsDto = OnlineFoodParser.userRegParsing(response);
				Log.e(" VERIFICATION RESPONSE", response);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Stops before any JSON work when there is no reply or it could not be parsed.
			if (result == null || userDetailsDto == null) {
				CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
				return;
			}
			try {
				// getString throws when a key is missing. For example, a reply with only
				// success_msg leaves error unset after the catch, but the routing below depends
				// only on the substring checks.
				JSONObject jsonObject = new JSONObject(result);
				sucess = jsonObject.getString("success_msg");
				error = jsonObject.getString("error_msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Tests the raw text, and success is checked first. A reply such as
			// {"success_msg":"ok","error_msg":""} therefore shows the success dialog with
			// userDetailsDto.getSuccess().
			if (result.contains("success_msg")) {

				successMessage(mContext, userDetailsDto.getSuccess());
			}else if (result.contains("error_msg")) {
				CommonAlert.errorMessage(mContext, userDetailsDto.getError());
			}else{
				Log.e("NO","INTERNET");
				CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
			}
		}
		
		/** success message  **/
		public void successMessage(Context context, String msg) {

			requesting_alert = new Dialog(context);
			requesting_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			requesting_alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			requesting_alert.setCancelable(false);
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			View layout1 = inflater.inflate(R.layout.common_alert, null);
			requesting_alert.setContentView(layout1);
			// The state becomes "success" while the dialog is being built, before OK is pressed,
			// so the next launch goes to MainActivity even if the app is closed now.
			SharedDB.saveOptisCorrectOrnot(mContext,"success");
			requesting_alert.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			TextView messageText = (TextView) layout1.findViewById(R.id.message);
			messageText.setText(msg);
			Button ok = (Button) layout1.findViewById(R.id.ok);
						ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requesting_alert.dismiss();
							// Closes the dialog, opens LoginActivity and finishes this screen.
							Intent intent=new Intent(VerifyActivity.this,LoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
			// The check avoids calling show on a dialog that is already visible.
			if (!(requesting_alert.isShowing()))
				requesting_alert.show();
		}


	}
}
