/*
 * Shows gallery items of a single type in a two-column grid. of() stores the type in the
 * fragment's arguments, and onCreateView requests the gallery from the server with the saved
 * credentials. parseResult keeps the Recharge rows whose type matches and builds a GridItem from
 * each title and link. The adapter is given this fragment, and open() acts only when the type is
 * PDF.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Image and PDF tabs of the gallery: the rows of getgallerydata.aspx of the type it is told
 * ("Image" or "PDF"), in a grid, as FragmentGalleryVideo shows the "Video" rows. A tap on a
 * PDF opens the document's link.
 */
public class FragmentGalleryImage extends Fragment {
    View rootView;
    RecyclerView rv_container;
    SharedPreferences SharedPrefs;
    TextView no_data;
    ProgressBar progressBar;

    /**
     * Arguments survive the system recreating the fragment, unlike a field set here; type() reads
     * them back.
     */
    static FragmentGalleryImage of(String type) {
        FragmentGalleryImage fragment = new FragmentGalleryImage();
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    private String type() {
        // Relies on of() having set the arguments.
        return getArguments().getString("type");
    }

    void open(GridItem item) {
        // Image items do nothing here; a PDF link is handed to whichever app the system picks for
        // ACTION_VIEW on that URI.
        if (type().equals("PDF")) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getURL())));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shares its layout with the video tab, which holds a progress bar, the grid and a no-data
        // label.
        rootView = inflater.inflate(R.layout.fragment_gallery_video, container, false);
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        progressBar = rootView.findViewById(R.id.progressBar);
        rv_container = rootView.findViewById(R.id.rv_container);
        no_data = rootView.findViewById(R.id.no_data);
        rv_container.setLayoutManager(new GridLayoutManager(getContext(), 2));
        try {
            // The request asks for all rows; filtering by type happens only on the device, in
            // parseResult.
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "getgallerydata.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(getContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                    // On error the spinner is hidden, but neither the grid nor the no-data label
                    // changes.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    private void parseResult(String result) {
        // The spinner is hidden before parsing, so it goes away even if the reply cannot be
        // parsed.
        progressBar.setVisibility(View.GONE);
        ArrayList<GridItem> images = new ArrayList<>();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(result.getBytes()));
            NodeList nodeList = doc.getElementsByTagName("Recharge");
            for (int s = 0; s < nodeList.getLength(); s++) {
                Element element = (Element) nodeList.item(s);
                // The match ignores case, so a row typed pdf appears in the PDF tab. A row missing
                // one of these tags throws, and the catch keeps the items built before it.
                if (element.getElementsByTagName("type").item(0).getTextContent().equalsIgnoreCase(type())) {
                    GridItem item = new GridItem();
                    item.setName(element.getElementsByTagName("title").item(0).getTextContent());
                    item.setURL(element.getElementsByTagName("link").item(0).getTextContent());
                    images.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An empty list, whether from no matching rows or a failed parse, shows the no-data label
        // in place of the grid.
        no_data.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        rv_container.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        // This fragment is passed in so the adapter can reach it.
        rv_container.setAdapter(new CustomAdapterGalleryImage(getContext(), images, this));
    }
}
