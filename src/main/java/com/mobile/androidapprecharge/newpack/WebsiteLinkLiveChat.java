/*
 * Shows the page passed in the "Url" extra inside a WebView, with JavaScript and DOM storage on, a
 * loading dialog until the first page finishes, and a toast for load errors. Links open inside the
 * same view. When a page asks for location, the Chrome client either grants it at once or stores
 * the origin and callback in fields until onRequestPermissionsResult answers request code 124.
 * Back steps through the WebView history first, then needs a second press within two seconds to
 * leave.
 */
package com.mobile.androidapprecharge.newpack;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.androidapprecharge.R;
import maes.tech.intentanim.CustomIntent;

public class WebsiteLinkLiveChat extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    WebView mywebview;
    ProgressDialog progressDialog;
    String name;
    /**
     * Set together with geoOrigin when a page's location prompt has to wait for the system
     * permission answer; cleared after one use so a later result finds no pending prompt.
     */
    GeolocationPermissions.Callback geoCallback;
    String geoOrigin;
    /**
     * True only during the two seconds after a first back press on the first page of the history.
     */
    boolean doubleBackToExitPressedOnce;
    public WebsiteLinkLiveChat() {
        doubleBackToExitPressedOnce = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_link_for_all);
        name = getIntent().getStringExtra("Name");
        String url = getIntent().getStringExtra("Url");
        mywebview = findViewById(R.id.webView);
        WebSettings webSettings = mywebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        progressDialog = new ProgressDialog(WebsiteLinkLiveChat.this);
        progressDialog.setMessage("Loading...");
        // Shown once here; onPageFinished dismisses it on the first finished load, and its
        // isShowing check makes later page loads do nothing.
        progressDialog.show();

        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // If the permission is already held, the page is allowed and the choice retained;
                // otherwise the request goes to the system and the answer arrives in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(WebsiteLinkLiveChat.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    geoOrigin = origin;
                    geoCallback = callback;
                    // The explanation dialog appears only when the system asks for a rationale;
                    // its button makes the same 124 request as the direct branch.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(WebsiteLinkLiveChat.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        new AlertDialog.Builder(WebsiteLinkLiveChat.this)
                                .setMessage("Permission")
                                .setNeutralButton(" ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(WebsiteLinkLiveChat.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
                                    }
                                }).show();
                    } else {
                        ActivityCompat.requestPermissions(WebsiteLinkLiveChat.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
                    }
                } else {
                    callback.invoke(origin, true, true);
                }
            }
        });

        mywebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                System.out.println("output:....." + url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebsiteLinkLiveChat.this, "Error:" + description, Toast.LENGTH_SHORT).show();
            }
        });

        System.out.println(url);
        mywebview.loadUrl(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 124 must match the code used by the Chrome client's requests; a null geoCallback means
        // no prompt is waiting.
        if (requestCode == 124 && geoCallback != null) {
            // An empty grantResults, as on a cancelled request, counts as a denial; passing false
            // for retain lets the page ask again next time.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            geoCallback.invoke(geoOrigin, granted, false);
            geoCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; the exit logic runs only on the first page.
        if (mywebview.canGoBack()) {
            mywebview.goBack();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                CustomIntent.customType(this, "right-to-left");
                return;
            }

            // The first press arms the flag and shows the toast; a second press within 2000 ms
            // reaches super.onBackPressed, otherwise the posted runnable disarms the flag.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit " + name, Toast.LENGTH_SHORT).show();

            // Reset the exit flag after two seconds
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }
}
