/*
 * Supplies RecordsReport with the retailer report's title, its server page, extra query text that
 * asks for user type Retailer, and the text of each row; dated() returns false.
 */
package com.mobile.androidapprecharge;

import org.w3c.dom.Element;

/** Retailer List: the retailers that the user added. */
public class RetailerList extends RecordsReport {
    @Override
    protected String title() {
        return "Retailer List";
    }

    @Override
    protected String endpoint() {
        return "downlinelist.aspx";
    }

    @Override
    protected boolean dated() {
        return false;
    }

    @Override
    protected String query() {
        return "&usertype=Retailer";
    }

    @Override
    protected String line(Element row) {
        // Builds three lines per row, for example Name, Mobile, then Email, then "Balance: ₹
        // 120.50" when Balance is "120.50".
        return getValue("Name", row) + "  " + getValue("Mobile", row) + "\n" + getValue("Email", row)
                + "\nBalance: \u20b9 " + getValue("Balance", row);
    }
}
