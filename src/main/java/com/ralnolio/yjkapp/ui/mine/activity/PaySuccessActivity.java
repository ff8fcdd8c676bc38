/*
 * Shows the result of a finished payment: points used, amount paid and payment method, all read
 * from intent extras. Leaving the screen, by the continue button or by any key press, finishes the
 * pay screen through its static activity reference. Depending on isAddShopCart it also finishes
 * the cart or goods detail screen, then posts UpdatePoint and closes itself.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.event.UpdatePoint;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys that the caller fills with integer values.
     */
    public static final String USER_MONEY = "payMoney";
    public static final String USER_POINT = "payPoint";
    public static final String PAY_METHOD = "payMethod";
    public static final String IS_ADD_SHOP_CART = "isAddShopCart";
    public int isAddShopCart;
    private TextView tvUseScore;
    private TextView tvGoodsPayMoney;
    private TextView tvPayMethod;
    private int payMoney;
    private int payPoint;
    private int payMethod;
    private Button btnContinueBuy;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras default to 0; payMethod 0 or any value outside 1 to 4 leaves the
            // method text unset.
            payMethod = bundle.getInt(PAY_METHOD, 0);
            payMoney = bundle.getInt(USER_MONEY, 0);
            payPoint = bundle.getInt(USER_POINT, 0);
            isAddShopCart = bundle.getInt(IS_ADD_SHOP_CART,0);
        }
        tvUseScore.setText(payPoint + "魅力分");
        // The integer amount is formatted by AppUtils.formatCents before the currency sign is
        // prepended.
        tvGoodsPayMoney.setText("¥" + AppUtils.formatCents(payMoney));
        switch (payMethod) {
            case 1:
                tvPayMethod.setText(getString(R.string.wx_pay));
                break;
            case 2:
                tvPayMethod.setText(getString(R.string.ali_Pay));
                break;
            case 3:
                // Payment method 3 posts UpdatePoint here on display, as well as again when the
                // screen is left.
                EventBus.getDefault().post(new UpdatePoint());
                tvPayMethod.setText(getString(R.string.score_Pay));
                break;
            case 4:
                tvPayMethod.setText(getString(R.string.balance_pay));
                break;
        }

    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.buy_pay_succeed), true);
        tvUseScore = (TextView) findViewById(R.id.tvUseScore);
        tvGoodsPayMoney = (TextView) findViewById(R.id.tvGoodsPayMoney);
        tvPayMethod = (TextView) findViewById(R.id.tvPayMethod);
        btnContinueBuy = (Button) findViewById(R.id.btnContinueBuy);

    }

    @Override
    protected void initListener() {
        btnContinueBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinueBuy:
                // isAddShopCart 1 also closes the cart screen and 2 the goods detail screen; any
                // other value closes only the pay screen.
                GoodsPayActivity.activity.finish();
                if (isAddShopCart == 1){
                    ShoppingCartActivity.activity.finish();
                }else if (isAddShopCart == 2){
                    GoodsDetailsActivity.activity.finish();
                }
                EventBus.getDefault().post(new UpdatePoint());
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key code, repeating the continue-button path before passing the event to
        // the base class.
        GoodsPayActivity.activity.finish();
        if (isAddShopCart == 1){
            ShoppingCartActivity.activity.finish();
        }else if (isAddShopCart == 2){
            GoodsDetailsActivity.activity.finish();
        }
        EventBus.getDefault().post(new UpdatePoint());
        finish();
        return super.onKeyDown(keyCode, event);
    }


}
