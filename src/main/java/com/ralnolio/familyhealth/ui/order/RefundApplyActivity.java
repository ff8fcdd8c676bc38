/*
 * Screen that files a new refund for an order or edits an existing refund, with up to three image
 * vouchers and a remark. The intent extras decide the mode: a serialized refund detail means
 * editing and is shown directly, otherwise the order's goods and paid amount are fetched by order
 * id. Vouchers picked from the gallery or camera, and preloaded remote ones, become rows in
 * voucherUploadContainer and VoucherPicBean records in selectedPics, while uploadedUrls gathers
 * every remote address. Submitting first uploads local pictures that have no remote address; once
 * every one succeeds, the add or update refund request sends uploadedUrls and the remark, posts a
 * RefundEvent and closes the screen.
 */
package com.ralnolio.familyhealth.ui.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.RefundDetailBean;
import com.ralnolio.familyhealth.mode.RefundOrderBean;
import com.ralnolio.familyhealth.mode.UploadPicBean;
import com.ralnolio.familyhealth.mode.event.RefundEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseNetworkActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.ImagePickDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请退款
 */
public class RefundApplyActivity extends BaseNetworkActivity implements View.OnClickListener {
    /**
     * Upper limit on voucher rows; it is checked before the picker dialog opens and caps how many
     * gallery images can be picked at once.
     */
    private static final int MAX_VOUCHER_COUNT = 3;
    /**
     * Extra key for a Serializable refund detail; its presence switches the screen into edit mode.
     */
    public static final String REFUND_INFO_KEY = "key_refund_info";
    //退款订单id
    private int orderId;
    /**
     * Receives one inflated goods row per order line, taken from either the fetched order or the
     * refund detail.
     */
    private ViewGroup goodsInfoContainer;
    //选择上传图片的容器
    private ViewGroup voucherUploadContainer;
    private TextView refundPriceView;
    private EditText remarkEdit;
    private TextView submitButton;
    /**
     * Tapping it opens the picker dialog unless the voucher limit has been reached.
     */
    private ImageView uploadImage;
    //应退金额
    private TextView refundPriceTips;
    //退款详情信息
    private RefundDetailBean refundDetail;
    //是否是修改退款
    private boolean isEditing;
    //本地拍照或选择的图片
    private List<VoucherPicBean> selectedPics = new ArrayList<>();
    //上传图片失败的列表
    private List<VoucherPicBean> uploadFailedPics = new ArrayList<>();
    //成功上传的图片
    private List<String> uploadedUrls = new ArrayList<>();
    //记录上传次数到达本地文件的个数时，可以进行下一步
    private int uploadCount = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_refund_apply;
    }

    /**
     * Record for one voucher row, shared by reference between the row's tag, the close view's tag,
     * selectedPics and the upload queue built on submit, so a remoteUrl set after an upload is
     * seen by all of them. A preloaded voucher has only remoteUrl; a picked one starts with only
     * localPath.
     */
    private class VoucherPicBean {
        //本地拍照或选择的路径
        public String localPath;
        //远程图片路径
        public String remoteUrl;
    }


    /**
     * In edit mode the passed refund detail fills the screen with no request; otherwise the order
     * info is fetched, and the paid amount is shown with an integral value of 0, followed by the
     * goods rows.
     */
    @Override
    protected void loadData() {
        //当携带退款信息的时候，表示是编辑退款
        if (isEditing) {
            showRefundDetail(refundDetail);
            return;
        }
        showLoadingDialog();
        InterfaceAPI.getInstance().getRefundOrderInfo(orderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                RefundOrderBean data = result.getData(new TypeToken<RefundOrderBean>() {
                });
                refundPriceView.setText(AppUtils.formatIntegralReward(RefundApplyActivity.this, data.getPayAmount(), 0));
                showOrderGoods(data, data.getOrderDetails());
                showContentView();
            }

            @Override
            public void onReqFailed(JsonResponse result, String errMsg) {
                // A failed fetch switches to the error view, and no goods rows are added.
                hideLoadingDialog();
                ToastUtils.showMessage(errMsg);
                showErrorView();
            }
        });
    }

    /**
     * 将订单中的商品信息展示
     */
    private void showOrderGoods(RefundOrderBean data, List<RefundOrderBean.OrderDetailsBean> orderGoodsInfo) {
        // Inflating with the container as parent but not attached gives each row layout params
        // from that container; these get 16 dp top and bottom margins before the row is added.
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < orderGoodsInfo.size(); i++) {
            RefundOrderBean.OrderDetailsBean temp = orderGoodsInfo.get(i);
            View view = inflater.inflate(R.layout.item_order_goods_info, goodsInfoContainer, false);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.topMargin = DensityUtils.dp2px(this, (float) 16);
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(this, (float) 16);
            view.setLayoutParams(marginLayoutParams);
            bindOrderGoodsItem(view, data, temp);
            goodsInfoContainer.addView(view);
        }
    }

    /**
     * 退款商品信息绑定
     */
    private void bindOrderGoodsItem(View itemView, RefundOrderBean data, RefundOrderBean.OrderDetailsBean goodsItem) {
        ImageView goodsIcon = itemView.findViewById(R.id.ivGoods);
        TextView goodsPriceView = itemView.findViewById(R.id.tvGoodsPrice);
        TextView goodsCountView = itemView.findViewById(R.id.tvQuantity);
        TextView goodsNameView = itemView.findViewById(R.id.tvGoodsName);

        // The item price is formatted together with the order's integral value, which every row of
        // the order shares.
        ImageUtils.loadImageWithoutOptions(this, goodsIcon, goodsItem.getImgUrl());
        goodsNameView.setText(goodsItem.getGoodsName());
        goodsPriceView.setText(AppUtils.formatIntegralReward(this, goodsItem.getPrice(), data.getIntegral()));
        goodsCountView.setText("x" + goodsItem.getNum());
    }

    /**
     * 展示退款详情信息
     */
    private void showRefundDetail(RefundDetailBean data) {
        // Edit mode shows the refund amount from the detail rather than the paid amount, then
        // builds goods rows the same way as showOrderGoods.
        refundPriceView.setText(AppUtils.formatIntegralReward(this, data.getRefundAmount(), data.getIntegral()));
        LayoutInflater inflater = LayoutInflater.from(this);
        //循环向父布局中添加商品信息布局
        for (int i = 0; i < data.getOrderDetails().size(); i++) {
            RefundDetailBean.OrderDetailsBean temp = data.getOrderDetails().get(i);
            View view = inflater.inflate(R.layout.item_order_goods_info, goodsInfoContainer, false);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.topMargin = DensityUtils.dp2px(this, (float) 16);
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(this, (float) 16);
            view.setLayoutParams(marginLayoutParams);
            bindDetailGoodsItem(view, temp, data);
            goodsInfoContainer.addView(view);
        }
        //循环向已有的布局中添加上传控件
        for (int i = 0; i < data.getVoucherImg().size(); i++) {
            // Existing vouchers are added as remote rows, so they count toward the limit and their
            // URLs are in uploadedUrls before any new upload.
            String picUrl = data.getVoucherImg().get(i);
            addRemoteVoucher(picUrl);
        }
        remarkEdit.setText(data.getRemark());
    }

    /**
     * 退款详情中信息绑定
     */
    private void bindDetailGoodsItem(View itemView, RefundDetailBean.OrderDetailsBean goodsInfo, RefundDetailBean data) {
        ImageView goodsIcon = itemView.findViewById(R.id.ivGoods);
        TextView goodsPriceView = itemView.findViewById(R.id.tvGoodsPrice);
        TextView goodsCountView = itemView.findViewById(R.id.tvQuantity);
        TextView goodsNameView = itemView.findViewById(R.id.tvGoodsName);

        ImageUtils.loadImageWithoutOptions(this, goodsIcon, goodsInfo.getImgUrl());
        goodsNameView.setText(goodsInfo.getGoodsName());
        goodsPriceView.setText(AppUtils.formatIntegralReward(this, goodsInfo.getPrice(), data.getIntegral()));
        goodsCountView.setText("x" + goodsInfo.getNum());
    }

    @Override
    protected void initView() {
        // The extras are read first; this sets orderId, refundDetail and isEditing, which loadData
        // and the submit path depend on.
        readIntentExtras();
        setToolbarContent("", getString(R.string.apply_refund), "", true);
        goodsInfoContainer = findViewById(R.id.vgGoodsInfo);
        voucherUploadContainer = findViewById(R.id.vgVoucherUpload);
        refundPriceView = findViewById(R.id.tvRefundPrice);
        remarkEdit = findViewById(R.id.etRemark);
        submitButton = findViewById(R.id.btnSubmit);
        uploadImage = findViewById(R.id.ivUpload);
        refundPriceTips = findViewById(R.id.tvRefundPriceTips);
    }

    private void readIntentExtras() {
        // A missing order_id key yields 0 from getInt.
        Bundle b = getIntent().getExtras();
        // 获取订单id
        orderId = b.getInt("order_id");
        //携带了退款信息表示是对退款进行编辑
        Serializable info = b.getSerializable(REFUND_INFO_KEY);
        // Only a non-null refund detail turns on edit mode; otherwise isEditing keeps its default
        // of false.
        if (info != null) {
            refundDetail = (RefundDetailBean) info;
            isEditing = true;
        }
    }

    @Override
    protected void initListener() {
        submitButton.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                submitRefund();
                break;
            case R.id.ivUpload:
                // Adding stops at MAX_VOUCHER_COUNT; with 3 voucher rows, for example, the notice
                // toast shows instead of the dialog.
                if (getVoucherCount() < MAX_VOUCHER_COUNT) {
                    showImagePickDialog();
                } else {
                    ToastUtils.showNotice(getString(R.string.upload_voucher_toast));
                }
                break;
            // Every voucher row's close view shares this listener. Its parent view is removed from
            // the container and the tag bean drops the matching records, so getVoucherCount falls
            // by one.
            case R.id.vUploadClose:
                voucherUploadContainer.removeView((View) v.getParent());
                removeVoucher((VoucherPicBean) v.getTag());
                break;
        }
    }

    /**
     * 删除上传图片时去除对应的图片记录
     *
     * @param bean 被删除的图片记录
     */
    private void removeVoucher(VoucherPicBean bean) {
        // A bean with no local path is a preloaded remote voucher and is matched by remote URL. A
        // picked one is matched by local path, which still works after its upload because the path
        // is kept.
        int targetIndex = -1;
        for (int i = 0; i < selectedPics.size(); i++) {
            VoucherPicBean temp = selectedPics.get(i);
            //本地图片按本地路径匹配；修改退款时的远程图片按远程路径匹配
            if (TextUtils.isEmpty(bean.localPath)) {
                if (TextUtils.equals(temp.remoteUrl, bean.remoteUrl)) {
                    targetIndex = i;
                    break;
                }
            } else {
                if (TextUtils.equals(temp.localPath, bean.localPath)) {
                    targetIndex = i;
                    break;
                }
            }

        }
        if (targetIndex >= 0) {
            selectedPics.remove(targetIndex);
        }
        // The remote URL is also dropped from uploadedUrls. For a picked voucher this finds
        // something only after its upload has set remoteUrl, so a removed picture is not sent with
        // the refund.
        targetIndex = -1;
        for (int i = 0; i < uploadedUrls.size(); i++) {
            String temp = uploadedUrls.get(i);
            if (temp.equals(bean.remoteUrl)) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex >= 0) {
            uploadedUrls.remove(targetIndex);
        }
    }

    /**
     * 提交退款【修改和申请】
     */
    private void submitRefund() {
        //本地图片数量（新增修改商品，长度可能不等于获得本地图片数量的长度）
        List<VoucherPicBean> uploadPicList = new ArrayList<>();
        // Submission takes one of two paths. If local pictures are pending, they are uploaded
        // first and the refund request is sent from the upload callbacks. If none are pending, the
        // request is sent at once with uploadedUrls as it stands.
        SmartLog.info("selectPicList:" + selectedPics);
        SmartLog.info("uploadPicFailList:" + uploadFailedPics);
        //只上传尚未成功上传的本地图片
        for (VoucherPicBean pic : selectedPics) {
            // Only vouchers still lacking a remote URL are queued. Preloaded ones, and pictures
            // uploaded by an earlier attempt, are skipped.
            if (TextUtils.isEmpty(pic.remoteUrl)) {
                uploadPicList.add(pic);
            }
        }
        // The failure list and success counter are reset so each tap counts only its own uploads.
        // For example, after one of two uploads failed, a second tap queues just the failed
        // picture and needs one success.
        uploadFailedPics.clear();
        uploadCount = 0;
        //需要上传的本地图片的张数[防止已选本地图片多余三张]
        int needUploadPicCount = countPendingUploads(uploadPicList);
        if (!uploadPicList.isEmpty() && needUploadPicCount != 0) {
            showLoadingDialog();
            SmartLog.info("needUploadCount:" + needUploadPicCount);
            //上传图片【筛选本地图片】
            for (int i = 0; i < getVoucherCount(); i++) {
                if (i >= uploadPicList.size()) {
                    break;
                }
                VoucherPicBean item = uploadPicList.get(i);
                String temp = item.localPath;
                //本地图片需要上传
                if (!TextUtils.isEmpty(temp)) {
                    // finalI and temp are captured for the callbacks. URLs are appended in the
                    // order the callbacks arrive, not in row order.
                    int finalI = i;
                    InterfaceAPI.getInstance().uploadPicture(new File(temp), new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse result) {
                            UploadPicBean data = result.getData(new TypeToken<UploadPicBean>() {
                            });
                            // The URL is stored on the shared bean, so removing this row later
                            // also drops the URL, and a later submit skips this picture.
                            item.remoteUrl = data.getPicUrl();
                            uploadedUrls.add(data.getPicUrl());
                            uploadCount++;
                            SmartLog.info("onReqSuccess uploadCount:" + uploadCount);
                            SmartLog.info("onReqSuccess finishCount:" + uploadedUrls.size());
                            onUploadFinished(finalI, uploadCount, needUploadPicCount, uploadPicList);
                        }

                        @Override
                        public void onReqFailed(JsonResponse result, String errMsg) {
                            //记录上传本地图片失败列表
                            VoucherPicBean bean = new VoucherPicBean();
                            bean.localPath = temp;
                            uploadFailedPics.add(bean);
                            onUploadFinished(finalI, uploadCount, needUploadPicCount, uploadPicList);
                            SmartLog.info("onReqSuccess uploadCount:" + uploadCount);
                            SmartLog.info("onReqFailed finishCount:" + uploadedUrls.size());
                        }
                    });
                }

            }
        } else {
            // With nothing to upload, the request goes out without the loading dialog being shown
            // here, though its callbacks still call hideLoadingDialog.
            if (isEditing) {
                editRefund();
            } else {
                applyRefund();
            }
        }
    }


    /**
     * 当图片上传相应后检查此次上传是否已经完成[成功与失败的张数总数等于 可上传的图片的张数非空]
     *
     * @param position           此次上传的图片索引（主要作为：非云端图片和非符合逻辑数量的判定）
     * @param uploadCount        上传成功的张数
     * @param needUploadPicCount 需要上传的张数
     * @param selectedPics       被选中的图片信息（获得其长度）
     */
    private void onUploadFinished(int position, int uploadCount, int needUploadPicCount, List<VoucherPicBean> selectedPics) {
        //上传完成
        if (needUploadPicCount == uploadCount) {
            // Only the success count is compared with the target, so the refund request is sent
            // only when every queued upload succeeded, for example 2 needed and 2 succeeded.
            if (isEditing) {
                editRefund();
            } else {
                applyRefund();
            }
            // Cleared once the request has started; the request's own callbacks hide the dialog.
            uploadFailedPics.clear();
        } else {
            // If successes plus failures reach the target, every reply is in and at least one
            // failed. For example, 2 needed with 1 success and 1 failure hides the dialog with a
            // toast and sends no refund request, so the user has to submit again.
            if (uploadCount + uploadFailedPics.size() == needUploadPicCount) {
                if (!uploadFailedPics.isEmpty()) {
                    ToastUtils.showMessage(getString(R.string.voucher_pic_upload_fail));
                    hideLoadingDialog();
                }
            }
        }
    }

    /**
     * 统计需要上传本地图片的张数
     */
    private int countPendingUploads(List<VoucherPicBean> picList) {
        // Uses the same bound as the upload loop, ignoring entries beyond the voucher row count.
        // For example, 2 rows and a queue of 2 local pictures gives 2.
        int needUploadPicCount = 0;
        for (int j = 0; j < getVoucherCount(); j++) {
            if (j >= picList.size()) {
                break;
            }
            //本地图片的数量总和
            String item = picList.get(j).localPath;
            if (!TextUtils.isEmpty(item)) {
                needUploadPicCount++;
            }
        }
        return needUploadPicCount;
    }

    /**
     * 申请退款
     */
    private void applyRefund() {
        // Sends orderId with uploadedUrls, which holds every preloaded or successfully uploaded
        // URL. On success it posts RefundEvent on the default bus and closes the screen.
        InterfaceAPI.getInstance().addRefundService(
                orderId,
                uploadedUrls.toArray(new String[0]),
                remarkEdit.getText().toString(),
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse result) {
                        hideLoadingDialog();
                        ToastUtils.showMessage(getString(R.string.apply_success));

                        //申请成功通知退款管理界面重新刷新
                        EventBus.getDefault().post(new RefundEvent());
                        finish();
                    }

                    @Override
                    public void onReqFailed(JsonResponse result, String errMsg) {
                        ToastUtils.showMessage(errMsg);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 修改退款
     */
    private void editRefund() {
        // Same as applyRefund but keyed by the refund detail's id, so it is reached only in edit
        // mode, where refundDetail is set.
        InterfaceAPI.getInstance().updateRefundService(
                refundDetail.getId(),
                uploadedUrls.toArray(new String[0]),
                remarkEdit.getText().toString(),
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse result) {
                        hideLoadingDialog();
                        ToastUtils.showMessage(getString(R.string.edit_apply_success));

                        EventBus.getDefault().post(new RefundEvent());
                        finish();
                    }

                    @Override
                    public void onReqFailed(JsonResponse result, String errMsg) {
                        ToastUtils.showMessage(errMsg);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 展示选择图片的对话框
     */
    private void showImagePickDialog() {
        // The camera choice goes through the permission check, while the gallery choice opens the
        // picker directly.
        ImagePickDialog imagePickDialog = new ImagePickDialog(this, new ImagePickDialog.OnDialogListener() {
            @Override
            public void onCameraClick() {
                requestCameraPermission();
            }

            @Override
            public void onPhotoClick() {
                openGallery3();
            }
        });
        imagePickDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing. Both pickers enable compression, so the
        // compressed path is the file added as a voucher.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        String compressPath = selectList.get(i).getCompressPath();
                        SmartLog.debug("compressPath:" + compressPath);
                        addLocalVoucher(compressPath);
                    }
                }
                break;
                // A camera result holds one picture, and only its first entry is used.
                case PictureConfig.REQUEST_CAMERA: {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String compressPath = selectList.get(0).getCompressPath();
                    SmartLog.debug("compressPath:" + compressPath);
                    addLocalVoucher(compressPath);
                }
                break;
            }
        }
    }

    /**
     * 添加本地拍照或选取的图片凭证
     */
    private void addLocalVoucher(String localPath) {
        // Inserting at the voucher count places the new row just before the container's last
        // child, which stays at the end. The preview bitmap is decoded from the file at localPath.
        int index = getVoucherCount();
        View item = LayoutInflater.from(this).inflate(R.layout.item_refund_upload_pic, voucherUploadContainer, false);
        ImageView picView = item.findViewById(R.id.ivUpload);
        View vClose = item.findViewById(R.id.vUploadClose);
        vClose.setOnClickListener(this);
        picView.setImageBitmap(BitmapFactory.decodeFile(localPath));
        //此时非云端图片选项属性为空
        VoucherPicBean voucherPicBean = new VoucherPicBean();
        voucherPicBean.localPath = localPath;
        item.setTag(voucherPicBean);
        vClose.setTag(voucherPicBean);
        voucherUploadContainer.addView(item, index);
        selectedPics.add(voucherPicBean);
    }


    /**
     * 添加网络凭证图片
     */
    private void addRemoteVoucher(String remoteUrl) {
        // A preloaded voucher counts as already uploaded: its URL goes straight into uploadedUrls
        // and it is never queued for upload.
        int index = getVoucherCount();
        View item = LayoutInflater.from(this).inflate(R.layout.item_refund_upload_pic, voucherUploadContainer, false);
        ImageView picView = item.findViewById(R.id.ivUpload);
        View vClose = item.findViewById(R.id.vUploadClose);
        vClose.setOnClickListener(this);
        ImageUtils.loadImageWithoutOptions(this, picView, remoteUrl);
        voucherUploadContainer.addView(item, index);
        VoucherPicBean voucherPicBean = new VoucherPicBean();
        voucherPicBean.remoteUrl = remoteUrl;
        item.setTag(voucherPicBean);
        vClose.setTag(voucherPicBean);
        selectedPics.add(voucherPicBean);
        uploadedUrls.add(voucherPicBean.remoteUrl);
    }

    //获得已添加的凭证图片的个数
    private int getVoucherCount() {
        // The container holds one child besides the voucher rows, so 3 children, for example,
        // means 2 vouchers. New rows are inserted before that last child.
        return voucherUploadContainer.getChildCount() - 1;
    }

    public static final int PERMISSION_REQUEST_CODE = 100;

    private void requestCameraPermission() {
        // If camera permission is already granted, the camera opens at once. Otherwise storage and
        // camera permissions are requested together, and below API 23 nothing further happens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera3();
        } else {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera entry decides the outcome, so a denied storage permission alone does not
        // stop the camera from opening.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (isGranted) {
                //直接调起相机
                openCamera3();
            } else {
                ToastUtils.showMessage("请开启应用拍照权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 打开系统相册
     */
    private void openGallery3() {
        // The selection cap shrinks as rows are added. For example, 1 voucher row allows up to 2
        // more pictures, so the gallery cannot push the total past MAX_VOUCHER_COUNT.
        PictureSelector.create(this)
                //只选择图片
                .openGallery(PictureMimeType.ofImage())
                //最大图片选择数量
                .maxSelectNum(MAX_VOUCHER_COUNT - getVoucherCount())
                // 最小选择数量
                .minSelectNum(1)
                //单选、多选
                .selectionMode(2)
                //开启预览
                .previewImage(true)
                //是否显示拍照入口
                .isCamera(false)
                //图片输出格式
                .imageFormat(".png")
                //图片压缩比
                .sizeMultiplier(0.5f)
                //是否开启裁剪
                .enableCrop(false)
                //是否开启压缩
                .compress(true)
                //裁剪尺寸
                .withAspectRatio(1, 1)
                //自由裁剪
                .freeStyleCropEnabled(true)
                //最小压缩尺寸
                .minimumCompressSize(100)
                //是否允许图片旋转
                .rotateEnabled(false)
                //裁剪拖动框
                .isDragFrame(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 开启相机拍照
     */
    private void openCamera3() {
        // Takes a single picture and returns it under REQUEST_CAMERA. Unlike the gallery it sets
        // no count cap, since the limit was checked before the dialog opened.
        PictureSelector.create(this)
                //获取类型图片
                .openCamera(PictureMimeType.ofImage())
                //输出图片类型
                .imageFormat(".png")
                //是否压缩
                .compress(true)
                //是否裁剪
                .enableCrop(false)
                //长宽比例
                .withAspectRatio(1, 1)
                //裁剪
                .freeStyleCropEnabled(true)
                //允许旋转
                .rotateEnabled(false)
                //裁剪框拖拽
                .isDragFrame(true)
                //最小压缩尺寸
                .minimumCompressSize(100)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

}
