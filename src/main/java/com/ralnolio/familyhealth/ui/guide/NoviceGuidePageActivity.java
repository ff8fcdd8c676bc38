/*
 * Shows a single guide image and counts taps on it. Once the count equals the length of
 * splashImages, it stores the "main_home_guidance" flag through preUtils and finishes.
 * initListener attaches the click handler to the view found in initView, so initView must run
 * first.
 */
package com.ralnolio.familyhealth.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

/**
 * 首页新手指引页
 */
public class NoviceGuidePageActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] splashImages = {R.drawable.splash};
    private ImageView guideImage;
    private int clickCount = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_home_guide;
    }

    @Override
    protected void initView() {
        guideImage = (ImageView) findViewById(R.id.ivGuide);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        guideImage.setOnClickListener(this);
    }

    @Override
    protected boolean isNeedShowLoginFloatView() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivGuide:
                clickCount++;
                // Switches to the image whose index equals the tap count. With one entry, the
                // first tap makes the count 1, which matches no index, so the image never changes.
                for (int i = 0; i < splashImages.length; i++) {
                    if (clickCount == i) {
                        guideImage.setImageResource(splashImages[i]);
                    }
                }
                // With one entry, the first tap already reaches the length, so a single tap
                // dismisses the screen.
                if (clickCount == splashImages.length) {
                    preUtils.putBoolean2("main_home_guidance", true);
                    finish();
                }
                break;
        }
    }
}
