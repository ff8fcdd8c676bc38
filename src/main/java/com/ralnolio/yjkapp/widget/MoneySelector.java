/*
 * Shows a three-column grid of amounts, each a MoneySelectBean whose isSelect flag drives single
 * selection. setListData copies data into listData. Selection changes when a cell is tapped (the
 * adapter's onClick) or from code by position or by amount string. Every path clears the flags,
 * sets the chosen one and rebinds the whole list. The listener gets the amount as an int: on every
 * tap, and from the code paths only when isCallback is true. listData and the adapter are created
 * in onFinishInflate, so the widget must be inflated from a layout before any setter is used.
 */
package com.ralnolio.yjkapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.familyhealth.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

//金额选择器
public class MoneySelector extends RecyclerView {

    private List<MoneySelectBean> listData;
    private MyAdapter adapter;
    //显示的列数
    private final int spanCount = 3;
    private OnMoneySelectListener onMoneySelectListener;

    public MoneySelector(Context context) {
        super(context);
    }

    public MoneySelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneySelector(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listData = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        setLayoutManager(layoutManager);
        adapter = new MyAdapter();
        int divider = DensityUtils.dip2px(getContext(), 10);
        // Positions 0, 3, 6 start a row and get no left offset, while 1, 2, 4, 5 get a 10dp left
        // offset, so gaps appear only between columns.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                RecyclerView.LayoutParams lp = (LayoutParams) view.getLayoutParams();
                int viewLayoutPosition = lp.getViewLayoutPosition();
                if (viewLayoutPosition % spanCount == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = divider;
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * Copies the entries into the widget's own list, so adding to or removing from the caller's
     * list later is not seen. The beans themselves are shared, and their isSelect flags are
     * changed here.
     */
    public void setListData(List<MoneySelectBean> list) {
        listData.clear();
        listData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    //选择当前的item
    public void setItemSelect(int position, boolean isCallback) {
        // A position outside the list is ignored without touching the current selection or calling
        // back.
        if (position >= 0 && position < listData.size()) {
            for (MoneySelectBean bean : listData) {
                bean.isSelect = false;
            }
            MoneySelectBean moneySelectBean = listData.get(position);
            moneySelectBean.isSelect = true;
            adapter.notifyDataSetChanged();
            if (isCallback) {
                if (getOnMoneySelectListener() != null) {
                    getOnMoneySelectListener().onMoneySelect(moneySelectBean.money);
                }
            }
        }
    }

    //选择当前的item,金额选择
    public void setItemSelect(String money, boolean isCallback) {
        // Matches by the decimal text of each amount: "50" selects the bean with money 50, but
        // "050" or "50.0" matches none, which clears every selection and skips the callback. If
        // several beans share the amount, all of them are marked and the last one is reported.
        if (TextUtils.isEmpty(money)) {
            return;
        }

        MoneySelectBean moneySelectBean = null;
        for (MoneySelectBean bean : listData) {
            String number = "" + bean.money;
            if (money.equals(number)) {
                bean.isSelect = true;
                moneySelectBean = bean;
            } else {
                bean.isSelect = false;
            }
        }
        adapter.notifyDataSetChanged();
        if (isCallback) {
            if (getOnMoneySelectListener() != null && moneySelectBean != null) {
                getOnMoneySelectListener().onMoneySelect(moneySelectBean.money);
            }
        }
    }

    //让所有的item都取消选择
    public void setAllItemUnSelect() {
        // Never calls the listener.
        for (MoneySelectBean bean : listData) {
            bean.isSelect = false;
        }
        adapter.notifyDataSetChanged();
    }


    public OnMoneySelectListener getOnMoneySelectListener() {
        return onMoneySelectListener;
    }

    public void setOnMoneySelectListener(OnMoneySelectListener onMoneySelectListener) {
        this.onMoneySelectListener = onMoneySelectListener;
    }

    public interface OnMoneySelectListener {
        void onMoneySelect(int value);
    }

    private class MyAdapter extends RecyclerView.Adapter implements OnClickListener {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_selector, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            MoneySelectBean moneySelectBean = listData.get(position);
            //设置当前的position
            moneySelectBean.position = position;
            viewHolder.tv.setText("￥ " + moneySelectBean.money);
            viewHolder.tv.setSelected(moneySelectBean.isSelect);
            viewHolder.tv.setOnClickListener(this);
            // The tag carries the bean so the shared click handler knows which amount was tapped.
            viewHolder.tv.setTag(moneySelectBean);
            // The text colour is set alongside the selected state: 3888FF when chosen, 303133
            // otherwise.
            if (moneySelectBean.isSelect) {
                viewHolder.tv.setTextColor(getResources().getColor(R.color.color_3888FF));
            } else {
                viewHolder.tv.setTextColor(getResources().getColor(R.color.color_303133));
            }
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        @Override
        public void onClick(View v) {
            // One handler serves every cell; it relies on the tag set in onBindViewHolder.
            MoneySelectBean moneySelectBean = (MoneySelectBean) v.getTag();
            for (MoneySelectBean bean : listData) {
                bean.isSelect = false;
            }
            // Marks the tapped view at once; notifyDataSetChanged then rebinds every cell from the
            // flags.
            v.setSelected(true);
            moneySelectBean.isSelect = true;
            notifyDataSetChanged();
            if (getOnMoneySelectListener() != null) {
                getOnMoneySelectListener().onMoneySelect(moneySelectBean.money);
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root of item_money_selector to be a TextView.
            tv = (TextView) itemView;
        }
    }

    public static class MoneySelectBean {
        public int position;
        public boolean isSelect;
        public int money;

        public MoneySelectBean(int money) {
            this.money = money;
        }
    }
}
