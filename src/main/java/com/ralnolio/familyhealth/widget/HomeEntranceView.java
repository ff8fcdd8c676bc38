/*
 * Shows up to four scheme entries from a HomeEntranceBean as child views, each with an icon and a
 * name, and opens SchemeListActivity for the tapped entry. setData rebuilds the children on every
 * call and tags each child with its item data, which onClick reads back to fill the intent extras.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.HomeEntranceBean;
import com.ralnolio.familyhealth.ui.home.SchemeListActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;

/**
 * @description 首页方案入口
 */
public class HomeEntranceView extends LinearLayout implements View.OnClickListener {

    public HomeEntranceView(Context context) {
        super(context);
    }

    public HomeEntranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setData(HomeEntranceBean bean) {
        // A null or empty list hides the whole view and returns before removeAllViews, so any
        // earlier children stay attached but unseen.
        if (bean.getSchemeHomeVos() == null || bean.getSchemeHomeVos().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Clears entries from an earlier call so repeated setData calls do not stack items.
        removeAllViews();
        setVisibility(VISIBLE);
        // With six items only indices 0 to 3 are shown; with two items only 0 and 1.
        for (int index = 0; index < 4 && index < bean.getSchemeHomeVos().size(); index++) {
            // Passing this as parent with attachToRoot false gives the item layout params from
            // this LinearLayout; the view is then added explicitly.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_entrance, this, false);
            this.addView(view);
            ImageView icon = view.findViewById(R.id.ivMain);
            TextView title = view.findViewById(R.id.tvTitle);
            HomeEntranceBean.SchemeHomeVosBean itemData = bean.getSchemeHomeVos().get(index);
            ImageUtils.loadImageWithPlaceholder(icon, itemData.getScheIcon());
            title.setText(itemData.getScheName());
            view.setOnClickListener(this);
            // This tag is what onClick casts back to SchemeHomeVosBean.
            view.setTag(itemData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only views with this id are handled; clicks on any other view do nothing.
            case R.id.vgItemView://条目
                HomeEntranceBean.SchemeHomeVosBean itemData = (HomeEntranceBean.SchemeHomeVosBean) v.getTag();
                Bundle bundle = new Bundle();
                // SchemeListActivity receives the home id under "id" and the name under "NAME".
                bundle.putInt("id", itemData.getHomeId());
                bundle.putString("NAME", itemData.getScheName());
                Intent intent = new Intent(getContext(), SchemeListActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

}
