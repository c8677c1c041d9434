/*
 * Shows bus search results for one route and date as a sortable list and passes a chosen bus on to
 * seat selection. onCreate reads origin, destination and date from the launching intent and binds
 * the views. setData then turns the XML stored under SearchBusDataJson in the SharedPrefBus
 * preferences into GridItemBus objects in mGridData, sorted by fare ascending. The three header
 * click handlers re-sort mGridData in place and share three direction strings, so activating one
 * header resets the other two. setDataOneWay opens seat selection for a row, and a RESULT_OK from
 * there closes this screen too.
 */
package com.mobile.androidapprecharge.Bus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.Bus.Model.GridItemBus;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityBusList extends AppCompatActivity {

    ImageView icon_departure_sort, icon_duration_sort, icon_price_sort, iv_back_btn, iv_edit, iv_arrow;
    LinearLayout ll_progressBar;
    TextView tv_origin, tv_destination, tv_details;
    View view_dep, view_dur, view_pri;
    RelativeLayout layout_departure, layout_duration, layout_price;
    RecyclerView gorecyclerview;
    private int REQUEST_FORM = 1234;
    /**
     * Each of GoDeparture, GoDuration and GoSort holds the direction of the last sort done by its
     * header; ASC means the next tap sorts descending, so the first tap on any header puts the
     * highest values first.
     */
    String departureDate, originCity, destinationCity, GoDeparture = "ASC", GoDuration = "ASC", GoSort = "ASC";
    /**
     * The list given to the adapter; every sort rearranges it in place and then notifies adapter1,
     * and setDataOneWay reads rows from it by position.
     */
    private ArrayList<GridItemBus> mGridData;
    /**
     * Gets the same parsed items as mGridData, in document order, and is never re-sorted here.
     */
    private ArrayList<GridItemBus> mGridDataAll;
    ViewPagerAdapterBusList adapter1;
    TextView tvEmptyList;
    RecyclerViewClickListener listener1;
    /**
     * Request code for the seat selection screen; onActivityResult checks it to finish this screen
     * as well when that screen returns RESULT_OK.
     */
    private int REQUEST_FORM_DONE = 200;
    /**
     * SharedPrefsBus points at SharedPrefBus, which supplies the search results and receives the
     * DataClear flag.
     */
    SharedPreferences SharedPrefs, SharedPrefsBus;

    @Override
    protected void onDestroy() {
        // commit writes synchronously, so the DataClear flag is stored before the activity is
        // gone.
        SharedPreferences.Editor editor = SharedPrefsBus.edit();
        editor.putString("DataClear", "YES");
        editor.commit();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsBus = getSharedPreferences("SharedPrefBus", Context.MODE_PRIVATE);

        LayoutInflater.from(this);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
            ab.hide();

        }


        // These extras feed setData, which prints the cities with a "" prefix, so a missing city
        // shows as the text null; departureDate must follow dd-MM-yyyy.
        Intent intent = getIntent();
        originCity = intent.getStringExtra("originCity");
        destinationCity = intent.getStringExtra("destinationCity");
        departureDate = intent.getStringExtra("departureDate");

        iv_back_btn = (ImageView) findViewById(R.id.iv_back_btn);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        tv_origin = (TextView) findViewById(R.id.tv_origin);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        tv_destination = (TextView) findViewById(R.id.tv_destination);
        tv_details = (TextView) findViewById(R.id.tv_details);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        layout_departure = findViewById(R.id.layout_departure);
        icon_departure_sort = findViewById(R.id.icon_departure_sort);
        view_dep = findViewById(R.id.view_dep);
        layout_duration = findViewById(R.id.layout_duration);
        icon_duration_sort = findViewById(R.id.icon_duration_sort);
        view_dur = findViewById(R.id.view_dur);
        layout_price = findViewById(R.id.layout_price);
        icon_price_sort = findViewById(R.id.icon_price_sort);
        view_pri = findViewById(R.id.view_pri);

        gorecyclerview = (RecyclerView) findViewById(R.id.gorecyclerview);
        tvEmptyList = (TextView) findViewById(R.id.tvEmptyList);
        ll_progressBar = findViewById(R.id.ll_progressBar);

        // setData must run after every view lookup above, since it sets texts, visibility and the
        // enabled state of the sort headers.
        setData();

        iv_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same DataClear flag as onDestroy before finishing and applying the
                // right-to-left transition.
                SharedPreferences.Editor editor = SharedPrefsBus.edit();
                editor.putString("DataClear", "YES");
                editor.commit();
                finish();
                CustomIntent.customType(ActivityBusList.this, "right-to-left");
            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit behaves exactly like back: it flags DataClear, finishes and applies the
                // same transition.
                SharedPreferences.Editor editor = SharedPrefsBus.edit();
                editor.putString("DataClear", "YES");
                editor.commit();
                finish();
                CustomIntent.customType(ActivityBusList.this, "right-to-left");
            }
        });

        layout_departure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The departure header becomes the active one: the price and duration underlines
                // return to the border colour, their arrows hide and their directions reset to
                // ASC, so their next tap starts descending.
                view_pri.setBackgroundColor(getResources().getColor(R.color.borderBottom));
                icon_price_sort.setVisibility(View.INVISIBLE);
                icon_price_sort.setRotation(0);
                GoSort = "ASC";

                view_dur.setBackgroundColor(getResources().getColor(R.color.borderBottom));
                icon_duration_sort.setVisibility(View.INVISIBLE);
                icon_duration_sort.setRotation(0);
                GoDuration = "ASC";

                view_dep.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                icon_departure_sort.setVisibility(View.VISIBLE);
                // Toggles by DeptDur. Example with DeptDur 600, 900, 480 and GoDeparture ASC: the
                // list becomes 900, 600, 480, the arrow turns 180 degrees and GoDeparture becomes
                // DESC; a second tap gives 480, 600, 900.
                if (GoDeparture.equalsIgnoreCase("ASC")) {
                    // sort desc
                    Collections.sort(mGridData, new Comparator<GridItemBus>() {
                        @Override
                        public int compare(GridItemBus lhs, GridItemBus rhs) {
                            return Integer.compare(rhs.getDeptDur(), lhs.getDeptDur());
                        }
                    });
                    icon_departure_sort.setRotation(180);
                    GoDeparture = "DESC";
                } else {
                    // sort asc
                    Collections.sort(mGridData, new Comparator<GridItemBus>() {
                        @Override
                        public int compare(GridItemBus lhs, GridItemBus rhs) {
                            return Integer.compare(lhs.getDeptDur(), rhs.getDeptDur());
                        }
                    });
                    icon_departure_sort.setRotation(0);
                    GoDeparture = "ASC";
                }
                // The sort rearranged mGridData in place, so only a full refresh of the adapter is
                // needed.
                adapter1.notifyDataSetChanged();
            }
        });

        layout_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration header becomes active; the other two are reset the same way the
                // departure handler resets them.
                view_pri.setBackgroundColor(getResources().getColor(R.color.borderBottom));
                icon_price_sort.setVisibility(View.INVISIBLE);
                icon_price_sort.setRotation(0);
                GoSort = "ASC";

                view_dep.setBackgroundColor(getResources().getColor(R.color.borderBottom));
                icon_departure_sort.setVisibility(View.INVISIBLE);
                icon_departure_sort.setRotation(0);
                GoDeparture = "ASC";

                view_dur.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                icon_duration_sort.setVisibility(View.VISIBLE);

                // Sorts by getTotalDuration, the ArrivalDur minus DeptDur value computed in
                // setData, descending on the first tap and alternating after that.
                if (GoDuration.equalsIgnoreCase("ASC")) {
                    //desc
                    Collections.sort(mGridData, new Comparator<GridItemBus>() {
                        @Override
                        public int compare(GridItemBus lhs, GridItemBus rhs) {
                            return Integer.compare(rhs.getTotalDuration(), lhs.getTotalDuration());
                        }
                    });
                    icon_duration_sort.setRotation(180);
                    GoDuration = "DESC";

                } else {
                    //asc
                    Collections.sort(mGridData, new Comparator<GridItemBus>() {
                        @Override
                        public int compare(GridItemBus lhs, GridItemBus rhs) {
                            return Integer.compare(lhs.getTotalDuration(), rhs.getTotalDuration());
                        }
                    });
                    icon_duration_sort.setRotation(0);
                    GoDuration = "ASC";
                }
                adapter1.notifyDataSetChanged();
            }
        });

        layout_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price header becomes active; departure and duration are reset to their
                // inactive look and ASC state.
                view_dur.setBackgroundColor(getResources().getColor(R.color.borderBottom));
                icon_duration_sort.setVisibility(View.INVISIBLE);
                icon_duration_sort.setRotation(0);
                GoDuration = "ASC";

                view_dep.setBackgroundColor(getResources().getColor(R.color.borderBottom));
                icon_departure_sort.setVisibility(View.INVISIBLE);
                icon_departure_sort.setRotation(0);
                GoDeparture = "ASC";

                view_pri.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                icon_price_sort.setVisibility(View.VISIBLE);

                // Toggles by getBaseFare. setData leaves the list ascending by fare while GoSort
                // is still ASC, so the first tap reverses it: fares 150, 300, 500 become 500, 300,
                // 150.
                if (GoSort.equalsIgnoreCase("ASC")) {
                    Collections.sort(mGridData, new Comparator<GridItemBus>() {
                        @Override
                        public int compare(GridItemBus lhs, GridItemBus rhs) {
                            return Integer.compare(rhs.getBaseFare(), lhs.getBaseFare());
                        }
                    });
                    icon_price_sort.setRotation(180);
                    GoSort = "DESC";
                } else {
                    Collections.sort(mGridData, new Comparator<GridItemBus>() {
                        @Override
                        public int compare(GridItemBus lhs, GridItemBus rhs) {
                            return Integer.compare(lhs.getBaseFare(), rhs.getBaseFare());
                        }
                    });
                    icon_price_sort.setRotation(0);
                    GoSort = "ASC";
                }
                adapter1.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the seat selection request is handled; passing RESULT_OK up and finishing lets this
        // screen's own caller see that the flow after seat selection completed.
        if (requestCode == REQUEST_FORM_DONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void setData() {

        ll_progressBar.setVisibility(View.VISIBLE);
        tv_origin.setText("" + originCity);
        tv_destination.setText("" + destinationCity);

        String dateinString = departureDate;
        // The same formatter parses the date and is then switched to the display pattern with
        // applyPattern, which keeps the parsed Date in myDate1.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date myDate1 = null;
        try {
            myDate1 = sdf1.parse(dateinString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf1.applyPattern("EEE,d MMM yy");
        // Splitting on the comma gives the weekday abbreviation and "day month year"; splitting
        // the second part on spaces gives day and month, so the label reads weekday, day month and
        // the two-digit year is dropped.
        String daysplit1[] = sdf1.format(myDate1).split(",");
        String daysplit12[] = daysplit1[1].split(" ");
        tv_details.setText(daysplit1[0] + ", " + daysplit12[0] + " " + daysplit12[1]);

        RecyclerView.LayoutManager mLayoutManager;
        // A single-column vertical grid lays the rows out as a plain list.
        mLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        gorecyclerview.setLayoutManager(mLayoutManager);
        gorecyclerview.setHasFixedSize(true);
        mGridData = new ArrayList<>();
        mGridDataAll = new ArrayList<>();


        try {
            ll_progressBar.setVisibility(View.GONE);
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The stored string is URL-decoded as UTF-8 before XML parsing; each Recharge element
            // in it becomes one bus item.
            Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(URLDecoder.decode(SharedPrefsBus.getString("SearchBusDataJson", null), "UTF-8").getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            System.out.println("" + listOfPersons.getLength());

            // Any exception in the loop, such as from a non-numeric DeptDur, ArrivalDur, busTypeId
            // or faresstr, jumps to the catch and stops parsing, keeping the items already added.
            for (int s = 0; s < listOfPersons.getLength(); s++) {
                Node firstPersonNode = listOfPersons.item(s);
                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element firstPersonElement = (Element) firstPersonNode;
                    String id = getValue("Id", firstPersonElement);
                    String OnwardFlightno = getValue("nextDay", firstPersonElement);
                    String duration = getValue("duration", firstPersonElement);
                    String AircraftType = getValue("travels", firstPersonElement);
                    String InsuranceAmount = getValue("busType", firstPersonElement);
                    String InventoryType = getValue("busTypeId", firstPersonElement);
                    String tripDate = getValue("firstno", firstPersonElement);
                    String airlinename = getValue("departT", firstPersonElement);
                    String airlinecode = getValue("arrivalT", firstPersonElement);
                    String segIndex = getValue("DeptDur", firstPersonElement);
                    String BookingClass = getValue("ArrivalDur", firstPersonElement);
                    String ClassOfTravel = getValue("availableSeats", firstPersonElement);
                    String ServiceType = getValue("faresstr", firstPersonElement);

                    // Trip length from the departure and arrival numbers: DeptDur 1320 and
                    // ArrivalDur 1740 give 420.
                    int totalDuration = Integer.parseInt(BookingClass)-Integer.parseInt(segIndex);

                    // faresstr may have decimals, but the fare is stored as an int by casting,
                    // which drops the fraction: 499.75 becomes 499, and the price sorts compare
                    // these whole numbers.
                    double AirlineBaseFare = Double.parseDouble(ServiceType);



                    GridItemBus item = new GridItemBus();
                    item.setId("" + id);
                    item.setNextDay(OnwardFlightno);
                    item.setDuration(duration);
                    item.setTravels(AircraftType);
                    item.setBusType(InsuranceAmount);
                    item.setBusTypeId(Integer.parseInt(InventoryType));
                    item.setFirstno(tripDate);
                    item.setDepartT(airlinename);
                    item.setArrivalT(airlinecode);
                    item.setTotalDuration(totalDuration);
                    item.setDepartT(airlinename);
                    item.setAvailableSeats(ClassOfTravel);
                    item.setBaseFare((int) AirlineBaseFare);
                    item.setDeptDur(Integer.parseInt(segIndex));
                    item.setArrivalDur(Integer.parseInt(BookingClass));

                    // The same object goes into both lists, so an item changed through one list
                    // shows in the other, while their orders differ after sorting.
                    mGridData.add(item);
                    mGridDataAll.add(item);
                }
            }
        } catch (Exception ex) {
            ll_progressBar.setVisibility(View.GONE);
            ex.printStackTrace();
        }


        // With no buses the sort headers are disabled, which keeps their handlers, each of which
        // calls adapter1, from running while adapter1 is still unset.
        if (mGridData.size() == 0) {
            tvEmptyList.setVisibility(View.VISIBLE);
            gorecyclerview.setVisibility(View.GONE);
            layout_duration.setEnabled(false);
            layout_price.setEnabled(false);
            layout_departure.setEnabled(false);
        } else {
            tvEmptyList.setVisibility(View.GONE);
            gorecyclerview.setVisibility(View.VISIBLE);
            layout_duration.setEnabled(true);
            layout_price.setEnabled(true);
            layout_departure.setEnabled(true);
            // Before any header is tapped, the list is ordered by getBaseFare ascending.
            Collections.sort(mGridData, new Comparator<GridItemBus>() {
                @Override
                public int compare(GridItemBus lhs, GridItemBus rhs) {
                    return Integer.compare(lhs.getBaseFare(), rhs.getBaseFare());
                }
            });

            adapter1 = new ViewPagerAdapterBusList(ActivityBusList.this, mGridData, listener1, this);
            gorecyclerview.setAdapter(adapter1);
        }
        // The progress bar ends hidden on every path; the try hides it on entry and the catch
        // again on failure.
        ll_progressBar.setVisibility(View.GONE);
    }

    /**
     * pos indexes mGridData in its current sorted order; the chosen bus's travels name, id and bus
     * type go to seat selection, and REQUEST_FORM_DONE routes its result to onActivityResult.
     */
    public void setDataOneWay(int pos) {
        System.out.println("bus : " + mGridData.get(pos));
        Intent intent1 = new Intent(ActivityBusList.this, ActivityBusSeatSelection2.class);
        intent1.putExtra("BusTravellersName", mGridData.get(pos).getTravels());
        intent1.putExtra("BusId", mGridData.get(pos).getId());
        intent1.putExtra("BusTravellerDesc", mGridData.get(pos).getBusType());
        startActivityForResult(intent1, REQUEST_FORM_DONE);
    }

    /**
     * Inflates my_dialog with messagetxt and an OK button that dismisses the dialog; the listener
     * is set after show, which works because it is attached to the view the dialog already holds.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityBusList.this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dialog will be dismissed when the button is clicked....
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or an empty string
     * when that element has no children, as with an empty tag. If element has no such descendant,
     * item(0) is null and the call throws, which setData's catch handles.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null) OperatorRef = ((Node) nodeList.item(0)).getNodeValue();
        return OperatorRef;
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity, after which onDestroy writes the DataClear
        // flag; the custom call sets the right-to-left transition.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }

}
