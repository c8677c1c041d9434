package com.mobile.androidapprecharge.newpack;

import com.mobile.androidapprecharge.RecordsReport;

import org.w3c.dom.Element;

/** Level Income Report: what the user earned from each level of the team between two dates. */
public class LevelIncomeReport extends RecordsReport {
    @Override
    protected String title() {
        return "Level Income Report";
    }

    @Override
    protected String endpoint() {
        return "levelincome.aspx";
    }

    @Override
    protected String line(Element row) {
        return "Level " + getValue("Level", row) + "  \u20b9 " + getValue("Amount", row) + "  " + getValue("Source", row)
                + "\n" + getValue("Date", row) + "  Id: " + getValue("Id", row);
    }
}
