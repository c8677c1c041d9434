package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItemUpi;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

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

import maes.tech.intentanim.CustomIntent;

public class ActivityAddMoneyNew2 extends AppCompatActivity {

    /**
     * Preferences file "MyPrefs" carries the state shared between steps: Username and Password for
     * every request, plus transid, paymentname, key1 and Balance written during the flow.
     */
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    ImageView ivBack;

    TextView tv_amount;
    RecyclerView recyclerview;
    RelativeLayout teb;
    /**
     * Taken unchanged from the "Amount" extra; it appears in the label, in the amount field of
     * updatepayment.aspx and as the am parameter of the UPI URI.
     */
    String Amount = "";

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    final int UPI_PAYMENT = 0;
    /**
     * Both stay empty until selectClick copies them from a list row; startUpiPayment refuses to
     * proceed while either is empty.
     */
    String Upiid = "";
    String AppPackage = "";
    /**
     * Base64 NO_WRAP encodings of the public and private key from EncryptData; only key1 is also
     * persisted, and later read back from preferences rather than from this field.
     */
    String key1 = "", key2="";

    /**
     * Shared by both dialog methods, so a dismiss always acts on the dialog shown most recently.
     */
    AlertDialog alertDialog;
    AlertDialog alertDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_new_2);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        Amount = getIntent().getStringExtra("Amount");

        // The static IV, PASSWORD and SALT must be filled before encryptAndEncode runs; assigning
        // them here, before the thread below starts, ensures that. If the native library failed to
        // load, these calls throw UnsatisfiedLinkError.
        IV =fromData();
        PASSWORD = fromData2();
        SALT = fromData3();

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> onBackClick(view));

        tv_amount = findViewById(R.id.tv_amount);
        recyclerview = findViewById(R.id.recyclerview);
        teb = findViewById(R.id.teb);
        tv_amount.setText("Payable Amount \u20b9 " + Amount);

        // This progress stays up until parseResult11 or the request's onError hides it.
        customProgress.showProgress(ActivityAddMoneyNew2.this, getString(R.string.app_name), false);
        // Generating a 4096-bit RSA pair is slow, so EncryptData, and the request it sends, run
        // off the UI thread.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    EncryptData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        teb.setOnClickListener(view -> startUpiPayment(view));
    }

    /**
     * A transid key that was never written reads as the default "0" and still counts as pending;
     * only the "" written by parseResult44 lets the screen close directly. With a pending transid
     * and a loaded app list, a failure is reported instead, and the screen closes from the result
     * dialog.
     */
    private void onBackClick(View view) {
        if(!SharedPrefs.getString("transid", "0").equalsIgnoreCase("") && mGridData != null && mGridData.size() != 0){
            updatepaymentfinal(SharedPrefs.getString("transid","0") + "###status=failure###" + SharedPrefs.getString( "paymentname",null));
        }else{
            finish();
            CustomIntent.customType(ActivityAddMoneyNew2.this,"right-to-left");
        }
    }

    private void startUpiPayment(View view) {

        if(AppPackage.equalsIgnoreCase("") || Upiid.equalsIgnoreCase("")){
            snackBarIconInfo("Select any UPI application for make payment");
        }else{
            // Fails when the chosen app is absent or came from an installer outside the list in
            // verifyInstallerId.
            if (verifyInstallerId(AppPackage)){
                // UPI deep-link fields: pa is the payee address from the selected row, tr carries
                // transid so the payment matches the server record, and am is the amount.
                Uri uri = Uri.parse("upi://pay").buildUpon()
                        .appendQueryParameter("pa", Upiid)
                        .appendQueryParameter("pn", "CustomerPayment")
                        .appendQueryParameter("tn", "transaction")
                        .appendQueryParameter("tr", "" + SharedPrefs.getString("transid","0"))
                          .appendQueryParameter("am", String.valueOf(Amount))
                        .build();

                Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                upiPayIntent.setData(uri);

                // Restricting the intent to the chosen package makes the chooser offer only that
                // app.
                upiPayIntent.setPackage(AppPackage);

                Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
                if (null != chooser.resolveActivity(getPackageManager())) {
                    startActivityForResult(chooser, UPI_PAYMENT);
                } else {
                    Toast.makeText(ActivityAddMoneyNew2.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // An unusable app ends the attempt at once by reporting failure for the current
                // transid.
                Toast.makeText(getApplicationContext(), "App not installed", Toast.LENGTH_SHORT).show();
                updatepaymentfinal(SharedPrefs.getString("transid","0") + "###status=failure###" + SharedPrefs.getString( "paymentname",null));
            }
        }
    }

    /**
     * Fetches the UPI app list with a GET request; success goes to parseResult, while an error
     * only hides progress and reports nothing to the server.
     */
    private void sendupi(String myurl) {

        try {
            String FeedUrl = myurl;

            OnTaskDoneListener onTaskDoneListener;
            onTaskDoneListener = new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAddMoneyNew2.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }

            };
            WebService webService = new WebService(ActivityAddMoneyNew2.this, FeedUrl, onTaskDoneListener);
            webService.execute();
        } catch (
                Exception e) {
            customProgress.hideProgress();
        }
    }

    /**
     * Stays null until the first app-list reply; the back-navigation checks treat null or empty as
     * "no list loaded".
     */
    private ArrayList<GridItemUpi> mGridData;
    private void parseResult(String result) {
        System.out.println(result);
        customProgress.hideProgress();

        // Each reply replaces the list rather than appending to it.
        mGridData = new ArrayList<>();

        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {

                for (int i = 0; i < listOfPersons.getLength(); i++) {

                    Node firstPersonNode = listOfPersons.item(i);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        GridItemUpi item = new GridItemUpi();

                        // getValue throws when a child tag is missing, which jumps to the catch
                        // below, so the adapter is never set and nothing is reported.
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
            }

            // An empty list ends the attempt with a failure report, since no app can be selected.
            if (mGridData.size() == 0) {
                Toast.makeText(ActivityAddMoneyNew2.this, "No Data Found", Toast.LENGTH_SHORT).show();
                updatepaymentfinal(SharedPrefs.getString("transid","0") + "###status=failure###" + SharedPrefs.getString( "paymentname",null));
            } else {
                // A span count of 1 makes the grid a single-column list.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ActivityAddMoneyNew2.this, 1, GridLayoutManager.VERTICAL, false);
                recyclerview.setLayoutManager(mLayoutManager);
                recyclerview.setHasFixedSize(true);
                adapter1 = new CustomAdapterAddmoneyUPIContainer(ActivityAddMoneyNew2.this,mGridData,ActivityAddMoneyNew2.this);
                recyclerview.setAdapter(adapter1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    CustomAdapterAddmoneyUPIContainer adapter1;
    RecyclerViewClickListener listener1;
    /**
     * Position indexes mGridData, so it must come from the list currently bound to adapter1.
     */
    public void selectClick(int position) {


        System.out.println("name : " + mGridData.get(position).getName());
        SharedPreferences.Editor Ed1 = SharedPrefs.edit();
        // commit writes synchronously, so paymentname is stored before any later report reads it
        // back.
        Ed1.putString("paymentname",""+mGridData.get(position).getName());
        Ed1.commit();

        Upiid = mGridData.get(position).getUpiid();
        AppPackage = mGridData.get(position).getApp();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case UPI_PAYMENT:
                // Result code 11 is handled the same way as RESULT_OK.
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        // The app's raw "response" extra is forwarded as the status part of the
                        // report string.
                        String trxt = data.getStringExtra("response");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    ArrayList<String> dataList = new ArrayList<>();
                    // Cancellation and any other result code are reported with the marker
                    // "nothing2".
                    dataList.add("nothing2");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Only the first list entry is used. Example: an OK result whose intent lacks "response" gives
     * a list holding null, str becomes "discard", and the report is
     * "transid###discard###paymentname".
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(ActivityAddMoneyNew2.this)) {
            String str = null;
            try {
                str = data.get(0);
            }catch(Exception ee){
                ee.printStackTrace();
            }

            if(str==null){str="discard";}
            // A paymentname never set reads as null and is concatenated as the text "null".
            updatepaymentfinal(SharedPrefs.getString("transid","0") + "###" + str + "###" + SharedPrefs.getString( "paymentname",null));
        } else {
            // Offline, nothing is sent and transid stays set, so a later back press reports
            // failure instead.
            customProgress.hideProgress();
            Toast.makeText(ActivityAddMoneyNew2.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Progress is shown here and hidden by parseResult44 or the request's onError.
     */
    private void updatepaymentfinal(String trx){
        customProgress.showProgress(ActivityAddMoneyNew2.this, getString(R.string.app_name), false);
        try {
            String data = "";
            // Encrypts with the public key saved as key1. On any failure, such as key1 being null,
            // encryptRSAToString returns "". With a 4096-bit key and OAEP SHA-1 padding, the
            // plaintext is limited to 512 - 42 = 470 bytes.
            data = encryptRSAToString(trx,SharedPrefs.getString("key1",null));
            String finalData = data;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updateupi.aspx";
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
                        hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                        // The transid travels twice: AES-encrypted here and inside the
                        // RSA-encrypted data below.
                        hashMap.put("id", URLEncoder.encode(encryptAndEncode(SharedPrefs.getString("transid","0").trim()), "UTF-8"));
                        hashMap.put("data", URLEncoder.encode(finalData, "UTF-8"));

                        OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
                            @Override
                            public void onTaskDone(String responseData) {
                                parseResult44(responseData);
                            }

                            @Override
                            public void onError() {
                                customProgress.hideProgress();
                                Toast.makeText(ActivityAddMoneyNew2.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String responseData) {
                                System.out.println("Error! " + responseData);
                                onError();
                            }

                        };
                        // The request object is created and executed from this worker thread.
                        WebServicePost webServicePost = new WebServicePost(ActivityAddMoneyNew2.this, FEED_URL, hashMap, onTaskDoneListener);
                        webServicePost.execute();
                    } catch (Exception e) {
                    }
                }
            });
            thread.start();
        }
        catch(Exception ee){
            System.out.println("" + ee);
        }
    }

    static {
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("native", "WARNING: Could not load native library:" + ule.getMessage());
        }
    }
    /**
     * Static, so they are shared by all instances and rewritten by each onCreate.
     */
    private static String IV = "";
    private static String PASSWORD = "";
    private static String SALT = "";

    public native String fromData();
    public native String fromData3();
    public native String fromData2();

    /**
     * Example: a 10-byte transid pads to one 16-byte AES block, which Base64 turns into 24
     * characters. Any crypto failure is rethrown as RuntimeException; the empty catch blocks of
     * the calling requests swallow it, so that request is not sent.
     */
    public String encryptAndEncode(String raw) {
        try {
            Cipher c = getCipher(Cipher.ENCRYPT_MODE);
            byte[] encryptedVal = c.doFinal(getBytes(raw));
            String s = Base64.encodeToString(encryptedVal, Base64.NO_WRAP);
            return s;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Overloads Activity.getString(int); the call in onCreate with a resource id still resolves to
     * the framework method.
     */
    private String getString(byte[] out) throws UnsupportedEncodingException {
        return new String(out, "UTF-8");
    }

    /**
     * Builds a fresh cipher per call. The UTF-8 bytes of IV must be exactly 16 long for CBC, or
     * init throws InvalidAlgorithmParameterException.
     */
    private Cipher getCipher(int mode) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = getBytes(IV);
        c.init(mode, generateKey(), new IvParameterSpec(iv));
        return c;
    }

    private byte[] getBytes(String str) throws UnsupportedEncodingException {
        return str.getBytes("UTF-8");
    }

    /**
     * PBKDF2 with 65536 iterations and a 128-bit length yields a 16-byte AES-128 key, which is
     * recomputed on every call.
     */
    private Key generateKey() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        char[] pass = PASSWORD.toCharArray();
        byte[] salt = getBytes(SALT);
        KeySpec spec = new PBEKeySpec(pass, salt, 65536, 128);
        SecretKey tmp = factory.generateSecret(spec);
        byte[] encoded = tmp.getEncoded();
        return new SecretKeySpec(encoded, "AES");
    }

    /**
     * Order matters: key1 must be committed before any report can encrypt with it, and key2 must
     * exist before sendpaymentreq encrypts it into the key field.
     */
    public void EncryptData(){
        try {
            KeyPair kp = getKeyPair();
            PublicKey publicKey = kp.getPublic();
            byte[] pubKeyEncoded = publicKey.getEncoded();
            key1 = new String(Base64.encodeToString(pubKeyEncoded, Base64.NO_WRAP));

            SharedPreferences.Editor edit = SharedPrefs.edit();
            edit.putString("key1",key1);
            edit.commit();

            PrivateKey privateKey = kp.getPrivate();
            byte[] priKeyEncoded = privateKey.getEncoded();
            key2 = new String(Base64.encodeToString(priKeyEncoded, Base64.NO_WRAP));

            // Reached only if key generation and encoding succeeded; otherwise the exception is
            // printed and no payment is registered.
            sendpaymentreq();
        }
        catch(Exception ee){
            System.out.println("" + ee);
        }
    }

    /**
     * Returns null when generation fails; EncryptData then throws at getPublic and stops inside
     * its own catch.
     */
    public static KeyPair getKeyPair(){
        KeyPair kp = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(4096);
            kp = kpg.generateKeyPair();
        }
        catch(Exception ee){
            ee.printStackTrace();
        }
        return kp;
    }

    /**
     * Expects the Base64 X.509 form produced by EncryptData, and returns the Base64 ciphertext or
     * "" on any error.
     */
    public String encryptRSAToString(String clearText, String publicKey) {
        String encryptedBase64 = "";
        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            // Base64.DEFAULT decoding also accepts input that contains line breaks.
            KeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.trim().getBytes(), Base64.DEFAULT));
            Key key = keyFac.generatePublic(keySpec);

            // get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // encrypt the plain text using the public key
            byte[] encryptedBytes = cipher.doFinal(clearText.getBytes("UTF-8"));
            encryptedBase64 = new String(Base64.encodeToString(encryptedBytes, Base64.NO_WRAP));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // NO_WRAP output has no line breaks, so this replacement only matters for other input.
        return encryptedBase64.replaceAll("(\\r|\\n)", "");
    }

    /**
     * Truncates toward zero; for example, 8 dp at density 2.75 gives 22 px.
     */
    private int convertDpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Registers the payment with the server; the fixed fields mark it as a UPI top-up to the Main
     * balance.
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
            // The private key is AES-encrypted, Base64-encoded and then URL-encoded before
            // sending.
            hashMap.put("key", URLEncoder.encode(encryptAndEncode(key2), "UTF-8"));
            hashMap.put("android", "1");
            // The amount is sent raw, without URL encoding, unlike the other user-derived fields.
            hashMap.put("amount", Amount);
            hashMap.put("message", "");

            OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult11(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityAddMoneyNew2.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println( "Error! " + responseData);
                    onError();
                }

            };
            WebServicePost webServicePost = new WebServicePost(ActivityAddMoneyNew2.this, FEED_URL, hashMap, onTaskDoneListener);
            webServicePost.execute();
        }
        catch(Exception ee){
        }
    }

    /**
     * Reads the first data element; a reply without one does nothing beyond hiding progress.
     */
    private void parseResult11(String result) {
        customProgress.hideProgress();
        try {
            System.out.println(result);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus  = getValue("status", firstPersonElement);
                final String strmessage  = getValue("message", firstPersonElement);

                // This check is case-sensitive, unlike the Success test in parseResult44.
                if (strstatus.equals("Success")) {
                    // The commit and the next request run on a new thread, and transid is stored
                    // before sendupi starts.
                    Thread thread1 = new Thread(new Runnable() {
                        public void run() {
                            try {

                                String Id  = getValue("Id", firstPersonElement);
                                SharedPreferences.Editor Ed1 = SharedPrefs.edit();
                                Ed1.putString("transid",Id);
                                Ed1.commit();

                                sendupi(clsVariables.DomailUrl(getApplicationContext()) + "getupi.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") +
                                        "&Password="+  URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread1.start();
                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception e1) {
            // Parse failures, including a missing status or message tag, are shown to the user as
            // the exception message.
            showCustomDialog(e1.getMessage());
        }
    }

    /**
     * Handles the server's answer to a payment report, whatever status was reported.
     */
    private void parseResult44(String result) {
        customProgress.hideProgress();
        try {
            System.out.println(result);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus  = getValue("status", firstPersonElement);
                String strmessage  = getValue("message", firstPersonElement);

                // Only "Success" or "In Process", in any case, carries a balance worth storing.
                if (strstatus.equalsIgnoreCase("Success") || strstatus.equalsIgnoreCase("In Process")) {

                    String strbalance  = getValue("balance", firstPersonElement);
                    SharedPreferences.Editor Ed1 = SharedPrefs.edit();
                    Ed1.putString("Balance",strbalance);
                    Ed1.commit();

                    // Both branches show the same non-cancellable dialog, whose OK finishes the
                    // screen.
                    showCustomDialog2(strmessage);

                } else {
                    showCustomDialog2(strmessage);
                }

                // Cleared after every parsed reply, so back navigation then closes the screen and
                // a later report has no key1 to use.
                SharedPreferences.Editor Ed1 = SharedPrefs.edit();
                Ed1.putString("transid","");
                Ed1.putString("paymentname","");
                Ed1.putString("key1","");
                Ed1.commit();

            }
        } catch (Exception e1) {
            showCustomDialog(e1.getMessage());
        }
    }

    /**
     * Counts as connected only when an active network exists and reports connected,
     * connecting-or-connected and available.
     */
    public static boolean isConnectionAvailable(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * The default snackbar view is made transparent and unpadded, and the inflated layout is
     * inserted at index 0, so only the custom blue layout is visible.
     */
    public void snackBarIconInfo(String msg){

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        LayoutInflater inflater = getLayoutInflater();
        View snackView = inflater.inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);

        TextView mt = snackView.findViewById(R.id.message);
        mt.setText(msg);
        ImageView im = snackView.findViewById(R.id.icon);
        im.setImageResource(R.drawable.ic_error_outline);
        snackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.blue_500));

        snackBarView.addView(snackView, 0);

        snackbar.show();
    }

    /**
     * Same construction as snackBarIconInfo, with a red background instead of blue.
     */
    public void snackBarIconError(String msg){
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        LayoutInflater inflater = getLayoutInflater();
        View snackView = inflater.inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setPadding(0, 0, 0, 0);

        TextView mt = snackView.findViewById(R.id.message);
        mt.setText(msg);
        ImageView im = snackView.findViewById(R.id.icon);
        im.setImageResource(R.drawable.ic_error_outline);
        snackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));

        snackBarView.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Returns the first child node of the first matching descendant, or "" when that element has
     * no children. A missing tag makes item(0) null and the call throws, which the callers' catch
     * blocks handle.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = null;
        String OperatorRef = "";

        nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();

        Node node = (Node) nodeList.item(0);
        if (node != null){
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }


    /**
     * Cancellable; OK only dismisses the dialog and leaves the screen open.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = ActivityAddMoneyNew2.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(ActivityAddMoneyNew2.this);
        View dialogView = inflater.inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddMoneyNew2.this,R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(view -> dismissDialog(view));
    }
    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Non-cancellable, so OK is the only way out; it returns RESULT_OK to the caller whatever
     * status the message described.
     */
    private void showCustomDialog2(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = ActivityAddMoneyNew2.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(ActivityAddMoneyNew2.this);
        View dialogView = inflater.inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddMoneyNew2.this,R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(view -> onDialogOkClicked(view));
    }
    private void onDialogOkClicked(View view) {
        alertDialog.dismiss();
        setResult(RESULT_OK);
        finish();
        CustomIntent.customType(ActivityAddMoneyNew2.this,"right-to-left");
    }

    /**
     * Returns true only when the package's recorded installer is one of the two listed names. A
     * sideloaded app has a null installer and fails; an uninstalled package throws inside
     * getInstallerPackageName and ends up returning false.
     */
    boolean verifyInstallerId(String apppackage) {
        try {
            // A list with valid installers package name
            List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

            final PackageManager pm = getApplicationContext().getPackageManager();
            // The package name of the app which installed the given package
            final String installer = pm.getInstallerPackageName(apppackage);

            // true if the given package was installed by one of the valid installers
            return installer != null && validInstallers.contains(installer);
        } catch (Exception ee) {
            ee.printStackTrace();
            System.out.println(ee);
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        if(!SharedPrefs.getString("transid", "0").equalsIgnoreCase("") && mGridData != null && mGridData.size() != 0){
            updatepaymentfinal(SharedPrefs.getString("transid","0") + "###status=failure###" + SharedPrefs.getString( "paymentname",null));
        }else{
            finish();
            CustomIntent.customType(ActivityAddMoneyNew2.this,"right-to-left");
        }

    }
}
