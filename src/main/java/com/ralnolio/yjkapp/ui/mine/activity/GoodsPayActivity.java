/*
 * Loads the checkout for the shop ids passed in, shows the delivery address, item lines and total,
 * and pays by points or WeChat according to the checked radio button. Points payment opens
 * PaySuccessActivity as soon as its request succeeds. WeChat payment sets isWxPaying, hands the
 * response to WeChatPayUtil and waits for a WxPaySucceed event. payInfo, set by initData, is
 * needed by showPayInfo, onClick and openPaySuccess, so taps before it arrives are ignored. The
 * static activity field points at the live instance.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ShopGoodsPayInfo;
import com.ralnolio.yjkapp.model.event.WxPaySucceed;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.utils.WeChatPayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 魅力商城结算: 收货地址、所购商品、合计, 用魅力分或微信支付; 支付成功进入 PaySuccessActivity
 * (activity: 支付成功页用它关闭本页)
 */
public class GoodsPayActivity extends BaseActivity implements View.OnClickListener {

    public static GoodsPayActivity activity;

    private TextView tvAddress, tvGoods, tvTotal;
    private RadioButton rbPointsPay, rbWxPay;
    private Button btnPay;
    /**
     * shopIds comes from the extras and is sent unchanged to the checkout request and both payment
     * requests. isAddShopCart defaults to 0 and is only forwarded to the success page.
     */
    private String shopIds;
    private int isAddShopCart;
    private ShopGoodsPayInfo payInfo;
    /**
     * True only between a successful WeChat order request and the first success event after it. A
     * repeated event, or an event that arrives while no WeChat payment is in progress here, opens
     * nothing.
     */
    private boolean isWxPaying = false;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_goods_pay;
    }

    @Override
    protected void initView() {
        activity = this;
        setUpToolbar("确认订单", true);
        tvAddress = findViewById(R.id.tvAddress);
        tvGoods = findViewById(R.id.tvGoods);
        tvTotal = findViewById(R.id.tvTotal);
        rbPointsPay = findViewById(R.id.rbPointsPay);
        rbWxPay = findViewById(R.id.rbWxPay);
        btnPay = findViewById(R.id.btnPay);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopIds = bundle.getString("shopIds");
            isAddShopCart = bundle.getInt("isAddShopCart", 0);
        }
        showLoadingDialog();
        InterfaceAPI.getInstance().getPayShopCartGoods(shopIds, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                payInfo = jsonResponse.getData(ShopGoodsPayInfo.class);
                showPayInfo();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void showPayInfo() {
        if (payInfo.getAddresseslist() != null) {
            for (ShopGoodsPayInfo.Addresseslist address : payInfo.getAddresseslist()) {
                // Chooses the address to show: the first entry fills the empty view, and any entry
                // with status 1 overwrites it. For [A status 0, B status 1, C status 0], A is
                // written, B replaces it and C is skipped, so B is shown. With no status 1 entry,
                // the first one stays.
                if (address.getStatus() == 1 || tvAddress.length() == 0) {
                    tvAddress.setText(address.getReceiver() + "  " + address.getMobile() + "\n" + address.getArea() + address.getAddress());
                }
            }
        }
        StringBuilder goods = new StringBuilder();
        if (payInfo.getShopList() != null) {
            for (ShopGoodsPayInfo.ShopList shop : payInfo.getShopList()) {
                // Builds one line per item, such as "name x2". The trim below drops the final
                // newline.
                goods.append(shop.getGoodsName()).append(" x").append(shop.getQty()).append('\n');
            }
        }
        tvGoods.setText(goods.toString().trim());
        // The total always shows both the points part and the money part, even when one of them is
        // 0.
        tvTotal.setText("合计: " + payInfo.getTotalPoints() + "魅力分 + ¥" + AppUtils.formatCents(payInfo.getTotalMoney()));
    }

    @Override
    protected void initListener() {
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (payInfo == null) {
            return;
        }
        // Non-digits are stripped before parsing, so u1024 becomes 1024. A stored value with no
        // digits leaves an empty string, and parseInt then throws NumberFormatException.
        int userId = Integer.parseInt(preUtils.getString("userId").replaceAll("\\D", ""));
        showLoadingDialog();
        // WeChat is checked before points. With neither option checked, the loading dialog is
        // closed again and a toast asks the user to choose a method.
        if (rbWxPay.isChecked()) {
            InterfaceAPI.getInstance().getPointsGoodsWxPay(shopIds, userId, payInfo.getJurisdiction(), new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    hideLoadingDialog();
                    isWxPaying = true;
                    WeChatPayUtil.wechatPay(GoodsPayActivity.this, jsonResponse.toString());
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    hideLoadingDialog();
                    ToastUtils.showToast(errorMsg);
                }
            });
        } else if (rbPointsPay.isChecked()) {
            InterfaceAPI.getInstance().getPointsGoodsPay(shopIds, userId, payInfo.getJurisdiction(), new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    hideLoadingDialog();
                    // Method code 3 marks points payment, while onPayEvent passes 1 for WeChat.
                    openPaySuccess(3);
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    hideLoadingDialog();
                    ToastUtils.showToast(errorMsg);
                }
            });
        } else {
            hideLoadingDialog();
            ToastUtils.showToast("请选择支付方式");
        }
    }

    /**
     * The raw totals from payInfo go to the success page together with isAddShopCart and the
     * method code.
     */
    private void openPaySuccess(int payMethod) {
        Bundle bundle = new Bundle();
        bundle.putInt(PaySuccessActivity.PAY_METHOD, payMethod);
        bundle.putInt(PaySuccessActivity.USER_MONEY, payInfo.getTotalMoney());
        bundle.putInt(PaySuccessActivity.USER_POINT, payInfo.getTotalPoints());
        bundle.putInt(PaySuccessActivity.IS_ADD_SHOP_CART, isAddShopCart);
        openActivityNotClose(PaySuccessActivity.class, bundle);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the success page can be opened
     * directly. A payStatus of 0 is treated as success, and the flag is cleared before opening the
     * page so that a second event does not launch it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(WxPaySucceed wxPaySucceed) {
        if (isWxPaying && wxPaySucceed.getPayStatus() == 0) {
            isWxPaying = false;
            openPaySuccess(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance stays
        // reachable.
        if (activity == this) {
            activity = null;
        }
    }
}
