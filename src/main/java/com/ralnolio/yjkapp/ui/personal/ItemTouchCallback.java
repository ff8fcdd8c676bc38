/*
 * An ItemTouchHelper callback for reordering a list of strings by dragging, with a delete zone
 * along the bottom of the screen. As the dragged item passes over another, it swaps the two
 * entries in the shared list and notifies the adapter. It also tracks whether the dragged item's
 * bottom edge has entered the zone, and removes the item when the drag ends inside it. The list's
 * last entry is the add button: it cannot be dragged, cannot be a drop target and is never
 * removed. DragListener hears when a drag starts and ends, and when the item enters or leaves the
 * zone.
 */
package com.ralnolio.yjkapp.ui.personal;

import android.app.Activity;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * 封面图拖动排序; 拖到屏幕底部的删除区 (高 50dp) 松手即删除. 最后一项是 "添加" 按钮, 不参与拖动.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    /**
     * Shared with the adapter. Its last element stands for the add button, so every position check
     * compares against list.size() - 1.
     */
    private final List<String> list;
    /**
     * Screen y where the delete zone starts.
     */
    private final int deleteAreaTop;
    private DragListener dragListener;
    /**
     * Last state reported to deleteState, so the listener is told only about changes.
     */
    private boolean inDeleteArea;

    public ItemTouchCallback(RecyclerView.Adapter adapter, List<String> list, Activity activity) {
        this.adapter = adapter;
        this.list = list;
        float density = activity.getResources().getDisplayMetrics().density;
        // The zone starts at screen height minus 50 dp. Example: heightPixels 1920 at density 3
        // gives 1920 - 150 = 1770.
        deleteAreaTop = activity.getResources().getDisplayMetrics().heightPixels - (int) (50 * density);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    private boolean isAddItem(RecyclerView.ViewHolder viewHolder) {
        // Compares the adapter position with the last list index. With 4 strings, position 3 is
        // the add item.
        return viewHolder.getAdapterPosition() == list.size() - 1;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isAddItem(viewHolder)) {
            return 0;
        }
        // Dragging is allowed in all four directions. Swipe flags are 0, so onSwiped is never
        // triggered.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (isAddItem(target)) {
            return false;
        }
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The list is swapped first so it already matches when the adapter is told about the move.
        Collections.swap(list, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag, so a drag begins only when ItemTouchHelper.startDrag
        // is called for a holder.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Only live drag frames are checked. Frames after release, while the item animates back,
        // are ignored so the zone state set during the drag survives until clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !isCurrentlyActive) {
            return;
        }
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        // The item's bottom in screen coordinates is the RecyclerView's screen top, plus the
        // item's bottom inside it, plus the drag offset. When that reaches deleteAreaTop, the item
        // counts as in the zone.
        boolean inArea = location[1] + viewHolder.itemView.getBottom() + dY >= deleteAreaTop;
        if (inArea != inDeleteArea) {
            inDeleteArea = inArea;
            if (dragListener != null) {
                dragListener.deleteState(inArea);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (inDeleteArea) {
            int position = viewHolder.getAdapterPosition();
            // The range check skips a holder no longer bound to the adapter (position -1) and the
            // add item.
            if (position >= 0 && position < list.size() - 1) {
                list.remove(position);
                adapter.notifyItemRemoved(position);
            }
            inDeleteArea = false;
            if (dragListener != null) {
                dragListener.deleteState(false);
            }
        }
        if (dragListener != null) {
            // dragState(false) is reported after every drag ends, whether or not an item was
            // deleted.
            dragListener.dragState(false);
        }
    }

    public interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);
    }
}
