/*
 * A numeric keypad built on a RecyclerView: once inflated, it lays out a three-column grid with
 * thin dividers, builds a fixed list of twelve keys and binds them through an inner adapter. Each
 * bound cell stores its key entry as the view tag and sends clicks to this view's onClick, which
 * passes the key type and number as text to the registered listener. The divider setters use
 * objects created in onFinishInflate, so they only work after inflation.
 */
package com.ralnolio.yjkapp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.recyclerview.adapter.RecyclerGridDecoration;
import com.ralnolio.familyhealth.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class NumberKeyboard extends RecyclerView implements View.OnClickListener {
    //普通数字键
    public static final int TYPE_NUMBER = 0;
    //不显示内容的键
    public static final int TYPE_EMPTY = 1;
    //删除键
    public static final int TYPE_DELETE = 2;

    private KeyBoardAdapter adapter;
    /**
     * Position in this list is grid position, so entry i sits at row i / 3 and column i % 3.
     */
    private List<KeyboardBean> listData;
    private RecyclerGridDecoration itemDecoration;
    private OnKeyboardClickListener onKeyboardClickListener;

    public NumberKeyboard(Context context) {
        super(context);
    }

    public NumberKeyboard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberKeyboard(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listData = new ArrayList<>();
        // Three columns turn the twelve keys into four rows.
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The 0.5 dp divider width is converted to pixels for the current screen density.
        itemDecoration = new RecyclerGridDecoration(DensityUtils.dip2px(getContext(), 0.5f), getResources().getColor(R.color.color_E6E6E6));
        itemDecoration.setDrawFirstRowLine(true);
        itemDecoration.setDrawLastRowLine(false);
        addItemDecoration(itemDecoration);
        adapter = new KeyBoardAdapter();
        setAdapter(adapter);
        // The list is filled after the adapter is attached, so the notify call is what makes the
        // adapter bind the twelve entries.
        createDataList();
        adapter.notifyDataSetChanged();
    }

    //设置第一行的是否有分割线
    public void setDrawFirstRowLine(boolean isDraw) {
        // The full data change forces a relayout, so the decoration draws again with the new
        // setting.
        itemDecoration.setDrawFirstRowLine(isDraw);
        adapter.notifyDataSetChanged();
    }

    public void setDrawLastRowLine(boolean isDraw) {
        itemDecoration.setDrawLastRowLine(isDraw);
        adapter.notifyDataSetChanged();
    }

    /**
     * Yields 1 to 9 at positions 0 to 8, then a blank key at 9, zero at 10 and delete at 11, which
     * is the usual phone keypad bottom row.
     */
    private void createDataList() {
        for (int i = 1; i < 10; i++) {
            KeyboardBean keyboardBean = new KeyboardBean();
            keyboardBean.type = TYPE_NUMBER;
            keyboardBean.number = i;
            listData.add(keyboardBean);
        }
        KeyboardBean keyboardBean = new KeyboardBean();
        keyboardBean.type = TYPE_EMPTY;
        listData.add(keyboardBean);

        keyboardBean = new KeyboardBean();
        keyboardBean.type = TYPE_NUMBER;
        keyboardBean.number = 0;
        listData.add(keyboardBean);

        // The delete key keeps the default number 0.
        keyboardBean = new KeyboardBean();
        keyboardBean.type = TYPE_DELETE;
        listData.add(keyboardBean);
    }

    @Override
    public void onClick(View v) {
        // The tag is set on every bind, so a recycled cell always reports the key it currently
        // shows.
        KeyboardBean keyboardBean = (KeyboardBean) v.getTag();
        if (onKeyboardClickListener != null) {
            // The number goes out as text, e.g. 7 becomes "7"; delete also sends "0", so listeners
            // must check type first.
            onKeyboardClickListener.onKeyboardClick(keyboardBean.type, keyboardBean.number + "");
        }
    }

    public OnKeyboardClickListener getOnKeyboardClickListener() {
        return onKeyboardClickListener;
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener onKeyboardClickListener) {
        this.onKeyboardClickListener = onKeyboardClickListener;
    }

    /**
     * number only has meaning when type is TYPE_NUMBER.
     */
    private class KeyboardBean {
        int number;
        int type;
    }

    private class KeyBoardAdapter extends RecyclerView.Adapter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_number_keyboard, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates this ViewHolder type.
            ViewHolder viewHolder = (ViewHolder) holder;
            KeyboardBean keyBoardBean = listData.get(position);
            // Cells are reused, so every branch sets icon, text, background and clickability;
            // leaving one out would let a cell keep state from its last key.
            if (keyBoardBean.type == TYPE_EMPTY) {
                viewHolder.ivImage.setVisibility(View.GONE);
                viewHolder.tvNum.setVisibility(GONE);
                viewHolder.itemView.setBackgroundResource(R.color.color_E3E8EE);
                viewHolder.itemView.setClickable(false);
            } else if (keyBoardBean.type == TYPE_DELETE) {
                viewHolder.ivImage.setVisibility(View.VISIBLE);
                viewHolder.tvNum.setVisibility(GONE);
                viewHolder.itemView.setBackgroundResource(R.color.color_E3E8EE);
                viewHolder.itemView.setClickable(true);
            } else {
                viewHolder.ivImage.setVisibility(View.GONE);
                viewHolder.tvNum.setVisibility(VISIBLE);
                viewHolder.tvNum.setText("" + keyBoardBean.number);
                viewHolder.itemView.setBackgroundResource(R.drawable.selector_bg_item);
                viewHolder.itemView.setClickable(true);
            }
            viewHolder.itemView.setTag(keyBoardBean);
            viewHolder.itemView.setOnClickListener(NumberKeyboard.this);

        }


        @Override
        public int getItemCount() {
            return listData.size();
        }
    }

    public interface OnKeyboardClickListener {
        //点击了键盘
        void onKeyboardClick(int type, String number);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNum;
        private View ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain views with the ids tvNum and ivImage.
            tvNum = (TextView) itemView.findViewById(R.id.tvNum);
            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }
}
