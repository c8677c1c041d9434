package com.mobile.androidapprecharge.newpack;

import com.mobile.androidapprecharge.RecordsReport;

import org.w3c.dom.Element;

/** Team Income Report: the income the user had from the team between two dates. */
public class DailyIncomeReport extends RecordsReport {
    @Override
    protected String title() {
        return "Team Income Report";
    }

    @Override
    protected String endpoint() {
        return "dailyincome.aspx";
    }

    @Override
    protected String line(Element row) {
        return "\u20b9 " + getValue("Amount", row) + "  " + getValue("Source", row) + "\n" + getValue("Date", row) + "  Id: " + getValue("Id", row);
    }
}
