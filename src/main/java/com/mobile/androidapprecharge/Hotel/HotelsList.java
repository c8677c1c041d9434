/*
 * Shows a list of hotels for the city, stay dates and guests passed in the launching intent.
 * onCreate reads the extras, then either asks for fine location permission or reads the device
 * position through GpsTracker, and then runs getsearch. getsearch posts the search to
 * gethotels.aspx, parseResult turns the XML reply into mGridData, and the callback builds the
 * adapter from that list and the current coordinates. Pull-to-refresh and a newly granted
 * permission both read the location again and then search again. clickEvent opens HotelDetails for
 * one row, and a RESULT_OK coming back from it closes this screen with RESULT_OK too.
 */
package com.mobile.androidapprecharge.Hotel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pl.droidsonroids.gif.GifImageView;

public class HotelsList extends AppCompatActivity {
    /**
     * SharedPrefs supplies the "Username" and "Password" sent with every search. SharedPrefsHotel
     * supplies the stay dates used for the night count and receives NoOfNights.
     */
    SharedPreferences SharedPrefs;
    SharedPreferences SharedPrefsHotel;
    //Shared Preference Variable
    String Users, adult;
    /**
     * Device coordinates as strings. They start as intent extras, getLocation overwrites them when
     * it gets a fix, and getsearch reads them when it builds the adapter.
     */
    String tvLatitude, tvLongitude;

    GpsTracker gpsTracker;
    /**
     * Whole nights between the stored check-in and check-out. getsearch sets it and also saves it
     * as NoOfNights.
     */
    long nightdays;

    SwipeRefreshLayout swipeToRefresh;
    ImageView imgBack;
    //Checkin Checkout Variable
    String checkInDateStr = "";
    /**
     * These extras are read once in onCreate and reused by every refresh. An absent extra is null,
     * and because getsearch builds each parameter as "" + value, the server then receives the text
     * "null".
     */
    String CityId = "";
    String CountyCode = "";
    String CountyName = "";
    String checkOutDateStr = "";
    String LatitudeCity = "";
    String LongitudeCity = "";
    /**
     * room and adult are not parsed here; they are handed unchanged to the adapter and to
     * HotelDetails.
     */
    String room;

    // Declaration for grid view for reviewed the values of the Hotel Data
    private GridViewAdapterHotel mGridAdapter;
    /**
     * getsearch replaces this with a new list before each request, and parseResult fills it.
     * clickEvent indexes into it, so positions must match the list given to the adapter.
     */
    private ArrayList<GridItemHotel> mGridData;
    private GifImageView mProgressBar;

    /**
     * Request code that lets onActivityResult recognise the result coming back from HotelDetails.
     */
    private int REQUEST_FORM_DONE = 200;

    //Declare Interface for Get Data according to button click
    RecyclerViewClickListener listener1;

    /**
     * Shows the server message or "No hotels found". It is hidden only when the reply contains at
     * least one Recharge element.
     */
    TextView message;

    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        //Shared Preference
        SharedPrefs       = getSharedPreferences("MyPrefs" , Context.MODE_PRIVATE);
        // Two separate preference files: login data in MyPrefs and hotel search state in
        // SharedPrefHotel.
        SharedPrefsHotel  = getSharedPreferences("SharedPrefHotel" , Context.MODE_PRIVATE);

        Intent intent = getIntent();
        CityId = intent.getStringExtra("CityId");
        CountyCode = intent.getStringExtra("CountyCode");
        CountyName = intent.getStringExtra("CountyName");

        checkInDateStr = intent.getStringExtra("checkInDate");
        checkOutDateStr = intent.getStringExtra("checkOutDate");
        LatitudeCity = intent.getStringExtra("LatitudeCity");
        LongitudeCity = intent.getStringExtra("LongitudeCity");
        tvLatitude = intent.getStringExtra("tvLatitude");
        tvLongitude = intent.getStringExtra("tvLongitude");
        room = intent.getStringExtra("room");
        adult = intent.getStringExtra("adult");


