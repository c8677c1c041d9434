/*
 * Builds the home screen: a navigation drawer with account links, a header that changes with login
 * state, an image slider, two auto-scrolling banner rows fed by the server, and several horizontal
 * service grids. onCreateView wires the views and starts background requests through WebService.
 * Their callbacks parse the XML responses, fill lists and save account data in the "MyPrefs"
 * SharedPreferences file, which onStart, the click handlers and the plan checks read later. Each
 * service grid is a fixed GridItem list whose adapter calls back into RechargeClick or MoreClick
 * with the tapped index and a section type. Banner auto-scroll runs on java.util.Timer threads
 * that onResume starts and onPause cancels.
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
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.Hotel.HotelBooking;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.OtpClass;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.Treasure.ActivityTreasureMain;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;
import com.mobile.androidapprecharge.marketPlace.ActivityMPHistory;
import com.mobile.androidapprecharge.marketPlace.ActivityMarketPlace;
import com.mobile.androidapprecharge.shopping.ActivityDigitalMall;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The fragment is also the drawer's menu listener. Its public RechargeClick and MoreClick methods
 * are the entry points the grid adapters call back into, because each adapter is given this
 * fragment instance when it is built.
 */
public class HomeFragment2 extends Fragment implements NavigationView.OnNavigationItemSelectedListener {
    View rootView;
    DrawerLayout drawer;
    /**
     * Filled with image slides by parseResult2 once the login response arrives.
     */
    private SliderLayout mSlider;
    /**
     * Number of slider elements in the last login response. It stays -1 until parseResult2 reads
     * them.
     */
    int slidercount = -1;
    /**
     * Slider image URLs. parseResult2 replaces this one-slot array with one sized to slidercount.
     */
    String[] urls = new String[1];
    /**
     * parseResult2 declares locals with these same names, so that method does not write these
     * fields and they keep their empty defaults.
     */
    String strbalance = "";
    String strusertype = "";
    String email = "";
    String strname = "";
    String fail = "";
    String success = "";
    String pending = "";
    String refund = "";
    NavigationView navigationView;
    View header;
    TextView tvName, tvSubtitle;
    LinearLayout ll_login, ll_profile_view;
    /**
     * Handle to the MyPrefs file, opened in onCreateView. Every method below that reads login
     * state, credentials or plan flags depends on it, so it must not be touched before the view
     * has been created.
     */
    SharedPreferences SharedPrefs;
    /**
     * One list per service row. RechargeClick and MoreClick index into these lists with the
     * adapter position, so the order in which each builder method adds items is the order the tap
     * index refers to.
     */
    private ArrayList<GridItem> mGridData;
    private ArrayList<GridItem> mGridData2;
    private ArrayList<GridItem> mGridData3;
    private ArrayList<GridItem> mGridData4;
    private ArrayList<GridItem> mGridData5;
    private ArrayList<GridItem> mGridDataMore;
    RecyclerViewClickListener listener,listener2,listener3,listener4,listener5,listenerMore;
    /**
     * layoutManager1 drives the deals row and layoutManager2 the affiliate row. The stop and idle
     * handlers read the first fully visible position from them so auto-scroll resumes where the
     * user left it. Builder methods below declare locals with the name layoutManager2, which hide
     * this field only inside those methods.
     */
    LinearLayoutManager layoutManager1,layoutManager2;
    RecyclerView RVdealsofthday, rvaffiliate;
    ArrayList<GridItem2>mGridDataDealdayData;
    ArrayList<GridItem2>mGridDataAffiliateData;
    RecyclerView gridviewPlan,gridviewPlan2,gridviewPlan3,gridviewPlan4,gridviewPlan5,gridviewMoreService;
    /**
     * timer and timerTask drive the deals row; timer2 and timerTask2 drive the affiliate row. Both
     * fields of a pair are null whenever that row's auto-scroll is stopped, and the run and stop
     * methods test for exactly that.
     */
    Timer timer,timer2;
    TimerTask timerTask,timerTask2;
    /**
     * Adapter position that the next auto-scroll step moves from. It starts at 0 and becomes
     * Integer.MAX_VALUE / 2 (1073741823) once banner data has been bound.
     */
    int position,position2;
    LinearLayout layout_deals_of_the,cardaffiliate;
    RelativeLayout rv_scan_pay;
    LinearLayout ll_payout, ll_add_money, ll_reward;
    TextView affiliateViewAll;
    /**
     * Held as a field so the KYC dialog's button listeners can dismiss the same dialog they belong
     * to.
     */
    AlertDialog alertDialog3;
    CustomProgress customProgress;

