/*
 * Mutable record for one row of the app's lists, holding many unrelated values side by side. Each
 * private field has a plain getter and setter that store and return it unchanged, with no checks,
 * parsing or defaults beyond Java's own. The String fields and the inner list start null, imageint
 * and lines start 0, and collapsed starts false. Amounts, prices and dates are kept as Strings, so
 * any arithmetic or formatting falls to the caller. GridItem2 extends it, so every field here is
 * also present on a GridItem2.
 */
package com.mobile.androidapprecharge;

import java.util.ArrayList;

/**
 * No constructor is declared, so instances come from the implicit no-argument one and are filled
 * through the setters.
 */
public class GridItem {
    private String name;
    /**
     * An int rather than a String, so it cannot be null and an unset value reads as 0.
     */
    private int imageint;
    private String title;
    private String image;
    private String opcode;
    private String subTitle;
    private String id;
    /**
     * The only nested collection here; it holds GridItemInner values and is null until
     * setGridItemInners is called.
     */
    private ArrayList<GridItemInner> gridItemInners;
    /**
     * Kept as the text it was given; parse it where a number is needed, and expect getAmount to
     * return null when it was never set.
     */
    private String amount;
    private String data;
    private String operatorName;
    private String mRPMax;
    private String discount;
    private String status;
    private String username;
    private String number;
    private String service;
    private String description;
    private String value;
    private String image2;
    private String users;
    private String cashbackAmount;
    private String deliveryDate;
    private String orderDate;
    private String orderId;
    private String price;
    private String usersBid;
    /**
     * A separate field from amount, so setting one never changes the other; the same holds for
     * image and image2.
     */
    private String amount2;
    private String date2;
    private String type2;
    private String addDate;
    private String benefit;
    private String discountType;
    private String expiry;
    /**
     * groupNo also exists on GridItemInner; the two are stored independently and nothing here
     * keeps them equal.
     */
    private String groupNo;
    private String mRP;
    private String mRPMP;
    private String planStatus;
    private String uRL;
    private String active;
    /**
     * A boolean rather than a String, so it reads false until set; isCollapsed and setCollapsed
     * are its accessors.
     */
    private boolean collapsed;
    private String deactive;
    private int lines;
    private String planType;
    private String stock;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageint() {
        return imageint;
    }

    public void setImageint(int imageint) {
        this.imageint = imageint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes what this item
     * holds.
     */
    public ArrayList<GridItemInner> getGridItemInners() {
        return gridItemInners;
    }

    /**
     * Keeps the caller's list reference without copying; later changes the caller makes to that
     * list show up here, and passing null clears it.
     */
    public void setGridItemInners(ArrayList<GridItemInner> gridItemInners) {
        this.gridItemInners = gridItemInners;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * The accessor name capitalises the first letter of mRPMax; the same pattern links getMRP to
     * mRP, getMRPMP to mRPMP and getURL to uRL.
     */
    public String getMRPMax() {
        return mRPMax;
    }

    public void setMRPMax(String mRPMax) {
        this.mRPMax = mRPMax;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(String cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUsersBid() {
        return usersBid;
    }

    public void setUsersBid(String usersBid) {
        this.usersBid = usersBid;
    }

    public String getAmount2() {
        return amount2;
    }

    public void setAmount2(String amount2) {
        this.amount2 = amount2;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getBenefit() {
        return benefit;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getMRP() {
        return mRP;
    }

    public void setMRP(String mRP) {
        this.mRP = mRP;
    }

    public String getMRPMP() {
        return mRPMP;
    }

    public void setMRPMP(String mRPMP) {
        this.mRPMP = mRPMP;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    public String getURL() {
        return uRL;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * The only accessor with the is prefix; every other getter in the class starts with get.
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public String getDeactive() {
        return deactive;
    }

    public void setDeactive(String deactive) {
        this.deactive = deactive;
    }

    /**
     * Returns 0 when never set; the class imposes no lower or upper bound, so negative values are
     * kept as given.
     */
    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    /**
     * Like the other String fields, stock is returned exactly as it was set, whether that is an
     * empty string or null.
     */
    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
