/*
 * Lets the user pick a package and an operator and post a commission amount. onCreate fills both
 * spinners through load. load keeps each Recharge element in a list that parallels that spinner's
 * labels. On submit, the selected elements are looked up by spinner position. It then sends the
 * package Id, the operator's Service and Operator, and the amount to endpoint(), which a subclass
 * can replace.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Set Commission: the commission that a package gives on one operator. A user sets it on his own
 * packages, at most his own commission on that operator (ActivitySetCommAdmin: on any package).
 */
public class ActivitySetComm extends FormScreen {
    Spinner spPackage, spOperator;
    TextInputLayout etAmount;
    final ArrayList<Element> packages = new ArrayList<>(), operators = new ArrayList<>();

    /**
     * ActivitySetCommAdmin overrides this to post to setcommadmin.aspx; the rest of the screen is
     * shared.
     */
    protected String endpoint() {
        return "setcomm.aspx";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_comm);
        ((MaterialToolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        spPackage = findViewById(R.id.spPackage);
        spOperator = findViewById(R.id.spOperator);
        etAmount = findViewById(R.id.etAmount);
        load(spPackage, packages, "getcommpackage.aspx", "PackageName");
        load(spOperator, operators, "getcomm.aspx", "Operator");
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // A list that is still empty, with no rows or no answer yet, leaves nothing to select.
            if (packages.isEmpty() || operators.isEmpty()) {
                showMessage("Create a package first");
                return;
            }
            // Spinner positions index the element lists because load adds rows and labels in the
            // same order.
            Element pack = packages.get(spPackage.getSelectedItemPosition());
            Element operator = operators.get(spOperator.getSelectedItemPosition());
            request(endpoint(), "&PackageId=" + enc(getValue("Id", pack)) + "&Service=" + enc(getValue("Service", operator))
                    + "&Operator=" + enc(getValue("Operator", operator)) + "&Amount=" + enc(text(etAmount)),
                    (doc, data) -> showMessage(getValue("message", data)));
        });
    }

    private void load(Spinner spinner, ArrayList<Element> into, String endpoint, String label) {
        request(endpoint, "", (doc, data) -> {
            ArrayList<String> labels = new ArrayList<>();
            NodeList rows = doc.getElementsByTagName("Recharge");
            for (int i = 0; i < rows.getLength(); i++) {
                // The list is only ever appended to, so it matches the adapter only while load
                // runs once per spinner.
                into.add((Element) rows.item(i));
                labels.add(getValue(label, (Element) rows.item(i)));
            }
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        });
    }
}
