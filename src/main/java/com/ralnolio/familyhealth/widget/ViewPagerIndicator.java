/*
 * Draws a row of small dots, one per page, and marks the current one by widening it and switching
 * its background. refreshDots rebuilds the dots from a count, setViewSelectStyle restyles them,
 * and setViewPager registers this view as the pager's page-change listener so onPageSelected
 * drives the highlight. selectedIndex is shared state: it survives a rebuild unless refreshDots is
 * asked to reset it.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.DensityUtils;

public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * Index of the highlighted dot; kept across refreshDots calls so a rebuild reselects the same
     * dot.
     */
    private int selectedIndex;
    private int dataCount;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Each dot starts as a 6dp square with 2dp on either side, converted to pixels through
     * DensityUtils, using the unselected background.
     */
    private View createDot(){
        View dot = new View(getContext());
        LayoutParams params=new LayoutParams(DensityUtils.dp2px(getContext(),6.0F),DensityUtils.dp2px(getContext(),6.0F));
        params.leftMargin=DensityUtils.dp2px(getContext(),2.0F);
        params.rightMargin=DensityUtils.dp2px(getContext(),2.0F);
        dot.setLayoutParams(params);
        dot.setBackgroundResource(R.drawable.bg_green_e7e8f0_radius_r4);
        return  dot;
    }

    /**
     * An index past the last dot only clamps selectedIndex (to the last dot, or 0 with no dots)
     * and leaves the styles as they are; with 3 dots, index 5 sets selectedIndex to 2. Otherwise
     * every dot is reset to 6dp before the chosen one is widened to 15dp.
     */
    public void setViewSelectStyle(int index){
        if (index>=getChildCount()){
            if (getChildCount()>0){
                selectedIndex=getChildCount()-1;
            }else{
                selectedIndex=0;
            }
            return;
        }
        selectedIndex=index;
        //重置显示状态
        for (int i=0;i<getChildCount();i++){
            View view = getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.width=DensityUtils.dp2px(getContext(),6.0F);
            view.setBackgroundResource(R.drawable.bg_green_e7e8f0_radius_r4);
        }
        View selectedView = getChildAt(index);
        LayoutParams params = (LayoutParams) selectedView.getLayoutParams();
        params.width=DensityUtils.dp2px(getContext(),15.0F);
        selectedView.setLayoutParams(params);
        selectedView.setBackgroundResource(R.drawable.bg_red_ff6b74_radius_r4);
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        refreshDots(dataCount, false);
    }

    /**
     * Removes and recreates all dots, then re-applies the highlight; with move2First false the old
     * selectedIndex is reused, and setViewSelectStyle clamps it if the count shrank.
     */
    public void refreshDots(int dataCount, boolean move2First){
        this.dataCount=dataCount;
        if (move2First){
            selectedIndex=0;
        }
        removeAllViews();
        for (int i=0;i<dataCount;i++){
            addView(createDot());
        }
        setViewSelectStyle(selectedIndex);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Pages beyond the dot count are ignored: with 3 dots, page index 3 fails 3 < 4 and
        // returns.
        if (dataCount<i+1){
            return;
        }
        selectedIndex=i;
        setViewSelectStyle(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
