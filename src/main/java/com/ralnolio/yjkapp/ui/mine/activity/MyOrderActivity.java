/*
 * Hosts the order centre as five tabbed pages, each a MyOrderFragment2 filtered by an order status
 * type. initView reads isMyOrder to choose the title, and passes that flag with each page's type
 * into the fragment arguments. initData opens the page given by tag. initListener keeps the tab
 * bar and the pager on the same index.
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
import com.ralnolio.yjkapp.ui.order.fragment.MyOrderFragment2;

import java.util.ArrayList;

/**
 * 订单中心: 按订单状态分页的 MyOrderFragment2 (isMyOrder: 我的订单, 否则客户的订单; tag: 打开的分页)
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * mTitles and mTypes are parallel arrays: index i pairs a title with the type sent to its
     * fragment, so "待发货" at index 2 gets 200. Changing one array without the other misaligns the
     * pages.
     */
    private final String[] mTitles = {"全部", "待付款", "待发货", "待收货", "已完成"};
    private final int[] mTypes = {0, 100, 200, 300, 400};
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private CommonTabLayout mCommonTab;
    private ViewPager mViewpager;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_my_order;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing flag both count as false. That gives the "客户订单" title and
        // passes isMyOrder false to every fragment.
        boolean isMyOrder = extras != null && extras.getBoolean("isMyOrder", false);
        setUpToolbar(isMyOrder ? "我的订单" : "客户订单", true);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            MyOrderFragment2 fragment = new MyOrderFragment2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", mTypes[i]);
            bundle.putBoolean("isMyOrder", isMyOrder);
            // Arguments are set before the fragment is handed to the pager, so each page reads its
            // own type and flag from them.
            fragment.setArguments(bundle);
            mFragments.add(fragment);
            tabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mCommonTab = findViewById(R.id.commonTab);
        mViewpager = findViewById(R.id.viewpager);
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
        // tag is a page index from 0 to 4, so 1 opens the unpaid page. Missing extras open "全部".
        int tag = extras == null ? 0 : extras.getInt("tag", 0);
        mCommonTab.setCurrentTab(tag);
        mViewpager.setCurrentItem(tag);
    }

    @Override
    protected void initListener() {
        mCommonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and a swiped page moves the tab bar back through
                // onPageSelected, so the two stay aligned.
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
