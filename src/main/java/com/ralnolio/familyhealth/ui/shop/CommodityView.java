/*
 * Shows a product card from a CommodityBean: all three constructors inflate the same layout and
 * look up the child views, and setData later fills them, builds the subtitle and price strings,
 * and makes the whole card open the product's goodsUrl in BaseWebViewActivity.
 */
package com.ralnolio.familyhealth.ui.shop;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.CommodityBean;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;

public class CommodityView extends ConstraintLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView priceView;

    public CommodityView(Context context) {
        super(context);
        initViews();
    }

    public CommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommodityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_commodity, this);
        imageView = findViewById(R.id.v_image);
        titleView = findViewById(R.id.v_title);
        subTitleView = findViewById(R.id.v_title2);
        priceView = findViewById(R.id.v_price);
    }

    public void setData(final CommodityBean bean) {
        // A null bean hides the card with INVISIBLE so it keeps its space; a later non-null call
        // makes it visible again.
        if (bean == null) {
            this.setVisibility(INVISIBLE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }
        // Shows exgCnt as is below 10000; larger counts are divided by the base of their range and
        // given that range's suffix, e.g. 3500000 falls between 1000000 and 9999999 and is divided
        // by 1000000.
        String exChangeCntStr = "";
        if (bean.exgCnt < 10000) {
            exChangeCntStr = bean.exgCnt+"";
        } else if (bean.exgCnt < 1000000) {
            exChangeCntStr = bean.exgCnt/10000+"万";
        } else if (bean.exgCnt < 10000000) {
            exChangeCntStr = bean.exgCnt/1000000+"百万";
        } else if (bean.exgCnt < 100000000) {
            exChangeCntStr = bean.exgCnt/10000000+"千万";
        } else {
            exChangeCntStr = bean.exgCnt/10000000+"亿";
        }
        subTitleView.setText("市场价:￥"+AppUtils.formatCents(bean.price)+" | "+ exChangeCntStr+"人兑换");
        // An exgPrice of 0 shows points only; otherwise the label is the cash amount, formatted
        // through AppUtils.formatCents, plus the points.
        if (bean.exgPrice == 0) {
            priceView.setText(bean.exgIntegral+"壹豆");
        } else {
            priceView.setText("￥"+AppUtils.formatCents(bean.exgPrice)+"+"+bean.exgIntegral+"壹豆");
        }
        ImageUtils.loadCroppedRoundedImage(imageView, bean.imgUrl, 6);
        titleView.setText(bean.goodsName);
        // Each call replaces the click listener, so the card opens the goodsUrl of the most
        // recently set bean.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWebViewActivity.startActivity(v.getContext(), bean.goodsUrl, "");
            }
        });
    }
}
