/*
 * Shows a date-filtered AePS transaction history in a table that is built at runtime. On creation
 * it fills both date fields with today's date as dd-MM-yyyy and wires a Material date picker to
 * each field. It then sends two requests: one returns the user list for the spinner, the other
 * returns the history. The history XML is parsed into eight parallel String arrays indexed by row,
 * and each table cell gets its row index as its view id. The click handler uses that id to look
 * the row back up in the arrays. The spinner choice sets UserId, which the next search sends as
 * rtype.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.mobile.androidapprecharge.GridItem;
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

public class App_history extends AppCompatActivity implements View.OnClickListener {

    /**
     * Opened as "MyPrefs"; its Username and Password entries are URL-encoded into both request
     * URLs.
     */
    SharedPreferences SharedPrefs;

    // Progress Bar
    private ProgressBar mProgressBar;
    private ArrayList<GridItem7> mGridData;

    //UI
    MaterialToolbar toolbar;
    Spinner spUsers;
    EditText etFrom, etTo;
    ImageView imgErrow;
    ImageButton imgFrom, imgTo;
    Button bttnSearch;

    /**
     * Both hold today's date as dd-MM-yyyy from onCreate; searches read the EditText contents, so
     * picker changes never touch these strings.
     */
    String fromstring = "", tostring = "";

    /**
     * Sent as rtype on each search; it is the literal text "null" while spinner position 0 is
     * selected, otherwise the Id of the matching GridItem.
     */
    String UserId = "null";
    /**
     * Filled by parseResult2 in the same order as worldlist, so spinner position p corresponds to
     * griditem.get(p).
     */
    ArrayList<GridItem> griditem;     //ArrayList for Grid Objects
    Intent intent;
    /**
     * Spinner labels, one per Recharge element, taken from its User child.
     */
    ArrayList<String> worldlist;

    // Recharge user Details
    String[] id = {"1"};
    /**
     * Together with id above, these are parallel arrays: index s holds the fields of the s-th
     * Recharge element. parseResult replaces all eight with arrays of equal length, and until then
     * each holds a single placeholder entry.
     */
    String[] credit = {"1"};
    String[] debit = {"1"};
    String[] balance = {"1"};
    String[] type = {"1"};
    String[] user = {"1"};
    String[] date = {"1"};
    /**
     * Holds "Print" only for Adhaar Pay or AEPS rows and is empty otherwise; onClick opens details
     * only when this matches "print" ignoring case.
     */
    String[] print = {"1"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_history);

        // Plays the entry animation pair in place of the default activity transition.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("AePS History"));
        // The navigation arrow closes the screen with the same right-to-left transition used by
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(App_history.this, "right-to-left");
            }
        });

        spUsers = (Spinner) findViewById(R.id.spUsers);
        etFrom = (EditText) findViewById(R.id.etFrom);
        etTo = (EditText) findViewById(R.id.etTo);
        imgErrow = (ImageView) findViewById(R.id.imgErrow);
        imgFrom = (ImageButton) findViewById(R.id.imgFrom);
        imgTo = (ImageButton) findViewById(R.id.imgTo);
        bttnSearch = (Button) findViewById(R.id.bttnSearch);

        // Date Picker
        Calendar myCalendar = Calendar.getInstance();
        Calendar myCalendar2 = Calendar.getInstance();
        // month1 and date1 are used only for their lengths, to decide on a leading zero; for day 5
        // of month 3 both lengths are 1, so the text becomes 05-03- followed by the four-digit
        // year.
        String month1 = (myCalendar.get(Calendar.MONTH) + 1) + "";
        String date1 = (myCalendar.get(Calendar.DATE)) + "";

        String month2 = (myCalendar2.get(Calendar.MONTH) + 1) + "";
        String date2 = (myCalendar2.get(Calendar.DATE)) + "";

        // Both calendars hold the current moment, so From and To start on the same day and the
        // first search covers only today.
        fromstring = (date1.length() == 1 ? "0" + myCalendar.get(Calendar.DATE) : "" + myCalendar.get(Calendar.DATE)) + "-" + ((month1.length() == 1) ? "0" + (myCalendar.get(Calendar.MONTH) + 1) : "" + (myCalendar.get(Calendar.MONTH) + 1)) + "-" + myCalendar.get(Calendar.YEAR);
        etFrom.setText(fromstring);
        tostring = (date2.length() == 1 ? "0" + myCalendar2.get(Calendar.DATE) : "" + myCalendar2.get(Calendar.DATE)) + "-" + ((month2.length() == 1) ? "0" + (myCalendar2.get(Calendar.MONTH) + 1) : "" + (myCalendar2.get(Calendar.MONTH) + 1)) + "-" + myCalendar2.get(Calendar.YEAR);
        etTo.setText(tostring);
        Date StartDate = myCalendar.getTime();
        Date EndDate = myCalendar2.getTime();

        MaterialDatePicker.Builder<Long> materialDateBuilder = MaterialDatePicker.Builder.datePicker();
        materialDateBuilder.setTitleText("From Date");
        long lDateInMillis = StartDate.getTime();
        // Preselects today in the picker as epoch milliseconds.
        materialDateBuilder.setSelection(lDateInMillis);

        // One picker instance is shared by the From field and its button, so both open the same
        // dialog and the same confirm listener.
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
        materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                // The picker's selection is UTC midnight of the chosen day in milliseconds, so the
                // formatter is also set to UTC; otherwise zones behind UTC would show the previous
                // day.
                Date date = new Date((Long) selection);
                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Only the field text changes; getsearch reads etFrom directly, so the new date
                // applies on the next Search tap.
                etFrom.setText(simpleFormat.format(date));
            }
        });

        MaterialDatePicker.Builder<Long> materialDateBuilder2 = MaterialDatePicker.Builder.datePicker();
        materialDateBuilder2.setTitleText("To Date");
        long lDateInMillis2 = EndDate.getTime();
        materialDateBuilder2.setSelection(lDateInMillis2);

        // Second picker for the To field, built and shared the same way as the From picker.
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
            @Override
            public void onPositiveButtonClick(Object selection) {
                Date date = new Date((Long) selection);
                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Formats the To selection in UTC for the same reason as the From picker.
                etTo.setText(simpleFormat.format(date));
            }
        });

        // The arrow image opens the spinner's dropdown as if the spinner itself were tapped.
        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spUsers.performClick();
            }
        });
        spUsers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Position 0 always maps to "null" whatever label it shows; any other position p
                // reads griditem at p, which lines up because griditem and the spinner list are
                // filled together.
                if (position == 0) {
                    UserId = "null";
                } else {
                    UserId = griditem.get(position).getOpcode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Both requests are asynchronous, so the first history search usually goes out before any
        // user is chosen and sends rtype as "null".
        getsearch2();
        getsearch();

        // Each tap rereads both date fields and the current UserId, then rebuilds the table.
        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsearch();
            }
        });
    }

    /**
     * Builds a data cell. The id is the row index so onClick can map the cell back to the arrays.
     * The text is upper-cased for display only, and onClick still reads the arrays.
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
     * Header cell, like getTextView but with no background colour. Headers get View.NO_ID, which
     * is -1, so a header click makes onClick index -1; the array access throws and the catch
     * prints it.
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
     * Row parameters; the 2px left and bottom margins leave thin gaps between rows.
     */
    private TableRow.LayoutParams getLayoutParams() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(2, 0, 0, 2);
        return params;
    }

    /**
     * Cell height is 20dp converted to pixels: at density 2.0, 20 * 2 + 0.1 = 40.1, which
     * truncates to 40px.
     */
    private TableRow.LayoutParams getLayoutParams2() {
        final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        int trHeight = (int) (20 * scale + 0.1f);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, trHeight);
        params.setMargins(2, 0, 0, 2);
        return params;
    }

    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clears the table first, so each search replaces the rows instead of appending. It then adds
     * eight header columns matching the eight data cells per row; the last header is blank over
     * the print column.
     */
    public void addHeaders() {
        TableLayout tl = (TableLayout) findViewById(R.id.table);
        tl.removeAllViews();
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(getLayoutParams());
        tr.addView(getTextView3(View.NO_ID, "ID", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(View.NO_ID, "CREDIT", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(View.NO_ID, "DEBIT", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(View.NO_ID, "BALANCE", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(View.NO_ID, "TYPE", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(View.NO_ID, "USER", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(View.NO_ID, "DATE", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(View.NO_ID, "", Color.WHITE, Typeface.BOLD));
        tl.addView(tr, getTblLayoutParams());
    }

    /**
     * Requests the user list from getypes2.aspx with the encoded credentials. If a preference is
     * missing, encode receives null and throws, and the catch then skips the request.
     */
    private void getsearch2() {
        try {
            String FEED_URL = "";
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getypes2.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            // The listener callbacks are the only place the response is handled; each callback
            // hides the progress bar that is shown right after execute.
            new WebService(App_history.this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    Integer yes = Integer.valueOf(0);
                    parseResult2(responseData);
                    yes = 1;
                    if (yes == 1) {
                        // Built from worldlist, which parseResult2 has just rebuilt, so adapter
                        // positions match griditem indices.
                        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(App_history.this, android.R.layout.simple_spinner_item, worldlist);
                        spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                        spUsers.setAdapter(spinnerArrayAdapter1);
                    } else {
                        Toast.makeText(App_history.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(App_history.this, "Unable to load users", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String Error) {
                    System.out.println("Error! " + Error);
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(App_history.this, "Unable to load users", Toast.LENGTH_SHORT).show();
                }

            }).execute();
            // Shown after the request starts; the callbacks hide it again.
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds griditem and worldlist from scratch, dropping earlier entries. Each Recharge
     * element contributes its User text as the label and its Id as the opcode. On a parse or
     * lookup failure the lists keep only the entries added so far, and the exception is printed.
     */
    private void parseResult2(String result) {
        try {
            System.out.println(result);
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                // getBytes uses the platform default charset to turn the response back into bytes
                // for the parser.
                Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                // normalize merges adjacent text nodes, so getValue's first child node carries the
                // whole text of a tag.
                doc.getDocumentElement().normalize();
                String Title;
                String Id;


                // Matches Recharge elements anywhere in the document, in document order.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem item = new GridItem();
                            Title = getValue("User", firstPersonElement);
                            Id = getValue("Id", firstPersonElement);

                            item.setTitle(Title);
                            item.setOpcode(Id);
                            griditem.add(item);
                            worldlist.add(Title);
                        }
                    }
                } else {
                    // Shown when the response parses but contains no Recharge element; the spinner
                    // then gets an empty list.
                    Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the history from aepshistory.aspx. The From and To texts go in unencoded, in the
     * dd-MM-yyyy form the pickers write. UserId is encoded as rtype.
     */
    private void getsearch() {
        try {
            String FEED_URL = "";
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "aepshistory.aspx?UserName=" +
                    URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&from=" + etFrom.getText().toString() + "&to=" + etTo.getText().toString() + "&rtype=" + URLEncoder.encode(UserId, "UTF-8");
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            new WebService(App_history.this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    Integer yes = Integer.valueOf(0);
                    // parseResult refills the parallel arrays and returns "found" or "notfound".
                    String parser = parseResult(responseData);
                    System.out.println("parser: " + parser);
                    if (parser.equals("found")) {

                        yes = 0;

                    } else {
                        yes = 1;
                    }
                    // Headers are redrawn in both cases, so a not-found result leaves only the
                    // header row behind the dialog.
                    addHeaders();
                    if (yes == 0) {
                        // Row count comes from id.length, which parseResult set to the number of
                        // Recharge elements.
                        int numCompanies = id.length;
                        TableLayout tl = (TableLayout) findViewById(R.id.table);

                        for (int i = 0; i < numCompanies; i++) {

                            TableRow tr = new TableRow(App_history.this);
                            tr.setLayoutParams(getLayoutParams());

                            // Every cell in row i gets id i, so tapping any cell of the row opens
                            // that row's details when print[i] is "Print".
                            tr.addView(getTextView(i, id[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(App_history.this, R.color.white)));
                            tr.addView(getTextView(i, credit[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(App_history.this, R.color.white)));
                            tr.addView(getTextView(i, debit[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(App_history.this, R.color.white)));
                            tr.addView(getTextView(i, balance[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(App_history.this, R.color.white)));
                            tr.addView(getTextView(i, type[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(App_history.this, R.color.white)));
                            tr.addView(getTextView(i, user[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(App_history.this, R.color.white)));
                            tr.addView(getTextView(i, date[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(App_history.this, R.color.white)));
                            // The print column is drawn in blue to stand out as the tappable
                            // action.
                            tr.addView(getTextView(i, print[i], Color.BLUE, Typeface.NORMAL, ContextCompat.getColor(App_history.this, R.color.white)));
                            tr.setOnClickListener(App_history.this);

                            tl.addView(tr, getTblLayoutParams());
                        }
                    } else if (yes == 1) {
                        // Not-found dialog; it cannot be dismissed by back or an outside tap, only
                        // by its button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(App_history.this);
                        final View dialogView = getLayoutInflater().inflate(R.layout.data_not_found, null);
                        builder.setCancelable(false);
                        builder.setView(dialogView);
                        final Button bttnSubmit = (Button) dialogView.findViewById(R.id.bttnSubmit);
                        final AlertDialog dialog = builder.create();
                        // Applies the dialog animation style and a transparent window background
                        // so only the inflated layout's own shape shows.
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        bttnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    } else {
                        Toast.makeText(App_history.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(App_history.this, "Unable to load history", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String Error) {
                    System.out.println("Error! " + Error);
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(App_history.this, "Unable to load history", Toast.LENGTH_SHORT).show();
                }

            }).execute();
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The view id is the row index set in getTextView. Only rows labelled Print open
     * TransactionDetails, passing the row Id and the fixed type "AEPS". Any failure, such as an
     * out-of-range index, is printed and ignored.
     */
    @Override
    public void onClick(View v) {

        int clicked_id = v.getId();
        try {
            String ids = id[clicked_id];
            String s = type[clicked_id];
            if (print[clicked_id].equalsIgnoreCase("print")) {
                Intent myIntent = new Intent(App_history.this, TransactionDetails.class);
                myIntent.putExtra("Id", ids);
                myIntent.putExtra("Type", "AEPS");
                startActivity(myIntent);
            }
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Returns "found" when at least one Recharge element exists and all were read. It returns
     * "notfound" on zero elements, bad XML or a missing child tag. If a failure comes after
     * reallocation, the arrays keep the rows filled so far, but the caller shows the dialog
     * instead of drawing them.
     */
    private String parseResult(String result) {
        try {
            System.out.println(result);
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                doc.getDocumentElement().normalize();
                String Id;
                String Debit;
                String Credit;
                String Balance;
                String TransactionType;
                String User;
                String Date;


                NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                // With zero elements the arrays are not touched and keep the previous search's
                // rows.
                if (listOfPersons.getLength() > 0) {

                    // All eight arrays get the same length, which keeps index s valid across them
                    // for the table loop and onClick.
                    id = new String[listOfPersons.getLength()];
                    debit = new String[listOfPersons.getLength()];
                    credit = new String[listOfPersons.getLength()];
                    balance = new String[listOfPersons.getLength()];
                    type = new String[listOfPersons.getLength()];
                    user = new String[listOfPersons.getLength()];
                    date = new String[listOfPersons.getLength()];
                    print = new String[listOfPersons.getLength()];

                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        // getElementsByTagName yields only elements, so this check always passes
                        // and every slot is filled.
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;

                            Id = getValue("Id", firstPersonElement);
                            Debit = getValue("Debit", firstPersonElement);
                            Credit = getValue("Credit", firstPersonElement);
                            Balance = getValue("Balance", firstPersonElement);
                            TransactionType = getValue("TransactionType", firstPersonElement);
                            User = getValue("User", firstPersonElement);
                            Date = getValue("Date", firstPersonElement);

                            id[s] = Id;
                            debit[s] = Debit;
                            credit[s] = Credit;
                            balance[s] = Balance;
                            type[s] = TransactionType;
                            user[s] = User;
                            date[s] = Date;

                            // getValue returns an empty string rather than null for an empty tag,
                            // so this comparison does not throw; e.g. TransactionType "aeps"
                            // matches and gets the Print label.
                            if (TransactionType.equalsIgnoreCase("Adhaar Pay") || TransactionType.equalsIgnoreCase("AEPS")) {
                                print[s] = "Print";
                            } else {
                                print[s] = "";
                            }
                        }
                    }
                    return "found";
                } else {
                    return "notfound";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return "notfound";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "notfound";
        }
    }

    /**
     * Returns the value of the first child node of the first matching descendant. An empty tag
     * such as <Debit/> gives an empty string. A missing tag makes item(0) return null and throws,
     * and the callers' catch blocks absorb it.
     */
    private static String getValue(String tag, Element element) {
        String OperatorRef = "";
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * The home item closes the screen without the custom transition used by the toolbar arrow and
     * back press.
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
     * Returns true without inflating anything, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Finishes through the default back handling, then plays the right-to-left transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
