/*
 * Builds a horizontally scrolling strip of text tabs, all held in one lazily created horizontal
 * LinearLayout inside the scroll view. Each tab is inflated from an item layout and tagged with a
 * holder for its title and cursor views. On click, a tab records its index, recolours every tab
 * and notifies the listener. The first tab added is highlighted automatically. setSelect changes
 * only the highlight, while currentPosition is written only by clicks and setCurrentPosition.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

import java.util.ArrayList;

public class MedicalFamilyTabLayout extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; every tab is a child of it, so a child's index is its tab
     * position.
     */
    private LinearLayout tabContainer;
    /**
     * Index of the last clicked tab or the value given to setCurrentPosition; starts at 0.
     */
    private int currentPosition;
    private onTabSelectListener onTabSelectListener;
    /**
     * Colour resource ids, not colour values; they are resolved through getResources() each time
     * updateSelection runs.
     */
    private final int selectedColor = R.color.color_00BBAA;
    private final int unselectedColor = R.color.color_d8d8d8;
    private ArrayList<String> tabNames;

    public MedicalFamilyTabLayout(Context context) {
        super(context);
    }

    public MedicalFamilyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MedicalFamilyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureTabContainer();
    }

    /**
     * Creates the container on the first call only, and every public entry point calls it, so tabs
     * can also be added to a view built in code, where onFinishInflate never runs.
     */
    private void ensureTabContainer() {
        if (null == tabContainer) {
            tabContainer = new LinearLayout(getContext());
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            addView(tabContainer);
        }
    }

    public void addTab(String text) {
        ensureTabContainer();
        // attachToRoot is false so the container supplies layout params, but the view is added
        // only below, after its tag and click listener are set.
        final View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_medical_kit_user, tabContainer, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = tabView.findViewById(R.id.tvTitle);
        viewHolder.cursor = tabView.findViewById(R.id.cursor);
        viewHolder.title.setText(text);
        viewHolder.cursor.setVisibility(View.INVISIBLE);
        // updateSelection casts every child's tag to ViewHolder, so each child of tabContainer
        // must be added through this method.
        tabView.setTag(viewHolder);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time from the view's place in the container
                // rather than fixed when the tab was created.
                currentPosition = tabContainer.indexOfChild(v);
                updateSelection(v);
                if (null != getOnTabSelectListener()) {
                    getOnTabSelectListener().onTabSelected(currentPosition);
                }
            }
        });
        tabContainer.addView(tabView);
        // Only a tab that makes the count 1 is highlighted, so the first tab after construction or
        // after removeAllTabs starts selected and later tabs start unselected.
        if (1 == tabContainer.getChildCount()) {
            updateSelection(tabView);
        }
    }

    public void removeAllTabs() {
        ensureTabContainer();
        tabContainer.removeAllViews();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Resets every tab to the unselected colour with a hidden cursor, then marks the given tab; a
     * null tabView leaves all of them unselected.
     */
    private void updateSelection(View tabView) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View itemView = tabContainer.getChildAt(i);
            ViewHolder viewHolder = (ViewHolder) itemView.getTag();
            viewHolder.title.setTextColor(getResources().getColor(unselectedColor));
            viewHolder.cursor.setVisibility(View.INVISIBLE);
        }

        if (null != tabView) {
            ViewHolder viewHolder = (ViewHolder) tabView.getTag();
            viewHolder.title.setTextColor(getResources().getColor(selectedColor));
            viewHolder.cursor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An index at or above the tab count falls back to 0, e.g. pos 5 with 3 tabs highlights the
     * first tab. With no tabs, getChildAt(0) is null and nothing is marked. currentPosition is
     * left unchanged.
     */
    public void setSelect(int pos) {
        ensureTabContainer();
        int position;
        if (pos >= tabContainer.getChildCount()) {
            position = 0;
        } else {
            position = pos;
        }
        updateSelection(tabContainer.getChildAt(position));
    }

    public onTabSelectListener getOnTabSelectListener() {
        return onTabSelectListener;
    }

    public void setOnTabSelectListener(onTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    private class ViewHolder {
        public TextView title;
        public View cursor;
    }

    /**
     * Listener，用于监听onTabSelected事件
     */
    public interface onTabSelectListener {
        /**
         * currentPosition is the 0-based index of the clicked tab in the container.
         */
        void onTabSelected(int currentPosition);
    }
}
