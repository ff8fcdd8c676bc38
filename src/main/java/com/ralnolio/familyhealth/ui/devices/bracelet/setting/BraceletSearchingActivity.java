/*
 * Helps the user find a bracelet by its Bluetooth signal strength. initData connects the bracelet
 * first if needed, and then starts three loops whether or not the connection succeeds. The loops
 * run through Handler messages: an RSSI read about every second that updates the signal widgets
 * and tips, a vibrate command every three seconds while connected, and a connection check every
 * five seconds that requests a reconnect when the link is down. Each loop re-posts its own message
 * with what 0, and onDestroy removes all three. A toolbar button shows a tips overlay, and tapping
 * the overlay hides it again.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleRssiCallback;
import com.dalrerel.sdk.ResultCallback;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.event.BlueToothEvent;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.SignalView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener so one onClick serves both the toolbar tips button and the overlay it
 * opens.
 */
public class BraceletSearchingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView searchIcon;
    private TextView signalLabel;
    private SignalView signalView;
    private TextView signalText;
    private TextView tipsText;
    /**
     * Created lazily on the first tap of the tips button and then reused; it is null until then.
     */
    private ViewGroup tipsOverlay;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_searching;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getResources().getString(R.string.searching), "", true);
        searchIcon = (ImageView) findViewById(R.id.ivMain);
        signalView = (SignalView) findViewById(R.id.signalView);
        signalText = (TextView) findViewById(R.id.tvSignal);
        tipsText = (TextView) findViewById(R.id.tvTips);
        signalLabel = (TextView) findViewById(R.id.tvSignalLabel);
        // 18 dp is converted to pixels so the tips icon keeps the same physical size on screens of
        // any density.
        int size = DensityUtils.dp2px(this, 18.0F);
        ImageUtils.setRightDrawable(tvRightContent, R.drawable.ic_bracelet_searching_tips, size, size);
        tvRightContent.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Glide.with(this).load(R.drawable.ic_searching_bracelet).into(searchIcon);
        //if bracelet is already connected,start reading rssi
        //else force to connect bracelet
        BaseApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BraceletManager.getInstance().isConnected()) {
                    startSearching();
                    startKeepAlive();
                    scheduleConnectCheck();
                } else {
                    // On failure the loops are still started, so the screen keeps showing
                    // searching tips and the five-second check keeps calling reconnect.
                    BraceletManager.getInstance().connect(BraceletManager.getInstance().getMac(), new BLEInitCallback() {
                        @Override
                        public void onSuccess() {
                            startSearching();
                            startKeepAlive();
                            scheduleConnectCheck();
                        }

                        @Override
                        public boolean onFailure(int i) {
                            startSearching();
                            startKeepAlive();
                            scheduleConnectCheck();
                            return false;
                        }
                    });
                }
            }
        });


    }

    @Override
    protected void initListener() {

    }

    /**
     * Besides returning the current state, this asks the manager to reconnect whenever the link is
     * down; the caller only logs the result.
     */
    private boolean isBraceletConnected() {
        boolean isConnect = BraceletManager.getInstance().isConnected();
        if (!isConnect) {
            BraceletManager.getInstance().reconnect();
        }
        return isConnect;
    }

    /**
     * Reschedules itself on every message, so the check repeats every five seconds until onDestroy
     * removes message 0.
     */
    private Handler connectCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isConnect = isBraceletConnected();
            SmartLog.error("isConnect:" + isConnect);
            scheduleConnectCheck();
            super.handleMessage(msg);
        }
    };

    /**
     * Sends a vibrate command to the bracelet every three seconds, but only while it is connected;
     * the empty callbacks ignore the result.
     */
    private Handler keepAliveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                SmartLog.debug("setVibrate");
                if (BraceletManager.getInstance().isConnected()) {
                    BraceletManager.getInstance().vibrate(new ResultCallback() {
                        @Override
                        public void finished() {
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
                }
                // The next message is posted in both the normal and the exception path, so a
                // single thrown error does not end the loop.
                keepAliveHandler.sendEmptyMessageDelayed(0, 3000);
            } catch (Exception e) {
                e.printStackTrace();
                showSearchingTips();
                SmartLog.warn("setVibrate error");
                keepAliveHandler.sendEmptyMessageDelayed(0, 3000);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * The RSSI read is asynchronous, and the result is applied through runOnUiThread before any
     * view is touched. The next read is scheduled right away rather than after the result arrives,
     * which gives a steady one-second cadence.
     */
    private void readRssi() {
        SmartLog.debug("readRssi");
        try {
            if (BraceletManager.getInstance().isConnected()) {
                BraceletManager.getInstance().readRssi(new BleRssiCallback() {
                    @Override
                    public void onRssi(final int rssi) {
                        BaseApplication.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                signalText.setVisibility(View.VISIBLE);
                                signalView.setVisibility(View.VISIBLE);
                                signalLabel.setVisibility(View.VISIBLE);
                                signalText.setText(rssi + "dpm");
                                SmartLog.info("dpm : " + rssi);
                                //-70 -90
                                if (rssi > -70) {
                                    tipsText.setText(getString(R.string.searching_bracelet_signal_strong_tips));
                                    signalView.setSignalValue(4);
                                    signalLabel.setText(getString(R.string.signal_strong));
                                } else if (rssi < -90) {
                                    tipsText.setText(getString(R.string.searching_bracelet_signal_normal_tips));
                                    signalView.setSignalValue(1);
                                    signalLabel.setText(getString(R.string.signal_weak));
                                } else {
                                    tipsText.setText(getString(R.string.searching_bracelet_signal_normal_tips));
                                    signalView.setSignalValue(3);
                                    signalLabel.setText(getString(R.string.signal_normal));
                                }
                            }
                        });
                    }
                });
            } else {
                // When the bracelet is not connected, the signal widgets are hidden and the
                // searching title is shown, and the loop continues.
                showSearchingTips();
            }
            startSearching();
        } catch (Exception e) {
            e.printStackTrace();
            showSearchingTips();
            SmartLog.warn("setVibrate error");
            startSearching();
        }
    }

    /**
     * Resets the screen to its searching state; both the disconnected case and any failed read use
     * this.
     */
    private void showSearchingTips() {
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(getString(R.string.searching_bracelet_title));
        signalText.setVisibility(View.GONE);
        signalView.setVisibility(View.GONE);
        signalLabel.setVisibility(View.GONE);
    }

    private Handler rssiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            readRssi();
            super.handleMessage(msg);
        }
    };

    /**
     * Posts one delayed message; readRssi calls this again on each round, which forms the
     * repeating loop.
     */
    private void startSearching() {
        SmartLog.info("startSearching");
        rssiHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Drops any pending what-0 message, so the RSSI loop stops until startSearching is called
     * again.
     */
    private void stopRssiReading() {
        rssiHandler.removeMessages(0);
    }


    private void startKeepAlive() {
        keepAliveHandler.sendEmptyMessage(0);
    }

    private void scheduleConnectCheck() {
        connectCheckHandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    /**
     * Removing the pending messages stops all three self-rescheduling loops; otherwise they would
     * keep reading, vibrating and touching views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        keepAliveHandler.removeMessages(0);
        stopRssiReading();
        connectCheckHandler.removeMessages(0);
    }

    @Subscribe
    public void onBlueToothEvent(BlueToothEvent bluetooth) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRightContent:
                // The overlay is inflated against the decor view with attachToRoot false and then
                // added by hand. This makes it cover the whole window, including the toolbar.
                if (tipsOverlay == null) {
                    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                    tipsOverlay = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_bracelet_searching_tips, decorView, false);
                    tipsOverlay.setOnClickListener(this);
                    decorView.addView(tipsOverlay);
                }
                tipsOverlay.setVisibility(View.VISIBLE);
                break;
            // The overlay registers this class as its own click listener, so a tap on it arrives
            // here with the id vgCover and hides it again.
            case R.id.vgCover:
                tipsOverlay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
