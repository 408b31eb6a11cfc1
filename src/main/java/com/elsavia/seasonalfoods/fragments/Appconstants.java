/*
 * Holds one shared, lazily created instance that carries order amounts as strings (product,
 * delivery, coupon and total price), so different screens can set and read them through
 * getInstance.
 */
package com.elsavia.seasonalfoods.fragments;

public class Appconstants {

    static Appconstants appconstants=null;

    String productPrice;

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getDeliveryprice() {
        return deliveryprice;
    }

    public void setDeliveryprice(String deliveryprice) {
        this.deliveryprice = deliveryprice;
    }

    String deliveryprice;

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getTotalorderPrice() {
        return totalorderPrice;
    }

    public void setTotalorderPrice(String totalorderPrice) {
        this.totalorderPrice = totalorderPrice;
    }

    String couponPrice;

    String totalorderPrice;

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * each field stays null until its setter is called.
     */
    public static Appconstants getInstance(){

        if (appconstants==null)

        {
            appconstants= new Appconstants();
        }

        return appconstants;
    }
}
