/*
 * Mutable record of fourteen text values with no relation to the other GridItem classes. Each
 * field is a private String that starts null and is stored and returned unchanged by its getter
 * and setter, with no checks.
 */
package com.mobile.androidapprecharge;

public class GridItem6 {
    private String status;
    private String remarks;
    private String id;
    /**
     * amount, mrp and qty are text, so any numeric use needs parsing and must allow for null or
     * non-numeric values.
     */
    private String amount;
    private String balancetype;
    private String bank;
    /**
     * date is kept as the string given; no format is enforced or parsed here.
     */
    private String date;
    private String mode;
    /**
     * close and open are two independent String fields; this class reads or compares neither of
     * them.
     */
    private String close;
    private String image;
    private String mrp;
    private String open;
    private String qty;
    private String title;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalancetype() {
        return balancetype;
    }

    public void setBalancetype(String balancetype) {
        this.balancetype = balancetype;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
