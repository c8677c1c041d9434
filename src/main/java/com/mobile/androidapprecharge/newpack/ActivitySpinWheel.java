/*
 * Runs a daily spin-wheel screen. On open it fetches the user's spin state from the server, which
 * gives the wheel image, the point balance and, when a spin is available, a spin Id and the reward
 * the wheel must land on. The first tap rotates the wheel to an angle inside that reward's sector
 * and then reports the spin. The reply opens a result dialog whose CLAIM button sends a second
 * request and refreshes the balance. Later taps only play a random spin with an already-claimed
 * message. State is shared through fields: parseResultCard sets degree and Id for spin and the
 * update requests, and showCustomDialogRecharge sets alertDialog for updateData2 to dismiss.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivitySpinWheel extends AppCompatActivity {

    /**
     * "MyPrefs" store; its Username and Password are put into the query string of every request.
     */
    SharedPreferences SharedPrefs;
    /**
     * Shown before each request and hidden by the error callbacks or at the start of each parse
     * method.
     */
    CustomProgress customProgress;
    RelativeLayout layoutBottom;
    ImageView overlapImage;
    TextView resultTv,tv_coin,tv_spin_total;
    LinearLayout lin_back;
    /**
     * wheel is the rotating artwork; wheel2 is the spin button, disabled on each tap until
     * parseResult or spin2's end enables it again.
     */
    ImageView wheel,wheel2;
    // half of one of the 20 wheel sectors, in degrees
    private static final float HALF_SECTOR = 360f / 20f / 2f;

    /**
     * Fallback rewards used when the server's Reward is empty; each is a 1-based index into
     * minlist and maxlist.
     */
    int[] arr = { 5, 10, 15, 20 };
    /**
     * Length in milliseconds of every wheel rotation.
     */
    int Duration = 5300;
    /**
     * Spin record id from a successful fetch, sent back with both update requests; empty until
     * then.
     */
    String Id="";

    /**
     * Labels in the order getSector scans them: index i covers 9+18i up to 27+18i degrees of the
     * converted angle, and "1" also takes everything below 18.
     */
    private static final String[] sectors = { "2", "3", "4", "5", "6", "7", "8", "9","10","11",
            "12","13","14","15","16","17","18","19","20","1"};

    /**
     * Lowest landing angle for reward r, at index r-1; with maxlist each window holds 16 values.
     * For reward 10 the window is 191..206, so the converted angle falls in 154..169 and getSector
     * gives "10".
     */
    private static final int[] minlist = {353, 335, 317, 299, 281, 263, 245, 227, 209,191,
            173,155,137,119,101,83,65,47,29,11};

    /**
     * Highest landing angle, matching minlist; 368 for reward 1 still works because only the
     * remainder modulo 360 decides the sector.
     */
    private static final int[] maxlist = {368, 350, 332, 314, 296, 278, 260, 242, 224,206,
            188,170,152,134,116,98,80,62,44,26};

    private static final Random RANDOM = new Random();
    /**
     * Claim dialog from showCustomDialogRecharge, kept in a field so updateData2's success
     * callback can dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * degree is the absolute end angle of the next spin, including 16 extra turns; degreeOld is
     * its remainder and becomes the start angle.
     */
    private int degree = 0, degreeOld = 0;
    /**
     * While false, a tap runs the real spin. It becomes true after the first tap, after a fetch
     * that reports no spin, or after any parse failure, so later taps run spin2.
     */
    boolean spinner=false;
    /**
     * Spin sound, coin sound for a received reward, and a sound played once on opening.
     */
    MediaPlayer mixkit,mixkit2,mixkit3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_theme_6);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress=CustomProgress.getInstance();
        layoutBottom=(RelativeLayout)findViewById(R.id.layoutBottom);
        overlapImage=(ImageView)findViewById(R.id.overlapImage);
        resultTv=(TextView)findViewById(R.id.resultTv);

        tv_coin=(TextView)findViewById(R.id.tv_coin);
        tv_spin_total=(TextView)findViewById(R.id.tv_spin_total);
        lin_back=(LinearLayout)findViewById(R.id.lin_back);
        wheel =(ImageView)findViewById(R.id.wheel);
        wheel2 =(ImageView)findViewById(R.id.wheel2);
        mixkit=MediaPlayer.create(this,R.raw.spin);
        mixkit2=MediaPlayer.create(this,R.raw.es_coin);
        mixkit3=MediaPlayer.create(this,R.raw.hollow);

        // Disabling the button on every tap keeps a second tap from starting an overlapping spin
        // while one is running.
        wheel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation myAnim = AnimationUtils.loadAnimation(ActivitySpinWheel.this, R.anim.bounce);
                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.3, 40);
                myAnim.setInterpolator(interpolator);
                wheel2.startAnimation(myAnim);
                wheel2.setEnabled(false);
                if(!spinner) {
                    spinner=true;
                    spin();
                }else
                {
                    // The repeat spin counts as no spin left.
                    tv_spin_total.setText("0");
                    spin2();
                }
            }
        });

        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player only while it plays, which cuts the spin sound off at once;
                // onDestroy skips it because it is now null.
                if(mixkit!=null) {
                    if (mixkit.isPlaying()) {
                        mixkit.release();
                        mixkit = null;
                    }
                }
                finish();
            }
        });

        mixkit3.start();
        // This fetch must finish before the first tap, since it sets degree and Id for spin and
        // updateData.
        refreshData();
    }

    /**
     * Reports the finished first spin with the stored Id and an empty Type, and resets the shown
     * spin count. The reply goes to parseResult, which opens the result dialog.
     */
    public void updateData()
    {
        tv_spin_total.setText("0");
        customProgress.showProgress(this,getString(R.string.title_pleasewait),false);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+ "updatespindata.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +"&Id="+URLEncoder.encode(Id, "UTF-8")+"&Type=";
            new WebService(ActivitySpinWheel.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySpinWheel.this,"Error",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    customProgress.hideProgress();
                    Toast.makeText(ActivitySpinWheel.this,"Error",Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the claim for the same Id with Type set to claim. Message2 is the spin result text,
     * passed on so parseResult2 can pick the coin sound.
     */
    public void updateData2(String claim,String Message2)
    {
        customProgress.showProgress(this,getString(R.string.title_pleasewait),false);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+ "updatespindata.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +"&Id="+Id+"&Type="+URLEncoder.encode(claim, "UTF-8");
            new WebService(ActivitySpinWheel.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The claim dialog closes only when the server answers; on an error it stays
                    // open and CLAIM can be pressed again.
                    alertDialog.dismiss();
                    parseResult2(responseData,Message2);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySpinWheel.this,"Server Error",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    customProgress.hideProgress();
                    Toast.makeText(ActivitySpinWheel.this,"Server Error",Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            customProgress.hideProgress();
        }
    }

    /**
     * Fetches the current spin state; the reply goes to parseResultCard.
     */
    public void refreshData()
    {
        customProgress.showProgress(this,getString(R.string.title_pleasewait),false);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+ "getspindata.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(ActivitySpinWheel.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultCard(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySpinWheel.this,"Error",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    customProgress.hideProgress();
                    // This error path shows the raw error response instead of a fixed text.
                    Toast.makeText(ActivitySpinWheel.this,""+responseData,Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // XML parser that refuses DOCTYPE declarations where the platform allows it
    private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        // If the platform parser rejects the feature, the exception is dropped and a default
        // builder is returned.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        return factory.newDocumentBuilder();
    }

    /**
     * Reads the first data element of the fetch reply, shows the balance and wheel image, and when
     * a spin is available picks the landing angle.
     */
    private void parseResultCard(String result) {
        try {
            System.out.println(result);
            customProgress.hideProgress();
            try {
                DocumentBuilder db = null;
                db = newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
                Document doc = db.parse(is);

                doc.getDocumentElement().normalize();
                String message = null, status = null, Image=null,PointBalance="",Reward="";

                // Only the first data element is read; with none, nothing changes and degree stays
                // 0.
                NodeList listOfPersons = doc.getElementsByTagName("data");

                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    message = getValue("message", firstPersonElement);
                    status = getValue("status", firstPersonElement);
                    Image = getValue("Image", firstPersonElement);
                    PointBalance = getValue("PointBalance", firstPersonElement);

                    Picasso.get().load(Image).into(wheel);
                    tv_coin.setText(""+PointBalance);
                    // Success means a spin is available today.
                    if(status.equalsIgnoreCase("Success"))
                    {
                        tv_spin_total.setText("1");
                        Id= getValue("Id", firstPersonElement);
                        Reward= getValue("Reward", firstPersonElement);
                        // An empty Reward draws from arr. Otherwise Reward must parse to 1..20;
                        // anything else throws into the catch below, which sets spinner.
                        int rewardint=0;
                        if(Reward.equalsIgnoreCase(""))
                            rewardint=arr[new Random().nextInt(arr.length)];
                        else
                            rewardint=Integer.parseInt(Reward);

                        int min=minlist[rewardint-1];
                        int max= maxlist[rewardint-1];
                        // Uniform integer in min..max inclusive; for reward 10, floor(random*16 +
                        // 191) gives 191..206.
                        int random_int = (int)Math.floor(Math.random()*(max-min+1)+min);
                        System.out.println(""+random_int);
                        // Adds 16 whole turns of 5760 degrees. For example 200 becomes 5960; spin
                        // then runs from 5960 % 360 = 200 to 5960, and getSector(160) gives "10".
                        degree=random_int+ 360*16;
                    }
                    else {
                        // No spin available: show zero and the server message, and set spinner so
                        // a tap runs spin2.
                        tv_spin_total.setText("0");
                        spinner = true;
                        resultTv.setText("" + message);
                    }

                }
            } catch (Exception ex) {
                // Reached on malformed XML, a missing tag or a bad Reward.
                spinner = true;
                customProgress.hideProgress();
                ex.printStackTrace();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to updateData: shows the result text and balance, then opens the result
     * dialog.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            customProgress.hideProgress();
            try {
                DocumentBuilder db = null;
                db = newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
                Document doc = db.parse(is);

                doc.getDocumentElement().normalize();
                String message = null, status = null, PointBalance="";

                NodeList listOfPersons = doc.getElementsByTagName("data");

                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    message = getValue("message", firstPersonElement);
                    status = getValue("status", firstPersonElement);
                    PointBalance = getValue("PointBalance", firstPersonElement);

                    tv_coin.setText(""+PointBalance);
                    // Both branches set spinner and open the dialog; the dialog's button differs
                    // by status.
                    if(status.equalsIgnoreCase("Success"))
                    {
                        spinner=true;
                        resultTv.setVisibility(View.VISIBLE);
                        resultTv.setText(""+message);
                        showCustomDialogRecharge(status,message);
                    }
                    else {
                        spinner = true;
                        resultTv.setText("" + message);
                        resultTv.setVisibility(View.VISIBLE);
                        showCustomDialogRecharge(status,message);
                    }

                }

                // Reached only when parsing finishes without throwing.
                wheel2.setEnabled(true);

            } catch (Exception ex) {
                spinner = true;
                customProgress.hideProgress();
                ex.printStackTrace();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles the claim reply: updates the balance and toasts the server message.
     */
    private void parseResult2(String result,String msg2) {
        try {
            System.out.println(result);
            customProgress.hideProgress();
            try {
                DocumentBuilder db = null;
                db = newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
                Document doc = db.parse(is);

                doc.getDocumentElement().normalize();
                String message = null, PointBalance="";

                NodeList listOfPersons = doc.getElementsByTagName("data");

                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    message = getValue("message", firstPersonElement);
                    // The value is unused, but a missing status tag still throws into the catch.
                    getValue("status", firstPersonElement);
                    PointBalance = getValue("PointBalance", firstPersonElement);

                    // The coin sound plays only when the spin result text passed through the
                    // dialog contains "Received Reward".
                    if(msg2.contains("Received Reward"))
                        mixkit2.start();

                    tv_coin.setText(""+PointBalance);
                    Toast.makeText(this,""+message,Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                spinner = true;
                customProgress.hideProgress();
                ex.printStackTrace();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Animates the first spin from degreeOld to degree, both set by parseResultCard; if no fetch
     * succeeded, degree is 0 and the wheel does not turn. The spin is reported only when the
     * animation ends, so the result dialog appears after the wheel stops.
     */
    public void spin() {
        mixkit.start();
        // Starting at the remainder means the wheel turns 16 full times and stops at the same
        // visible angle it started from.
        degreeOld = degree % 360;
        RotateAnimation rotateAnim = new RotateAnimation(degreeOld, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(Duration);
        // Without fillAfter the wheel would snap back to its start angle when the animation ends.
        rotateAnim.setFillAfter(true);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                resultTv.setText("");
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Converts the end angle into the form getSector scans; for 5960 this is 360 - 200
                // = 160.
                getSector(360 - (degree % 360));
                updateData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        wheel.startAnimation(rotateAnim);

        RotateAnimation rotateAnim2 = new RotateAnimation(1000, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim2.setDuration(Duration);
        rotateAnim2.setFillAfter(true);
        rotateAnim2.setInterpolator(new DecelerateInterpolator());
        rotateAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Repeat spin with no server request: a random angle from 1 to 360 plus 16 turns. It ends with
     * the already-claimed text and enables the button again.
     */
    public void spin2() {
        mixkit.start();
        // Starts from the remainder of the previous degree, where the last animation left the
        // wheel, so it does not jump.
        degreeOld = degree % 360;
        int min=1;
        int max=360;
        int random_int = (int)Math.floor(Math.random()*(max-min+1)+min);
        System.out.println(""+random_int);
        degree=random_int+ 360*16;
        RotateAnimation rotateAnim = new RotateAnimation(degreeOld, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(Duration);
        rotateAnim.setFillAfter(true);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                getSector(360 - (degree % 360));
                resultTv.setText("You already claimed spin, please wait for next day");
                wheel2.setEnabled(true);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        wheel.startAnimation(rotateAnim);

        RotateAnimation rotateAnim2 = new RotateAnimation(1000, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim2.setDuration(Duration);
        rotateAnim2.setFillAfter(true);
        rotateAnim2.setInterpolator(new DecelerateInterpolator());
        rotateAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Scans the sectors from index 0 and stops at the first match. Index i matches 9+18i up to but
     * not including 27+18i, and any value below 18 maps to "1". So 9..17 gives "1", 18..26 gives
     * "2", and 360 falls in index 19's window and gives "1". Returns null only for 369 and above.
     */
    private String getSector(int degrees) {
        int i = 0;
        String text =null;
        do {
            float start = HALF_SECTOR * (i * 2 + 1);
            float end = HALF_SECTOR * (i * 2 + 3);
            if (degrees >= start && degrees < end) {
                text = sectors[i];
            }
            if (degrees < HALF_SECTOR * 2)
                text = sectors[sectors.length - 1];
            i++;
        } while (text==null&&i < sectors.length);
        return text;
    }

    /**
     * Returns the text of the first child of the first tag element under element, or "" when that
     * element has no children. A missing tag makes item(0) null, so the call throws, and each
     * parse method's catch handles it.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;
    }

    /**
     * Plain message dialog; its alertDialog is local and hides the field, so updateData2 never
     * dismisses this one.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup=(ViewGroup)findViewById(android.R.id.content);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.my_dialog,viewGroup,false);
        TextView tvDialogText=dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk=dialogView.findViewById(R.id.buttonOk);

        android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder((this));
        builder.setView(dialogView);

        final android.app.AlertDialog alertDialog=builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Result dialog for the spin report. On Success it shows the success image and a CLAIM button;
     * otherwise it shows the fail image and an OK button.
     */
    private void showCustomDialogRecharge(String titleStatus,String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_recharge_dialog2, viewGroup, false);

        TextView view1 = dialogView.findViewById(R.id.amount);

        ImageView cancelImage = dialogView.findViewById(R.id.cancelImage);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(titleStatus);

        TextView message = dialogView.findViewById(R.id.message);
        message.setText(messagetxt);

        LinearLayout button_positive = dialogView.findViewById(R.id.button_positive);
        TextView submit_text = dialogView.findViewById(R.id.submit_text);

        RelativeLayout successrechargeImage = dialogView.findViewById(R.id.successrechargeImage);
        RelativeLayout failrechargeImage = dialogView.findViewById(R.id.failrechargeImage);
        // The button label carries the state: the click listener below reads the text to decide
        // between claiming and closing.
        if (titleStatus.equalsIgnoreCase("Success")) {
            successrechargeImage.setVisibility(View.VISIBLE);
            failrechargeImage.setVisibility(View.GONE);
            submit_text.setText("CLAIM");
        } else {
            failrechargeImage.setVisibility(View.VISIBLE);
            successrechargeImage.setVisibility(View.GONE);
            submit_text.setText("OK");
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this,R.style.NewDialog);
        // Back and outside touches do not close it; only the cancel image, OK, or a claim reply
        // do.
        builder.setCancelable(false);

        builder.setView(dialogView);
        // Replaces any previous dialog in the field; updateData2 dismisses whichever is current.
        alertDialog = builder.create();
        alertDialog.show();

        button_positive.setOnClickListener(v -> {

            if (submit_text.getText().toString().equalsIgnoreCase("CLAIM")) {
                // The dialog stays open while the claim request runs.
                updateData2("CLAIM",messagetxt);
            } else {
                alertDialog.dismiss();
            }
        });

        cancelImage.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mixkit!=null) {
            mixkit.release();
            mixkit = null;
        }
        if(mixkit2!=null) {
            mixkit2.release();
            mixkit2 = null;
        }
        if(mixkit3!=null) {
            mixkit3.release();
            mixkit3 = null;
        }
    }
}
