/*
 * Holds one gateway's settings as strings filled in through setters, with no logic of its own.
 * onlinePaymentFragment reads merchant_key, merchant_salt, success_URL, failure_URL and url from
 * it to build, hash and post its payment form. id, name, CHANNEL_ID, isactive and description have
 * setters only, so their values can be stored but not read back.
 */
package com.elsavia.seasonalfoods.utils;

/**
 * Settings of the first of the two payment gateways that OnlineFoodParser.GetPaymentGatewayDetails
 * reads; the property names follow the reply's JSON keys.
 */
public class PayUMoneyDto {

	private String id;
	private String name;
	private String merchant_key;
	private String merchant_id;
	/**
	 * onlinePaymentFragment tests each finished page url with startsWith against this before it
	 * tries failure_URL. A failure URL that began with this one would therefore count as a
	 * success.
	 */
	private String success_URL;
	private String failure_URL;
	private String checksumGenerationURL;
	private String checksumValidationURL;
	private String CHANNEL_ID;
	private String INDUSTRY_TYPE_ID;
	private String WEBSITE;
	/**
	 * Appended after the eleven bars at the end of the SHA-512 input in onlinePaymentFragment; it
	 * goes into the hash only and is never posted in the form.
	 */
	private String merchant_salt;
	/**
	 * Endpoint that the WebView POSTs the url-encoded payment form to.
	 */
	private String url;
	/**
	 * Kept as the reply's string; nothing here turns it into a boolean.
	 */
	private String isactive;
	private String description;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMerchant_key() {
		return merchant_key;
	}

	public void setMerchant_key(String merchant_key) {
		this.merchant_key = merchant_key;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getSuccess_URL() {
		return success_URL;
	}

	public void setSuccess_URL(String success_URL) {
		this.success_URL = success_URL;
	}

	public String getFailure_URL() {
		return failure_URL;
	}

	public void setFailure_URL(String failure_URL) {
		this.failure_URL = failure_URL;
	}

	public String getChecksumGenerationURL() {
		return checksumGenerationURL;
	}

	public void setChecksumGenerationURL(String checksumGenerationURL) {
		this.checksumGenerationURL = checksumGenerationURL;
	}

	public String getChecksumValidationURL() {
		return checksumValidationURL;
	}

	public void setChecksumValidationURL(String checksumValidationURL) {
		this.checksumValidationURL = checksumValidationURL;
	}

	public void setCHANNEL_ID(String CHANNEL_ID) {
		this.CHANNEL_ID = CHANNEL_ID;
	}

	public String getINDUSTRY_TYPE_ID() {
		return INDUSTRY_TYPE_ID;
	}

	public void setINDUSTRY_TYPE_ID(String INDUSTRY_TYPE_ID) {
		this.INDUSTRY_TYPE_ID = INDUSTRY_TYPE_ID;
	}

	public String getWEBSITE() {
		return WEBSITE;
	}

	public void setWEBSITE(String WEBSITE) {
		this.WEBSITE = WEBSITE;
	}

	public String getMerchant_salt() {
		return merchant_salt;
	}

	public void setMerchant_salt(String merchant_salt) {
		this.merchant_salt = merchant_salt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIsactive(String isactive) {
		this.isactive = isactive;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
