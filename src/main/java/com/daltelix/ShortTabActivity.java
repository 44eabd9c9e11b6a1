/*
 * Four-tab screen. A FragmentPagerAdapter builds each page with FragmentFactory, and TabLayout
 * takes its titles from tabTitles. currentFragment tracks the page in front so that a back press
 * can dismiss that fragment's progressDialog before the activity closes.
 */
package com.daltelix;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.daltelix.util.FragmentFactory;

public class ShortTabActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init();
        setContentView(R.layout.activity_short_tab);
        initView();
        initData();
    }

    private void initData() {

        ShortTabActivity.TabPagerAdapter tabPagerAdapter = new ShortTabActivity.TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With four pages and a limit of 3, every page stays alive once created, so switching tabs
        // does not rebuild pages or rerun their loadData.
        viewPager.setOffscreenPageLimit(3);
    }


    private void initView() {
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewpager);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Indexed by position in getPageTitle, so the array needs at least four entries.
         */
        public String[] tabTitles = getResources().getStringArray(R.array.tab_short_Title);

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        public BaseFragment createFragment(int position) {
            // getItem is called only when the fragment manager has no fragment for that position,
            // and neighbours are built ahead. So this value may be a page beside the one shown
            // until setPrimaryItem replaces it.
            currentFragment = FragmentFactory.getFragment(position);
            return currentFragment;
        }

        // The pager names the page it shows, also when it restored its fragments without getItem.
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The cast requires every page from FragmentFactory to be a BaseFragment.
            currentFragment = (BaseFragment) object;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses only the dialog of the page in front; dialogs of the other pages are left as
        // they are.
        if (currentFragment.progressDialog != null) {
            currentFragment.progressDialog.dismiss();
        }
        super.onBackPressed();
    }
}
