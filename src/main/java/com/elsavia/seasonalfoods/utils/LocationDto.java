package com.elsavia.seasonalfoods.utils;

/**
 * The city (location) and delivery area (sublocation) the user picked, with that area's
 * postcode, delivery charge and minimum order, all as strings.
 */
public class LocationDto {

	private String locationName;
	private String sublocationName;
	private String postalCode;
	private String deliveryCharge;
	private String minimumOrder;

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getSublocationName() {
		return sublocationName;
	}

	public void setSublocationName(String sublocationName) {
		this.sublocationName = sublocationName;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getDeliveryCharge() {
		return deliveryCharge;
	}

	public void setDeliveryCharge(String deliveryCharge) {
		this.deliveryCharge = deliveryCharge;
	}

	public void setMinimumOrder(String minimumOrder) {
		this.minimumOrder = minimumOrder;
	}

}
