/*
 * Full-screen image viewer: start puts a list of image strings and a starting index into the
 * Intent, and setup reads them back, feeds them to MyImageAdapter on a paging view and opens at
 * that index.
 */
package com.ralnolio.familyhealth.ui.media;

import android.app.Activity;
import android.content.Intent;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class PreviewImageActivity extends BaseActivity {


    /**
     * Extra keys shared by start and initData; both sides must use the same names or the list and
     * index are lost.
     */
    private static final String imageListKey = "PreviewImageActivity";
    private static final String positionKey = "EXTRA_POSITION";
    private HackyProblematicViewPager viewPager;
    private MyImageAdapter adapter;
    private List<String> imageList;
    private int position;

    public static void start(Activity activity, ArrayList<String> list, int position) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putExtra(imageListKey, list);
        intent.putExtra(positionKey, position);
        activity.startActivity(intent);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.preview_image_activity;
    }

    @Override
    protected void initView() {
        viewPager = (HackyProblematicViewPager) findViewById(R.id.view_pager_photo);
    }

    /**
     * Uses viewPager set in initView, so it must run after initView.
     */
    @Override
    protected void initData() {
        imageList = getIntent().getStringArrayListExtra(imageListKey);
        // Falls back to the first image when no position was supplied.
        position = getIntent().getIntExtra(positionKey, 0);
        adapter = new MyImageAdapter(imageList, this);
        viewPager.setAdapter(adapter);
        // Comes after setAdapter because the pager has no pages to move to before it has an
        // adapter.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void initListener() {

    }

}
