/*
 * Shows a report's images in a swipeable pager with a "current/total" counter, and lets the user
 * delete the report from the toolbar's right-hand action. Callers launch it through start, which
 * packs the report id, image list, starting page, upload time and type into the intent; initView
 * and initData read them back. Deletion goes through a confirmation dialog to MineViewModel. Its
 * result LiveData posts an UploadReportSucceedEven on the EventBus and closes the screen, while
 * its error LiveData shows a toast.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.event.UploadReportSucceedEven;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.media.HackyProblematicViewPager;
import com.ralnolio.familyhealth.ui.media.MyImageAdapter;
import com.ralnolio.familyhealth.ui.mine.mineMode.MineViewModel;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportDetailsActivity extends BaseActivity implements View.OnClickListener {
    private HackyProblematicViewPager viewPager;
    private MyImageAdapter imageAdapter;
    private TextView indexText;
    private List<String> images;
    private int position;
    private MineViewModel mineViewModel;
    private long reportId;
    private int reportType;
    private String uploadTime;

    /**
     * Extra keys shared by start and the getters in initView and initData; each writer and reader
     * must use the same constant or the reader gets its default value.
     */
    private static final String ID_KEY = "id";
    private static final String IMAGES_KEY = "images";
    private static final String POSITION_KEY = "postion";
    private static final String UPLOAD_TIME_KEY = "uploadTime";
    private static final String REPORT_TYPE_KEY = "reportType";

    /**
     * The image list goes in as an ArrayList so initData can read it back with
     * getStringArrayListExtra; position is the zero-based page to open first.
     */
    public static void start(Activity aty, long reportId, ArrayList<String> images,
                             int position , String uploadTime, int reportType) {
        Intent intent = new Intent(aty, ReportDetailsActivity.class);
        intent.putExtra(ID_KEY, reportId);
        intent.putExtra(IMAGES_KEY, images);
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(UPLOAD_TIME_KEY, uploadTime);
        intent.putExtra(REPORT_TYPE_KEY, reportType);
        aty.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_report_details;
    }

    @Override
    protected void initView() {
        uploadTime = getIntent().getStringExtra(UPLOAD_TIME_KEY);
        reportType = getIntent().getIntExtra(REPORT_TYPE_KEY, 0);
        // The title is the upload time plus a label chosen by type: 0 gives "病例", 1 gives "健康报告"
        // and any other value gives "其他". The right-hand text "删除" is the delete action wired in
        // initListener.
        setToolbarContent("", reportType == 0 ? uploadTime + "病例" : (reportType == 1 ? uploadTime + "健康报告" : uploadTime + "其他"), "删除", true);
        tvRightContent.setTextColor(getResources().getColor(R.color.color_FF513D));

        viewPager = findViewById(R.id.view_pager_photo);
        indexText = findViewById(R.id.tv_image_index);
    }

    @Override
    protected void initData() {
        // Observers are attached here, before the delete action can send a request, so its result
        // reaches onDeleteSucceed and its failure reaches showError.
        mineViewModel = BaseViewModel.create(this, MineViewModel.class);
        mineViewModel.getErrorMsg().observe(this, it -> showError(it));
        mineViewModel.getAttentionResult().observe(this, it -> onDeleteSucceed(it));

        // Missing extras fall back to 0, meaning report id 0 and the first page.
        reportId = getIntent().getLongExtra(ID_KEY, 0);
        images = getIntent().getStringArrayListExtra(IMAGES_KEY);
        position = getIntent().getIntExtra(POSITION_KEY, 0);

        // Relies on viewPager and indexText having been bound in initView. The counter is
        // one-based: position 2 with 5 images shows "3/5".
        imageAdapter = new MyImageAdapter(images, this);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(position);
        indexText.setText((position + 1) + "/" + images.size());
    }

    private void showError(Throwable it) {
        hideLoadingDialog();
        ToastUtils.showToast(it.getMessage());
    }

    /**
     * Hides the spinner started in onOkClick, then posts UploadReportSucceedEven for any
     * subscriber before closing this screen.
     */
    private void onDeleteSucceed(JsonResponse it) {
        hideLoadingDialog();
        EventBus.getDefault().post(new UploadReportSucceedEven());
        finish();
    }

    @Override
    protected void initListener() {
        tvRightContent.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The counter follows the page index reported while scrolling and uses the same
                // one-based "i+1/total" format as initData.
                indexText.setText((i + 1) + "/" + images.size());
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRightContent: {
                TipsDialog alertDialog = TipsDialog.createTwoButton(ReportDetailsActivity.this,
                        "提示", "确认删除此条健康报告记录吗?",
                        "确认", "取消", new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                // The loading dialog stays up until showError or onDeleteSucceed
                                // hides it.
                                showLoadingDialog();
                                mineViewModel.toggleAttention(reportId);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                alertDialog.show();
            }
            break;
        }
    }
}
