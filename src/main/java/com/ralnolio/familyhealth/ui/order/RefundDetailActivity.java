/*
 * Shows the detail of one refund request. It reads the refund order id from the launching intent,
 * fetches the detail through InterfaceAPI, and fills the status header, amount, goods rows,
 * voucher images, action buttons and close tips from the returned RefundDetailBean. The loaded
 * bean is kept in a field that the click handlers and the goods-row binder read later.
 * initListener uses views found in initView, so initView has to run first. Cancel and delete each
 * ask for confirmation in a dialog before calling the API, and both post a RefundEvent on success.
 */
package com.ralnolio.familyhealth.ui.order;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.RefundDetailBean;
import com.ralnolio.familyhealth.mode.event.RefundEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseNetworkActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单管理模块-查看退款详情
 */
public class RefundDetailActivity extends BaseNetworkActivity implements View.OnClickListener {

    /**
     * These views are looked up once in initView and filled by the load callback; the contact,
     * edit, cancel and delete views also act as buttons through onClick.
     */
    private TextView refundStatusView;
    private TextView refundStatusTipsView;
    private View refundIconView;
    private TextView refundAmountLabelView;
    private TextView refundAmountView;
    private ViewGroup goodsInfoGroup;
    private TextView refundInfoTitleView;
    private TextView voucherPicTitleView;
    private TextView serviceNoView;
    private TextView applyTimeView;
    private TextView applyReasonView;
    private ViewGroup voucherPicGroup;
    private TextView contactView;
    private TextView editApplyView;
    private TextView cancelApplyView;
    private ViewGroup priceGroup;
    private ViewGroup closeTipsGroup;
    private TextView closeTipsTitleView;
    private TextView closeTipsView;
    private TextView deleteApplyView;

    /**
     * Sent in the detail request and passed to the cancel and delete requests, so those two
     * actions work even when the detail failed to load.
     */
    private int refundOrderId;
    /**
     * Stays null until the first successful load, which is why the contact and edit clicks check
     * it first; bindGoodsItem also reads its integral value for every goods row.
     */
    private RefundDetailBean refundDetail;

