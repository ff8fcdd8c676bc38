/*
 * Lets the user write a new answer to a question, or edit an existing answer, with optional
 * pictures or one short video. Media picked through the picture selector is uploaded by
 * UploadViewModel, and each returned URL is added to imagePaths, which backs the grid. A sentinel
 * entry equal to TAG stays last in that list and is drawn as the add tile. Publishing strips the
 * sentinel and passes the text and URLs to AnswerViewModel. A successful submit or edit posts an
 * event and closes the screen.
 */
package com.ralnolio.familyhealth.ui.faq.answer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.event.NewOrEditAnswerSuccessEvent;
import com.ralnolio.familyhealth.mode.AnswerBean;
import com.ralnolio.familyhealth.mode.QuestionBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.upload.UploadViewModel;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.MultipleAdapter;
import com.ralnolio.familyhealth.ui.faq.AnswerViewModel;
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

public class NewAnswerActivity extends BaseActivity {
    /**
     * Also used as the sentinel value in imagePaths that marks the add tile, so it must never
     * equal a real media URL.
     */
    private static final String TAG = "NewAnswerActivity";
    private static final String QUESTION_EXTRA_KEY = "question_extra";
    private static final String ANSWER_EXTRA_KEY = "answer_extra";
    private TextView titleTv;
    private EditText contentEt;
    private RecyclerView imagesRv;
    private AnswerViewModel answerViewModel;
    private MultipleAdapter<String> imageAdapter;
    private UploadViewModel uploadViewModel;
    private String content;
    /**
     * Holds uploaded media URLs, plus the TAG sentinel at the end while more media may be added. A
     * video, or nine images, removes the sentinel.
     */
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * Holds the latest picker result. Images are uploaded from it one at a time, in order.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Index into selectedMedia of the image currently uploading. It moves forward by one on each
     * upload success.
     */
    private int mediaIndex = 0;
    private AnswerBean answerBean;
    private QuestionBean questionBean;

    /**
     * Both beans travel as serializable extras. A null question with a non-null answer opens edit
     * mode, and a non-null question opens answer mode.
     */
    public static void start(Activity activity, QuestionBean questionBean, AnswerBean answerBean) {
        Intent intent = new Intent(activity, NewAnswerActivity.class);
        intent.putExtra(QUESTION_EXTRA_KEY, questionBean);
        intent.putExtra(ANSWER_EXTRA_KEY, answerBean);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.new_answer_activity;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.new_answer_title_tv);
        contentEt = findViewById(R.id.new_answer_content_et);
        imagesRv = findViewById(R.id.new_answer_imgs_rv);
        imagesRv.setLayoutManager(new GridLayoutManager(this, 3));
        // Adds the sentinel so the grid starts with just the add tile.
        imagePaths.add(TAG);
        imageAdapter = new MultipleAdapter<>(imagePaths, new MultipleAdapter.OnBindViewListener<String>() {
            @Override
            public int getViewType(int position) {
                // Only the sentinel gets the add-tile layout. Every other entry is shown as media.
                return TAG.equals(imagePaths.get(position)) ? R.layout.question_imgs_add_item : R.layout.question_imgs_img_item;
            }

            @Override
            public void onBindView(CommonViewHolder holder, List<String> dataList, int position) {
                String path = imagePaths.get(position);
                if (TAG.equals(path)) {
                    // this is the plus item
                    holder.setOnClickListener(R.id.question_imgs_add_ib, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A size of two or more means at least one image is already there, so
                            // the chooser dialog is skipped and the picker opens straight away.
                            if (imagePaths.size() >= 2) {
                                // 已经选择了图片，点击添加按钮，直接打开选择图片框
                                int canSelectedCount = imagePaths.size() - 1;
                                PhotoUtil.openPictureSelector(NewAnswerActivity.this, canSelectedCount > 0 ? 9 - canSelectedCount : 9, 1, true);
                                return;
                            }
                            // 还没有选择任何文件
                            ImagePickDialog imageDialog = new ImagePickDialog(NewAnswerActivity.this, "图片", "短视频", new ImagePickDialog.OnDialogListener() {
                                @Override
                                public void onCameraClick() {
                                    PhotoUtil.openPictureSelector(NewAnswerActivity.this, 1, 1, false);
                                }

                                @Override
                                public void onPhotoClick() {
                                    PhotoUtil.openPictureSelector(NewAnswerActivity.this, 9, 1, true);
                                }
                            });
                            imageDialog.show();
                        }
                    });
                    return;
                }
                // this is the photo item
                // set delete icon click listener
                holder.setOnClickListener(R.id.question_imgs_item_del_ib, view -> deleteItem(position, view));

                boolean isVideo = UploadViewModel.isVideo(path);
                String imgResource;
                if (isVideo) {
                    // is video
                    String videoCover = UploadViewModel.mp4ToJpg(path);
                    imgResource = videoCover;
                } else {
                    imgResource = path;
                }
                // show or hide video icon and cover
                holder.setVisibility(R.id.question_item_video, isVideo ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.question_imgs_item_img_iv, isVideo ? View.GONE : View.VISIBLE);
                holder.setVisibility(R.id.question_imgs_item_video_icon_ib, isVideo ? View.VISIBLE : View.GONE);
                // bind view
                String finalImgResource = imgResource;
                holder.setOnClickListener(R.id.question_imgs_item_video_icon_ib, v -> onVideoIconClick(finalImgResource, path, v));
                ImageUtils.loadImageWithPlaceholder((ImageView) holder.findView(R.id.question_item_video), imgResource);
                ImageUtils.loadImageWithPlaceholder((ImageView) holder.findView(R.id.question_imgs_item_img_iv), imgResource);
                // set the click listener
                holder.setOnClickListener(R.id.question_item_video, v -> onVideoClick(finalImgResource, path, v));
                holder.setOnClickListener(R.id.question_imgs_item_img_iv, v -> onMediaClick(isVideo, finalImgResource, path, dataList, position, v));
            }

