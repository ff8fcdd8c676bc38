/*
 * Shows one shopping-cart row for the CommodityBean passed in, filling image, title, price and
 * quantity at construction and marking the row invalid or short of stock from the bean's status
 * and stock. The plus and minus buttons send the new quantity to the server through InterfaceAPI,
 * and the bean, count text and button icons change only in the success callback. The listener set
 * through setOnSelectChange is called without a null check after selection and quantity changes,
 * so it must be set before any click or setSelect call. The hosting Context is cast to
 * BaseActivity for the loading dialog, and to ShoppingCartActivity when checking edit mode.
 */
package com.ralnolio.familyhealth.ui.shop;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.CommodityBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

public class CartGoodsView extends ConstraintLayout implements View.OnClickListener {
    private ImageView imageView;
    private TextView titleView;
    private PriceView priceView;
    private TextView otherPriceView;
    private TextView bottomTipView;
    private ImageView cutButton;
    private TextView numView;
    private ImageView addButton;
    private ImageView selectButton;
    private TextView stockView;
    private boolean selected = false;

    /**
     * Notified after every selection change and every successful quantity change.
     */
    private OnselectChange selectChangeListener;

    /**
     * Shared with the caller and changed in place: buyNum is incremented or decremented here after
     * a successful request.
     */
    private CommodityBean commodity;

    public CartGoodsView(Context context, CommodityBean commodity) {
        super(context);
        this.commodity = commodity;
        initViews();
    }
    private void initViews() {
        inflate(getContext(), R.layout.view_cartgoods, this);
        imageView = findViewById(R.id.v_image);
        titleView = findViewById(R.id.v_title);
        priceView = findViewById(R.id.v_price);
        stockView = findViewById(R.id.v_stock);
        bottomTipView = findViewById(R.id.v_bottom_tip);
        cutButton = findViewById(R.id.v_cut);
        numView = findViewById(R.id.v_num);
        addButton = findViewById(R.id.v_add);
        selectButton = findViewById(R.id.v_select);
        otherPriceView = findViewById(R.id.v_price_other);
        // Draws the secondary price with strike-through; nothing in this class sets its text.
        otherPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        ImageUtils.loadCroppedRoundedImage(imageView, commodity.imgUrl, 6);
        titleView.setText(commodity.goodsName);
        priceView.setData(AppUtils.formatCents(commodity.price));
        numView.setText("" + commodity.buyNum);
        cutButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        numView.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        titleView.setOnClickListener(this);

        // A status other than 1 counts as invalid and takes priority over any stock problem; only
        // valid items are checked for shortage, e.g. stock 3 with buyNum 5 shows the shortage tip
        // and dims the add icon.
        if (commodity.status != 1) {
            showInvalid();
        } else if (commodity.stock == 0 || commodity.buyNum > commodity.stock) {
            showStockShortage();
            addButton.setImageResource(R.drawable.ic_add_un);
        }
        // Dims minus at quantity 1 and plus when quantity equals stock, e.g. stock 2 with buyNum 2
        // dims plus; these icons only mirror the limits that decreaseNum and increaseNum enforce.
        if (commodity.buyNum == 1) {
            cutButton.setImageResource(R.drawable.ic_cut_un);
        }
        if (commodity.buyNum == commodity.stock) {
            addButton.setImageResource(R.drawable.ic_add_un);
        }
    }

    @Override
    public void onClick(View v) {
        // numView is registered as a click target but has no case here, so tapping the count does
        // nothing.
        switch (v.getId()) {
            case R.id.v_image:
            case R.id.v_title:
                BaseWebViewActivity.startActivity(v.getContext(), commodity.goodsUrl, "");
                break;
            case R.id.v_cut:
                decreaseNum();
                break;
            case R.id.v_add:
                increaseNum();
                break;
            case R.id.v_select:
                setSelect(!selected);
                break;
        }
    }

    /**
     * Greys the title and shows both the shortage tip and the current stock count.
     */
    private void showStockShortage() {
        bottomTipView.setVisibility(VISIBLE);
        bottomTipView.setText("库存不足");
        titleView.setTextColor(0xffcccccc);
        stockView.setVisibility(VISIBLE);
        stockView.setText("当前库存仅剩" + commodity.stock + "件");
    }

    private void showInvalid() {
        bottomTipView.setVisibility(VISIBLE);
        titleView.setTextColor(0xffcccccc);
        bottomTipView.setText("商品已失效");
    }

