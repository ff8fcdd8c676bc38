/*
 * Opens a vending-machine goods screen from a URL. launch puts the URL into the "goodsInfo" extra.
 * initData parses that URL and keeps its deviceid and productid query parameters. initView looks
 * up the views, and initListener wires the get button to onClick.
 */
package com.ralnolio.familyhealth.ui.devices.vendingmachine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

public class GoodsInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView hintView;
    private LinearLayout goodsInfoLayout;
    private TextView countView;
    private ImageView pagePicView;
    private TextView nameView;
    private Button getButton;
    private ImageView noGoodsView;

    private String deviceId, productId, goodsInfoUrl;

    /**
     * Using this helper keeps the extra key the same as the one initData reads.
     */
    public static void launch(Activity context, String url) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.putExtra("goodsInfo", url);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_vending_machine_goods_info;
    }

    @Override
    protected void initView() {
        setToolbarContent("", "", "", true);
        hintView = findViewById(R.id.tvGetHint);
        goodsInfoLayout = findViewById(R.id.llGoodsInfo);
        countView = findViewById(R.id.tvGetCount);
        pagePicView = findViewById(R.id.ivGoodsPagePic);
        nameView = findViewById(R.id.tvGoodsName);
        getButton = findViewById(R.id.btnGet);
        noGoodsView = findViewById(R.id.ivNoGoods);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The extras and the URL must both be present, because the bundle and the string are used
        // directly.
        goodsInfoUrl = bundle.getString("goodsInfo");
        Uri uri = Uri.parse(goodsInfoUrl);
        // For example, a URL ending in "?deviceid=7&productid=9" gives deviceId "7" and productId
        // "9"; a missing parameter yields null.
        deviceId = uri.getQueryParameter("deviceid");
        productId = uri.getQueryParameter("productid");
    }

    @Override
    protected void initListener() {
        getButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGet:

                break;
        }

    }
}
