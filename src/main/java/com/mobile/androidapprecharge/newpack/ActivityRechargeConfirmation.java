/*
 * Shows a confirmation screen for a mobile or bill recharge and takes payment for it from the
 * wallet balance, a card gateway through the Razorpay Checkout, a UPI app, or the wallet combined
 * with one of the other two. onCreate reads the recharge details from the launching intent and the
 * rates from SharedPreferences. After that, discountCount and paymentSetting2 keep TotalAmount,
 * remainingAmount and remainingWallat in step with the point type and debit boxes the user ticks.
 * Confirming asks for a PIN, and runSelectedPayment then picks one of three chains of server
 * calls: a direct wallet recharge; a UPI chain that reports the payment and then recharges; or a
 * gateway chain that creates an order, opens checkout and reports the outcome. The chains share
 * transid, key1, key2, PIN and the static Order_id and Key_id, and pass between worker threads,
 * web-service callbacks and the handler.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.DataAdapterUpi;
import com.mobile.androidapprecharge.GridItemUpi;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
import java.util.ArrayList;
import java.util.HashMap;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements the checkout result listener so that onPaymentSuccess and onPaymentError receive the
 * gateway outcome after startPayment opens checkout.
 */
public class ActivityRechargeConfirmation extends AppCompatActivity implements PaymentResultWithDataListener {

    /**
     * Singleton progress overlay, shown before each chain of network calls and hidden in the
     * matching callbacks or in the handler.
     */
    CustomProgress customProgress;
    MaterialToolbar toolbar;
    TextInputLayout etCVV;
    TextView gateway, upi, txtMobileNumber, txtOperatorName, txtRechargeAmount, txtGatewayCharge, txtBachatCharge, TxtTotalAmount, txt_RechargeAmount, txt_RechargeAmountGateway, txt_RechargeAmountUPI, textViewGatewayCharge, textViewBachatPoint, txt_no_discount;
    CardView card_view_wallet_gateway, card_view_wallet_upi;
    RadioGroup rg_discount;
    RadioButton paymentType1, paymentType2, paymentType3;
    CheckBox mPayment_TypeWallet, mPayment_TypeGateway, mPayment_TypeUPI;
    AlertDialog alertDialog, alertDialog3, alertDialog4, alertDialog5, alertDialog6;
    Button confirmRecharge;
    SharedPreferences SharedPrefs;
    /**
     * OtherUrl is appended verbatim to the wallet recharge query. OtherUrlGateway holds the same
     * text with the field1 prefix and any PayType marker removed, and OtherPayType keeps which
     * marker was found; both are posted by sendRechargeUpdate.
     */
    String billerid = "", Number = "", OperatorCode = "", Operator = "", Amount1 = "", RechargeType = "", OtherUrl = "", OtherUrlGateway = "", OtherPayType = "";
    /**
     * Amount is the recharge value and TotalAmount is Amount less any Bachat deduction.
     * remainingAmount is the share paid outside the wallet, gateway charge included.
     * remainingWallat is the wallet share sent with the gateway order.
     */
    double Amount = 0.00, TotalAmount = 0.00, B2CCharge = 0.00, B2BCharge = 0.00, remainingAmount = 0.00, remainingWallat = 0.00, remainingGateway = 0.00, remainingUPI = 0.00;
    DecimalFormat numberFormat;
    /**
     * PIN comes from the PIN dialog. key1 and key2 are the Base64 public and private halves of the
     * RSA pair made for the current payment. transid is the server transaction id that every later
     * status report carries.
     */
    String PIN = "", key1 = "", key2 = "", transid = "";

