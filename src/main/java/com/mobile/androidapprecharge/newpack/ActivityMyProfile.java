/*
 * Shows the signed-in user's profile screen: name, mobile, balances, points and KYC status, all
 * read from the "MyPrefs" shared preferences, plus a set of rows that each open another screen.
 * onCreate binds the views, starts a shimmer on the total-earnings label, wires every click
 * handler and hides three rows based on AgentId and Usertype. onStart then refreshes the balance
 * and KYC labels each time the screen becomes visible, which relies on onCreate having bound those
 * views and the preferences first. Both logout paths clear the same preferences file, delete each
 * row returned by getData2 from the local database, and restart at Login2 with the task cleared.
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

public class ActivityMyProfile extends AppCompatActivity {
  ImageView  imgBack,iv_edit_profile;
    /**
     * Assigned in onCreate and read again in onStart, so it always refers to the same "MyPrefs"
     * file that the logout handlers clear.
     */
    SharedPreferences SharedPrefs;
    TextView tvLogout, tvName, tvSubtitle, tv_main_balance, tv_prime_point, tv_shopping_point, tv_affiliate_balance, tv_kyc_status;
    LinearLayout ll_logout_all,ll_change_password, ll_change_pin, ll_forgot_pin, ll_my_kyc, ll_my_commission, ll_add_money, ll_account_summery, ll_reward, ll_my_qr,ll_my_virtual_account,ll_create_ticket,ll_ticket_status,ll_upgrade_membership;
    /**
     * Assigned only by showCustomDialog; dismissCustomDialog closes whichever dialog was stored
     * here last, so it needs showCustomDialog to have run first.
     */
    AlertDialog alertDialog;
    CustomProgress customProgress;
    ShimmerTextView shimmer_tv ;

    /**
     * Runs after onCreate and again whenever the user returns, so balances changed by other
     * screens in "MyPrefs" show up without recreating the activity. A missing key yields null from
     * getString, and string concatenation turns that into the text "null".
     */
    @Override
    protected void onStart() {
        super.onStart();
        tv_main_balance.setText("₹ "+SharedPrefs.getString("Balance",null));
        tv_prime_point.setText(""+SharedPrefs.getString("rpoint",null));
        tv_shopping_point.setText(""+SharedPrefs.getString("spoint",null));
        tv_affiliate_balance.setText("₹ "+SharedPrefs.getString("Balance2",null));


        // Case-insensitive match, so "YES" or "Yes" shows Approved; any other stored text, such as
        // "no" or "", shows Pending.
        if(SharedPrefs.getString("KycStatus",null).equalsIgnoreCase("yes")){
            tv_kyc_status.setText("Approved");
        }else{
            tv_kyc_status.setText("Pending");
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // Plays the enter animation pair as this screen opens, matching the right-to-left
        // transition used when it closes.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // The light-status-bar flag switches the status bar icons to a dark colour so they stay
        // visible on a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        imgBack = findViewById(R.id.imgBack);
        ll_change_password = findViewById(R.id.ll_change_password);
        ll_change_pin = findViewById(R.id.ll_change_pin);
        ll_forgot_pin = findViewById(R.id.ll_forgot_pin);
        ll_my_kyc = findViewById(R.id.ll_my_kyc);
        ll_my_commission = findViewById(R.id.ll_my_commission);
        ll_add_money = findViewById(R.id.ll_add_money);
        ll_account_summery = findViewById(R.id.ll_account_summery);
        ll_reward = findViewById(R.id.ll_reward);
        ll_my_qr = findViewById(R.id.ll_my_qr);
        ll_my_virtual_account = findViewById(R.id.ll_my_virtual_account);
        ll_create_ticket = findViewById(R.id.ll_create_ticket);
        ll_ticket_status = findViewById(R.id.ll_ticket_status);
        ll_upgrade_membership = findViewById(R.id.ll_upgrade_membership);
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

        // An empty stored mobile number hides the subtitle row entirely instead of leaving a blank
        // line under the name.
        if (SharedPrefs.getString("Mobile", null).equalsIgnoreCase("")) {
            tvSubtitle.setVisibility(View.GONE);
        }

        shimmer_tv = findViewById(R.id.shimmer_tv);
        shimmer_tv.setText("Total Earn ₹ "+SharedPrefs.getString("totalearn",null));
        Shimmer shimmer = new Shimmer();
        // Each sweep lasts 2000 ms, runs left to right and starts after a 600 ms delay; the repeat
        // count of 100 makes the shimmer stop after that many repeats rather than run forever.
        shimmer.setRepeatCount(100).setDuration(2000).setStartDelay(600).setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(shimmer_tv);

        // Each handler is a method reference taking the clicked View, so one private method per
        // row replaces an anonymous listener class.
        imgBack.setOnClickListener(this::goBack);
        tvLogout.setOnClickListener(this::showLogoutDialog);
        iv_edit_profile.setOnClickListener(this::openEditProfile);
        ll_change_password.setOnClickListener(this::openChangePassword);
        ll_change_pin.setOnClickListener(this::openChangePin);
        ll_forgot_pin.setOnClickListener(this::openForgotPin);
        ll_my_kyc.setOnClickListener(this::openMyKyc);
        ll_my_commission.setOnClickListener(this::openMyCommission);
        ll_add_money.setOnClickListener(this::openAddMoney);
        ll_account_summery.setOnClickListener(this::openAccountReport);
        ll_reward.setOnClickListener(this::openReward);
        ll_my_qr.setOnClickListener(this::openMyQr);
        ll_my_virtual_account.setOnClickListener(this::openVirtualAccount);
        ll_create_ticket.setOnClickListener(this::openCreateTicket);
        ll_ticket_status.setOnClickListener(this::openTicketStatus);
        ll_upgrade_membership.setOnClickListener(this::openUpgradeMembership);


        // Hides the row only when AgentId is empty and Usertype is not "Retailer" in any case. For
        // example, AgentId "" with Usertype "Distributor" hides it, AgentId "" with "retailer"
        // shows it, and any non-empty AgentId shows it.
        if(SharedPrefs.getString("AgentId",null).equalsIgnoreCase("")&&!SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Retailer")){
            ll_upgrade_membership.setVisibility(View.GONE);
        }else{
            ll_upgrade_membership.setVisibility(View.VISIBLE);
        }


        // Same condition as above, so the virtual account row is shown or hidden together with the
        // upgrade row.
        if(SharedPrefs.getString("AgentId",null).equalsIgnoreCase("")&&!SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Retailer")){
            ll_my_virtual_account.setVisibility(View.GONE);
        }else{
            ll_my_virtual_account.setVisibility(View.VISIBLE);
        }

        // Third use of the same rule; a change to who may see these rows must be made in all three
        // checks.
        if(SharedPrefs.getString("AgentId",null).equalsIgnoreCase("")&&!SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Retailer")){
            ll_my_commission.setVisibility(View.GONE);
        }else{
            ll_my_commission.setVisibility(View.VISIBLE);
        }

        ll_logout_all.setOnClickListener(this::onLogoutAllClick);

    }

    /**
     * Closes the screen, then applies the same right-to-left exit transition that onBackPressed
     * uses, so the back icon and the system back key look the same.
     */
    private void goBack(View view) {
        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    /**
     * Builds a non-cancelable dialog from the logout layout, so tapping outside or pressing back
     * does not close it and only Cancel or Submit can.
     */
    private void showLogoutDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.logout, null);
        builder.setCancelable(false);
        builder.setView(dialogView);
        TextView bttnCancel = dialogView.findViewById(R.id.bttnCancel);
        TextView bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);

        AlertDialog dialog = builder.create();

        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the preferences are already empty when Login2
                // starts and reads them.
                SharedPreferences files = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                files.edit().clear().commit();


                myDbAdapter helper = new myDbAdapter(ActivityMyProfile.this);
                Cursor c = helper.getData2();

                // moveToFirst returns false on an empty cursor, which skips the loop; otherwise
                // each row's "Id" column value is passed to delete.
                if (c.moveToFirst()) {
                    do {

                        String adddate = c.getString(c.getColumnIndex("Id"));
                        System.out.println("adddate......:" + adddate);
                        helper.delete(adddate);
                    }
                    while (c.moveToNext());
                }
                c.close();


                // The dialog is dismissed before finishAffinity so it is not still showing while
                // its activity is being finished.
                dialog.dismiss();

                Intent mIntent = new Intent(ActivityMyProfile.this, Login2.class);
                // finishAffinity finishes this activity and the ones below it in the task with the
                // same affinity, so pressing back on Login2 cannot return to the logged-out
                // profile.
                finishAffinity();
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



    /**
     * This and the following row handlers start their target screen with a plain Intent that
     * carries no extras, leaving this screen on the back stack.
     */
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

    private void openMyCommission(View view) {
        startActivity(new Intent(this, ActivityCommissionNew.class));
    }

    private void openAddMoney(View view) {
        startActivity(new Intent(this, ActivityAddMoneyNew.class));
    }

    private void openAccountReport(View view) {
        startActivity(new Intent(this, Acstmt.class));
    }

    private void openReward(View view) {
        startActivity(new Intent(this, ActivityRewardNew.class));
    }

    private void openMyQr(View view) {
        startActivity(new Intent(this, ActivityMyQrNew.class));
    }

    private void openVirtualAccount(View view) {
        startActivity(new Intent(this, ActivityMyVirtualAccount.class));
    }
    private void openCreateTicket(View view) {
        startActivity(new Intent(this, ActivityCreateSupportTicket.class));
    }

    private void openTicketStatus(View view) {
        startActivity(new Intent(this, ActivityStatusSupportTicket.class));
    }

    private void openUpgradeMembership(View view) {
        startActivity(new Intent(this, ActivityUpgradeMembership.class));
    }
    
    /**
     * Adapts logoutAll to the View-taking listener signature used for the other rows.
     */
    private void onLogoutAllClick(View view) {
       logoutAll();
    }

    /**
     * Shows a bottom sheet with close, Yes and No controls. Its Yes handler repeats the same steps
     * as showLogoutDialog: it clears "MyPrefs", deletes the local rows, dismisses the sheet, and
     * restarts at Login2 after finishAffinity.
     */
    public void logoutAll(){

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme2);

        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.logout_all_layout,
                findViewById(R.id.contact_details_parent_layout));

        // The header text is set in code, so this layout can show a different title on other
        // screens.
        TextView header = bottomSheetView.findViewById(R.id.header);
        header.setText("Logout From All linked Devices");

        bottomSheetView.findViewById(R.id.contact_bs_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetView.findViewById(R.id.bttnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Synchronous commit for the same reason as in showLogoutDialog, so Login2 never
                // sees the old session values.
                SharedPreferences files = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                files.edit().clear().commit();


                myDbAdapter helper = new myDbAdapter(ActivityMyProfile.this);
                Cursor c = helper.getData2();

                if (c.moveToFirst()) {
                    do {
                        String adddate = c.getString(c.getColumnIndex("Id"));
                        System.out.println("adddate......:" + adddate);
                        helper.delete(adddate);
                    }
                    while (c.moveToNext());
                }
                c.close();

                bottomSheetDialog.dismiss();
                Intent mIntent = new Intent(ActivityMyProfile.this, Login2.class);
                finishAffinity();
                startActivity(mIntent);
            }
        });

        bottomSheetView.findViewById(R.id.bttnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }


    /**
     * Returns the text of the first child of the first element named tag. For example,
     * <Balance>120</Balance> gives "120", while an empty <Balance/> has no child node and returns
     * "".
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


    /**
     * Inflates my_dialog with the content view only for layout parameters (attachToRoot is false),
     * fills in the message, and stores the dialog in alertDialog so the OK button can close it.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = ActivityMyProfile.this.getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);


        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);

        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        // The NewDialog style is passed as the dialog theme, so the dialog's look comes from that
        // style rather than the activity theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);

        builder.setView(dialogView);
        alertDialog = builder.create();

        alertDialog.show();

        buttonOk.setOnClickListener(this::dismissCustomDialog);

    }

    private void dismissCustomDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Lets the default back handling finish the screen, then plays the right-to-left transition to
     * match goBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
