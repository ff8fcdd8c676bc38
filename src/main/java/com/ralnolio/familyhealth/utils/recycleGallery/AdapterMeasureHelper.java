/*
 * Sizes each card of a horizontal gallery so that one card sits centred with a strip of its
 * neighbours showing on each side. The width is fixed once per created view. Margins are reset on
 * every bind because recycled views change position.
 */
package com.ralnolio.familyhealth.utils.recycleGallery;

import android.view.View;
import android.view.ViewGroup;

import com.ralnolio.familyhealth.utils.DensityUtils;

/**
 * 卡片画廊的尺寸：卡片宽度为列表宽度减去两侧露出的相邻卡片和间距，首尾卡片加宽外边距以便能居中
 * （与CardScaleHelper配合使用）
 */
public class AdapterMeasureHelper {

    private static final int SIDE_VISIBLE_DP = 15;// 两侧露出的相邻卡片宽度
    private static final int GAP_DP = 5;// 卡片每侧的外边距

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        // Uses the screen width before the list has been laid out.
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // 25 dp comes off each side: at 360 px and density 1, 360 − 50 = 310 px.
        params.width = parentWidth - 2 * DensityUtils.dp2px(parent.getContext(), SIDE_VISIBLE_DP + 2 * GAP_DP);
        itemView.setLayoutParams(params);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int gap = DensityUtils.dp2px(itemView.getContext(), GAP_DP);
        int edge = DensityUtils.dp2px(itemView.getContext(), SIDE_VISIBLE_DP + 2 * GAP_DP);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // The first card gets 25 on the left, so 25 + 310 leaves 25 on the right and it sits
        // centred; the last card mirrors this.
        params.leftMargin = position == 0 ? edge : gap;
        params.rightMargin = position == itemCount - 1 ? edge : gap;
        itemView.setLayoutParams(params);
    }
}
