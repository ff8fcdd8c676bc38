/*
 * Goes through BaseActivity's setup like other screens. initView puts a titled toolbar with a back
 * control in place. initData either returns a result that was supplied and finishes at once, or
 * leaves the screen open.
 */
package com.ralnolio.familyhealth.ui.Zxing;

import android.content.Intent;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

/**
 * 扫一扫。相机是设备，这里只有取景提示，不解码二维码；
 * 打开时带了 {@link #EXTRA_RESULT}，就把它当作扫描结果返回并关闭。
 */
public class CaptureActivity extends BaseActivity {

    public static final String EXTRA_RESULT = "result";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        // Empty left text with showBack true still shows the back control, and tapping it finishes
        // the activity through onNavigationBtnClicked.
        setToolbarContent("", "扫一扫", "", true);
    }

    @Override
    protected void initData() {
        // Without the extra, no result is set, so a caller waiting on startActivityForResult
        // receives RESULT_CANCELED when the user leaves.
        String result = getIntent().getStringExtra(EXTRA_RESULT);
        if (result != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
            finish();
        }
    }

    @Override
    protected void initListener() {
    }
}
