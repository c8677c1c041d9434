/*
 * Holds one flight search result or booking record as plain mutable fields with getters and
 * setters. It also holds nested lists of segments, fare breakdowns, fare rules and passengers. No
 * method here validates or derives a value: each setter stores exactly what it is given, and each
 * getter returns it. compareTo orders instances by PublishedFare alone, so sorting a list of them
 * puts the lowest published fare first.
 */
package com.mobile.androidapprecharge.Flight;

import java.util.List;

/**
 * Implements raw Comparable, so compareTo takes an Object and casts it. Sorting a collection that
 * mixes in other types fails with ClassCastException.
 */
public class GridItemFlight implements Comparable {
    private String number;
    private String name;
    private String subname;
    private String image;
    private String balance;
    private String PaymentMode;
    private String username;
    private String dmr;
    private String id;
    private String creditid;
    private String TranNo;
    private String imageurl;
    private String code;

    /**
     * Display values for a result row. Prices are kept both as text (flightRate, avgFare) and as
     * ints (flightRateInt, flightRateDiscounted), and no code here keeps the two forms in step.
     */
    private String FlightType;
    /**
     * Setting flightRateInt leaves flightRate unchanged, and neither field affects sorting, which
     * reads PublishedFare only.
     */
    private int flightRateInt;
    private int flightPerson;
    private String seatLeft;
    private String flightName;
    private String flightRate;
    private String avgFare;
    private int flightRateDiscounted;
    private String flightTiming;
    private String flightTimingArival;
    private String travellingDuration;
    private String flightStop;
    private String freeMeal;
    private String flightCoupon;
    /**
     * roundTrip1 and roundTrip2 are free text, and nothing here checks that both are set together.
     */
    private String roundTrip1;
    private String roundTrip2;
    private String refundStatus;

    /**
     * PublishedFare, BaseFare, Tax and YQTax are ints while OtherCharges is a double. Callers must
     * round or truncate fractional fares before calling those setters, and any total built from
     * them mixes int and double arithmetic.
     */
    private String ResultFareType;
    private boolean IsDomestic;
    private String TraceId;
    private String PNR;
    private String BookingID;
    private String OriginCity;
    private String DestinationCity;
    private boolean IsLCC;
    private String LayoverDuration;
    private boolean LastFlight;
    /**
     * PublishedFare is the only value compareTo reads, and it is 0 until set. An unset item
     * therefore sorts before any item with a positive fare.
     */
    private int PublishedFare;
    private int TotalDuration;
    /**
     * The four lists are stored by reference: each setter keeps the caller's list and each getter
     * returns that same object. Changes made through either side show up in this item, and a
     * getter returns null until its setter has run.
     */
    private List<GridItemFlightInner> gridItemFlightInner;
    private List<GridItemFlightFareBreakdown> gridItemFlightFareBreakdown;
    private List<GridItemFlightFareRules> gridItemFlightFareRules;
    private int YQTax;
    private String ResultIndex;
    private int BaseFare;
    private int Tax;
    private double OtherCharges;


    /**
     * All invoice fields are strings, including InvoiceAmount, so any arithmetic on the amount
     * needs parsing by the caller.
     */
    private String InvoiceAmount;
    private String InvoiceNo;
    private String InvoiceStatus;
    private String InvoiceCreatedOn;
    private String Remarks;
    private List<GridItemPassengersModel> gridItemPassengersModels;

    private String AirlineTollFreeNo;

    public String getAirlineTollFreeNo() {
        return AirlineTollFreeNo;
    }

    public void setAirlineTollFreeNo(String airlineTollFreeNo) {
        AirlineTollFreeNo = airlineTollFreeNo;
    }

