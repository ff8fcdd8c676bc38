/*
 * Shows a customer's service orders on four swipeable pages (all, unused, in use and used), each
 * backed by its own ListenerServiceFragment. initView reads the isMyService extra, builds the
 * fragments with their arguments, sets up the ViewPager adapter and fills the tab strip from
 * mTitles. initData then picks the toolbar title and the starting page from the extras, so it
 * needs the views that initView found. Two listeners set in initListener keep the tab strip and
 * the pager in step, each moving the other when the user taps or swipes.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.TabEntity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.mine.fragment.ListenerServiceFragment;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.util.ArrayList;

public class MyServiceListActivity extends BaseActivity {

    /**
     * Extra key for the index of the page to open first. When it is missing the value is 0, the
     * all page.
     */
    public static final String TAG = "tag";

    /**
     * Argument key telling a fragment which status to list: 0, 1 and 2 go to the second, third and
     * fourth pages. The first fragment gets no TYPE at all.
     */
    public static final String TYPE = "type";
    public static final String CUST_ID = "uId";
    public static final String CUST_NICK_NAME = "nickName";
    public static final String IS_MY_SERVICE = "isMyService";
    private  ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels: all, unused, in use, used. This order must match the order in which fragments
     * are added to mFragments, because the same position indexes both.
     */
    private final String[] mTitles = {"全部", "未使用", "使用中", "已使用"};
    private CommonTabLayout mCommonTab;
    private ViewPager mViewpager;
    private ListenerServiceAdapter mPagerAdapter;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Static, so the id from the latest intent is shared by every instance of this activity and
     * can be read without one. Each initData overwrites it, with null when the extra is absent.
     */
    public static String uId = "";
    /**
     * Set from the IS_MY_SERVICE extra in initView and passed to every fragment. It also picks the
     * toolbar title when no nickname is given.
     */
    public boolean isMyService = false;
    private String custNickName;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_service_list;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        int tag = bundle.getInt(TAG, 0);
        uId = bundle.getString(CUST_ID);
        custNickName = bundle.getString(CUST_NICK_NAME);
        // A non-empty nickname wins over both fixed titles: the toolbar then shows the nickname
        // followed by 的服务 (its services).
        if (!StringUtils.isNullOrEmpty(custNickName)) {
            setUpToolbar(custNickName+"的服务",true);
        } else{
            if (isMyService) {
                setUpToolbar(getString(R.string.my_service), true);
            } else {
                setUpToolbar(getString(R.string.client_service), true);
            }
        }
        // Both views are set so the tab strip and the pager start on the same index before any
        // listener fires. tag must be 0 to 3 for the four pages.
        mCommonTab.setCurrentTab(tag);
        mViewpager.setCurrentItem(tag);
    }

    @Override
    protected void initView() {
        // Read here rather than in initData because the fragment arguments below need it.
        // getExtras() must not be null.
        isMyService = getIntent().getExtras().getBoolean(IS_MY_SERVICE);

        // This fragment carries no TYPE argument, which sets the all page apart from the three
        // status pages.
        ListenerServiceFragment mServiceFragment1 = new ListenerServiceFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean(IS_MY_SERVICE,isMyService);
        mServiceFragment1.setArguments(bundle1);
        mFragments.add(mServiceFragment1);

        ListenerServiceFragment mServiceFragment2 = new ListenerServiceFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(TYPE,0);
        bundle2.putBoolean(IS_MY_SERVICE,isMyService);
        mServiceFragment2.setArguments(bundle2);
        mFragments.add(mServiceFragment2);

        ListenerServiceFragment mServiceFragment3 = new ListenerServiceFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt(TYPE,1);
        bundle3.putBoolean(IS_MY_SERVICE,isMyService);
        mServiceFragment3.setArguments(bundle3);
        mFragments.add(mServiceFragment3);

        ListenerServiceFragment  mServiceFragment4= new ListenerServiceFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt(TYPE,2);
        bundle4.putBoolean(IS_MY_SERVICE,isMyService);
        mServiceFragment4.setArguments(bundle4);
        mFragments.add(mServiceFragment4);

        mCommonTab = (CommonTabLayout) findViewById(R.id.commonTab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mPagerAdapter = new ListenerServiceAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mPagerAdapter);

        // Each title becomes a text-only tab, with 0 for both icon arguments.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mCommonTab.setTabData(mTabEntities);
    }

    @Override
    protected void initListener() {
        // Tapping a tab moves the pager. Reselecting the current tab does nothing.
        mCommonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swiping the pager updates the selected tab, the other half of the two-way sync.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //viewpager切换的时候
                mCommonTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Pager adapter over the prebuilt fragment list. The count is the list size (4), and each
     * title comes from mTitles at the same position.
     */
    class ListenerServiceAdapter extends FragmentPagerAdapter {

        public ListenerServiceAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

}
