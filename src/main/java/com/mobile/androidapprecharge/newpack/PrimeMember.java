/*
 * A menu screen built from a grid of ten labelled tiles, each of which opens a report or profile
 * screen, starts the prime membership purchase, or shows a "Coming soon" toast. Purchase runs in a
 * chain: the activation dialog checks the stored balance, upgrademlm sends the stored credentials
 * to the server, and parseResult3 reads the XML reply, saves the new member status and swaps the
 * purchase dialog for a result dialog. Both dialog methods write to the shared alertDialog field,
 * so the purchase dialog must be dismissed before the result dialog replaces the reference.
 * Credentials, balance, member status and the activation image URL all come from the "MyPrefs"
 * preferences.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.CustomGridViewActivity;
import com.mobile.androidapprecharge.EditBankPrime;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

public class PrimeMember extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    /**
     * alertDialog always points at the most recently shown purchase or result dialog, and each
     * dialog's button dismisses whatever it points to when clicked.
     */
    AlertDialog alertDialog,alertDialog2;
    /**
     * The labels and the image IDs below are parallel arrays: tile i shows gridViewString[i] with
     * gridViewImageId[i]. intentPass routes on the label text, so renaming a label changes where
     * its tile leads.
     */
    String[] gridViewString = {
            "My Profile", "Bank Details" ,"Level Report", "Level Income Report", "Daily Super Bonus", "My Direct","Club Income Report","Total Earning","Royalty Income","Activation"
    };

    int[] gridViewImageId = {
            R.drawable.profile_x, R.drawable.bankdetails, R.drawable.dislist, R.drawable.level_income_report2, R.drawable.ic_bonus,R.drawable.datacard,R.drawable.ic_club_income,R.drawable.paymentreq,R.drawable.pancard,R.drawable.prepaid_card
    };


    GridView androidGridView;
    MaterialToolbar toolbar;
    ProgressBar progressBar;
    String gridViewString1[];
    int gridViewImageId1[];
    AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_member);
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        // Every preference this screen reads or writes lives in this private "MyPrefs" file.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Business Zone"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The exit animation runs after finish(), the same one used for the back button.
                CustomIntent.customType(PrimeMember.this, "right-to-left");
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The adapter is built from the same label array that intentPass indexes, so a grid
        // position maps straight to a label.
        CustomGridViewActivity adapterViewAndroid = new CustomGridViewActivity(PrimeMember.this, gridViewString,
                gridViewImageId);
        androidGridView = (GridView) findViewById(R.id.grid_view_prime);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i,
                                    long id) {
                intentPass(i);
            }
        });
    }

    private void intentPass(int i) {
        // Branches compare the label at position i rather than the position itself. For example, i
        // = 4 gives "Daily Super Bonus" and opens DailySuperBonusReport.
        if (gridViewString[i].equals("My Profile")) {
            startActivity(new Intent(PrimeMember.this, EditProfilePrime.class));
        }
        else if (gridViewString[i].equals("Level Report")) {
            startActivity(new Intent(PrimeMember.this, LevelReport.class));
        }
        else if (gridViewString[i].equals("Level Income Report")) {
            startActivity(new Intent(PrimeMember.this, LevelIncomeReport.class));
        }
        else if (gridViewString[i].equals("Daily Super Bonus")) {
            startActivity(new Intent(PrimeMember.this, DailySuperBonusReport.class));
        }
        else if (gridViewString[i].equals("Bank Details")) {
            startActivity(new Intent(PrimeMember.this, EditBankPrime.class));
        }
        else if (gridViewString[i].equals("My Direct")) {
            startActivity(new Intent(PrimeMember.this, MyDirect.class));
        }
      else if (gridViewString[i].equals("Activation")) {
        // The check ignores case, so "no", "No" or "NO" counts as not yet a member and opens the
        // purchase dialog. Any other stored value only shows the activated toast.
        if (SharedPrefs.getString("MemberStatus",null).equalsIgnoreCase("no")){
            showCustomDialogPrimeMember("Purchase Prime Membership","Membership 599 rupees only. If your interested in prime membership then click on active button.");
        }
        else {
            Toast.makeText(PrimeMember.this, "Membership Activated",Toast.LENGTH_LONG).show();

        }
    }

        else {
            // This branch catches the labels with no match above: Club Income Report, Total
            // Earning and Royalty Income.
            Toast.makeText(PrimeMember.this, "Coming soon",Toast.LENGTH_SHORT).show();
        }


    }
    private void upgrademlm() {
        String FEED_URL = "";
        try {
            // Both credentials are URL-encoded as UTF-8, so characters such as '&', '=' or spaces
            // in them cannot split the query string.
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "upgrademlm.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8") ;

            // The password is left out of the logged URL
            System.out.println("OUTPUT:..............." + FEED_URL.substring(0, FEED_URL.indexOf("&Password=")));
            // The server reply comes back through this listener. Only onTaskDone moves the flow
            // on, by passing the raw body to parseResult3. Both error callbacks change nothing on
            // screen.
            WebService ws = new WebService(PrimeMember.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult3(responseData);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                }


            });
            ws.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The outer and inner catch blocks both just print the trace. A reply that is not valid XML,
     * or lacks a status or message tag, stops here with no message to the user.
     */
    private void parseResult3(String result) {
        try {
            System.out.println(result);
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                Document doc = factory.newDocumentBuilder().parse(
                        new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                // Only the first <data> element is read. If the reply has none, no branch runs.
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus, strmessage, memberstatus;
                    // A missing tag makes getValue throw, which sends control to the catch below.
                    strstatus = getValue("status", firstPersonElement);
                    strmessage = getValue("message", firstPersonElement);
                    if (strstatus.equalsIgnoreCase("Success")) {
                        // memberstatus is read only on success, so a failure reply needs no
                        // memberstatus tag.
                        memberstatus = getValue("memberstatus", firstPersonElement);
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("MemberStatus", memberstatus);
                        // commit() writes synchronously, so the next Activation tap already sees
                        // the new status. A "no" value would reopen the purchase dialog.
                        editor.commit();
                        // The purchase dialog is not cancelable and is still held in alertDialog.
                        // It must be dismissed here, because showCustomDialogRecharge overwrites
                        // the field and the dialog could then no longer be closed.
                        alertDialog.dismiss();
                        progressBar.setVisibility(View.GONE);
                        showCustomDialogRecharge(strstatus,strmessage);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        // Concatenating with "" makes a null message show as the text "null"
                        // instead of throwing.
                        Toast.makeText(PrimeMember.this, "" + strmessage, Toast.LENGTH_LONG).show();

                    }

                }
            } catch (
                    Exception ex) {
                ex.printStackTrace();
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the text of the first child node of the first descendant carrying the tag. An empty
     * element such as <message/> has no child and gives "". An absent tag makes item(0) null, so
     * getChildNodes throws a NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String value = "";
        if (node != null) {
            value = nodeList.item(0).getNodeValue();
        } else {
            value = "";
        }
        return value;

    }

    private void showCustomDialogPrimeMember(String titletxt, String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = PrimeMember.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog_prime_active, viewGroup, false);
        ImageView logo = (ImageView) dialogView.findViewById(R.id.logo);
        try {
            // The image URL comes from preferences. The animated placeholder shows while loading
            // and nopreview shows if the load fails. Exceptions thrown while setting up the
            // request are printed and the dialog still opens.
            Picasso.get().load(SharedPrefs.getString("ActivationImage",null)).
                    placeholder(R.drawable.progress_animation)
                    .error(R.drawable.nopreview)
                    .into(logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvDialogTextTitle = (TextView) dialogView.findViewById(R.id.tvDialogTextTitle);
        tvDialogTextTitle.setText(titletxt);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        TextView buttonActive = (TextView) dialogView.findViewById(R.id.Active);
        TextView buttonCancel = (TextView) dialogView.findViewById(R.id.Cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // Back presses and outside taps do not close this dialog. Only Cancel, or the success path
        // in parseResult3, closes it.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Balance= SharedPrefs.getString("Balance",null);
                // The stored balance is a string parsed as a double. For example, "600" or
                // "750.25" starts the upgrade, while "599.99" shows the low-balance toast and
                // leaves the dialog open.
                if (Double.parseDouble(Balance)>=600){
                    // The progress bar stays visible until parseResult3 hides it on either a
                    // success or a failure reply.
                    progressBar.setVisibility(View.VISIBLE);
                    upgrademlm();
                }
                else {
                    Toast.makeText(PrimeMember.this, "Sorry You Have Low Balance",Toast.LENGTH_LONG).show();
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

    }

    /**
     * Shows the outcome dialog with the status as its title and a fixed success message. Its only
     * caller passes a status that already matched "Success", so the success image branch is the
     * one taken.
     */
    private void showCustomDialogRecharge(String status, String messagetxt)
    {
        ViewGroup viewGroup =  findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = PrimeMember.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);
        TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        // The recharge dialog layout is reused here, so its amount field is hidden.
        amount.setVisibility(View.GONE);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(status);
        TextView message = (TextView) dialogView.findViewById(R.id.message);
        message.setText("Your membership activation done successfully");
        RelativeLayout successrechargeImage=(RelativeLayout) dialogView.findViewById(R.id.successrechargeImage);
        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        if (status.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
            successrechargeImage.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("Failure")) {
            statusImage.setImageResource(R.drawable.fail);
            successrechargeImage.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase("pending")) {
            statusImage.setImageResource(R.drawable.pending);
            successrechargeImage.setVisibility(View.GONE);
        }
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        // This overwrites the field that held the purchase dialog, which parseResult3 has already
        // dismissed by this point.
        alertDialog = builder.create();
        alertDialog.show();
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dismisses the dialog held in the field when the button is clicked, which is
                // this result dialog.
                alertDialog.dismiss();

            }
        });

    }


    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same right-to-left animation used by the toolbar's navigation button is applied
        // here.
        CustomIntent.customType(PrimeMember.this, "right-to-left");
    }
}
