/*
 * Runs the add-money screen: it takes an amount, checks it against per-user-type limits, and funds
 * the wallet balance through a payment gateway. A valid tap on pay moves to a worker thread, which
 * makes an RSA key pair, stores the public key under "key1", AES-encrypts the private key and
 * posts it with the amount to updatepayment.aspx. The reply reaches the handler as message 22,
 * which saves the returned transaction id and order fields and starts CFPaymentService.doPayment.
 * The gateway result comes back in onActivityResult and goes to updateupi2.aspx. That reply
 * arrives as message 44, which stores the new balance and clears the saved transaction keys.
 * responseMobile, the order fields and the "MyPrefs" preferences carry state between these steps,
 * so each step depends on the one before it.
 */
package com.mobile.androidapprecharge.newpack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.CFPaymentService;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAddMoneyNew extends AppCompatActivity {
    ImageView tebColor,ivBack;
    RelativeLayout teb,tv_color_click;
    SharedPreferences SharedPrefs;
    /**
     * Index into both gradient arrays; colorChange uses it and then advances it, wrapping back to
     * 0 after the last entry.
     */
    int count = 0;
    TextView tv_balance,tv_money;
    EditText etAmount;
    RecyclerView rv_more_data;
    ArrayList<GridItem> mGridDataMoreData;
    CustomAdapterAddMoneyContainer adapter1;
    RecyclerViewClickListener listener1;
    int[] gridViewImageId;
    int[] gridViewImageIdRound;
    AlertDialog alertDialog;
    CustomProgress customProgress;
    public int REQUEST_FORM_DONE = 200;
    /**
     * key1 holds the Base64 X.509 encoding of the generated public key and is also written to
     * preferences. key2 holds the Base64 encoding of the private key and lives only in this field
     * until sendpaymentreq2 encrypts it.
     */
    String key1 = "";
    String key2 = "";
    /**
     * Inclusive amount bounds chosen in onCreate from the user type. If Usertype matches none of
     * the branches, both stay 0, so only an amount of 0 passes the range check.
     */
    int maxfinal = 0;
    int minfinal = 0;

    /**
     * Static and filled in onCreate from the native methods. getCipher and generateKey read them,
     * so no encryption may run before onCreate has set them.
     */
    private static String IV = "", PASSWORD = "", SALT = "";

    /**
     * Implemented in native-lib; each one returns one of the strings used for the AES IV, the
     * PBKDF2 password and the salt.
     */
    public native String fromData();

    public native String fromData2();

    public native String fromData3();

    static {
        // A load failure is only logged, so the later fromData calls in onCreate throw
        // UnsatisfiedLinkError instead of failing here.
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("native", "WARNING: Could not load native library:" + ule.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_new);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        // These three must be assigned before pay can be tapped, because every encryptAndEncode
        // call reads them through getCipher and generateKey.
        IV = fromData();
        PASSWORD = fromData2();
        SALT = fromData3();
        // Used only by the text watcher below, which shows the typed amount through
        // convertToIndianCurrency.
        Currency currency = new Currency();

        ivBack = findViewById(R.id.ivBack);
        tv_balance = findViewById(R.id.tv_balance);
        tv_money = findViewById(R.id.tv_money);
        etAmount = findViewById(R.id.etAmount);
        teb = findViewById(R.id.teb);
        tebColor = findViewById(R.id.tebColor);
        tv_color_click = findViewById(R.id.tv_color_click);
        rv_more_data = findViewById(R.id.rv_more_data);
        // Runs after the findViewById calls because it installs the adapter on rv_more_data.
        amountCreate();
        tv_balance.setText("Available Balance ₹ " + SharedPrefs.getString("Balance", null));
        ivBack.setOnClickListener(this::onBackClick);
        String min = SharedPrefs.getString("MinRet", null);
        String max = SharedPrefs.getString("MaxRet", null);
        String min1 = SharedPrefs.getString("MinDist", null);
        String max1 = SharedPrefs.getString("MaxDist", null);
        String min2 = SharedPrefs.getString("MinSd", null);
        String max2 = SharedPrefs.getString("MaxSd", null);
        String min3 = SharedPrefs.getString("MinAPIUser", null);
        String max3 = SharedPrefs.getString("MaxAPIUser", null);

        String min4 = SharedPrefs.getString("MinUser", null);
        String max4 = SharedPrefs.getString("MaxUser", null);

        String min5 = SharedPrefs.getString("MinMember", null);
        String max5 = SharedPrefs.getString("MaxMember", null);


        // Picks the limit pair by a case-insensitive match on Usertype. For example, "super
        // distributor" selects MinSd and MaxSd, and "retailer" selects MinRet and MaxRet, each
        // parsed to an int.
        if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Distributor")) {
            minfinal = Integer.parseInt(min1);
            maxfinal = Integer.parseInt(max1);
        } else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Super Distributor")) {
            minfinal = Integer.parseInt(String.valueOf(min2));
            maxfinal = Integer.parseInt(String.valueOf(max2));
        } else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Retailer")) {
            minfinal = Integer.parseInt(String.valueOf(min));
            maxfinal = Integer.parseInt(String.valueOf(max));
        } else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("API User")) {
            minfinal = Integer.parseInt(String.valueOf(min3));
            maxfinal = Integer.parseInt(String.valueOf(max3));
        }
        else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("User")) {
            minfinal = Integer.parseInt(String.valueOf(min4));
            maxfinal = Integer.parseInt(String.valueOf(max4));
        }
        else if(SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Member")) {
            minfinal = Integer.parseInt(String.valueOf(min5));
            maxfinal = Integer.parseInt(String.valueOf(max5));
        }


        // The two arrays are parallel and must keep the same length, because colorChange indexes
        // both with count but wraps using only gridViewImageId.length.
        gridViewImageId = new int[]{
                R.drawable.gradient_add_money1,
                R.drawable.gradient_add_money2,
                R.drawable.gradient_add_money3,
                R.drawable.gradient_add_money4,
                R.drawable.gradient_add_money5,
        };
        gridViewImageIdRound = new int[]{
                R.drawable.gradient_add_money1_round,
                R.drawable.gradient_add_money2_round,
                R.drawable.gradient_add_money3_round,
                R.drawable.gradient_add_money4_round,
                R.drawable.gradient_add_money5_round,
        };
        // Called only after both arrays exist. The first call applies index 0 and leaves count at
        // 1.
        colorChange();
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field clears the words line; otherwise the raw text goes to the
                // currency converter on every keystroke, including text set by selectClick.
                if (s.toString().length() != 0) {
                    String num = currency.convertToIndianCurrency("" + s.toString());
                    tv_money.setText("" + num);
                } else {
                    tv_money.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_color_click.setOnClickListener(this::onColorClick);
        teb.setOnClickListener(this::onPayClick);

    }

    private void onBackClick(View view) {
        finish();
        CustomIntent.customType(this, "right-to-left");
    }
    private void onColorClick(View view) {
        colorChange();
    }
    /**
     * Validates the amount and starts the payment. An empty field shows the range toast. Otherwise
     * the bounds are inclusive: with min 100 and max 5000, 50 is rejected and both 100 and 5000
     * are accepted.
     */
    private void onPayClick(View view) {
        if (etAmount.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(ActivityAddMoneyNew.this, "Amount value must be between ₹ " + minfinal +
                    " to ₹ " + maxfinal, Toast.LENGTH_SHORT).show();
        } else {
            int Amountint = Integer.parseInt(etAmount.getText().toString());
            if (Amountint >= minfinal && Amountint <= maxfinal) {
                // The progress dialog shown here is hidden by handler case 22 or by the onError
                // callback of sendpaymentreq2.
                customProgress.showProgress(ActivityAddMoneyNew.this, getString(R.string.app_name), false);
                // A 4096-bit key generation and a network call follow, so they run off the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EncryptData2();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            } else {
                Toast.makeText(ActivityAddMoneyNew.this, "Amount value must be between ₹ " + minfinal +
                        " to ₹ " + maxfinal, Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Order matters: generate the pair, persist the public key with a synchronous commit, keep the
     * private key in key2, then call sendpaymentreq2, which reads key2. Any exception, including a
     * null pair from getKeyPair, is only printed.
     */
    public void EncryptData2() {
        try {
            KeyPair kp = getKeyPair();
            PublicKey publicKey = kp.getPublic();
            byte[] publicKeyBytes = publicKey.getEncoded();
            key1 = new String(android.util.Base64.encode(publicKeyBytes, android.util.Base64.NO_WRAP));
            SharedPreferences.Editor editor = SharedPrefs.edit();
            editor.putString("key1", key1);
            editor.commit();
            PrivateKey privateKey = kp.getPrivate();
            byte[] privateKeyBytes = privateKey.getEncoded();
            key2 = new String(android.util.Base64.encode(privateKeyBytes, android.util.Base64.NO_WRAP));
            sendpaymentreq2();

        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * Returns null if the RSA generator cannot be created or initialized; callers must handle that
     * null.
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
     * Decodes a Base64 X.509 public key, encrypts the UTF-8 text with RSA OAEP (SHA-1, MGF1) and
     * returns Base64 without line breaks. On any failure it returns an empty string.
     */
    public String encryptRSAToString(String clearText, String publicKey) {
        String encryptedBase64 = "";
        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            KeySpec keySpec = new X509EncodedKeySpec(
                    Base64.decode(publicKey.trim().getBytes(), Base64.DEFAULT));
            Key key = keyFac.generatePublic(keySpec);

            final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");

            // encrypt the plain text using the public key
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedBytes = cipher.doFinal(clearText.getBytes("UTF-8"));
            encryptedBase64 = new String(
                    android.util.Base64.encode(encryptedBytes, android.util.Base64.NO_WRAP));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedBase64.replaceAll("(\\r|\\n)", "");
    }

    /**
     * Converts using the system display density and truncates. For example, 16 dp at density 2.75
     * gives 44 px.
     */
    private int convertDpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    String responseMobile = "";
    /**
     * Builds the gateway request form. The key field is the AES-encrypted, Base64-encoded, then
     * URL-encoded private key. The success callback only stores the reply and posts message 22, so
     * parsing and UI updates run on the handler's thread.
     */
    private void sendpaymentreq2() {

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updatepayment.aspx";
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            // Fixed values mark this as a gateway top-up to the main balance with no bank
            // selected.
            hashMap.put("bankid", "0");
            hashMap.put("mode", "Gateway");
            hashMap.put("balancetype", "Main");
            hashMap.put("key", URLEncoder.encode(encryptAndEncode(key2), "UTF-8"));
            hashMap.put("android", "1");
            hashMap.put("amount", etAmount.getText().toString());
            hashMap.put("message", "");
            System.out.println(hashMap.keySet());
            new WebServicePost(ActivityAddMoneyNew.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(22);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityAddMoneyNew.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();

        } catch (Exception ex) {
            // An exception message is routed to case 22 as if it were a reply. Parsing it normally
            // fails, and that case's catch shows the parser error in the dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(22);
        }

    }

    /**
     * Builds a fresh AES cipher for each call and Base64-encodes the PKCS5-padded output. For
     * example, a 10-byte input pads to 16 bytes and becomes 24 Base64 characters. All failures are
     * rethrown unchecked, so the caller's catch decides what happens next.
     */
    public String encryptAndEncode(String raw) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            String encryptedString = Base64.encodeToString(cipher.doFinal(getBytes(raw)), Base64.NO_WRAP);
            return encryptedString;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * A private overload taking a byte array; the getString(R.string.app_name) calls still resolve
     * to the Activity's int version.
     */
    private String getString(byte[] cipherText)
            throws UnsupportedEncodingException {
        return new String(cipherText, "UTF-8");
    }

    /**
     * The IV comes from the UTF-8 bytes of IV. CBC requires exactly 16 bytes here, or init throws
     * InvalidAlgorithmParameterException.
     */
    private Cipher getCipher(int mode)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            NoSuchPaddingException {
        // Cipher is not thread safe
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] ivData = getBytes(IV);
        cipher.init(mode, generateKey(), new IvParameterSpec(ivData));
        return cipher;
    }

    private byte[] getBytes(String str) throws UnsupportedEncodingException {
        return str.getBytes("UTF-8");
    }

    /**
     * Derives a 128-bit AES key with PBKDF2-HMAC-SHA1 over 65536 iterations. The same password and
     * salt always give the same key, but the derivation is repeated on every call.
     */
    private Key generateKey()
            throws UnsupportedEncodingException,
            NoSuchAlgorithmException,
            InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        char[] password = PASSWORD.toCharArray();
        byte[] saltBytes = getBytes(SALT);
        KeySpec spec = new PBEKeySpec(password, saltBytes, 65536, 128);
        SecretKey tmp = factory.generateSecret(spec);
        byte[] encoded = tmp.getEncoded();
        return new SecretKeySpec(encoded, "AES");
    }

    /**
     * Filled by handler case 22 from the server reply and read by getInputParams when the gateway
     * starts.
     */
    String appId;
    String orderAmount;
    String orderNote;
    String customerName;
    String customerPhone;
    String customerEmail;
    String notifyUrl;

    /**
     * Assembles the gateway order map from the fields set in case 22, with the currency fixed to
     * INR. orderId must already hold the server value, not its initial placeholder.
     */
    private Map<String, String> getInputParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("orderId", orderId);
        params.put("orderAmount", orderAmount);
        params.put("orderNote", orderNote);
        params.put("customerName", customerName);
        params.put("customerPhone", customerPhone);
        params.put("customerEmail", customerEmail);
        params.put("notifyUrl", notifyUrl);
        params.put("orderCurrency", "INR");

        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only results with request code 9919 that carry an extras bundle are forwarded; all
        // others are ignored.
        if (requestCode == 9919) {
            if (intent != null) {

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The returned orderId extra is sent to the server unchanged as the data
                    // field.
                    String data = bundle.getString("orderId");
                    this.updatepaymentfinal2(data);
                }
            }
        }

    }

    /**
     * Confirms the gateway result with the server. The progress dialog is shown on the calling
     * thread and the post runs on a worker thread. The id sent is the transid saved by case 22,
     * encrypted with encryptAndEncode, and it falls back to "0" when no transid is stored.
     */
    private void updatepaymentfinal2(String data) {
        customProgress.showProgress(ActivityAddMoneyNew.this, getString(R.string.app_name), false);
        try {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updateupi2.aspx";

                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
                        hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                        hashMap.put("id", URLEncoder.encode(encryptAndEncode("" + SharedPrefs.getString("transid", "0").trim()), "UTF-8"));
                        hashMap.put("data",data);
                        System.out.println(hashMap.keySet());
                        new WebServicePost(ActivityAddMoneyNew.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                            @Override
                            public void onTaskDone(String responseData) {
                                responseMobile = responseData;
                                // Message 44 selects the balance-update branch of the handler.
                                handler.sendEmptyMessage(44);
                            }

                            @Override
                            public void onError() {
                                customProgress.hideProgress();
                                Toast.makeText(ActivityAddMoneyNew.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String responseData) {
                                System.out.println("Error! :" + responseData);
                                onError();
                            }
                        }).execute();

                    } catch (Exception ex) {
                        responseMobile = ex.getMessage();
                        handler.sendEmptyMessage(44);
                    }
                }
            }).start();

        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * Placeholders only; case 22 overwrites both from the reply before doPayment reads them.
     */
    String orderId = "ORDER_ID";
    String token = "TOKEN";

    /**
     * Created during field initialization with no Looper argument, so it binds to the thread that
     * constructs the activity. Its messages can therefore touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Handles the updatepayment reply: hide progress, parse the XML, and read only the
                // first data element. If no data element exists, nothing further happens.
                case 22:
                    customProgress.hideProgress();
                    try {
                        System.out.println(responseMobile);
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                                .newInstance();
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

                        Document doc = dBuilder
                                .parse(new InputSource(new ByteArrayInputStream(responseMobile
                                        .getBytes())));

                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);
                            final Element firstPersonElement = (Element) firstPersonNode;
                            // getValue throws when a tag is absent, so a reply without status or
                            // message ends in the catch, which shows the exception text.
                            String strstatus = getValue("status", firstPersonElement);
                            final String strmessage = getValue("message", firstPersonElement);

                            if (strstatus.equals("Success")) {
                                // start the gateway payment with the order details from the response
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String Id = getValue("Id", firstPersonElement);
                                            String stage = "TEST";
                                            // stage is optional: if its tag is missing, getValue's
                                            // exception is swallowed and stage keeps "TEST".
                                            try {
                                                stage = getValue("stage", firstPersonElement);
                                            } catch (Exception e) {
                                            }
                                            token = getValue("token", firstPersonElement);
                                            appId = getValue("appId", firstPersonElement);
                                            orderId = getValue("orderId", firstPersonElement);
                                            orderNote = getValue("orderNote", firstPersonElement);
                                            customerName = getValue("customerName", firstPersonElement);
                                            customerPhone = getValue("customerPhone", firstPersonElement);
                                            customerEmail = getValue("customerEmail", firstPersonElement);
                                            notifyUrl = getValue("notifyUrl", firstPersonElement);
                                            // The order amount is taken from the input field, not
                                            // from the reply.
                                            orderAmount = "" + etAmount.getText().toString();
                                            SharedPreferences.Editor editor = SharedPrefs.edit();
                                            // Committed here because updatepaymentfinal2 later
                                            // reads transid to identify this payment to the
                                            // server.
                                            editor.putString("transid", Id);
                                            editor.putString("paymentname", "Gateway");
                                            editor.commit();
                                            CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();
                                            cfPaymentService.setOrientation(0);
                                            // Passes this activity, the order map, the token, the
                                            // stage and two color strings. The result comes back
                                            // through onActivityResult.
                                            CFPaymentService.getCFPaymentServiceInstance().doPayment(ActivityAddMoneyNew.this,
                                                    getInputParams(), token, stage, "#f83600", "#FFFFFF");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }).start();

                            } else {
                                showCustomDialog(strmessage);
                            }
                        }

                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Handles the updateupi2 reply. On Success it stores the returned balance,
                // refreshes the label from preferences, clears the inputs and shows the message.
                // Otherwise it only shows the message.
                case 44:
                    customProgress.hideProgress();
                    try {
                        System.out.println(responseMobile);
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                                .newInstance();
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

                        Document doc = dBuilder
                                .parse(new InputSource(new ByteArrayInputStream(responseMobile
                                        .getBytes())));

                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);
                            final Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            if (strstatus.equals("Success")) {

                                String strbalance = getValue("balance", firstPersonElement);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", strbalance);
                                editor.commit();
                                tv_balance.setText("Available Balance ₹ " + SharedPrefs.getString("Balance", null));
                                etAmount.setText("");
                                tv_money.setText("");
                                showCustomDialog(strmessage);

                            } else {
                                showCustomDialog(strmessage);
                            }
                            // Runs after both outcomes whenever a data element exists, clearing
                            // transid, paymentname and key1 so a stale transaction id is not sent
                            // again.
                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("transid", "");
                            editor.putString("paymentname", "");
                            editor.putString("key1", "");
                            editor.commit();
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Fills nine preset amounts, from 100 to 20000, into a single-row horizontal grid. The
     * activity is handed to the adapter, and selectClick is public so a tapped position can be
     * applied.
     */
    private void amountCreate() {
        mGridDataMoreData = new ArrayList<>();
        try {
            GridItem item = new GridItem();
            item.setTitle("100");
            mGridDataMoreData.add(item);
            item = new GridItem();
            item.setTitle("500");
            mGridDataMoreData.add(item);
            item = new GridItem();
            item.setTitle("1000");
            mGridDataMoreData.add(item);
            item = new GridItem();
            item.setTitle("1500");
            mGridDataMoreData.add(item);
            item = new GridItem();
            item.setTitle("2000");
            mGridDataMoreData.add(item);
            item = new GridItem();
            item.setTitle("2500");
            mGridDataMoreData.add(item);
            item = new GridItem();
            item.setTitle("5000");
            mGridDataMoreData.add(item);
            item = new GridItem();
            item.setTitle("10000");
            mGridDataMoreData.add(item);
            item = new GridItem();
            item.setTitle("20000");
            mGridDataMoreData.add(item);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
            rv_more_data.setLayoutManager(mLayoutManager);
            rv_more_data.setHasFixedSize(true);
            adapter1 = new CustomAdapterAddMoneyContainer(ActivityAddMoneyNew.this, mGridDataMoreData, ActivityAddMoneyNew.this);
            rv_more_data.setAdapter(adapter1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public void selectClick(int i) {
        // Copies the preset title into the amount field and moves the cursor to its end. Setting
        // the text also fires the watcher, so the words line updates. For example, i = 2 writes
        // "1000".
        etAmount.setText("" + mGridDataMoreData.get(i).getTitle());
        int position = etAmount.length();
        Editable etext = etAmount.getText();
        Selection.setSelection(etext, position);
    }
    /**
     * On API 21 and above, makes the status and navigation bars transparent and draws the chosen
     * gradient behind them as the window background. Below that level it does nothing.
     */
    public static void setStatusBarGradiant(Activity activity, int i, int[] gridViewImageId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(gridViewImageId[i]);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }
    /**
     * Applies the current gradient, then advances the index. For example, with count 4, index 4 is
     * applied and, since 4 + 1 equals the length 5, count resets to 0.
     */
    private void colorChange() {
        setStatusBarGradiant(ActivityAddMoneyNew.this, count, gridViewImageId);
        tebColor.setImageResource(gridViewImageIdRound[count]);
        if (gridViewImageId.length == (count + 1)) {
            count = 0;
        } else {
            count = count + 1;
        }
    }
    /**
     * Returns the text of the first child of the first element named tag. For example,
     * <status>Success</status> gives "Success", and an empty element such as <message/> gives "".
     * An absent tag makes item(0) null, so the call throws NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String value = "";
        if (!(node == null)) {
            value = nodes.item(0).getNodeValue();
        }
        return value;
    }
    /**
     * Inflates my_dialog with the content view only supplying layout params, then shows it with
     * the message. alertDialog always refers to the most recently shown dialog, which is the one
     * dismissDialog closes.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityAddMoneyNew.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(ActivityAddMoneyNew.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddMoneyNew.this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(this::dismissDialog);
    }

    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Plays the same right-to-left transition as the back icon after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