    private void decreaseNum() {
        // Blocks the request for invalid items, zero stock, or when the result would be 0, e.g.
        // buyNum 1 returns at once.
        if (commodity.status != 1 || commodity.stock == 0 || commodity.buyNum-1 == 0) {
            return;
        }
        ((BaseActivity)getContext()).showLoadingDialog();
        // Sends the target count rather than a delta; a failure leaves the local count and icons
        // untouched.
        InterfaceAPI.getInstance().setCartGoodsNum(commodity.goodsId, commodity.buyNum-1, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                commodity.buyNum--;
                numView.setText(""+commodity.buyNum);
                // Once the new count fits in stock, clears the shortage look; plus becomes dimmed
                // at equality and active below it, e.g. stock 3 going from 4 to 3 clears the tip
                // but keeps plus dimmed.
                if (commodity.buyNum <= commodity.stock) {
                    titleView.setTextColor(0xff333333);
                    bottomTipView.setVisibility(GONE);
                    stockView.setVisibility(GONE);
                    if (commodity.buyNum <= commodity.stock) {
                        addButton.setImageResource(R.drawable.ic_add_un);
                    }
                    if (commodity.buyNum < commodity.stock) {
                        addButton.setImageResource(R.drawable.ic_add);
                    }
                    if (commodity.buyNum == 1) {
                        cutButton.setImageResource(R.drawable.ic_cut_un);
                    }
                }
                // Lets the listener react to the new quantity even though selection itself is
                // unchanged.
                selectChangeListener.onSelectionChanged();
                ((BaseActivity)getContext()).hideLoadingDialog();
            }

            @Override
            public void onReqFailed(JsonResponse response, String s) {
                ((BaseActivity)getContext()).hideLoadingDialog();
                ToastUtils.showToast(s);
            }
        });
    }

    private void increaseNum() {
        // Rejects the request when one more would exceed stock, e.g. stock 5 and buyNum 5 gives 6
        // > 5 and returns.
        if (commodity.status != 1 || commodity.stock == 0 || commodity.buyNum + 1 > commodity.stock) {
            return;
        }
        ((BaseActivity)getContext()).showLoadingDialog();
        InterfaceAPI.getInstance().setCartGoodsNum(commodity.goodsId, commodity.buyNum+1, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                commodity.buyNum++;
                numView.setText(""+commodity.buyNum);
                selectChangeListener.onSelectionChanged();
                ((BaseActivity)getContext()).hideLoadingDialog();
                // Reaching or passing stock dims plus; minus is re-enabled since the count is now
                // at least 2.
                if (commodity.buyNum >= commodity.stock) {
                    addButton.setImageResource(R.drawable.ic_add_un);
                }
                cutButton.setImageResource(R.drawable.ic_cut);
            }

            @Override
            public void onReqFailed(JsonResponse response, String s) {
                ((BaseActivity)getContext()).hideLoadingDialog();
                // Failure only logs the message, unlike decreaseNum, which shows a toast.
                Log.d("asdfasdf", s);
            }
        });
    }
    /**
     * Invalid or over-stock items may only change selection while ShoppingCartActivity is in edit
     * mode; otherwise the call is ignored and the listener is not notified.
     */
    public void setSelect(boolean value) {
        if (commodity.status != 1 || commodity.stock < commodity.buyNum) {
            if (!((ShoppingCartActivity)getContext()).editMode) {
                return;
            }
        }
        selectButton.setImageResource(value ? R.drawable.shop_selected : R.drawable.shop_notselect);
        selected = value;
        selectChangeListener.onSelectionChanged();
    }
    /**
     * Same update as setSelect but with no status or stock check, so any row can be toggled.
     */
    public void setSelectByDeleltMode(boolean value) {
        selectButton.setImageResource(value ? R.drawable.shop_selected : R.drawable.shop_notselect);
        selected = value;
        selectChangeListener.onSelectionChanged();
    }
    /**
     * Returns this row's own selection flag instead of View's built-in selected state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }
    public int getCartId() {
        return commodity.cartId;
    }
    public int getGoodsId() {
        return commodity.goodsId;
    }
    public void setOnSelectChange(OnselectChange selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public int getPrice() {
        return commodity.price;
    }
    /**
     * Returns the quantity boxed as a Double.
     */
    public Double getBuyNum() {
        return new Double(commodity.buyNum);
    }

    /**
     * True only when quantity exceeds stock; equal counts are not over stock.
     */
    public boolean isOverStock() {
        return commodity.stock < commodity.buyNum;
    }
    public int getStatus() {
        return commodity.status;
    }

    public interface OnselectChange {
        void onSelectionChanged();
    }
}
