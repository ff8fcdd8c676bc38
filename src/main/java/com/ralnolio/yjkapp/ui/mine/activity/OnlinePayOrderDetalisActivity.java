/*
 * Loads one paid order by the id passed in the launching intent and fills a read-only details
 * screen. The screen has one button, which copies the shown pay order number. initData reads the
 * id and calls getPayBillDetail at once. Its success callback writes every field and turns the
 * numeric pay-way and state codes into fixed Chinese labels, while a failed request leaves the
 * layout as it is.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.OnlineOrderDetalis;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.utils.CopyButtonLibrary;
import com.ralnolio.familyhealth.utils.StringUtils;

public class OnlinePayOrderDetalisActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras key for the order id; a missing value reads as 0.
     */
    public static final String ID = "id";

    private TextView tvUserName;
    private TextView tvPayAmount;
    private TextView tvIsUser;
    private TextView tvRedPacket;
    private LinearLayout redPacketLl;
    private TextView tvOrderAmount;
    private TextView tvUpdateTime;
    private TextView tvPayMethod;
    private TextView tvPayOrderNum;
    private TextView tvMemberNumber;
    private TextView tvCustName;
    private TextView tvCustAccount;
    private Button btnCopyPayOrderNumber;

    private int id;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_online_pay_order_detalis;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt(ID, 0);
        getPayBillDetail();
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.order_details), true);
        tvUserName = findViewById(R.id.tvUserName);
        tvPayAmount = findViewById(R.id.tvPayAmount);
        tvIsUser = findViewById(R.id.tvIsUser);
        tvRedPacket = findViewById(R.id.tvRedPacket);
        redPacketLl = findViewById(R.id.ll_red_packet);
        tvOrderAmount = findViewById(R.id.tvOrderAmount);
        tvUpdateTime = findViewById(R.id.tvUpdateTime);
        tvPayMethod = findViewById(R.id.tvPayMethod);
        tvPayOrderNum = findViewById(R.id.tvPayOrderNum);
        tvMemberNumber = findViewById(R.id.tvMemberNumber);
        tvCustName = findViewById(R.id.tvCustName);
        tvCustAccount = findViewById(R.id.tvCustAccount);
        btnCopyPayOrderNumber = findViewById(R.id.btnCopyPayOrderNumber);
    }

    @Override
    protected void initListener() {
        // The copy button is the only view wired to onClick.
        btnCopyPayOrderNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnCopyPayOrderNumber:
                // Copies whatever the number view shows at the moment, so before the response
                // arrives it copies the layout's initial text.
                String payOrderNumber = tvPayOrderNum.getText().toString().trim();
                // A new helper is built on each press with the application context and the trimmed
                // number, and then init() is called on it.
                CopyButtonLibrary copyButtonLibrary=new CopyButtonLibrary(getApplicationContext(),payOrderNumber);
                copyButtonLibrary.init();
                break;
            default:
                break;
        }
    }

    private void getPayBillDetail() {
        InterfaceAPI.getInstance().getPayBillDetail(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                OnlineOrderDetalis data = jsonResponse.getData(OnlineOrderDetalis.class);
                tvUserName.setText(data.getTitle());
                tvPayAmount.setText(data.getActualAmount());
                // The red-packet row is shown only when the server sends a non-empty red-packet
                // value. Amounts arrive as strings and are shown as sent.
                if (StringUtils.isNullOrEmpty(data.getUseRedPacket())) {
                    redPacketLl.setVisibility(View.GONE);
                } else {
                    redPacketLl.setVisibility(View.VISIBLE);
                    tvRedPacket.setText(data.getUseRedPacket());
                }
                tvOrderAmount.setText(data.getTotalAmount());
                tvUpdateTime.setText(data.getUpdateTime());
                tvPayOrderNum.setText(data.getPayNo());
                tvMemberNumber.setText(data.getBrmId());
                tvCustName.setText(data.getConsultantName());
                tvCustAccount.setText(data.getConsultantAccount());

                // Only codes 1, 2 and 6 have labels; any other code leaves the pay-method view
                // with its layout text.
                int payWay = data.getPayWay();
                switch (payWay) {
                    case 1:
                        tvPayMethod.setText("微信");
                        break;
                    case 2:
                        tvPayMethod.setText("支付宝");
                        break;
                    case 6:
                        tvPayMethod.setText("余额");
                        break;
                    default:
                        break;
                }
                // States -1, 0, 1 and 2 map to refunded, unused, used and refunding, and any other
                // value leaves the status view unchanged.
                int state = data.getState();
                switch (state) {
                    case -1:
                        tvIsUser.setText("已退款");
                        break;
                    case 0:
                        tvIsUser.setText("未使用");
                        break;
                    case 1:
                        tvIsUser.setText("已使用");
                        break;
                    case 2:
                        tvIsUser.setText("退款中");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }
}
