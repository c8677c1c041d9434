/*
 * Shows the plan and price passed in by the previous screen, loads the package's services into a
 * sorted grid, and lets the user pay from wallet balance, a payment gateway, or both. The pay
 * button opens a bottom sheet, where paymentSetting splits the price between wallet and gateway
 * and adds a percentage charge to the gateway share; confirming opens a PIN dialog. With no
 * gateway share, the purchase goes straight to setservice.aspx. Otherwise the screen fetches an
 * order id and key, registers the payment with encrypted key material, opens the Checkout sheet,
 * and reports its outcome to updateservice.aspx. Fields such as remainingAmount, remainingWallat,
 * PIN, transid, key1, key2, Order_id and Key_id carry state between these asynchronous steps, so
 * they must be filled in this order.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityUpgradeMembershipStep2 extends AppCompatActivity implements PaymentResultWithDataListener {
    /**
     * Plan and Pay are the display name and price string from the intent; Id is the package id
     * added to every server request for this purchase.
     */
    String Plan = "";
    String Pay = "";
    String Id = "";
    /**
     * Set by onPinConfirmed before either purchase path runs; both setservice.aspx and
     * updatepayment.aspx receive it.
     */
    String PIN = "";
    /**
     * key1 is the Base64 X.509 public half and key2 the Base64 private half of the RSA pair made
     * in EncryptData2; key2 goes to updatepayment.aspx AES-encrypted, and key1 later encrypts the
     * gateway outcome.
     */
    String key1 = "";
    String key2 = "";
    /**
     * Payment record id returned by updatepayment.aspx; it prefixes the outcome string and is sent
     * AES-encrypted to updateservice.aspx.
     */
    String transid = "";
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    DecimalFormat numberFormat;
    /**
     * remainingAmount is the gateway share including its charge, remainingWallat the wallet share,
     * TotalAmount the plan price; the two charge percentages are reloaded from preferences on
     * every calPercentage call.
     */
    double remainingAmount = 0.00, remainingWallat = 0.00, B2CCharge = 0.00, B2BCharge = 0.00, TotalAmount = 0.00;

    static {
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("native", "WARNING: Could not load native library:" + ule.getMessage());
        }
    }

    /**
     * The three native methods supply the strings copied into IV, PASSWORD and SALT, which
     * getCipher and generateKey use for AES.
     */
    public native String fromData();

    public native String fromData2();

    public native String fromData3();

    /**
     * Static, so every instance of this activity shares them; onCreate sets them before any
     * encryption can run.
     */
    private static String IV = "";
    private static String PASSWORD = "";
    private static String SALT = "";
    ShimmerTextView shimmer_tv;
    Button btn_continue;
    // CheckBox for Payment
    CheckBox mPayment_TypeWallet, mPayment_TypeGateway;
    /**
     * alertDialog is reused by showCustomDialog and showCustomDialogRecharge, alertDialog2 holds
     * the purchase confirmation and alertDialog6 the PIN prompt.
     */
    AlertDialog alertDialog, alertDialog2, alertDialog6;
    BottomSheetDialog bottomSheetDialog;

    TextView txtGatewayCharge, textViewGatewayCharge, txt_RechargeAmount, TxtTotalAmount, txt_RechargeAmountGateway;

    MaterialToolbar toolbar;
    /**
     * Adapter and backing list for the service grid, rebuilt on each selectData call.
     */
    private GridViewAdapterForUpgradeMemberNew2 mGridAdapter;
    private ArrayList<GridItem> mGridData;
    private GridView mGridView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_membership_step2);
        // Plays the slide-in animation for this screen in place of the default transition.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityUpgradeMembershipStep2.this, "right-to-left");
            }
        });
        setStatusBarGradiant(ActivityUpgradeMembershipStep2.this);
        // MyPrefs supplies the credentials, Balance, charge percentages, Usertype and profile
        // fields read throughout this screen.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        // US symbols keep the decimal point a dot on every device locale, so formatted amounts can
        // be parsed back with Double.parseDouble. "#.##" drops trailing zeros and rounds to two
        // places: 306.0 gives "306" and 517.456 gives "517.46".
        numberFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

        Intent intent = getIntent();

        // A missing Pay extra makes parseDouble throw NullPointerException, and a non-numeric one
        // throws NumberFormatException, before the screen is built.
        Plan = intent.getStringExtra("Plan");
        Pay = intent.getStringExtra("Pay");
        Id = intent.getStringExtra("Id");
        TotalAmount = Double.parseDouble(Pay);

        // Must run before any encryptAndEncode call, because getCipher and generateKey read these
        // statics.
        IV = fromData();
        PASSWORD = fromData2();
        SALT = fromData3();

        shimmer_tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        btn_continue = (Button) findViewById(R.id.btn_continue);


        shimmer_tv.setText(Plan + "");
        btn_continue.setText("PAY ₹ " + Pay);

        // Sweeps the plan name left to right, 30 times at two seconds each, after a 600 ms delay.
        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(30)
                .setDuration(2000)
                .setStartDelay(600)
                .setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(shimmer_tv);

        mGridView = (GridView) findViewById(R.id.gridView);

        // Asynchronous: the grid fills only when the server reply reaches selectData.
        getsearch();


        // The pay button only opens the payment bottom sheet; no request is sent until the PIN is
        // confirmed.
        btn_continue.setOnClickListener(view -> onPayClicked(view));
    }

    private void onPayClicked(View v) {
        PaymentMode();

    }

    private void getsearch() {
        try {
            // Credentials are URL-encoded but Id is appended as is. A missing Username or Password
            // makes URLEncoder.encode throw, which the catch below only prints, so no request goes
            // out.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getservicepackageid.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + Id;

            new WebService(ActivityUpgradeMembershipStep2.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The raw XML reply goes straight to selectData, which builds the grid.
                    selectData(responseData);
                }

                @Override
                public void onError() {
                    // The no-argument error shows a toast, while the string variant below only
                    // prints the reply.
                    Toast.makeText(ActivityUpgradeMembershipStep2.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(final String responseData) {
                    System.out.println("Error! " + responseData);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void selectData(String result) {
        // A fresh list each time, so a repeated call replaces the previous grid contents.
        mGridData = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            // Each Recharge element becomes one GridItem built from its Title and Service child
            // text; a reply with no Recharge element shows "No Data Found" and leaves the grid as
            // it was.
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {

                for (int s = 0; s < listOfPersons.getLength(); s++) {

                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        GridItem item = new GridItem();
                        String Title = getValue("Title", firstPersonElement);
                        String Service = getValue("Service", firstPersonElement);

                        item.setTitle(Title);
                        item.setService(Service);
                        mGridData.add(item);
                    }// end of if clause

                }// end of for loop with s variable

                // connect the grid adapter with the grid view and display
                // the list of services
                mGridAdapter = new GridViewAdapterForUpgradeMemberNew2(ActivityUpgradeMembershipStep2.this, R.layout.grid_item_layout_upgrade_new2, mGridData);
                // The list is handed to the adapter first, then sorted in place and announced with
                // notifyDataSetChanged.
                mGridView.setAdapter(mGridAdapter);
                mGridAdapter.setGridData(mGridData);
                // Orders items by Service using String.compareTo, which is case-sensitive, so
                // "Zeta" sorts before "alpha".
                Collections.sort(mGridData, new Comparator<GridItem>() {
                    @Override
                    public int compare(GridItem lhs, GridItem rhs) {
                        return lhs.getService().compareTo(rhs.getService());
                    }
                });
                mGridAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Malformed XML, or a Recharge element lacking Title or Service, ends here with only a
            // printed trace.
            ex.printStackTrace();
        }

    }

    /**
     * On API 21 and later, makes the status and navigation bars transparent and paints the window
     * background with the gradient so it shows behind them; older versions keep their defaults.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_black);
            // The system draws the bar colours set below only while this flag is on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * is empty; for <status>Success</status> it returns "Success". If the tag is absent, item(0)
     * is null and the chained call throws NullPointerException, which the callers' try blocks
     * absorb.
     */
    private static String getValue(String tag, Element element) {
        String OperatorRef = "";
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * One-button message dialog, used for validation messages and server error text.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        //finally creating the alert dialog and displaying it
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        // Stored in alertDialog so that onDialogOkClicked can dismiss it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        // Wired after show; this works because no click can arrive before the dialog is visible.
        buttonOk.setOnClickListener(view -> onDialogOkClicked(view));
    }

    private void onDialogOkClicked(View view) {
        alertDialog.dismiss();
    }

    /**
     * Yes/No confirmation shown from the bottom sheet before the PIN prompt.
     */
    private void showCustomDialogConfirm(String txt_title, String messagetxt, String id) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirmation, viewGroup, false);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(txt_title);
        TextView tv_Desc = (TextView) dialogView.findViewById(R.id.tv_Desc);
        tv_Desc.setText(messagetxt);
        TextView tv_no = (TextView) dialogView.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) dialogView.findViewById(R.id.tv_yes);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        // Not cancelable, so the user must answer Yes or No.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog2 = builder.create();
        alertDialog2.show();

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes closes both the bottom sheet and this dialog before the PIN prompt appears.
                // bottomSheetDialog is always set here, because only the bottom sheet's button
                // opens this dialog.
                bottomSheetDialog.dismiss();
                alertDialog2.dismiss();
                showCustomDialogPin();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();

            }
        });

    }

    /**
     * Called from the background thread started in onPinConfirmed; the URL building then runs on
     * yet another thread.
     */
    private void mobrecharge() {
        try {
            new Thread(() -> sendRechargeRequest()).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sendRechargeRequest() {
        try {
            // Wallet-only purchase: credentials are URL-encoded, while Id and PIN are appended as
            // is.
            mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "setservice.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + Id + "&PIN=" + PIN);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void mobile_recharge2(String myurl) {
        try {
            new WebService(ActivityUpgradeMembershipStep2.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // A successful reply goes through the same parseResult2 handling as the
                    // gateway path's final step.
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    // The no-argument error hides the progress indicator; the string variant below
                    // only prints.
                    customProgress.hideProgress();
                    Toast.makeText(ActivityUpgradeMembershipStep2.this, "Server Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(final String responseData) {
                    System.out.println("Error! " + responseData);
                }
            }).execute();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Final handler for both purchase paths. It hides the progress indicator first, then reads
     * only the first data element.
     */
    private void parseResult2(final String result) {
        try {
            customProgress.hideProgress();
            System.out.println("OUTPUT:.........." + result);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = factory.newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();

                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;

                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    // Case-insensitive here. On success, the new wallet balance and active plan
                    // are saved for other screens before the status dialog opens.
                    if (strstatus.equalsIgnoreCase("Success")) {
                        String strbalance = getValue("balance", firstPersonElement);
                        String ActivePlan = "";
                        // ActivePlan is optional: getValue throws when the tag is missing, and
                        // this inner catch keeps it as "".
                        try {
                            ActivePlan = getValue("ActivePlan", firstPersonElement);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("Balance", strbalance);
                        editor.putString("ActivePlan", ActivePlan);
                        // commit writes synchronously, so the saved values are on disk before the
                        // dialog is shown.
                        editor.commit();
                        showCustomDialogRecharge(strstatus, strmessage);
                    } else {
                        // Non-success replies still show the dialog, whose icon is chosen from the
                        // status text.
                        showCustomDialogRecharge(strstatus, strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Payment Start

    ///////////////  Encrypt Data /////////////
    private static String ALGO = "AES";
    /**
     * Static, so they outlive this instance; getorderIdandKey sets them, parseResult passes them
     * to startPayment, and onPaymentSuccess compares the returned order id against Order_id.
     */
    static String Order_id = "", Key_id = "";

    /**
     * Expects a reply of the form "orderId,keyId": "A1,K9" gives Order_id "A1" and Key_id "K9".
     * Parts after a second comma are ignored.
     */
    private void getorderIdandKey(String myurl) {

        try {
            System.out.println(myurl);
            new WebService(ActivityUpgradeMembershipStep2.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    // An empty reply or one without a comma counts as the gateway being
                    // unavailable: a toast appears and the progress indicator closes.
                    if (!responseData.equalsIgnoreCase("") && responseData.contains(",")) {

                        String[] data = responseData.split(",");
                        Order_id = data[0];
                        Key_id = data[1];
                        // Only after both ids are stored does key generation and the updatepayment
                        // request start.
                        EncryptData2();
                    } else {
                        Toast.makeText(ActivityUpgradeMembershipStep2.this, "Coming Soon", Toast.LENGTH_SHORT).show();
                        customProgress.hideProgress();
                    }
                }

                @Override
                public void onError() {

                    Toast.makeText(ActivityUpgradeMembershipStep2.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(final String responseData) {
                    System.out.println("Error! " + responseData);
                }
            }).execute();
        } catch (Exception ex) {
        }
    }

    /**
     * Makes a new RSA pair for each purchase. If getKeyPair returns null, kp.getPublic throws, the
     * catch prints it, and sendpaymentreq1 never runs.
     */
    public void EncryptData2() {
        try {
            KeyPair kp = getKeyPair();
            PublicKey publicKey = kp.getPublic();
            key1 = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
            PrivateKey privateKey = kp.getPrivate();
            byte[] privateKeyBytes = privateKey.getEncoded();
            key2 = Base64.encodeToString(privateKeyBytes, Base64.NO_WRAP);
            // key1 and key2 must both be set before this call, because sendpaymentreq1 sends key2.
            sendpaymentreq1();
        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }

    /**
     * Returns a fresh 4096-bit RSA pair, or null if the generator cannot be created or
     * initialised.
     */
    public static KeyPair getKeyPair() {
        KeyPair kp = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(4096);
            kp = kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return kp;

    }

    /**
     * Encrypts using RSA
     *
     * @param clearText the data as plain text
     * @param publicKey the public key as base64-encoded string
     * @return the encrypted data as base64-encoded String without any newline characters like {@code \r} or {@code \n}
     */
    public String encryptRSAToString(String clearText, String publicKey) {
        // Any failure returns "" rather than throwing.
        String encryptedBase64 = "";
        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA");

            // Expects the Base64 X.509 form produced by PublicKey.getEncoded in EncryptData2.
            KeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.trim().getBytes(), Base64.DEFAULT));
            Key key = keyFac.generatePublic(keySpec);

            // get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");

            // encrypt the plain text using the public key
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // OAEP with SHA-1 on a 4096-bit key fits at most 512 − 2·20 − 2 = 470 bytes of input.
            // Longer UTF-8 text makes doFinal throw, so the method returns "".
            byte[] encryptedBytes = cipher.doFinal(clearText.getBytes("UTF-8"));
            encryptedBase64 = new String(Base64.encodeToString(encryptedBytes, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // NO_WRAP already leaves out line breaks, so this only strips any that remain.
        return encryptedBase64.replaceAll("(\\r|\\n)", "");
    }

    /**
     * AES-encrypts raw and returns Base64 without line breaks; any failure is rethrown as
     * RuntimeException to the caller's catch. The key and IV are rebuilt from the same statics on
     * every call, so equal inputs always give equal outputs.
     */
    public String encryptAndEncode(String raw) {
        try {
            Cipher c = getCipher(Cipher.ENCRYPT_MODE);
            byte[] encryptedVal = c.doFinal(getBytes(raw));
            return Base64.encodeToString(encryptedVal, Base64.NO_WRAP);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    private Cipher getCipher(int mode) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException {
        // CBC needs a 16-byte IV, so init throws InvalidAlgorithmParameterException unless IV is
        // exactly 16 bytes in UTF-8.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = getBytes(IV);
        c.init(mode, generateKey(), new IvParameterSpec(iv));
        return c;
    }

    private byte[] getBytes(String str) throws UnsupportedEncodingException {
        return str.getBytes("UTF-8");
    }

    private Key generateKey() throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        // Derives a 128-bit AES key from PASSWORD and SALT with PBKDF2-HMAC-SHA1 over 65536
        // iterations. It is recomputed on every encryptAndEncode call.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        char[] password = PASSWORD.toCharArray();
        byte[] salt = getBytes(SALT);
        KeySpec spec = new PBEKeySpec(password, salt, 65536, 128);
        SecretKey tmp = factory.generateSecret(spec);
        byte[] encoded = tmp.getEncoded();
        return new SecretKeySpec(encoded, ALGO);
    }

    /**
     * Registers the pending gateway payment with the server before checkout opens; parseResult
     * handles the reply.
     */
    private void sendpaymentreq1() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updatepayment.aspx";
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            // Fixed values identify this as a plan purchase; bankid stays "0".
            hashMap.put("bankid", "0");
            hashMap.put("mode", "Plan");
            hashMap.put("PIN", PIN);
            // The private key string is AES-encrypted, Base64-encoded, then URL-encoded.
            hashMap.put("key", java.net.URLEncoder.encode(encryptAndEncode(key2), "UTF-8"));
            hashMap.put("android", "1");
            // Gateway and wallet shares use numberFormat, so 306.0 is sent as "306". ActualAmt
            // uses Double's default text, so a 500 price is sent as "500.0".
            hashMap.put("GetwayAmt", "" + numberFormat.format(remainingAmount));
            hashMap.put("WalletAmt", "" + numberFormat.format(remainingWallat));
            hashMap.put("ActualAmt", "" + TotalAmount);
            hashMap.put("message", "");
            hashMap.put("OrderId", Order_id);

            new WebServicePost(ActivityUpgradeMembershipStep2.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityUpgradeMembershipStep2.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(final String responseData) {
                    System.out.println("Error! " + responseData);
                }
            }).execute();
        } catch (Exception ex) {
            // Exceptions raised while building the request, including encryption failures, are
            // shown to the user as text.
            showCustomDialog(ex + "");
        }
    }

    /**
     * Handles the updatepayment.aspx reply: on success it stores the payment record id and opens
     * checkout; otherwise it shows the server message.
     */
    private void parseResult(final String Result) {
        try {

            customProgress.hideProgress();

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(Result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                // Case-sensitive here, unlike parseResult2, so only the exact text "Success"
                // continues to checkout.
                if (strstatus.equals("Success")) {
                    transid = getValue("Id", firstPersonElement);
                    // Uses the static order and key saved by getorderIdandKey.
                    startPayment(Order_id, Key_id);
                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            // A parse failure or missing tag shows the exception message in the dialog.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Opens the Checkout sheet for the gateway share; the result arrives in onPaymentSuccess or
     * onPaymentError, because this activity implements PaymentResultWithDataListener.
     */
    public void startPayment(String OrderId, String KeyId) {

        final Activity activity = this;
        final Checkout co = new Checkout();

        co.setKeyID(KeyId.trim());

        // Rounds to two places through numberFormat, then converts to paise: 517.456 becomes
        // 517.46, then 51746.
        double rs = Double.parseDouble(numberFormat.format(remainingAmount));
        int paise = (int) Math.round(100 * rs);
        System.out.println("Rs." + rs + " = " + (long) paise + " paise");
        try {
            JSONObject options = new JSONObject();
            // A missing preference becomes the text "null" through the "" + concatenation; the
            // same applies to the prefill fields below.
            options.put("name", "" + SharedPrefs.getString("Name", null));
            options.put("description", "Total Payment");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", paise);
            // Ties the payment to the server order from getorderIdandKey, which is what
            // onPaymentSuccess checks.
            options.put("order_id", OrderId);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "" + SharedPrefs.getString("Email", null));
            preFill.put("contact", "" + SharedPrefs.getString("Mobile", null));

            options.put("prefill", preFill);
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Only a payment whose order id matches the stored Order_id (case-insensitive) is reported to
     * the server; a mismatch shows a toast and nothing is sent.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        try {
            if (paymentData.getOrderId().equalsIgnoreCase(Order_id)) {
                customProgress.showProgress(ActivityUpgradeMembershipStep2.this, getString(R.string.app_name), false);
                // The report is "transid###payment data###payment id", RSA-encrypted in
                // updatepaymentfinal.
                updatepaymentfinal(transid + "###" + paymentData.getData().toString() + "###" + razorpayPaymentId);
            } else {
                Toast.makeText(this, "Payment Successful but Order Id not match: " + paymentData.getOrderId(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Failed payments are reported to the server too, with the same layout, but with the error
     * response in place of the payment id.
     */
    @Override
    public void onPaymentError(int i, String response, PaymentData paymentData) {
        try {
            customProgress.showProgress(ActivityUpgradeMembershipStep2.this, getString(R.string.app_name), false);
            updatepaymentfinal(transid + "###" + paymentData.getData().toString() + "###" + response);
        } catch (Exception ex) {
            // Any exception, for example from reading paymentData, shows as a toast, and no report
            // is sent.
            Toast.makeText(this, "" + ex, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Encrypts with key1 from EncryptData2 in this same instance; key2, already sent to
     * updatepayment.aspx, is its private half. The request is then built off the calling thread.
     */
    private void updatepaymentfinal(String s) {
        try {
            String enc = encryptRSAToString(s, key1);
            new Thread(() -> postUpdateService(enc)).start();
        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }

    /**
     * Final gateway step: posts the encrypted outcome together with the AES-encrypted transid and
     * the package id, and hands the reply to parseResult2 like the wallet path.
     */
    private void postUpdateService(String enc) {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updateservice.aspx";

            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("id", java.net.URLEncoder.encode(encryptAndEncode(transid.trim()), "UTF-8"));
            hashMap.put("packageId", Id);
            hashMap.put("data", java.net.URLEncoder.encode(enc, "UTF-8"));

            new WebServicePost(ActivityUpgradeMembershipStep2.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityUpgradeMembershipStep2.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(final String responseData) {
                    System.out.println("Error! " + responseData);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Payment End .....................................................................
    // ...................................................................................

    private void showCustomDialogRecharge(String Status, String messagetxt) {
        // Result dialog. The status text picks the icon: "success", "Failure" or "pending",
        // compared case-insensitively; any other status keeps the layout's defaults.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        // The amount line is hidden because a plan purchase has no single amount to show.
        amount.setVisibility(View.GONE);
        TextView Title = (TextView) dialogView.findViewById(R.id.title);
        Title.setText(Status.toString());
        TextView Message = (TextView) dialogView.findViewById(R.id.message);
        Message.setText(messagetxt);
        RelativeLayout SuccessRecharge = (RelativeLayout) dialogView.findViewById(R.id.successrechargeImage);
        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        if (Status.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
            SuccessRecharge.setVisibility(View.VISIBLE);
        } else if (Status.equalsIgnoreCase("Failure")) {
            statusImage.setImageResource(R.drawable.fail);
            SuccessRecharge.setVisibility(View.GONE);
        } else if (Status.equalsIgnoreCase("pending")) {
            statusImage.setImageResource(R.drawable.pending);
            SuccessRecharge.setVisibility(View.GONE);
        }

        //finally creating the alert dialog and displaying it
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        // Not cancelable, so only the button closes the result.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Builds a new bottom sheet on every pay tap. The view fields must be assigned before
     * paymentSetting runs, because it reads and updates all of them.
     */
    public void PaymentMode() {

        bottomSheetDialog = new BottomSheetDialog(ActivityUpgradeMembershipStep2.this, R.style.BottomSheetDialogTheme);

        View bottomSheetView = LayoutInflater.from(this)
                .inflate(R.layout.layout_payment_selection,
                        (ViewGroup) findViewById(R.id.contact_details_parent_layout));

        mPayment_TypeWallet = (CheckBox) bottomSheetView.findViewById(R.id.mPayment_TypeWallet);
        txt_RechargeAmount = (TextView) bottomSheetView.findViewById(R.id.txt_RechargeAmount);
        mPayment_TypeGateway = (CheckBox) bottomSheetView.findViewById(R.id.mPayment_TypeGateway);
        txt_RechargeAmountGateway = (TextView) bottomSheetView.findViewById(R.id.txt_RechargeAmountGateway);
        txtGatewayCharge = (TextView) bottomSheetView.findViewById(R.id.txtGatewayCharge);
        textViewGatewayCharge = (TextView) bottomSheetView.findViewById(R.id.textViewGatewayCharge);
        TxtTotalAmount = (TextView) bottomSheetView.findViewById(R.id.TxtTotalAmount);

        // A missing Balance counts as 0.00; a non-numeric stored value would throw here.
        mPayment_TypeWallet.setText("WALLET(\u20B9 " + numberFormat.format(Double.parseDouble(SharedPrefs.getString("Balance", "0.00"))) + ")");

        txt_RechargeAmount.setText("\u20B9 " + numberFormat.format(TotalAmount));
        // Computes the first split from the checkboxes' initial states in the layout.
        paymentSetting(TotalAmount);

        // Each click runs after the checkbox has toggled itself, so paymentSetting sees the new
        // state. Its own setChecked calls do not fire these listeners, so there is no recursion.
        mPayment_TypeWallet.setOnClickListener(view -> onWalletToggled(view));

        mPayment_TypeGateway.setOnClickListener(view -> onGatewayToggled(view));

        bottomSheetView.findViewById(R.id.contact_bs_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });


        bottomSheetView.findViewById(R.id.bttnUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At least one method must be chosen. Unchecking the wallet zeroes its share, so
                // nothing is sent as a wallet debit.
                if (mPayment_TypeWallet.isChecked() || mPayment_TypeGateway.isChecked()) {
                    if (!mPayment_TypeWallet.isChecked()) {
                        remainingWallat = 0;

                    }

                    if (mPayment_TypeGateway.isChecked()) {
                        // A gateway share under one rupee is refused: with a 500 price and 499.50
                        // in the wallet, the share is 0.50 plus its charge, which is still below
                        // 1.
                        if (remainingAmount < 1) {
                            Toast.makeText(ActivityUpgradeMembershipStep2.this, "Gateway Amount should be more than 1 Rs!!", Toast.LENGTH_SHORT).show();

                            return;
                        }
                    }

                    showCustomDialogConfirm("Confirm?", "Are you sure you want to Purchase?", Id);
                } else {
                    showCustomDialog("Please Select Debit Method.");
                }
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();

    }

    private void onWalletToggled(View view) {
        paymentSetting(TotalAmount);
    }

    private void onGatewayToggled(View v) {
        paymentSetting(TotalAmount);
    }

    /**
     * Resets remainingAmount to the full price and hides the charge rows on every call, then
     * recomputes from the checkboxes. Example, Member at 2% with a 500 price and 200 balance, both
     * checked: wallet 200, gateway 300 + 6 = 306, total shown 506.
     */
    public void paymentSetting(double payAmount) {
        double bal = Double.parseDouble(SharedPrefs.getString("Balance", "0.00"));
        remainingAmount = payAmount;
        txtGatewayCharge.setVisibility(View.GONE);
        textViewGatewayCharge.setVisibility(View.GONE);
        TxtTotalAmount.setText("\u20B9 " + numberFormat.format(payAmount));
        txt_RechargeAmount.setVisibility(View.GONE);
        txt_RechargeAmountGateway.setVisibility(View.GONE);

        if (mPayment_TypeWallet.isChecked() && mPayment_TypeGateway.isChecked()) {
            // When the balance covers the whole price, the wallet takes all of it, the gateway
            // share becomes 0 and the gateway box is unchecked.
            if (bal >= payAmount) {
                txt_RechargeAmount.setVisibility(View.VISIBLE);
                remainingWallat = payAmount;
                txt_RechargeAmount.setText("\u20B9 " + numberFormat.format(payAmount));
                remainingAmount = 0;
                mPayment_TypeGateway.setChecked(false);
            } else {

                // With an empty wallet, the choice switches to gateway only: the full price plus
                // its charge.
                if (bal == 0) {

                    remainingAmount = payAmount - bal;
                    remainingAmount = calPercentage(remainingAmount);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("\u20B9 " + numberFormat.format(remainingAmount));
                    txt_RechargeAmount.setVisibility(View.GONE);
                    mPayment_TypeWallet.setChecked(false);
                    mPayment_TypeGateway.setChecked(true);
                } else {
                    // A partial balance is used up completely and the rest goes to the gateway
                    // with its charge added.
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = bal;
                    txt_RechargeAmount.setText("\u20B9 " + numberFormat.format(bal));
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    mPayment_TypeGateway.setChecked(true);
                    remainingAmount = payAmount - bal;
                    remainingAmount = calPercentage(remainingAmount);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("\u20B9 " + numberFormat.format(remainingAmount));

                }
            }
        } else if (mPayment_TypeWallet.isChecked()) {
            // Wallet alone with enough balance needs no gateway share.
            if (bal >= payAmount) {
                txt_RechargeAmount.setVisibility(View.VISIBLE);
                txt_RechargeAmount.setText("\u20B9 " + numberFormat.format(payAmount));
                remainingAmount = 0;
            } else {
                // Wallet alone with an empty balance falls back to gateway only. remainingAmount
                // still holds the full price from the reset above.
                if (bal == 0) {
                    txt_RechargeAmount.setVisibility(View.GONE);
                    mPayment_TypeWallet.setChecked(false);
                    mPayment_TypeGateway.setChecked(true);
                    remainingAmount = calPercentage(remainingAmount);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("\u20B9 " + numberFormat.format(remainingAmount));
                } else {

                    // Wallet alone with a partial balance turns the gateway on automatically for
                    // the shortfall.
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = bal;
                    txt_RechargeAmount.setText("\u20B9 " + numberFormat.format(bal));
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    mPayment_TypeGateway.setChecked(true);
                    remainingAmount = payAmount - bal;
                    remainingAmount = calPercentage(remainingAmount);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("\u20B9 " + numberFormat.format(remainingAmount));
                }
            }
        } else if (mPayment_TypeGateway.isChecked()) {
            // Gateway alone pays the full price plus its charge.
            txt_RechargeAmount.setVisibility(View.GONE);
            mPayment_TypeWallet.setChecked(false);
            mPayment_TypeGateway.setChecked(true);
            remainingAmount = calPercentage(remainingAmount);
            txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
            txt_RechargeAmountGateway.setText("\u20B9 " + numberFormat.format(remainingAmount));
        }
    }

    /**
     * Returns txt_RA plus the gateway charge percentage and shows the charge rows. Example: 300 at
     * 2% gives a charge of 6, returns 306, and the total shown is TotalAmount + 6.
     */
    private double calPercentage(double txt_RA) {
        // Both percentages are required preferences; a missing one makes parseDouble throw
        // NullPointerException, as does a missing Usertype below.
        B2CCharge = Double.parseDouble(SharedPrefs.getString("B2CCharge", null));
        B2BCharge = Double.parseDouble(SharedPrefs.getString("B2BCharge", null));
        double ramount = 0;

        txtGatewayCharge.setVisibility(View.VISIBLE);
        textViewGatewayCharge.setVisibility(View.VISIBLE);

        // Members pay the B2C rate; every other user type pays the B2B rate.
        if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Member")) {            // For Member
            ramount = txt_RA / 100 * B2CCharge;
            txt_RA = txt_RA + ramount;
            txtGatewayCharge.setText("Gateway Charges (" + numberFormat.format(B2CCharge) + "%)");
            textViewGatewayCharge.setText("+ \u20B9 " + numberFormat.format(ramount));
            // The charge is added to the full price for the total shown, while the returned value
            // covers only the gateway share.
            double Totalamount = TotalAmount + ramount;
            TxtTotalAmount.setText("\u20B9 " + numberFormat.format(Totalamount));

        } else {
            ramount = txt_RA / 100 * B2BCharge;
            txt_RA = txt_RA + ramount;
            txtGatewayCharge.setText("Gateway Charges (" + numberFormat.format(B2BCharge) + "%)");
            textViewGatewayCharge.setText("+ \u20B9 " + numberFormat.format(ramount));
            double Totalamount = TotalAmount + ramount;
            TxtTotalAmount.setText("\u20B9 " + numberFormat.format(Totalamount));
        }

        return txt_RA;
    }

    /**
     * Not cancelable; the only ways out are OK with a PIN, or Cancel, after which the purchase
     * starts again from the pay button.
     */
    private void showCustomDialogPin() {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.input_dailog2, viewGroup, false);

        final EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);
        Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
        Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog6 = builder.create();
        alertDialog6.show();

        bttnOK.setOnClickListener(view -> onPinConfirmed(etRemarks2, view));

        bttnCan.setOnClickListener(view -> onPinCancelled(view));
    }

    private void onPinConfirmed(EditText etRemarks2, View view) {
        // An empty entry keeps the dialog open and marks the field with an error.
        if (etRemarks2.getText().toString().equalsIgnoreCase("")) {
            etRemarks2.requestFocus();
            etRemarks2.setError("Enter PIN");
        } else {
            PIN = etRemarks2.getText().toString();
            etRemarks2.setText("");
            alertDialog6.dismiss();
            // The progress indicator stays up until a server reply handler or an error path hides
            // it.
            customProgress.showProgress(ActivityUpgradeMembershipStep2.this, getString(R.string.app_name), false);
            // Network work starts off the UI thread; startRechargeFlow picks the path.
            new Thread(() -> startRechargeFlow()).start();
        }
    }

    /**
     * Chooses the path from the gateway checkbox: unchecked means a wallet-only purchase, checked
     * means the order id and key are fetched first.
     */
    private void startRechargeFlow() {
        try {
            if (mPayment_TypeGateway.isChecked() == false) {
                mobrecharge();
            } else {
                System.out.println("Gateway");
                double rs = Double.parseDouble(numberFormat.format(remainingAmount));
                // The gateway share is sent in paise: 306 becomes 30600 in the razorpay.aspx
                // query.
                int paise = (int) Math.round(100 * rs);
                getorderIdandKey(clsVariables.DomailUrl(getApplicationContext()) + "razorpay.aspx?amount=" + paise);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onPinCancelled(View view) {
        alertDialog6.dismiss();
    }

    public void snackBarIconSuccess(String msg) {
        // Builds a snackbar with an empty built-in message and a custom icon-and-text view
        // inserted at index 0 on a green background.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        // A transparent background and zero padding let the custom view fill the snackbar.
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);
        TextView text = custom_view.findViewById(R.id.message);
        text.setText(msg);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_success);
        View parent_view = custom_view.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.green_500));
        layout.addView(custom_view, 0);
        snackbar.show();
    }


    /**
     * Same construction as snackBarIconSuccess, with an error icon on a red background.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);
        TextView text = custom_view.findViewById(R.id.message);
        text.setText(msg);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        View parent_view = custom_view.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.red_600));
        layout.addView(custom_view, 0);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same right-to-left exit animation as the toolbar's navigation button.
        CustomIntent.customType(this, "right-to-left");
    }
}
