/*
 * Base activity for tabbed pages. initView reads the starting tab from the "flag" extra, builds
 * the pager adapter and, unless shouldDelaySetup returns true, calls setupViewPager. That method
 * asks the subclass for fragments and titles and binds the tab strip to the pager. Tab taps move
 * the pager, and page selections are passed to onPageSelected2. The default adapter reads the
 * fragments and titles arrays directly, so both must line up index by index.
 */
package com.ralnolio.familyhealth.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralnolio.familyhealth.R;

public abstract class BaseViewPagerActivity extends BaseActivity {

    public static final String EXTRA_FLAG = "flag";

    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Both arrays start empty so the adapter reports zero pages and can be set before
     * setupViewPager fills them.
     */
    private String[] titles = new String[0];
    private Fragment[] fragments = new Fragment[0];
    private ViewGroup nodataLayout;
    /**
     * Stays 0 when the intent carries no extras.
     */
    private int initialTab;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_viewpager_default;
    }

    @Override
    protected void initView() {

        Intent it = getIntent();
        if (it != null) {
            Bundle bundle = it.getExtras();
            if (bundle != null) {
                this.initialTab = bundle.getInt(EXTRA_FLAG, 0);
            }
        }
        nodataLayout = (ViewGroup) findViewById(R.id.ll_list_nodata);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // A subclass that returns true here must call setupViewPager itself later, for example
        // once its data has loaded.
        if (!shouldDelaySetup()) {
            setupViewPager();
        }
    }

    protected void showNodata() {
        nodataLayout.setVisibility(View.VISIBLE);
    }

    protected void hideNodata() {
        nodataLayout.setVisibility(View.GONE);
    }

    protected abstract String[] getTitles();

    protected abstract Fragment[] createFragments();

    protected void setupViewPager() {
        // 初始化 fragments and titles
        fragments = createFragments();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(initialTab);
        // title
        titles = getTitles();
        // The tab strip takes its labels from the titles passed here, so titles must be set before
        // this call.
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setCurrentTab(initialTab);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageSelected2(position);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Empty hook that subclasses override to react to a page becoming selected.
     */
    protected void onPageSelected2(int position) {
    }

    protected SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Subclasses may return another adapter; the default uses the support fragment manager.
     */
    protected FragmentPagerAdapter createPagerAdapter() {
        return new DefaultFragmentPagerAdapter(getSupportFragmentManager());
    }

    protected boolean shouldDelaySetup() {
        return false;
    }

    private class DefaultFragmentPagerAdapter extends FragmentPagerAdapter {

        public DefaultFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position must lie below fragments.length, and getPageTitle also needs titles to be
            // at least as long.
            return fragments[position];
        }

        @Override public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
