/*
 * Shows a user's transactions for a chosen date range as a table. onCreate fills both date fields
 * with today's date as dd-MM-yyyy. It then wires each field and its icon button to a Material date
 * picker that writes the chosen day back in the same format. Finally it runs getsearch, once at
 * start and again on each Search tap. getsearch sends the saved username and password plus the two
 * field texts through WebService. When the reply arrives, parseResult fills six parallel column
 * arrays from the XML, and the callback either rebuilds the table from those arrays or shows a
 * not-found dialog.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.mobile.androidapprecharge.GridItem7;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BachatCardHistory extends AppCompatActivity  implements View.OnClickListener {

    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;

    EditText etFrom, etTo;
    ImageButton imgFrom, imgTo;
    Button bttnSearch;

    String fromstring = "", tostring = "";

    Intent intent;

    /**
     * Parallel column arrays: index i across all six arrays is one table row. Each starts with a
     * single placeholder entry. They are replaced only when parseResult finds at least one
     * Recharge element, so a reply with no records leaves the previous arrays in place.
     */
    String[] id = {"1"};
    String[] credit = {"1"};
    String[] debit = {"1"};
    String[] balance = {"1"};
    String[] type = {"1"};
    String[] date = {"1"};

    private ArrayList<GridItem7> mGridData;
    /**
     * Looked up in getsearch before each request and made visible once the request is started;
     * every callback path hides it again.
     */
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bachat_card_history);
        // Plays the enter animation for this screen; the exit animation is played separately by
        // the toolbar arrow and onBackPressed.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Holds the stored Username and Password that getsearch sends with each request.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Bachat Card History"));
        // Toolbar back arrow closes the screen and plays the same right-to-left exit animation as
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(BachatCardHistory.this, "right-to-left");
            }
        });

        etFrom = (EditText) findViewById(R.id.etFrom);
        etTo = (EditText) findViewById(R.id.etTo);
        imgFrom = (ImageButton) findViewById(R.id.imgFrom);
        imgTo = (ImageButton) findViewById(R.id.imgTo);
        bttnSearch = (Button) findViewById(R.id.bttnSearch);

        // Both calendars hold the current moment, so the screen opens with From and To both set to
        // today.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar myCalendar2 = Calendar.getInstance();
        String m = (myCalendar.get(Calendar.MONTH) + 1) + "";
        String d = "" + myCalendar.get(Calendar.DAY_OF_MONTH);
        String m2 = (myCalendar2.get(Calendar.MONTH) + 1) + "";
        String d2 = "" + myCalendar2.get(Calendar.DAY_OF_MONTH);


        // Zero-pads day and month by checking the length of their unpadded strings: on the 5th day
        // of month 3, d is "5" and m is "3", giving "05-03-" followed by the four-digit year. The
        // pickers write this same dd-MM-yyyy form, and getsearch sends it unchanged.
        fromstring = (d.length() == 1 ? "0" + myCalendar.get(Calendar.DAY_OF_MONTH) : "" + myCalendar.get(Calendar.DAY_OF_MONTH)) + "-" + (m.length() == 1 ? "0" + (myCalendar.get(Calendar.MONTH) + 1) : "" + (myCalendar.get(Calendar.MONTH) + 1)) + "-" + myCalendar.get(Calendar.YEAR);
        etFrom.setText(fromstring);

        tostring = (d2.length() == 1 ? "0" + myCalendar2.get(Calendar.DAY_OF_MONTH) : "" + myCalendar2.get(Calendar.DAY_OF_MONTH)) + "-" + (m2.length() == 1 ? "0" + (myCalendar2.get(Calendar.MONTH) + 1) : "" + (myCalendar2.get(Calendar.MONTH) + 1)) + "-" + myCalendar2.get(Calendar.YEAR);
        etTo.setText(tostring);

        Date StartDate = myCalendar.getTime();
        Date EndDate = myCalendar2.getTime();

        // Preselects today in the From picker; a picker selection is a millisecond timestamp.
        MaterialDatePicker.Builder<Long> materialDateBuilder = MaterialDatePicker.Builder.datePicker();
        materialDateBuilder.setTitleText("From Date");
        long fdt = StartDate.getTime();
        materialDateBuilder.setSelection(fdt);
        final MaterialDatePicker materialDatePicker = materialDateBuilder.build();

        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDatePicker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
            }
        });

        imgFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDatePicker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
            }
        });

        // The picker reports the chosen day as milliseconds at midnight UTC, so the formatter uses
        // UTC too; formatting in a zone behind UTC would show the previous day. Locale.US keeps
        // the digits ASCII.
        materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                Date date = new Date((long) selection);
                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                etFrom.setText(simpleFormat.format(date));
            }
        });

        // The To picker mirrors the From picker but writes into etTo.
        MaterialDatePicker.Builder<Long> materialDateBuilder2 = MaterialDatePicker.Builder.datePicker();
        materialDateBuilder2.setTitleText("To Date");
        long t2 = EndDate.getTime();
        materialDateBuilder2.setSelection(t2);
        final MaterialDatePicker materialDatePicker2 = materialDateBuilder2.build();

        etTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDatePicker2.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
            }
        });

        imgTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDatePicker2.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
            }
        });

        materialDatePicker2.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                Date date = new Date((long) selection);
                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                etTo.setText(simpleFormat.format(date));
            }
        });

        // Loads today's records as soon as the screen opens; Search repeats the query with
        // whatever the two fields hold at that moment.
        getsearch();
        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsearch();
            }
        });
    }

    /**
     * Builds one data cell. The text is upper-cased, padded 20 px on each side, set to 14 sp,
     * given the fixed row height from getLayoutParams2 and the given background colour, and routed
     * to this activity's click handler. The caller passes the row index as id, so all six cells of
     * a row share one id.
     */
    private TextView getTextView(int id, String title, int color, int typeface, int bgColor) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextColor(color);
        tv.setPadding(20, 0, 20, 0);
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setBackgroundColor(bgColor);
        tv.setLayoutParams(getLayoutParams2());
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Header-cell variant of getTextView that sets no background colour, so whatever lies behind
     * the cell shows through; addHeaders passes id 0 for every header.
     */
    private TextView getTextView3(int id, String title, int color, int typeface) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextColor(color);
        tv.setPadding(20, 0, 20, 0);
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setLayoutParams(getLayoutParams2());
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Row params that fill the table, with a 2 px left and bottom margin that leaves a thin gap
     * between rows.
     */
    private TableRow.LayoutParams getLayoutParams() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(2, 0, 0, 2);
        return params;
    }

    /**
     * Converts 20 dp to pixels using the display density. At density 2.0 this is (20 * 2.0) + 0.1
     * = 40.1, truncated to 40 px. Every cell gets this fixed height, while its width wraps its
     * text.
     */
    private TableRow.LayoutParams getLayoutParams2() {
        final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        int trHeight = (int) ((20 * scale) + 0.1f);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, trHeight);
        params.setMargins(2, 0, 0, 2);
        return params;
    }

    /**
     * Full-width rows whose height wraps their cells; used each time a row is added to the table.
     */
    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Removes every view from the table before adding the header row, so each search rebuilds the
     * table from scratch instead of appending to earlier results.
     */
    public void addHeaders() {
        TableLayout tl = (TableLayout) findViewById(R.id.table);
        tl.removeAllViews();

        TableRow tr = new TableRow(this);
        tr.setLayoutParams(getLayoutParams());
        tr.addView(getTextView3(0, "ID", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "CREDIT", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "DEBIT", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "BALANCE", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "TYPE", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "DATE", Color.WHITE, Typeface.BOLD));

        tl.addView(tr, getTblLayoutParams());
    }

    /**
     * Sends the history request for the range currently typed in the two fields and draws the
     * reply. Username and password are URL-encoded as UTF-8, while the dates are appended as
     * typed. Any exception while building or starting the request is printed, and the screen is
     * left as it was; one example is a missing stored username, which makes URLEncoder.encode fail
     * on null.
     */
    private void getsearch() {
        try {
            // The value from clsVariables.DomailUrl is used as the prefix before the page name and
            // query string.
            String reachTxt = clsVariables.DomailUrl(getApplicationContext());
            String FEED_URL = reachTxt + "bachatcardhistory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&from=" + etFrom.getText().toString() + "&to=" + etTo.getText().toString();

            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Each of the three callbacks hides the progress bar; only onTaskDone touches the
            // table.
            WebService w = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // parseResult both classifies the reply and, when it finds records, replaces
                    // the column arrays. A result of 0 means at least one record was parsed; 1
                    // means no records or a parse failure.
                    Integer result = 0;
                    String parser = parseResult(responseData);
                    System.out.println("parser: " + parser);
                    if (parser.equals("found")) {
                        result = 0;
                    } else {
                        result = 1;
                    }

                    // Headers are redrawn before either outcome, so a not-found reply still clears
                    // the rows of an earlier search.
                    addHeaders();
                    if (result == 0) {
                        // The row count comes from id.length, which parseResult set to the number
                        // of Recharge elements; all six arrays share that length.
                        int numCompanies = id.length;

                        TableLayout tl = (TableLayout) findViewById(R.id.table);
                        for (int i = 0; i < numCompanies; i++) {
                            TableRow tr = new TableRow(BachatCardHistory.this);
                            tr.setLayoutParams(getLayoutParams());
                            // Each cell gets the row index i as its view id and the white colour
                            // from resources as its background.
                            tr.addView(getTextView(i, id[i], Color.BLACK, Typeface.NORMAL, androidx.core.content.ContextCompat.getColor(BachatCardHistory.this, R.color.white)));
                            tr.addView(getTextView(i, credit[i], Color.BLACK, Typeface.NORMAL, androidx.core.content.ContextCompat.getColor(BachatCardHistory.this, R.color.white)));
                            tr.addView(getTextView(i, debit[i], Color.BLACK, Typeface.NORMAL, androidx.core.content.ContextCompat.getColor(BachatCardHistory.this, R.color.white)));
                            tr.addView(getTextView(i, balance[i], Color.BLACK, Typeface.NORMAL, androidx.core.content.ContextCompat.getColor(BachatCardHistory.this, R.color.white)));
                            tr.addView(getTextView(i, type[i], Color.BLACK, Typeface.NORMAL, androidx.core.content.ContextCompat.getColor(BachatCardHistory.this, R.color.white)));
                            tr.addView(getTextView(i, date[i], Color.BLACK, Typeface.NORMAL, androidx.core.content.ContextCompat.getColor(BachatCardHistory.this, R.color.white)));
                            tr.setOnClickListener(BachatCardHistory.this);
                            tl.addView(tr, getTblLayoutParams());
                        }

                    } else if (result == 1) {
                        // No records: a dialog built from data_not_found opens over a transparent
                        // window with the DialogAnimation style. Because it is not cancelable,
                        // back presses and outside taps leave it open, and its bttnSubmit button
                        // cancels it.
                        final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(BachatCardHistory.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView2 = inflater.inflate(R.layout.data_not_found, null);
                        builder.setCancelable(false);
                        builder.setView(dialogView2);

                        final Button bttnSubmit = (Button) dialogView2.findViewById(R.id.bttnSubmit);

                        final AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = com.mobile.androidapprecharge.R.style.DialogAnimation;
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        bttnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();

                    } else {
                        Toast.makeText(BachatCardHistory.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                    // Hidden after the table or dialog is set up, whichever branch ran.
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    // Both error callbacks show the same generic toast; when detail text is given,
                    // it goes only to standard output.
                    System.out.println("Error! " + responseData);
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(BachatCardHistory.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(BachatCardHistory.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }

            });
            w.execute();
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Parses the reply as XML. When it holds one or more Recharge elements, all six arrays are
     * reallocated to that count, and index i is filled from the i-th element's Id, Debit, Credit,
     * Balance, TransactionType and Date children; the method then returns "found". For example,
     * three Recharge elements give arrays of length 3 and three table rows. Zero elements, a
     * malformed document or an exception while reading a record all return "notfound"; in the last
     * case the arrays may already be replaced and only partly filled.
     */
    private String parseResult(String result) {
        try {
            System.out.println(result);
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // getBytes uses the platform default charset, which on Android is UTF-8.
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                // Normalizing merges adjacent text nodes, so each field element's first child
                // carries its whole text, which getValue relies on.
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    this.id = new String[listOfPersons.getLength()];
                    this.debit = new String[listOfPersons.getLength()];
                    this.credit = new String[listOfPersons.getLength()];
                    this.balance = new String[listOfPersons.getLength()];
                    this.type = new String[listOfPersons.getLength()];
                    this.date = new String[listOfPersons.getLength()];
                    // i counts stored records separately from the loop index s.
                    int i = 0;
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;
                            String Id = getValue("Id", firstPersonElement);
                            String Debit = getValue("Debit", firstPersonElement);
                            String Credit = getValue("Credit", firstPersonElement);
                            String Balance = getValue("Balance", firstPersonElement);
                            String TransactionType = getValue("TransactionType", firstPersonElement);
                            String Date = getValue("Date", firstPersonElement);
                            this.id[i] = Id;
                            this.debit[i] = Debit;
                            this.credit[i] = Credit;
                            this.balance[i] = Balance;
                            this.type[i] = TransactionType;
                            this.date[i] = Date;
                            ++i;
                        }
                    }
                    return "found";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "notfound";
    }

    /**
     * Returns the text of the first child of the first descendant element named tag, or "" when
     * that element has no children. If a record lacks the tag, item(0) is null and the call
     * throws; parseResult catches this and returns "notfound".
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = ((Node) nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Handles the home item by closing the screen; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds no menu items; returning true still lets the (empty) menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Plays the same right-to-left exit animation as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(BachatCardHistory.this, "right-to-left");
    }
}
