// Stand-in for the GlideSlider library (see SliderLayout): fades in the slide that has just been shown.
package com.glide.slider.library.animations;

import android.view.View;

public class DescriptionAnimation {

    public void onShown(View slide) {
        slide.setAlpha(0f);
        slide.animate().alpha(1f).setDuration(300).start();
    }
}
