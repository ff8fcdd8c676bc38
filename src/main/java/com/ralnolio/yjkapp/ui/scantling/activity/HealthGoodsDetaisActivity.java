/*
 * Loads one standard product by the "standardId" extra and shows its name, price and contained
 * goods in a horizontal list. initData shows a loading dialog and requests the detail. Both
 * callback paths hide the dialog, and success refills mGoodsList in place for the adapter. The buy
 * button passes the same standardId to HealthGoodsPayActivity without closing this page, and a
 * FinishActivityEvent closes it.
 */
package com.ralnolio.yjkapp.ui.scantling.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.StandardProductInfo;
import com.ralnolio.yjkapp.model.event.FinishActivityEvent;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.scantling.adapter.ProductPackageAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准商品 (套餐) 详情: 名称、价格、所含商品, 购买进入支付页
 */
public class HealthGoodsDetaisActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName, tvPrice;
    private Button btnBuy;
    private ProductPackageAdapter productPackageAdapter;
    private final List<StandardProductInfo.GoodsInfo> mGoodsList = new ArrayList<>();
    private int standardId;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_health_goods_detais;
    }

    @Override
    protected void initView() {
        setUpToolbar("商品详情", true);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        btnBuy = findViewById(R.id.btnBuy);
        RecyclerView goodsRv = findViewById(R.id.rvGoods);
        goodsRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        productPackageAdapter = new ProductPackageAdapter(this, mGoodsList);
        goodsRv.setAdapter(productPackageAdapter);
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which is still sent to getStandardProductDetail and later to
        // the pay page.
        standardId = getIntent().getIntExtra("standardId", 0);
        showLoadingDialog();
        InterfaceAPI.getInstance().getStandardProductDetail(standardId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Hidden first on both success and failure, so the loading dialog closes when the
                // request ends either way.
                hideLoadingDialog();
                StandardProductInfo info = jsonResponse.getData(StandardProductInfo.class);
                tvName.setText(info.getName());
                tvPrice.setText("¥" + AppUtils.formatCents(info.getPrice()));
                mGoodsList.clear();
                // A null goods list leaves the cleared list empty, and the adapter still
                // refreshes, removing any earlier items.
                if (info.getGoodsList() != null) {
                    mGoodsList.addAll(info.getGoodsList());
                }
                productPackageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void initListener() {
        btnBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Uses the value read in initData, and the pay page receives it under the same
        // "standardId" key.
        Bundle bundle = new Bundle();
        bundle.putInt("standardId", standardId);
        openActivityNotClose(HealthGoodsPayActivity.class, bundle);
    }

    /**
     * Runs on the main thread, so finish is called there no matter which thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivityEvent(FinishActivityEvent finishActivityEvent) {
        finish();
    }
}
