package com.elsavia.seasonalfoods.utils;

/**
 * Delivery date and time picked for the order, kept in the text form they were chosen in.
 */
public class DateTimeDetailsDto {

	private String selectedDate;
	private String selectedTime;

	public String getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(String selectedDate) {
		this.selectedDate = selectedDate;
	}

	public String getSelectedTime() {
		return selectedTime;
	}

	public void setSelectedTime(String selectedTime) {
		this.selectedTime = selectedTime;
	}

}
