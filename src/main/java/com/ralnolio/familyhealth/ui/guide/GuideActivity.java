/*
 * Shows a swipeable run of full-screen guide images. Tapping the last image stores the
 * "show_guide_page" flag through preUtils and opens the main screen. initView attaches the inner
 * pager adapter, which builds one page per entry in the static image array and puts the click
 * handler only on the final page. Pages are added to and removed from the pager container
 * directly, and each page view also serves as the key object the pager tracks.
 */
package com.ralnolio.familyhealth.ui.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

/**
 * desc:app引导页面
 */

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * The order of the entries sets the page order, and the array length is the page count the
     * adapter reports.
     */
    private final static int[] guideImages = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3, R.drawable.guide_page4};

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        viewPager.setAdapter(new GuideViewPagerAdapter(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isNeedShowLoginFloatView() {
        return false;
    }

    class GuideViewPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public GuideViewPagerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with a null parent, so the page is not attached yet; it is added to the
            // container explicitly below.
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.vp_guide_page, null);
            ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_guide);
            final int imgResid = guideImages[position];
            // Only the final position gets a listener. With four images that is position 3, so
            // earlier pages ignore taps.
            if (position == guideImages.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preUtils.putBoolean2("show_guide_page", true); //首次使用引导页前设置标记
                        openNewMainActivity();
                    }
                });
            }

            imageView.setImageResource(imgResid);
            container.addView(relativeLayout);
            return relativeLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView from instantiateItem, keeping only the pages the pager asks for
            // in the container.
            container.removeView((View) object);
        }
    }

    private void openNewMainActivity() {
        openActivity(NewMainActivity.class, null);
    }
}
