/*
 * Starts the server, then builds the launcher activity, walks its view tree to print the visible
 * texts, and draws the window into a bitmap. The server is stopped in a finally block whatever the
 * launch or the drawing does. The test asserts nothing about the screen and fails only if the
 * launch, the drawing or the file write throws. The class runs in Robolectric's native graphics
 * mode, so the drawing produces real pixels.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import stubserver.StubServer;

/**
 * The app's start under Robolectric (its host here): starts the stand-in server where base_url
 * points, launches the manifest's launcher activity, and writes what its screen shows: its texts,
 * and a picture in target/start-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server binds to the same host, port and path the app reads, so the app's requests
        // reach it unchanged.
        Uri base = Uri.parse(clsVariables.DomailUrl(RuntimeEnvironment.getApplication()));
        StubServer server = new StubServer(base.getHost(), base.getPort(), base.getPath()).start();
        try {
            // Restricting the query to the app's package keeps other launchers out; if several
            // activities match, the first one is used.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            String name = found.get(0).activityInfo.name;
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            System.out.println("launcher: " + name);
            View screen = activity.getWindow().getDecorView();
            print(screen);
            // The decor view is measured at exactly 1080 by 1920 pixels and laid out at that size,
            // because an unmeasured view has zero size and would draw nothing.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // FileOutputStream throws if the target directory does not exist; PNG is lossless, so
            // the quality of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) throws IOException {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views with empty text are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
