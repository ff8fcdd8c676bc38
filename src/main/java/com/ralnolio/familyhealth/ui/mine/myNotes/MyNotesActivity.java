/*
 * Shows the signed-in user's profile header above a four-tab pager of their notes split by audit
 * state: all, pending, passed and rejected. initData puts the stored user id in both id labels and
 * subscribes to MyNotesViewModel. Each onResume and each pull-to-refresh calls checkLike, whose
 * likeResult response is parsed as MyPersionInfo and rendered by showUserInfo. Collapsing the app
 * bar swaps the status bar style, shows a compact toolbar and shifts the top block by offsetY.
 * Pull-to-refresh works only while the app bar is fully expanded. The tab order 0 to 3 is shared
 * by getTitles, createFragments, onRefresh and onPageSelected2.
 */
package com.ralnolio.familyhealth.ui.mine.myNotes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.MyPersionInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.BaseViewPagerActivity;
import com.ralnolio.familyhealth.ui.mine.fragment.MyNoteAllFragment;
import com.ralnolio.familyhealth.ui.mine.fragment.MyNoteAuditFragment;
import com.ralnolio.familyhealth.ui.mine.fragment.MyNoteFailedAuditFragment;
import com.ralnolio.familyhealth.ui.mine.fragment.MyNotesAuditPassFragment;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.TagLayout;
import com.ralnolio.familyhealth.widget.toolbar.Eyes;
import com.ralnolio.familyhealth.widget.toolbar.StatusBarUtil;

import java.util.List;

/**
 * 我的发布
 */
public class MyNotesActivity extends BaseViewPagerActivity implements View.OnClickListener {

  /**
   * Block whose top margin is offsetY while the header is expanded or in between, and 0 when it is
   * collapsed.
   */
  private LinearLayout topLayout;
  /**
   * Compact toolbar, visible only in the collapsed state.
   */
  private LinearLayout toolbarLayout;
  private ImageView backView;          //返回
  private CircleImageView headPortrait;       //个人信息头像
  private TextView nicknameView;          //个人信息昵称
  private TextView userIdView;            //标题用户id

  private CircleImageView userPortrait;      //用户头像
  private TextView nickNameView;             //用户昵称
  private TagLayout tagLayout;               //标签
  private TextView idView;                   //用户id
  private TextView giveNumView;              //获赞数
  private LinearLayout attentionLayout;
  private TextView attentionNumView;         //关注数
  private LinearLayout fansLayout;
  private TextView fansNumView;              //粉丝数
  private TextView userBriefView;            //简介
  private TextView unfoldView;               //展开

  private AppBarLayout appBarLayout;
  private SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Last profile delivered by the view model. It is replaced on each checkLike result and read
   * again when the brief is unfolded.
   */
  private MyPersionInfo personInfo;

  /**
   * Top margin in pixels for topLayout outside the collapsed state. It starts at -90 and becomes
   * -20 or -60 once the brief is unfolded, so later app bar callbacks keep the unfolded spacing.
   */
  private int offsetY = -90;

  private ImageView notesBackView;

  private MyNoteAllFragment allFragment;
  private MyNoteAuditFragment auditFragment;
  private MyNotesAuditPassFragment auditPassFragment;
  private MyNoteFailedAuditFragment failedAuditFragment;

  private MyNotesViewModel viewModel;

  /**
   * Filled in by getTitles, not when the activity is constructed.
   */
  private String[] titles;

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, MyNotesActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected int provideContentViewId() {
    return R.layout.activity_my_notes;
  }

  @Override
  protected void initView() {
    super.initView();
    topLayout = findViewById(R.id.llTop);
    backView = findViewById(R.id.ivBack);
    headPortrait = findViewById(R.id.ivInfoHeadPortrait);
    nicknameView = findViewById(R.id.tvInfoNickname);
    userIdView = findViewById(R.id.tvUserId);
    // The header id label is forced visible here, and its text is set in initData.
    userIdView.setVisibility(View.VISIBLE);
    notesBackView = findViewById(R.id.iv_notes_back);
    toolbarLayout = findViewById(R.id.llVgToolbar);
    userPortrait = findViewById(R.id.ivUserPortrait);
    nickNameView = findViewById(R.id.tvNickName);
    tagLayout = findViewById(R.id.userTags);
    idView = findViewById(R.id.tvId);
    giveNumView = findViewById(R.id.tvGiveNum);
    attentionLayout = findViewById(R.id.llAttention);
    attentionNumView = findViewById(R.id.tvAttentionNum);
    fansLayout = findViewById(R.id.llFanc);
    fansNumView = findViewById(R.id.tvFancNum);
    userBriefView = findViewById(R.id.tvUserBrief);
    unfoldView = findViewById(R.id.tvUnfold);
    swipeRefreshLayout = findViewById(R.id.swiperefresh);
    appBarLayout = findViewById(R.id.appBarLayout);
  }