            private void deleteItem(int position, View item) {
                // Restores the add tile when it was removed, after nine images or a video. With
                // nine images the list briefly holds ten entries, and the removal brings it back
                // to nine, including the sentinel.
                if (!imagePaths.contains(TAG)) {
                    imagePaths.add(TAG);
                }
                // notify the item has been deleted
                imagePaths.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            private void onVideoIconClick(String hdImgUrl, String videoUrl, View v) {
                FullScreenVideoActivity.start(NewAnswerActivity.this, hdImgUrl, videoUrl);
            }

            private void onVideoClick(String hdImgUrl, String videoUrl, View v) {
                FullScreenVideoActivity.start(NewAnswerActivity.this, hdImgUrl, videoUrl);
            }

            private void onMediaClick(boolean isVideo, String hdImgUrl, String videoUrl, List<String> dataList, int
                    position, View v) {
                if (isVideo) {
                    FullScreenVideoActivity.start(NewAnswerActivity.this, hdImgUrl, videoUrl);
                } else {
                    // The preview receives the live list, sentinel included, and the tapped
                    // position.
                    PreviewImageActivity.start(NewAnswerActivity.this, (ArrayList<String>) dataList, position);
                }
            }
        });
        imagesRv.setAdapter(imageAdapter);
    }

    @Override
    protected void initData() {
        // Both view models report failures through showError, which also closes the loading dialog
        // that the upload or publish opened.
        uploadViewModel = BaseViewModel.create(this, UploadViewModel.class);
        // handle error
        uploadViewModel.getErrorMsg().observe(this, error -> showError(error));
        uploadViewModel.getUploadImageResult().observe(this, path -> onUploadImageSuccess(path));
        uploadViewModel.getUploadVideoResult().observe(this, path -> onUploadVideoSuccess(path));
        answerViewModel = BaseViewModel.create(this, AnswerViewModel.class);
        answerViewModel.getErrorMsg().observe(this, error -> showError(error));
        // Submit and edit share one success handler.
        answerViewModel.getSubmitResponse().observe(this, response -> onCommitSuccess(response));
        answerViewModel.getEditResponse().observe(this, response -> onCommitSuccess(response));
        // get data
        answerBean = (AnswerBean) getIntent().getSerializableExtra(ANSWER_EXTRA_KEY);
        questionBean = (QuestionBean) getIntent().getSerializableExtra(QUESTION_EXTRA_KEY);
        // setup view data
        setupToolbar();
        // 如果是回答问题，显示问题标题
        titleTv.setText(questionBean != null && !TextUtils.isEmpty(questionBean.title) ? questionBean.title : answerBean.title);
        // 编辑回答，显示回答内容和媒体文件
        if (questionBean == null && answerBean != null) {
            // 填充回答
            contentEt.setText(answerBean.answerDetail);
            if (!answerBean.getMaterial().isEmpty()) {
                List<String> mediaList = answerBean.getMaterial();
                // When the first stored item is a video, the list switches to a single column and
                // is cleared, sentinel included, so no further media can be added.
                if (mediaList != null && !mediaList.isEmpty() && UploadViewModel.isVideo(mediaList.get(0))) {
                    // 显示的是视频
                    imagesRv.setLayoutManager(new LinearLayoutManager(this));
                    imagePaths.clear();
                }
                // Inserting at index 0 keeps the sentinel, if present, after the existing media.
                imagePaths.addAll(0, mediaList);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupToolbar() {
        // The toolbar title depends on the same edit-mode test used in initData. The right-hand
        // text acts as the publish button.
        setToolbarContent("", questionBean == null && answerBean != null ? "编辑回答" : "写回答", "发布", true);
        // resize content view
        SuperTextView publishBtn = (SuperTextView) tvRightContent;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publishBtn.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = DensityUtil.dp2px(16);
        publishBtn.setTextSize(12);
        publishBtn.setTextColor(0XFFFFFFFF);
        publishBtn.setCorner((float) DensityUtil.dp2px(4));
        publishBtn.setSolid(0XFF7470E4);
        publishBtn.setPadding(DensityUtil.dp2px(12), DensityUtil.dp2px(4), DensityUtil.dp2px(12), DensityUtil.dp2px(4));
        // set click listener
        publishBtn.setOnClickListener(v -> onPublishClick(v));
    }

    private void onPublishClick(View v) {
        // 发布
        publish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 结果回调
                    selectedMedia.clear();
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item decides the media type and is checked for size.
                    // Compressed items are treated as images, and all others as videos.
                    LocalMedia media = selectedMedia.get(0);
                    String mediaPath;
                    if (media.isCompressed()) {
                        // is big image
                        mediaPath = media.getCompressPath();
                    } else {
                        // is video
                        mediaPath = media.getPath();
                    }
                    File mediaFile = new File(mediaPath);
                    long fileSize = mediaFile.length();
                    // The limit is 200 × 1024 × 1024 = 209,715,200 bytes.
                    if (fileSize > 200 * 1024 * 1024) {
                        ToastUtils.show("文件太大了，最大支持200MB");
                        return;
                    }
                    // A non-compressed pick is rejected unless UploadViewModel recognises its path
                    // as a video.
                    if (!media.isCompressed() && !UploadViewModel.isVideo(mediaPath)) {
                        ToastUtils.show("请选择 MP4 格式的视频！");
                        return;
                    }
                    showLoadingDialog();
                    // Only the first image upload starts here. onUploadImageSuccess chains the
                    // rest, so mediaIndex must be reset before the first call.
                    if (media.isCompressed()) {
                        // big image
                        mediaIndex = 0;
                        imagesRv.setLayoutManager(new GridLayoutManager(this, 3));
                        uploadViewModel.uploadBigImage(selectedMedia.get(mediaIndex).getCompressPath());
                        return;
                    }
                    // A video gets a single-column list, and its upload result replaces the add
                    // tile.
                    imagesRv.setLayoutManager(new LinearLayoutManager(this));
                    uploadViewModel.uploadBigVideo(getApplication(), mediaPath);
                    break;
            }
        }
    }

    private void publish() {
        // Whitespace-only text counts as empty and blocks publishing.
        content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入您的内容！");
            return;
        }
        // 上传到服务器
        showLoadingDialog();
        // Publishes a copy without the sentinel, so imagePaths keeps its add tile if the request
        // fails.
        List<String> copyList = new ArrayList<>(imagePaths.size());
        copyList.addAll(imagePaths);
        copyList.remove(TAG);
        // submit or edit
        if (answerBean != null) {
            // edit
            answerViewModel.editAnswer(answerBean.id, content, copyList);
        } else {
            // submit
            answerViewModel.submitAnswer(questionBean.id, content, copyList);
        }
    }

    private void showError(Throwable error) {
        hideLoadingDialog();
        ToastUtils.show(error.getMessage());
    }

    /**
     * Each success starts the next upload before inserting its own URL. For example, with two
     * images, the first result sets mediaIndex to 1 and starts the second upload. The second
     * result sets it to 2, and only then is the dialog hidden.
     */
    private void onUploadImageSuccess(String imgUrl) {
        Log.e(TAG, "handleUploadImagesSuccess: " + imgUrl);
        mediaIndex++;
        if (mediaIndex < selectedMedia.size()) {
            String path = selectedMedia.get(mediaIndex).getCompressPath();
            uploadViewModel.uploadBigImage(path);
        }
        // insert img path
        imagePaths.add(imagePaths.size() - 1, imgUrl);
        // Ten entries means nine images plus the sentinel, so the sentinel is dropped to cap the
        // grid at nine.
        if (imagePaths.size() == 10) {
            // remove the add item
            imagePaths.remove(TAG);
        }
        imageAdapter.notifyDataSetChanged();
        if (mediaIndex >= selectedMedia.size()) {
            hideLoadingDialog();
        }
    }

    /**
     * A video is placed first and the sentinel is removed, which limits an answer to one video
     * with no further additions.
     */
    private void onUploadVideoSuccess(String videoUrl) {
        // only one video to play
        imagePaths.add(0, videoUrl);
        // remove the add item
        imagePaths.remove(TAG);
        imageAdapter.notifyDataSetChanged();
        // hide loading dialog
        hideLoadingDialog();
    }

    private void onCommitSuccess(JsonResponse resp) {
        // The event is posted on the default EventBus before the screen finishes.
        EventBus.getDefault().post(new NewOrEditAnswerSuccessEvent());
        Log.e(TAG, "onCommitSuccess: " + resp);
        hideLoadingDialog();
        ToastUtils.show("发布成功！");
        finish();
    }
}
