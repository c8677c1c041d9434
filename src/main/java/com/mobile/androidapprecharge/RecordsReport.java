/*
 * Subclasses supply the title, the endpoint and each row's text. onCreate builds the screen, sets
 * both dates to today and runs one search at once, and the Search button runs it again. getsearch
 * builds the URL from the stored Username and Password, adds the dates when dated() is true and
 * then the query() suffix, and a WebService call passes the answer to parseResult. parseResult
 * rebuilds rows and the list's adapter together, so a tap at position n maps to rows.get(n).
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Base of the plain report screens: what the server recorded for the user, from its endpoint, one
 * row per &lt;Recharge&gt;, within the from/to dates (dd-MM-yyyy, today at first) when the report
 * has them. The answer's &lt;data&gt; carries status and message.
 */
public abstract class RecordsReport extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    MaterialToolbar toolbar;
    EditText etFrom, etTo;
    ProgressBar progressBar;
    TextView tvNoRecord;
    ListView listView;
    /**
     * Kept in the same order as the adapter's lines, so onRowClick receives the element behind the
     * tapped row.
     */
    protected final ArrayList<Element> rows = new ArrayList<>();

    protected abstract String title();

    /** The endpoint, such as "rechargehistory.aspx". */
    protected abstract String endpoint();

    /** The row's text. */
    protected abstract String line(Element row);

    /**
     * Returning false hides the date fields and the Search button and leaves from/to out of the
     * URL, so such a report loads only once.
     */
    protected boolean dated() {
        return true;
    }

    /** More query fields, as "&name=value". */
    protected String query() {
        // Appended last and as given, so a subclass must URL-encode its own values.
        return "";
    }

    /**
     * Does nothing by default; a subclass overrides it to act on the tapped row's element.
     */
    protected void onRowClick(Element row) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records_report);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        // Passed through Html.fromHtml, so a title may carry HTML markup.
        toolbar.setTitle(Html.fromHtml(title()));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        etFrom = findViewById(R.id.etFrom);
        etTo = findViewById(R.id.etTo);
        progressBar = findViewById(R.id.progressBar);
        tvNoRecord = findViewById(R.id.tvNoRecord);
        listView = findViewById(R.id.listView);
        // Locale.US keeps the digits ASCII whatever the device locale; dd-MM-yyyy is also the
        // format sent as from and to.
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        etFrom.setText(today);
        etTo.setText(today);
        findViewById(R.id.ll_dates).setVisibility(dated() ? View.VISIBLE : View.GONE);
        Button bttnSearch = findViewById(R.id.bttnSearch);
        bttnSearch.setVisibility(dated() ? View.VISIBLE : View.GONE);
        bttnSearch.setOnClickListener(v -> getsearch());
        listView.setOnItemClickListener((parent, view, position, id) -> onRowClick(rows.get(position)));
        // Loads once on open, using today for both dates.
        getsearch();
    }

    private void getsearch() {
        try {
            // Each value is URL-encoded so that a space or & in a password cannot split the query;
            // the checked exception of encode is why the whole call sits in the try.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + endpoint()
                    + "?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", ""), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", ""), "UTF-8")
                    + (dated() ? "&from=" + URLEncoder.encode(etFrom.getText().toString(), "UTF-8")
                    + "&to=" + URLEncoder.encode(etTo.getText().toString(), "UTF-8") : "") + query();
            // Shown before the request and hidden in every callback, so the spinner stops on
            // success and on error alike.
            progressBar.setVisibility(View.VISIBLE);
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    progressBar.setVisibility(View.GONE);
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RecordsReport.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    // The server's error text is dropped, and the same toast shows as for a failed
                    // request.
                    onError();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseResult(String result) {
        // Cleared first so that a failed parse leaves no stale elements behind the new list.
        rows.clear();
        ArrayList<String> lines = new ArrayList<>();
        boolean failed = false;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            Element data = (Element) doc.getElementsByTagName("data").item(0);
            // A non-Success status shows the message but does not stop the loop, so any Recharge
            // rows in the answer are still listed.
            if (!getValue("status", data).equals("Success")) {
                showCustomDialog(getValue("message", data));
            }
            NodeList list = doc.getElementsByTagName("Recharge");
            for (int s = 0; s < list.getLength(); s++) {
                Element row = (Element) list.item(s);
                // line() runs before either add, so if it throws for one row, rows and lines still
                // have the same length.
                String text = line(row);
                rows.add(row);
                lines.add(text);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Marks the failure so that the no-record text stays hidden while the error toast
            // shows.
            failed = true;
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
        // The adapter is replaced even after an exception, showing the rows parsed before it.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        // The no-record text shows only for an answer that parsed and held no rows.
        tvNoRecord.setVisibility(rows.isEmpty() && !failed ? View.VISIBLE : View.GONE);
    }

    protected static String getValue(String tag, Element element) {
        // Takes the first element with the tag anywhere under element and returns the text of its
        // first child; for example, <Amount>50</Amount> gives "50" and <Amount/> gives "".
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        return nodes.item(0) == null ? "" : nodes.item(0).getNodeValue();
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflated against the content view for its layout parameters, but not attached, because
        // the dialog takes the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(messagetxt);
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.NewDialog).setView(dialogView).create();
        alertDialog.show();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(view -> alertDialog.dismiss());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the transition applies to the finish that super started.
        CustomIntent.customType(this, "right-to-left");
    }
}
