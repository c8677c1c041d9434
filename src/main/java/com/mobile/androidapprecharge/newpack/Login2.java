/*
 * Signs a user in, either sending them on to an OTP screen or saving their profile locally and
 * opening the main screen, and it also checks the Play store for an immediate app update. A tap on
 * the login area validates both fields, shows a progress dialog, fetches a Firebase instance token
 * and then, on a new thread, builds the login query and hands it to WebService. The service's
 * success callback stores the raw reply in responseMobile and wakes the handler, which parses the
 * XML and picks the next screen. The update check starts in onCreate and is resumed in onResume,
 * and both share the appUpdateManager field.
 */
package com.mobile.androidapprecharge.newpack;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.Forgot;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.OtpClass;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Login screen. The handler reads responseMobile after the web callback writes it, so the reply
 * string travels between the two through this field rather than through the message.
 */
public class Login2 extends AppCompatActivity {
    RelativeLayout teb;
    TextInputLayout etMobile, etPassword;
    TextView tvForgot, tvForgotPin, tvRegisterPremium, tvSkip;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    AlertDialog alertDialog;
    /**
     * Static, so the last Firebase token stays shared across instances of this screen until the
     * next successful fetch replaces it.
     */
    static String token = "";
    /**
     * Raw reply text from the last login call, or an exception message when building the request
     * fails. It is read only by the handler on message 0.
     */
    String responseMobile = "";
    /**
     * Passed to the permission request so onRequestPermissionsResult can tell this request's
     * result apart from others.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.login2);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Login - "+getString(R.string.app_name));
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        teb = (RelativeLayout) findViewById(R.id.teb);
        etMobile = (TextInputLayout) findViewById(R.id.etMobile);
        etPassword = (TextInputLayout) findViewById(R.id.etPassword);
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        tvRegisterPremium = (TextView) findViewById(R.id.tvRegisterPremium);
        // Starts the update check before any listeners are wired. appUpdateManager is created
        // inside, and onResume depends on it, which works because onResume always runs after
        // onCreate.
        checkForAppUpdate();
        // Asks for all five permissions in one system dialog. The answers come back in
        // onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        requestPermission();
        tvForgot = (TextView) findViewById(R.id.tvForgot);
        tvForgotPin = (TextView) findViewById(R.id.tvForgotPin);
        tvForgot.setOnClickListener(this::openForgotPassword);
        tvForgotPin.setOnClickListener((view) -> {
            openForgotPin(view);
        });
        tvRegisterPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RegisterPrime.class);
                startActivity(intent);
            }
        });
        tvSkip.setOnClickListener((View view) -> {
            skipToMain(view);
        });
        // The teb layout serves as the login button, so a tap anywhere on it starts validation and
        // the login request.
        teb.setOnClickListener(this::attemptLogin);
    }

    private void openForgotPassword(View view) {
        Intent intent = new Intent(getApplicationContext(), Forgot.class);
        startActivity(intent);
    }

    private void openForgotPin(View view) {
        Intent intent = new Intent(getApplicationContext(), ActivityForgotPinNew.class);
        startActivity(intent);
    }

    private void skipToMain(View view) {
        // Finishing first takes the login screen off the back stack, so Back from MainActivity2
        // does not come back here.
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
        startActivity(intent);
    }

    /**
     * Checks the username first and then the password, and stops at the first empty one. Each
     * passing field has its error cleared, so an earlier error message goes away. For example, an
     * empty username with a filled password only flags the username, and the password's old error
     * stays until a later attempt gets past the username check.
     */
    private void attemptLogin(View view) {
        if (etMobile.getEditText().getText().toString().equals("")) {
            etMobile.requestFocus();
            etMobile.setErrorEnabled(true);
            etMobile.setError("Please Enter Username");
            return;
        } else {
            etMobile.setErrorEnabled(false);
        }
        if (etPassword.getEditText().getText().toString().equals("")) {
            etPassword.requestFocus();
            etPassword.setErrorEnabled(true);
            etPassword.setError("Please Enter Password");
            return;
        } else {
            etPassword.setErrorEnabled(false);
        }
        // The progress dialog stays up until the token fails, the handler runs, or the web call
        // reports an error. Each of those paths hides it.
        customProgress.showProgress(this, getString(R.string.app_name), false);
        // The login request needs the push token, so it is sent only from this completion callback
        // and never directly.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(this::onInstanceIdComplete);
    }

