/*
 * Report screen on RecordsReport: gives its title and the acstmt.aspx endpoint, and turns each
 * returned row into one display line.
 */
package com.mobile.androidapprecharge;

import org.w3c.dom.Element;

/** Daily Report: the account statement, everything recorded for the user between two dates. */
public class Acstmt extends RecordsReport {
    @Override
    protected String title() {
        return "Daily Report";
    }

    @Override
    protected String endpoint() {
        return "acstmt.aspx";
    }

    @Override
    protected String line(Element row) {
        String amount = getValue("Amount", row);
        // A row with no Amount shows +Credit, or -Debit if Credit is empty; e.g. Debit 50 with
        // empty Credit gives -50.
        if (amount.isEmpty()) amount = getValue("Credit", row).isEmpty() ? "-" + getValue("Debit", row) : "+" + getValue("Credit", row);
        return getValue("Type", row) + "  \u20b9 " + amount + "  Id: " + getValue("Id", row)
                + "\nBalance: \u20b9 " + getValue("Balance", row) + "  " + getValue("Date", row);
    }
}
