/*
 * Creates commission packages through FormScreen.request and lists the existing ones. The create
 * button posts the URL-encoded name to createcommpackage.aspx. On a Success status it clears the
 * field and reloads the list, and the server's message is shown in every case. loadPackages reads
 * getcommpackage.aspx and fills the ListView with each Recharge element's PackageName.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/** Create Package: names a new commission package; lists the packages made so far. */
public class ActivityCreateCommPackage extends FormScreen {
    TextInputLayout etPackageName;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_comm_package);
        ((MaterialToolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        etPackageName = findViewById(R.id.etPackageName);
        listView = findViewById(R.id.listView);
        findViewById(R.id.btnCreate).setOnClickListener(v -> request("createcommpackage.aspx",
                "&PackageName=" + enc(text(etPackageName)), (doc, data) -> {
                    if (getValue("status", data).equals("Success")) {
                        etPackageName.getEditText().setText("");
                        // Reloading after success makes the new package appear without leaving the
                        // screen.
                        loadPackages();
                    }
                    showMessage(getValue("message", data));
                }));
        loadPackages();
    }

    private void loadPackages() {
        request("getcommpackage.aspx", "", (doc, data) -> {
            ArrayList<String> names = new ArrayList<>();
            NodeList rows = doc.getElementsByTagName("Recharge");
            for (int i = 0; i < rows.getLength(); i++) names.add(getValue("PackageName", (Element) rows.item(i)));
            // A fresh adapter replaces the old one, so repeated loads don't append duplicate
            // names.
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        });
    }
}
