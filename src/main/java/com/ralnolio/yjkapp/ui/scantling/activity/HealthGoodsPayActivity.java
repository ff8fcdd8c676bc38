/*
 * Runs the confirm-order screen for one standard product: it loads the product and the user's
 * saved addresses, lets the user pick an address and one of two payment methods, then requests a
 * server order and hands it to the WeChat or Alipay SDK. WeChat results arrive as a WxPaySucceed
 * event in onPayEvent, and Alipay results come back through mHandler. Either path may show a
 * points dialog, then posts FinishActivityEvent and closes. The isRequest flag, payMethod and
 * wxPayInfo are shared by the click handler, the network callbacks and both result paths.
 */
package com.ralnolio.yjkapp.ui.scantling.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.HealthGoodsInfo;
import com.ralnolio.yjkapp.model.ReceiverAddressListInfo;
import com.ralnolio.yjkapp.model.WxPayInfo;
import com.ralnolio.yjkapp.model.event.FinishActivityEvent;
import com.ralnolio.yjkapp.model.event.WxPaySucceed;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.mine.activity.AddAddressActivity;
import com.ralnolio.yjkapp.ui.mine.activity.EditUserInfoActivity;
import com.ralnolio.yjkapp.ui.mine.activity.ReceiverAddressActivity;
import com.ralnolio.familyhealth.ui.pay.paymethod.AilPayResult;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.yjkapp.utils.SendIntegral;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.utils.WeChatPayUtil;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HealthGoodsPayActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Tags Alipay result messages so handleMessage can tell them from other messages on mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private TextView tvReplaceAddress;
    private TextView tvContactName;
    private RelativeLayout rlAddr;
    private EditText tvContactAddress;
    private TextView tvContactTel;
    private LinearLayout llAddr;
    private ImageView ivGoodsPic;
    private TextView tvGoodsName;
    private TextView tvPostage;
    private TextView tvGoodsAmount;
    private TextView tvTransfree;
    private TextView tvTotal;
    private TextView btnSubmitOrder;

    /**
     * Addresses that came with the product response; an empty list makes the address row open the
     * add-address screen.
     */
    private List<HealthGoodsInfo.Addresseslist> addresseslist = new ArrayList<>();
    /**
     * Addresses reloaded after returning from another screen; together with addresseslist it
     * decides whether "replace address" adds or selects.
     */
    private List<ReceiverAddressListInfo.ReceiverAddressInfo> addressDatas = new ArrayList<>();
    private static final int REQUEST_CODE_ADD_ADDRESS = 101;// 新增地址请求码
    private static final int REQUEST_CODE_SELECT_ADDRESS = 103;// 地址选择请求码
    public static final String TITLE = "title";
    public static final String STANDAR_ID = "standardId";
    private CheckBox cbWxpay;
    private CheckBox cbAlipay;
    private IWXAPI iwxapi;

    private TextView tvTotalAmount;
    /**
     * Set true when a WeChat order is requested and cleared on the first matching success event,
     * so only one WeChat result can finish the screen.
     */
    public  boolean isWxPaySucceed = false;
    /**
     * Holds the last order response from either payment method; the result paths read getIsShow,
     * getMsg and getPoints from it for the points dialog.
     */
    public WxPayInfo wxPayInfo;

    private int userId;
    private int standardId;
    private int payMethod = 1;//1 微信  2 支付宝
    /**
     * Set false just before an order request and back to true on request failure, on any Alipay
     * result and on any WxPaySucceed event, so repeated taps send at most one request at a time.
     */
    private boolean isRequest = true; //是否请求数据
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AilPayResult payResult = new AilPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isRequest = true;
                        // When getIsShow is 1 the screen finishes only after the user dismisses
                        // the points dialog; otherwise it finishes at once.
                        if (wxPayInfo.getIsShow()==1){
                            SendIntegral.makeDialog(HealthGoodsPayActivity.this, wxPayInfo.getMsg(), wxPayInfo.getPoints(), new SendIntegral.onDialogListener() {
                                @Override
                                public void onKownClick() {
                                    EventBus.getDefault().post(new FinishActivityEvent());
                                    finish();
                                }
                            }).show();
                        }else {
                            EventBus.getDefault().post(new FinishActivityEvent());
                            finish();
                        }
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        isRequest = true;
                        ToastUtils.showToast(getString(R.string.pay_fail));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_health_goods_pay;
    }

    @Override
    protected void initData() {
        // The stored id may carry a letter prefix that is stripped before parsing, for example
        // "m57" becomes 57; if none of the four checks match, userId stays 0.
        if(preUtils.getString("userId").contains("a")) {
            userId = Integer.parseInt(preUtils.getString("userId").replace("a", ""));
        } else if(preUtils.getString("userId").contains("m")) {
            userId = Integer.parseInt(preUtils.getString("userId").replace("m", ""));
        } else if(preUtils.getString("userId").contains("cs")) {
            userId = Integer.parseInt(preUtils.getString("userId").replace("cs", ""));
        } else if(preUtils.getString("userId").contains("c")) {
            userId = Integer.parseInt(preUtils.getString("userId").replace("c", ""));
        }
        // Without extras standardId stays 0 and that value is still sent to the product and order
        // requests.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            standardId = bundle.getInt(STANDAR_ID, 0);
        }
        // Loads the product only after userId and standardId are set, since the order requests
        // reuse them later.
        getStandardProduct();
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.confirm_order), true);
        tvReplaceAddress = (TextView) findViewById(R.id.tvReplaceAddress);
        tvContactName = (TextView) findViewById(R.id.tvContactName);
        rlAddr = (RelativeLayout) findViewById(R.id.rlAddr);
        tvContactAddress = (EditText) findViewById(R.id.tvContactAddress);
        tvContactTel = (TextView) findViewById(R.id.tvContactTel);
        llAddr = (LinearLayout) findViewById(R.id.llAddr);
        ivGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvPostage = (TextView) findViewById(R.id.tvPostage);
        tvGoodsAmount = (TextView) findViewById(R.id.tvGoodsAmount);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvTransfree = (TextView) findViewById(R.id.tvTransfree);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        btnSubmitOrder = (TextView) findViewById(R.id.btnSubmitOrder);
        cbWxpay = (CheckBox) findViewById(R.id.cbWxpay);
        cbAlipay = (CheckBox) findViewById(R.id.cbAlipay);

        // The same registered IWXAPI is later used in onClick to check that the WeChat client is
        // installed.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

    }

    @Subscribe
    public void onPayEvent(WxPaySucceed wxPaySucceed) {
        isRequest = true;
        // Acts only for payStatus 0 while WeChat is the chosen method and a WeChat order was
        // started from this screen.
        if ((wxPaySucceed.getPayStatus()==0)&&(payMethod==1)&&(isWxPaySucceed==true)){
            // Cleared first so a repeated event cannot show a second dialog or finish twice.
            isWxPaySucceed = false;
            if (wxPayInfo.getIsShow()==1){
                // The dialog is posted to the UI thread because the subscriber method may be
                // invoked on the thread that posted the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        SendIntegral.makeDialog(HealthGoodsPayActivity.this, wxPayInfo.getMsg(), wxPayInfo.getPoints(), new SendIntegral.onDialogListener() {
                            @Override
                            public void onKownClick() {
                                EventBus.getDefault().post(new FinishActivityEvent());
                                finish();
                            }
                        }).show();
                    }
                });

            }else {
                EventBus.getDefault().post(new FinishActivityEvent());
                finish();
            }

        }
    }

    @Override
    protected void initListener() {
        tvReplaceAddress.setOnClickListener(this);
        rlAddr.setOnClickListener(this);
        llAddr.setOnClickListener(this);
        btnSubmitOrder.setOnClickListener(this);
        cbWxpay.setOnCheckedChangeListener(this);
        cbAlipay.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReplaceAddress://更换地址
                // With no addresses from either source there is nothing to select, so it goes
                // straight to the add screen; otherwise it opens the list in selection mode.
                if (addresseslist.size() == 0 && addressDatas.size() == 0) {
                    startForResult(null, AddAddressActivity.class, REQUEST_CODE_ADD_ADDRESS);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSelectAddr", true);
                    startForResult(bundle, ReceiverAddressActivity.class, REQUEST_CODE_SELECT_ADDRESS);
                }
                break;
            case R.id.rlAddr://新增地址
                // Only checks the product response list, so after an address has been added this
                // row does nothing.
                if (addresseslist.size() == 0) {
                    startForResult(null, AddAddressActivity.class, REQUEST_CODE_ADD_ADDRESS);
                }
                break;
            case R.id.llAddr:
                // An empty contact name means no address is shown yet, so tapping the block opens
                // the add screen.
                String contactName = tvContactName.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(contactName)){
                    startForResult(null, AddAddressActivity.class, REQUEST_CODE_ADD_ADDRESS);
                }
                break;

            case R.id.btnSubmitOrder:
                // The address field's text is the only check that an address is chosen; a hint
                // alone leaves the text empty.
                String contactAddress = tvContactAddress.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(contactAddress)) {
                    ToastUtils.showToast("请选择收货地址");
                    return;
                }
                if (payMethod == 1){
                    // Checked before any request so no order is created on the server when the
                    // WeChat client is missing.
                    if (!iwxapi.isWXAppInstalled()) {
                        ToastUtils.showToast("未安装微信，请先安装微信客户端才能支付");
                        return;
                    }
                    // Set even when a request is already in flight, so a pending WeChat result
                    // still counts for this screen.
                    isWxPaySucceed = true;
                    // A tap while a request is pending is ignored; isRequest comes back only
                    // through the failure or result paths.
                    if (isRequest){
                        isRequest = false;
                        getProductWxPay();
                    }

                }else if (payMethod == 2){
                    // Choosing Alipay clears the WeChat flag so a stray WeChat event cannot finish
                    // the screen.
                    isWxPaySucceed = false;
                    if (isRequest){
                        isRequest = false;
                        getProductAliPay();
                    }

                }

                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cbWxpay:
                if (isChecked) {
                    // payMethod must change before the other box is unchecked: unchecking cbAlipay
                    // fires this method with isChecked false, and since payMethod is already 1,
                    // cbAlipay is not re-checked.
                    payMethod = 1;
                    cbAlipay.setChecked(false);
                } else {
                    // For example, tapping an already checked WeChat box gives isChecked false
                    // with payMethod 1, so the box is checked again.
                    if (payMethod ==1){
                        cbWxpay.setChecked(true);
                    }

                }
                break;
            case R.id.cbAlipay:
                if (isChecked) {
                    payMethod = 2;
                    cbWxpay.setChecked(false);
                } else {
                    if (payMethod ==2){
                        cbAlipay.setChecked(true);
                    }

                }
                break;
        }

    }


    /**
     * Shows a loading dialog, asks the server for a WeChat order for this user and product, and on
     * success launches WeChat; the result comes back later through onPayEvent.
     */
    private void getProductWxPay() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getProductWxPay(userId, standardId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The whole response text is passed to WeChatPayUtil, while the parsed WxPayInfo
                // is kept for the points dialog.
                String orderInfo = jsonResponse.toString();
                wxPayInfo = jsonResponse.getData(WxPayInfo.class);
                WeChatPayUtil.wechatPay(HealthGoodsPayActivity.this, orderInfo);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                isRequest = true;
                hideLoadingDialog();
                if (!StringUtils.isNullOrEmpty(errorMsg))
                    ToastUtils.showToast(errorMsg);
                // A failed response may still carry data; getUserInfo uses it to ask for a real
                // name.
                getUserInfo(jsonResponse);
            }
        });
    }




    /**
     * Same flow as the WeChat request, but the response holds an Alipay order string that is
     * passed to getPayTask.
     */
    private void getProductAliPay() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getProductAliPay(userId, standardId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                wxPayInfo = jsonResponse.getData(WxPayInfo.class);
                // getAliOrder is read from the same WxPayInfo type used for WeChat responses.
                getPayTask(wxPayInfo.getAliOrder());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                isRequest = true;
                hideLoadingDialog();
                if (!StringUtils.isNullOrEmpty(errorMsg))
                    ToastUtils.showToast(errorMsg);

                getUserInfo(jsonResponse);

            }
        });
    }

    /**
     * Starts a new thread for each payment so the payV2 call does not block the UI thread.
     */
    private void getPayTask(String orderInfo) {
        // 支付宝支付需在子线程中调用，结果通过 mHandler 回传
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(HealthGoodsPayActivity.this);
                // payV2 blocks until the Alipay flow ends and returns its result as a string map.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result reaches handleMessage on the UI thread, where the screen is finished
                // or a failure toast is shown.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Fills the product, price and default-address views from the server; a failed request leaves
     * the views unchanged with no message.
     */
    private void getStandardProduct() {

        InterfaceAPI.getInstance().getStandardProduct(standardId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("lina", "jsonResponse---->" + jsonResponse);
                HealthGoodsInfo goodsInfo = jsonResponse.getData(HealthGoodsInfo.class);
                HealthGoodsInfo.StandardProduct standardProduct = goodsInfo.getStandardProduct();
                tvPostage.setText(standardProduct.getPostageName());
                Glide.with(HealthGoodsPayActivity.this).load(standardProduct.getBannerUrl()).into(ivGoodsPic);
                tvGoodsName.setText(standardProduct.getName());
                // The same formatted amount is shown as the goods price, the total amount and the
                // order total, each with a "¥" prefix.
                tvGoodsAmount.setText("¥"+ AppUtils.formatCents(standardProduct.getAmount()));
                tvTotalAmount.setText("¥"+ AppUtils.formatCents(standardProduct.getAmount()));
                tvTransfree.setText(goodsInfo.getPostage());
                tvTotal.setText("¥"+ AppUtils.formatCents(standardProduct.getAmount()));
                // Replaces the initial empty list, so onClick sees the server's addresses from now
                // on.
                addresseslist = goodsInfo.getAddresseslist();

                // The first address with status 1 is shown and the method returns, which skips the
                // first-entry fallback below.
                for (HealthGoodsInfo.Addresseslist tempAddressInfo : addresseslist) {
                    if (tempAddressInfo.getStatus() == 1) {//status  1默认地址  0非默认地址
                        tvContactName.setText(tempAddressInfo.getReceiver());
                        tvContactTel.setText(tempAddressInfo.getMobile());
                        tvContactAddress.setText(tempAddressInfo.getArea() + tempAddressInfo.getAddress());
                        return;
                    }
                }
                // With no default address the first entry is used; with no addresses only a hint
                // is set, so the submit check still finds empty text.
                if (addresseslist.size()>0){
                    tvContactName.setText(addresseslist.get(0).getReceiver());
                    tvContactTel.setText(addresseslist.get(0).getMobile());
                    tvContactAddress.setText(addresseslist.get(0).getArea() + addresseslist.get(0).getAddress());
                } else {
                    tvContactAddress.setHint("暂无收货地址");
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });
    }

    /**
     * Reloads the user's address list and shows the default or first address, clearing the fields
     * when the list is empty.
     */
    private void getAddressData() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getAddressList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                ReceiverAddressListInfo receiverAddressListInfo = jsonResponse.getData(ReceiverAddressListInfo.class);
                // Replaces addressDatas but leaves addresseslist as loaded with the product.
                addressDatas = receiverAddressListInfo.getAppUserAddress();
                for (ReceiverAddressListInfo.ReceiverAddressInfo tempAddressInfo : addressDatas) {
                    if (tempAddressInfo.getStatus() == 1) {//status  1默认地址  0非默认地址
                        tvContactName.setText(tempAddressInfo.getReceiver());
                        tvContactTel.setText(tempAddressInfo.getMobile());
                        tvContactAddress.setText(tempAddressInfo.getArea() + tempAddressInfo.getAddress());
                        return;
                    }
                }
                if (addressDatas.size()>0){
                    tvContactName.setText(addressDatas.get(0).getReceiver());
                    tvContactTel.setText(addressDatas.get(0).getMobile());
                    tvContactAddress.setText(addressDatas.get(0).getArea() + addressDatas.get(0).getAddress());
                } else {
                    // Clearing is needed because an earlier address may still be shown after the
                    // user deleted every address.
                    tvContactName.setText("");
                    tvContactTel.setText("");
                    tvContactAddress.setText("");
                    tvContactAddress.setHint("暂无收货地址");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getAddressData();
    }
    /**
     * Used on order request failure: if the response data says the user has no real name on file,
     * it offers to open the edit screen with the name title and empty content.
     */
    private void getUserInfo(JsonResponse jsonResponse ) {
        if (null != jsonResponse){
            wxPayInfo = jsonResponse.getData(WxPayInfo.class);
            if (null != wxPayInfo){
                // Nothing is shown when jsonResponse or its data is null, or when isMsgUser is
                // true.
                if (!wxPayInfo.isMsgUser()) {
                    TipsDialog.createTwoButton(HealthGoodsPayActivity.this, "", "您还未填写真实姓名", "确定", "取消", new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getString(R.string.name));
                            bundle.putString("content", "");
                            openActivityNotClose(EditUserInfoActivity.class, bundle);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();

                }
            }

        }
    }
}
