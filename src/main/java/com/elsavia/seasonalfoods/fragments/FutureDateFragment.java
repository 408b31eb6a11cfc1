/*
 * Lets the user pick a future delivery date and time, then hands the choice back to
 * PlaceOrderFragment. The fragment arguments carry the cart total, payment mode, cart items and
 * the restaurant's opening and closing times. The opening and closing times are converted to
 * 24-hour text and split into hour and minute strings, and RangeTimePickerDialog uses them to keep
 * the chosen time inside opening hours. The date picker opens at tomorrow; a chosen date is
 * written both to dateButton and, as yyyy-MM-dd, to dateText. Continue checks that both buttons
 * have left their placeholder texts, saves the choice to SharedDB and ApplicationData, and returns
 * to PlaceOrderFragment with the original arguments plus the delivery details.
 */
package com.elsavia.seasonalfoods.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.SegmentedRadioGroup;
import com.elsavia.seasonalfoods.constants.CommonAlert;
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
import java.util.GregorianCalendar;
import java.util.Locale;

public class FutureDateFragment extends BaseContainerFragment implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private View layout;
	private RadioButton monRadioBtn, tusRadioBtn, wedRadioBtn, thursRadioBtn, friRadioBtn, satRadioBtn,suRadioBtn;
	private SegmentedRadioGroup segmentText;
	private Activity mContext;
	private ArrayList<String> timingsArr;
	private Button selectTimeHere;
	private Button countinue;
	private String mTaotal_service_vat_two, selected_time=null ,dayIndex;
	/**
	 * Set only in onDateSet, as yyyy-MM-dd; continue saves it and derives the day number from it.
	 */
	protected String dateText;
	private String mDay;
	private String mDeliveryType, paymentMode;
	private String selectedDate;
	public String setlect_time_title;
	private String selectedDateTime =null;
	private int dayVal;
	private TextView select_date_time_head;
	private ArrayList<String> dayList;
	private int week_day;
	private int dayId;

	/*Date Picker and TimePicker*/
	Button continueButton,dateButton,timeButton ;

	/**
	 * cal, year, month and day hold tomorrow's date. They serve as the date picker's initial
	 * selection and as its minimum; month is zero-based, as Calendar returns it.
	 */
	Calendar cal;
	static final int TIME_DIALOG_ID = 1111;
	int year;
	int month;
	int day;
	private int hour;
	private int minute;
	private ArrayList<Product> totalCartItems;
	/**
	 * Hour and minute strings of the opening (start) and closing (end) times in 24-hour form. They
	 * stay null when no arguments were passed.
	 */
	private String startMinHours;
	private String startMinMinute;
	private String endMinHours;
	private String endtMinMinute;
	private String restStartTime;
	private String restEndTime;
	private int INTERVAL;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.futuredate, container, false);
		dateButton = (Button) layout.findViewById(R.id.selectDate);
		timeButton = (Button) layout.findViewById(R.id.selectTime);
		continueButton = (Button) layout.findViewById(R.id.futureContinue);
		select_date_time_head = (TextView) layout.findViewById(R.id.select_date_time_head);
		cal = Calendar.getInstance();
		// Adding one day rolls the month and year over as needed: from 31 December the fields
		// become day 1, month 0 and the following year.
		cal.add(Calendar.DAY_OF_MONTH, 1);
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		mContext = getActivity();

		if (getArguments() != null) {
			timingsArr = getArguments().getStringArrayList("orderTimingsArr");
			mTaotal_service_vat_two = getArguments().getString("total");
			paymentMode = getArguments().getString("paymentMode");
			totalCartItems = (ArrayList<Product>) getArguments().getSerializable("totalCartItems");
			restStartTime = getArguments().getString("restStartTime");
			restEndTime = getArguments().getString("restEndTime");
			mDeliveryType = getArguments().getString("future");
			// For example, "09:30 AM" becomes "09:30" and splits to "09" and "30"; "07:45 PM"
			// becomes "19:45" and splits to "19" and "45".
			String[] starTime = (get24HoursTime(restStartTime)).split(":");
			String[] endTime = (get24HoursTime(restEndTime)).split(":");
			startMinHours = starTime[0];
			startMinMinute = starTime[1];
			endMinHours = endTime[0];
			endtMinMinute = endTime[1];
		} 
		continueButton.setOnClickListener(this);
		dateAction();
		timeAction();
		return layout;
	}

	/**
	 * Converts 12-hour text to 24-hour, for example "07:45 PM" becomes "19:45". On a parse failure
	 * it returns null. The restaurant's times carry English AM/PM markers, so they are parsed in
	 * English whatever the device's language.
	 */
	private String get24HoursTime(String time) {
		SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		String dateTime = null;
		try {
			Date date = parseFormat.parse(time);
			dateTime = displayFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	public void dateAction(){
		dateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("enterrerer");
				DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, year,month,day);
				final DatePicker dp = datePickerDialog.getDatePicker();
				// The start of tomorrow: a minimum later in the day than the picker's own date makes
				// its calendar view throw.
				dp.setMinDate(new GregorianCalendar(year, month, day).getTimeInMillis());
				datePickerDialog.show();
			}
		});

	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			String getDay;
			Log.e("selectedDay", "" + selectedDay);
			// Zero-pads the day so dateText stays fixed-width, for example 5 becomes "05".
			if(selectedDay<10){
				getDay = "0"+String.valueOf(selectedDay);
			}else{
				getDay = String.valueOf(selectedDay);
			}
			Log.e("selectedDay***", "" + getDay);
			Log.e("MOnth", "" + getMonth(selectedMonth + 1));
			// selectedMonth is zero-based, hence the +1. For selectedMonth 2 and day 5, the button
			// reads "05 - Mar - " plus the year, and dateText becomes the year followed by
			// "-03-05".
			dateButton.setText(getDay+" - "+getMonth(selectedMonth + 1)+" - "+selectedYear);
			Log.e("getNumberMonth", getNumberMonth(selectedMonth + 1));
			dateText = selectedYear + "-"+ getNumberMonth(selectedMonth + 1) + "-" + getDay;
		}
	};

	public void timeAction(){
		timeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker only opens once the opening time has been parsed, and it starts at
				// that time. The false argument selects the 12-hour view.
				if(startMinHours!=null && startMinMinute!=null ){
					RangeTimePickerDialog mRangePickerDialog = new RangeTimePickerDialog(getActivity(), timeSetListener,Integer.parseInt(startMinHours), Integer.parseInt(startMinMinute), false);
					mRangePickerDialog.show();
				}
			}
		});

	}

	/**
	 * OK writes the picker's time into timeButton, and continue reads that text. Cancel leaves the
	 * button as it was.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			timeButton.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime()));
		}
	};

	public class RangeTimePickerDialog extends TimePickerDialog {
		/**
		 * These initializers run after the superclass constructor and before the constructor body,
		 * so they read the fragment's parsed opening and closing times. The constructor then
		 * overwrites currentHour and currentMinute with its own arguments.
		 */
		private int minHour=Integer.parseInt(startMinHours);
		private int minMinute=Integer.parseInt(startMinMinute);
		private int maxHour=Integer.parseInt(endMinHours);
		private int maxMinute=Integer.parseInt(endtMinMinute);
		private int currentHour=Integer.parseInt(startMinHours);
		private int currentMinute=Integer.parseInt(startMinMinute);
		private Calendar calendar = Calendar.getInstance();
		private DateFormat dateFormat;
		public RangeTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
			currentHour = hourOfDay;
			currentMinute = minute;
			dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
			// hook the dialog's internal picker so out-of-range times can be rejected
			try {
				// Reaches the private TimePicker of TimePickerDialog to receive every change. If
				// the field is missing or inaccessible, the exception is swallowed and no range
				// check happens.
				Class<?> superclass = getClass().getSuperclass();
				Field mTimePickerField = superclass.getDeclaredField("mTimePicker");
				mTimePickerField.setAccessible(true);
				TimePicker mTimePicker = (TimePicker) mTimePickerField.get(this);
				mTimePicker.setOnTimeChangedListener(this);
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		/**
		 * Replaces the bounds taken from the restaurant times.
		 */
		public void setMin(int hour, int minute) {
			minHour = hour;
			minMinute = minute;
		}
		public void setMax(int hour, int minute) {
			maxHour = hour;
			maxMinute = minute;
		}
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			// A time is valid only if it lies between min and max inclusive, compared hour first
			// and then minute. With min 09:30 and max 22:00, scrolling to 09:15 fails the first
			// check, so the picker snaps back to the last valid time. When max is earlier than
			// min, no time passes both checks.
			boolean validTime = true;
			if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)){
				validTime = false;
			}
			if (hourOfDay > maxHour || (hourOfDay == maxHour && minute > maxMinute)) {
				validTime = false;
			}
			if (validTime) {
				currentHour = hourOfDay;
				currentMinute = minute;
			}
			updateTime(currentHour, currentMinute);
			updateDialogTitle(view, currentHour, currentMinute);
		}
		private void updateDialogTitle(TimePicker timePicker, int hourOfDay,
				int minute) {
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			// Kept in the outer fragment's public field as well as shown as the dialog title.
			setlect_time_title = dateFormat.format(calendar.getTime());
			setTitle(setlect_time_title);
		}

		private String get24HoursTime(String time) {
			SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
			SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
			String dateTime = null;
			try {
				Date date = parseFormat.parse(time);
				dateTime = displayFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return dateTime;
		}
	}

	/**
	 * Maps a 1-based month to two-digit text; anything outside 1 to 12 gives null.
	 */
	public String getNumberMonth(int month){
		return month==1? "01" : month==2? "02" :month==3? "03" :month==4? "04" :month==5? "05" :month==6? "06" :month==7? "07" :
			month==8? "08" :month==9? "09" :month==10? "10" :month==11? "11" :month==12? "12" :null ;
	}

	/**
	 * Maps a 1-based month to its English three-letter abbreviation; anything outside 1 to 12
	 * gives null.
	 */
	public String getMonth(int month){
		return month==1? "Jan" : month==2? "Feb" :month==3? "Mar" :month==4? "Apr" :month==5? "May" :month==6? "Jun" :month==7? "Jul" :
			month==8? "Aug" :month==9? "Sep" :month==10? "Oct" :month==11? "Nov" :month==12? "Dec" :null ;
	}	

	/**
	 * Returns true only when neither button still shows its placeholder text (compared ignoring
	 * case). Otherwise it alerts about the first missing field, date before time.
	 */
	public boolean isValid()
	{
		boolean  value = false;
		if (dateButton.getText().toString().equalsIgnoreCase("Select Date")) 
		{
			CommonAlert.errorMessage(getActivity(), "Please,Select Date");
		}
		else if (timeButton.getText().toString().equalsIgnoreCase("Select Time")) 
		{
			CommonAlert.errorMessage(getActivity(), "Please,Select Time");
		}
		else 
		{
			value = true;
		}
		return value;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Reconfigures the host activity's shared title bar: a back icon routed to this fragment's
		// onClick, and the "selecting" button hidden.
		Button bac_home = (Button) getActivity().findViewById(R.id.back);
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		title.setText(OnlineFoodCostants.future_date_header);
		Button selecting = (Button) getActivity().findViewById(R.id.selecting);
		bac_home.setBackgroundResource(R.drawable.back);
		bac_home.setText("");
		bac_home.setVisibility(View.VISIBLE);
		selecting.setVisibility(View.INVISIBLE);
		bac_home.setOnClickListener(this);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	 
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Detaches the inflated layout by clearing every child of its current parent container.
		if(layout != null) 
		{
			ViewGroup parentViewGroup = (ViewGroup) layout.getParent();
			if(parentViewGroup != null) 
			{
				parentViewGroup.removeAllViews();
			}
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		PlaceOrderFragment placeOrderFragment = new PlaceOrderFragment();
		final Bundle bundle = new Bundle();
		switch (v.getId()) 
		{
		// Going back passes only the total, cart items and payment mode, with no delivery date or
		// time.
		case R.id.back:
			bundle.putString("total", mTaotal_service_vat_two);
			bundle.putSerializable("totalCartItems", totalCartItems);
			bundle.putString("paymentMode", paymentMode);
			placeOrderFragment.setArguments(bundle);
			replaceFragment( placeOrderFragment, false, OnlineFoodCostants.to_right);
			break;
		case R.id.futureContinue:
				String time_val = timeButton.getText().toString().trim();
				String date_val = dateButton.getText().toString().trim();
				if ("Select Date".equalsIgnoreCase(date_val)) 
				{
					CommonAlert.errorMessage(mContext, "Please Select Date");
				} 
				else if("Select Time".equalsIgnoreCase(time_val))
				{
					CommonAlert.errorMessage(mContext, "Please Select Time");
				}else{
					// The date text, two spaces, "@ " and the time text, shown on the order
					// screen.
					String selectedTimeDate = date_val+"  @ "+time_val;
					bundle.putString("total", mTaotal_service_vat_two);
					DateTimeDetailsDto dateTimeDetailsDto = new DateTimeDetailsDto();
					dateTimeDetailsDto.setSelectedDate(dateText);
					dateTimeDetailsDto.setSelectedTime(time_val);
					SharedDB.saveDateTime(mContext,dateTimeDetailsDto);
					SharedDB.savedeviDeliveryType(mContext,"4");
					bundle.putString("countine", selectedTimeDate);
					bundle.putSerializable("totalCartItems", totalCartItems);
					bundle.putString("paymentMode", paymentMode);
					bundle.putString("deliveryMode", mDeliveryType);
					ApplicationData.setDeliveryMode("future");
					// The same date and time texts joined with " ," for the shared application
					// state.
					ApplicationData.setDeliveryDate(date_val+" ,"+time_val);
					ApplicationData.setDayId(getdayId(dateText));
					placeOrderFragment.setArguments(bundle);
					replaceFragment(placeOrderFragment, false, OnlineFoodCostants.to_right);
				}
			break;
		}
	}

	/**
	 * Maps a yyyy-MM-dd date to Sunday=1 through Saturday=7, the numbering of
	 * Calendar.DAY_OF_WEEK. "EEE" is formatted in English to match the abbreviations below. An
	 * unparseable date leaves dt1 null, and format then throws.
	 */
	private String getdayId(String date) {
		// For example, a date falling on a Wednesday formats as "Wed" and yields "4".
		SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd");
		Date dt1 = null;
		try {
			dt1 = format1.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DateFormat format2=new SimpleDateFormat("EEE", Locale.ENGLISH);
		String finalDay=format2.format(dt1);
		if(finalDay.equalsIgnoreCase("Sun")){
			finalDay="1";
		}else if(finalDay.equalsIgnoreCase("Mon")){
			finalDay="2";
		}else if(finalDay.equalsIgnoreCase("Tue")){
			finalDay="3";
		}else if(finalDay.equalsIgnoreCase("Wed")){
			finalDay="4";
		}else if(finalDay.equalsIgnoreCase("Thu")){
			finalDay="5";
		}else if(finalDay.equalsIgnoreCase("Fri")){
			finalDay="6";
		}else if(finalDay.equalsIgnoreCase("Sat")){
			finalDay="7";
		}
		return finalDay;
	}
}
