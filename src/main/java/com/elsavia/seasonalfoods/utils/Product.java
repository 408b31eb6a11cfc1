/*
 * Carries one cart line as untouched strings, with no logic of its own. Any sum over price or
 * quantity needs the caller to parse them first, and a field left unset reads back as null. As a
 * Serializable object, a Product can be put into a Bundle or an Intent extra.
 */
package com.elsavia.seasonalfoods.utils;

import java.io.Serializable;

/**
 * One cart row. Every value is the unparsed string read from the cart_items table: id is the
 * row id, productId the food (cart_id), and the price is the line total for the quantity.
 */
public class Product implements Serializable {

	/**
	 * Fixed so that a serialized Product can still be read back after a compatible change of
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String productId;
	private String productName;
	private String productPrice;
	/**
	 * Quantity as stored. Because productPrice is the line total, the unit price is the price over
	 * this value: "90" over "3" gives 30.
	 */
	private String productQualtity;
	private String produActualPrice;
	private String productSellingPrice;
	private String productCategoryId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductQualtity() {
		return productQualtity;
	}

	public void setProductQualtity(String productQualtity) {
		this.productQualtity = productQualtity;
	}

	public String getProduActualPrice() {
		return produActualPrice;
	}

	public void setProduActualPrice(String produActualPrice) {
		this.produActualPrice = produActualPrice;
	}

	public String getProductSellingPrice() {
		return productSellingPrice;
	}

	public void setProductSellingPrice(String productSellingPrice) {
		this.productSellingPrice = productSellingPrice;
	}

	public String getProductCategoryId() {
		return productCategoryId;
	}

	public void setProductCategoryId(String productCategoryId) {
		this.productCategoryId = productCategoryId;
	}

}
