/*
 * Holds one segment of a flight: airline, flight number, origin and destination airport, terminal
 * and city, times, baggage, seats, cabin class, duration and layover. Each setter stores its
 * argument unchanged and each getter returns it, and no value is parsed, checked or computed here.
 * Times, seat counts and baggage stay as text, while CabinClass and Duration are ints, so callers
 * parse or format them as needed.
 */
package com.mobile.androidapprecharge.Flight;

/**
 * GridItemFlight keeps a list of these through setGridItemFlightInner and getGridItemFlightInner.
 */
public class GridItemFlightInner {

    private String AirlineCode;
    private String AirlineName;
    private String FlightNumber;
    private String OriginAirportCode;
    private String OriginAirportName;
    private String OriginTerminal;
    private String OriginCityCode;
    private String OriginCityName;
    /**
     * Departure and arrival times are plain strings. Ordering segments by time needs the caller to
     * parse them, since string order only matches time order for a fixed-width format.
     */
    private String OriginDepTime;
    private String DestinationAirportCode;
    private String DestinationAirportName;
    private String DestinationTerminal;
    private String DestinationArrTime;
    private String DestinationCityCode;
    private String DestinationCityName;
    private String Baggage;
    private String CabinBaggage;
    /**
     * CabinClass is stored as an int code, and this class gives its values no meaning.
     */
    private int CabinClass;
    /**
     * NoOfSeatAvailable is a String, so comparing seat counts needs parsing. A non-numeric value
     * is accepted here and fails only where a caller parses it.
     */
    private String NoOfSeatAvailable;
    /**
     * Duration is an int with no unit fixed in this class.
     */
    private int Duration;
    /**
     * LayoverDuration is text, unlike Duration, and a null or empty value is stored as given.
     */
    private String LayoverDuration;
    /**
     * LastFlight reads false until setLastFlight is called, the boolean default.
     */
    private boolean LastFlight;



    /**
     * Returns 0 for an instance whose cabin class was never set, the int default.
     */
    public int getCabinClass() {
        return CabinClass;
    }

    public void setCabinClass(int cabinClass) {
        CabinClass = cabinClass;
    }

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

    public String getBaggage() {
        return Baggage;
    }

    public void setBaggage(String baggage) {
        Baggage = baggage;
    }

    public String getCabinBaggage() {
        return CabinBaggage;
    }

    public void setCabinBaggage(String cabinBaggage) {
        CabinBaggage = cabinBaggage;
    }

    public String getNoOfSeatAvailable() {
        return NoOfSeatAvailable;
    }

    public void setNoOfSeatAvailable(String noOfSeatAvailable) {
        NoOfSeatAvailable = noOfSeatAvailable;
    }

    public String getAirlineCode() {
        return AirlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        AirlineCode = airlineCode;
    }

    public String getAirlineName() {
        return AirlineName;
    }

    public void setAirlineName(String airlineName) {
        AirlineName = airlineName;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }

    public String getOriginAirportCode() {
        return OriginAirportCode;
    }

    public void setOriginAirportCode(String originAirportCode) {
        OriginAirportCode = originAirportCode;
    }

    public String getOriginAirportName() {
        return OriginAirportName;
    }

    public void setOriginAirportName(String originAirportName) {
        OriginAirportName = originAirportName;
    }

    public String getOriginTerminal() {
        return OriginTerminal;
    }

    public void setOriginTerminal(String originTerminal) {
        OriginTerminal = originTerminal;
    }

    public String getOriginCityCode() {
        return OriginCityCode;
    }

    public void setOriginCityCode(String originCityCode) {
        OriginCityCode = originCityCode;
    }

    public String getOriginCityName() {
        return OriginCityName;
    }

    public void setOriginCityName(String originCityName) {
        OriginCityName = originCityName;
    }

    public String getDestinationAirportCode() {
        return DestinationAirportCode;
    }

    public void setDestinationAirportCode(String destinationAirportCode) {
        DestinationAirportCode = destinationAirportCode;
    }

    public String getDestinationAirportName() {
        return DestinationAirportName;
    }

    public void setDestinationAirportName(String destinationAirportName) {
        DestinationAirportName = destinationAirportName;
    }

    public String getDestinationTerminal() {
        return DestinationTerminal;
    }

    public void setDestinationTerminal(String destinationTerminal) {
        DestinationTerminal = destinationTerminal;
    }

    public String getDestinationCityCode() {
        return DestinationCityCode;
    }

    public void setDestinationCityCode(String destinationCityCode) {
        DestinationCityCode = destinationCityCode;
    }

    public String getDestinationCityName() {
        return DestinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        DestinationCityName = destinationCityName;
    }

    /**
     * Like CabinClass, Duration reads 0 when never set, which cannot be told apart from a real
     * zero here.
     */
    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }
}
