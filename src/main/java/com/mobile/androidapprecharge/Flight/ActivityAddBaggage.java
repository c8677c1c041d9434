/*
 * Lets the traveller choose checked baggage for one or both legs of a flight booking, and reports
 * whether any paid baggage was chosen. onCreate reads the trip extras. It then either rebuilds the
 * legs from baggage JSON cached in the SharedPrefFlight preferences, or requests that JSON from
 * ssrflight.aspx, leg one first with leg two chained from its response. Each parse step stores the
 * decoded JSON. setFlight1 or setFlight2 then turns the first Baggage group into
 * GridItemFlightBaggage options and binds a RecyclerView adapter with one row per adult and child.
 * The Done button sums the selected prices from the adapters' static lists and records
 * DataClearBaggage before finishing.
 */
package com.mobile.androidapprecharge.Flight;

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

public class ActivityAddBaggage extends AppCompatActivity {
    /**
     * SharedPrefs supplies the login sent with each request. SharedPrefsFlight holds the search
     * state (TraceId, cities, codes, passenger counts) and the per-leg baggage JSON cache that
     * this screen reads and writes.
     */
    SharedPreferences SharedPrefs, SharedPrefsFlight;
    CustomProgress customProgress;
    private RecyclerView recyclerView,recyclerView2;
    private CustomAdapterAddBaggage customAdapter;
    private CustomAdapterAddBaggage2 customAdapter2;
    /**
     * worldlist and worldlist2 hold one display label per baggage option, at the same index as the
     * matching item in griditem and griditem2.
     */
    ArrayList<String> worldlist, worldlist2;
    ArrayList<GridItemFlightBaggage> griditem, griditem2;
    public ArrayList<AddTravellerModel> editModelArrayList,editModelArrayList2;
    TextView header_title;
    ImageView close;
    Button add_booking_details_btn;
    LinearLayout ll_flight1,ll_flight2;
    TextView tv_heading1,tv_heading2;
    /**
     * onCreate replaces these defaults with the intent extras, which are null when the caller
     * omits them.
     */
    String Title="",TripType="",ResultIndex1="",ResultIndex2="",LCC1="",LCC2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baggage_activity);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        LayoutInflater inflater = LayoutInflater.from(ActivityAddBaggage.this);
        // The action bar is hidden because the layout supplies its own header title and close
        // icon.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayHomeAsUpEnabled(false);
            bar.hide();
        }
        close = (ImageView) findViewById(R.id.fullscreen_dialog_close);
        header_title = (TextView) findViewById(R.id.header_title);
        add_booking_details_btn=(Button) findViewById(R.id.add_booking_details_btn);
        ll_flight1 = (LinearLayout) findViewById(R.id.ll_flight1);
        tv_heading1 = (TextView)findViewById(R.id.tv_heading1);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        ll_flight2 = (LinearLayout) findViewById(R.id.ll_flight2);
        tv_heading2 = (TextView)findViewById(R.id.tv_heading2);
        recyclerView2 = (RecyclerView) findViewById(R.id.recycler2);

        Intent intent = getIntent();
        Title = intent.getStringExtra("Title");
        TripType = intent.getStringExtra("TripType");
        ResultIndex1 = intent.getStringExtra("ResultIndex1");
        LCC1 = intent.getStringExtra("LCC1");
        ResultIndex2 = intent.getStringExtra("ResultIndex2");
        LCC2 = intent.getStringExtra("LCC2");
        header_title.setText(""+Title);
        // Both leg sections start hidden and are made visible only on the paths that bind their
        // baggage data.
        ll_flight1.setVisibility(View.GONE);
        ll_flight2.setVisibility(View.GONE);
        // Cached baggage JSON for flight 1 decides the path. If it is present, both legs are
        // rebuilt from preferences, and flight 2 reads its own cached key, fetched first when it
        // is missing. If it is absent, the fetch chain starts with flight 1. Title, TripType, LCC1
        // and LCC2 are compared directly, so the caller must always pass these extras.
        if(SharedPrefsFlight.getString("Flight1BaggageDataJson",null)!=null && !SharedPrefsFlight.getString("Flight1BaggageDataJson",null).equalsIgnoreCase(""))
        {
            // Leg one is shown only when LCC1 is "true", ignoring case; otherwise its section
            // stays hidden even though its cache exists.
            if(LCC1.equalsIgnoreCase("true"))
            {
                ll_flight1.setVisibility(View.VISIBLE);
                ll_flight2.setVisibility(View.GONE);
                setFlight1();
            }
            if(TripType.equalsIgnoreCase("Round Trip")) {
                if (LCC2.equalsIgnoreCase("true")) {
                    // When leg two has no cache yet it is fetched, and parseSearchFlight2 then
                    // stores the JSON and shows the section.
                    if(SharedPrefsFlight.getString("Flight2BaggageDataJson",null)==null || SharedPrefsFlight.getString("Flight2BaggageDataJson",null).equalsIgnoreCase("")) {
                        FlightBaggage2();
                    } else {
                        ll_flight2.setVisibility(View.VISIBLE);
                        setFlight2();
                    }
                }
            }
        }
        else
        {
            // With no cache for leg one the fetch starts there, and parseSearchFlight1 decides
            // whether leg two is requested next.
            FlightBaggage1();
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing cancels without writing DataClearBaggage; any baggage JSON cached during
                // this visit stays in preferences.
                setResult(RESULT_CANCELED);
                finish();
                CustomIntent.customType(ActivityAddBaggage.this, "right-to-left");
            }
        });

        add_booking_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Prices are read from the static editModelArrayList fields of the adapter
                // classes, not from this activity's editModelArrayList fields. The second list is
                // added only on a round trip.
                int Total=0;
                for (int i = 0; i < CustomAdapterAddBaggage.editModelArrayList.size(); i++) {
                    Total=Total+CustomAdapterAddBaggage.editModelArrayList.get(i).getMealPrice();
                }
                if(TripType.equalsIgnoreCase("Round Trip")) {
                    for (int i = 0; i < CustomAdapterAddBaggage2.editModelArrayList.size(); i++) {
                        Total = Total + CustomAdapterAddBaggage2.editModelArrayList.get(i).getMealPrice();
                    }
                }
                SharedPreferences.Editor editor1 = SharedPrefsFlight.edit();
                // Example: a one-way trip with two adults whose rows hold 500 and 0 gives Total
                // 500 and stores NO; if every row holds 0, YES is stored.
                if(Total==0)
                {
                    editor1.putString("DataClearBaggage","YES");
                }
                else
                {
                    editor1.putString("DataClearBaggage","NO");
                }
                // commit writes synchronously, so the flag is saved before the caller receives
                // RESULT_OK.
                editor1.commit();
                setResult(RESULT_OK);
                finish();
                CustomIntent.customType(ActivityAddBaggage.this, "right-to-left");
            }
        });
    }
    /*****Search********/
    private void FlightBaggage1() {
        // The progress dialog opened here stays up across both requests. It is hidden on an error,
        // on a missing data element, when no second request follows, or in parseSearchFlight2.
        customProgress.showProgress(ActivityAddBaggage.this, getString(R.string.app_name), false);
        try
        {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "ssrflight.aspx";

            HashMap<String, String> params = new HashMap<String, String>();
            // Login values are URL-encoded. TraceId and ResultIndex are joined to an empty string,
            // so a null value is sent as the text "null".
            params.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            params.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            params.put("TraceId", ""+SharedPrefsFlight.getString("TraceId", null));
            params.put("ResultIndex", ""+ResultIndex1);

            System.out.println(params.keySet());
            // A response goes to parseSearchFlight1. Both onError variants show a toast and hide
            // the progress, so leg two is never requested after a failed first request.
            WebServicePost g = new WebServicePost(ActivityAddBaggage.this, FEED_URL, params, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData)
                {
                    parseSearchFlight1(responseData);
                }

                @Override
                public void onError()
                {
                    Toast.makeText(ActivityAddBaggage.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String result) {
                    System.out.println("Error! " + result);
                    Toast.makeText(ActivityAddBaggage.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            g.execute();
        }
        catch (Exception ex)
        {
            // An exception while building the request, such as a null login passed to
            // URLEncoder.encode, is only printed, and the progress dialog opened above stays
            // shown.
            System.out.println(""+ex);
        }
    }
    public void parseSearchFlight1(String result) {
        System.out.println(result);
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The response is parsed as XML, and only the first <data> element is used. If there
            // is no <data> element, nothing changes except that the progress is hidden.
            org.w3c.dom.Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                // getValue throws when the tag is absent; that lands in the catch below, which
                // shows the exception message in a dialog.
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                System.out.println(URLDecoder.decode(strmessage));
                // Status must equal "Success" exactly, case included. The message holds
                // URL-encoded baggage JSON, which is decoded before caching.
                if (strstatus.equals("Success")) {
                    // A successful response is cached and shown only when LCC1 is "true";
                    // otherwise leg one is neither stored nor displayed.
                    if(LCC1.equalsIgnoreCase("true")) {
                        ll_flight1.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                        editor.putString("Flight1BaggageDataJson", URLDecoder.decode(strmessage));
                        editor.commit();
                        setFlight1();
                    }
                } else {
                    ll_flight1.setVisibility(View.GONE);
                }
                // Leg two is chained whatever leg one's status was, but only for a round trip with
                // LCC2 "true". In every other case the progress is hidden here.
                if(TripType.equalsIgnoreCase("Round Trip")) {
                    if (LCC2.equalsIgnoreCase("true")) {
                        FlightBaggage2();
                    } else {
                        customProgress.hideProgress();
                    }
                }
                else
                {
                    customProgress.hideProgress();
                }
            } else {
                customProgress.hideProgress();
            }
        } catch (Exception e) {
            // A parse failure hides the progress and shows the exception text, and leg two is not
            // requested.
            customProgress.hideProgress();
            showCustomDialog(e.getMessage());
        }
    }
    private void setFlight1() {
        // The heading follows the outward direction, for example "X - Y (XXX - YYY)" from
        // OriginCity, DestinationCity, OriginCode and DestinationCode.
        tv_heading1.setText(SharedPrefsFlight.getString("OriginCity",null)+" - "+SharedPrefsFlight.getString("DestinationCity",null)+" ("+SharedPrefsFlight.getString("OriginCode",null)+" - "+SharedPrefsFlight.getString("DestinationCode",null)+")");
        try {
            // Both lists are recreated on every call, so binding again never duplicates options.
            griditem = new ArrayList<>();
            worldlist = new ArrayList<>();
            try {
                // Creating JSONObject from String
                JSONObject obj = new JSONObject(SharedPrefsFlight.getString("Flight1BaggageDataJson",null));

                // getInt and getString throw JSONException when Response lacks these keys. The
                // inner catch absorbs it and the option lists stay empty.
                String ResponseStatus = String.valueOf(obj.getJSONObject("Response").getInt("ResponseStatus"));
                String TraceId = obj.getJSONObject("Response").getString("TraceId");
                // When the cached TraceId differs from the current search's TraceId, no options
                // are added and the adapter below is bound with empty lists.
                if (!TraceId.equalsIgnoreCase(SharedPrefsFlight.getString("TraceId", null))) {

                }
                else {
                    ArrayList<String> keyslist = new ArrayList<String>();
                    // Creating JSONArray from JSONObject
                    JSONArray Meal = obj.getJSONObject("Response").getJSONArray("Baggage");
                    // Only element 0 of Response.Baggage is read, and it must itself be a JSON
                    // array because it is wrapped as the BaggageData array. An empty Baggage array
                    // throws here and leaves the lists empty.
                    for (int i = 0; i < 1; i++) {
                        // Wrapping the element in an object string and parsing it again yields a
                        // JSONArray; for [a,b] the text becomes {"BaggageData":[a,b]}.
                        String Meals = String.valueOf("{\"BaggageData\":" + Meal.get(i) + "}");
                        // Creating JSONArray from JSONObject
                        JSONArray MealData = new JSONObject(Meals).getJSONArray("BaggageData");
                        for (int k = 0; k < MealData.length(); k++) {
                            JSONObject Meal_inside = MealData.getJSONObject(k);
                            GridItemFlightBaggage item = new GridItemFlightBaggage();
                            item.setAirlineCode(Meal_inside.getString("AirlineCode"));
                            item.setFlightNumber(Meal_inside.getString("FlightNumber"));
                            item.setWayType(Meal_inside.getInt("WayType"));
                            item.setCode(Meal_inside.getString("Code"));
                            item.setCurrency(Meal_inside.getString("Currency"));
                            item.setPrice(Meal_inside.getInt("Price"));
                            item.setOrigin(Meal_inside.getString("Origin"));
                            item.setDestination(Meal_inside.getString("Destination"));
                            // Weight 0 is labelled "Select Baggage"; any other weight becomes a
                            // label such as "15 Kgs" for 15, kept in step with the item's own
                            // weight text.
                            if(Meal_inside.getInt("Weight")==0){
                                item.setWeight("Select Baggage");
                                worldlist.add("Select Baggage");
                            }
                            else {
                                item.setWeight(Meal_inside.getInt("Weight") + " Kgs");
                                worldlist.add(Meal_inside.getInt("Weight") + " Kgs");
                            }
                            griditem.add(item);
                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // A Title containing "edit" in any case rebuilds rows from the previous selections,
            // and any other Title starts fresh rows. This runs even after a JSON error, so an
            // adapter is always set.
            if(Title.toLowerCase().contains("edit"))
            {
                setEdit1(TripType);
            }
            else
            {
                setNew1(TripType);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the second leg with ResultIndex2. No progress dialog is shown here: after
     * FlightBaggage1 its dialog is still up, and when onCreate fetches only this leg none is shown.
     */
    private void FlightBaggage2() {
        try
        {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "ssrflight.aspx";

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            params.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            params.put("TraceId", ""+SharedPrefsFlight.getString("TraceId", null));
            // The request matches FlightBaggage1 except for ResultIndex2, which selects the second
            // leg's baggage.
            params.put("ResultIndex", ""+ResultIndex2);

            System.out.println(params.keySet());
            WebServicePost g = new WebServicePost(ActivityAddBaggage.this, FEED_URL, params, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData)
                {
                    parseSearchFlight2(responseData);
                }

                @Override
                public void onError()
                {
                    // A failure here ends the chain: leg two's section stays hidden, while leg
                    // one, if bound, stays usable.
                    Toast.makeText(ActivityAddBaggage.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String result) {
                    System.out.println("Error! " + result);
                    Toast.makeText(ActivityAddBaggage.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            g.execute();
        }
        catch (Exception ex)
        {
            System.out.println(""+ex);
        }
    }
    public void parseSearchFlight2(String result) {
        System.out.println(result);
        // This is the last step of the fetch chain, so any progress started in FlightBaggage1 is
        // hidden before parsing.
        customProgress.hideProgress();
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            org.w3c.dom.Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                System.out.println(URLDecoder.decode(strmessage));
                // LCC2 is not checked again here because both callers request leg two only when
                // LCC2 is "true".
                if (strstatus.equals("Success")) {
                    ll_flight2.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                    editor.putString("Flight2BaggageDataJson", URLDecoder.decode(strmessage));
                    editor.commit();
                    setFlight2();
                } else {
                    ll_flight2.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // The exception text is shown in a dialog, and leg two's section keeps the visibility
            // it had.
            customProgress.hideProgress();
            showCustomDialog(e.getMessage());
        }
    }
    private void setFlight2() {
        // The heading is reversed for the return leg, giving "Y - X (YYY - XXX)" from the same
        // stored values.
        tv_heading2.setText(SharedPrefsFlight.getString("DestinationCity",null)+" - "+SharedPrefsFlight.getString("OriginCity",null)+ " ("+SharedPrefsFlight.getString("DestinationCode", null)+" - "+SharedPrefsFlight.getString("OriginCode", null)+")");
        try {
            griditem2 = new ArrayList<>();
            worldlist2 = new ArrayList<>();
            try {
                // Creating JSONObject from String
                JSONObject obj = new JSONObject(SharedPrefsFlight.getString("Flight2BaggageDataJson",null));

                String ResponseStatus = String.valueOf(obj.getJSONObject("Response").getInt("ResponseStatus"));
                String TraceId = obj.getJSONObject("Response").getString("TraceId");
                if (!TraceId.equalsIgnoreCase(SharedPrefsFlight.getString("TraceId", null))) {

                }
                else {
                    ArrayList<String> keyslist = new ArrayList<String>();
                    // Creating JSONArray from JSONObject
                    JSONArray Meal = obj.getJSONObject("Response").getJSONArray("Baggage");
                    for (int i = 0; i < 1; i++) {
                        String Meals = String.valueOf("{\"BaggageData\":" + Meal.get(i) + "}");
                        // Creating JSONArray from JSONObject
                        JSONArray MealData = new JSONObject(Meals).getJSONArray("BaggageData");
                        for (int k = 0; k < MealData.length(); k++) {
                            JSONObject Meal_inside = MealData.getJSONObject(k);
                            GridItemFlightBaggage item = new GridItemFlightBaggage();
                            item.setAirlineCode(Meal_inside.getString("AirlineCode"));
                            item.setFlightNumber(Meal_inside.getString("FlightNumber"));
                            item.setWayType(Meal_inside.getInt("WayType"));
                            item.setCode(Meal_inside.getString("Code"));
                            // Unlike leg one, Description is read here as an int. If it is missing
                            // or not numeric, getInt throws, and the catch keeps only the options
                            // added before that row.
                            item.setDescription(Meal_inside.getInt("Description"));
                            item.setCurrency(Meal_inside.getString("Currency"));
                            item.setPrice(Meal_inside.getInt("Price"));
                            item.setOrigin(Meal_inside.getString("Origin"));
                            item.setDestination(Meal_inside.getString("Destination"));
                            if(Meal_inside.getInt("Weight")==0){
                                item.setWeight("Select Baggage");
                                worldlist2.add("Select Baggage");
                            }
                            else {
                                item.setWeight(Meal_inside.getInt("Weight") + " Kgs");
                                worldlist2.add(Meal_inside.getInt("Weight") + " Kgs");
                            }
                            griditem2.add(item);
                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // The edit-or-new choice matches leg one, but binds recyclerView2 through
            // customAdapter2.
            if(Title.toLowerCase().contains("edit"))
            {
                setEdit2(TripType);
            }
            else
            {
                setNew2(TripType);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * setNew1 and setEdit1 differ only in where rows come from: fresh rows from populateList, or
     * copies of the last selections from populateOLDList.
     */
    public void setNew1(String TripType) {
        editModelArrayList =populateList();
        // Every passenger row gets the same option list griditem and the same labels worldlist to
        // choose from.
        customAdapter = new CustomAdapterAddBaggage(this,ActivityAddBaggage.this, editModelArrayList,griditem, worldlist);
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL,false));
    }
    public void setEdit1(String TripType) {
        editModelArrayList =populateOLDList();
        customAdapter = new CustomAdapterAddBaggage(this,ActivityAddBaggage.this, editModelArrayList,griditem, worldlist);
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL,false));
    }
    public void setNew2(String TripType) {
        editModelArrayList2 =populateList();
        customAdapter2 = new CustomAdapterAddBaggage2(this, ActivityAddBaggage.this, editModelArrayList2, griditem2, worldlist2);
        recyclerView2.setAdapter(customAdapter2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }
    /**
     * Rows are copied from CustomAdapterAddBaggage2's static list; if that list is empty, the
     * second leg shows no passenger rows.
     */
    public void setEdit2(String TripType) {
        editModelArrayList2 =populateOLDList2();
        customAdapter2 = new CustomAdapterAddBaggage2(this, ActivityAddBaggage.this,editModelArrayList2,griditem2, worldlist2);
        recyclerView2.setAdapter(customAdapter2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL,false));
    }
    private ArrayList<AddTravellerModel> populateList()
    {

        ArrayList<AddTravellerModel> list = new ArrayList<>();

        // One row per adult and then one per child, from the Adults and Children counts; a missing
        // count defaults to 0 and adds no rows. Example: Adults 2 and Children 1 give "Adult 1",
        // "Adult 2" and "Child  1", each with an empty choice and price 0.
        for (int i = 0; i < (SharedPrefsFlight.getInt("Adults", 0)); i++) {

            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle("Adult " + (i+1));
            editModel.setUserMeal("");
            editModel.setMealPrice(0);
            list.add(editModel);
        }

        for (int i = 0; i < SharedPrefsFlight.getInt("Children", 0); i++) {

            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle("Child  " + ""+ (i+1));
            editModel.setUserMeal("");
            editModel.setMealPrice(0);
            list.add(editModel);
        }

        return list;
    }
    private ArrayList<AddTravellerModel> populateOLDList() {

        ArrayList<AddTravellerModel> list = new ArrayList<>();

        // Each row is copied into a new model from CustomAdapterAddBaggage's static list. The new
        // adapter starts from the last selections without sharing model objects with that list.
        for (int i = 0; i < CustomAdapterAddBaggage.editModelArrayList.size(); i++) {

            AddTravellerModel editModel = new AddTravellerModel();
            System.out.println(CustomAdapterAddBaggage.editModelArrayList.get(i).getUserMeal());
            editModel.setTitle(CustomAdapterAddBaggage.editModelArrayList.get(i).getTitle());
            editModel.setUserMeal(CustomAdapterAddBaggage.editModelArrayList.get(i).getUserMeal());
            editModel.setMealPrice(CustomAdapterAddBaggage.editModelArrayList.get(i).getMealPrice());
            list.add(editModel);
        }

        return list;
    }
    private ArrayList<AddTravellerModel> populateOLDList2() {

        ArrayList<AddTravellerModel> list = new ArrayList<>();

        // This is the same copy as populateOLDList, taken from CustomAdapterAddBaggage2's static
        // list for the second leg.
        for (int i = 0; i < CustomAdapterAddBaggage2.editModelArrayList.size(); i++) {

            AddTravellerModel editModel = new AddTravellerModel();
            editModel.setTitle(CustomAdapterAddBaggage2.editModelArrayList.get(i).getTitle());
            editModel.setUserMeal(CustomAdapterAddBaggage2.editModelArrayList.get(i).getUserMeal());
            editModel.setMealPrice(CustomAdapterAddBaggage2.editModelArrayList.get(i).getMealPrice());
            list.add(editModel);
        }

        return list;
    }
    public void snackBarIconError(String msg) {
        // The Snackbar is created with empty text. Its default view is made transparent and
        // unpadded, so the inflated icon layout added at index 0 supplies all of its appearance.
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

        // Inflate our custom view
        View snackView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        // Configure the view
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0,0,0,0);
        TextView textViewTop = (TextView) snackView.findViewById(R.id.message);
        textViewTop.setText(msg);

        ImageView imageTop = (ImageView) snackView.findViewById(R.id.icon);
        imageTop.setImageResource(R.drawable.ic_error_outline);

        // Configure the view
        View parent = snackView.findViewById(R.id.parent_view);
        parent.setBackgroundColor(getResources().getColor(R.color.red_600));

        // Add the view to the Snackbar's layout
        layout.addView(snackView, 0);
        // Show the Snackbar
        snackbar.show();

    }
    private static String getValue(String tag, Element element) {
        // Returns the text of the first child of the first element named tag, or an empty string
        // when that element has no child. If no element has that name, item(0) is null and a
        // NullPointerException reaches the caller's catch.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodes.item(0).getNodeValue();

        return OperatorRef;
    }
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating against the content view with attachToRoot false gives the dialog layout its
        // layout parameters without adding it to the screen.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt); // Set your custom message
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The OK button only dismisses the dialog; the screen stays as it was after the error.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back finishes without setting a result, so the caller gets RESULT_CANCELED as with the
        // close icon, and the slide transition is applied after.
        super.onBackPressed();
        CustomIntent.customType(ActivityAddBaggage.this, "right-to-left");
    }
}