  @Override
  protected void initData() {
    userIdView.setText("ID:" + preUtils.getString("userId"));
    idView.setText("ID:" + preUtils.getString("userId"));
    viewModel = BaseViewModel.create(this, MyNotesViewModel.class);
    // Observers use this activity as lifecycle owner, so they receive values only while it is
    // active and stop once it is destroyed.
    viewModel.getErrorMsg().observe(this, throwable -> showError(throwable));
    viewModel.getLikeResult().observe(this, response -> showUserInfo(response));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads the profile each time the activity comes to the foreground, including the first
    // start and returns from MyAttentionActivity.
    viewModel.checkLike();
  }

  private void showError(Throwable throwable) {
    ToastUtils.show(throwable.getMessage());
  }

  private void showUserInfo(JsonResponse response) {
    personInfo = response.getData(MyPersionInfo.class);
    // Images load only for a non-empty URL. Otherwise both avatars keep whatever they showed
    // before.
    if (!StringUtils.isNullOrEmpty(personInfo.getUserPortraitUrl())) {
      ImageUtils.loadImageWithPlaceholder(userPortrait, personInfo.getUserPortraitUrl());
      ImageUtils.loadImageWithPlaceholder(headPortrait, personInfo.getUserPortraitUrl());
    }
    nickNameView.setText(personInfo.getUserNickName());
    nicknameView.setText(personInfo.getUserNickName());
    giveNumView.setText(AppUtils.formatCount(personInfo.getPraiseTotal()));
    attentionNumView.setText(AppUtils.formatCount(personInfo.getAttentionUserTotal()));
    fansNumView.setText(AppUtils.formatCount(personInfo.getFansTotal()));
    // A missing introduction still shows the 简介： label with nothing after it.
    userBriefView.setText("简介：" + (TextUtils.isEmpty(personInfo.getIntroduction()) ? "" : personInfo.getIntroduction()));
    if (!TextUtils.isEmpty(personInfo.getIntroduction())) {
      TextPaint paint = new TextPaint();
      // Measures the brief in pixels at 15sp. With a scaledDensity of 3 the paint size is 45px,
      // and a measured width over 180px shows the unfold button. When the introduction is empty,
      // the button's visibility is left unchanged.
      paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
      float length = paint.measureText(personInfo.getIntroduction());
      unfoldView.setVisibility(length > 180 ? View.VISIBLE : View.GONE);
    }
    // Tags are hidden for a null or empty list. showTalentTags still runs to rebuild them.
    tagLayout.setVisibility(personInfo.getTalentTags() == null || personInfo.getTalentTags().size() <= 0 ?
            View.GONE : View.VISIBLE);
    showTalentTags(personInfo.getTalentTags());
  }

