/*
 * Two-page order list, shop orders first and consultation orders second, where a page loads its
 * data only when shown. The first load is posted to run after the ViewPager lays out, and later
 * loads follow page selection through onPageSelected2. loadPage asks the page's fragment to load
 * only once that fragment's view exists.
 */
package com.ralnolio.familyhealth.ui.order;

import android.support.v4.app.Fragment;

import com.ralnolio.familyhealth.ui.base.BaseViewPagerActivity;
import com.ralnolio.familyhealth.ui.order.fragment.ConsultantOrderListFragment;
import com.ralnolio.familyhealth.ui.order.fragment.ShopOrderListFragment;

/**
 * 我的订单：商城订单、咨询订单两页，每页第一次显示时才加载
 */
public class MyOrderListActivity extends BaseViewPagerActivity {

    private ShopOrderListFragment shopFragment;
    private ConsultantOrderListFragment consultantFragment;

    @Override
    protected void initView() {
        setToolbarContent("", "我的订单", "退款/售后", true);
        super.initView();
        // shopFragment is assigned only in createFragments and serves here as the click listener
        // of the right toolbar text.
        tvRightContent.setOnClickListener(shopFragment);
    }

    @Override
    protected void initData() {
        // 页面的视图在 ViewPager 第一次布局时才建好
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadPage(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"商城订单", "咨询订单"};
    }

    @Override
    protected Fragment[] createFragments() {
        shopFragment = new ShopOrderListFragment();
        consultantFragment = new ConsultantOrderListFragment();
        return new Fragment[]{shopFragment, consultantFragment};
    }

    @Override
    protected void onPageSelected2(int position) {
        loadPage(position);
    }

    private void loadPage(int position) {
        // Position 0 calls loadDataOnce, while position 1 calls requestData on every selection.
        // Any other position, or a page whose view is not built yet, does nothing.
        if (position == 0 && shopFragment.getView() != null) {
            shopFragment.loadDataOnce();
        } else if (position == 1 && consultantFragment.getView() != null) {
            consultantFragment.requestData();
        }
    }
}
