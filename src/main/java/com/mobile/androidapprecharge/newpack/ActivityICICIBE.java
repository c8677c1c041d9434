/*
 * Shows a micro ATM transaction receipt built from extras in the launching Intent and lets the
 * user share it as an image. onCreate binds the views and fills them: a balance enquiry
 * (dataTransType ATMBE) shows only the balance, and any other type shows the amount plus a balance
 * line. Sharing hides the done buttons and shows header2 and a progress bar. On the next pre-draw
 * pass, screenShot draws the parent card into a bitmap and shareBitmap saves it as a cached JPEG
 * and opens a share chooser through a FileProvider URI, after which the layout is restored. The
 * done button, the up arrow and back all finish with RESULT_OK.
 */
package com.mobile.androidapprecharge.newpack;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import maes.tech.intentanim.CustomIntent;

public class ActivityICICIBE extends AppCompatActivity {

    /**
     * Receipt views filled once in onCreate; ll_done, header2 and pBar3 are toggled around the
     * share capture.
     */
    TextView tvTransactionMainName, tvTransactionAmount, tvAvailableBalance, tvTransactionStatus,
            ivTransactionName, ivTransactionAvailableBal, ivTransactionCardNumber,
            ivTransactionDate, ivTransactionId, tvBankRrn, tvBankName, header2;
    ImageView ivTransactionStatus, screenShort;
    Button btnTransactionSuccess, btnShare;
    LinearLayout ll_done;
    ProgressBar pBar3;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    AlertDialog alertDialog;
    /**
     * Card that is drawn into the shared image.
     */
    CardView parent;


    @Override
    protected void onStart() {
        // Hides the progress bar that the share button shows, for example on return from the share
        // chooser; pBar3 is assigned in onCreate, which runs before this.
        pBar3.setVisibility(View.GONE);
        super.onStart();
    }

    @Override
    protected void onResume() {
        // onResume runs again on return from the chooser, so this hides the progress bar that a
        // successful share leaves visible.
        pBar3.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icici_balance_check);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        setTitle("Micro ATM");

        customProgress = CustomProgress.getInstance();

        SharedPrefs = getSharedPreferences("MyPrefs", 0);

        // The up arrow is handled in onOptionsItemSelected as android.R.id.home.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        parent=(CardView) findViewById(R.id.parent);
        screenShort=(ImageView)findViewById(R.id.screenShot);
        pBar3 = (ProgressBar) findViewById(R.id.pBar3);

        tvTransactionMainName = (TextView) findViewById(R.id.tvTransactionMainName);
        tvTransactionAmount = (TextView) findViewById(R.id.tvTransactionAmount);
        tvAvailableBalance = (TextView) findViewById(R.id.tvAvailableBalance);
        ivTransactionStatus = (ImageView) findViewById(R.id.ivTransactionStatus);
        tvTransactionStatus = (TextView) findViewById(R.id.tvTransactionStatus);
        ivTransactionName = (TextView) findViewById(R.id.ivTransactionName);
        ivTransactionAvailableBal = (TextView) findViewById(R.id.ivTransactionAvailableBal);
        ivTransactionCardNumber = (TextView) findViewById(R.id.ivTransactionCardNumber);
        ivTransactionDate = (TextView) findViewById(R.id.ivTransactionDate);
        ivTransactionId = (TextView) findViewById(R.id.ivTransactionId);
        tvBankRrn = (TextView) findViewById(R.id.tvBankRrn);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        btnTransactionSuccess = (Button) findViewById(R.id.btnTransactionSuccess);
        btnShare = (Button) findViewById(R.id.btnShare);
        ll_done = (LinearLayout) findViewById(R.id.ll_done);
        header2 = (TextView) findViewById(R.id.header2);

        Intent intent = getIntent();

        // String concatenation turns a missing message into the text "null" rather than throwing.
        tvTransactionMainName.setText("" + intent.getStringExtra("message"));

        // The dataTransType extra must be present, or getStringExtra returns null and this call
        // throws. For ATMBE with dataBalAmount "500", the headline reads "₹ 500" and the amount
        // views are hidden.
        if (intent.getStringExtra("dataTransType").equalsIgnoreCase("ATMBE")) {
            ivTransactionAvailableBal.setVisibility(View.GONE);
            tvTransactionAmount.setVisibility(View.GONE);
            tvAvailableBalance.setVisibility(View.VISIBLE);
            tvAvailableBalance.setText("₹ " + intent.getStringExtra("dataBalAmount"));
        } else {
            tvAvailableBalance.setVisibility(View.GONE);
            ivTransactionAvailableBal.setVisibility(View.VISIBLE);
            tvTransactionAmount.setVisibility(View.VISIBLE);
            tvTransactionAmount.setText("₹ " + intent.getStringExtra("dataTransAmount"));
        }

