/*
 * Mutable record for one bus search result or booking row, holding timing, route, operator, seat,
 * fare, payment and booking-reference fields. Each field is reached only through its own getter
 * and setter, which store and return the value unchanged. No method validates, converts or derives
 * one field from another. Unset String fields read as null, int fields as 0 and the boolean as
 * false, so callers must set every value they later read. Fields are declared in scattered order,
 * some after the methods that use them, which Java allows for instance fields.
 */
package com.mobile.androidapprecharge.Bus.Model;

public class GridItemBus {
    /**
     * Two int durations declared together; they are separate from the String duration and the int
     * TotalDuration, so setting one never updates the others.
     */
    private int ArrivalDur, DeptDur;

    public int getDeptDur() {
        return DeptDur;
    }

    public void setDeptDur(int deptDur) {
        DeptDur = deptDur;
    }

    public int getArrivalDur() {
        return ArrivalDur;
    }

    public void setArrivalDur(int arrivalDur) {
        ArrivalDur = arrivalDur;
    }

    /**
     * nextDay is held as a String rather than a boolean.
     */
    public String getNextDay() {
        return nextDay;
    }

    public void setNextDay(String nextDay) {
        this.nextDay = nextDay;
    }


    private String departT;

    /**
     * Text form of a duration; TotalDuration below is a separate int, and the two are not kept in
     * step.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    private String duration;

    public String getTravels() {
        return travels;
    }

    public void setTravels(String travels) {
        this.travels = travels;
    }

    private String travels;

    /**
     * busTypeId is an int held beside the String busType; neither setter touches the other.
     */
    public int getBusTypeId() {
        return busTypeId;
    }

    public void setBusTypeId(int busTypeId) {
        this.busTypeId = busTypeId;
    }

    private int busTypeId;

    public String getFirstno() {
        return firstno;
    }

    public void setFirstno(String firstno) {
        this.firstno = firstno;
    }

    private String firstno;

    public String getArrivalT() {
        return arrivalT;
    }

    public void setArrivalT(String arrivalT) {
        this.arrivalT = arrivalT;
    }

    private String arrivalT;

    public String getDepartT() {
        return departT;
    }

    public void setDepartT(String departT) {
        this.departT = departT;
    }

    /**
     * availableSeats and seatLeft are both Strings with no link between them; each holds only what
     * its own setter received.
     */
    public String getAvailableSeats() {
        return availableSeats;
    }

    public void setAvailableSeats(String availableSeats) {
        this.availableSeats = availableSeats;
    }

    private String availableSeats;

    public String getOriginDepTime() {
        return OriginDepTime;
    }

    public void setOriginDepTime(String originDepTime) {
        OriginDepTime = originDepTime;
    }

    public String getDestinationArrTime() {
        return DestinationArrTime;
    }

    public void setDestinationArrTime(String destinationArrTime) {
        DestinationArrTime = destinationArrTime;
    }

    private String nextDay;
    private String OriginDepTime;
    private String DestinationArrTime;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Name
     */
    private String name;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String username;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    private String number;

    /**
     * balance
     */
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * dmr is a plain String; its accessors store and return it unchanged.
     */
    public String getDmr() {
        return dmr;
    }

    public void setDmr(String dmr) {
        this.dmr = dmr;
    }

    private String dmr;

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    /**
     * PaymentMode and TranNo share one declaration but have separate accessors.
     */
    private String PaymentMode, TranNo;


    public String getTranNo() {
        return TranNo;
    }

