/*
 * Displays an HTML text file from the server under a title chosen by the caller. The Url extra is
 * a path appended to the domain URL from clsVariables, and the Name extra becomes the toolbar
 * title. A progress bar stays visible from the request until the success or error callback hides
 * it.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import maes.tech.intentanim.CustomIntent;

public class ActivityWebViewTxt extends AppCompatActivity {

    SharedPreferences SharedPrefs;

    //Making Views
    MaterialToolbar toolbar;
TextView txt_terms_condition;
    ProgressBar progressBar;
    String Name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_txt);

       
overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = this.getSharedPreferences("MyPrefs", 0);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityWebViewTxt.this, "right-to-left");
            }
        });
        txt_terms_condition = (TextView) findViewById(R.id.txt_terms_condition);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        String Url = getIntent().getStringExtra("Url");
        getIntent().getStringExtra("Id");
        Name = getIntent().getStringExtra("Name");
        // Passing Name through Html.fromHtml lets the caller's title carry simple HTML markup.
        toolbar.setTitle(Html.fromHtml("" +Name));
        progressBar.setVisibility(View.VISIBLE);
        // For example, a Url extra of terms.txt is fetched from the domain URL followed by
        // terms.txt. A missing extra appends the text null.
        mobile(clsVariables.DomailUrl(getApplicationContext()) + Url);

    }

    /**
     * Gives the same window styling as in ActivityWebViewTerms: from API 21 on, transparent status
     * and navigation bars over a gradient_black window background.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_black);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Fetches myurl through WebService and renders the reply as HTML into txt_terms_condition.
     * Every callback hides progressBar, and the error callbacks also show a short toast.
     * Exceptions from creating or starting the task are caught with no action.
     */
    private void mobile(String myurl) {
        System.out.println(myurl);
        try {
            WebService StartAsycn = new WebService(ActivityWebViewTxt.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    System.out.println(responseData);
                    txt_terms_condition.setText(Html.fromHtml("" + responseData));
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityWebViewTxt.this, "" + "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityWebViewTxt.this, "" + "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            StartAsycn.execute();

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        CustomIntent.customType(ActivityWebViewTxt.this,"right-to-left");
    }

}
