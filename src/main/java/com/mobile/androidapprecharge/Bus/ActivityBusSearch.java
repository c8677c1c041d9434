/*
 * Collects a route and a journey day, asks the server for buses on it and hands the answer to the
 * bus list. Tapping a city opens SearchBusCityScreen for a result, and onActivityResult stores the
 * returned Id and Name. The search button runs searchBus only once both ids are set. searchBus
 * posts the login, both city ids and the day. parseSearchBus reads the reply's data element and,
 * on Success, saves it with the route before opening ActivityBusList. When that list ends with
 * RESULT_OK, this form also ends with RESULT_OK, so its caller learns the flow completed.
 */
package com.mobile.androidapprecharge.Bus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

/**
 * The bus search form: the cities from and to (picked in SearchBusCityScreen) and the day of the
 * journey. The search (searchBus.aspx) answers with the buses in URL-encoded XML, kept as
 * SearchBusDataJson beside the route and the day for the next screens; ActivityBusList shows them.
 */
public class ActivityBusSearch extends AppCompatActivity {

    /**
     * Request codes tell onActivityResult which screen answered: 1 and 2 come from the city
     * picker, 200 from the bus list.
     */
    private static final int REQUEST_ORIGIN = 1, REQUEST_DESTINATION = 2, REQUEST_FORM_DONE = 200;
    /**
     * SharedPrefs supplies the login (Username, Password); SharedPrefsBus receives the search
     * reply and the route for the screens that follow.
     */
    SharedPreferences SharedPrefs, SharedPrefsBus;
    TextView tv_origin, tv_destination, tv_date;
    /**
     * Both ids start empty, and the search button refuses to search until each picker has returned
     * one.
     */
    String originId = "", destinationId = "";
    /**
     * Starts at today; the date label and the DOJ parameter are both formatted from it by day(),
     * so they always agree.
     */
    final Calendar journeyDay = Calendar.getInstance();
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_search);
        // Entering plays this slide; the back arrow and onBackPressed play the right-to-left one
        // when leaving.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsBus = getSharedPreferences("SharedPrefBus", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        tv_origin = findViewById(R.id.tv_origin);
        tv_destination = findViewById(R.id.tv_destination);
        tv_date = findViewById(R.id.tv_date);
        // Shows today until the cardholder picks another day.
        tv_date.setText(day());

        findViewById(R.id.iv_back_btn).setOnClickListener(v -> {
            finish();
            // Called after finish so that this animation replaces the default exit.
            CustomIntent.customType(ActivityBusSearch.this, "right-to-left");
        });
        tv_origin.setOnClickListener(v -> pickCity("From", REQUEST_ORIGIN));
        tv_destination.setOnClickListener(v -> pickCity("To", REQUEST_DESTINATION));
        tv_date.setOnClickListener(v -> {
            DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
                // The picker's month counts from 0 like Calendar's, so it goes into set unchanged.
                journeyDay.set(year, month, dayOfMonth);
                tv_date.setText(day());
            }, journeyDay.get(Calendar.YEAR), journeyDay.get(Calendar.MONTH), journeyDay.get(Calendar.DAY_OF_MONTH));
            // Earlier days are not offered, so the DOJ sent is never before the current day.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dialog.show();
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> {
            // Only the cities are checked; the date always has a value.
            if (originId.isEmpty() || destinationId.isEmpty()) {
                showCustomDialog("Select the cities to travel from and to");
            } else {
                searchBus();
            }
        });
    }

    /**
     * The 5th of March gives "05-03" followed by the four-digit year; Locale.ENGLISH keeps Western
     * digits whatever the device locale is.
     */
    private String day() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(journeyDay.getTime());
    }

    /**
     * selectFor ("From" or "To") is passed to the picker; its answer comes back to
     * onActivityResult under requestCode.
     */
    private void pickCity(String selectFor, int requestCode) {
        startActivityForResult(new Intent(this, SearchBusCityScreen.class).putExtra("selectFor", selectFor), requestCode);
    }

    private void searchBus() {
        // The progress is hidden again on every outcome: the reply, either error callback, or an
        // exception while building the request.
        customProgress.showProgress(this, getString(R.string.app_name), false);
        try {
            HashMap<String, String> map = new HashMap<>();
            // The login is URL-encoded; the city ids and the day are sent as they are.
            map.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            map.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            map.put("SourceId", originId);
            map.put("DestId", destinationId);
            map.put("DOJ", day());
            // The address is the domain from clsVariables plus searchBus.aspx; the answer arrives
            // later in one of the callbacks below.
            new WebServicePost(this, clsVariables.DomailUrl(getApplicationContext()) + "searchBus.aspx", map, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    parseSearchBus(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityBusSearch.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    // Logs the error text, then shows the same toast as onError().
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception e) {
            customProgress.hideProgress();
            e.printStackTrace();
        }
    }

    private void parseSearchBus(String result) {
        try {
            // Parses the reply as XML and keeps the first data element. A reply without one leaves
            // data null, so the next getValue throws and the catch below shows the exception's
            // message.
            Element data = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(result.getBytes())).getElementsByTagName("data").item(0);
            String message = getValue("message", data);
            // Any status but Success shows the server's message and leaves the form as it was.
            if (!getValue("status", data).equals("Success")) {
                showCustomDialog(message);
                return;
            }
            // commit writes synchronously, so ActivityBusList can read SearchBusDataJson and the
            // route as soon as it starts.
            SharedPrefsBus.edit().putString("SearchBusDataJson", message)
                    .putString("OriginId", originId).putString("OriginCity", tv_origin.getText().toString())
                    .putString("DestinationId", destinationId).putString("DestinationCity", tv_destination.getText().toString())
                    .putString("DOJ", day()).commit();
            // Started for a result so that RESULT_OK under REQUEST_FORM_DONE can close this form
            // too.
            startActivityForResult(new Intent(this, ActivityBusList.class)
                    .putExtra("originCity", tv_origin.getText().toString())
                    .putExtra("destinationCity", tv_destination.getText().toString())
                    .putExtra("departureDate", day()), REQUEST_FORM_DONE);
        } catch (Exception e) {
            showCustomDialog(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier city and id unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_ORIGIN) {
            originId = data.getStringExtra("Id");
            tv_origin.setText(data.getStringExtra("Name"));
        } else if (requestCode == REQUEST_DESTINATION) {
            destinationId = data.getStringExtra("Id");
            tv_destination.setText(data.getStringExtra("Name"));
        } else if (requestCode == REQUEST_FORM_DONE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Gives the text of the first child of the first element with that tag; an empty element gives
     * "", and a missing tag throws into parseSearchBus's catch.
     */
    private static String getValue(String tag, Element element) {
        Node node = element.getElementsByTagName(tag).item(0).getFirstChild();
        return node == null ? "" : node.getNodeValue();
    }

    private void showCustomDialog(String messagetxt) {
        // Inflated with the content view only for layout params and not attached; the dialog holds
        // the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, findViewById(android.R.id.content), false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(messagetxt);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        // OK only dismisses the dialog; nothing else changes.
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-to-left exit after the default back handling has finished the screen.
        CustomIntent.customType(this, "right-to-left");
    }
}
