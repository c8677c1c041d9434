/*
 * Shows one claim as read-only text: eight string extras of the starting intent are copied one by
 * one into their TextViews, with a rupee sign placed before the price and the cashback amount.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;

// One affiliate cashback claim, as ActivityAffiliateCashbackHistory hands it on in its extras.
public class AffiliateDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_details);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Cashback Claim"));
        // The toolbar's back arrow closes the screen with the same right-to-left animation as the
        // back key.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            CustomIntent.customType(AffiliateDetails.this, "right-to-left");
        });
        // Every value comes from the extras; if Price or CashbackAmount is missing, the field
        // shows the rupee sign followed by the text null.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvTitle)).setText(intent.getStringExtra("Title"));
        ((TextView) findViewById(R.id.tvId)).setText(intent.getStringExtra("Id"));
        ((TextView) findViewById(R.id.tvOrderID)).setText(intent.getStringExtra("OrderId"));
        ((TextView) findViewById(R.id.tvOrderPrice)).setText("\u20b9 " + intent.getStringExtra("Price"));
        ((TextView) findViewById(R.id.tvOrderDate)).setText(intent.getStringExtra("OrderDate"));
        ((TextView) findViewById(R.id.tvDeliveryDate)).setText(intent.getStringExtra("DeliveryDate"));
        ((TextView) findViewById(R.id.tvStatus)).setText(intent.getStringExtra("Status"));
        ((TextView) findViewById(R.id.tvCashbackAmount)).setText("\u20b9 " + intent.getStringExtra("CashbackAmount"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
