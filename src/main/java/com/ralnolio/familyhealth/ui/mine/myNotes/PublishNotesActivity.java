/*
 * Builds and submits a note made of uploaded images or a single video, plus a title, a description
 * and topic tags. It creates a new note, or edits an existing one when the intent carries an id
 * above zero. Media picked in the gallery come back through onActivityResult and are uploaded
 * through UploadViewModel one at a time. Each returned server path is inserted into mediaPaths
 * ahead of a placeholder string, which the grid adapter renders as the add button. noteType gates
 * submission, and submitNote strips the placeholder before passing the joined paths to
 * MyNotesViewModel. In edit mode the note is loaded first and showDetails fills the form; the
 * success observers then open the new note or post the edited details on EventBus and close the
 * screen.
 */
package com.ralnolio.familyhealth.ui.mine.myNotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.InfomationDetails;
import com.ralnolio.familyhealth.mode.InfomationDetails.TopicDetails;
import com.ralnolio.familyhealth.mode.MyNotesListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.upload.UploadViewModel;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.MultipleAdapter;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsViewModel;
import com.ralnolio.familyhealth.ui.home.video_play.VideoPlayActivity;
import com.ralnolio.familyhealth.ui.media.PreviewImageActivity;
import com.ralnolio.familyhealth.ui.mine.adapter.NoteTopicAdapter;
import com.ralnolio.familyhealth.ui.recommend.FullScreenVideoActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.DialogNotesLoading;
import com.ralnolio.familyhealth.widget.dialog.ImagePickDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布笔记
 */
public class PublishNotesActivity extends BaseActivity implements View.OnClickListener, NoteTopicAdapter.DeleteTopListener {

    /**
     * Sentinel entry in mediaPaths that marks the add-button slot; it is told apart from uploaded
     * paths only by equals and is removed by value.
     */
    private final static String addPlaceholder = "PublishNotesActivity";

    private RecyclerView rvImg;
    private MultipleAdapter<String> imgsAdapter;

    private EditText etTitle;
    private EditText etDec;

    private TextView tvTopic;
    private TextView tvNotesSpecification;

    private RecyclerView rvTopic;
    private NoteTopicAdapter noteTopicAdapter;

    private UploadViewModel viewModel;
    private MyNotesViewModel notesViewModel;
    private InformationDetailsViewModel viewModel_Details;

    private DialogNotesLoading loadingDialog;

    private ItemTouchHelper touchHelper; //拖动管理器
    /**
     * Uploaded server paths in display order, with at most one addPlaceholder kept last while more
     * media can be added; it backs imgsAdapter, so every change is followed by
     * notifyDataSetChanged.
     */
    private final List<String> mediaPaths = new ArrayList<>();
    /**
     * 0 means no media yet, 1 an image note, 2 a video note; set by onActivityResult and
     * showDetails, and reset to 0 when a delete leaves only one entry.
     */
    private int noteType = 0;
    /**
     * Zero, the intent default, means a new note; above zero switches to edit mode, which loads
     * details, hides the delete buttons and calls editNote.
     */
    private int noteId;

    private InfomationDetails details;

    /**
     * Tags shown by noteTopicAdapter; replaced by showDetails and onTopicDeleted, appended by the
     * topic picker result, and sent as id-only objects on submit.
     */
    private List<TopicDetails> topics = new ArrayList<TopicDetails>();//话题标签列表