    /**
     * These codes are compared with getServiceOrderStatus() by the text, icon, button and
     * close-tip mappings below, so a new status must be added to each switch.
     */
    public static final int STATUS_AUDITING = 0; // 退款审核中
    public static final int STATUS_REFUNDING = 1; // 退款中
    public static final int STATUS_AFTER_SALE = 2; // 售后处理中
    public static final int STATUS_SUCCESS = 3; // 退款成功
    public static final int STATUS_CLOSED = 4; // 退款关闭

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    protected void initView() {
        readRefundOrderId();

        setToolbarContent("", getString(R.string.refund_details), "", true);

        refundStatusView = findViewById(R.id.tvRefundStatus);
        refundStatusTipsView = findViewById(R.id.tvRefundStatusTips);
        refundIconView = findViewById(R.id.ivRefund);
        refundAmountLabelView = findViewById(R.id.tvRefundAmountLabel);
        refundAmountView = findViewById(R.id.tvRefundAmount);
        goodsInfoGroup = findViewById(R.id.vgGoodsInfo);
        refundInfoTitleView = findViewById(R.id.tvRefundInfoTitle);
        voucherPicTitleView = findViewById(R.id.tvVoucherPicTitle);

        serviceNoView = findViewById(R.id.tvServiceNo);
        applyTimeView = findViewById(R.id.tvApplyTime);
        applyReasonView = findViewById(R.id.tvApplyReason);
        voucherPicGroup = findViewById(R.id.vgVoucherPic);

        contactView = findViewById(R.id.tvContact);
        editApplyView = findViewById(R.id.tvEditApply);
        cancelApplyView = findViewById(R.id.tvCancelApply);

        priceGroup = findViewById(R.id.vgPrice);

        closeTipsGroup = findViewById(R.id.vgCloseTips);
        closeTipsTitleView = findViewById(R.id.tvCloseTipsTitle);
        closeTipsView = findViewById(R.id.tvCloseTips);

        deleteApplyView = findViewById(R.id.tvDeleteApply);
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing extra leads to a request for id
     * 0.
     */
    private void readRefundOrderId() {
        refundOrderId = getIntent().getExtras().getInt("refund_order_id");
    }

    @Override
    protected void initListener() {
        contactView.setOnClickListener(this);
        editApplyView.setOnClickListener(this);
        cancelApplyView.setOnClickListener(this);
        deleteApplyView.setOnClickListener(this);
    }

    @Override
    protected void requestData() {
        loadRefundDetail();
    }

    private void loadRefundDetail() {
        // Both callbacks hide the dialog before doing anything else, so it never stays up after
        // the request ends.
        showLoadingDialog();
        InterfaceAPI.getInstance().getRefundServiceDetail(refundOrderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The payload is parsed into the bean and stored in the field before the deleted
                // check, so the field is set in both branches.
                refundDetail = jsonResponse.getData(new TypeToken<RefundDetailBean>() {});
                // A deleted record fills none of the detail views; only the empty view and its
                // no-record tip are shown.
                if (refundDetail.isDelete()) { //退款详情已经被删除
                    showEmptyView();
                    setEmptyTip(getString(R.string.no_record));
                } else {
                    // Copying the requested id into the bean means the bean handed to the edit
                    // screen carries this refund order's id.
                    refundDetail.setId(refundOrderId);
                    refundStatusView.setText(getRefundStatusText(refundDetail.getServiceOrderStatus()));
                    refundStatusTipsView.setText(refundDetail.getRefundStatusTip());
                    // Characters from index 5 to the end of the label are drawn at 0.86 times size
                    // in grey, and the first five keep the normal style; for a nine-character
                    // label, indices 5 to 8 are restyled.
                    setGrayRelativeText(5, getString(R.string.refund_amount_label), refundAmountLabelView);
                    // Status codes 0, 1 and 2 share one in-progress icon, while 3 and 4 each have
                    // their own.
                    refundIconView.setBackground(getResources().getDrawable(getRefundStatusIcon(refundDetail.getServiceOrderStatus())));

                    // The raw amount goes through AppUtils.formatCents before the currency sign is
                    // prefixed.
                    refundAmountView.setText("￥" + AppUtils.formatCents(refundDetail.getRefundAmount()));

                    serviceNoView.setText(getString(R.string.refund_list_title) + refundDetail.getServiceOrderNo());
                    applyTimeView.setText(getString(R.string.apply_time) + refundDetail.getCreateTime());
                    // A null or empty remark shows "-" after the label, so the row is never left
                    // blank.
                    if (TextUtils.isEmpty(refundDetail.getRemark())) {
                        applyReasonView.setText(getString(R.string.apply_reason) + "-");
                    } else {
                        applyReasonView.setText(getString(R.string.apply_reason) + refundDetail.getRemark());
                    }
                    // With no voucher list, or an empty one, a "-" follows the title and the image
                    // row is hidden; otherwise the row is shown and rebuilt from the list.
                    if (refundDetail.getVoucherImg() == null || refundDetail.getVoucherImg().isEmpty()) {
                        voucherPicTitleView.setText(getString(R.string.upload_voucher) + " -");
                        voucherPicGroup.setVisibility(View.GONE);
                    } else {
                        voucherPicTitleView.setText(getString(R.string.upload_voucher));
                        voucherPicGroup.setVisibility(View.VISIBLE);
                        showVoucherImages(voucherPicGroup, refundDetail);
                    }

                    // The goods rows, the buttons and the close tips all come from the same bean,
                    // so a reload refreshes them together.
                    showOrderGoods(goodsInfoGroup, refundDetail);
                    updateActionButtons(refundDetail.getServiceOrderStatus());
                    updateCloseTips(refundDetail);
                }

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                hideLoadingDialog();
                showErrorView();
                ToastUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Both spans cover the range from start to the end of the text; start must not be greater than
     * the text length, or setSpan throws.
     */
    private void setGrayRelativeText(int start, String text, TextView desView) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.86f);
        style.setSpan(sizeSpan, start, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
        style.setSpan(colorSpan, start, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        desView.setText(style);
    }

    /**
     * Contact is shown for every known status. Edit and cancel appear only while auditing (0).
     * Delete appears for 2, 3 and 4. An unknown code leaves every visibility as it was.
     */
    private void updateActionButtons(int refundStatus) {
        switch (refundStatus) {
            case STATUS_AUDITING:
                contactView.setVisibility(View.VISIBLE);
                editApplyView.setVisibility(View.VISIBLE);
                cancelApplyView.setVisibility(View.VISIBLE);
                deleteApplyView.setVisibility(View.GONE);
                break;
            case STATUS_REFUNDING:
                contactView.setVisibility(View.VISIBLE);
                editApplyView.setVisibility(View.GONE);
                cancelApplyView.setVisibility(View.GONE);
                deleteApplyView.setVisibility(View.GONE);
                break;
            case STATUS_AFTER_SALE:
            case STATUS_SUCCESS:
            case STATUS_CLOSED:
                contactView.setVisibility(View.VISIBLE);
                editApplyView.setVisibility(View.GONE);
                cancelApplyView.setVisibility(View.GONE);
                deleteApplyView.setVisibility(View.VISIBLE);
                break;
            default: break;
        }
    }

    /**
     * The block appears only for status 4 and shows the close tip. Its title is made visible only
     * when the audit status equals 2.
     */
    private void updateCloseTips(RefundDetailBean refundDetailBean) {
        if (refundDetailBean.getServiceOrderStatus() != STATUS_CLOSED) {
            closeTipsGroup.setVisibility(View.GONE);
        } else {
            closeTipsGroup.setVisibility(View.VISIBLE);
            closeTipsView.setText(refundDetailBean.getCloseTip());
            if (refundDetailBean.getAuditStatus() == 2) {
                closeTipsTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The group is cleared first so a reload does not duplicate images, and then one inflated
     * image is added per URL. Inflating with attachToRoot false keeps the item's layout params
     * while the view is added by hand.
     */
    private void showVoucherImages(ViewGroup parent, RefundDetailBean refundDetailBean) {
        LayoutInflater inflater = LayoutInflater.from(this);
        parent.removeAllViews();
        for (int i = 0; i < refundDetailBean.getVoucherImg().size(); i++) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.item_refund_voucher, parent, false);
            parent.addView(imageView);
            ImageUtils.loadImageWithoutOptions(this, imageView, refundDetailBean.getVoucherImg().get(i));
        }
    }

    /**
     * The rows are rebuilt from scratch on each load. getOrderDetails() must not be null, because
     * its size is read without a check.
     */
    private void showOrderGoods(ViewGroup parent, RefundDetailBean refundDetailBean) {
        LayoutInflater inflater = LayoutInflater.from(this);
        parent.removeAllViews();
        for (int i = 0; i < refundDetailBean.getOrderDetails().size(); i++) {
            View goodsItem = inflater.inflate(R.layout.item_order_goods_info, parent, false);
            parent.addView(goodsItem);
            bindGoodsItem(goodsItem, refundDetailBean.getOrderDetails().get(i));
        }
    }

    /**
     * The price text combines the item price with the integral of the whole refund detail, so
     * refundDetail must be set before any row is bound. The goods id is stored as the row's tag.
     */
    private void bindGoodsItem(View goodsItem, RefundDetailBean.OrderDetailsBean orderDetailsBean) {
        ImageView goodsImageView = goodsItem.findViewById(R.id.ivGoods);
        TextView goodsPriceView = goodsItem.findViewById(R.id.tvGoodsPrice);
        TextView quantityView = goodsItem.findViewById(R.id.tvQuantity);
        TextView goodsNameView = goodsItem.findViewById(R.id.tvGoodsName);

        ImageUtils.loadImageWithoutOptions(this, goodsImageView, orderDetailsBean.getImgUrl());
        goodsNameView.setText(orderDetailsBean.getGoodsName());

        String priceLabel = AppUtils.formatIntegralReward(this, orderDetailsBean.getPrice(), refundDetail.getIntegral());

        goodsPriceView.setText(priceLabel);

        quantityView.setText("x" + orderDetailsBean.getNum());

        goodsItem.setTag(orderDetailsBean.getGoodId());
    }

    /**
     * Contact and edit need the loaded bean and do nothing before it arrives. Cancel and delete
     * only need the id from the intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvContact:
                if (refundDetail != null) {
                    // Opens a peer-to-peer chat with the IM account id from the detail, using the
                    // UI kit's common session customization.
                    MyP2PMessageActivity.start(this, refundDetail.getImId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
                break;
            case R.id.tvEditApply:
                if (refundDetail != null) {
                    Bundle bundle = new Bundle();
                    // The whole bean is passed under key_refund_info through putSerializable, so
                    // RefundDetailBean has to stay Serializable.
                    bundle.putSerializable("key_refund_info", refundDetail);
                    openActivityNotClose(RefundApplyActivity.class, bundle);
                }
                break;
            case R.id.tvCancelApply:
                showCancelDialog(refundOrderId);
                break;
            case R.id.tvDeleteApply:
                showDeleteDialog(refundOrderId);
                break;
        }
    }

    /**
     * Only the OK button sends the cancel request; the cancel callback does nothing here.
     */
    private void showCancelDialog(final int refundOrderId) {
        TipsDialog.createTwoButton(this, getString(R.string.cancel_apply), getString(R.string.dialog_cancel_apply_content),
                getString(R.string.dialog_cancel_apply_btn), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        cancelApply(refundOrderId);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
    }

    /**
     * On success the screen reloads through requestData, and a RefundEvent is posted so
     * subscribers can refresh. On failure only the error message is toasted and nothing is
     * reloaded.
     */
    private void cancelApply(int refundOrderId) {
        InterfaceAPI.getInstance().cancelRefundService(refundOrderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ToastUtils.showToast("撤销成功");
                requestData();
                EventBus.getDefault().post(new RefundEvent());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Works like the cancel dialog: the delete request is sent only from the OK button.
     */
    private void showDeleteDialog(final int refundOrderId) {
        TipsDialog.createTwoButton(this, getString(R.string.dialog_delete_apply_title),
                getString(R.string.dialog_delete_apply_content),
                getString(R.string.delete), getString(R.string.cancel),
                new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        deleteApply(refundOrderId);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
    }

    /**
     * On success the screen is finished instead of reloaded, and the RefundEvent is posted after
     * finish() is called.
     */
    private void deleteApply(int refundOrderId) {
        InterfaceAPI.getInstance().deleteRefundService(refundOrderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ToastUtils.showToast("删除成功");
                finish();
                EventBus.getDefault().post(new RefundEvent());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Static and free of view access. Codes 0 to 4 map to their Chinese labels, and any other code
     * gives an empty string.
     */
    public static String getRefundStatusText(int refundStatus) {
        switch (refundStatus) {
            case STATUS_AUDITING:
                return "退款审核中";
            case STATUS_REFUNDING:
                return "退款中";
            case STATUS_AFTER_SALE:
                return "售后处理中";
            case STATUS_SUCCESS:
                return "退款成功";
            case STATUS_CLOSED:
                return "退款关闭";
            default:
                return "";
        }
    }

    /**
     * Returns a drawable resource id for the status header icon. Codes outside 0 to 4 return 0.
     */
    private int getRefundStatusIcon(int refundStatus) {
        switch (refundStatus) {
            case STATUS_AUDITING:
            case STATUS_REFUNDING:
            case STATUS_AFTER_SALE:
                return R.drawable.ic_refunding;
            case STATUS_SUCCESS:
                return R.drawable.ic_refund_success;
            case STATUS_CLOSED:
                return R.drawable.ic_refund_close;
            default:
                return 0;
        }
    }

    /**
     * EventBus calls this for each posted RefundEvent, including the ones posted by cancelApply
     * and deleteApply here. It responds by calling initData from the base class.
     */
    @Subscribe
    public void onRefundListEvent(RefundEvent event) {
        initData();
    }
}