    /**
     * On failure the progress is hidden and a toast is shown, and no request is sent. On success
     * the token is stored in the static field before the thread starts, so requestLogin reads the
     * new value.
     */
    private void onInstanceIdComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w("Login", "getInstanceId failed", task.getException());
            Toast.makeText(Login2.this, "Network Error...", Toast.LENGTH_SHORT).show();
            customProgress.hideProgress();
            return;
        }
        // Get new Instance ID token
        token = task.getResult().getToken();
        // Building the URL and starting the web call happen off the main thread. The reply comes
        // back to the UI through the handler.
        new Thread(() -> {
            requestLogin();
        }).start();
    }

    /**
     * Builds the login query from the username, password, token and the device's secure Android
     * ID, with update=true and SerialNoUpdate=false as fixed flags. Only the username and password
     * go through URLEncoder. For example, a username "98 76" is sent as "98+76". Any exception,
     * such as from encoding, is printed and dropped, which leaves the progress dialog showing.
     */
    private void requestLogin() {
        try {
            mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") + "&Password=" + URLEncoder.encode(etPassword.getEditText().getText().toString(), "UTF-8") + "&update=true&token=" + token + "&SerialNo=" + Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "&SerialNoUpdate=false");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The system may show nothing for permissions that were already granted or permanently denied,
     * yet the result callback still arrives.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                for (int i = 0; i < grantResults.length; i++) {
                }
                break;
        }
    }


    //AppUpdate

    //app update request code
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    //variables
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;

    @Override
    protected void onResume() {
        super.onResume();
        //here we will check the pending app update
        checkNewAppVersionState();
    }

    /**
     * Handles only the update flow's request code. Any result other than RESULT_OK, including a
     * user cancel, shows a toast and starts the check again, so an immediate update keeps being
     * offered while one is available.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            if (resultCode != RESULT_OK) { //RESULT_OK / RESULT_CANCELED / RESULT_IN_APP_UPDATE_FAILED
                Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
                // If update is cancelled or failed,
                checkForAppUpdate(); //request user again to initate an update.
            }
        }
    }

    /**
     * Each call replaces appUpdateManager with a new instance. The info task finishes
     * asynchronously, and only its success listener acts on the result, so a failed lookup does
     * nothing.
     */
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Task that reports whether an update is available.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Listener for install state updates; it only reads the status.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                installState.installStatus();
            }
        };

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> startUpdateIfAvailable(appUpdateInfo));
    }

    /**
     * An update starts only when one is available and the platform allows the IMMEDIATE type. A
     * flexible-only update is ignored.
     */
    private void startUpdateIfAvailable(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startAppUpdateImmediate(appUpdateInfo);
            }
    }

    /**
     * The result of the full-screen update flow comes back through onActivityResult with
     * REQ_CODE_VERSION_UPDATE. A failure to launch the intent is only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, so after the user leaves and comes back, an update that was already
     * running is shown again. It depends on checkForAppUpdate having set appUpdateManager first.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> resumeInProgressUpdate(appUpdateInfo));
    }

    /**
     * Only the DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS state resumes the flow. A newly available
     * update is left to checkForAppUpdate.
     */
    private void resumeInProgressUpdate(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // If an in-app update is already running, resume the update.
            startAppUpdateImmediate(appUpdateInfo);
        }
    }

    /**
     * Starts the WebService call for the given URL. A success routes the reply to the handler as
     * message 0, and an error hides the progress and shows a toast. If setting up the call throws,
     * the exception message goes through the same handler path, so the XML parse fails and the
     * user sees it in the dialog.
     */
    private void mobile_recharge2(String myurl) {
        try {
            // Log only the address, not the query that carries the credentials
            int queryStart = myurl.indexOf('?');
            // indexOf returns -1 when there is no '?', and then the whole URL is printed.
            System.out.println("url:....." + (queryStart >= 0 ? myurl.substring(0, queryStart) : myurl));
            WebService webService = new WebService(Login2.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The field must be assigned before the message is sent, because handleMessage
                    // reads it and not the message.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(Login2.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String result) {
                    System.out.println("Error! " + result);
                    onError();
                }
            });
            webService.execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so the no-argument
     * Handler is bound to the main looper and handleMessage can touch views and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled. It hides the progress first, so every path below,
            // including parse failures, leaves the dialog closed.
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // Parses the whole reply string as XML. A reply that is not XML throws here
                    // and ends in the dialog showing the exception message.
                    Document document = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    document.getDocumentElement().normalize();
                    NodeList nodeList = document.getElementsByTagName("data");  // the response fields sit under the "data" tag
                    // When the reply has no data element, nothing further happens and the user
                    // sees no message.
                    if (nodeList.getLength() > 0) {
                        Node node = nodeList.item(0);
                        Element fstElmnt = (Element) node;
                        String strstatus = getValue("status", fstElmnt);
                        String strmessage = getValue("message", fstElmnt);
                        // The comparison is exact and case-sensitive. Any other status, for
                        // example "Failure", shows the server's message in the dialog.
                        if (strstatus.equals("Success")) {
                            String askotp = "", otp;
                            askotp = getValue("askotp", fstElmnt);
                            // With askotp "yes", nothing is saved here. The OTP screen gets the
                            // expected OTP, the full reply and the credentials, and this screen
                            // closes. That return skips the profile saving below.
                            if (askotp.equals("yes")) {
                                otp = getValue("otp", fstElmnt);
                                Intent intent = new Intent(Login2.this, OtpClass.class);
                                intent.putExtra("otp", otp);
                                intent.putExtra("responseMobile", responseMobile);
                                intent.putExtra("Remember", "On");
                                intent.putExtra("Username", etMobile.getEditText().getText().toString());
                                intent.putExtra("Password", etPassword.getEditText().getText().toString());
                                Toast.makeText(Login2.this, strmessage, Toast.LENGTH_SHORT).show();
                                startActivity(intent);
                                finish();
                                return;
                            }
                            // The tags read without a try block must exist. getValue throws on a
                            // missing tag, which jumps to the outer catch, so nothing is saved and
                            // the dialog shows the exception message.
                            String strbalance = getValue("balance", fstElmnt);
                            String strbalance2 = getValue("balance2", fstElmnt);
                            String BWallet = getValue("BWallet", fstElmnt);

                            String mobile = getValue("mobile", fstElmnt);

                            // Starts as "no" so that, when the firsttime tag is missing, the
                            // exception is caught and the user goes to MainActivity2 rather than
                            // the password change screen.
                            String firsttime = "no";
                            try {
                                firsttime = getValue("firsttime", fstElmnt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String strusertype = getValue("usertype", fstElmnt);
                            String memberstatus = getValue("memberstatus", fstElmnt);
                            String email = getValue("email", fstElmnt);
                            String strname = getValue("name", fstElmnt);
                            String Reward = getValue("Reward", fstElmnt);
                            String earning = getValue("earning", fstElmnt);
                            String totalearn = getValue("totalearn", fstElmnt);
                            String fail = getValue("f", fstElmnt);
                            String success = getValue("s", fstElmnt);
                            String pending = getValue("p", fstElmnt);
                            String refund = getValue("r", fstElmnt);
                            String color = getValue("color", fstElmnt);
                            String news = getValue("news", fstElmnt);
                            // The full reply XML is kept under "images", so other screens can read
                            // tags from it that are not saved one by one below.
                            String images = responseMobile;
                            String rpoint = getValue("rpoint", fstElmnt);
                            String spoint = getValue("spoint", fstElmnt);
                            String AePSService = getValue("AePSService", fstElmnt);


                            String RegisterCard = getValue("RegisterCard", fstElmnt);
                            String dmtstatus = getValue("dmtstatus", fstElmnt);
                            String dmtplan = getValue("dmtplan", fstElmnt);

                            String Vleid = getValue("Vleid", fstElmnt);
                            String minret = getValue("MinRet", fstElmnt);
                            String maxret = getValue("MaxRet", fstElmnt);
                            String mindist = getValue("MinDist", fstElmnt);
                            String maxdist = getValue("MaxDist", fstElmnt);
                            String minsd = getValue("MinSd", fstElmnt);
                            String maxsd = getValue("MaxSd", fstElmnt);
                            String minapi = getValue("MinAPIUser", fstElmnt);
                            String maxapi = getValue("MaxAPIUser", fstElmnt);
                            String minuser = getValue("MinUser", fstElmnt);
                            String maxuser = getValue("MaxUser", fstElmnt);
                            String MinMember = getValue("MinMember", fstElmnt);
                            String MaxMember = getValue("MaxMember", fstElmnt);

                            String enablegateway = getValue("EnableGateway", fstElmnt);
                            String userspin = getValue("userspin", fstElmnt);

                            String AEPS = getValue("AEPS", fstElmnt);
                            String EXPRESSPAYOUT = getValue("EXPRESSPAYOUT", fstElmnt);
                            String ADHARPAY = getValue("ADHARPAY", fstElmnt);
                            String PANCARD = getValue("PANCARD", fstElmnt);
                            String IRCTC = getValue("IRCTC", fstElmnt);
                            String MICROATM = getValue("MICROATM", fstElmnt);
                            String AMAZONSTORE = getValue("AMAZONSTORE", fstElmnt);
                            String CASHDEPOSIT = getValue("CASHDEPOSIT", fstElmnt);
                            String SpComm = getValue("SpComm", fstElmnt);
                            String PpComm = getValue("PpComm", fstElmnt);
                            String BpComm = getValue("BpComm", fstElmnt);
                            String B2CCharge = getValue("B2CCharge", fstElmnt);
                            String B2BCharge = getValue("B2BCharge", fstElmnt);
                            String whatsapp = getValue("whatsapp", fstElmnt);

                            String AgentId = getValue("AgentId", fstElmnt);

                            // The optional tags below each have their own try block. A missing tag
                            // leaves the default shown on the line above, for example "2" for
                            // fType, and does not abort the login.
                            String ActivePlan = "";
                            try {
                                ActivePlan = getValue("ActivePlan", fstElmnt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String fType = "2";
                            try {
                                fType = getValue("fType", fstElmnt);
                            } catch (Exception e) {

                            }
                            // Default used when the reply has no PayTubeLink tag.
                            String PayTubeLink = "https://paytube.example/tube/";
                            try {
                                PayTubeLink = getValue("PayTubeLink", fstElmnt);
                            } catch (Exception e) {
                                System.out.println("Not fount Pay tube link");
                            }
                            String KycStatus = "";
                            try {
                                KycStatus = getValue("KycStatus", fstElmnt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String ActivationImage = "";
                            try {
                                ActivationImage = getValue("ActivationImage", fstElmnt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Saves the profile, limits, feature flags and credentials into
                            // MyPrefs under the keys that other screens read.
                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("fail", fail);
                            editor.putString("success", success);
                            editor.putString("pending", pending);
                            editor.putString("refund", refund);
                            editor.putString("color", color);
                            editor.putString("news", news);
                            editor.putString("images", images);
                            editor.putString("news", news);
                            editor.putString("rpoint", rpoint);
                            editor.putString("spoint", spoint);
                            editor.putString("AePSService", AePSService);
                            editor.putString("dmtstatus", dmtstatus);
                            editor.putString("dmtplan", dmtplan);
                            // Always written as "off" at login, whatever value it held before.
                            editor.putString("pinsecurity", "off");

                            editor.putString("Vleid", Vleid);
                            editor.putString("MinRet", minret);
                            editor.putString("MaxRet", maxret);
                            editor.putString("MinDist", mindist);
                            editor.putString("MaxDist", maxdist);
                            editor.putString("MinSd", minsd);
                            editor.putString("MaxSd", maxsd);
                            editor.putString("MinAPIUser", minapi);
                            editor.putString("MaxAPIUser", maxapi);
                            editor.putString("MinUser", minuser);
                            editor.putString("MaxUser", maxuser);

                            editor.putString("MaxMember", MaxMember);
                            editor.putString("MinMember", MinMember);
                            editor.putString("EnableGateway", enablegateway);
                            editor.putString("UserSpin", userspin);

                            editor.putString("whatsapp", whatsapp);

                            editor.putString("ActivePlan", ActivePlan);
                            editor.putString("firsttime", firsttime);
                            editor.putString("fType", fType);

                            editor.putString("Username", etMobile.getEditText().getText().toString());
                            editor.putString("Password", etPassword.getEditText().getText().toString());
                            editor.putString("Remember", "On");
                            editor.putString("RegisterCard", RegisterCard);

                            editor.putString("Balance", strbalance);
                            editor.putString("Balance2", strbalance2);
                            editor.putString("BWallet", BWallet);
                            editor.putString("Mobile", mobile);
                            editor.putString("Name", strname);
                            editor.putString("Email", email);

                            editor.putString("Usertype", strusertype);
                            editor.putString("Reward", Reward);
                            editor.putString("Earning", earning);
                            editor.putString("totalearn", totalearn);
                            editor.putString("MemberStatus", memberstatus);
                            editor.putString("KycStatus", KycStatus);
                            editor.putString("ActivationImage", ActivationImage);
                            editor.putString("AEPS", AEPS);
                            editor.putString("EXPRESSPAYOUT", EXPRESSPAYOUT);
                            editor.putString("ADHARPAY", ADHARPAY);
                            editor.putString("PANCARD", PANCARD);
                            editor.putString("IRCTC", IRCTC);
                            editor.putString("MICROATM", MICROATM);
                            editor.putString("AMAZONSTORE", AMAZONSTORE);
                            editor.putString("CASHDEPOSIT", CASHDEPOSIT);
                            editor.putString("SpComm", SpComm);
                            editor.putString("PpComm", PpComm);
                            editor.putString("BpComm", BpComm);
                            editor.putString("B2CCharge", B2CCharge);
                            editor.putString("B2BCharge", B2BCharge);
                            editor.putString("PayTubeLink", PayTubeLink);
                            editor.putString("AgentId", AgentId);
                            // commit writes the changes before returning, so the values are
                            // already stored when the next activity starts and reads them.
                            editor.commit();
                            // Subscribes to a push topic named after the app's package. The result
                            // arrives later as a toast through onTopicSubscribed and does not hold
                            // up navigation.
                            FirebaseMessaging.getInstance().subscribeToTopic(getApplication().getPackageName())
                                    .addOnCompleteListener(task -> onTopicSubscribed(task));

                            Toast.makeText(Login2.this, strmessage, Toast.LENGTH_LONG).show();
                            // finish only marks the activity as finishing, so the startActivity
                            // calls below still open the next screen.
                            finish();
                            Intent intent;
                            // The comparison ignores case, so "YES" also sends the user to the
                            // first-time password change, which gets the password typed here as
                            // its Data extra.
                            if (firsttime.equalsIgnoreCase("yes")) {
                                intent = new Intent(Login2.this, ActivityChangePasswordFTNew.class);
                                intent.putExtra("Data", etPassword.getEditText().getText().toString());
                                startActivity(intent);
                                return;
                            }
                            intent = new Intent(Login2.this, MainActivity2.class);
                            // The transaction counters and color are passed as extras too, even
                            // though they were just saved to preferences as well.
                            intent.putExtra("fail", fail);
                            intent.putExtra("success", success);
                            intent.putExtra("pending", pending);
                            intent.putExtra("refund", refund);
                            intent.putExtra("color", color);
                            intent.putExtra("news", news);
                            startActivity(intent);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showCustomDialog(e.getMessage());
                }
            }
        }
    };

    /**
     * Only shows a toast telling whether the topic subscription worked. It has no effect on the
     * login outcome.
     */
    private void onTopicSubscribed(Task<Void> task) {
        String msg = "Announcement subscribed successfully";
        if (!task.isSuccessful()) {
            msg = "Announcement subscription failed";
        }
        Toast.makeText(Login2.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the value of the first child node of the first element with this tag anywhere under
     * element, or "" when that element is empty. For example, <balance>10</balance> gives "10" and
     * <balance/> gives "". A tag that is missing makes item(0) null, so the call throws a
     * NullPointerException, which the callers catch or let abort the login.
     */
    private static String getValue(String tag, Element element) {
        String s = "";
        NodeList nlList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nlList.item(0);
        if (node != null)
            s = ((Node) nlList.item(0)).getNodeValue();
        return s;
    }

    /**
     * Shows a message in the custom my_dialog layout. The dialog is kept in alertDialog so the OK
     * button's handler can dismiss it, and a later call replaces that reference.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = Login2.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Passing the content view as the parent with attachToRoot false lets the layout's own
        // params apply without adding the view to the activity.
        View dialogView = LayoutInflater.from(Login2.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);


        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(Login2.this, R.style.NewDialog);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();
        // The listener is attached after show, which works because the button already belongs to
        // the shown dialog's view.
        buttonOk.setOnClickListener(this::dismissCustomDialog);
    }

    /**
     * Dismisses whichever dialog showCustomDialog created last.
     */
    private void dismissCustomDialog(View view) {
        alertDialog.dismiss();
    }
}
