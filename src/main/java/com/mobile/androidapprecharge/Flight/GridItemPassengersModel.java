/*
 * Holds one passenger of a booked ticket: identity and contact fields, fare amounts, a change
 * request id and status, a selection flag and one nested GridItemPassengerTicket. Every member is
 * a plain field with a getter and setter, with no validation, parsing or derived values. Every
 * rule about these values therefore lives in the code that fills and reads the object.
 */
package com.mobile.androidapprecharge.Flight;

public class GridItemPassengersModel {
    /**
     * A single GridItemPassengerTicket object, not a list; it stays null until
     * setGridItemPassengerTickets is called.
     */
    private GridItemPassengerTicket gridItemPassengerTickets;
    private String changeRequestStatus;
    private String paxType;
    private String title;
    /**
     * The only boolean field; it is false on a new object until setSelectedChk(true) is called.
     */
    private boolean selectedChk;
    private String changeRequestId;
    private String firstName;
    private String lastName;
    /**
     * Every amount from here to discount is a String, unlike the int fares of
     * GridItemFlightFareBreakdown. Arithmetic needs parsing first, and an empty or non-numeric
     * string would make a parse such as Integer.parseInt throw NumberFormatException.
     */
    private String baseFare;
    private String cancellationCharge;
    private String contactNo;
    private String email;
    /**
     * A String, not a boolean; this class attaches no meaning to its value.
     */
    private String leadPax;
    private String otherCharges;
    private String publishedFare;
    /**
     * Stored as given; nothing here checks it against publishedFare or cancellationCharge.
     */
    private String refundAmt;
    private String tax;
    private String yQTax;
    private String city;
    /**
     * A raw string with no enforced date format.
     */
    private String dateOfBirth;
    /**
     * A String identifier, so comparisons must use equals rather than ==.
     */
    private String paxId;
    private String discount;

    public GridItemPassengerTicket getGridItemPassengerTickets() {
        return gridItemPassengerTickets;
    }

    /**
     * Stores the reference passed in, so later changes to that ticket object show through the
     * getter.
     */
    public void setGridItemPassengerTickets(GridItemPassengerTicket gridItemPassengerTickets) {
        this.gridItemPassengerTickets = gridItemPassengerTickets;
    }

    public String getChangeRequestStatus() {
        return changeRequestStatus;
    }

    public void setChangeRequestStatus(String changeRequestStatus) {
        this.changeRequestStatus = changeRequestStatus;
    }

    public String getPaxType() {
        return paxType;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelectedChk() {
        return selectedChk;
    }

    public void setSelectedChk(boolean selectedChk) {
        this.selectedChk = selectedChk;
    }

    public String getChangeRequestId() {
        return changeRequestId;
    }

    public void setChangeRequestId(String changeRequestId) {
        this.changeRequestId = changeRequestId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBaseFare() {
        return baseFare;
    }

    /**
     * Takes the string as it is, with no trimming or number check, so "1,200" and "1200" are both
     * accepted.
     */
    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public String getCancellationCharge() {
        return cancellationCharge;
    }

    public void setCancellationCharge(String cancellationCharge) {
        this.cancellationCharge = cancellationCharge;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLeadPax() {
        return leadPax;
    }

    public void setLeadPax(String leadPax) {
        this.leadPax = leadPax;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    public String getPublishedFare() {
        return publishedFare;
    }

    public void setPublishedFare(String publishedFare) {
        this.publishedFare = publishedFare;
    }

    public String getRefundAmt() {
        return refundAmt;
    }

    public void setRefundAmt(String refundAmt) {
        this.refundAmt = refundAmt;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getYQTax() {
        return yQTax;
    }

    public void setYQTax(String yQTax) {
        this.yQTax = yQTax;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPaxId() {
        return paxId;
    }

    public void setPaxId(String paxId) {
        this.paxId = paxId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
