/*
 * Holds two date strings, headDate and sendingDate, exactly as given; both are null until set.
 */
package com.elsavia.seasonalfoods.utils;

public class DateUtilsDto {
	
	private String sendingDate;
	private String headDate;
	
	public String getHeadDate() {
		return headDate;
	}
	public void setHeadDate(String headDate) {
		this.headDate = headDate;
	}
	public String getSendingDate() {
		return sendingDate;
	}
	public void setSendingDate(String sendingDate) {
		this.sendingDate = sendingDate;
	}
	

}
