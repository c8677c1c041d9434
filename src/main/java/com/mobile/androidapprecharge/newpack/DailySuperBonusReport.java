package com.mobile.androidapprecharge.newpack;

import com.mobile.androidapprecharge.RecordsReport;

import org.w3c.dom.Element;

/** Daily Super Bonus: the bonus the user was paid each day, between two dates. */
public class DailySuperBonusReport extends RecordsReport {
    @Override
    protected String title() {
        return "Daily Super Bonus";
    }

    @Override
    protected String endpoint() {
        return "superbonus.aspx";
    }

    @Override
    protected String line(Element row) {
        return "\u20b9 " + getValue("Amount", row) + "\n" + getValue("Date", row) + "  Id: " + getValue("Id", row);
    }
}
