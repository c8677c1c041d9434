/*
 * Mutable record of text values, not related to GridItem by inheritance. Each field is a private
 * String, null until set, with a plain getter and setter. The Flight airport picker's adapter puts
 * name, subname and code into three TextViews. It builds its search text by joining those same
 * three with single spaces, so name A, subname B and code C become "A B C".
 */
package com.mobile.androidapprecharge;

public class GridItem5 {
    private String id;
    /**
     * name, subname and code are the three values the airport picker shows and searches; the other
     * fields play no part there.
     */
    private String name;
    /**
     * balance, deliveryCharge, marginRs and sellerPrice are stored as text, so sums or comparisons
     * need parsing by the caller.
     */
    private String balance;
    private String sizeId;
    private String subname;
    private String colour;
    private String deliveryCharge;
    private String dmr;
    private String size;
    private String code;
    /**
     * dmr2 is a separate field from dmr, and nothing here links their values.
     */
    private String dmr2;
    private String image;
    private String mRPGrams;
    private String marginRs;
    private String sellerPrice;
    private String username;
    private String paymentMode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDmr() {
        return dmr;
    }

    public void setDmr(String dmr) {
        this.dmr = dmr;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDmr2() {
        return dmr2;
    }

    public void setDmr2(String dmr2) {
        this.dmr2 = dmr2;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMRPGrams() {
        return mRPGrams;
    }

    public void setMRPGrams(String mRPGrams) {
        this.mRPGrams = mRPGrams;
    }

    public String getMarginRs() {
        return marginRs;
    }

    public void setMarginRs(String marginRs) {
        this.marginRs = marginRs;
    }

    public String getSellerPrice() {
        return sellerPrice;
    }

    public void setSellerPrice(String sellerPrice) {
        this.sellerPrice = sellerPrice;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
}
