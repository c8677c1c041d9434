/*
 * Shows a toolbar titled "Gallery" over a three-tab pager with Images, Videos and PDF tabs.
 * Swiping the pager moves the tab indicator, and tapping a tab moves the pager, so both always
 * show the same position. The toolbar's navigation button and the back key both finish the
 * activity with a right-to-left transition.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;

public class ActivityGallery extends AppCompatActivity {

    MaterialToolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewpager;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        // Html.fromHtml on this plain string yields the text "Gallery" with no markup.
        toolbar.setTitle(Html.fromHtml("Gallery"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(ActivityGallery.this, "right-to-left");
            }
        });

        tabLayout=(TabLayout)findViewById(R.id.tablayout);
        viewpager = (ViewPager)findViewById(R.id.viewpager);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // The order tabs are added fixes their positions at 0, 1 and 2, which onTabSelected passes
        // straight to the pager.
        tabLayout.addTab(tabLayout.newTab().setText("Images"));
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        tabLayout.addTab(tabLayout.newTab().setText("PDF"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter receives getTabCount(), which is 3 at this point; tabs added after this line
        // would not change the count it was given.
        final MyAdapterGallery adapter = new MyAdapterGallery(ActivityGallery.this, getSupportFragmentManager(),tabLayout.getTabCount());
        viewpager.setAdapter(adapter);
        // Keeps the tab indicator following pages changed by swiping.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            // Leaving or re-tapping a tab needs no action, since onTabSelected already moved the
            // pager.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity closes first, then the same right-to-left transition as the toolbar button
        // is applied.
        super.onBackPressed();
        CustomIntent.customType(ActivityGallery.this, "right-to-left");
    }
}
