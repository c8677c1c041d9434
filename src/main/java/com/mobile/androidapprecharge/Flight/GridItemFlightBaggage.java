/*
 * Holds one extra-baggage option as plain fields with getters and setters and no checks;
 * CustomAdapterSpinnerBaggage builds each spinner row label from weight and price only.
 */
package com.mobile.androidapprecharge.Flight;

public class GridItemFlightBaggage {
    /**
     * An int, so only whole amounts fit; a price of 0 makes the baggage spinner print the weight
     * with no price.
     */
    private int price;
    /**
     * Shown as the label text exactly as given, so any unit must already be part of the string.
     */
    private String weight;
    private String airlineCode;
    private String code;
    private String currency;
    private String destination;
    private String flightNumber;
    private String origin;
    /**
     * An int code; this class gives its values no meaning.
     */
    private int wayType;
    /**
     * An int, unlike the String weight, and the spinner label never reads it.
     */
    private int description;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getWayType() {
        return wayType;
    }

    public void setWayType(int wayType) {
        this.wayType = wayType;
    }

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }
}
