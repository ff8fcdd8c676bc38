/*
 * Shows a two-tab pager of followed users and followers, opened at whichever tab the caller asks
 * for. start packs the tab index into the intent extras. initView reads it back after the base
 * view setup and selects that tab. createFragments builds the two fragments in the same order as
 * titles. Switching pages calls finishRefresh on the first fragment and refresh on the second.
 */
package com.ralnolio.familyhealth.ui.mine.myNotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseViewPagerActivity;
import com.ralnolio.familyhealth.ui.mine.fragment.MyAttentionFagment;
import com.ralnolio.familyhealth.ui.mine.fragment.MyFansFrgament;

/**
 * 我的关注/粉丝
 */
public class MyAttentionActivity extends BaseViewPagerActivity {

  private MyAttentionFagment attentionFragment;
  private MyFansFrgament fansFragment;

  private int currentIndex;
  private String[] titles = {"关注", "粉丝"};
  /**
   * Extra key shared by start and initView. Its value is a tab index: 0 for 关注 and 1 for 粉丝.
   */
  public static final String INDEX_KEY = "index";

  public static void start(Activity activity, int index) {
    Intent intent = new Intent(activity, MyAttentionActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt(INDEX_KEY, index);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  @Override
  protected int provideContentViewId() {
    return R.layout.activity_my_attention;
  }

  @Override
  protected void initView() {
    // Runs before tabLayout is touched below, so the base pager setup is in place when a tab is
    // selected.
    super.initView();
    // Defaults to 0, the 关注 tab, when the bundle has no index.
    currentIndex = getIntent().getExtras().getInt(INDEX_KEY, 0);
    tabLayout.setCurrentTab(currentIndex);
  }

  private void onBackClick(View view) {
    onNavigationBtnClicked();
  }

  @Override
  protected void initListener() {
    findViewById(R.id.back_btv).setOnClickListener(view -> onBackClick(view));
  }

  @Override
  protected void initData() {

  }

  @Override
  protected String[] getTitles() {
    return titles;
  }

  @Override
  protected Fragment[] createFragments() {
    // Array positions must match titles and the checks in onPageSelected2: index 0 is the
    // attention list, index 1 the fans list.
    Fragment[] fragments = new Fragment[2];
    attentionFragment = new MyAttentionFagment();
    fragments[0] = attentionFragment;
    fansFragment = new MyFansFrgament();
    fragments[1] = fansFragment;
    return fragments;
  }

  @Override
  protected void onPageSelected2(int position) {
    super.onPageSelected2(position);
    if (position == 0) {
      attentionFragment.finishRefresh();
    } else if (position == 1) {
      fansFragment.refresh();
    }
  }
}
