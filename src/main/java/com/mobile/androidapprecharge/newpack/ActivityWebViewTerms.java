/*
 * Shows terms text fetched from the server as HTML, with a button that continues to
 * WebViewAffiliateActivity2. The caller's Url and Id extras are only forwarded to that next
 * activity along with the app name. This screen then finishes, so back does not return to it.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import maes.tech.intentanim.CustomIntent;

public class ActivityWebViewTerms extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    TextView txt_terms_condition;

    //Making Views
    MaterialToolbar toolbar;
    String Name="";
    Button floating_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_terms);

       
overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = this.getSharedPreferences("MyPrefs", 0);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityWebViewTerms.this, "right-to-left");
            }
        });
        setStatusBarGradiant(this);
        // The terms always come from WebViewTerms.txt under the domain URL from clsVariables,
        // whatever the extras say. mobile's success callback writes the reply into
        // txt_terms_condition.
        mobile(clsVariables.DomailUrl(getApplicationContext()) + "WebViewTerms.txt");
        txt_terms_condition = (TextView) findViewById(R.id.txt_terms_condition);
        floating_button=(Button) findViewById(R.id.floating_button);
        String Url = getIntent().getStringExtra("Url");
        String Id = getIntent().getStringExtra("Id");
        Name = getIntent().getStringExtra("Name");
        toolbar.setTitle(Html.fromHtml("" +getResources().getString(R.string.app_name)));
        // Id and Url are captured by this lambda and handed to openAffiliateActivity when the
        // button is tapped.
        floating_button.setOnClickListener(v -> openAffiliateActivity(Id, Url, v));
    }

    /**
     * Each "" + prefix turns a missing extra into the text null rather than a null extra; for
     * example, no Url extra sends "null". finish removes this screen from the back stack.
     */
    private void openAffiliateActivity(String Id, String Url, View v) {
        Intent intent = new Intent(ActivityWebViewTerms.this, WebViewAffiliateActivity2.class);
        intent.putExtra("Id", "" + Id);
        intent.putExtra("Name", "" +getResources().getString(R.string.app_name));
        intent.putExtra("Url", "" + Url);
        startActivity(intent);
        finish();
    }

    /**
     * From API 21 on, it lets the window draw behind the system bars, makes both bars transparent
     * and sets gradient_black as the window background, so the gradient shows through the bars.
     * Older versions are left unchanged.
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
     * Fetches myurl through WebService and renders the body as HTML into txt_terms_condition. Both
     * error callbacks end in the same short toast. Exceptions from creating or starting the task
     * are caught with no action.
     */
    private void mobile(String myurl) {
        System.out.println(myurl);
        try {
            WebService StartAsycn = new WebService(ActivityWebViewTerms.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    System.out.println(responseData);
                    txt_terms_condition.setText(Html.fromHtml("" + responseData));
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityWebViewTerms.this, "" + "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            StartAsycn.execute();

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        CustomIntent.customType(ActivityWebViewTerms.this,"right-to-left");
    }

}
