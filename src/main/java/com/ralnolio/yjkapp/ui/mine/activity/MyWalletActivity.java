/*
 * Wallet screen: a header with the balance, withdraw, recharge, bills and a performance entry sits
 * above a recycler list of performance summaries. initView inflates the header and attaches it,
 * and initListener routes each clickable part to onClick, which opens the matching activity.
 * initData loads the wallet balance. Only when the stored roleType is "m" does it also load the
 * first page of performance records, which replace mDatas and reveal the performance entry. The
 * balance is fetched again whenever a withdraw or recharge success event arrives, so the header
 * stays current after those screens close.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.MyWalletBean;
import com.ralnolio.yjkapp.model.PerformanceBean;
import com.ralnolio.yjkapp.model.event.RechargeEvent;
import com.ralnolio.yjkapp.model.event.WithdrawSuccessEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.LineItemLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Rows are PerformanceBean items held in the inherited mDatas. The list does not page, since
 * getData is empty and pull-to-refresh is off.
 */
public class MyWalletActivity extends BaseRecyclerActivity<PerformanceBean> implements View.OnClickListener {


    private TextView tvMoney;
    private RelativeLayout rlWithDrawsCash;//提现
    private RelativeLayout rlRecharge;//充值
    private LineItemLayout itemBills;//账单
    private TextView tvBalance;//余额

    private View contentHeader;
    private ViewGroup flPerformanceCount;
    /**
     * Role code read from PreUtils under the key roleType. Only the value m loads performance
     * rows.
     */
    private String roleType;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView() {
        super.initView();
        // The toolbar's right slot gets no text, only the more icon set below. A tap on it opens
        // wallet settings through onClick.
        setToolbarRight(getResources().getString(R.string.my_wallet),"",true);
        // Inflated against mRecyclerView with attachToRoot false, so the header gets layout params
        // for that parent without being added to it here. addHeaderView attaches it.
        contentHeader = LayoutInflater.from(this).inflate(R.layout.layout_my_wallet_header, mRecyclerView, false);
        ImageUtils.setLeftDrawable(tvRightConten,R.drawable.ic_my_wallet_more);
        tvRightConten.setOnClickListener(this);

        mRecyclerView.addHeaderView(contentHeader);
        // Pull-to-refresh is turned off and loadMoreComplete is called at once, so the list never
        // asks for more pages. getData is left empty to match.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.loadMoreComplete();

        rlWithDrawsCash = (RelativeLayout) contentHeader.findViewById(R.id.rlWithdrawsCash);
        rlRecharge = (RelativeLayout) contentHeader.findViewById(R.id.rlRecharge);
        itemBills= (LineItemLayout) contentHeader.findViewById(R.id.item_bills);
        flPerformanceCount= (ViewGroup) contentHeader.findViewById(R.id.flPerformanceCount);
        tvMoney= (TextView) contentHeader.findViewById(R.id.tvMoney);
        tvBalance = (TextView) contentHeader.findViewById(R.id.tvBalanceDetail);

        itemBills.setIconAndTitle(R.drawable.ic_bills, getResources().getString(R.string.bills));
        itemBills.getLineView().setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        rlWithDrawsCash.setOnClickListener(this);

        rlRecharge.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it. Recharge
        // stays wired to onClick but ignores taps until it is made clickable again.
        rlRecharge.setClickable(false);

        itemBills.setOnClickListener(this);
        flPerformanceCount.setOnClickListener(this);
        tvBalance.setOnClickListener(this);

    }
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_my_wallet;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        ViewHolder holder = new ViewHolder(view);
        // The right title is pushed to start at half the screen width. On a 1080-pixel-wide screen
        // its left margin becomes 540, while the other margins keep their layout values. This runs
        // once per holder, not once per bind.
        int width = ScreenUtil.screenWidth;
        ViewGroup.MarginLayoutParams  margin = (ViewGroup.MarginLayoutParams) holder.tvTitleRight.getLayoutParams();
        margin.setMargins(width/2,margin.topMargin,margin.rightMargin,margin.bottomMargin);
        return holder;
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        PerformanceBean performanceBean = mDatas.get(position);
        // Row clicks go through onClick, which opens the performance list when the row's id is
        // itemList.
        vh.itemView.setOnClickListener(this);
        vh.tvTitleLeft.setText(performanceBean.getPerformance());
        vh.tvTitleRight.setText(performanceBean.getOrder());
        vh.tvPerformanceCount.setText(performanceBean.getPerformanceAmount());
        // Concatenating with an empty string passes text, so a numeric count is never taken as a
        // string resource id.
        vh.tvServiceOrder.setText(""+performanceBean.getOrderCount());
        //时间
        String timeStr;
        // With both dates the text is "start ~ end". A single date is shown as is. With neither
        // the text is empty, which also clears any value left in a reused row.
        if (!TextUtils.isEmpty(performanceBean.getEndDate()) && !TextUtils.isEmpty(performanceBean.getStartDate())) {
            timeStr =  performanceBean.getStartDate() +" ~ "+ performanceBean.getEndDate();
        } else if (!TextUtils.isEmpty(performanceBean.getStartDate())) {
            timeStr = performanceBean.getStartDate();
        } else if (!TextUtils.isEmpty(performanceBean.getEndDate())) {
            timeStr = performanceBean.getEndDate();
        } else {
            timeStr = "";
        }
        vh.tvTime.setText(timeStr);

