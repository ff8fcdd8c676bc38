/*
 * Home-screen recommendation strip built from a fixed set of ImageView children in the layout.
 * setRecommendData sizes every child to a fixed width-to-height ratio and hides them all. It then
 * shows and fills one child per list entry, up to the child count, storing each entry as a keyed
 * tag that onClick reads to jump to its target.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.HomeRecommendBean;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.JumpUtils;

import java.util.List;

/**
 * @description 首页推荐相关view
 */
public class HomeRecommendView extends LinearLayout implements View.OnClickListener {

    private static final float ITEM_RATIO = 2.79f;
    private ViewGroup recommendList;

    public HomeRecommendView(Context context) {
        super(context);
    }

    public HomeRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recommendList = findViewById(R.id.vgRecommendList);
    }

    /**
     * Entries beyond the child count are ignored, and with fewer entries the remaining children
     * stay hidden. The list must be non-null and every child must be an ImageView.
     */
    public void setRecommendData(List<HomeRecommendBean> list) {
        int count = recommendList.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = recommendList.getChildAt(index);
            setItemHeight(view, ITEM_RATIO);
            view.setVisibility(GONE);
        }
        for (int index = 0; index < count && index < list.size(); index++) {
            View view = recommendList.getChildAt(index);

            HomeRecommendBean recommendBean = list.get(index);
            view.setVisibility(VISIBLE);
            view.setTag(recommendList.getId(), recommendBean);
            view.setOnClickListener(this);

            ImageView imageView = (ImageView) view;
            ImageUtils.loadCroppedRoundedImage(getContext(), imageView, recommendBean.getImgUrl(), 8);
        }
    }

    /**
     * Height is the screen width minus 20 dp on each side, divided by the ratio. At 1080 px wide
     * and density 3 that is (1080 - 120) / 2.79, truncated to 344 px.
     */
    private void setItemHeight(View view, float rate) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float margins = DensityUtils.dp2px(getContext(), 20.0f) * 2;
        int imageHeight = (int) ((screenWidth - margins) / rate);
        params.height = imageHeight;
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Only shown children get the tag and the listener, so the tag is the entry bound in the
        // last setRecommendData.
        HomeRecommendBean recommendBean = (HomeRecommendBean) v.getTag(recommendList.getId());
        JumpUtils.jump(getContext(), recommendBean.getTitle(), recommendBean.getAdUrl(), recommendBean.getJumpType());
    }
}
