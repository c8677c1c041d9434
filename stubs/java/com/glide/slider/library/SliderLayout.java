// Stand-in for the GlideSlider library (com.glide.slider.library), which no registry here serves:
// a banner that shows its slides one at a time, moves to the next one every few seconds with the
// chosen transition, marks the current one in a row of dots, stops moving once touched if asked,
// and can be emptied for a reload.
package com.glide.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.slidertypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which pages its slides in a swipeable pager, this stub stacks them in a
 * frame and shows one at a time, so a swipe never changes the slide; each preset transformer
 * becomes a 400 ms rotate or fade of the incoming slide.
 */
public class SliderLayout extends FrameLayout {

    public enum Transformer { RotateDown, Stack }

    public enum PresetIndicators { Center_Bottom }

    private final List<View> slides = new ArrayList<>();
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = this::next;
    private Transformer transformer = Transformer.Stack;
    private DescriptionAnimation animation;
    private long duration = 4000;
    private boolean stopWhenTouched;
    private int current;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void addSlider(DefaultSliderView slider) {
        View view = slider.getView();
        view.setVisibility(slides.isEmpty() ? VISIBLE : GONE);
        slides.add(view);
        addView(view, slides.size() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 2, size, size / 2, size);
        dots.addView(new View(getContext()), params);
        showDots();
        restart();
    }

    public void removeAllSliders() {
        handler.removeCallbacks(cycle);
        for (View slide : slides) removeView(slide);
        slides.clear();
        dots.removeAllViews();
        current = 0;
    }

    public void setPresetTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    public void setPresetIndicator(PresetIndicators indicator) {
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dots.requestLayout();
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        restart();
    }

    public void stopCyclingWhenTouch(boolean stop) {
        stopWhenTouched = stop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (stopWhenTouched && event.getActionMasked() == MotionEvent.ACTION_DOWN) handler.removeCallbacks(cycle);
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private void restart() {
        handler.removeCallbacks(cycle);
        if (slides.size() > 1) handler.postDelayed(cycle, duration);
    }

    private void next() {
        slides.get(current).setVisibility(GONE);
        current = (current + 1) % slides.size();
        View shown = slides.get(current);
        shown.setVisibility(VISIBLE);
        if (transformer == Transformer.RotateDown) {
            shown.setRotation(-15f);
            shown.animate().rotation(0f).setDuration(400).start();
        } else {
            shown.setAlpha(0f);
            shown.animate().alpha(1f).setDuration(400).start();
        }
        if (animation != null) animation.onShown(shown);
        showDots();
        restart();
    }

    private void showDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundColor(i == current ? Color.WHITE : Color.GRAY);
        }
    }
}
