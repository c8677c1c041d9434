/*
 * Holds one meal option as plain fields with getters and setters and no checks;
 * CustomAdapterSpinnerMeal builds each spinner row from airlineDescription and price only.
 */
package com.mobile.androidapprecharge.Flight;

public class GridItemFlightMeal {
    /**
     * The text a spinner row shows, with the price appended when it is not 0.
     */
    private String airlineDescription;
    /**
     * Whole amounts only; an unset price is 0, which the meal spinner shows with no price at all.
     */
    private int price;
    private String airlineCode;
    private String code;
    private String currency;
    /**
     * An int, kept separate from the String airlineDescription that is displayed.
     */
    private int description;
    private String destination;
    private String flightNumber;
    private String origin;
    /**
     * Kept as given; the spinner label shows the single price and never multiplies it by quantity.
     */
    private int quantity;
    /**
     * An int code with no meaning assigned in this class.
     */
    private int wayType;

    public String getAirlineDescription() {
        return airlineDescription;
    }

    public void setAirlineDescription(String airlineDescription) {
        this.airlineDescription = airlineDescription;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getWayType() {
        return wayType;
    }

    public void setWayType(int wayType) {
        this.wayType = wayType;
    }
}
