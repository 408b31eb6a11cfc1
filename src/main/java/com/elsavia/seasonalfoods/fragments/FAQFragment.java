package com.elsavia.seasonalfoods.fragments;

import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;

/**
 * Shows FAQ HTML fetched from OnlineFoodCostants.FAQ as AboutUsFragment shows its page (same reply
 * shape, retry and back to AccountFragment).
 */
public class FAQFragment extends AboutUsFragment {

	@Override
	protected String title() {
		return "FAQ";
	}

	@Override
	protected String url() {
		return OnlineFoodCostants.FAQ;
	}
}
