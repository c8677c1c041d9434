/*
 * Holds one flight result's display data as plain mutable fields covering identity, dates, cities,
 * airports, terminals, baggage, fares, timings, stops and refund text, plus further string slots
 * such as images, names, balance, payment mode and transaction number that work the same way.
 * Every getter returns its field as stored, and every setter overwrites it without checks. An
 * unset string therefore reads as null, an unset int as 0 and the boolean as false. Ordering comes
 * only from compareTo, which compares the integer flightRateInt, so sorting a list of these items
 * puts the lowest rate first.
 */
package com.mobile.androidapprecharge.Flight;

/**
 * Implements the raw Comparable, so compareTo receives an Object and casts it; a list that mixes
 * in other types fails only when two items are compared.
 */
public class GridItemFlightReview implements Comparable{

    /**
     * Dates, times and durations in this class are kept as Strings with no parsing, so their
     * format is whatever the caller supplies and they play no part in ordering.
     */
    private  String flightId;
    private  String FlightDepartureDate;
    private String FlightArrivalDate;
    private  String FlightSourceCity;
    private  String FlightDestinationCity;
    private  String FlightDepartureAirport;
    private  String FlightArrivalAirport;
    private  String FlightSrcTerminal;
    private  String FlightDestTerminal;
    /**
     * flightImage is separate from the image and imageurl fields further down; each has its own
     * accessor, and setting one leaves the others unchanged.
     */
    private  String flightImage;

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getFlightArrivalDate() {
        return FlightArrivalDate;
    }

    public void setFlightArrivalDate(String flightArrivalDate) {
        FlightArrivalDate = flightArrivalDate;
    }

    public String getFlightSourceCity() {
        return FlightSourceCity;
    }

    public void setFlightSourceCity(String flightSourceCity) {
        FlightSourceCity = flightSourceCity;
    }

    public String getFlightDestinationCity() {
        return FlightDestinationCity;
    }

    public void setFlightDestinationCity(String flightDestinationCity) {
        FlightDestinationCity = flightDestinationCity;
    }

    public String getFlightDepartureAirport() {
        return FlightDepartureAirport;
    }

    public void setFlightDepartureAirport(String flightDepartureAirport) {
        FlightDepartureAirport = flightDepartureAirport;
    }

    public String getFlightArrivalAirport() {
        return FlightArrivalAirport;
    }

    public void setFlightArrivalAirport(String flightArrivalAirport) {
        FlightArrivalAirport = flightArrivalAirport;
    }

    public String getFlightSrcTerminal() {
        return FlightSrcTerminal;
    }

    public void setFlightSrcTerminal(String flightSrcTerminal) {
        FlightSrcTerminal = flightSrcTerminal;
    }

    public String getFlightDestTerminal() {
        return FlightDestTerminal;
    }

    public void setFlightDestTerminal(String flightDestTerminal) {
        FlightDestTerminal = flightDestTerminal;
    }

    public String getFlightCabinBaggage() {
        return FlightCabinBaggage;
    }

    public void setFlightCabinBaggage(String flightCabinBaggage) {
        FlightCabinBaggage = flightCabinBaggage;
    }

    public String getFlightCheckInBaggage() {
        return FlightCheckInBaggage;
    }

    public void setFlightCheckInBaggage(String flightCheckInBaggage) {
        FlightCheckInBaggage = flightCheckInBaggage;
    }

    public String getFlightMeal() {
        return FlightMeal;
    }

    public void setFlightMeal(String flightMeal) {
        FlightMeal = flightMeal;
    }

    public String getLayoverDuration() {
        return LayoverDuration;
    }

    public void setLayoverDuration(String layoverDuration) {
        LayoverDuration = layoverDuration;
    }

    /**
     * These fields are declared after their accessors; Java allows members in any order, so the
     * getters above still read them.
     */
    private  String FlightCabinBaggage;
    private  String FlightCheckInBaggage;
    private  String FlightMeal;
    private  String LayoverDuration;
    /**
     * Stays false until setLastFlight(true) is called; nothing inside this class sets it.
     */
    private  boolean LastFlight;

    public boolean isLastFlight() {
        return LastFlight;
    }

    public void setLastFlight(boolean lastFlight) {
        LastFlight = lastFlight;
    }

    public String getFlightDepartureDate() {
        return FlightDepartureDate;
    }

    public void setFlightDepartureDate(String flightDepartureDate) {
        FlightDepartureDate = flightDepartureDate;
    }

    public String getFlightImage() {
        return flightImage;
    }

    public void setFlightImage(String flightImage) {
        this.flightImage = flightImage;
    }

    /**
     * The integer counterpart of the String flightRate. The two are set independently, so a caller
     * that sets only flightRate leaves this at 0, and the item then sorts ahead of every item with
     * a positive rate.
     */
    public int getFlightRateInt() {
        return flightRateInt;
    }

    public void setFlightRateInt(int flightRateInt) {
        this.flightRateInt = flightRateInt;
    }

    private  int  flightRateInt;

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

    /**
     * Defaults to 0; the class never derives it from any other field.
     */
    private  int  flightPerson;

    /**
     * roundTrip1 and roundTrip2 are free-form strings with no link to the departure and arrival
     * fields above.
     */
    private  String roundTrip1;
    private  String roundTrip2;
    private  String seatLeft;
    private  String flightName;
    /**
     * flightRate, avgFare and flightRateDiscounted are display strings; none of them is read by
     * compareTo.
     */
    private  String flightRate;
    private  String avgFare;
    private  String flightRateDiscounted;
    private  String flightTiming;
    private  String flightTimingArival;
    private  String travellingDuration;
    private  String flightStop;
    private  String freeMeal;
    private String flightCoupon;
    private String refundStatus;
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

    public String getFlightRateDiscounted() {
        return flightRateDiscounted;
    }

    public void setFlightRateDiscounted(String flightRateDiscounted) {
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


    private String subname;
    private String code;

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


    /**
     * Further string slots; all start as null, and none affects ordering.
     */
    private String image;
    private String imageurl;
    private String id;
    private String number;
    private String name;
    private String balance;

    private String PaymentMode;
    private String username;
    private String dmr;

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

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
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

    private String creditid;

    public String getCreditid() {
        return creditid;
    }

    public void setCreditid(String creditid) {
        this.creditid = creditid;
    }

    private String TranNo;

    public String getTranNo() {
        return TranNo;
    }

    public void setTranNo(String tranNo) {
        TranNo = tranNo;
    }

    /**
     * Returns this rate minus the other's. For example, with rates 4500 and 5200 the result is
     * -700, so this item sorts first. Equal rates give 0, which leaves their relative order to the
     * sorting algorithm.
     */
    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException if o is another type, and a null o throws
        // NullPointerException before the subtraction runs.
        int compareages=((GridItemFlightReview)o).getFlightRateInt();
/* For Ascending order*/
        return this.flightRateInt-compareages;
    }
}
