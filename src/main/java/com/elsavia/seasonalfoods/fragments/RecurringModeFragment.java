/*
 * Lets the user pick a weekday and a time for a recurring order, then hands the choice back to
 * PlaceOrderFragment. The order total, cart, payment mode, timing list and the restaurant's
 * opening and closing times arrive as fragment arguments, and the opening and closing times bound
 * the time picker. Day changes come through the segmented radio group and a picked time through
 * timeSetListener. Both feed getDateFromDay, which turns the weekday into the next calendar date
 * after today. Continue goes ahead only once a time has been picked, and it writes the choice to
 * ApplicationData and SharedDB before switching fragments.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.SegmentedRadioGroup;
import com.elsavia.seasonalfoods.constants.CommonAlert;
import com.elsavia.seasonalfoods.constants.HidingKeyboard;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.SharedDB;
import com.elsavia.seasonalfoods.utils.DateTimeDetailsDto;
import com.elsavia.seasonalfoods.utils.Product;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecurringModeFragment extends BaseContainerFragment implements RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener,View.OnClickListener{

	/**
	 * Inflated in onCreateView, and its parent container is emptied in onDestroyView.
	 */
	private View layout;
	private Activity mContext;
	private ArrayList<Product> totalCartItems;
	/**
	 * Buttons one to seven stand for Sunday to Saturday, matching dayVal 0 to 6.
	 */
	private RadioButton suRadioBtn,monRadioBtn,tusRadioBtn,wedRadioBtn,thursRadioBtn,friRadioBtn,satRadioBtn;
	private Button countinue,selectTimeHere;
	private SegmentedRadioGroup segmentText;
	/**
	 * selectedDateTime stays null until a time is picked, and Continue checks it to choose between
	 * going ahead and showing an error.
	 */
	private String selected_time=null,selectedDateTime=null;
	/**
	 * dayList holds "1" to "7", indexed by dayVal. dayId is today's Calendar.DAY_OF_WEEK plus one,
	 * so 2 to 8. week_day is the day offset and INTERVAL is that offset in milliseconds.
	 */
	private ArrayList<String>dayList;private int week_day,INTERVAL,dayId;private String dayIndex;
	private ArrayList<String> timingsArr;
	private String mTaotal_service_vat_two;
	public String setlect_time_title;
	/**
	 * The start and end hour and minute strings are the 24-hour parts of restStartTime and
	 * restEndTime, and they bound RangeTimePickerDialog.
	 */
	private String paymentMode,mDay,selectedDate,startMinHours,startMinMinute,endMinHours,endtMinMinute;
	private int minute,hour,dayVal;
	private String restStartTime,restEndTime;
	private TextView select_date_time_head;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// define fragment layout as our screen
		layout = inflater.inflate(R.layout.recuuring_mode, container, false);
		mContext=getActivity();
		HidingKeyboard.hideKeyboard(mContext);
		segmentText=(SegmentedRadioGroup)layout.findViewById(R.id.segment_text);
		suRadioBtn=(RadioButton)layout.findViewById(R.id.button_one);
		select_date_time_head=(TextView)layout.findViewById(R.id.select_date_time_head);
		countinue=(Button)layout.findViewById(R.id.countinue);
		selectTimeHere=(Button)layout.findViewById(R.id.selectTimeHere);
		dayList=new ArrayList<String>();
		dayList.add("1");
		dayList.add("2");
		dayList.add("3");
		dayList.add("4");
		dayList.add("5");
		dayList.add("6");
		dayList.add("7");
		monRadioBtn=(RadioButton)layout.findViewById(R.id.button_two);
		tusRadioBtn=(RadioButton)layout.findViewById(R.id.button_three);
		wedRadioBtn=(RadioButton)layout.findViewById(R.id.button_four);
		thursRadioBtn=(RadioButton)layout.findViewById(R.id.button_five);
		friRadioBtn=(RadioButton)layout.findViewById(R.id.button_six);
		satRadioBtn=(RadioButton)layout.findViewById(R.id.button_seven);
		if(getArguments()!=null){
			timingsArr=getArguments().getStringArrayList("orderTimingsArr");
			mTaotal_service_vat_two=getArguments().getString("total");
			paymentMode=getArguments().getString("paymentMode");
			totalCartItems=(ArrayList<Product>) getArguments().getSerializable("totalCartItems");
			restStartTime=getArguments().getString("restStartTime");
			restEndTime=getArguments().getString("restEndTime");
			// Both times must parse as hh:mm a; for example "09:00 AM" gives startMinHours "09"
			// and startMinMinute "00".
			String[] starTime=get24HoursTime(restStartTime).split(":");
			String[] endTime=get24HoursTime(restEndTime).split(":");
			startMinHours=starTime[0];
			startMinMinute=starTime[1];
			endMinHours=endTime[0];
			endtMinMinute=endTime[1];
		}
		// Adding one makes the preselection the weekday after today. On a Wednesday DAY_OF_WEEK is
		// 4 and dayId is 5, so Thursday is checked with dayVal 4. On a Saturday dayId is 8, which
		// wraps to Sunday.
		dayId=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)+1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.format(new Date());
		if(dayId==1||dayId==8){
			suRadioBtn.setChecked(true);dayVal=0;
		}else if(dayId==2){
			monRadioBtn.setChecked(true);dayVal=1;
		}else if(dayId==3){
			tusRadioBtn.setChecked(true);dayVal=2;
		}else if(dayId==4){
			wedRadioBtn.setChecked(true);dayVal=3;
		}else if(dayId==5){
			thursRadioBtn.setChecked(true);dayVal=4;
		}else if(dayId==6){
			friRadioBtn.setChecked(true);dayVal=5;
		}else if(dayId==7){
			satRadioBtn.setChecked(true);dayVal=6;
		}
		// Listeners are attached after the preselection, so the initial setChecked calls do not
		// reach onCheckedChanged.
		segmentText.setOnCheckedChangeListener(this);
		selectTimeHere.setOnClickListener(this);
		countinue.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView)getActivity().findViewById(R.id.title)).setText(OnlineFoodCostants.placeOrder_header);
		Button selecting=(Button)getActivity().findViewById(R.id.selecting);
		Button back=(Button)getActivity().findViewById(R.id.back); back.setBackgroundResource(R.drawable.back);back.setText("");back.setVisibility(View.VISIBLE);
		selecting.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each segment sets dayVal to its weekday index and recomputes the date, which refreshes
		// the heading only if a time was already picked.
		if(group==segmentText){
			switch (checkedId) {
			case R.id.button_one:
				dayVal=0;
				getDateFromDay(dayVal);
				break;
			case R.id.button_two:
				dayVal=1;
				getDateFromDay(dayVal);
				break;
			case R.id.button_three:
				dayVal=2;
				getDateFromDay(dayVal);
				break;
			case R.id.button_four:
				dayVal=3;
				getDateFromDay(dayVal);
				break;
			case R.id.button_five:
				dayVal=4;
				getDateFromDay(dayVal);
				break;
			case R.id.button_six:
				dayVal=5;
				getDateFromDay(dayVal);
				break;
			case R.id.button_seven:
				dayVal=6;
				getDateFromDay(dayVal);
				break;
			}
		}
	} 

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
		// timingsArr comes from the arguments and is indexed by the clicked position.
		selected_time=timingsArr.get(position);
		Log.e("dayVal**", ""+dayVal);
		getDateFromDay(dayVal);
		// Sets the same abbreviation that getDateFromDay has just derived from dayVal.
		if(dayVal==0){
			mDay="Sun";
		}else if(dayVal==1){
			mDay="Mon";
		}else if(dayVal==2){
			mDay="Tue";
		}else if(dayVal==3){
			mDay="Wed";
		}else if(dayVal==4){
			mDay="Thu";
		}else if(dayVal==5){
			mDay="Fri";
		}else if(dayVal==6){
			mDay="Sat";
		}
		Log.e("mDay", mDay);
	}
	private void getDateFromDay(int val){
		// val must be 0 to 6, and dayIndex is then val plus one as text.
		dayIndex=dayList.get(val);
		mDay=new String[]{"Sun","Mon","Tue","Wed","Thu","Fri","Sat"}[val];
		Log.e("dayIndex", dayIndex);
		// days from today until the selected week day (1..7)
		week_day=(Integer.parseInt(dayIndex)+7-dayId)%7+1;
		// With today Wednesday (dayId 5), picking Monday (dayIndex 2) gives (2+7-5)%7+1 = 5 days,
		// and picking Wednesday gives 7, so today is never chosen.
		Log.e("week_day", ""+week_day);
		// At most 7 days, which is 604,800,000 ms and still fits in an int.
		INTERVAL = week_day*1000*60*60*24;
		// The date is the current clock time shifted by whole days, and only its yyyy-MM-dd part
		// is used.
		long systemDate=System.currentTimeMillis()+INTERVAL;
		Calendar calendar = Calendar.getInstance();
		calendar.getTime();
		calendar.add(Calendar.DAY_OF_YEAR, 1);	
		calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date resultdate = new Date(systemDate);
		// Without a picked time nothing is stored, so selectedDate and selectedDateTime keep their
		// previous values.
		if(setlect_time_title!=null){
			selectedDate=sdf.format(resultdate);
			selectedDateTime=sdf.format(resultdate)+"  \u00a9 "+setlect_time_title;
			select_date_time_head.setText("Selected Day & Time :"+mDay+"  "+"@"+" "+setlect_time_title);
		}
	}

	static final int TIME_DIALOG_ID = 1111;
	/**
	 * OK records the picker's time and shows it with the chosen day; Cancel records nothing.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			// Formatted in the device's short time style. This text becomes the heading, the
			// stored delivery time and the DateTimeDetailsDto time.
			setlect_time_title = DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime());
			// Recomputes the date for the current dayVal now that a time exists, which sets
			// selectedDateTime.
			getDateFromDay(dayVal);
		}
	};

	@Override
	public void onClick(View arg0) {
		// A new PlaceOrderFragment and bundle are built on every click, though only back and
		// Continue use them.
		PlaceOrderFragment placeOrderFragment = new PlaceOrderFragment();
		Bundle bundle = new Bundle();
		switch (arg0.getId()) {
		case R.id.back:
			// Going back passes on the total, cart and payment mode received in the arguments.
			bundle.putString("total", mTaotal_service_vat_two);
			bundle.putSerializable("totalCartItems", totalCartItems);
			bundle.putString("paymentMode", paymentMode);
			placeOrderFragment.setArguments(bundle);
			replaceFragment(placeOrderFragment, false, OnlineFoodCostants.to_right);
			break;
		case R.id.selectTimeHere:
			// The start fields are set only when arguments were present, and without them no
			// picker opens. The dialog opens at the restaurant's start time.
			if(startMinHours!=null&&startMinMinute!=null){
				RangeTimePickerDialog rangePickerDialog = new RangeTimePickerDialog(getActivity(),timeSetListener, 
						Integer.parseInt(startMinHours),Integer.parseInt(startMinMinute), false);
				rangePickerDialog.show();
			}
			break;

		case R.id.countinue:
			if(selectedDateTime!=null){
				bundle.putString("total", mTaotal_service_vat_two);
				bundle.putString("countine", selectedDateTime);
				bundle.putSerializable("totalCartItems", totalCartItems);
				// The payment mode sent forward is read from ApplicationData, not taken from the
				// arguments.
				paymentMode=ApplicationData.getPaymentMode();
				bundle.putString("paymentMode", paymentMode);
				ApplicationData.setDeliveryMode("recuring");
				// Stored as dayVal, 0 for Sunday to 6 for Saturday.
				ApplicationData.setDayId(String.valueOf(dayVal));
				ApplicationData.setDeliveryDate(mDay+" ,"+setlect_time_title);
				DateTimeDetailsDto dateTimeDetailsDto=new DateTimeDetailsDto();
				dateTimeDetailsDto.setSelectedDate(selectedDate);
				dateTimeDetailsDto.setSelectedTime(setlect_time_title);
				SharedDB.saveDateTime(mContext, dateTimeDetailsDto);
				// Stores delivery type "3" alongside the saved date and time.
				SharedDB.savedeviDeliveryType(mContext, "3");
				placeOrderFragment.setArguments(bundle);
				replaceFragment(placeOrderFragment, false, OnlineFoodCostants.to_right);
			}else{
				CommonAlert.errorMessage(mContext,"Please Select Week day and Time" );
			}
			break;
			
		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the container the layout was attached to when the fragment's view is destroyed.
		if(layout!=null)
		{
			ViewGroup parentViewGroup = (ViewGroup) layout.getParent();
			if (parentViewGroup != null){
				parentViewGroup.removeAllViews();
			}
		}
	}

	/**
	 * A time picker dialog that snaps back to the last allowed time whenever the user moves
	 * outside the restaurant's opening hours.
	 */
	public class RangeTimePickerDialog extends TimePickerDialog {

		private int currentHour;
		private int currentMinute;
		/**
		 * These initializers read the outer fragment's parsed times, so the dialog can only be
		 * built after onCreateView has filled them.
		 */
		private int minHour = Integer.parseInt(startMinHours);
		private int minMinute = Integer.parseInt(startMinMinute);
		private int maxHour = Integer.parseInt(endMinHours);
		private int maxMinute = Integer.parseInt(endtMinMinute);
		private Calendar calendar = Calendar.getInstance();
		private DateFormat dateFormat;

		public RangeTimePickerDialog(Context context,
				OnTimeSetListener callBack, int hourOfDay, int minute,
				boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
			this.currentHour = hourOfDay;
			this.currentMinute = minute;
			dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
			// hook the dialog's internal picker so every change is clamped to the allowed range
			try {
				// Reaches TimePickerDialog's private mTimePicker field by reflection and routes
				// its changes to onTimeChanged. If the field is absent or inaccessible, the
				// exception is ignored and the picker runs without limits.
				Class<?> superclass = getClass().getSuperclass();
				Field mTimePickerField = superclass
						.getDeclaredField("mTimePicker");
				mTimePickerField.setAccessible(true);
				TimePicker mTimePicker = (TimePicker) mTimePickerField
						.get(this);
				mTimePicker.setOnTimeChangedListener(this);
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}

		/**
		 * Replaces the lower bound taken from the restaurant's start time.
		 */
		public void setMin(int hour, int minute) {
			minHour = hour;
			minMinute = minute;
		}

		/**
		 * Replaces the upper bound taken from the restaurant's end time.
		 */
		public void setMax(int hour, int minute) {
			maxHour = hour;
			maxMinute = minute;
		}

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

			boolean validTime = true;
			// With limits of 10:00 to 22:30, 09:45 and 22:45 are rejected while 22:30 passes. A
			// rejected time is replaced by the last accepted one, which starts as the dialog's
			// opening time.
			if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)){
				validTime = false;
			}
			if (hourOfDay > maxHour || (hourOfDay == maxHour && minute > maxMinute)) {
				validTime = false;
			}
			if (validTime){
				currentHour = hourOfDay;
				currentMinute = minute;
			}
			// Writing the accepted time back makes the picker snap to it.
			updateTime(currentHour, currentMinute);

			updateDialogTitle(view, currentHour, currentMinute);
		}

		private void updateDialogTitle(TimePicker timePicker, int hourOfDay, 
				int minute) {
			// Reuses one Calendar and changes only hour and minute, so the title shows just the
			// time in the short device format.
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			setTitle(dateFormat.format(calendar.getTime()));
		}
	}
	/**
	 * Converts a 12-hour "hh:mm a" string such as "09:30 PM" to "21:30"; when parsing fails it
	 * returns null. The AM/PM marker is read in English whatever the device's language.
	 */
	private String get24HoursTime(String time12h){
		SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		String dateTime = null;
		try {
			// hh with the a marker maps 12 AM to hour 00, so "12:15 AM" becomes "00:15".
			Date date = parseFormat.parse(time12h);
			dateTime = displayFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateTime;
	}

}
