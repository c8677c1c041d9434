/*
 * Fills RecordsReport's title, endpoint and row text, and keeps the base defaults for dates, extra
 * query fields and row clicks.
 */
package com.mobile.androidapprecharge;

import org.w3c.dom.Element;

/** Recharge History: the user's recharges between two dates. */
public class Rechargehistory extends RecordsReport {
    @Override
    protected String title() {
        return "Recharge History";
    }

    @Override
    protected String endpoint() {
        return "rechargehistory.aspx";
    }

    @Override
    protected String line(Element row) {
        // Every tag named here must be present in the row, because getValue reads the first
        // matching element; Status is upper-cased, so "success" shows as SUCCESS.
        return getValue("Operator", row) + " (" + getValue("Service", row) + ")  " + getValue("Number", row)
                + "\n\u20b9 " + getValue("Amount", row) + "  " + getValue("Status", row).toUpperCase()
                + "\nBalance: \u20b9 " + getValue("Balance", row) + "  " + getValue("Date", row) + "  Id: " + getValue("Id", row);
    }
}
