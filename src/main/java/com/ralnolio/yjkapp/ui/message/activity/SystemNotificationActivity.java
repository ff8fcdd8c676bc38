/*
 * Hosts three notification lists in a ViewPager driven by a CommonTabLayout. The tag extra, 1 to
 * 3, picks the starting page. When id1 is present, the ids are stored through SaveIdsManager under
 * the user's phone number. A listener on each side keeps the tab and pager selections in step.
 */
package com.ralnolio.yjkapp.ui.message.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.TabEntity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.message.SaveIdsManager;
import com.ralnolio.yjkapp.ui.message.fragment.InformAppointmentFragment;
import com.ralnolio.yjkapp.ui.message.fragment.InformPaymentFragment;
import com.ralnolio.yjkapp.ui.message.fragment.InformSystemFragment;

import java.util.ArrayList;

/**
 * 系统通知: 三类通知各一页 (1 交易提醒 InformPaymentFragment, 2 订单通知 InformSystemFragment, 3 服务提醒
 * InformAppointmentFragment), 打开消息页最新通知的类型 (tag) 那一页; 打开后记下看过的最新通知 (id1..id3), 消息页的红点随之消失
 */
public class SystemNotificationActivity extends BaseActivity {

    /**
     * Titles, fragments and tabs share one index order. Adding a page means adding to both mTitles
     * and mFragments at the same index.
     */
    private final String[] mTitles = {"交易提醒", "订单通知", "服务提醒"};
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private CommonTabLayout mCommonTab;
    private ViewPager mViewpager;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_system_notification;
    }

    @Override
    protected void initView() {
        setUpToolbar("系统通知", true);
        Bundle args = new Bundle();
        // Only the middle page receives arguments, with TYPE set to 2. The other two fragments
        // take none.
        args.putInt(InformSystemFragment.TYPE, 2);
        InformSystemFragment systemFragment = new InformSystemFragment();
        systemFragment.setArguments(args);
        mFragments.add(new InformPaymentFragment());
        mFragments.add(systemFragment);
        mFragments.add(new InformAppointmentFragment());
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String title : mTitles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }
        mCommonTab = findViewById(R.id.commonTab);
        mViewpager = findViewById(R.id.viewpager);
        // getItem hands out, by position, the fragment instances created above.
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
        // tag is one-based, while tabs and pages are zero-based: tag 2 selects index 1, the order
        // notices page. Missing extras or a missing key default to 1, the first page. This code
        // relies on initView having set mCommonTab and mViewpager first.
        int tag = extras == null ? 1 : extras.getInt("tag", 1);
        mCommonTab.setCurrentTab(tag - 1);
        mViewpager.setCurrentItem(tag - 1);
        // Only id1's presence is checked, so id2 and id3 read as 0 when they are absent.
        if (extras != null && extras.containsKey("id1")) {
            saveReadIds(extras.getInt("id1"), extras.getInt("id2"), extras.getInt("id3"));
        }
    }

    @Override
    protected void initListener() {
        mCommonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Each listener moves the other widget, so both a tab tap and a swipe leave the tab and
        // the page on the same index.
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCommonTab.setCurrentTab(position);
            }
        });
    }

    private void saveReadIds(int id1, int id2, int id3) {
        String tel = PreUtils.getInstance().getString("tel");
        String roleType = PreUtils.getInstance().getString("roleType");
        // The keys written depend on roleType. For a, id1 to id3 go to ID_1 to ID_3. For m, id2
        // and id3 go to ID_4 and ID_5, and for c they go to ID_6 and ID_7. Any other role, or a
        // missing one, stores nothing, and id1 is used only for a.
        if ("a".equals(roleType)) {
            SaveIdsManager.putId(tel, SaveIdsManager.ID_1, id1);
            SaveIdsManager.putId(tel, SaveIdsManager.ID_2, id2);
            SaveIdsManager.putId(tel, SaveIdsManager.ID_3, id3);
        } else if ("m".equals(roleType)) {
            SaveIdsManager.putId(tel, SaveIdsManager.ID_4, id2);
            SaveIdsManager.putId(tel, SaveIdsManager.ID_5, id3);
        } else if ("c".equals(roleType)) {
            SaveIdsManager.putId(tel, SaveIdsManager.ID_6, id2);
            SaveIdsManager.putId(tel, SaveIdsManager.ID_7, id3);
        }
    }
}
