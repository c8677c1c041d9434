package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.mobile.androidapprecharge.newpack.ActivityChangePasswordFTNew;
import com.mobile.androidapprecharge.newpack.MainActivity2;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The OTP step of a login. The login's answer asked for an OTP (askotp=yes) and carried it; the
 * caller hands on that answer (responseMobile, as text from Login2, as bytes from the home
 * screens), the OTP and the credentials. A right OTP ends the login as Login2 does: the answer's
 * fields go into MyPrefs and the main screen opens (or the first-time password change).
 */
public class OtpClass extends AppCompatActivity {

    /** MyPrefs key, or "key=tag" where the login's answer names it otherwise (as Login2 stores them). */
    private static final String[] FIELDS = {"fail=f", "success=s", "pending=p", "refund=r", "color", "news", "rpoint",
            "spoint", "AePSService", "dmtstatus", "dmtplan", "Vleid", "MinRet", "MaxRet", "MinDist", "MaxDist", "MinSd",
            "MaxSd", "MinAPIUser", "MaxAPIUser", "MinUser", "MaxUser", "MaxMember", "MinMember", "EnableGateway",
            "UserSpin=userspin", "whatsapp", "RegisterCard", "Balance=balance", "Balance2=balance2", "BWallet", "Mobile=mobile",
            "Name=name", "Email=email", "Usertype=usertype", "Reward", "Earning=earning", "totalearn",
            "MemberStatus=memberstatus", "AEPS", "EXPRESSPAYOUT", "ADHARPAY", "PANCARD", "IRCTC", "MICROATM",
            "AMAZONSTORE", "CASHDEPOSIT", "SpComm", "PpComm", "BpComm", "B2CCharge", "B2BCharge", "AgentId"};
    /** Fields the answer may leave out, with the value Login2 keeps then. */
    private static final String[] OPTIONAL = {"firsttime", "no", "ActivePlan", "", "fType", "2",
            "PayTubeLink", "https://paytube.example/tube/", "KycStatus", "", "ActivationImage", ""};

    TextInputEditText etOtp;
    String responseMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_header_otp);
        responseMobile = getIntent().getStringExtra("responseMobile");
        if (responseMobile == null) responseMobile = new String(getIntent().getByteArrayExtra("responseMobile"));
        etOtp = findViewById(R.id.otp);
        ((TextView) findViewById(R.id.tv_text)).setText("Enter the OTP sent to your registered mobile number");
        ((Button) findViewById(R.id.verify)).setOnClickListener(this::verify);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(view -> finish());
    }

    private void verify(View view) {
        String otp = etOtp.getText().toString();
        if (otp.isEmpty() || !otp.equals(getIntent().getStringExtra("otp"))) {
            etOtp.requestFocus();
            etOtp.setError("Invalid OTP");
            return;
        }
        Element data;
        try {
            data = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())))
                    .getElementsByTagName("data").item(0);
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        for (String field : FIELDS) {
            String[] keyAndTag = field.split("=");
            editor.putString(keyAndTag[0], getValue(keyAndTag[keyAndTag.length - 1], data, ""));
        }
        for (int i = 0; i < OPTIONAL.length; i += 2) editor.putString(OPTIONAL[i], getValue(OPTIONAL[i], data, OPTIONAL[i + 1]));
        String password = getIntent().getStringExtra("Password");
        editor.putString("images", responseMobile).putString("pinsecurity", "off")
                .putString("Username", getIntent().getStringExtra("Username")).putString("Password", password)
                .putString("Remember", getIntent().getStringExtra("Remember")).commit();
        Toast.makeText(this, getValue("message", data, ""), Toast.LENGTH_LONG).show();
        finish();
        Intent intent;
        if (getValue("firsttime", data, "no").equalsIgnoreCase("yes")) {
            intent = new Intent(this, ActivityChangePasswordFTNew.class);
            intent.putExtra("Data", password);
        } else {
            intent = new Intent(this, MainActivity2.class);
            for (String key : new String[]{"fail", "success", "pending", "refund", "color", "news"}) {
                intent.putExtra(key, getSharedPreferences("MyPrefs", MODE_PRIVATE).getString(key, ""));
            }
        }
        startActivity(intent);
    }

    /** The text of the tag's first element, or otherwise when the answer has no such tag. */
    private static String getValue(String tag, Element element, String otherwise) {
        NodeList nodes = element.getElementsByTagName(tag);
        if (nodes.getLength() == 0) return otherwise;
        Node node = nodes.item(0).getFirstChild();
        return node == null ? "" : node.getNodeValue();
    }
}
