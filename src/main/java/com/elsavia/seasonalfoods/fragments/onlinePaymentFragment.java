package com.elsavia.seasonalfoods.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.PayUMoneyDto;
import com.elsavia.seasonalfoods.utils.SaveAmount;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * PayU payment page. The order saved by PlaceOrderFragment (SharedDB's order id, SaveAmount's
 * amount) is posted to the gateway URL from ApplicationData's PayUMoneyDto, and the page that
 * loads the success or failure URL opens SuccessFragment with "success" (and starts its
 * UpdateStatus) or "fail".
 */
public class onlinePaymentFragment extends BaseContainerFragment {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.online_payment, container, false);
		Context mContext = getActivity();
		PayUMoneyDto payUMoneyDto = ApplicationData.getPayUMoneyDto();
		UserDetailsDto userDetailsDto = SharedDB.getUserDetails(mContext);
		final String successUrl = payUMoneyDto.getSuccess_URL();
		final String failureUrl = payUMoneyDto.getFailure_URL();

		String key = payUMoneyDto.getMerchant_key();
		final String txnid = SharedDB.getSucccessOrderID(mContext);
		String amount = SaveAmount.getSavedAmountInstance().getOrderAmount();
		String productinfo = OnlineFoodCostants.application_header;
		String firstname = userDetailsDto.getmUserName();
		String email = userDetailsDto.getmEmail();
		// The gateway's request hash: the five udf fields and the five reserved ones after them
		// are empty.
		String hash = sha512(key + "|" + txnid + "|" + amount + "|" + productinfo + "|" + firstname
				+ "|" + email + "|||||||||||" + payUMoneyDto.getMerchant_salt());
		String postData = "key=" + encode(key) + "&txnid=" + encode(txnid) + "&amount=" + encode(amount)
				+ "&productinfo=" + encode(productinfo) + "&firstname=" + encode(firstname)
				+ "&email=" + encode(email) + "&phone=" + encode(userDetailsDto.getmMobileNo())
				+ "&surl=" + encode(successUrl) + "&furl=" + encode(failureUrl) + "&hash=" + hash;

		WebView webView = (WebView) mLayout.findViewById(R.id.payment_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String status = url.startsWith(successUrl) ? "success"
						: url.startsWith(failureUrl) ? "fail" : null;
				if (status != null) {
					SuccessFragment successFragment = new SuccessFragment(status);
					FragmentActivity activity = getActivity();
					replaceFragment(successFragment, false, OnlineFoodCostants.to_left);
					// A paid order is confirmed to the server, which also empties the cart. The
					// task reads the helper that SuccessFragment sets up in onCreate, so the
					// replacement is carried out first.
					if (status.equals("success")) {
						activity.getSupportFragmentManager().executePendingTransactions();
						successFragment.new UpdateStatus(activity, txnid).execute();
					}
				}
			}
		});
		webView.postUrl(payUMoneyDto.getUrl(), postData.getBytes());
		return mLayout;
	}

	/**
	 * The header back of the place order screen would still call that screen, so it is hidden
	 * while the payment page is open.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().findViewById(R.id.back).setVisibility(View.INVISIBLE);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** Lower-case hex SHA-512 of the UTF-8 bytes. */
	private static String sha512(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mLayout != null) {
			ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}
}
