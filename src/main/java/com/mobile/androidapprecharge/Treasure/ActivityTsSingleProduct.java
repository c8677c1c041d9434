/*
 * Shows one treasure product, fetched by the id passed in the launching intent, and lets the user
 * place bids on it. Three server requests drive the screen, each built from the credentials saved
 * in shared preferences. The details request fills the product views, the image slider and the
 * progress bar, and it also sets the unit price and resets the bid count. The history request
 * fills the RecyclerView. The order request sends the current bid count and, on success, shows a
 * result dialog and re-runs both loads. The fields Mrp, countbid and the product* strings carry
 * data between the details response, the bid buttons, sharing and the WhatsApp message.
 */
package com.mobile.androidapprecharge.Treasure;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.slidertypes.DefaultSliderView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityTsSingleProduct extends AppCompatActivity
{
    /**
     * Result dialog built in showCustomDialogRecharge; it is kept in a field so the OK button's
     * listener can dismiss it.
     */
    AlertDialog alertDialog;
    private ProgressBar mProgressBar;
    private GridView mGridView;
    private ArrayList<GridItem> mGridData;
    public ArrayList<GridItem> gridItems;
    SharedPreferences SharedPrefs;
    MaterialToolbar toolbar;
    ImageView ivResult,img_share,bttnMinas,bttnPlus;
    TextView nameProduct, mrpProduct, descProduct,mrpProductlinechecked,tv_participating,tv_range,tv_needed,tvCount,totalMrp,tv_winner,tv_no_history_found;
    ProgressBar determinateBar,pBar3,pb_wishlist;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout ll_bottom;
    Button BuyNow;
    /**
     * Confirmation dialog for "Buy Now"; it is a field so the Submit and Cancel listeners, created
     * before it is assigned, can reach it.
     */
    AlertDialog dialog;
    FloatingActionButton floatingActionButton;
    private SliderLayout mSlider;
    /**
     * Picasso holds its Target only weakly, so the share target is stored here to keep it alive
     * until the bitmap arrives.
     */
    private Target shareTarget;
    private CustomAdapterTSHistory customAdapterTSHistory;
    CustomProgress customProgress;
    RecyclerView recyclerview;
    /**
     * Price of one bid, parsed from the MRP tag of the details response; the total shown is Mrp
     * times countbid.
     */
    double Mrp = 0;
    /**
     * Number of bids the user will place, sent as the Bid parameter. It starts at 1 and is reset
     * to 1 after every details load and after every successful order.
     */
    int countbid = 1;

    /**
     * The product* strings are filled by parseResult2 and are read by the share text, the WhatsApp
     * message and the floating toast. ProductId1 comes from the intent extra "Id" and is the id
     * used by all three requests.
     */
    String productName = "", productImage = "", productId = "", productMrp = "", productDesc = "",ProductId1="";

    /**
     * Request code matched in onActivityResult; a RESULT_OK under this code closes this screen
     * with RESULT_OK too.
     */
    private int REQUEST_FORM_DONE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts_product);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ll_bottom=(LinearLayout)findViewById(R.id.ll_bottom);

        ivResult = (ImageView) findViewById(R.id.ivResult);
        img_share = (ImageView) findViewById(R.id.img_share);

        nameProduct = (TextView) findViewById(R.id.nameProduct);
        mrpProduct = (TextView) findViewById(R.id.mrpProduct);
        descProduct = (TextView) findViewById(R.id.descProduct);
        mrpProductlinechecked = (TextView) findViewById(R.id.mrpProductlinechecked);
        tv_participating = (TextView) findViewById(R.id.tv_participating);
        determinateBar = (ProgressBar) findViewById(R.id.determinateBar);
        tv_range = (TextView) findViewById(R.id.tv_range);
        tv_needed = (TextView) findViewById(R.id.tv_needed);
        BuyNow=(Button)findViewById(R.id.BuyNow);
        pBar3 = (ProgressBar) findViewById(R.id.pBar3);
        pb_wishlist = (ProgressBar) findViewById(R.id.pb_wishlist);
        floatingActionButton=(FloatingActionButton)findViewById(R.id.fabWhatsapp);
        tv_winner=(TextView)findViewById(R.id.tv_winner);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        tv_no_history_found=(TextView)findViewById(R.id.tv_no_history_found);
        bttnMinas=(ImageView)findViewById(R.id.bttnMinas);
        bttnPlus=(ImageView)findViewById(R.id.bttnPlus);
        tvCount=(TextView)findViewById(R.id.tvCount);
        totalMrp=(TextView)findViewById(R.id.totalMrp);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);

        // Mode 0 is MODE_PRIVATE. The "Username", "Password" and "whatsapp" entries used below are
        // read from this store.
        SharedPrefs =getSharedPreferences("MyPrefs", 0);

        toolbar =(MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide animation is applied after finish() so it replaces the default exit
                // transition.
                CustomIntent.customType(ActivityTsSingleProduct.this, "right-to-left");
            }
        });
        customProgress = CustomProgress.getInstance();
        // The intent supplies "Id", "Name" and "Image". Name and Image are shown at once, so the
        // screen has content before the details response arrives.
        final Intent intent = getIntent();

        ProductId1 = intent.getStringExtra("Id");
        final String name = intent.getStringExtra("Name");
        final String image = intent.getStringExtra("Image");

        // This intent image is replaced later, when parseResult2 loads the server's Image into the
        // same view.
        Picasso.get().load(image)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(ivResult);
        // Html.fromHtml renders any tags or entities in the name instead of showing them
        // literally.
        toolbar.setTitle(Html.fromHtml(name));

        // pBar3 is shared by the details load and the history load. Whichever response or error is
        // handled first hides it.
        pBar3.setVisibility(View.VISIBLE);

        // The details load starts here; the history load starts at the end of onCreate, after all
        // listeners are attached.
        refreshData2(ProductId1);

        BuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh confirmation dialog is inflated on every click, so no view state carries
                // over between clicks.
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTsSingleProduct.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.confirm, null);
                TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
                tvTitle.setText("Are you sure to continue?");
                // Not cancelable, so only the Submit or Cancel button closes it.
                builder.setCancelable(false);
                builder.setView(dialogLayout);

                TextView bttnCancel=dialogLayout.findViewById(R.id.bttnCancel);
                TextView bttnSubmit=dialogLayout.findViewById(R.id.bttnSubmit);

                dialog=builder.create();
                bttnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The order uses countbid as it stands at this moment, so the count chosen
                        // with the plus and minus buttons is what gets sent.
                        addOrder(ProductId1);
                    }
                });
                bttnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        bttnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied. For example, with Mrp 50 and two taps from 1,
                // countbid becomes 3 and the total reads "₹ 150.0", because the double product is
                // concatenated as-is.
                countbid++;
                totalMrp.setText("₹ " + (Mrp*countbid));
                tvCount.setText(""+countbid);
            }
        });

        bttnMinas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bid count never goes below 1
                if (countbid != 1)
                {
                    countbid--;
                    totalMrp.setText("₹ " + (Mrp*countbid));
                    tvCount.setText(""+countbid);
                }
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                try
                {
                    // If no "whatsapp" entry is stored, getString returns null and
                    // equalsIgnoreCase throws. The catch below then shows "WhatsApp cannot be
                    // opened", while an empty entry shows "Can't open whatsapp" instead.
                    if (SharedPrefs.getString("whatsapp",null).equalsIgnoreCase("")){
                        Toast.makeText(ActivityTsSingleProduct.this, "Can't open whatsapp", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String whatsAppRoot = "https://api.whatsapp.com/";
                        // The fixed prefix 91 is placed in front of the stored number before it
                        // goes into the phone parameter.
                        String toNumber = "send?phone=91"+SharedPrefs.getString("whatsapp",null);
                        // The text is URL-encoded so spaces and symbols in the product name
                        // survive in the query string. productName stays empty until the details
                        // response has been parsed.
                        String message = "&text=" + URLEncoder.encode("SubmitToOrder "+productName, "UTF-8");
                        String url = whatsAppRoot+toNumber+message;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
                catch(Exception e)
                {
                    Toast.makeText(getApplicationContext(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When permission is missing, checkPermission starts the request and returns
                // false. Sharing then resumes in onRequestPermissionsResult once the user grants
                // it.
                if (checkPermission())
                {
                    System.out.println(image);
                    shareImage(image);
                }

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh re-runs both loads, so the details, bid count and history all
                // reload together.
                refreshData2(ProductId1);
                refreshData();
                // The spinner is cleared straight after both requests are started, not when their
                // responses are handled; pBar3 is the indicator shown for the loads themselves.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        refreshData();
    }

    /**
     * Requests the bid history for ProductId1 and hands the raw response to parseResult. On a
     * server error it hides pBar3 and shows a toast.
     */
    public void refreshData()
    {
        try
        {
            // Username and password are URL-encoded, while ProductId is appended as received from
            // the intent.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"gettsproducthistory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8") + "&ProductId=" + ProductId1;

            pBar3.setVisibility(View.VISIBLE);
            WebService webService = new WebService(ActivityTsSingleProduct.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData)
                {
                    parseResult(responseData);
                }
                @Override
                public void onError() {
                    pBar3.setVisibility(View.GONE);
                    Toast.makeText(ActivityTsSingleProduct.this, "Server Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String error) {
                    System.out.println("Error! " + error);
                    // The detailed error is only printed, then handling falls through to the same
                    // UI path as the plain onError.
                    onError();
                }
            });
            webService.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the history response into GridItems and shows them in the RecyclerView. An empty
     * string shows the "no history" text instead.
     */
    private void parseResult(String result)
    {
        pBar3.setVisibility(View.GONE);
        if (result.isEmpty())
        {
            tv_no_history_found.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            return;
        }
        System.out.println(result);
        try
        {
            // A new list is built on every call, so a refresh replaces the shown history instead
            // of appending to it.
            gridItems = new ArrayList<>();

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            // getBytes uses the platform default charset to turn the response back into bytes for
            // the DOM parser.
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            // Each Recharge element becomes one row, with Title as the name, Value as the value
            // and AddDate as the date.
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            // A response with no Recharge elements leaves the list and the "no history" text as
            // they were.
            if (listOfPersons.getLength() > 0)
            {
                for (int s = 0; s < listOfPersons.getLength(); s++)
                {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE)
                    {
                        Element firstPersonElement = (Element) firstPersonNode;

                        String Name = getValue("Title", firstPersonElement);
                        String value = getValue("Value", firstPersonElement);
                        String addDate = getValue("AddDate", firstPersonElement);
                        GridItem item = new GridItem();
                        item.setName(Name);
                        item.setValue(value);
                        item.setAddDate(addDate);
                        gridItems.add(item);
                    }
                }
                tv_no_history_found.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter is created each time rather than updating the old one, so the list
                // always mirrors the latest response.
                customAdapterTSHistory=new CustomAdapterTSHistory(ActivityTsSingleProduct.this,gridItems);
                recyclerview.setAdapter(customAdapterTSHistory);
                recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
            }
        } catch (Exception ex) {
            pBar3.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted. Otherwise it asks for it
     * with request code 16 and returns false.
     */
    public boolean checkPermission()
    {
        int READ_EXTERNAL_PERMISSION = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (READ_EXTERNAL_PERMISSION != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(ActivityTsSingleProduct.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 16);
            return false;
        }
        else return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission was requested, so only grantResults[0] is checked. An empty array,
        // which is possible when the request is interrupted, is ignored.
        if (requestCode == 16 && grantResults.length > 0)
        {
            boolean READ_PERMISSION_GRANTED = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (READ_PERMISSION_GRANTED)
            {
                // The image URL is read again from the intent, since the share click's local
                // variable is out of reach here.
                shareImage(getIntent().getStringExtra("Image"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a non-OK result, is left to the default handling.
        if (requestCode == REQUEST_FORM_DONE && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Downloads the image with Picasso and shares it together with a text summary built from
     * productName, productMrp and productDesc. If storing the bitmap fails, only the text is
     * shared.
     */
    public void shareImage(final String url)
    {
        Picasso.get()
                .load(url)
                .into(shareTarget = new Target()
                {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                    {
                        Bitmap bmp = (Bitmap) bitmap;
                        try
                        {
                            // insertImage writes the bitmap into the shared image store, titled
                            // with the product name, and returns its content URI as a string.
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, productName + "", null);

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            Uri screenshotUri = Uri.parse(path);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Found this cool deal! Check it out.\n *Product Name* : " + productName + " \n*MRP* : " + productMrp + "\n*Description* : " + productDesc);
                            shareIntent.setType("text/html");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            shareIntent.setType("*/*");
                            startActivity(Intent.createChooser(shareIntent, "Share image via..."));
                        } catch (Exception e) {
                            System.out.println(e);
                            // Fallback used when any step above throws, including a null path from
                            // insertImage reaching Uri.parse. It shares the same text without an
                            // image.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Found this cool deal! Check it out.\n *Product Name* : " + productName + " \n*MRP* : " + productMrp + "\n*Description* : " + productDesc);
                            shareIntent.setType("text/html");
                            startActivity(Intent.createChooser(shareIntent, "Share product via..."));

                        }
                    }
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        // When the download fails nothing is shared; the user only sees this
                        // toast.
                        Toast.makeText(ActivityTsSingleProduct.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the order for product Id with the current countbid. The progress dialog shown here is
     * hidden either in parseResult3 or in onError.
     */
    private void addOrder(String Id)
    {
        try {
            customProgress.showProgress(this, getString(R.string.app_name), false);
            // Bid carries the count chosen on screen. For example, three taps on plus from the
            // initial 1 send Bid=4.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"addtreasure.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+"&ProductId=" + Id + "&Bid=" + countbid;
            WebService webService = new WebService(ActivityTsSingleProduct.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult3(responseData);
                }
                @Override
                public void onError()
                {
                    Toast.makeText(ActivityTsSingleProduct.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
                @Override
                public void onError(String error)
                {
                    System.out.println("Error! " + error);
                    onError();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the product details for ProductId2 and passes the response to parseResult2. On
     * error it shows a toast and hides pBar3.
     */
    private void refreshData2(String ProductId2)
    {
        try
        {
            // The product id is sent as the Id parameter here, whereas the history request names
            // it ProductId.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"gettresuresingleproduct.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8") + "&Id=" + ProductId2;
            WebService webService = new WebService(ActivityTsSingleProduct.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(ActivityTsSingleProduct.this, "Error!!", Toast.LENGTH_SHORT).show();
                    pBar3.setVisibility(View.GONE);
                }
                @Override
                public void onError(String error)
                {
                    System.out.println("Error! " + error);
                    onError();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the image slider from the same details response. It takes one image URL from the
     * productImageSlider value of each productImage element.
     */
    private void parseSlider(String result)
    {
        mSlider = (SliderLayout) findViewById(R.id.slider);
        // Existing slides are cleared first, so a reload does not append duplicates.
        mSlider.removeAllSliders();
        try
        {
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(result);
            NodeList nl = doc.getElementsByTagName("productImage");
            int slidercount = nl.getLength();
            // The array is sized to the element count. For example, three productImage elements
            // give three URLs and three slides, and none give an empty slider.
            String[] urls = new String[slidercount];


            for (int i = 0; i < nl.getLength(); i++)
            {
                Element e = (Element) nl.item(i);
                String image = parser.getValue(e, "productImageSlider");
                urls[i] = image;
            }
            RequestOptions requestOptions = new RequestOptions();
            // Disk caching is off, so each slide is fetched again every time the slider is
            // rebuilt.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview);

            for (int i = 0; i < urls.length; i++)
            {
                DefaultSliderView sliderView = new DefaultSliderView(this);
                sliderView.image(urls[i])
                        .setRequestOption(requestOptions)
                        .setProgressBarVisible(true);

                // Each slide gets its own bundle holding an empty "extra" value.
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("extra", "");
                mSlider.addSlider(sliderView);
            }
            mSlider.setPresetTransformer(SliderLayout.Transformer.RotateDown);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            // Slides advance every 4000 ms, and cycling stops once the user touches the slider.
            mSlider.setDuration(4000);
            mSlider.stopCyclingWhenTouch(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills the whole product section from the details response: winner, slider, main image, price
     * fields, bid counter, participation counts and progress bar.
     */
    private void parseResult2(String result)
    {
        System.out.println(result);

        pBar3.setVisibility(View.GONE);

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            // Each data element is applied in turn, so if several are present the last one decides
            // what the views show.
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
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
                        String Bid = getValue("Bid", firstPersonElement);
                        String UsersBid = getValue("UsersBid", firstPersonElement);
                        String Users = getValue("Users", firstPersonElement);

                        // the Winner tag may be missing
                        String Winner="";
                        // getValue throws when the tag is absent, so the empty catch leaves Winner
                        // as "" and the winner line is hidden.
                        try {
                            Winner = getValue("Winner", firstPersonElement);
                        } catch (Exception ex) {
                        }

                        if (!Winner.equalsIgnoreCase(""))
                        {
                            tv_winner.setVisibility(View.VISIBLE);
                            tv_winner.setText("Winner : "+Winner);
                        }
                        else
                        {
                            tv_winner.setVisibility(View.GONE);
                            tv_winner.setText("");
                        }

                        // The full response, not just this element, is passed in, so the slider is
                        // rebuilt once for each data element.
                        parseSlider(result);

                        Picasso.get().load(Image)
                                .placeholder(R.drawable.progress_animation)
                                .error(R.drawable.nopreview)
                                .into(ivResult);

                        productName = Name;
                        productImage = Image;
                        productId = Id;
                        // A non-numeric MRP throws here. The outer catch then skips the rest of
                        // this element, leaving the remaining views as they were.
                        Mrp = Double.parseDouble(MRP);
                        totalMrp.setText("₹ " + Mrp);
                        // Each details load resets the bid count, so the total shown always starts
                        // at the price of one bid.
                        countbid = 1;
                        tvCount.setText(countbid + "");

                        // productMrp keeps the formatted price for the share text.
                        productMrp = "₹" + MRP;
                        productDesc = Description;

                        nameProduct.setText(Html.fromHtml(Name));
                        mrpProduct.setText(Html.fromHtml("₹" + MRP));
                        descProduct.setText(Html.fromHtml("" + Description));

                        tv_participating.setText(Html.fromHtml(Users+" people are participating"));

                        // UsersBid is the number of bids already placed and Bid is the total
                        // needed. Both must parse as integers, or the outer catch skips the rest
                        // of this element.
                        int userbid = Integer.parseInt(UsersBid);
                        int totalbid = Integer.parseInt(Bid);
                        int needbid = totalbid - userbid;

                        // Integer percentage that truncates. For example, 37 of 50 gives 3700/50 =
                        // 74, and 199 of 200 gives 99, so it reaches 100 only when UsersBid
                        // reaches Bid.
                        int per = userbid*100/totalbid;

                        determinateBar.setProgress(per);
                        tv_range.setText(Html.fromHtml("Total : "+Bid));
                        tv_needed.setText(Html.fromHtml("Needed : "+needbid));

                        // The bid controls stay visible until the percentage reaches exactly 100,
                        // so a full product can no longer be bid on from here.
                        if (per != 100)
                        {
                            ll_bottom.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            ll_bottom.setVisibility(View.GONE);
                        }

                        // OR-ing the flag keeps the view's existing paint flags and adds
                        // strike-through for the higher MaxMrp price.
                        mrpProductlinechecked.setPaintFlags(mrpProductlinechecked.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mrpProductlinechecked.setText(Html.fromHtml("₹" + MaxMrp));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the order response. It hides the progress dialog first, then reads status and
     * message from each data element.
     */
    private void parseResult3(String result)
    {
        try {
            System.out.println(result);
            customProgress.hideProgress();

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;

                            String status = getValue("status", firstPersonElement);
                            String message = getValue("message", firstPersonElement);

                            // On success the counter is reset to 1 before the reload, and both
                            // loads run again to show the new participation and history.
                            if (status.equalsIgnoreCase("Success"))
                            {
                                showCustomDialogRecharge(status,message);
                                countbid = 1;
                                totalMrp.setText("₹ " + Mrp);
                                tvCount.setText(countbid+"");
                                refreshData2(ProductId1);
                                refreshData();
                            }
                            else
                            {
                                // Any non-success status shows the server's message as it is.
                                Toast.makeText(ActivityTsSingleProduct.this, ""+message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                else
                {
                    // A response without any data element gives this toast instead of a dialog.
                    Toast.makeText(ActivityTsSingleProduct.this, "No record(s) found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same response shape as parseResult3, but a success shows the floating product toast instead
     * of the result dialog and triggers no reload.
     */
    private void parseResult4(String result)
    {
        try {
            System.out.println(result);
            customProgress.hideProgress();

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;

                            String status = getValue("status", firstPersonElement);
                            String message = getValue("message", firstPersonElement);

                            if (status.equalsIgnoreCase("Success"))
                            {
                                snackbar_toast_floating_image(productName,productImage);
                            }
                            else
                            {
                                Toast.makeText(ActivityTsSingleProduct.this, ""+message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                else
                {
                    Toast.makeText(ActivityTsSingleProduct.this, "No record(s) found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable dialog with status as the title and messagetxt as the body. The icon
     * is chosen from the status: success, Failure or pending.
     */
    private void showCustomDialogRecharge(String status, String messagetxt)
    {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // The content view is passed only for layout parameters; attachToRoot is false, so the
        // dialog owns the inflated view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);

        TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        amount.setVisibility(View.GONE);

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(status);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        message.setText(messagetxt);

        RelativeLayout successrechargeImage = (RelativeLayout) dialogView.findViewById(R.id.successrechargeImage);

        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        // Matching ignores case. Any other status leaves the layout's default image and the
        // visibility of successrechargeImage unchanged.
        if (status.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
            successrechargeImage.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("Failure")) {
            statusImage.setImageResource(R.drawable.fail);
            successrechargeImage.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase("pending")) {
            statusImage.setImageResource(R.drawable.pending);
            successrechargeImage.setVisibility(View.GONE);
        }

        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);

        // Uses the app's NewDialog style, so this dialog looks different from the Buy Now
        // confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);

        builder.setCancelable(false);
        builder.setView(dialogView);

        alertDialog = builder.create();

        alertDialog.show();

        // The listener is attached after show(), which still works because a click can only arrive
        // after the dialog is on screen.
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Returns the text of the first descendant named tag, or "" when that element has no child. If
     * no such descendant exists, item(0) is null and the call throws, so callers must catch that
     * case.
     */
    private static String getValue(String tag, Element element)
    {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows a custom-layout toast at the bottom centre with the product image and title. The
     * separator and undo views are hidden, since this toast offers no undo.
     */
    public void snackbar_toast_floating_image(String title1, String image) {
        Toast toast = new Toast(ActivityTsSingleProduct.this);
        View toast_layout = LayoutInflater.from(this).inflate(R.layout.snackbar_toast_floating_image, null);

        ImageView image1 = (ImageView) toast_layout.findViewById(R.id.image1);
        Picasso.get()
                .load(image)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(image1);

        TextView textView = (TextView) toast_layout.findViewById(R.id.title1);
        textView.setText(title1);

        View separator = toast_layout.findViewById(R.id.separator);
        separator.setVisibility(View.GONE);

        View tv_undo=toast_layout.findViewById(R.id.tv_undo);
        tv_undo.setVisibility(View.GONE);

        toast.setView(toast_layout);
        // Gravity places it at the bottom edge, centred horizontally, with no offset.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the back navigation uses the same slide as the
        // toolbar's back button.
        CustomIntent.customType(ActivityTsSingleProduct.this, "right-to-left");
    }
}
