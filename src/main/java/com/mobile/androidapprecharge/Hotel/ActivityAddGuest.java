/*
 * Collects the name, title and age of every hotel guest, one editable row per adult and child in
 * each room. The rows are built either fresh from the room setup in
 * CustomAdapterHotelAddRoom.editModelArrayList or as a copy of the guests already in
 * CustomAdapterAddGuest.editModelArrayList. The rows go to a CustomAdapterAddGuest, whose
 * constructor makes them the shared static list, so typing updates those entries directly.
 * Confirming checks that no first name, last name or age is blank and then returns RESULT_OK;
 * close or back put the earlier shared list back before finishing.
 */
package com.mobile.androidapprecharge.Hotel;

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
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;
import maes.tech.intentanim.CustomIntent;

public class ActivityAddGuest extends AppCompatActivity {

    SharedPreferences SharedPrefs, SharedPrefsHotel;
    ImageView close;
    TextView header_title;

    Button add_booking_details_btn;

    public ArrayList<AddGuestModel> editModelArrayList;
    /**
     * The shared guest list as it was when the screen opened, kept so that cancelling can restore
     * it; it stays null when no guest list existed yet.
     */
    public ArrayList<AddGuestModel> editModelArrayListOld;
    private CustomAdapterAddGuest customAdapter;
    private RecyclerView recyclerView;

    /**
     * Reinstates the list saved on entry, which is null if none existed, then finishes with a
     * right-to-left transition; no result is set, so the caller sees RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if(CustomAdapterAddGuest.editModelArrayList != null){
            CustomAdapterAddGuest.editModelArrayList = editModelArrayListOld;
        }
        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guest_activity);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefsHotel = getSharedPreferences("SharedPrefHotel", MODE_PRIVATE);
        LayoutInflater.from(this);
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }

        // Keeps the existing list object itself, since the assignment replaces the empty list just
        // made. It still works as a snapshot because setEdit and setNew both give the adapter a
        // newly built list, so typing here changes the new entries and never this saved one.
        if(CustomAdapterAddGuest.editModelArrayList != null){
            editModelArrayListOld = new ArrayList<>();
            editModelArrayListOld = CustomAdapterAddGuest.editModelArrayList;
        }

        close = findViewById(R.id.fullscreen_dialog_close);
        header_title = findViewById(R.id.header_title);

        add_booking_details_btn = findViewById(R.id.add_booking_details_btn);

        recyclerView =  findViewById(R.id.recycler);

        // The launching intent must supply Title, because it is both the header text and the mode
        // switch below: a title containing "edit" in any case reloads the earlier guests, and any
        // other title builds blank rows from the room setup.
        String Title = getIntent().getStringExtra("Title");
        header_title.setText(""+Title);

        if (Title.toLowerCase().contains("edit")) {
            setEdit();
        } else {
            setNew();
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards this screen's edits by reinstating the list saved on entry.
                if(CustomAdapterAddGuest.editModelArrayList != null){
                    CustomAdapterAddGuest.editModelArrayList = editModelArrayListOld;
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        add_booking_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks the shared list bound to the adapter and stops at the first row whose
                // first name, last name or age is an empty string, with one message for all three
                // cases. Only emptiness is checked, so any age text passes.
                for (int i = 0; i < CustomAdapterAddGuest.editModelArrayList.size(); i++) {
                    if(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuef().equalsIgnoreCase("")){
                        snackBarIconError("Please Fill All Details");
                        return;
                    }

                    if(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuel().equalsIgnoreCase("")){
                        snackBarIconError("Please Fill All Details");
                        return;
                    }
                    if(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValueage().equalsIgnoreCase("")){
                        snackBarIconError("Please Fill All Details");
                        return;
                    }
                }
                // commit writes synchronously, so DataClear is already stored as NO when RESULT_OK
                // is set; the filled shared list is left in place for the caller.
                SharedPreferences.Editor editor = SharedPrefsHotel.edit();
                editor.putString("DataClear", "NO");
                editor.commit();
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    public void setNew() {
        editModelArrayList = populateList();
        customAdapter = new CustomAdapterAddGuest(this, editModelArrayList);
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Requires CustomAdapterAddGuest.editModelArrayList to be non-null, since populateOLDList
     * reads it without a check.
     */
    public void setEdit() {
        editModelArrayList = populateOLDList();
        customAdapter = new CustomAdapterAddGuest(this, editModelArrayList);
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }


