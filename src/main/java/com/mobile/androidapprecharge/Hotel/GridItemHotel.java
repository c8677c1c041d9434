/*
 * Holds one hotel search result or room offer as plain get/set pairs, with no checks and no
 * derived values, so nothing keeps the fields consistent with one another. Most values are stored
 * as text exactly as set. The two rounded prices, charge and chargeType are ints and read 0 until
 * set. Discount starts at "0", while the list and every other String field start null. The nested
 * list is held by reference, so changes made through its getter show in this object.
 */
package com.mobile.androidapprecharge.Hotel;

import java.util.ArrayList;

public class GridItemHotel {
    /**
     * The setter stores the caller's list itself and the getter hands that same list back, so both
     * sides share one list; it stays null until set, so callers must check before iterating.
     */
    private ArrayList<GridItemHotelInner> gridItemHotelInners;
    /** "0" until set: a booked hotel has no discount, and the list adapter reads it as a number. */
    private String discount = "0";
    private String latitude;
    private String longitude;
    /**
     * The int counterpart of the text offeredPrice field; the two are set separately and nothing
     * links them, so one can change while the other keeps its old value.
     */
    private int offeredPriceRoundedOff;
    /**
     * Like offeredPriceRoundedOff, set apart from the text publishedPrice with nothing here
     * keeping the two in step.
     */
    private int publishedPriceRoundedOff;
    private String hotelName;
    /**
     * Text, not a number: arithmetic on it needs parsing first, and null comes back until it is
     * set.
     */
    private String roomPrice;
    private String availabilityType;
    private String otherCharge;
    private String publishedPrice;
    private String ratePlanName;
    private String roomDescription;
    private String tax;
    private String agentCommission;
    private String agentMarkUp;
    private String amenities;
    /**
     * Stored independently of cancellationPolicy; setting one leaves the other as it was.
     */
    private String cancellationPolicies;
    private String cancellationPolicy;
    /**
     * Int defaulting to 0, so an unset charge cannot be told apart from a charge set to 0.
     */
    private int charge;
    /**
     * Same default as charge: 0 both before and after setChargeType(0).
     */
    private int chargeType;
    private String childCharge;
    private String extraGuestCharge;
    private String hotelAddress;
    /**
     * Text, not boolean: whatever was set is kept as given, so callers compare the string rather
     * than test a flag.
     */
    private String isPANMandatory;
    private String isPassportMandatory;
    /**
     * No date parsing happens here, so the value keeps whatever format it was set in.
     */
    private String lastCancellationDate;
    private String offeredPrice;
    private String ratePlanCode;
    /**
     * Text although it is an index: compared as strings, "10" sorts before "9", so numeric use
     * needs parsing.
     */
    private String roomIndex;
    private String roomTypeCode;
    private String roomTypeName;
    private String serviceTax;
    private String smokingPreference;
    private String tDS;
    private String hotelCode;
    private String hotelPicture;
    private String resultIndex;
    private String starRating;
    private String traceId;
    private String categoryId;
    /**
     * Kept as text with no check against toDate, so a range that ends before it starts is stored
     * as given.
     */
    private String fromDate;
    private String toDate;

    /**
     * Returns the live list rather than a copy, so adding to it changes this object's contents.
     */
    public ArrayList<GridItemHotelInner> getGridItemHotelInners() {
        return gridItemHotelInners;
    }

    public void setGridItemHotelInners(ArrayList<GridItemHotelInner> gridItemHotelInners) {
        this.gridItemHotelInners = gridItemHotelInners;
    }

    /**
     * Gives "0" rather than null for an object never given a discount, unless setDiscount was
     * later called with null.
     */
    public String getDiscount() {
        return discount;
    }

