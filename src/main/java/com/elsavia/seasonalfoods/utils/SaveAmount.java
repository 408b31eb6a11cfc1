/*
 * Keeps checkout values shared across screens in one process-wide instance. getSavedAmountInstance
 * creates it on its first call and hands every later caller the same object. The values are
 * strings plus a list of Product, stored as given, and SuccessFragment reads orderAmount from it.
 */
package com.elsavia.seasonalfoods.utils;

import java.util.ArrayList;

public class SaveAmount {
	
	/**
	 * Package-private, so classes in this package can also reach the fields directly.
	 */
	String orderAmount, paymentMode, deliveryModel, selectedDateTime, mTaotal_service_vat_two, selectAddr;

	public String getmTaotal_service_vat_two() {
		return mTaotal_service_vat_two;
	}

	public void setmTaotal_service_vat_two(String mTaotal_service_vat_two) {
		this.mTaotal_service_vat_two = mTaotal_service_vat_two;
	}

	/**
	 * Stored by reference: the setter keeps the caller's list, so later changes to that list show
	 * here.
	 */
	ArrayList<Product> totalCartItems;
	
	/**
	 * Null until the first getSavedAmountInstance call.
	 */
	static SaveAmount savedAmount = null;
	
	public static SaveAmount getSavedAmountInstance(){
		if(savedAmount == null){
			savedAmount = new SaveAmount();
		}
		return savedAmount;
	}

	public String getSelectAddr() {
		return selectAddr;
	}

	public void setSelectAddr(String selectAddr) {
		this.selectAddr = selectAddr;
	}

	public String getSelectedDateTime() {
		return selectedDateTime;
	}

	public void setSelectedDateTime(String selectedDateTime) {
		this.selectedDateTime = selectedDateTime;
	}

	public ArrayList<Product> getTotalCartItems() {
		return totalCartItems;
	}

	public void setTotalCartItems(ArrayList<Product> totalCartItems) {
		this.totalCartItems = totalCartItems;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getDeliveryModel() {
		return deliveryModel;
	}

	public void setDeliveryModel(String deliveryModel) {
		this.deliveryModel = deliveryModel;
	}

	/**
	 * Null until setOrderAmount has run.
	 */
	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

}
