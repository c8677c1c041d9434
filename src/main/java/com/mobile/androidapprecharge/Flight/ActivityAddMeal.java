/*
 * Lets the user pick a meal for each traveller on one flight leg, or on both legs of a round trip,
 * and reports back whether any paid meal was chosen. Meal options come from the ssrflight.aspx
 * endpoint through WebServicePost; the URL-decoded JSON message is cached in the SharedPrefFlight
 * store under Flight1MealDataJson or Flight2MealDataJson, and later openings reuse that cache
 * instead of fetching again. Control runs from onCreate to FlightMeal1, then parseSearchFlight1,
 * then setFlight1, then setNew1 or setEdit1, which binds the adapter; for a round trip,
 * parseSearchFlight1 chains on to FlightMeal2 and the matching second-leg methods. On confirm,
 * prices are summed from the adapters' static lists, the DataClearMeal flag is written, and the
 * activity returns RESULT_OK.
 */
package com.mobile.androidapprecharge.Flight;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAddMeal extends AppCompatActivity {
    /**
     * MyPrefs supplies the login credentials sent with each request. SharedPrefFlight supplies
     * search state (TraceId, cities, codes, passenger counts) and holds the cached meal JSON for
     * both legs.
     */
    SharedPreferences SharedPrefs, SharedPrefsFlight;
    ImageView close;
    TextView header_title;
    Button add_booking_details_btn;
    CustomProgress customProgress;
    LinearLayout ll_flight1,ll_flight2;
    TextView tv_heading1,tv_heading2;
    private RecyclerView recyclerView,recyclerView2;
    /**
     * Title decides between edit mode and new mode, and TripType is compared case-insensitively
     * with "Round Trip". Each LCC flag must equal "true", ignoring case, before its leg's meal
     * section is shown.
     */
    String Title="",TripType="",LCC1="",LCC2="";
    String ResultIndex1="",ResultIndex2="";
    /**
     * Parsed meal options for each leg. The worldlist lists hold the display labels in the same
     * order, so index i of a label list describes index i of its option list.
     */
    ArrayList<GridItemFlightMeal> griditem;
    ArrayList<GridItemFlightMeal> griditem2;
    /**
     * Per-traveller rows bound to each leg's adapter; they are rebuilt every time a leg is
     * rendered.
     */
    public ArrayList<AddTravellerModel> editModelArrayList;
    public ArrayList<AddTravellerModel> editModelArrayList2;
    private CustomAdapterAddMeal customAdapter;
    private CustomAdapterAddMeal2 customAdapter2;
    ArrayList<String> worldlist,worldlist2;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meal_activity);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();

        LayoutInflater inflater = LayoutInflater.from(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }

        close = findViewById(R.id.fullscreen_dialog_close);
        header_title = findViewById(R.id.header_title);
        add_booking_details_btn = findViewById(R.id.add_booking_details_btn);
        ll_flight1 = findViewById(R.id.ll_flight1);
        tv_heading1 = findViewById(R.id.tv_heading1);
        recyclerView = findViewById(R.id.recycler);
        ll_flight2 = findViewById(R.id.ll_flight2);
        tv_heading2 = findViewById(R.id.tv_heading2);
        recyclerView2 = findViewById(R.id.recycler2);

        // TripType is dereferenced with equalsIgnoreCase below, and LCC1 is dereferenced whenever
        // the cached first-leg data exists. The caller must therefore supply these extras, or
        // onCreate throws.
        Intent intent = getIntent();
        Title = intent.getStringExtra("Title");
        TripType = intent.getStringExtra("TripType");
        ResultIndex1 = intent.getStringExtra("ResultIndex1");
        LCC1 = intent.getStringExtra("LCC1");
        ResultIndex2 = intent.getStringExtra("ResultIndex2");
        LCC2 = intent.getStringExtra("LCC2");

        // Concatenating with "" turns a missing Title into the text "null" instead of throwing.
        header_title.setText( "" + Title);
        // Both sections start hidden and are made visible only after that leg's meal data has been
        // stored and rendered.
        ll_flight1.setVisibility(View.GONE);
        ll_flight2.setVisibility(View.GONE);

        // A missing or empty cache for leg 1 triggers a network fetch. The fetch chain also covers
        // leg 2, so leg 2 is handled in this method only when the leg-1 cache already exists.
        if(SharedPrefsFlight.getString("Flight1MealDataJson", null)==null || SharedPrefsFlight.getString("Flight1MealDataJson", null).equalsIgnoreCase("") ){
            FlightMeal1();
        }
        else{
            if(LCC1.equalsIgnoreCase("true")){
                ll_flight1.setVisibility(View.VISIBLE);
                ll_flight2.setVisibility(View.GONE);
                setFlight1();
            }

            // With leg 1 cached, leg 2 is handled on its own: it is fetched when its cache is
            // missing or empty, otherwise it is rendered straight from the cache. A one-way trip
            // never touches leg 2.
            if(TripType.equalsIgnoreCase("Round Trip")){
                if(LCC2.equalsIgnoreCase("true")){
                    if(SharedPrefsFlight.getString("Flight2MealDataJson", null)==null || SharedPrefsFlight.getString("Flight2MealDataJson", null).equalsIgnoreCase("")){
                        FlightMeal2();
                    }
                    else{
                        ll_flight2.setVisibility(View.VISIBLE);
                        setFlight2();
                    }
                }
            }
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
                // The transition animation is applied after finish() so that it plays as this
                // screen closes.
                CustomIntent.customType(ActivityAddMeal.this,"right-to-left");
            }
        });

        add_booking_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds up getMealPrice over the first leg's static list and, for a round trip, the
                // second leg's static list. For example, leg-1 prices 150 and 0 plus a leg-2 price
                // of 200 give 350, so the flag is "NO"; if every price is 0, the flag is "YES".
                int Total=0;
                for (int i=0; i<CustomAdapterAddMeal.editModelArrayList.size(); i++){
                    Total= Total+CustomAdapterAddMeal.editModelArrayList.get(i).getMealPrice();
                }
                if(TripType.equalsIgnoreCase("Round Trip")){
                    for (int i=0; i<CustomAdapterAddMeal2.editModelArrayList.size(); i++){
                        Total= Total+CustomAdapterAddMeal2.editModelArrayList.get(i).getMealPrice();
                    }
                }

                // commit() writes synchronously, so DataClearMeal is stored before the result is
                // delivered. "YES" means no traveller has a priced meal on any leg.
                SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                if(Total==0){
                    editor.putString("DataClearMeal", "YES");
                    editor.commit();
                }
                else{
                    editor.putString("DataClearMeal", "NO");
                    editor.commit();
                }

                setResult(RESULT_OK);
                finish();
                CustomIntent.customType(ActivityAddMeal.this,"right-to-left");
            }
        });
    }

    private void FlightMeal1() {
        // The progress dialog opened here is closed by either error callback or at the end of the
        // parse chain. For a round trip it stays open through the second request and is closed by
        // parseSearchFlight2.
        customProgress.showProgress(ActivityAddMeal.this, getString(R.string.app_name), false);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "ssrflight.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            // Credentials are URL-encoded as UTF-8. A missing Username or Password makes encode
            // throw, and the catch at the end of this method only prints the exception. TraceId
            // and ResultIndex are prefixed with "", so a null value is sent as the text "null".
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("TraceId", "" + SharedPrefsFlight.getString("TraceId", null));
            hashMap.put("ResultIndex", "" + ResultIndex1);
            // Prints only the parameter names, not their values.
            System.out.println(hashMap.keySet());

            // A successful response goes to parseSearchFlight1. Both error variants show the same
            // toast and close the progress dialog.
            WebServicePost webServicePost = new WebServicePost(ActivityAddMeal.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseSearchFlight1(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAddMeal.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+ responseData);
                    Toast.makeText(ActivityAddMeal.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webServicePost.execute();
        } catch (Exception ex) {
            System.out.println(""+ex);
        }
    }

    public void parseSearchFlight1(String result) {
        System.out.println(result);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The response is XML, converted to bytes with the platform default charset.
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            // Only the first <data> element is read. Its status child must equal "Success"
            // exactly, and its message child carries the URL-encoded meal JSON.
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                System.out.println(URLDecoder.decode(strmessage));

                // On success the decoded JSON is cached and rendered only when LCC1 is true.
                // Success with LCC1 false leaves the section hidden, and any other status hides it
                // explicitly.
                if(strstatus.equals("Success")){
                    if(LCC1.equalsIgnoreCase("true")){
                        ll_flight1.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                        editor.putString("Flight1MealDataJson", URLDecoder.decode(strmessage));
                        editor.commit();
                        setFlight1();
                    }
                }
                else{
                    ll_flight1.setVisibility(View.GONE);
                }

                // For a round trip with LCC2 true, the progress dialog is deliberately left open,
                // because FlightMeal2 does not open its own and parseSearchFlight2 closes it.
                // Every other path closes it here.
                if(TripType.equalsIgnoreCase("Round Trip")){
                    if(LCC2.equalsIgnoreCase("true")){
                        FlightMeal2();
                    }
                    else{
                        customProgress.hideProgress();
                    }
                }
                else{
                    customProgress.hideProgress();
                }
            }
            else{
                // A response with no <data> element just closes the dialog and shows nothing.
                customProgress.hideProgress();
            }
        } catch (Exception ex) {
            // Catches XML parse errors and the NullPointerException that getValue throws when
            // status or message is absent, then shows the exception message in a dialog.
            customProgress.hideProgress();
            showCustomDialog(ex.getMessage());
        }
    }

    private void setFlight1(){
        // The heading reads "OriginCity - DestinationCity (OriginCode - DestinationCode)". Any
        // missing preference appears as "null".
        tv_heading1.setText(SharedPrefsFlight.getString("OriginCity", null)+" - "+SharedPrefsFlight.getString("DestinationCity", null)+
                " (" + SharedPrefsFlight.getString("OriginCode", null)+
                " - " + SharedPrefsFlight.getString("DestinationCode", null)+")");
        try {
            griditem = new ArrayList<>();
            worldlist = new ArrayList();
            try {
                // The cached JSON is used only when its Response.TraceId matches the current
                // TraceId, ignoring case. A cache left over from an earlier search leaves both
                // lists empty, so the adapter has no options.
                JSONObject obj = new JSONObject(SharedPrefsFlight.getString("Flight1MealDataJson", null));
                String ResponseStatus = String.valueOf(obj.getJSONObject("Response").getInt("ResponseStatus"));
                String TraceId = obj.getJSONObject("Response").getString("TraceId");
                if(TraceId.equalsIgnoreCase(SharedPrefsFlight.getString("TraceId", null))){
                    ArrayList<GridItemFlightMeal> data = new ArrayList<>();
                    JSONArray Meal = obj.getJSONObject("Response").getJSONArray("MealDynamic");
                    // Only index 0 of MealDynamic is read. That element is itself an array, so it
                    // is wrapped as {"Meal": [...]} to be parsed back as a JSONArray; for example,
                    // a first element of [{...},{...}] yields two options.
                    for (int k=0; k<1; k++) {
                        String Meals = String.valueOf("{\"Meal\":" + Meal.get(k) + "}");
                        JSONObject obj_Meals = new JSONObject(Meals);
                        JSONArray MealData = obj_Meals.getJSONArray("Meal");
                        for (int j=0; j<MealData.length(); j++) {
                            JSONObject Meal_inside = MealData.getJSONObject(j);

                            GridItemFlightMeal item = new GridItemFlightMeal();
                            item.setAirlineCode(Meal_inside.getString("AirlineCode"));
                            item.setFlightNumber(Meal_inside.getString("FlightNumber"));
                            item.setWayType(Meal_inside.getInt("WayType"));
                            item.setCode(Meal_inside.getString("Code"));
                            item.setDescription(Meal_inside.getInt("Description"));
                            item.setQuantity(Meal_inside.getInt("Quantity"));
                            item.setCurrency(Meal_inside.getString("Currency"));
                            item.setPrice(Meal_inside.getInt("Price"));
                            item.setOrigin(Meal_inside.getString("Origin"));
                            item.setDestination(Meal_inside.getString("Destination"));
                            // An empty AirlineDescription is shown as "Select Meal". A label is
                            // added for every item, which keeps worldlist aligned index-for-index
                            // with griditem.
                            if(Meal_inside.getString("AirlineDescription").equalsIgnoreCase("")){
                                item.setAirlineDescription("Select Meal");
                                worldlist.add("Select Meal");
                            }
                            else {
                                item.setAirlineDescription(Meal_inside.getString("AirlineDescription"));
                                worldlist.add(Meal_inside.getString("AirlineDescription"));
                            }

                            griditem.add(item);
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // A Title containing "edit" in any case restores the previous selections from the
            // adapter's static list; any other Title starts with empty selections.
            if(Title.toLowerCase().contains("edit")){
                setEdit1(TripType);
            }
            else{
                setNew1(TripType);
            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    private void FlightMeal2() {
        // Unlike FlightMeal1, this method opens no progress dialog. When chained it relies on the
        // dialog FlightMeal1 opened; when called from onCreate it runs without one.
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "ssrflight.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("TraceId", "" + SharedPrefsFlight.getString("TraceId", null));
            hashMap.put("ResultIndex", "" + ResultIndex2);
            System.out.println(hashMap.keySet());

            WebServicePost webServicePost = new WebServicePost(ActivityAddMeal.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // A successful response goes to parseSearchFlight2. The error callbacks mirror
                    // those of the first leg.
                    parseSearchFlight2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAddMeal.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+ responseData);
                    Toast.makeText(ActivityAddMeal.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webServicePost.execute();
        } catch (Exception ex) {
            System.out.println(""+ex);
        }
    }

    public void parseSearchFlight2(String result) {
        System.out.println(result);
        // The dialog is closed before parsing because this is the last step of the chain. The
        // catch below closes it again, which has no further effect.
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                System.out.println(URLDecoder.decode(strmessage));

                // There is no LCC2 check here, because FlightMeal2 is only invoked when LCC2 is
                // "true".
                if(strstatus.equals("Success")){
                    ll_flight2.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                    editor.putString("Flight2MealDataJson", URLDecoder.decode(strmessage));
                    editor.commit();
                    setFlight2();
                }
                else{
                    ll_flight2.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            customProgress.hideProgress();
            showCustomDialog(ex.getMessage());
        }
    }

    private void setFlight2(){
        // Cities and codes are swapped relative to leg 1, so the heading describes the return
        // direction.
        tv_heading2.setText(SharedPrefsFlight.getString("DestinationCity", null)+" - "+SharedPrefsFlight.getString("OriginCity", null)+
                " (" + SharedPrefsFlight.getString("DestinationCode", null)+
                " - " + SharedPrefsFlight.getString("OriginCode", null)+")");
        try {
            griditem2 = new ArrayList<>();
            worldlist2 = new ArrayList();
            try {
                JSONObject obj = new JSONObject(SharedPrefsFlight.getString("Flight2MealDataJson", null));
                String ResponseStatus = String.valueOf(obj.getJSONObject("Response").getInt("ResponseStatus"));
                String TraceId = obj.getJSONObject("Response").getString("TraceId");
                // Applies the same TraceId match rule as setFlight1, using the second leg's cache.
                if(TraceId.equalsIgnoreCase(SharedPrefsFlight.getString("TraceId", null))){
                    ArrayList<GridItemFlightMeal> data = new ArrayList<>();
                    JSONArray Meal = obj.getJSONObject("Response").getJSONArray("MealDynamic");
                    for (int k=0; k<1; k++) {
                        String Meals = String.valueOf("{\"Meal\":" + Meal.get(k) + "}");
                        JSONObject obj_Meals = new JSONObject(Meals);
                        JSONArray MealData = obj_Meals.getJSONArray("Meal");
                        for (int j=0; j<MealData.length(); j++) {
                            JSONObject Meal_inside = MealData.getJSONObject(j);

                            GridItemFlightMeal item = new GridItemFlightMeal();
                            item.setAirlineCode(Meal_inside.getString("AirlineCode"));
                            item.setFlightNumber(Meal_inside.getString("FlightNumber"));
                            item.setWayType(Meal_inside.getInt("WayType"));
                            item.setCode(Meal_inside.getString("Code"));
                            item.setDescription(Meal_inside.getInt("Description"));
                            item.setQuantity(Meal_inside.getInt("Quantity"));
                            item.setCurrency(Meal_inside.getString("Currency"));
                            item.setPrice(Meal_inside.getInt("Price"));
                            item.setOrigin(Meal_inside.getString("Origin"));
                            item.setDestination(Meal_inside.getString("Destination"));
                            if(Meal_inside.getString("AirlineDescription").equalsIgnoreCase("")){
                                item.setAirlineDescription("Select Meal");
                                worldlist2.add("Select Meal");
                            }
                            else {
                                item.setAirlineDescription(Meal_inside.getString("AirlineDescription"));
                                worldlist2.add(Meal_inside.getString("AirlineDescription"));
                            }

                            griditem2.add(item);
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            if(Title.toLowerCase().contains("edit")){
                setEdit2(TripType);
            }
            else{
                setNew2(TripType);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds empty selections for every passenger and binds a vertical list. The adapter receives
     * the activity twice, once as context and once as its owner.
     */
    public void setNew1(String TripType){
        editModelArrayList = populateList();
        customAdapter = new CustomAdapterAddMeal(ActivityAddMeal.this, ActivityAddMeal.this, editModelArrayList, griditem, worldlist);
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Starts from copies of the previous leg-1 selections. The adapter therefore gets new row
     * objects, not the ones held in the static list.
     */
    public void setEdit1(String TripType){
        editModelArrayList = populateOLDList();
        customAdapter = new CustomAdapterAddMeal(ActivityAddMeal.this, ActivityAddMeal.this, editModelArrayList, griditem, worldlist);
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));
    }

    public void setNew2(String TripType){
        editModelArrayList2 = populateList();
        customAdapter2 = new CustomAdapterAddMeal2(ActivityAddMeal.this, ActivityAddMeal.this, editModelArrayList2, griditem2, worldlist2);
        recyclerView2.setAdapter(customAdapter2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));
    }

    public void setEdit2(String TripType){
        editModelArrayList2 = populateOLDList2();
        customAdapter2 = new CustomAdapterAddMeal2(ActivityAddMeal.this, ActivityAddMeal.this, editModelArrayList2, griditem2, worldlist2);
        recyclerView2.setAdapter(customAdapter2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Rows are ordered adults, then children, then infants, with counts read from preferences and
     * defaulting to 0. For example, Adults=2, Children=1, Infant=0 yields "Adult 1", "Adult 2" and
     * a "Child" row numbered 1.
     */
    private ArrayList<AddTravellerModel> populateList(){
        ArrayList<AddTravellerModel> listdata = new ArrayList<>();
        for (int i = 0; i< SharedPrefsFlight.getInt("Adults",0); i++){
            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle("Adult "+ (i+1));
            editModel.setUserMeal("");
            // Every row starts at price 0, which is what makes the confirm total 0 and the flag
            // "YES" when nothing is picked.
            editModel.setMealPrice(0);
            listdata.add(editModel);
        }

        for (int i = 0; i< SharedPrefsFlight.getInt("Children",0); i++){
            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle("Child  "+ (i+1));
            editModel.setUserMeal("");
            editModel.setMealPrice(0);
            listdata.add(editModel);
        }

        for (int i = 0; i< SharedPrefsFlight.getInt("Infant",0); i++){
            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle("Infant  "+ (i+1));
            editModel.setUserMeal("");
            editModel.setMealPrice(0);
            listdata.add(editModel);
        }
        return listdata;
    }

    /**
     * Copies Title, UserMeal and MealPrice field by field. If the static list was never set,
     * size() throws, and the outer catch in setFlight1 swallows the exception, leaving no adapter.
     */
    private ArrayList<AddTravellerModel> populateOLDList(){
        ArrayList<AddTravellerModel> listdata = new ArrayList<>();
        for (int i = 0; i< CustomAdapterAddMeal.editModelArrayList.size(); i++){
            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle(CustomAdapterAddMeal.editModelArrayList.get(i).getTitle());
            editModel.setUserMeal(CustomAdapterAddMeal.editModelArrayList.get(i).getUserMeal());
            editModel.setMealPrice(CustomAdapterAddMeal.editModelArrayList.get(i).getMealPrice());
            listdata.add(editModel);
        }
        return listdata;
    }

    /**
     * Works like populateOLDList but reads the second leg's static list, and is used by setEdit2.
     */
    private ArrayList<AddTravellerModel> populateOLDList2(){
        ArrayList<AddTravellerModel> listdata = new ArrayList<>();
        for (int i = 0; i< CustomAdapterAddMeal2.editModelArrayList.size(); i++){
            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle(CustomAdapterAddMeal2.editModelArrayList.get(i).getTitle());
            editModel.setUserMeal(CustomAdapterAddMeal2.editModelArrayList.get(i).getUserMeal());
            editModel.setMealPrice(CustomAdapterAddMeal2.editModelArrayList.get(i).getMealPrice());
            listdata.add(editModel);
        }
        return listdata;
    }

    /**
     * Places a custom error row inside a transparent snackbar with zero padding. The row is
     * inserted at index 0 so it sits before the snackbar's own content.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarLayout.setPadding(0, 0, 0, 0);

        ((TextView) custom_view.findViewById(R.id.message)).setText(msg);

        ImageView img = (ImageView) custom_view.findViewById(R.id.icon);
        img.setImageResource(R.drawable.ic_error_outline);

        // getColor(int) on Resources supplies the red background of the inflated row.
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));

        snackBarLayout.addView(custom_view, 0);
        snackbar.show();
    }

    /**
     * Returns the text of the first child of the first element named tag. The result is "" when
     * that element has no children, for example <status/>. If the tag is missing, item(0) is null
     * and the call throws, which the parse methods catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef=""; if (node != null) { OperatorRef = nodes.item(0).getNodeValue(); }

        return OperatorRef;
    }

    /**
     * Shows a message in the my_dialog layout, and its OK button only dismisses the dialog. Used
     * for parse failures, where the text is the exception message.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        // Find views
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        // Set up the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Create and show the dialog
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Handle button clicks
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes without calling setResult, so the caller gets
        // RESULT_CANCELED and DataClearMeal is left unchanged.
        super.onBackPressed();
        CustomIntent.customType(ActivityAddMeal.this,"right-to-left");
    }
}
