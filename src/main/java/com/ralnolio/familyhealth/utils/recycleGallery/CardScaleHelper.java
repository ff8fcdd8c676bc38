/*
 * Turns a horizontal RecyclerView into a snapping card gallery. A LinearSnapHelper settles one
 * card at the centre. A scroll listener rescales every visible card on each scroll step and
 * records the centred position when scrolling stops. On attach, the list jumps to the stored
 * position and then centres it after layout.
 */
package com.ralnolio.familyhealth.utils.recycleGallery;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 卡片画廊：横向列表逐张吸附到中间，两侧卡片按离中心的距离缩小；记下当前居中的是第几张
 */
public class CardScaleHelper {

    private static final float SIDE_SCALE = 0.9f;

    /** 当前居中卡片的位置 */
    public static int currentItemPos;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;

    public void setCurrentItemPos(int position) {
        currentItemPos = position;
    }

    /** 绑定列表（列表原有的OnFlingListener需先置空），并滚到currentItemPos */
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // LinearSnapHelper throws IllegalStateException if the list already has an
        // OnFlingListener.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleCards();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() != null) {
                    View center = snapHelper.findSnapView(rv.getLayoutManager());
                    if (center != null) {
                        currentItemPos = rv.getLayoutManager().getPosition(center);
                    }
                }
            }
        });
        // Copied first, because the idle listener may overwrite currentItemPos once scrolling
        // starts.
        final int target = currentItemPos;
        recyclerView.scrollToPosition(target);
        // scrollToPosition only brings the card into view, so after the next layout the snap
        // distance is applied to centre it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                View view = lm == null ? null : lm.findViewByPosition(target);
                if (view != null) {
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(lm, view);
                    if (distance != null) {
                        recyclerView.scrollBy(distance[0], distance[1]);
                    }
                }
                // Called directly because a zero snap distance produces no scroll callback.
                scaleCards();
            }
        });
    }

    private void scaleCards() {
        float center = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            // For a 300 px card whose centre is 150 px from the list centre, fraction 0.5 gives
            // scale 0.95; at a full card width or more it stays at 0.9.
            float distance = Math.abs(child.getLeft() + child.getWidth() / 2f - center);
            float fraction = Math.min(1f, distance / child.getWidth());
            float scale = 1f - (1f - SIDE_SCALE) * fraction;
            child.setScaleY(scale);
        }
    }
}
