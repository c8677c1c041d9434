package com.mobile.androidapprecharge.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the hotel and bus tests: screens started for a result, list rows, views by their text. */
public abstract class TravelTest extends AppTest {

    /** The screen that `from` started for a result, opened with the Intent it was given. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        assertEquals(type.getName(), startedForResult(from));
        return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** The class of the screen that `from` started for a result last, or "". */
    protected static String startedForResult(Activity from) {
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        return next == null || next.intent.getComponent() == null ? "" : next.intent.getComponent().getClassName();
    }

    /** Hands the result of the finished screen back to the screen that started it. */
    protected static void back(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this position of a list (RecyclerView), laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the item at this position of a GridView or ListView. */
    protected static void pick(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first TextView in the tree that shows exactly this text, or null. */
    protected static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void text(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /**
     * Taps the control and tells whether the screen then shows the text (its refusal). A tap is
     * repeated, at most twice, when no snackbar came: Material keeps the snackbar it is about to
     * show only weakly, and a garbage collection at that moment loses it.
     */
    protected static boolean refuses(Activity screen, View control, String text) {
        for (int tap = 0; tap < 3; tap++) {
            control.performClick();
            if (screenShows(screen, text)) return true;
        }
        return false;
    }

    protected static boolean screenShows(Activity screen, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return shows(screen.getWindow().getDecorView(), text);
    }
}
