/*
 * Looks up the signed-in user's card on the server as soon as the screen opens, and either shows
 * the card on a two-sided view that flips when tapped or shows a field for entering a card number.
 * Both server calls, getsearch at start-up and addcard from the continue button, read Username and
 * Password from the "MyPrefs" preferences, send a GET through WebService, and get the reply back
 * in a callback. That callback hands the XML to parseResult or parseResultcard, which read the
 * first data element with getValue. On a Success status they overwrite the four card fields and
 * call dataSet to copy them into the text views. flipCard2 relies on findViews and loadAnimations
 * having already run in onCreate.
 */
package com.mobile.androidapprecharge.newpack;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityBachatCard extends AppCompatActivity {
    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    TextInputLayout etNumber;

    LinearLayout ll_card_no;

    LinearLayout ll_card_details;

    Button btn_continue;

    private View mCardBackLayout;
    private View mCardFrontLayout;

    private RelativeLayout flipCard;

    /**
     * Tracks which face is showing; it starts false because the front face is visible at launch,
     * and flipCard2 both reads and toggles it.
     */
    private boolean mIsBackVisible = false;
    private AnimatorSet mSetRightOut;
    private AnimatorSet mSetLeftIn;
    AlertDialog alertDialog, alertDialog1;
    /**
     * These placeholders stay on the fields until a successful server reply replaces all four,
     * just before dataSet runs.
     */
    String CardNumber="XXXX XXXX XXXX XXXX";
    String Validity="MM/YYYY";
    String HolderName="";
    String CVV="";
    TextView tv_card_number;

    TextView tv_validity;

    TextView tv_member_name;

    TextView tv_cvv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bachat_card);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Bachat Card"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityBachatCard.this, "right-to-left");
            }
        });
        customProgress = CustomProgress.getInstance();
        etNumber=(TextInputLayout)findViewById(R.id.etNumber);
        ll_card_no=(LinearLayout)findViewById(R.id.ll_card_no);
        ll_card_details=(LinearLayout)findViewById(R.id.ll_card_details);
        btn_continue=(Button)findViewById(R.id.btn_continue);
        // The order matters: findViews must come first because changeCameraDistance calls
        // setCameraDistance on the two card layouts it looks up. loadAnimations must run before
        // any tap reaches flipCard2.
        findViews();
        loadAnimations();
        changeCameraDistance();

        flipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipCard2();
            }
        });
        // Runs on every onCreate, and its reply decides whether the entry form or the card details
        // are shown.
        getsearch();
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected here. The error text is built from the
                // field's hint, so a hint of "Card Number" gives "Please Enter Card Number".
                if (etNumber.getEditText().getText().toString().equals("")) {
                    etNumber.requestFocus();
                    etNumber.setErrorEnabled(true);
                    etNumber.setError("Please Enter " + etNumber.getEditText().getHint());
                } else {
                    etNumber.setErrorEnabled(false);
                    addcard();
                }
            }
        });


    }

    private void changeCameraDistance() {
        // setCameraDistance takes pixels, so the distance is scaled by screen density, for example
        // 8000 × 2.0 = 16000 on a density-2 screen. A large distance keeps the perspective mild
        // while the card rotates, so the turning face doesn't appear to swell toward the viewer.
        int distance = 8000;
        float scale = getResources().getDisplayMetrics().density * distance;
        mCardFrontLayout.setCameraDistance(scale);
        mCardBackLayout.setCameraDistance(scale);
    }

    private void loadAnimations() {
        // The casts assume each animator XML has a set as its root; the same two sets are reused
        // for every flip and get new targets each time.
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);
    }

    private void findViews() {
        flipCard = (RelativeLayout) findViewById(R.id.flipCard);
        mCardBackLayout =  findViewById(R.id.card_back);
        mCardFrontLayout =findViewById(R.id.card_front);
        tv_card_number=(TextView)mCardFrontLayout.findViewById(R.id.tv_card_number);
        tv_validity=(TextView)mCardFrontLayout.findViewById(R.id.tv_validity);
        tv_member_name=(TextView)mCardFrontLayout.findViewById(R.id.tv_member_name);
        tv_cvv=(TextView)mCardBackLayout.findViewById(R.id.tv_cvv);
    }

    /**
     * Splits CardNumber into chunks of four characters and joins them with spaces, so
     * "1234567812345678" becomes "1234 5678 1234 5678 " with a trailing space. A 10-character
     * value gives "1234 5678 90 ", because Math.min cuts the last chunk short.
     */
    private void dataSet() {
        List<String> strings = new ArrayList<>();
        for (int index = 0; index < CardNumber.length(); index += 4) {
          strings.add( CardNumber.substring(index, Math.min(index + 4, CardNumber.length())));
        }


        String temp="";
        for (int i = 0; i < strings.size(); i++) {
            temp= temp+ strings.get(i)+" ";
        }
        // set value here
        tv_card_number.setText(""+temp);
        tv_validity.setText(""+Validity);
        tv_member_name.setText(""+HolderName);
        tv_cvv.setText(""+CVV);
    }



    /**
     * Both sets start at once: the out set turns away the face now showing while the in set brings
     * in the hidden one. The targets are swapped on each call, so the same two animators serve
     * both directions.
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

    private void addcard() {
        // The progress indicator cannot be cancelled; it is hidden either in parseResultcard or in
        // the error callback.
        customProgress.showProgress(this, getString(R.string.app_name), false);
        String FEED_URL = null;
        try {
            // The credentials and the typed number are URL-encoded as UTF-8. UTF-8 is always
            // supported on the platform, so the catch block should not run in practice; if it did,
            // FEED_URL would stay null.
            FEED_URL = clsVariables.DomailUrl(getApplicationContext())+ "addcard.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&number="+URLEncoder.encode(etNumber.getEditText().getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        WebService obj = new WebService(this,FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResultcard(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(ActivityBachatCard.this, "Error", Toast.LENGTH_SHORT).show();
                customProgress.hideProgress();
            }

            @Override
            public void onError(String responseData) {
                // The string variant logs the reply and then delegates to the no-argument onError,
                // so both failure paths show the toast and hide the progress.
                System.out.println("Error! " + responseData);
                onError();
            }
        });
        obj.execute();
    }

    /**
     * Hides the progress before parsing, so it is dismissed even if the XML fails to parse. Only
     * the first data element is read, and a reply with no data element leaves the screen
     * unchanged. A non-Success status brings the entry form back and shows the server's message in
     * a dialog.
     */
    private void parseResultcard(String result) {
        customProgress.hideProgress();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage= getValue("message", firstPersonElement);

                if (strstatus.equalsIgnoreCase("Success")) {
                    ll_card_no.setVisibility(View.GONE);
                    btn_continue.setVisibility(View.GONE);
                    ll_card_details.setVisibility(View.VISIBLE);

                    // The values are stored in the fields first because dataSet reads the fields
                    // rather than taking arguments.
                    CardNumber= getValue("CardNumber", firstPersonElement);
                    Validity= getValue("Validity", firstPersonElement);
                    HolderName= getValue("HolderName", firstPersonElement);
                    CVV= getValue("CVV", firstPersonElement);
                    dataSet();
                }
                else {
                    ll_card_no.setVisibility(View.VISIBLE);
                    btn_continue.setVisibility(View.VISIBLE);
                    ll_card_details.setVisibility(View.GONE);
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ActivityBachatCard.this, "Error", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the same kind of request as addcard but without a number parameter, so it only asks
     * about an existing card.
     */
    private void getsearch() {
        customProgress.showProgress(this, getString(R.string.app_name), false);
        String FEED_URL = null;
        try {
            FEED_URL = clsVariables.DomailUrl(getApplicationContext())+ "getcardstatus.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        WebService obj = new WebService(this,FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(ActivityBachatCard.this, "Error", Toast.LENGTH_SHORT).show();
                customProgress.hideProgress();
            }

            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
                onError();
            }
        });
        obj.execute();
    }

    private void parseResult(String result) {
        customProgress.hideProgress();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                // The message is read but not used here, so a non-Success status only brings back
                // the entry form and shows no dialog.
                getValue("message", firstPersonElement);

                if (strstatus.equalsIgnoreCase("Success")) {
                    ll_card_no.setVisibility(View.GONE);
                    btn_continue.setVisibility(View.GONE);
                    ll_card_details.setVisibility(View.VISIBLE);

                    CardNumber= getValue("CardNumber", firstPersonElement);
                    Validity= getValue("Validity", firstPersonElement);
                    HolderName= getValue("HolderName", firstPersonElement);
                    CVV= getValue("CVV", firstPersonElement);
                    dataSet();

                }
                else {
                    ll_card_no.setVisibility(View.VISIBLE);
                    btn_continue.setVisibility(View.VISIBLE);
                    ll_card_details.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ActivityBachatCard.this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the text of the first child of the first element named tag anywhere under element,
     * or "" when that element has no children. If no such element exists, item(0) is null and the
     * next call throws. The callers' catch blocks handle that by showing the "Error" toast.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }


    /**
     * Inflates my_dialog with the content view as the parent, so the layout gets its parameters
     * without being attached. The dialog is kept in alertDialog so the OK listener can dismiss it,
     * and since setCancelable is not called, back or an outside tap can also close it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Unlike showCustomDialog, this dialog can't be cancelled, and its OK button both dismisses it
     * and finishes the activity.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog1 = builder.create();
        alertDialog1.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same right-to-left exit transition as the toolbar's navigation button.
        CustomIntent.customType(this, "right-to-left");
    }
}
