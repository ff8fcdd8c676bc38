/*
 * Shows topic categories for one column as swipeable tabs, each backed by a TopicFragment, and
 * opens a search screen from the toolbar. initView binds the views and initData reads the column
 * and topic ids from the launching Intent. When online, it requests the category list for the
 * column, then fills the shared mFragments and mTitles, attaches the pager adapter and tab strip,
 * and selects the tab whose id matches the requested topic. When offline, or when the request
 * fails or returns no categories, it shows the no-data layout instead. initData uses the view
 * fields assigned in initView, so initView must run first.
 */
package com.ralnolio.yjkapp.ui.find.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.TopicTypeListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.find.fragment.TopicFragment;
import com.ralnolio.familyhealth.utils.NetworkUtil;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GlamourThemeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * TOPIC_ID and COLUMN_ID are keys for extras read from the launching Intent. TOPIC_TYPE is the
     * key under which each fragment receives its category object.
     */
    public static final String TOPIC_ID = "topic_id";
    public static final String COLUMN_ID = "column_id";
    public static final String TOPIC_TYPE = "topic_type";


    private ViewPager mViewpager;
    private LinearLayout hasDataLl;
    private LinearLayout listNodataLl;
    /**
     * The adapter reads this list by index. The success callback appends one fragment for each
     * category.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * This array runs parallel to mFragments: the title at index i labels the fragment at index i.
     */
    private String[] mTitles;
    private SlidingTabLayout mSlidingTab;
    private TextView rightContentTv;//右上角搜索

    private int topicId;
    private int columnId;
    private int position;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_glamour_theme;
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, so without TOPIC_ID the first tab is chosen unless some
        // category has id 0.
        topicId = getIntent().getIntExtra(TOPIC_ID,0);
        columnId = getIntent().getIntExtra(COLUMN_ID,0);
        // With no connection the request is skipped and only the no-data layout is shown.
        if(!NetworkUtil.isNetworkConnected(this)){
            listNodataLl.setVisibility(View.VISIBLE);
            hasDataLl.setVisibility(View.GONE);
        }else{
            InterfaceAPI.getInstance().getTopicType(columnId, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    final TopicTypeListInfo topicTypeListInfo = result.getData(TopicTypeListInfo.class);
                    final List<TopicTypeListInfo.TopicTypeInfo> topicTypeInfoList = topicTypeListInfo.getList();
                    // An empty category list falls through to the no-data layout.
                    if (topicTypeInfoList.size() > 0){
                        // For three categories, mTitles gets indices 0 to 2 and three fragments
                        // are added in the same order.
                        mTitles = new String[topicTypeInfoList.size()];
                        for (int i = 0; i <topicTypeInfoList.size(); i++) {
                            mTitles[i] = topicTypeInfoList.get(i).getName();
                            TopicFragment topicFragment = new TopicFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(TOPIC_TYPE,topicTypeInfoList.get(i));
                            topicFragment.setArguments(bundle);
                            mFragments.add(topicFragment);
                        }
                        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
                        mViewpager.setAdapter(myFragmentPagerAdapter);
                        // The tab strip is attached after the pager has its adapter, because the
                        // tabs are built from the adapter's page titles.
                        mSlidingTab.setViewPager(mViewpager);
                        listNodataLl.setVisibility(View.GONE);
                        hasDataLl.setVisibility(View.VISIBLE);

                        // This finds the tab whose category id equals topicId. For example, with
                        // ids 5, 7 and 9 and topicId 7, position becomes 1, and with no match it
                        // stays 0.
                        position = 0;
                        for (int i = 0; i <topicTypeInfoList.size(); i++){
                            if (topicTypeInfoList.get(i).getId() == topicId){
                                position = i;
                                break;
                            }
                        }

                        // The tab strip and the pager are both moved so they show the same page.
                        mSlidingTab.setCurrentTab(position);
                        mViewpager.setCurrentItem(position);


                    }else{
                        listNodataLl.setVisibility(View.VISIBLE);
                        hasDataLl.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReqFailed(JsonResponse result, String errorMsg) {
                    // A failed request shows the error message and switches to the no-data layout.
                    ToastUtils.showToast(errorMsg);
                    listNodataLl.setVisibility(View.VISIBLE);
                    hasDataLl.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.male_charm), true);
        hasDataLl = (LinearLayout) findViewById(R.id.ll_has_data);
        listNodataLl = (LinearLayout)findViewById(R.id.ll_list_nodata);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mSlidingTab = (SlidingTabLayout)findViewById(R.id.slidingTab);
        rightContentTv = (TextView) findViewById(R.id.tvRightContent);
        Drawable drawable = getResources().getDrawable(R.drawable.home_icon_search);
        // setCompoundDrawables draws the drawable within its own bounds, so without setBounds the
        // search icon would have zero size and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//- 一定要设置这个属性
        rightContentTv.setCompoundDrawables(drawable,null,null,null);

    }

    @Override
    protected void initListener() {
        rightContentTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvRightContent:
                // Launches TopicSearchActivity, passing null as the second argument.
                openActivityNotClose(TopicSearchActivity.class,null);
                break;
        }

    }

    /**
     * Serves pages and titles by index from mFragments and mTitles, so both must hold the same
     * number of entries.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter{


        public MyFragmentPagerAdapter(FragmentManager fm) {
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
   }
