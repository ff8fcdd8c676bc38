// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served): a row of tabs built from CustomTabEntity items,
// each showing its title and its selected / unselected icon.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty list is accepted here; FlycoTabLayout throws IllegalStateException for a null or
     * empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        tabs = tabEntities;
        removeAllViews();
        for (CustomTabEntity tab : tabEntities) {
            addTab(tab.getTabTitle());
        }
        setCurrentTab(Math.min(getCurrentTab(), Math.max(0, tabs.size() - 1)));
    }

    @Override
    void onTabStateChanged(int position, boolean selected) {
        super.onTabStateChanged(position, selected);
        CustomTabEntity tab = tabs.get(position);
        int icon = selected ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon();
        ((TextView) getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }
}