        // initiate the variable using id
        imgBack = (ImageView) findViewById(R.id.imgBack);
        message = (TextView)findViewById(R.id.message);
        mProgressBar = (GifImageView) findViewById(R.id.progressBar);
        swipeToRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeToRefresh);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Ask for the location permission, or read the location if it is already granted
        try {
            // Both branches request the same permission with request code 1, which
            // onRequestPermissionsResult matches. Showing the rationale therefore does not change
            // what happens.
            if (ContextCompat.checkSelfPermission(HotelsList.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(HotelsList.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(HotelsList.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(HotelsList.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                }
            } else {
                // With permission already held, the location is read before the first search, so
                // that search's adapter gets real coordinates.
                getLocation();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Back Button Event Click
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is called before the transition so the exit animation plays over the
                // closing screen.
                finish();
                CustomIntent.customType(HotelsList.this, "right-to-left");
            }
        });


        //set value to the Grid View
        getsearch();

        // A refresh reads the location again and reruns the whole search. Every callback of that
        // request stops the spinner, whether it succeeds or fails.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLocation();
                getsearch();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the location request from onCreate, is handled. Any other code is
        // ignored.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.

                 if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The first search already ran in onCreate without a fresh position. After the
                    // grant, the location is read and the search repeated so the list is rebuilt
                    // with coordinates.
                    if (ContextCompat.checkSelfPermission(HotelsList.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        getLocation();
                        getsearch();
                    }

                }
                return;
            }

        }
    }


    /**
     * A new GpsTracker is made on each call. tvLatitude and tvLongitude are replaced only when
     * canGetLocation is true; otherwise the earlier values, such as the intent extras, stay. For
     * example, 12.97 becomes "12.97".
     */
    public void getLocation() {
         gpsTracker = new GpsTracker(HotelsList.this);
        if(gpsTracker.canGetLocation()){
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
             tvLatitude = String.valueOf(latitude);
             tvLongitude = String.valueOf(longitude);
            System.out.println(tvLatitude);
            System.out.println(tvLongitude);
        }
    }



    /*
     * Opens the details screen for the hotel at the given position.
     */

    public void clickEvent(final int position) {
        // position must be a valid index into mGridData. Every extra is copied from that row,
        // except room and adult, which come from this screen.
        Intent intent = new Intent(this, HotelDetails.class);
        intent.putExtra("ResultIndex", mGridData.get(position).getResultIndex());
        intent.putExtra("TraceId", mGridData.get(position).getTraceId());
        intent.putExtra("CategoryId", mGridData.get(position).getCategoryId());
        intent.putExtra("HotelName", mGridData.get(position).getHotelName());
        intent.putExtra("HotelCode", mGridData.get(position).getHotelCode());
        intent.putExtra("RoomPrice", mGridData.get(position).getRoomPrice());
        intent.putExtra("HotelAddress", mGridData.get(position).getHotelAddress());
        intent.putExtra("PublishedPrice", mGridData.get(position).getPublishedPrice());
        // The rounded prices are ints and are appended to "" so each extra is sent as a String.
        intent.putExtra("Discount", mGridData.get(position).getDiscount() + "");
        intent.putExtra("PublishedPriceRoundedOff", mGridData.get(position).getPublishedPriceRoundedOff() + "");
        intent.putExtra("OfferedPriceRoundedOff", mGridData.get(position).getOfferedPriceRoundedOff() + "");
        // A row with an empty latitude or longitude sends "0", so the details screen always
        // receives a value.
        if (!mGridData.get(position).getLatitude().equalsIgnoreCase("") && mGridData.get(position).getLatitude() != null) {
            intent.putExtra("Latitude", mGridData.get(position).getLatitude());
        } else {
            intent.putExtra("Latitude", "0");
        }
        if (!mGridData.get(position).getLongitude().equalsIgnoreCase("") && mGridData.get(position).getLongitude() != null) {
            intent.putExtra("Longitude", mGridData.get(position).getLongitude());
        } else {
            intent.putExtra("Longitude", "0");
        }
        intent.putExtra("room", room);
        intent.putExtra("adult", adult);
        // Started for a result so that onActivityResult can close this list when booking on the
        // details screen succeeds.
        startActivityForResult(intent, REQUEST_FORM_DONE);
    }


    /*
     * Requests the hotel list for the stored stay dates and room guests
     * from the server and fills the list with the result.
     */

    private void getsearch() {
        // Everything runs inside one try. An exception before execute, such as a null stored date
        // or missing credentials, shows its message in a toast, and no request is sent.
        try {

            //Night Calculation
            Date checkinDate = null;
            Date checkOutDate = null;
            try {
                // The nights are counted from the dd/MM/yyyy dates stored in SharedPrefsHotel. The
                // checkin and checkout parameters are the strings from the intent.
                checkinDate = new SimpleDateFormat("dd/MM/yyyy").parse(SharedPrefsHotel.getString("checkInDate", null));
                checkOutDate = new SimpleDateFormat("dd/MM/yyyy").parse(SharedPrefsHotel.getString("checkOutDate", null));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For a check-out exactly three days after check-in: 259,200,000 ms gives 4,320
            // minutes, then 72 hours, then 3 nights. Dividing by 24.0 and rounding lets a 71-hour
            // span (2.96) still count as 3.
            long difference = checkOutDate.getTime() - checkinDate.getTime();
            long minute = (difference / 1000) / 60;
            long hour = minute / 60;
             nightdays = Math.round(hour / 24.0);

            // One "adults-children" entry per room, taken from the static list in
            // CustomAdapterHotelAddRoom. When that list is null, a single room with 1 adult and 0
            // children is used. String.valueOf then gives text such as "[2-1, 1-0]", which is
            // URL-encoded for RoomGuests.
            ArrayList<String> arrayGuest  = new ArrayList<>();
            if (CustomAdapterHotelAddRoom.editModelArrayList != null) {
                for (int i = 0; i < CustomAdapterHotelAddRoom.editModelArrayList.size(); i++) {
                    arrayGuest.add(CustomAdapterHotelAddRoom.editModelArrayList.get(i).getAdult() + "-" + CustomAdapterHotelAddRoom.editModelArrayList.get(i).getChild());
                }
            }else{
                arrayGuest.add("1" +"-"+  "0");
            }
            System.out.println("" + arrayGuest);

            // commit writes synchronously, so NoOfNights is saved before the request starts.
            SharedPreferences.Editor editor = SharedPrefsHotel.edit();
            editor.putString("NoOfNights", nightdays + "");
            editor.commit();

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) +  "gethotels.aspx";
            HashMap<String, String> params = new HashMap<String, String>();
            // Only the credentials and RoomGuests are URL-encoded here. URLEncoder.encode throws
            // on a null stored value, and the outer catch then shows that error.
            params.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            params.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            params.put("checkin", "" + checkInDateStr);
            params.put("checkout", "" + checkOutDateStr);
            params.put("NoOfNights", nightdays +"");

            params.put("RoomGuests", "" + URLEncoder.encode(String.valueOf(arrayGuest), "UTF-8"));
            params.put("latitude", "" + LatitudeCity);
            params.put("longitude", "" + LongitudeCity);
            params.put("CityId", "" +  CityId);
            params.put("CountryCode", "" + CountyCode);

            System.out.println(params.keySet());
            // The previous adapter keeps its old list until the success callback attaches a new
            // adapter.
            mGridData = new ArrayList<>();

            recyclerView.setHasFixedSize(true);

            // The layout manager is created here but attached only in the success callback,
            // together with the new adapter.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

            new WebServicePost(HotelsList.this, FEED_URL, params, new OnTaskDoneListener () {
                @Override
                public void onTaskDone(String responseCode) {
                    // Bare ampersands are escaped as &amp; before parsing, so text such as hotel
                    // names containing "&" does not stop the XML parser.
                    responseCode = responseCode.trim();
                    responseCode = responseCode.replace("&","&amp;");
                    parseResult(responseCode);

                    //set value for the Grid View together with the user's current location
                    if (tvLongitude == null || tvLatitude == null || "0".equals(tvLatitude)){
                         double MCurrentLat=0.0,MCurrentLong=0.0;
                         mGridAdapter = new GridViewAdapterHotel(HotelsList.this, mGridData, MCurrentLat,MCurrentLong, listener1, room,adult, HotelsList.this);
                    }else{
                     double MCurrentLat = Double.parseDouble(tvLatitude);
                     double MCurrentLong = Double.parseDouble(tvLongitude);
                        mGridAdapter = new GridViewAdapterHotel(HotelsList.this, mGridData, MCurrentLat,MCurrentLong, listener1, room, adult, HotelsList.this);
                    }

                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(mGridAdapter);

                    // Stops the pull-to-refresh spinner once the new adapter is in place.
                    swipeToRefresh.setRefreshing(false);
                }

                @Override
                public void onError() {
                    // Both error callbacks hide the progress GIF, stop the spinner and show the
                    // same toast.
                    mProgressBar.setVisibility(View.GONE);
                    swipeToRefresh.setRefreshing(false);
                    Toast.makeText(HotelsList.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseCode) {

                    System.out.println("Error! " + responseCode);
                    mProgressBar.setVisibility(View.GONE);
                    swipeToRefresh.setRefreshing(false);
                    Toast.makeText(HotelsList.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();

                }
            }).execute();
        } catch (Exception e) {
            Toast.makeText(HotelsList.this,e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A successful HotelDetails result is passed on to this screen's caller, and the list
        // closes.
        if (requestCode == REQUEST_FORM_DONE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /*
     * This method is to parse  the xml response got from server and store in
     * ArrayList for the setting the adapter for the list
     */


    private void parseResult(String result) {
        // Any failure while parsing, including a missing data, status or message tag, lands in the
        // catch at the end and shows "Failed to fetch data!".
        try {
            System.out.println(result);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform default charset to turn the reply back into bytes for the
            // DOM parser.
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            // The first data element carries status, message and TraceId for the whole reply.
            Element docEle = (Element) doc.getElementsByTagName("data").item(0);
            String status_val = getValue("status", docEle);
            String message_val = getValue("message", docEle);
            // Only a status of "Success", in any letter case, leads to reading hotels.
            if (status_val.equalsIgnoreCase("Success")) {
                // One TraceId is read per reply and copied onto every hotel item.
                String Transidvalue = getValue("TraceId", docEle);
                // Each Recharge element anywhere in the document is one hotel.
                NodeList nList = doc.getElementsByTagName("Recharge");
                if (nList.getLength() > 0) {
                    message.setVisibility(View.GONE);
                    System.out.println("" + nList.getLength());
                    for (int temp = 0; temp < nList.getLength(); temp++) {
                        Node nNode = nList.item(temp);
                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            // Each hotel has its own try. A missing tag or a non-numeric rounded
                            // price skips only that hotel, and the rest are still added.
                            try {
                            Element eElement = (Element) nNode;
                            String HotelCode = getValue("HotelCode", (Element) nNode);
                            String HotelName = getValue("HotelName", (Element) nNode);
                            String StarRating = getValue("StarRating", (Element) nNode);
                            String RoomPrice = getValue("RoomPrice", (Element) nNode);
                            String PublishedPrice = getValue("PublishedPrice", (Element) nNode);
                            String PublishedPriceRoundedOff = getValue("PublishedPriceRoundedOff", (Element) nNode);
                            String OfferedPriceRoundedOff = getValue("OfferedPriceRoundedOff", (Element) nNode);
                            String Discount = getValue("Discount", (Element) nNode);
                            String HotelPicture = getValue("HotelPicture", (Element) nNode);
                            String HotelAddress = getValue("HotelAddress", (Element) nNode);
                            String Latitude = getValue("latitude",  eElement);
                            String Longitude = getValue("longitude",  eElement);
                            String ResultIndex = getValue("ResultIndex",  eElement);
                            String CategoryId = getValue("CategoryId",  eElement);
                            GridItemHotel item2 = new GridItemHotel();
                            item2.setHotelCode(HotelCode);
                            item2.setHotelName(HotelName);
                            item2.setStarRating(StarRating);
                            item2.setRoomPrice(RoomPrice);
                            item2.setPublishedPrice(PublishedPrice);
                            item2.setDiscount(Discount);
                            // The rounded prices arrive as decimal text and are rounded half up to
                            // int; for example, "1234.5" becomes 1235.
                            item2.setPublishedPriceRoundedOff((int) Math.round(Double.parseDouble(PublishedPriceRoundedOff)));
                            item2.setOfferedPriceRoundedOff((int) Math.round(Double.parseDouble(OfferedPriceRoundedOff)));
                            item2.setHotelPicture(HotelPicture);
                            item2.setHotelAddress(HotelAddress);
                            item2.setLatitude(Latitude);
                            item2.setLongitude(Longitude);
                            item2.setResultIndex(ResultIndex);
                            item2.setCategoryId(CategoryId);
                            item2.setTraceId(Transidvalue);
                            mGridData.add(item2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The progress GIF is hidden after the loop. If every hotel was skipped, the
                    // list is empty and the message stays hidden.
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    message.setVisibility(View.VISIBLE);
                    // An empty server message is replaced with a default text.
                    message.setText(message_val.isEmpty() ? "No hotels found" : message_val);
                    mProgressBar.setVisibility(View.GONE);
                }
            }else{
                // For any status other than Success, the server's message is shown as it is.
                message.setVisibility(View.VISIBLE);
                message.setText(message_val);
                mProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            message.setText("Failed to fetch data!");
        }
    }

    //Custom Dilog Box Wherw Error Message Is Used
    private void showCustomDialog(String messagetxt) {
        // Inflates my_dialog against the content root for layout parameters, without attaching it,
        // and shows it as an AlertDialog whose OK button dismisses it.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        //OK button click listener
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    //Get Xml data
    private static String getValue(String tag, Element element) {

        // Finds the first descendant with the tag and returns the value of its first child node,
        // or "" when the element is empty. For example, <HotelName>Sea View</HotelName> gives "Sea
        // View" and <Discount/> gives "". When no such element exists, item(0) is null and the
        // call throws to the caller's catch.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodes.item(0).getNodeValue();
        return OperatorRef;

    }

    @Override
    public void onBackPressed() {
        // The system back action plays the same right-to-left transition as the back image.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
