package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the screen tests: the stand-in server running where base_url points, and helpers to drive screens. */
public abstract class AppTest {

    protected StubServer server;

    /** FileProvider keeps its roots (under the app's data directory) in a static cache, but each test has its own data directory. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void startServer() throws IOException {
        Uri base = Uri.parse(clsVariables.DomailUrl(context()));
        server = new StubServer(base.getHost(), base.getPort(), base.getPath()).start();
        // Robolectric does not create the manifest's content providers; Picasso's gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() throws ReflectiveOperationException, InterruptedException {
        // The app's work still running on other threads (requests and their answers) ends here,
        // not in the next test, where it would change what that test's screens share.
        long end = System.currentTimeMillis() + 10000;
        do {
            while (appThreadsBusy() && System.currentTimeMillis() < end) Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (appThreadsBusy() && System.currentTimeMillis() < end);
        server.stop();
        // Material's SnackbarManager is a singleton: a snackbar still showing when a test ends
        // would hold back the next test's snackbars, as the clock that dismisses it stands still.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private static boolean appThreadsBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.mobile.androidapprecharge.")) return true;
            }
        }
        return false;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** MyPrefs as a login leaves them for the user. */
    protected SharedPreferences loginAs(String username) {
        SharedPreferences prefs = prefs();
        prefs.edit().putString("Username", username)
                .putString("Password", server.backend.users.get(username).get("Password")).commit();
        return prefs;
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        TextInputLayout field = activity.findViewById(id);
        field.getEditText().setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text that a TextView of the screen (or of the view) shows. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The screen that the activity started, checked against the class and the extras expected. */
    protected static Intent started(Activity from, Class<?> screen, String... extras) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i + 1 < extras.length; i += 2) assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        return intent;
    }

    /** Whether some TextView in the view tree shows exactly this text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether the dialog shown last (such as my_dialog) is showing exactly this text. */
    protected static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /** From now on the stand-in has no such page: it answers the app's requests for it with an error status (404). */
    protected void serverLoses(String page) throws ReflectiveOperationException {
        Field endpoints = StubServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        ((Map<?, ?>) endpoints.get(server)).remove(page);
    }

    /** A request straight to the stand-in, as the app would send it. */
    protected static String get(String endpointAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(clsVariables.DomailUrl(context()) + endpointAndQuery).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