    /**
     * Takes any text, null included; nothing here checks that the value stays numeric.
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getOfferedPriceRoundedOff() {
        return offeredPriceRoundedOff;
    }

    public void setOfferedPriceRoundedOff(int offeredPriceRoundedOff) {
        this.offeredPriceRoundedOff = offeredPriceRoundedOff;
    }

    public int getPublishedPriceRoundedOff() {
        return publishedPriceRoundedOff;
    }

    public void setPublishedPriceRoundedOff(int publishedPriceRoundedOff) {
        this.publishedPriceRoundedOff = publishedPriceRoundedOff;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getRoomPrice() {
        return roomPrice;
    }

    public void setRoomPrice(String roomPrice) {
        this.roomPrice = roomPrice;
    }

    public String getAvailabilityType() {
        return availabilityType;
    }

    public void setAvailabilityType(String availabilityType) {
        this.availabilityType = availabilityType;
    }

    public String getOtherCharge() {
        return otherCharge;
    }

    public void setOtherCharge(String otherCharge) {
        this.otherCharge = otherCharge;
    }

    public String getPublishedPrice() {
        return publishedPrice;
    }

    public void setPublishedPrice(String publishedPrice) {
        this.publishedPrice = publishedPrice;
    }

    public String getRatePlanName() {
        return ratePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getAgentCommission() {
        return agentCommission;
    }

    public void setAgentCommission(String agentCommission) {
        this.agentCommission = agentCommission;
    }

    public String getAgentMarkUp() {
        return agentMarkUp;
    }

    public void setAgentMarkUp(String agentMarkUp) {
        this.agentMarkUp = agentMarkUp;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }

    public String getCancellationPolicies() {
        return cancellationPolicies;
    }

    public void setCancellationPolicies(String cancellationPolicies) {
        this.cancellationPolicies = cancellationPolicies;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(String cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getChildCharge() {
        return childCharge;
    }

    public void setChildCharge(String childCharge) {
        this.childCharge = childCharge;
    }

    public String getExtraGuestCharge() {
        return extraGuestCharge;
    }

    public void setExtraGuestCharge(String extraGuestCharge) {
        this.extraGuestCharge = extraGuestCharge;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getIsPANMandatory() {
        return isPANMandatory;
    }

    public void setIsPANMandatory(String isPANMandatory) {
        this.isPANMandatory = isPANMandatory;
    }

    public String getIsPassportMandatory() {
        return isPassportMandatory;
    }

    public void setIsPassportMandatory(String isPassportMandatory) {
        this.isPassportMandatory = isPassportMandatory;
    }

    public String getLastCancellationDate() {
        return lastCancellationDate;
    }

    public void setLastCancellationDate(String lastCancellationDate) {
        this.lastCancellationDate = lastCancellationDate;
    }

    public String getOfferedPrice() {
        return offeredPrice;
    }

    public void setOfferedPrice(String offeredPrice) {
        this.offeredPrice = offeredPrice;
    }

    public String getRatePlanCode() {
        return ratePlanCode;
    }

    public void setRatePlanCode(String ratePlanCode) {
        this.ratePlanCode = ratePlanCode;
    }

    public String getRoomIndex() {
        return roomIndex;
    }

    public void setRoomIndex(String roomIndex) {
        this.roomIndex = roomIndex;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(String serviceTax) {
        this.serviceTax = serviceTax;
    }

    public String getSmokingPreference() {
        return smokingPreference;
    }

    public void setSmokingPreference(String smokingPreference) {
        this.smokingPreference = smokingPreference;
    }

    public String getTDS() {
        return tDS;
    }

    public void setTDS(String tDS) {
        this.tDS = tDS;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public String getHotelPicture() {
        return hotelPicture;
    }

    public void setHotelPicture(String hotelPicture) {
        this.hotelPicture = hotelPicture;
    }

    public String getResultIndex() {
        return resultIndex;
    }

    public void setResultIndex(String resultIndex) {
        this.resultIndex = resultIndex;
    }

    public String getStarRating() {
        return starRating;
    }

    public void setStarRating(String starRating) {
        this.starRating = starRating;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
