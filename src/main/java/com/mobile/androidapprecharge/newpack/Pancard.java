/*
 * Shows a Pan Card Service menu of four rows, each of which opens another screen when tapped. Only
 * the PSA Login row passes data: it forwards the saved Username and Password, the title "PSA
 * Login" and the saved PSALogin value as Type1 to WebsiteLinkForAll. The other rows start their
 * activities with no extras. Leaving through the toolbar or the back button plays the
 * right-to-left transition.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.R;
import maes.tech.intentanim.CustomIntent;

public class Pancard extends AppCompatActivity {

    MaterialToolbar toolbar;
    LinearLayout ll_UTI_Pan_Card, ll_PSA_Login,ll_Token_Purchase,ll_Token_Purchase_Report;
    SharedPreferences SharedPrefs;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pancard);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Supplies the values that the PSA Login row forwards.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
//--------------TOOLBAR
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Pan Card Service"));
        // Finishes the activity first, then applies the right-to-left animation to the closing
        // transition, as onBackPressed does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(Pancard.this, "right-to-left");

            }
        });
        getIntent().getStringExtra("Password");
        getIntent().getStringExtra("Username");

        ll_UTI_Pan_Card = (LinearLayout) findViewById(R.id.ll_UTI_Pan_Card);
        ll_PSA_Login = (LinearLayout) findViewById(R.id.ll_PSA_Login);
        ll_Token_Purchase = (LinearLayout) findViewById(R.id.ll_Token_Purchase);
        ll_Token_Purchase_Report = (LinearLayout) findViewById(R.id.ll_Token_Purchase_Report);

        ll_UTI_Pan_Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Pancard.this,ActivityUtiPanCard.class));
            }
        });
        ll_PSA_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each extra is read from preferences when the row is tapped, so values saved
                // after onCreate are picked up. A missing key is sent as null.
                Intent myIntent = new Intent(Pancard.this, WebsiteLinkForAll.class);
                myIntent.putExtra("Username", SharedPrefs.getString("Username", null));
                myIntent.putExtra("Password", SharedPrefs.getString("Password", null));
                myIntent.putExtra("Name", "PSA Login");
                myIntent.putExtra("Type1", SharedPrefs.getString("PSALogin", null));
                startActivity(myIntent);
            }
        });
        ll_Token_Purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Pancard.this, ActivityTokenPurchase.class));
            }
        });
        ll_Token_Purchase_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Pancard.this, TokenPurchaseReport.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");

    }
}
