/*
 * Supplies RecordsReport with the Micro ATM title and the microatmhistory.aspx page, and builds
 * each row's text from its XML element. A tap on a row opens TransactionDetails with that row's Id
 * and Date and the type "MATM".
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Intent;

import com.mobile.androidapprecharge.RecordsReport;

import org.w3c.dom.Element;

/** Micro ATM History: the user's Micro ATM transactions between two dates; a row opens its receipt. */
public class ActivityMicroATMHistory extends RecordsReport {
    @Override
    protected String title() {
        return "Micro ATM History";
    }

    @Override
    protected String endpoint() {
        return "microatmhistory.aspx";
    }

    @Override
    protected String line(Element row) {
        // For example, TransactionType "Withdrawal", Amount 500 and Status "success" give
        // "Withdrawal  ₹ 500  SUCCESS", with the date and "Id: …" on a second line.
        return getValue("TransactionType", row) + "  \u20b9 " + getValue("Amount", row) + "  " + getValue("Status", row).toUpperCase()
                + "\n" + getValue("Date", row) + "  Id: " + getValue("Id", row);
    }

    @Override
    protected void onRowClick(Element row) {
        Intent intent = new Intent(this, TransactionDetails.class);
        intent.putExtra("Id", getValue("Id", row));
        intent.putExtra("Type", "MATM");
        intent.putExtra("Date", getValue("Date", row));
        startActivity(intent);
    }
}
