/*
 * Shows a list of OrderSelectBean items as a three-column grid of text cells and stores the
 * selection flag on the beans themselves. The list and adapter are built in onFinishInflate. After
 * that, setListData copies beans in. Both setItemSelect and a tap clear every flag, set one, and
 * redraw all cells. Only a tap reports the choice, passing the bean's bound position and type to
 * the registered OnOrderSelectListener.
 */
package com.ralnolio.yjkapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.familyhealth.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderSelector extends RecyclerView {

    /**
     * Created in onFinishInflate together with listData, so both exist only once the view has been
     * inflated from XML; setListData and setItemSelect depend on them.
     */
    private MyAdapter adapter;
    /**
     * Column count, shared by the layout manager and by the item decoration that decides which
     * cells start a row.
     */
    private final int spanCount = 3;
    private List<OrderSelectBean> listData;
    private OnOrderSelectListener onOrderSelectListener;

    public OrderSelector(Context context) {
        super(context);
    }

    public OrderSelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSelector(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listData = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        setLayoutManager(layoutManager);
        adapter = new MyAdapter();
        // Horizontal gap of 10dp, converted to pixels once and reused by every offset calculation.
        final int divider = DensityUtils.dip2px(getContext(), 10);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                int viewLayoutPosition = params.getViewLayoutPosition();
                // Cells whose position is a multiple of the column count open a row and get no
                // left gap. For example, positions 0 and 3 get 0, while positions 1, 2 and 4 get
                // the 10dp gap. Only the left offset is ever set.
                if (viewLayoutPosition % spanCount == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = divider;
                }
            }
        });
        setAdapter(adapter);
    }

    public void setListData(List<OrderSelectBean> list){
        // Copies the given beans into the internal list rather than keeping the caller's list, and
        // keeps whatever isSelect values they carry; a full refresh then rebinds every cell.
        listData.clear();
        listData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setItemSelect(int position){
        // Out-of-range positions are ignored, and this path does not call the listener, unlike a
        // tap.
        if(position >= 0 && position < listData.size()){
            Iterator<OrderSelectBean> iterator = listData.iterator();
            while (iterator.hasNext()) {
                iterator.next().isSelect = false;
            }
            listData.get(position).isSelect = true;
            adapter.notifyDataSetChanged();
        }
    }

    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_selector, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Writes the adapter position back into the bean so onClick, which only receives the
            // view, can report it; the bean is attached as the view's tag for the same reason.
            OrderSelectBean bean = listData.get(position);
            bean.position = position;
            viewHolder.tv.setText(bean.status);
            viewHolder.tv.setSelected(bean.isSelect);
            viewHolder.tv.setOnClickListener(this);
            viewHolder.tv.setTag(bean);
            // Selected cells get white text and others get color_5E9FFF, alongside the selected
            // state set above.
            if(bean.isSelect){
                viewHolder.tv.setTextColor(getResources().getColor(R.color.white));
            }else {
                viewHolder.tv.setTextColor(getResources().getColor(R.color.color_5E9FFF));
            }
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        @Override
        public void onClick(View v) {
            // Recovers the bean stored as the tag in onBindViewHolder.
            OrderSelectBean bean = (OrderSelectBean) v.getTag();
            Iterator<OrderSelectBean> iterator = listData.iterator();
            while (iterator.hasNext()) {
                iterator.next().isSelect = false;
            }
            v.setSelected(true);
            bean.isSelect = true;
            // Rebinds all cells so the previously selected one loses its selected state and
            // colour.
            notifyDataSetChanged();
            // The listener is optional; with none set, the selection still changes but nothing is
            // reported.
            if(getOnOrderSelectListener() != null){
                getOnOrderSelectListener().onOrderSelect(bean.position, bean.type);
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView;
        }
    }

    /**
     * Holds a label, a caller-defined type value passed back to the listener, the selection flag,
     * and the position last bound by the adapter.
     */
    public static class OrderSelectBean {

        public String status;
        public int type;
        public boolean isSelect;
        public int position;

        public OrderSelectBean(String status, int type) {
            this.status = status;
            this.type = type;
        }
    }

    public OnOrderSelectListener getOnOrderSelectListener() {
        return onOrderSelectListener;
    }

    public void setOnOrderSelectListener(OnOrderSelectListener onOrderSelectListener) {
        this.onOrderSelectListener = onOrderSelectListener;
    }

    public interface OnOrderSelectListener{
        void onOrderSelect(int position, int type);
    }
}