    public void setTranNo(String tranNo) {
        TranNo = tranNo;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * Image url.
     */
    private String imageurl;


    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    /**
     * Sub Name
     */
    private String subname;


    /**
     * Image
     */
    private String image;


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * creditid and code are plain Strings with no format enforced.
     */
    private String creditid;

    public String getCreditid() {
        return creditid;
    }

    public void setCreditid(String creditid) {
        this.creditid = creditid;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * PNR and BookingID are declared further down, together with TraceId; their getters compile
     * here because instance fields are visible throughout the class body.
     */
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

    private String OriginCity;
    private String DestinationCity;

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


    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    /**
     * busPerson is an int count, while busType, busName and busRate are Strings. busRate keeps the
     * fare as text, and busRateInt holds a whole-number value that callers must set separately.
     */
    private int busPerson;
    private String busType;
    private String busName;
    private String busRate;

    public int getBusPerson() {
        return busPerson;
    }

    public void setBusPerson(int busPerson) {
        this.busPerson = busPerson;
    }

    private int busRateInt;

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getBusRate() {
        return busRate;
    }

    public void setBusRate(String busRate) {
        this.busRate = busRate;
    }

    public int getBusRateInt() {
        return busRateInt;
    }

    public void setBusRateInt(int busRateInt) {
        this.busRateInt = busRateInt;
    }

    /**
     * Fares here are ints, so any fractional amount must be rounded or truncated by the caller
     * before it is stored.
     */
    public int getPublishedFare() {
        return PublishedFare;
    }

    public void setPublishedFare(int publishedFare) {
        PublishedFare = publishedFare;
    }

    private int PublishedFare;

    public String getAvgFare() {
        return avgFare;
    }

    public void setAvgFare(String avgFare) {
        this.avgFare = avgFare;
    }

    /**
     * avgFare is a String, unlike PublishedFare, so it can hold formatted text.
     */
    private String avgFare;

    public int getBusRateDiscounted() {
        return busRateDiscounted;
    }

    public void setBusRateDiscounted(int busRateDiscounted) {
        this.busRateDiscounted = busRateDiscounted;
    }

    private int busRateDiscounted;


    /**
     * busTiming and busTimingArival are free-form Strings, separate from departT, arrivalT,
     * OriginDepTime and DestinationArrTime.
     */
    public String getBusTiming() {
        return busTiming;
    }

    public void setBusTiming(String busTiming) {
        this.busTiming = busTiming;
    }

    private String busTiming;

    public String getBusTimingArival() {
        return busTimingArival;
    }

    public void setBusTimingArival(String busTimingArival) {
        this.busTimingArival = busTimingArival;
    }

    private String busTimingArival;

    public String getTravellingDuration() {
        return travellingDuration;
    }

    public void setTravellingDuration(String travellingDuration) {
        this.travellingDuration = travellingDuration;
    }

    private String travellingDuration;

    public String getBusStop() {
        return busStop;
    }

    public void setBusStop(String busStop) {
        this.busStop = busStop;
    }

    private String busStop;


    public String getSeatLeft() {
        return seatLeft;
    }

    public void setSeatLeft(String seatLeft) {
        this.seatLeft = seatLeft;
    }

    private String seatLeft;

    /**
     * freeMeal, busCoupon and refundStatus are Strings, so flags and statuses are held as text
     * rather than booleans or enums.
     */
    public String getFreeMeal() {
        return freeMeal;
    }

    public void setFreeMeal(String freeMeal) {
        this.freeMeal = freeMeal;
    }

    private String freeMeal;

    public String getBusCoupon() {
        return busCoupon;
    }

    public void setBusCoupon(String busCoupon) {
        this.busCoupon = busCoupon;
    }

    private String busCoupon;

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    private String refundStatus;


    /**
     * ResultIndex is a String, so no numeric range applies to it here.
     */
    public String getResultIndex() {
        return ResultIndex;
    }

    public void setResultIndex(String resultIndex) {
        ResultIndex = resultIndex;
    }

    private String ResultIndex;

    /**
     * The boolean field IsLCC is exposed as isLCC and setLCC, following the JavaBean is-prefix for
     * boolean getters rather than the field name.
     */
    public boolean isLCC() {
        return IsLCC;
    }

    public void setLCC(boolean LCC) {
        IsLCC = LCC;
    }

    private boolean IsLCC;

    public String getTraceId() {
        return TraceId;
    }

    public void setTraceId(String traceId) {
        TraceId = traceId;
    }

    /**
     * Three String fields declared on one line; all stay null until their setters run.
     */
    private String TraceId, BookingID, PNR;


    public int getBaseFare() {
        return BaseFare;
    }

    public void setBaseFare(int baseFare) {
        BaseFare = baseFare;
    }

    /**
     * BaseFare, Tax and YQTax are separate ints; the class never sums them, so any total must be
     * computed by the caller.
     */
    private int BaseFare;

    public int getTax() {
        return Tax;
    }

    public void setTax(int tax) {
        Tax = tax;
    }

    private int Tax;

    public int getYQTax() {
        return YQTax;
    }

    public void setYQTax(int YQTax) {
        this.YQTax = YQTax;
    }

    private int YQTax;

    /**
     * TotalDuration is an int, independent of the String duration, travellingDuration and the
     * ArrivalDur and DeptDur ints.
     */
    public int getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        TotalDuration = totalDuration;
    }

    private int TotalDuration;


}
