/*
 * Runs a payout form in which the user picks a bank account or UPI as the destination and then
 * presses teb to validate. The visibility of the check marks tik1 and tik2 is the only record of
 * the choice. The two section methods set that visibility, clear the account fields and reset
 * every error, and validatePayoutForm reads the same visibility to decide which fields to check.
 * Validation stops at the first failing field, focusing it and showing an error, and checks payee
 * name and mobile number for either choice. When neither section has been picked, only those two
 * common fields are checked.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityPayout extends AppCompatActivity {
    MaterialToolbar toolbar;
SharedPreferences SharedPrefs;
CustomProgress customProgress;
AlertDialog dialog1;
    RelativeLayout rl_bank_account,rl_upi;
            /**
             * Whichever check mark is VISIBLE marks the selected payout method.
             */
            ImageView tik1,tik2;

    LinearLayout ll_bank,ll_upi;
    /**
     * Each is a TextInputLayout, so the typed text is read through getEditText().
     */
    TextInputLayout etBankAccountNo,etIfsc,etUpiId,etPayeeName,etMobileNo;
    RelativeLayout teb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        // fromHtml on a plain string just yields "Payouts" as styled text.
        toolbar.setTitle(Html.fromHtml( "Payouts"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityPayout.this, "right-to-left");

            }
        });
        customProgress = CustomProgress.getInstance();

        rl_bank_account = findViewById(R.id.rl_bank_account);
        tik1 = findViewById(R.id.tik1);
        rl_upi = findViewById(R.id.rl_upi);
        tik2= findViewById(R.id.tik2);
        ll_bank = findViewById(R.id.ll_bank);
        etBankAccountNo =findViewById(R.id.etBankAccountNo);
        etIfsc  =findViewById(R.id.etIfsc);
        ll_upi= findViewById(R.id.ll_upi);
        etUpiId = findViewById(R.id.etUpiId);
        etPayeeName= findViewById(R.id.etPayeeName);
        etMobileNo  = findViewById(R.id.etMobileNo);
        teb = findViewById(R.id.teb);

        rl_bank_account.setOnClickListener(view -> {
            showBankSection(view);
        });
        rl_upi.setOnClickListener(view -> {
            showUpiSection(view);
        });
        teb.setOnClickListener(view -> {
            validatePayoutForm(view);
        });
    }
    /**
     * Marks bank as selected and shows its fields while hiding UPI. All three account fields are
     * cleared, so switching methods always discards typed account details, while payee name and
     * mobile stay.
     */
    private void showBankSection(View view){
        tik1.setVisibility(View.VISIBLE);
        ll_bank.setVisibility(View.VISIBLE);
        etBankAccountNo.getEditText().getText().clear();
        etIfsc.getEditText().getText().clear();
        tik2.setVisibility(View.GONE);
        ll_upi.setVisibility(View.GONE);
        etUpiId.getEditText().getText().clear();
        seterror();
    }
    /**
     * Mirror of showBankSection for UPI, clearing the same three fields.
     */
    private void showUpiSection(View view){
        tik1.setVisibility(View.GONE);
        ll_bank.setVisibility(View.GONE);
        etBankAccountNo.getEditText().getText().clear();
        etIfsc.getEditText().getText().clear();
        tik2.setVisibility(View.VISIBLE);
        ll_upi.setVisibility(View.VISIBLE);
        etUpiId.getEditText().getText().clear();
        seterror();
    }
    /**
     * Checks fields in a fixed order and returns at the first failure, so only one error is shown
     * at a time. A field that passes has its error turned off as the check moves on.
     */
    private void validatePayoutForm(View view){
        // tik1 is tested first, so bank would win if both marks were visible; the two section
        // methods never leave both visible.
        if(tik1.getVisibility()==View.VISIBLE) {
            // Only a completely empty field fails; text of just spaces passes.
            if (etBankAccountNo.getEditText().getText().toString().equals("")) {
                etBankAccountNo.requestFocus();
                etBankAccountNo.setErrorEnabled(true);
                // The hint is appended to the message, so a hint of "IFSC" would give "Please
                // Enter IFSC".
                etBankAccountNo.setError("Please Enter " + etBankAccountNo.getHint());
                return;

            } else {
                etBankAccountNo.setErrorEnabled(false);
            }
            if (etIfsc.getEditText().getText().toString().equals("")) {
                etIfsc.requestFocus();
                etIfsc.setErrorEnabled(true);
                etIfsc.setError("Please Enter " + etIfsc.getHint());
                return;

            } else {
                etIfsc.setErrorEnabled(false);
            }
        }else if(tik2.getVisibility()==View.VISIBLE){
            if (etUpiId.getEditText().getText().toString().equals("")) {
                etUpiId.requestFocus();
                etUpiId.setErrorEnabled(true);
                etUpiId.setError("Please Enter " + etUpiId.getHint());
                return;

            } else {
                etUpiId.setErrorEnabled(false);
            }
        }


            // Payee and mobile are checked whichever method is chosen, and also when none is.
            if (etPayeeName.getEditText().getText().toString().equals("")) {
                etPayeeName.requestFocus();
                etPayeeName.setErrorEnabled(true);
                etPayeeName.setError("Please Enter " + etPayeeName.getHint());
                return;

            } else {
                etPayeeName.setErrorEnabled(false);
            }

            if (etMobileNo.getEditText().getText().toString().equals("")) {
                etMobileNo.requestFocus();
                etMobileNo.setErrorEnabled(true);
                etMobileNo.setError("Please Enter Mobile No");
                return;

            } else {
                // Only the character count is tested: 9 or 11 characters fail, and any 10
                // characters pass.
                if(etMobileNo.getEditText().getText().length() != 10){
                    etMobileNo.requestFocus();
                    etMobileNo.setErrorEnabled(true);
                    etMobileNo.setError("Mobile no must be 10 digit");
                    return;
                }else {
                    etMobileNo.setErrorEnabled(false);

                }
            }
    }
    /**
     * Turning error display off on all five inputs removes any stale message after a section
     * switch.
     */
    private void seterror(){
        etBankAccountNo.setErrorEnabled(false);
        etIfsc.setErrorEnabled(false);
        etUpiId.setErrorEnabled(false);
        etPayeeName.setErrorEnabled(false);
        etMobileNo.setErrorEnabled(false);
    }
    /**
     * Returns the first child's node value of the first element named tag, "" when it has no
     * children, and throws NullPointerException when no such element exists.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    AlertDialog alertDialog;

    /**
     * Builds the same message dialog as in the notifications screen and keeps it in alertDialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window windowview = getWindow();
        windowview.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvtext = dialogView.findViewById(R.id.tvDialogText);
        tvtext.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        // The listener closes whatever dialog alertDialog holds when OK is pressed.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity, after which the right-to-left exit animation is applied.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
