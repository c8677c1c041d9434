/*
 * Profile screen that shows the signed-in user's name, mobile number, balances, points, total
 * earnings and KYC flag, all read from the "MyPrefs" preferences, and sends each menu row to
 * another activity. onCreate binds the views, starts the shimmer and wires every click listener.
 * onStart then rewrites the balance, point and KYC texts, so values stored elsewhere show again
 * whenever the screen returns to the foreground. Both logout paths clear the preferences and
 * delete the rows that myDbAdapter.getData2 returns, then close this task's activities and open
 * Login2. The class only displays stored values and writes none of them.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.androidapprecharge.Acstmt;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.myDbAdapter;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityMyProfile2 extends AppCompatActivity {
    /**
     * Opened in onCreate before onStart first reads it; the logout handlers reopen the same
     * "MyPrefs" file by name instead of using this field.
     */
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * Holds the dialog last built by showCustomDialog so that dismissCustomDialog can close it;
     * each new call replaces the reference.
     */
    AlertDialog alertDialog;
    TextView tvSubtitle, tvName, tvLogout;
    LinearLayout ll_change_password, ll_change_pin, ll_forgot_pin, ll_my_kyc, ll_my_commission, ll_add_money, ll_account_summery, ll_my_qr, ll_my_virtual_account, ll_logout_all;
    ImageView imgBack, iv_edit_profile;
    ShimmerTextView shimmer_tv;
    TextView tv_main_balance, tv_prime_point, tv_shopping_point, tv_affiliate_balance, tv_kyc_status;

    /**
     * Runs after onCreate and again on every return to the foreground, so balances updated by
     * other screens appear without recreating the activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // With a null default, a missing key is concatenated as the text "null", so an absent
        // balance shows as "₹ null".
        tv_main_balance.setText("₹ " + SharedPrefs.getString("Balance", null));
        tv_prime_point.setText("" + SharedPrefs.getString("rpoint", null));
        tv_shopping_point.setText("" + SharedPrefs.getString("spoint", null));
        tv_affiliate_balance.setText("₹ " + SharedPrefs.getString("Balance2", null));
        // KycStatus must already be stored, because the null default leaves nothing to call
        // equalsIgnoreCase on. The match ignores case, so "YES" or "Yes" shows Approved and any
        // other value shows Pending.
        if (SharedPrefs.getString("KycStatus", null).equalsIgnoreCase("yes")) {
            tv_kyc_status.setText("Approved");
        } else {
            tv_kyc_status.setText("Pending");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile2);
        // The new screen enters with right_move while the one being left uses move_left; goBack
        // and onBackPressed apply the reverse right-to-left transition.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        imgBack = findViewById(R.id.imgBack);
        ll_change_password = findViewById(R.id.ll_change_password);
        ll_change_pin = findViewById(R.id.ll_change_pin);
        ll_forgot_pin = findViewById(R.id.ll_forgot_pin);
        ll_my_kyc = findViewById(R.id.ll_my_kyc);
        ll_my_commission = findViewById(R.id.ll_my_commission);
        ll_add_money = findViewById(R.id.ll_add_money);
        ll_account_summery = findViewById(R.id.ll_account_summery);
        ll_my_qr = findViewById(R.id.ll_my_qr);
        ll_my_virtual_account = findViewById(R.id.ll_my_virtual_account);
        ll_logout_all = findViewById(R.id.ll_logout_all);
        tv_main_balance = findViewById(R.id.tv_main_balance);
        tv_prime_point = findViewById(R.id.tv_prime_point);
        tv_shopping_point = findViewById(R.id.tv_shopping_point);
        tv_affiliate_balance = findViewById(R.id.tv_affiliate_balance);
        tv_kyc_status = findViewById(R.id.tv_kyc_status);
        tvLogout = findViewById(R.id.tvLogout);
        iv_edit_profile = findViewById(R.id.iv_edit_profile);

        tvSubtitle = findViewById(R.id.tvSubtitle);
        tvName = findViewById(R.id.tvName);
        tvName.setText(SharedPrefs.getString("Name", null));
        tvSubtitle.setText(SharedPrefs.getString("Mobile", null));
        // A stored empty mobile number hides the subtitle row instead of leaving a blank line. As
        // with KycStatus, the key must exist for this comparison to run.
        if (SharedPrefs.getString("Mobile", null).equalsIgnoreCase("")) {
            tvSubtitle.setVisibility(View.GONE);
        }
        shimmer_tv = findViewById(R.id.shimmer_tv);
        shimmer_tv.setText("Total Earn ₹ " + SharedPrefs.getString("totalearn", null));
        // Each left-to-right sweep takes 2000 ms, the first one starts 600 ms after start(), and
        // the animation is given a repeat count of 100.
        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(100)
                .setDuration(2000)
                .setStartDelay(600)
                .setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(shimmer_tv);
        // Each click target hands its View to a private method, so changing where a row leads only
        // means editing that method.
        imgBack.setOnClickListener(view -> goBack(view));
        tvLogout.setOnClickListener(view -> showLogoutDialog(view));
        iv_edit_profile.setOnClickListener(view -> openEditProfile(view));
        ll_change_password.setOnClickListener(view -> openChangePassword(view));
        ll_change_pin.setOnClickListener(view -> openChangePin(view));
        ll_forgot_pin.setOnClickListener(view -> openForgotPin(view));
        ll_my_kyc.setOnClickListener(view -> openMyKyc(view));
        ll_my_commission.setOnClickListener(view -> openCommission(view));
        ll_add_money.setOnClickListener(view -> openAddMoney(view));
        ll_account_summery.setOnClickListener(view -> openAccountReport(view));
        ll_my_qr.setOnClickListener(view -> openMyQr(view));
        ll_my_virtual_account.setOnClickListener(view -> openVirtualAccount(view));
        ll_logout_all.setOnClickListener(view -> onLogoutAllClick(view));
    }

    /**
     * Finishing first and then applying the right-to-left transition gives the same exit as the
     * system Back path in onBackPressed.
     */
    private void goBack(View view) {
        finish();
        CustomIntent.customType(ActivityMyProfile2.this, "right-to-left");
    }

    /**
     * Builds a confirmation dialog from the logout layout; only its submit button clears the
     * session, and cancel just closes the dialog.
     */
    private void showLogoutDialog(View view) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(ActivityMyProfile2.this);
        View v = this.getLayoutInflater().inflate(R.layout.logout, null);
        // Back presses and outside touches cannot close the dialog, so the user has to pick one of
        // the two buttons.
        alert.setCancelable(false);
        alert.setView(v);
        TextView bttnCancel = v.findViewById(R.id.bttnCancel);
        TextView bttnSubmit = v.findViewById(R.id.bttnSubmit);
        final AlertDialog dialog = alert.create();
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so every stored key, including the login details,
                // is gone before Login2 starts.
                SharedPreferences SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                SharedPrefs.edit().clear().commit();
                myDbAdapter helper = new myDbAdapter(ActivityMyProfile2.this);
                Cursor cursor2 = helper.getData2();
                // moveToFirst returns false on an empty cursor, which skips the loop; otherwise
                // every row is deleted by its Id column, and the cursor is closed afterwards.
                if (cursor2.moveToFirst()) {
                    do {
                        String Id = cursor2.getString(cursor2.getColumnIndex("Id"));
                        System.out.println("adddate......:" + Id);
                        helper.delete(Id);
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
                dialog.dismiss();
                Intent mIntent = new Intent(ActivityMyProfile2.this, Login2.class);
                // finishAffinity closes this activity and those below it in the same task, so Back
                // from Login2 cannot return here. startActivity still works after it because the
                // activity is only marked as finishing.
                ActivityMyProfile2.this.finishAffinity();
                startActivity(mIntent);
            }
        });
        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openEditProfile(View view) {
        startActivity(new Intent(this, ActivityUpdateProfileNew.class));
    }

    private void openChangePassword(View view) {
        startActivity(new Intent(this, ActivityChangePasswordNew.class));
    }

    private void openChangePin(View view) {
        startActivity(new Intent(this, ActivityChangePinNew.class));
    }

    private void openForgotPin(View view) {
        startActivity(new Intent(this, ActivityForgotPinNew.class));
    }

    private void openMyKyc(View view) {
        startActivity(new Intent(this, ActivityMyKYCStep1.class));
    }

    private void openCommission(View view) {
        startActivity(new Intent(this, ActivityCommissionNew.class));
    }

    private void openAddMoney(View view) {
        startActivity(new Intent(this, ActivityAddMoneyNew.class));
    }

    private void openAccountReport(View view) {
        startActivity(new Intent(this, Acstmt.class));
    }

    private void openMyQr(View view) {
        startActivity(new Intent(this, ActivityMyQrNew.class));
    }

    private void openVirtualAccount(View view) {
        startActivity(new Intent(this, ActivityMyVirtualAccount.class));
    }

    private void onLogoutAllClick(View view) {
        logoutAll();
    }

    /**
     * Shows a bottom sheet asking to log out of all linked devices. The cross and No buttons only
     * dismiss it, while Yes runs the full local sign-out.
     */
    public void logoutAll() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme2);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.logout_all_layout, (ViewGroup) findViewById(R.id.contact_details_parent_layout));
        TextView header = bottomSheetView.findViewById(R.id.header);
        header.setText("Logout From All linked Devices");
        bottomSheetView.findViewById(R.id.contact_bs_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetView.findViewById(R.id.bttnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps, in the same order, as the confirm button in showLogoutDialog: clear
                // preferences, delete the table rows, close the task's activities, then open
                // Login2.
                SharedPreferences SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                SharedPrefs.edit().clear().commit();
                myDbAdapter helper = new myDbAdapter(ActivityMyProfile2.this);
                Cursor cursor2 = helper.getData2();
                if (cursor2.moveToFirst()) {
                    do {
                        String Id = cursor2.getString(cursor2.getColumnIndex("Id"));
                        System.out.println("adddate......:" + Id);
                        helper.delete(Id);
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
                bottomSheetDialog.dismiss();
                Intent mIntent = new Intent(ActivityMyProfile2.this, Login2.class);
                ActivityMyProfile2.this.finishAffinity();
                startActivity(mIntent);
            }
        });
        bottomSheetView.findViewById(R.id.bttnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // The inflated view becomes the sheet's content only here, after all listeners are
        // attached, and show() then displays it.
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    /**
     * Returns the text of the first child of the first element named tag; for example
     * <status>Success</status> gives "Success" and an empty <status/> gives "". If no such element
     * exists, item(0) is null and the call throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Inflates my_dialog with the given message and shows it in the NewDialog style; the OK button
     * closes it through the alertDialog field.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogsView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogsView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogsView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyProfile2.this, R.style.NewDialog);
        builder.setView(dialogsView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> dismissCustomDialog(view));
    }

    private void dismissCustomDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Lets the framework finish the activity first, then applies the same right-to-left transition
     * that goBack uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityMyProfile2.this, "right-to-left");
    }
}
