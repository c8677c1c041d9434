package com.mobile.androidapprecharge.newpack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.androidapprecharge.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Helpers of the rewards area's screen tests: dialogs, scratching a card, the user on the stand-in. */
public abstract class RewardsAppTest extends AppTest {

    protected static final String USER = "9876543210";

    protected Map<String, String> user() {
        return server.backend.users.get(USER);
    }

    /** The content of the dialog shown last, or null. */
    protected static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** Scratches a view from top to bottom in strokes across its width, as a finger would. */
    protected static void scratch(View view) {
        long t = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        int w = view.getWidth(), h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= h; y += Math.max(1, h / 10)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, h, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
