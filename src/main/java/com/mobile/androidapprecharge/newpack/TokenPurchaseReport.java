package com.mobile.androidapprecharge.newpack;

import com.mobile.androidapprecharge.RecordsReport;

import org.w3c.dom.Element;

/** Token Purchase Report: the PAN tokens (coupons) that the user bought between two dates. */
public class TokenPurchaseReport extends RecordsReport {
    @Override
    protected String title() {
        return "Token Purchase Report";
    }

    @Override
    protected String endpoint() {
        return "tokenpurchasereport.aspx";
    }

    @Override
    protected String line(Element row) {
        return getValue("Qty", row) + " x " + getValue("CouponType", row) + "  \u20b9 " + getValue("Amount", row)
                + "\nVLE ID: " + getValue("VleId", row) + "  " + getValue("Date", row);
    }
}
