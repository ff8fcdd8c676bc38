/*
 * Snaps a horizontal RecyclerView page by page: the child whose centre lies nearest the visible
 * centre is chosen, then scrolled so its decorated start reaches coordinate zero. findSnapView and
 * calculateDistanceToFinalSnap share one lazily created horizontal OrientationHelper, and each
 * fling's target position is passed to an optional listener.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义对齐控件， 达到viewpager的分页效果，并且每个item居中
 */
public class FamilyPagerSnapHelper extends PagerSnapHelper {

  private static final String TAG = "FamilyPagerSnapHelper";
  /**
   * Built from the first layout manager seen and reused afterwards.
   */
  @Nullable
  private OrientationHelper orientationHelper;
  private OnPageSelectListener pageSelectListener;

  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
      int velocityY) {
    // The base class may return RecyclerView.NO_POSITION; the listener receives it unfiltered.
    int pageNum = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    if (pageSelectListener != null) {
      pageSelectListener.onPageSelected(pageNum);
    }
    return pageNum;
  }

  @Nullable
  @Override
  public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
      @NonNull View targetView) {
    int[] out = new int[2];
    // Only the x distance is ever set; the vertical distance stays zero.
    if (layoutManager.canScrollHorizontally()) {
      out[0] = getViewStart(layoutManager, targetView,
          getOrientationHelper(layoutManager));
    }
    out[1] = 0;
    return out;
  }

  private int getViewStart(@NonNull RecyclerView.LayoutManager layoutManager,
      @NonNull View targetView, OrientationHelper orientationHelper) {
    return orientationHelper.getDecoratedStart(targetView);
  }

  @Nullable
  @Override
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    return findCenterView(layoutManager, getOrientationHelper(layoutManager));
  }

  @Nullable
  private View findCenterView(RecyclerView.LayoutManager layoutManager,
      OrientationHelper orientation) {
    int childCount = layoutManager.getChildCount();
    if (childCount == 0) {
      return null;
    }

    View closestChild = null;
    // With clip-to-padding, total space 1000 and start padding 20 give centre 520; otherwise half
    // the end coordinate is used.
    int center = (layoutManager.getClipToPadding())
        ?  (orientation.getTotalSpace() / 2)+orientation.getStartAfterPadding()
        : orientation.getEnd() / 2;

    int absClosest = Integer.MAX_VALUE;

    for (int i = 0; i < childCount; i++) {
      final View child = layoutManager.getChildAt(i);
      // A child starting at 100 and measuring 300 has centre 250.
      int childCenter =
          orientation.getDecoratedStart(child) + ((orientation
              .getDecoratedMeasurement(child)) / 2);
      int childEnd = orientation.getDecoratedEnd(child);
      int absDistance = Math.abs(childCenter - center);

      // Strict less-than keeps the earlier child when two are equally close.
      if (absDistance < absClosest) {
        absClosest = absDistance;
        closestChild = child;
      }
    }
    return closestChild;
  }

  private OrientationHelper getOrientationHelper(
      @NonNull RecyclerView.LayoutManager layoutManager) {
    if (orientationHelper == null) {
      orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
    }
    return orientationHelper;
  }

  public OnPageSelectListener getPageSelectListener() {
    return pageSelectListener;
  }

  public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
    this.pageSelectListener = pageSelectListener;
  }

  public interface OnPageSelectListener {

    /**
     * Receives the adapter position chosen on fling, possibly NO_POSITION.
     */
    void onPageSelected(int i);
  }
}
