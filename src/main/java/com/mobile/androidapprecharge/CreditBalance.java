/*
 * Credits or debits a typed amount to the member with the given mobile number through
 * creditdebit.aspx and shows the reply. submit checks the fields locally first, then sends a GET
 * URL built with the stored login. The reply's data element supplies status, balance and message.
 * On Success, the new balance is stored under Balance in MyPrefs and shown, and the amount is
 * cleared. The message is shown whatever the status.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Credit & Debit: moves balance from my wallet to a member's (credit) or back from theirs (debit). */
public class CreditBalance extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    TextInputLayout etMobileNo, etAmount, etRemarks;
    RadioButton rbCredit;
    TextView tvBalance, tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_balance);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        etMobileNo = findViewById(R.id.etMobileNo);
        etAmount = findViewById(R.id.etAmount);
        etRemarks = findViewById(R.id.etRemarks);
        rbCredit = findViewById(R.id.rbCredit);
        tvBalance = findViewById(R.id.tvBalance);
        tvMessage = findViewById(R.id.tvMessage);
        // Taken from the stored value until a successful reply replaces it; a missing value prints
        // as "null".
        tvBalance.setText("Available Balance ₹ " + SharedPrefs.getString("Balance", null));
        Button btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String mobile = etMobileNo.getEditText().getText().toString();
        String amount = etAmount.getEditText().getText().toString();
        // Each error is set or cleared before the return, so every field shows its own state at
        // once; a 9-digit number and an empty amount flag both fields.
        etMobileNo.setError(mobile.length() != 10 ? "Mobile no must be 10 digit" : null);
        etAmount.setError(amount.isEmpty() ? "Please Enter Amount" : null);
        // Only the mobile number's length and the amount's presence are checked; the amount is
        // sent as typed.
        if (mobile.length() != 10 || amount.isEmpty()) return;
        try {
            // The mobile number and the amount go unencoded, while the login and the remarks are
            // URL-encoded. Type is Credit when rbCredit is checked and Debit otherwise.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "creditdebit.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Mobile=" + mobile
                    + "&Amount=" + amount + "&Type=" + (rbCredit.isChecked() ? "Credit" : "Debit") + "&Remarks="
                    + URLEncoder.encode(etRemarks.getEditText().getText().toString(), "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    try {
                        NodeList data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                .parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())))
                                .getElementsByTagName("data");
                        // The first data element; a reply without one makes the reads below throw,
                        // and the catch shows that message.
                        Element answer = (Element) data.item(0);
                        if (Bankdetails.getValue("status", answer).equals("Success")) {
                            // Committed before it is read back, so the label shows exactly the
                            // value that was stored.
                            SharedPrefs.edit().putString("Balance", Bankdetails.getValue("balance", answer)).commit();
                            tvBalance.setText("Available Balance ₹ " + SharedPrefs.getString("Balance", null));
                            // Only the amount is cleared; the mobile number and the remarks stay
                            // in place for another entry.
                            etAmount.getEditText().setText("");
                        }
                        // Shown for every reply that parses, whether it succeeded or not.
                        tvMessage.setText(Bankdetails.getValue("message", answer));
                    } catch (Exception ex) {
                        tvMessage.setText(ex.getMessage());
                    }
                }

                @Override
                public void onError() {
                    // A failed request only shows a toast; tvMessage keeps its earlier text.
                    Toast.makeText(CreditBalance.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            // A failure while building the URL ends here, and the screen shows nothing.
            ex.printStackTrace();
        }
    }
}