        // Only "true", in any letter case, sets the text to Success; other values keep the
        // layout's own status text, and a missing extra throws here.
        if(intent.getStringExtra("status").equalsIgnoreCase("true")){
            tvTransactionStatus.setText("Success");
        }
        // Set in every case but visible only for non-ATMBE types, since the ATMBE branch hides it.
        ivTransactionAvailableBal.setText("Available balance: ₹ " + intent.getStringExtra("dataBalAmount"));
        ivTransactionCardNumber.setText("Card Number: " + intent.getStringExtra("dataCardNumber"));
        // The date is the device's current time when the receipt opens, not a value from the
        // extras; the Calendar round trip keeps the same instant, and hh with a gives a 12-hour
        // clock with an AM/PM marker in the default locale.
        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        dt = c.getTime();
        String fDate = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss a").format(dt);
        ivTransactionDate.setText("Date: " + fDate);
        ivTransactionId.setText("Transaction ID: " + intent.getStringExtra("dataTxnId"));
        tvBankRrn.setText("Bank RRN: " + intent.getStringExtra("dataBalRrn"));
        tvBankName.setText("Bank Name: " + intent.getStringExtra("dataBankName"));

        btnTransactionSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK to the caller, the same result as the up arrow and back.
                setResult(RESULT_OK);
                finish();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the done buttons and shows header2 before the capture. The pre-draw
                // listener waits until these visibility changes are laid out before the card is drawn.
                pBar3.setVisibility(View.VISIBLE);
                ll_done.setVisibility(View.GONE);
                header2.setVisibility(View.VISIBLE);
                parent.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removed first so the capture runs once, not on every later
                                // frame.
                                parent.getViewTreeObserver().removeOnPreDrawListener(this);
                                screenShot(parent);
                                // True lets this frame draw as scheduled.
                                return true;
                            }
                        });
                // Forces a draw pass so the pre-draw listener fires even if nothing else changes.
                parent.invalidate();
            }
        });

    }

    /**
     * Returns the first child text of the first element named tag, or an empty string when it has
     * no children; a missing tag makes item(0) null and the chained call throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef="";
        if(node!=null){OperatorRef=(String) nodes.item(0).getNodeValue();}
        return OperatorRef;
    }

    /**
     * Shows my_dialog with the message in the default dialog theme; OK dismisses the dialog held
     * in alertDialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup =  (ViewGroup)findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText=(TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk=(Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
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
     * Draws the view at its current size into an ARGB_8888 bitmap, previews it in screenShort and
     * hands it to shareBitmap; the view must be laid out, since a zero width or height makes
     * createBitmap throw.
     */
    public void screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        screenShort.setImageBitmap(bitmap);
        shareBitmap(bitmap);
    }

    private void shareBitmap(Bitmap bitmap){
        // The FileProvider's configured paths must include this cache folder for getUriForFile to
        // succeed.
        File cachePath = new File(this.getCacheDir(), "images");
        cachePath.mkdirs(); // don't forget to make the directory
        // Fixed name, so each share overwrites the previous receipt image.
        File file = new File(cachePath, "/image.jpeg");
        boolean saved = true;
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // 100 is the highest JPEG quality; compress returns false when encoding fails, which
            // is handled like an I/O error.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            saved = false;
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }

        // On failure, the layout and progress bar are restored here, since no chooser will open
        // and return to trigger onResume.
        if (!saved) {
            ll_done.setVisibility(View.VISIBLE);
            header2.setVisibility(View.GONE);
            pBar3.setVisibility(View.GONE);
            showCustomDialog("Unable to share the receipt image. Please try again.");
            return;
        }

        // The authority is the package name plus ".provider" and must match the provider declared
        // for the app.
        Uri myImageFileUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName()+".provider", file);

        // Create the share intent and start the share activity
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the content URI without any storage permission of its own.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra(Intent.EXTRA_TEXT, "");
        i.putExtra(Intent.EXTRA_STREAM, myImageFileUri);
        i.setType("image/jpeg");
        startActivity(Intent.createChooser(i, "Share with"));

        // Restored right after the chooser is launched; the capture is already in the bitmap, so
        // layout changes no longer affect it, and pBar3 is left for onResume to hide.
        ll_done.setVisibility(View.VISIBLE);
        header2.setVisibility(View.GONE);
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int PERMISSION_WRITE = 0;
    /**
     * Returns true if read storage access is already granted; otherwise it starts the system
     * request and returns false, and the outcome arrives in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        int READ_EXTERNAL_PERMISSION = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (READ_EXTERNAL_PERMISSION != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_WRITE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_WRITE: {
                if (grantResults.length > 0) {
                    int writeExternalAccepted = grantResults[0];
                }
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action bar up arrow finishes with RESULT_OK, like the done button.
            case android.R.id.home: {
                setResult(RESULT_OK);
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no extra menu entries appear.
        return true;
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finishing so back reports the same result as the done button;
        // the default back handling is not called.
        setResult(RESULT_OK);
        finish();
        CustomIntent.customType(this, "right-to-left");
    }
}
