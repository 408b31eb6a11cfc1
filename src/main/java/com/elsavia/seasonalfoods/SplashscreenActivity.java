/*
 * Shows the splash screen, registers the device with GCM and then, after a delay, picks the next
 * screen from values saved in SharedDB. onCreate and registertoGCM set up GCM and store the device
 * id. Each onResume posts a delayed run that either fetches instruction images, opens the location
 * screen, or loads food types before routing by the saved OTP state. The network calls run in
 * AsyncTasks whose onPostExecute, back on the UI thread, either starts the next activity and
 * finishes this one or shows an error dialog that closes it.
 */
package com.elsavia.seasonalfoods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.fragments.OTPFragment;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashscreenActivity extends Activity{
	/** Duration of wait **/
	private static int SPLASH_TIME_OUT = 2000;
	/** GCM sender id **/
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Shared with GetFoodTypeImagesAsync, which creates it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog pDialog;
	OTPFragment fragmentS1 = null;
	private ApplicationData applicationData;
	private String regId;
	/**
	 * Kept in a field so onDestroy can cancel a task still running; the task's onPostExecute sets
	 * it back to null.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;
	private String uuid;
	private final Handler splashHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		// The cast throws ClassCastException unless the manifest declares ApplicationData as the
		// application class.
		applicationData=(ApplicationData) getApplication();
		registerReceiver(mHandleMessageReceiver,new IntentFilter("com.elsavia.seasonalfoods.DISPLAY_MESSAGE"));
		regId = GCMRegistrar.getRegistrationId(this);
		System.out.println("regIdnull::::"+regId);
		// GCMRegistrar returns an empty string when no id is stored; registration finishes
		// asynchronously, so the id read straight after register may still be empty.
		if (regId.equals("")) {
			System.out.println("regIdnull::::"+regId);
			GCMRegistrar.register(this, SENDER_ID);
			regId = GCMRegistrar.getRegistrationId(this);
		} else {
			Log.v("TAG", "Already registered : " + regId);
		}
		System.out.println("REGISTRATIONID::"+regId);
		registertoGCM();
	}
	/** cancels the registration task and releases the receiver and GCM **/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the registration task when the activity dies before the task completes.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps onDestroy from crashing in that case.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}

	}
	/** shows an error dialog that closes the activity on OK **/
	public void errorMessagetogetData(Context context, String errorMessage) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialog.setTitle(OnlineFoodCostants.application_header);
		alertDialog.setMessage(errorMessage);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					finish();
					}
				});
		alertDialog.show();
	}
	/** here handling the messages  **/
	final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects the broadcast to carry extras with a "message" string.
			String newMessage = intent.getExtras().getString("message");
			// The wake lock is held only while the toast is shown.
			WakeLocker.acquire(getApplicationContext());
			Toast.makeText(getApplicationContext(), "New Message: " + newMessage,
					Toast.LENGTH_LONG).show();
			WakeLocker.release();
		}
	};
	/** after the splash delay, opens the next screen depending on the saved state **/
	@Override
	protected void onResume() {
		super.onResume();
		// Every onResume posts its own delayed run; onPause drops it if the user leaves first.
		splashHandler.postDelayed(new Runnable() {
			 
            /*
             * Showing splash screen with a timer.
             */
 
            @Override
            public void run() {
                // This method will be executed once the timer is over
            	String getStatus=SharedDB.getEnteredToFood(SplashscreenActivity.this);
            	// Checked in this order: the instruction flag first, then the food-entry state, so
            	// instructions come before the location screen or the food load.
            	if(SharedDB.getinitailInstruction(SplashscreenActivity.this).equalsIgnoreCase("NO VALUE")){
            		(new GetInstructionAsync()).execute();
        			
            	}else if(getStatus.equalsIgnoreCase("NO VALUE")){
          			// The location screen opens without any network call, and finish removes the
          			// splash screen from the back stack.
          			Intent i = new Intent(SplashscreenActivity.this, GetLocationActivity.class);
        			startActivity(i);
        			overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
        			finish();
          		}else{
        			new GetFoodTypeImagesAsync().execute();
        		}
            }
        }, SPLASH_TIME_OUT);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// A null token removes every pending callback and message on this handler.
		splashHandler.removeCallbacksAndMessages(null);
	}
	/** register into the GCM **/
	private void registertoGCM(){
		System.out.println("uuid :::register into GCM");
		// Both checks throw if the device cannot use GCM or the manifest lacks the required
		// entries.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		final TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, for example on a device without telephony; a fixed fallback
		// string is used then.
		uuid = tManager.getDeviceId();
		if (uuid == null) {
			uuid = "1234567890";
		}
		ApplicationData.setDeviceId(uuid);
		// GCMIntentService.onRegistered sends the device id stored here.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("uuid", uuid).commit();
		System.out.println("uuid :::"+ApplicationData.getDeviceId_2());
		registerReceiver(mHandleMessageReceiver,new IntentFilter("com.elsavia.seasonalfoods.DISPLAY_MESSAGE"));
		regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {
			System.out.println("regIdnull::::"+regId);
			GCMRegistrar.register(this, SENDER_ID);
			regId = GCMRegistrar.getRegistrationId(this);
		} else {
			System.out.println("Device is already registered on GCM::::"+regId);
			GCMRegistrar.isRegisteredOnServer(this);
		}
		System.out.println("Try to register again, but not in the UI::::"+regId);
				System.out.println("###regId####"+regId);
				// The task only logs regId off the UI thread; clearing the field on completion
				// lets onDestroy skip cancelling a finished task.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				System.out.println("###regId doIn"+regId);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				mRegisterTask = null;
			}
		};
