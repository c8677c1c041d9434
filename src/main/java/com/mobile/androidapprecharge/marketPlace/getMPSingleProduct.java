/*
 * Shows one marketplace product and lets the user pick a size and colour, share the product, add
 * it to the cart or go to checkout. Loading is a chain of server calls, each started from the
 * previous reply: refreshData2 fetches the product, parseResult2 fills the page and
 * parseResultGroupNoSize picks the first size, colorData fetches the colours for that size,
 * parseResultGroupNoColor picks the first colour, and colorSelectedData refreshes the name, prices
 * and slider for that pair. The fields sizeId and colorId hold the current choice. Size and colour
 * taps change them and restart the chain from the step they affect, and the order requests and
 * share text read them. Every server request built here sends the username and password stored in
 * the "MyPrefs" preferences as query parameters, and a RESULT_OK coming back from MPCheckout
 * closes this screen as well.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.SliderItem;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;
import com.mobile.androidapprecharge.myDbAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Expects the launching intent to carry the product id as the "Id" extra and a display name as the
 * "Name" extra; the id is concatenated unencoded into every product query.
 */
public class getMPSingleProduct  extends AppCompatActivity  {

    ProgressBar mProgressBar;
    ImageView ivResult,img_share;

    TextView BuyNow,mrpProductlinechecked;
    SharedPreferences SharedPrefs;
    SwipeRefreshLayout mSwipeRefreshLayout;
    CustomProgress customProgress;
    ProgressBar pBar3,pb_wishlist;
    TextView nameProduct;
    TextView mrpProduct;
    TextView tvMPPrice;
    TextView descProduct,discountProduct;
    TextView tv_delivery_date,AddToCart;
    private GridView mGridView;
    MaterialToolbar toolbar;
    ArrayList<GridItem> mGridDataMoreData,mGridDataMoreDataColor;
    LinearLayout ll_select_group;
    LinearLayout ll_select_group_color;
    RecyclerView rv_more_data,rv_more_data_color;
    private ArrayList<GridItem> mGridData;
    CustomAdapterGroupSingleProductContainer adapter1;
    CustomAdapterGroupSingleProductColorContainer adapter2;
    RecyclerViewClickListener listener1,listener2;
    ImageView floatingActionButton;
    /**
     * Snapshot of the loaded product, read by the share text and the added-to-cart toast;
     * productMrp already carries the rupee sign prefix.
     */
    String productName="",productImage="",productId="",productMrp="",productDesc="",GroupNo="";
    /**
     * Product id taken from the intent; it, not productId, is what every later request sends.
     */
    String ProductId1="";
    myDbAdapter helper;
    /**
     * Titles of the selected size and colour, not their ids, and empty when the product has none;
     * they are sent as the sizeId and colorId parameters and shown in the share text.
     */
    String sizeId="",colorId="";
    /**
     * Request code for the checkout screen started by parseResult3, matched again in
     * onActivityResult.
     */
    private int REQUEST_FORM_DONE = 200;
    /**
     * Number of slider images found by the last parseSlider call; stays -1 until that method has
     * run.
     */
    int slidercount=-1;
    /**
     * Slider image URLs, replaced on each parseSlider call by an array sized exactly to the number
     * of images found.
     */
    String urls[] = new String[1];
    /**
     * URL of the first slider image; both share buttons load this and ignore taps while it is
     * empty.
     */
    String image="";
    ImageSlider sliderView;
    /**
     * Strong reference to the Picasso Target currently loading; Picasso keeps only a weak
     * reference to targets, so without this field the callback could be collected before the
     * bitmap arrives.
     */
    private Target shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_product);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivResult = (ImageView) findViewById(R.id.ivResult);
        img_share= (ImageView) findViewById(R.id.img_share);
        nameProduct = (TextView) findViewById(R.id.nameProduct);
        mrpProduct = (TextView) findViewById(R.id.mrpProduct);
        tvMPPrice = (TextView) findViewById(R.id.tvMPPrice);
        descProduct = (TextView) findViewById(R.id.descProduct);
        mrpProductlinechecked=(TextView)findViewById(R.id.mrpProductlinechecked);
        AddToCart=(TextView)findViewById(R.id.AddToCart);

        BuyNow = (TextView) findViewById(R.id.BuyNow);
        pBar3=(ProgressBar)findViewById(R.id.pBar3);
        pb_wishlist=(ProgressBar)findViewById(R.id.pb_wishlist);

        floatingActionButton=(ImageView) findViewById(R.id.fabWhatsapp);
        rv_more_data=(RecyclerView)findViewById(R.id.rv_more_data);
        ll_select_group=(LinearLayout)findViewById(R.id.ll_select_group);
        rv_more_data_color=(RecyclerView)findViewById(R.id.rv_more_data_color);
        ll_select_group_color=(LinearLayout)findViewById(R.id.ll_select_group_color);

        sliderView=findViewById(R.id.imageSlider);

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeToRefresh);
        // All server calls read Username and Password from this preferences file; a missing value
        // comes back null and makes URLEncoder throw, which the request methods catch, so that
        // request is simply not sent.
        SharedPrefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        // Up navigation closes the screen with the same right-to-left transition that the back
        // button uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(getMPSingleProduct.this, "right-to-left");
            }
        });

        customProgress = CustomProgress.getInstance();
        Intent intent=getIntent();
        ProductId1=intent.getStringExtra("Id");
        String name=intent.getStringExtra("Name");
        tv_delivery_date=(TextView)findViewById(R.id.tv_delivery_date);

        // Expected delivery: tomorrow
        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.DATE, 1);
        dt = c.getTime();

        // The pattern gives a short weekday, two-digit day, short month name and four-digit year
        // in the device's default locale.
        String fDate = new SimpleDateFormat("EEE, dd MMM yyyy").format(dt);
        tv_delivery_date.setText(Html.fromHtml(""+fDate));

        // The title comes from the intent's Name extra and is run through Html.fromHtml; nothing
        // in this class changes it later, even when the server returns a different name.
        toolbar.setTitle(Html.fromHtml(name));
        pBar3.setVisibility(ProgressBar.VISIBLE);

        // Starts the load chain; the listeners installed below act on whatever state the chain has
        // filled in by the time they are tapped.
        refreshData2(ProductId1);

        BuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy Now sends the current sizeId and colorId to the checkout endpoint and, on a
                // successful reply, opens MPCheckout through parseResult3.
                addOrder(ProductId1);
            }

        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // image stays empty until parseSlider has found at least one slider URL, so taps
                // before that do nothing.
                if (image == null || image.isEmpty()) return;
                // Assigning the anonymous Target to shareTarget keeps it reachable for the whole
                // load.
                Picasso.get().load(image).error(R.drawable.nopreview).into(shareTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        Bitmap bmp = bitmap;

                        try {
                            // Saves the bitmap into the shared media store under the product name,
                            // so the receiving app can read it through the returned content URI.
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp,"" + productName, null);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            Uri screenshotUri = Uri.parse(path);
                            // Targeting this package directly makes startActivity throw
                            // ActivityNotFoundException when it is not installed, which sends
                            // control to the business-app retry below.
                            shareIntent.setPackage("com.whatsapp");
                            // Labels wrapped in asterisks show as bold in WhatsApp; size and
                            // colour are the current selections and print empty when the product
                            // has none.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "*Product Name* : " + productName + " " + "\n\n" + "*MRP* : "+productMrp+"" + "\n" + "*Size* : "+sizeId+"" + "\n" + "*Colour* : "+colorId+"" + "\n" + "*Description* : " + productDesc);
                            shareIntent.setType("text/html");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            shareIntent.setType("*/*");
                            startActivity(shareIntent);
                        }catch(ActivityNotFoundException e) {
                            // WhatsApp not installed: try WhatsApp Business
                            Bitmap bmp1 = bitmap;
                            try {
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp1,"" + productName, null);
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                Uri screenshotUri = Uri.parse(path);
                                // Same share aimed at the business app's package; when that is
                                // missing too, a toast is the only result.
                                shareIntent.setPackage("com.whatsapp.w4b");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "*Product Name* : " + productName + " " + "\n\n" + "*MRP* : "+productMrp+"" + "\n" + "*Size* : "+sizeId+"" + "\n" + "*Colour* : "+colorId+"" + "\n" + "*Description* : " + productDesc);
                                shareIntent.setType("text/html");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                shareIntent.setType("*/*");
                                startActivity(shareIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getMPSingleProduct.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception ex) {
                            System.out.println(ex);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "*Product Name* : " + productName + " " + "\n\n" + "*MRP* : "+productMrp+"" + "\n" + "*Size* : "+sizeId+"" + "\n" + "*Colour* : "+colorId+"" + "\n" + "*Description* : " + productDesc);
                            shareIntent.setType("text/html");
                            startActivity(Intent.createChooser(shareIntent, "Share product via..."));
                        }

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(image);
                // The general share button uses the same first slider image as the WhatsApp
                // button, but lets the user choose the app.
                shareImage(image);
            }
        });

        AddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful add, parseResult4 relabels this button "SHOP MORE", so the
                // next tap closes the screen instead of adding the product again.
                if (AddToCart.getText().toString().equalsIgnoreCase("SHOP MORE")){
                    finish();
                }else {
                    AddToCart1(ProductId1);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData2(ProductId1);
                // The swipe spinner stops at once because pBar3 already tracks the request; a
                // refresh reruns the whole chain, which resets size and colour to the first
                // entries.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the checkout started by parseResult3 counts here; the OK
        // result is passed on to whoever opened this screen before it closes.
        if (requestCode == REQUEST_FORM_DONE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Builds the size row from the ProductSize elements of the product response and selects the
     * first size as the default. Every branch that does not throw then calls colorData, so colours
     * always follow size. Example: sizes S, M and L give sizeId "S" and a colour request with
     * sizeId=S; no sizes give sizeId "" and a colour request with an empty sizeId.
     */
    private void parseResultGroupNoSize(String result) {

        mGridDataMoreData = new ArrayList<>();
        // Reset first so a product without sizes does not keep a size from an earlier load.
        sizeId="";
        try {
            // Plain string check before parsing; a response without the literal tag skips the DOM
            // work and hides the row.
            if (result.contains("<ProductSize>")){
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(result); // getting DOM element

                NodeList nl12 = doc.getElementsByTagName("ProductSize");

                if (nl12.getLength()>0) {
                    ll_select_group.setVisibility(View.VISIBLE);
                    for (int i = 0; i < nl12.getLength(); i++) {
                        Element e = (Element) nl12.item(i);
                        String Id = parser.getValue(e, "ProductSizeId");
                        String Name = parser.getValue(e, "ProductSizeName");
                        GridItem item = new GridItem();
                        item.setTitle(Name);
                        item.setOpcode(Id);
                        mGridDataMoreData.add(item);
                        if(i==0){
                            sizeId=Name;
                        }
                    }

                    // A one-row horizontal grid, giving a sideways scrolling strip of sizes.
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getMPSingleProduct.this, 1, GridLayoutManager.HORIZONTAL, false);
                    rv_more_data.setLayoutManager(mLayoutManager);
                    rv_more_data.setHasFixedSize(true);
                    // The adapter receives the selected title so it can mark that entry; it is
                    // built anew whenever the selection changes.
                    adapter1 = new CustomAdapterGroupSingleProductContainer(getMPSingleProduct.this, mGridDataMoreData, getMPSingleProduct.this, sizeId);
                    rv_more_data.setAdapter(adapter1);
                    colorData(sizeId);
                }else {
                    ll_select_group.setVisibility(View.GONE);
                    colorData("");
                }
            }else {
                ll_select_group.setVisibility(View.GONE);
                colorData("");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Same pattern for colours from the colour response: each GridItem also carries its image and
     * MRP, the first colour becomes colorId, and colorSelectedData then loads that size and colour
     * variant. With no ProductColor elements the row is hidden and no variant request is made, so
     * the page keeps the details from the product response.
     */
    private void parseResultGroupNoColor(String result) {

        mGridDataMoreDataColor = new ArrayList<>();
        // Cleared before parsing so a colour from the previous size never carries over into an
        // order for the new size.
        colorId="";
        try {
            if (result.contains("<ProductColor>")){
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(result); // getting DOM element

                NodeList nl12 = doc.getElementsByTagName("ProductColor");

                if (nl12.getLength()>0) {
                    ll_select_group_color.setVisibility(View.VISIBLE);
                    for (int i = 0; i < nl12.getLength(); i++) {
                        Element e = (Element) nl12.item(i);
                        String Id = parser.getValue(e, "ProductColorId");
                        String Name = parser.getValue(e, "ProductColorName");
                        // This local productImage shadows the field of the same name; only the
                        // GridItem receives it.
                        String productImage=parser.getValue(e,"productImage");
                        String MRP=parser.getValue(e,"MRP");
                        GridItem item = new GridItem();
                        item.setTitle(Name);
                        item.setOpcode(Id);
                        item.setImage(productImage);
                        item.setMRP(MRP);
                        mGridDataMoreDataColor.add(item);
                        if(i==0){
                            colorId=Name;
                        }
                    }

                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getMPSingleProduct.this, 1, GridLayoutManager.HORIZONTAL, false);
                    rv_more_data_color.setLayoutManager(mLayoutManager);
                    rv_more_data_color.setHasFixedSize(true);
                    adapter2 = new CustomAdapterGroupSingleProductColorContainer(getMPSingleProduct.this, mGridDataMoreDataColor, getMPSingleProduct.this, colorId);
                    rv_more_data_color.setAdapter(adapter2);
                    colorSelectedData(colorId);
                }else {
                    ll_select_group_color.setVisibility(View.GONE);
                }
            }else {
                ll_select_group_color.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Handles a size tap at position, which must be a valid index into mGridDataMoreData. Tapping
     * the current size again (compared case-insensitively) does nothing; a new size rebuilds the
     * adapter to move the highlight and refetches colours, which resets colorId to the first
     * colour of the new size.
     */
    public void selectClick(int position){
        if(!sizeId.equalsIgnoreCase(""+mGridDataMoreData.get(position).getTitle())){
            sizeId=mGridDataMoreData.get(position).getTitle();
            adapter1 = new CustomAdapterGroupSingleProductContainer(getMPSingleProduct.this, mGridDataMoreData, getMPSingleProduct.this, sizeId);
            rv_more_data.setAdapter(adapter1);
            colorData(sizeId);
        }
    }

    /**
     * Colour counterpart of selectClick: a new colour rebuilds the colour adapter and loads the
     * details for the current sizeId with that colour; position indexes mGridDataMoreDataColor.
     */
    public void selectColorClick(int position){
        if(!colorId.equalsIgnoreCase(""+mGridDataMoreDataColor.get(position).getTitle())){
            colorId=mGridDataMoreDataColor.get(position).getTitle();
            adapter2 = new CustomAdapterGroupSingleProductColorContainer(getMPSingleProduct.this, mGridDataMoreDataColor, getMPSingleProduct.this, colorId);
            rv_more_data_color.setAdapter(adapter2);
            colorSelectedData(colorId);
        }
    }

    /**
     * Requests the variant for the colorId parameter together with the sizeId field, so sizeId
     * must already hold the current size; the parameter shadows the field, which both callers set
     * to the same value first. pBar3 is shown here and hidden by colorSelectedResult2 or by
     * onError.
     */
    private void colorSelectedData(String colorId) {
        try {
            pBar3.setVisibility(ProgressBar.VISIBLE);
            final String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getmpsingleproductcolorselected.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id="+ProductId1+"&sizeId="+URLEncoder.encode(sizeId, "UTF-8")+"&colorId="+URLEncoder.encode(colorId, "UTF-8")+"";
            // Logs the URL with the password value masked: "...&Password=abc&Id=7" prints as
            // "...&Password=***&Id=7", because [^&]* stops at the next parameter.
            System.out.println(""+FEED_URL.replaceAll("Password=[^&]*", "Password=***"));
            WebService webService = new WebService(getMPSingleProduct.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    colorSelectedResult2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(getMPSingleProduct.this, "Error!!", Toast.LENGTH_SHORT).show();
                    pBar3.setVisibility(ProgressBar.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    // The string variant logs the body and then runs the same handling as the
                    // no-argument error.
                    onError();
                }
            });
            webService.execute();

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Updates the name, prices, description and slider for the chosen variant from each data
     * element. Unlike parseResult2 it leaves productId, the main image ivResult and the size and
     * colour rows untouched, so it never restarts the chain.
     */
    private void colorSelectedResult2(String responseData) {
        System.out.println(responseData);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength()>0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        // The Id value is discarded, but getValue still needs the tag to be
                        // present, otherwise the whole update is skipped through the catch below.
                        getValue("Id", firstPersonElement);
                        String Name = getValue("Name", firstPersonElement);
                        String MRP = getValue("MRP", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);
                        String Description = getValue("Description", firstPersonElement);
                        String MaxMrp = getValue("MaxMrp", firstPersonElement);
                        String MPMRP = getValue("MPMRP", firstPersonElement);
                        // parseSlider rereads the whole response, not only this element.
                        parseSlider(responseData);

                        // The share text and the cart toast read these fields, so they follow the
                        // chosen variant.
                        productName=Name;
                        productImage=Image;
                        productMrp="\u20B9"+MRP;
                        productDesc=Description;
                        nameProduct.setText(Html.fromHtml(Name));
                        // MRP, MPMRP and MaxMrp fill three separate price views, each prefixed
                        // with the rupee sign U+20B9.
                        mrpProduct.setText(Html.fromHtml("\u20B9" + MRP));
                        tvMPPrice.setText(Html.fromHtml("\u20B9" + MPMRP));
                        mrpProductlinechecked.setText(Html.fromHtml("\u20B9" + MaxMrp));
                        descProduct.setText(Html.fromHtml(Description));

                    }

                }
            }
            pBar3.setVisibility(ProgressBar.GONE);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Loads result into a bitmap, stores it in the media store and offers it with the product text
     * through the system chooser; a null or empty URL returns at once, and any exception after
     * loading falls back to a text-only chooser.
     */
    public void shareImage(String result){
        if (result == null || result.isEmpty()) return;
        Picasso.get().load(result).error(R.drawable.nopreview).into(shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                Bitmap bmp = bitmap;

                try {
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp,"" + productName, null);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri screenshotUri = Uri.parse(path);

                    shareIntent.putExtra(Intent.EXTRA_TEXT, "*Product Name* : " + productName + " " + "\n\n" + "*MRP* : "+productMrp+"" + "\n" + "*Size* : "+sizeId+"" + "\n" + "*Colour* : "+colorId+"" + "\n" + "*Description* : " + productDesc);
                    shareIntent.setType("text/html");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    shareIntent.setType("*/*");
                    startActivity(Intent.createChooser(shareIntent, "Share image via..."));
                } catch (Exception ex) {
                    System.out.println(ex);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "*Product Name* : " + productName + " " + "\n\n" + "*MRP* : "+productMrp+"" + "\n" + "*Size* : "+sizeId+"" + "\n" + "*Colour* : "+colorId+"" + "\n" + "*Description* : " + productDesc);
                    shareIntent.setType("text/html");
                    startActivity(Intent.createChooser(shareIntent, "Share product via..."));
                }

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Buy-now path: sends the product id with the current sizeId and colorId to addcheckoutmp.aspx
     * while the CustomProgress dialog is shown. parseResult3 hides the dialog and opens checkout
     * on success, and onError hides it on failure.
     */
    private void addOrder(String ProductId) {
        try {
            customProgress.showProgress(this, getString(R.string.app_name), false);
            final String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"addcheckoutmp.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id="+ProductId+"&sizeId="+URLEncoder.encode(sizeId, "UTF-8")+"&colorId="+URLEncoder.encode(colorId, "UTF-8")+"";
            System.out.println("OUTPUT:..............." + FEED_URL.replaceAll("Password=[^&]*", "Password=***"));
            WebService webService = new WebService(getMPSingleProduct.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult3(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(getMPSingleProduct.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same request to the same endpoint as addOrder; only the reply handling differs,
     * since parseResult4 stays on this screen and relabels the button instead of opening checkout.
     */
    private void AddToCart1(String Id) {
        try {
            customProgress.showProgress(this, getString(R.string.app_name), false);
            final String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"addcheckoutmp.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id="+Id+"&sizeId="+URLEncoder.encode(sizeId, "UTF-8")+"&colorId="+URLEncoder.encode(colorId, "UTF-8")+"";
            System.out.println("OUTPUT:..............." + FEED_URL.replaceAll("Password=[^&]*", "Password=***"));
            WebService webService = new WebService(getMPSingleProduct.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult4(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(getMPSingleProduct.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * First step of the load chain: shows pBar3 and fetches the product for ProductId, handing the
     * body to parseResult2.
     */
    private void refreshData2(String ProductId) {
        pBar3.setVisibility(ProgressBar.VISIBLE);
        try {
            final String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getmpsingleproduct.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + ProductId + "";
            System.out.println("OUTPUT:..............." + FEED_URL.replaceAll("Password=[^&]*", "Password=***"));
            WebService webService = new WebService(getMPSingleProduct.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(getMPSingleProduct.this, "Error!!", Toast.LENGTH_SHORT).show();
                    pBar3.setVisibility(ProgressBar.GONE);
                }
                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Fills the page from each data element and, for each one, starts slider parsing and the size
     * step that continues the chain. Both of those helpers work on the full response rather than
     * the element, so a second data element would start the size and colour requests again. A
     * parse failure hides pBar3 and shows an error toast.
     */
    private void parseResult2(String responseData) {
        System.out.println(responseData);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength()>0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String Id = getValue("Id", firstPersonElement);
                        String Name = getValue("Name", firstPersonElement);
                        String MRP = getValue("MRP", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);
                        String Description = getValue("Description", firstPersonElement);
                        String MaxMrp = getValue("MaxMrp", firstPersonElement);
                        String MPMRP = getValue("MPMRP", firstPersonElement);

                        parseSlider(responseData);
                        parseResultGroupNoSize(responseData);

                        // Only this full product load sets the main image; variant loads change
                        // the slider but not ivResult.
                        Picasso.get().load(Image).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(ivResult);

                        productName=Name;
                        productImage=Image;
                        // productId is only stored here; requests keep using ProductId1.
                        productId=Id;
                        productMrp="\u20B9"+MRP;
                        productDesc=Description;
                        nameProduct.setText(Html.fromHtml(Name));
                        mrpProduct.setText(Html.fromHtml("\u20B9"+MRP));
                        tvMPPrice.setText(Html.fromHtml("\u20B9" + MPMRP));
                        mrpProductlinechecked.setText(Html.fromHtml("\u20B9" + MaxMrp));
                        descProduct.setText(Html.fromHtml(Description));

                    }

                }
            }
            pBar3.setVisibility(ProgressBar.GONE);
        }catch (Exception ex){
            ex.printStackTrace();
            pBar3.setVisibility(ProgressBar.GONE);
            Toast.makeText(getMPSingleProduct.this, "Error!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second step: fetches the colours for the product and the given size title, empty when the
     * product has no sizes, and passes the reply to colorResult2. The size is taken from the
     * parameter here, while colorSelectedData later reads the sizeId field.
     */
    private void colorData(String sizeid) {
        try {
            pBar3.setVisibility(ProgressBar.VISIBLE);
            final String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getmpsingleproductcolor.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id="+ProductId1+"&sizeId="+URLEncoder.encode(sizeid, "UTF-8")+"";
            System.out.println(""+FEED_URL.replaceAll("Password=[^&]*", "Password=***"));
            WebService webService = new WebService(getMPSingleProduct.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    colorResult2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(getMPSingleProduct.this, "Error!!", Toast.LENGTH_SHORT).show();
                    pBar3.setVisibility(ProgressBar.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs parseResultGroupNoColor on the whole response once per data element. Example: one data
     * element holding three ProductColor children gives one parse and three colour items. With no
     * data element, the colour row, colorId and the rest of the chain stay as they were and only
     * the spinner is hidden.
     */
    private void colorResult2(String responseData) {
        System.out.println(responseData);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength()>0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;

                        parseResultGroupNoColor(responseData);
                    }
                }
            }
            pBar3.setVisibility(ProgressBar.GONE);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Collects the productImageSlider value of every productImage element, in document order, into
     * urls and replaces the slider's image list with them. Example: three productImage elements
     * give urls of length 3, slidercount 3 and image set to the first URL; zero elements give an
     * empty slider and leave image unchanged.
     */
    private void parseSlider(String result) {
        try {
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(result); // getting DOM element

            NodeList nl = doc.getElementsByTagName("productImage");
            urls = new String[nl.getLength()]; // allocate memory
            slidercount=nl.getLength();
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String image=parser.getValue(e, "productImageSlider");
                urls[i] = image;
            }
            final List<SliderItem> sliderItemList = new ArrayList<>();
            for (int i = 0; i < slidercount; i++) {
                // Assigned inside the loop, so image only changes when at least one URL exists.
                image=urls[0];
                SliderItem sliderItem = new SliderItem();
                sliderItem.setImageUrl(urls[i]);
                sliderItemList.add(sliderItem);
            }

            List<SlideModel> sliderList = new ArrayList<>();
            for (String url : urls)
            {
                // Each URL is trimmed and shown with FIT scaling.
                sliderList.add(new SlideModel(url.trim(), ScaleTypes.FIT));
            }
            sliderView.setImageList(sliderList);
        }catch (Exception ex){
            ex.printStackTrace();

        }

    }

    /**
     * Hides the progress dialog before parsing, so it closes whatever the body holds. Each data
     * element's status then decides: "Success", compared case-insensitively, opens MPCheckout for
     * a result with REQUEST_FORM_DONE, and anything else shows the server's message. A body
     * without data elements shows "No record(s) found".
     */
    private void parseResult3(String responseData) {
        System.out.println(""+responseData);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength()>0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String status = getValue("status", firstPersonElement);
                        String message = getValue("message", firstPersonElement);


                        if (status.equalsIgnoreCase("Success")) {
                            Intent iii=new Intent(getMPSingleProduct.this, MPCheckout.class);
                            startActivityForResult(iii, REQUEST_FORM_DONE);
                        } else {
                            Toast.makeText(getMPSingleProduct.this, ""+message, Toast.LENGTH_SHORT).show();
                        }

                    }

                }

            }else {
                Toast.makeText(getMPSingleProduct.this, "No record(s) found", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same parsing for the add-to-cart reply; success shows the floating product toast and
     * switches AddToCart to "SHOP MORE", while any other status shows the server's message.
     */
    private void parseResult4(String responseData) {
        System.out.println(""+responseData);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength()>0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String status = getValue("status", firstPersonElement);
                        String message = getValue("message", firstPersonElement);


                        if (status.equalsIgnoreCase("Success")) {
                            snackbar_toast_floating_image(productName, productImage);
                            AddToCart.setText("SHOP MORE");
                        } else {
                            Toast.makeText(getMPSingleProduct.this, "" + message, Toast.LENGTH_LONG).show();
                        }

                    }

                }

            }else {
                Toast.makeText(getMPSingleProduct.this, "No record(s) found", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag, searching the whole
     * subtree of element. An element with no children yields "", but a missing tag makes item(0)
     * null so the call throws, which ends the caller's parse in its catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }

        return OperatorRef;
    }

    /**
     * Shows a long custom toast at the bottom centre with the product image and title, using the
     * floating layout with its separator and undo views hidden.
     */
    public void snackbar_toast_floating_image(String title,String image) {
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.snackbar_toast_floating_image, null);
        ImageView image1 = (ImageView) view.findViewById(R.id.image1);
        // Picasso loads asynchronously, so the toast can appear with the placeholder before the
        // image arrives.
        Picasso.get().load(image).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(image1);
        TextView title1 = (TextView) view.findViewById(R.id.title1);
        title1.setText(title);
        view.findViewById(R.id.separator).setVisibility(View.GONE);
        view.findViewById(R.id.tv_undo).setVisibility(View.GONE);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Back uses the same right-to-left transition as the toolbar's up button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
