// Stand-in for the ImageSlideshow library (com.denzcoskun.imageslider), which no registry reachable
// here serves: a swipeable row of images, one page per slide, each loaded with Picasso.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.denzcoskun.imageslider.models.SlideModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's slider, this stub draws no page dots and never turns pages by itself; pages
 * move only when swiped or set from code.
 */
public class ImageSlider extends ViewPager {

    private final List<SlideModel> slides = new ArrayList<>();

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(slides.get(position).getScaleType().scaleType);
                String url = slides.get(position).getImageUrl();
                if (url != null && !url.isEmpty()) Picasso.get().load(url).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** Shows these slides, from the first. */
    public void setImageList(List<SlideModel> imageList) {
        slides.clear();
        slides.addAll(imageList);
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0);
    }
}
