// Stand-in for the GlideSlider library (see SliderLayout): one slide, an image that Glide loads
// from its URL with the given request options, with a progress bar while it loads if asked.
package com.glide.slider.library.slidertypes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Chained setters store the URL, Glide options, progress-bar choice and bundle. Each getView call
 * builds a new frame holding a centre-cropped image tagged with the URL and a centred progress
 * bar. Glide's listener hides the bar on load or failure and returns false, so Glide still sets
 * the image.
 */
public class DefaultSliderView {

    private final Context context;
    private String url;
    private RequestOptions options = new RequestOptions();
    private boolean progressBarVisible;
    private Bundle bundle;

    public DefaultSliderView(Context context) {
        this.context = context;
    }

    public DefaultSliderView image(String url) {
        this.url = url;
        return this;
    }

    public DefaultSliderView setRequestOption(RequestOptions options) {
        this.options = options;
        return this;
    }

    public DefaultSliderView setProgressBarVisible(boolean visible) {
        progressBarVisible = visible;
        return this;
    }

    public DefaultSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** The slide's view: the image, with the progress bar over it until the image has loaded. */
    public View getView() {
        FrameLayout frame = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setTag(url);
        frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ProgressBar progress = new ProgressBar(context);
        progress.setVisibility(progressBarVisible ? View.VISIBLE : View.GONE);
        frame.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }
        }).into(image);
        return frame;
    }
}