        // The divider is hidden only under the last row. Other rows reset it to visible because
        // holders are reused.
        if (position == mDatas.size()-1) {
            vh.line.setVisibility(View.GONE);
        } else {
            vh.line.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvTitleLeft,tvTitleRight,tvTime,tvPerformanceCount,tvServiceOrder;
        public View line;
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitleLeft = (TextView) itemView.findViewById(R.id.tvTitleLeft);
            tvTitleRight = (TextView) itemView.findViewById(R.id.tvTitleRight);
            tvPerformanceCount = (TextView) itemView.findViewById(R.id.tvPerformanceCount);
            tvServiceOrder = (TextView) itemView.findViewById(R.id.tvServiceOrder);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            line = itemView.findViewById(R.id.line);

        }
    }

    /**
     * Left empty: rows are filled only by requestPerformanceList.
     */
    @Override
    public void getData(int page) {

    }

    @Override
    protected void initData() {
        roleType = PreUtils.getInstance().getString("roleType");

        requestMyWallet();
        if("m".equals(roleType)) {
            requestPerformanceList();
        }

    }
    /**
     * Reloads only the balance after a withdrawal. The performance list is not refreshed.
     */
    @Subscribe
    public void onWidthDrawSuccess(WithdrawSuccessEvent withdrawSuccessEvent) {
        requestMyWallet();
    }

    @Subscribe
    public void onRechargeSuccess(RechargeEvent rechargeEvent) {
        requestMyWallet();
    }

    private void requestMyWallet() {
        InterfaceAPI.getInstance().myWallet(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                MyWalletBean myWalletBean = jsonResponse.getData(MyWalletBean.class);
                // An empty balance leaves the previous text in place instead of blanking it.
                if (!TextUtils.isEmpty(myWalletBean.balance)) {
                    tvMoney.setText(myWalletBean.balance);

                }
            }
            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);

            }
        });
    }

    private void requestPerformanceList() {
        // Asks for page 1 with 10 records. No later page is ever requested.
        InterfaceAPI.getInstance().performanceList(false,1, 10, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                TypeToken<List<PerformanceBean>> typeToken = new TypeToken<List<PerformanceBean>>() {};
                List<PerformanceBean> beanList =jsonResponse.getData(typeToken);
                // A null or empty result leaves the current rows and the hidden performance entry
                // untouched. A non-empty result replaces every row and shows the entry.
                if (beanList != null && !beanList.isEmpty()){
                    mDatas.clear();
                    mDatas.addAll(beanList);
                    mAdapter.notifyDataSetChanged();
                    flPerformanceCount.setVisibility(View.VISIBLE);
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
        switch (v.getId()) {
            case R.id.rlWithdrawsCash://提现
                openActivityNotClose(WithdrawActivity.class,null);
                break;
            case R.id.rlRecharge://充值
                openActivityNotClose(RechargeActivity.class,null);
                break;
            case R.id.item_bills://账单
                openActivityNotClose(BillActivity.class,null);
                break;
            // Falls through: the header entry and a row with id itemList both open the performance
            // list.
            case R.id.flPerformanceCount://进入业绩界面
            case R.id.itemList:

                openActivityNotClose(PerformanceListActivity.class,null);
                break;
            case R.id.tvBalanceDetail:
                openActivityNotClose(BalanceListActivity.class,null);
                break;

            // Matches the toolbar's right view, whose listener is set in initView.
            case R.id.tvRightContent://设置
                openActivityNotClose(WalletSettingActivity.class,null);
                break;

            default:
                break;
        }
    }
}
