/*
 * Shows an earnings report between two dd-MM-yyyy dates as a table built row by row in code.
 * getsearch sends the stored username, password and the two field dates to the report endpoint
 * through WebService. On success, parseResult fills eight parallel field arrays and the two earn
 * totals, then addHeaders clears the table and one row per array index is appended. The arrays are
 * shared between parsing and drawing, so parseResult must run before the rows are read. Both date
 * fields start at today and can be changed through two date pickers before pressing search.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.mobile.androidapprecharge.GridItem7;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CashbackReport extends AppCompatActivity implements View.OnClickListener {
    String UserId = "null";
    SharedPreferences SharedPrefs;
    MaterialToolbar toolbar;
    TextView tv_today_earn,tv_total_earn;

    private ProgressBar progressBar;
    private ArrayList<GridItem7> mGridData;

    EditText etFrom,etTo;
    ImageView imgErrow;
    ImageButton imgFrom,imgTo;
    Button bttnSearch;
    String fromstring="",tostring="";

    /**
     * Eight parallel arrays with one slot per report row, all the same length after each parse.
     * They start with a single "-", so if the first response can't be parsed the table shows one
     * row of dashes.
     */
    String[] id = {"-"};
    String[] Cashback = {"-"};
    String[] Amount = {"-"};
    String[] Balance = {"-"};
    String[] TypeT = {"-"};
    String[] Date = {"-"};
    String[] Operator = {"-"};
    String[] User = {"-"};


    Intent intent;

    /**
     * Wires the views, sets both date fields to today, builds one picker per field and runs the
     * first search at once, so today's report loads without a tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashback_report);

        // Enter animation for this screen; both exit paths play the matching right-to-left
        // animation.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Earning Report"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(CashbackReport.this, "right-to-left");
            }
        });

        tv_total_earn=(TextView)findViewById(R.id.tv_total_earn);
        tv_today_earn=(TextView)findViewById(R.id.tv_today_earn);

        etFrom=(EditText)findViewById(R.id.etFrom);
        etTo=(EditText)findViewById(R.id.etTo);
        imgErrow=(ImageView)findViewById(R.id.imgErrow);
        imgFrom=(ImageButton)findViewById(R.id.imgFrom);
        imgTo=(ImageButton) findViewById(R.id.imgTo);
        bttnSearch=(Button)findViewById(R.id.bttnSearch);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);


        Calendar myCalendar = Calendar.getInstance();

        Calendar myCalendar2 = Calendar.getInstance();

        // Calendar months are zero-based, hence the +1; these strings are used only to test
        // whether a leading zero is needed.
        String tempMonth1 = myCalendar.get(Calendar.MONTH) + 1 + "";
        String tempDate1 =myCalendar.get(Calendar.DATE) + "";

        String tempMonth2 = myCalendar2.get(Calendar.MONTH) + 1 + "";
        String tempDate2 =myCalendar2.get(Calendar.DATE) + "";


        // Builds dd-MM-yyyy by hand: day 5 in month index 2 gives "5" and "3", padded to "05" and
        // "03", so the text is "05-03-" followed by the year. fromstring and tostring are set only
        // here; later searches read the field text instead.
        fromstring=(tempDate1.length() == 1 ? "0" + myCalendar.get(Calendar.DATE) : "" + myCalendar.get(Calendar.DATE))+"-"+(tempMonth1.length() == 1 ? "0" + (myCalendar.get(Calendar.MONTH) + 1) : "" + (myCalendar.get(Calendar.MONTH) + 1))+"-"+myCalendar.get(Calendar.YEAR);
        etFrom.setText(fromstring);

        tostring=(tempDate2.length() == 1 ? "0" + myCalendar2.get(Calendar.DATE) : "" + myCalendar2.get(Calendar.DATE))+"-"+(tempMonth2.length() == 1 ? "0" + (myCalendar2.get(Calendar.MONTH) + 1) : "" + (myCalendar2.get(Calendar.MONTH) + 1))+"-"+myCalendar2.get(Calendar.YEAR);
        etTo.setText(tostring);


        // Both calendars hold the current time, so the two pickers open with today preselected.
        Date StartDate = myCalendar.getTime();
        Date EndDate = myCalendar2.getTime();

        final MaterialDatePicker.Builder<Long> materialDateBuilder = MaterialDatePicker.Builder.datePicker();
        materialDateBuilder.setTitleText("From Date");


        long lDateInMillis = StartDate.getTime();
        materialDateBuilder.setSelection(lDateInMillis);

        final MaterialDatePicker materialDatePicker = materialDateBuilder.build();
        // The text field and the calendar button open the same picker instance.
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
        materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            public void onPositiveButtonClick(Object selection) {
                // The picker reports the chosen day as milliseconds at UTC midnight, so formatting
                // in UTC keeps that calendar day, which a zone behind UTC would turn into the
                // previous day. Locale.US fixes the digit format.
                Date date = new Date((Long) selection);
                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                etFrom.setText(simpleFormat.format(date));
            }
        });
        final MaterialDatePicker.Builder<Long> materialDateBuilder2 = MaterialDatePicker.Builder.datePicker();
        materialDateBuilder2.setTitleText("To Date");

        long lDateInMillis2 = EndDate.getTime();
        materialDateBuilder2.setSelection(lDateInMillis2);

        final MaterialDatePicker materialDatePicker2 = materialDateBuilder2.build();
        etTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onPositiveButtonClick(Object selection) {
                // Same conversion as the From picker, written into the To field.
                Date date = new Date((Long) selection);
                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                etTo.setText(simpleFormat.format(date));
            }
        });

        // The first search uses the today values written above; each button press reruns it with
        // whatever the fields hold then.
        getsearch();

        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsearch();
            }
        });

    }

    /**
     * Builds a data cell: upper-cased text, 14sp, 20px side padding and the given background. The
     * id is the row index, so every cell in a row shares the same id.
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
     * Same as getTextView but without a background; used for header cells, so the white bold text
     * sits on whatever is behind the cell.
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

    // Add a 2px left and bottom margin to each row
    private TableRow.LayoutParams getLayoutParams() {
        // Used for whole rows, both the header row and each data row.
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(2, 0, 0, 2);
        return params;
    }

    private TableRow.LayoutParams getLayoutParams2() {
        // Fixed cell height of 20dp converted to pixels and truncated: density 2.0 gives 40.1,
        // stored as 40. The width wraps the text, so each column is as wide as its widest cell.
        Resources r = getApplicationContext().getResources();
        final float scale = r.getDisplayMetrics().density;
        int trHeight = (int) (20 * scale + 0.1f);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, trHeight);
        params.setMargins(2, 0, 0, 2);
        return params;
    }


    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Removes every view from the table, including the rows from the previous search, then adds
     * the single header row. Data rows must be added only after this call, or they would be wiped
     * with the rest.
     */
    public void addHeaders() {

        /** Create a TableRow dynamically **/
        TableLayout tl = (TableLayout) findViewById(R.id.table);
        tl.removeAllViews();
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(getLayoutParams());

        /** Creating a TextView to add to the row **/

        tr.addView(getTextView3(0, "TXN ID", Color.WHITE, Typeface.BOLD));

        tr.addView(getTextView3(0, "EARN", Color.WHITE, Typeface.BOLD));

        tr.addView(getTextView3(0, "AMOUNT", Color.WHITE, Typeface.BOLD));

        tr.addView(getTextView3(0, "BALANCE", Color.WHITE, Typeface.BOLD));

        tr.addView(getTextView3(0, "TYPE", Color.WHITE, Typeface.BOLD));

        tr.addView(getTextView3(0, "USER", Color.WHITE, Typeface.BOLD));

        tr.addView(getTextView3(0, "DATE", Color.WHITE, Typeface.BOLD));

        tr.addView(getTextView3(0, "OPERATOR", Color.WHITE, Typeface.BOLD));

        /** Add the TableRow to the TableLayout **/
        tl.addView(tr, getTblLayoutParams());

    }




    /**
     * Shows the progress bar, builds the request URL and starts the WebService task; all table
     * drawing happens in its callback.
     */
    private void getsearch() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The credentials come from SharedPreferences and are URL-encoded; the dates are
            // appended as typed, in dd-MM-yyyy form. If either preference is missing, getString
            // returns null and URLEncoder.encode throws, which the catch below prints.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getcashbackreport.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + ""
                    + "&from=" + etFrom.getText().toString() + "&to=" + etTo.getText().toString();

            new WebService(CashbackReport.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CashbackReport.this, "Error", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onTaskDone(String responseData) {
                    // Order matters: parseResult replaces the arrays, addHeaders clears the old
                    // rows, then rows are drawn from the new arrays.
                    System.out.println(responseData);
                    parseResult(responseData);
                    addHeaders();
                    // id.length stands for all eight arrays, since parseResult gives them the same
                    // size; zero records draw only the header row.
                    int numCompanies = id.length;
                    TableLayout tl = (TableLayout) findViewById(R.id.table);
                    for (int i = 0; i < numCompanies; i++) {
                        TableRow tr = new TableRow(CashbackReport.this);
                        tr.setLayoutParams(getLayoutParams());

                        // Cells follow the header order; the EARN cell shows Cashback, which
                        // parseResult fills from the Cost tag.
                        tr.addView(getTextView(i, id[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(CashbackReport.this, R.color.white)));

                        tr.addView(getTextView(i, Cashback[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(CashbackReport.this, R.color.white)));

                        tr.addView(getTextView(i, Amount[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(CashbackReport.this, R.color.white)));

                        tr.addView(getTextView(i, Balance[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(CashbackReport.this, R.color.white)));

                        tr.addView(getTextView(i, TypeT[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(CashbackReport.this, R.color.white)));

                        tr.addView(getTextView(i, User[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(CashbackReport.this, R.color.white)));

                        tr.addView(getTextView(i, Date[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(CashbackReport.this, R.color.white)));

                        tr.addView(getTextView(i, Operator[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(CashbackReport.this, R.color.white)));


                        /** Add the TableRow to the TableLayout **/
                        tl.addView(tr, getTblLayoutParams());

                    }

                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onError(String errorMessage) {
                    System.out.println("Error! " + errorMessage);
                    onError();
                }
            }).execute();
        } catch (Exception e) {
            // Any exception while building the URL or starting the task lands here, and the
            // progress bar shown above is left visible.
            e.printStackTrace();
        }

    }

    /**
     * Shared click target for every header and data cell; with an empty body, cell taps have no
     * effect.
     */
    @Override
    public void onClick(View view) {


    }


    /**
     * Reads the stream line by line and joins the lines with nothing between them, so "a\nb"
     * becomes "ab"; the stream is closed after the last line.
     */
    String streamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is));
        String str = "";
        String line;
        while ((line = reader.readLine()) != null) {
            str = str + line;
        }
        if (is != null) {
            is.close();
        }
        return str;
    }

    /**
     * Parses the same response twice in two independent try blocks: the first reads the totals
     * from the first data element, the second reads the Recharge rows. A failure in one does not
     * stop the other.
     */
    private String parseResult(String responseBody) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform default charset to turn the text back into bytes for the
            // parser.
            InputSource is = new InputSource(new ByteArrayInputStream(responseBody.getBytes()));
            Document doc = db.parse(is);


            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            // Only the first data element is read; with none, the two total labels keep their
            // previous text.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String TotalEarn = getValue("TotalEarn", firstPersonElement);
                String TodayEarn = getValue("TodayEarn", firstPersonElement);

                tv_total_earn.setText("Total Earn : "+TotalEarn);
                tv_today_earn.setText("Today Earn : "+TodayEarn);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(responseBody.getBytes()));

            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            if (listOfPersons.getLength() > 0) {

                // All eight arrays are reallocated to the record count together, which keeps them
                // parallel for the drawing loop.
                id = new String[listOfPersons.getLength()];

                Operator = new String[listOfPersons.getLength()];

                Amount = new String[listOfPersons.getLength()];

                Cashback = new String[listOfPersons.getLength()];

                Balance = new String[listOfPersons.getLength()];

                TypeT = new String[listOfPersons.getLength()];

                Date = new String[listOfPersons.getLength()];

                User = new String[listOfPersons.getLength()];

                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        // These locals shadow the fields with the same names, which is why the
                        // stores below go through CashbackReport.this. Id and OperatorT have names
                        // of their own, so their stores need no qualifier.
                        String Id = getValue("Id", firstPersonElement);

                        // The EARN column takes its value from the Cost tag, and BALANCE below
                        // from ClosingBal.
                        String Cashback = getValue("Cost", firstPersonElement);

                        String Amount = getValue("Amount", firstPersonElement);

                        String TypeT = getValue("Type", firstPersonElement);

                        String OperatorT = getValue("Operator", firstPersonElement);

                        String User = getValue("Username", firstPersonElement);

                        String Balance = getValue("ClosingBal", firstPersonElement);

                        String Date = getValue("Date", firstPersonElement);

                        id[s] = Id;

                        Operator[s] = OperatorT;

                        CashbackReport.this.Amount[s] = Amount;

                        CashbackReport.this.Cashback[s] = Cashback;

                        CashbackReport.this.Balance[s] = Balance;

                        CashbackReport.this.TypeT[s] = TypeT;

                        CashbackReport.this.Date[s] = Date;

                        CashbackReport.this.User[s] = User;


                    }
                }

                progressBar.setVisibility(View.GONE);

                return "found";
            } else {
                progressBar.setVisibility(View.GONE);

                // Zero-length arrays make the drawing loop add no data rows, leaving only the
                // header after addHeaders.
                id = new String[0];
                Operator = new String[0];
                Amount = new String[0];
                Cashback = new String[0];
                Balance = new String[0];
                TypeT = new String[0];
                Date = new String[0];
                User = new String[0];

                Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();

                return "notfound";
            }

        } catch (Exception ex) {
            // If the response is not parseable XML, the arrays keep their previous contents and
            // those rows are drawn again.
            ex.printStackTrace();
        }
        return "notfound";
    }

    // Returns the text of the first child element with the given tag, or an empty string
    private static String getValue(String tag, Element element) {
        // getElementsByTagName searches all descendants, so the first match anywhere under the
        // element wins. For <Amount>100</Amount> the first child is the text node and "100" is
        // returned. If the tag is absent, item(0) is null and the call throws, which ends the
        // caller's whole try block.
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public void onBackPressed() {
        // Plays the same right-to-left exit animation as the toolbar back arrow.
        super.onBackPressed();
        CustomIntent.customType(CashbackReport.this, "right-to-left");
    }
}
