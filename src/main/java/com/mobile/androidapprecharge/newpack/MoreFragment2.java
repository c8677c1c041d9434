/*
 * Builds a services screen with a navigation drawer whose header rows each open an activity, two
 * image sliders, and several RecyclerView tile lists whose adapters receive this fragment and
 * report taps back through VoucherClick and RechargeClick. onCreateView wires the views, sends two
 * background requests using the Username and Password stored in the "MyPrefs" SharedPreferences,
 * and fills every tile list from fixed items. The login-check reply goes to parseResult2, which
 * either signs the user out, hands off to OTP entry, or saves the account fields to the same
 * preferences and loads the slider images. Values saved there, such as Usertype, MUNICIPALITY and
 * CABLETV, decide which B2B tiles appear and which bill taps are allowed, so this screen reads
 * what earlier replies wrote.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.slidertypes.DefaultSliderView;
import com.google.android.material.navigation.NavigationView;
import com.mobile.androidapprecharge.Acstmt;
import com.mobile.androidapprecharge.ActivityCreateCommPackage;
import com.mobile.androidapprecharge.ActivitySetComm;
import com.mobile.androidapprecharge.ActivitySetCommAdmin;
import com.mobile.androidapprecharge.Bus.ActivityBusSearch;
import com.mobile.androidapprecharge.ContactUs;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.Flight.ActivityFlightSearch;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.Hotel.HotelBooking;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.OtpClass;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.SliderItem;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Acts as its own drawer item listener; onCreateView registers it on the NavigationView, and
 * onNavigationItemSelected handles the callback.
 */
