/*
 * Shows one online order: initData reads the order id and a salesLine value from the launching
 * intent, and getMallOrderInfo fetches the order details behind a loading dialog. The success
 * callback stores the parsed MallOrderDetailsInfo and calls refreshView, which fills the status
 * banner, receiver block, goods and logistics lists, and price rows. salesLine is shared state: it
 * is passed to the goods adapter, and onItemClick checks it to decide whether tapping a goods row
 * opens GoodsDetailsActivity. A failed request only hides the dialog and toasts the error text.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.MallOrderDetailsInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.order.adapter.GoodsDetailsAdapter;
import com.ralnolio.yjkapp.ui.order.adapter.LogisticItemAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

/**
 * 在线订单详情
 */
public class MallOrderDetailsActivity extends BaseActivity implements View.OnClickListener, GoodsDetailsAdapter.MyItemClickListener {

    /**
     * Intent extra keys read by initData; callers put the order id as an int under ORDER_ID and
     * the sales line as an int under SALES_LINT.
     */
    public static final String ORDER_ID = "orderId";
    public static final String SALES_LINT = "salesLine";
    /**
     * Kept from the intent, 0 when absent, because refreshView hands it to the goods adapter and
     * onItemClick checks it on every tap.
     */
    private int salesLine;
    private TextView tvOrderStatus;
    private ImageView ivOrderStatus;
    private TextView tvContactName, tvContactTel, tvConsigneeAddr, tvOrderNum, tvGoodsPrice, tvMemberRights,tvTransfree, tvActuallyPaid;
    private RecyclerView rvGoods, rvLogistic;
    private LinearLayout llMember;
    /**
     * Set only by the success callback of getMallOrderInfo; refreshView reads it without a null
     * check, so refreshView must run only after a successful response.
     */
    private MallOrderDetailsInfo mallOrderDetailsInfo;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_mall_order_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which is still sent as the order id.
        int orderId = intent.getIntExtra(ORDER_ID, 0);
        salesLine = intent.getIntExtra(SALES_LINT, 0);
        getMallOrderInfo(orderId);
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.order_details), true);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        ivOrderStatus = (ImageView) findViewById(R.id.ivOrderStatus);
        tvContactName = (TextView) findViewById(R.id.tvContactName);
        tvContactTel = (TextView) findViewById(R.id.tvContactTel);
        tvConsigneeAddr = (TextView) findViewById(R.id.tvConsigneeAddr);
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        tvGoodsPrice = (TextView) findViewById(R.id.tvGoodsPrice);
        tvMemberRights = (TextView) findViewById(R.id.tvMemberRights);
        tvTransfree = (TextView) findViewById(R.id.tvTransfree);
        tvActuallyPaid = (TextView) findViewById(R.id.tvActuallyPaid);
        rvGoods = (RecyclerView) findViewById(R.id.rvGoods);
        rvLogistic = (RecyclerView) findViewById(R.id.rvLogistic);
        llMember = (LinearLayout) findViewById(R.id.llMember);

        LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(this);
        goodsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Only the goods list gets its layout manager here; the logistics list gets one in
        // refreshView once data arrives.
        rvGoods.setLayoutManager(goodsLayoutManager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void getMallOrderInfo(int orderId) {
        // Both callbacks hide this dialog, so it is dismissed whichever way the request ends.
        showLoadingDialog();
        InterfaceAPI.getInstance().getOnlineOrderDetails(orderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LogUtils.logInfo("lina", "jsonResponse---->" + jsonResponse);
                // Parses the data payload into the model, replacing any earlier result, before
                // redrawing.
                mallOrderDetailsInfo = jsonResponse.getData(MallOrderDetailsInfo.class);
                refreshView();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                // On failure the views keep their layout defaults; only the error message is
                // shown.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void refreshView() {
        // Adapters are rebuilt from the current model on each refresh; salesLine and the true flag
        // go to GoodsDetailsAdapter, and registering this activity as its row listener routes taps
        // to onItemClick.
        GoodsDetailsAdapter goodsAdapter = new GoodsDetailsAdapter(this, mallOrderDetailsInfo.getGoodsList(), salesLine, true);
        rvGoods.setAdapter(goodsAdapter);
        goodsAdapter.setItemClickListener(this);

        LogisticItemAdapter adapter = new LogisticItemAdapter(this, mallOrderDetailsInfo.getLogistic());
        // A new vertical layout manager is attached on each refresh, since a RecyclerView lays out
        // no rows without one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLogistic.setLayoutManager(linearLayoutManager);
        rvLogistic.setAdapter(adapter);

        // Any negative state is shown as canceled, and 100, 200, 300 and 400 each pick their own
        // string and drawable. Any other value leaves the status text and icon as the layout
        // defines them.
        int orderState = mallOrderDetailsInfo.getState();
        if (orderState < 0) {
            tvOrderStatus.setText(getString(R.string.canceled));
            ivOrderStatus.setImageResource(R.drawable.order_status_canceled);
        } else if (orderState == 100) {
            tvOrderStatus.setText(getString(R.string.unpaid));
            ivOrderStatus.setImageResource(R.drawable.order_status_unpaid);
        } else if (orderState == 200) {
            tvOrderStatus.setText(getString(R.string.wait_for_send));
            ivOrderStatus.setImageResource(R.drawable.order_status_send);
        } else if (orderState == 300) {
            tvOrderStatus.setText(getString(R.string.wait_for_receve));
            ivOrderStatus.setImageResource(R.drawable.order_status_recevied);
        }
        else if (orderState == 400) {
            tvOrderStatus.setText(getString(R.string.has_been_receved));
            ivOrderStatus.setImageResource(R.drawable.order_status_receved);
        }

        tvContactName.setText(mallOrderDetailsInfo.getReceiver());
        tvContactTel.setText(mallOrderDetailsInfo.getReceiverMobile());
        tvConsigneeAddr.setText(mallOrderDetailsInfo.getReceiverAddress());
        tvOrderNum.setText(mallOrderDetailsInfo.getOrderNo());

        // Builds the goods total from points and money. For example, requirePoints 50 and
        // totalAmount 1200 give 50, the integral label, "+", the currency symbol and
        // AppUtils.formatCents(1200). Points 0 with amount 1200 give only the money part, and both
        // zero match no branch and leave the string empty.
        String totalPriceStr = "";
        int requirePoints = mallOrderDetailsInfo.getRequirePoints();
        int totalPrice = mallOrderDetailsInfo.getTotalAmount();
        if (requirePoints == 0 && totalPrice != 0) {
            totalPriceStr = getString(R.string.rmb_symbol) + AppUtils.formatCents(totalPrice);
        } else if (requirePoints != 0 && totalPrice == 0) {
            totalPriceStr = requirePoints + getString(R.string.integral);
        } else if (requirePoints != 0 && totalPrice != 0) {
            totalPriceStr = requirePoints + getString(R.string.integral) + "+" + getString(R.string.rmb_symbol) + AppUtils.formatCents(totalPrice);
        }
        tvGoodsPrice.setText(totalPriceStr);

        // Same format for the paid amount, but tested with > 0. For example, points 20 with
        // payable 0 give 20 plus the integral label, while a negative value or both zero leave the
        // row empty.
        String actuallyPaidStr = "";
        int actuallyPaidPoints = mallOrderDetailsInfo.getSpendPoints();
        int actuallyPaidPrice = mallOrderDetailsInfo.getPayableAmount();
        if (actuallyPaidPoints > 0 && actuallyPaidPrice > 0) {
            actuallyPaidStr = actuallyPaidPoints + getString(R.string.integral) + "+" + getString(R.string.rmb_symbol) + AppUtils.formatCents(actuallyPaidPrice);
        } else if (actuallyPaidPoints > 0 && actuallyPaidPrice == 0) {
            actuallyPaidStr = actuallyPaidPoints + getString(R.string.integral);
        } else if (actuallyPaidPrice > 0 && actuallyPaidPoints == 0) {
            actuallyPaidStr = getString(R.string.rmb_symbol) + AppUtils.formatCents(actuallyPaidPrice);
        }
        tvActuallyPaid.setText(actuallyPaidStr);

        // The member-rights row is hidden when the description is null or empty; its text is set
        // either way.
        llMember.setVisibility(StringUtils.isNullOrEmpty(mallOrderDetailsInfo.getVipRightsDescr()) ? View.GONE : View.VISIBLE);
        tvMemberRights.setText(mallOrderDetailsInfo.getVipRightsDescr());

        tvTransfree.setText(mallOrderDetailsInfo.getLogisticFee());
    }

    @Override
    public void onItemClick(View view, int position, int goodsId) {
        // Only an activity opened with salesLine 3 reacts to goods taps, passing the tapped goods
        // id under "goodsId" through openActivityNotClose; for any other value the tap is ignored.
        if (salesLine == 3) {
            Bundle bundle = new Bundle();
            bundle.putInt("goodsId", goodsId);
            openActivityNotClose(GoodsDetailsActivity.class, bundle);
        }
    }
}
