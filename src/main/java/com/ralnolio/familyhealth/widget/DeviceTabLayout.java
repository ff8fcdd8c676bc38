/*
 * A horizontally scrolling strip of text tabs where only one tab is highlighted at a time. The
 * inner LinearLayout is created in onFinishInflate, so addTab, clearTabs and setSelect need the
 * view to have been inflated first. A click on a tab stores its index, restyles every tab and then
 * notifies the listener. setSelect only restyles, and setCurrentPosition only stores an index, so
 * callers that use them must keep the two in step themselves.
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

/**
 * 自定义设备切换
 */
public class DeviceTabLayout extends HorizontalScrollView {

    private LinearLayout tabContainer; //tab布局容器
    private ArrayList<String> tabs; //数据列表
    /**
     * Changed only by a tab click or setCurrentPosition; addTab, setSelect and clearTabs leave it
     * as it is.
     */
    private int currentPosition; //当前位置
    private final int selectedTextColor = R.color.white; //选中文字颜色
    private final int normalTextColor = R.color.color_666666; //默认文字颜色
    /**
     * Background drawables swapped between the selected tab and all other tabs.
     */
    private final int selectedBackground = R.drawable.btn_click_bg;
    private final int normalBackground = R.drawable.selector_gray_f5f5f5_radius_r15;
    private onTabSelectListener tabSelectListener; //tab选择监听

    public DeviceTabLayout(Context context) {
        super(context);
    }

    public DeviceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer);
    }

    public void addTab(String title) {
        // The view is not attached here because it is added below. The layout's root must be a
        // TextView because of the cast on the next line.
        final View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tablayout, tabContainer, false);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) tabView;
        holder.title.setText(title);
        tabView.setTag(holder);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so it is the tab's position among the
                // container's children at that moment.
                currentPosition = tabContainer.indexOfChild(tabView);
                updateSelection(tabView);
                if (getOnTabSelectListener() != null) {
                    getOnTabSelectListener().onTabSelected(currentPosition);
                }
            }
        });
        tabContainer.addView(tabView);
        // Count minus one is zero only right after the first tab is added, so the first tab starts
        // highlighted, but currentPosition is not updated.
        if (0 == (tabContainer.getChildCount() - 1)) {
            updateSelection(tabView);
        }
    }

    //清除所有tab
    public void clearTabs() {
        tabContainer.removeAllViews();
    }

    //获取当前选中的位置
    public int getCurrentPosition() {
        return currentPosition;
    }

    //设置当前位置（不更新选中状态）
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    private void updateSelection(View target) {
        //重置所有tab状态
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            ViewHolder tag = (ViewHolder) tabView.getTag();
            tag.title.setTextColor(getResources().getColor(normalTextColor));
            tag.title.setBackgroundResource(normalBackground);
        }
        //选中设置状态
        if (target != null) {
            ViewHolder targetTag = (ViewHolder) target.getTag();
            targetTag.title.setTextColor(getResources().getColor(selectedTextColor));
            targetTag.title.setBackgroundResource(selectedBackground);
        }
    }

    /**
     * Restyles only; it does not change currentPosition and does not call the listener.
     */
    public void setSelect(int index) {
        // Too-high indexes fall back to the first tab, for example index 5 with 3 tabs selects tab
        // 0. With no tabs, or with a negative index, getChildAt returns null and nothing is
        // highlighted.
        if (index >= tabContainer.getChildCount()) {
            index = 0;
        }
        View target = tabContainer.getChildAt(index);
        updateSelection(target);
    }

    public onTabSelectListener getOnTabSelectListener() {
        return tabSelectListener;
    }

    public void setOnTabSelectListener(onTabSelectListener selectListener) {
        this.tabSelectListener = selectListener;
    }

    /**
     * Stored as each tab's tag so that updateSelection can reach the TextView again.
     */
    private class ViewHolder {
        public TextView title;
    }

    public interface onTabSelectListener {
        void onTabSelected(int position);
    }
}
