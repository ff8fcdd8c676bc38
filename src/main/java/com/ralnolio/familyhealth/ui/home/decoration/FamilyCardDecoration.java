/*
 * Gives each card a right margin while RecyclerView measures item offsets: 14dp for the last
 * adapter item and the space field for the rest, converted to pixels.
 */
package com.ralnolio.familyhealth.ui.home.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnolio.familyhealth.utils.DensityUtils;

/**
 * Adds right-hand spacing between cards; the last card gets a wider margin.
 */

public class FamilyCardDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in dp, not pixels, for every card except the last.
     */
    int space = 4;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int right;
        int itemPosition = parent.getChildAdapterPosition(view);
        // With five items, only position 4 gets the wider margin.
        if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            // last card
            right = DensityUtils.dp2px(view.getContext(), 14);
        } else {
            right = DensityUtils.dp2px(view.getContext(), space);
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, right, 0);
        view.setLayoutParams(params);
        // Spacing comes from the margins set above, not from outRect.
        super.getItemOffsets(outRect, view, parent, state);
    }
}