public class MoreFragment2 extends Fragment
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * rootView is kept so onNavigationItemSelected can look the drawer up again; header is the
     * navigation view's first header, which holds the login and profile rows.
     */
    View rootView, header;
    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * These listeners are handed to the tile adapters together with this fragment, one per list,
     * alongside the section tag each adapter is built with.
     */
    RecyclerViewClickListener listener, listener2, listener3, listener4, listener5, listenerB2B, listenerVoucher;
    RecyclerViewClickListener listenerMore;
    RecyclerView gridviewMoreService, gridviewB2B;
    RecyclerView gridviewPlan, gridviewPlan2, gridviewPlan3, gridviewPlan4, gridviewPlan5, gridviewVoucher;
    /**
     * Each list holds one section's tiles in display order, and an adapter position indexes
     * straight into it, so RechargeClick and VoucherClick must read the same list that the
     * matching adapter was given.
     */
    private ArrayList<GridItem> mGridData, mGridData2, mGridData3, mGridData4, mGridData5, mGridDataMore;
    private ArrayList<GridItem> mGridDataB2B, mGridDataVoucher;
    /**
     * Only the recharge adapter is kept in a field; the other builders keep their adapters in
     * locals.
     */
    ViewPagerAdapterRechargeMoreService adapter1;
    /**
     * Toggled by onStart: exactly one of the two rows is visible, depending on whether a Username
     * is stored.
     */
    LinearLayout ll_login, ll_profile_view;

    TextView tvName, tvSubtitle, headerName;
    /**
     * Stays at -1 until parseResult2 counts the slider elements of a reply; after that it equals
     * urls.length.
     */
    int slidercount = -1;
    private SliderLayout mSlider;
    /**
     * Replaced in parseResult2 by an array sized to the number of slider elements in the reply, so
     * its starting length of one only holds before a reply is parsed.
     */
    String[] urls = new String[1];
    String strbalance = "", strusertype = "", email = "", strname = "", fail = "", success = "", pending = "", refund = "";
    /**
     * Assigned in onCreateView and read by almost every method here, including onStart, which the
     * fragment lifecycle calls after onCreateView.
     */
    SharedPreferences SharedPrefs;
    ImageSlider sliderView;
    CustomProgress customProgress;

    @Override
    public void onStart() {
        // Only the presence of the Username key is tested, not its value; Name and Mobile are
        // whatever the last successful refresh saved. Running this on each start lets a login done
        // in another activity show when the user returns.
        if (SharedPrefs.contains("Username")==true) {
            ll_login.setVisibility(View.GONE);
            ll_profile_view.setVisibility(View.VISIBLE);
            tvName.setText(SharedPrefs.getString("Name", null));
            tvSubtitle.setText(SharedPrefs.getString("Mobile", null));
        } else {
            ll_login.setVisibility(View.VISIBLE);
            ll_profile_view.setVisibility(View.GONE);
        }
        super.onStart();
    }

    /**
     * Reports whether the device has a usable network; onCreateView uses it only to warn the user,
     * never to stop work.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which counts as
            // offline; otherwise the network must be both available and connected to count.
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }

    /**
     * Held in fields so the anonymous button listeners in the two dialog methods can dismiss the
     * dialog they belong to.
     */
    AlertDialog alertDialog3,alertDialog4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only a warning toast; inflation, the network requests and list building all still run
        // when offline.
        if (!isConnected()) {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        rootView = inflater.inflate(R.layout.more_fragment_main, container, false);
        // Must come before anything that reads preferences: the header text, getServiceComm,
        // refreshData and Services all depend on SharedPrefs.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        drawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);

        ImageView imgMenu = (ImageView) rootView.findViewById(R.id.img_menu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge, the same edge onNavigationItemSelected
                // later closes.
                drawer.openDrawer(GravityCompat.START);
            }
        });

        mSlider = (SliderLayout) rootView.findViewById(R.id.slider);


        ImageView imgHelpFaq = (ImageView) rootView.findViewById(R.id.imgHelpFaq);
        imgHelpFaq.setOnClickListener(this::openHelpFaq);

        navigationView = (NavigationView) rootView.findViewById(R.id.nav_view);
        // Index 0 is the first header view; the login row, profile row and all menu rows below are
        // looked up inside it, not in rootView.
        header = navigationView.getHeaderView(0);
        tvName = (TextView) header.findViewById(R.id.tvName);
        tvSubtitle = (TextView) header.findViewById(R.id.tvSubtitle);
        ll_login = (LinearLayout) header.findViewById(R.id.ll_login);
        ll_profile_view = (LinearLayout) header.findViewById(R.id.ll_profile_view);


        // Without this registration, taps on the drawer's menu items would not reach
        // onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);


        View headerview = navigationView.getHeaderView(0);

        final Button bttnLogin = (Button) headerview.findViewById(R.id.bttnLogin);
        final TextView tv_create_account = (TextView) headerview.findViewById(R.id.tv_create_account);
        ll_login = (LinearLayout) headerview.findViewById(R.id.ll_login);
        ll_profile_view = (LinearLayout) headerview.findViewById(R.id.ll_profile_view);
        final LinearLayout llMyAccount = (LinearLayout) headerview.findViewById(R.id.llMyAccount);
        final LinearLayout llAllReports = (LinearLayout) headerview.findViewById(R.id.llAllReports);
        final LinearLayout llBachatCard = (LinearLayout) headerview.findViewById(R.id.llBachatCard);
        final LinearLayout llReward = (LinearLayout) headerview.findViewById(R.id.llReward);
        final LinearLayout llPaymentHistory = (LinearLayout) headerview.findViewById(R.id.llPaymentHistory);
        final LinearLayout llPlan = (LinearLayout) headerview.findViewById(R.id.llPlan);
        final LinearLayout llBusinessZone = (LinearLayout) headerview.findViewById(R.id.llBusinessZone);
        final LinearLayout llReferEarn = (LinearLayout) headerview.findViewById(R.id.llReferEarn);
        final LinearLayout llAffiliateCBApply = (LinearLayout) headerview.findViewById(R.id.llAffiliateCBApply);
        final LinearLayout llAffiliateCBHistory = (LinearLayout) headerview.findViewById(R.id.llAffiliateCBHistory);
        final LinearLayout llLiveChat = (LinearLayout) headerview.findViewById(R.id.llLiveChat);
        final LinearLayout llPrivacyandPolicy = (LinearLayout) headerview.findViewById(R.id.llPrivacyandPolicy);
        final LinearLayout llTermsandCon = (LinearLayout) headerview.findViewById(R.id.llTermsandCon);
        final LinearLayout llRefundPolicy = (LinearLayout) headerview.findViewById(R.id.llRefundPolicy);
        final LinearLayout llAboutUs = (LinearLayout) headerview.findViewById(R.id.llAboutUs);
        final LinearLayout llMobiSpy = (LinearLayout) headerview.findViewById(R.id.llMobiSpy);
        final LinearLayout llWhatsapp = (LinearLayout) headerview.findViewById(R.id.llWhatsapp);
        final LinearLayout llContactUs = (LinearLayout) headerview.findViewById(R.id.llContactUs);
        final TextView app_version = (TextView) headerview.findViewById(R.id.app_version);


        app_version.setText("1.0.2");


        // Each header row gets one of the private open methods below by method reference; each
        // takes the clicked View to match View.OnClickListener, and most ignore it and start a
        // single activity.
        bttnLogin.setOnClickListener(this::openLogin);
        tv_create_account.setOnClickListener(this::openCreateAccount);
        ll_profile_view.setOnClickListener(this::openProfile);
        llMyAccount.setOnClickListener(this::openMyAccount);
        llAllReports.setOnClickListener(this::openAllReports);
        llBachatCard.setOnClickListener(this::openBachatCard);
        llReward.setOnClickListener(this::openReward);
        llPaymentHistory.setOnClickListener(this::openPaymentHistory);
        llPlan.setOnClickListener(this::openPlans);
        llBusinessZone.setOnClickListener(this::openBusinessZone);
        llReferEarn.setOnClickListener(this::openReferEarn);
        llAffiliateCBApply.setOnClickListener(this::openAffiliateCashbackApply);
        llAffiliateCBHistory.setOnClickListener(this::openAffiliateCashbackHistory);
        llLiveChat.setOnClickListener(this::openLiveChat);
        llPrivacyandPolicy.setOnClickListener(this::openPrivacyPolicy);
        llTermsandCon.setOnClickListener(this::openTermsAndConditions);
        llRefundPolicy.setOnClickListener(this::openRefundPolicy);
        llAboutUs.setOnClickListener(this::openAboutUs);
        llMobiSpy.setOnClickListener(this::openMobiSpy);
        llWhatsapp.setOnClickListener(this::openWhatsapp);
        llContactUs.setOnClickListener(this::openContactUs);


        // Every RecyclerView and the ImageSlider must be found before the builder methods below
        // run, since they set layout managers and adapters on these fields.
        gridviewVoucher = (RecyclerView) rootView.findViewById(R.id.gridviewVoucher);
        gridviewMoreService = (RecyclerView) rootView.findViewById(R.id.gridviewMoreService);
        gridviewPlan = (RecyclerView) rootView.findViewById(R.id.gridviewPlan);
        gridviewPlan2 = (RecyclerView) rootView.findViewById(R.id.gridviewPlan2);
        gridviewPlan3 = (RecyclerView) rootView.findViewById(R.id.gridviewPlan3);
        gridviewPlan4 = (RecyclerView) rootView.findViewById(R.id.gridviewPlan4);
        gridviewPlan5 = (RecyclerView) rootView.findViewById(R.id.gridviewPlan5);
        gridviewB2B = (RecyclerView) rootView.findViewById(R.id.gridviewB2B);
        sliderView = (ImageSlider) rootView.findViewById(R.id.imageSlider);

        // The two requests report back through OnTaskDoneListener callbacks rather than return
        // values; the builders after them fill their lists from fixed items and need no network
        // data.
        getServiceComm();
        refreshData();
        VoucherService();
        rechargeService();
        billPayment();
        financialService();
        PurchaseService();
        TravelService();
        Services();

        return rootView;
    }

    private void openHelpFaq(View view) {
        startActivity(new Intent(getActivity(), ActivityHelpFaqNew.class));
    }

    private void openLogin(View view) {
        // Login and account creation both open the same LoginInner screen.
        startActivity(new Intent(getActivity(), LoginInner.class));
    }

    private void openCreateAccount(View view) {
        startActivity(new Intent(getActivity(), LoginInner.class));
    }

    private void openProfile(View view) {
        // The profile row and the My Account row both open ActivityMyProfile.
        startActivity(new Intent(getActivity(), ActivityMyProfile.class));
    }

    private void openMyAccount(View view) {
        startActivity(new Intent(getActivity(), ActivityMyProfile.class));
    }

    private void openAllReports(View view) {
        startActivity(new Intent(getActivity(), ActivityAllReportsNew.class));
    }

    private void openBachatCard(View view) {
        startActivity(new Intent(getActivity(), ActivityBachatCard2.class));
    }

    private void openReward(View view) {
        startActivity(new Intent(getActivity(), ActivityRedeem.class));
    }

    private void openPaymentHistory(View view) {
        // The payment history row opens the account statement screen Acstmt.
        startActivity(new Intent(getActivity(), Acstmt.class));
    }

    private void openPlans(View view) {
        startActivity(new Intent(getActivity(), ActivityPlan.class));
    }

    private void openBusinessZone(View view) {
        startActivity(new Intent(getActivity(), PrimeMember.class));
    }

    private void openReferEarn(View view) {
        // The "title" extra tells the opened screen which mode to show; request code 2000 is the
        // single code this class uses for every startActivityForResult.
        Intent intent = new Intent(getActivity(), ReferEarn.class);
        intent.putExtra("title", "refer_earn");
        startActivityForResult(intent, 2000);
    }

    private void openAffiliateCashbackApply(View view) {
        startActivity(new Intent(getActivity(), ActivityAffiliateCashbackApply.class));
    }

    private void openAffiliateCashbackHistory(View view) {
        startActivity(new Intent(getActivity(), ActivityAffiliateCashbackHistory.class));
    }

    private void openLiveChat(View view) {
        // The chat screen receives a display name under "Name" and a web address under "Url".
        Intent intent = new Intent(getActivity(), WebsiteLinkLiveChat.class);
        intent.putExtra("Name", "Live Chat");
        intent.putExtra("Url", "https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID");
        startActivity(intent);
    }

    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent(getActivity(), ActivityTermAndPrivacy.class);
        startActivity(intent);
    }

    private void openTermsAndConditions(View view) {
        Intent intent = new Intent(getActivity(), ActivityWebViewTxt.class);
        // ActivityWebViewTxt gets an empty Id, a title and a text file name under "Url"; the same
        // three keys are used by the refund policy and about screens below.
        intent.putExtra("Id", "");
        intent.putExtra("Name", "Terms & Conditions");
        intent.putExtra("Url", "terms_conditions.txt");
        startActivity(intent);
    }

    private void openRefundPolicy(View view) {
        Intent intent = new Intent(getActivity(), ActivityWebViewTxt.class);
        intent.putExtra("Id", "");
        intent.putExtra("Name", "Refund Policy");
        intent.putExtra("Url", "refund_policy.txt");
        startActivity(intent);
    }

    private void openAboutUs(View view) {
        Intent intent = new Intent(getActivity(), ActivityWebViewTxt.class);
        intent.putExtra("Id", "");
        intent.putExtra("Name", "About Us");
        intent.putExtra("Url", "about_us.txt");
        startActivity(intent);
    }

    private void openMobiSpy(View view) {
        // Hands the download address to whatever app handles ACTION_VIEW for it, usually a
        // browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mobispy.online/download/mobispy_1.10.apk"));
        startActivity(browserIntent);
    }

    private void openWhatsapp(View view) {
        try{
            String whatsAppRoot = "https://api.whatsapp.com/";
            // Reads the number saved under the "whatsapp" key; when that key is missing the value
            // is null and the contains call below throws into the catch.
            String whatsappnumber = SharedPrefs.getString("whatsapp", null);

            // Adds the country code unless the number already contains it anywhere: a stored
            // "12345" becomes "+9112345", while "+9112345" is left unchanged.
            if (!whatsappnumber.contains("+91")){
                whatsappnumber = "+91"+whatsappnumber;
            }
            String number = "send?phone="+whatsappnumber;
            String text = "&text=";

            // The link is the API root plus "send?phone=" and the number, followed by an empty
            // text parameter, so the chat opens with no message typed.
            String uri = whatsAppRoot+number+text;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }catch (Exception e){
            Toast.makeText(getActivity(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
        }
    }

    private void openContactUs(View view) {
        startActivity(new Intent(getActivity(), ContactUs.class));
    }

    /**
     * Builds the vertical B2B tile list; the role tiles depend on the Usertype saved by an earlier
     * refresh, and the rest are fixed.
     */
    private void Services() {

        // Standard Layout Manager
        mGridDataB2B = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        gridviewB2B.setLayoutManager(layoutManager2);
        gridviewB2B.setHasFixedSize(true);

        // Usertype comparisons ignore case; a missing key reads as "", which matches none of the
        // role checks, so such a user sees only the fixed tiles.
        if (SharedPrefs.getString("Usertype", "").equalsIgnoreCase("Super Distributor")) {
            GridItem item = new GridItem();
            item.setName("Super Distributor Benefits");
            item.setImageint(R.drawable.ic_pan_card_new);

            mGridDataB2B.add(item);
        }

        // This comparison is against the whole string, so "Super Distributor" does not also get
        // the Distributor Benefits tile.
        if (SharedPrefs.getString("Usertype", "").equalsIgnoreCase("Distributor")) {
            GridItem item = new GridItem();
            item.setName("Distributor Benefits");
            item.setImageint(R.drawable.ic_pan_card_new);

            mGridDataB2B.add(item);
        }


        // Any of the three reseller roles gets the QR code tile, placed after its benefits tile if
        // it has one.
        if (SharedPrefs.getString("Usertype", "").equalsIgnoreCase("Retailer") || SharedPrefs.getString("Usertype", "").equalsIgnoreCase("Distributor") || SharedPrefs.getString("Usertype", "").equalsIgnoreCase("Super Distributor")) {
            GridItem item = new GridItem();
            item.setName("Generate QR Code");
            item.setImageint(R.drawable.ic_gen_qr_new);

            mGridDataB2B.add(item);
        }

        // The fifteen tiles from here on are added for every user type, so a Distributor sees 17
        // tiles (benefits, QR code, then these), a Super Distributor also 17, a Retailer 16 and
        // anyone else 15.
        GridItem item = new GridItem();
        item.setName("Plans");
        item.setImageint(R.drawable.ic_municipal_tax_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Loan Payment");
        item.setImageint(R.drawable.ic_loan_repayment_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Cable TV");
        item.setImageint(R.drawable.ic_cable_tv_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Aadhaar ATM");
        item.setImageint(R.drawable.ic_aeps_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Aadhaar Pay");
        item.setImageint(R.drawable.ic_aadhaar_pay_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Micro ATM");
        item.setImageint(R.drawable.ic_micro_atm_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Pan Card");
        item.setImageint(R.drawable.ic_pan_card_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Amazon Store");
        item.setImageint(R.drawable.ic_amazon_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("IRCTC");
        item.setImageint(R.drawable.ic_train_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Apply Loan");
        item.setImageint(R.drawable.ic_loan_repayment_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Prepaid Card");
        item.setImageint(R.drawable.ic_prepaid_card_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Express DMT");
        item.setImageint(R.drawable.ic_express_dmt_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Payout");
        item.setImageint(R.drawable.ic_payout2_new);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("Commission");
        item.setImageint(R.drawable.ic_commission);
        mGridDataB2B.add(item);

        item = new GridItem();
        item.setName("My Transactions");
        item.setImageint(R.drawable.ic_my_transfer_new);
        mGridDataB2B.add(item);

        // The adapter receives this fragment as well as the list, so taps can be routed back into
        // the fragment.
        ViewPagerAdapterb2bServiceFragment adapter = new ViewPagerAdapterb2bServiceFragment(getContext(), (ArrayList<GridItem>) mGridDataB2B, listenerB2B, MoreFragment2.this);
        gridviewB2B.setAdapter(adapter);
    }


    /**
     * Shows a prompt whose only way out is its two buttons, since setCancelable(false) ignores
     * back presses and outside touches.
     */
    public void showCustomDialogUpgradeAllService() {
        // Create custom dialog object
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Inflated with the activity's content view as parent for layout parameters but not
        // attached to it, because the AlertDialog hosts the view.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_service_upgrade_dialog, viewGroup, false);
        //setup dialog elements
        TextView view1 = (TextView) dialogView.findViewById(R.id.message);
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
        TextView button_later = (TextView) dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);

        // Stored in alertDialog4 so the two listeners below can close it; showing it again
        // replaces the field with the new dialog.
        alertDialog4 = builder.create();

        alertDialog4.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before ActivityPlan starts, so it is not left showing
                // when the user returns.
                alertDialog4.dismiss();
                Intent intent = new Intent(getActivity(), ActivityPlan.class);
                startActivity(intent);
            }
        });

        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog4.dismiss();
            }
        });
    }

    /**
     * Fetches the commission data for the stored user and saves the raw reply, unparsed, under the
     * "ServiceComm" key.
     */
    private void getServiceComm() {
        try {
            // URLEncoder.encode throws on a null value, so when no Username or Password is stored
            // the URL is never built, the catch below prints the error, and no request is sent.
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "getservicecomm.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("ServiceComm", responseData);
                    // commit writes synchronously, so code that reads ServiceComm after this
                    // callback finishes sees the new reply.
                    editor.commit();
                }

                @Override
                public void onError() {

                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds a horizontal list of three voucher tiles; each tile carries two image addresses,
     * which VoucherClick forwards.
     */
    private void VoucherService() {

        // Standard Layout Manager
        mGridDataVoucher = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        gridviewVoucher.setLayoutManager(layoutManager2);
        gridviewVoucher.setHasFixedSize(true);

        // Order matters: VoucherClick reads this list by adapter position, so position 0 is this
        // first item.
        GridItem item = new GridItem();
        item.setName("Zomato");
        item.setImage("https://nrai.org/wp-content/uploads/2017/03/Zomato-Logo-640x300.jpg");
        item.setImage2("https://i.pinimg.com/280x280_RS/5f/03/c2/5f03c21e3eb1f2339f9682279f6d0894.jpg");
        mGridDataVoucher.add(item);

        item = new GridItem();
        item.setName("Swiggy");
        item.setImage("https://secureservercdn.net/45.40.150.47/04d.0a6.myftpupload.com/wp-content/uploads/2018/12/sw-1170x480.jpg");
        item.setImage2("https://cdn-images-1.medium.com/max/1200/1*v5SYqjYEdQMPIwNduRrnCw.png");
        mGridDataVoucher.add(item);

        item = new GridItem();
        item.setName("PVR Cinemas");
        item.setImage("https://www.dealsshutter.com/uploads/giftcard/stores/pvr-gift-cardpng-1566816695.png");
        item.setImage2("https://www.logolynx.com/images/logolynx/77/779acca9f7fc6a67ee95201a10fba57d.jpeg");
        mGridDataVoucher.add(item);


        ViewPagerAdapterVoucherService adapter = new ViewPagerAdapterVoucherService(getContext(), (ArrayList<GridItem>) mGridDataVoucher, listenerVoucher, MoreFragment2.this);
        gridviewVoucher.setAdapter(adapter);
    }

    /**
     * Receives the adapter position of the tapped voucher; it must be between 0 and 2 for the
     * three items VoucherService adds, or get throws IndexOutOfBoundsException.
     */
    public void VoucherClick(int i) {
        Intent intent = new Intent(getActivity(), ActivityVoucherNew.class);
        // The name is trimmed before sending; both image addresses are passed unchanged under
        // "Image1" and "Image2".
        intent.putExtra("Name", mGridDataVoucher.get(i).getName().trim());
        intent.putExtra("Image1", mGridDataVoucher.get(i).getImage());
        intent.putExtra("Image2", mGridDataVoucher.get(i).getImage2());
        startActivity(intent);
    }

    /**
     * Builds the recharge tiles; their names must match the names RechargeClick compares in its
     * "Recharge" branch, or a tap falls through to "Coming soon".
     */
    private void rechargeService() {
        // Standard Layout Manager
        mGridData = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        gridviewPlan.setLayoutManager(layoutManager2);
        gridviewPlan.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Mobile");
        item.setImageint(R.drawable.ic_mobile_new);
        mGridData.add(item);

        item = new GridItem();
        item.setName("Dth");
        item.setImageint(R.drawable.ic_dth_new);
        mGridData.add(item);


        item = new GridItem();
        item.setName("FASTag");
        item.setImageint(R.drawable.ic_fastag_new);
        mGridData.add(item);

        item = new GridItem();
        // Metro has no branch in RechargeClick, so tapping it shows "Coming soon".
        item.setName("Metro");
        item.setImageint(R.drawable.ic_metro_new);
        mGridData.add(item);

        item = new GridItem();
        item.setName("Datacard");
        item.setImageint(R.drawable.ic_datacard_new);
        mGridData.add(item);


        // The last argument tags the section; the adapter hands the tag back to RechargeClick,
        // which uses it to choose which of the five lists the position refers to.
        adapter1 = new ViewPagerAdapterRechargeMoreService(getContext(), (ArrayList<GridItem>) mGridData, listener, MoreFragment2.this, "Recharge");
        gridviewPlan.setAdapter(adapter1);
    }


    /**
     * Builds the eleven bill payment tiles, tagged "BillPayment" for RechargeClick.
     */
    private void billPayment() {

        // Standard Layout Manager
        mGridData2 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        gridviewPlan2.setLayoutManager(layoutManager2);
        gridviewPlan2.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Electricity");
        item.setImageint(R.drawable.ic_electricity_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Gas");
        item.setImageint(R.drawable.ic_gas_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Water");
        item.setImageint(R.drawable.ic_water_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Broadband");
        item.setImageint(R.drawable.ic_broadband_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Landline");
        item.setImageint(R.drawable.ic_landline_new);
        mGridData2.add(item);

        item = new GridItem();
        // LPG Cylinder has no branch of its own in RechargeClick, so it shows "Coming soon"; the
        // cylinder booking flow is reached through the Gas tile instead.
        item.setName("LPG Cylinder");
        item.setImageint(R.drawable.ic_cylinder_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Piped Gas");
        item.setImageint(R.drawable.ic_piped_gas_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Municipal Taxes");
        item.setImageint(R.drawable.ic_municipal_tax_new);
        mGridData2.add(item);

        item = new GridItem();
        // The RechargeClick branch for this tile also checks the CABLETV flag saved by
        // parseResult2 before opening operator selection.
        item.setName("Cable Tv");
        item.setImageint(R.drawable.ic_cable_tv_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Property Taxes");
        item.setImageint(R.drawable.ic_property_tax_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Hospital");
        item.setImageint(R.drawable.ic_hospital_new);
        mGridData2.add(item);


        // Each section creates a new adapter over its own list, so editing one section never
        // affects another.
        ViewPagerAdapterRechargeMoreService adapter = new ViewPagerAdapterRechargeMoreService(getContext(), (ArrayList<GridItem>) mGridData2, listener2, MoreFragment2.this, "BillPayment");
        gridviewPlan2.setAdapter(adapter);
    }

    /**
     * Builds the three financial service tiles, tagged "Financial".
     */
    private void financialService() {

        // Standard Layout Manager
        mGridData3 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        gridviewPlan3.setLayoutManager(layoutManager2);
        gridviewPlan3.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("LIC / Insurance");
        item.setImageint(R.drawable.ic_insurance_new);
        mGridData3.add(item);

        item = new GridItem();
        item.setName("Loan Repayment");
        item.setImageint(R.drawable.ic_loan_repayment_new);
        mGridData3.add(item);

        item = new GridItem();
        item.setName("Credit Card");
        item.setImageint(R.drawable.ic_credit_card_new);
        mGridData3.add(item);


        ViewPagerAdapterRechargeMoreService adapter = new ViewPagerAdapterRechargeMoreService(getContext(), (ArrayList<GridItem>) mGridData3, listener3, MoreFragment2.this, "Financial");
        gridviewPlan3.setAdapter(adapter);
    }

    /**
     * Builds the purchase tiles; only Google Play Recharge has a destination in RechargeClick, the
     * other two show "Coming soon".
     */
    private void PurchaseService() {

        // Standard Layout Manager
        mGridData4 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        gridviewPlan4.setLayoutManager(layoutManager2);
        gridviewPlan4.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Gift Card");
        item.setImageint(R.drawable.ic_gift_card_new);
        mGridData4.add(item);

        item = new GridItem();
        item.setName("Traffic Challan");
        item.setImageint(R.drawable.ic_traffic_challan_new);
        mGridData4.add(item);

        item = new GridItem();
        item.setName("Google Play Recharge");
        item.setImageint(R.drawable.ic_google_play_new);
        mGridData4.add(item);


        ViewPagerAdapterRechargeMoreService adapter = new ViewPagerAdapterRechargeMoreService(getContext(), (ArrayList<GridItem>) mGridData4, listener4, MoreFragment2.this, "Purchase");
        gridviewPlan4.setAdapter(adapter);
    }

    /**
     * Builds the travel tiles; Flight, Hotel and Bus open booking screens, while Car and Holidays
     * show "Coming soon".
     */
    private void TravelService() {

        // Standard Layout Manager
        mGridData5 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        gridviewPlan5.setLayoutManager(layoutManager2);
        gridviewPlan5.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Flight");
        item.setImageint(R.drawable.ic_flight_new);
        mGridData5.add(item);

        item = new GridItem();
        item.setName("Hotel");
        item.setImageint(R.drawable.ic_hotel_new);
        mGridData5.add(item);

        item = new GridItem();
        item.setName("Bus");
        item.setImageint(R.drawable.ic_bus_new);
        mGridData5.add(item);

        item = new GridItem();
        item.setName("Car");
        item.setImageint(R.drawable.ic_car_new);
        mGridData5.add(item);

        item = new GridItem();
        item.setName("Holidays");
        item.setImageint(R.drawable.ic_holiday_new);
        mGridData5.add(item);


        ViewPagerAdapterRechargeMoreService adapter = new ViewPagerAdapterRechargeMoreService(getContext(), (ArrayList<GridItem>) mGridData5, listener5, MoreFragment2.this, "Travel");
        gridviewPlan5.setAdapter(adapter);
    }

    /**
     * Routes a tile tap: the section tag picks which list to index, and the item's display name,
     * compared ignoring case, picks the destination. Example: position 1 in "Recharge" reads
     * "Dth", which matches "DTH" and opens operator selection with rechargetype "DTH"; a name with
     * no branch, or an unknown tag, shows "Coming soon".
     */
    public void RechargeClick(int i, String Type) {

        if (Type.equalsIgnoreCase("Recharge")) {
            if (mGridData.get(i).getName().equalsIgnoreCase("Mobile")) {
                Intent intent = new Intent(getActivity(), ActivityMobileRecharge.class);
                startActivity(intent);
            } else if (mGridData.get(i).getName().equalsIgnoreCase("DTH")) {

                // Most services share SelectOperatorFilterForAll, and the rechargetype extra tells
                // it which category to list; the value need not equal the tile name, as the
                // Datacard tile sends "Data Card".
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "DTH");
                startActivityForResult(intent, 2000);
            } else if (mGridData.get(i).getName().equalsIgnoreCase("FASTag")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "FASTag");
                startActivityForResult(intent, 2000);
            } else if (mGridData.get(i).getName().equalsIgnoreCase("Datacard")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "Data Card");
                startActivityForResult(intent, 2000);
            } else {
                Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
            }
        } else if (Type.equalsIgnoreCase("BillPayment")) {
            if (mGridData2.get(i).getName().equalsIgnoreCase("Electricity")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "Electricity");
                startActivityForResult(intent, 2000);

            } else if (mGridData2.get(i).getName().equalsIgnoreCase("Gas")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                // The Gas tile opens the category "Book A Cylinder", not "Gas".
                intent.putExtra("rechargetype", "Book A Cylinder");
                startActivityForResult(intent, 2000);

            } else if (mGridData2.get(i).getName().equalsIgnoreCase("Water")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "Water");
                startActivityForResult(intent, 2000);

            } else if (mGridData2.get(i).getName().equalsIgnoreCase("Broadband")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "Broadband");
                startActivityForResult(intent, 2000);

            } else if (mGridData2.get(i).getName().equalsIgnoreCase("Landline")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "Landline");
                startActivityForResult(intent, 2000);

            } else if (mGridData2.get(i).getName().equalsIgnoreCase("Piped Gas")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "Piped Gas");
                startActivityForResult(intent, 2000);

            } else if (mGridData2.get(i).getName().equalsIgnoreCase("Municipal Taxes")) {

                // Allowed only when the last refresh saved MUNICIPALITY as "yes" in any case; a
                // missing key gives null, which equalsIgnoreCase treats as no match, so the toast
                // names the saved ActivePlan instead.
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("MUNICIPALITY", null))) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                    intent.putExtra("rechargetype", "Municipal Tax");
                    startActivityForResult(intent, 2000);
                } else {
                    Toast.makeText(getActivity(), "This service is not included in your " + SharedPrefs.getString("ActivePlan", null) + " plan.", Toast.LENGTH_SHORT).show();
                }

            } else if (mGridData2.get(i).getName().equalsIgnoreCase("Cable Tv")) {

                // Same gate as Municipal Taxes, using the CABLETV flag; the category sent is
                // "Cable TV" while the tile reads "Cable Tv".
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("CABLETV", null))) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                    intent.putExtra("rechargetype", "Cable TV");
                    startActivityForResult(intent, 2000);
                } else {
                    Toast.makeText(getActivity(), "This service is not included in your " + SharedPrefs.getString("ActivePlan", null) + " plan.", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
            }
        } else if (Type.equalsIgnoreCase("Financial")) {
            if (mGridData3.get(i).getName().equalsIgnoreCase("LIC / Insurance")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "Insurance");
                startActivityForResult(intent, 2000);

            } else if (mGridData3.get(i).getName().equalsIgnoreCase("Loan Repayment")) {

                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype", "Loan Repayment");
                startActivityForResult(intent, 2000);

            } else if (mGridData3.get(i).getName().equalsIgnoreCase("Credit Card")) {

                // Credit card payment has its own screen rather than the shared operator list.
                Intent intent = new Intent(getActivity(), ActivityCreditCardNew.class);
                startActivityForResult(intent, 2000);

            } else {
                Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
            }
        } else if (Type.equalsIgnoreCase("Purchase")) {
            if (mGridData4.get(i).getName().equalsIgnoreCase("Google Play Recharge")) {
                // Only this purchase tile leads anywhere; Gift Card and Traffic Challan fall
                // through to the toast.
                Intent intent = new Intent(getActivity(), ActivityGooglePlayNew.class);
                startActivityForResult(intent, 2000);
            } else {
                Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
            }
        } else if (Type.equalsIgnoreCase("Travel")) {
            if (mGridData5.get(i).getName().equalsIgnoreCase("Flight")) {

                Intent intent = new Intent(getActivity(), ActivityFlightSearch.class);
                startActivityForResult(intent, 2000);

            } else if (mGridData5.get(i).getName().equalsIgnoreCase("Hotel")) {

                Intent intent = new Intent(getActivity(), HotelBooking.class);
                startActivityForResult(intent, 2000);

            } else if (mGridData5.get(i).getName().equalsIgnoreCase("Bus")) {

                Intent intent = new Intent(getActivity(), ActivityBusSearch.class);
                startActivityForResult(intent, 2000);

            } else {
                Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Repeats the login request with the stored credentials and this device's ANDROID_ID, with
     * SerialNoUpdate=false, and passes the reply to parseResult2, which refreshes the saved
     * account data.
     */
    private void refreshData() {

        try {
            // As in getServiceComm, a missing Username or Password makes encode throw, so no
            // request is sent and the catch prints the error.
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&SerialNo=" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) + "&SerialNoUpdate=false";
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Applies a login reply: a non-success status signs the user out, an OTP request hands off to
     * the OTP screen, and otherwise every account field is saved to preferences before the slider
     * images are loaded. Any exception, including a missing required tag, ends in the catch at the
     * bottom with no further effect.
     */
    private void parseResult2(String result) {

        try {
            org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            // Only the first <data> element is read; a reply with none returns at once and leaves
            // preferences and views as they were.
            NodeList listOfPersons = doc.getElementsByTagName("data");

            if (listOfPersons.getLength() <= 0) {
                return;
            }

            org.w3c.dom.Node firstPersonNode = listOfPersons.item(0);
            org.w3c.dom.Element firstPersonElement = (org.w3c.dom.Element) firstPersonNode;
            String strstatus = getValue("status", firstPersonElement);
            String strmessage = getValue("message", firstPersonElement);
            // Any status other than exactly "Success", case included, clears every key in MyPrefs,
            // the credentials too, and opens Login2; nothing after this branch runs.
            if (!strstatus.equals("Success")) {
                SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs",
                        Context.MODE_PRIVATE);
                // commit writes synchronously, so the login screen started next already sees the
                // empty preferences.
                prefs.edit().clear().commit();
                Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getActivity(), Login2.class);
                startActivityForResult(intent, 2000);
                return;
            }

            String askotp = getValue("askotp", firstPersonElement);
            // When the server asks for an OTP, the account fields are not saved here; the OTP
            // screen gets everything it needs and this activity is finished.
            if (askotp.equals("yes")) {
                String otp = getValue("otp", firstPersonElement);
                Intent i = new Intent(getActivity(), OtpClass.class);
                i.putExtra("otp", otp);
                // The whole raw reply goes along as bytes, with the saved Remember, Username and
                // Password values, so the OTP screen can complete the login itself.
                i.putExtra("responseMobile", result.getBytes());
                i.putExtra("Remember", SharedPrefs.getString("Remember", null));
                i.putExtra("Username", SharedPrefs.getString("Username", null));
                i.putExtra("Password", SharedPrefs.getString("Password", null));
                Toast.makeText(getActivity(), strmessage, Toast.LENGTH_SHORT).show();
                startActivity(i);
                getActivity().finish();
                return;
            }

            // These reads are not individually guarded: getValue throws when a tag is absent, so
            // one missing tag here skips everything below, and nothing is saved.
            final String AgentId = getValue("AgentId", firstPersonElement);
            final String strbalance = getValue("balance", firstPersonElement);
            final String strbalance2 = getValue("balance2", firstPersonElement);
            final String mobile = getValue("mobile", firstPersonElement);
            final String strusertype = getValue("usertype", firstPersonElement);
            final String memberstatus = getValue("memberstatus", firstPersonElement);
            String email = getValue("email", firstPersonElement);
            String strname = getValue("name", firstPersonElement);
            String fail = getValue("f", firstPersonElement);
            String success = getValue("s", firstPersonElement);
            String pending = getValue("p", firstPersonElement);
            String refund = getValue("r", firstPersonElement);
            String color = getValue("color", firstPersonElement);
            String news = getValue("news", firstPersonElement);
            String Reward = getValue("Reward", firstPersonElement);
            String rpoint = getValue("rpoint", firstPersonElement);
            String spoint = getValue("spoint", firstPersonElement);
            String earning = getValue("earning", firstPersonElement);
            String totalearn = getValue("totalearn", firstPersonElement);
            String Vleid = getValue("Vleid", firstPersonElement);
            String minret = getValue("MinRet", firstPersonElement);
            String maxret = getValue("MaxRet", firstPersonElement);
            String mindist = getValue("MinDist", firstPersonElement);
            String maxdist = getValue("MaxDist", firstPersonElement);
            String minsd = getValue("MinSd", firstPersonElement);
            String maxsd = getValue("MaxSd", firstPersonElement);
            String minapi = getValue("MinAPIUser", firstPersonElement);
            String maxapi = getValue("MaxAPIUser", firstPersonElement);
            String minuser = getValue("MinUser", firstPersonElement);
            String maxuser = getValue("MaxUser", firstPersonElement);
            String enablegateway = getValue("EnableGateway", firstPersonElement);
            String userspin = getValue("userspin", firstPersonElement);
            String MinMember = getValue("MinMember", firstPersonElement);
            String MaxMember = getValue("MaxMember", firstPersonElement);

            String AEPS = getValue("AEPS", firstPersonElement);
            String EXPRESSPAYOUT = getValue("EXPRESSPAYOUT", firstPersonElement);
            String ADHARPAY = getValue("ADHARPAY", firstPersonElement);
            String PANCARD = getValue("PANCARD", firstPersonElement);
            String IRCTC = getValue("IRCTC", firstPersonElement);
            String MICROATM = getValue("MICROATM", firstPersonElement);
            String AMAZONSTORE = getValue("AMAZONSTORE", firstPersonElement);
            String CASHDEPOSIT = getValue("CASHDEPOSIT", firstPersonElement);
            String CABLETV = getValue("CABLETV", firstPersonElement);
            String APPLYLOAN = getValue("APPLYLOAN", firstPersonElement);
            String PREPAIDCARD = getValue("PREPAIDCARD", firstPersonElement);
            String DMR = getValue("DMR", firstPersonElement);
            String MUNICIPALITY = getValue("MUNICIPALITY", firstPersonElement);
            String SpComm = getValue("SpComm", firstPersonElement);
            String PpComm = getValue("PpComm", firstPersonElement);
            String B2CCharge = getValue("B2CCharge", firstPersonElement);
            String B2BCharge = getValue("B2BCharge", firstPersonElement);
            // Optional fields: each read has its own try, so a missing tag keeps the default set
            // just before it while the rest of the reply is still applied.
            String ActivePlan = "";
            try {
                ActivePlan = getValue("ActivePlan", firstPersonElement);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This default survives only when the tag is absent; a present but empty tag gives ""
            // instead.
            String PayTubeLink = "https://paytube.example/tube/";

            try {
                PayTubeLink = getValue("PayTubeLink", firstPersonElement);
            } catch (Exception e) {
                System.out.println("Not fount Pay tube link");
            }

            String KycStatus = "";

            try {
                KycStatus = getValue("KycStatus", firstPersonElement);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String ActivationImage = "";

            try {
                ActivationImage = getValue("ActivationImage", firstPersonElement);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the getString calls just below already see the new Name and Mobile.
            SharedPreferences.Editor editor = SharedPrefs.edit();
            editor.putString("fail", fail);
            editor.putString("success", success);
            editor.putString("pending", pending);
            editor.putString("refund", refund);
            editor.putString("color", color);
            editor.putString("news", news);
            // The entire raw reply is saved under "images" along with the separate fields.
            editor.putString("images", result);
            editor.putString("Reward", Reward);
            editor.putString("rpoint", rpoint);
            editor.putString("spoint", spoint);
            editor.putString("Earning", earning);
            editor.putString("totalearn", totalearn);
            editor.putString("MemberStatus", memberstatus);
            editor.putString("Mobile", mobile);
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
            editor.putString("EnableGateway", enablegateway);
            editor.putString("UserSpin", userspin);
            editor.putString("MaxMember", MaxMember);
            editor.putString("MinMember", MinMember);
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
            editor.putString("CABLETV", CABLETV);
            editor.putString("APPLYLOAN", APPLYLOAN);
            editor.putString("PREPAIDCARD", PREPAIDCARD);
            editor.putString("DMR", DMR);
            editor.putString("MUNICIPALITY", MUNICIPALITY);

            editor.putString("SpComm", SpComm);
            editor.putString("PpComm", PpComm);
            editor.putString("B2CCharge", B2CCharge);
            editor.putString("B2BCharge", B2BCharge);
            editor.putString("PayTubeLink", PayTubeLink);
            editor.putString("ActivePlan", ActivePlan);
            editor.putString("AgentId", AgentId);
            editor.putString("Balance", strbalance);
            editor.putString("Balance2", strbalance2);
            editor.putString("Name", strname);
            editor.putString("Email", email);
            editor.putString("Usertype", strusertype);
            editor.apply();

            // Updates the drawer header right away rather than waiting for the next onStart.
            tvName.setText(SharedPrefs.getString("Name", null));
            tvSubtitle.setText(SharedPrefs.getString("Mobile", null));

            // Mobile was just saved from the reply, so this reads a non-null value; an empty one
            // hides the subtitle instead of showing a blank line.
            if (SharedPrefs.getString("Mobile", null).equalsIgnoreCase("")) {
                tvSubtitle.setVisibility(View.GONE);
            }

            // The same reply is parsed a second time, through XMLParser, to collect every <slider>
            // element rather than only the first <data> element.
            XMLParser parser = new XMLParser();
            String xml = result;
            Document doc1 = parser.getDomElement(xml);
            NodeList nl = doc1.getElementsByTagName("slider");
            slidercount = nl.getLength();
            // The array is sized to the slider count; a reply with no slider elements leaves it
            // empty, so neither slider gets any images.
            urls = new String[slidercount];

            for (int i = 0; i < nl.getLength(); i++) {
                Element e1 = (Element) nl.item(i);
                String image = parser.getValue(e1, "sliderimage");
                // Each entry holds the sliderimage text of the matching slider element, in
                // document order.
                urls[i] = image;
            }

            // Slider Image
            RequestOptions requestOptions = new RequestOptions();

            // Images are center-cropped and not cached on disk, so each load fetches them again;
            // the animation shows while loading and nopreview appears if a load fails.
            requestOptions = requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview);
            for (int i = 0; i < urls.length; i++) {

                DefaultSliderView sliderView = new DefaultSliderView(getActivity());

                // Inside this loop the name sliderView refers to this local DefaultSliderView, not
                // the ImageSlider field.
                sliderView.image(urls[i]).setRequestOption(requestOptions).setProgressBarVisible(true);

                //add your extra information
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("extra", "");
                mSlider.addSlider(sliderView);
            }
            mSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays for 4000 ms, and automatic cycling stops once the user touches the
            // slider.
            mSlider.setDuration(4000);
            mSlider.stopCyclingWhenTouch(true);

            List<SliderItem> sliderItemList = new ArrayList<>();
            for (int i = 0; i < slidercount; i++) {
                SliderItem sliderItem = new SliderItem();
                sliderItem.setImageUrl(urls[i]);
                sliderItemList.add(sliderItem);

            }

            List<SlideModel> sliderList = new ArrayList<>();

            // The same addresses also feed the ImageSlider, each trimmed of surrounding whitespace
            // and scaled to fit.
            for (String url1 : urls) {
                sliderList.add(new SlideModel(url1.trim(), ScaleTypes.FIT));
            }
            // this. selects the ImageSlider field, so both slider widgets end up with the same
            // images.
            this.sliderView.setImageList(sliderList);

        } catch (Exception err) {
            // Any parse or view failure is only printed; whatever was saved or shown before the
            // failure remains.
            err.printStackTrace();
        }
    }

    /**
     * Shows the commission settings dialog; unlike the upgrade dialog it stays cancelable, and its
     * close button also dismisses it.
     */
    private void showCustomDialogCommSetting() {
        // Create custom dialog object
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_setting_dialog, viewGroup, false);
        //setup dialog elements
        LinearLayout ll_Create_Package = (LinearLayout) dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = (LinearLayout) dialogView.findViewById(R.id.ll_Set_Commission);
        ImageButton dialog_close = (ImageButton) dialogView.findViewById(R.id.dialog_close);

        // The dialog is kept in a final local because only the listeners created in this call need
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        ll_Create_Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started before the dialog is dismissed; both happen in the same
                // click.
                startActivity(new Intent(getActivity(), ActivityCreateCommPackage.class));

                alertDialog.dismiss();
            }
        });

        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exact, case-sensitive value "Administrator" opens the admin commission
                // screen; every other user type opens the regular one.
                if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
                    startActivity(new Intent(getActivity(), ActivitySetCommAdmin.class));
                } else {
                    startActivity(new Intent(getActivity(), ActivitySetComm.class));
                }

                alertDialog.dismiss();
            }
        });
    }


    /**
     * Returns the text of the first descendant element with the given tag. For
     * <status>Success</status> it returns "Success"; for an empty <news/> it returns "", since
     * that element has no child node. When the tag is absent, item(0) is null and the chained call
     * throws NullPointerException, which parseResult2 relies on its try blocks to handle.
     */
    private static String getValue(String tag, org.w3c.dom.Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        org.w3c.dom.Node node = nodeList.item(0);
        String data = "";
        if (node != null) {
            // Only the first child node is read, so text split across several child nodes would
            // come back partly.
            data = nodeList.item(0).getNodeValue();
        }
        return data;

    }

    /**
     * Shows the KYC prompt; setCancelable(true) also lets back presses and outside touches close
     * it, besides the later button.
     */
    private void showCustomDialogKyc() {
        // Create custom dialog object
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_kyc_dialog, viewGroup, false);
        //setup dialog elements

        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
        TextView button_later = (TextView) dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);

        // Stored in alertDialog3 so both button listeners can dismiss it.
        alertDialog3 = builder.create();

        alertDialog3.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the first KYC step opens.
                alertDialog3.dismiss();
                Intent intent = new Intent(getActivity(), ActivityMyKYCStep1.class);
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

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return id == R.id.nav_home;
    }
}
