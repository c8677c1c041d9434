/*
 * Lets the user set up to four hotel rooms, each with an adult and a child count; ActivityAddGuest
 * later expands these counts into guest rows. On open it copies the static
 * CustomAdapterHotelAddRoom.editModelArrayList, or starts with one room of one adult, and binds
 * the copy to a CustomAdapterHotelAddRoom that also receives this activity. Adding a room appends
 * to the bound copy. Confirming returns RESULT_OK without checks, while close or back reinstate
 * the room list saved on entry.
 */
package com.mobile.androidapprecharge.Hotel;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;
import maes.tech.intentanim.CustomIntent;

public class ActivityHotelAddRoomGuest extends AppCompatActivity {

    SharedPreferences SharedPrefs, SharedPrefsHotel;
    ImageView close;
    TextView header_title;

    Chip add_booking_details_btn;

    public ArrayList<AddHotelRoomModel> editModelArrayList;
    /**
     * The static room list as it stood when the screen opened, kept so that close and back can
     * reinstate it; it is null if no room list existed yet.
     */
    public ArrayList<AddHotelRoomModel> editModelArrayListOld;
    private CustomAdapterHotelAddRoom customAdapter;
    private RecyclerView recyclerView;

    LinearLayout ll_add_room;

    /**
     * Reinstates the saved room list only when a static list is currently set, then finishes with
     * a right-to-left transition without setting a result.
     */
    @Override
    public void onBackPressed() {
        if(CustomAdapterHotelAddRoom.editModelArrayList != null){
            CustomAdapterHotelAddRoom.editModelArrayList = editModelArrayListOld;
        }
        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_guest);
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

        // Saves the existing list object, not a copy. setEdit builds a separate copy for display,
        // so rooms added through populateNewList go into that copy rather than into this saved
        // list.
        if(CustomAdapterHotelAddRoom.editModelArrayList != null){
            editModelArrayListOld = new ArrayList<>();
            editModelArrayListOld = CustomAdapterHotelAddRoom.editModelArrayList;
        }

        close = findViewById(R.id.fullscreen_dialog_close);
        header_title = findViewById(R.id.header_title);

        add_booking_details_btn = findViewById(R.id.add_booking_details_btn);
        ll_add_room = findViewById(R.id.ll_add_room);

        recyclerView =  findViewById(R.id.recycler);

        getIntent().getStringExtra("Title");
        // This screen always opens in edit mode, built from whatever room list already exists.
        setEdit();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CustomAdapterHotelAddRoom.editModelArrayList != null){
                    CustomAdapterHotelAddRoom.editModelArrayList = editModelArrayListOld;
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        ll_add_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateNewList();
            }
        });

        // Confirming does no validation and only returns RESULT_OK.
        add_booking_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    /**
     * Shows the add-room row unless the list holds exactly four rooms, the same cap
     * populateNewList applies.
     */
    public void showaddroom(){
        if(editModelArrayList.size() == 4){
            ll_add_room.setVisibility(View.GONE);
        }else {
            ll_add_room.setVisibility(View.VISIBLE);
        }
    }

    public void setEdit() {
        editModelArrayList = populateOLDList();
        customAdapter = new CustomAdapterHotelAddRoom(this, editModelArrayList, this);
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }


    /**
     * Appends a room with one adult and no children, titled from the new count; for example, three
     * rooms give "Room 4". notifyDataSetChanged redraws every row, and reaching four rooms hides
     * the add row so no fifth can be added from here.
     */
    private void populateNewList() {
        AddHotelRoomModel editModel = new AddHotelRoomModel();
        editModel.setTitle("Room "+(editModelArrayList.size()+1));
        editModel.setAdult(1);
        editModel.setChild(0);
        editModelArrayList.add(editModel);

        customAdapter.notifyDataSetChanged();
        if(editModelArrayList.size() == 4){
            ll_add_room.setVisibility(View.GONE);
        }else {
            ll_add_room.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<AddHotelRoomModel> populateOLDList() {
        ArrayList<AddHotelRoomModel> list = new ArrayList<>();

        // With no earlier room list, the first room gets an empty title, one adult and no
        // children; otherwise each room is copied field by field into a new model.
        if(CustomAdapterHotelAddRoom.editModelArrayList == null){
            AddHotelRoomModel editModel = new AddHotelRoomModel();
            editModel.setTitle("");
            editModel.setAdult(1);
            editModel.setChild(0);
            list.add(editModel);
        }else{
            for (int i = 0; i < CustomAdapterHotelAddRoom.editModelArrayList.size(); i++) {
                AddHotelRoomModel editModel = new AddHotelRoomModel();
                editModel.setTitle(CustomAdapterHotelAddRoom.editModelArrayList.get(i).getTitle());
                editModel.setAdult(CustomAdapterHotelAddRoom.editModelArrayList.get(i).getAdult());
                editModel.setChild(CustomAdapterHotelAddRoom.editModelArrayList.get(i).getChild());
                list.add(editModel);
            }
        }

        return list;
    }


    /**
     * Shows msg on the same red, icon-led custom snackbar that ActivityAddGuest uses.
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
