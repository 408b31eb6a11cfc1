/*
 * Builds the account menu as a list whose rows depend on whether a user is stored, then routes
 * each tapped row to another fragment, an alert or the logout flow. User details from SharedDB are
 * read when the view is built and again on every tap, and the literal "NO VALUE" in a field marks
 * it as absent. Taps are dispatched by the row's visible text, so the labels here must match the
 * strings tested in onItemClick. Logout wipes the shared-preference stores and four SQLite tables
 * through the DBHelper made in onCreate, then restarts at GetLocationActivity.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.GetLocationActivity;
import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.adapter.ProfileAdapter;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

/**
 * 
 * Account menu: profile, invite, FAQ, sign up, about and logout entries.
 * 
 * */
public class AccountFragment extends BaseContainerFragment implements AdapterView.OnItemClickListener{
		
	/**
	 * Root view kept so onDestroyView can detach it from its parent.
	 */
	private View layout;
	/**
	 * Hidden each time this screen hands over to another fragment.
	 */
	private LinearLayout main_layout;
	/**
	 * Host activity, set in onCreateView; the logout handler casts it to Activity to start and
	 * finish, so it is only valid once the view has been created.
	 */
	private Context mContext;
	ListView mListView;
	private ImageView mImage;
	/**
	 * Opened by each delete method at logout; built on the application context rather than the
	 * activity.
	 */
	private DBHelper helper;
	private UserDetailsDto userDetailsDto;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new DBHelper(ApplicationData.applicationContext);
	}

	   @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
				
			layout = inflater.inflate(R.layout.activity_account, container, false);
			mContext = getActivity();
			// Dismisses any soft keyboard left open by the previous screen.
			HidingKeyboard.hideKeyboard(mContext);
			mListView=(ListView)layout.findViewById(R.id.list_Viewprofile);
			main_layout=(LinearLayout)layout.findViewById(R.id.main_layout);
			userDetailsDto=SharedDB.getUserDetails(mContext);
			// A user name equal to the "NO VALUE" marker means no one is signed in, which selects
			// the five-row guest menu; otherwise a sixth Logout row is added.
			if (userDetailsDto.getmUserName().equals("NO VALUE")) {
				// Images and labels are parallel arrays where index i of each describes row i, so
				// both must keep the same length and order.
				Integer profile_images[] = { R.drawable.userprofile,
						R.drawable.invite_friend,R.drawable.aboutus, R.drawable.signupicon,R.drawable.aboutus };
				String profile_items[] = { "Profile",
						"Invite a friend","FAQ", "Sign Up", "About Us" };
				mListView.setAdapter(new ProfileAdapter(mContext, profile_images, profile_items));

			} else {
				Integer profile_images[] = { R.drawable.userprofile,
						R.drawable.notification ,R.drawable.aboutus, R.drawable.signupicon,R.drawable.aboutus, R.drawable.logout };
				String profile_items[] = { "Profile",
						"Invite a friend","FAQ", "Sign Up","About Us","Logout" };
				mListView.setAdapter(new ProfileAdapter(mContext, profile_images, profile_items));

			}
			mListView.setOnItemClickListener(this);	
			return layout;
	   }
	
	
	 @Override
		public void onActivityCreated( final Bundle savedInstanceState ) {
			// The title, back and selecting views are looked up in the host activity's layout, so
			// this fragment needs an activity that contains them or the casts fail on null.
			super.onActivityCreated( savedInstanceState );
			((TextView)getActivity().findViewById(R.id.title)).setText(OnlineFoodCostants.account);
			((Button)getActivity().findViewById(R.id.back)).setVisibility(View.INVISIBLE);
			((Button)getActivity().findViewById(R.id.selecting)).setVisibility(View.INVISIBLE);
				
	}
		@Override
		public void onItemClick(AdapterView<?> parent , View view, int position, long id) {
			// Dispatch goes by the row's displayed text rather than its position, so the guest and
			// signed-in lists can differ in length while sharing one handler; a renamed label
			// needs its equals check changed too.
			TextView settIngs_textView = (TextView) view.findViewById(R.id.list_text_item);
			String settIngs_text = settIngs_textView.getText().toString();
			// Read again on each tap instead of using the field, so a sign-in or sign-out since
			// the view was built is seen.
			UserDetailsDto userDetailsDto=SharedDB.getUserDetails(mContext);
			switch (parent.getId()) {
			case R.id.list_Viewprofile:
				// Bundle shared by the Sign Up and About Us branches; only Sign Up puts a value in
				// it, so About Us gets it empty.
				Bundle mbundle = new Bundle();
				if (settIngs_text.equals("Profile")) {
					// Signed-in users open the profile; guests get a dialog whose OK leads to
					// sign-up with origin "account".
					if (!userDetailsDto.getmUserName().equals("NO VALUE")) {
							replaceFragment(new AccountProfileFragment(), false,OnlineFoodCostants.to_left);
							main_layout.setVisibility(View.GONE);
					}
					else{
						noUserMessage(mContext,OnlineFoodCostants.noUserInAccount,"account");
					}
				}
				else if(settIngs_text.equals("Notifications")){
					CommonAlert.errorMessage(mContext,"No notifications found at this time");
				}
				else if(settIngs_text.equals("Invite a friend")){
					// Invite is gated on a stored mobile number, not on the user name as Profile
					// is.
					if (!userDetailsDto.getmMobileNo().equals("NO VALUE")) {
						main_layout.setVisibility(View.GONE);
						replaceFragment(new InviteAfriendFragment(), false,OnlineFoodCostants.to_left);
					}
					else{
						noUserMessage(mContext,OnlineFoodCostants.noUserInInvitefriend,"invitefriend");
					}
				}
				else if(settIngs_text.equals("FAQ")){
					replaceFragment(new FAQFragment(), false,OnlineFoodCostants.to_left);
					main_layout.setVisibility(View.GONE);
				}
				else if(settIngs_text.equals("Coupons")){
					// A stored promo-code price counts as a coupon already applied, so the coupon
					// list opens only while that value is "NO VALUE".
					if(!SharedDB.getPromomocodePriceDetails(mContext).equals("NO VALUE")){
						CommonAlert.errorMessage(mContext,"You are requested use one coupon per Order...!");
					}else {
					replaceFragment(new GetCouponsFragment(), false,OnlineFoodCostants.to_left);
					main_layout.setVisibility(View.GONE);
					}
				}
				else if (settIngs_text.equals("Sign Up")) {
					if (userDetailsDto.getmUserName().equals("NO VALUE")) {
						final SignupFragment signupFragment=new SignupFragment();
						// Passes the origin "account" under the key "singupVal", the same key
						// noUserMessage uses.
						mbundle.putString("singupVal", "account");
						signupFragment.setArguments(mbundle);
						replaceFragment(signupFragment, false,OnlineFoodCostants.to_left);
						main_layout.setVisibility(View.GONE);
					}
					else {
						CommonAlert.errorMessage(mContext, "You have already registered with us");
					}
				}
				else if (settIngs_text.equals("About Us")) {
					final AboutUsFragment aboutus =new AboutUsFragment();
					aboutus.setArguments(mbundle);
					replaceFragment(aboutus, false,OnlineFoodCostants.to_left);
					main_layout.setVisibility(View.GONE);
				}
				else if(settIngs_text.equals("Logout")){
					// Nothing is cleared here; clearing waits for the Yes button of the
					// confirmation dialog.
					successAlert("Are you sure you want to logout..?");
				}
				default:
					break;
			}
		}
		/**
		 * Single-button alert whose OK replaces this screen with SignupFragment carrying
		 * fromaccount as its "singupVal" argument, e.g. "invitefriend" when reached from Invite a
		 * friend; there is no cancel button.
		 */
		public void noUserMessage(Context context,String message,final String fromaccount){
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
			alertDialog.setTitle(OnlineFoodCostants.application_header);
			alertDialog.setMessage(message);
			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Bundle bundle = new Bundle();
					bundle.putString("singupVal", fromaccount);
					final SignupFragment signupFragment=new SignupFragment();
					signupFragment.setArguments(bundle);
					replaceFragment(signupFragment, false,OnlineFoodCostants.to_left);
			  		dialog.dismiss();
			}});		
			alertDialog.show();
		}

	//logout Alert
		
		private void successAlert(String message) {
			// Yes runs the whole logout; No only dismisses the dialog.
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
			alertDialog.setTitle(getResources().getString(R.string.app_name));
			alertDialog.setMessage(message);
			alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,int which) {
					// Every store is cleared before the new activity starts, so it begins without
					// user, cart, coupon or delivery data.
					SharedDB.clearCoupon(mContext);
					SharedDB.clear(mContext);
					SharedDB.clearDateTimeFromShared(mContext);
					SharedDB.clearDeliveryType(mContext);
					SharedDB.clearDeliverChargesDetails(mContext);
					SharedDB.clearServiceVatAmounts(mContext);
					SharedDB.clearShared(mContext);
					SharedDB.clearSharedTaxs(mContext);
					SharedDB.clearUserDetailsPreference(mContext);
					// commit writes synchronously, so the "user" entry is removed before the next
					// activity is launched.
					PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove("user").commit();
					SharedDB.clearPromoCodePrice(mContext);
					SharedDB.clearPomocodeDetails(mContext);
					SharedDB.clearinitailInstruction(mContext);
					// Each delete opens and closes its own database handle; execSQL throws if a
					// table is missing, which would stop logout before the activity switch.
					deleteAddress();
					deleteAllCartItemse();
					deleteAllOrderDetails();
					deleteAllUserDetails();
					// Finishing the host activity after starting GetLocationActivity drops the
					// signed-in screens from the back stack.
					mContext.startActivity(new Intent(mContext,GetLocationActivity.class));
					((Activity) mContext).overridePendingTransition(R.anim.left_slide_in,R.anim.left_slide_out);
					((Activity) mContext).finish();
				}
			});
			alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
		}
		
		//delete cart items
		private void deleteAllCartItemse(){
			// Removes every row but keeps the table itself.
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("delete from cart_items");
			db.close();
		}
		//delete address details

		private void deleteAddress(){
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("delete from address_table");
			db.close();
		}
		//delete user details
		
		private void deleteAllUserDetails(){
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("delete from user_details");
			db.close();
		}
		//delete order details
		
		private void deleteAllOrderDetails(){
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("delete from confirm_order");
			db.close();
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			if(layout!=null){
				// removeAllViews empties the whole parent container, not only this layout.
				ViewGroup parentViewGroup = (ViewGroup) layout.getParent();
				if (parentViewGroup != null) {
					parentViewGroup.removeAllViews();
				}
			}
		}
			@Override
			public void onSaveInstanceState(Bundle oustate){
				// Drops any target-fragment link, with request code -1, when state is saved.
				setTargetFragment( null, -1 );
			}
}
