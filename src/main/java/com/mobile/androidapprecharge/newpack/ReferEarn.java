/*
 * Shows the signed-in user's referral link and shares it as plain text through the system chooser.
 * onCreate reads the stored Username from MyPrefs, builds the link once and reuses the same string
 * for the label and for the share message. Leaving by the toolbar or the back key plays the
 * right-to-left exit animation.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;

/**
 * Refer and earn: the user's referral link (the app's store link with the user's id as the
 * referrer, as the home screen's Share & Earn builds it) and a button to share it.
 */
public class ReferEarn extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    MaterialToolbar toolbar;
    TextView tvReferLink;
    Button btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        // Plays the entering slide; the exits below pair it with the right-to-left animation.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Refer & Earn");
        // finish() comes first so that the exit animation applies to this screen's closing.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            CustomIntent.customType(ReferEarn.this, "right-to-left");
        });

        // The user's id follows "utm_source=", so the same link carries whoever is signed in, for
        // example "...&referrer=utm_source=" plus the stored name.
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName()
                + "&referrer=utm_source=" + SharedPrefs.getString("Username", null);
        tvReferLink = findViewById(R.id.tvReferLink);
        tvReferLink.setText(link);
        btnShare = findViewById(R.id.btnShare);
        // The lambda captures the link built above, so the shared text always matches the label.
        btnShare.setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me on " + getString(R.string.app_name) + " with my referral link " + link);
            shareIntent.setType("text/plain");
            // createChooser makes the system ask which app to use every time rather than using a
            // remembered default.
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
