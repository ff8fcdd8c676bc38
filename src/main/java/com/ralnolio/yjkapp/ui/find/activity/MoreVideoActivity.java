/*
 * Shows short videos in swipeable tabs: the first tab, "全部", has a MoreVideoFragment with no
 * arguments, and each later tab gets a fragment carrying one video type from the server as a
 * serialized argument. initData fetches the type list, builds the fragments, titles and per-tab
 * search words together, then selects the tab whose type id came in the intent. One search box is
 * shared by all tabs. The text typed on each tab is saved in mSearchWords and put back on page
 * change, and Enter or clearing the box reloads only the current tab's fragment from page 1.
 * initData and its callback use views that initView looks up.
 */
package com.ralnolio.yjkapp.ui.find.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.VideoTypeListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.find.fragment.MoreVideoFragment;
import com.ralnolio.familyhealth.utils.NetworkUtil;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多视频
 */
public class MoreVideoActivity extends BaseActivity {



    private ViewPager mViewpager;
    private LinearLayout hasDataLl;
    private LinearLayout listNodataLl;
    /**
     * Tab fragments, indexed the same as mTitles and mSearchWords; filled once when the type list
     * arrives.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private static final String TAG = MoreVideoActivity.class.getSimpleName();

    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Tab titles; index 0 is "全部" and index i+1 is the name of the i-th video type.
     */
    private String[] mTitles;
    /**
     * Last search text saved for each tab, the same length as mTitles.
     */
    private String[] mSearchWords;
    private SlidingTabLayout mSlidingTab;

    /**
     * Type id whose tab is opened first; 0 when the intent has no VIDEO_TYPE_ID extra.
     */
    private int videoTypeId;
    private ImageView clearIv;
    private EditText searchEt;

