/*
 * Shows the signed-in user's name, email, phone and a one-line address taken from SharedDB, or a
 * no-user message when the stored name is the "NO VALUE" marker. The host activity's back button
 * is restyled and pointed at this fragment, and tapping it rebuilds AccountFragment sliding to the
 * right.
 */
package com.elsavia.seasonalfoods.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

public class AccountProfileFragment extends BaseContainerFragment implements View.OnClickListener {
	private LinearLayout main_layout;
	private View layout;
	private Context mContext;
	private String mUserName,mPhoneNumber,mEmail;
	private TextView mEdit_Name,mEdit_phonenumber,mEdit_email,no_user_exist;
	private TextView mTV_login, mTv_signup;
	private TextView mEdit_Address;
	private LinearLayout linear_layout;
	private LinearLayout relativeLayout;
	private boolean mIsViewInited;
	private boolean isLoggedIn;
	private  String  mAddress, mCity,mPostalcode,mStreet,mStreetNumber;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		layout = inflater.inflate( R.layout.account_profile , container, false );
		mContext = getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		mEdit_Name=(TextView)layout.findViewById(R.id.edit_name);
		mEdit_phonenumber=(TextView)layout.findViewById(R.id.edit_phonenumber);
		mEdit_email=(TextView)layout.findViewById(R.id.edit_email);
		mEdit_Address=(TextView)layout.findViewById(R.id.edit_address);
		no_user_exist=(TextView)layout.findViewById(R.id.no_user_exist);
		main_layout=(LinearLayout)layout.findViewById(R.id.main_layout);
		linear_layout=(LinearLayout)layout.findViewById(R.id.linear_layout);
		// Details are read once when the view is built, so changes made elsewhere show only after
		// the fragment is created again.
		UserDetailsDto userdetailsdto = SharedDB.getUserDetails(mContext);
		mPhoneNumber = userdetailsdto.getmMobileNo();
		mUserName = userdetailsdto.getmUserName();
		mEmail = userdetailsdto.getmEmail();
		mAddress = userdetailsdto.getAddress();
		mCity = userdetailsdto.getCity();
		mStreet = userdetailsdto.getStreet();
		mStreetNumber = userdetailsdto.getStreatNumber();
		mPostalcode=userdetailsdto.getPostalCode();
		// Without a user the whole details block is hidden rather than showing "NO VALUE" in each
		// field.
		if(mUserName.equals("NO VALUE")){
			linear_layout.setVisibility(View.GONE);
			no_user_exist.setVisibility(View.VISIBLE);
		}else{
			mEdit_Name.setText(mUserName);
			mEdit_email.setText(mEmail);
			mEdit_phonenumber.setText(mPhoneNumber);
			// Parts are joined with commas in this order, e.g. street number 12, city Leeds,
			// address Park Road, postal code LS1 give "12,Leeds,Park Road,LS1"; a null part prints
			// as "null".
			mEdit_Address.setText(mStreetNumber+","+mCity+","+mAddress+","+mPostalcode);
		}return layout;
	}
		
		@Override
		public void onActivityCreated( final Bundle savedInstanceState ) {
			super.onActivityCreated( savedInstanceState );
			((TextView)getActivity().findViewById(R.id.title)).setText(OnlineFoodCostants.profile);
			// The back button lives in the activity layout and is shared across screens, so its
			// background, text and listener are reset here; AccountFragment hides it again.
			Button back=((Button)getActivity().findViewById(R.id.back));
			back.setBackgroundResource(R.drawable.back);
			back.setVisibility(View.VISIBLE);
			back.setText("");
			back.setOnClickListener(this);
	}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				// A new AccountFragment is built rather than popping back, so the menu is rebuilt
				// from current user data.
				replaceFragment(new AccountFragment(), false,OnlineFoodCostants.to_right);
				main_layout.setVisibility(View.GONE);
				break;
			}
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Empties the parent container of all its children when the view is destroyed.
			if(layout!=null){
				ViewGroup parentViewGroup = (ViewGroup) layout.getParent();
				if (parentViewGroup != null) {
					parentViewGroup.removeAllViews();
				}
			}
		}
}
