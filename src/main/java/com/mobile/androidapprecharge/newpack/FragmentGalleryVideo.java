/*
 * Requests the stored user's gallery entries from the server, keeps only those whose type is
 * Video, and shows them in a single-column RecyclerView. When no entries remain or the reply
 * cannot be read, it shows a no-data message instead. onCreateView caches the views and
 * preferences, then calls getsearch, which builds the request URL from the stored username and
 * password and starts a WebService call. Its success callback passes the reply to parseResult,
 * which reads each XML Recharge element through getValue and installs a new
 * CustomAdapterGalleryVideo over a freshly built list. set_data_rcy fills the same views with
 * fixed sample entries and sends no request.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FragmentGalleryVideo extends Fragment {
    View rootView;

    private ArrayList<YoutubeVideo> mGridData;
    CustomAdapterGalleryVideo adapter1;
    RecyclerView rv_container;
    SharedPreferences SharedPrefs;
    RecyclerViewClickListener listener1;
    TextView no_data;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery_video, container, false);
        // This must run before getsearch, which reads the stored credentials from these
        // preferences.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        rv_container = rootView.findViewById(R.id.rv_container);
        no_data = rootView.findViewById(R.id.no_data);

        getsearch();
        return rootView;
    }

    public void getsearch() {
        try {
            // Both stored values are URL-encoded, so characters such as & or spaces cannot break
            // the query string. If either value is missing, encoding the null throws, the catch
            // below logs it, and no request is sent.
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "getgallerydata.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            progressBar.setVisibility(View.VISIBLE);
            // A span count of 1 lays the items out one per row, like a vertical list.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
            rv_container.setLayoutManager(mLayoutManager);
            rv_container.setHasFixedSize(true);
            new WebService(getContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    // The fragment may already be detached when the request fails, so the context
                    // is checked before the toast is shown.
                    Context ctx = FragmentGalleryVideo.this.getContext();
                    if (ctx != null) {
                        Toast.makeText(ctx, "Error", Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                }

                // Unlike the no-argument error, this handler also swaps the list for the no-data
                // view.
                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    progressBar.setVisibility(View.GONE);
                    rv_container.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }

            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResult(String result) {
        // The spinner is hidden first so it stops even if parsing throws.
        progressBar.setVisibility(View.GONE);

        try {
            System.out.println(result);
            mGridData = new ArrayList<>();
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));

                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();
                // Each Recharge element is one gallery entry, and getElementsByTagName finds them
                // at any depth.
                NodeList nodeList = doc.getElementsByTagName("Recharge");
                if (nodeList.getLength() > 0) {
                    for (int

                         s = 0; s < nodeList.getLength(); s++) {

                        Node firstPersonNode = nodeList.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;

                            YoutubeVideo item = new YoutubeVideo();

                            // If a Recharge element lacks any of the four tags, getValue throws.
                            // That aborts the whole loop into the inner catch and shows the
                            // no-data view, even if earlier entries were already read.
                            String textResult = getValue("id", firstPersonElement);
                            String statusCode = getValue("link", firstPersonElement);
                            String Type = getValue("title", firstPersonElement);
                            String Type1 = getValue("type", firstPersonElement);

                            // The type is matched ignoring case, so "video" or "VIDEO" is kept and
                            // any other type is skipped.
                            if(Type1.equalsIgnoreCase("Video")){

                            // The id must be a decimal number: "12" becomes 12L, while an empty or
                            // non-numeric id throws NumberFormatException and ends the parse the
                            // same way a missing tag does. The link text is stored as the video
                            // id.
                            item.setId(Long.valueOf(textResult));
                            item.setTitle(Type);
                            item.setVideoId(statusCode);

                            mGridData.add(item);
                            }
                        }
                    }
                }
                // An empty list results both from a reply with no Recharge elements and from one
                // whose entries all have other types.
                if (mGridData.size() == 0) {
                    rv_container.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    no_data.setVisibility(View.GONE);
                    rv_container.setVisibility(View.VISIBLE);
                    adapter1 = new CustomAdapterGalleryVideo(getContext(), mGridData, FragmentGalleryVideo.this);
                    rv_container.setAdapter(adapter1);
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                rv_container.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shows ten placeholder entries with ids 0 to 9, all sharing one title and one video id,
     * without contacting the server. The progress bar is shown and hidden within this single call.
     * Because the loop always adds ten items, the else branch below is the one taken.
     */
    public void set_data_rcy() {
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        rv_container.setLayoutManager(mLayoutManager);
        rv_container.setHasFixedSize(true);


        mGridData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            YoutubeVideo item = new YoutubeVideo();

            item.setId((long) i);
            item.setTitle("Best Credit");
            item.setVideoId("znqKiqA1c4k");

            mGridData.add(item);

        }
        progressBar.setVisibility(View.GONE);
        if (mGridData.size() == 0) {
            rv_container.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        } else {
            no_data.setVisibility(View.GONE);
            rv_container.setVisibility(View.VISIBLE);
            adapter1 = new CustomAdapterGalleryVideo(getContext(), mGridData, FragmentGalleryVideo.this);
            rv_container.setAdapter(adapter1);

        }
    }

    /**
     * Returns the value of the first child node of the first element named tag anywhere below the
     * element, or "" when that element has no children. If no such element exists, item(0) is null
     * and this throws.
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