  /**
   * 标签显示
   */
  private void showTalentTags(List<MyPersionInfo.TalentTags> personAssnDOList) {
    // A null list leaves the existing tag views in place.
    if (personAssnDOList == null) {
      return;
    }
    // Old tags are cleared first because this runs on every profile load and would otherwise
    // append duplicates.
    tagLayout.removeAllViews();
    // One WRAP_CONTENT params object is shared by every tag view.
    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
        .LayoutParams.WRAP_CONTENT);
    for (int i = 0; i < personAssnDOList.size(); i++) {
      String tagName = personAssnDOList.get(i).getName();
      TextView textView = new TextView(this);
      textView.setTextColor(getResources().getColor(R.color.white));
      textView.setTextSize(10);
      textView.setBackgroundResource(R.drawable.bg_tab_5e5d66_radius_r4);
      // Padding is 6dp on the sides and 4dp above and below, converted to pixels for the current
      // density.
      int paddingW = DensityUtils.dp2px(this, 6);
      int paddingH = DensityUtils.dp2px(this, 4);
      textView.setPadding(paddingW, paddingH, paddingW, paddingH);
      textView.setText(tagName);
      tagLayout.addView(textView, layout);
    }
  }

  @Override
  protected void initListener() {
    super.initListener();
    notesBackView.setOnClickListener(this);
    backView.setOnClickListener(this);
    attentionLayout.setOnClickListener(this);
    fansLayout.setOnClickListener(this);
    unfoldView.setOnClickListener(this);
    // Expanded and intermediate states get the same treatment: transparent status bar, hidden
    // compact toolbar, rounded tab background and the offsetY margin. Only the fully collapsed
    // state switches to a white bar, visible toolbar, flat white tabs and zero margin.
    appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
      @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
      @Override
      public void onStateChanged(AppBarLayout appBarLayout, State state) {
        if (state == State.EXPANDED) {
          //展开状态
          setStatusBar(true);
          toolbarLayout.setVisibility(View.GONE);
          tabLayout.setBackgroundResource(R.drawable.bg_white_radius_r12);
          AppUtils.setMargins2(topLayout, 0, offsetY, 0, 0);
        } else if (state == State.COLLAPSED) {
          //折叠状态
          setStatusBar(false);
          toolbarLayout.setVisibility(View.VISIBLE);
          tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
          AppUtils.setMargins2(topLayout, 0, 0, 0, 0);
        } else {
          //中间状态
          setStatusBar(true);
          toolbarLayout.setVisibility(View.GONE);
          tabLayout.setBackgroundResource(R.drawable.bg_white_radius_r12);
          AppUtils.setMargins2(topLayout, 0, offsetY, 0, 0);
        }
      }
    });
    // The vertical offset i is 0 when the app bar is fully expanded and negative as it scrolls up.
    // Refresh is therefore enabled only while the header is fully expanded.
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i >= 0) {
          swipeRefreshLayout.setEnabled(true);
        } else {
          swipeRefreshLayout.setEnabled(false);
        }
      }
    });
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        viewModel.checkLike();
        // Only the visible tab's fragment is refreshed, using the same index order as
        // createFragments.
        int postion = tabLayout.getCurrentTab();
        if (postion == 0) {
          allFragment.refresh();
        } else if (postion == 1) {
          auditFragment.refresh();
        } else if (postion == 2) {
          auditPassFragment.refresh();
        } else if (postion == 3) {
          failedAuditFragment.refresh();
        }
        // The spinner is stopped at once, without waiting for the profile or list requests to
        // finish.
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  /**
   * 设置statusBar
   */
  private void setStatusBar(boolean light) {
    // In the light style the window draws under the status bar. On API 19 and 20 this uses a
    // translucent status bar. On API 21 and later that flag is cleared again in favour of
    // fullscreen layout flags and a transparent status bar colour.
    if (light) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      if (Build.VERSION.SDK_INT >= 19) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
          Window window = MyNotesActivity.this.getWindow();
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window.getDecorView().setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //设置状态栏颜色
          window.setStatusBarColor(Color.TRANSPARENT);
        }
      }
    } else {
      // The collapsed style paints the bar white and, on API 21 and later, also applies
      // StatusBarUtil.setDarkStatusBar.
      Eyes.setStatusBarColor(MyNotesActivity.this, getResources().getColor(R.color.white));
      if (Build.VERSION.SDK_INT >= 21) {
        StatusBarUtil.setDarkStatusBar(getWindow());
      }
    }
  }

  @Override
  protected String[] getTitles() {
    // A new array is built on each call and kept in titles. Its order must match createFragments.
    titles = new String[]{"全部", "待审核", "已通过", "不通过"};
    return titles;
  }

  @Override
  protected Fragment[] createFragments() {
    // Index 0 is all notes, 1 pending, 2 passed and 3 rejected, matching the titles array.
    Fragment[] fragments = new Fragment[4];
    allFragment = new MyNoteAllFragment();
    fragments[0] = allFragment;
    auditFragment = new MyNoteAuditFragment();
    fragments[1] = auditFragment;
    auditPassFragment = new MyNotesAuditPassFragment();
    fragments[2] = auditPassFragment;
    failedAuditFragment = new MyNoteFailedAuditFragment();
    fragments[3] = failedAuditFragment;

    return fragments;
  }

  @Override
  protected void onPageSelected2(int position) {
    super.onPageSelected2(position);
    // Every page selection reloads the list on the selected page.
    if (position == 0) {
      allFragment.refresh();
    } else if (position == 1) {
      auditFragment.refresh();
    } else if (position == 2) {
      auditPassFragment.refresh();
    } else if (position == 3) {
      failedAuditFragment.refresh();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Both back views just finish the activity.
      case R.id.iv_notes_back:
      case R.id.ivBack:
        finish();
        break;
      case R.id.llAttention:
        // Opens MyAttentionActivity on its 关注 tab, index 0. The fans row below opens index 1.
        MyAttentionActivity.start(this, 0);
        break;
      case R.id.llFanc:
        MyAttentionActivity.start(this, 1);
        break;
      case R.id.tvUnfold:
        // Unfolding lets the brief fill the width and grow to five lines, then hides the button.
        // It also picks a smaller negative top offset to make room: an 80-character introduction
        // gives -20, and a 50-character one gives -60. The new offsetY is applied right away and
        // reused by later expanded-state callbacks.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        userBriefView.setLayoutParams(layoutParams);
        userBriefView.setMaxLines(5);
        unfoldView.setVisibility(View.GONE);
        if (personInfo.getIntroduction().length() > 70) {
          offsetY = -20;
        } else {
          offsetY = -60;
        }
        AppUtils.setMargins2(topLayout, 0, offsetY, 0, 0);
        break;
      default:
        break;
    }
  }
}
