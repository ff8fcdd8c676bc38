/*
 * Shows two pages of charm-score records, earned entries and deduction entries, under a two-tab
 * bar. initView builds both fragments, the tab entries and the pager adapter. initData then picks
 * the starting page from the "tag" extra. initListener keeps the tab bar and the pager on the same
 * index in both directions.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.TabEntity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.mine.fragment.RecordExchangeFragment;
import com.ralnolio.yjkapp.ui.mine.fragment.RecordLevelFragment;

import java.util.ArrayList;

/**
 * 魅力分明细: 获取明细 (RecordLevelFragment) 与抵扣明细 (RecordExchangeFragment); tag: 打开的分页
 */
public class LevelRecordDetailsActivity extends BaseActivity {

    /**
     * Tab titles. Their order must match the order in which fragments are added to mFragments,
     * because tab index and pager position are used interchangeably.
     */
    private final String[] mTitles = {"获取明细", "抵扣明细"};
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private CommonTabLayout mCommonTab;
    private ViewPager mViewpager;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_level_record_details;
    }

    @Override
    protected void initView() {
        setUpToolbar("魅力分明细", true);
        mFragments.add(new RecordLevelFragment());
        mFragments.add(new RecordExchangeFragment());
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // Each title gets one tab entry, so the tab count equals mTitles.length, which is two, the
        // same as the fragment count.
        for (String title : mTitles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }
        mCommonTab = findViewById(R.id.commonTab);
        mViewpager = findViewById(R.id.viewpager);
        // The adapter serves fragments straight from mFragments, so the page count follows the
        // list size.
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mCommonTab.setTabData(tabEntities);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle and a missing "tag" both fall back to page 0, and tag 1 opens
        // the deduction page. Both views are set explicitly so they start on the same index; this
        // relies on initView having assigned them.
        int tag = extras == null ? 0 : extras.getInt("tag", 0);
        mCommonTab.setCurrentTab(tag);
        mViewpager.setCurrentItem(tag);
    }

    @Override
    protected void initListener() {
        mCommonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager, and a swipe comes back through onPageSelected to
                // realign the tab bar. Reselecting a tab does nothing.
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCommonTab.setCurrentTab(position);
            }
        });
    }
}
