/*
 * A plain holder of eighteen string fields, each with a getter and setter and no other logic.
 * Nothing here trims, parses or validates. A value read back can therefore be null or the "NO
 * VALUE" text from SharedDB, and callers need to test for both.
 */
package com.elsavia.seasonalfoods.utils;

/**
 * The signed-in user as parsed from the login or verification reply, or as read back from
 * SharedDB, where unsaved fields come back as "NO VALUE". Success and error carry the server's
 * success_msg and error_msg; plot number and landmark are used only for delivery addresses.
 */
public class UserDetailsDto {

	private String user_id;
	/**
	 * onlinePaymentFragment puts this value into both the posted firstname field and the hash
	 * input. Both come from the same object, so they match.
	 */
	private String mUserName;
	/**
	 * Posted as phone in the payment form but left out of the hash input.
	 */
	private String mMobileNo;
	/**
	 * Used for both the posted email field and the hash input in onlinePaymentFragment.
	 */
	private String mEmail;
	private String password;
	private String address;
	private String city;
	private String postalCode;
	private String street;
	private String streatNumber;
	private String success;
	private String error;
	private String display_message;
	private String sent_message;
	private String promocode;
	/**
	 * Stored as the string it arrived as; nothing here parses it into a number.
	 */
	private String guestDiscount;
	private String plot_number;
	private String land_mark;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmMobileNo() {
		return mMobileNo;
	}

	public void setmMobileNo(String mMobileNo) {
		this.mMobileNo = mMobileNo;
	}

	public String getmEmail() {
		return mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreatNumber() {
		return streatNumber;
	}

	public void setStreatNumber(String streatNumber) {
		this.streatNumber = streatNumber;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getDisplay_message() {
		return display_message;
	}

	public void setDisplay_message(String display_message) {
		this.display_message = display_message;
	}

	public String getSent_message() {
		return sent_message;
	}

	public void setSent_message(String sent_message) {
		this.sent_message = sent_message;
	}

	public String getPromocode() {
		return promocode;
	}

	public void setPromocode(String promocode) {
		this.promocode = promocode;
	}

	public String getGuestDiscount() {
		return guestDiscount;
	}

	public void setGuestDiscount(String guestDiscount) {
		this.guestDiscount = guestDiscount;
	}

	public String getPlot_number() {
		return plot_number;
	}

	public void setPlot_number(String plot_number) {
		this.plot_number = plot_number;
	}

	public String getLand_mark() {
		return land_mark;
	}

	public void setLand_mark(String land_mark) {
		this.land_mark = land_mark;
	}

}
