/*
 * Runs the checkout screen. It rebuilds the order total from the cart, adds the delivery charge
 * and any coupon or promo-code discount, and shows the delivery address. It then lets the user
 * pick a delivery slot and a payment method before posting the order. Inputs arrive as fragment
 * arguments or, when there are none, from the SaveAmount singleton, and choices are shared with
 * other screens through SharedDB, ApplicationData and several static fields. AsyncTasks fetch
 * payment-gateway details on each view creation, fetch delivery timings when a delivery radio is
 * checked, verify promo codes and post the order. The order request sends whatever date, time and
 * day id the slot dialogs last saved.
 */
package com.elsavia.seasonalfoods.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.seasonalfoods.MainActivity;
import com.elsavia.seasonalfoods.PaytmWalletSuccessActivity;
import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.adapter.FutureTimingsAdapter;
import com.elsavia.seasonalfoods.adapter.OrderTImingsAdapter;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.CommonDatabaseOperations;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.parse.OnlineFoodParser;
import com.elsavia.seasonalfoods.services.ServiceHandler;
import com.elsavia.seasonalfoods.utils.AddressDto;
import com.elsavia.seasonalfoods.utils.Couponsdto;
import com.elsavia.seasonalfoods.utils.DateTimeDetailsDto;
import com.elsavia.seasonalfoods.utils.DeliveryChargeDto;
import com.elsavia.seasonalfoods.utils.LocationDto;
import com.elsavia.seasonalfoods.utils.PayTMDto;
import com.elsavia.seasonalfoods.utils.PayUMoneyDto;
import com.elsavia.seasonalfoods.utils.Product;
import com.elsavia.seasonalfoods.utils.PromocCodeDto;
import com.elsavia.seasonalfoods.utils.SaveAmount;
import com.elsavia.seasonalfoods.utils.SharedbDto;
import com.elsavia.seasonalfoods.utils.UserDetailsDto;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is the single listener for both radio groups and for every clickable view it binds,
 * so onCheckedChanged and onClick tell the sources apart only by view id.
 */
public class PlaceOrderFragment extends BaseContainerFragment implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {
    private View mLayout;
    private Context mContext;
    private RadioGroup cash_mode_radiogroup, delivery_mode_radiogroup;
    private RadioButton cash_payment, online_payment, deliver_right_now, delivery_recuring, delivert_future;
    private TextView total_val, addionalText, addres_val, coupons_amount, deliveryDatetimeText;
    private Button change_addres_val, place_oder, coupons_val;
    /**
     * Order total kept as text. When a coupon or promo discount is applied it is replaced by the
     * discounted total with two decimals, and it is what the order request sends as
     * OrderTotalPrice.
     */
    private String mTaotal_service_vat_two, promo_promocode;
    /**
     * Static, so the date written by the right-now dialog's OK button is shared by every instance
     * of this fragment.
     */
    protected static String currentDate = null;
    private static View no_thanks;
    private ScrollView main_scrollId;
    private String address;
    private String selectAddr = null;
    private String selectedDateTime;
    private ArrayList<Product> totalCartItems;
    private UserDetailsDto userDetailsDto;
    private UserDetailsDto user_address;
    /**
     * Static, so the selection survives a new fragment instance. onCheckedChanged sets it to "COD"
     * or "CARD", and the place-order click refuses to continue while it is null or empty.
     */
    private static String paymentMode = null;
    /**
     * Written together with selectedListTime when a right-now row is tapped; this is the value
     * saved as the delivery time and shown after "@".
     */
    private static String selectedTime = null;
    private String ruppeSymbole = "\u20b9";
    /**
     * Rows for the future-date dialog, rebuilt on every timings fetch: a day header map with only
     * a "flag" key, followed by one map per slot for that day.
     */
    public ArrayList<HashMap<String, String>> futureArry;
    private String deliveryMode;
    private String deliveryType;
    /**
     * Parallel lists, one entry per cart item in cart order, filled in onCreateView from
     * totalCartItems.
     */
    private ArrayList<String> categoryIdArr, cartIdArr, priceArr, quntityArr;
    /**
     * Reset to null in each onCreateView, so the right-now dialog's OK needs a fresh row tap
     * before it accepts a time.
     */
    protected static String selectedListTime = null;
    private RadioButton online_payment_paytm;
    private DBHelper helper;


