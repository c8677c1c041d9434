/*
 * Holds one fare breakdown row as int fields with getters and setters. Nothing here adds base
 * fare, tax and yQTax or multiplies by passengerCount, so any total is left to the caller.
 */
package com.mobile.androidapprecharge.Flight;

public class GridItemFlightFareBreakdown {
    private int baseFare;
    /**
     * Read back exactly as set; a count of 0 is not rejected.
     */
    private int passengerCount;
    private int passengerType;
    private int tax;
    private int yQTax;

    public int getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(int baseFare) {
        this.baseFare = baseFare;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public int getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(int passengerType) {
        this.passengerType = passengerType;
    }

    public int getTax() {
        return tax;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public int getYQTax() {
        return yQTax;
    }

    public void setYQTax(int yQTax) {
        this.yQTax = yQTax;
    }
}
