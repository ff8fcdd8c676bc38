/*
 * Screen for writing a new question or editing an existing one, with a title, a detail text and a
 * list of uploaded picture or video URLs. The images list drives a grid adapter. It holds the TAG
 * string as a placeholder entry that renders as the add button. Picked media are uploaded through
 * UploadViewModel, and each returned URL is inserted before that placeholder. Publishing strips
 * the placeholder and sends the list through QuestionViewModel: edit when a QuestionBean arrived
 * in the intent, add otherwise. Both view models report failures to one error handler, and a
 * successful submit posts an EventBus event and closes the screen.
 */
package com.ralnolio.familyhealth.ui.faq.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.event.NewOrEditQuestionSuccessEvent;
import com.ralnolio.familyhealth.mode.QuestionBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.upload.UploadViewModel;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.MultipleAdapter;
import com.ralnolio.familyhealth.ui.faq.QuestionViewModel;
import com.ralnolio.familyhealth.ui.media.PreviewImageActivity;
import com.ralnolio.familyhealth.ui.recommend.FullScreenVideoActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.PhotoUtil;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.ImagePickDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewQuestionActivity extends BaseActivity {
    /**
     * Doubles as the intent extra key for the QuestionBean and as the placeholder value in images
     * that marks the add-button cell.
     */
    private static final String TAG = "QuestionActivity";
    private TextView titleView;
    private TextView detailView;
    private RecyclerView imagesView;
    private QuestionViewModel viewModel;
    private MultipleAdapter<String> imageAdapter;
    private UploadViewModel uploadViewModel;
    private String title;
    private String detail;
    private QuestionBean question;
    /**
     * Media URLs shown in the grid, in display order; while more can be added the last entry is
     * TAG, and uploaded URLs are inserted ahead of it.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Result of the latest picker pick; replaced wholesale on each pick, and read by index as
     * images upload one after another.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>(); //选择的资源列表
    /**
     * Position in selectedMedia of the image currently uploading; reset to 0 before each image
     * batch and advanced by each upload success.
     */
    private int uploadIndex = 0;

    /**
     * Passing null opens the screen in create mode; a non-null question is read back in initData
     * to prefill the fields and switch to edit.
     */
    public static void start(Activity activity, QuestionBean question) {
        Intent intent = new Intent(activity, NewQuestionActivity.class);
        intent.putExtra(TAG, question);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.question_activity;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.question_title_et);
        detailView = findViewById(R.id.question_detail_et);
        imagesView = findViewById(R.id.question_img_rv);
        imagesView.setLayoutManager(new GridLayoutManager(this, 3));
        // Seed the placeholder so the grid starts with just the add cell.
        images.add(TAG);
        imageAdapter = new MultipleAdapter<>(images, new MultipleAdapter.OnBindViewListener<String>() {
            @Override
            public int getViewType(int viewType) {
                // The parameter is the adapter position; the placeholder cell gets the add layout,
                // every other entry the media layout.
                return TAG.equals(images.get(viewType)) ? R.layout.question_imgs_add_item : R.layout.question_imgs_img_item;
            }

            @Override
            public void onBindView(CommonViewHolder viewHolder, List<String> data, int position) {
                String data_i = images.get(position);
                if (TAG.equals(data_i)) {
                    //添加按钮
                    viewHolder.setOnClickListener(R.id.question_imgs_add_ib, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Size 2 or more means at least one real item sits next to the
                            // placeholder, so the pick limit shrinks by what is already there,
                            // e.g. 3 URLs plus the placeholder gives restCnt 3 and allows 6 more
                            // of the 9.
                            if (images.size() >= 2) { // 图片
                                int restCnt = images.size() - 1; //计算其他
                                PhotoUtil.openPictureSelector(NewQuestionActivity.this, restCnt > 0 ? (9 - restCnt) : 9, 1, true);
                            } else {
                                // With only the placeholder present, the user first chooses
                                // between pictures and a short video.
                                new ImagePickDialog(NewQuestionActivity.this, "图片", "短视频", new ImagePickDialog.OnDialogListener() {
                                    @Override
                                    public void onCameraClick() {
                                        PhotoUtil.openPictureSelector(NewQuestionActivity.this, 1, 1, false);
                                    }

                                    @Override
                                    public void onPhotoClick() {
                                        PhotoUtil.openPictureSelector(NewQuestionActivity.this, 9, 1, true);
                                    }
                                }).show();
                            }
                        }
                    });
                } else {
                    //加载图片，删除按钮
                    viewHolder.setOnClickListener(R.id.question_imgs_item_del_ib, v -> {
                        removeImage(position, v);
                    });

                    // For videos the cell shows a cover image derived from the mp4 path, while the
                    // original path is still handed to the player.
                    boolean isVideo = UploadViewModel.isVideo(data_i);
                    // 类型为视频则显示封面
                    String realPath = isVideo ? UploadViewModel.mp4ToJpg(data_i) : data_i;

                    viewHolder.setVisibility(R.id.question_item_video, isVideo ? View.VISIBLE : View.GONE);
                    viewHolder.setVisibility(R.id.question_imgs_item_img_iv, isVideo ? View.GONE : View.VISIBLE);
                    viewHolder.setVisibility(R.id.question_imgs_item_video_icon_ib, isVideo ? View.VISIBLE : View.GONE);
                    viewHolder.setOnClickListener(R.id.question_imgs_item_video_icon_ib, v -> {
                        playVideoFromIcon(realPath, data_i, v);
                    });
                    ImageUtils.loadImageWithPlaceholder((ImageView) viewHolder.findView(R.id.question_imgs_item_img_iv), realPath);
                    ImageUtils.loadImageWithPlaceholder((ImageView) viewHolder.findView(R.id.question_item_video), realPath);
                    viewHolder.setOnClickListener(R.id.question_item_video, v -> {
                        playVideo(realPath, data_i, v);
                    });
                    viewHolder.setOnClickListener(R.id.question_imgs_item_img_iv, v -> {
                        previewMedia(isVideo, realPath, data_i, data, position, v);
                    });
                }
            }

            // The placeholder is put back at the end first so the add cell returns after a full
            // grid or a video; since it is appended, the index of the tapped entry stays valid for
            // the removal.
            private void removeImage(int position, View v) {
                if (!images.contains(TAG)) {
                    images.add(TAG);
                }
                images.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            private void playVideoFromIcon(String realPath, String data_i, View v) {
                FullScreenVideoActivity.start(NewQuestionActivity.this, realPath, data_i);
            }

            private void playVideo(String realPath, String data_i, View v) {
                FullScreenVideoActivity.start(NewQuestionActivity.this, realPath, data_i);
            }

            private void previewMedia(boolean isVideo, String realPath, String data_i, List<String> data, int position, View v) {
                if (isVideo) {
                    // 预览视频
                    FullScreenVideoActivity.start(NewQuestionActivity.this, realPath, data_i);
                } else {
                    // Pictures open the previewer over the whole adapter list at the tapped
                    // position.
                    PreviewImageActivity.start(NewQuestionActivity.this, (ArrayList<String>) data, position);
                }
            }
        });
        imagesView.setAdapter(imageAdapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Observers are attached before anything is uploaded or submitted; both view models share
        // showError, which also closes the loading dialog.
        uploadViewModel = BaseViewModel.create(this, UploadViewModel.class);
        uploadViewModel.getErrorMsg().observe(this, this::showError);
        uploadViewModel.getUploadImageResult().observe(this, this::onUploadImageSuccess);
        uploadViewModel.getUploadVideoResult().observe(this, this::onUploadVideoSuccess);

        viewModel = BaseViewModel.create(this, QuestionViewModel.class);
        viewModel.getErrorMsg().observe(this, this::showError);
        viewModel.getAddQuestionResult().observe(this, this::onSubmitSuccess);
        viewModel.getEditQuestionResult().observe(this, this::onSubmitSuccess);

        // The question must be read before setupToolbar, whose title depends on whether this is an
        // edit.
        question = (QuestionBean) getIntent().getSerializableExtra(TAG);
        setupToolbar();

        if (question != null) {
            titleView.setText(question.title);
            detailView.setText(question.detail);
            if (!TextUtils.isEmpty(question.material)) {
                // material holds a JSON array of URLs. When its first entry is a video, the list
                // switches to a single column and the placeholder is dropped, so the video stands
                // alone with no add cell.
                List<String> oldImgs = new Gson().fromJson(question.material, ArrayList.class);
                if (oldImgs != null && !oldImgs.isEmpty() && UploadViewModel.isVideo(oldImgs.get(0))) {
                    //切换布局
                    imagesView.setLayoutManager(new LinearLayoutManager(this));
                    //移除所有图片
                    images.clear();
                }
                // Inserting at 0 keeps the placeholder, if still present, after the loaded URLs.
                images.addAll(0, oldImgs);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupToolbar() {
        setToolbarContent("", question == null ? "写问题" : "编辑问题", "发布", true);
        SuperTextView tvRightContent = (SuperTextView) this.tvRightContent;
        // Restyles the toolbar's right text as a rounded publish button sized to its text.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRightContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = DensityUtil.dp2px(16);
        tvRightContent.setTextSize(12);
        tvRightContent.setTextColor(Color.WHITE);
        tvRightContent.setCorner(DensityUtil.dp2px(4));
        tvRightContent.setSolid(0xff7470e4);
        tvRightContent.setPadding(DensityUtil.dp2px(12), DensityUtil.dp2px(4), DensityUtil.dp2px(12), DensityUtil.dp2px(4));
        tvRightContent.setOnClickListener(this::onPublishClicked);
    }

    private void onPublishClicked(View view) {
        submit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; cancellations and other request codes fall
        // through untouched.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        selectedMedia.clear();
                        // The size and type checks below look only at the first picked item, e.g.
                        // a 250 MB file exceeds the 200 * 1024 * 1024 = 209,715,200 byte limit and
                        // aborts the whole pick.
                        selectedMedia = PictureSelector.obtainMultipleResult(data);
                        LocalMedia localMedia = selectedMedia.get(0);
                        String realPath = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                        if (new File(realPath).length() > 200 * 1024 * 1024) {
                            ToastUtils.show("文件太大了，最大支持200MB");
                            return;
                        }
                        // An item without a compressed path is treated as a video and must pass
                        // the mp4 check.
                        if (!localMedia.isCompressed() && !UploadViewModel.isVideo(realPath)) {
                            ToastUtils.show("请选择 MP4 格式的视频！");
                            return;
                        }
                        showLoadingDialog();
                        // Compressed picks are treated as images and uploaded one at a time
                        // starting at index 0, each success starting the next; a video is uploaded
                        // once and switches the list to a single column.
                        if (localMedia.isCompressed()) {
                            // 单独上传图片，之后在提交修改
                            uploadIndex = 0;
                            imagesView.setLayoutManager(new GridLayoutManager(this, 3));
                            uploadViewModel.uploadBigImage(selectedMedia.get(uploadIndex).getCompressPath());
                        } else {
                            imagesView.setLayoutManager(new LinearLayoutManager(this));
                            uploadViewModel.uploadBigVideo(getApplication(), realPath);
                        }
                        break;
                }
                break;
        }
    }


    private void onUploadImageSuccess(String url) {
        Log.e(TAG, "handleUploadImagesSuccess: " + url);
        // The next upload starts before this URL is placed, so the chain keeps going while the
        // grid updates.
        uploadIndex++;
        if (uploadIndex < selectedMedia.size()) {
            uploadViewModel.uploadBigImage(selectedMedia.get(uploadIndex).getCompressPath());
        }
        // Inserting at size - 1 lands the URL just before the placeholder. At 10 entries the grid
        // holds 9 URLs plus the placeholder, so the add cell is removed; e.g. 8 URLs plus the
        // placeholder gives 9, and one more upload makes 10.
        images.add(images.size() - 1, url);
        if (images.size() == 10) {
            images.remove(TAG);
        }
        imageAdapter.notifyDataSetChanged();
        // The loading dialog shown for the pick closes only after the last item in the batch has
        // come back.
        if (uploadIndex >= selectedMedia.size()) {
            hideLoadingDialog();
        }
    }

    private void onUploadVideoSuccess(String url) {
        // A video goes to the front and the placeholder is dropped, leaving no add cell while it
        // is there.
        images.add(0, url);
        images.remove(TAG);
        imageAdapter.notifyDataSetChanged();
        hideLoadingDialog();
    }

    private void submit() {
        // Title is checked before the detail, so only the first empty field is reported and
        // nothing is sent.
        title = titleView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请输入标题！");
            return;
        }
        detail = detailView.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.show("请完善问题！");
            return;
        }
        showLoadingDialog();
        // 处理图片占位符
        List<String> img_tmp = new ArrayList<>(images.size());
        img_tmp.addAll(images);
        img_tmp.remove(TAG);
        // 提交
        if (question != null) {
            viewModel.editQuestion(question.id, title, detail, img_tmp);
        } else {
            viewModel.addQuestion(title, detail, img_tmp);
        }
    }

    private void showError(Throwable e) {
        hideLoadingDialog();
        ToastUtils.show(e.getMessage());
    }

    private void onSubmitSuccess(JsonResponse success) {
        // Other screens are notified through EventBus before this one finishes.
        EventBus.getDefault().post(new NewOrEditQuestionSuccessEvent());
        Log.e(TAG, "onCommitSuccess: " + success);
        hideLoadingDialog();
        ToastUtils.show("发布成功！");
        finish();
    }
}
