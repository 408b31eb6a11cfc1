package com.elsavia.seasonalfoods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.fragments.AccountFragment;
import com.elsavia.seasonalfoods.fragments.CartItemsFragment;
import com.elsavia.seasonalfoods.fragments.Food;
import com.elsavia.seasonalfoods.fragments.GetOrdersFragment;

/**
 * Main shell: the header, the screen in realtabcontent and the tab bar (found by the fragments as
 * android.R.id.tabhost). Tab indexes are 0 food, 1 cart, 2 orders and 3 account.
 */
public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener,
		TabHost.TabContentFactory {

	private FragmentTabHost mTabHost;
	private static final Class<?>[] tabFragments = { Food.class, CartItemsFragment.class,
			GetOrdersFragment.class, AccountFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// The tab host holds no fragments of its own: every tab change puts a new root screen in
		// realtabcontent (onTabChanged), so the screens that replaceFragment puts there never
		// leave a stale tab fragment behind. setup only needs a container inside the host, hence
		// the empty tabcontent; realtabcontent sits outside it, so a screen can hide the tab bar.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		mTabHost.setOnTabChangedListener(this);

		// The cart tab's indicator carries the badge (TabTextView) that the screens update
		// through ApplicationData. tab_item holds only the badge, so the label goes above it.
		View cartTab = getLayoutInflater().inflate(R.layout.tab_item, null);
		TextView cartLabel = new TextView(this);
		cartLabel.setText(OnlineFoodCostants.Cart);
		((ViewGroup) cartTab).addView(cartLabel, 0);
		ApplicationData.setTabViewCustom(cartTab);

		mTabHost.addTab(mTabHost.newTabSpec("food").setIndicator(OnlineFoodCostants.Food).setContent(this));
		mTabHost.addTab(mTabHost.newTabSpec("cart").setIndicator(cartTab).setContent(this));
		mTabHost.addTab(mTabHost.newTabSpec("orders").setIndicator(OnlineFoodCostants.orders_header).setContent(this));
		mTabHost.addTab(mTabHost.newTabSpec("account").setIndicator(OnlineFoodCostants.account).setContent(this));
	}

	@Override
	public void onTabChanged(String tabId) {
		Fragment fragment = Fragment.instantiate(this, tabFragments[mTabHost.getCurrentTab()].getName());
		getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment)
				.commitAllowingStateLoss();
	}

	/** The tabs' own content is an empty view; the screens are shown in realtabcontent. */
	@Override
	public View createTabContent(String tag) {
		return new View(this);
	}
}
