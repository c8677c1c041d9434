/*
 * Shows the list of treasure winners. Each time the screen starts, it asks the server for the
 * stored user's winner feed, parses the XML reply into grid items and hands them to
 * TsListViewWinnerAdapter on the grid. onCreate must run first, because it loads the preferences
 * and views that the fetch and its callbacks use. The request runs through WebService: its done
 * callback feeds parseResult, and its error callbacks show a toast and hide the progress bar.
 * Leaving by the back icon or the system back button closes the screen with a right-to-left
 * transition.
 */
package com.mobile.androidapprecharge.Treasure;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import maes.tech.intentanim.CustomIntent;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityTreasureWinner extends AppCompatActivity {
    GridView listView;
    ImageView ivBack;
    AlertDialog alertDialog;
    ProgressBar progressBar;
    SharedPreferences SharedPrefs;
    /**
     * Rebuilt as a new empty list on each fetch, so restarting the screen does not add winners
     * onto an older list.
     */
    ArrayList<GridItem> mGridData;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back to the screen requests the
        // winner list again.
        getsearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_winner);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Loaded here because onStart runs after onCreate, and getsearch reads the saved Username
        // and Password from these preferences.
        SharedPrefs = getSharedPreferences("MyPrefs", 0);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes first, then applies the right-to-left transition, the same one
                // onBackPressed uses when leaving the screen.
                ActivityTreasureWinner.this.finish();
                CustomIntent.customType(ActivityTreasureWinner.this, "right-to-left");
            }
        });

        listView = (GridView) findViewById(R.id.lv);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
    }

    private void getsearch() {

        try{
            // The query is the configured base address plus gettreasurewinner.aspx, with the
            // stored credentials URL-encoded as UTF-8. A character such as & or a space in a
            // password therefore cannot split the query string.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "gettreasurewinner.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mGridData = new ArrayList<GridItem>();
            WebService gridDownloaderTask = new WebService(ActivityTreasureWinner.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String respose) {
                    parseResult(respose);
                }

                @Override
                public void onError(String respose) {
                    System.out.println("Error! " + respose);
                    // Sends the string error on to the no-argument handler, so both error paths
                    // show the same toast and hide the spinner.
                    onError();
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityTreasureWinner.this, "Error!!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            gridDownloaderTask.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void parseResult(String result) {

        try {
            System.out.println(result);
            // Hidden before parsing, so the spinner goes away whether the reply parses, is empty
            // or fails.
            progressBar.setVisibility(View.GONE);
            try {
                Document doc = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder;
                try {
                    builder = dbf.newDocumentBuilder();
                    // getBytes uses the platform default charset to turn the reply back into bytes
                    // for the XML parser.
                    doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                    // Normalizing merges adjacent text nodes, so the first child that getValue
                    // reads holds an element's whole text.
                    doc.getDocumentElement().normalize();
                    // Each Recharge element is one winner row; getElementsByTagName matches them
                    // at any depth, in document order.
                    NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                    if (listOfPersons.getLength() > 0) {
                        for (int i = 0; i < listOfPersons.getLength(); i++) {

                            Node firstPersonNode = listOfPersons.item(i);
                            if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                GridItem item = new GridItem();
                                Element firstPersonElement = (Element) firstPersonNode;
                                // Id is stored as opcode, Name as title, MaxMrp as MRPMax and
                                // Winner as users on the GridItem.
                                String Id = getValue("Id", firstPersonElement);
                                String name = getValue("Name", firstPersonElement);
                                String image = getValue("Image", firstPersonElement);
                                String MaxPrice = getValue("MaxMrp", firstPersonElement);
                                String Users = getValue("Winner", firstPersonElement);

                                item.setTitle(name);
                                item.setOpcode(Id);
                                item.setImage(image);
                                item.setMRPMax(MaxPrice);
                                item.setUsers(Users);
                                mGridData.add(item);
                            }
                        }
                        // The adapter is set only after every row is collected, and only when at
                        // least one Recharge element was found.
                        TsListViewWinnerAdapter TsListViewWinnerAdapter = new TsListViewWinnerAdapter(ActivityTreasureWinner.this, mGridData);
                        listView.setAdapter(TsListViewWinnerAdapter);
                        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    } else {
                        // With no Recharge elements, the grid keeps whatever adapter it already
                        // had.
                        Toast.makeText(ActivityTreasureWinner.this, "No Winner found", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A malformed reply, or a row missing one of the five tags, lands here and
                    // shows a short error toast.
                    e.printStackTrace();
                    Toast.makeText(ActivityTreasureWinner.this, "Error!!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = ActivityTreasureWinner.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(ActivityTreasureWinner.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTreasureWinner.this, R.style.NewDialog);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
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
     * Returns the text of the first descendant element named tag, or an empty string when that
     * element has no children, e.g. <Image/>. If no such element exists, item(0) is null and the
     * call throws, which parseResult catches.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed, so the closing screen uses the same right-to-left
        // transition as the back icon.
        CustomIntent.customType(ActivityTreasureWinner.this, "right-to-left");
    }
}
