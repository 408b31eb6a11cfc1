/*
 * Lets the user share an invite text built from the stored promo code by email, SMS or a messaging
 * app. onCreateView reads the promo details and cart items and builds the message. onClick then
 * routes each tapped view to a share method, or back to the account screen. Each share method
 * stores a background value and starts an outside activity. The inner async task posts
 * applyingCode with the cart total and the user's phone number for verification. It saves any
 * returned promo details and then shows a success dialog that opens the cart tab, or a failure
 * alert.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;
import com.elsavia.seasonalfoods.utils.Product;
import com.elsavia.seasonalfoods.utils.PromocCodeDto;
import com.elsavia.seasonalfoods.utils.SharedbDto;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InviteAfriendFragment extends BaseContainerFragment implements View.OnClickListener {

    private Context mContext;
    private View layout;
    private ArrayList<Product> cartItemsList;
    private TextView email_text, sms_text, whatsUp_text, display_message_text, promo_code_text;
    private String promo_promocode, promo_display_message, promo_discpunt, promo_sent_message;
    /**
     * Set by getToatalFromCartPrice; deliveryAmount holds the parsed delivery charge, totalAmount
     * the formatted cart total.
     */
    private float deliveryAmount;
    private String totalAmount;
    /**
     * Sent as the "promocode" parameter by VerifyPromocodeAsync.
     */
    private String applyingCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.invite_friends_layout, container, false);
        mContext = getActivity();
        email_text = (TextView) layout.findViewById(R.id.email_text);
        sms_text = (TextView) layout.findViewById(R.id.sms_text);
        whatsUp_text = (TextView) layout.findViewById(R.id.whatsUp_text);
        display_message_text = (TextView) layout.findViewById(R.id.display_message_text);
        promo_code_text = (TextView) layout.findViewById(R.id.promo_code_text);
        // All three share paths send promo_sent_message, which is built here once from these
        // stored details.
        PromocCodeDto procodeDetails = SharedDB.getPromocodeDetails(mContext);
        promo_promocode = procodeDetails.getPromocode();
        promo_display_message = procodeDetails.getDisplay_message();
        promo_discpunt = procodeDetails.getDiscountprice();
        display_message_text.setText(promo_display_message);
        // For example, discount "50" and code "ABC" give "...coupon worth Rs. 50 for you. Sign up
        // with my code: ABC to avail...".
        promo_sent_message = "Hey! I have a Elsavia coupon worth Rs. " + promo_discpunt + " for you. Sign up with my code: " + promo_promocode + " to avail the coupon and enjoy!";
        promo_code_text.setText("Promo Code : " + procodeDetails.getPromocode());
        // Read now and used later when the async task computes the cart total.
        cartItemsList = CommonDatabaseOperations.getToatalProductInCartFromDb();
        email_text.setOnClickListener(this);
        sms_text.setOnClickListener(this);
        whatsUp_text.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        title.setText(OnlineFoodCostants.invite_friends_header);
        Button back = (Button) getActivity().findViewById(R.id.back);
        back.setBackgroundResource(R.drawable.back);
        back.setText("");
        back.setVisibility(View.VISIBLE);
        // The back button belongs to the activity, so its clicks are routed through this
        // fragment's onClick with the other views.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.back:
                replaceFragment(new AccountFragment(), false, OnlineFoodCostants.to_right);
                break;
            case R.id.whatsUp_text:
                // The installed check comes first; if the package is missing, only a toast is
                // shown.
                boolean app_installed = appInstalledOrNot("com.whatsapp");
                if (app_installed) {
                    onClickWhatsApp();
                } else {
                    Toast.makeText(mContext, "Please Install WhatsApp in your device and try again..", 100).show();
                }

                break;
            case R.id.email_text:
                composeEmail(promo_promocode, "mailto:");
                break;
            case R.id.sms_text:
                composeMessage(promo_promocode, "sms:");
                break;
        }
    }

    public void composeEmail(String subject, String urlName) {
        // Each share path stores "backVal" through SharedDB before leaving the app.
        SharedDB.saveBackgroundVal(mContext, "backVal");
        Intent gmail = new Intent(Intent.ACTION_VIEW);
        // The intent names one compose activity by package and class, so only that activity can
        // receive it; the subject is the application header and the body is the invite text.
        gmail.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        gmail.setData(Uri.parse("mailto"));
        gmail.putExtra(Intent.EXTRA_SUBJECT, OnlineFoodCostants.application_header);
        gmail.putExtra(Intent.EXTRA_TEXT, promo_sent_message);
        gmail.setType("plain/text");
        startActivity(gmail);
    }

    public void composeMessage(String subject, String urlName) {
        SharedDB.saveBackgroundVal(mContext, "backVal");
        System.out.println("promo_sent_message" + promo_sent_message);
        // "smsto:" with no number leaves the recipient for the user to choose; the text travels in
        // the "sms_body" extra.
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", promo_sent_message);
        startActivity(it);
    }


    public void onClickWhatsApp() {
        SharedDB.saveBackgroundVal(mContext, "backVal");
        // Setting the package limits ACTION_SEND to that single app instead of showing a chooser.
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");
        if (waIntent != null) {
            waIntent.putExtra(Intent.EXTRA_TEXT, promo_sent_message);
            startActivity(waIntent);
        } else {
            Toast.makeText(mContext, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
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
     * Adds the integer prices of the cart items to the delivery charge, where an empty charge
     * counts as 0. For example, prices "120" and "80" with delivery "30" give 200 + 30.0 =
     * "230.0". An empty cart returns "0" whatever the delivery charge is. A price that is not an
     * integer throws NumberFormatException to the caller.
     */
    private String getToatalFromCartPrice() {
        SharedbDto sharedbDto = SharedDB.getServiceVatAmounts(mContext);
        sharedbDto.getServiceTaxAmount();
        sharedbDto.getVatTaxAmount();
        DeliveryChargeDto deliveryChargeDto = SharedDB.getDeliveryDetails(mContext);
        String deliveryCharge = deliveryChargeDto.getDelivery_charge();
        float total_without_serviceVat;
        if (!deliveryCharge.equals("")) {
            deliveryAmount = Float.parseFloat(deliveryCharge);
        } else {
            deliveryAmount = Float.parseFloat("0");
        }
        int itemPrice;
        int sum = 0;
        if (cartItemsList.size() > 0) {
            for (int i = 0; i < cartItemsList.size(); i++) {
                itemPrice = Integer.parseInt(cartItemsList.get(i).getProductPrice());
                sum = sum + itemPrice;
            }
            total_without_serviceVat = sum + deliveryAmount;
            totalAmount = String.valueOf(total_without_serviceVat);
        } else {
            totalAmount = String.valueOf("0");
        }
        return totalAmount;
    }

    /**
     * Verifies a promo code against the server. onPreExecute shows a blocking progress dialog and
     * records connectivity. doInBackground posts the request and parses the reply into success_msg
     * or error_msg. onPostExecute picks the dialog to show.
     */
    public class VerifyPromocodeAsync extends AsyncTask<Void, Void, Void> {
        private boolean isConnectedToInternet;
        private ProgressDialog pDialog;
        private String success_msg, error_msg, discountprice, coupon_type, type, promocode, mTotalAmount, user_promo_type, phone_no;
        private Object coupon;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Connectivity is sampled on the UI thread before the request and read again in
            // onPostExecute.
            isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ServiceHandler serviceHandler = new ServiceHandler();
                UserDetailsDto userDetailsDto = SharedDB.getUserDetails(mContext);
                // The total comes from getToatalFromCartPrice, so any parse error there is caught
                // by the surrounding catch.
                mTotalAmount = getToatalFromCartPrice();
                ArrayList<NameValuePair> arrayListParams = new ArrayList<NameValuePair>();
                arrayListParams.add(new BasicNameValuePair("promocode", applyingCode));
                arrayListParams.add(new BasicNameValuePair("final_price", mTotalAmount));
                arrayListParams.add(new BasicNameValuePair("phone_no", userDetailsDto.getmMobileNo()));
                // Network, JSON and missing-key exceptions are all printed and swallowed. Messages
                // not yet assigned stay null, which sends onPostExecute to the server-error alert.
                String promocode_response = serviceHandler.makeServiceCall(OnlineFoodCostants.VERIFY_PROMO_CODE, ServiceHandler.POST, arrayListParams);
                Log.e("jsonStr", promocode_response);
                JSONObject jsonObject = new JSONObject(promocode_response);
                // The reply may carry both keys; onPostExecute prefers success_msg.
                if (jsonObject.has("error_msg")) {
                    error_msg = jsonObject.getString("error_msg");
                }
                if (jsonObject.has("success_msg")) {
                    PromocCodeDto promocCodeDto = new PromocCodeDto();
                    success_msg = jsonObject.getString("success_msg");
                    // All of these keys are required. If one is missing, getString throws before
                    // the details are saved, even though success_msg has already been set.
                    discountprice = jsonObject.getString("discountprice");
                    user_promo_type = jsonObject.getString("user_promo_type");
                    promocode = jsonObject.getString("promocode");
                    phone_no = jsonObject.getString("phone_no");
                    coupon_type = jsonObject.getString("coupon-type");
                    promocCodeDto.setDiscountprice(discountprice);
                    promocCodeDto.setPromocode(promocode);
                    promocCodeDto.setUser_promo_type(user_promo_type);
                    promocCodeDto.setPhone_no(phone_no);
                    promocCodeDto.setCoupon_type(coupon_type);
                    SharedDB.savePromocodePrice(mContext, promocCodeDto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // An alert is shown only when online and some message was parsed; otherwise the
            // generic server error appears.
            if ((success_msg != null || error_msg != null) & isConnectedToInternet) {
                if (success_msg != null) {
                    successMessage(mContext, success_msg);
                } else {
                    failureMessage(mContext, error_msg);
                }
            } else {
                CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
            }

        }
    }

    private boolean appInstalledOrNot(String packageName) {
        // NameNotFoundException from getPackageInfo is the only signal that the package is absent.
        PackageManager packageManager = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void successMessage(Context context, final String message) {
        // Pressing OK replaces this screen with the cart fragment and selects tab index 1 of the
        // activity's tab host.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle(OnlineFoodCostants.application_header);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                replaceFragment(new CartItemsFragment(), false, OnlineFoodCostants.to_left);
                FragmentTabHost mTabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
                mTabHost.setCurrentTab(1);
            }
        });
        alertDialog.show();

    }

    public static void failureMessage(Context context, String message) {
        // Static and independent of fragment state; pressing OK only dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle(OnlineFoodCostants.application_header);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears any target fragment reference whenever state is saved.
        setTargetFragment(null, -1);
    }
}
