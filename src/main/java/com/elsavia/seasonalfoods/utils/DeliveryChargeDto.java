/*
 * Holds one delivery area's charge, area name, postcode and minimum order as unparsed strings. It
 * implements Serializable, so it can be written with Java serialization, for example into a
 * Bundle.
 */
package com.elsavia.seasonalfoods.utils;

import java.io.Serializable;

public class DeliveryChargeDto implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Amounts are kept as text, so callers must parse them before any arithmetic.
	 */
	private String delivery_charge, delivery_areaName, postcode, delivery_minimum_order;



	public String getDelivery_minimum_order() {
		return delivery_minimum_order;
	}



	public void setDelivery_minimum_order(String delivery_minimum_order) {
		this.delivery_minimum_order = delivery_minimum_order;
	}



	public String getPostcode() {
		return postcode;
	}



	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}



	public String getDelivery_areaName() {
		return delivery_areaName;
	}

	public void setDelivery_areaName(String delivery_areaName) {
		this.delivery_areaName = delivery_areaName;
	}

	public String getDelivery_charge() {
		return delivery_charge;
	}

	public void setDelivery_charge(String delivery_charge) {
		this.delivery_charge = delivery_charge;
	}

}
