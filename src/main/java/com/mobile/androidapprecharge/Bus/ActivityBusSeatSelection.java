/*
 * Shows a bus's seat map as horizontally swiped deck pages, lets the user toggle seats, and passes
 * the chosen seats and total fare to the next screen. setData builds two hard-coded deck models,
 * and the inner adapter turns each model's layout string into rows of seat views. Each seat view
 * carries its deck-prefixed name, its fare and its status. clickevent reads these to update the
 * activity's selectedIds string and fareTotal, and setselectedIds then redraws the summary bar
 * from those two fields. The book button hands both values on and waits for a result; a RESULT_OK
 * reply closes this screen with the same result.
 */
package com.mobile.androidapprecharge.Bus;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityBusSeatSelection extends AppCompatActivity {

    ImageView iv_back_btn;
    SharedPreferences SharedPrefs,SharedPrefsBus;
    RecyclerViewClickListener listener2;
    TextView book_btn,tv_details,tv_seat_selection,tv_total_fare,tv_name;
    LinearLayout layout_submit;
    /**
     * Header texts from the starting intent; a missing extra shows as "null" because each is
     * concatenated onto "".
     */
    String BusTravellersName,BusTravellerDesc;

    RecyclerView rv_seats_deck;

    private ArrayList<GridItem2> mGridData2;
    /**
     * Request code for the boarding screen, matched again in onActivityResult.
     */
    private int REQUEST_FORM_DONE = 200;

    /**
     * Selected seat names, each followed by a comma, e.g. "L2,U5,"; empty means nothing is
     * selected. Only clickevent changes it, and setselectedIds and the book button read it.
     */
    String selectedIds="";
    /**
     * Sum of the selected seats' fares; selecting L2 (100) and U5 (150) gives 250, and deselecting
     * L2 then leaves 150.
     */
    int fareTotal=0;

    /**
     * Runs on every start, including the return from the boarding screen, and resets state kept
     * outside this activity. It stores DataClear=Yes in the bus preferences, with commit() writing
     * synchronously, and nulls the traveller adapter's static list. SharedPrefsBus is already set
     * because onCreate runs before onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();

        SharedPreferences.Editor myEditorBus = SharedPrefsBus.edit();
        myEditorBus.putString("DataClear", "Yes");
        myEditorBus.commit();

        CustomAdapterBusAddTraveller.editModelArrayList = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_seat_selection);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefsBus = getSharedPreferences("SharedPrefBus", MODE_PRIVATE);

        final LayoutInflater inflater = LayoutInflater.from(this);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }

        Intent intent = getIntent();
        BusTravellersName=intent.getStringExtra("BusTravellersName");
        BusTravellerDesc=intent.getStringExtra("BusTravellerDesc");

        iv_back_btn=findViewById(R.id.iv_back_btn);
        tv_name=findViewById(R.id.tv_name);
        tv_details=findViewById(R.id.tv_details);
        layout_submit=findViewById(R.id.layout_submit);
        tv_seat_selection=findViewById(R.id.tv_seat_selection);
        tv_total_fare=findViewById(R.id.tv_total_fare);
        book_btn=findViewById(R.id.book_btn);
        rv_seats_deck=findViewById(R.id.rv_seats_deck);

        // Horizontal list with one page per deck.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_seats_deck.setLayoutManager(layoutManager);
        rv_seats_deck.setHasFixedSize(true);

        // With no selection yet this only hides the summary bar; setData then builds and attaches
        // the decks.
        setselectedIds();
        setData();

        iv_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        book_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty selectedIds always ends with a comma, so dropping the last character
                // turns "L2,U5," into "L2,U5".
                String newName1 = selectedIds;
                StringBuffer StringSelectedIds = new StringBuffer(newName1);
                StringSelectedIds.deleteCharAt(StringSelectedIds.length() - 1);

                // The fare goes as an int extra and the names as a string; the request code lets
                // onActivityResult recognise the reply.
                Intent intent=new Intent(ActivityBusSeatSelection.this,ActivityBusBpdp.class);
                intent.putExtra("BusTotalFare",fareTotal);
                intent.putExtra("BusSelectedIds",""+StringSelectedIds);
                startActivityForResult(intent, REQUEST_FORM_DONE);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to this request closes the screen and passes RESULT_OK back to
        // the caller; any other reply leaves the current selection in place.
        if (requestCode == REQUEST_FORM_DONE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    /**
     * Syncs the summary bar with selectedIds and fareTotal; it is called once at creation and
     * again after every seat tap. For "L2,U5," with a total of 250, it shows "L2,U5" and "₹ 250".
     */
    public void setselectedIds(){
        if (selectedIds.equalsIgnoreCase("")){
            layout_submit.setVisibility(View.GONE);
        }else {
            layout_submit.setVisibility(View.VISIBLE);


            //Get the original string
            String newName = selectedIds;
            StringBuffer StringSelectedIds = new StringBuffer(newName);

            // drop the trailing comma
            StringSelectedIds.deleteCharAt(StringSelectedIds.length() - 1);


            tv_seat_selection.setText(""+StringSelectedIds);
            tv_total_fare.setText("₹ "+fareTotal);
        }
    }

    /**
     * Fills the header from the intent extras and builds the fixed deck models. In each layout
     * string, '/' starts a row, 'A' is an available seater, 'B' a booked seater, 'S' an available
     * sleeper, 'T' a booked sleeper and '_' an empty gap. Every seat on a deck costs that deck's
     * fare.
     */
    private void setData() {

        tv_name.setText(""+BusTravellersName);
        tv_details.setText(""+BusTravellerDesc);

        mGridData2 = new ArrayList<GridItem2>();

        GridItem2 item2;

        item2 = new GridItem2();
        item2.setOpname("LOWER DECK");
        // Five rows of four seats around a gap give seats L1 to L20 at 100 each; row one "BA_BB"
        // gives booked L1, available L2, a gap, then booked L3 and L4.
        item2.setData("BA_BB/BA_AA/AA_AA/AA_AA/AA_AA/");
        item2.setFare(100);
        mGridData2.add(item2);

        item2 = new GridItem2();
        item2.setOpname("UPPER DECK");
        // Four rows of four sleepers plus one row of five give U1 to U21 at 150 each; "TT_SS"
        // gives booked U1 and U2, a gap, then available U3 and U4.
        item2.setData("TT_SS/SS_TT/SS_SS/SS_SS/SSSSS/");
        item2.setFare(150);
        mGridData2.add(item2);

        RecyclerView.Adapter adapter = new ViewPagerAdapterSeatSelect1(ActivityBusSeatSelection.this, mGridData2, listener2);
        rv_seats_deck.setAdapter(adapter);
    }

    /**
     * Renders one deck per page by building seat views in code from the deck's layout string. Taps
     * on those views go to clickevent, which updates the activity's selectedIds and fareTotal.
     */
    public class ViewPagerAdapterSeatSelect1 extends RecyclerView.Adapter<ViewPagerAdapterSeatSelect1.ViewHolder> {

        private Context context;
        private ArrayList<GridItem2> gridData;
        private RecyclerViewClickListener mListener;

        List<TextView> seatViewList = new ArrayList<>();


        /**
         * Pixel sizes as passed to LayoutParams. seatSizeH is reset to 110 before each character
         * and raised to 220 only for sleeper cells.
         */
        int seatSizeW = 110;
        int seatSizeH = 110;
        int seatGaping = 10;
        /**
         * Status codes stored as each seat view's tag and compared in clickevent.
         */
        int STATUS_AVAILABLE = 1;
        int STATUS_BOOKED = 2;
        int STATUS_RESERVED = 3;


        public ViewPagerAdapterSeatSelect1(Context context, ArrayList<GridItem2> gridData, RecyclerViewClickListener listener) {
            this.gridData = gridData;
            this.context = context;
            mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bus_seats_item, viewGroup, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Each deck page is 80% of the list's measured width, e.g. 800 px in a 1000 px list.
            layoutParams.width = (int) (viewGroup.getMeasuredWidth() * 0.80);
            view.setLayoutParams(layoutParams);
            return new ViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {

            viewHolder.tv_deck_title.setText(gridData.get(i).getOpname());


            // Prefix for every seat name on this page: "L" only when the title equals "Lower deck"
            // ignoring case, otherwise "U".
            String Deck;
            if (gridData.get(i).getOpname().equalsIgnoreCase("Lower deck")){
                Deck="L";
            }else{
                Deck="U";
            }


            // The leading '/' creates a row before the first seat, because layoutSeat starts null
            // and seats are added to it. The model string is changed in place, so each later bind
            // of the same item adds another leading '/'.
            gridData.get(i).setData("/"+gridData.get(i).getData());

            // Holds this deck's rows inside the holder's seat_layout, with 80 px padding on every
            // side (seatGaping × 8).
            LinearLayout layoutSeatContainer = new LinearLayout(context);
            LinearLayout.LayoutParams layoutSeatContainerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutSeatContainer.setOrientation(LinearLayout.VERTICAL);
            layoutSeatContainer.setGravity(Gravity.CENTER);
            layoutSeatContainer.setLayoutParams(layoutSeatContainerParams);
            layoutSeatContainer.setPadding(
                    seatGaping * 8,
                    seatGaping * 8,
                    seatGaping * 8,
                    seatGaping * 8);
            viewHolder.layout.addView(layoutSeatContainer);
            // Counts seats but not gaps and restarts at 0 on each bind, giving per-deck numbers
            // used as the view id, the visible label and the name suffix.
            int seatNumber=0;

            // current row of seats, created on each '/'
            LinearLayout layoutSeat = null;

            // rows of seats
            for (int j = 0; j < gridData.get(i).getData().length(); j++) {

                // Resets the height so that a gap after a sleeper returns to seater height.
                seatSizeH = 110;

                // check should above layout row ended or not
                if (gridData.get(i).getData().charAt(j) == '/') {
                    // create next row
                    layoutSeat = new LinearLayout(context);
                    layoutSeat.setOrientation(LinearLayout.HORIZONTAL);

                    layoutSeatContainer.addView(layoutSeat);

                } else if (gridData.get(i).getData().charAt(j) == 'B') {

                    // Booked seater, tagged STATUS_BOOKED, so a tap on it only shows a toast.
                    seatNumber++;
                    TextView textViewSeat = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                    params.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                    textViewSeat.setLayoutParams(params);
                    textViewSeat.setPadding(0, 0, 0, seatGaping * 2);
                    textViewSeat.setId(seatNumber);
                    textViewSeat.setGravity(Gravity.CENTER_HORIZONTAL);
                    textViewSeat.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_seater);
                    textViewSeat.setTextColor(Color.BLACK);
                    textViewSeat.setTag(STATUS_BOOKED);
                    textViewSeat.setText("" + seatNumber);
                    // labelFor holds the deck fare and the transition name holds the seat name,
                    // e.g. "L3"; clickevent reads both back from the view.
                    textViewSeat.setLabelFor(gridData.get(i).getFare());
                    textViewSeat.setTransitionName(Deck+seatNumber);
                    textViewSeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
                    layoutSeat.addView(textViewSeat);
                    seatViewList.add(textViewSeat);

                    textViewSeat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickevent(view);
                        }
                    });
                }
                else if (gridData.get(i).getData().charAt(j) == 'A') {

                    // Available seater, tagged STATUS_AVAILABLE, so a tap toggles its selection.
                    seatNumber++;
                    TextView textViewSeat = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                    params.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                    textViewSeat.setLayoutParams(params);
                    textViewSeat.setPadding(0, 0, 0, seatGaping * 2);
                    textViewSeat.setId(seatNumber);
                    textViewSeat.setGravity(Gravity.CENTER_HORIZONTAL);
                    textViewSeat.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_seater);
                    textViewSeat.setText("" + seatNumber);
                    textViewSeat.setLabelFor(gridData.get(i).getFare());
                    textViewSeat.setTransitionName(Deck+seatNumber);
                    textViewSeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
                    textViewSeat.setTextColor(Color.BLACK);
                    textViewSeat.setTag(STATUS_AVAILABLE);
                    layoutSeat.addView(textViewSeat);
                    seatViewList.add(textViewSeat);

                    textViewSeat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickevent(view);
                        }
                    });
                }
                else if (gridData.get(i).getData().charAt(j) == 'S') {


                    seatNumber++;
                    TextView textViewSeat = new TextView(context);
                    // Sleepers are twice the seater height, and clickevent tells them apart by a
                    // measured height of 220.
                    seatSizeH = 220;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                    params.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                    textViewSeat.setLayoutParams(params);
                    textViewSeat.setPadding(0, 0, 0, seatGaping * 2);
                    textViewSeat.setId(seatNumber);
                    textViewSeat.setGravity(Gravity.CENTER_HORIZONTAL);
                    textViewSeat.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_sleeper);
                    textViewSeat.setText("" + seatNumber);
                    textViewSeat.setLabelFor(gridData.get(i).getFare());
                    textViewSeat.setTransitionName(Deck+seatNumber);
                    textViewSeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    textViewSeat.setTextColor(Color.BLACK);
                    textViewSeat.setTag(STATUS_AVAILABLE);
                    layoutSeat.addView(textViewSeat);
                    seatViewList.add(textViewSeat);

                    textViewSeat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickevent(view);
                        }
                    });
                }
                else if (gridData.get(i).getData().charAt(j) == 'T') {

                    // Booked sleeper, built like 'S' but tagged STATUS_BOOKED; it also has a 5 px
                    // top padding.
                    seatNumber++;

                    TextView textViewSeat = new TextView(context);

                    seatSizeH = 220;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                    params.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                    textViewSeat.setLayoutParams(params);
                    textViewSeat.setPadding(0, 5, 0, seatGaping * 2);

                    textViewSeat.setId(seatNumber);
                    textViewSeat.setGravity(Gravity.CENTER_HORIZONTAL);
                    textViewSeat.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_sleeper);
                    textViewSeat.setText("" + seatNumber);
                    textViewSeat.setLabelFor(gridData.get(i).getFare());
                    textViewSeat.setTransitionName(Deck+seatNumber);
                    textViewSeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    textViewSeat.setTextColor(Color.BLACK);
                    textViewSeat.setTag(STATUS_BOOKED);
                    layoutSeat.addView(textViewSeat);
                    seatViewList.add(textViewSeat);

                    textViewSeat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickevent(view);
                        }
                    });
                }

                else if (gridData.get(i).getData().charAt(j) == '_') {

                    // Gap cell with the same size and margins as a seater but blank and
                    // transparent, which keeps the columns aligned; it takes no seat number.
                    TextView textViewSeat = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                    params.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                    textViewSeat.setLayoutParams(params);
                    textViewSeat.setBackgroundColor(Color.TRANSPARENT);
                    textViewSeat.setText("");
                    layoutSeat.addView(textViewSeat);
                }
            }


        }

        @Override
        public int getItemCount() {
            return gridData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView tv_deck_title;
            ViewGroup layout;

            public ViewHolder(View itemView, RecyclerViewClickListener listener) {
                super(itemView);
                // Assigns the enclosing adapter's mListener field, since the holder has no
                // listener field of its own.
                mListener = listener;
                itemView.setOnClickListener(this);

                tv_deck_title = (TextView) itemView.findViewById(R.id.tv_deck_title);
                layout = (ViewGroup) itemView.findViewById(R.id.seat_layout);

            }

            /**
             * Clicks on the whole page do nothing; each seat view has its own listener.
             */
            @Override
            public void onClick(View v) {
            }


        }


        /**
         * Toggles an available seat. If its name plus a comma is already in selectedIds, the name
         * is removed and its fare subtracted; otherwise the name is appended and the fare added.
         * Including the comma in the check stops "L1," from matching inside "L11,". Booked or
         * reserved seats only show a toast with the number taken from the view id. The summary bar
         * is refreshed in every case.
         */
        public void clickevent(View view) {

            if ((int) view.getTag() == STATUS_AVAILABLE) {
                if (selectedIds.contains(view.getTransitionName() + ",")) {
                    selectedIds = selectedIds.replace(view.getTransitionName() + ",", "");

                    // Sleeper versus seater is decided by measured height: sleeper cells are laid
                    // out at 220 px, and any other height is restored as a seater.
                    if (view.getHeight() == 220) {
                        view.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_sleeper);
                    } else {
                        view.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_seater);
                    }
                    // The fare was stored in labelFor at build time, e.g. 150 on the upper deck.
                    fareTotal-=view.getLabelFor();
                } else {
                    selectedIds += view.getTransitionName() + ",";
                    if (view.getHeight() == 220) {
                        view.setBackgroundResource(R.drawable.src_assets_bus_seatmap_sleeper_selected);
                    } else {
                        view.setBackgroundResource(R.drawable.src_assets_bus_seatmap_seater_selected);
                    }

                    fareTotal+=view.getLabelFor();
                }

            } else if ((int) view.getTag() == STATUS_BOOKED) {
                Toast.makeText(context, "Seat " + view.getId() + " is Booked", Toast.LENGTH_SHORT).show();
            } else if ((int) view.getTag() == STATUS_RESERVED) {
                Toast.makeText(context, "Seat " + view.getId() + " is Reserved", Toast.LENGTH_SHORT).show();
            }


            setselectedIds();
        }

    }

    /**
     * Returns the text of the first child of the first element named tag under element, or "" when
     * that element has no child node.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }


}
