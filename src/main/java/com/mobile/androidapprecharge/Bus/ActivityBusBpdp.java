/*
 * Lets the user choose a boarding point and a dropping point for one bus before booking it.
 * onCreate reads fare, seats, travellers and bus id from the launching intent and finds the views.
 * setDataBpDpRcy then parses the stored search result as XML and fills two lists with the
 * boardingTime and droppingTime entries for that bus. setData takes one of the type strings handed
 * to the adapters plus a list position, stores the chosen entry and switches that section from
 * list to summary, while the header click handlers toggle the same views; once both names are
 * filled, the button opens the booking page, and an OK result from it closes this screen with OK
 * too.
 */
package com.mobile.androidapprecharge.Bus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.Bus.Model.GridItemBusBpDp;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityBusBpdp extends AppCompatActivity {

    MaterialToolbar toolbar;
    RelativeLayout bp_layout,dp_layout,button_layout;
    ImageView bp_down_arrow,bp_up_arrow,up_arrow_dp,down_arrow_dp;
    LinearLayout ll_progressBar;

    TextView tv_bp_name,tv_boarding_time,tv_bp_landmark;
    RecyclerView rv_boarding,rv_dropping;
    RecyclerViewClickListener listener1,listener2;
    /**
     * Boarding items (mGridData) and dropping items (mGridData2), rebuilt by setDataBpDpRcy;
     * positions passed to setData index into these lists, so they must not be replaced while their
     * adapters are shown.
     */
    private ArrayList<GridItemBusBpDp> mGridData,mGridData2;
    ViewPagerAdapterBusBpDp adapter1,adapter2;
    /**
     * Id, time and landmark of the chosen boarding point, empty until setData stores a pick, then
     * forwarded as booking extras; the next line holds the same for the dropping point.
     */
    String bpid="",BusBpTime="",BusBpLocation="";
    String dpid="",BusDpTime="",BusDpLocation="";
    TextView tv_dp_name,tv_dp_landmark,tv_drop_time;
    SharedPreferences SharedPrefs,SharedPrefsBus;

    /**
     * Stays 0 when the launching intent carries no BusTotalFare extra.
     */
    int fare=0;
    String seat="";
    String BusId="";
    String BusTravellersName="";
    /**
     * Request code for the booking page; onActivityResult reacts only to results carrying it.
     */
    private int REQUEST_FORM_DONE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_bpdp);

        // Plays the slide-in animation for this screen as it opens.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefsBus = getSharedPreferences("SharedPrefBus", MODE_PRIVATE);

        toolbar=(MaterialToolbar)findViewById(R.id.toolbar);
        // Toolbar back closes the screen with the same right-to-left animation used by
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityBusBpdp.this,"right-to-left");
            }
        });

        // getStringExtra yields null for absent extras; BusId must be present for the entry
        // filters in setDataBpDpRcy to match anything.
        Intent intent = getIntent();
        fare= intent.getIntExtra("BusTotalFare",0);
        BusTravellersName=intent.getStringExtra("BusTravellersName");
        seat=intent.getStringExtra("BusSelectedIds");
        BusId= intent.getStringExtra("BusId");

        ll_progressBar=(LinearLayout)findViewById(R.id.ll_progressBar);
        button_layout=(RelativeLayout)findViewById(R.id.button_layout);

        bp_layout=(RelativeLayout)findViewById(R.id.bp_layout);
        bp_down_arrow=(ImageView)findViewById(R.id.bp_down_arrow);
        bp_up_arrow=(ImageView)findViewById(R.id.bp_up_arrow);
        tv_bp_name=(TextView)findViewById(R.id.tv_bp_name);
        tv_bp_landmark=(TextView)findViewById(R.id.tv_bp_landmark);
        tv_boarding_time=(TextView)findViewById(R.id.tv_boarding_time);
        rv_boarding = (RecyclerView) findViewById(R.id.rv_boarding);
        // A one-column vertical grid, so the points show as a simple list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1,GridLayoutManager.VERTICAL, false);
        rv_boarding.setLayoutManager(mLayoutManager);
        rv_boarding.setHasFixedSize(true);
        // The boarding list starts open; the dropping list keeps its layout visibility until
        // setData or a header click changes it.
        rv_boarding.setVisibility(View.VISIBLE);

        dp_layout=(RelativeLayout)findViewById(R.id.dp_layout);
        down_arrow_dp=(ImageView)findViewById(R.id.down_arrow_dp);
        up_arrow_dp=(ImageView)findViewById(R.id.up_arrow_dp);
        tv_dp_name=(TextView)findViewById(R.id.tv_dp_name);
        tv_dp_landmark=(TextView)findViewById(R.id.tv_dp_landmark);
        tv_drop_time=(TextView)findViewById(R.id.tv_drop_time);
        rv_dropping = (RecyclerView) findViewById(R.id.rv_dropping);
        RecyclerView.LayoutManager mLayoutManager2 = new GridLayoutManager(this, 1,GridLayoutManager.VERTICAL, false);
        rv_dropping.setLayoutManager(mLayoutManager2);
        rv_dropping.setHasFixedSize(true);

        // Must run after the views above are found, since it hides the progress bar and attaches
        // adapters to both lists.
        setDataBpDpRcy();

        bp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Header click cycle: with no entries the list stays hidden; with the summary
                // showing, it hides the summary and opens the list; with the list open, it closes
                // it and shows the summary only if a point was already chosen; otherwise it opens
                // the list.
                if(mGridData.size()==0){
                    rv_boarding.setVisibility(View.GONE);
                    bp_down_arrow.setRotation(0);
                }else {
                    if(tv_bp_name.getVisibility()==View.VISIBLE){
                        tv_bp_name.setVisibility(View.GONE);
                        tv_bp_landmark.setVisibility(View.GONE);
                        tv_boarding_time.setVisibility(View.GONE);
                        bp_down_arrow.setRotation(180);
                        rv_boarding.setVisibility(View.VISIBLE);
                    }else{
                        if(rv_boarding.getVisibility()==View.VISIBLE){
                            if(!tv_bp_name.getText().toString().equalsIgnoreCase("")){
                                bp_down_arrow.setRotation(0);
                                rv_boarding.setVisibility(View.GONE);
                                tv_bp_name.setVisibility(View.VISIBLE);
                                tv_bp_landmark.setVisibility(View.VISIBLE);
                                tv_boarding_time.setVisibility(View.VISIBLE);
                            }else{
                                bp_down_arrow.setRotation(0);
                                rv_boarding.setVisibility(View.GONE);
                                tv_bp_name.setVisibility(View.GONE);
                                tv_bp_landmark.setVisibility(View.GONE);
                                tv_boarding_time.setVisibility(View.GONE);
                            }
                        }else {
                            bp_down_arrow.setRotation(180);
                            rv_boarding.setVisibility(View.VISIBLE);
                            tv_bp_name.setVisibility(View.GONE);
                            tv_bp_landmark.setVisibility(View.GONE);
                            tv_boarding_time.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        dp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same cycle as the boarding header, applied to the dropping section.
                if(mGridData2.size()==0){
                    rv_dropping.setVisibility(View.GONE);
                    down_arrow_dp.setRotation(0);
                }else {

                    if(tv_dp_name.getVisibility()==View.VISIBLE){
                        tv_dp_name.setVisibility(View.GONE);
                        tv_dp_landmark.setVisibility(View.GONE);
                        tv_drop_time.setVisibility(View.GONE);
                        down_arrow_dp.setRotation(180);
                        rv_dropping.setVisibility(View.VISIBLE);
                    }else{
                        if(rv_dropping.getVisibility()==View.VISIBLE){

                            if(!tv_dp_name.getText().toString().equalsIgnoreCase("")){
                                down_arrow_dp.setRotation(0);
                                rv_dropping.setVisibility(View.GONE);
                                tv_dp_name.setVisibility(View.VISIBLE);
                                tv_dp_landmark.setVisibility(View.VISIBLE);
                                tv_drop_time.setVisibility(View.VISIBLE);
                            }else{
                                down_arrow_dp.setRotation(0);
                                rv_dropping.setVisibility(View.GONE);
                                tv_dp_name.setVisibility(View.GONE);
                                tv_dp_landmark.setVisibility(View.GONE);
                                tv_drop_time.setVisibility(View.GONE);
                            }
                        }else {
                            down_arrow_dp.setRotation(180);
                            rv_dropping.setVisibility(View.VISIBLE);
                            tv_dp_name.setVisibility(View.GONE);
                            tv_dp_landmark.setVisibility(View.GONE);
                            tv_drop_time.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both names must be filled; setData also keeps the button hidden until then.
                if(tv_bp_name.getText().toString().equalsIgnoreCase("")||tv_dp_name.getText().toString().equalsIgnoreCase("")){
                    return;
                }
                // Passes the trip data through unchanged and adds the chosen points; the ""
                // prefixes turn any null value into the text "null".
                startActivityForResult(new Intent(ActivityBusBpdp.this,ActivityBusBookingPage.class).putExtra("travel", BusTravellersName).
                        putExtra("BusTotalFare", fare).putExtra("BusSelectedIds", ""+seat).
                        putExtra("BusId", ""+BusId)
                .putExtra("BusBp", ""+tv_bp_name.getText().toString()).
                        putExtra("BusBpId", ""+bpid).putExtra("BusBpTime", ""+BusBpTime).
                        putExtra("BusBpLocation", ""+BusBpLocation)
                .putExtra("BusDp", ""+tv_dp_name.getText().toString()).
                        putExtra("BusDpId", ""+dpid).putExtra("BusDpTime", ""+BusDpTime).
                        putExtra("BusDpLocation", ""+BusDpLocation),
                        REQUEST_FORM_DONE);

            }
        });
    }

    /**
     * Lists are created before the try, so any failure (missing preference, bad XML, a missing
     * child tag, a non-numeric time) keeps the items added so far and still reaches the adapter
     * setup below.
     */
    public void setDataBpDpRcy() {

        mGridData = new ArrayList<GridItemBusBpDp>();
        mGridData2 = new ArrayList<GridItemBusBpDp>();

        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The stored string is URL-decoded as UTF-8 first, then read as an XML document.
            InputSource is_ = new InputSource(new ByteArrayInputStream(URLDecoder.decode(SharedPrefsBus.getString("SearchBusDataJson", null),"UTF-8").getBytes()));

            Document doc_ = db.parse(is_);
            // Merges adjacent text nodes, so getValue's first child node holds each value's full
            // text.
            doc_.getDocumentElement().normalize();

            // Finds boardingTime elements anywhere in the document, in document order, across
            // every bus in the result.
            NodeList listOfPersons2 = doc_.getElementsByTagName("boardingTime");

            for (int s_ = 0; s_ < listOfPersons2.getLength(); s_++) {
                Node firstPersonNode2 = listOfPersons2.item(s_);

                if (firstPersonNode2.getNodeType() == Node.ELEMENT_NODE) {

                    Element firstPersonElement2 = (Element) firstPersonNode2;

                    // Read the boarding point's values from the stored search result
                    String BusId1 = getValue("Id", firstPersonElement2);
                    String BusBusId = getValue("BusId", firstPersonElement2);
                    String BusBpName = getValue("bpName", firstPersonElement2);
                    String BusLocation = getValue("location", firstPersonElement2);
                    // The result is unused, but the call still needs an address child, since
                    // getValue fails when its tag is absent and that aborts the rest of the parse.
                    getValue("address", firstPersonElement2);
                    String BusTime = getValue("time", firstPersonElement2);

                    // Keeps only entries of the bus chosen earlier, compared ignoring case.
                    if(BusBusId.equalsIgnoreCase(""+BusId)){
                        // time holds minutes, shown as HH:MM, e.g. "540" becomes "09:00".
                        String timestr=setTimeData(BusTime);
                        GridItemBusBpDp item = new GridItemBusBpDp();
                        item.setId(""+BusId1);
                        item.setName(BusBpName);
                        item.setLandmark(BusLocation);
                        item.setTime(timestr);
                        item.setSelected(false);
                        mGridData.add(item);
                    }
                }
            }

            // Dropping entries use the same child tags as boarding ones, including bpName for the
            // point's name.
            NodeList listOfPersons3 = doc_.getElementsByTagName("droppingTime");

            for (int s_ = 0; s_ < listOfPersons3.getLength(); s_++) {
                Node firstPersonNode2 = listOfPersons3.item(s_);

                if (firstPersonNode2.getNodeType() == Node.ELEMENT_NODE) {

                    Element firstPersonElement2 = (Element) firstPersonNode2;

                    // Read the dropping point's values from the stored search result
                    String BusId3 = getValue("Id", firstPersonElement2);
                    String BusBusId3 = getValue("BusId", firstPersonElement2);
                    String BusDpName = getValue("bpName", firstPersonElement2);
                    String BusLocation = getValue("location", firstPersonElement2);
                    getValue("address", firstPersonElement2);
                    String BusTime2 = getValue("time", firstPersonElement2);

                    if(BusBusId3.equalsIgnoreCase(BusId)){
                        String timestr=setTimeData(BusTime2);
                        GridItemBusBpDp item2 = new GridItemBusBpDp();
                        item2.setId(""+BusId3);
                        item2.setName(BusDpName);
                        item2.setLandmark(BusLocation);
                        item2.setTime(""+timestr);
                        item2.setSelected(false);
                        mGridData2.add(item2);
                    }
                }
            }

        }catch (Exception e){
            // The progress bar is hidden here and again below, so it disappears whether or not
            // parsing fails.
            ll_progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        ll_progressBar.setVisibility(View.GONE);

        // A non-empty boarding list opens with its arrow turned 180 degrees; an empty one stays
        // hidden.
        if(mGridData.size()==0){
            rv_boarding.setVisibility(View.GONE);
            bp_down_arrow.setRotation(0);
        }else {
            bp_down_arrow.setRotation(180);
            rv_boarding.setVisibility(View.VISIBLE);
            // The adapter gets this activity and the type string "boarding", the value setData
            // checks to pick a list.
            adapter1 = new ViewPagerAdapterBusBpDp(ActivityBusBpdp.this, mGridData, listener1, ActivityBusBpdp.this,"boarding");
            rv_boarding.setAdapter(adapter1);
        }

        if(mGridData2.size()==0){
            rv_dropping.setVisibility(View.GONE);
            down_arrow_dp.setRotation(0);
        }else {
            // Only the adapter is set here; the dropping list's visibility is left as it is.
            adapter2 = new ViewPagerAdapterBusBpDp(ActivityBusBpdp.this, mGridData2, listener1, ActivityBusBpdp.this,"dropping");
            rv_dropping.setAdapter(adapter2);
        }
    }

    /**
     * Turns a count of minutes into a 24-hour "HH:MM" string: "1530" gives 25 h 30 min, 25 is over
     * 23 so becomes 1, giving "01:30"; "1440" gives "00:00". Only one 24 is subtracted, so 2880
     * minutes or more still yields an hour of 24 or above. Non-numeric input throws
     * NumberFormatException, which the caller's try catches.
     */
    public String setTimeData(String time) {

        int time1=Integer.parseInt(time);
        int hours = time1/60; //since both are ints, you get an int
        int minutes = time1%60;

        if(hours==24){
            hours=0;
        }else {
            if(hours>23){
                hours=hours-24;
            }
        }

        String minstr="" + minutes;
        String hoursstr="" + hours;

        // Pads one-digit parts to two, e.g. 5 minutes becomes "05".
        if(minstr.length()==1){
            minstr="0"+minutes;
        }

        if(hoursstr.length()==1){
            hoursstr="0"+hours;
        }

        return ""+hoursstr+":"+minstr;
    }


    /**
     * Replaces the dropping list with ten identical fixed entries, ids "0" to "9", and binds a new
     * adapter over them, discarding any parsed dropping points.
     */
    public void setDataDpRcy() {

        mGridData2 = new ArrayList<GridItemBusBpDp>();
        for (int i = 0; i <10; i++) {
            GridItemBusBpDp item = new GridItemBusBpDp();

            item.setId(""+i);
            item.setName("Shyam-dham Mandir");
            item.setLandmark("Landmark");
            item.setTime("04:00");
            item.setSelected(false);
            mGridData2.add(item);
        }

        if(mGridData2.size()==0){
            rv_dropping.setVisibility(View.GONE);
            down_arrow_dp.setRotation(0);
        }else {
            adapter2 = new ViewPagerAdapterBusBpDp(ActivityBusBpdp.this, mGridData2, listener1, ActivityBusBpdp.this,"dropping");
            rv_dropping.setAdapter(adapter2);
        }
    }


    /**
     * Any type other than "boarding" (ignoring case) is treated as dropping; i must be a valid
     * position in that type's list or get throws IndexOutOfBoundsException.
     */
    public void setData(String bpdpType,int i) {

        if (bpdpType.equalsIgnoreCase("boarding")) {
            tv_bp_name.setVisibility(View.VISIBLE);
            tv_bp_landmark.setVisibility(View.VISIBLE);
            tv_boarding_time.setVisibility(View.VISIBLE);
            bp_down_arrow.setRotation(0);
            // Stored as strings for the booking extras; a null field becomes "null".
            bpid=""+mGridData.get(i).getId();
            BusBpTime=""+mGridData.get(i).getTime();
            BusBpLocation=""+mGridData.get(i).getLandmark();
            tv_bp_name.setText(""+mGridData.get(i).getName());
            tv_bp_landmark.setText(""+mGridData.get(i).getLandmark());
            tv_boarding_time.setText(""+mGridData.get(i).getTime());
            rv_boarding.setVisibility(View.GONE);

            // With no dropping point chosen yet, the dropping list opens so the user can pick
            // next.
            if(tv_dp_name.getText().toString().equalsIgnoreCase("")){
                tv_dp_name.setVisibility(View.GONE);
                tv_dp_landmark.setVisibility(View.GONE);
                tv_drop_time.setVisibility(View.GONE);
                down_arrow_dp.setRotation(180);
                rv_dropping.setVisibility(View.VISIBLE);
            }
        }else {
            tv_dp_name.setVisibility(View.VISIBLE);
            tv_dp_landmark.setVisibility(View.VISIBLE);
            tv_drop_time.setVisibility(View.VISIBLE);
            down_arrow_dp.setRotation(0);
            dpid=""+mGridData2.get(i).getId();
            BusDpTime=""+mGridData2.get(i).getTime();
            BusDpLocation=""+mGridData2.get(i).getLandmark();
            tv_dp_name.setText(""+mGridData2.get(i).getName());
            tv_dp_landmark.setText(""+mGridData2.get(i).getLandmark());
            tv_drop_time.setText(""+mGridData2.get(i).getTime());
            rv_dropping.setVisibility(View.GONE);

            // Likewise, choosing a dropping point first opens the boarding list.
            if(tv_bp_name.getText().toString().equalsIgnoreCase("")){
                tv_bp_name.setVisibility(View.GONE);
                tv_bp_landmark.setVisibility(View.GONE);
                tv_boarding_time.setVisibility(View.GONE);
                bp_down_arrow.setRotation(180);
                rv_boarding.setVisibility(View.VISIBLE);
            }
        }

        // The button shows only once both summary names are non-empty, matching the guard in its
        // click handler.
        if(tv_bp_name.getText().toString().equalsIgnoreCase("")||tv_dp_name.getText().toString().equalsIgnoreCase("")){
            button_layout.setVisibility(View.GONE);
        }else {
            button_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the text of the first child of the first descendant with this tag, or "" when that
     * element is empty, e.g. <time/>. A missing tag makes item(0) null and throws
     * NullPointerException, which ends the caller's parse.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef="";
        if(node!=null){
            OperatorRef =nodes.item(0).getNodeValue();
        }

        return OperatorRef;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful booking passes OK back to this screen's caller and closes it; any other
        // result leaves this screen open so the points can be changed.
        if (requestCode == REQUEST_FORM_DONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back applies the same right-to-left exit animation as the toolbar button.
        super.onBackPressed();
        CustomIntent.customType(ActivityBusBpdp.this,"right-to-left");
    }
}
