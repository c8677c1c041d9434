/*
 * Builds a travel home screen that opens the hotel, flight and bus search activities from three
 * tiles and fills five horizontal lists with items hard-coded here. onCreateView looks up the
 * views, then runs each list builder in turn. Each builder makes its own GridItem list, sets a
 * horizontal LinearLayoutManager and attaches an adapter. Scrolling the hot deals list swaps
 * iv_background to the image of the deal in view. Scrolling the exclusive collection list swaps
 * iv_background2 to a blurred image of the card in view. Two int fields keep the positions last
 * shown, so Glide reloads only when a position changes.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;
import com.mobile.androidapprecharge.Bus.ActivityBusSearch;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.Flight.ActivityFlightSearch;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.Hotel.HotelBooking;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TravelFragment2 extends Fragment {
    /**
     * Full-width backdrop behind the hot deals list; it shows the image of the deal most recently
     * scrolled into view.
     */
    ImageView iv_background;
    /**
     * Exclusive collection list; it is looked up inside ExclusiveCollectionService rather than in
     * onCreateView.
     */
    private RecyclerView exclusiveCollectionPickerRCView;
    /**
     * The four lists whose views onCreateView looks up before their builders run.
     */
    RecyclerView gridviewHotDeals, gridviewDiscover, gridviewZeroCharge,gridviewTrendingHotel;
    // Last visible position seen by the hot deals scroll listeners
    int currentPosition = 0;
    // Last visible position seen by the exclusive collection scroll listener
    private int currentPositionExclusive = 0;
    /**
     * Each listener is passed unchanged into the adapter of the matching list.
     */
    RecyclerViewClickListener listenerHotDeals,listenerDiscover, listenerZeroCharge, listenerTrendingHotel ;
    /**
     * Items for the zero charge list, rebuilt from scratch each time ZeroChargeService runs.
     */
    private ArrayList<GridItem> mGridDataZeroCharge;
    /**
     * Items for the hot deals, discover and trending hotel lists; the hot deals scroll listeners
     * index into mGridDataHotDeals by adapter position.
     */
    private ArrayList<GridItem> mGridDataHotDeals,mGridDataDiscover,mGridDataTrendingHotel;
    /**
     * Six exclusive collection cards; the scroll listener and onCurrentItemChanged index into it
     * by adapter position.
     */
    private ArrayList<GridItem> mGridDataExclusiveCollection;
    /**
     * Backdrop behind the exclusive collection list, always loaded with a blur transformation.
     */
    private ImageView iv_background2;
    /**
     * Kept as a field because ExclusiveCollectionService finds its two views through it after
     * onCreateView assigns it.
     */
    View rootView;
    CustomProgress customProgress;
    /**
     * Private preferences file "MyPrefs", opened once per view creation.
     */
    SharedPreferences SharedPrefs;
    /**
     * Returns true only when there is an active network that is both available and connected. A
     * null NetworkInfo, meaning no active network, gives false. Any exception, such as one from
     * calling this while no activity is attached, is logged and also gives false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }

        return connected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check only warns the user. The layout is still inflated and every list is still
        // filled.
        if (!isConnected()){
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // attachToRoot is false because the fragment's returned view is added to the container by
        // the fragment framework, not here.
        rootView = inflater.inflate(R.layout.travel_fragment2, container, false);

        SharedPrefs =  getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();

        // Each travel tile opens its activity through a method reference; the View argument is
        // ignored.
        LinearLayout ll_hotel = (LinearLayout) rootView.findViewById(R.id.ll_hotel);
        ll_hotel.setOnClickListener(this::openHotelBooking);

        LinearLayout ll_flight = (LinearLayout) rootView.findViewById(R.id.ll_flight);
        ll_flight.setOnClickListener(this::openFlightSearch);

        LinearLayout ll_bus = (LinearLayout) rootView.findViewById(R.id.ll_bus);
        ll_bus.setOnClickListener(this::openBusSearch);

        // All four list fields must be set before the builders below run, since each builder calls
        // methods on its field straight away.
        iv_background =  (ImageView) rootView.findViewById(R.id.iv_background);
        gridviewHotDeals = (RecyclerView) rootView.findViewById(R.id.gridviewHotDeals);
        gridviewDiscover = (RecyclerView) rootView.findViewById(R.id.gridviewDiscover);
        gridviewZeroCharge = (RecyclerView) rootView.findViewById(R.id.gridviewZeroCharge);
        gridviewTrendingHotel = (RecyclerView) rootView.findViewById(R.id.gridviewTrendingHotel);

        HotDeals();

        DiscoverService();

        ZeroChargeService();

        TrendingHotelService();

        // Runs last because it looks up its own two views through rootView, which must already be
        // assigned above.
        ExclusiveCollectionService();

        return rootView;
    }

    private void openHotelBooking(View view) {
        startActivity(new Intent(getActivity(), HotelBooking.class));
    }
    private void openFlightSearch(View view) {
        startActivity(new Intent(getActivity(), ActivityFlightSearch.class));
    }

    private void openBusSearch(View view) {
        startActivity(new Intent(getActivity(), ActivityBusSearch.class));
    }

    private void HotDeals() {
        mGridDataHotDeals = new ArrayList<>();
        // A carousel manager with a zoom effect is set first, but the list keeps whichever manager
        // is set last.
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(RecyclerView.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        gridviewHotDeals.setLayoutManager(layoutManager);
        gridviewHotDeals.setHasFixedSize(true);
        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        // This LinearLayoutManager is the one the list ends up with; both scroll listeners below
        // cast getLayoutManager() to LinearLayoutManager, so it must stay the last one set.
        gridviewHotDeals.setLayoutManager(layoutManager2);
        gridviewHotDeals.setHasFixedSize(true);

        // Builds four deals with ids "0" to "3" and the same title and subtitle; only the image
        // differs, picked by i, with i equal to 3 taking the final else branch.
        for (int i = 0; i < 4; i++) {
            GridItem item = new GridItem();

            item.setId("" + i);
            item.setTitle("Zero Cancellation Charge");
            item.setSubTitle("Upto 6 cancellation in a year on Unlimited Bookings");
            if (i == 0) {
                item.setImage("https://www.viceroybali.com/wp-content/uploads/2020/08/viceroy-bali-main-pool-evening.jpg");
            } else if (i == 1) {
                item.setImage("https://cdn.businesstraveller.com/wp-content/uploads/fly-images/984395/dubai-1-916x516.jpg");
            } else if (i == 2) {
                item.setImage("https://static.toiimg.com/photo/66007442.cms");
            } else {
                item.setImage("https://www.oyorooms.com/travel-guide/wp-content/uploads/2020/07/Goa.jpg");
            }
            mGridDataHotDeals.add(item);
        }

        // The backdrop starts on deal 0, which matches currentPosition starting at 0, so the
        // listeners skip a reload until a different position shows. thumbnail(0.05f) first shows a
        // copy at 5% of full size while the full image loads, and the crossfade blends it into the
        // previous image.
        Glide.with(getContext()).load(mGridDataHotDeals.get(0).getImage())
                .thumbnail(0.05f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_background);

        ViewPagerAdapterHotDeals adapter = new ViewPagerAdapterHotDeals(getContext(), mGridDataHotDeals,listenerHotDeals,this);
        gridviewHotDeals.setAdapter(adapter);
        gridviewHotDeals.addOnScrollListener(new CenterScrollListener());
        // Swap the background image to the deal that comes into view
        gridviewHotDeals.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lManager = (LinearLayoutManager) gridviewHotDeals.getLayoutManager();
                assert lManager != null;
                // Returns -1 when no deal is fully on screen, for example mid-drag between two
                // cards.
                int visiblePosition = lManager.findLastCompletelyVisibleItemPosition();

                // Reloads only on a real change. For example, if currentPosition is 0 and deal 2
                // becomes the last fully visible card, currentPosition becomes 2 and deal 2's
                // image loads. A value of -1, or 2 again, does nothing.
                if (visiblePosition > -1 && currentPosition != visiblePosition) {
                    System.out.println("" + String.valueOf(visiblePosition));
                    currentPosition = visiblePosition;
                    Glide.with(getContext()).load(mGridDataHotDeals.get(currentPosition).getImage())
                            .thumbnail(0.05f)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(iv_background);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Runs on every scroll step, not just on state changes, and uses the last visible position
        // even if that card is only partly shown. It shares currentPosition with the listener
        // above. When deal 1 just peeks in at the right edge, its image loads here, and the state
        // listener then finds 1 already current and skips the reload.
        gridviewHotDeals.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lManager = (LinearLayoutManager) gridviewHotDeals.getLayoutManager();
                int visiblePosition = lManager.findLastVisibleItemPosition();

                if (visiblePosition > -1 && currentPosition != visiblePosition) {
                    System.out.println("" + String.valueOf(visiblePosition));
                    currentPosition = visiblePosition;

                    Glide.with(getContext()).load(mGridDataHotDeals.get(currentPosition).getImage())
                            .thumbnail(0.05f)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(iv_background);
                }
            }

        });

    }

    public void HotDealsClick(int position) {

    }

    /**
     * Fills the discover list with five destinations, each with only a name and an image, in a
     * fixed order.
     */
    private void DiscoverService(){
        mGridDataDiscover = new ArrayList<>();
        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        gridviewDiscover.setLayoutManager(layoutManager2);
        gridviewDiscover.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Munnar");
        item.setImage("https://upload.wikimedia.org/wikipedia/commons/thumb/a/ad/Munnar_hillstation_kerala.jpg/1200px-Munnar_hillstation_kerala.jpg");
        mGridDataDiscover.add(item);

        item = new GridItem();
        item.setName("Bali");
        item.setImage("https://www.viceroybali.com/wp-content/uploads/2020/08/viceroy-bali-main-pool-evening.jpg");
        mGridDataDiscover.add(item);

        item = new GridItem();
        item.setName("Udaipur");
        item.setImage("https://static.toiimg.com/photo/66007442.cms");
        mGridDataDiscover.add(item);

        item = new GridItem();
        item.setName("Dubai");
        item.setImage("https://cdn.businesstraveller.com/wp-content/uploads/fly-images/984395/dubai-1-916x516.jpg");
        mGridDataDiscover.add(item);

        item = new GridItem();
        item.setName("Goa");
        item.setImage("https://www.oyorooms.com/travel-guide/wp-content/uploads/2020/07/Goa.jpg");
        mGridDataDiscover.add(item);

        ViewPagerAdapterDiscoverService adapter = new ViewPagerAdapterDiscoverService(getContext(),mGridDataDiscover, listenerDiscover,this);
        gridviewDiscover.setAdapter(adapter);
    }

    public void DiscoverClick(int position) {

    }

    /**
     * Fills the zero charge list with four items that have an id, a title and a subtitle but no
     * image; all four carry the same text.
     */
    private void ZeroChargeService() {

        mGridDataZeroCharge = new ArrayList<>();
        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        gridviewZeroCharge.setLayoutManager(layoutManager2);
        gridviewZeroCharge.setHasFixedSize(true);
        for (int i = 0; i < 4; i++) {
            GridItem item = new GridItem();
            item.setId("" + i);
            item.setTitle("Zero Cancellation Charge");
            item.setSubTitle("Upto 6 cancellation in a year on Unlimited Bookings");

            mGridDataZeroCharge.add(item);
        }

        ViewPagerAdapterZeroCharge adapter = new ViewPagerAdapterZeroCharge(getContext(),mGridDataZeroCharge, listenerZeroCharge,this);
        gridviewZeroCharge.setAdapter(adapter);

    }

    public void ZeroChargeClick(int position) {

    }

    /**
     * Fills the trending hotel list with five destinations; each has a name, the same subtitle and
     * view-count text, and its own image.
     */
    private void TrendingHotelService() {

        mGridDataTrendingHotel = new ArrayList<>();
        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        gridviewTrendingHotel.setLayoutManager(layoutManager2);
        gridviewTrendingHotel.setHasFixedSize(true);

            GridItem item = new GridItem();
            item.setName("Munnar");
            item.setSubTitle("Booked may times today");
            item.setData("25 Views");
            item.setImage("https://upload.wikimedia.org/wikipedia/commons/thumb/a/ad/Munnar_hillstation_kerala.jpg/1200px-Munnar_hillstation_kerala.jpg");
            mGridDataTrendingHotel.add(item);

            item = new GridItem();
            item.setName("Bali");
            item.setSubTitle("Booked may times today");
            item.setData("25 Views");
            item.setImage("https://www.viceroybali.com/wp-content/uploads/2020/08/viceroy-bali-main-pool-evening.jpg");
            mGridDataTrendingHotel.add(item);

            item = new GridItem();
            item.setName("Udaipur");
            item.setSubTitle("Booked may times today");
            item.setData("25 Views");
            item.setImage("https://static.toiimg.com/photo/66007442.cms");
            mGridDataTrendingHotel.add(item);

            item = new GridItem();
            item.setName("Dubai");
            item.setSubTitle("Booked may times today");
            item.setData("25 Views");
            item.setImage("https://cdn.businesstraveller.com/wp-content/uploads/fly-images/984395/dubai-1-916x516.jpg");
            mGridDataTrendingHotel.add(item);

            item = new GridItem();
            item.setName("Goa");
            item.setSubTitle("Booked may times today");
            item.setData("25 Views");
            item.setImage("https://www.oyorooms.com/travel-guide/wp-content/uploads/2020/07/Goa.jpg");
            mGridDataTrendingHotel.add(item);

            ViewPagerAdapterTrendingHotel adapter = new ViewPagerAdapterTrendingHotel(getContext(),mGridDataTrendingHotel, listenerTrendingHotel,this);
            gridviewTrendingHotel.setAdapter(adapter);
    }


    public void TrendingHotelClick(int position) {

    }

    /**
     * Builds the exclusive collection of six cards that alternate between two titles and two
     * images, starting with "Culture". It then sets up the blurred backdrop and the scroll
     * listener that keeps the backdrop in step.
     */
    public void ExclusiveCollectionService(){
        iv_background2 = (ImageView) rootView.findViewById(R.id.iv_background2);
        exclusiveCollectionPickerRCView = (RecyclerView) rootView.findViewById(R.id.exclusiveCollectionPickerRCView);

        mGridDataExclusiveCollection = new ArrayList<>();
        GridItem item = new GridItem();
        item.setTitle("Culture");
        item.setSubTitle("40 Properties");
        item.setImage("https://www.viceroybali.com/wp-content/uploads/2020/08/viceroy-bali-main-pool-evening.jpg");
        mGridDataExclusiveCollection.add(item);

        item = new GridItem();
        item.setTitle("By the Sea");
        item.setSubTitle("40 Properties");
        item.setImage("https://www.oyorooms.com/travel-guide/wp-content/uploads/2020/07/Goa.jpg");
        mGridDataExclusiveCollection.add(item);


        item = new GridItem();
        item.setTitle("Culture");
        item.setSubTitle("40 Properties");
        item.setImage("https://www.viceroybali.com/wp-content/uploads/2020/08/viceroy-bali-main-pool-evening.jpg");
        mGridDataExclusiveCollection.add(item);

        item = new GridItem();
        item.setTitle("By the Sea");
        item.setSubTitle("40 Properties");
        item.setImage("https://www.oyorooms.com/travel-guide/wp-content/uploads/2020/07/Goa.jpg");
        mGridDataExclusiveCollection.add(item);

        item = new GridItem();
        item.setTitle("Culture");
        item.setSubTitle("40 Properties");
        item.setImage("https://www.viceroybali.com/wp-content/uploads/2020/08/viceroy-bali-main-pool-evening.jpg");
        mGridDataExclusiveCollection.add(item);

        item = new GridItem();
        item.setTitle("By the Sea");
        item.setSubTitle("40 Properties");
        item.setImage("https://www.oyorooms.com/travel-guide/wp-content/uploads/2020/07/Goa.jpg");
        mGridDataExclusiveCollection.add(item);

        // As with hot deals, the carousel manager is replaced by the linear one set below before
        // the list lays out.
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(RecyclerView.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        exclusiveCollectionPickerRCView.setLayoutManager(layoutManager);
        exclusiveCollectionPickerRCView.setHasFixedSize(true);
        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        // The scroll listener below casts the list's manager to LinearLayoutManager, so this must
        // remain the last manager set.
        exclusiveCollectionPickerRCView.setLayoutManager(layoutManager2);
        exclusiveCollectionPickerRCView.setHasFixedSize(true);
        ExclusiveCollectiontAdapter adapter = new ExclusiveCollectiontAdapter(mGridDataExclusiveCollection);

        exclusiveCollectionPickerRCView.setAdapter(adapter);
        exclusiveCollectionPickerRCView.addOnScrollListener(new CenterScrollListener());

        // Blurs card 0's image into the second backdrop at start, matching
        // currentPositionExclusive starting at 0.
        Glide.with(getContext()).load(mGridDataExclusiveCollection.get(0).getImage())
                .thumbnail(0.05f)
                .transform(new GlideBlurTransformation(getContext()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_background2);

        exclusiveCollectionPickerRCView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) exclusiveCollectionPickerRCView.getLayoutManager();

                assert manager != null;
                int visiblePosition = manager.findLastCompletelyVisibleItemPosition();
                // -1 means no card is fully visible, so nothing is loaded. currentPositionExclusive
                // tracks this list only.
                if (visiblePosition > -1 && currentPositionExclusive != visiblePosition) {
                    System.out.println("" + String.valueOf(visiblePosition));
                    currentPositionExclusive = visiblePosition;

                    // The blur runs through GlideBlurTransformation on each load, so every swap
                    // passes through the same thumbnail, blur and crossfade steps as the first
                    // image.
                    Glide.with(getContext()).load(mGridDataExclusiveCollection.get(currentPositionExclusive).getImage())
                            .thumbnail(0.05f)
                            .transform(new GlideBlurTransformation(getContext()))
                            .transition(DrawableTransitionOptions.withCrossFade())

                            .into(iv_background2);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }
    /**
     * Finds the first descendant of element with the given tag and returns the value of its first
     * child node, or "" when that descendant has no children. The element must contain at least
     * one descendant with that tag, since item(0) of the search result is used directly.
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
     * Blurs the image of the card at adapterPosition into the second backdrop. It does nothing
     * when viewHolder is null, and adapterPosition must be within the six cards of
     * mGridDataExclusiveCollection.
     */
    public void onCurrentItemChanged(@Nullable ExclusiveCollectiontAdapter.ViewHolder viewHolder, int adapterPosition) {
        if (viewHolder != null) {
            Glide.with(getContext()).load(mGridDataExclusiveCollection.get(adapterPosition).getImage())
                    .thumbnail(0.05f)
                    .transform(new GlideBlurTransformation(getContext()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_background2);
        }
    }
    /**
     * Takes the holder and position of the card in view when a scroll begins; the body is empty,
     * so a scroll start changes no state here.
     */
    public void onScrollStart(@NonNull ExclusiveCollectiontAdapter.ViewHolder currentViewHolder, int adapterPosition) {
    }

    /**
     * Reads the item at currentIndex, so currentIndex must be a valid position within the six
     * exclusive cards.
     */
    public void onScroll(float position, int currentIndex, int newIndex,
                         @Nullable ExclusiveCollectiontAdapter.ViewHolder currentHolder, @Nullable ExclusiveCollectiontAdapter.ViewHolder newCurrent) {
        GridItem currentItem = mGridDataExclusiveCollection.get(currentIndex);
    }


}
