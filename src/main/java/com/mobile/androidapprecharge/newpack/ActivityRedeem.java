/*
 * Lists the user's scratch-card rewards in a two-column grid and builds a scratch dialog for a
 * single reward amount. onStart calls refreshCard, which puts the stored Username and Password
 * into a request URL and runs a WebService. Its success callback passes the XML body to
 * parseResultCard. That method turns each Recharge element into a GridItem2 carrying the seconds
 * left until expiry, then installs a ViewPagerAdapterRewardList on the grid.
 * showCustomDialogRecharge inflates the scratch layout, sets win or no-luck text and art, and
 * hides the scratch overlay once the revealed share reaches 0.4.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityRedeem extends AppCompatActivity {

    ProgressBar progressBar;
    RecyclerView recyclerCard;
    MaterialToolbar toolbar;

    CustomProgress customProgress;
    int slidercount = -1;
    SharedPreferences SharedPrefs;
    RecyclerViewClickListener listener2;
    private ArrayList<GridItem2> mGridData2;

    ImageView iv_reward,la_congrats;
    AlertDialog alertDialog;
    TextView codeTxt;
    ScratchView mScratchCard;
    /**
     * Checked by the reveal listener before hiding the overlay. Nothing here changes it, so while
     * it stays 0 every percent update at or above 0.4 calls scratch(true).
     */
    int number = 0;
    /**
     * Shared by every call to generateCodePart, so codes drawn in a row come from one sequence.
     */
    static Random random = new Random();


    /**
     * Reloads the rewards each time the activity becomes visible, including on return from another
     * screen. This relies on onCreate having already bound progressBar, which the lifecycle
     * guarantees.
     */
    @Override
    protected void onStart() {
        refreshCard();
        super.onStart();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // refreshCard reads the Username and Password entries from these preferences to sign the
        // request.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Rewards"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first, then applies the right-to-left exit transition, the same pairing
                // used in onBackPressed.
                finish();
                CustomIntent.customType(ActivityRedeem.this, "right-to-left");
            }
        });
        progressBar = findViewById(R.id.progressBar);
    }

    public void refreshCard() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerCard = findViewById(R.id.recyclerCard);
        // A fresh two-column vertical GridLayoutManager is attached on every refresh, replacing
        // the previous one.
        RecyclerView.LayoutManager MGR = new GridLayoutManager(ActivityRedeem.this, 2, GridLayoutManager.VERTICAL, false);
        recyclerCard.setLayoutManager(MGR);
        recyclerCard.setHasFixedSize(true);

        String FEED_URL;
        try {
            // A missing Username or Password makes getString return null. URLEncoder.encode then
            // throws, the catch below handles it, and no request is sent.
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getscratchcard.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            WebService webService = new WebService(ActivityRedeem.this,
                    FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Only this path builds the grid. Both error callbacks just toast and hide the
                    // progress bar.
                    parseResultCard(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityRedeem.this, "Error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityRedeem.this, "Error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void parseResultCard(String result) {
        try {
            System.out.println(result);
            mGridData2 = new ArrayList<>();
            try {
                DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = fact.newDocumentBuilder();
                InputSource inStream = new InputSource();
                // getBytes uses the platform default charset to turn the response back into bytes
                // for the parser.
                inStream.setByteStream(new ByteArrayInputStream(result.getBytes()));
                Document doc = builder.parse(inStream);
                org.w3c.dom.Element root = doc.getDocumentElement();
                root.normalize();
                // Matches Recharge elements at any depth in the document, not only direct children
                // of the root.
                NodeList items = doc.getElementsByTagName("Recharge");
                if (items.getLength() > 0) {
                    recyclerCard.setVisibility(View.VISIBLE);
                } else {
                    recyclerCard.setVisibility(View.GONE);
                    // An empty reward list hides the grid and the progress bar and returns before
                    // any adapter is set, so an earlier adapter's view stays hidden.
                    Toast.makeText(this, "No Rewards found", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                Date currentDate = new Date();
                // Formatting to dd-MM-yyyy and parsing back truncates now to local midnight. For
                // example, 15-03 at 18:30 becomes 15-03 00:00, so the difference below counts
                // whole days.
                String fDate = new SimpleDateFormat("dd-MM-yyyy").format(currentDate);
                currentDate = new SimpleDateFormat("dd-MM-yyyy").parse(fDate);
                for (int i = 0; i < items.getLength(); i++) {
                    Node firstPersonNode = items.item(i);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        org.w3c.dom.Element firstPersonElement = (org.w3c.dom.Element) firstPersonNode;
                        String id = getValue("Id", firstPersonElement);
                        String Reward = getValue("Reward", firstPersonElement);
                        String Image = getValue("scratchImage", firstPersonElement);
                        String Scratched = getValue("Scratched", firstPersonElement);
                        String Type = getValue("Type", firstPersonElement);
                        String scratchTerms = getValue("scratchTerms", firstPersonElement);
                        String Redeem = getValue("Redeem", firstPersonElement);
                        // Fallback expiry for when the Expiry tag is absent, where getValue
                        // throws, or when it is empty.
                        String Expiry = "01/01/2021 12:00:00 AM";
                        try {
                            Expiry = getValue("Expiry", firstPersonElement);
                        } catch (Exception ignored) {
                        }
                        if (Expiry.equalsIgnoreCase("")) {
                            Expiry = "01/01/2021 12:00:00 AM";
                        }
                        GridItem2 item = new GridItem2();
                        item.setId(id);
                        item.setAmount(Reward + "");
                        item.setScratched(Scratched);
                        item.setImage(Image);
                        item.setData(scratchTerms);
                        item.setRedeem(Redeem);
                        // Starts at today, so an expiry that fails to parse gives a difference of
                        // 0 seconds.
                        Date date1 = currentDate;
                        try {
                            // Reads a 12-hour time with an AM/PM marker. Locale.ENGLISH lets the
                            // marker parse whatever the device language is.
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
                            Date Expiry3 = df.parse(Expiry);
                            fDate = new SimpleDateFormat("dd-MM-yyyy").format(Expiry3);
                            // The expiry is truncated to midnight the same way as today, so both
                            // dates line up on day boundaries.
                            date1 = new SimpleDateFormat("dd-MM-yyyy").parse(fDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // seconds from today until the card's expiry day
                        long diff = date1.getTime() - currentDate.getTime();
                        // For expiry 20/03 and today 15/03 the gap is 5 days, which is 432000
                        // seconds. An expiry already passed gives a negative count.
                        long seconds = diff / 1000;
                        System.out.println(seconds);

                        item.setRewardDate(seconds + "");
                        item.setPlanType(Type);
                        mGridData2.add(item);
                    }
                }

                // listener2 is passed as currently held. This activity also goes in as the context
                // argument.
                ViewPagerAdapterRewardList adapter = new ViewPagerAdapterRewardList(this, mGridData2, listener2, ActivityRedeem.this);
                recyclerCard.setAdapter(adapter);

                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child node of the first element named tag inside element, or
     * an empty string when that element has no children. If the tag is absent, item(0) is null and
     * a NullPointerException follows. Callers catch it: the Expiry read in its own block, the
     * other fields in parseResultCard's handler.
     */
    private static String getValue(String tag, org.w3c.dom.Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    private static String generateCodePart(int minNumber, int maxNumber) {
        // Inclusive range: nextInt(max - min + 1) + min. For (-1, 25) nextInt(27) yields 0 to 26,
        // shifted to -1 to 25.
        return String.valueOf(random.nextInt((maxNumber - minNumber) + 1) + minNumber);
    }

    public static String generateNewCode() {
        String firstCodePart = generateCodePart(-1, 25);
        int number = Integer.parseInt(firstCodePart);
        // Draws of -1 and 0 both lose, 2 of the 27 equally likely outcomes. The other 25 win their
        // own rupee amount.
        if (number <= 0) {
            return "Better luck\nnext time!";
        } else {
            return "You Won\nRs." + firstCodePart;
        }
    }


    private void showCustomDialogRecharge(int mTotalAmt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Inflated against the content view for layout parameters but not attached (false), since
        // the dialog owns the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_reward_card_details, viewGroup, false);

        iv_reward = dialogView.findViewById(R.id.iv_reward);
        la_congrats = dialogView.findViewById(R.id.la_congrats);
        mScratchCard = dialogView.findViewById(R.id.scratchCard);
        codeTxt = dialogView.findViewById(R.id.codeTxt);
        // Zero or a negative amount shows the no-luck text and image and hides the congratulations
        // view. A positive amount shows the won rupees.
        if(mTotalAmt<=0){
            codeTxt.setText("Better luck\nnext time!");
            la_congrats.setVisibility(View.GONE);
            iv_reward.setImageResource(R.drawable.ic_rewards_no_luck);
        }
        else{
            codeTxt.setText("You Won\nRs." + mTotalAmt);
            la_congrats.setVisibility(View.VISIBLE);
            iv_reward.setImageResource(R.drawable.ic_rewards_scratched_wc_3);
        }
        // Cancelable, so back or an outside tap dismisses the dialog before the card is scratched.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        // The listener is attached after show(). Each dialog reassigns mScratchCard and the other
        // view fields, so they refer to the latest dialog.
        mScratchCard.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                Toast.makeText(ActivityRedeem.this, "Reveled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                // Hiding starts at a revealed share of 0.4, so the full prize shows without
                // scratching the whole card.
                if (percent >= 0.4) {
                    Log.d("Reveal Percentage", "onRevealPercentChangedListener: " + String.valueOf(percent));
                    if (number == 0) {
                        scratch(true);
                    }
                }
            }
        });
    }

    private void scratch(boolean isChecked) {
        if (isChecked) {
            // INVISIBLE keeps the overlay's layout space, so the revealed text and image beneath
            // do not shift.
            mScratchCard.setVisibility(View.INVISIBLE);
        } else {
            mScratchCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling finishes the activity, giving the same exit
        // transition as the toolbar navigation.
        CustomIntent.customType(this, "right-to-left");
    }
}