    /**
     * SharedPrefs is already set here because onCreateView runs before onStart. getServiceComm is
     * started before super.onStart on every start of the fragment, so the ServiceComm value is
     * requested again each time the screen returns to view.
     */
    @Override
    public void onStart() {
        getServiceComm();
        // Only the presence of the Username key decides which header block shows. Name and Mobile
        // come from the last login response that parseResult2 saved, so before that response has
        // ever been stored both text views receive null.
        if (SharedPrefs.contains("Username")) {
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
     * Restarts both banner timers each time the fragment comes back to the foreground. The run
     * methods return early when their timer already exists, so repeated resumes never stack
     * timers.
     */
    @Override
    public void onResume() {
        super.onResume();
        runAutoScrollBanner();
        runAutoScrollBannerAffiliate();
    }

    /**
     * Cancelling both timers on pause stops the background Timer threads from posting scroll steps
     * to rows that are no longer on screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAutoScrollBanner();
        stopAutoScrollBannerAffiliate();
    }

    /**
     * Returns true only when there is an active network and it reports itself both available and
     * connected. With no active network, getActiveNetworkInfo gives null and the result is false.
     * Any exception, for example from a detached fragment whose activity is null, is logged and
     * also yields false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }

    /**
     * Inflates the layout, looks up every view, starts the three server requests (deals,
     * affiliate, login refresh) and builds the fixed service grids. The requests finish later
     * through their callbacks, so the grids appear first and the server-driven parts fill in
     * afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The offline check only shows a toast. Inflation and all the requests below go ahead
        // regardless.
        if (!isConnected())
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        rootView = inflater.inflate(R.layout.home_fragment_main, container, false);
        // Must be opened before any request is built, because refreshData and the click handlers
        // read credentials and flags from it.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        drawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        ImageView imgMenu = rootView.findViewById(R.id.img_menu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        ImageView imgHelpFaq = rootView.findViewById(R.id.imgHelpFaq);
        imgHelpFaq.setOnClickListener(this::openHelpFaq);
        ImageView imgMall = rootView.findViewById(R.id.imgMall);
        imgMall.setOnClickListener(this::openDigitalMall);
        ImageView imgScanPay = rootView.findViewById(R.id.imgScanPay);
        imgScanPay.setOnClickListener(this::openQrScan);

        //Nav bar start
        mSlider = rootView.findViewById(R.id.slider);
        // The header is taken from index 0. The same header is fetched again further down as
        // headerview, so ll_login and ll_profile_view are assigned twice from the same views.
        navigationView = (NavigationView) rootView.findViewById(R.id.nav_view);
        header = navigationView.getHeaderView(0);
        tvName = header.findViewById(R.id.tvName);
        tvSubtitle = header.findViewById(R.id.tvSubtitle);
        ll_login = (LinearLayout) header.findViewById(R.id.ll_login);
        ll_profile_view = (LinearLayout) header.findViewById(R.id.ll_profile_view);
        rv_scan_pay = rootView.findViewById(R.id.rv_scan_pay);
        layout_deals_of_the = rootView.findViewById(R.id.LayoutDealsofDay);
        RVdealsofthday = rootView.findViewById(R.id.RVdealsofthday);
        // The layout manager has to be in place before refreshDealsofthday runs, since its
        // callback sets an adapter and reads positions through layoutManager1. The request runs in
        // the background, so the row stays empty until the response arrives.
        layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RVdealsofthday.setLayoutManager(layoutManager1);
        refreshDealsofthday();
        cardaffiliate = rootView.findViewById(R.id.cardaffiliate);
        affiliateViewAll = rootView.findViewById(R.id.affiliateViewAll);
        rvaffiliate = rootView.findViewById(R.id.rvaffiliate);
        // Same ordering as the deals row: rvaffiliate gets layoutManager2 before refreshAffiliate,
        // whose callback binds the adapter and tracks position2.
        layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvaffiliate.setLayoutManager(layoutManager2);
        refreshAffiliate();

        affiliateViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityAffiliateList.class);
                startActivity(intent);
            }
        });



        // This listener has an empty body, so taps on the rv_scan_pay area do nothing. The QR
        // scanner is reached through imgScanPay instead.
        rv_scan_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Drawer menu items go to onNavigationItemSelected. The header rows looked up below are
        // plain views with their own click listeners.
        navigationView.setNavigationItemSelectedListener(this);
        View headerview = navigationView.getHeaderView(0);
        Button bttnLogin =  headerview.findViewById(R.id.bttnLogin);
        TextView tv_create_account = (TextView) headerview.findViewById(R.id.tv_create_account);
        ll_login = (LinearLayout) headerview.findViewById(R.id.ll_login);
        ll_profile_view = (LinearLayout) headerview.findViewById(R.id.ll_profile_view);
        LinearLayout llMyAccount = headerview.findViewById(R.id.llMyAccount);
        LinearLayout llAllReports = headerview.findViewById(R.id.llAllReports);
        LinearLayout llBachatCard = headerview.findViewById(R.id.llBachatCard);
        LinearLayout llReward = headerview.findViewById(R.id.llReward);
        LinearLayout llPaymentHistory = headerview.findViewById(R.id.llPaymentHistory);
        LinearLayout llPlan = headerview.findViewById(R.id.llPlan);
        LinearLayout llBusinessZone = headerview.findViewById(R.id.llBusinessZone);
        LinearLayout llReferEarn = headerview.findViewById(R.id.llReferEarn);
        LinearLayout llAffiliateCBApply = headerview.findViewById(R.id.llAffiliateCBApply);
        LinearLayout llAffiliateCBHistory = headerview.findViewById(R.id.llAffiliateCBHistory);
        LinearLayout llLiveChat = headerview.findViewById(R.id.llLiveChat);
        LinearLayout llPrivacyandPolicy = headerview.findViewById(R.id.llPrivacyandPolicy);
        LinearLayout llTermsandCon = headerview.findViewById(R.id.llTermsandCon);
        LinearLayout llRefundPolicy = headerview.findViewById(R.id.llRefundPolicy);
        LinearLayout llAboutUs = headerview.findViewById(R.id.llAboutUs);
        LinearLayout llMobiSpy = headerview.findViewById(R.id.llMobiSpy);
        LinearLayout llWhatsapp = headerview.findViewById(R.id.llWhatsapp);
        LinearLayout llContactUs = headerview.findViewById(R.id.llContactUs);
        TextView app_version = (TextView) headerview.findViewById(R.id.app_version);
        String version = "1.0.2";
        app_version.setText(version);

        // The login button and the create-account text both open Login2. The profile block and the
        // My Account row both open ActivityMyProfile.
        bttnLogin.setOnClickListener(this::openLogin);
        tv_create_account.setOnClickListener(this::openCreateAccount);
        ll_profile_view.setOnClickListener(this::openProfile);
        llMyAccount.setOnClickListener(this::openMyAccount);
        llAllReports.setOnClickListener(this::openAllReports);
        llBachatCard.setOnClickListener(this::openBachatCard);
        llReward.setOnClickListener(this::openRedeem);
        llPaymentHistory.setOnClickListener(this::openPaymentHistory);
        llPlan.setOnClickListener(this::openPlan);
        llBusinessZone.setOnClickListener(this::openBusinessZone);
        llReferEarn.setOnClickListener(this::openReferEarn);
        llAffiliateCBApply.setOnClickListener(this::openAffiliateCashbackApply);
        llAffiliateCBHistory.setOnClickListener(this::openAffiliateCashbackHistory);
        llLiveChat.setOnClickListener(this::openLiveChat);
        llPrivacyandPolicy.setOnClickListener(this::openPrivacyPolicy);
        llTermsandCon.setOnClickListener(view -> openTerms(view));
        llRefundPolicy.setOnClickListener(view -> openRefundPolicy(view));
        llAboutUs.setOnClickListener(view -> openAboutUs(view));
        llMobiSpy.setOnClickListener(view -> openApkDownload(view));
        llWhatsapp.setOnClickListener(view -> openWhatsapp(view));
        llContactUs.setOnClickListener(view -> openContactUs(view));
        //Nav bar end

        gridviewPlan = rootView.findViewById(R.id.gridviewPlan);
        // The six service rows are looked up here; the builder methods called below give each one
        // a horizontal layout manager and an adapter.
        gridviewPlan2 = rootView.findViewById(R.id.gridviewPlan2);
        gridviewPlan3 = rootView.findViewById(R.id.gridviewPlan3);
        gridviewPlan4 = rootView.findViewById(R.id.gridviewPlan4);
        gridviewPlan5 = rootView.findViewById(R.id.gridviewPlan5);
        gridviewMoreService = rootView.findViewById(R.id.gridviewMoreService);

        ll_payout = rootView.findViewById(R.id.ll_payout);
        ll_add_money = rootView.findViewById(R.id.ll_add_money);
        ll_reward = rootView.findViewById(R.id.ll_reward);

        // refreshData sends the login request whose response fills the slider and the account
        // preferences. The builder calls that follow are local and finish at once.
        refreshData();
        rechargeService();
        billPayment();
        financialService();
        PurchaseService();
        MoreService();

        ll_payout.setOnClickListener(this::openPayout);
        ll_add_money.setOnClickListener(this::openAddMoney);
        ll_reward.setOnClickListener(this::openRewards);
        return rootView;
    }

    private void openHelpFaq(View view) {
        startActivity(new Intent(getActivity(), ActivityHelpFaqNew.class));
    }

    private void openDigitalMall(View view) {
        startActivity(new Intent(getActivity(), ActivityDigitalMall.class));
    }

    /**
     * Goes through the host's launchActivity instead of starting the activity here. The cast
     * throws ClassCastException if the fragment sits in any activity other than MainActivity2.
     */
    private void openQrScan(View view) {
        ((MainActivity2) getActivity()).launchActivity(ActivityQRScanNew.class);
    }

    private void openLogin(View view) {
        startActivity(new Intent(getActivity(), Login2.class));
    }
    private void openCreateAccount(View view) {
        startActivity(new Intent(getActivity(), Login2.class));
    }
    private void openProfile(View view) {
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
    private void openRedeem(View view) {
        startActivity(new Intent(getActivity(), ActivityRedeem.class));
    }
    private void openPaymentHistory(View view) {
        startActivity(new Intent(getActivity(), Acstmt.class));
    }
    private void openPlan(View view) {
        startActivity(new Intent(getActivity(), ActivityPlan.class));
    }
    private void openBusinessZone(View view) {
        startActivity(new Intent(getActivity(), PrimeMember.class));
    }
    /**
     * Started for a result with request code 2000, the same code used by most launches in this
     * class, and sends the title extra "refer_earn".
     */
    private void openReferEarn(View view) {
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
    /**
     * Passes a screen title and a chat page URL to WebsiteLinkLiveChat; the URL string is sent
     * exactly as written here.
     */
    private void openLiveChat(View view) {
        Intent intent = new Intent(getActivity(), WebsiteLinkLiveChat.class);
        intent.putExtra("Name", "Live Chat");
        intent.putExtra("Url", "https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID");
        startActivity(intent);
    }
    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent(getActivity(), ActivityTermAndPrivacy.class);
        startActivity(intent);
    }
    /**
     * The three text pages (terms, refund policy, about us) share ActivityWebViewTxt. They differ
     * only in the Name title and the Url text file name, and all three send an empty Id.
     */
    private void openTerms(View view) {
        Intent intent = new Intent(getActivity(), ActivityWebViewTxt.class);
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
    private void openApkDownload(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://downloads.example/app.apk"));
        startActivity(browserIntent);
    }
    /**
     * Builds a WhatsApp send link from the number that parseResult2 saved. A number without "+91"
     * gets it prepended, so 9000000000 becomes send?phone=+919000000000 followed by an empty text
     * parameter. A number that contains "+91" anywhere is left unchanged. If no number was saved,
     * contains is called on null and throws; that failure, or any failure in startActivity, ends
     * in the catch and shows a toast.
     */
    private void openWhatsapp(View view) {
        try {
            String whatsAppRoot = "https://api.whatsapp.com/";
            String whatsappnumber = SharedPrefs.getString("whatsapp", null);
            if (!whatsappnumber.contains("+91"))
                whatsappnumber = "+91" + whatsappnumber;
            String number = "send?phone=" + whatsappnumber;
            String text = "&text=";
            String uri = whatsAppRoot + number + text;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
        }
    }
    private void openContactUs(View view) {
        startActivity(new Intent(getActivity(), ContactUs.class));
    }
    /**
     * Gated on the DMR flag from the login response. The comparison ignores case, and a missing
     * flag (null) counts as not included. The toast then shows the ActivePlan name, which Java
     * string concatenation prints as "null" if no plan was ever saved.
     */
    private void openPayout(View view) {
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("DMR", null))) {
            Intent intent = new Intent(getActivity(), ExpressDMT.class);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "This service is not included in your " + SharedPrefs.getString("ActivePlan", null) + " plan.", Toast.LENGTH_SHORT).show();
        }
    }
    private void openAddMoney(View view) {
        Intent intent = new Intent(getActivity(), ActivityAddMoneyNew.class);
        startActivity(intent);
    }
    private void openRewards(View view) {
        Intent intent = new Intent(getActivity(), ActivityRewardNew.class);
        startActivity(intent);
    }

    /**
     * Builds the fixed More Services row. MoreClick resolves a tap by reading the name stored at
     * the tapped index, so renaming an item here means the matching string in MoreClick must
     * change too.
     */
    private void MoreService(){
        mGridDataMore = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        gridviewMoreService.setLayoutManager(layoutManager2);
        gridviewMoreService.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Add Money");
        item.setImageint(R.drawable.ic_add_fund);
        mGridDataMore.add(item);
        item = new GridItem();
        item.setName("Market Place");
        item.setImageint(R.drawable.ic_b2b_new);
        mGridDataMore.add(item);
        item = new GridItem();
        item.setName("MP Orders");
        item.setImageint(R.drawable.ic_my_transfer_new);
        mGridDataMore.add(item);
        item = new GridItem();
        item.setName("Treasure");
        item.setImageint(R.drawable.ic_b2b_new);
        mGridDataMore.add(item);

        item = new GridItem();
        item.setName("Spin To Win");
        item.setImageint(R.drawable.ic_spin_to_win_new);
        mGridDataMore.add(item);
        item = new GridItem();
        item.setName("Rewards");
        item.setImageint(R.drawable.ic_rewards_new);
        mGridDataMore.add(item);
        item = new GridItem();
        item.setName("B2b");
        item.setImageint(R.drawable.ic_b2b_new);
        mGridDataMore.add(item);

        item = new GridItem();
        item.setName("Wallet Transfer");
        item.setImageint(R.drawable.ic_wallet_transfer_new);
        mGridDataMore.add(item);
        item = new GridItem();
        item.setName("Share & Earn");
        item.setImageint(R.drawable.ic_share_and_earn_new);
        mGridDataMore.add(item);

        // The adapter receives this fragment and the type label "More Service". MoreClick accepts
        // a type but matches on the item name only.
        ViewPagerAdapterMoreService adapter =
                new ViewPagerAdapterMoreService(getContext(), mGridDataMore, listenerMore,HomeFragment2.this,"More Service");
        gridviewMoreService.setAdapter(adapter);
    }

    /**
     * Dispatches on the display name of mGridDataMore at index i, compared without regard to case.
     * i must be a valid index into that list, otherwise get throws IndexOutOfBoundsException. The
     * Type argument is never read. Any name without a branch falls through to the "Coming soon"
     * toast.
     */
    public void MoreClick(int i,String Type){
        if(mGridDataMore.get(i).getName().equalsIgnoreCase("Add Money")){
            Intent intent = new Intent(getActivity(), ActivityAddMoneyNew.class);
            startActivity(intent);
        }else if(mGridDataMore.get(i).getName().equalsIgnoreCase("Market Place")){
            Intent intent = new Intent(getActivity(), ActivityMarketPlace.class);
            startActivity(intent);
        }else if(mGridDataMore.get(i).getName().equalsIgnoreCase("MP Orders")){
            Intent intent = new Intent(getActivity(), ActivityMPHistory.class);
            startActivity(intent);
        }
        else if(mGridDataMore.get(i).getName().equalsIgnoreCase("Treasure")){
            Intent intent = new Intent(getActivity(), ActivityTreasureMain.class);
            startActivity(intent);
        }
        else if(mGridDataMore.get(i).getName().equalsIgnoreCase("Rewards")){
            Intent intent = new Intent(getActivity(), ActivityRewardNew.class);
            startActivity(intent);
        }
        else if(mGridDataMore.get(i).getName().equalsIgnoreCase("Spin To Win")){
            Intent intent = new Intent(getActivity(), ActivitySpinWheel.class);
            startActivity(intent);
        }
        else if (mGridDataMore.get(i).getName().equalsIgnoreCase("B2b")) {
            Intent intent = new Intent(getActivity(), ActivityB2bServiceNew.class);
            startActivity(intent);
        }
        else if(mGridDataMore.get(i).getName().equalsIgnoreCase("Wallet Transfer")){
            Intent intent = new Intent(getActivity(), ActivityWalletTransfer.class);
            startActivity(intent);
        }
        else if (mGridDataMore.get(i).getName().equalsIgnoreCase("Payout")) {
            Intent intent = new Intent(getActivity(), ExpressDMT.class);
            startActivity(intent);
        }
        else if (mGridDataMore.get(i).getName().equalsIgnoreCase("Commission")) {
            Intent intent = new Intent(getActivity(), ActivityCommissionNew.class);
            startActivity(intent);
        }
        else if (mGridDataMore.get(i).getName().equalsIgnoreCase("My Transactions")) {
            Intent intent = new Intent(getActivity(), Acstmt.class);
            startActivity(intent);
        }
        else if (mGridDataMore.get(i).getName().equalsIgnoreCase("Share & Earn")) {
            // The share text includes the saved Mobile twice: once in the message and once as the
            // referrer parameter of the Google Play link, next to the app's package name. If
            // Mobile was never saved, both places show "null".
            String appname = "" + getResources().getString(R.string.app_name);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Get Exciting Cashback Reward Points On All Transactions & Ultimate Earning Opportunity. Business From Home.Use This Referral Mobile Number " + SharedPrefs.getString("Mobile", null)  + " In " + appname + " App " +
                    "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "&referrer=utm_source=" + SharedPrefs.getString("Mobile", null));
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
        }else {
            Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches service commission data with the saved credentials and stores the raw response,
     * unparsed, under ServiceComm. It uses commit, which writes synchronously before returning.
     * Both error callbacks leave the stored value as it was. With no saved credentials,
     * URLEncoder.encode receives null and throws, the catch logs it, and no request is sent.
     */
    private void getServiceComm() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getActivity()) + "getservicecomm.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("ServiceComm", responseData);
                    editor.commit();
                }

                @Override
                public void onError() {

                }

                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                }
            };
            WebService webService = new WebService(getActivity(), FEED_URL, onTaskDoneListener);
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the deals list. An empty response or an error hides the whole deals section;
     * otherwise parseResultDeals decides whether it shows. The one-argument onError prints the
     * message and then calls the no-argument one, so both failure paths hide the section.
     */
    private void refreshDealsofthday() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getActivity()) + "getdealsoftheday.aspx";
            OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    if (TextUtils.isEmpty(responseData)) {
                        layout_deals_of_the.setVisibility(View.GONE);
                        return;
                    }
                    parseResultDeals(responseData);
                }
                @Override
                public void onError() {
                    layout_deals_of_the.setVisibility(View.GONE);
                }
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            };
            WebService webService = new WebService(getActivity(), FEED_URL, onTaskDoneListener);
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses each Recharge element into a GridItem2 holding Name, ButtonName, Id, Logo and Link.
     * If the response has no Recharge element at all, nothing is bound and the section keeps
     * whatever visibility it had. A missing child tag makes getValue throw; the inner catch logs
     * it and nothing is bound, even for items already parsed.
     */
    private void parseResultDeals(String result) {
        try {
            mGridDataDealdayData = new ArrayList<GridItem2>();
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            String name = getValue("Name", firstPersonElement);
                            String ButtonName = getValue("ButtonName", firstPersonElement);
                            String id = getValue("Id", firstPersonElement);
                            String image = getValue("Logo", firstPersonElement);
                            String link = getValue("Link", firstPersonElement);
                            GridItem2 item = new GridItem2();
                            item.setImage(image);
                            item.setName(name);
                            item.setName2(ButtonName);
                            item.setOperatorid(id);
                            item.setLink(link);
                            mGridDataDealdayData.add(item);
                        }
                    }
                    if (mGridDataDealdayData.size() == 0) {
                        layout_deals_of_the.setVisibility(View.GONE);
                    } else {
                        layout_deals_of_the.setVisibility(View.VISIBLE);
                        BannerAdapterDealOfTheDay bannerAdapterDealOfTheDay = new BannerAdapterDealOfTheDay(getContext(), mGridDataDealdayData);
                        RVdealsofthday.setAdapter(bannerAdapterDealOfTheDay);
                        // The field and the view start at the same index, so the first timer step
                        // scrolls to 1073741824, the next item along.
                        if (mGridDataDealdayData != null) {
                            // start in the middle so the banner can be scrolled endlessly both ways
                            position = Integer.MAX_VALUE / 2;
                            RVdealsofthday.scrollToPosition(Integer.MAX_VALUE / 2);
                        }
                        // LinearSnapHelper settles the row on the item nearest the centre after a
                        // fling or drag. The 5-pixel horizontal nudge that follows starts a scroll
                        // before the scroll listener is added.
                        SnapHelper snapHelper = new LinearSnapHelper();
                        snapHelper.attachToRecyclerView(RVdealsofthday);
                        RVdealsofthday.smoothScrollBy(5, 0);
                        RVdealsofthday.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // A drag cancels the timer so auto-scroll does not fight the user.
                                // When the row comes to rest, position is read again from the
                                // first fully visible item and the timer restarts, so auto-scroll
                                // carries on from where the user stopped. A new listener is added
                                // each time this parse succeeds.
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    stopAutoScrollBanner();
                                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    position = layoutManager1.findFirstCompletelyVisibleItemPosition();
                                    runAutoScrollBanner();
                                }
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request pattern as refreshDealsofthday, but for affiliate entries. An empty response or
     * an error hides cardaffiliate, which also removes the View All link inside it.
     */
    private void refreshAffiliate() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getActivity()) + "getaffiliate.aspx";
            OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    if (TextUtils.isEmpty(responseData)) {
                        cardaffiliate.setVisibility(View.GONE);
                        return;
                    }
                    parseResultAffiliate(responseData);
                }
                @Override
                public void onError() {
                    cardaffiliate.setVisibility(View.GONE);
                }
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            };
            WebService webService = new WebService(getActivity(), FEED_URL, onTaskDoneListener);
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the same Recharge structure as the deals row, except that ButtonName is not read and
     * the name goes to setOpname. The result is bound to rvaffiliate, and the row is tracked
     * through position2 and the second timer pair.
     */
    private void parseResultAffiliate(String result) {
        try {
            mGridDataAffiliateData = new ArrayList<GridItem2>();
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            String name = getValue("Name", firstPersonElement);
                            String id = getValue("Id", firstPersonElement);
                            String image = getValue("Logo", firstPersonElement);
                            String link = getValue("Link", firstPersonElement);
                            GridItem2 item = new GridItem2();
                            item.setImage(image);
                            item.setOpname(name);
                            item.setOperatorid(id);
                            item.setLink(link);
                            mGridDataAffiliateData.add(item);
                        }
                    }
                    if (mGridDataAffiliateData.size() == 0) {
                        cardaffiliate.setVisibility(View.GONE);
                    } else {
                        cardaffiliate.setVisibility(View.VISIBLE);
                        BannerAdapterAffiliate bannerAdapterDealOfTheDay = new BannerAdapterAffiliate(getContext(), mGridDataAffiliateData);
                        rvaffiliate.setAdapter(bannerAdapterDealOfTheDay);
                        if (mGridDataAffiliateData != null) {
                            position2 = Integer.MAX_VALUE / 2;
                            rvaffiliate.scrollToPosition(Integer.MAX_VALUE / 2);
                        }
                        SnapHelper snapHelper = new LinearSnapHelper();
                        snapHelper.attachToRecyclerView(rvaffiliate);
                        rvaffiliate.smoothScrollBy(5, 0);
                        rvaffiliate.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    stopAutoScrollBannerAffiliate();
                                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // On idle, position2 is taken from layoutManager2 so the
                                    // affiliate timer resumes from the item the user left in view.
                                    position2 = layoutManager2.findFirstCompletelyVisibleItemPosition();
                                    runAutoScrollBannerAffiliate();
                                }
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when both timer fields are set. Cancelling the task and the Timer ends its
     * background thread, and nulling the fields lets runAutoScrollBanner create a new pair. If no
     * item is fully visible, the position lookup returns RecyclerView.NO_POSITION (-1), and the
     * next step then scrolls to index 0.
     */
    private void stopAutoScrollBanner() {
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timer.cancel();
            timer = null;
            timerTask = null;
            position = layoutManager1.findFirstCompletelyVisibleItemPosition();
        }
    }

    /**
     * Creates the deals timer only when none exists. The first step comes after 4000 ms and then
     * one every 4000 ms. A TimerTask runs on the Timer's own thread, so each scroll is posted to
     * the RecyclerView to run on the UI thread.
     */
    private void runAutoScrollBanner() {
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    RVdealsofthday.post(() -> {
                    // Wrap guard: once position reaches Integer.MAX_VALUE (2147483647), a further
                    // increment would overflow to Integer.MIN_VALUE. So the row jumps back to the
                    // middle index, 1073741823, and gets a small nudge.
                    if (position == Integer.MAX_VALUE) {
                        position = Integer.MAX_VALUE / 2;
                        RVdealsofthday.scrollToPosition(Integer.MAX_VALUE / 2);
                        RVdealsofthday.smoothScrollBy(5, 0);
                    } else {
                        // Pre-increment moves position forward before the call, so 1073741823
                        // scrolls to 1073741824 and the field then holds that value.
                        RVdealsofthday.smoothScrollToPosition(++position);
                    }
                    });
                }
            };
            timer.schedule(timerTask, 4000, 4000);
        }
    }

    /**
     * Affiliate counterpart of stopAutoScrollBanner. It uses the second timer pair and reads
     * position2 from layoutManager2.
     */
    private void stopAutoScrollBannerAffiliate() {
        if (timer2 != null && timerTask2 != null) {
            timerTask2.cancel();
            timer2.cancel();
            timer2 = null;
            timerTask2 = null;
            position2 = layoutManager2.findFirstCompletelyVisibleItemPosition();
        }
    }

    /**
     * Affiliate counterpart of runAutoScrollBanner, with its own wrap guard on position2 at
     * Integer.MAX_VALUE.
     */
    private void runAutoScrollBannerAffiliate() {
        if (timer2 == null && timerTask2 == null) {
            timer2 = new Timer();
            timerTask2 = new TimerTask() {
                @Override
                public void run() {
                    rvaffiliate.post(() -> {
                    if (position2 == Integer.MAX_VALUE) {
                        position2 = Integer.MAX_VALUE / 2;
                        rvaffiliate.scrollToPosition(Integer.MAX_VALUE / 2);
                        rvaffiliate.smoothScrollBy(5, 0);
                    } else {
                        rvaffiliate.smoothScrollToPosition(++position2);
                    }
                    });
                }
            };
            // The affiliate row steps every 800 ms after an initial 800 ms delay, five times as
            // often as the deals row.
            timer2.schedule(timerTask2, 800, 800);
        }
    }

    /**
     * Builds the Recharge row. RechargeClick matches taps under the type "Recharge" by name, so
     * the order here fixes each tile's index; for example, index 1 is Dth.
     */
    private void rechargeService(){
        mGridData = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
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
        item.setName("Metro");
        item.setImageint(R.drawable.ic_metro_new);
        mGridData.add(item);
        item = new GridItem();
        item.setName("Datacard");
        item.setImageint(R.drawable.ic_datacard_new);
        mGridData.add(item);

        ViewPagerAdapterRechargeService adapter =
                new ViewPagerAdapterRechargeService(getContext(), mGridData, listener,HomeFragment2.this,"Recharge");
        gridviewPlan.setAdapter(adapter);
    }

    /**
     * Eleven bill tiles in a fixed order. LPG Cylinder, Property Taxes and Hospital have no branch
     * under "BillPayment" in RechargeClick and show "Coming soon".
     */
    private void billPayment(){
        mGridData2 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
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

        ViewPagerAdapterRechargeService adapter =
                new ViewPagerAdapterRechargeService(getContext(), mGridData2, listener2,HomeFragment2.this,"BillPayment");
        gridviewPlan2.setAdapter(adapter);
    }

    /**
     * Three financial tiles, each of which has its own branch under "Financial" in RechargeClick.
     */
    private void financialService(){
        mGridData3 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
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

        ViewPagerAdapterRechargeService adapter =
                new ViewPagerAdapterRechargeService(getContext(), mGridData3, listener3,HomeFragment2.this,"Financial");
        gridviewPlan3.setAdapter(adapter);
    }

    /**
     * Gift Card and Traffic Challan have no branch under "Purchase" and show "Coming soon". Wallet
     * Transfer here opens the same activity as the More row's Wallet Transfer, but for a result.
     */
    private void PurchaseService(){
        mGridData4 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        gridviewPlan4.setLayoutManager(layoutManager2);
        gridviewPlan4.setHasFixedSize(true);
        GridItem item = new GridItem();
        item.setName("Google Play Recharge");
        item.setImageint(R.drawable.ic_google_play_new);
        mGridData4.add(item);
        item = new GridItem();
        item.setName("Wallet Transfer");
        item.setImageint(R.drawable.ic_payout_to_bank_new);
        mGridData4.add(item);
        item = new GridItem();
        item.setName("Gift Card");
        item.setImageint(R.drawable.ic_gift_card_new);
        mGridData4.add(item);
        item = new GridItem();
        item.setName("Traffic Challan");
        item.setImageint(R.drawable.ic_traffic_challan_new);
        mGridData4.add(item);

        ViewPagerAdapterRechargeService adapter =
                new ViewPagerAdapterRechargeService(getContext(), mGridData4, listener4,HomeFragment2.this,"Purchase");
        gridviewPlan4.setAdapter(adapter);
    }

    /**
     * Builds the Travel row for gridviewPlan5 with five tiles. Under "Travel", RechargeClick
     * handles Flight, Hotel and Bus; Car and Holidays fall through to "Coming soon".
     */
    private void TravelService() {
        mGridData5 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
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

        ViewPagerAdapterRechargeService adapter =
                new ViewPagerAdapterRechargeService(getContext(), mGridData5, listener5, HomeFragment2.this,"Travel");
        gridviewPlan5.setAdapter(adapter);
    }

    /**
     * Entry point for the grid adapters. Type selects which list i indexes into, and the tile name
     * at that index, compared without regard to case, picks the screen. Most billers open
     * SelectOperatorFilterForAll with a rechargetype extra that can differ from the tile label:
     * Gas sends "Book A Cylinder" and Datacard sends "Data Card". Every launch except Mobile uses
     * request code 2000. An unknown Type or an unmatched name shows "Coming soon".
     */
    public void RechargeClick(int i,String Type){
        if(Type.equalsIgnoreCase("Recharge")){
            // Because the match ignores case, the tile named "Dth" reaches the "DTH" branch. Metro
            // has no branch and shows "Coming soon".
            if(mGridData.get(i).getName().equalsIgnoreCase("Mobile")){
                Intent intent = new Intent(getActivity(), ActivityMobileRecharge.class);
                startActivity(intent);
            }else if(mGridData.get(i).getName().equalsIgnoreCase("DTH")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","DTH");
                startActivityForResult(intent, 2000);
            }else if(mGridData.get(i).getName().equalsIgnoreCase("FASTag")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","FASTag");
                startActivityForResult(intent, 2000);
            }else if(mGridData.get(i).getName().equalsIgnoreCase("Datacard")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","Data Card");
                startActivityForResult(intent, 2000);
            }else {
                Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
            }
        }else if(Type.equalsIgnoreCase("BillPayment")){
            if(mGridData2.get(i).getName().equalsIgnoreCase("Electricity")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","Electricity");
                startActivityForResult(intent, 2000);
            }else if(mGridData2.get(i).getName().equalsIgnoreCase("Gas")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","Book A Cylinder");
                startActivityForResult(intent, 2000);
            }else if(mGridData2.get(i).getName().equalsIgnoreCase("Water")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","Water");
                startActivityForResult(intent, 2000);
            }else if(mGridData2.get(i).getName().equalsIgnoreCase("Broadband")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","Broadband");
                startActivityForResult(intent, 2000);
            }else if(mGridData2.get(i).getName().equalsIgnoreCase("Landline")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","Landline");
                startActivityForResult(intent, 2000);
            }else if(mGridData2.get(i).getName().equalsIgnoreCase("Piped Gas")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","Piped Gas");
                startActivityForResult(intent, 2000);
            }else if(mGridData2.get(i).getName().equalsIgnoreCase("Municipal Taxes")){
                // Municipal Taxes and Cable Tv are gated on the MUNICIPALITY and CABLETV flags
                // saved at login. Only "yes", in any letter case, opens the flow; anything else
                // shows the plan toast.
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("MUNICIPALITY", null))) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                    intent.putExtra("rechargetype", "Municipal Tax");
                    startActivityForResult(intent, 2000);
                } else {
                    Toast.makeText(getActivity(), "This service is not included in your " + SharedPrefs.getString("ActivePlan", null) + " plan.", Toast.LENGTH_SHORT).show();
                }
            }else if(mGridData2.get(i).getName().equalsIgnoreCase("Cable Tv")){
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("CABLETV", null))) {
                    Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                    intent.putExtra("rechargetype", "Cable TV");
                    startActivityForResult(intent, 2000);
                } else {
                    Toast.makeText(getActivity(), "This service is not included in your " + SharedPrefs.getString("ActivePlan", null) + " plan.", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
            }

        }else if(Type.equalsIgnoreCase("Financial")){
            if(mGridData3.get(i).getName().equalsIgnoreCase("LIC / Insurance")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","Insurance");
                startActivityForResult(intent, 2000);
            }else if(mGridData3.get(i).getName().equalsIgnoreCase("Loan Repayment")){
                Intent intent = new Intent(getActivity(), SelectOperatorFilterForAll.class);
                intent.putExtra("rechargetype","Loan Repayment");
                startActivityForResult(intent, 2000);
            }else if(mGridData3.get(i).getName().equalsIgnoreCase("Credit Card")){
                Intent intent = new Intent(getActivity(), ActivityCreditCardNew.class);
                startActivityForResult(intent, 2000);
            }else {
                Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
            }
        }else if(Type.equalsIgnoreCase("Purchase")){
            if(mGridData4.get(i).getName().equalsIgnoreCase("Google Play Recharge")){
                Intent intent = new Intent(getActivity(), ActivityGooglePlayNew.class);
                startActivityForResult(intent, 2000);
            }else if(mGridData4.get(i).getName().equalsIgnoreCase("Wallet Transfer")){
                Intent intent = new Intent(getActivity(), ActivityWalletTransfer.class);
                startActivityForResult(intent, 2000);
            }else {
                Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
            }
        }else if(Type.equalsIgnoreCase("Travel")){
            if(mGridData5.get(i).getName().equalsIgnoreCase("Flight")){
                Intent intent = new Intent(getActivity(), ActivityFlightSearch.class);
                startActivityForResult(intent, 2000);
            }else if(mGridData5.get(i).getName().equalsIgnoreCase("Hotel")){
                Intent intent = new Intent(getActivity(), HotelBooking.class);
                startActivityForResult(intent, 2000);
            }else if(mGridData5.get(i).getName().equalsIgnoreCase("Bus")){
                Intent intent = new Intent(getActivity(), ActivityBusSearch.class);
                startActivityForResult(intent, 2000);
            }
            else {
                Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
        }
    }




    /**
     * Repeats the login request with the stored Username and Password, the device's ANDROID_ID as
     * SerialNo, and SerialNoUpdate=false. With no saved credentials, encoding null throws, the
     * catch logs it, and no request is sent, so a logged-out user keeps the defaults. On success
     * the raw XML goes to parseResult2; either error path shows a short "Error" toast.
     */
    private void refreshData() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getActivity()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&SerialNo=" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) + "&SerialNoUpdate=false";
            OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                }
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            };
            WebService webService = new WebService(getActivity(), FEED_URL, onTaskDoneListener);
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the first data element of the login response and acts on its status. "Success" with
     * askotp "yes" hands the full response, the OTP and the saved credentials to OtpClass and
     * finishes the host activity. A plain success copies the response fields into MyPrefs and
     * builds the slider. Any other status clears MyPrefs and opens Login2. A parse error, or a
     * required tag that is missing, is caught and logged, and nothing is saved.
     */
    private void parseResult2(String result) {
        try {
            // The full response text is saved later under the "images" key, alongside the
            // individual fields.
            String images = result;
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // equals is case-sensitive, so only exactly "Success" takes this branch; "success"
                // would clear the preferences.
                if (strstatus.equals("Success")) {
                    String askotp = getValue("askotp", firstPersonElement);
                    if (askotp.equals("yes")) {
                        String otp = getValue("otp", firstPersonElement);
                        Intent i = new Intent(getActivity(), OtpClass.class);
                        i.putExtra("otp", otp);
                        i.putExtra("responseMobile", result.getBytes());
                        i.putExtra("Remember", SharedPrefs.getString("Remember", null));
                        i.putExtra("Username", SharedPrefs.getString("Username", null));
                        i.putExtra("Password", SharedPrefs.getString("Password", null));
                        Toast.makeText(getActivity(), strmessage, Toast.LENGTH_SHORT).show();
                        startActivity(i);
                        // The host activity is finished right after OtpClass is started, so
                        // leaving OtpClass does not return to this screen.
                        getActivity().finish();
                        return;
                    }

                        // These are local variables; the fields of the same names declared at the
                        // top of the class are not changed here.
                        String strbalance = getValue("balance", firstPersonElement);
                        String strbalance2 = getValue("balance2", firstPersonElement);
                        String Reward = getValue("Reward", firstPersonElement);
                        String BWallet = getValue("BWallet", firstPersonElement);
                        String mobile = getValue("mobile", firstPersonElement);
                        String strusertype = getValue("usertype", firstPersonElement);
                        String memberstatus = getValue("memberstatus", firstPersonElement);
                        String email = getValue("email", firstPersonElement);
                        String strname = getValue("name", firstPersonElement);
                        String fail = getValue("f", firstPersonElement);
                        String success = getValue("s", firstPersonElement);
                        String pending = getValue("p", firstPersonElement);
                        String refund = getValue("r", firstPersonElement);
                        String color = getValue("color", firstPersonElement);
                        String news = getValue("news", firstPersonElement);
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
                        String MinMember = getValue("MinMember", firstPersonElement);
                        String MaxMember = getValue("MaxMember", firstPersonElement);
                        String enablegateway = getValue("EnableGateway", firstPersonElement);
                        String userspin = getValue("userspin", firstPersonElement);
                        // Tags read inside their own try block may be absent from the response.
                        // getValue throws for a missing tag, the catch keeps the default (empty,
                        // "2" for fType, a preset link for PayTubeLink), and parsing continues.
                        // Tags read without a try block must be present, or the outer catch
                        // abandons the whole save.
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
                        String ActivePlan = "";
                        try {
                            ActivePlan = getValue("ActivePlan", firstPersonElement);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String SpComm = getValue("SpComm", firstPersonElement);
                        String PpComm = getValue("PpComm", firstPersonElement);
                        String BpComm = getValue("BpComm", firstPersonElement);
                        String B2CCharge = getValue("B2CCharge", firstPersonElement);
                        String B2BCharge = getValue("B2BCharge", firstPersonElement);
                        String whatsapp = getValue("whatsapp", firstPersonElement);
                        String AgentId = getValue("AgentId", firstPersonElement);
                        String fType = "2";
                        try {
                            fType = getValue("fType", firstPersonElement);
                        } catch (Exception e) {
                        }
                        String PayTubeLink = "https://paytube.example/tube/";
                        try {
                            PayTubeLink = getValue("PayTubeLink", firstPersonElement);
                        } catch (Exception e) {
                            System.out.println("Not fount Pay tube link");
                        }

                        // All values are staged in one editor and written with apply, which
                        // updates the in-memory preferences at once and the file in the
                        // background. The reads just below therefore see the new values.
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("fail", fail);
                        editor.putString("success", success);
                        editor.putString("pending", pending);
                        editor.putString("refund", refund);
                        editor.putString("color", color);
                        editor.putString("news", news);
                        editor.putString("images", images);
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
                        editor.putString("MinMember", MinMember);
                        editor.putString("MaxMember", MaxMember);
                        editor.putString("EnableGateway", enablegateway);
                        editor.putString("UserSpin", userspin);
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
                        editor.putString("BpComm", BpComm);
                        editor.putString("B2CCharge", B2CCharge);
                        editor.putString("B2BCharge", B2BCharge);
                        editor.putString("PayTubeLink", PayTubeLink);
                        editor.putString("whatsapp", whatsapp);
                        editor.putString("Balance", strbalance);
                        editor.putString("Balance2", strbalance2);
                        editor.putString("BWallet", BWallet);
                        editor.putString("Reward", Reward);
                        editor.putString("Name", strname);
                        editor.putString("Email", email);
                        editor.putString("Usertype", strusertype);
                        editor.putString("ActivePlan", ActivePlan);
                        editor.putString("fType", fType);
                        editor.putString("AgentId", AgentId);
                        editor.apply();

                        tvName.setText(SharedPrefs.getString("Name", null));
                        tvSubtitle.setText(SharedPrefs.getString("Mobile", null));
                        // Mobile is read back from the preferences just written. An empty mobile
                        // element saves "", which hides the subtitle line.
                        if (SharedPrefs.getString("Mobile", null).equalsIgnoreCase(""))
                            tvSubtitle.setVisibility(View.GONE);

                        // The response is parsed a second time with XMLParser to collect every
                        // slider element. urls is resized to their count, so a response with no
                        // slider elements leaves an empty array and no slides are added.
                        final XMLParser parser2 = new XMLParser();
                        NodeList nl2;
                        Document doc2 = parser2.getDomElement(result);
                        nl2 = doc2.getElementsByTagName("slider");
                        slidercount = nl2.getLength();
                        urls = new String[slidercount];
                        for (int i2 = 0; i2 < nl2.getLength(); i2++) {
                            Element e2 = (Element) nl2.item(i2);
                            String image = parser2.getValue(e2, "sliderimage");
                            urls[i2] = image;
                        }


                        // Slides load without disk caching. They show an animated placeholder
                        // while loading and a no-preview image if loading fails.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview);
                        // Each successful call to parseResult2 adds slides to mSlider without
                        // removing the earlier ones.
                        for (int i2 = 0; i2 < urls.length; i2++) {
                            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                            sliderView.image(urls[i2]).setRequestOption(requestOptions).setProgressBarVisible(true);

                            sliderView.bundle(new Bundle());
                            sliderView.getBundle().putString("extra", "");
                            mSlider.addSlider(sliderView);
                        }
                        // Slides change every 4000 ms with the RotateDown transition, the
                        // indicator sits centred at the bottom, and cycling stops once the user
                        // touches the slider.
                        mSlider.setPresetTransformer(SliderLayout.Transformer.RotateDown);
                        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        mSlider.setCustomAnimation(new DescriptionAnimation());
                        mSlider.setDuration(4000);
                        mSlider.stopCyclingWhenTouch(true);
                } else {
                    // Any status other than Success is treated as an ended session. All of MyPrefs
                    // is wiped with commit before Login2 opens, so every later Username check
                    // fails until the user logs in again.
                    getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();
                    Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                    final Intent intent = new Intent(getActivity(), Login2.class);
                    startActivityForResult(intent, 2000);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a dialog with two actions: create a commission package, or set commission. Set
     * commission opens the admin screen only when the saved Usertype is exactly "Administrator".
     * Each action dismisses the dialog after starting its activity, and the close button only
     * dismisses it.
     */
    private void showCustomDialogCommSetting() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Inflating against the content view with attachToRoot false gives the layout proper
        // parameters without adding it there; the dialog takes the view instead.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_setting_dialog, viewGroup, false);
        LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        ImageButton dialog_close = dialogView.findViewById(R.id.dialog_close);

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
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityCreateCommPackage.class));
                alertDialog.dismiss();
            }
        });
        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Returns the text of the first descendant element named tag, meaning the value of its first
     * child node, or "" if that element has no children; for example <balance/> gives "". If no
     * such element exists, item(0) is null and the chained call throws NullPointerException, which
     * callers absorb in their try blocks. Only the first child is read, so text split by a comment
     * returns just its first piece.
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
     * Offers KYC now or later. The positive button dismisses the dialog and opens
     * ActivityMyKYCStep1, while "later" only dismisses it. The dialog is cancelable, so the back
     * key also closes it.
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_kyc_dialog, viewGroup, false);
        Button button_positive = dialogView.findViewById(R.id.button_positive);
        TextView button_later = dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        alertDialog3.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Every menu selection closes the drawer. Only nav_home returns true, which marks that item as
     * selected, and no menu item opens a screen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Looks the drawer up again instead of using the field; both refer to the same
        // drawer_layout view in rootView.
        DrawerLayout drawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        if (id == R.id.nav_home) {
            return true;
        }
        return false;
    }

}
