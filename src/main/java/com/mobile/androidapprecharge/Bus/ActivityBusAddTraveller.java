/*
 * Shows one editable row per bus passenger and returns to the caller once every row has a name and
 * an age. The "Title" extra picks the mode: a fresh list built from the passenger count and seat
 * string saved in "SharedPrefBus", or, in edit mode, a copy of the rows held in the adapter's
 * class-level editModelArrayList. Confirming validates that same class-level list rather than this
 * activity's own field, writes DataClear=NO and returns RESULT_OK. Closing returns
 * RESULT_CANCELED.
 */
package com.mobile.androidapprecharge.Bus;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.Bus.Model.AddBusTravellerModel;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;
import maes.tech.intentanim.CustomIntent;

public class ActivityBusAddTraveller extends AppCompatActivity {

    /**
     * List handed to the adapter, but the confirm check reads
     * CustomAdapterBusAddTraveller.editModelArrayList instead.
     */
    public ArrayList<AddBusTravellerModel> editModelArrayList;
    SharedPreferences SharedPrefs, SharedPrefsBus;
    ImageView close;
    Button add_booking_details_btn;
    TextView header_title;
    private CustomAdapterBusAddTraveller customAdapter;
    private RecyclerView recyclerView;
    String seat = "";
    /**
     * One entry per booked seat, indexed by passenger position in populateList.
     */
    String SeatSplit[] = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bus_traveller);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefsBus = getSharedPreferences("SharedPrefBus", MODE_PRIVATE);

        LayoutInflater.from(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }

        close = findViewById(R.id.fullscreen_dialog_close);
        header_title = findViewById(R.id.header_title);
        add_booking_details_btn = findViewById(R.id.add_booking_details_btn);
        recyclerView = findViewById(R.id.recycler);


        // SeatData must be saved before this screen opens, because the next split runs on it
        // directly.
        seat = SharedPrefsBus.getString("SeatData", null);
        System.out.println("Seats: " + seat);
        // For example, "12,13,14" gives ["12","13","14"].
        SeatSplit = seat.split(",");


        // Title must be present, since it is both shown in the header and lowercased to choose the
        // mode.
        final String Title = getIntent().getStringExtra("Title");
        header_title.setText("" + Title);

        // The match ignores case, so a title such as "Edit Travellers" selects edit mode.
        if (Title.toLowerCase().contains("edit")) {
            setEdit();
        } else {
            setNew();
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
                // Runs after finish() so the exit uses the right-to-left transition.
                CustomIntent.customType(ActivityBusAddTraveller.this, "right-to-left");
            }
        });


        add_booking_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first row whose name or age is an empty string. The row's title and
                // seat are not checked.
                for (int i = 0; i < CustomAdapterBusAddTraveller.editModelArrayList.size(); i++) {
                    if (CustomAdapterBusAddTraveller.editModelArrayList.get(i).getEditTextValuef().equalsIgnoreCase("")) {
                        snackBarIconError("Please Fill All Details");
                        return;
                    }
                    if (CustomAdapterBusAddTraveller.editModelArrayList.get(i).getEditTextValueage().equalsIgnoreCase("")) {
                        snackBarIconError("Please Fill All Details");
                        return;
                    }
                }

                SharedPreferences.Editor edit = SharedPrefsBus.edit();
                edit.putString("DataClear", "NO");
                // commit() writes synchronously, so the flag is stored before the result is
                // returned.
                edit.commit();

                setResult(RESULT_OK);
                finish();
                CustomIntent.customType(ActivityBusAddTraveller.this, "right-to-left");
            }
        });
    }

    /**
     * Builds blank rows for a first visit.
     */
    public void setNew() {
        editModelArrayList = populateList();
        customAdapter = new CustomAdapterBusAddTraveller(ActivityBusAddTraveller.this, editModelArrayList);

        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Rebuilds the rows from the adapter's class-level list, so any earlier entries are shown
     * again.
     */
    public void setEdit() {
        editModelArrayList = populateOLDList();
        customAdapter = new CustomAdapterBusAddTraveller(ActivityBusAddTraveller.this, editModelArrayList);

        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }


    /**
     * The row count comes from TotalPassenger, and a missing key gives 0 and an empty list.
     * SeatData needs at least that many entries. For example, TotalPassenger 2 with "12,13" gives
     * Traveller 1 on seat 12 as primary and Traveller 2 on seat 13.
     */
    private ArrayList<AddBusTravellerModel> populateList() {

        ArrayList<AddBusTravellerModel> list = new ArrayList<>();
        for (int i = 0; i < SharedPrefsBus.getInt("TotalPassenger", 0); i++) {
            AddBusTravellerModel editModel = new AddBusTravellerModel();
            editModel.setTitle("Traveller " + (i + 1));
            editModel.setUserTitle("Mr");
            editModel.setEditTextValuef("");
            editModel.setEditTextValueage("");
            editModel.setSeatNo("" + SeatSplit[i]);
            // Only the first traveller is marked primary.
            if (i == 0) {
                editModel.setPrimary(true);
            } else {
                editModel.setPrimary(false);
            }
            list.add(editModel);
        }
        return list;
    }

    /**
     * Copies each field into new model objects, so the new adapter does not share row instances
     * with the old list.
     */
    private ArrayList<AddBusTravellerModel> populateOLDList() {

        ArrayList<AddBusTravellerModel> list = new ArrayList<>();
        for (int i = 0; i < CustomAdapterBusAddTraveller.editModelArrayList.size(); i++) {
            AddBusTravellerModel editModel = new AddBusTravellerModel();
            editModel.setTitle(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getTitle());
            editModel.setUserTitle(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getUserTitle());
            editModel.setEditTextValuef(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getEditTextValuef());
            editModel.setEditTextValueage(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getEditTextValueage());
            editModel.setSeatNo(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getSeatNo());
            editModel.setPrimary(CustomAdapterBusAddTraveller.editModelArrayList.get(i).isPrimary());
            list.add(editModel);
        }
        return list;
    }

    public void snackBarIconError(String msg) {
        // Starts with empty text because the message is drawn by the inflated custom layout, not
        // by the Snackbar's own text view.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View view = getLayoutInflater().inflate(R.layout.snackbar_icon_text,
                null);

        /* Get the snackbar's layout view */
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // Padding is removed and the background made transparent, so the custom view fills the bar
        // edge to edge.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);

        /* Set snackbar text */
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(msg);

        /* Set snackbar icon */
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_error_outline);

        /* Change the background color */
        view.findViewById(R.id.parent_view)
                .setBackgroundColor(getResources().getColor(R.color.red_600));

        /* Add the custom snackbar's view to the snackbar's view */
        snackbarLayout.addView(view, 0);

        /* Show the message now */
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller receives the default RESULT_CANCELED.
        super.onBackPressed();
        CustomIntent.customType(ActivityBusAddTraveller.this, "right-to-left");
    }
}
