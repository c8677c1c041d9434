/*
 * Shared base for screens that send one request and show the server's message. A subclass calls
 * request with an endpoint, an already encoded query and an Answer. request adds the stored user
 * name and password, parses the reply into a DOM Document, and passes it with its first data
 * element to the Answer. Parsing or Answer failures end in showMessage with the exception text,
 * and both error callbacks show the same toast. enc, text and getValue help subclasses build
 * queries and read fields.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** Base of the plain form screens (Add User, commission packages): asks an endpoint, shows its message. */
public abstract class FormScreen extends AppCompatActivity {
    /**
     * Filled from MyPrefs on each request call, so it is null before the first one.
     */
    protected SharedPreferences SharedPrefs;

    /**
     * data is null when the reply has no data element, so an Answer must check it before reading
     * from it.
     */
    protected interface Answer {
        void on(Document doc, Element data);
    }

    /** Sends the endpoint my user name and password plus the query ("&name=value..."), and hands on its answer. */
    protected void request(String endpoint, String query, Answer answer) {
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // query is appended as is, so it must begin with & and carry values already passed through
        // enc; "&Name=" + enc("a b&c") adds &Name=a+b%26c.
        String url = clsVariables.DomailUrl(getApplicationContext()) + endpoint + "?UserName=" + enc(SharedPrefs.getString("Username", ""))
                + "&Password=" + enc(SharedPrefs.getString("Password", "")) + query;
        new WebService(this, url, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                try {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
                    // Because answer.on runs inside the try, an exception thrown by the subclass's
                    // Answer is also shown through showMessage.
                    answer.on(doc, (Element) doc.getElementsByTagName("data").item(0));
                } catch (Exception ex) {
                    showMessage("" + ex.getMessage());
                }
            }

            @Override
            public void onError() {
                Toast.makeText(FormScreen.this, "Server Error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String responseData) {
                onError();
            }
        }).execute();
    }

    /**
     * This Charset overload declares no checked exception, so callers need no try.
     */
    protected static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    protected static String text(TextInputLayout field) {
        return field.getEditText().getText().toString().trim();
    }

    /**
     * Reads the first child node of the first matching element: <amount/> gives "", while a tag
     * absent from element throws NullPointerException.
     */
    protected static String getValue(String tag, Element element) {
        Node node = element.getElementsByTagName(tag).item(0).getFirstChild();
        return node == null ? "" : node.getNodeValue();
    }

    protected void showMessage(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(messagetxt);
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.NewDialog).setView(dialogView).create();
        alertDialog.show();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(view -> alertDialog.dismiss());
    }
}
