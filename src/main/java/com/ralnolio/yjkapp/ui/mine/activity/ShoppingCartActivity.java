/*
 * Shows the user's shopping cart as a paged list and lets them pick rows, change quantities,
 * delete picked rows or send them to checkout. getShopCart fills mDatas from the server. bindView
 * draws each row and copies its values into a ShopCartHolder. Each bind and each checkbox change
 * calls getTotal, which sums the picked rows and rebuilds selectShopId. The select-all box, the
 * row checkboxes and the management toggle share the isSelection and isDelete flags, and
 * shopCountList becomes the same list object as mDatas on the first bind. Deletion and settlement
 * both send selectShopId, so getTotal must have run after the latest selection change before
 * either request.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ShopCartBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：购物车页面
 */
public class ShoppingCartActivity extends BaseRecyclerActivity<ShopCartBean.ShopCartList> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set to the current instance in initView; being static, it keeps pointing at whichever
     * instance ran initView last.
     */
    public static ShoppingCartActivity activity;
    private CheckBox cbSelection;
    private TextView tvShoCarTotalPrice;
    private TextView btnSettlement;
    private LinearLayout rlTotal;
    private LinearLayout llShop;
    /**
     * Shop ids of the picked rows, built by getTotal: joined with underscores in management mode
     * and with commas otherwise, with no trailing separator, and empty when nothing is picked.
     * getDelGoods and getSettlementGoods both send it unchanged.
     */
    private String selectShopId;
    /**
     * Money and points totals over the counted rows, rebuilt from zero by every getTotal call;
     * when both are zero, settlement is refused with a toast.
     */
    private int totalPrice = 0;
    private int totalPoint = 0;
    /**
     * Number of rows counted by getTotal; in management mode it counts every picked row, otherwise
     * only picked rows that are in stock and listed.
     */
    private int count = 0;
    /**
     * Starts as its own empty list, but bindView assigns mDatas to it, after which both names
     * refer to one list, so edits made through either name reach the same beans.
     */
    private List<ShopCartBean.ShopCartList> shopCountList = new ArrayList<>();
    /**
     * Gets the position of a row as a string each time that row is checked, and loses one matching
     * copy when it is unchecked.
     */
    private List<String> isSelect = new ArrayList<>();
    /**
     * True while management mode is on; it lets unavailable rows be picked for deletion and hides
     * the quantity controls.
     */
    private boolean isDelete = false;
    /**
     * Mirrors the select-all box; starting true makes every row of each loaded page picked.
     */
    private boolean isSelection = true;
    /**
     * Direction of the last quantity button press, shared by all rows; a failed update steps the
     * field back by one only when this is true.
     */
    private boolean isAddShop;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void initView() {
        super.initView();
        activity = this;
        setToolbarRight(getString(R.string.shopping_cart), getString(R.string.manage), true);
        cbSelection = (CheckBox) findViewById(R.id.cbSelection);
        // Both listeners are needed: onClick runs only for user taps and pushes the choice to
        // every row, while onCheckedChanged also catches setChecked calls made by the row listener
        // and keeps isSelection in step.
        cbSelection.setOnClickListener(this);
        cbSelection.setOnCheckedChangeListener(this);
        tvShoCarTotalPrice = (TextView) findViewById(R.id.tvShoCarTotalPrice);
        btnSettlement = (TextView) findViewById(R.id.btnSettlement);
        btnSettlement.setOnClickListener(this);
        rlTotal = (LinearLayout) findViewById(R.id.rlTotal);
        // The toolbar's right text toggles management mode; onClick picks the action from its
        // current label.
        tvRightConten.setOnClickListener(this);
        llShop = (LinearLayout) findViewById(R.id.llShop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // btnReload sits on the empty-cart view and opens the mall.
        btnReload.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loads whatever page the base class holds in mPage.
        getData(mPage);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_shopping_cart;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new ShopCartHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        final ShopCartHolder viewHolder = (ShopCartHolder) holder;
        // pos and the copied values are set before setChecked further down, because setChecked
        // fires the row listener, which reads these holder fields; on a recycled holder they would
        // otherwise still describe the previous row.
        viewHolder.pos = position;
        // Makes shopCountList the bound data list so getTotal sums the rows currently shown.
        shopCountList = mDatas;
        final ShopCartBean.ShopCartList bean = mDatas.get(position);
        viewHolder.shopId = bean.getShopId();
        viewHolder.tvGoodsName.setText(bean.getGoodsName());
        viewHolder.price = bean.getPrice();
        // The local price is read from getExchangeMoney; the displayed cash price comes from
        // getPrice.
        int price = bean.getExchangeMoney();
        viewHolder.exchangeMoney = bean.getExchangeMoney();
        viewHolder.exchangeMoneyPoint = bean.getExchangePoints();
        viewHolder.payType = bean.getPayType();

        // Chooses the price format. For payType 1, or for money with no points, the row stores the
        // money with zero points and shows the list price. Money plus points shows both, e.g. 30
        // points and 500 gives "30魅力分+¥" followed by formatCents(500). For points only, the money
        // is set to zero.
        if (bean.getPayType() == 1 || price > 0 && bean.getExchangePoints() == 0) {
            shopCountList.get(position).setExchangeMoney(price);
            shopCountList.get(position).setExchangePoints(0);
            viewHolder.tvGoodsPrice.setText("¥" + AppUtils.formatCents(bean.getPrice()));
        } else if (price > 0 && bean.getExchangePoints() > 0) {
            viewHolder.tvGoodsPrice.setText(bean.getExchangePoints() + "魅力分+¥" + AppUtils.formatCents(bean.getExchangeMoney()));
        } else if (price == 0 && bean.getExchangePoints() > 0) {
            shopCountList.get(position).setExchangeMoney(0);
            shopCountList.get(position).setExchangePoints(bean.getExchangePoints());
            viewHolder.tvGoodsPrice.setText(bean.getExchangePoints() + "魅力分");
        }

        if (bean.getPayType() == 1) {
            viewHolder.tvBuyMethod.setText("原价购买");
        } else if (bean.getPayType() == 2) {
            viewHolder.tvBuyMethod.setText("魅力分购买");
        }
        viewHolder.stock = bean.isStock();
        viewHolder.goodsState = bean.getGoodsState();
        // The notice shows when the goods are delisted (state 1) or out of stock; delisting takes
        // priority for the text.
        viewHolder.tvCommodityFrame.setVisibility(viewHolder.goodsState == 1 ? View.VISIBLE : bean.isStock() ? View.GONE : View.VISIBLE);
        if (viewHolder.goodsState == 1) {
            viewHolder.tvCommodityFrame.setText(getString(R.string.commodity_frame));
        } else if (!bean.isStock()) {
            viewHolder.tvCommodityFrame.setText(getString(R.string.lack_of_stockstock));
        }
        //购买数量
        viewHolder.qty = bean.getQty();
        viewHolder.edGoodsNum.setText(bean.getQty() + "");
        Glide.with(this).load(bean.getPicUrl()).into(viewHolder.ivGoodsIcon);
        viewHolder.llShopDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.goodsState == 1) {
                    ToastUtils.showToast("该商品已下架");
                } else {
                    //跳转到商品详情页面
                    Bundle bundle = new Bundle();
                    bundle.putInt("goodsId", bean.getGoodsId());
                    openActivityNotClose(GoodsDetailsActivity.class, bundle);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the row layout the same width in management mode.
        viewHolder.llDecNum.setVisibility(isDelete ? View.INVISIBLE : View.VISIBLE);
        // In management mode, and for buyable rows, the box shows the stored pick. Unbuyable rows
        // outside management mode are drawn unchecked, which fires the row listener's unchecked
        // branch.
        if (isDelete || bean.isStock() && viewHolder.goodsState != 1) {
            viewHolder.cbSelectGoods.setChecked(bean.isSelected());
        } else {
            viewHolder.cbSelectGoods.setChecked(false);
        }
        // Runs on every bind, so the footer total follows each rebind triggered by
        // notifyDataSetChanged.
        getTotal();
    }

    @Override
    public void getData(int page) {
        // Pull-to-refresh is disabled each time data is requested.
        mRecyclerView.setPullRefreshEnabled(false);
        getShopCart(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbSelection:
                // Only user taps reach here; the choice is applied to every loaded row, and the
                // rebind recalculates totals.
                isSelection = cbSelection.isChecked();
                if (mDatas.size() > 0) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (isSelection) {
                            mDatas.get(i).setSelected(true);
                        } else {
                            mDatas.get(i).setSelected(false);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tvRightContent:
                String rightContent = tvRightConten.getText().toString().trim();
                // The mode is chosen by the label text, so the labels set below must keep
                // containing these words.
                if (rightContent.contains("管理")) {
                    isDelete = true;
                    tvRightConten.setText("取消");
                    // Entering management mode hides the total and turns the button red with a
                    // delete label; the rebind makes getTotal build underscore-joined ids.
                    rlTotal.setVisibility(View.GONE);
                    btnSettlement.setText("删除");
                    btnSettlement.setBackgroundColor(getResources().getColor(R.color.color_FF3830));
                    mAdapter.notifyDataSetChanged();
                } else if (rightContent.contains("取消")) {
                    isDelete = false;
                    tvRightConten.setText("管理");
                    rlTotal.setVisibility(View.VISIBLE);
                    // The count comes from the last getTotal call; the rebind that follows
                    // recomputes totals but keeps this label until then.
                    btnSettlement.setText("去结算" + (count > 0 ? "(" + count + ")" : ""));
                    btnSettlement.setBackgroundResource(R.drawable.rect_btn_click_bg);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnReload:
                openActivity(CharmMallActivity.class, null);
                break;
            case R.id.btnSettlement:
                if (isDelete) {
                    // An empty id string means no row is picked.
                    if (StringUtils.isNullOrEmpty(selectShopId)) {
                        ToastUtils.showToast("请选择需要删除的商品");
                    } else {
                        String conten = "确定要删除这" + count + "个商品吗？";
                        TipsDialog.createTwoButton(this, "", conten, "确定", "取消", new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                getDelGoods();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                    }
                } else {
                    // Picked rows that add up to zero money and zero points are treated the same
                    // as nothing picked.
                    if (totalPrice == 0 && totalPoint == 0) {
                        ToastUtils.showToast("请选择您要购买的商品");
                    } else {
                        getSettlementGoods();
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs for programmatic changes, such as the row listener clearing the select-all
        // box.
        isSelection = cbSelection.isChecked();
    }

    /**
     * Holds one row's views plus copies of its bean values taken in bindView; the listeners below
     * use these copies and the row position.
     */
    class ShopCartHolder extends RecyclerView.ViewHolder {
        private int pos;
        private int shopId;
        private int qty;
        private boolean stock;
        private int goodsState;
        private int price;
        private int exchangeMoney;
        private int exchangeMoneyPoint;
        private int payType;
        private CheckBox cbSelectGoods;
        private ImageView ivGoodsIcon;
        private TextView tvGoodsName;
        private TextView tvGoodsPrice;
        private TextView tvBuyMethod;
        private ImageView ivDecNum;
        private ImageView ivAddNum;
        private EditText edGoodsNum;
        private TextView tvCommodityFrame;
        private LinearLayout llShopDetails;
        private LinearLayout llDecNum;

        public ShopCartHolder(View itemView) {
            super(itemView);
            cbSelectGoods = (CheckBox) itemView.findViewById(R.id.cbSelectGoods);
            cbSelectGoods.setOnCheckedChangeListener(listener);
            ivGoodsIcon = (ImageView) itemView.findViewById(R.id.ivGoodsIcon);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tvGoodsName);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.tvGoodsPrice);
            tvBuyMethod = (TextView) itemView.findViewById(R.id.tvBuyMethod);
            ivDecNum = (ImageView) itemView.findViewById(R.id.ivDecNum);
            ivDecNum.setOnClickListener(onClickListener);
            ivAddNum = (ImageView) itemView.findViewById(R.id.ivAddNum);
            ivAddNum.setOnClickListener(onClickListener);
            edGoodsNum = (EditText) itemView.findViewById(R.id.edGoodsNum);
            edGoodsNum.addTextChangedListener(textWatcher);
            tvCommodityFrame = (TextView) itemView.findViewById(R.id.tvCommodityFrame);
            llShopDetails = (LinearLayout) itemView.findViewById(R.id.llShopDetails);
            llDecNum = (LinearLayout) itemView.findViewById(R.id.llDecNum);
        }

        /**
         * Keeps the picked flag and the stored money, points, id and quantity of the bound row in
         * step with its checkbox.
         */
        private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbSelectGoods.isChecked()) {
                    // Only the entry at pos is changed; the loop just locates it.
                    for (int i = 0; i < shopCountList.size(); i++) {
                        if (pos == i) {
                            isSelect.add(pos + "");
                            // Unbuyable rows outside management mode refuse the pick: the flag is
                            // cleared and the box is unchecked, which re-enters this listener
                            // through the unchecked branch, and the return skips getTotal here.
                            if (isDelete || shopCountList.get(i).isStock() && shopCountList.get(i).getGoodsState() != 1) {
                                mDatas.get(i).setSelected(true);
                                shopCountList.get(i).setSelected(true);

                                // A cash purchase stores the list price with zero points; other
                                // pay types restore the copied exchange money and points, e.g. 500
                                // and 30.
                                if (payType == 1) {
                                    shopCountList.get(i).setExchangeMoney(price);
                                    shopCountList.get(i).setExchangePoints(0);
                                } else {
                                    shopCountList.get(i).setExchangeMoney(exchangeMoney);
                                    shopCountList.get(i).setExchangePoints(exchangeMoneyPoint);
                                }
                                shopCountList.get(i).setShopId(shopId);
                                shopCountList.get(i).setQty(qty);
                            } else {
                                mDatas.get(i).setSelected(false);
                                cbSelectGoods.setChecked(false);
                                return;
                            }
                        }
                    }
                    getTotal();
                } else {
                    for (int i = 0; i < shopCountList.size(); i++) {
                        if (pos == i) {
                            // Outside management mode, while select-all is on, an unbuyable row
                            // keeps its picked flag even with its box unchecked; getTotal still
                            // leaves it out because it also checks stock and state.
                            if (isSelection && !isDelete && (!stock || goodsState == 1)) {
                                mDatas.get(i).setSelected(true);
                                shopCountList.get(i).setSelected(true);
                            } else {
                                mDatas.get(i).setSelected(false);
                                shopCountList.get(i).setSelected(false);
                                isSelect.remove(pos + "");
                            }
                        }
                    }
                    // Unchecking a buyable row clears the select-all box. This is a setChecked
                    // call, so onClick does not run and the other rows stay picked, but
                    // isSelection becomes false.
                    if (isDelete || stock && goodsState != 1) {
                        cbSelection.setChecked(false);
                    }
                    getTotal();
                }
            }
        };

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ivAddNum:
                        isAddShop = true;
                        int goodsNumber = 0;
                        String etGoodsNum = edGoodsNum.getText().toString().trim();
                        if (!StringUtils.isNullOrEmpty(etGoodsNum)) {
                            // The field is raised at once and the server gets the new count, e.g.
                            // 3 becomes 4; setText also runs the text watcher that recolours the
                            // minus icon.
                            edGoodsNum.setText(1 + Integer.parseInt(etGoodsNum) + "");
                            goodsNumber = 1 + Integer.parseInt(etGoodsNum);
                            upGoodsNumber(shopId, goodsNumber);
                        }
                        break;
                    case R.id.ivDecNum:
                        isAddShop = false;
                        int goodsNum = 0;
                        String etGoods = edGoodsNum.getText().toString().trim();
                        if (!StringUtils.isNullOrEmpty(etGoods)) {
                            // This button never lowers the quantity below 1; at 1 a press does
                            // nothing.
                            if (Integer.parseInt(etGoods) > 1) {
                                edGoodsNum.setText(Integer.parseInt(etGoods) - 1 + "");
                                goodsNum = Integer.parseInt(etGoods) - 1;
                                upGoodsNumber(shopId, goodsNum);
                            }
                        }
                        break;
                }
            }
        };

        /**
         * Sends the new quantity for one shop id. On success every entry with that id gets the new
         * quantity and is marked in stock, and the rebind recalculates totals.
         */
        private void upGoodsNumber(final int shopId, final int goodsNum) {
            InterfaceAPI.getInstance().getUpGoodsNumber(shopId, goodsNum,
                    new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            for (int i = 0; i < shopCountList.size(); i++) {
                                if (shopId == shopCountList.get(i).getShopId()) {
                                    shopCountList.get(i).setQty(goodsNum);
                                    shopCountList.get(i).setStock(true);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onReqFailed(JsonResponse errorResponse, String errorMsg) {
                            ToastUtils.showToast(errorMsg);
                            // On failure only an increase is undone, by subtracting one from the
                            // field's current value.
                            String etGoodsNum = edGoodsNum.getText().toString().trim();
                            if (!StringUtils.isNullOrEmpty(etGoodsNum)) {
                                if (isAddShop) {
                                    edGoodsNum.setText(Integer.parseInt(etGoodsNum) - 1 + "");
                                }
                            }
                        }
                    });
        }

        private TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                // The minus icon is black only when the field holds a number above 1; it is gray
                // for 1 or less and for an empty field.
                ivDecNum.setImageResource(!StringUtils.isNullOrEmpty(num) && Integer.parseInt(num) > 1 ?
                        R.drawable.goods_dec_black : R.drawable.goods_dec_gray);
            }
        };
    }

    /**
     * 获取购物车合计
     */
    private void getTotal() {
        // Every call starts from zero and rebuilds the totals, count and ids from shopCountList,
        // so it can be called repeatedly without piling up values.
        totalPrice = 0;
        totalPoint = 0;
        count = 0;
        StringBuffer bufShopId = new StringBuffer();
        for (int i = 0; i < shopCountList.size(); i++) {
            // In management mode every picked row counts, whether buyable or not, and its id gets
            // an underscore for getDelGoods. Otherwise only picked, in-stock, listed rows count,
            // and their ids get commas.
            if (isDelete && shopCountList.get(i).isSelected()) {
                count++;
                bufShopId.append(String.valueOf(shopCountList.get(i).getShopId()).concat("_"));
            } else if (shopCountList.get(i).isSelected() && shopCountList.get(i).isStock() &&
                    shopCountList.get(i).getGoodsState() != 1) {
                int quantity = shopCountList.get(i).getQty();
                count++;//购物车商品数量
                //重新计算金额、魅力分
                if (quantity > 1) {
                    totalPoint = totalPoint + shopCountList.get(i).getExchangePoints() * quantity;
                    totalPrice = totalPrice + shopCountList.get(i).getExchangeMoney() * quantity;
                } else {
                    totalPoint = totalPoint + shopCountList.get(i).getExchangePoints();
                    totalPrice = totalPrice + shopCountList.get(i).getExchangeMoney();
                }
                bufShopId.append(String.valueOf(shopCountList.get(i).getShopId()).concat(","));
            }
        }
        // Shows money and points together, either one alone, or ¥0.00 when both are zero.
        if (totalPrice > 0 && totalPoint > 0) {
            tvShoCarTotalPrice.setText(totalPoint + "魅力分+¥" + AppUtils.formatCents(totalPrice));
        } else if (totalPoint == 0 && totalPrice > 0) {
            tvShoCarTotalPrice.setText("¥" + AppUtils.formatCents(totalPrice));
        } else if (totalPrice == 0 && totalPoint > 0) {
            tvShoCarTotalPrice.setText(totalPoint + "魅力分");
        } else {
            tvShoCarTotalPrice.setText("¥0.00");
        }

        // In management mode the button keeps its delete label.
        if (!isDelete) {
            btnSettlement.setText("去结算" + (count > 0 ? "(" + count + ")" : ""));
        }
        // Drops the trailing separator, e.g. "7,9," becomes "7,9"; an empty buffer stays empty.
        selectShopId = StringUtils.isNullOrEmpty(bufShopId.toString()) ? bufShopId.toString() : bufShopId.substring(0, bufShopId.toString().length() - 1).toString();
    }

    //购物车列表
    private void getShopCart(final int page) {
        // Fetches one page of mPageSize rows; the first-page checks below read the field mPage,
        // not the page argument.
        InterfaceAPI.getInstance().getShopCart(page, mPageSize,
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        ShopCartBean shopcartList = jsonResponse.getData(ShopCartBean.class);
                        List<ShopCartBean.ShopCartList> list = shopcartList.getShopCartList();
                        // Page 1 replaces the list and ends a refresh; later pages append and end
                        // a load-more.
                        if (mPage == 1) {
                            mDatas.clear();
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // The footer with totals is hidden only when the first page comes back
                        // empty.
                        llShop.setVisibility(list.size() == 0 && mPage == 1 ? View.GONE : View.VISIBLE);
                        if (list.size() == 0) {
                            if (mPage == 1) {
                                ivDefault.setImageResource(R.drawable.default_shop_cart);
                                ll_list_nodata.setVisibility(View.VISIBLE);
                                // The empty view offers a button whose click opens the mall.
                                btnReload.setVisibility(View.VISIBLE);
                                btnReload.setText(getString(R.string.addgoods));
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            ll_list_nodata.setVisibility(View.GONE);
                        }
                        mDatas.addAll(list);
                        if (mDatas.size() > 0) {
                            // While select-all is on, every loaded row is marked picked, rows from
                            // earlier pages included; the rebind then recalculates totals.
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (isSelection) {
                                    mDatas.get(i).setSelected(true);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onReqFailed(JsonResponse errorResponse, String errorMsg) {
                    }
                });
    }

    private void getDelGoods() {
        // Deletes the picked rows by their underscore-joined ids. On success it reloads page 1 and
        // also removes those ids from the local list, so the totals update before the reload
        // returns.
        showLoadingDialog();
        InterfaceAPI.getInstance().getDelGoods(selectShopId,
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        ToastUtils.showToast("删除成功");
                        mPage = 1;
                        getShopCart(mPage);
                        // Splits e.g. "3_8" into 3 and 8; each parsed id removes matching entries,
                        // and getTotal runs after each removal.
                        List<String> list = Arrays.asList(selectShopId.split("_"));
                        for (int i = 0; i < list.size(); i++) {
                            int delShop = Integer.parseInt(list.get(i));
                            for (int j = 0; j < shopCountList.size(); j++) {
                                int shopId = shopCountList.get(j).getShopId();
                                if (shopId == delShop) {
                                    shopCountList.remove(j);
                                    getTotal();
                                }
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(JsonResponse errorResponse, String errorMsg) {
                        hideLoadingDialog();
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    private void getSettlementGoods() {
        // Asks the server to prepare checkout for the comma-joined ids. On success it opens the
        // payment screen with the same ids and isAddShopCart set to 1.
        showLoadingDialog();
        InterfaceAPI.getInstance().getSettlementGoods(selectShopId,
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("isAddShopCart", 1);
                        bundle.putString("shopIds", selectShopId);
                        openActivityNotClose(GoodsPayActivity.class, bundle);
                    }

                    @Override
                    public void onReqFailed(JsonResponse errorResponse, String errorMsg) {
                        // On failure the user stays on the cart and sees the server's message.
                        hideLoadingDialog();
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }
}
