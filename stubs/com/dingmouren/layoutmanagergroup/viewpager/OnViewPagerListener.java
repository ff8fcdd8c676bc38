// Stand-in for LayoutManagerGroup (com.dingmouren.layoutmanagergroup, not served): page events of a
// ViewPagerLayoutManager.
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
