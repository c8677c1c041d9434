/*
 * Collects names and dates of birth for every traveller on a booking and reports back to the
 * caller through the activity result. The intent's Title extra picks the mode: a title containing
 * "edit" rebuilds entries from CustomAdapterAddTraveller's static editModelArrayList, and any
 * other title builds blank entries from the Adults, Children and Infant counts in
 * SharedPrefFlight. The confirm button checks the adapter's static list, writes DataClear as NO
 * and finishes with RESULT_OK. The close button finishes with RESULT_CANCELED and writes nothing.
 */
package com.mobile.androidapprecharge.Flight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

import maes.tech.intentanim.CustomIntent;

public class ActivityAddTraveller extends AppCompatActivity {

    SharedPreferences SharedPrefs, SharedPrefsFlight;
    Button add_booking_details_btn;
    TextView header_title;
    ImageView close;
    private CustomAdapterAddTraveller customAdapter;
    private RecyclerView recyclerView;
    /**
     * This is the list handed to the adapter by setNew or setEdit, but the confirm check reads
     * CustomAdapterAddTraveller.editModelArrayList rather than this field.
     */
    public ArrayList<AddTravellerModel> editModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_traveller_activity);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);

        LayoutInflater.from(this);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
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
        String Title = getIntent().getStringExtra("Title");
        header_title.setText(""+Title);

        // The title is lowercased before matching, so "Edit Traveller" and "EDIT" both reopen the
        // existing entries.
        if (Title.toLowerCase().contains("edit")) {
            setEdit();
        } else {
            setNew();
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller can tell a dismissal from a confirmed entry by RESULT_CANCELED, and
                // DataClear is left as it was.
                setResult(Activity.RESULT_CANCELED);
                finish();
                CustomIntent.customType(ActivityAddTraveller.this, "right-to-left");
            }
        });

        add_booking_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every traveller needs a first name, last name and date of birth
                for (int i = 0; i < CustomAdapterAddTraveller.editModelArrayList.size(); i++) {
                    // The first empty field stops the check with one generic message, so nothing
                    // is written and the screen stays open.
                    if (CustomAdapterAddTraveller.editModelArrayList.get(i).getEditTextValuef().equalsIgnoreCase("")) {
                        snackBarIconError("Please Fill All Details");
                        return;
                    }
                    if (CustomAdapterAddTraveller.editModelArrayList.get(i).getEditTextValuel().equalsIgnoreCase("")) {
                        snackBarIconError("Please Fill All Details");
                        return;
                    }
                    if (CustomAdapterAddTraveller.editModelArrayList.get(i).getEditTextValuedob().equalsIgnoreCase("")) {
                        snackBarIconError("Please Fill All Details");
                        return;
                    }
                }
                SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                // commit writes synchronously, so DataClear is stored before RESULT_OK is set and
                // the activity finishes.
                editor.putString("DataClear", "NO");
                editor.commit();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Attaches blank entries built from the stored counts with a vertical layout manager; setEdit
     * differs only in where its entries come from.
     */
    public void setNew() {
        editModelArrayList = populateList();
        customAdapter = new CustomAdapterAddTraveller(this, editModelArrayList);
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * The screen shows whatever entries the adapter's static list holds at this point; if that
     * list is empty, no rows appear.
     */
    public void setEdit() {
        editModelArrayList = populateOLDList();
        customAdapter = new CustomAdapterAddTraveller(this, editModelArrayList);
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Rows come in a fixed order: adults, then children, then infants, each numbered from 1 within
     * its group. For example, Adults=2, Children=1 and Infant=0 give "Adult 1" and "Adult 2" as
     * Mr., then "Child 1" as Master, all with empty names and date of birth. A missing count reads
     * as 0 and adds no rows.
     */
    private ArrayList<AddTravellerModel> populateList() {
        ArrayList<AddTravellerModel> list = new ArrayList<>();
        for (int i = 0; i < SharedPrefsFlight.getInt("Adults", 0); i++) {
            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle("Adult " + (i + 1));
            editModel.setUserTitle("Mr.");
            editModel.setEditTextValuef("");
            editModel.setEditTextValuel("");
            editModel.setEditTextValuedob("");
            list.add(editModel);
        }
        for (int i = 0; i < SharedPrefsFlight.getInt("Children", 0); i++) {

            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle("Child " + (i + 1));
            editModel.setUserTitle("Master");
            editModel.setEditTextValuef("");
            editModel.setEditTextValuel("");
            editModel.setEditTextValuedob("");
            list.add(editModel);
        }
        for (int i = 0; i < SharedPrefsFlight.getInt("Infant", 0); i++) {

            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle("Infant " + (i + 1));
            editModel.setUserTitle("Master");
            editModel.setEditTextValuef("");
            editModel.setEditTextValuel("");
            editModel.setEditTextValuedob("");
            list.add(editModel);
        }
        return list;
    }

    /**
     * Each returned entry is a new object with the same title, user title, names and date of
     * birth, in the same order, so the returned list shares no entry objects with the adapter's
     * list.
     */
    private ArrayList<AddTravellerModel> populateOLDList() {
        ArrayList<AddTravellerModel> list = new ArrayList<>();
        for (int i = 0; i < CustomAdapterAddTraveller.editModelArrayList.size(); i++) {
            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle(CustomAdapterAddTraveller.editModelArrayList.get(i).getTitle());
            editModel.setUserTitle(CustomAdapterAddTraveller.editModelArrayList.get(i).getUserTitle());
            editModel.setEditTextValuef(CustomAdapterAddTraveller.editModelArrayList.get(i).getEditTextValuef());
            editModel.setEditTextValuel(CustomAdapterAddTraveller.editModelArrayList.get(i).getEditTextValuel());
            editModel.setEditTextValuedob(CustomAdapterAddTraveller.editModelArrayList.get(i).getEditTextValuedob());

            list.add(editModel);
        }
        return list;
    }

    /**
     * Builds a red row with an error icon in place of the standard text. The Snackbar is created
     * with empty text, its background made transparent and its padding removed, and the inflated
     * view goes in at index 0, ahead of the default content.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

        View custom = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        // Get the Snackbar layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        // Set padding of the Snackbar layout
        layout.setPadding(0, 0, 0, 0);
        TextView textView = custom.findViewById(R.id.message);
        textView.setText(msg);

        ImageView img = custom.findViewById(R.id.icon);
        img.setImageResource(R.drawable.ic_error_outline);

        custom.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));

        layout.addView(custom, 0);
        snackbar.show();

    }

    @Override
    public void onBackPressed() {
        // No result has been set on this path, so the caller receives RESULT_CANCELED, the same as
        // with the close button.
        super.onBackPressed();
        CustomIntent.customType(ActivityAddTraveller.this, "right-to-left");
    }
}