mRegisterTask.execute(null, null, null);
	}
	/**foods items asyncTask  **/
	class GetFoodTypeImagesAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Connectivity is read on the UI thread before the request and checked together with the
		 * parsed result in onPostExecute.
		 */
		private boolean isConnectedToInternet;
		/**
		 * Stays null if an exception occurs before it is created, and onPostExecute treats that as
		 * a failure.
		 */
		private ArrayList<HashMap<String, String>> setTypesArr;
		ArrayList<String> images = new ArrayList<String>();
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SplashscreenActivity.this);
			pDialog.setMessage(" Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(SplashscreenActivity.this);
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Clears the stored food items before fetching a fresh list.
				SharedDB.clearFoodItems(SplashscreenActivity.this);
				/** Making a request to url and getting response **/
				String url = OnlineFoodCostants.GET_ITEMS;
				ServiceHandler serviceHandler=new ServiceHandler();
				String res = serviceHandler.makeServiceCall(url, ServiceHandler.GET);
				System.out.println("FOOD RESSS::"+res);
				/** Parsing the response **/
				ArrayList<HashMap<Integer, Object>> objArr=OnlineFoodParser.getImages(res);
				setTypesArr=new ArrayList<HashMap<String,String>>();
				// Expects the first parsed element to map key 0 to the food-type rows and key 1 to
				// the image rows; a missing piece throws, and the catch below absorbs it.
				HashMap<Integer, Object> hashMap=	objArr.get(0);
				ArrayList<HashMap<String, String>> foodTypeRows= (ArrayList<HashMap<String, String>>) hashMap.get(0);
				ArrayList<HashMap<String, String>> imageRows= (ArrayList<HashMap<String, String>>) hashMap.get(1);
				Log.e("object1", ""+foodTypeRows);
				// Collects the "Image" value of each image row; ApplicationData receives this list
				// only in the last routing branch below.
				for(int i=0;i<imageRows.size();i++){
					images.add(imageRows.get(i).get("Image"));
				}
				// Each row is rebuilt with just these four keys, so any other keys in a parsed row
				// are dropped.
				for(int i=0;i<foodTypeRows.size();i++){
					HashMap<String, String> foodTypeRow=new HashMap<String, String>();
					String Foot_id=foodTypeRows.get(i).get("Foot_id");
					String Foot_Type=foodTypeRows.get(i).get("Foot_Type");
					String Image=foodTypeRows.get(i).get("Image");
					String is_bundle=foodTypeRows.get(i).get("is_bundle");
					foodTypeRow.put("Foot_id", Foot_id);
					foodTypeRow.put("Foot_Type",Foot_Type);
					foodTypeRow.put("Image", Image);
					foodTypeRow.put("is_bundle",is_bundle);
				
					System.out.println("SUBITEMS SHARED SIZE"+SharedDB.getFoodItems(SplashscreenActivity.this).size());
					setTypesArr.add(foodTypeRow);
					// Stores the same growing list on each pass, so after the loop ApplicationData
					// holds every copied row.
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
			if(pDialog != null)
				pDialog.dismiss();
			// Moves on only if the device was online at the start and at least one food type was
			// parsed.
			if (isConnectedToInternet&&setTypesArr!=null&&setTypesArr.size()>0) {
				String	otpVerify=SharedDB.getOptisCorrectOrnot(SplashscreenActivity.this);
				// "success" opens MainActivity and "entered" reopens VerifyActivity; any other
				// value opens MainActivity after storing the image list.
				if(otpVerify.equalsIgnoreCase("success")){
					 Intent i=new Intent(SplashscreenActivity.this, MainActivity.class);
					 startActivity(i);
					 finish();
				}else if(otpVerify.equalsIgnoreCase("entered")){
					Intent intent=new Intent(SplashscreenActivity.this,VerifyActivity.class);
					startActivity(intent);
					finish();
				}else{
				Intent in = new Intent(SplashscreenActivity.this, MainActivity.class);
				ApplicationData.setImagesArr(images);
				startActivity(in);
				overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
				finish();
				}
				
			} else {
				errorMessagetogetData(SplashscreenActivity.this,
						OnlineFoodCostants.server_error);
			}

		}
	}
	/**get Instructions Async **/
	public class GetInstructionAsync extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private boolean isConnectedToInternet;
		private ArrayList<String> imagesArr;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isConnectedToInternet = ServiceHandler.isConnectedToInternet(SplashscreenActivity.this);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			/** Making a request to url and getting response **/
			String url=OnlineFoodCostants.GETINSTRUCTIONS;
			ServiceHandler serviceHandler=new ServiceHandler();
			String res = serviceHandler.makeServiceCall(url, ServiceHandler.GET);
			System.out.println("INSTRUCTION RES::"+res);
			// The list is passed to InstructionActivity as a Serializable extra under "imagesArr".
			imagesArr=OnlineFoodParser.getInstructionImages(res);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isConnectedToInternet&&imagesArr!=null&&imagesArr.size()>0) {
				Intent i=new Intent(SplashscreenActivity.this,InstructionActivity.class);
				i.putExtra("imagesArr", imagesArr);
				startActivity(i);
				overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
				finish();
			} else {
				errorMessagetogetData(SplashscreenActivity.this,OnlineFoodCostants.server_error);
			}

		}
	}


}