    public static final String VIDEO_TYPE_ID = "video_type_id";
    public static final String VIDEO_TYPE = "video_type";
    /**
     * Index of the tab selected after loading.
     */
    private int position;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_more_video;
    }

    @Override
    protected void initData() {
        videoTypeId = getIntent().getIntExtra(VIDEO_TYPE_ID,0);

        // With no network no request is made and only the no-data layout shows, so no tabs are
        // built.
        if(!NetworkUtil.isNetworkConnected(this)){
            listNodataLl.setVisibility(View.VISIBLE);
            hasDataLl.setVisibility(View.GONE);
        }else{
            InterfaceAPI.getInstance().getVideoType(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse result) {
                    VideoTypeListInfo videoTypeListInfo = result.getData(VideoTypeListInfo.class);
                    List<VideoTypeListInfo.VideoTypeInfo> videoTypeInfoList = videoTypeListInfo.getList();
                    if (videoTypeInfoList.size() > 0){
                        // One slot more than the type count, for the "全部" tab; each slot starts as
                        // an empty string.
                        mSearchWords = new String[videoTypeInfoList.size() + 1];
                        for (int i = 0; i <mSearchWords.length; i++) {
                            mSearchWords[i] = "";
                        }
                        mTitles = new String[videoTypeInfoList.size() + 1];
                        mTitles[0] = "全部";
                        // The "全部" fragment gets no arguments.
                        MoreVideoFragment moreVideoFragment = new MoreVideoFragment();
                        mFragments.add(moreVideoFragment);
                        for (int i = 0; i <videoTypeInfoList.size(); i++) {
                            mTitles[i+1] = videoTypeInfoList.get(i).getName();
                            MoreVideoFragment fragment = new MoreVideoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(VIDEO_TYPE,videoTypeInfoList.get(i));
                            fragment.setArguments(bundle);
                            mFragments.add(fragment);
                        }
                        // The adapter is created only after mFragments is filled, because getCount
                        // reads its size.
                        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
                        mViewpager.setAdapter(myFragmentPagerAdapter);
                        // Bound after the adapter is set so that the tab strip takes its titles
                        // from getPageTitle.
                        mSlidingTab.setViewPager(mViewpager);
                        listNodataLl.setVisibility(View.GONE);
                        hasDataLl.setVisibility(View.VISIBLE);

                        // Type ids map to tab index plus one. For ids [5, 9, 12] and videoTypeId
                        // 9, the match is at i = 1 and position becomes 2. With no match the first
                        // tab, "全部", stays selected.
                        position = 0;
                        for (int i = 0; i <videoTypeInfoList.size(); i++){
                            if (videoTypeInfoList.get(i).getId() == videoTypeId){
                                position = i + 1;
                                break;
                            }
                        }

                        // Both the tab strip and the pager are set so they show the same tab.
                        mSlidingTab.setCurrentTab(position);
                        mViewpager.setCurrentItem(position);

                    }else{
                        // An empty type list is shown the same way as a failed request.
                        listNodataLl.setVisibility(View.VISIBLE);
                        hasDataLl.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReqFailed(JsonResponse result, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                    listNodataLl.setVisibility(View.VISIBLE);
                    hasDataLl.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.short_video), true);
        hasDataLl = (LinearLayout) findViewById(R.id.ll_has_data);
        listNodataLl = (LinearLayout)findViewById(R.id.ll_list_nodata);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mSlidingTab = (SlidingTabLayout)findViewById(R.id.slidingTab);
        searchEt = (EditText) findViewById(R.id.et_interests_content);
        searchEt.setCursorVisible(false);
        clearIv = (ImageView) findViewById(R.id.iv_clear);
        clearIv.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        /**
         * ViewPager切换页面的时候，修改searchEt的内容
         */
        mViewpager .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the keyboard when the page changes; 2 is the value of
                // InputMethodManager.HIDE_NOT_ALWAYS.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                }
                searchEt.setCursorVisible(false);
                // Puts back the text saved for the newly selected tab; setText also reaches the
                // text watcher below.
                searchEt.setText(mSearchWords[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        /***
         * 编辑框文本集合监听
         */
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear icon and reloads the current tab; any text shows the
                // icon.
                if (s.toString().length() == 0) {
                    clearIv.setVisibility(View.GONE);
                    refreshFragmentData();
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 清除editText 的内容
         */
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the box, then reloads the current tab and saves the empty text for it.
                searchEt.setText("");
                refreshFragmentData();
            }
        });
        /***
         * 点击键盘上的回车键，刷新列表数据
         */ 
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Blank text after trimming only shows a toast. Otherwise the current tab reloads
                // and the keyboard is hidden. Returning false lets the EditText handle the key as
                // usual.
                if(keyCode==KeyEvent.KEYCODE_ENTER) {
                    if (StringUtils.isNullOrEmpty(searchEt.getText().toString().trim())) {
                        ToastUtils.showToast(getString(R.string.please_input_search_content));
                    } else {
                        refreshFragmentData();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    }
                }
                return false;
            }
        });

        searchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor stays hidden until the user touches the box; returning false keeps
                // normal focus and keyboard handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    searchEt.setCursorVisible(true);
                }
                return false;
            }
        });

    }

    /**
     * 更新Fragment列表数据
     */
    private void refreshFragmentData() {
        // 调用当前Fragment的搜索方法
        int currentItem = mViewpager.getCurrentItem();
        // Returns early while there are no tabs; before loading, mFragments is empty and the
        // current item is 0.
        if (currentItem >= mFragments.size()) {
            return;
        }
        Fragment fragment = mFragments.get(currentItem);
        if (fragment instanceof MoreVideoFragment) {
            MoreVideoFragment moreVideoFragment = (MoreVideoFragment) fragment;
            // Resets paging so the fragment loads from the first page again.
            moreVideoFragment.mPage = 1;
            moreVideoFragment.getData(moreVideoFragment.mPage);
        }
        // 记录历史输入
        mSearchWords[currentItem] = searchEt.getText().toString();
    }

    /**
     * Serves mFragments[i] as page i with title mTitles[i]; the fragment list is fixed once it is
     * built.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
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
