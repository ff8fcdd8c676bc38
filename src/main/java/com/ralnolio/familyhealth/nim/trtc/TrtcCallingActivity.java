/*
 * Call screen opened from an online consultation. starAction packs the call type and service
 * number into the Intent, and initData reads them back to fill two labels. The hang-up button is
 * the only control, and it finishes the activity. BaseActivity's onCreate runs initView, initData
 * and initListener in that order, so the views exist before they are filled.
 */
package com.ralnolio.familyhealth.nim.trtc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

/**
 * 在线问诊的音视频通话界面。通话本身是腾讯 TRTC 的服务，本应用不带它：
 * 界面显示通话类型和服务编号，告知暂时无法接通，挂断即关闭。
 */
public class TrtcCallingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of the callType argument and the Intent extra; initData treats only TYPE_VIDEO_CALL
     * as video.
     */
    public static final int TYPE_AUDIO_CALL = 1;
    public static final int TYPE_VIDEO_CALL = 2;

    private static final String EXTRA_CALL_TYPE = "callType";
    private static final String EXTRA_SERVICE_NO = "serviceNo";

    private TextView callTypeView;
    private TextView statusView;
    private Button hangUpButton;

    /**
     * @param callType {@link #TYPE_AUDIO_CALL} 语音，{@link #TYPE_VIDEO_CALL} 视频
     */
    public static void starAction(Context context, String doctorImId, String customerId, String serviceNo,
                                  int orderId, int videoId, long systemCount, int callType) {
        // callType and serviceNo are stored under the EXTRA_ keys that initData reads back.
        Intent intent = new Intent(context, TrtcCallingActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_SERVICE_NO, serviceNo);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_trtc_calling;
    }

    @Override
    protected void initView() {
        callTypeView = (TextView) findViewById(R.id.tvCallType);
        statusView = (TextView) findViewById(R.id.tvCallStatus);
        hangUpButton = (Button) findViewById(R.id.btnHangUp);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to video. Any value other than TYPE_VIDEO_CALL, for example 1
        // or 3, shows as a voice call.
        boolean isVideo = getIntent().getIntExtra(EXTRA_CALL_TYPE, TYPE_VIDEO_CALL) == TYPE_VIDEO_CALL;
        String serviceNo = getIntent().getStringExtra(EXTRA_SERVICE_NO);
        // Example: callType 1 with serviceNo "A1" displays "语音通话  服务编号：A1". A null serviceNo shows
        // only the call type.
        callTypeView.setText((isVideo ? "视频通话" : "语音通话") + (serviceNo == null ? "" : "  服务编号：" + serviceNo));
        statusView.setText("暂时无法接通，请稍后再试");
    }

    @Override
    protected void initListener() {
        hangUpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the hang-up button is registered, and the id check keeps other views from closing
        // the screen.
        if (v.getId() == R.id.btnHangUp) {
            finish();
        }
    }
}
