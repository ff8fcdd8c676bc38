/*
 * Shows the cart as a vertical list of CartGoodsView rows loaded from the server, lets the user
 * select rows, and either checks out or deletes the selected ones. loadCartData runs on every
 * resume and on pull-to-refresh, and rebuilds both goodsViews and goodsLayout from scratch. Each
 * row reports selection changes through selectChangeListener, which calls refreshSummary to redraw
 * the select-all icon, the total and the settle count. goodsViews is the state every helper reads,
 * and editMode decides whether the bottom button deletes or settles.
 */
package com.ralnolio.familyhealth.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BaseListBean;
import com.ralnolio.familyhealth.mode.CommodityBean;
import com.ralnolio.familyhealth.mode.event.ReloadWebViewUrl;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.order.ConfirmOrderActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout goodsLayout;
    private ImageView allSelectIcon;
    private TextView allSelectText;
    private TextView settleButton;
    private TextView totalPriceText;
    private View sumTextLayout;

    private View errorReplayView;
    private View errorButton;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Holds the same row views, in the same order, as the children of goodsLayout; each successful
     * load replaces it with a new list.
     */
    private List<CartGoodsView> goodsViews = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShoppingCartActivity.class));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_shoppingcart;
    }

    @Override
    protected void initView() {

        // The toolbar's right-hand text starts as the edit toggle; clicks on it reach onClick
        // under the id R.id.tvRightContent.
        setToolbarContent("","购物车","编辑",true);
        tvRightContent.setTextColor(Color.parseColor("#333333"));
        tvRightContent.setOnClickListener(this);
        tvRightContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        goodsLayout = (LinearLayout) findViewById(R.id.v_goods_layout);
        allSelectIcon = (ImageView) findViewById(R.id.v_all_select);
        allSelectText = (TextView) findViewById(R.id.v_all_select_text);
        settleButton = (TextView) findViewById(R.id.v_subtim);
        sumTextLayout = findViewById(R.id.v_sum_text);
        totalPriceText = (TextView) findViewById(R.id.v_sum);
        errorReplayView = findViewById(R.id.error_replay);
        errorButton = findViewById(R.id.v_error_button);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.v_swiperefresh);

    }


    @Override
    protected void initListener() {
        allSelectIcon.setOnClickListener(this);
        allSelectText.setOnClickListener(this);
        settleButton.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCartData();
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void loadCartData() {
        // The spinner is shown before the request, and both callbacks turn it off again, including
        // when the refresh was started by a swipe rather than by onResume.
        swipeRefresh.setRefreshing(true);
        InterfaceAPI.getInstance().getCartList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonRespon2se) {
                swipeRefresh.setRefreshing(false);
                // The list and the layout are both cleared before rows are added, so repeated
                // loads never duplicate rows.
                goodsViews = new ArrayList<>();
                goodsLayout.removeAllViews();
                BaseListBean<CommodityBean> bean = jsonRespon2se.getData(new TypeToken<BaseListBean<CommodityBean>>() {
                });
                // An empty cart shows the error view, whose button closes the screen, and returns
                // before refreshSummary, so the summary keeps its previous values.
                if (ValidateUtil.isEmpty(bean.dataList)) {
                    errorReplayView.setVisibility(View.VISIBLE);
                    errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    return;
                }
                errorReplayView.setVisibility(View.GONE);
                for (CommodityBean commodityBean : bean.dataList) {
                    CartGoodsView cartGoodsView = new CartGoodsView(ShoppingCartActivity.this, commodityBean);
                    cartGoodsView.setOnSelectChange(selectChangeListener);
                    goodsViews.add(cartGoodsView);
                    goodsLayout.addView(cartGoodsView);
                }
                refreshSummary();

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String s) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume creates new row views, so selections made before leaving the
        // screen are not kept.
        loadCartData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.v_all_select:
                toggleSelectAll();
                break;
            case R.id.tvRightContent:
                toggleEditMode();
                break;
            case R.id.v_subtim:
                // The bottom button has two meanings: it deletes in edit mode and checks out
                // otherwise.
                if (editMode) {
                    deleteSelected();
                } else {
                    settle();
                }
                break;
        }
    }

    private void settle() {
        List<CartGoodsView> selectedGoods = getSelectedGoods();
        if (selectedGoods.size()==0){
            ToastUtils.show("还未选中商品");
            return;
        }
        // Checkout sends goods ids, while deleteSelected sends cart ids for the same rows.
        int [] goodsIds = new int[selectedGoods.size()];
        for (int i = 0; i < selectedGoods.size(); i++) {
            // One over-stock row cancels the whole checkout. For example, with three rows selected
            // and the second over stock, a toast is shown and no order screen starts.
            if (selectedGoods.get(i).isOverStock()){
                ToastUtils.show("商品库存不足，无法下单");
                return;
            }
            goodsIds[i] = selectedGoods.get(i).getGoodsId();
        }
        ConfirmOrderActivity.start(this,goodsIds);
        // The cart closes after handing off to ConfirmOrderActivity; coming back to it later goes
        // through onResume and reloads.
        finish();
    }

    private void deleteSelected() {
        // Final so the callback removes exactly the rows that were selected when the request was
        // sent, even if the selection changes in the meantime.
        final List<CartGoodsView> selectedGoods = getSelectedGoods();
        if (selectedGoods.size()==0){
            ToastUtils.show("还未选中商品");
            return;
        }
        int [] goodsIds = new int[selectedGoods.size()];
        for (int i = 0; i < selectedGoods.size(); i++) {
            goodsIds[i] = selectedGoods.get(i).getCartId();
        }
        showLoadingDialog();
        InterfaceAPI.getInstance().deleteCartItems(goodsIds, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Posts ReloadWebViewUrl on the default EventBus so that subscribers can reload
                // after the cart changes.
                EventBus.getDefault().post(new ReloadWebViewUrl());
                // Rows are removed locally instead of reloading, so each row must leave both
                // goodsLayout and goodsViews to keep them in step.
                for (int i = 0; i < selectedGoods.size(); i++) {
                    goodsLayout.removeView(selectedGoods.get(i));
                    goodsViews.remove(selectedGoods.get(i));
                }
                if (goodsViews.size()==0){
                    errorReplayView.setVisibility(View.VISIBLE);
                    errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String s) {
                ToastUtils.showError("删除失败");
                hideLoadingDialog();
            }
        });
    }

    /**
     * Read by onClick and refreshSummary; only toggleEditMode changes it.
     */
    public boolean editMode = false;

    private void toggleEditMode() {
        // Every row gets setSelectByDeleltMode(false) before the mode switches.
        for (CartGoodsView goodsView : goodsViews) {
            goodsView.setSelectByDeleltMode(false);
        }
        if (editMode){
            // When leaving edit mode, the settle label is rebuilt from the current selection
            // count, and the total becomes visible again.
            settleButton.setText("结算(" + getSelectedGoods().size()+")");
            totalPriceText.setVisibility(View.VISIBLE);
            sumTextLayout.setVisibility(View.VISIBLE);
            tvRightContent.setText("编辑");
            editMode = false;
        }else {
            settleButton.setText("删除");
            totalPriceText.setVisibility(View.GONE);
            sumTextLayout.setVisibility(View.GONE);
            tvRightContent.setText("完成");
            editMode = true;
        }
    }

    private List<CartGoodsView> getSelectedGoods(){
        List<CartGoodsView> selectedGoods = new ArrayList<>();
        for (CartGoodsView goodsView : goodsViews) {
            if (goodsView.isSelected()){
                selectedGoods.add(goodsView);
            }
        }
        return selectedGoods;
    }

    /**
     * Only rows with status 1 that are not over stock count toward select-all, both here and in
     * refreshSummary.
     */
    private List<CartGoodsView> getAvailableGoods(){
        List<CartGoodsView> availableGoods = new ArrayList<>();
        for (CartGoodsView goodsView : goodsViews) {
            if (goodsView.getStatus() == 1 && !goodsView.isOverStock()){
                availableGoods.add(goodsView);
            }
        }
        return availableGoods;
    }

    private void toggleSelectAll(){
        List<CartGoodsView> availableGoods = getAvailableGoods();
        // tempSelect ends true only if every available row is selected. It also stays true when
        // there are no available rows.
        boolean tempSelect = true;
        for (CartGoodsView goodsView : availableGoods) {
            tempSelect &=goodsView.isSelected();
        }

        for (CartGoodsView goodsView : goodsViews) {
            // Every row, not just the available ones, gets the flipped value. For example, if all
            // three available rows are selected, tempSelect is true and every row gets
            // setSelect(false).
            goodsView.setSelect(!tempSelect);
        }
        // After deselecting, or when nothing is available, the icon shows not-selected; otherwise
        // it shows selected only if the selected count equals the available count.
        if (tempSelect || availableGoods.size()==0){
            allSelectIcon.setImageResource(R.drawable.shop_notselect);
        }else if (availableGoods.size()>0 && getSelectedGoods().size() == availableGoods.size()){
            allSelectIcon.setImageResource(R.drawable.shop_selected);
        }else {
            allSelectIcon.setImageResource(R.drawable.shop_notselect);
        }
    }

    private void refreshSummary(){

        List<CartGoodsView> selectedGoods = getSelectedGoods();
        // The icon shows selected only if at least one row is selected and that count matches the
        // available count. With 0 selected and 0 available, it shows not-selected.
        if (selectedGoods.size()>0 && getAvailableGoods().size() == selectedGoods.size()){
            allSelectIcon.setImageResource(R.drawable.shop_selected);
        }else {
            allSelectIcon.setImageResource(R.drawable.shop_notselect);
        }
        int total = 0;
        for (CartGoodsView goodsView : selectedGoods) {
            // Sums price times quantity as ints for selected rows only. For example, 1250×2 +
            // 300×1 = 2800, which is then passed to AppUtils.formatCents.
            total += goodsView.getPrice()*goodsView.getBuyNum();
        }
        totalPriceText.setText("￥"+ AppUtils.formatCents(total));
        // In edit mode the button keeps its delete label, so only the total is updated.
        if (!editMode){
            settleButton.setText("结算(" + selectedGoods.size()+")");
        }
    }

    /**
     * One shared instance is attached to every row in loadCartData, so any row's selection change
     * recalculates the summary for the whole cart.
     */
    private CartGoodsView.OnselectChange selectChangeListener = new CartGoodsView.OnselectChange() {
        @Override
        public void onSelectionChanged() {
            refreshSummary();
        }
    };


}