    /**
     * Pass 0 to create a note; the id travels under the "id" extra that initData reads.
     */
    public static void open (Context context, int noteId) {
        Intent intent = new Intent(context, PublishNotesActivity.class);
        intent.putExtra("id", noteId);
        context.startActivity(intent);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        setupToolbar();
        rvImg = findViewById(R.id.rvImg);
        // Images use a three-column grid; onActivityResult switches to a linear layout for video,
        // which also narrows the drag directions in MyItemTouchHelper.
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));

        etTitle = findViewById(R.id.et_title);
        etDec= findViewById(R.id.et_dec);

        tvTopic = findViewById(R.id.tvTopic);
        tvNotesSpecification = findViewById(R.id.tvNotesSpecification);

        rvTopic = findViewById(R.id.rvTopic);
        rvTopic.setLayoutManager(new LinearLayoutManager(this));
        noteTopicAdapter = new NoteTopicAdapter(this, topics);
        noteTopicAdapter.setDeleteListener(this);
        rvTopic.setAdapter(noteTopicAdapter);

        // Must follow the rvImg lookup, because setupImageList sets its adapter and attaches the
        // drag helper to it.
        setupImageList();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        noteId = getIntent().getIntExtra("id", 0);
        viewModel = BaseViewModel.create(this, UploadViewModel.class);
        notesViewModel = BaseViewModel.create(this, MyNotesViewModel.class);
        viewModel_Details = BaseViewModel.create(this, InformationDetailsViewModel.class);

        // Failures from either view model go to showError, which closes both loading dialogs.
        viewModel.getErrorMsg().observe(this, throwable -> {
            PublishNotesActivity.this.showError(throwable);
        });

        // onImageUploaded requests the next upload itself, so this observer drives the whole
        // multi-image sequence.
        viewModel.getUploadImageResult().observe(this, uploadResponse -> {
            PublishNotesActivity.this.onImageUploaded(uploadResponse);
        });

        viewModel.getUploadVideoResult().observe(this, mediaInfo -> {
            PublishNotesActivity.this.onVideoUploaded(mediaInfo);
        });

        notesViewModel.getErrorMsg().observe(this, throwable -> {
            PublishNotesActivity.this.showError(throwable);
        });

        notesViewModel.getPublishResult().observe(this, jsonResponse -> {
            PublishNotesActivity.this.onPublishSuccess(jsonResponse);
        });

        notesViewModel.getEditResult().observe(this, jsonResponse -> {
            PublishNotesActivity.this.onEditSuccess(jsonResponse);
        });

        viewModel_Details.getDetails().observe(this, infomationDetails -> {
            PublishNotesActivity.this.showDetails(infomationDetails);
        });

        // Only edit mode loads details; the base loading dialog stays up until showDetails or
        // showError hides it.
        if (noteId > 0) {
            showLoadingDialog();
            viewModel_Details.loadDetails(noteId);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_publish;
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListener() {
        tvNotesSpecification.setOnClickListener(this);
        tvTopic.setOnClickListener(this);
        // While the description box can scroll either way, the parent is asked not to intercept
        // touches so the page does not steal the gesture, and ACTION_UP gives interception back.
        // Returning false keeps normal EditText handling.
        etDec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etDec.canScrollVertically(1)||etDec.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() ==   MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

    }

    /**
     * 设置ToolBar
     */
    private void setupToolbar() {
        setToolbarContent("", "", "发布", true);

        // The right toolbar view, labelled "发布" by setToolbarContent, is cast to SuperTextView so
        // it can be styled as a rounded purple button whose click submits the note.
        SuperTextView loginTv = (SuperTextView) tvRightContent;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginTv.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = DensityUtil.dp2px(16f);
        loginTv.setTextSize(12f);
        loginTv.setTextColor(0xFFFFFFFF);
        loginTv.setCorner((float) DensityUtil.dp2px(4f));
        loginTv.setSolid(0xFF7470E4);
        loginTv.setPadding(DensityUtil.dp2px(12f), DensityUtil.dp2px(4f), DensityUtil.dp2px(12f), DensityUtil.dp2px(4f));
        loginTv.setOnClickListener(view -> onPublishClick(view));
    }

    private void onPublishClick(View view) {
        submitNote();
    }

    private void submitNote() {
        // Checks run in order — media, then in edit mode at least one real image unless a video is
        // shown, then title, then description — and each failure stops with a toast.
        if (noteType == 0) {
            ToastUtils.show("请上传图片或视频");
            return;
        }
        if (noteId > 0) {
            // In edit mode, fewer than two entries means only the placeholder is left;
            // isVideoSelected is written by onBindView from the last item it bound.
            if (mediaPaths.size() < 2 && !isVideoSelected) {
                ToastUtils.show("请上传图片");
                return;
            }
        }

        String title_ = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title_)) {
            ToastUtils.show("请输入标题！");
            return;
        }

        String des_ = etDec.getText().toString().trim();
        if (TextUtils.isEmpty(des_)) {
            ToastUtils.show("请完善描述！");
            return;
        }

        // This is the notes dialog, which onPublishSuccess, onEditSuccess or showError hides.
        showLoading();

        List<JSONObject> jsonList = new ArrayList<>();

        // Each tag becomes an object holding only its id; titles are not sent.
        for (int i = 0; i < topics.size(); i++){
            JSONObject targetJson = new JSONObject();
            targetJson.put("id",topics.get(i).getId());
            jsonList.add(targetJson);
        }

        // A copy, so the placeholder can be dropped from the joined list without touching the
        // adapter's list; remove(Object) drops the first match, and at most one is kept.
        List<String> imgList = new ArrayList<>(mediaPaths.size());
        imgList.addAll(mediaPaths);
        imgList.remove(addPlaceholder);

        // The first entry is the cover: for video, mp4ToJpg derives a cover path from the video
        // path. For example, [a.jpg, b.jpg, placeholder] sends cover a.jpg and images
        // "a.jpg,b.jpg".
        if (noteId > 0) {
            notesViewModel.editNote(noteType, title_, des_, noteType == 2 ? UploadViewModel.mp4ToJpg(mediaPaths.get(0)) : mediaPaths.get(0), joinPaths(imgList), mediaPaths.get(0), noteId,jsonList);
        } else {
            notesViewModel.publishNote(noteType, title_, des_, noteType == 2 ? UploadViewModel.mp4ToJpg(mediaPaths.get(0)) : mediaPaths.get(0), joinPaths(imgList), mediaPaths.get(0),jsonList);
        }
    }

    /**
     * The failure may come from an upload, a publish or edit call, or the detail load, so both
     * dialogs are closed before the message is shown.
     */
    private void showError(Throwable throwable) {
        hideLoading();
        hideLoadingDialog();
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * mediaIndex counts finished uploads in selectedMedia, and the next file is requested before
     * this result is inserted, so uploads run strictly one after another. Inserting at size()-1
     * keeps the placeholder last: [P] becomes [a, P], and at nine images the size reaches 10 and
     * the placeholder goes, capping the grid. The dialog closes only after the last item's result.
     */
    private void onImageUploaded(String uploadResponse) {
        mediaIndex++;
        if (mediaIndex < selectedMedia.size()) {
            viewModel.uploadBigImage(selectedMedia.get(mediaIndex).getCompressPath());
        }
        mediaPaths.add(mediaPaths.size() - 1, uploadResponse);
        if (mediaPaths.size() == 10)
            mediaPaths.remove(addPlaceholder);
        imgsAdapter.notifyDataSetChanged();
        if (mediaIndex >= selectedMedia.size())
            hideLoading();
    }

    /**
     * Joins with commas and trims the trailing one, e.g. ["a","b"] gives "a,b" and an empty list
     * gives ""; showDetails splits this same format.
     */
    private String joinPaths(List<String> list_imgs) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list_imgs.size(); i++) {
            String s = list_imgs.get(i);
            sb.append(s + ",");
        }
        if (sb.toString().endsWith(",")) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }
        return sb.toString();
    }

    /**
     * The video goes first and the placeholder is dropped, so the grid holds one video and offers
     * no further add slot.
     */
    private void onVideoUploaded(String mediaInfo) {
        mediaPaths.add(0, mediaInfo);
        mediaPaths.remove(addPlaceholder);
        imgsAdapter.notifyDataSetChanged();
        hideLoading();
    }

    /**
     * Fills the form from a loaded note. A video URL takes the first slot and removes the
     * placeholder. A comma-separated matterImgUrl is split and each part inserted before the
     * placeholder, and nine parts remove it to match the cap. A single URL without a comma is
     * inserted alone.
     */
    private void showDetails(InfomationDetails detail) {

        hideLoadingDialog();
        details = detail;

        etTitle.setText(detail.getTitle());

        etDec.setText(detail.getBrief());

        // Taking the loaded type lets submitNote's media check pass without new uploads.
        noteType = detail.getTypeCont();

        if (detail.getTypeCont() == 2){
            mediaPaths.add(0, detail.getVideoUrl());
            mediaPaths.remove(addPlaceholder);
            imgsAdapter.notifyDataSetChanged();
        }else {
            if (!StringUtils.isNullOrEmpty(detail.getMatterImgUrl()) && detail.getMatterImgUrl().contains(",")) {
                String[] ls = detail.getMatterImgUrl().split(",");
                for (int i = 0; i < ls.length; i++) {
                    mediaPaths.add(mediaPaths.size() - 1, ls[i]);
                }
                if (ls.length == 9)
                    mediaPaths.remove(addPlaceholder);
                imgsAdapter.notifyDataSetChanged();
            }else if(!StringUtils.isNullOrEmpty(detail.getMatterImgUrl())){
                mediaPaths.add(mediaPaths.size() - 1, detail.getMatterImgUrl());
                imgsAdapter.notifyDataSetChanged();
            }
        }
        // Replaces the topics reference, so later picks from the topic list are added to this
        // loaded list.
        topics = detail.getTopicDetails();
        noteTopicAdapter.setTopics(topics);

    }

    /**
     * The response data carries the new note's id; video notes open VideoPlayActivity, others the
     * details screen, and this screen then finishes.
     */
    private void onPublishSuccess(JsonResponse response) {
        hideLoading();
        ToastUtils.show("发布成功！");
        MyNotesListInfo.NotesInfo bean = response.getData(MyNotesListInfo.NotesInfo.class);
        if (noteType == 2) {
            VideoPlayActivity.launchChannel(PublishNotesActivity.this, bean.getId(), noteType, 0, true);
        } else {
            InformationDetailsActivity.start(this, bean.getId(), true);
        }
        finish();
    }

    /**
     * The loaded details object gets the current description and tags and is posted on EventBus
     * for any subscriber before the screen closes.
     */
    private void onEditSuccess(JsonResponse response) {
        hideLoading();
        details.setBrief(etDec.getText().toString());
        details.setTopicDetails(topics);
        EventBus.getDefault().post(details);
        ToastUtils.show("编辑成功！");
        finish();
    }

    /**
     * The last picker result; mediaIndex points at the item currently uploading, and
     * isVideoSelected is written in onBindView and read in submitNote.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private int mediaIndex = 0;
    private boolean isVideoSelected = false;

    private void setupImageList() {

        // The placeholder starts as the only entry, so an empty note shows just the add button.
        mediaPaths.add(addPlaceholder);
        imgsAdapter = new MultipleAdapter<>(mediaPaths, new MultipleAdapter.OnBindViewListener<String>() {
            @Override
            public int getViewType(int position) {
                // The placeholder gets the add-button layout and every other entry the media
                // layout; onMove compares these types.
                return addPlaceholder.equals(mediaPaths.get(position)) ?
                        R.layout.question_imgs_add_item :
                        R.layout.publish_notes_imgs_item;

            }

            @Override
            public void onBindView(CommonViewHolder holder, List<String> list, int position) {

                String media = mediaPaths.get(position);
                boolean isVideo = UploadViewModel.isVideo(media);
                isVideoSelected = isVideo;
                if (addPlaceholder.equals(media)) {
                    holder.setOnClickListener(R.id.question_imgs_add_ib, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Once media exists (size at least 2), or when editing, only images
                            // can be added, up to nine minus those present: three images give size
                            // 4, so size-1 is 3 and the max is 6. Otherwise a dialog offers up to
                            // nine images or one video.
                            if ((mediaPaths.size() >= 2 || (!isVideo && noteId > 0))) {
                                int size = mediaPaths.size() - 1;
                                pickMedia(PublishNotesActivity.this, size > 0 ? 9 - size : 9, 1, true);
                            } else {
                                new ImagePickDialog(PublishNotesActivity.this, "图片", "短视频",
                                        new ImagePickDialog.OnDialogListener() {
                                            @Override
                                            public void onCameraClick() {
                                                // This callback opens the video gallery with a
                                                // single selection.
                                                pickMedia(PublishNotesActivity.this, 1, 1, false);
                                            }

                                            @Override
                                            public void onPhotoClick() {
                                                pickMedia(PublishNotesActivity.this, 9, 1, true);
                                            }
                                        }
                                ).show();
                            }
                        }
                    });
                    return;
                }

                // Delete buttons are hidden in edit mode, so loaded media cannot be removed there.
                holder.setVisibility(R.id.notes_video_del,noteId > 0?View.GONE:View.VISIBLE);

                // Restores the placeholder at the end if it is absent (a full grid or a video),
                // then removes the entry at the bound position; when only the placeholder remains,
                // noteType returns to 0.
                holder.setOnClickListener(R.id.notes_video_del, view -> {
                    if (!mediaPaths.contains(addPlaceholder))
                        mediaPaths.add(addPlaceholder);
                    mediaPaths.remove(position);
                    if (mediaPaths.size() == 1)
                        noteType = 0;
                    imgsAdapter.notifyDataSetChanged();
                });

                // Same removal rule for the image delete button.
                holder.setOnClickListener(R.id.notes_imgs_item_del_ib, view -> {
                    if (!mediaPaths.contains(addPlaceholder))
                        mediaPaths.add(addPlaceholder);
                    mediaPaths.remove(position);
                    if (mediaPaths.size() == 1)
                        noteType = 0;
                    imgsAdapter.notifyDataSetChanged();
                });

                String url = null;
                // Videos display a thumbnail path derived by mp4ToJpg; images use their own path.
                if (isVideo) {
                    url = UploadViewModel.mp4ToJpg(media);
                } else {
                    url = media;
                }

                //视频
                holder.setVisibility(R.id.rlNotesVideo, isVideo ? View.VISIBLE : View.GONE);
                //图片
                holder.setVisibility(R.id.rlNotesImage, isVideo ? View.GONE : View.VISIBLE);


                //视频中地点击图标播放视频
                String finalUrl = url;
                // The play icon and the thumbnail both open the full-screen player with the
                // thumbnail and the video path.
                holder.setOnClickListener(R.id.notes_imgs_item_video_icon_ib, view -> playVideoFromIcon(finalUrl, media, view));
                //加载缩略图
                ImageUtils.loadImageWithPlaceholder((ImageView) holder.findView(R.id.notes_item_video), url);


                //加载图片
                ImageUtils.loadImageWithPlaceholder((ImageView) holder.findView(R.id.notes_imgs_item_img_iv), url);
                //播放视频
                holder.setOnClickListener(R.id.notes_item_video, view -> playVideo(finalUrl, media, view));

                //预览图片
                holder.setOnClickListener(R.id.notes_imgs_item_img_iv, view -> previewImage(list, position, view));
            }

            private void playVideoFromIcon(String finalUrl, String media, View v) {
                FullScreenVideoActivity.start(PublishNotesActivity.this, finalUrl, media);
            }

            private void playVideo(String finalUrl, String media, View v) {
                FullScreenVideoActivity.start(PublishNotesActivity.this, finalUrl, media);
            }


            // Opens the preview at the tapped index of the list the adapter bound.
            private void previewImage(List<String> list, int position, View v) {
                PreviewImageActivity.start(PublishNotesActivity.this, (ArrayList<String>) list, position);
            }
        });
        rvImg.setAdapter(imgsAdapter);

        //设置拖动事件
        touchHelper = new ItemTouchHelper(new MyItemTouchHelper());
        //创建拖动对象
        touchHelper.attachToRecyclerView(rvImg);
    }

    /**
     * @param activity  上下文
     * @param maxNum    图片最大数
     * @param minNum    最小数量
     * @param isPicture true 选择图片，false 选择视频
     */
    public void pickMedia(Activity activity, int maxNum, int minNum, boolean isPicture) {
        // A maxNum of 1 gives single selection, otherwise multiple; results arrive in
        // onActivityResult under CHOOSE_REQUEST, which treats a compressed result as an image.
        PictureSelector.create(activity)
                .openGallery(isPicture ? PictureMimeType.ofImage() : PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(maxNum)// 最大图片选择数量
                .minSelectNum(minNum)// 最小选择数量
                .selectionMode(maxNum == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .sizeMultiplier(0.5f)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false)//旋转
                .isDragFrame(true) //是否允许拖动裁剪框
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The new result replaces selectedMedia, and image batches restart mediaIndex at 0.
            selectedMedia.clear();
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            // Only the first item is checked for size and type; anything over 200 MB (209,715,200
            // bytes) is rejected with a toast.
            LocalMedia media = selectedMedia.get(0);
            String path = null;
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }

            File file = new File(path);
            if(file.length() > 200L*1024*1024){
                ToastUtils.show("文件太大了，最大支持200MB");
                return;
            }

            // A compressed result starts an image batch (type 1, grid), and onImageUploaded
            // continues the chain. An uncompressed path that isVideo accepts starts a video upload
            // (type 2, linear) from the original path. Anything else only shows a toast.
            if (media.isCompressed() || UploadViewModel.isVideo(path)) {
                showLoading();
                if (media.isCompressed()) {
                    noteType = 1;
                    rvImg.setLayoutManager(new GridLayoutManager(this, 3));
                    mediaIndex = 0;
                    viewModel.uploadBigImage(selectedMedia.get(mediaIndex).getCompressPath());
                } else {
                    noteType = 2;
                    rvImg.setLayoutManager(new LinearLayoutManager(this));
                    viewModel.uploadBigVideo(getApplication(), media.getPath());
                }
            } else {
                ToastUtils.show("请选择 MP4 格式的视频！");
            }
        }else if (requestCode == 8192){

            if (data == null){
                return;
            }
            long id = data.getLongExtra("topicId", 0);
            String title = data.getStringExtra("topicTitle");
            // A tag whose id is already present is ignored, so the list never holds duplicate ids.
            if (topics != null && topics.size() > 0){
                for (int i = 0; i < topics.size();i++){
                    if (id == topics.get(i).getId()){
                        return;
                    }
                }
            }
            // TopicDetails is a non-static inner class, so it needs an outer InfomationDetails
            // instance to be created.
            TopicDetails topic = new InfomationDetails().new TopicDetails();
            topic.setTitle(title);
            topic.setId(id);
            topics.add(topic);
            noteTopicAdapter.setTopics(topics);

        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNotesSpecification://图笔记发布规范
                BaseWebViewActivity.startActivity(this, "https://notes.example/inner/#/NotesSpecification", "");
                break;
            case R.id.tvTopic://添加话题标签

                startForResult(null, TopicSelectListActivity.class, 8192);
                break;
        }

    }

    /**
     * Enables long-press drag reordering of mediaPaths and disables swipe.
     */
    public class MyItemTouchHelper extends ItemTouchHelper.Callback {

        //是否可拖曳
        @Override
        public boolean isLongPressDragEnabled() {
            // With only the placeholder left there is nothing to drag.
            if (mediaPaths != null && mediaPaths.size() == 1) {
                return false;
            }
            return true;
        }

        //是否可滑动
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        //设置拖动和滑动的方向
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

            // The grid allows all four directions; the linear layout used for video allows only up
            // and down.
            if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
                //不需要的方向给0
                int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }else {
                //不需要的方向给0
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        //拖动的时候的回调
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView
                .ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Different view types mean one item is the placeholder; refusing the move keeps it
            // last.
            if (viewHolder.getItemViewType() != target.getItemViewType()) {
                return false;
            }

            if (mediaPaths != null && mediaPaths.size() >= 2) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // Moves by adjacent swaps: dragging 0 to 2 on [a,b,c,P] gives [b,a,c,P] and then
                // [b,c,a,P], so a lands at 2 and the others shift up one.
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mediaPaths, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mediaPaths, i, i - 1);
                    }
                }
                imgsAdapter.notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        }

        //滑动后的回调
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }

        //拖拽允许的时候调用
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        //移动完成的时候调用
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Restores normal scale when the interaction ends.
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            super.clearView(recyclerView, viewHolder);
        }
    }

    /**
     * The notes dialog is created once on first use and is not shown twice; it is separate from
     * the base class dialog hidden by hideLoadingDialog.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogNotesLoading(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Any exception from dismiss is caught and ignored.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The adapter hands back its list after a delete, and it becomes topics so submitNote and
     * onEditSuccess use the remaining tags.
     */
    @Override
    public void onTopicDeleted(NoteTopicAdapter adapter, List<TopicDetails> topics) {
        //删除话题
        this.topics = topics;
    }

}
