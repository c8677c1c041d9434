/*
 * Shows the benefits of one membership package: the plan name and package id arrive as intent
 * extras, the plan name is shown with a shimmer animation, and the package's services are fetched
 * from the server and listed in a grid. onCreate reads the extras and the login stored in the
 * "MyPrefs" preferences, then calls getsearch. getsearch builds the request URL and hands it to
 * WebService, whose onTaskDone callback passes the raw XML reply to selectData. selectData turns
 * each Recharge element into a GridItem through getValue, binds the list to the grid and sorts it
 * by service.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityUpgradeMembershipBenefits extends AppCompatActivity {
	private static String IV = "";
	private static String PASSWORD = "";
	private static String SALT = "";
	SharedPreferences SharedPrefs;
	MaterialToolbar toolbar;
	/**
	 * Plan, Pay and Id are filled in onCreate from the intent extras of the same names; Id selects
	 * the package that getsearch requests.
	 */
	String Plan = "";
	String Pay = "";
	String Id = "";
	String key1 = "";
	String key2 = "";
	String transid = "";
	Button btn_continue;
	CustomProgress customProgress;
	AlertDialog alertDialog;
	ShimmerTextView shimmer_tv;
	private GridView mGridView;
	private GridViewAdapterForUpgradeMemberNew2 mGridAdapter;
	/**
	 * Holds one GridItem per Recharge element of the latest reply; selectData replaces it with a
	 * new list on every call.
	 */
	private ArrayList<GridItem> mGridData;
	static String Order_id = "";
	static String Key_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_membership_step2);
		// Plays the entry animation; the matching right-to-left exit runs from the toolbar back
		// arrow and from onBackPressed.
		overridePendingTransition(R.anim.right_move, R.anim.move_left);

		toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				// The transition is set after finish so that it applies to the closing of this
				// activity.
				CustomIntent.customType(ActivityUpgradeMembershipBenefits.this, "right-to-left");
			}
		});
		setStatusBarGradiant(this);
		SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		customProgress = CustomProgress.getInstance();
		Intent intnt = getIntent();
		// getStringExtra returns null for a missing extra; the string concatenation below then
		// shows Plan as "null", and the URL carries "&Id=null".
		Plan = intnt.getStringExtra("Plan");
		Pay = intnt.getStringExtra("Pay");
		Id = intnt.getStringExtra("Id");

		shimmer_tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
		btn_continue = (Button) findViewById(R.id.btn_continue);
		shimmer_tv.setText("" + Plan);
		// The continue button stays hidden; nothing in this class makes it visible again.
		btn_continue.setVisibility(View.GONE);
		Shimmer shimmer = new Shimmer();
		// Sweeps the shine left to right once plus 30 repeats, each 2000 ms, after a 600 ms delay,
		// so the effect runs for roughly a minute and then stops.
		shimmer.setRepeatCount(30)
				.setDuration(2000)
				.setStartDelay(600)
				.setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
		shimmer.start(shimmer_tv);

		mGridView = (GridView) findViewById(R.id.gridView);
		// The grid stays empty until the reply arrives and selectData fills it.
		getsearch();
	}

	/**
	 * Requests the services of package Id, authenticating with the Username and Password saved in
	 * MyPrefs. Both are URL-encoded as UTF-8, and Id is appended as it is. If either preference is
	 * missing, getString returns null and URLEncoder.encode throws a NullPointerException. The
	 * catch only prints it, so no request is sent and the user sees no message.
	 */
	private void getsearch() {
		try {
			String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getservicepackageid.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + Id;
			new  WebService(this, FEED_URL, new OnTaskDoneListener() {

				@Override
				public void onTaskDone(String responseData) {

					// Parsing problems in the reply are handled inside selectData, not here.
					selectData(responseData);
				}

				@Override
				public void onError() {
					Toast.makeText(ActivityUpgradeMembershipBenefits.this, "Error", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(String error) {
					// Both error callbacks show the same generic toast; only this variant also
					// prints the error text.
					System.out.println("Error! " + error);
					Toast.makeText(ActivityUpgradeMembershipBenefits.this, "Error", Toast.LENGTH_SHORT).show();
				}
			}).execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds mGridData from the XML reply: each Recharge element yields a GridItem whose title
	 * and service come from its first Title and Service descendants. With no Recharge elements, a
	 * "No Data Found" toast appears and the grid keeps its earlier adapter. A parse error, or a
	 * Recharge element without Title or Service, lands in the catch and shows an "Error" toast.
	 */
	public void selectData(String responseData) {
		mGridData = new ArrayList<GridItem>();
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource inStream = new InputSource();
			String responseXML = responseData;
			// getBytes encodes with the platform default charset before the parser reads the
			// bytes.
			inStream.setByteStream(new ByteArrayInputStream(responseXML.getBytes()));
			Document doc = db.parse(inStream);
			// normalize merges adjacent text nodes, so getValue's read of a tag's first child
			// returns its whole text.
			doc.getDocumentElement().normalize();
			NodeList listOfPersons = doc.getElementsByTagName("Recharge");
			if (listOfPersons.getLength() > 0) {
				for (int s = 0; s < listOfPersons.getLength(); s++) {
					Node firstPersonNode = listOfPersons.item(s);
					if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
						Element firstPersonElement = (Element) firstPersonNode;
						GridItem item = new GridItem();
						String Title = getValue("Title", firstPersonElement);
						String Service = getValue("Service", firstPersonElement);
						item.setTitle(Title);
						item.setService(Service);
						mGridData.add(item);
					}
				}
				mGridAdapter = new GridViewAdapterForUpgradeMemberNew2(ActivityUpgradeMembershipBenefits.this, R.layout.grid_item_layout_upgrade_new2, mGridData);
				mGridView.setAdapter(mGridAdapter);
				mGridAdapter.setGridData(mGridData);
				// Sorts the list in place by Service after it is handed to the adapter;
				// notifyDataSetChanged below then makes the grid redraw. For example, services
				// "Recharge", "DTH", "Bill" end up as "Bill", "DTH", "Recharge". compareTo is
				// case-sensitive, so "Zeta" sorts before "alpha".
				Collections.sort(mGridData, new Comparator<GridItem>() {

					public int compare(GridItem lhs, GridItem rhs) {
						return lhs.getService().compareTo(rhs.getService());
					}
				});
				mGridAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * On API 21 and later, makes the status and navigation bars transparent and sets the gradient
	 * as the window background, so it shows behind both bars. The system-bar-backgrounds flag is
	 * required for the bar colors to take effect. Older versions keep the default window.
	 */
	public static void setStatusBarGradiant(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			Drawable background = activity.getResources().getDrawable(R.drawable.gradient_black);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
			window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
			window.setBackgroundDrawable(background);
		}
	}

	/**
	 * Returns the value of the first child node of the first descendant element named tag, or an
	 * empty string when that element has no children. If no such element exists, item(0) returns
	 * null and the chained getChildNodes call throws a NullPointerException.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = (Node) nodes.item(0);
		String OperatorRef = "";
		if (node != null)
			OperatorRef = ((Node) nodes.item(0)).getNodeValue();
		return OperatorRef;
	}

	private void showCustomDialog(String messagetxt) {
		ViewGroup viewGroup = findViewById(android.R.id.content);
		Rect displayRectangle = new Rect();
		Window window = ActivityUpgradeMembershipBenefits.this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
		TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
		tvDialogText.setText(messagetxt);
		Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);


		builder.setView(dialogView);

		alertDialog = builder.create();
		alertDialog.show();
		buttonOk.setOnClickListener(view -> hideCustomDialog(view));
	}

	private void hideCustomDialog(View view) {
		alertDialog.dismiss();
	}

	/**
	 * Shows Msg in a short snackbar built from the snackbar_icon_text layout, with a success icon
	 * on a green background. The stock snackbar gets empty text, a transparent background and no
	 * padding, so only the custom view added at index 0 is visible.
	 */
	public void snackBarIconSuccess(String Msg) {
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
		View customSnackView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
		Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
		snackbarLayout.setPadding(0,0,0,0);
		TextView textViewTop = customSnackView.findViewById(R.id.message);
		textViewTop.setText(Msg);
		ImageView ic_icon = customSnackView.findViewById(R.id.icon);
		ic_icon.setImageResource(R.drawable.ic_success);
		customSnackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
		snackbarLayout.addView(customSnackView, 0);
		snackbar.show();
	}

	/**
	 * Built the same way as snackBarIconSuccess, but with the error icon and a red background.
	 */
	public void snackBarIconError(String Msg) {
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
		View customSnackView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
		Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
		snackbarLayout.setPadding(0,0,0,0);
		TextView textViewTop = customSnackView.findViewById(R.id.message);
		textViewTop.setText(Msg);
		ImageView ic_icon = customSnackView.findViewById(R.id.icon);
		ic_icon.setImageResource(R.drawable.ic_error_outline);
		customSnackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
		snackbarLayout.addView(customSnackView, 0);
		snackbar.show();
	}


	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity before the right-to-left exit transition is
		// set.
		super.onBackPressed();
		CustomIntent.customType(ActivityUpgradeMembershipBenefits.this, "right-to-left");
	}
}
