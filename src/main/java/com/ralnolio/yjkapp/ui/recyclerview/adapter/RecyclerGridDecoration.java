/*
 * Gives each grid cell right and bottom gaps of dividerSize and paints them in one color. The span
 * count comes from a GridLayoutManager, or is 1 for any other manager. getItemOffsets decides each
 * gap by adapter position, and onDraw calls it again for every visible child, so the painted
 * rectangles match the space reserved.
 */
package com.ralnolio.yjkapp.ui.recyclerview.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线: 每格右边与下边画线, 首行上边与末行下边按设置画线.
 */
public class RecyclerGridDecoration extends RecyclerView.ItemDecoration {

    private final int dividerSize;
    private final Paint paint = new Paint();
    private boolean drawFirstRowLine;
    private boolean drawLastRowLine = true;

    public RecyclerGridDecoration(int dividerSize, int color) {
        this.dividerSize = dividerSize;
        paint.setColor(color);
    }

    public void setDrawFirstRowLine(boolean drawFirstRowLine) {
        this.drawFirstRowLine = drawFirstRowLine;
    }

    public void setDrawLastRowLine(boolean drawLastRowLine) {
        this.drawLastRowLine = drawLastRowLine;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean firstRow = position < span;
        // The last row starts at count minus the size of the final row. With 7 items in 3 spans
        // the remainder is 1, so position 6 alone is last. With 6 items the remainder is 0, so
        // positions 3 to 5 are last.
        boolean lastRow = position >= count - (count % span == 0 ? span : count % span);
        // The rightmost column, where position % span == span - 1, gets no right gap. With span 3,
        // that is positions 2, 5 and 8.
        outRect.set(0, firstRow && drawFirstRowLine ? dividerSize : 0,
                position % span == span - 1 ? 0 : dividerSize,
                lastRow && !drawLastRowLine ? 0 : dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // Top and bottom bars extend by offsets.right, so they also fill the corner where a
            // vertical gap meets a horizontal one.
            if (offsets.top > 0) c.drawRect(l, t - offsets.top, r + offsets.right, t, paint);
            if (offsets.right > 0) c.drawRect(r, t, r + offsets.right, b, paint);
            if (offsets.bottom > 0) c.drawRect(l, b, r + offsets.right, b + offsets.bottom, paint);
        }
    }
}
