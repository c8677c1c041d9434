/*
 * Shows the user's virtual account on a two-sided card, using the stored Username and Password to
 * run login.aspx again so the account fields are fresh. The WebService result is parsed as XML,
 * and its name, AccountNo and Ifsc are saved to "MyPrefs" and read back into the card and the text
 * views. A progress dialog is shown before the request and hidden on the success path and on both
 * error callbacks. The card faces swap through two AnimatorSets that flipCard2 retargets on each
 * tap, and mIsBackVisible records which face is showing.
 */
package com.mobile.androidapprecharge.newpack;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityMyVirtualAccount extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    AlertDialog alertDialog;
    ImageView imgBack;
    TextView tv_name, tv_account_no, tv_ifsc, tv_card_number, tv_validity, tv_member_name, tv_cvv;
    private RelativeLayout flipCard;
    private AnimatorSet mSetRightOut, mSetLeftIn;
    /**
     * False while the front face is showing; flipCard2 flips it after starting each animation
     * pair, so it always names the face that the next tap will turn away.
     */
    private boolean mIsBackVisible = false;
    private View mCardFrontLayout, mCardBackLayout;
    /**
     * Validity and CVV fill the card faces on the success path; the other values here are display
     * defaults.
     */
    String CardNumber = "XXXX XXXX XXXX XXXX", Validity = "07/2YYY", HolderName = "", CVV = "XXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_virtual_account);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(view -> goBack(view));
        tv_name = findViewById(R.id.tv_name);
        tv_account_no = findViewById(R.id.tv_account_no);
        tv_ifsc = findViewById(R.id.tv_ifsc);
        findViews();
        loadAnimations();
        changeCameraDistance();
        flipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipCard2();
            }
        });
        // Runs last, after findViews, so parseResultLogin can write into card views that are
        // already bound.
        refreshDataLogin();
    }

    private void goBack(View view) {
        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    /**
     * Sets the camera distance to 8000 times the screen density. At density 2.0 that is 16000 px,
     * which keeps the rotating card from looking stretched toward the viewer during the flip.
     */
    private void changeCameraDistance() {
        int distance = 8000;
        float scale = getResources().getDisplayMetrics().density * distance;
        mCardFrontLayout.setCameraDistance(scale);
        mCardBackLayout.setCameraDistance(scale);
    }

    /**
     * Both resources must have an animator set at their root, because the result is cast to
     * AnimatorSet.
     */
    private void loadAnimations() {
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);
    }

    /**
     * The card number, validity and member name are looked up inside the front face and the CVV
     * inside the back face, so each id only has to be unique within its own face.
     */
    private void findViews() {
        flipCard = findViewById(R.id.flipCard);
        mCardBackLayout = findViewById(R.id.card_back);
        mCardFrontLayout = findViewById(R.id.card_front);
        tv_card_number = mCardFrontLayout.findViewById(R.id.tv_card_number);
        tv_validity = mCardFrontLayout.findViewById(R.id.tv_validity);
        tv_member_name = mCardFrontLayout.findViewById(R.id.tv_member_name);
        tv_cvv = mCardBackLayout.findViewById(R.id.tv_cvv);
    }

    /**
     * The same two AnimatorSets are reused on every tap. The out animation is aimed at the face
     * now showing and the in animation at the hidden one, and both start together.
     */
    public void flipCard2() {
        if (!mIsBackVisible) {
            mSetRightOut.setTarget(mCardFrontLayout);
            mSetLeftIn.setTarget(mCardBackLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mIsBackVisible = true;
        } else {
            mSetRightOut.setTarget(mCardBackLayout);
            mSetLeftIn.setTarget(mCardFrontLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mIsBackVisible = false;
        }
    }

    /**
     * Shows a non-cancelable progress dialog and sends the stored credentials to login.aspx.
     * parseResultLogin or either onError callback hides the dialog again.
     */
    private void refreshDataLogin() {
        try {
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            // Both values are URL-encoded as UTF-8, so characters such as spaces or '&' cannot
            // break the query; for example "a b&c" becomes "a+b%26c".
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultLogin(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityMyVirtualAccount.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    Toast.makeText(ActivityMyVirtualAccount.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the progress dialog first so that it closes on every parse outcome, then reads only
     * the first <data> element. If no <data> element exists, nothing else happens.
     */
    private void parseResultLogin(String result) {
        try {
            customProgress.hideProgress();
            System.out.println(result);
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("data");
                if (nodeList.getLength() > 0) {
                    Node node = nodeList.item(0);
                    Element fstElmnt = (Element) node;
                    String strstatus = getValue("status", fstElmnt);
                    getValue("message", fstElmnt);
                    // The match is case-sensitive, so only the exact text "Success" fills the
                    // card; any other status closes the screen.
                    if (strstatus.equals("Success")) {
                        String strname = getValue("name", fstElmnt);
                        String AccountNo = getValue("AccountNo", fstElmnt);
                        // Stays at this fixed default when the response has no Ifsc element,
                        // because getValue then throws and the empty catch keeps the earlier
                        // value.
                        String Ifsc = "IDFB0020101";
                        try {
                            Ifsc = getValue("Ifsc", fstElmnt);
                        } catch (Exception ex) {
                        }
                        // commit writes synchronously, so the getString calls below read back
                        // exactly the values just parsed.
                        SharedPreferences.Editor prfsEditor = SharedPrefs.edit();
                        prfsEditor.putString("Name", strname);
                        prfsEditor.putString("AccountNo", AccountNo);
                        prfsEditor.putString("Ifsc", Ifsc);
                        prfsEditor.commit();
                        // A successful login with an empty AccountNo means there is no account to
                        // show, so the user sees a toast and the screen closes.
                        if (AccountNo.equalsIgnoreCase("")) {
                            Toast.makeText(this, "Virtual Account Not Found.", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String CardNumber = "9674 1934 7397 XXXX";
                            try {
                                tv_card_number.setText(("") + CardNumber + "");
                                tv_member_name.setText(("") + SharedPrefs.getString("Name", null));
                                tv_account_no.setText("" + SharedPrefs.getString("AccountNo", null));
                                tv_ifsc.setText("" + SharedPrefs.getString("Ifsc", null));
                                tv_name.setText("" + SharedPrefs.getString("Name", null));
                                tv_validity.setText("" + Validity);
                                tv_cvv.setText("" + CVV);
                                // The card is made visible only on this path, once every text view
                                // has been filled.
                                flipCard.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        finish();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * has no children. It throws when no such element exists, which the Ifsc lookup relies on.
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
     * Shows my_dialog with the given message; the OK button dismisses it through the alertDialog
     * field, which each new call overwrites.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyVirtualAccount.this, R.style.NewDialog);
        builder.setView(dialogsView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> dismissCustomDialog(view));
    }

    private void dismissCustomDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Builds a short Snackbar with empty text and a transparent, unpadded background, then adds
     * the custom icon layout at index 0 so that it fills the bar. This variant uses the success
     * icon on green_500.
     */
    public void snackBarIconSuccess(String msg) {
        Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(android.R.id.content), "",
                Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        TextView textViewMessage = customView.findViewById(R.id.message);
        textViewMessage.setText(msg);
        ImageView iconWeather = customView.findViewById(R.id.icon);
        iconWeather.setImageResource(R.drawable.ic_success);
        customView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        snackbarLayout.addView(customView, 0);
        snackbar.show();
    }

    /**
     * Same construction as snackBarIconSuccess, but with the error icon on red_600.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(android.R.id.content), "",
                Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        TextView textViewMessage = customView.findViewById(R.id.message);
        textViewMessage.setText(msg);
        ImageView iconWeather = customView.findViewById(R.id.icon);
        iconWeather.setImageResource(R.drawable.ic_error_outline);
        customView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayout.addView(customView, 0);
        snackbar.show();
    }

    /**
     * The framework finishes the activity first, then the right-to-left transition matches the one
     * goBack uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