    /**
     * Builds blank rows room by room, first one per adult and then one per child, numbering from
     * 1. For example, rooms of 2 adults + 1 child and 1 adult + 0 children give Room 1 Adult 1,
     * Room 1 Adult 2, Room 1 Child 1, Room 2 Adult 1.
     */
    private ArrayList<AddGuestModel> populateList() {
        ArrayList<AddGuestModel> list = new ArrayList<>();

        if(CustomAdapterHotelAddRoom.editModelArrayList != null){
            for (int i = 0; i < CustomAdapterHotelAddRoom.editModelArrayList.size(); i++) {
                for (int j = 0; j < CustomAdapterHotelAddRoom.editModelArrayList.get(i).getAdult(); j++) {
                    AddGuestModel editModel = new AddGuestModel();
                    editModel.setRoomTitle("Room " +(i+1));
                    editModel.setTitle("Adult " + (j+1));
                    editModel.setUserTitle("Mr");
                    editModel.setEditTextValuef("");
                    editModel.setEditTextValuel("");
                    editModel.setEditTextValueage("");
                    list.add(editModel);
                }

                for (int j = 0; j < CustomAdapterHotelAddRoom.editModelArrayList.get(i).getChild(); j++) {
                    AddGuestModel editModel = new AddGuestModel();
                    editModel.setRoomTitle("Room " +(i+1));
                    editModel.setTitle("Child " + (j+1));
                    // Children start with "ms", which matches none of the adapter's radio options,
                    // so their title group starts with nothing checked.
                    editModel.setUserTitle("ms");
                    editModel.setEditTextValuef("");
                    editModel.setEditTextValuel("");
                    editModel.setEditTextValueage("");
                    list.add(editModel);
                }
            }
        }
        else{
            // With no room setup at all, a single row for one adult in Room 1 is offered.
            AddGuestModel editModel = new AddGuestModel();
            editModel.setRoomTitle("Room "+1);
            editModel.setTitle("Adult " + 1);
            
            editModel.setUserTitle("Mr");

            editModel.setEditTextValuef("");
            editModel.setEditTextValuel("");
            editModel.setEditTextValueage("");
            list.add(editModel);
        }

        return list;
    }

    /**
     * Copies each guest into a new model, so edits here leave the entries in editModelArrayListOld
     * untouched until confirmed.
     */
    private ArrayList<AddGuestModel> populateOLDList() {
        ArrayList<AddGuestModel> list = new ArrayList<>();

        for (int i = 0; i < CustomAdapterAddGuest.editModelArrayList.size(); i++) {
            AddGuestModel editModel = new AddGuestModel();
            editModel.setRoomTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getRoomTitle());
            editModel.setTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getTitle());
            editModel.setUserTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getUserTitle());

            editModel.setEditTextValuef(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuef());
            editModel.setEditTextValuel(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuel());
            editModel.setEditTextValueage(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValueage());
            list.add(editModel);
        }

        return list;
    }


    /**
     * Shows msg on a red bar with an error icon. The default snackbar gets empty text, a
     * transparent background and no padding, and the custom view is inserted as its first child.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

        View view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        layout.setPadding(0, 0, 0, 0);

        TextView textViewMessage = view.findViewById(R.id.message);
        textViewMessage.setText(msg);

        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_error_outline);

        View parentLayout = view.findViewById(R.id.parent_view);
        parentLayout.setBackgroundColor(getResources().getColor(R.color.red_600));

        layout.addView(view, 0);
        snackbar.show();
    }
}
