/*
 * Shows the user's own questions and answers as two swipeable tabs. provideContentViewId supplies
 * the layout. initView puts a FragmentStatePagerAdapter over two fixed fragments into a ViewPager
 * and links a TabLayout to that pager. initListener sends the back button to the base activity's
 * navigation handler, and initData does nothing.
 */
package com.ralnolio.familyhealth.ui.faq.my;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.faq.my.my_answer.MyAnswerFragment;
import com.ralnolio.familyhealth.ui.faq.my.my_question.MyQuestionFragment;

public class MyFaqActivity extends BaseActivity {
    /**
     * Indexed in parallel with fragments: getPageTitle(1) returns the second title while
     * getItem(1) returns MyAnswerFragment, so both arrays must keep the same order and length.
     */
    private final String[] tabTitles = {"提问", "回答"};
    /**
     * Created once with the activity; getItem hands back these same instances instead of building
     * new pages.
     */
    private final Fragment[] fragments = new Fragment[]{new MyQuestionFragment(), new MyAnswerFragment()};

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyFaqActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.answer_activity;
    }

    @Override
    protected void initView() {
        ViewPager vpContent = findViewById(R.id.answer_content_vp);
        TabLayout tabLayout = findViewById(R.id.answer_tab_tl);
        // The tab labels come from getPageTitle of the adapter set on this pager just below.
        tabLayout.setupWithViewPager(vpContent);
        vpContent.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                // Yields two pages, one per fragment, and so two tabs.
                return fragments == null ? 0 : fragments.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
    }

    /**
     * Takes a View only so it fits View.OnClickListener as a method reference; the click goes to
     * the base class's navigation handler.
     */
    private void onBackClicked(View view) {
        onNavigationBtnClicked();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.answer_back_btv).setOnClickListener(this::onBackClicked);
    }

    @Override
    protected void initData() {
    }
}
