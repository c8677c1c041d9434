/*
 * Holds one issued ticket's details as string fields, each with a plain getter and a setter that
 * overwrites it without validation.
 */
package com.mobile.androidapprecharge.Flight;

public class GridItemPassengerTicket {

    /**
     * TicketId and TicketNumber are independent values; nothing here checks that either is set, so
     * an unset one reads as null.
     */
    private  String TicketId;
    private  String TicketNumber;
    /**
     * IssueDate is stored as text exactly as supplied; no date parsing or format check happens
     * here.
     */
    private  String IssueDate;
    private  String ValidatingAirline;
    private  String Remarks;
    private  String ConjunctionNumber;
    private  String TicketType;

    public String getTicketId() {
        return TicketId;
    }

    public void setTicketId(String ticketId) {
        TicketId = ticketId;
    }

    public String getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        TicketNumber = ticketNumber;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public String getValidatingAirline() {
        return ValidatingAirline;
    }

    public void setValidatingAirline(String validatingAirline) {
        ValidatingAirline = validatingAirline;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getConjunctionNumber() {
        return ConjunctionNumber;
    }

    public void setConjunctionNumber(String conjunctionNumber) {
        ConjunctionNumber = conjunctionNumber;
    }

    public String getTicketType() {
        return TicketType;
    }

    public void setTicketType(String ticketType) {
        TicketType = ticketType;
    }
}
