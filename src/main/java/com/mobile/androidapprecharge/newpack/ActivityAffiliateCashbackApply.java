/*
 * Lets the user claim affiliate cashback for an order. On create it requests the store list from
 * the server as XML, fills the spinner with it, and wires two date pickers that write "dd-MM-yyyy"
 * text into the order-date and delivery-date fields. The continue button checks the store, order
 * id, price and both dates in that order, shows the progress dialog, then posts them with the
 * saved username and password from a new thread. The XML reply is shown in a dialog; on success,
 * closing it also closes the screen. griditem and worldlist are filled together by
 * parseResultStore, and storeName is set by the spinner listener and read when the request is
 * posted.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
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

public class ActivityAffiliateCashbackApply extends AppCompatActivity {
    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    TextInputLayout etOrderId, etOrderDate,etOrderPrice, etDeliveryDate;
    TextInputEditText etOrderDate1, etDeliveryDate1;
    Button btn_continue;
    ArrayAdapter<String> adapter;
    /**
     * Store titles in spinner order, with the placeholder at index 0, so a spinner position
     * indexes the same entry here as in worldlist.
     */
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    Spinner spUsertype;
    /**
     * Title of the chosen store, sent as the "Name" parameter; it is reset to empty whenever the
     * placeholder row is selected.
     */
    String storeName = "";
    TextView storeError;
    /**
     * Kept as fields so the OK button listeners, which run after showCustomDialog and
     * showCustomDialog1 return, can dismiss the dialog they built.
     */
    AlertDialog alertDialog;
    AlertDialog alertDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_cashback_apply2);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);


        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();




        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Affiliate Cashback Apply"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(ActivityAffiliateCashbackApply.this,"right-to-left") ;

            }
        });




        etOrderId = findViewById(R.id.etOrderId);
        etOrderPrice = findViewById(R.id.etOrderPrice);
        etOrderDate = findViewById(R.id.etOrderDate);
        etOrderDate1 = findViewById(R.id.etOrderDate1);
        etDeliveryDate = findViewById(R.id.etDeliveryDate);
        etDeliveryDate1 = findViewById(R.id.etDeliveryDate1);
        btn_continue = findViewById(R.id.btn_continue);
        spUsertype = findViewById(R.id.spUsertype);
        storeError = findViewById(R.id.storeError);

        spUsertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The placeholder is matched by its text, ignoring case, so this string must stay
                // equal to the one added at the head of the list in parseResultStore.
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Store / Product - ")) {
                    System.out.println("store: " + parent.getItemAtPosition(position).toString());

                    // Works because the adapter is built from worldlist, which has the same order
                    // as griditem; for example position 2 is the second Recharge element of the
                    // reply.
                    storeName = griditem.get(position).getTitle();

                    storeError.setVisibility(View.GONE);

                    System.out.println(storeName);

                } else {

                    storeName = "";

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Starts the store request; the spinner stays empty until parseResultStore sets its
        // adapter.
        getStore();


        // Both pickers open on today's date, given to the builder as epoch milliseconds.
        Calendar myCalendar = Calendar.getInstance();
        Date StartDate = myCalendar.getTime();
        final MaterialDatePicker.Builder<Long> materialDateBuilder = MaterialDatePicker.Builder.datePicker();
        materialDateBuilder.setTitleText("From Date");
        long  lDateInMillis = StartDate.getTime() ;
        materialDateBuilder.setSelection(lDateInMillis);

        final MaterialDatePicker materialDatePicker = materialDateBuilder.build();

        // The layout and its inner edit text both open the same picker, so a tap on either area
        // works.
        etOrderDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDatePicker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");

            }
        });
        etOrderDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDatePicker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");

            }
        });

        // The picker's selection is a Long of epoch milliseconds, so it is unboxed here through
        // the cast.
        materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                Date date = new Date(
                        (long) selection);

                // Format the selected date to "dd-MM-yyyy" format
                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                // The picker's selection is midnight UTC of the chosen day, so formatting in UTC
                // keeps that day; in a zone behind UTC local formatting would show the day before.
                // A selection of 0 gives "01-01-1970".
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                etOrderDate.getEditText().setText(simpleFormat.format(date));
            }
        });





        Calendar myCalendar2 = Calendar.getInstance();
        Date StartDate2 = myCalendar2.getTime();
        final MaterialDatePicker.Builder<Long> materialDateBuilder2 = MaterialDatePicker.Builder.datePicker();
        materialDateBuilder2.setTitleText("From Date");
        long lDateInMillis2 = StartDate2.getTime() ;
        materialDateBuilder2.setSelection(lDateInMillis2);

        final MaterialDatePicker materialDatePicker2 = materialDateBuilder2.build();

        etDeliveryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDatePicker2.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");

            }
        });
        etDeliveryDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDatePicker2.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");

            }
        });

        // Same as the order-date listener, but it writes into the delivery-date field.
        materialDatePicker2.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                Date date = new Date(
                        (long) selection);

                // Format the selected date to "dd-MM-yyyy" format
                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                etDeliveryDate.getEditText().setText(simpleFormat.format(date));
            }
        });






        btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Position 0 is the placeholder row added by parseResultStore, so it counts as no
                // store chosen.
                if (spUsertype.getSelectedItemPosition() == 0) {
                    spUsertype.requestFocus();
                    storeError.setVisibility(View.VISIBLE);
                    return;
                }
                else {
                    storeError.setVisibility(View.GONE);
                }


                // Each check returns at its first failure, so only one field shows an error at a
                // time. Only an empty string fails here; text made only of spaces passes. An
                // earlier error is cleared once that field passes.
                if(etOrderId.getEditText().getText().toString().equals("")){

                    etOrderId.requestFocus();
                    etOrderId.setErrorEnabled(true);
                    etOrderId.setError("Please Enter "+etOrderId.getHint());
                    return;
                }
                else{
                    etOrderId.setErrorEnabled(false);
                }

                if(etOrderPrice.getEditText().getText().toString().equals("")){

                    etOrderPrice.requestFocus();
                    etOrderPrice.setErrorEnabled(true);
                    etOrderPrice.setError("Please Enter "+etOrderPrice.getHint());
                    return;
                }
                else{
                    etOrderPrice.setErrorEnabled(false);
                }




                if(etOrderDate.getEditText().getText().toString().equals("")){

                    etOrderDate.requestFocus();
                    etOrderDate.setErrorEnabled(true);
                    etOrderDate.setError("Please Enter "+etOrderDate.getHint());
                    return;
                }
                else{
                    etOrderDate.setErrorEnabled(false);
                }

                if(etDeliveryDate.getEditText().getText().toString().equals("")){

                    etDeliveryDate.requestFocus();
                    etDeliveryDate.setErrorEnabled(true);
                    etDeliveryDate.setError("Please Enter "+etDeliveryDate.getHint());
                    return;
                }
                else{
                    etDeliveryDate.setErrorEnabled(false);
                }




                // Shown before the thread starts and hidden again by parseResult or by the onError
                // callbacks of the post.
                customProgress.showProgress(ActivityAffiliateCashbackApply.this, getString(R.string.app_name), false);



                // The request is built and started from this new thread instead of from the click
                // handler; any exception from it is only printed.
                Thread login_thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mobile_recharge2();
                        } catch (Exception ex) {

                            ex.printStackTrace();
                        }
                    }
                });
                login_thread.start();


            }
        });
    }




    /**
     * Sends a GET to getstore.aspx with the username and password in the query string, each
     * URL-encoded. If either is missing from the preferences, getString returns null,
     * URLEncoder.encode throws, and the catch below prints the error.
     */
    private void getStore(){
        try{

            customProgress.showProgress(ActivityAffiliateCashbackApply.this, getString(R.string.app_name), false);
            // The regex replaces everything from "Password=" up to the next "&" or the end, so
            // "Password=abc&x=1" is logged as "Password=***&x=1".
            String FEED_URL =  clsVariables.DomailUrl(getApplicationContext())+"getstore.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8");
            // Mask the password before logging the request URL
            System.out.println(""+FEED_URL.replaceAll("Password=[^&]*", "Password=***"));
            new WebService(ActivityAffiliateCashbackApply.this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {

                    parseResultStore(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAffiliateCashbackApply.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                // Logs the server text and then calls the no-argument onError, so both error paths
                // show the toast and hide the progress dialog.
                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    onError();
                }

            }).execute();



        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }




    /**
     * Hides the progress dialog first, so it closes even if parsing fails. It then rebuilds both
     * lists from scratch with the placeholder first, adding the "name" text of each Recharge
     * element. The spinner gets an adapter only when at least one Recharge element exists;
     * otherwise a toast is shown and the spinner is left as it was.
     */
    private void parseResultStore(String result) {
        customProgress.hideProgress();
        try {
            System.out.println(result);
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            GridItem item;
            item = new GridItem();
            item.setTitle(" - Select Store / Product - ");
            griditem.add(item);
            worldlist.add(" - Select Store / Product - ");

            try {
                DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes uses the platform default charset to turn the reply back into bytes for
                // the XML parser.
                Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            item = new GridItem();
                            String Title = getValue("name", firstPersonElement);
                            item.setTitle(Title);
                            griditem.add(item);
                            worldlist.add(Title);
                        }
                    }

                    // The closed spinner uses the platform item layout, while the drop-down rows
                    // use the app's simple_dialog layout.
                    adapter = new ArrayAdapter<String>(ActivityAffiliateCashbackApply.this, android.R.layout.simple_spinner_item, worldlist);
                    adapter.setDropDownViewResource(R.layout.simple_dialog);
                    spUsertype.setAdapter(adapter);

                } else {
                    Toast.makeText(getApplicationContext(), "No state found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the claim form to affiliatecashbackapply.aspx. Username and password are URL-encoded
     * before being put in the map, while store name, order id, price and both dates go in as
     * typed. The reply goes to parseResult, and errors go to the callbacks below.
     */
    private void mobile_recharge2(){


        try{

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"affiliatecashbackapply.aspx";
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8"));
            hashMap.put("Name", storeName);
            hashMap.put("Id", etOrderId.getEditText().getText().toString());
            hashMap.put("Price", etOrderPrice.getEditText().getText().toString());
            hashMap.put("OrderDate", etOrderDate.getEditText().getText().toString());
            hashMap.put("DeliveryDate", etDeliveryDate.getEditText().getText().toString());
            // Log the request parameters without the password
            HashMap<String, String> logMap = new HashMap<String, String>(hashMap);
            logMap.remove("Password");
            System.out.println(""+logMap);

            new WebServicePost(ActivityAffiliateCashbackApply.this, FEED_URL, hashMap, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAffiliateCashbackApply.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    onError();
                }

            }).execute();




        }
        catch(Exception ex){


        }

    }

    /**
     * Hides the progress dialog, then reads each data element's message and status. A status of
     * "Success", in any case, opens the dialog that closes the screen; any other status opens a
     * plain dialog. Each data element opens its own dialog, and a reply with none shows nothing. A
     * parse failure, or a data element missing either tag, shows the "Error" toast.
     */
    public void parseResult(String result){
        customProgress.hideProgress();
        System.out.println(result);
        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            if(listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE)
                    {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String message = getValue("message", firstPersonElement);
                        String status = getValue("status", firstPersonElement);

                        if(status.equalsIgnoreCase("Success")){
                            showCustomDialog1(""+message);
                        }
                        else {
                            showCustomDialog(""+message);
                        }
                    }
                }
            }

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            Toast.makeText(ActivityAffiliateCashbackApply.this, "Error", Toast.LENGTH_SHORT).show();

        }

    }



    /**
     * Shows a server message in the my_dialog layout. The dialog can be cancelled by back or an
     * outside tap as well as by OK, and the screen stays open.
     */
    private void showCustomDialog(String messagetxt) {
        // Find the root view of the activity
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Passing the content view as parent with attachToRoot false lets the layout's own
        // parameters be read, without adding the view to the activity.
        View dialogView = inflater.inflate(R.layout.my_dialog, rootView, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same layout as showCustomDialog, but used for a successful claim: only OK can close it, and
     * OK also finishes the activity.
     */
    private void showCustomDialog1(String messagetxt) {
        // Find the root view of the activity
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.my_dialog, rootView, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Without this, back or an outside tap would close the dialog and skip the finish() in the
        // OK listener.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        alertDialog1 = dialogBuilder.create();
        alertDialog1.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                finish();
            }
        });
    }




    /**
     * Returns the text of the first child of the first element named tag under element, or "" when
     * that element has no children. If there is no element with that tag, item(0) returns null and
     * the chained call throws a NullPointerException, which the callers' catch blocks handle.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodes.item(0).getNodeValue();
        return OperatorRef;
    }




    /**
     * Plays the right-to-left transition after the default back handling, matching the toolbar's
     * navigation button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this,"right-to-left") ;


    }
}
