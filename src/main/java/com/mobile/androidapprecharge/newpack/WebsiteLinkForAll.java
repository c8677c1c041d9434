/*
 * Shows a web page in a WebView under a toolbar titled with the "Name" extra, and picks the
 * address from that name. "Shopping" uses the "Type1" extra, "Pay Policy" is built from the app's
 * domain URL, and "PSA Login" uses a fixed address. A progress dialog shown before loading is
 * closed when a page finishes. A page's request for location is answered at once if the app
 * already holds fine-location permission; otherwise the answer waits for a runtime permission
 * request, whose result comes back through onRequestPermissionsResult, and the pending origin and
 * callback are kept in fields in between.
 */
package com.mobile.androidapprecharge.newpack;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

public class WebsiteLinkForAll extends AppCompatActivity {

    MaterialToolbar toolbar;

    SharedPreferences SharedPrefs;
    ProgressDialog progressDialog;
    /**
     * Only one pending geolocation answer is held; a second prompt before the permission result
     * overwrites the first.
     */
    private GeolocationPermissions.Callback geoCallback;
    private String geoOrigin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_link_for_all);

        // Enter transition; leaving plays the matching "right-to-left" transition.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The exit transition runs after finish so it applies to this activity's closing.
                CustomIntent.customType(WebsiteLinkForAll.this, "right-to-left");
            }
        });

        getIntent().getStringExtra("Password");
        getIntent().getStringExtra("Username");
        String Url = "";
        String Name = getIntent().getStringExtra("Name");
        String Type1 = getIntent().getStringExtra("Type1");

        // The "Name" extra must be present, because a null Name throws NullPointerException here;
        // any other name leaves Url as initialised above.
        if (Name.equalsIgnoreCase("Shopping")) {
            Url = Type1;
        }
        else if (Name.equalsIgnoreCase("Pay Policy")) {
            // Worked example: a domain URL of "X/mobile4/" becomes "X/" and then
            // "X/paypolicy.html".
            Url = clsVariables.DomailUrl(getApplicationContext()).replace("mobile4/", "") + "paypolicy.html";
        }
        else if (Name.equalsIgnoreCase("PSA Login")) {
            Url = "https://www.psaonline.utiitsl.com/psaonline/";
        }

        toolbar.setTitle(Html.fromHtml("" + Name));

        WebView mywebview = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = mywebview.getSettings();
        // JavaScript and DOM storage are switched on for pages that need them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Wide viewport with overview mode fits desktop-width pages to the screen, and pinch zoom
        // stays available without on-screen buttons.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        mywebview.getSettings().setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Shown before loadUrl so it covers the first load; onPageFinished closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

                // Location is granted to the page when the app holds ACCESS_FINE_LOCATION,
                // either already or after the permission request below. In that case
                // invoke(origin, true, true) allows it and
                // remembers the choice for that origin.
                geoOrigin = origin;
                // Stored so onRequestPermissionsResult can answer this prompt after the
                // asynchronous permission request.
                geoCallback = callback;
                if (ContextCompat.checkSelfPermission(WebsiteLinkForAll.this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // When the system says a rationale should be shown, a dialog comes first and
                    // its button sends the same request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(WebsiteLinkForAll.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        new AlertDialog.Builder(WebsiteLinkForAll.this)
                                .setMessage("Hello")
                                .setNeutralButton(" ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Request code 124 must match the check in
                                        // onRequestPermissionsResult, or the stored callback is
                                        // never answered.
                                        ActivityCompat.requestPermissions(WebsiteLinkForAll.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                124);
                                    }
                                }).show();
                    } else {

                        ActivityCompat.requestPermissions(WebsiteLinkForAll.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                124);
                    }
                } else {
                    callback.invoke(origin, true, true);
                }
            }
        });

        // Also keeps link navigation inside this WebView and reports load errors as toasts.
        mywebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView and returns true, so navigation
                // stays inside the activity; each URL is also printed.
                view.loadUrl(url);
                System.out.println("output:....." + url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, and the guard dismisses the dialog only
                // while it is showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebsiteLinkForAll.this, "Error:" + description, Toast.LENGTH_SHORT).show();
            }
        });
        System.out.println(Url);
        mywebview.loadUrl(Url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with no pending prompt, are ignored here.
        if (requestCode == 124 && geoCallback != null) {
            // An empty grantResults array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // granted is also passed as the retain flag, so only an allowed answer is remembered
            // for that origin.
            geoCallback.invoke(geoOrigin, granted, granted);
            // Cleared so a later result cannot answer the same prompt twice.
            geoCallback = null;
            geoOrigin = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the transition applies to the finishing activity.
        CustomIntent.customType(WebsiteLinkForAll.this, "right-to-left");
    }
}
