/*
 * Shows the saved delivery addresses from the local SQLite address_table as a list, newest first,
 * as one step of the checkout flow. The cart items, order total, payment mode and delivery mode
 * arrive in the fragment arguments and are passed on unchanged to whichever fragment opens next.
 * Tapping a row saves that address through SharedDB and returns to PlaceOrderFragment with it. The
 * shared back button returns to PlaceOrderFragment without choosing one, and the shared Add button
 * opens AddingAddressFragment. Two parallel lists built from the same query hold the display text
 * and the address objects at matching positions.
 */
package com.elsavia.seasonalfoods.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.adapter.AddressListAdapter;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.AddressDto;
import com.elsavia.seasonalfoods.utils.Product;

import java.util.ArrayList;

public class AddressListFragment extends BaseContainerFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mLayout;
    private FragmentActivity mContext;
    private String mTaotal_service_vat_two;
    private ListView addressList;
    private ArrayList<String> allAddreList;
    private ArrayList<AddressDto> arrayDto;
    private DBHelper helper;
    private ArrayList<Product> totalCartItems;
    private String deliveryMode, paymentMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built on the application context, not the activity, and the database is
        // opened here, before onCreateView queries it.
        helper= new DBHelper(ApplicationData.applicationContext);
        helper.getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mContext = getActivity();
        mLayout = inflater.inflate(R.layout.adress_list, container, false);

        addressList = (ListView)mLayout.findViewById(R.id.address_list);
        // Both lists come from the same query with the same de-duplication key, so index i in
        // allAddreList and index i in arrayDto describe the same address, and onItemClick relies
        // on this.
        allAddreList = getTotalAdrees();
        arrayDto = getInAddressTotalAdrees();

        // With no stored addresses the list gets no adapter and simply stays empty.
        if(allAddreList.size()>0){
            addressList.setAdapter(new AddressListAdapter(mContext, allAddreList));
        }

        // Without arguments the four checkout values stay null, and they are forwarded as null by
        // the click handlers.
        if(getArguments() != null){
            mTaotal_service_vat_two = getArguments().getString("total");
            // This is an unchecked cast, so the caller must have stored an ArrayList of Product
            // under this key.
            totalCartItems= (ArrayList<Product>) getArguments().getSerializable("totalCartItems");
            paymentMode= getArguments().getString("paymentMode");
            deliveryMode= getArguments().getString("deliveryMode");
        }

        addressList.setOnItemClickListener(this);

        return mLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView)getActivity().findViewById(R.id.title)).setText(OnlineFoodCostants.address);
        Button selecting = (Button)getActivity().findViewById(R.id.selecting);
        Button back = (Button)getActivity().findViewById(R.id.back);
        back.setBackgroundResource(R.drawable.back);
        back.setText("");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        selecting.setOnClickListener(this);
        selecting.setVisibility(View.VISIBLE);
        selecting.setText("Add");
    }

    /**
     * Builds one display string per distinct address with a postal code, in descending id order;
     * for example the fields 12, Main, Park, North, 5000 give "12 ,Main ,Park ,North ,5000", with
     * the landmark placed before the area.
     */
    private ArrayList<String> getTotalAdrees(){

        ArrayList<String> addrList= new ArrayList<String>();
        SQLiteDatabase database= helper.getWritableDatabase();
        String addressQuery= "SELECT * FROM address_table ORDER BY id DESC";
        Cursor cursor= database.rawQuery(addressQuery, null);
        // On an empty table moveToFirst returns false, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                cursor.getString(cursor.getColumnIndex("user_id"));
                cursor.getString(cursor.getColumnIndex("user_phone"));
                String plot_no = cursor.getString(cursor.getColumnIndex("plot_no"));
                String street_name = cursor.getString(cursor.getColumnIndex("street_name"));
                String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
                String landmark = cursor.getString(cursor.getColumnIndex("landmark"));
                String postalcode = cursor.getString(cursor.getColumnIndex("postalcode"));
                cursor.getString(cursor.getColumnIndex("created_date"));
                // A null column is concatenated as the text "null", so a missing landmark still
                // yields a distinct string.
                String address = plot_no+" ,"+street_name+" ,"+landmark+" ,"+area_name+" ,"+postalcode;

                // Rows without a postal code are dropped, and a repeat of an earlier string is
                // dropped too, so each address keeps its newest row.
                if(!addrList.contains(address) && postalcode!=null) {
                    addrList.add(address);
                }

            } while (cursor.moveToNext());
        }
        // The cursor is closed only after the loop has finished reading all rows.
        cursor.close();

        return addrList;
    }

    /**
     * Runs the same query and filter as getTotalAdrees but returns AddressDto objects; addrList1
     * holds the built strings only so duplicates can be detected.
     */
    private ArrayList<AddressDto> getInAddressTotalAdrees(){

        ArrayList<AddressDto> addrList= new ArrayList<AddressDto>();
        ArrayList<String> addrList1= new ArrayList<String>();
        SQLiteDatabase database= helper.getWritableDatabase();
        String addressQuery = "SELECT * FROM address_table ORDER BY id DESC";
        Log.e("getHoliDaysQuery", addressQuery);
        Cursor cursor= database.rawQuery(addressQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AddressDto addressDto = new AddressDto();
                cursor.getString(cursor.getColumnIndex("user_id"));
                cursor.getString(cursor.getColumnIndex("user_phone"));
                String plot_no = cursor.getString(cursor.getColumnIndex("plot_no"));
                String street_name = cursor.getString(cursor.getColumnIndex("street_name"));
                String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
                String landmark = cursor.getString(cursor.getColumnIndex("landmark"));
                String postalcode = cursor.getString(cursor.getColumnIndex("postalcode"));
                cursor.getString(cursor.getColumnIndex("created_date"));

                addressDto.setFlatNumber(plot_no);
                addressDto.setLandmark(landmark);
                addressDto.setCity(landmark);
                addressDto.setAreaName(street_name);
                addressDto.setCity(area_name);
                addressDto.setPostalCode(postalcode);
                String address = plot_no+" ,"+street_name+" ,"+landmark+" ,"+area_name+" ,"+postalcode;
                // Uses the same key and the same postal-code check as getTotalAdrees, which keeps
                // this list aligned position by position with the display list.
                if(!addrList1.contains(address) && postalcode!=null) {
                    addrList.add(addressDto);
                    addrList1.add(address);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        return addrList;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // removeAllViews clears every child of the parent container, not just this layout, so the
        // view is detached before it can be reused.
        if(mLayout != null){
            ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
            if(parentViewGroup != null){
                parentViewGroup.removeAllViews();
            }
        }
    }

    @Override
    public void onClick(View view) {

        Bundle bundle;
        bundle = new Bundle();
        // Both buttons forward the same four checkout values, and they differ only in the target
        // fragment and the transition constant.
        switch (view.getId()){

            case R.id.back:

                bundle.putSerializable("totalCartItems",totalCartItems);
                bundle.putString("total",mTaotal_service_vat_two);
                bundle.putString("paymentMode",paymentMode);
                bundle.putString("deliveryMode",deliveryMode);
                PlaceOrderFragment placeOrderFragment= new PlaceOrderFragment();
                placeOrderFragment.setArguments(bundle);
                replaceFragment(placeOrderFragment, false, OnlineFoodCostants.to_right);

                break;


            case R.id.selecting:

                bundle.putString("total",mTaotal_service_vat_two);
                bundle.putSerializable("totalCartItems",totalCartItems);
                bundle.putString("paymentMode",paymentMode);
                bundle.putString("deliveryMode",deliveryMode);

                AddingAddressFragment addingAddressFragment =  new AddingAddressFragment();
                addingAddressFragment.setArguments(bundle);
                replaceFragment(addingAddressFragment,false, OnlineFoodCostants.to_left);

                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Bundle bundle= new Bundle();
        // The tapped position indexes both allAddreList and arrayDto, so it depends on the two
        // lists staying aligned.
        bundle.putString("selectAddr", allAddreList.get(position));
        bundle.putSerializable("totalCartItems",totalCartItems);
        bundle.putString("total",mTaotal_service_vat_two);
        bundle.putString("deliveryMode",deliveryMode);
        bundle.putString("paymentMode",paymentMode);
        // The chosen fields are copied into a new AddressDto, so the saved object is separate from
        // the list entry.
        AddressDto addressDto= new AddressDto();
        addressDto.setFlatNumber(arrayDto.get(position).getFlatNumber());
        addressDto.setAreaName(arrayDto.get(position).getAreaName());
        addressDto.setLandmark(arrayDto.get(position).getLandmark());
        addressDto.setCity(arrayDto.get(position).getCity());
        addressDto.setPostalCode(arrayDto.get(position).getPostalCode());
        // The address is saved before PlaceOrderFragment is created, so it is already stored when
        // that fragment starts.
        SharedDB.savePlaceOrderAddress(mContext, addressDto);

        PlaceOrderFragment placeOrderFragment= new PlaceOrderFragment();
        placeOrderFragment.setArguments(bundle);
        replaceFragment(placeOrderFragment, false, OnlineFoodCostants.to_right);

    }
}
