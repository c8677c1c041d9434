/*
 * Loads the bookable rooms of one hotel and passes a chosen room, or combination of rooms, on to a
 * booking review screen. onCreate copies the hotel and search details from the launching intent
 * and checks the stored username. It then calls getsearch, which builds a request from the stored
 * credentials and the hotel identifiers and runs it through WebService. parseResult turns the XML
 * reply into GridItemHotel entries in mGridData and, when more than one room was requested, groups
 * them into combined entries in mGridDataNew, which feeds the RecyclerView adapter. setdatatogo
 * takes a position in mGridDataNew, joins that entry's per-room values with commas and starts
 * HotelRoomReviewBook for a result; an OK result closes this screen as well.
 */
package com.mobile.androidapprecharge.Hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.newpack.Login2;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;
import pl.droidsonroids.gif.GifImageView;

public class HotelRoomList extends AppCompatActivity {

    private static final String TAG = HotelRoomList.class.getSimpleName();
    private GifImageView mProgressBar;
    /**
     * One entry per parsed "Recharge" element, each wrapping exactly one GridItemHotelInner;
     * getsearch recreates it on every request.
     */
    private ArrayList<GridItemHotel> mGridData;
    /**
     * The list given to the adapter and indexed by setdatatogo. For a single room it is the same
     * list object as mGridData; otherwise each entry stands for a group of consecutive mGridData
     * entries.
     */
    private ArrayList<GridItemHotel> mGridDataNew;
    RecyclerViewClickListener listener2;
    SharedPreferences SharedPrefs;
    SharedPreferences SharedPrefsHotel;
    /**
     * Filled from intent extras in onCreate, then passed into the request URL and on to the review
     * screen. room is also parsed in parseResult as the number of rooms per combination.
     */
    String HotelName, TraceId, CategoryId, HotelCode,RoomPrice,PublishedPrice,Latitude,Longitude,HotelAddress,StarRating,ResultIndex,room,adult;
    RecyclerView rv_room_detail;
    /**
     * Request code for the review screen; onActivityResult acts only on results carrying this
     * code.
     */
    private int REQUEST_FORM_DONE = 200;
    TextView headertitle;
    ImageView imgBack;
    /**
     * Stays hidden from onCreate until parseResult has built and bound the room list.
     */
    RelativeLayout mainView;
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_select_room);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // "MyPrefs" supplies the Username checked below and the Username and Password that
        // getsearch sends.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsHotel = getSharedPreferences("SharedPrefHotel", Context.MODE_PRIVATE);
        mainView = (RelativeLayout) findViewById(R.id.mainView);
        // Hidden so nothing shows before the rooms arrive; parseResult sets it visible only on
        // success.
        mainView.setVisibility(View.GONE);

        Intent i = getIntent();
        HotelName = i.getStringExtra("HotelName");
        TraceId = i.getStringExtra("TraceId");
        CategoryId = i.getStringExtra("CategoryId");
        ResultIndex = i.getStringExtra("ResultIndex");
        HotelCode = i.getStringExtra("HotelCode");
        RoomPrice = i.getStringExtra("RoomPrice");
        PublishedPrice = i.getStringExtra("PublishedPrice");
        Latitude = i.getStringExtra("Latitude");
        Longitude = i.getStringExtra("Longitude");
        HotelAddress = i.getStringExtra("HotelAddress");
        StarRating = i.getStringExtra("StarRating");
        room = i.getStringExtra("room");
        adult = i.getStringExtra("adult");

        // An empty stored username opens Login2 and finishes this activity. finish() does not
        // return from onCreate, so the view lookups and getsearch below still run.
        String Username = SharedPrefs.getString("Username", null);
        if (Username.equalsIgnoreCase("")){
            Intent intent = new Intent(HotelRoomList.this, Login2.class);
            startActivity(intent);
            finish();
        }

        rv_room_detail = (RecyclerView) findViewById(R.id.rv_room_detail);
        mProgressBar = (GifImageView) findViewById(R.id.progressBar);
        headertitle = (TextView) findViewById(R.id.headertitle);
        imgBack = (ImageView)findViewById(R.id.imgBack) ;


        // Must come after the findViewById calls, because getsearch sets a layout manager on
        // rv_room_detail and its callbacks hide mProgressBar.
        getsearch();


        // The back arrow closes the screen with the same right-to-left transition that
        // onBackPressed uses.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(HotelRoomList.this, "right-to-left");
            }
        });

    }

    /**
     * Builds the extras for one chosen entry and opens HotelRoomReviewBook for a result. Each
     * inner room of mGridDataNew at needPos contributes one value to every comma-joined string.
     * The three prices are sent as text through ""+double, so 1500 becomes "1500.0". Any
     * exception, such as a position outside the list, is shown as a toast and nothing is started.
     */
    public void setdatatogo(double minprice, double maxprice, double saveprice, int needPos) {
        try {
            // Each accumulator starts empty and gains one value per inner room. The local
            // PublishedPrice hides the field of the same name and collects getRoomPrice values,
            // which go out as "RoomPrice"; getPublishedPrice values are collected in
            // PublishedPriceNew and go out as "PublishedPrice".
            String RoomId = "", RoomTypeCode = "", RatePlanCode = "",
                    ChildCharge = "", OfferedPrice = "", PublishedPrice = "", PublishedPriceNew = "", PublishedPriceRoundedOff = "",
                    Tax="", OtherCharge="", Discount="", TDS="", OfferedPriceRoundedOff = "", ExtraGuestCharge = "", AgentCommission = "", AgentMarkUp = "", ServiceTax = "";

            // Values of the selected rooms are joined with commas
            String mPrice = ",";
            // A single-room entry has one inner item, so its strings contain no separator; a
            // grouped entry has as many inner items as rooms were requested.
            for (int i = 0; i < mGridDataNew.get(needPos).getGridItemHotelInners().size(); i++) {
                RoomId = RoomId + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getRoomIndex();
                RoomTypeCode = RoomTypeCode + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getRoomTypeCode();
                RatePlanCode = RatePlanCode + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getRatePlanCode();
                PublishedPrice = PublishedPrice + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getRoomPrice();
                Tax = Tax + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getTax();
                OtherCharge = OtherCharge + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getOtherCharge();
                Discount = Discount + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getDiscount();
                TDS = TDS + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getTDS();
                PublishedPriceNew = PublishedPriceNew + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getPublishedPrice();
                OfferedPrice = OfferedPrice + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getOfferedPrice();
                PublishedPriceRoundedOff = PublishedPriceRoundedOff + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getPublishedPriceRoundedOff();
                OfferedPriceRoundedOff = OfferedPriceRoundedOff + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getOfferedPriceRoundedOff();
                ExtraGuestCharge = ExtraGuestCharge + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getExtraGuestCharge();
                ChildCharge = ChildCharge + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getChildCharge();
                AgentCommission = AgentCommission + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getAgentCommission();
                AgentMarkUp = AgentMarkUp + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getAgentMarkUp();
                ServiceTax = ServiceTax + mGridDataNew.get(needPos).getGridItemHotelInners().get(i).getServiceTax();

                // The separator is added only between rooms, never after the last. Inner rooms
                // with indexes 4, 7 and 9 give RoomId "4,7,9".
                if (i < mGridDataNew.get(needPos).getGridItemHotelInners().size() - 1) {
                    RoomId = RoomId + mPrice;
                    RoomTypeCode = RoomTypeCode + mPrice;
                    RatePlanCode = RatePlanCode + mPrice;
                    PublishedPrice = PublishedPrice + mPrice;
                    Tax = Tax + mPrice;
                    OtherCharge = OtherCharge + mPrice;
                    Discount = Discount + mPrice;
                    TDS = TDS + mPrice;
                    PublishedPriceNew = PublishedPriceNew + mPrice;
                    OfferedPrice = OfferedPrice + mPrice;
                    PublishedPriceRoundedOff = PublishedPriceRoundedOff + mPrice;
                    OfferedPriceRoundedOff = OfferedPriceRoundedOff + mPrice;
                    ExtraGuestCharge = ExtraGuestCharge + mPrice;
                    ChildCharge = ChildCharge + mPrice;
                    AgentCommission = AgentCommission + mPrice;
                    AgentMarkUp = AgentMarkUp + mPrice;
                    ServiceTax = ServiceTax + mPrice;
                }
            }


            System.out.println("room: " + RoomId);
            Intent intent = new Intent(HotelRoomList.this, HotelRoomReviewBook.class);
            intent.putExtra("ResultIndex",ResultIndex);
            intent.putExtra("TraceId",TraceId);
            intent.putExtra("CategoryId",CategoryId);
            intent.putExtra("HotelName", HotelName);
            intent.putExtra("HotelCode",HotelCode);
            intent.putExtra("StarRating",StarRating);
            intent.putExtra("HotelAddress",HotelAddress);
            // Room name and type name come from the outer entry, which holds a single value rather
            // than a joined list.
            intent.putExtra("RoomName", mGridDataNew.get(needPos).getRoomDescription());
            intent.putExtra("RoomId", RoomId);
            intent.putExtra("RoomTypeName", mGridDataNew.get(needPos).getRoomTypeName());
            intent.putExtra("RoomTypeCode", RoomTypeCode);
            intent.putExtra("RatePlanCode", RatePlanCode);
            intent.putExtra("RoomPrice", PublishedPrice);
            intent.putExtra("Tax", Tax);
            intent.putExtra("OtherCharge", OtherCharge);
            intent.putExtra("Discount", Discount);
            intent.putExtra("TDS", TDS);
            intent.putExtra("PublishedPrice", PublishedPriceNew);
            intent.putExtra("OfferedPrice", OfferedPrice);
            intent.putExtra("PublishedPriceRoundedOff", PublishedPriceRoundedOff);
            intent.putExtra("OfferedPriceRoundedOff", OfferedPriceRoundedOff);
            intent.putExtra("ExtraGuestCharge", ExtraGuestCharge);
            intent.putExtra("ChildCharge", ChildCharge);
            intent.putExtra("AgentCommission", AgentCommission);
            intent.putExtra("AgentMarkUp", AgentMarkUp);
            intent.putExtra("ServiceTax", ServiceTax);
            intent.putExtra("MinPrice",""+ minprice);
            intent.putExtra("MaxPrice",""+ maxprice);
            intent.putExtra("SavePrice",""+saveprice);
            // A missing or empty coordinate is sent as "0", so the review screen always gets a
            // value for both Latitude and Longitude.
            if(Latitude!=null && !Latitude.equalsIgnoreCase("")) {
                intent.putExtra("Latitude", Latitude);
            } else {
                intent.putExtra("Latitude", "0");
            }
            if(Longitude!=null && !Longitude.equalsIgnoreCase("")) {
                intent.putExtra("Longitude", Longitude);
            } else {
                intent.putExtra("Longitude", "0");
            }
            intent.putExtra("room",room);
            intent.putExtra("adult",adult);
            // Started for a result so onActivityResult can close this screen once the review
            // screen reports RESULT_OK.
            startActivityForResult(intent, REQUEST_FORM_DONE);
        } catch (Exception eee) {
            Toast.makeText(this, eee.getMessage(), Toast.LENGTH_SHORT).show();
            eee.printStackTrace();
        }
    }

    /**
     * Builds the room request and starts it. The base URL comes from clsVariables.DomailUrl;
     * username and password are URL-encoded as UTF-8. A reply goes to parseResult, and either
     * failure callback hides the progress image and shows a red snackbar. Exceptions raised while
     * building the request are shown as a toast.
     */
    private void getsearch() {
        try {
            String url = clsVariables.DomailUrl(getApplicationContext())+"getsinglehotelrooms.aspx?Username=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            // These four values are appended as received from the intent, without URL encoding.
            url = url + "&resultindex=" + ResultIndex + "&hotelcode=" + HotelCode + "&traseid=" + TraceId + "&CategoryId=" + CategoryId;
            // Fresh lists on each call, so rows from an earlier reply are never mixed into a new
            // one.
            mGridData = new ArrayList<>();
            mGridDataNew = new ArrayList<>();

            // A span count of 1 lays the rooms out as a single vertical column.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            rv_room_detail.setLayoutManager(mLayoutManager);
            rv_room_detail.setHasFixedSize(true);

            // onTaskDone passes the whole reply text to parseResult. The onError overload with no
            // argument shows a fixed message; the overload with a string shows that text.
            WebService websvc = new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    snackBarIconError("Failed to fetch data!");
                }

                @Override
                public void onError(String responseData) {
                    System.out.println( "Error! "+ responseData);
                    mProgressBar.setVisibility(View.GONE);
                    snackBarIconError(responseData);
                }
            });

            // Runs the request; its outcome arrives only through the listener above.
            websvc.execute();
        } catch (Exception eee) {
            Toast.makeText(this, eee.getMessage(), Toast.LENGTH_SHORT).show();
            eee.printStackTrace();
        }
    }

    /**
     * Parses the reply as XML and reads each "Recharge" element with getValue into a GridItemHotel
     * plus one GridItemHotelInner. It then either reuses that list or groups it by the requested
     * room count, and binds the result to the RecyclerView. A parse or number error shows the
     * "Failed to fetch data!" snackbar. Any exception escaping those handlers, such as one raised
     * inside snackBarIconError, is only printed.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                // getBytes() encodes the reply with the platform default charset before the parser
                // reads it.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());

                Document doc = db.parse(new InputSource(inputStream));
                doc.getDocumentElement().normalize();
                // Each room offer is a "Recharge" element. With none, the progress image is hidden
                // and the method returns without a message, so the main view stays hidden.
                NodeList nodeList = doc.getElementsByTagName("Recharge");
                if (nodeList.getLength()<=0) {
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }

                // Reused for every element and overwritten on each pass.
                String RoomDescription = "",RoomIndex = "",RatePlanName = "",Discount = "",
                    Tax = "",OtherCharge = "",RoomPrice = "", PublishedPrice = "",PublishedPriceRoundedOff = "",
                    OfferedPriceRoundedOff = "", SmokingPreference = "", LastCancellationDate = "", CancellationPolicy = "",
                    CancellationPolicies = "", IsPassportMandatory = "", IsPANMandatory = "", AvailabilityType = "", OfferedPrice = "",
                    RoomTypeName = "", RoomTypeCode = "", RatePlanCode = "", ExtraGuestCharge = "", ChildCharge = "", AgentCommission = "", AgentMarkUp = "", ServiceTax = "" ,TDS = "";

                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element fstElmnt = (Element) node;

                        RoomDescription = getValue("RoomDescription", fstElmnt);
                        RoomIndex = getValue("RoomIndex", fstElmnt);
                        RatePlanName = getValue("RatePlanName", fstElmnt);
                        Discount = getValue("Discount", fstElmnt);
                        Tax = getValue("Tax", fstElmnt);
                        // OtherCharge is read from the "Charge" tag.
                        OtherCharge = getValue("Charge", fstElmnt);
                        RoomPrice = getValue("RoomPrice", fstElmnt);
                        PublishedPrice = getValue("PublishedPrice", fstElmnt);
                        PublishedPriceRoundedOff = getValue("PublishedPriceRoundedOff", fstElmnt);
                        OfferedPriceRoundedOff = getValue("OfferedPriceRoundedOff", fstElmnt);
                        SmokingPreference = getValue("SmokingPreference", fstElmnt);
                        LastCancellationDate = getValue("LastCancellationDate", fstElmnt);
                        CancellationPolicy = getValue("CancellationPolicy", fstElmnt);
                        CancellationPolicies = getValue("CancellationPolicies", fstElmnt);
                        IsPassportMandatory = getValue("IsPassportMandatory", fstElmnt);
                        IsPANMandatory = getValue("IsPANMandatory", fstElmnt);
                        AvailabilityType = getValue("AvailabilityType", fstElmnt);
                        RoomTypeName = getValue("RoomTypeName", fstElmnt);
                        RoomTypeCode = getValue("RoomTypeCode", fstElmnt);
                        RatePlanCode = getValue("RatePlanCode", fstElmnt);
                        ExtraGuestCharge = getValue("ExtraGuestCharge", fstElmnt);
                        ChildCharge = getValue("ChildCharge", fstElmnt);
                        OfferedPrice = getValue("OfferedPrice", fstElmnt);
                        AgentCommission = getValue("AgentCommission", fstElmnt);
                        AgentMarkUp = getValue("AgentMarkUp", fstElmnt);
                        ServiceTax = getValue("ServiceTax", fstElmnt);
                        TDS = getValue("TDS", fstElmnt);
                        // The outer item holds every field for display. The inner copy holds the
                        // identity and price fields that setdatatogo joins, so single and grouped
                        // entries are read the same way.
                        GridItemHotel item = new GridItemHotel();
                        item.setRoomDescription("" + RoomDescription);
                        item.setRoomIndex("" + RoomIndex);
                        item.setRatePlanName("" + RatePlanName);
                        item.setSmokingPreference("" + SmokingPreference);
                        item.setLastCancellationDate("" + LastCancellationDate);
                        item.setCancellationPolicy("" + CancellationPolicy);
                        item.setCancellationPolicies("" + CancellationPolicies);
                        item.setIsPassportMandatory("" + IsPassportMandatory);
                        item.setIsPANMandatory("" + IsPANMandatory);
                        item.setAvailabilityType("" + AvailabilityType);
                        item.setRoomTypeName(RoomTypeName);
                        item.setRoomTypeCode(RoomTypeCode);
                        item.setRatePlanCode(RatePlanCode);
                        item.setExtraGuestCharge(ExtraGuestCharge);
                        item.setChildCharge(ChildCharge);
                        item.setAgentCommission(AgentCommission);
                        item.setAgentMarkUp(AgentMarkUp);
                        item.setServiceTax(ServiceTax);
                        item.setTDS(TDS);
                        item.setDiscount("" + Discount);
                        item.setTax("" + Tax);
                        item.setRoomPrice("" + RoomPrice);
                        item.setOtherCharge("" + OtherCharge);
                        item.setOfferedPrice("" + OfferedPrice);
                        item.setPublishedPrice(PublishedPrice);
                        // The rounded-off prices must be whole numbers. A value such as "1250.5"
                        // makes parseInt throw, which the catch below turns into the error
                        // snackbar, and no list is shown.
                        item.setPublishedPriceRoundedOff(Integer.parseInt(PublishedPriceRoundedOff));
                        item.setOfferedPriceRoundedOff(Integer.parseInt(OfferedPriceRoundedOff));
                        GridItemHotelInner addItem = new GridItemHotelInner();
                        ArrayList<GridItemHotelInner> addItems = new ArrayList<>();
                        addItem.setRoomIndex("" + RoomIndex);
                        addItem.setRoomTypeCode("" + RoomTypeCode);
                        addItem.setRatePlanCode("" + RatePlanCode);
                        addItem.setRoomPrice("" + RoomPrice);
                        addItem.setExtraGuestCharge(ExtraGuestCharge);
                        addItem.setChildCharge(ChildCharge);
                        addItem.setAgentCommission(AgentCommission);
                        addItem.setAgentMarkUp(AgentMarkUp);
                        addItem.setServiceTax(ServiceTax);
                        addItem.setTDS(TDS);
                        addItem.setTax("" + Tax);
                        addItem.setOtherCharge("" + OtherCharge);
                        addItem.setOfferedPrice("" + OfferedPrice);
                        addItem.setPublishedPrice(PublishedPrice);
                        addItem.setDiscount("" + Discount);
                        addItem.setPublishedPriceRoundedOff(Integer.parseInt(PublishedPriceRoundedOff));
                        addItem.setOfferedPriceRoundedOff(Integer.parseInt(OfferedPriceRoundedOff));
                        addItems.add(addItem);
                        item.setGridItemHotelInners(addItems);
                        mGridData.add(item);
                    }
                }

                // Defaults to one room. A null or non-numeric room makes parseInt throw into the
                // inner catch, which shows the error snackbar.
                int rooms = 1;
                try {
                    rooms = Integer.parseInt(room);
                    // Entries are taken in consecutive runs of rooms, and b keeps counting across
                    // groups. With rooms 2 and five entries, 5 / 2 gives two groups, from entries
                    // 0–1 and 2–3, and entry 4 is left out. A room count of 0 throws on the
                    // division and lands in the inner catch.
                    if (rooms != 1) {
                        // Group consecutive entries into one item per combination of rooms
                        for (int a = 0, b = 0; a < mGridData.size() / rooms; a++) {
                            GridItemHotel item = new GridItemHotel();
                            System.out.println("rooms :"+rooms);
                            // The float sums are parsed from the text Tax and RoomPrice fields;
                            // the int sums add the already parsed rounded-off prices.
                            float fRoomPrice = 0, fTax = 0;
                            int iPublishFare = 0, iOfferedFare = 0;
                            ArrayList<GridItemHotelInner> addItems = new ArrayList<>();
                            for(int x = 0; x < rooms; x++, b++) {
                                GridItemHotelInner addItem = new GridItemHotelInner();
                                addItem.setRoomIndex("" + mGridData.get(b).getRoomIndex());
                                addItem.setRoomTypeCode("" + mGridData.get(b).getRoomTypeCode());
                                addItem.setRatePlanCode("" + mGridData.get(b).getRatePlanCode());
                                addItem.setRoomPrice("" + mGridData.get(b).getRoomPrice());
                                addItem.setExtraGuestCharge(mGridData.get(b).getExtraGuestCharge());
                                addItem.setChildCharge(mGridData.get(b).getChildCharge());
                                addItem.setAgentCommission(mGridData.get(b).getAgentCommission());
                                addItem.setAgentMarkUp(mGridData.get(b).getAgentMarkUp());
                                addItem.setServiceTax(mGridData.get(b).getServiceTax());
                                addItem.setTDS(mGridData.get(b).getTDS());
                                addItem.setTax("" + mGridData.get(b).getTax());
                                addItem.setOtherCharge("" + mGridData.get(b).getOtherCharge());
                                addItem.setOfferedPrice("" + mGridData.get(b).getOfferedPrice());
                                addItem.setPublishedPrice(mGridData.get(b).getPublishedPrice());
                                addItem.setPublishedPriceRoundedOff(mGridData.get(b).getPublishedPriceRoundedOff());
                                addItem.setOfferedPriceRoundedOff(mGridData.get(b).getOfferedPriceRoundedOff());
                                addItem.setDiscount("" + mGridData.get(b).getDiscount());
                                addItems.add(addItem);
                                // These setters run on every pass, so descriptive fields end up
                                // holding the last room of the group, while the four totals set
                                // below grow with each room.
                                item.setGridItemHotelInners(addItems);
                                item.setRoomDescription(mGridData.get(b).getRoomDescription());
                                item.setRoomIndex(mGridData.get(b).getRoomIndex());
                                item.setRatePlanName(mGridData.get(b).getRatePlanName());
                                item.setDiscount(mGridData.get(b).getDiscount());

                                item.setSmokingPreference(mGridData.get(b).getSmokingPreference());
                                item.setLastCancellationDate(mGridData.get(b).getLastCancellationDate());
                                item.setOtherCharge(mGridData.get(b).getOtherCharge());
                                item.setCancellationPolicy(mGridData.get(b).getCancellationPolicy());
                                item.setCancellationPolicies(mGridData.get(b).getCancellationPolicies());
                                item.setIsPassportMandatory(mGridData.get(b).getIsPassportMandatory());
                                item.setIsPANMandatory(mGridData.get(b).getIsPANMandatory());
                                item.setAvailabilityType(mGridData.get(b).getAvailabilityType());
                                item.setOfferedPrice(mGridData.get(b).getOfferedPrice());
                                item.setPublishedPrice(mGridData.get(b).getPublishedPrice());
                                item.setRoomTypeName(mGridData.get(b).getRoomTypeName());
                                item.setRoomTypeCode(mGridData.get(b).getRoomTypeCode());
                                item.setRatePlanCode(mGridData.get(b).getRatePlanCode());
                                item.setExtraGuestCharge(mGridData.get(b).getExtraGuestCharge());
                                item.setChildCharge(mGridData.get(b).getChildCharge());
                                item.setAgentCommission(mGridData.get(b).getAgentCommission());
                                item.setAgentMarkUp(mGridData.get(b).getAgentMarkUp());
                                item.setServiceTax(mGridData.get(b).getServiceTax());
                                item.setTDS(mGridData.get(b).getTDS());

                                // For two rooms with published rounded-off prices 1050 and 1260,
                                // iPublishFare reaches 2310 and becomes the group's value.
                                iPublishFare = iPublishFare + mGridData.get(b).getPublishedPriceRoundedOff();
                                iOfferedFare = iOfferedFare + mGridData.get(b).getOfferedPriceRoundedOff();
                                float oRoomPrice = Float.parseFloat(mGridData.get(b).getTax());
                                fTax = fTax + oRoomPrice;
                                float nRoomPrice = Float.parseFloat(mGridData.get(b).getRoomPrice());
                                fRoomPrice = fRoomPrice + nRoomPrice;

                                item.setPublishedPriceRoundedOff(iPublishFare);
                                item.setOfferedPriceRoundedOff(iOfferedFare);
                                // String.valueOf(float) gives text such as "2200.5", or "2000.0"
                                // for a whole sum. Room prices "1000" and "1200.5" therefore give
                                // RoomPrice "2200.5".
                                item.setTax(""+String.valueOf(fTax));
                                item.setRoomPrice(""+String.valueOf(fRoomPrice));
                            }
                            // Added once per group, after its last room has been copied in.
                            mGridDataNew.add(item);
                        }
                    } else {
                        // One room per booking needs no grouping, so both fields refer to the same
                        // list.
                        mGridDataNew = mGridData;
                    }
                    mainView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    // The adapter gets the activity and the raw room string along with the list it
                    // displays.
                    ViewPagerAdapterRoomSelectList adapter = new ViewPagerAdapterRoomSelectList(this, mGridDataNew, listener2, HotelRoomList.this, room);
                    rv_room_detail.setAdapter(adapter);
                } catch (Exception eee) {
                    eee.printStackTrace();
                    mProgressBar.setVisibility(View.GONE);
                    snackBarIconError("Failed to fetch data!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mProgressBar.setVisibility(View.GONE);
                snackBarIconError("Failed to fetch data!");
            }
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORM_DONE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Returns the text of the first child node of the first element named tag anywhere below
     * element. An empty element such as <Tax/> has no child and gives "". Each tag read must exist
     * in every "Recharge" element; otherwise item(0) is null, the call throws, and parseResult's
     * catch shows the error snackbar.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        if (node != null) {
            return ((Node) nodes.item(0)).getNodeValue();
        } else {
            return "";
        }
    }

        /**
         * Shows a short custom toast with the message and an outline icon on a blue card, in place
         * of the default toast view.
         */
        public void toastIconInfo(String msg) {
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);

            View custom_view_layout = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
            ((TextView) custom_view_layout.findViewById(R.id.message)).setText(msg);
            ((ImageView) custom_view_layout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
            ((CardView) custom_view_layout.findViewById(R.id.parent_view)).setCardBackgroundColor(getResources().getColor(R.color.blue_500));

            toast.setView(custom_view_layout);
            toast.show();
        }

        /**
         * Builds an empty short snackbar and places an inflated icon-and-text layout, with a blue
         * background, inside it.
         */
        public void snackBarIconInfo(String msg) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

            View custom_view_layout = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
            ((TextView) custom_view_layout.findViewById(R.id.message)).setText(msg);
            ((ImageView) custom_view_layout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
            custom_view_layout.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.blue_500));

            // remove background color
            Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            snackBarLayout.setBackgroundColor(Color.TRANSPARENT);
            // Padding is cleared along with the background, so the inflated layout fills the
            // snackbar with no default margin around it.
            snackBarLayout.setPadding(0, 0, 0, 0);

            // add icon view to the snackBar
            snackBarLayout.addView(custom_view_layout, 0);
            snackbar.show();
        }

        /**
         * Same construction as snackBarIconInfo but with a red background; all failure paths in
         * this activity use it.
         */
        public void snackBarIconError(String msg) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

            View custom_view_layout = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
            ((TextView) custom_view_layout.findViewById(R.id.message)).setText(msg);
            ((ImageView) custom_view_layout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
            // Red marks errors, where the info variant uses blue.
            custom_view_layout.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));

            // remove background color
            Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            snackBarLayout.setBackgroundColor(Color.TRANSPARENT);
            snackBarLayout.setPadding(0, 0, 0, 0);

            // add icon view to the snackBar
            snackBarLayout.addView(custom_view_layout, 0);
            snackbar.show();
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same right-to-left transition as the back arrow in onCreate.
        CustomIntent.customType(HotelRoomList.this, "right-to-left");
    }

}
