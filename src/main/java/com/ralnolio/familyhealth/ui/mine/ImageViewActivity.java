/*
 * Shows the image at the "url" extra, loaded through ImageUtils, and closes when the image is
 * tapped.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.view.View;
import android.widget.ImageView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView;

    private String url;

    @Override
    protected int provideContentViewId() {
        return R.layout.layout_image_view;
    }

    @Override
    protected void initData() {
        // The starting Intent must carry extras containing "url". initData reads it after initView
        // has found imageView.
        url = getIntent().getExtras().getString("url");
        ImageUtils.loadImage(this, imageView, url);
    }

    @Override
    protected void initView() {
        imageView = findViewById(R.id.ivMain);

    }

    @Override
    protected void initListener() {
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivMain:
                finish();
                break;
            default:
                break;
        }
    }


}
