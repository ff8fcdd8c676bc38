/*
 * Records up to 30 seconds of microphone audio into a new file on external storage, lets the user
 * play it back with pause and resume, and uploads it so the resulting URL and length can be handed
 * back to the caller as the activity result. The record button first passes through a runtime
 * permission request, and only the granted callback starts recording. Recorder setup and player
 * preparation run on one background executor, while CountDownTimers on the UI thread drive the
 * ring progress and end a recording at the limit. The flags isRecoding, isPlaying and isPause,
 * together with whether mAudioFile is set, decide what each click does. A main-thread Handler
 * turns outcome messages into toasts and button states.
 */
package com.ralnolio.yjkapp.ui.personal.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.VoiceInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.utils.PreventQuickClicksUtil;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.widget.view.CompletedView;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RecordActivity.class.getSimpleName();
    //录制30s
    public static int TOTAL_PROGRESS = 30;
    private ImageView startRecordIv;
    private ImageView playOrPauseIv;
    private TextView playOrPauseTv;
    private ImageView saveOrFinishIv;
    private TextView saveOrFinishTv;

    /**
     * Ring progress view, with setTotalProgress giving its maximum in seconds: 30 while recording,
     * the clip length while playing.
     */
    private CompletedView mTasksView;
    /**
     * Recording timer, created on the UI thread in recordOperation, so it stays null until the
     * first recording actually starts.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Whole seconds of playback shown on the ring, including the offset carried over from earlier
     * pauses.
     */
    private int currentProgress;

    /**
     * Playback timer, built lazily on the first play click after each recording; startRecord sets
     * it back to null so the next build picks up the new length.
     */
    private CountDownTimer mPlayDownTimer;
    /**
     * Seconds already played before the last pause. It is added to the elapsed time of the
     * restarted timer and cleared in the timer's onFinish.
     */
    private int pauseProgress;

    /**
     * Current recording. Null means nothing is recorded yet or the last attempt failed or was too
     * short; this decides whether the record click asks for confirmation and whether save or stop
     * applies.
     */
    private File mAudioFile;
    private MediaRecorder mMediaRecorder;
    /**
     * Each recording gets a fresh file in this directory, named by the current time in
     * milliseconds.
     */
    private String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audio/";

    /**
     * True only between a successful MediaRecorder.start() and stopRecord.
     */
    private boolean isRecoding = false;
    /**
     * isPlaying and isPause are never both set by this code; both false means no playback is
     * active.
     */
    private boolean isPlaying = false;
    private boolean isPause = false;

    /**
     * Created for each playback in startPlay, kept across a pause, and released and nulled in
     * playEndOrFail.
     */
    private MediaPlayer mediaPlayer;
    /**
     * A single thread runs submitted tasks one at a time, so releasing the old recorder, creating
     * a new one and preparing the player never overlap and stay off the UI thread.
     */
    private ExecutorService mExecutorService;

    /**
     * what codes for mHandler messages, sent from the record and playback paths.
     */
    private static final int RECORD_SUCCESS = 110;
    private static final int RECORD_FAIL = 111;
    private static final int RECORD_TOO_SHORT = 112;
    private static final int PLAY_COMPLETION = 113;
    private static final int PLAY_ERROR = 114;
    /**
     * Wall-clock milliseconds around a recording, used to apply the 3-second minimum in
     * stopRecord.
     */
    private long startTime;
    private long endTime;

    /**
     * Recording length, kept one above the elapsed whole seconds; readers subtract 1. Example: a
     * tick at 4.2 s elapsed gives (30000 - 25800) / 1000 = 4, so this becomes 5 and playback and
     * upload use 4.
     */
    private int mRecordTime = 0;

    /**
     * Created while the activity is being constructed, so it binds to the main looper. Messages
     * sent from other paths therefore update views on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECORD_FAIL:
                    ToastUtils.showToast(getString(R.string.record_fail));
                    startRecordIv.setImageResource(R.drawable.start_recording);
                    break;
                case RECORD_TOO_SHORT:
                    ToastUtils.showToast(getString(R.string.time_too_short));
                    // Stops the recording ring and empties it before the buttons are reset.
                    mCountDownTimer.cancel();
                    mTasksView.setProgress(0);

                    startRecordIv.setImageResource(R.drawable.start_recording);

                    // mAudioFile has just been cleared, so play and save are disabled and dimmed
                    // again.
                    playOrPauseIv.setEnabled(false);
                    playOrPauseIv.setImageResource(R.drawable.selector_play_button);
                    playOrPauseTv.setText(R.string.play_recording);
                    playOrPauseTv.setTextColor(getResources().getColor(R.color.color_33FFFFFF));

                    saveOrFinishIv.setEnabled(false);
                    saveOrFinishIv.setImageResource(R.drawable.selector_save_button);
                    saveOrFinishTv.setText(R.string.save);
                    saveOrFinishTv.setTextColor(getResources().getColor(R.color.color_33FFFFFF));
                    break;
                // Sent both when playback ends by itself and when the user stops it, leaving play
                // and save ready for another round.
                case PLAY_COMPLETION:
                    playOrPauseIv.setEnabled(true);
                    playOrPauseIv.setImageResource(R.drawable.selector_play_button);
                    playOrPauseTv.setText(R.string.play_recording);
                    playOrPauseTv.setTextColor(getResources().getColor(R.color.white));

                    saveOrFinishIv.setEnabled(true);
                    saveOrFinishIv.setImageResource(R.drawable.selector_save_button);
                    saveOrFinishTv.setText(R.string.save);
                    saveOrFinishTv.setTextColor(getResources().getColor(R.color.white));
                    break;
                case PLAY_ERROR:
                    ToastUtils.showToast(getString(R.string.play_error));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Before returning the layout it sets up a see-through status bar. On 4.4 it uses the
     * translucent flag; on 5.0 and above it swaps that flag for a transparent bar color with
     * full-screen layout, so content draws underneath the bar.
     */
    @Override
    protected int provideContentViewId() {
//        沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4版本及以上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0版本及以上
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // Draw a transparent status bar over the layout
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        return R.layout.activity_record;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The executor must exist before any click, since startRecord and playAudio both submit to
        // it.
        mExecutorService = Executors.newSingleThreadExecutor();

        setUpToolbar(getString(R.string.voice_introduced), true);

        mTasksView = (CompletedView) findViewById(R.id.tasks_view);

        playOrPauseIv = (ImageView) findViewById(R.id.iv_play_or_pause);
        // Play and save start disabled and dimmed (color_33FFFFFF) until a recording exists.
        playOrPauseIv.setEnabled(false);
        playOrPauseIv.setImageResource(R.drawable.selector_play_button);
        playOrPauseTv = (TextView) findViewById(R.id.tv_play_or_pause);
        playOrPauseTv.setText(R.string.play_recording);
        playOrPauseTv.setTextColor(getResources().getColor(R.color.color_33FFFFFF));

        saveOrFinishIv = (ImageView) findViewById(R.id.iv_save_or_finish);
        saveOrFinishIv.setEnabled(false);
        saveOrFinishIv.setImageResource(R.drawable.selector_save_button);
        saveOrFinishTv = (TextView) findViewById(R.id.tv_save_or_finish);
        saveOrFinishTv.setText(R.string.save);
        saveOrFinishTv.setTextColor(getResources().getColor(R.color.color_33FFFFFF));

        startRecordIv = (ImageView) findViewById(R.id.iv_start_record);
    }

    @Override
    protected void initListener() {
        playOrPauseIv.setOnClickListener(this);
        saveOrFinishIv.setOnClickListener(this);
        startRecordIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when this check returns true.
        if (PreventQuickClicksUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_play_or_pause:
//                播放或暂停
                    final int recordTime = mRecordTime - 1;
                    // Playback length is mRecordTime minus the extra second. Example: mRecordTime
                    // 11 gives a 10-second ring.
                    mTasksView.setTotalProgress(recordTime);
                    // The timer captures recordTime when it is built, so later clicks reuse that
                    // length until startRecord clears the timer.
                    if (mPlayDownTimer == null) {
                        mPlayDownTimer = new CountDownTimer(recordTime * 1000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Elapsed whole seconds of the current run plus the pause offset.
                                // Example: recordTime 10, paused at 4, resumed for 6 seconds gives
                                // 6 + 4 = 10.
                                currentProgress = (int) ((recordTime * 1000 - millisUntilFinished) / 1000) + pauseProgress;
                                // A resumed timer runs the full length again, so it is cut off
                                // once the offset progress reaches the end; in the example above
                                // that happens at 10.
                                if (currentProgress == recordTime) {
                                    cancel();
                                    onFinish();
                                } else {
                                    mTasksView.setProgress(currentProgress);
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Fills and then clears the ring, and zeroes the offset so the
                                // next fresh playback starts at 0. playEndOrFail also calls this
                                // directly.
                                mTasksView.setProgress(recordTime);
                                mTasksView.setNoRing();
                                pauseProgress = 0;
                            }
                        };
                    }
                    // The order matters. A paused player resumes, a playing one pauses, and
                    // otherwise a new playback starts from the file.
                    if (isPause) {//播放暂停
                        continuePlayAudio();
                        // start() restarts the countdown from its full length; the saved
                        // pauseProgress supplies the offset.
                        mPlayDownTimer.start();
                        mTasksView.setProgress(currentProgress);
                    } else if (isPlaying) {//播放中
                        pausePlay();
                        mPlayDownTimer.cancel();
                        // Saved so the next resume continues the ring from this point.
                        pauseProgress = currentProgress;
                    } else {//播放
                        playAudio(mAudioFile);
                        mPlayDownTimer.start();
                    }
                    break;
                // With a recording and no active playback (idle or paused) this asks to upload.
                // While playing, the same button reads "finish" and stops playback instead.
                case R.id.iv_save_or_finish:
//                保存录音，停止播放
                    if (mAudioFile != null && !isPlaying) {
                        //保存录音
                        TipsDialog.createTwoButton(RecordActivity.this, "", getString(R.string.save_voice_introductions),
                                getString(R.string.yes), getString(R.string.no), new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        // Upload runs only after the user confirms.
                                        saveRecord(mAudioFile);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                }).show();

                    } else if (mAudioFile != null && isPlaying) {
                        //停止播放
                        playEndOrFail(true);
                    }
                    break;

                // If idle with no recording, it goes straight to the permission request. If a
                // recording exists, it asks before replacing it. While recording, the click stops
                // recording.
                case R.id.iv_start_record:
//                启动/停止录音
                    if (!isRecoding) {//未录音
                        //开始录制
                        if (mAudioFile == null) {
                            requestBasicPermission();
                        } else {
                            TipsDialog.createTwoButton(RecordActivity.this, "", getString(R.string.rerecord_the_voice_introduction),
                                    getString(R.string.yes), getString(R.string.no), new TipsDialog.onDialogListener() {
                                        @Override
                                        public void onOkClick() {
                                            //停止所有
                                            playEndOrFail(true);
                                            //延时使其他音频停止
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Permission is requested, and recording started,
                                                    // only after the delay.
                                                    requestBasicPermission();
                                                }
                                            }, 100);
                                        }

                                        @Override
                                        public void onCancelClick() {
                                        }
                                    }).show();
                        }
                    } else {
                        // Manual stop; the same method also runs automatically at the 30-second
                        // limit.
                        stopRecord();
                    }
                    break;
            }
        }
    }

    /**
     * 保存录音
     */
    private void saveRecord(File file) {
        // No extra form fields are added; only the file part named "file" is sent.
        HashMap<String, Object> map = new HashMap<>();

        InterfaceAPI.getInstance().doPostFileRequest(InterfaceAPI.getInstance().UP_LOAD_AUDIO, map, "file", file, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The response data is read as VoiceInfo. Its URL and the clip length (mRecordTime
                // - 1, the same figure playback uses) go back to the caller, and the activity
                // closes.
                VoiceInfo voiceInfo = jsonResponse.getData(VoiceInfo.class);
                String voiceUrl = voiceInfo.getUrl();
                Intent intent = new Intent();
                intent.putExtra("voice_introduced_url", voiceUrl);
                intent.putExtra("voice_introduced_length", mRecordTime - 1);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure the user only sees the message. The activity and mAudioFile remain,
                // so saving can be tried again.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        // Forces the play timer to be rebuilt with the new recording's length.
        mPlayDownTimer = null;
        // The old recorder is released before the new one is created. Both steps run on the
        // executor, so MediaRecorder setup stays off the UI thread.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                releaseRecorder();
                recordOperation();
            }
        });

        // Buttons switch right away, before the recorder has started; if setup fails, RECORD_FAIL
        // restores the start icon.
        startRecordIv.setImageResource(R.drawable.stop_recording);

        playOrPauseIv.setImageResource(R.drawable.selector_play_button);
        playOrPauseIv.setEnabled(false);
        playOrPauseTv.setText(R.string.play_recording);
        playOrPauseTv.setTextColor(getResources().getColor(R.color.color_33FFFFFF));

        saveOrFinishIv.setEnabled(false);
        saveOrFinishIv.setImageResource(R.drawable.selector_save_button);
        saveOrFinishTv.setText(R.string.save);
        saveOrFinishTv.setTextColor(getResources().getColor(R.color.color_33FFFFFF));
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        if (mMediaRecorder != null) {
            try {
                // MediaRecorder.stop() throws RuntimeException when no valid audio was captured.
                // It is caught so the state reset below still runs.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        //录音结束
        isRecoding = false;

        // Integer division truncates, so a full 3 seconds is needed. Example: start 1000, end 3900
        // gives 2900 / 1000 = 2, which counts as too short.
        endTime = System.currentTimeMillis();
        //记录录音时间
        int recordTime = (int) ((endTime - startTime) / 1000);
        if (recordTime >= 3) {
            //录音时间大于三秒，录音结束
            mHandler.sendEmptyMessage(RECORD_SUCCESS);
        } else {//录音时间小于三秒
            // Clearing the file means the next record click skips the replace dialog and nothing
            // can be played or uploaded.
            mAudioFile = null;
            mHandler.sendEmptyMessage(RECORD_TOO_SHORT);
        }
        releaseRecorder();
        // Also runs when stopRecord is triggered from this timer's own onFinish; cancelling a
        // finished timer has no further effect.
        mCountDownTimer.cancel();
        startRecordIv.setImageResource(R.drawable.start_recording);

        // Enables play and save regardless of outcome. For a too-short clip, the queued
        // RECORD_TOO_SHORT message runs after this returns on the main thread and disables them
        // again.
        playOrPauseIv.setEnabled(true);
        playOrPauseIv.setImageResource(R.drawable.selector_play_button);
        playOrPauseTv.setText(R.string.play_recording);
        playOrPauseTv.setTextColor(getResources().getColor(R.color.white));

        saveOrFinishIv.setEnabled(true);
        saveOrFinishIv.setImageResource(R.drawable.selector_save_button);
        saveOrFinishTv.setText(R.string.save);
        saveOrFinishTv.setTextColor(getResources().getColor(R.color.white));

        // Clears the recording ring after the 30-second maximum has been shown.
        mTasksView.setNoRing();
    }

    /**
     * 录音操作
     */
    private void recordOperation() {
        // Runs on the executor thread.
        mMediaRecorder = new MediaRecorder();
        mAudioFile = new File(mFilePath + System.currentTimeMillis() + ".mp3");
        // Creates the audio directory if it does not exist yet.
        mAudioFile.getParentFile().mkdirs();

        try {
            // An IOException here, for example from unwritable storage, skips recorder setup and
            // goes to recordFail.
            mAudioFile.createNewFile();

            /* 设置Audio的来源 */
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            /* 设置输出格式 MPEG_4*/
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            /* 设置采样率 单位为Hz */
            mMediaRecorder.setAudioSamplingRate(44100);

            /* 设置编码类型 编码的rec就是声卡接收到的声音转换成0101这种由该格式定义 保证播放时按该Encoder方式解析*/
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            /* 设置编码比特率 单位是bps 是指该文件每秒包含的的bit位数 */
            mMediaRecorder.setAudioEncodingBitRate(96000);
            /* 设置录音文件的路径 */
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());

            // MediaRecorder needs every setter above before prepare(), and prepare() before
            // start().
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            //开始录音
            isRecoding = true;
            // Taken only after start() succeeds, so the minimum-length check measures actual
            // recording time.
            startTime = System.currentTimeMillis();

            mTasksView.setTotalProgress(TOTAL_PROGRESS);
            // CountDownTimer needs a thread with a Looper, which the executor thread lacks, so the
            // timer is built and started on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCountDownTimer = new CountDownTimer(TOTAL_PROGRESS * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis());
                            Log.d(TAG, "millisUntilFinished:" + (int) ((TOTAL_PROGRESS * 1000 - millisUntilFinished) / 1000));
                            // Elapsed whole seconds plus one; see the example on mRecordTime.
                            mRecordTime = (int) ((TOTAL_PROGRESS * 1000 - millisUntilFinished) / 1000) + 1;
                            mTasksView.setProgress((int) ((TOTAL_PROGRESS * 1000 - millisUntilFinished) / 1000));
                        }

                        @Override
                        public void onFinish() {
                            Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis());
                            Log.d(TAG, "录音结束");
                            // Ticks can be skipped near the end, so the last tick may have set
                            // mRecordTime to 29 instead of 30. For 29 it waits 1200 ms and adds 2;
                            // in the usual case of 30 it waits 200 ms and adds 1. Either way
                            // mRecordTime ends at 31, so readers get 30.
                            if (TOTAL_PROGRESS - mRecordTime == 1) {
                                mTasksView.setProgress(mRecordTime);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecordTime += 2;
                                        mTasksView.setProgress(TOTAL_PROGRESS);
                                        // Automatic stop at the limit, with the ring shown full
                                        // first.
                                        stopRecord();
                                    }
                                }, 1200);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecordTime += 1;
                                        mTasksView.setProgress(TOTAL_PROGRESS);
                                        stopRecord();
                                    }
                                }, 200);
                            }
                        }
                    };
                    mCountDownTimer.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // Clears the file and reports the failure through the main-thread Handler.
            recordFail();
        } catch (RuntimeException e) {
            // Covers runtime errors from the recorder, such as a microphone that cannot be opened.
            // The half-built recorder is released before reporting.
            e.printStackTrace();
            releaseRecorder();
            recordFail();
        }

    }

    /**
     * 录音失败
     */
    private void recordFail() {
        // With the file cleared, play and save stay unavailable and the next record click goes
        // straight to the permission request.
        mAudioFile = null;
        mHandler.sendEmptyMessage(RECORD_FAIL);
    }

    /**
     * 释放资源
     */
    private void releaseRecorder() {
        // Null-checked and nulled afterwards, so it can run repeatedly and does nothing when no
        // recorder exists.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 播放录音
     */
    private void playAudio(final File file) {
        // Ignored while already playing, so a repeated call cannot start a second player.
        if (file != null && !isPlaying) {
            isPlaying = true;
            isPause = false;

            // The save button becomes "finish" during playback, matching the click branch that
            // stops playback when isPlaying is true.
            playOrPauseIv.setEnabled(true);
            playOrPauseIv.setImageResource(R.drawable.pause_paly);
            playOrPauseTv.setText(R.string.pause);
            playOrPauseTv.setTextColor(getResources().getColor(R.color.white));

            saveOrFinishIv.setEnabled(true);
            saveOrFinishIv.setImageResource(R.drawable.save_activate);
            saveOrFinishTv.setText(R.string.finish);
            saveOrFinishTv.setTextColor(getResources().getColor(R.color.white));

            // Creating the player and its blocking prepare run on the executor.
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    startPlay(file);
                }
            });
        }
    }

    /**
     * 接着播放，
     */
    private void continuePlayAudio() {
        // Resumes the player kept by pausePlay. mediaPlayer is non-null only from startPlay until
        // playEndOrFail releases it.
        if (mediaPlayer != null && !isPlaying) {
            isPlaying = true;
            isPause = false;

            mediaPlayer.start();

            playOrPauseIv.setEnabled(true);
            playOrPauseIv.setImageResource(R.drawable.pause_paly);
            playOrPauseTv.setText(R.string.pause);
            playOrPauseTv.setTextColor(getResources().getColor(R.color.white));

            saveOrFinishIv.setEnabled(true);
            saveOrFinishIv.setImageResource(R.drawable.save_activate);
            saveOrFinishTv.setText(R.string.finish);
            saveOrFinishTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 暂停播放，
     */
    private void pausePlay() {
        // The player is paused, not released, so continuePlayAudio can resume it. The buttons show
        // play and save, so a save click now goes to the upload dialog.
        if (mediaPlayer != null && isPlaying) {
            isPause = true;
            isPlaying = false;

            mediaPlayer.pause();

            playOrPauseIv.setEnabled(true);
            playOrPauseIv.setImageResource(R.drawable.selector_play_button);
            playOrPauseTv.setText(R.string.play_recording);
            playOrPauseTv.setTextColor(getResources().getColor(R.color.white));

            saveOrFinishIv.setEnabled(true);
            saveOrFinishIv.setImageResource(R.drawable.selector_save_button);
            saveOrFinishTv.setText(R.string.save);
            saveOrFinishTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Runs on the executor, which has no Looper, so MediaPlayer posts its completion and error
     * callbacks to the main looper.
     */
    private void startPlay(File file) {
        try {
            // Assigned to the field before prepare so pause and stop clicks can reach this player.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播发完成
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playEndOrFail(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {//播放错误
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playEndOrFail(false);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            // Synchronous prepare of the local file, which is why this runs off the UI thread.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // playEndOrFail touches views, so it is moved to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playEndOrFail(false);
                }
            });
        }
    }

    /**
     * flag true means a normal end or a user stop; false means a playback error. Either way the
     * player is torn down and the buttons reset.
     */
    private void playEndOrFail(boolean flag) {
        // Both flags are cleared first, so the next play click takes the fresh-playback branch.
        isPause = false;
        isPlaying = false;
        if (flag) {
            mHandler.sendEmptyMessage(PLAY_COMPLETION);
        } else {
            //播放错误
            mHandler.sendEmptyMessage(PLAY_ERROR);
        }
        if (mediaPlayer != null) {
            //防止onCompletion和onError双重回调调用release()
            mediaPlayer.setOnCompletionListener(null);
            //防止播放错误时，弹出系统Dialog
            mediaPlayer.setOnErrorListener(null);
            // Listeners are detached before stop, reset and release, then the field is nulled so
            // pausePlay and continuePlayAudio do nothing afterwards.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cancels the playback timer and calls onFinish directly, so the ring fills, clears and
        // pauseProgress returns to 0.
        if (mPlayDownTimer != null) {
            mPlayDownTimer.cancel();
            mPlayDownTimer.onFinish();
        }
        playOrPauseIv.setEnabled(true);
        playOrPauseIv.setImageResource(R.drawable.selector_play_button);
        playOrPauseTv.setText(R.string.play_recording);
        playOrPauseTv.setTextColor(getResources().getColor(R.color.white));

        saveOrFinishIv.setEnabled(true);
        saveOrFinishIv.setImageResource(R.drawable.selector_save_button);
        saveOrFinishTv.setText(R.string.save);
        saveOrFinishTv.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the player, the recorder and the recording timer.
        playEndOrFail(true);
        releaseRecorder();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Run permission check
     */
    private void requestBasicPermission() {
        // Logs the current permission state, then requests the permissions. The result comes back
        // through onRequestPermissionsResult.
        MPermission.printMPermissionResult(true, RecordActivity.this, BASIC_PERMISSIONS);
        MPermission.with(RecordActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermission matches the request code and calls the annotated granted, denied or
        // never-ask-again method.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        MPermission.printMPermissionResult(false, RecordActivity.this, BASIC_PERMISSIONS);
        // Recording starts only once both permissions are granted.
        startRecord();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        try {
            // Wrapped in a try so a failing toast cannot break the callback.
            Toast.makeText(this, getString(R.string.authorization_failure), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPermission.printMPermissionResult(false, RecordActivity.this, BASIC_PERMISSIONS);
    }

    /**
     * Ties the request to the annotated callbacks above.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    /**
     * The microphone for recording and external storage because the audio file is written under
     * it.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
