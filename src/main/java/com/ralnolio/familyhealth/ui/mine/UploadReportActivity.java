/*
 * Lets the user attach report images and pick a report type, then saves both through the profile
 * view model. Images picked in the system selector are uploaded one at a time, and each returned
 * string is added to `images`, which drives a three-column grid ending in an "add" cell. The user
 * can delete cells, reorder them by long-press drag, and pick a type from a string-array picker.
 * Saving strips the add cell, joins the rest with commas and sends them with the type index; on
 * success an event is posted and the screen closes.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.event.UploadReportSucceedEven;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.upload.UploadViewModel;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.MultipleAdapter;
import com.ralnolio.familyhealth.ui.media.PreviewImageActivity;
import com.ralnolio.familyhealth.ui.mine.mineMode.MineViewModel;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.PhotoUtil;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.DialogNotesLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also stored in `images` as the add-cell marker, so `images.remove(TAG)` removes it by
     * equality through `List.remove(Object)`.
     */
    private static final String TAG = "UploadReportActivity";
    private TextView cancelView;
    private TextView saveView;
    private RecyclerView imageRecycler;
    /**
     * Uploaded image strings in display order, followed by the TAG add cell while fewer than nine
     * images are held; the adapter and drag helper work on this same list.
     */
    private final List<String> images = new ArrayList<>();
    private MultipleAdapter<String> imageAdapter;
    private ItemTouchHelper touchHelper;
    private RelativeLayout selectLayout;
    private TextView typeText;
    private OptionsPickerView typePicker;
    private List<String> reportTypes = new ArrayList<>();
    /**
     * Index into the `report_type` string array, set only by the picker and sent as the first
     * argument of `updateField`.
     */
    private int selectedType;

    private UploadViewModel uploadViewModel;
    private MineViewModel mineViewModel;
    private DialogNotesLoading loadingDialog;
    /**
     * Media from the last selector result; `uploadIndex` walks it so that uploads run one after
     * another.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private int uploadIndex = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_upload_report;
    }

    @Override
    protected void initView() {
        cancelView = findViewById(R.id.tvCancel);
        saveView = findViewById(R.id.tvSave);
        imageRecycler = findViewById(R.id.rvReportImg);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        selectLayout = findViewById(R.id.rlSelectReport);
        typeText = findViewById(R.id.tvReportType);
        setupImageList();
    }

    @Override
    protected void initData() {
        uploadViewModel = BaseViewModel.create(this, UploadViewModel.class);
        mineViewModel = BaseViewModel.create(this, MineViewModel.class);
        // Two streams are observed: `getUploadImageResult` fires once per finished image and
        // chains the next upload, while `getUpdateResult` fires after a save. Errors from either
        // view model just close the loading dialog and toast the message.
        mineViewModel.getUpdateResult().observe(this, d -> onSaveSucceed(d));
        mineViewModel.getErrorMsg().observe(this, e -> showError(e));
        uploadViewModel.getErrorMsg().observe(this, e -> showError(e));
        uploadViewModel.getUploadImageResult().observe(this, d -> onImageUploaded(d));
    }

    private void showError(Throwable e) {
        hideLoading();
        ToastUtils.showToast(e.getMessage());
    }

    private void onImageUploaded(String it) {
        // Each result moves the cursor forward, and the next upload starts only from here. With
        // three selected files: index 1 starts #1, index 2 starts #2, index 3 starts nothing and
        // closes the dialog.
        uploadIndex++;
        if (uploadIndex < selectedMedia.size()) {
            LocalMedia next = selectedMedia.get(uploadIndex);
            uploadViewModel.uploadBigImage(next.isCompressed() ? next.getCompressPath() : next.getPath());
        }

        // Inserts before the last entry, which is the add cell while it is present, so the add
        // cell stays at the end.
        images.add(images.size() - 1, it);
        // A size of 10 means nine images plus the add cell, so the add cell is dropped and no more
        // can be added.
        if (images.size() == 10) {
            images.remove(TAG);
        }
        imageAdapter.notifyDataSetChanged();
        if (uploadIndex >= selectedMedia.size()) {
            hideLoading();
        }
    }

    private void onSaveSucceed(JsonResponse it) {
        hideLoading();
        ToastUtils.showToast("保存成功！");
        EventBus.getDefault().post(new UploadReportSucceedEven());
        finish();
    }

    @Override
    protected void initListener() {
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;

            case R.id.tvSave: {
                String type = typeText.getText().toString().trim();
                // A size below 2 means the list holds only the add cell, so there is nothing to
                // save.
                if (images.size() < 2) {
                    ToastUtils.showToast("请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(type)) {
                    ToastUtils.showToast("请选择报告类型");
                    return;
                }
                // Works on a copy so that removing the marker for the request leaves the grid's
                // add cell in place.
                List<String> upload = new ArrayList<>(images.size());
                upload.addAll(images);
                upload.remove(TAG);
                showLoading();
                // The dialog stays open until `onSaveSucceed` or `showError` runs.
                mineViewModel.updateField(selectedType, joinImages(upload));
            }
            break;

            case R.id.rlSelectReport: {
                // Reloaded on every tap; the listener below reads the same list by the chosen
                // index.
                reportTypes = Arrays.asList(getResources().getStringArray(R.array.report_type));
                typePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        String text = reportTypes.get(options1);
                        typeText.setText(text);
                        // The picker's first column index is kept as the type, so `updateField`
                        // gets a position in `R.array.report_type`, not the text.
                        selectedType = options1;
                    }
                })
                        .setCancelColor(getResources().getColor(R.color.color_999999))
                        .setSubmitColor(getResources().getColor(R.color.color_7470E4))
                        .setTextColorCenter(getResources().getColor(R.color.color_333333))
                        .setTitleBgColor(getResources().getColor(R.color.white))
                        .setTitleText("")
                        .setSelectOptions(0)
                        .build();
                typePicker.setPicker(reportTypes);
                typePicker.show();
            }
            break;
        }
    }

    /**
     * Joins with commas and no trailing separator, for example ["a","b"] builds "a,b," and then
     * "a,b". An empty list gives an empty string.
     */
    private String joinImages(List<String> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i) + ",");
        }
        if (sb.toString().endsWith(",")) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }
        return sb.toString();
    }

    public void showLoading() {
        // The dialog is created lazily on first use and reused afterwards; the `isShowing` check
        // keeps repeated calls from stacking shows.
        if (loadingDialog == null) {
            loadingDialog = new DialogNotesLoading(this);

        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Any exception from `dismiss` is swallowed, so a failing dismiss never stops the
            // caller that follows, such as the toast in `showError`.
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    private void setupImageList() {
        // the TAG entry marks the "add image" cell
        images.add(TAG);

        imageAdapter = new MultipleAdapter<>(images, new MultipleAdapter.OnBindViewListener<String>() {
            @Override
            public int getViewType(int position) {
                String path = images.get(position);
                return TAG.equals(path) ? R.layout.question_imgs_add_item
                        : R.layout.question_imgs_img_item;
            }

            @Override
            public void onBindView(CommonViewHolder holder, List<String> data, int position) {
                String path = images.get(position);
                if (TAG.equals(path)) {
                    holder.setOnClickListener(R.id.question_imgs_add_ib, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Counts the images already held, leaving out the add cell, so the
                            // selector limit is what remains of nine. With four images it offers
                            // 5.
                            int count = images.size() - 1;
                            PhotoUtil.openPictureSelector(UploadReportActivity.this, count > 0 ? 9 - count : 9, 1, true);
                        }
                    });
                } else {
                    holder.setOnClickListener(R.id.question_imgs_item_del_ib, v -> deleteImage(position, v));
                    ImageUtils.loadImageWithPlaceholder((ImageView) holder.findView(R.id.question_imgs_item_img_iv), path);
                    holder.setOnClickListener(R.id.question_imgs_item_img_iv, v -> previewImage(data, position, v));
                }
            }

            private void deleteImage(int position, View v) {
                // The add cell is appended at the end before removal, so `position` still points
                // at the same image. For example, with nine images and no marker, deleting index 3
                // leaves eight images plus the add cell.
                if (!images.contains(TAG)) {
                    images.add(TAG);
                }
                images.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            private void previewImage(List<String> data, int position, View v) {
                PreviewImageActivity.start(UploadReportActivity.this, (ArrayList) data, position);
            }
        });

        imageRecycler.setAdapter(imageAdapter);
        touchHelper = new ItemTouchHelper(new MyItemTouchHelper());
        touchHelper.attachToRecyclerView(imageRecycler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector, or any other request code, leaves the grid and upload state
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectedMedia.clear();
                // Replaces the previous selection; `onImageUploaded` walks this list by index.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                // Only the first item's path is checked and uploaded here; the others follow
                // through `onImageUploaded`, which uses the same compressed-or-original choice.
                LocalMedia loca = selectedMedia.get(0);
                String path = "";
                if (loca.isCompressed()) {
                    path = loca.getCompressPath();
                } else {
                    path = loca.getPath();
                }
                File file = new File(path);
                long length = file.length();
                // 209715200 bytes is 200 × 1024 × 1024, the 200 MB limit the toast names. A
                // missing file gives `File.length()` of 0 and passes.
                if (length > 209715200L) {
                    ToastUtils.showToast("文件太大了，最大支持200MB");
                    return;
                }
                showLoading();
                // Resetting to 0 before the first upload lets `onImageUploaded` count this
                // selection from the start.
                uploadIndex = 0;
                uploadViewModel.uploadBigImage(path);
            }
        }
    }

    public class MyItemTouchHelper extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // A grid allows dragging in all four directions and any other layout only vertically;
            // swipe flags are 0 in both cases.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Refuses a move between cells of different view types, so an image is never swapped
            // with the add cell when the two use different layouts.
            if (source.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            if (images == null || images.size() < 2) {
                return false;
            }
            final int fromPosition = source.getAdapterPosition();
            final int toPosition = target.getAdapterPosition();

            // Adjacent swaps shift the dragged item and move the ones in between by one. Moving 0
            // to 2 runs swap(0,1) then swap(1,2), so A,B,C becomes B,C,A.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(images, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(images, i, i - 1);
                }
            }
            // The whole grid is rebound after each step, which keeps each cell's captured
            // `position` for delete and preview in line with the new order.
            imageAdapter.notifyDataSetChanged();
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Puts back normal size once the drag or selection ends, before the base class clears
            // its own state.
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press drag is off only when the list holds just the add cell, that is, when no
            // image has been added.
            return images == null || images.size() != 1;
        }
    }
}
