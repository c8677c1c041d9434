/*
 * Mutable record for the entries of a GridItem's inner list, the list that
 * GridItem.getGridItemInners returns. Each field is a private String, null until set, stored and
 * returned as is, with no checks.
 */
package com.mobile.androidapprecharge;

public class GridItemInner {
    private String title;
    private String image;
    private String subcategoryid;
    /**
     * index is text, not an int, so ordering by it needs parsing; compared as text, 10 sorts
     * before 9.
     */
    private String index;
    /**
     * Independent of GridItem's groupNo field; nothing keeps the two equal.
     */
    private String groupNo;
    /**
     * maxprice, mpprice, price and comm are separate text values; nothing here compares them or
     * keeps one within another.
     */
    private String maxprice;
    private String mpprice;
    private String price;
    private String categoryName;
    private String comm;
    /**
     * The field and accessor names spell it dicount, so getDicount and getDicountType are the ones
     * to call.
     */
    private String dicount;
    private String dicountType;
    private String categoryId;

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

    public String getSubcategoryid() {
        return subcategoryid;
    }

    public void setSubcategoryid(String subcategoryid) {
        this.subcategoryid = subcategoryid;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    public String getMpprice() {
        return mpprice;
    }

    public void setMpprice(String mpprice) {
        this.mpprice = mpprice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getDicount() {
        return dicount;
    }

    public void setDicount(String dicount) {
        this.dicount = dicount;
    }

    public String getDicountType() {
        return dicountType;
    }

    public void setDicountType(String dicountType) {
        this.dicountType = dicountType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
