/*
 * Holds one fare rule entry as six string fields set and read through plain accessors. Every
 * value, including FareRuleIndex, stays text, and nothing here checks or links them. Any lookup by
 * index or parsing of FareRuleDetail happens in the caller.
 */
package com.mobile.androidapprecharge.Flight;

public class GridItemFlightFareRules {

    private String Origin;
    private String Destination;
    private String Airline;
    private String FareBasisCode;
    private String FareRuleDetail;
    private String FareRuleIndex;


    public String getOrigin() {
        return Origin;
    }

    public void setOrigin(String origin) {
        Origin = origin;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getAirline() {
        return Airline;
    }

    public void setAirline(String airline) {
        Airline = airline;
    }

    public String getFareBasisCode() {
        return FareBasisCode;
    }

    public void setFareBasisCode(String fareBasisCode) {
        FareBasisCode = fareBasisCode;
    }

    public String getFareRuleDetail() {
        return FareRuleDetail;
    }

    public void setFareRuleDetail(String fareRuleDetail) {
        FareRuleDetail = fareRuleDetail;
    }

    /**
     * FareRuleIndex is a String, so comparing two indexes needs equals rather than ==.
     */
    public String getFareRuleIndex() {
        return FareRuleIndex;
    }

    public void setFareRuleIndex(String fareRuleIndex) {
        FareRuleIndex = fareRuleIndex;
    }
}
