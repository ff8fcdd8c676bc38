/*
 * Steps through guide images on each tap of the main image, then stores main_home_guidance as true
 * through preUtils and closes the screen, either after the last image or at once when the cancel
 * image or button is tapped. The tap counter postion is the only state that changes.
 */
package com.ralnolio.yjkapp.ui.guide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;

/**
 * 预约测试引导页
 */
public class NoviceGuidePageActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivGuide, ivGuideCancel;
    private Button btnGuide;

    /**
     * Counts taps on ivGuide; it is incremented before use, so the first tap shows index 1.
     */
    private int postion = 0;
    private static final int[] mGuideImageIds = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    @Override
    protected int provideContentViewId() {
        return R.layout.guide_appoint_page;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ivGuide = (ImageView) findViewById(R.id.ivGuide);
        btnGuide = (Button) findViewById(R.id.btnGuide);
        ivGuideCancel = (ImageView) findViewById(R.id.ivGuideCancel);
    }

    @Override
    protected void initListener() {
        ivGuide.setOnClickListener(this);
        btnGuide.setOnClickListener(this);
        ivGuideCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivGuide:
                postion++;
                // Example: the second tap gives postion 2, the last index, so the button is shown
                // on passes 0 and 1 and guide3 is set on pass 2.
                for (int i = 0; i < mGuideImageIds.length; i++) {
                    if (postion == i) {
                        ivGuide.setBackgroundResource(mGuideImageIds[i]);
                    } else if (postion == mGuideImageIds.length - 1) {
                        btnGuide.setVisibility(View.VISIBLE);
                    }
                }
                // The third tap makes postion 3, past the last index, so the guide ends.
                if (postion == mGuideImageIds.length) {
                    preUtils.putBoolean2("main_home_guidance", true);
                    finish();
                }
                break;
            case R.id.ivGuideCancel:
                preUtils.putBoolean2("main_home_guidance", true);
                finish();
                break;
            case R.id.btnGuide:
                preUtils.putBoolean2("main_home_guidance", true);
                finish();
                break;
        }
    }
}
