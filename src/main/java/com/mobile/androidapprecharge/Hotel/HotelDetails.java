/*
 * Reads the hotel's details as text extras from the launching intent and shows them, with the
 * published price crossed out beside the offered one. Select Room starts HotelRoomList for a
 * result and forwards every extra; only a RESULT_OK for that request is passed back with setResult
 * before this screen finishes. Leaving by either the arrow or the system back button plays a
 * right-to-left transition.
 */
package com.mobile.androidapprecharge.Hotel;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;

/**
 * One hotel of the search results, as HotelsList hands it over: its name, address and price for
 * the rooms and guests searched. "Select Room" opens its rooms (HotelRoomList) with the same
 * extras; a booking made there closes this screen too.
 */
public class HotelDetails extends AppCompatActivity {

    /**
     * Request code for HotelRoomList; onActivityResult acts on this code alone, so other results
     * leave the screen open.
     */
    private static final int REQUEST_FORM_DONE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        Intent intent = getIntent();

        ((TextView) findViewById(R.id.tvHotelName)).setText(intent.getStringExtra("HotelName"));
        ((TextView) findViewById(R.id.tvHotelAddress)).setText(intent.getStringExtra("HotelAddress"));
        TextView published = findViewById(R.id.tvPublishedPrice);
        // ORs the strike-through flag into the existing flags, so the view's other paint settings
        // are kept.
        published.setPaintFlags(published.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A missing extra shows as "₹ null", because string concatenation turns a null into that
        // text.
        published.setText("\u20B9 " + intent.getStringExtra("PublishedPriceRoundedOff"));
        ((TextView) findViewById(R.id.tvOfferedPrice)).setText("\u20B9 " + intent.getStringExtra("OfferedPriceRoundedOff"));
        ((TextView) findViewById(R.id.tvRoomsGuests)).setText(intent.getStringExtra("room") + " Room(s) | "
                + intent.getStringExtra("adult") + " Adult(s)");

        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(v -> {
            finish();
            CustomIntent.customType(HotelDetails.this, "right-to-left");
        });
        // putExtras(intent) copies every extra this screen received, so HotelRoomList reads the
        // same keys HotelDetails did.
        findViewById(R.id.btnSelectRoom).setOnClickListener(v ->
                startActivityForResult(new Intent(this, HotelRoomList.class).putExtras(intent), REQUEST_FORM_DONE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed room screen returns here and leaves this screen open.
        if (requestCode == REQUEST_FORM_DONE && resultCode == RESULT_OK) {
            // Set before finish so the screen that opened this one receives RESULT_OK and can
            // close in turn.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the transition applies to the finish that super started.
        CustomIntent.customType(this, "right-to-left");
    }
}
