/*
 * Shows the saved payout bank account fetched from getpayoutbank.aspx. onCreate binds the text
 * views and calls load, which goes through request. request adds the stored user name and password
 * to the URL, runs WebService, parses the XML and passes its first data element to the callback.
 * With a Success status load fills the account fields and clears the message; otherwise it blanks
 * them and shows the server's message. onLoaded is then told which case happened.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** My bank details: the bank account that my payouts go to, as the server keeps it. */
public class Bankdetails extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    TextView tvAccountName, tvAccountNo, tvIfsc, tvMobileNo, tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankdetails);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        tvAccountName = findViewById(R.id.tvAccountName);
        tvAccountNo = findViewById(R.id.tvAccountNo);
        tvIfsc = findViewById(R.id.tvIfsc);
        tvMobileNo = findViewById(R.id.tvMobileNo);
        tvMessage = findViewById(R.id.tvMessage);
        load();
    }

    void load() {
        request("getpayoutbank.aspx", "", data -> {
            boolean saved = getValue("status", data).equals("Success");
            tvAccountName.setText(saved ? getValue("AccountName", data) : "");
            tvAccountNo.setText(saved ? getValue("AccountNo", data) : "");
            tvIfsc.setText(saved ? getValue("IFSC", data) : "");
            tvMobileNo.setText(saved ? getValue("MobileNo", data) : "");
            tvMessage.setText(saved ? "" : getValue("message", data));
            onLoaded(saved);
        });
    }

    /**
     * Empty here; a subclass can override it to react once the details are shown or found missing.
     */
    void onLoaded(boolean saved) {
    }

    /**
     * Callback that receives the reply's first data element.
     */
    interface Answer {
        void on(Element data);
    }

    /** Sends the endpoint my user name and password plus the query, and hands on the answer's first data element. */
    void request(String endpoint, String query, Answer answer) {
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + endpoint + "?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + query;
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    try {
                        NodeList data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                .parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())))
                                .getElementsByTagName("data");
                        // A reply with no data element is dropped silently, and the callback never
                        // runs.
                        if (data.getLength() > 0) answer.on((Element) data.item(0));
                    } catch (Exception ex) {
                        // Parse failures, and exceptions thrown inside the callback, both end up
                        // as text in tvMessage.
                        tvMessage.setText(ex.getMessage());
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(Bankdetails.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    // Both error paths end in the same short Error toast.
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static String getValue(String tag, Element element) {
        // Reads the text node of the first element with that tag; an element with no children
        // gives "", but a missing tag throws a NullPointerException.
        Node node = element.getElementsByTagName(tag).item(0).getFirstChild();
        return node == null ? "" : node.getNodeValue();
    }
}
