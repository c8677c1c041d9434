/*
 * Shows a grid of treasure products fetched from the server, with an image slider above it and
 * links to detail and winner screens. onCreate wires the views and click handlers and builds the
 * slider from an XML string stored under "images" in MyPrefs. onStart then calls getsearch each
 * time the screen becomes visible, which sends the stored user name and password to
 * getproducttrasure.aspx through WebService. The response reaches parseResult, which turns each
 * "Recharge" element into a GridItem and sets a new TsListViewAdapter on the grid. Tapping a grid
 * item opens ActivityTsSingleProduct with the product's id, name and image as extras.
 */
package com.mobile.androidapprecharge.Treasure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.slidertypes.DefaultSliderView;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.ListViewAdapter;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;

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

public class ActivityTreasureMain extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    ProgressBar progressBar;
    /**
     * Replaced in parseSlider by an array sized to the number of TS elements; the initial
     * one-entry array is kept only if parsing fails before that point.
     */
    String[] urls = new String[1];
    GridView listView;
    ListViewAdapter ListAdapter;
    /**
     * Created anew by getsearch before each request and filled by parseResult, so every onStart
     * begins from an empty list.
     */
    ArrayList<GridItem> mGridData;
    ImageView ivBack;
    AlertDialog alertDialog;
    /**
     * Stays -1 until parseSlider has read the TS list, then holds the number of slider images.
     */
    int slidercount = -1;
    private SliderLayout mSlider;
    ImageView ll_winner;

    @Override
    protected void onStart() {
        super.onStart();
        // Running here rather than in onCreate reloads the products each time the activity comes
        // back to the foreground, for example after the detail screen closes.
        getsearch();
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_main);
        // Sets the enter animation for this screen; the back icon and onBackPressed use the
        // matching right-to-left exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityTreasureMain.this, "right-to-left");
            }
        });
        listView = (GridView) findViewById(R.id.lv);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        mSlider=(SliderLayout)findViewById(R.id.slider);
        ll_winner=(ImageView)findViewById(R.id.ll_winner);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                //Get item at position
                GridItem item = (GridItem) adapterView.getItemAtPosition(position);

                Intent intent = new Intent(ActivityTreasureMain.this, ActivityTsSingleProduct.class);

                // getOpcode holds the product Id, since parseResult stores Id through setOpcode.
                intent.putExtra("Id", item.getOpcode());
                intent.putExtra("Name", item.getTitle());
                intent.putExtra("Image", item.getImage());
                //Start details activity
                startActivity(intent);
            }

        });

        ll_winner.setOnClickListener(view -> openWinner( view));
        // The slider is built once per creation, unlike the product list, which is reloaded in
        // onStart.
        parseSlider();
    }
    private  void openWinner(View v)
    {
        Intent intent = new Intent(this, ActivityTreasureWinner.class);
        startActivity(intent);
    }
    private  void parseSlider()
    {
        try {
            NodeList nl;
            XMLParser parser = new XMLParser();
            // Reads the XML kept under "images" in MyPrefs and takes every TS element; each one's
            // TSimage text becomes one slide URL. If anything in this block throws, the stack
            // trace is printed and the rest of the slider setup is skipped.
            nl = parser.getDomElement(SharedPrefs.getString("images", null)).getElementsByTagName("TS");
            slidercount = nl.getLength();
            urls = new String[slidercount];
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String image = parser.getValue(e, "TSimage");
                urls[i] = image;
            }

            RequestOptions requestOptions = new RequestOptions();
            // Disk caching is off, so slide images are not read from Glide's disk cache;
            // progress_animation shows while loading and nopreview on failure.
            requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).
                    placeholder(R.drawable.progress_animation).error(R.drawable.nopreview);

            for (int i = 0; i < urls.length; i++) {
                DefaultSliderView sliderView = new DefaultSliderView(this);
                sliderView.image(urls[i]).setRequestOption(requestOptions).setProgressBarVisible(true);
                // Every slide gets its own empty bundle holding an empty "extra" entry.
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("extra", "");
                mSlider.addSlider(sliderView);
            }
            mSlider.setPresetTransformer(SliderLayout.Transformer.RotateDown);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays 4000 ms, that is four seconds, and touching the slider stops the
            // automatic cycling.
            mSlider.setDuration(4000);
            mSlider.stopCyclingWhenTouch(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private  void getsearch() {
        try {
            // User name and password are URL-encoded in UTF-8 so characters such as '&' or spaces
            // cannot break the query; both must be stored in MyPrefs, as a null from getString is
            // passed straight to URLEncoder.encode.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getproducttrasure.aspx?" +
                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mGridData = new ArrayList<>();
            // On success the raw response text goes to parseResult; both error variants show a
            // toast and hide the progress bar.
            final WebService service = new WebService(ActivityTreasureMain.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityTreasureMain.this, "Error!!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityTreasureMain.this, "Error!!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            service.execute();
        }
        catch (UnsupportedEncodingException e) { e.printStackTrace();}
    }

    private  void parseResult(String result) {
        try {
            System.out.println(result);
            // The progress bar is hidden before parsing, so it disappears even when the response
            // cannot be parsed.
            progressBar.setVisibility(View.GONE);
            try
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                // normalize merges adjacent text nodes, so getValue's first child holds an
                // element's whole text.
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0 ) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            GridItem item = new GridItem();
                            Element firstPersonElement = (Element) firstPersonNode;
                            // Each of these tags must exist in every Recharge element; a missing
                            // one makes getValue throw, the inner catch ends parsing, and no
                            // adapter is set for that response.
                            String Id = getValue("Id", firstPersonElement);
                            String name = getValue("Name", firstPersonElement);
                            String image = getValue("Image", firstPersonElement);
                            String MRP = getValue("MRP", firstPersonElement);
                            String Bid = getValue("Bid", firstPersonElement);
                            String MaxPrice = getValue("MaxMrp", firstPersonElement);
                            String Description = getValue("Description",firstPersonElement);
                            String UsersBid = getValue("UsersBid",firstPersonElement);
                            String Users = getValue("Users",firstPersonElement);

                            item.setTitle(name);
                            item.setOpcode(Id);
                            item.setImage(image);
                            item.setNumber(MRP);
                            item.setUsername(Bid);
                            item.setMRPMax(MaxPrice);
                            item.setDescription(Description);
                            item.setUsersBid(UsersBid);
                            item.setUsers(Users);
                            mGridData.add(item);

                        }
                    }
                    // A new adapter is created on every response, replacing any list shown before.
                    listView.setAdapter( new TsListViewAdapter(this, mGridData));
                }
                else
                {
                    // An empty list still gets an adapter, so the grid shows no items alongside
                    // the toast.
                    listView.setAdapter( new TsListViewAdapter(this, mGridData));
                    Toast.makeText(this, "No Product found",
                            Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
        catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * Opens the same detail screen as a grid tap, adding a GroupNo extra.
     */
    public void productClick(String id,String groupNo,String name,String image)
    {
        Intent intent = new Intent(ActivityTreasureMain.this, ActivityTsSingleProduct.class);
        intent.putExtra("Id", id);
        intent.putExtra("Name", name);
        intent.putExtra("Image", image);
        intent.putExtra("GroupNo",groupNo);
        //Start details activity
        startActivity(intent);
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);


        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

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
     * Returns the text of the first child of the first element named tag, or "" when that element
     * has no children, e.g. <MRP/>; it throws when no such element exists.
     */
    private  static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node!=null ? nodes.item(0).getNodeValue() :"";
    }
    /**
     * Plays the right-to-left exit animation after the default back handling finishes the
     * activity.
     */
    @Override
    public  void onBackPressed()
    {
        super.onBackPressed();
        CustomIntent.customType(ActivityTreasureMain.this, "right-to-left");
    }
}
