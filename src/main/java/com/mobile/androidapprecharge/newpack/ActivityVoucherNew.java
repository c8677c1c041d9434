/*
 * Shows an eGift voucher screen for the brand named in the intent. The Name extra becomes both the
 * toolbar title and a heading, Image1 is loaded as the background picture, and Image2 is loaded
 * into two front image views. All data comes from the three intent extras read in onCreate, and
 * nothing is requested from a server here. Leaving by the toolbar arrow or the back button plays a
 * right-to-left transition.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityVoucherNew extends AppCompatActivity {
	SharedPreferences SharedPrefs;
	MaterialToolbar toolbar;
	/**
	 * Filled from the intent extras of the same names; each is null when its extra is missing.
	 */
	String Name = "";
	String Image1 = "";
	String Image2 = "";
	CustomProgress customProgress;
	AlertDialog alertDialog;
	TextInputLayout etFullName;
ImageView iv_bg_img,tv_img_front,tv_img_front2;
RelativeLayout teb;
TextView tvtitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_new);
		overridePendingTransition(R.anim.right_move, R.anim.move_left);

		// Requests dark status bar icons, which are meant to sit over a light status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				CustomIntent.customType(ActivityVoucherNew.this, "right-to-left");
			}
		});
		SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		customProgress = CustomProgress.getInstance();
		Intent intnt = getIntent();
		Name = intnt.getStringExtra("Name");
		Image1 = intnt.getStringExtra("Image1");
		Image2 = intnt.getStringExtra("Image2");
		// Html.fromHtml parses the title as HTML, so markup or entities in Name are rendered
		// rather than shown literally. A null Name shows as "null eGift Voucher".
		toolbar.setTitle(Html.fromHtml(Name + " eGift Voucher"));
		etFullName = (TextInputLayout) findViewById(R.id.etFullName);
		teb = (RelativeLayout) findViewById(R.id.teb);
		iv_bg_img = (ImageView) findViewById(R.id.iv_bg_img);
		tv_img_front = (ImageView) findViewById(R.id.tv_img_front);
		tv_img_front2 = (ImageView) findViewById(R.id.tv_img_front2);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		// Each Glide request first shows a thumbnail at 5% of the full size, then cross-fades to
		// the full image. Loading is tied to this activity's lifecycle, so pending requests are
		// cleared when it is destroyed.
		Glide.with(this)
				.load(Image1)
				.thumbnail(0.05f)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(iv_bg_img);
		// Image2 is loaded separately into each of the two front views.
		Glide.with(this)
				.load(Image2)
				.thumbnail(0.05f)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(tv_img_front);
		Glide.with(this)
				.load(Image2)
				.thumbnail(0.05f)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(tv_img_front2);
		tvtitle.setText(Html.fromHtml(Name + " eGift Voucher"));
		teb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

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
		Window window = ActivityVoucherNew.this.getWindow();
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
	 * padding, so only the custom view inserted at index 0 is seen.
	 */
	public void snackBarIconSuccess(String Msg) {
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
		View customSnackView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
		Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
		snackbarLayout.setPadding(0, 0, 0, 0);
		TextView textViewTop = customSnackView.findViewById(R.id.message);
		textViewTop.setText(Msg);
		ImageView ic_icon = customSnackView.findViewById(R.id.icon);
		ic_icon.setImageResource(R.drawable.ic_success);
		customSnackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
		snackbarLayout.addView(customSnackView, 0);
		snackbar.show();
	}

	/**
	 * Built the same way as snackBarIconSuccess, with the error icon and a red background.
	 */
	public void snackBarIconError(String Msg) {
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
		View customSnackView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
		snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
		Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
		snackbarLayout.setPadding(0, 0, 0, 0);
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
		// The activity finishes first, and then the right-to-left exit transition is applied.
		super.onBackPressed();
		CustomIntent.customType(ActivityVoucherNew.this, "right-to-left");
	}
}