    /**
     * Request code that onActivityResult matches to recognise the reply from the UPI app chooser.
     */
    final int UPI_PAYMENT = 0;
    /**
     * UPI apps parsed from the getupi.aspx reply. The list is rebuilt on each parse and indexed by
     * adapter position when a row is tapped.
     */
    private ArrayList<GridItemUpi> mGridData;
    /**
     * Name of the last UPI app row tapped; it is appended to every UPI status report and stays
     * empty if no row was chosen.
     */
    String paymentname = "";
    RecyclerViewClickListener listener;
    RecyclerView recyclerView;
    AlertDialog dialog = null;
    /**
     * Filled in onCreate from the native methods and read by getCipher and generateKey, so
     * encryptAndEncode only works once onCreate has run.
     */
    private static String IV = "";
    private static String PASSWORD = "";
    private static String SALT = "";
    /**
     * Commission percentages per point type, kept as decimal strings. They stay "0.00" unless the
     * service commission data has a row whose Service matches RechargeType. responseMobile carries
     * a server reply from a network callback to the handler.
     */
    String SpComm = "0.00", PpComm = "0.00", BpComm = "0.00", responseMobile = "";
    static {
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("native", "WARNING: Could not load native library:" + ule.getMessage());
        }
    }

    /**
     * Implemented in the native library; onCreate stores their return values in IV, PASSWORD and
     * SALT.
     */
    public native String fromData();
    public native String fromData2();
    public native String fromData3();

    /**
     * Builds the screen, loads rates and intent extras, shows the initial totals with shopping
     * points and the wallet split, and wires the point buttons, the debit boxes and the confirm
     * button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_confirmation);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Recharge Confirmation");

        // Initialize the Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Recharge Confirmation"));
        // The navigation arrow closes the screen with the same slide animation that onBackPressed
        // uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityRechargeConfirmation.this, "right-to-left");
            }
        });

        // Initialize CustomProgress
        customProgress = CustomProgress.getInstance();

        // Preferences file that supplies the login, balances, user type and rates and receives the
        // refreshed balance after a UPI credit.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Enable the Up button
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // These must be set before any encryptAndEncode call, because getCipher and generateKey
        // read these statics on every call.
        IV = fromData();
        PASSWORD = fromData2();
        SALT = fromData3();
        numberFormat = new DecimalFormat("#.##");
        // Gateway charge percentages are stored as strings. A missing key gives null, and
        // parseDouble then throws, which ends onCreate.
        B2CCharge = Double.parseDouble(SharedPrefs.getString("B2CCharge", null));
        B2BCharge = Double.parseDouble(SharedPrefs.getString("B2BCharge", null));

        Number = getIntent().getStringExtra("Number");
        Operator = getIntent().getStringExtra("Operator");
        OperatorCode = getIntent().getStringExtra("OperatorCode");
        Amount1 = getIntent().getStringExtra("Amount");
        RechargeType = getIntent().getStringExtra("RechargeType");
        // Both fields start from the same extra. Example: "&field1=ABC&PayType=online" leaves
        // OtherUrl unchanged, while OtherUrlGateway first becomes "ABC&PayType=online" and then
        // "ABC", and OtherPayType becomes "online".
        OtherUrl = OtherUrlGateway = getIntent().getStringExtra("OtherUrl");
        OtherUrlGateway = OtherUrlGateway.replace("&field1=", "");
        // The PayType markers are looked for only when something is left after the field1 prefix
        // is removed. With an empty extra, OtherPayType stays empty and no PayType is posted
        // later.
        if (!OtherUrlGateway.equalsIgnoreCase("")) {
            if (OtherUrlGateway.contains("&PayType=online")) {
                OtherPayType = "online";
                OtherUrlGateway = OtherUrlGateway.replace("&PayType=online", "");
            }
            if (OtherUrlGateway.contains("&PayType=offline")) {
                OtherPayType = "offline";
                OtherUrlGateway = OtherUrlGateway.replace("&PayType=offline", "");
            }
        }

        // The recharge amount arrives as text. It stays fixed for the screen and is the base for
        // every discount and split calculation.
        Amount = Double.parseDouble(Amount1);

        // This must come after RechargeType is read, because the parser matches commission rows
        // against it. discountCount below then shows the resulting rates.
        parseResulServiceComm(SharedPrefs.getString("ServiceComm", null));

        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtOperatorName = findViewById(R.id.txtOperatorName);
        txtRechargeAmount = findViewById(R.id.txtRechargeAmount);
        txtGatewayCharge = findViewById(R.id.txtGatewayCharge);
        textViewGatewayCharge = findViewById(R.id.textViewGatewayCharge);
        txtBachatCharge = findViewById(R.id.txtBachatCharge);
        textViewBachatPoint = findViewById(R.id.textViewBachatPoint);
        TxtTotalAmount = findViewById(R.id.TxtTotalAmount);

        rg_discount = findViewById(R.id.rg_discount);
        paymentType1 = findViewById(R.id.paymentType1);
        paymentType2 = findViewById(R.id.paymentType2);
        paymentType3 = findViewById(R.id.paymentType3);
        etCVV = findViewById(R.id.etCVV);
        txt_no_discount = findViewById(R.id.txt_no_discount);

        mPayment_TypeWallet = findViewById(R.id.mPayment_TypeWallet);
        txt_RechargeAmount = findViewById(R.id.txt_RechargeAmount);
        mPayment_TypeGateway = findViewById(R.id.mPayment_TypeGateway);
        txt_RechargeAmountGateway = findViewById(R.id.txt_RechargeAmountGateway);
        mPayment_TypeUPI = findViewById(R.id.mPayment_TypeUPI);
        txt_RechargeAmountUPI = findViewById(R.id.txt_RechargeAmountUPI);

        gateway = findViewById(R.id.gateway);
        card_view_wallet_gateway = findViewById(R.id.card_view_wallet_gateway);
        confirmRecharge = findViewById(R.id.confirmRecharge);

        gateway.setVisibility(View.VISIBLE);
        card_view_wallet_gateway.setVisibility(View.VISIBLE);


        upi = findViewById(R.id.upi);
        card_view_wallet_upi = findViewById(R.id.card_view_wallet_upi);

        upi.setVisibility(View.VISIBLE);
        card_view_wallet_upi.setVisibility(View.VISIBLE);

        txtMobileNumber.setText(Number + "");
        txtOperatorName.setText(Operator + "");
        txtRechargeAmount.setText("₹ " + numberFormat.format(Amount));
        // Starts with no deduction. discountCount recomputes TotalAmount from Amount and then
        // reruns the Wallet split.
        TotalAmount = Amount;
        TxtTotalAmount.setText("₹ " + numberFormat.format(TotalAmount));
        // The wallet label shows the cached balance from preferences. A missing balance counts as
        // zero.
        mPayment_TypeWallet.setText("WALLET(₹ " + numberFormat.format(Double.parseDouble(SharedPrefs.getString("Balance", "0.00"))) + ")");
        txt_RechargeAmount.setText("₹ " + numberFormat.format(Amount));
        // Shopping points is the initial selection, so the first layout has no deduction and gives
        // remainingAmount its first value through paymentSetting2.
        discountCount("sp");

        // The three point buttons behave as one exclusive group because each unchecks the other
        // two by hand. Only the Bachat card needs the CVV, so the field is cleared on every switch
        // and shown only for that button.
        paymentType1.setOnClickListener(view -> {
            paymentType2.setChecked(false);
            paymentType3.setChecked(false);
            etCVV.setVisibility(View.GONE);
            etCVV.getEditText().setText("");
            discountCount("sp");
        });
        paymentType2.setOnClickListener(view -> {
            paymentType1.setChecked(false);
            paymentType3.setChecked(false);
            etCVV.setVisibility(View.GONE);
            etCVV.getEditText().setText("");
            discountCount("pp");
        });
        paymentType3.setOnClickListener(view -> {
            paymentType1.setChecked(false);
            paymentType2.setChecked(false);
            etCVV.setVisibility(View.VISIBLE);
            etCVV.getEditText().setText("");
            discountCount("bp");
        });

        // Each debit box recomputes the split and names the box that was clicked, because
        // paymentSetting2 uses checkClick to decide which other boxes to clear.
        mPayment_TypeWallet.setOnClickListener(view -> {
            paymentSetting2(TotalAmount, "Wallet");
        });

        mPayment_TypeGateway.setOnClickListener(view -> {
            paymentSetting2(TotalAmount, "Gateway");
        });

        mPayment_TypeUPI.setOnClickListener(view -> {
            paymentSetting2(TotalAmount, "UPI");
        });

        // Validates the choices before payment: at least one debit box, a gateway share of at
        // least one rupee, and a three-character CVV for the Bachat card.
        confirmRecharge.setOnClickListener(view -> {
            if (!mPayment_TypeWallet.isChecked() && !mPayment_TypeGateway.isChecked() && !mPayment_TypeUPI.isChecked()) {
                showCustomDialog("Please Select Debit Method.");
                return;
            } else {
                // A wallet share left over from an earlier selection must not be sent once the
                // wallet box is off.
                if (!mPayment_TypeWallet.isChecked()) {
                    remainingWallat = 0.00;
                }

                if (mPayment_TypeGateway.isChecked()) {
                    // remainingAmount already includes the gateway charge. Example: total 100,
                    // balance 99.5 and a 2% charge give calPercentage(0.5) = 0.51, which is
                    // refused here.
                    if (remainingAmount < 1.00) {
                        Toast.makeText(this, "Gateway Amount should be more than 1 Rs!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (paymentType3.isChecked()) {
                    // The CVV must be exactly three characters long. The field's hint text is
                    // reused as the error message.
                    if (etCVV.getEditText().getText().toString().length() != 3) {
                        etCVV.requestFocus();
                        etCVV.setErrorEnabled(true);
                        etCVV.setError(etCVV.getEditText().getHint() + "");
                        return;
                    } else {
                        etCVV.setErrorEnabled(false);
                    }
                }

                // Payment starts only after this dialog is confirmed and a PIN is entered in the
                // dialog that follows.
                showCustomDialogConfirm("Confirm?", "Are you sure you want to Pay?");
            }
        });
    }

    //RechargeServiceComm
    private void parseResulServiceComm(String Result) {
        // Expects an XML reply whose first data element holds status and message. On Success,
        // message is JSON with a usertypes array of rows carrying Service, Id, SP, PP and BP.
        try {
            System.out.println(Result);
            try {
                Document doc;
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // Result comes from preferences. A null value makes getBytes throw; the outer
                // catch logs it and the default rates stay in place.
                doc = builder.parse(new InputSource(new ByteArrayInputStream(Result.getBytes())));

                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    if (strstatus.equals("Success")) {
                        try {
                            // An empty message on Success leaves all three rates at their
                            // defaults.
                            if (!strmessage.equalsIgnoreCase("")) {
                                JSONObject m_jObj = new JSONObject(strmessage);
                                JSONArray m_jArry = m_jObj.getJSONArray("usertypes");
                                for (int i = 0; i < m_jArry.length(); i++) {
                                    JSONObject jo_inside = m_jArry.getJSONObject(i);
                                    String Service = jo_inside.getString("Service");
                                    String Id = jo_inside.getString("Id");
                                    String SP = jo_inside.getString("SP");
                                    String PP = jo_inside.getString("PP");
                                    String BP = jo_inside.getString("BP");

                                    // The first row whose Service matches RechargeType, ignoring
                                    // case, sets all three rates. The break stops any later
                                    // duplicate row from overriding them.
                                    if (RechargeType.equalsIgnoreCase(Service + "")) {
                                        SpComm = SP;
                                        PpComm = PP;
                                        BpComm = BP;
                                        break;
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-success status shows the server message, and the rates keep their
                        // defaults.
                        showCustomDialog(strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mobrecharge() {
        // Runs requestMobileRecharge on a new thread. It is reached both from the PIN flow worker
        // thread and from handler message 44 after a UPI credit.
        try {
            new Thread(this::requestMobileRecharge).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the wallet recharge GET request from the current fields and passes it to
     * mobile_recharge2.
     */
    private void requestMobileRecharge() {
        String discountType;
        // The wallet type code follows the point button: PP, BP, or SP by default.
        if (paymentType2.isChecked()) {
            discountType = "PP";
        } else if (paymentType3.isChecked()) {
            discountType = "BP";
        } else {
            discountType = "SP";
        }
        try {
            // Every value goes into the query string. Only the username and password are
            // URL-encoded, circlecode, dob and ReqestId are fixed, and OtherUrl is appended as-is
            // with its own leading ampersand.
            String myurl = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + OperatorCode + "&number=" + Number + "&amount=" + Amount + "&PIN=" + PIN + "&rechargeType=" + RechargeType + "&dob=na&ReqestId=-1&wallettype=" + discountType + "&CVV=" + etCVV.getEditText().getText().toString() + OtherUrl;
            mobile_recharge2(myurl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the recharge request. A reply goes to parseResultMob; both error callbacks end in a
     * toast and hide the progress overlay.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService webService = new WebService(ActivityRechargeConfirmation.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultMob(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityRechargeConfirmation.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();
        } catch (Exception ex) {
        }
    }

    /**
     * Reads status, message and the optional rechargestatus from the first data element of the
     * recharge reply, then shows either a plain message or the recharge result dialog.
     */
    private void parseResultMob(String Result) {
        customProgress.hideProgress();
        try {
            Document doc;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new InputSource(new ByteArrayInputStream(Result.getBytes())));

            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                String rechargestatus = null;
                // rechargestatus may be missing, and getValue throws when a tag is absent. It is
                // therefore read in its own try and stays null when absent.
                try {
                    rechargestatus = getValue("rechargestatus", firstPersonElement);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A wrong PIN is shown in the plain message dialog instead of the recharge result
                // dialog.
                if (strmessage.equalsIgnoreCase("PIN is incorrect")) {
                    showCustomDialog(strmessage);
                } else {
                    showCustomDialogRecharge(Amount + "", rechargestatus, strmessage);
                }
            }
        } catch (Exception ex) {
            // A reply that is not parseable XML shows the parser's message.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Static, so these values outlive the activity and are shared by every instance.
     * getorderIdandKey fills them, startPayment uses them, and onPaymentSuccess compares the
     * returned order id with Order_id.
     */
    static String Order_id = "", Key_id = "";

    /**
     * Asks razorpay.aspx for an order of the given amount in paise. A non-empty reply is split
     * into order id and key id, and EncryptData2 is then called; an empty reply shows "Coming
     * Soon" and hides the progress overlay.
     */
    private void getorderIdandKey(String myurl) {
        try {
            System.out.println(myurl);
            WebService webService = new WebService(ActivityRechargeConfirmation.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    if (!responseData.equalsIgnoreCase("")) {
                        // Expects at least two comma-separated parts. Example: "order_x,key_y"
                        // gives Order_id "order_x" and Key_id "key_y". A reply without a comma
                        // makes data[1] throw.
                        String[] data = responseData.split(",");
                        Order_id = data[0];
                        Key_id = data[1];
                        EncryptData2();
                    } else {
                        Toast.makeText(ActivityRechargeConfirmation.this, "Coming Soon", Toast.LENGTH_SHORT).show();
                        customProgress.hideProgress();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityRechargeConfirmation.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();
        } catch (Exception ex) {
        }
    }

    /**
     * Gateway variant: makes a new RSA pair, keeps both halves in Base64 in key1 and key2, then
     * registers the order through sendpaymentreq1.
     */
    public void EncryptData2() {
        try {
            // Generate the RSA key pair
            KeyPair kp = getKeyPair();
            // Get the public key and encode it in base64
            PublicKey publicKey = kp.getPublic();
            key1 = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
            // Get the private key and encode it in base64
            PrivateKey privateKey = kp.getPrivate();
            byte[] privateKeyBytes = privateKey.getEncoded();
            key2 = (Base64.encodeToString(privateKeyBytes, Base64.NO_WRAP));
            sendpaymentreq1();
        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }

    /**
     * UPI variant of EncryptData2. It makes and stores a fresh key pair the same way, then starts
     * the UPI chain through sendpaymentreq.
     */
    public void EncryptData() {
        try {
            // Generate the RSA key pair
            KeyPair kp = getKeyPair();
            // Get the public key and encode it in base64
            PublicKey publicKey = kp.getPublic();
            byte[] publicKeyBytes = publicKey.getEncoded();
            key1 = new String(Base64.encodeToString(publicKeyBytes, Base64.NO_WRAP));
            // Get the private key and encode it in base64
            PrivateKey privateKey = kp.getPrivate();
            byte[] privateKeyBytes = privateKey.getEncoded();
            key2 = new String(Base64.encodeToString(privateKeyBytes, Base64.NO_WRAP));
            sendpaymentreq();

        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }

    /**
     * Generates an RSA key pair, or returns null if the generator cannot be created. A null result
     * makes the caller's kp.getPublic() throw inside its own catch.
     */
    public static KeyPair getKeyPair() {
        KeyPair kp = null;
        // RSA algorithm must be used to
        // generate KeyPair
        try {
            // 4096-bit keys are 512 bytes, which with OAEP and SHA-1 in encryptRSAToString allows
            // at most 512 - 2×20 - 2 = 470 bytes of plaintext.
            KeyPairGenerator kpg
                    = KeyPairGenerator.getInstance("RSA");
            // Initializing the key pair generator
            kpg.initialize(4096);
            // Generate the KeyPair
            kp = kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kp;
    }

    /**
     * Decodes a Base64 X.509 public key, encrypts the UTF-8 text with RSA OAEP using SHA-1 and
     * MGF1, and returns the Base64 result. Any failure, including text longer than the OAEP limit,
     * returns an empty string instead of throwing.
     */
    public String encryptRSAToString(String clearText, String publicKey) {
        String encryptedBase64 = "";
        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            KeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.trim().getBytes(), Base64.DEFAULT));
            Key key = keyFac.generatePublic(keySpec);

// get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedBytes = cipher.doFinal(clearText.getBytes("UTF-8"));
            encryptedBase64 = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedBase64.replaceAll("(\\r|\\n)", "");
    }

    // This is the way to convert your plain_text
    // to encrypted text
    public String encryptAndEncode(String raw) {
        // Encrypts the UTF-8 bytes with the AES cipher from getCipher and returns Base64 without
        // line wrapping. Any failure is rethrown as a RuntimeException, which ends the caller's
        // request inside its catch.
        try {
            Cipher c = getCipher(Cipher.ENCRYPT_MODE);
            byte[] encryptedVal = c.doFinal(getBytes(raw));
            String encoded = Base64.encodeToString(encryptedVal, Base64.NO_WRAP);
            return encoded;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Builds a fresh AES-CBC cipher with PKCS5 padding for the given mode. Its key comes from
     * generateKey and its IV from the UTF-8 bytes of IV.
     */
    private Cipher getCipher(int mode) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException
    {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES works on 16-byte blocks, so IV must encode to exactly 16 UTF-8 bytes or init throws.
        byte[] iv = getBytes(IV);
        c.init(mode, generateKey(), new IvParameterSpec(
                iv));
        return c;
    }

    /**
     * UTF-8 is named explicitly so the bytes do not depend on the platform's default charset.
     */
    private byte[] getBytes(String text)
            throws UnsupportedEncodingException {
        return text.getBytes("UTF-8");
    }

    /**
     * Derives a 128-bit AES key with PBKDF2-HMAC-SHA1 from PASSWORD and the UTF-8 bytes of SALT
     * using 65536 iterations. The same statics therefore always give the same key, and every
     * encryptAndEncode call repeats the full derivation.
     */
    private Key generateKey() throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException
    {
        SecretKeyFactory factory = SecretKeyFactory
                .getInstance("PBKDF2WithHmacSHA1");
        char[] password = PASSWORD.toCharArray();
        byte[] salt = getBytes(SALT);
        KeySpec spec = new PBEKeySpec(password, salt, 65536, 128);
        SecretKey tmp = factory.generateSecret(spec);
        byte[] encoded = tmp.getEncoded();
        return new SecretKeySpec(encoded, "AES");
    }

    /**
     * First step of the UPI chain: posts the UPI share and the AES-encrypted private RSA key to
     * updatepayment.aspx in UPI mode. The reply is stored in responseMobile and handed to the
     * handler as message 11.
     */
    private void sendpaymentreq() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updatepayment.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("bankid", "0");
            hashMap.put("mode", "UPI");
            hashMap.put("balancetype", "Main");
            // The private half goes to the server, while the public half key1 stays here to
            // encrypt the final UPI status. The Base64 output is URL-encoded because it can
            // contain plus and slash characters.
            hashMap.put("key", URLEncoder.encode(encryptAndEncode(key2), "UTF-8"));
            hashMap.put("android", "1");
            // Here remainingAmount is the UPI share, which has no gateway charge because the UPI
            // branches of paymentSetting2 skip calPercentage.
            hashMap.put("amount", remainingAmount + "");
            hashMap.put("message", "");

            OnTaskDoneListener taskListener = new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(11);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityRechargeConfirmation.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            };
            WebServicePost webServicePost = new WebServicePost(ActivityRechargeConfirmation.this, FEED_URL, hashMap, taskListener);
            webServicePost.execute();
        } catch (Exception ex) {
        }
    }

    /**
     * Gateway chain: registers the order with updatepayment.aspx in Recharge mode. It sends the
     * gateway and wallet shares rounded to two decimals, the full Amount and the Order_id from
     * getorderIdandKey; parseResult then opens checkout on Success.
     */
    private void sendpaymentreq1() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updatepayment.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("bankid", "0");
            hashMap.put("mode", "Recharge");
            hashMap.put("key", URLEncoder.encode(encryptAndEncode(key2), "UTF-8"));
            hashMap.put("android", "1");
            hashMap.put("PIN", PIN);
            // The #.## pattern drops trailing zeros. Example: remainingAmount 61.2 and
            // remainingWallat 40 are sent as "61.2" and "40".
            hashMap.put("GetwayAmt", numberFormat.format(remainingAmount) + "");
            hashMap.put("WalletAmt", numberFormat.format(remainingWallat) + "");
            hashMap.put("ActualAmt", Amount + "");
            hashMap.put("message", "");
            hashMap.put("OrderId", Order_id);

            OnTaskDoneListener taskListener = new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityRechargeConfirmation.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            };
            WebServicePost webServicePost = new WebServicePost(ActivityRechargeConfirmation.this, FEED_URL, hashMap, taskListener);
            webServicePost.execute();
        } catch (Exception ex) {
            showCustomDialog(ex + "");
        }
    }

    /**
     * On Success, stores the server Id as transid before opening checkout, because both payment
     * callbacks put transid at the head of their report. Any other status shows the server
     * message.
     */
    private void parseResult(String Result) {
        try {
            customProgress.hideProgress();
            Document doc;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new InputSource(new ByteArrayInputStream(Result.getBytes())));

            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                if (strstatus.equals("Success")) {
                    transid = getValue("Id", firstPersonElement);
                    startPayment(Order_id, Key_id);
                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Opens checkout for the order created by getorderIdandKey. The amount is in paise and is
     * computed the same way as the amount used to create that order in runSelectedPayment.
     */
    public void startPayment(String OrderId, String KeyId) {
        final Checkout co = new Checkout();

        co.setKeyID(KeyId.trim());
        double rs = Double.parseDouble(numberFormat.format(remainingAmount));
        // The amount is rounded to two decimals through the formatter and then to whole paise.
        // Math.round rather than a cast means a product such as 6119.9999 still gives 6120.
        int paise = (int) Math.round(rs * 100);

        System.out.println("Rs." + rs + " = " + paise + " paise");

        try {
            JSONObject options = new JSONObject();

            options.put("name", SharedPrefs.getString("Name", null) + "");
            options.put("description", "Total Payment");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");

            options.put("amount", paise);
            options.put("order_id", OrderId);

            JSONObject preFill = new JSONObject();
            preFill.put("email", SharedPrefs.getString("Email", null) + "");
            preFill.put("contact", SharedPrefs.getString("Mobile", null) + "");

            options.put("prefill", preFill);

            // open shows the checkout screen. The outcome comes back through onPaymentSuccess or
            // onPaymentError on this activity.
            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the total for the chosen point type; Type is sp, pp or bp in any case. Shopping
     * and prime points only report whether the balance covers the commission and leave TotalAmount
     * at Amount, while the Bachat card subtracts the commission when the balance covers it.
     */
    public void discountCount(String Type) {
        // Resetting first means that switching away from the Bachat card restores the full amount
        // and hides the deduction rows.
        TotalAmount = Amount;
        TxtTotalAmount.setText("₹ " + numberFormat.format(TotalAmount));
        txtBachatCharge.setVisibility(View.GONE);
        textViewBachatPoint.setVisibility(View.GONE);

        /*
         * Sp = Shopping Points
         * Pp = Prime Points
         * Bp = Bachat Points
         * */

        double valueS = 0.00;
        double valueP = 0.00;
        double valueB = 0.00;
        double discount = 0.00, value2 = 0.00;

        try {
            // A balance that is not numeric counts as zero, because the catch leaves the 0.00
            // default in place.
            valueS = Double.parseDouble(SharedPrefs.getString("spoint", "0.00"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            valueP = Double.parseDouble(SharedPrefs.getString("rpoint", "0.00"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            valueB = Double.parseDouble(SharedPrefs.getString("BWallet", "0.00"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The labels show each balance and rate. The rates go through Float.parseFloat, so a
        // stored "2.50" is shown as 2.5.
        paymentType1.setText("SHOPPING POINT( " + numberFormat.format(valueS) + " ) " + "(" + Float.parseFloat(SpComm) + "%)");
        paymentType2.setText("PRIME POINT( " + numberFormat.format(valueP) + " ) " + "(" + Float.parseFloat(PpComm) + "%)");
        paymentType3.setText("BACHAT CARD( " + numberFormat.format(valueB) + " ) " + "(" + Float.parseFloat(BpComm) + "%)");

        if (Type.equalsIgnoreCase("sp")) {
            value2 = Float.parseFloat(SpComm);
            // Only a negative balance is rejected here. A zero balance goes on to the comparison
            // below, where it covers only a zero commission.
            if (valueS < 0) {
                txt_no_discount.setVisibility(View.VISIBLE);
                txt_no_discount.setText("Sorry You Don't Have Shopping Points!");
            } else {
                txt_no_discount.setVisibility(View.GONE);
                // Example: Amount 200 and SpComm 2 give a discount of 4. A shopping balance of 4
                // or more shows the credit note, and the total stays 200.
                discount = (Amount / 100) * value2;
                txt_no_discount.setVisibility(View.VISIBLE);

                if (valueS >= discount) {
                    txt_no_discount.setText("It will credited after successful transaction");
                    TxtTotalAmount.setText("₹ " + numberFormat.format(TotalAmount));
                } else {
                    txt_no_discount.setText("Sorry You Don't Have Shopping Points!");
                }
            }
        } else if (Type.equalsIgnoreCase("pp")) {
            value2 = Float.parseFloat(PpComm);
            if (valueP < 0) {
                txt_no_discount.setVisibility(View.VISIBLE);
                txt_no_discount.setText("Sorry You Don't Have Prime Points!");
            } else {
                txt_no_discount.setVisibility(View.GONE);
                discount = (Amount / 100) * value2;
                txt_no_discount.setVisibility(View.VISIBLE);
                if (valueP >= discount) {
                    txt_no_discount.setText("It will credited after successful transaction");
                    TxtTotalAmount.setText("₹ " + numberFormat.format(TotalAmount));
                } else {
                    txt_no_discount.setText("Sorry You Don't Have Prime Points!");
                }
            }
        } else if (Type.equalsIgnoreCase("bp")) {
            value2 = Float.parseFloat(BpComm);
            if (valueB < 0) {
                txt_no_discount.setVisibility(View.VISIBLE);
                txt_no_discount.setText("Sorry You Don't Have Bachat Points!");
            } else {
                txt_no_discount.setVisibility(View.GONE);
                // Example: Amount 200 and BpComm 5 give a discount of 10. With a Bachat balance of
                // at least 10, the total drops to 190 and the deduction row shows - ₹ 10.
                discount = (Amount / 100) * value2;
                txt_no_discount.setVisibility(View.VISIBLE);
                if (valueB >= discount) {

                    txtBachatCharge.setVisibility(View.VISIBLE);
                    textViewBachatPoint.setVisibility(View.VISIBLE);

                    txt_no_discount.setText((numberFormat.format(value2)) + "% Deduct From Bachat Wallet.");

                    TotalAmount = (Amount - discount);

                    txtBachatCharge.setText("Bachat Amount (" + numberFormat.format(value2) + "%)");
                    textViewBachatPoint.setText("- ₹ " + numberFormat.format(discount));
                    TxtTotalAmount.setText("₹ " + numberFormat.format(TotalAmount));
                } else {
                    txt_no_discount.setText("Sorry You Don't Have Bachat Points!");
                }
            }

        }

        // Every call ends by rerunning the split as if the wallet box had been clicked, so the
        // wallet, gateway and UPI shares follow the new total.
        paymentSetting2(TotalAmount, "Wallet");
    }

    public void paymentSetting(double totalAmount) {

        double balance = 0.00;
        balance = Double.parseDouble(SharedPrefs.getString("Balance", "0.00"));

        remainingAmount = totalAmount;
        txtGatewayCharge.setVisibility(View.GONE);
        textViewGatewayCharge.setVisibility(View.GONE);
        TxtTotalAmount.setText("₹ " + numberFormat.format(totalAmount));
        txt_RechargeAmount.setVisibility(View.GONE);
        txt_RechargeAmountGateway.setVisibility(View.GONE);
        if (mPayment_TypeWallet.isChecked() && mPayment_TypeGateway.isChecked()) {
            if (balance >= totalAmount) {
                txt_RechargeAmount.setVisibility(View.VISIBLE);
                remainingWallat = totalAmount;
                txt_RechargeAmount.setText("₹ " + numberFormat.format(totalAmount));
                remainingAmount = 0.00;
                mPayment_TypeGateway.setChecked(false);
            } else if (balance == 0) {
                remainingAmount = totalAmount - balance;
                remainingAmount = calPercentage(totalAmount - balance);
                txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
                txt_RechargeAmount.setVisibility(View.GONE);
                mPayment_TypeWallet.setChecked(false);
                mPayment_TypeGateway.setChecked(true);
            } else {
                txt_RechargeAmount.setVisibility(View.VISIBLE);
                remainingWallat = balance;
                txt_RechargeAmount.setText("₹ " + numberFormat.format(balance));
                txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                mPayment_TypeGateway.setChecked(true);
                remainingAmount = totalAmount - balance;
                remainingAmount = calPercentage(totalAmount - balance);
                txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
            }
        } else if (mPayment_TypeWallet.isChecked()) {
            if (balance >= totalAmount) {
                txt_RechargeAmount.setVisibility(View.VISIBLE);
                txt_RechargeAmount.setText("₹ " + numberFormat.format(totalAmount));
                remainingAmount = 0.00;
            } else if (balance == 0) {
                txt_RechargeAmount.setVisibility(View.GONE);
                mPayment_TypeWallet.setChecked(false);
                mPayment_TypeGateway.setChecked(true);
                remainingAmount = calPercentage(remainingAmount);
                txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));

            } else {
                txt_RechargeAmount.setVisibility(View.VISIBLE);
                remainingWallat = balance;
                txt_RechargeAmount.setText("₹ " + numberFormat.format(balance));
                txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                mPayment_TypeGateway.setChecked(true);
                remainingAmount = totalAmount - balance;
                remainingAmount = calPercentage(totalAmount - balance);
                txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
            }
        } else if (mPayment_TypeGateway.isChecked()) {
            txt_RechargeAmount.setVisibility(View.GONE);
            mPayment_TypeWallet.setChecked(false);
            mPayment_TypeGateway.setChecked(true);
            remainingAmount = calPercentage(remainingAmount);
            txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
            txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
        }
    }

    /**
     * Splits totalAmount between the wallet and the gateway or UPI, based on which box was
     * clicked. It sets remainingAmount, remainingWallat, the box states and the visible amounts.
     * Gateway shares pass through calPercentage, which adds the charge; UPI shares do not.
     * Clicking the gateway box clears UPI, and clicking the UPI box clears the gateway.
     */
    public void paymentSetting2(double totalAmount, String checkClick) {

        double balance = 0.00;
        // Balance is the cached wallet balance in preferences; handler message 44 refreshes it
        // after a UPI credit.
        balance = Double.parseDouble(SharedPrefs.getString("Balance", "0.00"));

        // By default the whole total is paid outside the wallet, until a branch below assigns part
        // of it to the wallet.
        remainingAmount = totalAmount;
        txtGatewayCharge.setVisibility(View.GONE);
        textViewGatewayCharge.setVisibility(View.GONE);
        TxtTotalAmount.setText("₹ " + numberFormat.format(totalAmount));
        txt_RechargeAmount.setVisibility(View.GONE);
        txt_RechargeAmountGateway.setVisibility(View.GONE);
        txt_RechargeAmountUPI.setVisibility(View.GONE);

        // Wallet click: the outcome depends on whether the gateway box is already ticked and on
        // how far the balance covers the total.
        if (checkClick.equalsIgnoreCase("Wallet")) {
            if (mPayment_TypeWallet.isChecked() && mPayment_TypeGateway.isChecked()) {
                // The wallet covers everything, so the gateway and UPI boxes are cleared and
                // nothing is left to pay outside.
                if (balance >= totalAmount) {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = totalAmount;
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(totalAmount));
                    remainingAmount = 0.00;
                    mPayment_TypeGateway.setChecked(false);
                    mPayment_TypeUPI.setChecked(false);
                } else if (balance == 0) {
                    remainingAmount = totalAmount - balance;
                    remainingAmount = calPercentage(totalAmount - balance);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
                    txt_RechargeAmount.setVisibility(View.GONE);
                    mPayment_TypeWallet.setChecked(false);
                    mPayment_TypeGateway.setChecked(true);
                    mPayment_TypeUPI.setChecked(false);
                } else {
                    // Partial wallet example: total 100, balance 40, rate 2%. remainingWallat is
                    // 40 and remainingAmount is calPercentage(60) = 61.2, and the total row shows
                    // 101.2.
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = balance;
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(balance));
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    mPayment_TypeGateway.setChecked(true);
                    mPayment_TypeUPI.setChecked(false);
                    remainingAmount = totalAmount - balance;
                    remainingAmount = calPercentage(totalAmount - balance);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
                }
            } else if (mPayment_TypeWallet.isChecked()) {
                // With the wallet alone ticked, UPI is cleared, so any shortfall below goes to the
                // gateway.
                mPayment_TypeUPI.setChecked(false);
                if (balance >= totalAmount) {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(totalAmount));
                    remainingAmount = 0.00;
                } else if (balance == 0) {
                    // With the wallet alone and an empty balance, the debit moves to the gateway.
                    // remainingAmount still equals totalAmount at this point.
                    txt_RechargeAmount.setVisibility(View.GONE);
                    mPayment_TypeWallet.setChecked(false);
                    mPayment_TypeGateway.setChecked(true);
                    remainingAmount = calPercentage(remainingAmount);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));

                } else {
                    // With the wallet alone but short, the gateway box is ticked for the
                    // shortfall, with the same numbers as the combined case above.
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = balance;
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(balance));
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    mPayment_TypeGateway.setChecked(true);
                    remainingAmount = totalAmount - balance;
                    remainingAmount = calPercentage(totalAmount - balance);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
                }
            } else if (mPayment_TypeGateway.isChecked()) {
                txt_RechargeAmount.setVisibility(View.GONE);
                mPayment_TypeWallet.setChecked(false);
                mPayment_TypeGateway.setChecked(true);
                remainingAmount = calPercentage(remainingAmount);
                txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
            } else if (mPayment_TypeUPI.isChecked()) {
                txt_RechargeAmount.setVisibility(View.GONE);
                mPayment_TypeWallet.setChecked(false);
                mPayment_TypeUPI.setChecked(true);
                mPayment_TypeGateway.setChecked(false);
                txt_RechargeAmountUPI.setVisibility(View.VISIBLE);
                txt_RechargeAmountUPI.setText("₹ " + numberFormat.format(remainingAmount));
            }
        } else if (checkClick.equalsIgnoreCase("Gateway")) {
            // Choosing the gateway clears UPI first, so the branches below only ever see the
            // wallet and the gateway.
            mPayment_TypeUPI.setChecked(false);
            if (mPayment_TypeWallet.isChecked() && mPayment_TypeGateway.isChecked()) {
                if (balance >= totalAmount) {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = totalAmount;
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(totalAmount));
                    remainingAmount = 0.00;
                    mPayment_TypeGateway.setChecked(false);
                } else if (balance == 0) {
                    remainingAmount = totalAmount - balance;
                    remainingAmount = calPercentage(totalAmount - balance);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
                    txt_RechargeAmount.setVisibility(View.GONE);
                    mPayment_TypeWallet.setChecked(false);
                    mPayment_TypeGateway.setChecked(true);
                } else {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = balance;
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(balance));
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    mPayment_TypeGateway.setChecked(true);
                    remainingAmount = totalAmount - balance;
                    remainingAmount = calPercentage(totalAmount - balance);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
                }
            } else if (mPayment_TypeWallet.isChecked()) {
                if (balance >= totalAmount) {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(totalAmount));
                    remainingAmount = 0.00;
                } else if (balance == 0) {
                    txt_RechargeAmount.setVisibility(View.GONE);
                    mPayment_TypeWallet.setChecked(false);
                    mPayment_TypeGateway.setChecked(true);
                    remainingAmount = calPercentage(remainingAmount);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
                } else {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = balance;
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(balance));
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    mPayment_TypeGateway.setChecked(true);
                    remainingAmount = totalAmount - balance;
                    remainingAmount = calPercentage(totalAmount - balance);
                    txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                    txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
                }
            } else if (mPayment_TypeGateway.isChecked()) {
                txt_RechargeAmount.setVisibility(View.GONE);
                mPayment_TypeWallet.setChecked(false);
                mPayment_TypeGateway.setChecked(true);
                // With only the gateway ticked, the whole total plus its charge is paid through
                // the gateway.
                remainingAmount = calPercentage(remainingAmount);
                txt_RechargeAmountGateway.setVisibility(View.VISIBLE);
                txt_RechargeAmountGateway.setText("₹ " + numberFormat.format(remainingAmount));
            }
        } else if (checkClick.equalsIgnoreCase("UPI")) {
            // UPI follows the same cases as the gateway but adds no charge. Example: total 100 and
            // balance 40 give remainingWallat 40 and a UPI share of 60.
            mPayment_TypeGateway.setChecked(false);
            if (mPayment_TypeWallet.isChecked() && mPayment_TypeUPI.isChecked()) {
                if (balance >= totalAmount) {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = totalAmount;
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(totalAmount));
                    remainingAmount = 0.00;
                    mPayment_TypeUPI.setChecked(false);
                } else if (balance == 0) {
                    remainingAmount = totalAmount - balance;
                    txt_RechargeAmountUPI.setVisibility(View.VISIBLE);
                    txt_RechargeAmountUPI.setText("₹ " + numberFormat.format(remainingAmount));
                    txt_RechargeAmount.setVisibility(View.GONE);
                    mPayment_TypeWallet.setChecked(false);
                    mPayment_TypeUPI.setChecked(true);
                } else {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = balance;
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(balance));
                    txt_RechargeAmountUPI.setVisibility(View.VISIBLE);
                    mPayment_TypeUPI.setChecked(true);
                    remainingAmount = totalAmount - balance;
                    txt_RechargeAmountUPI.setVisibility(View.VISIBLE);
                    txt_RechargeAmountUPI.setText("₹ " + numberFormat.format(remainingAmount));
                }
            } else if (mPayment_TypeWallet.isChecked()) {
                if (balance >= totalAmount) {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(totalAmount));
                    remainingAmount = 0.00;
                } else if (balance == 0) {
                    txt_RechargeAmount.setVisibility(View.GONE);
                    mPayment_TypeWallet.setChecked(false);
                    mPayment_TypeUPI.setChecked(true);
                    txt_RechargeAmountUPI.setVisibility(View.VISIBLE);
                    txt_RechargeAmountUPI.setText("₹ " + numberFormat.format(remainingAmount));
                } else {
                    txt_RechargeAmount.setVisibility(View.VISIBLE);
                    remainingWallat = balance;
                    txt_RechargeAmount.setText("₹ " + numberFormat.format(balance));
                    txt_RechargeAmountUPI.setVisibility(View.VISIBLE);
                    mPayment_TypeUPI.setChecked(true);
                    remainingAmount = totalAmount - balance;
                    txt_RechargeAmountUPI.setVisibility(View.VISIBLE);
                    txt_RechargeAmountUPI.setText("₹ " + numberFormat.format(remainingAmount));
                }
            } else if (mPayment_TypeUPI.isChecked()) {
                txt_RechargeAmount.setVisibility(View.GONE);
                mPayment_TypeWallet.setChecked(false);
                mPayment_TypeUPI.setChecked(true);
                txt_RechargeAmountUPI.setVisibility(View.VISIBLE);
                txt_RechargeAmountUPI.setText("₹ " + numberFormat.format(remainingAmount));
            }
        }
    }

    /**
     * Adds the gateway charge to a share and returns the result. A Member user type uses
     * B2CCharge, and any other type uses B2BCharge. The total row becomes TotalAmount plus the
     * charge. Example: a share of 60 at 2% gives a charge of 1.2 and returns 61.2, and with
     * TotalAmount 100 the row shows 101.2.
     */
    private double calPercentage(double remainingAmount) {
        // Shows the charge rows that paymentSetting2 hid at its start, so they appear only when a
        // gateway share exists.
        txtGatewayCharge.setVisibility(View.VISIBLE);
        textViewGatewayCharge.setVisibility(View.VISIBLE);
        if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Member")) {
            double percentage = (remainingAmount / 100 * B2CCharge);
            remainingAmount = remainingAmount + percentage;
            txtGatewayCharge.setText("Gateway Charges (" + numberFormat.format(B2CCharge) + "%)");
            textViewGatewayCharge.setText("+ ₹ " + numberFormat.format(percentage));
            double Totalamount = TotalAmount + percentage;
            TxtTotalAmount.setText("₹ " + numberFormat.format(Totalamount));
        } else {
            double percentage = (remainingAmount / 100 * B2BCharge);
            remainingAmount = remainingAmount + percentage;
            txtGatewayCharge.setText("Gateway Charges (" + numberFormat.format(B2BCharge) + "%)");
            textViewGatewayCharge.setText("+ ₹ " + numberFormat.format(percentage));
            double Totalamount = TotalAmount + percentage;
            TxtTotalAmount.setText("₹ " + numberFormat.format(Totalamount));
        }
        return remainingAmount;
    }

    /**
     * Encrypts the gateway outcome with the public half key1 on the calling thread, then posts it
     * on a new thread through sendRechargeUpdate.
     */
    private void updatepaymentfinal(final String data) {
        try {
            final String encrypted = encryptRSAToString(data, key1);
            new Thread(() -> sendRechargeUpdate(encrypted)).start();
        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }

    /**
     * Final gateway step: posts the RSA-encrypted outcome, the AES-encrypted transid and the
     * recharge details to updaterecharge.aspx. parseResult1 shows the result.
     */
    private void sendRechargeUpdate(String encrypted){
        try {

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updaterecharge.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            // transid is trimmed before encryption, so stray whitespace from the XML reply does
            // not change the ciphertext the server receives.
            hashMap.put("id", URLEncoder.encode(encryptAndEncode(transid.trim()), "UTF-8"));
            hashMap.put("data", URLEncoder.encode(encrypted, "UTF-8"));
            hashMap.put("operatorcode", OperatorCode);
            hashMap.put("PIN", PIN);
            hashMap.put("number", Number);
            // The wallet type matches the choice sent by requestMobileRecharge: PP, BP, or SP by
            // default.
            if (paymentType2.isChecked()) {
                hashMap.put("wallettype", "PP");
            } else if (paymentType3.isChecked()) {
                hashMap.put("wallettype", "BP");
            } else {
                hashMap.put("wallettype", "SP");
            }
            hashMap.put("CVV", "" + etCVV.getEditText().getText().toString());
            hashMap.put("billerid", billerid);
            hashMap.put("rechargeType", RechargeType);
            hashMap.put("dob", "na");

            // field1 and PayType are sent only when the intent extra carried them, as split in
            // onCreate.
            if (!OtherUrlGateway.equalsIgnoreCase("")) {
                hashMap.put("field1", "" + OtherUrlGateway);
            }

            if (!OtherPayType.equalsIgnoreCase("")) {
                hashMap.put("PayType", "" + OtherPayType);
            }


            OnTaskDoneListener taskListener = new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult1(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityRechargeConfirmation.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            };
            WebServicePost webServicePost = new WebServicePost(ActivityRechargeConfirmation.this, FEED_URL, hashMap, taskListener);
            webServicePost.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sendupi(String myurl) {
        try {
            WebService webService = new WebService(ActivityRechargeConfirmation.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    /*
                        parseResultUpi returns "found" if data was found,
                        otherwise "notfound".
                    */
                    String newSelected;
                    String result = parseResultUpi(responseData);
                    if (result.equals("found")) {
                        newSelected = "0";
                    } else {
                        newSelected = "1";
                    }

                    if (newSelected.equals("0")) {
                        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
                        Rect displayRectangle = new Rect();
                        Window window = getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRechargeConfirmation.this, R.style.NewDialog);
                        View dialogView = LayoutInflater.from(ActivityRechargeConfirmation.this).inflate(R.layout.confirmaddmoney, viewGroup, false);

                        recyclerView = (RecyclerView) dialogView.findViewById(R.id.card_recycler_view);
                        Context context = getApplicationContext();
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 1);
                        recyclerView.setLayoutManager(mLayoutManager);

                        // The adapter passes the tapped row's view and position. The position
                        // indexes mGridData, which is the list the adapter was built from.
                        listener = (view, position) -> {
                            TextView tvName = (TextView) view.findViewById(R.id.tvName);
                            paymentname = tvName.getText().toString();
                            dialog.dismiss();

                            GridItemUpi as = mGridData.get(position);
                            // pa is the payee address from the row, tr is the server transaction
                            // id, and am is the UPI share with at most two decimals. Example: 60
                            // is sent as "60" and 60.5 as "60.5".
                            Uri uri = Uri.parse("upi://pay").buildUpon()
                                    .appendQueryParameter("pa", as.getUpiid())
                                    .appendQueryParameter("pn", "CustomerPayment")
                                    .appendQueryParameter("tn", "your-transaction-note")
                                    .appendQueryParameter("tr", transid + "")
                                    .appendQueryParameter("am", numberFormat.format(remainingAmount))
                                    .build();
                            Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                            upiPayIntent.setData(uri);
                            // setPackage limits the intent to that row's app. If that app is not
                            // installed, resolveActivity returns null and only a toast is shown.
                            upiPayIntent.setPackage(as.getApp());
                            Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
                            if (null != chooser.resolveActivity(getPackageManager())) {
                                // The UPI app's reply comes back through onActivityResult with
                                // UPI_PAYMENT as the request code.
                                startActivityForResult(chooser, UPI_PAYMENT);
                            } else {
                                Toast.makeText(ActivityRechargeConfirmation.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
                            }
                        };

                        DataAdapterUpi adapter = new DataAdapterUpi(ActivityRechargeConfirmation.this, mGridData, listener);
                        recyclerView.setAdapter(adapter);

                        builder.setView(dialogView);
                        ImageView imgClose = (ImageView) dialogView.findViewById(R.id.imgClose);

                        dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        // Tapping outside the dialog, or cancelling it, reports status=failure to
                        // updateupi.aspx. paymentname is whatever row was last tapped, or empty if
                        // none was.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                System.out.println("outside click");
                                dialog.dismiss();
                                customProgress.showProgress(ActivityRechargeConfirmation.this, getString(R.string.app_name), false);
                                updatepaymentfinalUPI(transid + "###status=failure###" + paymentname);
                            }
                        });

                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                // Returning true consumes every key, so only back has an effect.
                                // Because back is consumed here, it reports the failure itself and
                                // the cancel listener does not also fire.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    customProgress.showProgress(ActivityRechargeConfirmation.this, getString(R.string.app_name), false);
                                    updatepaymentfinalUPI(transid + "###status=failure###" + paymentname);
                                    dialog.dismiss();
                                }
                                return true;
                            }
                        });


                        // The close icon reports failure in the same way as cancelling.
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                customProgress.showProgress(ActivityRechargeConfirmation.this, getString(R.string.app_name), false);
                                updatepaymentfinalUPI(transid + "###status=failure###" + paymentname);
                            }
                        });
                    } else if (newSelected.equals("1")) {
                        Toast.makeText(ActivityRechargeConfirmation.this, "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityRechargeConfirmation.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                    // The progress overlay is hidden after either outcome; the dialog or the toast
                    // is now on screen.
                    customProgress.hideProgress();
                }

                @Override
                public void onError() {
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                }
            });
            webService.execute();
        } catch (Exception ex) {
            // Message 33 has no case in the handler, so this only records the error text in
            // responseMobile.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(33);
        }

    }

    /**
     * Rebuilds mGridData from every Recharge element, reading Name, Image, Id, App and UpiId.
     * Returns "found" when at least one Recharge element exists; no elements, or any parse error,
     * gives "notfound".
     */
    private String parseResultUpi(String Result) {
        try {
            System.out.println(Result);
            mGridData = new ArrayList<>();
            Document doc;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                doc = builder.parse(new InputSource(new ByteArrayInputStream(Result.getBytes())));

                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {

                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItemUpi item = new GridItemUpi();
                            // getValue throws if a row lacks one of these tags. The exception
                            // skips the return, so the result is "notfound" while mGridData keeps
                            // the rows read so far.
                            String Name = getValue("Name", firstPersonElement);
                            String Image = getValue("Image", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            String App = getValue("App", firstPersonElement);
                            String UpiId = getValue("UpiId", firstPersonElement);
                            item.setName(Name);
                            item.setImage(Image);
                            item.setId(Id);
                            item.setApp(App);
                            item.setUpiid(UpiId);
                            mGridData.add(item);
                        }
                    }
                    return "found";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "notfound";
    }

    /**
     * Turns the UPI app's reply into a single string for upiPaymentDataOperation. That string is
     * the response extra when the result code is RESULT_OK or 11 and data is present, and
     * "nothing" otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> dataList = new ArrayList<>();
        switch (requestCode) {
            case UPI_PAYMENT:
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        String trxt = data.getStringExtra("response");
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Reports the UPI outcome as transid###response###paymentname, with a null response extra
     * replaced by "discard". Without a network connection nothing is reported and only a toast is
     * shown.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(this)) {
            String str = null;
            try {
                str = data.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (str == null)
                str = "discard";
            customProgress.showProgress(ActivityRechargeConfirmation.this, getString(R.string.app_name), false);
            updatepaymentfinalUPI(transid + "###" + str + "###" + paymentname);
        } else {
            customProgress.hideProgress();
            Toast.makeText(this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Encrypts the status text with key1, then on a new thread posts it, the PIN and the
     * AES-encrypted transid to updateupi.aspx. The reply goes to handler message 44.
     */
    private void updatepaymentfinalUPI(final String data) {
        try {
            final String encrypted = encryptRSAToString(data, key1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updateupi.aspx";
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
                        hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                        hashMap.put("id", URLEncoder.encode(encryptAndEncode(transid.trim()), "UTF-8"));
                        hashMap.put("PIN", PIN);
                        hashMap.put("data", URLEncoder.encode(encrypted, "UTF-8"));

                        OnTaskDoneListener taskListener = new OnTaskDoneListener() {
                            @Override
                            public void onTaskDone(String responseData) {
                                responseMobile = responseData;
                                handler.sendEmptyMessage(44);
                            }

                            @Override
                            public void onError() {
                                customProgress.hideProgress();
                                Toast.makeText(ActivityRechargeConfirmation.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String responseData) {
                                System.out.println("Error! " + responseData);
                                onError();
                            }
                        };
                        WebServicePost webServicePost = new WebServicePost(ActivityRechargeConfirmation.this, FEED_URL, hashMap, taskListener);
                        webServicePost.execute();
                    } catch (Exception ex) {
                        // A failure while building the post is passed to message 44 with the
                        // exception text in responseMobile, where it is parsed like a server
                        // reply.
                        try {
                            responseMobile = ex.getMessage();
                            handler.sendEmptyMessage(44);
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }

                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when there is an active network that reports itself as connected,
     * connected or connecting, and available.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the final gateway result, with the server status as the dialog title. Only a status of
     * success, ignoring case, closes the screen when the dialog is confirmed.
     */
    private void parseResult1(String Result) {
        customProgress.hideProgress();
        try {
            Document doc;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new InputSource(new ByteArrayInputStream(Result.getBytes())));

            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                showCustomDialogRecharge1(Amount + "", strstatus, strmessage);
            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Result dialog for the wallet recharge. Its title and icon follow titleStatus (success,
     * failure or pending, ignoring case), and any other value keeps the layout's default icon. The
     * dialog cannot be cancelled, and its button finishes with RESULT_OK only on success; any
     * other result keeps the user on this screen.
     */
    private void showCustomDialogRecharge(String amount1, String titleStatus, String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(ActivityRechargeConfirmation.this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);

        TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        amount.setText("Amount ₹" + amount1);

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(titleStatus);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        message.setText(messagetxt);

        RelativeLayout successrechargeImage = (RelativeLayout) dialogView.findViewById(R.id.successrechargeImage);
        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        if (titleStatus.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
            successrechargeImage.setVisibility(View.VISIBLE);
        } else if (titleStatus.equalsIgnoreCase("Failure")) {
            statusImage.setImageResource(R.drawable.fail);
            successrechargeImage.setVisibility(View.GONE);
        } else if (titleStatus.equalsIgnoreCase("pending")) {
            statusImage.setImageResource(R.drawable.pending);
            successrechargeImage.setVisibility(View.GONE);
        }
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRechargeConfirmation.this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        alertDialog3.show();
        button_positive.setOnClickListener(view -> {
            alertDialog3.dismiss();
            if (titleStatus.equalsIgnoreCase("success")) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The same result dialog, used for the gateway and UPI results and for a refused UPI update.
     * It is held in alertDialog4, so it does not replace alertDialog3.
     */
    private void showCustomDialogRecharge1(String amount1, String titleStatus, String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(ActivityRechargeConfirmation.this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);

        TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        amount.setText("Amount ₹" + amount1);

        TextView title = (TextView) dialogView.findViewById(R.id.title);

        title.setText(titleStatus);

        TextView message = (TextView) dialogView.findViewById(R.id.message);

        message.setText(messagetxt);

        RelativeLayout successrechargeImage = (RelativeLayout) dialogView.findViewById(R.id.successrechargeImage);
        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        if (titleStatus.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
            successrechargeImage.setVisibility(View.VISIBLE);
        } else if (titleStatus.equalsIgnoreCase("Failure")) {
            statusImage.setImageResource(R.drawable.fail);
            successrechargeImage.setVisibility(View.GONE);
        } else if (titleStatus.equalsIgnoreCase("pending")) {
            statusImage.setImageResource(R.drawable.pending);
            successrechargeImage.setVisibility(View.GONE);
        }
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRechargeConfirmation.this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog4 = builder.create();
        alertDialog4.show();
        button_positive.setOnClickListener(view -> {
            alertDialog4.dismiss();
            if (titleStatus.equalsIgnoreCase("success")) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Plain message dialog with one OK button. Each call replaces the alertDialog reference with
     * the newest dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(ActivityRechargeConfirmation.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRechargeConfirmation.this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Returns the text of the first child of the first descendant element named tag, or "" when
     * that element has no children. A missing tag makes item(0) null and throws
     * NullPointerException, which lands in the caller's catch.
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
     * Checkout success: clears the PIN and reports only a payment for the stored Order_id, as
     * transid###payment data JSON###payment id. A different order id only shows a toast, and
     * nothing is sent.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        try {
            // PIN is cleared before the report is sent, so sendRechargeUpdate posts an empty PIN.
            PIN = "";
            if (paymentData.getOrderId().equalsIgnoreCase(Order_id)) {
                customProgress.showProgress(ActivityRechargeConfirmation.this, getString(R.string.app_name), false);
                updatepaymentfinal(transid + "###" + paymentData.getData().toString() + "###" + razorpayPaymentId);
            } else {
                Toast.makeText(this, "Payment Successful but Order Id not match: " + paymentData.getOrderId(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checkout failure is reported through the same update as success, with the error response in
     * the third part of the text.
     */
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        try {
            PIN = "";
            customProgress.showProgress(ActivityRechargeConfirmation.this, getString(R.string.app_name), false);
            updatepaymentfinal(transid + "###" + paymentData.getData().toString() + "###" + response);
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Non-cancellable yes/no dialog. Yes opens the PIN dialog, and no only closes this one.
     */
    private void showCustomDialogConfirm(String txt_title, String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(ActivityRechargeConfirmation.this).inflate(R.layout.dialog_confirmation, viewGroup, false);

        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(txt_title);

        TextView tv_Desc = (TextView) dialogView.findViewById(R.id.tv_Desc);
        tv_Desc.setText(messagetxt);

        TextView tv_no = (TextView) dialogView.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) dialogView.findViewById(R.id.tv_yes);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRechargeConfirmation.this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog5 = builder.create();
        alertDialog5.show();

        tv_yes.setOnClickListener(view -> {
            alertDialog5.dismiss();
            showCustomDialogPin();
        });

        tv_no.setOnClickListener(view -> {
            alertDialog5.dismiss();
        });

    }


    /**
     * Collects the PIN and refuses an empty entry with an error on the field. OK stores the value
     * in PIN, clears the field, shows the progress overlay and runs runSelectedPayment on a new
     * thread.
     */
    private void showCustomDialogPin() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(ActivityRechargeConfirmation.this).inflate(R.layout.input_dailog2, viewGroup, false);
        final EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);
        Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
        Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRechargeConfirmation.this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog6 = builder.create();
        alertDialog6.show();
        bttnOK.setOnClickListener(view -> {
            if (etRemarks2.getText().toString().equalsIgnoreCase("")) {
                etRemarks2.requestFocus();
                etRemarks2.setError("Enter PIN");
                return;
            }
            PIN = etRemarks2.getText().toString();
            etRemarks2.setText("");
            alertDialog6.dismiss();

            customProgress.showProgress(ActivityRechargeConfirmation.this, getString(R.string.app_name), false);

            // runSelectedPayment runs on a worker thread; it reads the debit boxes and starts the
            // chosen chain of requests.
            new Thread(this::runSelectedPayment).start();
        });
        bttnCan.setOnClickListener(view -> {
            alertDialog6.dismiss();
        });

    }

    /**
     * Chooses the chain from the debit boxes. With neither gateway nor UPI ticked, the payment is
     * wallet only and goes straight to mobrecharge. UPI without the gateway starts the UPI chain
     * through EncryptData. Otherwise the gateway chain asks razorpay.aspx for an order of
     * remainingAmount in paise.
     */
    private void runSelectedPayment() {
        try {
            if (!mPayment_TypeGateway.isChecked() && !mPayment_TypeUPI.isChecked()) {
                mobrecharge();
            } else if (mPayment_TypeUPI.isChecked() && (!mPayment_TypeGateway.isChecked())) {
                System.out.println("remainingAmount: " + remainingAmount);
                try {
                    EncryptData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                System.out.println("Gateway remainingAmount: " + remainingAmount);
                System.out.println("Wallet remainingAmount: " + remainingWallat);

                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                // Example: remainingAmount 61.2 gives rs 61.2 and paise 6120, the same amount that
                // startPayment later passes to checkout.
                double rs = Double.parseDouble(decimalFormat.format(remainingAmount));
                int paise = (int) Math.round(rs * 100);

                String myresponse = clsVariables.DomailUrl(getApplicationContext()) + "razorpay.aspx?amount=" + paise;
                getorderIdandKey(myresponse);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Finishes through the default back handling, then applies the same slide animation as the
     * toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }

    /**
     * Receives server replies that the callbacks leave in responseMobile: message 11 follows
     * updatepayment.aspx and message 44 follows updateupi.aspx, and any other code is ignored. The
     * no-argument constructor binds the handler to the looper of the thread that creates the
     * activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    customProgress.hideProgress();
                    try {
                        System.out.println(responseMobile);
                        final Document doc;
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));

                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            final Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // On Success, the trimmed Id becomes transid and the app list is
                            // fetched on a new thread. transid has to be set before sendupi runs,
                            // because the UPI link and every failure report carry it.
                            if (strstatus.equals("Success")) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String Id = getValue("Id", firstPersonElement);
                                            transid = Id.trim();
                                            sendupi(clsVariables.DomailUrl(getApplicationContext()) + "getupi.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                // A refused UPI payment registration shows the server message and
                                // stops the chain.
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                case 44:
                    customProgress.hideProgress();
                    try {
                        System.out.println(responseMobile);
                        final Document doc;
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));

                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            final Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // Once the server accepts the UPI payment, the returned balance
                            // replaces the cached one and the wallet recharge runs with the same
                            // PIN and Amount.
                            if (strstatus.equals("Success")) {
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                String strbalance = getValue("balance", firstPersonElement);
                                editor.putString("Balance", strbalance);
                                editor.commit();
                                customProgress.showProgress(ActivityRechargeConfirmation.this, getString(R.string.app_name), false);
                                mobrecharge();
                            } else {
                                // A refused UPI update shows the result dialog with the server
                                // status, and no recharge is attempted.
                                showCustomDialogRecharge1(Amount + "", strstatus, strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
            }
        }

    };
}
