/*
 * Holds a promo code with its related messages, phone number, discount price and two type strings.
 * SuccessFragment sends promocode, discountprice, user_promo_type and coupon_type with the order
 * only when discountprice is not "NO VALUE".
 */
package com.elsavia.seasonalfoods.utils;

public class PromocCodeDto {
	private String display_message, sent_message, phone_no, promocode,
			discountprice, user_promo_type,coupon_type;
	
	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	/**
	 * In SuccessFragment, a value of "NO VALUE" means no promo code applies.
	 */
	public String getDiscountprice() {
		return discountprice;
	}

	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}

	public String getUser_promo_type() {
		return user_promo_type;
	}

	public void setUser_promo_type(String user_promo_type) {
		this.user_promo_type = user_promo_type;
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

}