    /**
     * The helper is created from the application context here so it exists before onCreateView's
     * address query; the soft keyboard is also set to start hidden.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new DBHelper(ApplicationData.applicationContext);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.place_order, container, false);
        mContext = getActivity();
        HidingKeyboard.hideKeyboard(mContext);
        cartIdArr = new ArrayList<>();
        categoryIdArr = new ArrayList<>();
        quntityArr = new ArrayList<>();
        priceArr = new ArrayList<>();
        selectedListTime = null;
        // Arguments take precedence: when present they are copied into the SaveAmount singleton.
        // When absent, as on a return from a screen that passes no bundle, the same values are
        // read back from it. This keeps the total, cart, address and modes across navigation.
        if (getArguments() != null) {
            mTaotal_service_vat_two = getArguments().getString("total");
            selectAddr = getArguments().getString("selectAddr");
            selectedDateTime = getArguments().getString("countine");
            totalCartItems = (ArrayList<Product>) getArguments().getSerializable("totalCartItems");
            paymentMode = getArguments().getString("paymentMode");
            deliveryMode = getArguments().getString("deliveryMode");
            // save in the classes
            SaveAmount.getSavedAmountInstance().setmTaotal_service_vat_two(mTaotal_service_vat_two);
            SaveAmount.getSavedAmountInstance().setSelectAddr(selectAddr);
            SaveAmount.getSavedAmountInstance().setSelectedDateTime(selectedDateTime);
            SaveAmount.getSavedAmountInstance().setTotalCartItems(totalCartItems);
            SaveAmount.getSavedAmountInstance().setPaymentMode(paymentMode);
            SaveAmount.getSavedAmountInstance().setDeliveryModel(deliveryMode);
        } else {
            mTaotal_service_vat_two = SaveAmount.getSavedAmountInstance().getmTaotal_service_vat_two();
            selectAddr = SaveAmount.getSavedAmountInstance().getSelectAddr();
            selectedDateTime = SaveAmount.getSavedAmountInstance().getSelectedDateTime();
            totalCartItems = SaveAmount.getSavedAmountInstance().getTotalCartItems();
            paymentMode = SaveAmount.getSavedAmountInstance().getPaymentMode();
            deliveryMode = SaveAmount.getSavedAmountInstance().getDeliveryModel();
        }

        // Each cart item adds one entry to each parallel list, and sum adds getProductPrice, not
        // the selling price. With an empty cart sum stays 0 and no final delivery charge is saved
        // here.
        if (totalCartItems.size() > 0) {
            for (int i = 0; i < totalCartItems.size(); i++) {
                cartIdArr.add(totalCartItems.get(i).getProductId());
                categoryIdArr.add(totalCartItems.get(i).getProductCategoryId());
                quntityArr.add(totalCartItems.get(i).getProductQualtity());
                priceArr.add(totalCartItems.get(i).getProductSellingPrice());
                inttot = Float.parseFloat(totalCartItems.get(i).getProductSellingPrice());
                float total = Float.parseFloat(totalCartItems.get(i).getProductPrice());
                sum = sum + total;
            }
            DeliveryChargeDto deliveryChargeDto = SharedDB.getDeliveryDetails(mContext);
            deliveryCharge = deliveryChargeDto.getDelivery_charge();
            String deliveryMinimumOrder = deliveryChargeDto.getDelivery_minimum_order();
            // The configured charge applies only below the minimum order; a missing minimum counts
            // as 0, so the charge is then never added. Example: sum 250, minimum "300", charge
            // "40" gives 290 and saves "40.0". Sum 350 gives 350 and saves "0.0".
            if (deliveryCharge != null && !deliveryCharge.equalsIgnoreCase("")) {
                if (!(deliveryCharge.equals("NO VALUE"))) {
                    System.out.println("deliveryCharge:::" + deliveryCharge);
                    float deliveryChargeVal = Float.parseFloat(deliveryCharge);
                    if (deliveryMinimumOrder == null || "".equalsIgnoreCase(deliveryMinimumOrder)) {
                        deliveryMinimumOrder = "0";
                    }
                    if (sum < Float.parseFloat(deliveryMinimumOrder)) {
                        total_with_deliveryCharge = sum + deliveryChargeVal;
                        SharedDB.savefinalDeliveryCharge(mContext, String.valueOf(deliveryChargeVal));
                    } else {
                        total_with_deliveryCharge = sum + 0;
                        SharedDB.savefinalDeliveryCharge(mContext, String.valueOf("0.0"));
                    }

                } else {
                    deliveryCharge = "0";
                    total_with_deliveryCharge = sum + 0;
                    SharedDB.savefinalDeliveryCharge(mContext, String.valueOf("0.0"));
                }
            } else {
                deliveryCharge = "0";
                total_with_deliveryCharge = sum + 0;
                SharedDB.savefinalDeliveryCharge(mContext, String.valueOf("0.0"));
            }
        }

        total_val = (TextView) mLayout.findViewById(R.id.taota_val);
        change_addres_val = (Button) mLayout.findViewById(R.id.change_addres_val);
        addres_val = (TextView) mLayout.findViewById(R.id.addres_val);
        coupons_val = (Button) mLayout.findViewById(R.id.coupons_val);
        coupons_amount = (TextView) mLayout.findViewById(R.id.coupons_amount);
        cash_mode_radiogroup = (RadioGroup) mLayout.findViewById(R.id.cash_mode_radiogroup);
        delivery_mode_radiogroup = (RadioGroup) mLayout.findViewById(R.id.delivery_mode_radiogroup);

        cash_payment = (RadioButton) mLayout.findViewById(R.id.cash_payment);
        online_payment = (RadioButton) mLayout.findViewById(R.id.online_payment);
        online_payment_paytm = (RadioButton) mLayout.findViewById(R.id.online_payment_paytm);
        deliver_right_now = (RadioButton) mLayout.findViewById(R.id.deliver_right_now);
        delivery_recuring = (RadioButton) mLayout.findViewById(R.id.delivery_recuring);
        delivert_future = (RadioButton) mLayout.findViewById(R.id.delivery_future_date);
        place_oder = (Button) mLayout.findViewById(R.id.place_oder);
        main_scrollId = (ScrollView) mLayout.findViewById(R.id.scrollId);
        addionalText = (TextView) mLayout.findViewById(R.id.addionalText);
        deliveryDatetimeText = (TextView) mLayout.findViewById(R.id.deliveryDatetimeText);


        // User details are read once here and reused later for the timings request, the order body
        // and the Paytm customer id.
        userDetailsDto = SharedDB.getUserDetails(mContext);

        String deliveryType1 = SharedDB.getDeliveryType(mContext);
        String deliveyTime = ApplicationData.getDeliveryDate();
        if (deliveyTime != null) {
            deliveryDatetimeText.setText(deliveyTime);
        }


        // With stored delivery type "3" the card option is disabled and the payment mode cleared;
        // the two slot dialogs enable it again when they open.
        if (deliveryType1.equals("3")) {
            paymentMode = null;
            online_payment.setEnabled(false);
        } else {
            online_payment.setVisibility(View.VISIBLE);
        }
        // The delivery radio matching the mode saved in ApplicationData is re-checked, so the
        // screen shows the last choice after navigation.
        String deiliverModeSaved = ApplicationData.getDeliveryMode();
        if (deiliverModeSaved != null) {
            if (deiliverModeSaved.equalsIgnoreCase("rightnow")) {
                deliver_right_now.setChecked(true);
            } else if (deiliverModeSaved.equalsIgnoreCase("recuring")) {
                delivery_recuring.setChecked(true);
            } else if (deiliverModeSaved.equalsIgnoreCase("future")) {
                delivert_future.setChecked(true);
            }

        }
        // ApplicationData's payment mode overrides whatever the arguments or SaveAmount supplied.
        // "COD" checks the cash radio. Any other value checks the card radio unless the saved
        // gateway is "PAYTM", in which case no payment radio is checked.
        paymentMode = ApplicationData.getPaymentMode();
        if (paymentMode != null && !"".equalsIgnoreCase(paymentMode)) {
            if (paymentMode.equals("COD")) {
                cash_payment.setChecked(true);
            } else {
                // You will get online_payment or pay TM
                Log.e("PAYU OR PAYTM", ApplicationData.getPayUOrPaytm());
                if (!ApplicationData.getPayUOrPaytm().equals("PAYTM")) {
                    online_payment.setChecked(true);
                }
            }

        }

        SharedDB.saveAddOns(mContext, "isActivated");

        // Listeners are attached only after the restored radios are checked, so restoring a
        // delivery mode does not fire onCheckedChanged and start a timings request.
        cash_mode_radiogroup.setOnCheckedChangeListener(this);
        delivery_mode_radiogroup.setOnCheckedChangeListener(this);
        place_oder.setOnClickListener(this);
        change_addres_val.setOnClickListener(this);
        coupons_val.setOnClickListener(this);
        addionalText.setOnClickListener(this);
        // The undiscounted total is shown and stored as the order amount first; the coupon or
        // promo branch below replaces both when a discount exists.
        total_val.setText(ruppeSymbole + " " + String.format("%1.2f", total_with_deliveryCharge));
        SaveAmount.getSavedAmountInstance().setOrderAmount(String.valueOf(total_with_deliveryCharge));
        // initially get address from db
        user_address = getAddressFromDb();
        Couponsdto coupondto = SharedDB.getCoupon(mContext);
        PromocCodeDto promocCodeDto = SharedDB.getPromomocodePriceDetails(mContext);
        String promocodeVal = promocCodeDto.getDiscountprice();
        promo_promocode = promocCodeDto.getPromocode();
        String couponVal = coupondto.getRestauranCouponPrice();
        String discountVal = SharedDB.getDiscount(mContext);
        // A saved coupon takes precedence over a promo code, and only one discount is applied.
        // Example: total 290 and coupon "50" give "240.00". The coupon button is hidden, the
        // discount label is shown, and the applied amount is saved as the discount.
        float couponOffer, total = 0;
        if (!(couponVal.equals("NO VALUE"))) {
            couponOffer = Float.parseFloat(couponVal);
            total = total_with_deliveryCharge - couponOffer;
            coupons_amount.setText("Discount " + ruppeSymbole + " " + couponVal);
            mTaotal_service_vat_two = String.format(Locale.US, "%.02f", total);
            total_val.setText(ruppeSymbole + " " + mTaotal_service_vat_two);
            SaveAmount.getSavedAmountInstance().setOrderAmount(String.valueOf(mTaotal_service_vat_two));
            coupons_val.setVisibility(View.INVISIBLE);
            coupons_amount.setVisibility(View.VISIBLE);
            SharedDB.saveDiscount(mContext, couponVal);
        } else if (!promocodeVal.equals("NO VALUE")) {
            couponOffer = Float.parseFloat(promocodeVal);
            total = total_with_deliveryCharge - couponOffer;
            coupons_amount.setText("Discount " + ruppeSymbole + " " + promocodeVal);
            mTaotal_service_vat_two = String.format(Locale.US, "%.02f", total);
            total_val.setText(ruppeSymbole + " " + mTaotal_service_vat_two);
            SaveAmount.getSavedAmountInstance().setOrderAmount(String.valueOf(mTaotal_service_vat_two));
            coupons_val.setVisibility(View.INVISIBLE);
            coupons_amount.setVisibility(View.VISIBLE);
            SharedDB.saveDiscount(mContext, promocodeVal);

        }

        // A newly chosen address string from the arguments becomes the saved address before the
        // display logic below reads it back.
        if (selectAddr != null) {
            SharedDB.saveAddress(mContext, selectAddr);
        }
        AddressDto addressDto1 = SharedDB.getPlaceOrderAddress(mContext);

        String addr = SharedDB.getAddress(mContext);
        Log.e("user_address.getPlot_number()", "" + user_address.getPlot_number());

        // With no saved address string, the latest address_table row is shown if the stored
        // place-order address has a city; that row is also written back as the place-order
        // address. An empty city in either branch shows the no-address text, which the place-order
        // click later checks for.
        if (addr.equals("NO VALUE")) {
            if (addressDto1.getCity().equalsIgnoreCase("")) {
                addres_val.setText(OnlineFoodCostants.no_address_found);
            } else {
                addres_val.setText((user_address.getPlot_number() + " ,"
                        + user_address.getStreet()
                        + " ,"
                        + user_address.getAddress() + " ,"
                        + user_address.getLand_mark() + " ,"
                        + user_address.getPostalCode()));
                AddressDto addressDto = new AddressDto();
                addressDto.setFlatNumber(user_address.getPlot_number());
                addressDto.setAreaName(user_address.getStreet());
                addressDto.setLandmark(user_address.getLand_mark());
                addressDto.setCity(user_address.getAddress());
                addressDto.setPostalCode(user_address.getPostalCode());
                SharedDB.savePlaceOrderAddress(mContext, addressDto);
                Log.e("addres_val", addres_val.getText().toString());
            }

        } else {
            if (addressDto1.getCity().equalsIgnoreCase("")) {
                addres_val.setText(OnlineFoodCostants.no_address_found);
            } else {
                addres_val.setText(addr);
            }
        }
        ApplicationData.getPayTMDto();

        // Gateway details are fetched every time the view is created, so they are available when a
        // card payment is started.
        new GetonlineDetailsAsync().execute();

        return mLayout;
    }

    /**
     * The title, back button and selecting button live in the host activity's layout, so they can
     * only be looked up once the activity exists. The back button is routed to this fragment's
     * onClick.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getActivity().findViewById(R.id.title)).setText(OnlineFoodCostants.placeOrder_header);
        Button selecting = (Button) getActivity().findViewById(R.id.selecting);

        Button back = (Button) getActivity().findViewById(R.id.back);
        back.setBackgroundResource(R.drawable.back);
        back.setText("");
        back.setVisibility(View.VISIBLE);
        selecting.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.cash_payment:
                paymentMode = "COD";
                delivery_recuring.setEnabled(true);
                ApplicationData.setPaymentMode("COD");
                break;
            case R.id.online_payment:
                paymentMode = "CARD";
                delivery_recuring.setEnabled(false);
                ApplicationData.setPaymentMode("CARD");
                ApplicationData.setPayUOrPaytm("PAYU");

                break;
            case R.id.online_payment_paytm:
                paymentMode = "CARD";
                delivery_recuring.setEnabled(false);
                ApplicationData.setPaymentMode("CARD");
                ApplicationData.setPayUOrPaytm("PAYTM");

                break;
            case R.id.deliver_right_now:
                new GetOrderTimingsAsync("right_now").execute();
                break;
            case R.id.delivery_recuring:
                new GetOrderTimingsAsync("recurring").execute();
                break;
            case R.id.delivery_future_date:
                new GetOrderTimingsAsync("future").execute();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // Clearing the saved date, time and delivery type before going back to the cart means
            // a later return here starts without an earlier slot.
            case R.id.back:
                SharedDB.clearDateTimeFromShared(mContext);
                SharedDB.clearDeliveryType(mContext);
                replaceFragment(new CartItemsFragment(), false, OnlineFoodCostants.to_right);
                break;
            case R.id.change_addres_val:
                // Only the recurring and right-now radios overwrite deliveryMode; with the future
                // radio checked, the earlier value is passed on unchanged.
                if (delivery_recuring.isChecked()) {
                    deliveryMode = "recurring";

                }
                if (deliver_right_now.isChecked()) {
                    deliveryMode = "rightnow";
                }
                // Uses the same keys that onCreateView reads from arguments, so the address list
                // receives the current total, cart, payment mode and delivery mode.
                bundle = new Bundle();
                bundle.putString("total", mTaotal_service_vat_two);
                bundle.putSerializable("totalCartItems", totalCartItems);
                bundle.putString("paymentMode", paymentMode);
                bundle.putString("deliveryMode", deliveryMode);
                AddressListFragment addressListFragment = new AddressListFragment();
                addressListFragment.setArguments(bundle);
                replaceFragment(addressListFragment, false, OnlineFoodCostants.to_left);

                break;
            case R.id.coupons_val:
                if (delivery_recuring.isChecked()) {
                    deliveryMode = "recurring";

                }
                if (deliver_right_now.isChecked()) {
                    deliveryMode = "rightnow";
                }
                // Shows a dialog with three choices: coupons, promo code, or no thanks.
                optionForCoupons(mContext, "");
                break;
            case R.id.addionalText:
                if (delivery_recuring.isChecked()) {
                    deliveryMode = "recurring";

                }
                if (deliver_right_now.isChecked()) {
                    deliveryMode = "rightnow";
                }
                bundle = new Bundle();
                bundle.putString("total", mTaotal_service_vat_two);
                bundle.putSerializable("totalCartItems", totalCartItems);
                bundle.putString("paymentMode", paymentMode);
                bundle.putString("deliveryMode", deliveryMode);
                AdditionaInstruction additionaInstruction = new AdditionaInstruction();
                additionaInstruction.setArguments(bundle);
                replaceFragment(additionaInstruction, false, OnlineFoodCostants.to_left);
                // The scroll view is hidden as the instruction screen replaces this fragment.
                main_scrollId.setVisibility(View.GONE);
                break;
            case R.id.place_oder:
                // The location and address are read only for logging. The checks run in order:
                // first a missing address (judged by the label text), then a missing payment mode.
                // Only when both pass is the delivery type read and the order posted.
                LocationDto locationDto = SharedDB.getLocationFromShared(getActivity());
                AddressDto addressDto = SharedDB.getPlaceOrderAddress(mContext);
                String locationName = locationDto.getLocationName();
                String orderAddress = addressDto.getCity();
                Log.e("Adddress", "" + address);
                Log.e("LOCATIION NAME", locationName);
                Log.e("orderAddress NAME", orderAddress);
                if (addres_val.getText().toString().equalsIgnoreCase(OnlineFoodCostants.no_address_found)) {
                    CommonAlert.errorMessage(mContext, "Please add your delivery address");
                } else if (paymentMode == null || "".equalsIgnoreCase(paymentMode)) {
                    CommonAlert.errorMessage(mContext, "Please Select Payment Mode");
                } else {
                    // Read at click time so the request carries the type last saved by a slot
                    // dialog ("2" right now, "4" future).
                    deliveryType = SharedDB.getDeliveryType(mContext);
                    new PlaceOrderAsyncTask().execute();
                }
                break;
        }
    }

    /**
     * The coupon choice hands the current total, cart and modes to GetCouponsFragment under the
     * same keys onCreateView reads. The promo choice opens getPromocodeHere, and no thanks only
     * dismisses the dialog.
     */
    public void optionForCoupons(Context context, String type) {
        final Dialog openDialog = new Dialog(context);
        openDialog.setContentView(R.layout.coupons_option);
        openDialog.setTitle("" + context.getResources().getString(R.string.app_name));

        TextView couponsText = (TextView) openDialog.findViewById(R.id.coupons);
        TextView promocodeText = (TextView) openDialog.findViewById(R.id.promocode);
        // Kept in a static field, so it refers to the most recently opened options dialog.
        no_thanks = (TextView) openDialog.findViewById(R.id.no_thanks);

        no_thanks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });

        couponsText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("total", mTaotal_service_vat_two);
                bundle.putSerializable("totalCartItems", totalCartItems);
                bundle.putString("paymentMode", paymentMode);
                bundle.putString("deliveryMode", deliveryMode);
                GetCouponsFragment getCouponsFragment = new GetCouponsFragment();
                getCouponsFragment.setArguments(bundle);
                replaceFragment(getCouponsFragment, false, OnlineFoodCostants.to_left);
            }
        });
        promocodeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDialog.dismiss();
                getPromocodeHere(context);
            }
        });

        openDialog.show();
    }

    /**
     * An AlertDialog variant of the promo prompt: it prefills any saved code, and Done starts
     * verification only for non-empty input, leaving the dialog open otherwise.
     */
    public void showPromoCodeDialog() {

        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(mContext, R.style.Theme_MyDialog);
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.promocode_alert, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final EditText promocode_edit = (EditText) dialogView.findViewById(R.id.promocodeID);
        PromocCodeDto procodeDetails = SharedDB.getPromocodeDetails(mContext);
        String Display_message = procodeDetails.getDisplay_message();
        promo_promocode = procodeDetails.getPromocode();
        String sentmessage = procodeDetails.getSent_message();
        // "NO VALUE" is the stored marker for no saved promo code, so the field stays empty in
        // that case.
        if (!(promo_promocode.equals("NO VALUE"))) {
            promocode_edit.setText(promo_promocode);
        }

        dialogBuilder.setTitle(OnlineFoodCostants.application_header);
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String promoCode = promocode_edit.getText().toString();
                if (promoCode != null && !"".equalsIgnoreCase(promoCode)) {
                    dialog.dismiss();
                    new VerifyPromocodeAsync(promoCode).execute();
                } else {
                    Toast.makeText(mContext, "Please enter  promocode..", 100).show();
                }
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * The dialog-based promo prompt used by the options dialog. Verify dismisses it and starts
     * VerifyPromocodeAsync only when the field is not empty; otherwise a toast asks for input and
     * the dialog stays open.
     */
    public void getPromocodeHere(Context context) {
        final Dialog openDialog = new Dialog(context);
        openDialog.setContentView(R.layout.promocode_alert);
        openDialog.setTitle("" + context.getResources().getString(R.string.app_name));
        final EditText promocode_edit = (EditText) openDialog.findViewById(R.id.promocodeID);
        TextView verify = (TextView) openDialog.findViewById(R.id.verify);
        PromocCodeDto procodeDetails = SharedDB.getPromocodeDetails(mContext);
        String Display_message = procodeDetails.getDisplay_message();
        promo_promocode = procodeDetails.getPromocode();
        String sentmessage = procodeDetails.getSent_message();
        if (!(promo_promocode.equals("NO VALUE"))) {
            promocode_edit.setText(promo_promocode);
        }
        verify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String promoCode = promocode_edit.getText().toString();
                if (promoCode != null && !"".equalsIgnoreCase(promoCode)) {
                    openDialog.dismiss();
                    new VerifyPromocodeAsync(promoCode).execute();
                } else {
                    Toast.makeText(mContext, "Please enter  promocode..", 100).show();
                }
            }
        });
        openDialog.show();
    }

    /**
     * Returns the newest saved address as a UserDetailsDto, with area_name stored in the address
     * field. With no rows the DTO is returned with nothing set. It also writes the comma-joined
     * text into the address field, which the place-order click logs.
     */
    private UserDetailsDto getAddressFromDb() {
        UserDetailsDto userDetailsDto = null;
        SQLiteDatabase database = helper.getWritableDatabase();
        userDetailsDto = new UserDetailsDto();

        // Ordering by id descending with LIMIT 1 yields at most one row, the highest id, so the
        // do-while below runs at most once.
        String address_query = "SELECT * FROM address_table ORDER BY id DESC LIMIT 1";
        Cursor cursor = database.rawQuery(address_query, null);
        if (cursor.moveToFirst()) {
            do {
                // get address
                String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                String user_phone = cursor.getString(cursor.getColumnIndex("user_phone"));
                String plot_no = cursor.getString(cursor.getColumnIndex("plot_no"));
                String street_name = cursor.getString(cursor.getColumnIndex("street_name"));
                String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
                String landmark = cursor.getString(cursor.getColumnIndex("landmark"));
                String postalcode = cursor.getString(cursor.getColumnIndex("postalcode"));
                String created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                userDetailsDto.setUser_id(user_id);
                userDetailsDto.setmMobileNo(user_phone);
                userDetailsDto.setPlot_number(plot_no);
                userDetailsDto.setStreet(street_name);
                userDetailsDto.setAddress(area_name);
                userDetailsDto.setLand_mark(landmark);
                userDetailsDto.setPostalCode(postalcode);
                address = plot_no + " ," + street_name + " ," + area_name + " ," + landmark + " ," + postalcode;

            } while (cursor.moveToNext());
        }
        cursor.close();

        return userDetailsDto;
    }

    /**
     * Totals computed in onCreateView: sum is the item total and total_with_deliveryCharge adds
     * the delivery charge when it applies. deliveryCharge holds the configured charge text or "0".
     */
    private float sum = 0, inttot, total_with_deliveryCharge;
    private String deliveryCharge = null;

    /**
     * Posts the order as one JSON body and turns the reply into a confirmation. A cash-style
     * success ends the checkout, and an online-payment reply leads to the payment prompt.
     */
    public class PlaceOrderAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;
        private boolean isConnectedToInternet;
        private String successMessage, orderId, rsa_key, errorMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Connectivity is checked on the UI thread before the request. onPostExecute shows
            // results only when this was true.
            isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
        }

        /**
         * Collects the address, slot, instructions and delivery charge saved by earlier steps,
         * together with the cart rows from the database, and posts them. Any exception is caught
         * here, which leaves the result fields null so onPostExecute shows the server error.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                AddressDto addressDto = SharedDB.getPlaceOrderAddress(mContext);
                ServiceHandler serviceHandler = new ServiceHandler();
                DeliveryChargeDto deliveryChargeDto = SharedDB.getDeliveryDetails(mContext);
                SharedbDto sharedbDto = SharedDB.getServiceVatAmounts(mContext);
                DateTimeDetailsDto dateTimeDetailsDto = SharedDB.getDateTimeFromShared(mContext);
                String addtionalTextdb = SharedDB.getAdditonalText(mContext);
                Couponsdto coupondto = SharedDB.getCoupon(mContext);
                PromocCodeDto promocCodeDto = SharedDB.getPromomocodePriceDetails(mContext);

                JSONObject customerData = null;
                // Joins a list into comma-separated text: ["12", "15"] prints as "[12, 15]" and
                // becomes "12,15".
                String cartId = cartIdArr.toString().replace("[", "").replace("]", "").replace(", ", ",");
                String category_id = categoryIdArr.toString().replace("[", "").replace("]", "").replace(", ", ",");
                String quntityId = quntityArr.toString().replace("[", "").replace("]", "").replace(", ", ",");
                String price = priceArr.toString().replace("[", "").replace("]", "").replace(", ", ",");
                customerData = new JSONObject();
                // Date and time come from the DateTimeDetailsDto saved by the right-now or future
                // dialog's OK button, and day comes from the day id set there.
                customerData.put("deliveryTime", dateTimeDetailsDto.getSelectedTime());
                customerData.put("order_type", "delivery");
                customerData.put("GustUserFloor", addressDto.getFlatNumber());
                customerData.put("customerEmail", userDetailsDto.getmEmail());
                customerData.put("user_id", userDetailsDto.getUser_id());

                // "NO VALUE" is the stored marker for no additional instructions, which are sent
                // as an empty string.
                if (!(addtionalTextdb.equals("NO VALUE"))) {
                    customerData.put("SpecialInstruction", addtionalTextdb);
                } else {
                    customerData.put("SpecialInstruction", "");
                }
                customerData.put("deliveryDate", dateTimeDetailsDto.getSelectedDate());
                customerData.put("user_postcode", addressDto.getPostalCode());
                // The final delivery charge saved by onCreateView ("0.0" or the configured charge)
                // is what the server receives.
                customerData.put("deliveryChargeValue", SharedDB.getFinalDeliveryCharge(mContext));
                customerData.put("address", addressDto.getAreaName());
                customerData.put("user_name", userDetailsDto.getmUserName());
                customerData.put("user_phone", userDetailsDto.getmMobileNo());
                customerData.put("delivery_type_id", deliveryType);
                customerData.put("day", ApplicationData.getDayId());
                customerData.put("user_city", addressDto.getCity());
                customerData.put("OrderTotalPrice", String.valueOf(mTaotal_service_vat_two));
                customerData.put("method", paymentMode);
                JSONArray foodArray = new JSONArray();
                JSONArray bundleArray = new JSONArray();
                JSONObject bundleObject;
                JSONObject foodObject;
                // Each cart item is looked up again by id in cart_items. Rows marked is_bundle
                // "Yes" (any case) go to the Bundle array and all others to the Food array. When
                // no marked row is found, the empty map falls into the Food branch.
                for (int i = 0; i < totalCartItems.size(); i++) {
                    Product product = totalCartItems.get(i);

                    String id = product.getId();
                    HashMap<String, String> producthash = getToatalProductInCart(id);
                    if (producthash.get("is_bundle") != null && producthash.get("is_bundle").equalsIgnoreCase("Yes")) {
                        // process bundle
                        bundleObject = new JSONObject();
                        bundleObject.put("Bundle_Food_Id", producthash.get("Bundle_Food_Id"));
                        bundleObject.put("Bundle_Price", producthash.get("price"));
                        bundleObject.put("Bundle_Item_Ids", producthash.get("bundle_items_id"));
                        bundleObject.put("Bundle_Quantity", producthash.get("cart_quantity"));
                        bundleObject.put("Bundle_Id", producthash.get("bundle_id"));
                        bundleArray.put(bundleObject);
                    } else {
                        // process food
                        foodObject = new JSONObject();
                        // org.json's put removes a key when given a null value, so fields missing
                        // from the row are left out of the food object rather than sent as null.
                        foodObject.put("CategoryId", producthash.get("category_id"));
                        foodObject.put("Food_Id", producthash.get("cart_id"));
                        foodObject.put("Quantity", producthash.get("cart_quantity"));
                        foodObject.put("Price", producthash.get("price"));
                        foodObject.put("Items_Id", producthash.get("items_id"));
                        foodArray.put(foodObject);

                    }
                    // Both arrays are put again on every pass, so after the loop they hold every
                    // item. With an empty cart neither key is present.
                    customerData.put("Bundle", bundleArray);
                    customerData.put("Food", foodArray);
                    System.out.println("toatalProductInCart::" + producthash);

                }
                System.out.println("totalcustomer data::" + customerData);
                String placeOrderRES = serviceHandler.makeServiceCallWithJson(OnlineFoodCostants.PLACE_ORDER,
                        ServiceHandler.POST, customerData);
                Log.e("placeOrderRES", placeOrderRES);
                // The reply is scanned for success, error, order_id and rsa_key; a missing key
                // leaves that field null.
                if (placeOrderRES != null) {
                    JSONObject jsonObject = new JSONObject(placeOrderRES);
                    if (jsonObject.has("success")) {
                        successMessage = jsonObject.getString("success");

                    }
                    if (jsonObject.has("error")) {
                        errorMessage = jsonObject.getString("error");
                    }
                    if (jsonObject.has("order_id")) {
                        orderId = jsonObject.getString("order_id");
                    }

                    if (jsonObject.has("rsa_key")) {
                        rsa_key = jsonObject.getString("rsa_key");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();

            if (isConnectedToInternet && successMessage != null) {
                if (successMessage.equals("1")) {
                    // success message
                    successAlert("Your order is successful \n  Order id :   " + orderId);
                } else if (successMessage.equals("2")) {
                    OnlinePaymentsuccessAlert("Your order is successful \n" + rsa_key + "\n your order id  :  " + orderId, orderId);

                }
            } else {
                CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
            }
        }

        /**
         * The OK button is the only way out of this dialog because it is not cancelable, so the
         * cart and all stored checkout state are cleared only after the user confirms.
         */
        private void successAlert(String message) {
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(mContext);
            alertDialog.setTitle("" + getResources().getString(R.string.app_name));
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Empties the cart table and clears the saved date and time, delivery type,
                    // coupon, instructions, promo price and add-ons, so the next checkout starts
                    // empty.
                    deleteAllRecordsFromTable();
                    SharedDB.clearDateTimeFromShared(mContext);
                    SharedDB.clearDeliveryType(mContext);
                    SharedDB.clearCoupon(mContext);
                    SharedDB.clearAdditionalText(mContext);
                    SharedDB.clearPromoCodePrice(mContext);
                    SharedDB.clearAddOns(mContext);
                    // Hides the cart count badge in the custom tab view, then shows the orders
                    // screen and switches the tab host to its third tab (index 2).
                    TextView cartTotal = (TextView) ApplicationData.getTabViewCustom().findViewById(R.id.TabTextView);
                    cartTotal.setVisibility(View.GONE);
                    replaceFragment(new GetOrdersFragment(), false, OnlineFoodCostants.to_right);
                    FragmentTabHost host = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
                    host.setCurrentTab(2);

                }
            });
            alertDialog.show();
        }
    }

    /**
     * Asks the user to continue to payment. OK saves the order id first, because the Paytm path
     * reads it back from SharedDB as ORDER_ID.
     */
    private void OnlinePaymentsuccessAlert(String message, final String orderId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("" + getResources().getString(R.string.app_name));
        alertDialog.setMessage("Proceed to payment");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedDB.saveSuccessOrderID(mContext, orderId);
                // "PAYTM" (any case) refreshes the stored order amount with the current total and
                // starts the Paytm SDK flow. Any other gateway value opens onlinePaymentFragment
                // instead.
                if (ApplicationData.getPayUOrPaytm().equalsIgnoreCase("PAYTM")) {
                    SaveAmount.getSavedAmountInstance().setOrderAmount(mTaotal_service_vat_two);
                    getPaytmOnlineGateway();

                } else {
                    replaceFragment(new onlinePaymentFragment(), false, OnlineFoodCostants.to_right);
                }

            }
        });
        alertDialog.show();
    }

    /**
     * Deletes every cart row; called only from the order-success confirmation.
     */
    private void deleteAllRecordsFromTable() {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.execSQL("delete from cart_items");
        database.close();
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

    /**
     * Recomputes a total from the cart rows in the database plus the configured delivery charge,
     * which is added regardless of the minimum-order rule. Example: prices 120 and 80 with charge
     * "40" give "240.00". An empty cart gives "0", and an empty or "NO VALUE" charge counts as 0.
     */
    private String getToatalFromCartPrice() {

        ArrayList<Product> cartItemsList = CommonDatabaseOperations.getToatalProductInCartFromDb();
        SharedbDto sharedbDto = SharedDB.getServiceVatAmounts(mContext);

        DeliveryChargeDto deliveryChargeDto = SharedDB.getDeliveryDetails(mContext);
        String deliveryCharge = deliveryChargeDto.getDelivery_charge();
        float deliveryAmount;
        if (!deliveryCharge.equals("") && !deliveryCharge.equals("NO VALUE")) {
            deliveryAmount = Float.parseFloat(deliveryCharge);
        } else {
            deliveryAmount = Float.parseFloat("0");
        }
        float sum = 0;
        if (cartItemsList.size() > 0) {
            for (int i = 0; i < cartItemsList.size(); i++) {
                //total price of product
                float total = Float.parseFloat(cartItemsList.get(i).getProductPrice());
                sum = sum + total;
            }
            float total_without_serviceVat = sum + deliveryAmount;
            totalAmount = String.format(Locale.US, "%1.2f", total_without_serviceVat);
        } else {
            totalAmount = String.valueOf("0");
        }
        return totalAmount;
    }

    /**
     * Holds the last result of getToatalFromCartPrice.
     */
    private String totalAmount;

    /**
     * On OK, the saved promo discount is subtracted from the current displayed total, which may
     * already include a coupon discount. Example: "290.00" minus "30" gives "260.00". The stored
     * order amount and the label are updated to match. When the saved discount is "NO VALUE", OK
     * changes nothing.
     */
    public void successMessage(Context context, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle(OnlineFoodCostants.application_header);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PromocCodeDto mPromocCodeDto = SharedDB.getPromomocodePriceDetails(mContext);
                String mPromocodeVal = mPromocCodeDto.getDiscountprice();
                float couponOffer, total = 0, previousAmount;
                if (!(mPromocodeVal.equals("NO VALUE"))) {
                    couponOffer = Float.parseFloat(mPromocodeVal);
                    previousAmount = Float.parseFloat(mTaotal_service_vat_two);
                    total = previousAmount - couponOffer;
                    coupons_amount.setText("Discount " + ruppeSymbole + " " + mPromocodeVal);
                    mTaotal_service_vat_two = String.format(Locale.US, "%.02f", total);
                    total_val.setText(ruppeSymbole + " " + mTaotal_service_vat_two);
                    SaveAmount.getSavedAmountInstance().setOrderAmount(String.valueOf(mTaotal_service_vat_two));
                    coupons_val.setVisibility(View.INVISIBLE);
                    coupons_amount.setVisibility(View.VISIBLE);

                }

            }
        });

        alertDialog.show();
    }

    /**
     * Shows a server rejection message. Being static, it uses only the given context and touches
     * no fragment state.
     */
    public static void failureMessage(Context context, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle(OnlineFoodCostants.application_header);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    /**
     * Sends a promo code to the server for checking. On success the returned discount details are
     * saved to SharedDB, and successMessage later applies them to the total.
     */
    public class VerifyPromocodeAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;
        private boolean isConnectedToInternet;
        private String success_msg, error_msg, coupon, promocode, type, phone_no, mTotalAmount, coupon_type, discountprice;
        private String user_promo_type, mAppliyingCode;

        public VerifyPromocodeAsync(String appliyng_code) {
            mAppliyingCode = appliyng_code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ServiceHandler serviceHandler = new ServiceHandler();
                UserDetailsDto userDetailsDto = SharedDB.getUserDetails(mContext);
                // The recomputed cart total is kept in mTotalAmount; final_price below uses
                // ApplicationData's total without delivery charge instead.
                mTotalAmount = getToatalFromCartPrice();

                ArrayList<NameValuePair> arrayListParams = new ArrayList<>();
                NameValuePair nameValuePair = new BasicNameValuePair("promocode", mAppliyingCode);
                arrayListParams.add(nameValuePair);
                nameValuePair = new BasicNameValuePair("final_price", ApplicationData.getTotalAmount_without_deliveryCharge());
                arrayListParams.add(nameValuePair);
                nameValuePair = new BasicNameValuePair("phone_no", userDetailsDto.getmMobileNo());
                arrayListParams.add(nameValuePair);

                String promocode_response = serviceHandler.makeServiceCall(OnlineFoodCostants.VERIFY_PROMO_CODE, ServiceHandler.POST, arrayListParams);
                Log.e("arrayListParams", arrayListParams.toString());
                Log.e("jsonStr", promocode_response);
                // The code paths below assume a JSON reply: a null or non-JSON reply throws here
                // and is caught, so onPostExecute reports the server error.
                JSONObject jsonObject = new JSONObject(promocode_response);
                if (jsonObject.has("error_msg")) {
                    error_msg = jsonObject.getString("error_msg");
                }
                // Every field except user_promo_type is read with getString, which throws when the
                // key is absent. The whole DTO is saved only when all of those reads succeed.
                if (jsonObject.has("success_msg")) {
                    PromocCodeDto promocCodeDto = new PromocCodeDto();
                    success_msg = jsonObject.getString("success_msg");
                    discountprice = jsonObject.getString("discountprice");
                    if (jsonObject.has("user_promo_type")) {
                        user_promo_type = jsonObject.getString("user_promo_type");
                    }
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            if (isConnectedToInternet && (success_msg != null || error_msg != null)) {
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

    /**
     * Fetches order timings and slot data for one delivery mode. The result opens the right-now
     * list, the future-date list, or the recurring screen, depending on the mode given to the
     * constructor.
     */
    public class GetOrderTimingsAsync extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pDialog;
        private boolean isConnectedToInternet;
        private String message;
        private ArrayList<String> orderTimingsArr;
        private String restStartTime, restEndTime;
        String mDeliveryType;

        public GetOrderTimingsAsync(String deliverytype) {
            mDeliveryType = deliverytype;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ServiceHandler serviceHandler = new ServiceHandler();
            // futureArry is a fragment field replaced at the start of every fetch, so the future
            // dialog never sees rows from an earlier request.
            futureArry = new ArrayList<>();
            orderTimingsArr = new ArrayList<>();

            try {
                ArrayList<NameValuePair> arrayListParams = new ArrayList<>();
                NameValuePair nameValuePair = new BasicNameValuePair("user_id", userDetailsDto.getUser_id());
                arrayListParams.add(nameValuePair);
                String response = serviceHandler.makeServiceCall(OnlineFoodCostants.GET_ORDER_TIMINGS, ServiceHandler.GET, arrayListParams);
                JSONObject jsonObject = new JSONObject(response);
                // error_msg is read after success_msg, so it wins when both are present. A reply
                // with neither leaves message null and onPostExecute shows the server error.
                if (jsonObject.has("success_msg")) {
                    message = jsonObject.getString("success_msg");
                }
                if (jsonObject.has("error_msg")) {
                    message = jsonObject.getString("error_msg");
                }
                if (jsonObject.has("Res_Start_Time")) {
                    restStartTime = jsonObject.getString("Res_Start_Time");

                }
                if (jsonObject.has("Res_End_Time")) {
                    restEndTime = jsonObject.getString("Res_End_Time");
                    Log.e("Res_End_Time", restEndTime);
                }
                if (jsonObject.has("order_timings")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("order_timings");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String time = jsonArray.getString(i);
                        orderTimingsArr.add(time);
                    }
                }

                // delivery_slots maps English weekday names to slot arrays. Only days in the
                // coming week that have an entry produce rows.
                if (jsonObject.has("delivery_slots")) {
                    JSONObject delivery_slotsObject = jsonObject.getJSONObject("delivery_slots");
                    HashMap<String, String> hash;
                    JSONObject slotObject;
                    String day = null, dateTosubmit = null;
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd-MMM-yyyy", Locale.ENGLISH);
                    SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");

                    // slots for each of the next seven days, keyed by weekday name
                    for (int i = 1; i <= 7; i++) {
                        // i starts at 1, so today is excluded and the range runs from tomorrow to
                        // seven days ahead.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_MONTH, i);
                        day = sdf.format(calendar.getTime());
                        dateTosubmit = sdfdate.format(calendar.getTime());
                        System.out.println("days:123:" + day);
                        // The formatted day is split on spaces. The first part is the full English
                        // weekday name (English because of Locale.ENGLISH), which must match the
                        // server's key exactly. The second part is the day-month-year text shown
                        // in the header.
                        String[] split = day.split(" ");
                        String weekName = split[0];
                        if (delivery_slotsObject.has(split[0])) {
                            HashMap<String, String> dayHash = new HashMap<String, String>();
                            // The header row carries only "flag" (weekday, two spaces, date text);
                            // the future dialog ignores taps on rows without "submit".
                            dayHash.put("flag", split[0] + "  " + split[1]);
                            futureArry.add(dayHash);

                            JSONArray weekArray;
                            weekArray = delivery_slotsObject.getJSONArray(weekName);
                            for (int j = 0; j < weekArray.length(); j++) {
                                hash = new HashMap<>();
                                slotObject = weekArray.getJSONObject(j);
                                String start_time = slotObject.getString("start_time");
                                String end_time = slotObject.getString("end_time");
                                String id = slotObject.getString("id");
                                // A slot from "10:00" to "11:00" gives time "10:00-11:00". submit
                                // adds the yyyy-MM-dd date in front, separated by a space, and
                                // that text is displayed after "@" once chosen.
                                hash.put("time", start_time + "-" + end_time);
                                hash.put("date", dateTosubmit);
                                hash.put("id", id);
                                hash.put("submit", dateTosubmit + " " + start_time + "-" + end_time);
                                futureArry.add(hash);
                            }
                        }

                    }

                    System.out.println("total fture data formed::" + futureArry.toString());


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            if (isConnectedToInternet && message != null) {


                if (mDeliveryType.equals("right_now")) {
                    if (orderTimingsArr.size() > 0) {

                        rightNowDialog(getActivity(), orderTimingsArr, message);


                    } else {
                        CommonAlert.errorMessage(mContext, message);
                    }

                } else if (mDeliveryType.equals("future")) {
                    if (futureArry.size() > 0) {
                        futureDialog(getActivity(), futureArry, message);

                    } else {
                        CommonAlert.errorMessage(mContext, message);
                    }

                } else {
                    // The recurring screen gets the timings and the restaurant start and end
                    // times, along with the total, cart and payment mode. This screen's scroll
                    // view is hidden as it is replaced.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("orderTimingsArr", orderTimingsArr);
                    bundle.putString("total", mTaotal_service_vat_two);
                    bundle.putSerializable("totalCartItems", totalCartItems);
                    bundle.putString("paymentMode", paymentMode);
                    bundle.putString("restStartTime", restStartTime);
                    bundle.putString("restEndTime", restEndTime);
                    RecurringModeFragment recurringModeFragment = new RecurringModeFragment();
                    recurringModeFragment.setArguments(bundle);
                    replaceFragment(recurringModeFragment, false, OnlineFoodCostants.to_left);
                    main_scrollId.setVisibility(View.GONE);
                }
            } else {
                CommonAlert.errorMessage(mContext, OnlineFoodCostants.server_error);
            }
        }
    }

    /**
     * Static, so it always refers to the dialog most recently opened by either picker; the OK
     * handlers dismiss whatever it holds at that moment.
     */
    private static Dialog requesting_alert;

    /**
     * Lists today's order timings for immediate delivery. OK is accepted only after a row has been
     * tapped, and it then saves today's date, the chosen time and delivery type "2". The dialog is
     * not cancelable, so OK after a selection is its only exit.
     */
    public void rightNowDialog(Activity context, ArrayList<String> timingsArr, String errorMessage) {

        String deliveryType1 = SharedDB.getDeliveryType(context);

        // Opening the picker re-enables the card option that onCreateView disables for delivery
        // type "3".
        online_payment.setEnabled(true);
        requesting_alert = new Dialog(context);
        requesting_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requesting_alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requesting_alert.setCancelable(false);
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.order_timings_list, null);

        // Setting dialogview
        requesting_alert.setContentView(v);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();
        int width = size.x - 50;
        int height = size.y - 650;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(requesting_alert.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        requesting_alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button ok = (Button) v.findViewById(R.id.ok);
        ListView timingsListview = (ListView) v.findViewById(R.id.order_timings_listview);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.head_linear);
        TextView error_text = (TextView) v.findViewById(R.id.sub_title);
        TextView view = (TextView) v.findViewById(R.id.close);
        // With timings present they fill the list; otherwise the given message is shown in the
        // sub-title.
        if (timingsArr.size() > 0) {
            timingsListview.setAdapter(new OrderTImingsAdapter(context, timingsArr));


        } else {
            error_text.setText(errorMessage);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // The check uses selectedListTime, but the saved and displayed value is
                // selectedTime; both are written by the same row tap.
                if (selectedListTime != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    currentDate = sdf.format(new Date());
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and this
                    // number is what the order request sends as day.
                    int dayId = calendar.get(Calendar.DAY_OF_WEEK);
                    ApplicationData.setDayId(String.valueOf(dayId));
                    DateTimeDetailsDto dateTimeDetailsDto = new DateTimeDetailsDto();
                    dateTimeDetailsDto.setSelectedDate(currentDate);
                    dateTimeDetailsDto.setSelectedTime(selectedTime);
                    SharedDB.saveDateTime(context, dateTimeDetailsDto);
                    SharedDB.savedeviDeliveryType(context, "2");

                    ApplicationData.setDeliveryMode("rightnow");
                    ApplicationData.setDeliveryDate(" @ " + selectedTime);
                    deliveryDatetimeText.setText(" @ " + selectedTime);
                    // Dismisses repeatedly until the dialog reports it is no longer showing.
                    while (requesting_alert.isShowing()) {
                        requesting_alert.dismiss();
                    }
                } else {
                    Toast.makeText(context, "Please select time", Toast.LENGTH_LONG).show();
                }
            }
        });

        timingsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped time in both static fields and closes nothing; the user must
                // still press OK.
                selectedTime = timingsArr.get(position);
                selectedListTime = timingsArr.get(position);
            }
        });
        // Shows the dialog unless it is already showing.
        if (!requesting_alert.isShowing()) {
            requesting_alert.show();
        }
    }

    /**
     * Selection state for the future-date dialog. futureDialog resets it on every open, so an
     * earlier pick cannot be confirmed in a new dialog.
     */
    HashMap<String, String> selectedHash = new HashMap();
    boolean selectionValid = false;

    /**
     * Lists upcoming days with their slots. OK is accepted only after a slot row, not a day
     * header, has been tapped. It then saves the slot's date and time range, delivery type "4",
     * and mode "future".
     */
    public void futureDialog(Activity context, ArrayList<HashMap<String, String>> futureTimings, String errorMessage) {

        String deliveryType1 = SharedDB.getDeliveryType(context);

        selectionValid = false;
        selectedHash = new HashMap<>();
        online_payment.setEnabled(true);
        requesting_alert = new Dialog(context);
        requesting_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requesting_alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requesting_alert.setCancelable(false);
        LayoutInflater inflater = context.getLayoutInflater();

        View v = inflater.inflate(R.layout.order_timings_list, null);

        // Setting dialogview
        requesting_alert.setContentView(v);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();
        int width = size.x - 50;
        int height = size.y - 650;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(requesting_alert.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        requesting_alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button ok = (Button) v.findViewById(R.id.ok);
        ListView timingsListview = (ListView) v.findViewById(R.id.order_timings_listview);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.head_linear);
        TextView error_text = (TextView) v.findViewById(R.id.sub_title);
        TextView view = (TextView) v.findViewById(R.id.close);
        if (futureTimings.size() > 0) {
            timingsListview.setAdapter(new FutureTimingsAdapter(context, futureTimings));


        } else {
            error_text.setText(errorMessage);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // selectionValid becomes true only through a tap on a row with "submit", so the
                // values read below come from a real slot.
                if (selectionValid) {
                    String id = selectedHash.get("id");
                    String time = selectedHash.get("time");
                    String date = selectedHash.get("date");
                    String submit = selectedHash.get("submit");
                    // For future delivery the day id sent with the order is the slot's server id,
                    // not a weekday number as in the right-now path.
                    ApplicationData.setDayId(String.valueOf(id));
                    DateTimeDetailsDto dateTimeDetailsDto = new DateTimeDetailsDto();
                    dateTimeDetailsDto.setSelectedDate(date);
                    dateTimeDetailsDto.setSelectedTime(time);
                    SharedDB.saveDateTime(context, dateTimeDetailsDto);
                    SharedDB.savedeviDeliveryType(context, "4");
                    ApplicationData.setDeliveryMode("future");
                    ApplicationData.setDeliveryDate(" @ " + submit);
                    deliveryDatetimeText.setText(" @ " + submit);
                    while (requesting_alert.isShowing()) {
                        requesting_alert.dismiss();

                    }

                } else {
                    Toast.makeText(context, "Please select time", Toast.LENGTH_LONG).show();
                }
            }
        });

        timingsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> hashMap = futureTimings.get(position);
                System.out.println("hashMap::" + hashMap);
                // only slot rows carry "submit"; day header rows carry "flag"
                boolean containsKey = hashMap.containsKey("submit");
                // Header taps leave both the flag and the previous selection untouched.
                if (containsKey) {
                    selectionValid = true;
                    selectedHash = hashMap;
                }

            }
        });

        if (!requesting_alert.isShowing()) {
            requesting_alert.show();
        }
    }

    /**
     * Starts a Paytm SDK transaction for the order just created. Merchant values come from
     * ApplicationData's PayTMDto, the same object GetonlineDetailsAsync reads after its gateway
     * request. The order id and amount were stored by OnlinePaymentsuccessAlert immediately before
     * this call.
     */
    private void getPaytmOnlineGateway() {
        final int random1 = new Random().nextInt(1000);
        PaytmPGService Service = null;
        PaytmMerchant Merchant = null;
        PaytmOrder Order = null;
        String checkSumGeerationUrl, checksumValidationUrl, merchentId, industryTypeId, webSite;


        // Uses the SDK's production service, so the transaction goes through the live Paytm
        // environment.
        Service = PaytmPGService.getProductionService();
        PayTMDto payTMDto = ApplicationData.getPayTMDto();

        checkSumGeerationUrl = payTMDto.getChecksumGenerationURL();
        checksumValidationUrl = payTMDto.getChecksumValidationURL();
        merchentId = payTMDto.getMerchant_id();
        industryTypeId = payTMDto.getINDUSTRY_TYPE_ID();
        webSite = payTMDto.getWEBSITE();
        String DETAILS = checkSumGeerationUrl + ":::" + checksumValidationUrl + ":::" + merchentId + "::::" + industryTypeId + ":::" + webSite;
        System.out.println("DETAILS" + DETAILS);
        Merchant = new PaytmMerchant(checkSumGeerationUrl, checksumValidationUrl);


        // The SDK receives these parameters together with the merchant's checksum generation and
        // validation URLs.
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("REQUEST_TYPE", "DEFAULT");
        // ORDER_ID is the id saved by the payment prompt's OK button, and CUST_ID is the user id
        // read in onCreateView.
        paramMap.put("ORDER_ID", SharedDB.getSucccessOrderID(mContext));
        paramMap.put("MID", merchentId);
        paramMap.put("CUST_ID", userDetailsDto.getUser_id());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", industryTypeId);
        paramMap.put("WEBSITE", webSite);
        // The amount is the order amount SaveAmount holds, which the payment prompt sets to the
        // current total just before calling here.
        paramMap.put("TXN_AMOUNT", SaveAmount.getSavedAmountInstance().getOrderAmount());
        paramMap.put("THEME", "merchant");
        System.out.println("paramMap::" + paramMap);
        Order = new PaytmOrder(paramMap);
        // initialize must run before startPaymentTransaction; the payment screen is shown over
        // this fragment's activity.
        Service.initialize(Order, Merchant, null);
        Service.startPaymentTransaction(getActivity(), false, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
            }

            // Success and failure both open PaytmWalletSuccessActivity; only the "response" extra
            // ("success" or "fail") tells them apart.
            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                Intent intent = new Intent(mContext, PaytmWalletSuccessActivity.class);
                intent.putExtra("response", "success");
                mContext.startActivity(intent);

            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                Intent intent = new Intent(mContext, PaytmWalletSuccessActivity.class);
                intent.putExtra("response", "fail");
                mContext.startActivity(intent);
            }

            @Override
            public void networkNotAvailable() {
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode,
                                              String inErrorMessage, String inFailingUrl) {
            }

            // Cancelling with back on the payment page starts MainActivity.
            @Override
            public void onBackPressedCancelTransaction() {
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);

            }
        });
    }


    /**
     * Returns the cart_items row with the given id as a map, using the first row whose
     * added_to_cart is "yes" in any case. When none qualifies, an empty map is returned and every
     * get on it yields null. A fresh helper and database are opened for each call.
     */
    public HashMap<String, String> getToatalProductInCart(String idgiven) {
        HashMap<String, String> hash = null;
        DBHelper helper = new DBHelper(ApplicationData.applicationContext);
        hash = new HashMap<>();
        SQLiteDatabase database = helper.getWritableDatabase();
        String cart_items_query = "SELECT * FROM cart_items where id=?";
        // The id is bound as a query argument rather than joined into the SQL text.
        Cursor cursor = database.rawQuery(cart_items_query, new String[]{String.valueOf(idgiven)});
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String cart_id = cursor.getString(cursor.getColumnIndex("cart_id"));
                String bundle_id = cursor.getString(cursor.getColumnIndex("bundle_id"));
                String Bundle_Food_Id = cursor.getString(cursor.getColumnIndex("Bundle_Food_Id"));
                String category_id = cursor.getString(cursor.getColumnIndex("category_id"));
                String cart_name = cursor.getString(cursor.getColumnIndex("cart_name"));
                String items_id = cursor.getString(cursor.getColumnIndex("items_id"));
                String bundle_items_id = cursor.getString(cursor.getColumnIndex("bundle_items_id"));
                String item_name = cursor.getString(cursor.getColumnIndex("item_name"));
                String cart_image = cursor.getString(cursor.getColumnIndex("cart_image"));
                String cart_desc = cursor.getString(cursor.getColumnIndex("cart_desc"));
                String cart_price = cursor.getString(cursor.getColumnIndex("cart_price"));
                String created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                String cart_quantity = cursor.getString(cursor.getColumnIndex("cart_quantity"));
                String actual_price = cursor.getString(cursor.getColumnIndex("actual_price"));
                String selling_price = cursor.getString(cursor.getColumnIndex("selling_price"));
                String added_to_cart = cursor.getString(cursor.getColumnIndex("added_to_cart"));
                String is_bundle = cursor.getString(cursor.getColumnIndex("is_bundle"));

                // Only the fields the order request needs are copied; the image, description,
                // actual and selling prices and created date are read but not put in the map.
                if (added_to_cart != null && added_to_cart.equalsIgnoreCase("yes")) {
                    hash.put("id", id);
                    hash.put("cart_id", cart_id);
                    hash.put("bundle_id", bundle_id);
                    hash.put("Bundle_Food_Id", Bundle_Food_Id);
                    hash.put("category_id", category_id);
                    hash.put("cart_name", cart_name);
                    hash.put("bundle_items_id", bundle_items_id);
                    hash.put("item_name", item_name);
                    hash.put("items_id", items_id);
                    hash.put("price", cart_price);
                    hash.put("is_bundle", is_bundle);
                    hash.put("cart_quantity", cart_quantity);
                    // Closes the cursor and database before the early return, matching the close
                    // after the loop.
                    cursor.close();
                    database.close();
                    return hash;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return hash;
    }

    /**
     * Requests payment-gateway details and passes the reply to OnlineFoodParser, which returns a
     * status. Nothing else in the fragment waits for this task; getPaytmOnlineGateway reads the
     * PayTMDto whenever Paytm is chosen.
     */
    public class GetonlineDetailsAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;
        private boolean isConnectedToInternet;
        private String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = OnlineFoodCostants.GETGATEWAYDETAILS;
            ServiceHandler serviceHandler = new ServiceHandler();
            // Runs without a try block, unlike the other tasks, so any exception from the request
            // or the parser is not caught here.
            String res = serviceHandler.makeServiceCall(url, ServiceHandler.GET);
            status = OnlineFoodParser.GetPaymentGatewayDetails(res);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            if (isConnectedToInternet && status != null && status.equalsIgnoreCase("Success")) {

                PayTMDto payTmDetail = ApplicationData.getPayTMDto();
                System.out.println("MARCHENTIDPAYTM::" + payTmDetail.getMerchant_id());

                PayUMoneyDto payUMoneyDto = ApplicationData.getPayUMoneyDto();
                System.out.println("MARCHENTIDPAYUMONEY::" + payUMoneyDto.getMerchant_id());


            } else {
                CommonAlert.errorMessage(mContext, OnlineFoodCostants.connection_error);
            }
        }
    }
}
