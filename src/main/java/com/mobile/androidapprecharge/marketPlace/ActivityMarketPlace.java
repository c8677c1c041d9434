/*
 * Builds the marketplace home screen and routes taps to category, web, product and checkout
 * screens. onCreate fills a banner slider from XML cached in SharedPreferences, then posts three
 * server loads: categories as XML into mGridView, subcategories with products as JSON into gvList,
 * and subcategories with children as JSON into gvList2. It also requests a startup-image feed that
 * may open an advertisement dialog. Every onStart re-queries the cart total so the cart bar is
 * current whenever the screen becomes visible. XML replies are read with DOM and the shared
 * getValue helper; JSON replies are read with org.json.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.slidertypes.DefaultSliderView;
import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.GridItemInner;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;
import com.mobile.androidapprecharge.newpack.WebViewAffiliateActivity2;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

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

/**
 * Implements ShopClicks so the two list adapters, which receive this activity as their last
 * constructor argument, can call back into subcatClick and productClick.
 */
public class ActivityMarketPlace extends AppCompatActivity implements ShopClicks {
    MaterialToolbar toolbar;
    EditText tv_search;
    TextView tvViewCart,tvItem;
    LinearLayout ll_cart;
    /**
     * Adapter for the top-level category grid, replaced with a new instance on each successful
     * category load.
     */
    private GridViewAdapterMPCategory mGridAdapter;
    private GridView mGridView;
    /**
     * Top-level categories from the latest getmpcategory reply, rebuilt from scratch on every
     * parse.
     */
    private ArrayList<GridItem2> mGridData;
    SharedPreferences SharedPrefs;
    String banner1=" ";
    /**
     * slidercount stays -1 until parseSlider sets it to the number of MP elements, and urls is
     * then resized to hold one image URL per slide; alertDialog holds the dialog built by
     * showCustomDialog so its OK button can dismiss it.
     */
    int slidercount = -1;String[] urls = new String[1];AlertDialog alertDialog;GridView gvList,gvList2;
    /**
     * mGridData2 feeds gvList and mGridData4 feeds gvList2; a parent entry whose inner array is
     * empty is never added to either list.
     */
    private ArrayList<GridItem> mGridData2,mGridData4;
    ListViewSubCatAdapter listViewSubCatAdapter;
    ListViewSubCat2Adapter listViewSubCat2Adapter;
    private SliderLayout mSlider;
    /**
     * Holds the advertisement dialog so the close icon's listener can dismiss the same instance
     * that was shown.
     */
    Dialog dialog;

