/*
 * Second step of a mobile recharge: it shows the operator name, logo and number passed in the
 * starting intent, takes an amount typed in or picked from the plan browser, and hands everything
 * to ActivityRechargeConfirmation. onCreate reads the extras once into string fields, and both
 * click handlers and onActivityResult reuse them. Results come back under two request codes: 2018
 * fills the amount field from the chosen plan, and a RESULT_OK under REQUEST_FORM closes this
 * screen and passes RESULT_OK back to the screen that opened it.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.ActivityOfferDth;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import maes.tech.intentanim.CustomIntent;

/**
 * Mobile recharge, second step: the number and operator chosen before, the amount typed or picked
 * from the operator's plans; continues to the payment (ActivityRechargeConfirmation).
 */
public class ActivityMobileRecharge2 extends AppCompatActivity {
    MaterialToolbar toolbar;
    TextInputLayout etAmount;
    TextView tvData, tvNumber, tvBrowsePlan;
    ImageView imgLogo;
    Button btn_continue;
    /**
     * These are copied from the starting intent in onCreate, so a missing extra leaves the field
     * null rather than the empty initial value.
     */
    String title = "", image = "", Type = "", mobile = "", opcode = "";
    /**
     * Request code of the confirmation screen; a RESULT_OK under it is passed on and this screen
     * finishes.
     */
    private int REQUEST_FORM = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge2);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        Type = getIntent().getStringExtra("Type");
        mobile = getIntent().getStringExtra("mobile");
        opcode = getIntent().getStringExtra("opcode");

        toolbar = findViewById(R.id.toolbar);
        // The title is parsed as HTML, so any markup inside Type is rendered rather than shown as
        // text.
        toolbar.setTitle(Html.fromHtml(Type + " Recharge"));
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            CustomIntent.customType(this, "right-to-left");
        });

        etAmount = findViewById(R.id.etAmount);
        tvData = findViewById(R.id.tvData);
        tvNumber = findViewById(R.id.tvNumber);
        tvBrowsePlan = findViewById(R.id.tvBrowsePlan);
        imgLogo = findViewById(R.id.imgLogo);
        btn_continue = findViewById(R.id.btn_continue);

        tvData.setText(title);
        tvNumber.setText(mobile);
        // The logo loads from the image URL off the main thread; the progress drawable shows
        // meanwhile, and nopreview replaces it if the load fails.
        Picasso.get().load(image).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(imgLogo);

        tvBrowsePlan.setOnClickListener(v -> {
            Intent intent = new Intent(this, ActivityOfferDth.class);
            intent.putExtra("operator1", title);
            intent.putExtra("opcode", opcode);
            intent.putExtra("no1", mobile);
            // The plan browser gets the operator under operator1 and the number under no1; a
            // chosen plan comes back to onActivityResult under code 2018.
            startActivityForResult(intent, 2018);
        });

        btn_continue.setOnClickListener(v -> {
            String amount = etAmount.getEditText().getText().toString();
            if (amount.equals("")) {
                etAmount.requestFocus();
                etAmount.setErrorEnabled(true);
                etAmount.setError("Please enter amount");
                return;
            } else if (amount.startsWith("0")) {
                etAmount.requestFocus();
                etAmount.setErrorEnabled(true);
                etAmount.setError("Please enter valid amount");
                return;
            }
            etAmount.setErrorEnabled(false);
            Intent intent = new Intent(this, ActivityRechargeConfirmation.class);
            intent.putExtra("Number", mobile);
            intent.putExtra("Operator", title);
            intent.putExtra("OperatorCode", opcode);
            intent.putExtra("RechargeType", Type);
            // A mobile recharge carries no extra URL, so OtherUrl is sent empty.
            intent.putExtra("OtherUrl", "");
            intent.putExtra("Amount", amount);
            startActivityForResult(intent, REQUEST_FORM);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2018 && resultCode == RESULT_OK) {
            // The plan's Amount is reduced to a bare number. For example, " Rs. 199 " trims to
            // "Rs. 199", loses "Rs." to become " 199", then loses its space, leaving "199".
            etAmount.getEditText().setText(data.getStringExtra("Amount").trim().replace("Rs.", "").replace(" ", ""));
            // Moves the cursor to the end of the inserted amount.
            etAmount.getEditText().setSelection(etAmount.getEditText().length());
        } else if (requestCode == REQUEST_FORM && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-to-left exit animation after the default back handling has finished the
        // activity.
        CustomIntent.customType(this, "right-to-left");
    }
}
