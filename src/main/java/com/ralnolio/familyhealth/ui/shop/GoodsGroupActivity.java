/*
 * Shows the goods of one group: start packs groupId and title into the Intent, and initView reads
 * them back, puts the title in the toolbar and gives a ViewPager a single CommodityPageFragment
 * built with a null first argument and the group id.
 */
package com.ralnolio.familyhealth.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.shop.fragment.CommodityPageFragment;

public class GoodsGroupActivity extends BaseActivity {
    private ViewPager viewPager;

    private String groupId;
    private String title;

    /**
     * Extras are read by the same keys in initView; a missing extra reads back as null.
     */
    public static void start(Context context, String groupId, String title) {
        Intent intent = new Intent(context, GoodsGroupActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_goodsgroup;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("groupId");
        title = getIntent().getStringExtra("title");
        setToolbarContent("", title, "", true);

        viewPager = findViewById(R.id.v_viewpager);
        // getCount returns 1, so getItem is asked only for position 0 and one page is created.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return CommodityPageFragment.newInstance(null, groupId);
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    /**
     * Left empty; the fragment does any loading of group goods.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
