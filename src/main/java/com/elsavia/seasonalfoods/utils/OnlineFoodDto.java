/*
 * Carries one food item as strings that can travel through Java serialization: the dish and its
 * chef, price data, charges and tax percentages, currency symbol and image. It also holds
 * cart-style values such as quantity and a database id, plus a status, an error text and a rating.
 * Every setter stores its argument as given, with no parsing or checks. Numbers and empty values
 * therefore arrive exactly as the source supplied them, and each getter returns null until its
 * setter has run.
 */
package com.elsavia.seasonalfoods.utils;

import java.io.Serializable;

public class OnlineFoodDto implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Dish and chef details; sellingPrice is text, not a number.
	 */
	private String id, foodName, description, sellingPrice, chefName,
			chefSpeciality, chefId, dishInigridients, allerergyDescription;
	/**
	 * Each charge is kept as a type and a fee side by side, both as text.
	 */
	private String serviceChargeType, serviceChargeFee, packagingChargeType,
			packagingCahrgefee;
	/**
	 * Percentages are stored as strings; callers parse them before any arithmetic.
	 */
	private String shopSalesTaxPercentage, shopServiceVatPercentage;
	private String webCurrencySymbole, foodImage;
	/**
	 * Delivery_Charge starts with a capital letter, which is why its setter can assign it without
	 * this.
	 */
	private String quantity, dbId, actual_price, Delivery_Charge, status,itemId, itemName;
	/**
	 * error is plain text, not an exception object.
	 */
	private String error, created_date;
	/**
	 * The rating is a string, so callers must parse it to compare or average values.
	 */
	private String rating;



	public String getItemId() {
		return itemId;
	}



	public void setItemId(String itemId) {
		this.itemId = itemId;
	}



	public String getItemName() {
		return itemName;
	}



	public void setItemName(String itemName) {
		this.itemName = itemName;
	}



	public String getStatus() {
		return status;
	}



	public void setStatus(String status) {
		this.status = status;
	}



	public String getDelivery_Charge() {
		return Delivery_Charge;
	}



	public void setDelivery_Charge(String delivery_Charge) {
		Delivery_Charge = delivery_Charge;
	}



	public String getActual_price() {
		return actual_price;
	}



	public void setActual_price(String actual_price) {
		this.actual_price = actual_price;
	}



	public String getCreated_date() {
		return created_date;
	}



	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}



	public String getDbId() {
		return dbId;
	}



	public void setDbId(String dbId) {
		this.dbId = dbId;
	}



	/**
	 * Quantity is text; callers parse it before multiplying it with a price.
	 */
	public String getQuantity() {
		return quantity;
	}



	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}



	public String getError() {
		return error;
	}



	public void setError(String error) {
		this.error = error;
	}



	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSellingPrice() {
		return sellingPrice;
	}

	public void setSellingPrice(String sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	public String getChefName() {
		return chefName;
	}

	public void setChefName(String chefName) {
		this.chefName = chefName;
	}

	public String getChefId() {
		return chefId;
	}

	public void setChefId(String chefId) {
		this.chefId = chefId;
	}

	public String getDishInigridients() {
		return dishInigridients;
	}

	public void setDishInigridients(String dishInigridients) {
		this.dishInigridients = dishInigridients;
	}

	public String getChefSpeciality() {
		return chefSpeciality;
	}

	public void setChefSpeciality(String chefSpeciality) {
		this.chefSpeciality = chefSpeciality;
	}

	public String getAllerergyDescription() {
		return allerergyDescription;
	}

	public void setAllerergyDescription(String allerergyDescription) {
		this.allerergyDescription = allerergyDescription;
	}

	public String getServiceChargeType() {
		return serviceChargeType;
	}

	public void setServiceChargeType(String serviceChargeType) {
		this.serviceChargeType = serviceChargeType;
	}

	public String getServiceChargeFee() {
		return serviceChargeFee;
	}

	public void setServiceChargeFee(String serviceChargeFee) {
		this.serviceChargeFee = serviceChargeFee;
	}

	public String getPackagingChargeType() {
		return packagingChargeType;
	}

	public void setPackagingChargeType(String packagingChargeType) {
		this.packagingChargeType = packagingChargeType;
	}

	/**
	 * Named after the field packagingCahrgefee as it stands; callers must use this spelling.
	 */
	public String getPackagingCahrgefee() {
		return packagingCahrgefee;
	}

	public void setPackagingCahrgefee(String packagingCahrgefee) {
		this.packagingCahrgefee = packagingCahrgefee;
	}

	public String getShopSalesTaxPercentage() {
		return shopSalesTaxPercentage;
	}

	public void setShopSalesTaxPercentage(String shopSalesTaxPercentage) {
		this.shopSalesTaxPercentage = shopSalesTaxPercentage;
	}

	public String getShopServiceVatPercentage() {
		return shopServiceVatPercentage;
	}

	public void setShopServiceVatPercentage(String shopServiceVatPercentage) {
		this.shopServiceVatPercentage = shopServiceVatPercentage;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getWebCurrencySymbole() {
		return webCurrencySymbole;
	}

	public void setWebCurrencySymbole(String webCurrencySymbole) {
		this.webCurrencySymbole = webCurrencySymbole;
	}

	public String getFoodImage() {
		return foodImage;
	}

	public void setFoodImage(String foodImage) {
		this.foodImage = foodImage;
	}

}
