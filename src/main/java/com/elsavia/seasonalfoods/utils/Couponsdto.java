/*
 * Holds one coupon's details as strings, filled either through the eight-argument constructor or
 * field by field with setters, plus a separate View reference. SuccessFragment reads the type,
 * number and price, and treats a type of "NO VALUE" as no coupon.
 */
package com.elsavia.seasonalfoods.utils;

import android.view.View;

public class Couponsdto {
	/**
	 * Public, so it can be set directly as well as through the setter.
	 */
	public View tabViewCustom;
	public View getTabViewCustom() {
		return tabViewCustom;
	}

	public void setTabViewCustom(View tabViewCustom) {
		this.tabViewCustom = tabViewCustom;
	}

	public Couponsdto() {

	}

	/**
	 * The price comes before the number in the argument list and both are strings, so swapped
	 * arguments still compile without error.
	 */
	public Couponsdto(String id, String restauranCouponName,
			String restauranCouponPrice, String restauranCouponNo,
			String couponType, String couponDescription, String createdDate, String coupon_img) {
		this.id = id;
		RestauranCouponName = restauranCouponName;
		RestauranCouponPrice = restauranCouponPrice;
		RestauranCouponNo = restauranCouponNo;
		CouponType = couponType;
		coupon_description = couponDescription;
		created_date = createdDate;
		this.coupon_img = coupon_img;
	}

	/**
	 * Declared after the constructors; every field is null until it is set.
	 */
	private String id, RestauranCouponName, RestauranCouponPrice,
			RestauranCouponNo, CouponType, coupon_description, created_date, coupon_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRestauranCouponName() {
		return RestauranCouponName;
	}

	public void setRestauranCouponName(String restauranCouponName) {
		RestauranCouponName = restauranCouponName;
	}

	public String getRestauranCouponPrice() {
		return RestauranCouponPrice;
	}

	public void setRestauranCouponPrice(String restauranCouponPrice) {
		RestauranCouponPrice = restauranCouponPrice;
	}

	public String getRestauranCouponNo() {
		return RestauranCouponNo;
	}

	public void setRestauranCouponNo(String restauranCouponNo) {
		RestauranCouponNo = restauranCouponNo;
	}

	/**
	 * SuccessFragment compares this with "NO VALUE" before any coupon data is sent.
	 */
	public String getCouponType() {
		return CouponType;
	}

	public void setCouponType(String couponType) {
		CouponType = couponType;
	}

	public String getCoupon_description() {
		return coupon_description;
	}

	public void setCoupon_description(String coupon_description) {
		this.coupon_description = coupon_description;
	}

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	public String getCoupon_img() {
		return coupon_img;
	}

	public void setCoupon_img(String coupon_img) {
		this.coupon_img = coupon_img;
	}
}
