/*
 * Shows terms of use and privacy policy as two swipeable tabs backed by fragments. The order of
 * calls in onCreate matters. First, the adapter is set on the ViewPager. Then, setupWithViewPager
 * creates one tab per adapter page, using its titles. Last, setupTabIcons replaces tabs 0 and 1
 * with custom text-only views, which only works once those tabs exist. The back image simply
 * finishes the screen.
 */
package com.mobile.androidapprecharge.newpack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityTermAndPrivacy extends AppCompatActivity {
    ImageView imgBack;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int[] tabIcons = {
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_home_black_24dp
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termandprivacy);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Must run before tabLayout.setupWithViewPager, which builds its tabs from this adapter's
        // pages.
        setupViewPager(viewPager);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener((view) -> closeScreen(view));

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, since getTabAt(0) and getTabAt(1) need the two tabs
        // created from the adapter.
        setupTabIcons();

    }

    private void closeScreen(View v) {
        finish();
    }

    private void setupTabIcons() {
        // Each tab gets its own inflated custom_tab2. The icon is set but then hidden with GONE,
        // so only the caption text shows.
        View gridViewAndroid = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null);
        TextView tabOne = (TextView) gridViewAndroid.findViewById(R.id.tab);
        ImageView tabOne1 = (ImageView) gridViewAndroid.findViewById(R.id.tab1);
        tabOne1.setImageResource(R.drawable.ic_all_payment_req);
        tabOne1.setVisibility(View.GONE);

        tabOne.setText("TERMS OF USE");
        tabLayout.getTabAt(0).setCustomView(gridViewAndroid);
        // A fresh view is inflated for the second tab, because a single view cannot be the custom
        // view of two tabs.
        gridViewAndroid = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null);
        TextView tabTwo = (TextView) gridViewAndroid.findViewById(R.id.tab);
        ImageView TabImg = (ImageView) gridViewAndroid.findViewById(R.id.tab1);
        TabImg.setImageResource(R.drawable.ic_all_payment_req);
        TabImg.setVisibility(View.GONE);
        tabTwo.setText("PRIVACY POLICY");
        tabLayout.getTabAt(1).setCustomView(gridViewAndroid);

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of addFrag calls sets the page order, which must match the tab indexes
        // labelled in setupTabIcons.
        adapter.addFrag(new FragmentTerms(), "TERMS OF USE");
        adapter.addFrag(new FragmentPrivacy(), "PRIVACY POLICY");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFrag appends to both, so index i of the
     * title list always labels fragment i, and getCount follows the fragment list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
