/*
 * Runs a three-slide onboarding screen whose slides change each time the tab area is tapped, then
 * moves to Login2. The count field holds the step, and advanceSlide reads it to move the progress
 * ring to 34, 67 and 100 and to swap the image and the two texts. The ImageSwitcher is given its
 * in and out animations and a view factory before the first image is set. A third tap starts
 * Login2 and finishes this activity. A tag-reading DOM helper and a themed message dialog, closed
 * through the shared alertDialog field, are also defined here.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScreenPlay2 extends AppCompatActivity {
    SharedPreferences SharedPrefs;

    CircularProgressBar progress_circular;

    RelativeLayout teb;
    TextView tv_title, tv_sub_title;
    ImageSwitcher imageSwitcher;

    /**
     * Step counter: 2 while slide one shows, 3 after the first tap, 4 after the second. A tap at 4
     * opens Login2, so three taps in total lead to login.
     */
    int count = 2;
    /**
     * Milliseconds for each progress-ring fill animation.
     */
    int animationDuration = 1500;

    AlertDialog alertDialog;

    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_play2);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();

        progress_circular = findViewById(R.id.progress_circular);

        teb = findViewById(R.id.teb);
        tv_title = findViewById(R.id.tv_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);

        // Ring values 34, 67 and 100 split the ring into about thirds, one per slide; slide one
        // starts at 34.
        progress_circular.setProgressWithAnimation(34, animationDuration);

        Animation lefttoright_in = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        Animation lefttoright_out = AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);

        imageSwitcher = findViewById(R.id.slide_trans_imageswitcher);
        imageSwitcher.setInAnimation(lefttoright_out);
        imageSwitcher.setOutAnimation(lefttoright_in);

        // ViewSwitcher asks this factory for its two child views. Each child is a full-width
        // ImageView whose height wraps the drawable up to 600 px, with FIT_XY stretching the image
        // to the view's bounds.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_XY);
                myView.setAdjustViewBounds(true);
                myView.setMaxHeight(600);
                myView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                return myView;
            }
        });
        // Slide one is set here; advanceSlide supplies slides two and three.
        imageSwitcher.setImageResource(R.drawable.screenplay1);
        tv_title.setText(getResources().getString(R.string.screen_play_title_1));
        tv_sub_title.setText(getResources().getString(R.string.screen_play_sub_title_1));

        teb.setOnClickListener(v -> advanceSlide(v));
    }

    private void advanceSlide(View v) {
        // A count of 4 means slide three is on screen. finish() takes the onboarding off the back
        // stack, so Back from Login2 does not return here. The bounce below is skipped on this
        // last tap.
        if (count == 4) {
            startActivity(new Intent(this, Login2.class));

            finish();

            return;
        }

        // The bounce plays on the tapped area at every advance before the last.
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.3, 20);
        myAnim.setInterpolator(interpolator);

        teb.startAnimation(myAnim);

        if (count == 2) {
            progress_circular.setProgressWithAnimation(67, animationDuration);

            imageSwitcher.setImageResource(R.drawable.screenplay2);

            // The title and subtitle change 800 ms after the image swap starts, on the main
            // thread, so the new text appears partway into the image transition.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    tv_title.setText(getResources().getString(R.string.screen_play_title_2));
                    tv_sub_title.setText(getResources().getString(R.string.screen_play_sub_title_2));
                }
            }, 800);

            // Incremented only inside each branch, so any count other than 2, 3 or 4 leaves the
            // screen unchanged.
            count++;
        } else if (count == 3) {
            progress_circular.setProgressWithAnimation(100, animationDuration);

            imageSwitcher.setImageResource(R.drawable.screenplay3);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    tv_title.setText(getResources().getString(R.string.screen_play_title_3));
                    tv_sub_title.setText(getResources().getString(R.string.screen_play_sub_title_3));
                }
            }, 800);

            count++;
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or "" when that
     * element is empty. A missing tag makes item(0) return null and throws NullPointerException.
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

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        // Stored so dismissDialog can close it; a later call replaces the reference.
        alertDialog = builder.create();

        alertDialog.show();

        buttonOk.setOnClickListener(v -> dismissDialog(v));
    }

    private void dismissDialog(View v) {
        alertDialog.dismiss();
    }
}
