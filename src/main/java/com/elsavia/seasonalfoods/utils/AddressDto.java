/*
 * Holds the five parts of the chosen delivery address as plain strings, each with a getter and
 * setter. Nothing is parsed or checked, so a field stays null until its setter runs.
 */
package com.elsavia.seasonalfoods.utils;

/**
 * Delivery address chosen for the order, as stored by SharedDB.savePlaceOrderAddress.
 */
public class AddressDto {

	private String flatNumber;
	private String areaName;
	private String landmark;
	private String city;
	/**
	 * Kept as text, so a leading zero survives; nothing here checks its format.
	 */
	private String postalCode;

	public String getFlatNumber() {
		return flatNumber;
	}

	public void setFlatNumber(String flatNumber) {
		this.flatNumber = flatNumber;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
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

}