    public String getInvoiceAmount() {
        return InvoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        InvoiceAmount = invoiceAmount;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getInvoiceStatus() {
        return InvoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        InvoiceStatus = invoiceStatus;
    }

    public String getInvoiceCreatedOn() {
        return InvoiceCreatedOn;
    }

    public void setInvoiceCreatedOn(String invoiceCreatedOn) {
        InvoiceCreatedOn = invoiceCreatedOn;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Returns the stored passenger list itself, not a copy.
     */
    public List<GridItemPassengersModel> getGridItemPassengersModels() {
        return gridItemPassengersModels;
    }

    public void setGridItemPassengersModels(List<GridItemPassengersModel> gridItemPassengersModels) {
        this.gridItemPassengersModels = gridItemPassengersModels;
    }

    public double getOtherCharges() {
        return OtherCharges;
    }

    public void setOtherCharges(double otherCharges) {
        OtherCharges = otherCharges;
    }

    /**
     * The boolean accessors drop the field's "Is" prefix: isDomestic and setDomestic for
     * IsDomestic, isLCC and setLCC for IsLCC.
     */
    public boolean isDomestic() {
        return IsDomestic;
    }

    public void setDomestic(boolean domestic) {
        IsDomestic = domestic;
    }

    public String getResultFareType() {
        return ResultFareType;
    }

    public void setResultFareType(String resultFareType) {
        ResultFareType = resultFareType;
    }

    public String getFlightType() {
        return FlightType;
    }

    public void setFlightType(String flightType) {
        FlightType = flightType;
    }

    public String getPNR() {
        return PNR;
    }

    public void setPNR(String PNR) {
        this.PNR = PNR;
    }

    public String getBookingID() {
        return BookingID;
    }

    public void setBookingID(String bookingID) {
        BookingID = bookingID;
    }

    public String getOriginCity() {
        return OriginCity;
    }

    public void setOriginCity(String originCity) {
        OriginCity = originCity;
    }

    public String getDestinationCity() {
        return DestinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        DestinationCity = destinationCity;
    }

    public boolean isLCC() {
        return IsLCC;
    }

    public void setLCC(boolean LCC) {
        IsLCC = LCC;
    }

    /**
     * LayoverDuration and LastFlight also exist on each GridItemFlightInner. The item-level values
     * here are set separately and are not derived from the segment list.
     */
    public String getLayoverDuration() {
        return LayoverDuration;
    }

    public void setLayoverDuration(String layoverDuration) {
        LayoverDuration = layoverDuration;
    }

    public boolean isLastFlight() {
        return LastFlight;
    }

    public void setLastFlight(boolean lastFlight) {
        LastFlight = lastFlight;
    }

    public String getTraceId() {
        return TraceId;
    }

    public void setTraceId(String traceId) {
        TraceId = traceId;
    }

    /**
     * TotalDuration is an int while travellingDuration is a String. They are independent fields,
     * and setting one does not update the other.
     */
    public int getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        TotalDuration = totalDuration;
    }

    public int getPublishedFare() {
        return PublishedFare;
    }

    public void setPublishedFare(int publishedFare) {
        PublishedFare = publishedFare;
    }

    /**
     * Same object passed to setGridItemFlightInner, so editing a segment through this list edits
     * the item's data.
     */
    public List<GridItemFlightInner> getGridItemFlightInner() {
        return gridItemFlightInner;
    }

    public void setGridItemFlightInner(List<GridItemFlightInner> gridItemFlightInner) {
        this.gridItemFlightInner = gridItemFlightInner;
    }

    public List<GridItemFlightFareBreakdown> getGridItemFlightFareBreakdown() {
        return gridItemFlightFareBreakdown;
    }

    public void setGridItemFlightFareBreakdown(List<GridItemFlightFareBreakdown> gridItemFlightFareBreakdown) {
        this.gridItemFlightFareBreakdown = gridItemFlightFareBreakdown;
    }

    public List<GridItemFlightFareRules> getGridItemFlightFareRules() {
        return gridItemFlightFareRules;
    }

    public void setGridItemFlightFareRules(List<GridItemFlightFareRules> gridItemFlightFareRules) {
        this.gridItemFlightFareRules = gridItemFlightFareRules;
    }

    public int getYQTax() {
        return YQTax;
    }

    public void setYQTax(int YQTax) {
        this.YQTax = YQTax;
    }

    public String getResultIndex() {
        return ResultIndex;
    }

    public void setResultIndex(String resultIndex) {
        ResultIndex = resultIndex;
    }

    public int getBaseFare() {
        return BaseFare;
    }

    public void setBaseFare(int baseFare) {
        BaseFare = baseFare;
    }

    public int getTax() {
        return Tax;
    }

    public void setTax(int tax) {
        Tax = tax;
    }

    /**
     * Defaults to 0 until set, and nothing here checks whether it is set.
     */
    public int getFlightRateInt() {
        return flightRateInt;
    }

    public void setFlightRateInt(int flightRateInt) {
        this.flightRateInt = flightRateInt;
    }

    public String getRoundTrip1() {
        return roundTrip1;
    }

    public void setRoundTrip1(String roundTrip1) {
        this.roundTrip1 = roundTrip1;
    }

    public String getRoundTrip2() {
        return roundTrip2;
    }

    public void setRoundTrip2(String roundTrip2) {
        this.roundTrip2 = roundTrip2;
    }

    public int getFlightPerson() {
        return flightPerson;
    }

    public void setFlightPerson(int flightPerson) {
        this.flightPerson = flightPerson;
    }

    public String getSeatLeft() {
        return seatLeft;
    }

    public void setSeatLeft(String seatLeft) {
        this.seatLeft = seatLeft;
    }

    public String getFlightName() {
        return flightName;
    }

    public void setFlightName(String flightName) {
        this.flightName = flightName;
    }

    public String getFlightRate() {
        return flightRate;
    }

    public void setFlightRate(String flightRate) {
        this.flightRate = flightRate;
    }

    public String getAvgFare() {
        return avgFare;
    }

    public void setAvgFare(String avgFare) {
        this.avgFare = avgFare;
    }

    public int getFlightRateDiscounted() {
        return flightRateDiscounted;
    }

    public void setFlightRateDiscounted(int flightRateDiscounted) {
        this.flightRateDiscounted = flightRateDiscounted;
    }

    public String getFlightTiming() {
        return flightTiming;
    }

    public void setFlightTiming(String flightTiming) {
        this.flightTiming = flightTiming;
    }

    public String getFlightTimingArival() {
        return flightTimingArival;
    }

    public void setFlightTimingArival(String flightTimingArival) {
        this.flightTimingArival = flightTimingArival;
    }

    public String getTravellingDuration() {
        return travellingDuration;
    }

    public void setTravellingDuration(String travellingDuration) {
        this.travellingDuration = travellingDuration;
    }

    public String getFlightStop() {
        return flightStop;
    }

    public void setFlightStop(String flightStop) {
        this.flightStop = flightStop;
    }

    public String getFreeMeal() {
        return freeMeal;
    }

    public void setFreeMeal(String freeMeal) {
        this.freeMeal = freeMeal;
    }

    public String getFlightCoupon() {
        return flightCoupon;
    }

    public void setFlightCoupon(String flightCoupon) {
        this.flightCoupon = flightCoupon;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getSubname() {
        return subname;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String PaymentMode) {
        this.PaymentMode = PaymentMode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDmr() {
        return dmr;
    }

    public void setDmr(String dmr) {
        this.dmr = dmr;
    }

    public String getCreditid() {
        return creditid;
    }

    public void setCreditid(String creditid) {
        this.creditid = creditid;
    }

    public String getTranNo() {
        return TranNo;
    }

    public void setTranNo(String TranNo) {
        this.TranNo = TranNo;
    }

    /**
     * Orders by PublishedFare ascending. With this at 4500 and o at 5200 it returns 4500 - 5200 =
     * -700, so this sorts first. Equal fares return 0 and keep their relative order under a stable
     * sort such as Collections.sort.
     */
    @Override
    public int compareTo(Object o) {
        // o must be a non-null GridItemFlight. A null argument throws NullPointerException, and
        // another type throws ClassCastException.
        int compareTo = ((GridItemFlight) o).getPublishedFare();
        return this.PublishedFare-compareTo;
    }
}
