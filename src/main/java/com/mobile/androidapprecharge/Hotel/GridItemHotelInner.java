/*
 * Holds one room rate option as plain fields with getters and setters: a rate plan code, a room
 * index, a room type code, price and charge breakdowns, and two rounded-off prices kept as int. No
 * field is computed or checked, and each getter returns exactly what its setter last stored.
 */
package com.mobile.androidapprecharge.Hotel;

public class GridItemHotelInner {

    /**
     * Identifiers are kept as strings, so a numeric-looking room index is never parsed here.
     */
    private String RatePlanCode;
    private String RoomIndex;
    private String RoomTypeCode;

    /**
     * Charge and tax values are stored as strings exactly as given; any caller that does
     * arithmetic on them must parse them and handle empty or non-numeric text.
     */
    public String getOtherCharge() {
        return OtherCharge;
    }

    public void setOtherCharge(String otherCharge) {
        OtherCharge = otherCharge;
    }

    private String OtherCharge;
    /**
     * Unlike the string price fields, the rounded-off prices are int, so they can be compared or
     * subtracted directly; they are 0 until set.
     */
    public int getPublishedPriceRoundedOff() {
        return PublishedPriceRoundedOff;
    }

    public void setPublishedPriceRoundedOff(int publishedPriceRoundedOff) {
        PublishedPriceRoundedOff = publishedPriceRoundedOff;
    }

    private int PublishedPriceRoundedOff;

    public int getOfferedPriceRoundedOff() {
        return OfferedPriceRoundedOff;
    }

    public void setOfferedPriceRoundedOff(int offeredPriceRoundedOff) {
        OfferedPriceRoundedOff = offeredPriceRoundedOff;
    }

    private int OfferedPriceRoundedOff;

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    private String Discount;

    public String getTax() {
        return Tax;
    }

    public void setTax(String tax) {
        Tax = tax;
    }

    private String Tax;

    public String getExtraGuestCharge() {
        return ExtraGuestCharge;
    }

    public void setExtraGuestCharge(String extraGuestCharge) {
        ExtraGuestCharge = extraGuestCharge;
    }

    private String ExtraGuestCharge;

    public String getChildCharge() {
        return ChildCharge;
    }

    public void setChildCharge(String childCharge) {
        ChildCharge = childCharge;
    }

    private String ChildCharge;

    public String getAgentCommission() {
        return AgentCommission;
    }

    public void setAgentCommission(String agentCommission) {
        AgentCommission = agentCommission;
    }

    public String getAgentMarkUp() {
        return AgentMarkUp;
    }

    public void setAgentMarkUp(String agentMarkUp) {
        AgentMarkUp = agentMarkUp;
    }

    public String getServiceTax() {
        return ServiceTax;
    }

    public void setServiceTax(String serviceTax) {
        ServiceTax = serviceTax;
    }

    public String getTDS() {
        return TDS;
    }

    public void setTDS(String TDS) {
        this.TDS = TDS;
    }

    public String getRoomPrice() {
        return RoomPrice;
    }

    public void setRoomPrice(String roomPrice) {
        RoomPrice = roomPrice;
    }

    private String AgentCommission;
    private String AgentMarkUp;
    private String ServiceTax;
    private String TDS;
    private String RoomPrice;
    /**
     * PublishedPrice and OfferedPrice are string counterparts of the int rounded-off fields;
     * nothing here keeps the two forms consistent with each other.
     */
    private String PublishedPrice;

    public String getPublishedPrice() {
        return PublishedPrice;
    }

    public void setPublishedPrice(String publishedPrice) {
        PublishedPrice = publishedPrice;
    }

    public String getOfferedPrice() {
        return OfferedPrice;
    }

    public void setOfferedPrice(String offeredPrice) {
        OfferedPrice = offeredPrice;
    }

    private String OfferedPrice;

    public String getRatePlanCode() {
        return RatePlanCode;
    }

    public void setRatePlanCode(String ratePlanCode) {
        RatePlanCode = ratePlanCode;
    }


    /**
     * Empty constructor: every String field starts null and both int prices start at 0, so an
     * object is filled entirely through its setters.
     */
    public GridItemHotelInner() {
    }

    public String getRoomIndex() {
        return RoomIndex;
    }

    public void setRoomIndex(String roomIndex) {
        RoomIndex = roomIndex;
    }

    public String getRoomTypeCode() {
        return RoomTypeCode;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        RoomTypeCode = roomTypeCode;
    }



}
