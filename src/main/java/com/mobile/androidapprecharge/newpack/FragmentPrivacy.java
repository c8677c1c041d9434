/*
 * Fetches an HTML page from the server and shows it as styled text in a TextView, hiding the
 * progress bar whether the request succeeds or fails. An error reply is logged and then handled
 * like a plain failure, which shows a toast only while the fragment is still attached.
 */
package com.mobile.androidapprecharge.newpack;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FragmentPrivacy extends Fragment {

    View rootView;
    CustomProgress customProgress;
    TextView tvData;
    ProgressBar mProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_terms_privacy, container, false);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        tvData = rootView.findViewById(R.id.tvData);
        try {

            // replace drops every "mobile4/" in the domain URL, so a base ending in mobile4/ loses
            // that segment and the page is requested one directory higher.
            String FEED_URL = clsVariables.DomailUrl(getContext()).replace("mobile4/", "") + "exampleapp.html";
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    mProgressBar.setVisibility(View.GONE);
                    // Html.fromHtml turns basic tags into styled text spans; the page is not run
                    // as a web page.
                    tvData.setText(Html.fromHtml(responseData));
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    // The activity can be gone by the time the request fails, so the toast is
                    // skipped in that case.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    // Inside the anonymous listener, this call resolves to the listener's own
                    // no-argument onError, so the bar is hidden and the toast shown.
                    onError();
                }

            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;

    }

    /**
     * Gives the text of the first child of the first descendant named tag, or "" when that element
     * is empty. It throws if no such element exists.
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
