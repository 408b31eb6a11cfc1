/*
 * Lets the user type free-text delivery instructions, prefilled from the text stored in SharedDB,
 * and saves them back there before returning to PlaceOrderFragment. The checkout values (total,
 * cart items, payment and delivery mode) come in through the arguments and are repacked into the
 * PlaceOrderFragment bundle on both back and save, so the order screen keeps its state. Saving
 * requires text that is non-empty after trimming; otherwise an error alert is shown and the screen
 * stays.
 */
package com.elsavia.seasonalfoods.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.Product;

import java.util.ArrayList;

public class AdditionaInstruction extends BaseContainerFragment implements
		View.OnClickListener {

	private Button save;
	private EditText addtionalText;
	private Context mContext;
	/**
	 * Holds the trimmed text from the last save attempt.
	 */
	private String mAdditionalinstructions;
	private View mLayout;
	private String mTaotal_service_vat_two;
	private ArrayList<Product> totalCartItems;
	private String paymentMode, deliveryMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		mLayout = inflater.inflate(R.layout.additional_instruction, container,
				false);
		mContext = getActivity();

		addtionalText = (EditText) mLayout
				.findViewById(R.id.addition_instructions);
		save = (Button) mLayout.findViewById(R.id.save);

		// Without arguments, all four checkout fields stay null and are forwarded as null.
		if (getArguments() != null) {
			mTaotal_service_vat_two = getArguments().getString("total");
			totalCartItems = (ArrayList<Product>) getArguments()
					.getSerializable("totalCartItems");
			paymentMode = getArguments().getString("paymentMode");
			deliveryMode = getArguments().getString("deliveryMode");
		}

		String addtionalTextdb = SharedDB.getAdditonalText(mContext);

		// The string "NO VALUE" is treated as "nothing saved", so the field is left empty in that
		// case.
		if (!addtionalTextdb.equals("NO VALUE")) {
			addtionalText.setText(addtionalTextdb);
		}

		// Only save is wired here; back is wired in onActivityCreated, once the activity's header
		// views exist.
		save.setOnClickListener(this);

		return mLayout;

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView header_text = (TextView) getActivity().findViewById(
				R.id.title);
		header_text.setText(OnlineFoodCostants.additional_instructions);
		Button selecting = (Button) getActivity().findViewById(R.id.selecting);
		Button back = (Button) getActivity().findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.back);
		back.setText("");
		back.setVisibility(View.VISIBLE);
		selecting.setVisibility(View.INVISIBLE);

		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The bundle and target fragment are built before the switch on every click, so both cases
		// share them.
		Bundle bundle1 = new Bundle();
		bundle1.putString("total", mTaotal_service_vat_two);
		bundle1.putSerializable("totalCartItems", totalCartItems);
		bundle1.putString("paymentMode", paymentMode);
		bundle1.putString("deliveryMode", deliveryMode);
		PlaceOrderFragment placeOrderFragment = new PlaceOrderFragment();
		placeOrderFragment.setArguments(bundle1);

		switch (v.getId()) {
		case R.id.back:
			// Going back leaves any previously saved instructions unchanged.
			replaceFragment(placeOrderFragment, false,
					OnlineFoodCostants.to_right);
			break;

		case R.id.save:

			// Trimming makes input of only spaces count as empty, and the trimmed text is what
			// gets stored.
			mAdditionalinstructions = addtionalText.getText().toString().trim();

			if (mAdditionalinstructions != null
					&& !"".equalsIgnoreCase(mAdditionalinstructions)) {

				// The saved text overwrites the previous value and is what onCreateView prefills
				// next time.
				SharedDB.saveAdditionText(mContext, mAdditionalinstructions);

				replaceFragment(placeOrderFragment, false, OnlineFoodCostants.to_right);

			} else {
				CommonAlert.errorMessage(mContext, OnlineFoodCostants.giveInstructions);
			}

			break;

		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// removeAllViews clears every child of the parent container, not only mLayout.
		if (mLayout != null) {
			ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

}
