package com.mobile.androidapprecharge;

import org.w3c.dom.Element;

/** Distributor List: the distributors that the user added. */
public class DistributorList extends RecordsReport {
    @Override
    protected String title() {
        return "Distributor List";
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
        return "&usertype=Distributor";
    }

    @Override
    protected String line(Element row) {
        return getValue("Name", row) + "  " + getValue("Mobile", row) + "\n" + getValue("Email", row)
                + "\nBalance: \u20b9 " + getValue("Balance", row);
    }
}