    @Override
    protected void onStart() {
        // Runs before super.onStart on every start, including a return from checkout or a product
        // screen, so the cart summary is fetched again each time.
        total();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_place);
        // Applies the slide-in animation for entering this screen.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Market Place"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Called after finish() so the right-to-left exit animation plays; onBackPressed
                // does the same.
                CustomIntent.customType(ActivityMarketPlace.this, "right-to-left");
            }
        });
        tv_search = findViewById(R.id.tv_search);
        ll_cart = findViewById(R.id.ll_cart);
        tvItem =findViewById(R.id.tvItem);
        tvViewCart = findViewById(R.id.tvViewCart);
        mSlider = findViewById(R.id.slider);
        mGridView = (GridView)findViewById(R.id.gridView);
        gvList = (GridView)findViewById(R.id.gvList);
        gvList2 = (GridView)findViewById(R.id.gvList2);
        // Posting defers the load until the grid is attached and laid out, and each posted load
        // has its own try/catch so a failure in one does not prevent the other two from being
        // queued.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                try {
                loadCat();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Reads only locally cached XML, so the banner is built synchronously without waiting for
        // the network.
        parseSlider();
        gvList.post(new Runnable() {
            @Override
            public void run() {
                try {
                 loadSubCatWithProduct();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        gvList2.post(new Runnable() {
            @Override
            public void run() {
                try {
                    loadSubCat();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Top-level categories that carry a URL open in a web view; all others open the category
        // screen.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is the GridItem2 built in loadCatParseResult for this position.
                GridItem2 item = (GridItem2) parent.getItemAtPosition(position);

                // getValue yields "" for an empty URL element, so a blank URL falls through to the
                // category screen with index "0"; any other text opens WebViewAffiliateActivity2
                // with Id, Name and Url extras.
                if(!item.getURL().equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(ActivityMarketPlace.this, WebViewAffiliateActivity2.class);
                    intent.putExtra("Id", item.getOperatorid());
                    intent.putExtra("Name", item.getName());
                    intent.putExtra("Url", item.getURL());
                    startActivity(intent);
                }else
                {
                   Intent intent = new Intent(ActivityMarketPlace.this, ActivityMpCategory.class);
                   intent.putExtra("title",item.getName());
                   intent.putExtra("image",item.getImage());
                   intent.putExtra("opcode",item.getOperatorid());
                   intent.putExtra("index","0");
                   startActivity(intent);
               }

            }
        });
        // gvList rows open the category screen using the subcategory's id as the opcode and index
        // "0".
        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                GridItem item = (GridItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(ActivityMarketPlace.this, ActivityMpCategory.class);
                intent.putExtra("title",item.getName());
                intent.putExtra("image",item.getImage());
                intent.putExtra("opcode",item.getId());
                intent.putExtra("index","0");
                startActivity(intent);

            }
        });
        // The cart bar button opens checkout; ll_cart visibility is controlled by total().
        tvViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMarketPlace.this, MPCheckout.class);
                startActivity(intent);
            }
        });
        // Requests the startup image once per onCreate, not on every onStart.
        refreshData();

    }

    /**
     * The only request in this activity built from the base URL alone, with no credentials
     * appended.
     */
    private void refreshData(){
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "mpstartupimage.aspx";
            System.out.println(""+FEED_URL);
            WebService newRequest = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Success hands the raw reply to parseResult2; the no-argument onError is
                    // empty, so a failed advertisement fetch shows nothing to the user.
                    parseResult2(responseData);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                }

            });
            newRequest.execute();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Shows the advertisement only when the first data element reports a status of yes.
     */
    private void parseResult2(String result) {
        System.out.println(result);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes uses the platform default charset to turn the reply back into bytes for the
            // DOM parser.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            // Only the first data element is consulted; any further ones are ignored.
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String startupimagestatus =getValue("startupimagestatus", firstPersonElement);
                String startupimage = getValue("startupimage", firstPersonElement);
                // The comparison ignores case, so "Yes" or "YES" also show the dialog; any other
                // status, or a reply with no data element, leaves the screen unchanged.
                if (startupimagestatus.equalsIgnoreCase("yes")) {
                    showDialogAdvertisement(startupimage);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void showDialogAdvertisement(String imageurl){
        // A new Dialog is built on every call and overwrites the field.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.advertisement_dialog);
        ImageView close=(ImageView)dialog.findViewById(R.id.btnClose);
        ImageView adv = dialog.findViewById(R.id.advertisementImage);
        // Glide first loads a thumbnail at 5% of full size, shows the progress drawable while
        // loading, and shows nopreview if the load fails.
        Glide.with(this).load(imageurl)
                .thumbnail(0.05f)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(adv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With cancelable off, neither the back key nor an outside touch dismisses the dialog; the
        // close icon is the only way out.
        dialog.setCancelable(false);
        // A transparent window background lets only the inflated layout show, without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Builds one slide per MP element in the cached images XML; any exception is printed and
     * leaves the slider with whatever slides were already added.
     */
    private void parseSlider() {
        try {
            XMLParser parser = new XMLParser();
            // The images string is not fetched here; it must already have been stored under that
            // key.
            String xml = SharedPrefs.getString("images", null);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName("MP");
            // For example, three MP elements give slidercount 3, a three-slot urls array, and
            // three slider views.
            slidercount = nl.getLength();
            urls = new String[slidercount];
            for(int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String image = parser.getValue(e, "MPimage");
                urls[i] = image;
            }
            RequestOptions requestOptions = new RequestOptions();
            // Centre-cropped slides skip Glide's disk cache, so they are fetched again rather than
            // read from disk.
            requestOptions.centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.nopreview);

            for (int i = 0; i < urls.length; i++) {
                DefaultSliderView sliderView = new DefaultSliderView(this);
                sliderView.image(urls[i]).setRequestOption(requestOptions).setProgressBarVisible(true);
                // Each slide carries its own bundle with an "extra" entry set to an empty string.
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("extra", "");
                mSlider.addSlider(sliderView);
            }
            mSlider.setPresetTransformer(SliderLayout.Transformer.RotateDown);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            // Each slide is shown for 4000 ms, and automatic cycling stops once the user touches
            // the slider.
            mSlider.setDuration(4000);
            mSlider.stopCyclingWhenTouch(true);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the cart summary and either hides the cart bar or fills in its item count and
     * amount.
     */
    public void total() {
        try {
            // Username and Password are read from preferences and URL-encoded; if either is
            // absent, URLEncoder.encode throws on the null, the outer catch prints it, and no
            // request is sent.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getmpcheckouttotal.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");
            WebService newRequest = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    try {
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
                        doc.getDocumentElement().normalize();
                        // Each Product element overwrites the bar's visibility and text, so when
                        // several are returned the last one decides what is shown.
                        NodeList listOfPersons = doc.getElementsByTagName("Product");
                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String total = getValue("AmountTotal", firstPersonElement);
                                    // Only the exact string "0" hides the bar, so a value such as
                                    // "0.00" keeps it visible; for example, Count "2" and
                                    // AmountTotal "150" display as "2 item(s) ₹ 150".
                                    if (total.equalsIgnoreCase("0")) {
                                        ll_cart.setVisibility(View.GONE);
                                    } else {
                                        ll_cart.setVisibility(View.VISIBLE);
                                        String Count = getValue("Count", firstPersonElement);
                                        tvItem.setText(Count + " item(s) \u20B9 " +total);
                                    }

                                }
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityMarketPlace.this, "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    // The variant that receives a message logs it and then delegates to the toast
                    // in onError().
                    onError();
                }

            });
            newRequest.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the top-level categories; the reply is parsed as XML in loadCatParseResult.
     */
    private void loadCat(){
        try {
            // Built with the same credential query string as total(), and subject to the same null
            // preference behaviour.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getmpcategory.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");
            WebService newRequest = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    loadCatParseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityMarketPlace.this, "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    onError();
                }

            });
            newRequest.execute();

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void loadCatParseResult(String result) {
        System.out.println(result);
        // The list is recreated before parsing, so items from an earlier reply never carry over.
        mGridData = new ArrayList<GridItem2>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.parse(new org.xml.sax.InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            // Each Recharge element becomes one GridItem2, kept in document order.
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0)
            {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    // Whitespace and other non-element nodes in the list are skipped.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String Id = getValue("Id", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);
                        String Name = getValue("Name", firstPersonElement);
                        String Discount = getValue("Discount", firstPersonElement);
                        String URL = getValue("URL", firstPersonElement);
                        GridItem2 item = new GridItem2();
                        item.setImage(Image);
                        item.setOperatorid(Id);
                        item.setName(Name);
                        item.setDiscount(Discount);
                        item.setURL(URL);
                        mGridData.add(item);
                    }
                }
                // The adapter is replaced only when at least one record exists; with zero records
                // the toast shows and the grid keeps its previous adapter.
                mGridAdapter = new GridViewAdapterMPCategory(this, R.layout.custom_layout_dm_category, mGridData);
                mGridView.setAdapter(mGridAdapter);
            }
            else {
                Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Loads subcategories together with their products; the reply is JSON, parsed in
     * loadSubCatWithProductParseResult.
     */
    private void loadSubCatWithProduct(){
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getmpsubcatwithproduct.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");
            WebService newRequest = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    loadSubCatWithProductParseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityMarketPlace.this, "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    onError();
                }

            });
            newRequest.execute();

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Expects an object whose Data array holds subcategories, each with Id, Name and a Product
     * array.
     */
    private void loadSubCatWithProductParseResult(String result) {
        System.out.println(result);
        mGridData2 = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray Results = object.getJSONArray("Data");
            for (int i = 0; i < Results.length(); i++) {
                JSONObject Results_inside = Results.getJSONObject(i);
                GridItem item = new GridItem();
                item.setId(Results_inside.getString("Id"));
                item.setName(Results_inside.getString("Name"));
                // A missing Product array throws JSONException and stops the whole parse, so no
                // adapter is set at all.
                JSONArray Results2 = Results_inside.getJSONArray("Product");
                // A subcategory with an empty Product array is left out of the list.
                if (Results2.length() != 0) {
                    ArrayList<GridItemInner> mGridData3 = new ArrayList<>();
                    for (int j = 0; j < Results2.length(); j++) {
                        JSONObject Results2_inside = Results2.getJSONObject(j);
                        GridItemInner item2 = new GridItemInner();
                        item2.setSubcategoryid(Results2_inside.getString("Id"));
                        item2.setTitle(Results2_inside.getString("Name"));
                        item2.setImage(Results2_inside.getString("Image"));
                        item2.setDicount(Results2_inside.getString("Discount"));
                        item2.setDicountType(Results2_inside.getString("DiscountType"));
                        item2.setMaxprice(Results2_inside.getString("MaxMrp"));
                        item2.setPrice(Results2_inside.getString("MRP"));
                        item2.setMpprice(Results2_inside.getString("MPMRP"));
                        // Commission is fixed at "0.00" for every product built here.
                        item2.setComm("0.00");
                        // GroupNo is optional: when the key is missing, the exception is caught
                        // for that product alone and the product is still added without a group
                        // number.
                        try {
                            item2.setGroupNo(Results2_inside.getString("GroupNo"));
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        mGridData3.add(item2);
                    }
                    item.setGridItemInners(mGridData3);
                    mGridData2.add(item);
                }
            }
            // The activity is passed as the ShopClicks listener; setGridData is then called with
            // the same list the adapter was built with.
            listViewSubCatAdapter = new ListViewSubCatAdapter(this, R.layout.row_subcat_product_layout, mGridData2,this);
            gvList.setAdapter(listViewSubCatAdapter);
            listViewSubCatAdapter.setGridData(mGridData2);
            }catch (JSONException ex){
            ex.printStackTrace();
        }
    }
    /**
     * Loads subcategories with their child entries for the second list; the reply is JSON, parsed
     * in loadSubCatParseResult.
     */
    private void loadSubCat(){
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getmpsubcat.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");
            WebService newRequest = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    loadSubCatParseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityMarketPlace.this, "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    onError();
                }

            });
            newRequest.execute();

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Expects a Data array whose entries hold Id, Name and a Subcategory array; any missing
     * required key aborts the parse before an adapter is set.
     */
    private void loadSubCatParseResult(String result) {
        System.out.println(result);
        mGridData4 = new ArrayList<>();
        // index is the position of a child within its own parent and is reset to 0 for each
        // parent; three children become "0", "1" and "2".
        int index =0;
        try {
            JSONObject object = new JSONObject(result);
            JSONArray Results = object.getJSONArray("Data");
            for (int i = 0; i < Results.length(); i++) {
                JSONObject Results_inside = Results.getJSONObject(i);
                GridItem item = new GridItem();
                item.setId(Results_inside.getString("Id"));
                item.setName(Results_inside.getString("Name"));
                JSONArray Results2 = Results_inside.getJSONArray("Subcategory");
                if (Results2.length() != 0) {
                    index=0;
                    ArrayList<GridItemInner> mGridData3 = new ArrayList<>();
                    for (int j = 0; j < Results2.length(); j++) {
                        JSONObject Results2_inside = Results2.getJSONObject(j);
                        GridItemInner item2 = new GridItemInner();
                        item2.setSubcategoryid(Results2_inside.getString("Id"));
                        item2.setTitle(Results2_inside.getString("Name"));
                        item2.setImage(Results2_inside.getString("Image"));
                        // The position is stored as a string and later reaches subcatClick as the
                        // index extra.
                        item2.setIndex("" + index);
                        mGridData3.add(item2);
                        ++index;
                    }
                    item.setGridItemInners(mGridData3);
                    mGridData4.add(item);
                }
            }
            listViewSubCat2Adapter = new ListViewSubCat2Adapter(this, R.layout.row_subcat_layout, mGridData4,this);
            gvList2.setAdapter(listViewSubCat2Adapter);
            listViewSubCat2Adapter.setGridData(mGridData4);
           }catch (JSONException ex){
            ex.printStackTrace();
        }
    }
    /**
     * Concatenating with "" turns a null argument into the text "null" rather than leaving the
     * extra null.
     */
    public void subcatClick(String index,String id, String title,String image) {
        Intent intent = new Intent(ActivityMarketPlace.this, ActivityMpCategory.class);
        intent.putExtra("title",""+title);
        intent.putExtra("image",""+image);
        intent.putExtra("opcode",""+id);
        intent.putExtra("index",""+index);
        startActivity(intent);
    }
    /**
     * Values are passed through unchanged, so a product without a GroupNo sends whatever the item
     * holds.
     */
    public void productClick(String id, String groupNo,String title,String image) {
        Intent intent = new Intent(ActivityMarketPlace.this, getMPSingleProduct.class);
        intent.putExtra("Id",id);
        intent.putExtra("Name",title);
        intent.putExtra("Image",image);
        intent.putExtra("GroupNo",groupNo);
        startActivity(intent);
    }
    /**
     * Shows a message in the custom my_dialog layout with the NewDialog style; only the OK button
     * dismisses it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed as parent only to resolve layout parameters; attachToRoot is
        // false, so the builder adds the view.
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk =  dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Returns the text of the first descendant with the tag, or "" when that element has no child
     * nodes; a missing tag makes item(0) null and throws, which each caller's catch absorbs.
     */
    private static String getValue(String tag, Element element) {
        // After normalize() on the document, adjacent text nodes are merged, so the first child
        // holds the element's whole text.
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, and then the custom exit animation is
        // applied.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
