/*
 * Keeps at most one progress dialog through a lazily created shared instance. showProgress first
 * tears down any earlier dialog, then builds a padded row with a spinner and the title and shows
 * it. When the context is an Activity, it also registers a lifecycle watcher that hides the dialog
 * once that Activity is destroyed. hideProgress undoes both the dialog and the watcher and can be
 * called repeatedly.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// The one progress dialog that screens show while a request runs.
public class CustomProgress {

    private static CustomProgress instance;
    private Dialog dialog;
    private Application application;
    private Application.ActivityLifecycleCallbacks watcher;

    public static CustomProgress getInstance() {
        if (instance == null) instance = new CustomProgress();
        return instance;
    }

    public void showProgress(Context context, String title, boolean cancelable) {
        // Without this, an earlier dialog would stay on screen and its watcher would stay
        // registered after the field is overwritten.
        hideProgress();
        LinearLayout layout = new LinearLayout(context);
        // 24 dp converted to pixels, so a density of 2.0 gives 48 px on every side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(title);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
        // A non-Activity context gets no watcher, so the caller must call hideProgress itself.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(watcher = new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) {
                    // Destruction of other activities is ignored; only the one that opened the
                    // dialog triggers cleanup.
                    if (a == activity) hideProgress();
                }
            });
        }
    }

    public void hideProgress() {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            // The dialog is cleared even when it is no longer showing, so a later call never
            // dismisses a stale dialog.
            dialog = null;
        }
        if (watcher != null) {
            // application is always set whenever watcher is set, because both are assigned
            // together in showProgress.
            application.unregisterActivityLifecycleCallbacks(watcher);
            watcher = null;
        }
    }
}
