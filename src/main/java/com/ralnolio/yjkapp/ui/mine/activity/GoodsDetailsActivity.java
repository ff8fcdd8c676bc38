/*
 * Shows one shop item fetched by goodsId and lets a logged-in user add it to the cart or exchange
 * it at once. Both buttons send the same cart request and differ only in the buy type. An exchange
 * then opens GoodsPayActivity with the returned shop ids. The static activity field exposes the
 * live instance to other pages and is cleared in onDestroy.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.MemberCenterList;
import com.ralnolio.yjkapp.ui.base.BaseActivity;

/**
 * 魅力商城商品详情 (goodsId): 图片、名称、价格 (魅力分/元); 加入购物车, 或立即兑换 (去支付页, 支付成功页关闭本页)
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Points at the most recently created instance. It is set in initView and reset only by that
     * same instance.
     */
    public static GoodsDetailsActivity activity;

    private ImageView ivGoods;
    private TextView tvGoodsName, tvGoodsPrice;
    private int goodsId;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_goods_details;
    }

    @Override
    protected void initView() {
        activity = this;
        setUpToolbar("商品详情", true);
        ivGoods = findViewById(R.id.iv_goods);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_add_cart).setOnClickListener(this);
        findViewById(R.id.btn_exchange).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing goodsId reads as 0 and is still sent to getGoodsInfo.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        InterfaceAPI.getInstance().getGoodsInfo(goodsId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                MemberCenterList.Goodslist goods = jsonResponse.getData(MemberCenterList.Goodslist.class);
                Glide.with(GoodsDetailsActivity.this).load(goods.getPicUrl()).into(ivGoods);
                tvGoodsName.setText(goods.getGoodsName());
                // The price text takes one of three forms. Points and money both above 0 give, for
                // example, 100魅力分+¥ followed by formatCents of the money. Points alone give
                // 100魅力分. Otherwise only the money is shown, even when it is 0.
                if (goods.getExchangePoints() > 0 && goods.getExchangeMoney() > 0) {
                    tvGoodsPrice.setText(goods.getExchangePoints() + "魅力分+¥" + AppUtils.formatCents(goods.getExchangeMoney()));
                } else if (goods.getExchangePoints() > 0) {
                    tvGoodsPrice.setText(goods.getExchangePoints() + "魅力分");
                } else {
                    tvGoodsPrice.setText("¥" + AppUtils.formatCents(goods.getExchangeMoney()));
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When isAuthLogin() is false, the tap ends without sending a request.
        if (!isAuthLogin()) {
            return;
        }
        // 魅力分购买 (payType 2); buyType 1 加入购物车, 2 立即兑换
        final boolean exchange = v.getId() == R.id.btn_exchange;
        showLoadingDialog();
        // Any view other than btn_exchange counts as add to cart, buy type 1. The second argument
        // is 1 for both buttons.
        InterfaceAPI.getInstance().getSaveShopCart(goodsId, 1, 2, exchange ? 2 : 1, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                if (exchange) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isAddShopCart", 2);
                    // The response data string is passed on untouched as shopIds, the key
                    // GoodsPayActivity reads to load its checkout. isAddShopCart 2 is carried
                    // through GoodsPayActivity to the success page.
                    bundle.putString("shopIds", jsonResponse.getData());
                    openActivityNotClose(GoodsPayActivity.class, bundle);
                } else {
                    ToastUtils.showToast("已加入购物车");
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This check keeps a newer instance's reference in place when an older instance is
        // destroyed after it.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
