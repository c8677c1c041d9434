/*
 * Shows the seat map for one bus trip, lets the user pick up to six available seats while keeping
 * a running fare total, and hands the picks to ActivityBusBpdp. onCreate posts the stored
 * credentials and the trip id to the seat-layout service. parseSearchbusSeat then reads the XML
 * reply, caches it URL-encoded in SharedPrefBus, and splits its item elements by zIndex into a
 * lower and an upper deck, grouping seats by row and sorting each row by column. The nested
 * ViewPagerAdapterSeatSelect1 draws each deck as one page of a horizontal RecyclerView from plain
 * views, storing each seat's status, fare and name on the view itself. Taps go through clickevent,
 * which edits the shared comma-terminated selectedIds string and fareTotal before setselectedIds
 * refreshes the summary bar; the fare sheet re-reads the cached XML to price several seats.
 */
package com.mobile.androidapprecharge.Bus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.Bus.Model.GridItemBus;
import com.mobile.androidapprecharge.Bus.Model.GridItemBusSeatData;
import com.mobile.androidapprecharge.Bus.Model.GridItemBusSeatDataInner;
import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityBusSeatSelection2 extends AppCompatActivity {
    ImageView iv_back_btn,img_fare_info;
    /**
     * Row groups for the lower (zIndex 0) and upper (zIndex 1) decks, built by parseSearchbusSeat.
     * Index i holds the seats whose row is i, each group is sorted by column, and empty groups are
     * kept for rows that have no seats.
     */
    ArrayList<GridItemBusSeatData> gridItemBusSeatData,gridItemBusSeatData2;
    /**
     * columnCount is the number of lower-deck row groups and sets the minimum cabin width when the
     * deck adapter is constructed; columnCount2 is the matching count for the upper deck and is
     * only assigned when an upper deck exists.
     */
    int columnCount=0,columnCount2=0;
    TextView tv_name, tv_details, book_btn, tv_seat_selection, tv_total_fare;
    /**
     * Request code for ActivityBusBpdp; onActivityResult matches on it to close this screen when
     * the booking flow succeeds.
     */
    private int REQUEST_FORM_DONE = 200;
    /**
     * selectedIds lists the chosen seat names, each followed by a comma (e.g. "L1,L4,"), and
     * starts empty. The trailing comma lets isSelectedSeat match whole names, and it is stripped
     * before the names are shown or handed on.
     */
    String BusTravellersName, BusTravellerDesc, BusId, selectedIds="";
    SharedPreferences SharedPrefs, SharedPrefsBus;
    LinearLayout ll_progressBar, layout_submit;
    RecyclerView rv_seats_deck;
    /**
     * Running sum of the integer fares of the seats in selectedIds; clickevent adds or subtracts
     * each seat's fare as the seat is toggled.
     */
    int fareTotal=0;
    /**
     * Holds the most recent dialog from showCustomDialog so that its OK button can dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * Passed to the deck adapter, which keeps it as its listener.
     */
    RecyclerViewClickListener listener2;
    /**
     * One entry per deck page, carrying only the title text. The adapter reads the title both to
     * display it and to choose which deck's seats to draw.
     */
    private ArrayList<GridItem2> mGridData2;

    /**
     * Runs on every start, including the return from ActivityBusBpdp, and resets state shared with
     * the traveller screens: it sets DataClear to Yes and drops the static list held by
     * CustomAdapterBusAddTraveller. SharedPrefsBus is assigned in onCreate, which Android runs
     * before the first onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();

        SharedPreferences.Editor editor = SharedPrefsBus.edit();
        editor.putString("DataClear", "Yes");
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();

        CustomAdapterBusAddTraveller.editModelArrayList = null;
    }

    /**
     * Wires up the screen and starts the seat fetch. The order matters: setselectedIds needs
     * layout_submit to be found already, and searchbusSeat needs SharedPrefs and BusId to be read
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_seat_selection);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Requests dark status-bar icons to suit a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsBus = getSharedPreferences("SharedPrefBus", Context.MODE_PRIVATE);

        LayoutInflater.from(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }

        // The trip name, description and id come from the launching screen. BusId is sent as
        // TripId to the service and later forwarded to ActivityBusBpdp.
        Intent intent = getIntent();
        BusTravellersName = intent.getStringExtra("BusTravellersName");
        BusTravellerDesc = intent.getStringExtra("BusTravellerDesc");
        BusId = intent.getStringExtra("BusId");

        ll_progressBar = findViewById(R.id.ll_progressBar);
        iv_back_btn = findViewById(R.id.iv_back_btn);
        tv_name = findViewById(R.id.tv_name);
        tv_details = findViewById(R.id.tv_details);
        layout_submit = findViewById(R.id.layout_submit);
        tv_seat_selection = findViewById(R.id.tv_seat_selection);
        tv_total_fare = findViewById(R.id.tv_total_fare);
        img_fare_info = findViewById(R.id.img_fare_info);
        book_btn = findViewById(R.id.book_btn);
        rv_seats_deck = findViewById(R.id.rv_seats_deck);

        // Deck pages sit side by side, so when there is an upper deck the user scrolls
        // horizontally from the lower deck to it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_seats_deck.setLayoutManager(layoutManager);
        rv_seats_deck.setHasFixedSize(true);

        // Opens the bottom sheet that lists each selected seat with its fare.
        img_fare_info.setOnClickListener(v -> onFareInfoClick(v));

        tv_name.setText("" + BusTravellersName);
        tv_details.setText("" + BusTravellerDesc);
        // Selecting the description TextView lets it marquee when its layout asks for that.
        tv_details.setSelected(true);

        // selectedIds is still empty here, so this call only hides the submit bar until a seat is
        // picked.
        setselectedIds();

        // The request is asynchronous: the seat map is filled later by parseSearchbusSeat, and the
        // progress bar stays up until then.
        searchbusSeat();

        iv_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applies the right-to-left transition after finishing, the same exit used by
                // system back and by the error dialog.
                CustomIntent.customType(ActivityBusSeatSelection2.this, "right-to-left");
            }
        });

        book_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires a non-empty selection. deleteCharAt drops the trailing comma, so
                // "L1,L4," becomes "L1,L4"; on an empty string it would throw.
                String newSeatsId = selectedIds;
                StringBuffer myName = new StringBuffer(newSeatsId);
                myName.deleteCharAt(myName.length() - 1);

                // Forwards the name, the fare total as an int, the comma-separated seat names and
                // the trip id. The outcome comes back through onActivityResult under
                // REQUEST_FORM_DONE.
                final Intent intent2 = new Intent(ActivityBusSeatSelection2.this, ActivityBusBpdp.class);
                intent2.putExtra("BusTravellersName", BusTravellersName);
                intent2.putExtra("BusTotalFare", fareTotal);
                intent2.putExtra("BusSelectedIds", "" + myName);
                intent2.putExtra("BusId", "" + BusId);
                startActivityForResult(intent2, REQUEST_FORM_DONE);

             }
        });

    }

    private void onFareInfoClick(View v) {
        getGroupSeatFare();
    }

    private void searchbusSeat() {
        // Stays visible until parseSearchbusSeat or one of the error callbacks hides it.
        ll_progressBar.setVisibility(View.VISIBLE);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "seatlayout.aspx";
            HashMap<String, String> map = new HashMap<String, String>();
            // Credentials come from MyPrefs and are URL-encoded. A missing value makes
            // URLEncoder.encode throw, and the catch below then only hides the progress bar.
            map.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            map.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            map.put("TripId", BusId + "");
            // On success the raw reply string goes to parseSearchbusSeat. Both error callbacks
            // show the same toast and hide the progress bar, which leaves the seat map empty.
            new WebServicePost(ActivityBusSeatSelection2.this, FEED_URL, map, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseSearchbusSeat(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityBusSeatSelection2.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    ll_progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityBusSeatSelection2.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    ll_progressBar.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception e) {
            System.out.println("" + e);
            ll_progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Builds and shows a bottom sheet that lists the selected seats, one row per seat with its
     * integer fare.
     */
    public void getGroupSeatFare() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.bus_seat_selected_layout, (ViewGroup) findViewById(R.id.contact_details_parent_layout));

        ((TextView) bottomSheetView.findViewById(R.id.header)).setText("Selected Seats");
        RecyclerView rv_more_data = bottomSheetView.findViewById(R.id.rv_more_data);

        bottomSheetView.findViewById(R.id.contact_bs_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // Rows for the sheet, each holding a seat name and that seat's fare.
        ArrayList<GridItemBus> gridItems = new ArrayList<>();

        // Same precondition as the book button: at least one seat must be selected before the
        // trailing comma is dropped.
        String newSeatsId = selectedIds;
        StringBuffer myName = new StringBuffer(newSeatsId);
        myName.deleteCharAt(myName.length() - 1);

        String selectedId = String.valueOf(myName);

        // With a single seat, fareTotal equals that seat's fare, so it is used directly and the
        // cached reply is not parsed.
        if (!selectedId.contains(",")) {

            GridItemBus item = new GridItemBus();
            item.setName("" + selectedId);
            item.setBaseFare(fareTotal);

            gridItems.add(item);

        } else {

            // With several seats, each fare is looked up again in the cached reply; for example,
            // "L1,L4" splits into L1 and L4.
            String selectedIdArray[] = selectedId.split(",");

            try {
                DocumentBuilder db =
                        DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // Reads back the reply that parseSearchbusSeat stored URL-encoded under
                // BusSeatDataJson and decodes it before parsing, so this branch depends on a
                // successful seat load.
                Document doc2 = db.parse(new InputSource(new ByteArrayInputStream((URLDecoder.decode(SharedPrefsBus.getString("BusSeatDataJson", null), "UTF-8")).getBytes())));
                doc2.getDocumentElement().normalize();

                NodeList listOfPersons2 = doc2.getElementsByTagName("item");

                // Rows follow the order of the item elements in the reply, not the order in which
                // the seats were tapped.
                for (int j = 0; j < listOfPersons2.getLength(); j++) {

                    Node firstPersonNode2 = listOfPersons2.item(j);
                    if (firstPersonNode2.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement2 = (Element) firstPersonNode2;

                        // These results are discarded, but each call still throws if its tag is
                        // missing from the item. That would end the loop through the catch below,
                        // keeping only the rows found so far.
                        getValue("available", firstPersonElement2);
                        String baseFare = getValue("fare", firstPersonElement2);
                        getValue("column", firstPersonElement2);
                        getValue("length", firstPersonElement2);
                        getValue("malesSeat", firstPersonElement2);
                        String name = getValue("name", firstPersonElement2);
                        getValue("row", firstPersonElement2);
                        getValue("width", firstPersonElement2);
                        getValue("zIndex", firstPersonElement2);

                        for (int i = 0; i < selectedIdArray.length; i++) {

                            // Names are compared ignoring case against every selected name.
                            if (name.equalsIgnoreCase("" + selectedIdArray[i])) {
                                // Fractional fares are truncated, e.g. "649.50" becomes 649, the
                                // same way parseSearchbusSeat builds the per-seat fares that feed
                                // fareTotal.
                                double tempprice = Double.parseDouble(baseFare);
                                int price = (int) tempprice;

                                GridItemBus item = new GridItemBus();
                                item.setName("" + name);
                                item.setBaseFare(price);

                                gridItems.add(item);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("" + e);
            }

        }

        // A one-column vertical grid, which behaves as a plain list of the sheet rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rv_more_data.setLayoutManager(mLayoutManager);
        rv_more_data.setHasFixedSize(true);

        CustomAdapterBusSeatContainer adapter1 = new CustomAdapterBusSeatContainer(this, gridItems);
        rv_more_data.setAdapter(adapter1);

        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();

    }

    /**
     * Turns the seat-layout reply into deck data and installs the deck adapter. Any parse or
     * number-format failure ends in showCustomDialog, whose OK button closes the screen.
     */
    public void parseSearchbusSeat(String result) {
        try {
            // Hidden first so that every exit below, including the silent return, leaves the
            // progress bar off.
            ll_progressBar.setVisibility(View.GONE);
            DocumentBuilder db =
                    DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));

            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            // getElementsByTagName searches the whole tree, so the first element named xml is
            // used, whether it is the root or nested deeper.
            NodeList listOfPersons = doc.getElementsByTagName("xml");

            // Without such an element the method returns silently, leaving an empty seat map on
            // screen.
            if (!(listOfPersons.getLength() > 0)) {
                return;
            }

            Node firstPersonNode = listOfPersons.item(0);
            Element firstPersonElement = (Element) firstPersonNode;

            String strstatus = getValue("statuscode", firstPersonElement);
            String strmessage = getValue("status", firstPersonElement);

            // Any status code other than TXN (compared ignoring case) counts as a refusal: the
            // status text is shown, and the dialog's OK closes the screen.
            if (!strstatus.equalsIgnoreCase("TXN")) {
                showCustomDialog(strmessage);
                return;
            }

            try {
                ll_progressBar.setVisibility(View.GONE);

                // The same string is parsed a second time, so doc2 holds the same tree as doc.
                DocumentBuilder db2 =
                        DocumentBuilderFactory.newInstance().newDocumentBuilder();
                InputSource is2 = new InputSource(new ByteArrayInputStream(result.getBytes()));

                Document doc2 = db2.parse(is2);
                doc2.getDocumentElement().normalize();

                // Every item element in the reply, across both decks; the two passes below filter
                // them by zIndex.
                NodeList listOfPersons2 = doc2.getElementsByTagName("item");

                SharedPreferences.Editor editor = SharedPrefsBus.edit();
                // Cached URL-encoded so that getGroupSeatFare can re-read the fares of several
                // selected seats later.
                editor.putString("BusSeatDataJson", URLEncoder.encode(result, "UTF-8"));
                editor.commit();

                ArrayList<GridItemBusSeatData> mGridDataArrayList = new ArrayList<>();

                // First pass: collects the lower-deck seats, those with zIndex 0.
                for (int s = 0; s < listOfPersons2.getLength(); s++) {

                    Node firstPersonNode2 = listOfPersons2.item(s);
                    if (firstPersonNode2.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement2 = (Element) firstPersonNode2;

                        String available = getValue("available", firstPersonElement2);
                        String baseFare = getValue("fare", firstPersonElement2);
                        String column = getValue("column", firstPersonElement2);
                        String length = getValue("length", firstPersonElement2);
                        getValue("malesSeat", firstPersonElement2);
                        String name = getValue("name", firstPersonElement2);
                        String row = getValue("row", firstPersonElement2);
                        String width = getValue("width", firstPersonElement2);
                        String zIndex = getValue("zIndex", firstPersonElement2);


                        if (zIndex.equalsIgnoreCase("0")) {

                            GridItemBusSeatData itemlist = new GridItemBusSeatData();
                            // The item's position s in the full item list becomes the seat id and
                            // later the view id of its seat button. It is unique across both decks
                            // because both passes index the same list.
                            itemlist.setId(s);

                            // Only the text false, in any case, marks a seat as booked (2). Any
                            // other value, including an empty element, counts as available (1).
                            if (available.equalsIgnoreCase("false")) {
                                itemlist.setStatus(2);
                            } else {

                                itemlist.setStatus(1);
                            }
                            // The fare may carry decimals, so it is parsed as a double and
                            // truncated, e.g. 499.99 becomes 499. The layout values must be plain
                            // integers, or Integer.parseInt throws into the catch.
                            double tempprice = Double.parseDouble(baseFare);
                            int price = (int) tempprice;

                            itemlist.setFare(price);
                            itemlist.setColumn(Integer.parseInt(column));
                            itemlist.setLength(Integer.parseInt(length));
                            itemlist.setWidth(Integer.parseInt(width));
                            itemlist.setName(name);
                            itemlist.setRow(Integer.parseInt(row));

                            mGridDataArrayList.add(itemlist);
                        }
                    }

                }

                // Builds the distinct, sorted row numbers: the HashSet drops duplicates and the
                // sort restores order, so rows 3,0,1,3 become [0,1,3].
                ArrayList<Integer> arlist = new ArrayList<Integer>();
                for (int l = 0; l < mGridDataArrayList.size(); l++) {
                    arlist.add(mGridDataArrayList.get(l).getRow());
                }


                HashSet<Integer> hs = new HashSet<>();
                hs.addAll(arlist);
                arlist.clear();
                arlist.addAll(hs);
                Collections.sort(arlist);

                // Append the row numbers missing from the sequence so that empty rows are kept
                int arlistcount = 0;
                // arlistcount points at the next original value that is expected to equal i. For
                // [0,1,3], i=0 and i=1 match, i=2 does not so 2 is appended, and i=3 matches the
                // 3. The list grows during the loop, and the sort afterwards yields [0,1,2,3], so
                // its size is the highest row plus one.
                for (int i = 0; i < arlist.size(); i++) {
                    if (i == arlist.get(arlistcount)) {
                        arlistcount++;
                    } else
                        arlist.add(i);
                }
                Collections.sort(arlist);


                // Builds one group for each row index from 0 to size-1 by scanning all lower-deck
                // seats. A row with no seats still gets an empty group, which the adapter draws as
                // a blank gap.
                gridItemBusSeatData = new ArrayList<>();
                for (int i = 0; i < arlist.size(); i++) {

                    GridItemBusSeatData item = new GridItemBusSeatData();
                    ArrayList<GridItemBusSeatDataInner> gridItemBusSeatDataInners = new ArrayList<>();
                    for (int j = 0; j < mGridDataArrayList.size(); j++) {

                        // Matches on the index i itself rather than on arlist's values, so only
                        // the size of arlist matters here.
                        if (mGridDataArrayList.get(j).getRow() == i) {

                            GridItemBusSeatDataInner item2 = new GridItemBusSeatDataInner();
                            item2.setId(mGridDataArrayList.get(j).getId());
                            item2.setColumn(mGridDataArrayList.get(j).getColumn());
                            item2.setLength(mGridDataArrayList.get(j).getLength());
                            item2.setName(mGridDataArrayList.get(j).getName());
                            item2.setRow(mGridDataArrayList.get(j).getRow());
                            item2.setFare(mGridDataArrayList.get(j).getFare());
                            item2.setWidth(mGridDataArrayList.get(j).getWidth());
                            item2.setStatus(mGridDataArrayList.get(j).getStatus());
                            gridItemBusSeatDataInners.add(item2);
                        }
                    }

                    // Sorts each row by column so that the adapter can walk the columns upward and
                    // insert spacers for any gaps.
                    Collections.sort(gridItemBusSeatDataInners, new Comparator<GridItemBusSeatDataInner>() {
                        public int compare(GridItemBusSeatDataInner lhs,
                                           GridItemBusSeatDataInner rhs) {
                            return Integer.compare(lhs.getColumn(), rhs.getColumn());
                        }
                    });

                    item.setGridItemBusSeatDataInners(gridItemBusSeatDataInners);

                    gridItemBusSeatData.add(item);
                }

                // Set before the adapter is created because the adapter reads it once, in a field
                // initializer, to size the cabin.
                columnCount = gridItemBusSeatData.size();

                // Second pass, identical except that it keeps the upper-deck seats (zIndex 1).
                // Items with any other zIndex go to neither deck.
                ArrayList<GridItemBusSeatData> mGridDataArrayList2 = new ArrayList<>();

                for (int s = 0; s < listOfPersons2.getLength(); s++) {

                    Node firstPersonNode2 = listOfPersons2.item(s);
                    if (firstPersonNode2.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement2 = (Element) firstPersonNode2;

                        String available = getValue("available", firstPersonElement2);
                        String baseFare = getValue("fare", firstPersonElement2);
                        String column = getValue("column", firstPersonElement2);
                        String length = getValue("length", firstPersonElement2);
                        getValue("malesSeat", firstPersonElement2);
                        String name = getValue("name", firstPersonElement2);
                        String row = getValue("row", firstPersonElement2);
                        String width = getValue("width", firstPersonElement2);
                        String zIndex = getValue("zIndex", firstPersonElement2);

                        if (zIndex.equalsIgnoreCase("1")) {

                            GridItemBusSeatData itemlist = new GridItemBusSeatData();
                            itemlist.setId(s);

                            if (available.equalsIgnoreCase("false")) {
                                itemlist.setStatus(2);

                            } else {

                                itemlist.setStatus(1);
                            }
                            double tempprice = Double.parseDouble(baseFare);
                            int price = (int) tempprice;

                            itemlist.setFare(price);
                            itemlist.setColumn(Integer.parseInt(column));
                            itemlist.setLength(Integer.parseInt(length));
                            itemlist.setWidth(Integer.parseInt(width));
                            itemlist.setName(name);
                            itemlist.setRow(Integer.parseInt(row));

                            mGridDataArrayList2.add(itemlist);
                        }
                    }

                }

                // Created even when empty so that the deck check below and the adapter can test
                // its size. It stays empty when the reply has no upper deck.
                gridItemBusSeatData2 = new ArrayList<>();
                if (mGridDataArrayList2.size() != 0) {
                    ArrayList<Integer> arlist2 = new ArrayList<Integer>();
                    for (int l = 0; l < mGridDataArrayList2.size(); l++) {
                        arlist2.add(mGridDataArrayList2.get(l).getRow());
                    }


                    HashSet<Integer> hs2 = new HashSet<>();
                    hs2.addAll(arlist2);
                    arlist2.clear();
                    arlist2.addAll(hs2);
                    Collections.sort(arlist2);

                    // Same gap filling as for the lower deck, e.g. upper rows [1,2] become
                    // [0,1,2].
                    int arlistcount2 = 0;
                    for (int i = 0; i < arlist2.size(); i++) {
                        if (i == arlist2.get(arlistcount2)) {
                            arlistcount2++;
                        } else
                            arlist2.add(i);
                    }
                    Collections.sort(arlist2);


                    for (int i = 0; i < arlist2.size(); i++) {

                        GridItemBusSeatData item = new GridItemBusSeatData();
                        ArrayList<GridItemBusSeatDataInner> gridItemBusSeatDataInners = new ArrayList<>();
                        for (int j = 0; j < mGridDataArrayList2.size(); j++) {

                            if (mGridDataArrayList2.get(j).getRow() == i) {

                                GridItemBusSeatDataInner item2 = new GridItemBusSeatDataInner();
                                item2.setId(mGridDataArrayList2.get(j).getId());
                                item2.setColumn(mGridDataArrayList2.get(j).getColumn());
                                item2.setLength(mGridDataArrayList2.get(j).getLength());
                                item2.setName(mGridDataArrayList2.get(j).getName());
                                item2.setRow(mGridDataArrayList2.get(j).getRow());
                                item2.setFare(mGridDataArrayList2.get(j).getFare());
                                item2.setWidth(mGridDataArrayList2.get(j).getWidth());
                                item2.setStatus(mGridDataArrayList2.get(j).getStatus());
                                gridItemBusSeatDataInners.add(item2);
                            }
                        }

                        Collections.sort(gridItemBusSeatDataInners, new Comparator<GridItemBusSeatDataInner>() {
                            public int compare(GridItemBusSeatDataInner lhs,
                                               GridItemBusSeatDataInner rhs) {
                                return Integer.compare(lhs.getColumn(), rhs.getColumn());
                            }
                        });

                        item.setGridItemBusSeatDataInners(gridItemBusSeatDataInners);

                        gridItemBusSeatData2.add(item);
                    }

                    columnCount2 = gridItemBusSeatData2.size();
                }

                // One page per deck: the lower deck is always listed, even with no seats, and the
                // upper deck only when it has at least one row.
                mGridData2 = new ArrayList<>();
                GridItem2 item = new GridItem2();
                item.setOpname("LOWER DECK");
                mGridData2.add(item);

                if (gridItemBusSeatData2.size() != 0) {
                    item = new GridItem2();
                    item.setOpname("UPPER DECK");
                    mGridData2.add(item);
                }

                // Created only after both decks and columnCount are ready. The adapter stores
                // these list references as given.
                ViewPagerAdapterSeatSelect1 adapter = new ViewPagerAdapterSeatSelect1(this, mGridData2, gridItemBusSeatData, gridItemBusSeatData2, listener2);
                rv_seats_deck.setAdapter(adapter);


            } catch (Exception e) {

                // A failure after the status check, such as a missing tag or a non-numeric value,
                // shows the exception message, and the dialog then closes the screen.
                e.printStackTrace();
                showCustomDialog(e.getMessage());
            }

        } catch (Exception e) {
            // Failures before the status check end here, for example a reply that is not
            // well-formed XML.
            ll_progressBar.setVisibility(View.GONE);
            showCustomDialog(e.getMessage());

        }
    }

    /**
     * Renders one page per deck, building each seat grid from generated LinearLayouts and
     * TextViews instead of item layouts, and handles seat taps against the activity's selection
     * state.
     */
    public class ViewPagerAdapterSeatSelect1 extends RecyclerView.Adapter<ViewPagerAdapterSeatSelect1.ViewHolder> {

        private ArrayList<GridItem2> deckItems;
        private ArrayList<GridItemBusSeatData> gridItemBusSeatData,gridItemBusSeatData2;
        private RecyclerViewClickListener mListener;
        /**
         * Seat cell size in pixels. seatSizeH is rewritten during binding: 100 for seaters and
         * spacers, 220 for sleepers.
         */
        int seatSizeW = 100;
        int seatSizeH = 100;
        /**
         * Computed once, when the adapter is built, from the outer columnCount; 10 lower-deck rows
         * give a minimum cabin width of 1350 px. The same value is applied to both deck pages.
         */
        int linearSizeW = columnCount * 135;
        /**
         * Margin around every cell, in pixels. It also scales the outer padding and the bottom
         * padding of the seat text.
         */
        int seatGaping = 10;
        /**
         * Status codes must match what parseSearchbusSeat stores: 1 for available and 2 for
         * booked.
         */
        int STATUS_AVAILABLE = 1;
        int STATUS_BOOKED = 2;
        int STATUS_RESERVED = 3;
        private Context context;


        /**
         * Holds the deck title, the cabin container whose minimum width is set on each bind, and
         * seat_layout, which receives a freshly built seat grid on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private LinearLayout ll_main,ll_cabin;
            private TextView tv_deck_title;
            ViewGroup layout;

            public ViewHolder(View view, RecyclerViewClickListener mListener) {
                super(view);
                // Define click listener for the ViewHolder's View
                ViewPagerAdapterSeatSelect1.this.mListener = mListener;
                view.setOnClickListener(this);
                ll_main = view.findViewById(R.id.ll_main);
                ll_cabin = view.findViewById(R.id.ll_cabin);
                tv_deck_title = view.findViewById(R.id.tv_deck_title);
                layout= (ViewGroup) view.findViewById(R.id.seat_layout);
            }

            @Override
            public void onClick(View v) {
            }
        }


        /**
         * Constructor for the Adapter
         */
        public ViewPagerAdapterSeatSelect1(Context context, ArrayList<GridItem2> deckItems, ArrayList<GridItemBusSeatData> gridItemBusSeatData, ArrayList<GridItemBusSeatData> gridItemBusSeatData2, RecyclerViewClickListener listener) {
            this.deckItems = deckItems;
            this.gridItemBusSeatData = gridItemBusSeatData;
            this.gridItemBusSeatData2 = gridItemBusSeatData2;
            this.context = context;
            this.mListener = listener;

        }

        @Override
        public ViewPagerAdapterSeatSelect1.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bus_seats_item3, viewGroup, false);
            return new ViewPagerAdapterSeatSelect1.ViewHolder(v, mListener);
        }

        /**
         * Builds a deck's seat grid from scratch. Each row group becomes a vertical column of
         * cells, and the columns run left to right from the highest row down to row 0.
         */
        @Override
        public void onBindViewHolder(ViewPagerAdapterSeatSelect1.ViewHolder viewHolder, final int position) {

            viewHolder.tv_deck_title.setText(deckItems.get(position).getOpname());
            viewHolder.ll_cabin.setMinimumWidth(linearSizeW);

            // With only a lower deck the title adds nothing, so it is hidden and the page
            // stretches to the full width.
            if (deckItems.size() == 1) {
                viewHolder.tv_deck_title.setVisibility(View.GONE);

                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.ll_main.setLayoutParams(parms);
            }

            LinearLayout l = new LinearLayout(context);
            LinearLayout.LayoutParams l_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.setOrientation(LinearLayout.HORIZONTAL);
            l.setGravity(Gravity.CENTER_HORIZONTAL);
            l.setLayoutParams(l_lp);
            // Padding is 10 px at the sides and 40 px at the top and bottom.
            l.setPadding(seatGaping * 1, seatGaping * 4, seatGaping * 1, seatGaping * 4);

            // Clearing first matters because holders are recycled; without it, a rebound page
            // would keep the previous deck's seats.
            viewHolder.layout.removeAllViews();
            viewHolder.layout.addView(l);

            // The deck is chosen by its title text, so the titles set in parseSearchbusSeat must
            // match this string.
            if (deckItems.get(position).getOpname().equalsIgnoreCase("LOWER DECK")) {

                // Iterating from the last row group down to 0 puts the highest row number on the
                // left. A seat's row therefore picks its screen column, and its column picks its
                // vertical position.
                for (int i = gridItemBusSeatData.size() - 1; i >= 0; i--) {

                    // Reset for each row so that a sleeper in the previous row does not leave a
                    // tall height behind.
                    seatSizeH = 100;

                    final LinearLayout ll = new LinearLayout(context);

                    ll.setOrientation(LinearLayout.VERTICAL);
                    l.addView(ll);

                    // An empty row, such as one added by the gap filling, becomes a single
                    // transparent 100x100 cell so the gap keeps its width.
                    if (gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().size() == 0) {

                        final TextView btn_seater1 = new TextView(context);
                        final LinearLayout.LayoutParams params_seater1 = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                        params_seater1.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                        btn_seater1.setLayoutParams(params_seater1);
                        btn_seater1.setBackgroundColor(Color.TRANSPARENT);
                        btn_seater1.setText("");

                        ll.addView(btn_seater1);

                    } else {

                        // previous_count is the next grid column in this row that has not been
                        // filled yet.
                        int previous_count = 0;
                        for (int j = 0; j < gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().size(); j++) {

                            // When a seat starts beyond that column, transparent spacers fill each
                            // skipped column; a column at or below previous_count adds none.
                            // Example: a sleeper at column 0 leaves previous_count at 2, so a seat
                            // at column 3 gets one spacer for column 2.
                            if (!(gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getColumn() == previous_count)) {

                                // Add only blank seats
                                seatSizeH = 100;
                                for (int k = previous_count; k < gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getColumn(); k++) {

                                    previous_count++;

                                    final TextView btn_seater4 = new TextView(context);
                                    final LinearLayout.LayoutParams params_seater4 = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                                    params_seater4.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                                    btn_seater4.setLayoutParams(params_seater4);
                                    btn_seater4.setBackgroundColor(Color.TRANSPARENT);
                                    btn_seater4.setText("");
                                    btn_seater4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                    btn_seater4.setPadding(0, 0, 0, seatGaping * 1);

                                    ll.addView(btn_seater4);

                                }

                            }

                            // Add only single sleeper or single seater seats
                            if (gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getLength() == 2 || gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getWidth() == 2) {
                                // A sleeper (length or width 2) spans two cells. Two 100 px cells
                                // plus the 10 px margins between them give 100+10+10+100 = 220, so
                                // it lines up with the seaters beside it, and it advances two grid
                                // columns.
                                seatSizeH = 220;

                                previous_count += 2;
                            } else {
                                seatSizeH = 100;

                                previous_count++;
                            }

                            final TextView btn_seater3 = new TextView(context);
                            final LinearLayout.LayoutParams params_seater3 = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                            params_seater3.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);

                            btn_seater3.setLayoutParams(params_seater3);

                            btn_seater3.setPadding(0, 0, 0, seatGaping * 1);

                            // The view id is the item's index from parseSearchbusSeat.
                            btn_seater3.setId(gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getId());
                            btn_seater3.setGravity(Gravity.CENTER);

                            // Sleepers and seaters use different drawables. For an available seat,
                            // isSelectedSeat picks the selected variant, so a rebind restores what
                            // was chosen; booked and reserved seats share the unavailable
                            // drawable.
                            if (gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getLength() == 2
                                    || gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getWidth() == 2) {

                                if (gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_AVAILABLE) {
                                    btn_seater3.setBackgroundResource(isSelectedSeat(gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getName()) ? R.drawable.src_assets_bus_seatmap_sleeper_selected : R.drawable.src_assets_bus_seatmap_available_sleeper);
                                } else if (gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_BOOKED) {
                                    btn_seater3.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_sleeper);
                                } else if (gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_RESERVED) {
                                    btn_seater3.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_sleeper);
                                }

                            } else {

                                if (gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_AVAILABLE) {
                                    btn_seater3.setBackgroundResource(isSelectedSeat(gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getName()) ? R.drawable.src_assets_bus_seatmap_seater_selected : R.drawable.src_assets_bus_seatmap_available_seater);
                                } else if (gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_BOOKED) {
                                    btn_seater3.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_seater);
                                } else if (gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_RESERVED) {
                                    btn_seater3.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_seater);
                                }
                            }

                            btn_seater3.setTextColor(Color.BLACK);

                            // clickevent reads everything back from the view: the tag holds the
                            // status as an Integer, the label-for slot holds the integer fare, and
                            // the transition name holds the seat name used in selectedIds.
                            btn_seater3.setTag(gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getStatus());
                            btn_seater3.setText("" + gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getName());
                            btn_seater3.setLabelFor(gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getFare());
                            btn_seater3.setTransitionName((gridItemBusSeatData.get(i).getGridItemBusSeatDataInners().get(j).getName()));
                            btn_seater3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                            ll.addView(btn_seater3);

                            // Every seat button gets this listener, booked ones included;
                            // clickevent branches on the status.
                            btn_seater3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    clickevent(v);
                                }
                            });

                        }
                    }

                }
            } else {
                // Upper deck: the same construction over gridItemBusSeatData2, reached for any
                // page whose title is not LOWER DECK.
                for (int i = gridItemBusSeatData2.size() - 1; i >= 0; i--) {

                    seatSizeH = 100;

                    final LinearLayout ll = new LinearLayout(context);

                    ll.setOrientation(LinearLayout.VERTICAL);
                    l.addView(ll);


                    // Blank gap cell for an upper-deck row without seats.
                    if (gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().size() == 0) {

                        final TextView btn_seater1 = new TextView(context);
                        final LinearLayout.LayoutParams params_seater1 = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                        params_seater1.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                        btn_seater1.setLayoutParams(params_seater1);
                        btn_seater1.setBackgroundColor(Color.TRANSPARENT);
                        btn_seater1.setText("");

                        ll.addView(btn_seater1);

                    } else {

                        int previous_count = 0;
                        for (int j = 0; j < gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().size(); j++) {

                            // Transparent spacers for skipped columns, as on the lower deck.
                            if (!(gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getColumn() == previous_count)) {

                                // Add only blank seats
                                seatSizeH = 100;
                                for (int k = previous_count; k < gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getColumn(); k++) {

                                    previous_count++;

                                    final TextView btn_seater4 = new TextView(context);
                                    final LinearLayout.LayoutParams params_seater4 = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                                    params_seater4.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                                    btn_seater4.setLayoutParams(params_seater4);
                                    btn_seater4.setBackgroundColor(Color.TRANSPARENT);
                                    btn_seater4.setText("");
                                    btn_seater4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                    btn_seater4.setPadding(0, 0, 0, seatGaping * 1);

                                    ll.addView(btn_seater4);

                                }

                            }

                            // Add only single sleeper or single seater seats
                            if (gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getLength() == 2 || gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getWidth() == 2) {
                                // Sleeper height and double column advance, as on the lower deck.
                                seatSizeH = 220;

                                previous_count += 2;
                            } else {
                                seatSizeH = 100;

                                previous_count++;
                            }

                            final TextView btn_seater3 = new TextView(context);
                            final LinearLayout.LayoutParams params_seater3 = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                            params_seater3.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);

                            btn_seater3.setLayoutParams(params_seater3);

                            btn_seater3.setPadding(0, 0, 0, seatGaping * 1);

                            btn_seater3.setId(gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getId());
                            btn_seater3.setGravity(Gravity.CENTER);

                            // Drawable choice by shape, status and current selection, as on the
                            // lower deck.
                            if (gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getLength() == 2
                                    || gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getWidth() == 2) {

                                if (gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_AVAILABLE) {
                                    btn_seater3.setBackgroundResource(isSelectedSeat(gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getName()) ? R.drawable.src_assets_bus_seatmap_sleeper_selected : R.drawable.src_assets_bus_seatmap_available_sleeper);
                                } else if (gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_BOOKED) {
                                    btn_seater3.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_sleeper);
                                } else if (gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_RESERVED) {
                                    btn_seater3.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_sleeper);
                                }

                            } else {

                                if (gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_AVAILABLE) {
                                    btn_seater3.setBackgroundResource(isSelectedSeat(gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getName()) ? R.drawable.src_assets_bus_seatmap_seater_selected : R.drawable.src_assets_bus_seatmap_available_seater);
                                } else if (gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_BOOKED) {
                                    btn_seater3.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_seater);
                                } else if (gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getStatus() == STATUS_RESERVED) {
                                    btn_seater3.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_seater);
                                }
                            }

                            btn_seater3.setTextColor(Color.BLACK);

                            // Same state stored on the view as on the lower deck: status in the
                            // tag, fare in label-for, and name as the transition name.
                            btn_seater3.setTag(gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getStatus());
                            btn_seater3.setText("" + gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getName());
                            btn_seater3.setLabelFor(gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getFare());
                            btn_seater3.setTransitionName((gridItemBusSeatData2.get(i).getGridItemBusSeatDataInners().get(j).getName()));
                            btn_seater3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                            ll.addView(btn_seater3);

                            btn_seater3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    clickevent(v);
                                }
                            });

                        }
                    }

                }
            }

        }

        /**
         * Wraps both sides in commas so that only whole names match: with selectedIds "L12,", the
         * probe ",L1," is not found in ",L12,", while ",L12," is. This comparison is
         * case-sensitive.
         */
        private boolean isSelectedSeat(String name) {
            return ("," + selectedIds).contains("," + name + ",");
        }

        @Override
        public int getItemCount() {
            // One page per entry in deckItems, which parseSearchbusSeat fills with one or two
            // entries.
            return deckItems.size();
        }

        /**
         * Toggles the tapped seat in selectedIds and fareTotal, repaints it, and then refreshes
         * the summary bar. Booked and reserved seats only show a toast.
         */
        public void clickevent(View v) {

            // The status tag set in onBindViewHolder decides the branch.
            if ((Integer) v.getTag() == STATUS_AVAILABLE) {

                if (!selectedIds.equalsIgnoreCase("")) {

                    // Drops the trailing comma and splits, e.g. "L1,L4," becomes [L1, L4], so
                    // membership is tested by whole name, ignoring case.
                    String newSeatsId = selectedIds;
                    StringBuffer myName = new StringBuffer(newSeatsId);
                    myName.deleteCharAt(myName.length() - 1);

                    String selectedId = String.valueOf(myName);

                    String selectedIdArray[] = selectedId.split(",");

                    boolean isExist = false;
                    for (int i = 0; i < selectedIdArray.length; i++) {

                        if (selectedIdArray[i].equalsIgnoreCase(v.getTransitionName())) {
                            isExist = true;

                            v.getTransitionName();

                            break;
                        }

                    }

                    // Deselect: selectedIds is rebuilt from the remaining names, each still
                    // followed by a comma. Removing L1 from [L1, L4] leaves "L4,", and removing
                    // the last seat leaves it empty.
                    if (isExist == true) {
                        selectedIds = "";

                        for (int i = 0; i < selectedIdArray.length; i++) {
                            if (!selectedIdArray[i].equalsIgnoreCase(v.getTransitionName())) {
                                selectedIds += selectedIdArray[i] + ",";
                           }
                        }

                        // getHeight is the laid-out pixel height, so 220 identifies the sleeper
                        // cells created in onBindViewHolder.
                        if (v.getHeight() == 220) {
                            v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_sleeper);
                        } else {
                            v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_seater);
                        }

                        // Subtracts the seat's fare stored in the label-for slot, e.g. 1250 minus
                        // 650 leaves 600.
                        fareTotal = fareTotal - v.getLabelFor();

                    } else {

                        // Select: with six names already chosen, the seventh is refused with a
                        // snackbar, and the method returns before any state changes.
                        if (!(selectedIds).equalsIgnoreCase("")) {

                            String[] totalseat = myName.toString().split(",");
                            if (totalseat.length >= 6) {
                                snackBarIconError("You can select only 6 seat(s) for this bus operator.");
                                return;
                            }

                        }
                        //SELECTED SEATS
                        selectedIds += v.getTransitionName() + ",";

                        if (v.getHeight() == 220) {
                            v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_sleeper_selected);
                        } else {
                            v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_seater_selected);
                        }

                        // Adds the seat's fare, e.g. 600 plus 650 gives 1250.
                        fareTotal = fareTotal + v.getLabelFor();

                    }

                } else {

                    // First pick: selectedIds is empty here, so the name is appended directly,
                    // giving for example "L1,".
                    if (!(selectedIds).equalsIgnoreCase("")) {
                        String newSeatsId = selectedIds;
                        StringBuffer myName = new StringBuffer(newSeatsId);
                        myName.deleteCharAt(myName.length() - 1);

                        String[] totalseat = myName.toString().split(",");
                        if (totalseat.length >= 6) {
                            snackBarIconError("You can select only 6 seat(s) for this bus operator.");

                            return;
                        }

                    }
                    selectedIds += v.getTransitionName() + ",";

                    if (v.getHeight() == 220) {
                        v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_sleeper_selected);
                    } else {
                        v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_seater_selected);
                    }

                    fareTotal = fareTotal + v.getLabelFor();

                }

            } else if ((Integer) v.getTag() == STATUS_BOOKED) {
                // Booked and reserved seats are left unchanged; the toast names the seat.
                Toast.makeText(context, "" + v.getTransitionName() + " is Booked", Toast.LENGTH_SHORT).show();
            } else if ((Integer) v.getTag() == STATUS_RESERVED) {
                Toast.makeText(context, "" + v.getTransitionName() + " is Reserved", Toast.LENGTH_SHORT).show();
            }

            // Runs after every tap that did not return early, so the bar's names and total match
            // the new state.
            setselectedIds();
            System.out.println("" + selectedIds);

        }
    }

    // load a single busseat json from Assets
    public String loadJSONFromAssetSears() {
        // Reads the asset busseat.json into a UTF-8 string and returns null if it cannot be opened
        // or read.
        String json = null;
        try {
            InputStream is = getAssets().open("busseat.json");

            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * When ActivityBusBpdp reports RESULT_OK, this screen passes RESULT_OK on to its own caller
     * and closes. Any other result leaves the map and the selection as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORM_DONE) {
            if (resultCode == RESULT_OK) {

                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Syncs the summary bar with selectedIds: hidden when nothing is picked, otherwise showing the
     * names without the trailing comma and the total. For example, "L1,L4," with 1250 shows
     * "L1,L4" and "₹ 1250".
     */
    public void setselectedIds() {

        if (selectedIds.equalsIgnoreCase("")) {
            layout_submit.setVisibility(View.GONE);

        } else {
            layout_submit.setVisibility(View.VISIBLE);

            String newSeatsId = selectedIds;
            StringBuffer myName = new StringBuffer(newSeatsId);
            myName.deleteCharAt(myName.length() - 1);

            tv_seat_selection.setText("" + myName);
            tv_total_fare.setText("₹ " + fareTotal);
        }

    }

    /**
     * Returns the text of the first descendant element named tag, searching the whole subtree, or
     * an empty string when that element has no children: <fare>499.00</fare> gives 499.00, and
     * <fare/> gives the empty string. If no such element exists, item(0) is null and the call
     * throws, and the callers' catch blocks absorb the exception.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();

        Node node = (Node) nodes.item(0);

        String strvalue = "";

        if (node != null) {
            // Only the first child node is read, so the value is the element's leading text node.
            strvalue = (nodes.item(0)).getNodeValue();
        }

        return strvalue;
    }

    /**
     * Shows a message in a dialog that back presses and outside taps cannot cancel. Its only way
     * out is OK, which also closes this screen with the right-to-left transition, so a reported
     * load error ends seat selection once acknowledged.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        // Inflate the dialog layout
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        // Create the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        // Stored in the field so that the OK listener, attached after show, can dismiss it.
        alertDialog = builder.create();

        // Show the dialog
        alertDialog.show();

        // Handle button click to dismiss the dialog
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
                CustomIntent.customType(ActivityBusSeatSelection2.this, "right-to-left");
            }
        });

    }

    /**
     * Shows a short red Snackbar with an error icon and the given text by inflating
     * snackbar_icon_text into the Snackbar's own layout. The built-in text is empty and the
     * default background is made transparent, so only the custom view shows.
     */
    public void snackBarIconError(String msg) {

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

        View snackBarLayout = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);


        snackbar.getView().setBackgroundColor(Color.TRANSPARENT); // To hide the default snackbar layout
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();

        snackBarView.setPadding(0, 0, 0, 0);

        TextView message = snackBarLayout.findViewById(R.id.message);
        ImageView snackBarIcon = snackBarLayout.findViewById(R.id.icon);

        message.setText(msg);
        snackBarIcon.setImageResource(R.drawable.ic_error_outline);

        View parent = snackBarLayout.findViewById(R.id.parent_view);

        // The red background sits on the custom view, since the Snackbar's own background was
        // cleared above.
        parent.setBackgroundColor(getResources().getColor(R.color.red_600));

        // Inserted as the first child of the Snackbar layout, ahead of its default content.
        snackBarView.addView(snackBarLayout, 0);
        snackbar.show();
    }

    /**
     * System back closes the screen the same way as the back arrow and the dialog's OK button,
     * with the right-to-left transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityBusSeatSelection2.this, "right-to-left");
    }
}
