/*
 * Hosts the main screen: a four-tab bottom bar that swaps fragments into rootLayout, a floating
 * action menu that expands three extra buttons, a startup advertisement fetched from the server,
 * and Play in-app updates. onCreate shows HomeFragment2, requests startupimage.aspx (whose XML
 * reply may open an image dialog), and starts an update check. onResume reuses the update manager
 * created by that check to resume an interrupted immediate update. clickitem remembers the
 * selected tab so repeat taps on it do nothing, and isMenuOpen tracks the fab menu so each fab tap
 * toggles it. Pressing back asks for confirmation before finishing.
 */
package com.mobile.androidapprecharge.newpack;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity2  extends AppCompatActivity implements View.OnClickListener  {

    LinearLayout ll_bt_home,ll_more,ll_travels,ll_orders;

    ImageView iv_home,iv_more,iv_travels,iv_orders;
    TextView tv_home,tv_more,tv_travels,tv_orders;
    boolean doubleBackToExitPressedOnce = false;
    SharedPreferences SharedPrefs;
    private static final String TAG = "MainActivity";
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * The activity to open once the camera permission prompt is granted; launchActivity sets it
     * and onRequestPermissionsResult reads it.
     */
    private Class<?> pendingActivityClass;
    AlertDialog alertDialog3;
    //for fab
    RelativeLayout rl_main;
    /**
     * How far, in pixels, the hidden fab children sit below their resting place; openMenu animates
     * them up to 0 and closeMenu back down to this value.
     */
    Float translationY = 100f;
    OvershootInterpolator interpolator = new OvershootInterpolator();
    /**
     * Starts false to match the hidden, transparent fab children set up in onCreate.
     */
    Boolean isMenuOpen = false;

    FloatingActionButton fabMain,fabOne,fabTwo,fabThree;
    ImageView iv_back_theme,iv_back_theme2;
    Dialog dialog;
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * The selected tab: "1" home, "2" more, "3" travels, "4" orders. It starts at "1" because
     * onCreate shows HomeFragment2, so a first tap on home is ignored.
     */
    String clickitem="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);


        SharedPrefs = getSharedPreferences("MyPrefs",0);
        // Requests dark status-bar icons, to go with the light gradient_white background set on
        // the next line.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setStatusBarGradiant1(MainActivity2.this);

        // Must run before onResume, because checkNewAppVersionState uses the appUpdateManager
        // created here.
        checkForAppUpdate();

        ll_bt_home = findViewById(R.id.ll_bt_home);
        iv_home = findViewById(R.id.iv_home);
        tv_home = findViewById(R.id.tv_home);
        ll_more = findViewById(R.id.ll_more);
        iv_more = findViewById(R.id.iv_more);
        tv_more = findViewById(R.id.tv_more);
        ll_travels = findViewById(R.id.ll_travels);
        iv_travels = findViewById(R.id.iv_travels);
        tv_travels = findViewById(R.id.tv_travels);
        ll_orders = findViewById(R.id.ll_orders);
        iv_orders = findViewById(R.id.iv_orders);
        tv_orders = findViewById(R.id.tv_orders);
        fabMain = findViewById(R.id.fabMain);
        fabOne = findViewById(R.id.fabOne);
        fabTwo = findViewById(R.id.fabTwo);
        fabThree = findViewById(R.id.fabThree);
        iv_back_theme = findViewById(R.id.iv_back_theme);
        iv_back_theme2 = findViewById(R.id.iv_back_theme2);

        rl_main = findViewById(R.id.rl_main);

        // The three child fabs and both backdrop images start invisible and shifted down by
        // translationY until openMenu animates them into place.
        fabOne.setAlpha(0f);
        fabTwo.setAlpha(0f);
        fabThree.setAlpha(0f);
        iv_back_theme.setAlpha(0f);
        iv_back_theme2.setAlpha(0f);

        fabOne.setTranslationY(translationY);
        fabTwo.setTranslationY(translationY);
        fabThree.setTranslationY(translationY);
        iv_back_theme.setTranslationY(translationY);
        iv_back_theme2.setTranslationY(translationY);

        fabMain.setOnClickListener(this);
        fabOne.setOnClickListener(this);
        fabTwo.setOnClickListener(this);
        fabThree.setOnClickListener(this);

        ll_bt_home.setOnClickListener(this::onHomeTabClicked);
        ll_more.setOnClickListener(this::onMoreTabClicked);
        ll_travels.setOnClickListener(this::onTravelTabClicked);
        ll_orders.setOnClickListener(this::onOrdersTabClicked);

        rl_main.setVisibility(View.VISIBLE);
        iv_back_theme.setVisibility(View.VISIBLE);
        iv_back_theme2.setVisibility(View.VISIBLE);
        fabMain.setVisibility(View.VISIBLE);

        // Home is shown first; refreshData then fetches the startup advertisement in the
        // background.
        pushFragment(new HomeFragment2());
        refreshData();
    }

    /**
     * Every tab handler follows the same steps: setColor resets all four tabs to black, the chosen
     * tab is tinted, the window background is set, the fragment is replaced, and the tab is
     * recorded in clickitem.
     */
    private void onHomeTabClicked(View view) {
        if (!clickitem.equalsIgnoreCase("1")) {
            setColor();
            iv_home.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tv_home.setTextColor(getResources().getColor(R.color.colorPrimary));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setStatusBarGradiant1(MainActivity2.this);
            pushFragment(new HomeFragment2());
            clickitem = "1";
        }
    }

    private void onMoreTabClicked(View view) {
        // Routing order: an empty or missing AgentId opens registration, an AgentLogin other than "yes" opens
        // agent login, and only a logged-in agent gets the More tab.
        if (!SharedPrefs.getString("AgentId","").equalsIgnoreCase("")) {
            // A missing AgentLogin defaults to null and so falls through to the agent login
            // screen; calling equalsIgnoreCase on the "yes" literal avoids calling a method on
            // that null.
            if ("yes".equalsIgnoreCase(SharedPrefs.getString("AgentLogin",null))) {
                if (!clickitem.equalsIgnoreCase("2")) {
                    setColor();
                    iv_more.setColorFilter(getResources().getColor(R.color.colorPrimary));
                    tv_more.setTextColor(getResources().getColor(R.color.colorPrimary));

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // The More and Orders tabs use the app_bar_bg window background, while Home
                    // and Travels use gradient_white.
                    setStatusBarGradiant4(MainActivity2.this);
                    pushFragment(new MoreFragment2());
                    clickitem = "2";
                }
            }else {
                Intent intent = new Intent(this, ActivityAgentLogin.class);
                startActivity(intent);
            }
        }else {
            Intent intent = new Intent(this, ActivityAgentRegister.class);
            startActivity(intent);
        }
    }

    private void onTravelTabClicked(View view) {
        if (!clickitem.equalsIgnoreCase("3")) {
            setColor();
            iv_travels.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tv_travels.setTextColor(getResources().getColor(R.color.colorPrimary));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setStatusBarGradiant1(MainActivity2.this);
            pushFragment(new TravelFragment2());
            clickitem = "3";
        }
    }

    private void onOrdersTabClicked(View view) {
        if (!clickitem.equalsIgnoreCase("4")) {
            setColor();
            iv_orders.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tv_orders.setTextColor(getResources().getColor(R.color.colorPrimary));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setStatusBarGradiant4(MainActivity2.this);
            pushFragment(new OrderFragment2());
            clickitem = "4";
        }
    }

    /**
     * Sends the request and returns at once; parseResult2 runs when the reply arrives. Errors are
     * only printed, so the screen still works without the advertisement.
     */
    private void refreshData() {
        try{
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "startupimage.aspx";
            System.out.println("OUTPUT:..............."+FEED_URL);
            WebService web = new WebService(MainActivity2.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String ResultOutput) {
                    parseResult2(ResultOutput);
                }
                @Override
                public void onError() {

                }

                @Override
                public void onError(String ErrorOutput) {
                    System.out.println("Error! "+ErrorOutput);
                }
            });
            web.execute();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Expects XML such as
     * <data><startupimagestatus>yes</startupimagestatus><startupimage>URL</startupimage></data>,
     * and reads only the first data element. If parsing fails, or either tag is missing, getValue
     * throws, the catch below absorbs it, and no dialog appears.
     */
    private void parseResult2(String result){
        System.out.println(result);
        try {
            DocumentBuilder db= DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform default charset to turn the reply back into bytes for the
            // parser.
            Document doc =db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            // Merges adjacent text nodes, so getValue's read of the first child returns the whole
            // text.
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            if (listOfPersons.getLength()>0){
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element)firstPersonNode;

                String startupimagestatus = getValue("startupimagestatus", firstPersonElement);
                String startupimage = getValue("startupimage", firstPersonElement);

                // The comparison ignores case, so "YES" also opens the dialog; any other value,
                // including an empty one, does nothing.
                if (startupimagestatus.equalsIgnoreCase("yes")){
                    showDialogAdvertisement(startupimage);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Resets every tab icon and label to black, so only the tab the caller tints afterwards looks
     * selected.
     */
    public void setColor(){
        iv_home.setColorFilter(getResources().getColor(R.color.black));
        iv_more.setColorFilter(getResources().getColor(R.color.black));
        iv_travels.setColorFilter(getResources().getColor(R.color.black));
        iv_orders.setColorFilter(getResources().getColor(R.color.black));

        tv_home.setTextColor(getResources().getColor(R.color.black));
        tv_more.setTextColor(getResources().getColor(R.color.black));
        tv_travels.setTextColor(getResources().getColor(R.color.black));
        tv_orders.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * Gives a transparent status bar over the gradient_white window background. The SDK check is
     * needed because setStatusBarColor and setNavigationBarColor exist only from Lollipop on;
     * older devices keep their default bars.
     */
    public static void setStatusBarGradiant1(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_white);
            // setStatusBarColor has no effect unless the window draws the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.black));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Works like setStatusBarGradiant1, except the window background is app_bar_bg.
     */
    public static void setStatusBarGradiant4(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.app_bar_bg);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.black));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Replaces whatever is in rootLayout without adding to the back stack, so back never undoes a
     * tab switch and onBackPressed shows the exit dialog instead. A null fragment is ignored.
     */
    protected void pushFragment(Fragment newFragment){
        if (newFragment == null)
            return;

        FragmentManager ft = getSupportFragmentManager();
        if (ft != null) {
            FragmentTransaction pt = ft.beginTransaction();
            if (pt != null) {
                pt.replace(R.id.rootLayout,newFragment);
                pt.commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up an immediate update that was already started, for instance after the user left
        // the app during the update flow.
        checkNewAppVersionState();
    }

    /**
     * The request code ZXING_CAMERA_PERMISSION ties the permission prompt raised here to its case
     * in onRequestPermissionsResult.
     */
    public void launchActivity(Class<?> activityClass) {
        // Check if the camera permission is granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Store the target activity class
            pendingActivityClass = activityClass;
            // Request the camera permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
        } else {
            // Camera permission already granted, launch the target activity
            Intent intent = new Intent(this, activityClass);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the camera request code is handled; results for any other code are ignored. An
        // empty grantResults, which a cancelled prompt produces, counts as denied.
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // Check if the camera permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permission granted, launch the pending activity
                    if (pendingActivityClass != null) {
                        Intent intent = new Intent(this, pendingActivityClass);
                        startActivity(intent);
                    }
                } else {
                    // Camera permission denied, show a message to the user
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result from the immediate update flow, such as the user cancelling it, shows a
        // toast and runs checkForAppUpdate again, which prompts again while the update is still
        // available.
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
                checkForAppUpdate();
            }
        }
    }

    /**
     * Creates the shared appUpdateManager and asks Play for update info asynchronously; on
     * success, startUpdateIfAvailable decides whether to prompt. No failure listener is attached,
     * so a failed query does nothing.
     */
    private void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                state.installStatus();
            }
        };

        appUpdateInfoTask.addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                startUpdateIfAvailable(appUpdateInfo);
            }
        });
    }

    /**
     * Starts the full-screen flow only when an update is available and the IMMEDIATE type is
     * allowed for it; otherwise nothing is offered.
     */
    private void startUpdateIfAvailable(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startAppUpdateImmediate(appUpdateInfo);
            }
        }
    }

    /**
     * The outcome arrives in onActivityResult under REQ_CODE_VERSION_UPDATE; a SendIntentException
     * is only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo info) {

        try {
            appUpdateManager.startUpdateFlowForResult(
                    info,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE
            );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depends on checkForAppUpdate having set appUpdateManager in onCreate.
     */
    private void checkNewAppVersionState() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                resumeInProgressUpdate(appUpdateInfo);
            }
        });
    }

    private void resumeInProgressUpdate(AppUpdateInfo appUpdateInfo) {
        // Restarts the immediate flow only when an update this app triggered is already in
        // progress; a fresh update is left to checkForAppUpdate.
        if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS){
            startAppUpdateImmediate(appUpdateInfo);
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity2.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.confirm_msg, null);
        builder.setCancelable(true);
        builder.setView(dialogView);

        TextView bttnCancel = dialogView.findViewById(R.id.bttnCancel);
        TextView bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);
        AlertDialog dialog = builder.create();
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers the KYC flow: the positive button closes the dialog and opens ActivityMyKYCStep1,
     * while "later" only closes it. The dialog is kept in alertDialog3 so both listeners can
     * dismiss it.
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = MainActivity2.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(MainActivity2.this).inflate(R.layout.custom_kyc_dialog, viewGroup, false);
        Button button_positive = dialogView.findViewById(R.id.button_positive);
        TextView button_later = dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity2.this,R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        alertDialog3.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog3.dismiss();
                Intent intent = new Intent(MainActivity2.this, ActivityMyKYCStep1.class);
                startActivity(intent);
            }
        });
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog3.dismiss();
            }
        });
    }

    /**
     * Flips isMenuOpen, rotates the main fab by 45 degrees, and animates the children from
     * translationY (100) up to 0 and from alpha 0 to 1. The backdrops take 200 ms against 300 ms
     * for the buttons, so they settle first.
     */
    private void openMenu()
    {
        isMenuOpen = !isMenuOpen;
        fabMain.setImageResource(R.drawable.ic_baseline_add_24);

        fabMain.animate().setInterpolator(interpolator).rotation(45f).setDuration(300).start();
        fabOne.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(300).start();
        fabTwo.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(300).start();
        fabThree.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(300).start();
        iv_back_theme.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(200).start();
        iv_back_theme2.animate().translationY(0f).alpha(1f).setInterpolator(interpolator).setDuration(200).start();
    }

    /**
     * Reverses openMenu: flips isMenuOpen, restores the fingerprint icon, turns the rotation back
     * to 0, and moves the children down to 100 fully transparent.
     */
    private void closeMenu()
    {
        isMenuOpen = !isMenuOpen;
        fabMain.setImageResource(R.drawable.ic_fingerprint);


        //setInterpolator tells how the button gets animated after starting
        // Rotate defines the final rotation of the button
        fabMain.animate().setInterpolator(interpolator).rotation(0f).setDuration(300).start();

        fabOne.animate().translationY(translationY).alpha(0f).setInterpolator(interpolator).setDuration(300).start();
        fabTwo.animate().translationY(translationY).alpha(0f).setInterpolator(interpolator).setDuration(300).start();
        fabThree.animate().translationY(translationY).alpha(0f).setInterpolator(interpolator).setDuration(300).start();
        iv_back_theme.animate().translationY(translationY).alpha(0f).setInterpolator(interpolator).setDuration(200).start();
        iv_back_theme2.animate().translationY(translationY).alpha(0f).setInterpolator(interpolator).setDuration(200).start();
    }

    private void handleFabOne()
    {
        Intent intent = new Intent(this, ActivityNotificationNew.class);
        startActivity(intent);
    }

    private void handleFabTwo() {
    }

    private void handleFabThree()
    {
        Intent intent = new Intent(this, ActivityRewardNew.class);
        startActivity(intent);

    }

    /**
     * Every fab toggles the menu from the current isMenuOpen before running its own action. For
     * example, with the menu open (true), tapping fabThree calls closeMenu, which sets the flag to
     * false, and then ActivityRewardNew starts.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.fabMain:
                Log.i(TAG, "onClick: fab main");
                if(isMenuOpen)
                    closeMenu();
                else
                    openMenu();
                break;

            case R.id.fabOne:
                Log.i(TAG, "onClick: fab one");
                if(isMenuOpen)
                    closeMenu();
                else
                    openMenu();
                handleFabOne();
                break;
            case R.id.fabTwo:
                if(isMenuOpen)
                    closeMenu();
                else
                    openMenu();
                handleFabTwo();
                break;
            case R.id.fabThree:
                if(isMenuOpen)
                    closeMenu();
                else
                    openMenu();
                handleFabThree();
                break;


        }
    }

    /**
     * Shows the startup image in a non-cancelable dialog, so only btnClose dismisses it. Glide
     * first loads a thumbnail at 5% of full size, shows progress_animation while loading and
     * nopreview if the load fails. The window background is made transparent so only the layout's
     * own shape shows.
     */
    private void showDialogAdvertisement(String imageurl){
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.advertisement_dialog);

        ImageView close =dialog.findViewById(R.id.btnClose);
        ImageView adv = dialog.findViewById(R.id.advertisementImage);
        Glide.with(this)
                .load(imageurl)
                .thumbnail(0.05f)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(adv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Returns the text of the first child of the first element named tag under element, or "" when
     * that element has no children. The tag must be present: if it is absent, item(0) returns null
     * and the call throws, which parseResult2's catch absorbs.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if (node!=null){
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
}
