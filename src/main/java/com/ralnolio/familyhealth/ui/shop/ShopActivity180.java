/*
 * Builds a shop screen by chaining network requests, each started from the previous callback:
 * banners, then the user's task integral when logged in, then choice groups, then categories. Only
 * when categories arrive does it fill the header list, the tab strip and a pager holding one
 * fragment per category. If the banner or integral request fails, the chain still goes on. If the
 * group or category request fails, the chain stops and only the refresh spinner is cleared.
 * Pull-to-refresh and login changes restart the whole chain from initData.
 */
package com.ralnolio.familyhealth.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ChoiceBean;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.TabBean;
import com.ralnolio.familyhealth.mode.TaskIntegralBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.shop.adapter.ChoiceAdapter;
import com.ralnolio.familyhealth.ui.shop.fragment.CategoryPageFragment;

import java.util.List;

public class ShopActivity180 extends BaseActivity {
    private RecyclerView headRecycler;
    private RecyclerView tabRecycler;
    private AppBarLayout appBar;
    private CoordinatorLayout coordinatorLayout;
    private View toolbarLayout;
    private ViewPager contentPager;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Passed to setToolbarContent in initView as the toolbar's title.
     */
    private String title = "壹豆商城";

    /**
     * The four data fields are filled by the request chain and handed to ChoiceAdapter together in
     * loadTabs; taskIntegral stays null until an integral request succeeds.
     */
    private List<ChoiceBean> choices;
    private List<TabBean> tabs;
    private List<HomeBannerBean> banners;
    private TaskIntegralBean taskIntegral;

    /**
     * Opens the screen with no extras; all content comes from the network chain.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShopActivity180.class);
        context.startActivity(intent);
    }
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_shop_180;
    }

    @Override
    protected void initData() {
        // First link of the chain; on failure banners keeps its earlier value (null on first load)
        // and the chain still continues.
        InterfaceAPI.getInstance().getShopBanner(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                banners = jsonResponse.getData(new TypeToken<List<HomeBannerBean>>() {

                });
                loadUserData();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String message) {
                loadUserData();
            }
        });
    }

    @Override
    protected void initView() {
        setToolbarContent("", title, "", true);
        headRecycler = findViewById(R.id.v_head_recycler);
        tabRecycler = findViewById(R.id.v_tab_recycler);
        appBar = findViewById(R.id.v_app_bar);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        contentPager = findViewById(R.id.v_content_recycler);
        swipeRefresh = findViewById(R.id.v_swiperefresh);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
    }

    @Override
    protected void initListener() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative once it scrolls
                // up, so pull-to-refresh only works from the fully expanded state.
                if (i >= 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns every request; the spinner stops in loadTabs on success or in
                // hideRefresh on a failed group or category request.
                initData();
            }
        });
    }
    @Override
    protected void onLoginChange(boolean isLogin) {
        super.onLoginChange(isLogin);
        // The integral request depends on login state, so a login change reloads everything.
        initData();
    }
    private void loadUserData() {
        // A logged-out user skips the integral request and goes straight to the choice groups.
        if (isLogin()) {
            InterfaceAPI.getInstance().getTaskIntegral(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    taskIntegral = jsonResponse.getData(new TypeToken<TaskIntegralBean>() {});
                    loadChoices();
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String message) {
                    loadChoices();
                }
            });
        } else {
            loadChoices();
        }
    }
    private void loadChoices() {
        InterfaceAPI.getInstance().getShopGroup(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                choices = jsonResponse.getData(new TypeToken<List<ChoiceBean>>() {});
                loadTabs();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String message) {
                // The chain ends here, so the tabs and pager keep whatever adapters they had
                // before.
                hideRefresh();
            }
        });
    }
    private void loadTabs() {
        InterfaceAPI.getInstance().getAllCategories(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                tabs = jsonResponse.getData(new TypeToken<List<TabBean>>() {

                });
                // Marks the first tab as selected to match the pager, which starts on page 0; an
                // empty list leaves nothing selected.
                if (!tabs.isEmpty()) {
                    tabs.get(0).isSelect = true;
                }
                // A new header adapter is built on every successful load, so refreshed data
                // replaces the old items.
                headRecycler.setAdapter(new ChoiceAdapter(taskIntegral, banners, choices));
                // Lets up to 100 off-screen header item views be kept instead of being recycled.
                headRecycler.setItemViewCacheSize(100);
                // tabAdapter reads the tabs field, which is assigned just above, before the
                // adapter is attached.
                tabRecycler.setAdapter(tabAdapter);
                // Posted so it runs after layout, when the header children have real heights. It
                // sums the heights of the children the layout manager currently holds. For
                // example, children of 200 and 300 px with an 80 px tab strip give an app bar of
                // 580 and a toolbar layout of 500.
                headRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        int headHeight = 0;
                        int childCount = headRecycler.getLayoutManager().getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            headHeight += headRecycler.getLayoutManager().getChildAt(i).getHeight();
                        }
                        appBar.getLayoutParams().height = tabRecycler.getHeight() + headHeight;
                        toolbarLayout.getLayoutParams().height = headHeight;
                    }
                });
                setupContentPager();

                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String message) {
                hideRefresh();
            }
        });
    }
    /**
     * Shares the tabs list with the pager adapter, so tab position i matches page i.
     */
    private RecyclerView.Adapter tabAdapter = new RecyclerView.Adapter() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed; its
            // toString only delegates.
            return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choice_tab_tag, viewGroup, false)) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            final TabBean tab = tabs.get(i);
            // The code expects the root of item_choice_tab_tag to be a TextView.
            TextView tv = (TextView) viewHolder.itemView;
            tv.setText(tab.name);
            if (tab.isSelect) {
                tv.setBackgroundResource(R.drawable.bg_points_bottom_tip_go);
                tv.setTextColor(0xffffffff);
            } else {
                tv.setBackgroundResource(R.drawable.bg_gray_f8f8f8_radius_r4);
                tv.setTextColor(0xff999999);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tabs are matched by identity, so the index i that reaches the matching tab
                    // becomes the pager page. All flags are cleared first, and then only the
                    // clicked tab is set.
                    int i = 0;
                    for (TabBean tab2 : tabs) {
                        tab2.isSelect = false;
                        if (tab2 == tab) {
                            contentPager.setCurrentItem(i);
                        }
                        i++;
                    }
                    tab.isSelect = true;
                    tabAdapter.notifyDataSetChanged();
                    // Collapses the app bar with animation so the selected category's page gets
                    // the screen.
                    appBar.setExpanded(false, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    };

    private void setupContentPager() {
        // Each call installs a new adapter built from the current tabs. Fragments are created from
        // each tab's id as pages are needed.
        contentPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return CategoryPageFragment.newInstance(tabs.get(i).id);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
    }

    /**
     * Called on failed group or category requests, so the spinner stops even when no views change.
     */
    private void hideRefresh() {
        swipeRefresh.setRefreshing(false);
    }
}
