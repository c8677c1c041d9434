/*
 * Displays the server's flightrules.aspx page for one search result inside a WebView. onCreate
 * builds the request from the saved username and password, the TraceId stored in SharedPrefFlight
 * and the ResultIndex extra, then loads it. The nested WebViewClient keeps followed links inside
 * the same WebView and hides the progress bar when a page finishes.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.clsVariables;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import maes.tech.intentanim.CustomIntent;

public class ActivityBaggageAndCancelPolicy extends AppCompatActivity {


    SharedPreferences SharedPrefs, SharedPrefsFlight;
    MaterialToolbar toolbar;
    ProgressBar progressBar;
    WebView webView;
    String ResultIndex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baggage_policy);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityBaggageAndCancelPolicy.this, "right-to-left");
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        ResultIndex = getIntent().getStringExtra("ResultIndex");

        String Url = "";
        try {
            // Only the username and password are URL-encoded; TraceId and ResultIndex are appended
            // exactly as stored. If encoding throws, Url stays empty and loadUrl receives that
            // empty string.
            Url = clsVariables.DomailUrl(getApplicationContext()) + "flightrules.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&TraceId=" + SharedPrefsFlight.getString("TraceId", null) + "&ResultIndex=" + ResultIndex;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This is the nested WebViewClient declared below, whose name shadows
        // android.webkit.WebViewClient, not the platform class itself.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(Url);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityBaggageAndCancelPolicy.this, "right-to-left");
    }

    public class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this same view and returning true stops the system from handing
            // the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The progress bar is only hidden here, and nothing shows it again, so it stays gone
            // for later pages.
            progressBar.setVisibility(View.GONE);
        }
    }

}
