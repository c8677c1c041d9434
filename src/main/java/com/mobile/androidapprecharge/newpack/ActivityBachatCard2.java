/*
 * Shows a member card screen: a two-sided card that flips on tap, a stored balance, an offer image
 * slider, and a fixed single-slice spend chart and list. It also lets the user activate a card by
 * typing a 16-digit number. On creation it asks the server for the card status as XML; a "Success"
 * <data> element fills the card fields and caches the balance, and any other status shows the
 * inactive panel with its activate button. Activation runs from the entry dialog through addcard
 * and parseResultcard, then opens a scratch dialog. Scratching that dialog reports the scratch to
 * the server once, keyed by the Id from the activation reply.
 */
package com.mobile.androidapprecharge.newpack;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.slidertypes.DefaultSliderView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;

import lecho.lib.hellocharts.model.PieChartData;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityBachatCard2 extends AppCompatActivity {
    /**
     * Each field keeps the latest dialog of one kind so that its own buttons can dismiss it;
     * alertDialog2 is the card-number entry dialog, which parseResultcard closes after a
     * successful activation.
     */
    AlertDialog alertDialog,alertDialog1,alertDialog2,alertDialogScratch;
    /**
     * Records which face is showing; flipCard2 picks its animation targets from it and inverts it
     * on every tap.
     */
    private boolean mIsBackVisible = false;
    SharedPreferences SharedPrefs;
    TextView tv_card_number,tv_validity,tv_member_name,tv_cvv;
    /**
     * Placeholder card values that stay until a successful status or activation reply overwrites
     * them; dataSet reads them, and Id is used later by the scratch update and the redeem screen.
     */
    String CardNumber="XXXX XXXX XXXX XXXX",Validity="MM/YYYY",HolderName="",CVV="",Id="";
    /**
     * Set by parseSlider to the number of <offer> elements; it stays -1 if parsing fails before
     * the URL array is sized.
     */
    int slidercount=-1;
    private View mCardBackLayout;
    private View mCardFrontLayout;
    ImageView  iv_reward;
    TextView codeTxt;
    /**
     * Guard for the scratch reveal listener, which fires on every percent change; 0 lets the next
     * 40% crossing act, and scratch sets it to 1 so the server update is sent once per dialog.
     */
    int number = 0;

    ImageView la_congrats;
    ScratchView mScratchCard;
    String[] urls = new String[1];
    private ArrayList<GridItem> mGridDataSpend;
    RecyclerView gridviewSpendData;

    private SliderLayout mSlider;
    MaterialToolbar toolbar;
    CustomProgress customProgress;
    private AnimatorSet mSetRightOut;
    private AnimatorSet mSetLeftIn;
    private RelativeLayout flipCard;
    PieChartView pieChartView;
    RecyclerViewClickListener listenerSpend;
    ViewPagerAdapterCardSpend adapter1;
    LinearLayout llViewAll;
    TextView tvBalance;
    RelativeLayout rl_not_active;
    Button bttnActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bachat_card2);
        // Runs right after setContentView, so the entry animation applies to this activity's
        // arrival.
        overridePendingTransition(R.anim.right_move,
                R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar=(MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Bachat Card"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityBachatCard2.this, "right-to-left");

            }
        });
        // Shared progress indicator; getsearch and addcard show it, and their parse methods or
        // onError callbacks hide it again.
        customProgress=CustomProgress.getInstance();

        mSlider=findViewById(R.id.slider);
        pieChartView = findViewById(R.id.chart);
        gridviewSpendData = findViewById(R.id.gridviewSpendData);

        llViewAll = findViewById(R.id.llViewAll);
        tvBalance = (TextView) findViewById(R.id.tvBalance);

        rl_not_active = (RelativeLayout) findViewById(R.id.rl_not_active);
        bttnActive = (Button) findViewById(R.id.bttnActive);


        // Shows the cached balance before the server replies; if nothing is stored under
        // "BWallet", string concatenation with null makes the text read "null".
        tvBalance.setText(""+SharedPrefs.getString("BWallet", null));
        // findViews must run first, because changeCameraDistance and flipCard2 use the face
        // layouts it looks up.
        findViews();
        loadAnimations();
        changeCameraDistance();
        flipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipCard2();
            }
        });

        // The slider, chart and spend list are built locally; getsearch is the only step here that
        // waits on the network.
        parseSlider();
        DataChart();
        SpendService();
        getsearch();

        llViewAll.setOnClickListener(view -> openBachatCardHistory(view));


        bttnActive.setOnClickListener(view -> onActivateClicked(view));
    }

    private void openBachatCardHistory(View view) {
        Intent intent = new Intent(ActivityBachatCard2.this,BachatCardHistory.class);
        startActivity(intent);
    }

    private void onActivateClicked(View view) {
        showCustomDialogActive();
    }

    /**
     * Fills the spend list with one fixed "None 100%" row whose blue colour matches the single
     * slice drawn by DataChart.
     */
    private void SpendService() {


        mGridDataSpend = new ArrayList<>();


        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(ActivityBachatCard2.this, LinearLayoutManager.VERTICAL, false);
        gridviewSpendData.setLayoutManager(layoutManager2);
        gridviewSpendData.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("None 100%");
        item.setImageint(Color.BLUE);
        mGridDataSpend.add(item);


        adapter1 = new ViewPagerAdapterCardSpend(ActivityBachatCard2.this, mGridDataSpend, listenerSpend, ActivityBachatCard2.this);

        gridviewSpendData.setAdapter(adapter1);

    }

    /**
     * Draws one 100% blue slice inside a centre ring with empty centre text; the raw List casts
     * only satisfy the PieChartData constructor's type.
     */
    private void DataChart() {
        List<SliceValue> pieData = new ArrayList<>();

        SliceValue slice = new SliceValue(100.0F, Color.BLUE);
        slice.setLabel("100%");
        ((List) pieData).add((Object) slice);

        PieChartData pieChartData = new PieChartData((List) pieData);
        pieChartData.setHasLabels(true);
        pieChartData.setValueLabelTextSize(10);
        pieChartData.setHasCenterCircle(true);
        pieChartData.setCenterText1("");
        pieChartData.setCenterText1FontSize(10);
        pieChartData.setCenterText1Color(Color.parseColor("#0097A7"));

        pieChartView.setPieChartData(pieChartData);
    }

    /**
     * Moves the 3D camera far from both faces, scaled by screen density (density 2.0 × 8000 =
     * 16000), so the rotation does not look distorted or get clipped while flipping.
     */
    private void changeCameraDistance() {
        int distance = 8000;
        float scale = getResources().getDisplayMetrics().density * distance;
        mCardFrontLayout.setCameraDistance(scale);
        mCardBackLayout.setCameraDistance(scale);
    }

    /**
     * The two animator sets are inflated once here and reused; flipCard2 only changes their
     * targets before each start.
     */
    private void loadAnimations() {
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(ActivityBachatCard2.this, R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(ActivityBachatCard2.this, R.animator.in_animation);
    }


    /**
     * The number, validity and name views are looked up inside the front layout, and the CVV
     * inside the back layout, so each id resolves within its own face.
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
     * Splits CardNumber into 4-character chunks and joins each with a trailing space, e.g.
     * "1234567812345678" becomes "1234 5678 1234 5678 "; a length that is not a multiple of 4
     * leaves a shorter last chunk, and an empty number gives empty text.
     */
    private void dataSet() {

        final List<String> strings = new ArrayList<String>();
        final int length = CardNumber.length();
        final int size = 4;
        for (int index = 0 ; index < length ; index += size) {
            strings.add(CardNumber.substring(index, Math.min(index + size, length)));
        }
        String temp="";
        for(int i=0; i<strings.size();i++)
        {
            temp+=strings.get(i)+" ";
        }
       tv_card_number.setText(""+temp);

        tv_validity.setText(""+Validity);
        tv_member_name.setText(""+HolderName);
      tv_cvv.setText(""+CVV);


    }

    /**
     * The "out" set always goes to the face now showing and the "in" set to the hidden face, and
     * both start together so one face turns away as the other turns in.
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
     * Sends the typed card number, which the entry dialog has already checked to be 16 characters,
     * together with the stored credentials; the number is appended without URL encoding.
     */
    private void addcard(String number)
    {
        customProgress.showProgress(ActivityBachatCard2.this, getString(R.string.app_name), false);
        String FEED_URL = null;

        try {
            FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"addcard.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&number="+number;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new WebService(ActivityBachatCard2.this, FEED_URL,new OnTaskDoneListener() {

            @Override
            public void onTaskDone(String responseData) {
                parseResultcard(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(ActivityBachatCard2.this, "Error", Toast.LENGTH_SHORT).show();
                customProgress.hideProgress();
            }

            // Delegates to onError() so both error paths show the toast and hide the progress
            // indicator.
            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
                onError();
            }
        }).execute();

    }
    /**
     * Parses the activation reply and reads only the first <data> element; without one, nothing
     * changes on screen apart from the progress indicator.
     */
    private void parseResultcard(String result) {

        System.out.println("OUTPUT:.........." + result);
        // Hidden before parsing starts, so the indicator goes away even when parsing throws.
        customProgress.hideProgress();
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(result.getBytes()));

            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);


                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                if (strstatus.equalsIgnoreCase("Success")) {
                    // Closes the entry dialog only on success; on failure it stays open behind the
                    // message dialog so the user can correct the number.
                    alertDialog2.dismiss();
                    rl_not_active.setVisibility(View.GONE);
                    bttnActive.setVisibility(View.GONE);

                    CardNumber = getValue("CardNumber", firstPersonElement);

                    Validity = getValue("Validity", firstPersonElement);
                    HolderName = getValue("HolderName", firstPersonElement);
                    CVV = getValue("CVV", firstPersonElement);
                     Id = getValue("Id", firstPersonElement);

                    String scratchImage = getValue("scratchImage", firstPersonElement);
                    String scratchMessage = getValue("scratchMessage", firstPersonElement);
                    String scratchTerms = getValue("scratchTerms", firstPersonElement);
                    // The new balance is stored in preferences first and then read back for
                    // display, so the screen and later launches show the same value.
                    String BWallet = getValue("BWallet", firstPersonElement);
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("BWallet", BWallet);
                    editor.apply();

                    tvBalance.setText(""+SharedPrefs.getString("BWallet", null));

                    Toast.makeText(ActivityBachatCard2.this, "Congratulation your card has been successfully Activated. Enjoy your shopping.",Toast.LENGTH_LONG).show();
                    // The scratch dialog gets this reply's image, message and terms; an empty
                    // image string means no reward (see showCustomDialogScratch).
                    showCustomDialogScratch(scratchImage, scratchMessage, scratchTerms);

                    dataSet();

                } else {

                    // Keeps the inactive panel and activate button visible and shows the server's
                    // message in a separate dialog.
                    rl_not_active.setVisibility(View.VISIBLE);
                    bttnActive.setVisibility(View.VISIBLE);

                    showCustomDialog(strmessage);

                }
            }
        } catch (Exception ex) {
            Toast.makeText(ActivityBachatCard2.this, "Error", Toast.LENGTH_SHORT).show();

            ex.printStackTrace();
        }


    }

    /**
     * Builds the non-cancelable scratch-card dialog. It rebinds the iv_reward, la_congrats,
     * mScratchCard and codeTxt fields to this dialog's views, so scratch always acts on the newest
     * dialog. It resets number so that this dialog's reveal can trigger the update.
     */
    private void showCustomDialogScratch(String scratchImage, String scratchMessage, String scratchTerms) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityBachatCard2.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(ActivityBachatCard2.this).inflate(R.layout.activity_reward_card_details, viewGroup, false);
        number = 0;
        ImageView contact_bs_cross = (ImageView) dialogView.findViewById(R.id.contact_bs_cross);
        Button bttnRedeem =(Button) dialogView.findViewById(R.id.bttnRedeem);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
        iv_reward = (ImageView) dialogView.findViewById(R.id.iv_reward);
        la_congrats = (ImageView) dialogView.findViewById(R.id.la_congrats);
        mScratchCard = (ScratchView) dialogView.findViewById(R.id.scratchCard);
        codeTxt = (TextView) dialogView.findViewById(R.id.codeTxt);



        tv_message.setText(""+scratchTerms);
        bttnRedeem.setVisibility(View.GONE);

        // Empty terms hide the message line instead of showing a blank row.
        if (scratchTerms.equalsIgnoreCase("")) {
            tv_message.setVisibility(View.GONE);
        }


        // No image means no reward: the fixed no-luck picture and text are shown and the redeem
        // button stays hidden. Otherwise Glide loads the image URL with a 5% thumbnail, a
        // placeholder while loading and an error picture on failure.
        if (scratchImage.equalsIgnoreCase("")) {
            codeTxt.setText("Better luck\nnext time!");
            bttnRedeem.setVisibility(View.GONE);
            la_congrats.setVisibility(View.GONE);
            iv_reward.setImageResource(R.drawable.ic_rewards_no_luck);
        } else {
            codeTxt.setText(""+scratchMessage);
            la_congrats.setVisibility(View.GONE);
            Glide.with(ActivityBachatCard2.this)
                    .load(scratchImage)
                    .thumbnail(0.05f)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.nopreview)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_reward);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityBachatCard2.this, R.style.NewDialog);
        // Not cancelable, so only the cross button or the redeem button can close this dialog.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialogScratch = builder.create();
        alertDialogScratch.show();
        mScratchCard.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                System.out.println("reveled");
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                // The percent is a fraction, so 0.4 means 40% scratched; the first crossing while
                // number is 0 shows redeem (rewards only) and calls scratch, which sets number to
                // 1 so later callbacks do nothing.
                if (percent >= 0.4) {
                    Log.d("Reveal Percentage", "onRevealPercentChangedListener: " + String.valueOf(percent));
                    if (number == 0) {
                        if(!scratchImage.equalsIgnoreCase("")) {
                            bttnRedeem.setVisibility(View.VISIBLE);
                        }
                        scratch(true);
                    }
                }
            }
        });
        contact_bs_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogScratch.dismiss();
            }
        });

        // Passes the card Id from the activation reply to the address screen.
        bttnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogScratch.dismiss();
                Intent intent = new Intent(ActivityBachatCard2.this,RedeemAddAddress.class);
                intent.putExtra("Id",Id);
                startActivity(intent);

            }
        });

    }

    /**
     * true hides the scratch layer and sends the scratch update; false only shows the layer again.
     */
    private void scratch(boolean isScratched) {
        if (isScratched) {
            number = 1;
            mScratchCard.setVisibility(View.INVISIBLE);
            System.out.println("url");


            // The update URL is built on a new thread, which then calls mobile_recharge2 to start
            // the request.
            new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The card Id from the activation reply tells the server which card was
                        // scratched.
                        mobile_recharge2(clsVariables.DomailUrl(getApplicationContext())+"updatescratchcard.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&id="+Id);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }).start();
        }else {
            mScratchCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any failure is reported to the user only as a toast; exceptions thrown while creating or
     * starting the request are caught and dropped.
     */
    private void mobile_recharge2(String myurl) {
        try {
            new WebService(ActivityBachatCard2.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultScratch(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityBachatCard2.this, "Not updated, Try After Some Time..",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        }
        catch (Exception ex)
        {

        }

    }



    /**
     * Gives feedback only on failure: a status other than exactly "Success" (case-sensitive here)
     * or any parse error shows the retry toast, and success stays silent.
     */
    private void parseResultScratch(String result) {

        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(result.getBytes()));

            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);


                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                getValue("message", firstPersonElement);

                if (!strstatus.equals("Success")) {
                    Toast.makeText(ActivityBachatCard2.this, "Not updated, Try After Some Time..",Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(ActivityBachatCard2.this, "Not updated, Try After Some Time..",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Asks the server once, from onCreate, for the saved card; the progress indicator blocks the
     * screen until parseResult or onError hides it.
     */
    private void getsearch() {
        customProgress.showProgress(ActivityBachatCard2.this, getString(R.string.app_name), false);
        String FEED_URL = null;

        try {
            FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getcardstatus.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new WebService(ActivityBachatCard2.this, FEED_URL,new OnTaskDoneListener() {

            @Override
            public void onTaskDone(String responseData) {
                parseResult(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(ActivityBachatCard2.this, "Error", Toast.LENGTH_SHORT).show();
                customProgress.hideProgress();
            }

            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
                onError();
            }
        }).execute();


    }
    /**
     * Same XML handling as parseResultcard but without dialogs, Id or scratch; a non-success
     * status only shows the activation panel.
     */
    private void parseResult(String result) {

        System.out.println("OUTPUT:.........." + result);
        customProgress.hideProgress();
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(result.getBytes()));

            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);


                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);


                // The message is read but not shown, since this reply only decides between the
                // active and inactive layouts.
                getValue("message", firstPersonElement);



                if (strstatus.equalsIgnoreCase("Success")) {
                    rl_not_active.setVisibility(View.GONE);
                    bttnActive.setVisibility(View.GONE);
                    CardNumber = getValue("CardNumber", firstPersonElement);

                    Validity = getValue("Validity", firstPersonElement);
                    HolderName = getValue("HolderName", firstPersonElement);
                    CVV = getValue("CVV", firstPersonElement);
                    String BWallet = getValue("BWallet", firstPersonElement);
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("BWallet", BWallet);
                    editor.apply();
                    tvBalance.setText(""+SharedPrefs.getString("BWallet", null));

                    dataSet();

                } else {

                    rl_not_active.setVisibility(View.VISIBLE);
                    bttnActive.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception ex) {
            Toast.makeText(ActivityBachatCard2.this, "Error", Toast.LENGTH_SHORT).show();

            ex.printStackTrace();
        }


    }


    /**
     * Builds one slide from each <offer>'s <offerimage> in the XML cached under "images"; a
     * missing or unreadable value throws inside the try, and the slider then stays empty.
     */
    private void parseSlider() {


        try {
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(SharedPrefs.getString("images",null));

            NodeList nl = doc.getElementsByTagName("offer");
            // Sizes the URL array and records the slide count in one step; with no offers both are
            // 0 and no slides are added.
            urls = new String[slidercount=nl.getLength()];

            for (int i = 0; i < nl.getLength(); i++) {

                Element e = (Element) nl.item(i);
                String image = parser.getValue(e, "offerimage");

                urls[i] = image;
            }

            RequestOptions requestOptions = new RequestOptions();
            // Disk caching is turned off, so slide images are fetched again each time they load;
            // each slide crops to fill and shows a placeholder and an error picture.
            requestOptions = requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview);


            for (int i = 0; i < urls.length; i++) {

                DefaultSliderView sliderView = new DefaultSliderView(ActivityBachatCard2.this);

                sliderView.image(urls[i])
                        .setRequestOption(requestOptions)
                        .setProgressBarVisible(true);

                // Each slide gets a bundle with an empty "extra" entry.
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("extra", "");
                mSlider.addSlider(sliderView);


            }

            mSlider.setPresetTransformer(SliderLayout.Transformer.RotateDown);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            // Slides advance every 4000 ms and stop cycling once the user touches the slider.
            mSlider.setDuration(4000);
            mSlider.stopCyclingWhenTouch(true);

        }catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Opens the cancelable card-number dialog. Only the length is checked: empty text or anything
     * other than exactly 16 characters (15 digits, say) shows the field's hint as the error, and a
     * 16-character entry goes to addcard.
     */
    private void showCustomDialogActive() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityBachatCard2.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(ActivityBachatCard2.this).inflate(R.layout.dialog_enter_card_number, viewGroup, false);


        Button bttnAdd = (Button) dialogView.findViewById(R.id.bttnAdd);
        TextInputLayout etNumber = (TextInputLayout) dialogView.findViewById(R.id.etNumber);
        ImageButton dialog_close = (ImageButton) dialogView.findViewById(R.id.dialog_close);


        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityBachatCard2.this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog2 = builder.create();
        alertDialog2.show();
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                alertDialog2.dismiss();

            }
        });

        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(etNumber.getEditText().getText().toString().equalsIgnoreCase(""))
                {
                    etNumber.requestFocus();
                    etNumber.setErrorEnabled(true);
                    etNumber.setError(""+etNumber.getHint().toString());
                }else if(etNumber.getEditText().getText().toString().length()!=16)
                {
                    etNumber.requestFocus();
                    etNumber.setErrorEnabled(true);
                    etNumber.setError(""+etNumber.getHint().toString());

                }else {
                    etNumber.setErrorEnabled(false);
                    addcard(etNumber.getEditText().getText().toString());
                }
            }
        });


    }

    /**
     * Returns the node value of the first child of the first matching descendant. An empty element
     * such as <CVV/> has no child and yields "". A missing tag makes item(0) null, so
     * getChildNodes throws and the caller's catch handles it.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodeList.item(0);

        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;

    }
    /**
     * Plain message dialog with an OK button, used for a failed activation; it reuses the
     * alertDialog field.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityBachatCard2.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(ActivityBachatCard2.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityBachatCard2.this, R.style.NewDialog);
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
     * Non-cancelable status dialog with the amount hidden; only a title equal to "success" (any
     * case) sets the success picture and shows its container.
     */
    private void showCustomDialogRecharge(String titleStatus, String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityBachatCard2.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(ActivityBachatCard2.this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);
        TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        amount.setVisibility(View.GONE);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(titleStatus);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        message.setText(messagetxt);


        RelativeLayout successrechargeImage = (RelativeLayout) dialogView.findViewById(R.id.successrechargeImage);



        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);


          if (titleStatus.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
             successrechargeImage.setVisibility(View.VISIBLE);
        }
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityBachatCard2.this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog1=builder.create();
        alertDialog1.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();

            }
        });
    }

    /**
     * Adds the same right-to-left exit transition that the toolbar's navigation button uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityBachatCard2.this, "right-to-left");
    }

}
