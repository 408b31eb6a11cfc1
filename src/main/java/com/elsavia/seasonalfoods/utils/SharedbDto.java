/*
 * Serializable bean that carries a food name and two pairs of tax values, each held as an unparsed
 * String behind plain get and set accessors.
 */
package com.elsavia.seasonalfoods.utils;

import java.io.Serializable;

public class SharedbDto implements Serializable {
	/**
	 * Fixed serialization version, so streams written before a field change still deserialize, and
	 * fields missing from such a stream come back null.
	 */
	private static final long serialVersionUID = 1L;

	private String foodName;

	/**
	 * No tax field is validated or converted here, so callers parse and format these numbers
	 * themselves.
	 */
	private String serviceTax;
	private String vatCharges;
	private String serviceTaxAmount;
	private String vatTaxAmount;

	public String getServiceTaxAmount() {
		return serviceTaxAmount;
	}

	public void setServiceTaxAmount(String serviceTaxAmount) {
		this.serviceTaxAmount = serviceTaxAmount;
	}

	public String getVatTaxAmount() {
		return vatTaxAmount;
	}

	public void setVatTaxAmount(String vatTaxAmount) {
		this.vatTaxAmount = vatTaxAmount;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getServiceTax() {
		return serviceTax;
	}

	public void setServiceTax(String serviceTax) {
		this.serviceTax = serviceTax;
	}

	public String getVatCharges() {
		return vatCharges;
	}

	public void setVatCharges(String vatCharges) {
		this.vatCharges = vatCharges;
	}

}
