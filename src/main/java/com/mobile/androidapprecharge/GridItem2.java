/*
 * Extends GridItem with further values for rows that need them, so one object carries both sets of
 * fields and can be passed wherever a GridItem is expected. Each added field is private, with a
 * plain getter and setter and no validation. fare is the only int and starts at 0; the rest are
 * Strings that start null.
 */
package com.mobile.androidapprecharge;

public class GridItem2 extends GridItem {
    /**
     * opname and operatorid are separate from the inherited operatorName and opcode; setting one
     * leaves the others as they were.
     */
    private String opname;
    private String operatorid;
    /**
     * An int, so setFare takes a whole number and an unset fare reads 0 rather than null.
     */
    private int fare;
    private String link;
    private String redeem;
    private String scratched;
    /**
     * Kept as text, so comparing or adding balances needs parsing by the caller, which must allow
     * for null.
     */
    private String balance;
    private String rechargedate;
    private String servicetype;
    /**
     * user is its own field, distinct from the inherited username, and name2 likewise sits beside
     * the inherited name without sharing its value.
     */
    private String user;
    private String commamt;
    private String cost;
    private String name2;
    private String rechargeid;
    private String rewardDate;
    private String complainStatus;

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public int getFare() {
        return fare;
    }

    public void setFare(int fare) {
        this.fare = fare;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }

    public String getScratched() {
        return scratched;
    }

    public void setScratched(String scratched) {
        this.scratched = scratched;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRechargedate() {
        return rechargedate;
    }

    public void setRechargedate(String rechargedate) {
        this.rechargedate = rechargedate;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCommamt() {
        return commamt;
    }

    public void setCommamt(String commamt) {
        this.commamt = commamt;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getRewardDate() {
        return rewardDate;
    }

    public void setRewardDate(String rewardDate) {
        this.rewardDate = rewardDate;
    }

    public String getComplainStatus() {
        return complainStatus;
    }

    public void setComplainStatus(String complainStatus) {
        this.complainStatus = complainStatus;
    }
}
