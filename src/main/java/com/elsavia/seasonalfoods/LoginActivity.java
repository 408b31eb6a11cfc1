package com.elsavia.seasonalfoods;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.elsavia.seasonalfoods.fragments.LoginFragment;

/**
 * The main shell opened on the account tab with LoginFragment in place of AccountFragment, for the
 * user who has just verified the code.
 */
public class LoginActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FragmentTabHost) findViewById(android.R.id.tabhost)).setCurrentTab(3);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.realtabcontent, new LoginFragment()).commit();
	}
}
