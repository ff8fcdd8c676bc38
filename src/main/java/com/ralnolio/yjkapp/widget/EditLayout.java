/*
 * Turns the ViewGroup children of this layout into a fixed row of code-entry slots, each holding a
 * tvNum TextView and an ivPw marker view. Characters go in one at a time through addText, which
 * fills the first empty slot, and deleteText clears the last filled slot. The real value of each
 * slot lives in the TextView's tag, which starts as an empty string, while the visible text stays
 * blank in password mode. getText joins all the tags in order. OnInputListener is asked to raise
 * the keyboard when the layout is clicked and is told input is finished once no empty slot
 * remains.
 */
package com.ralnolio.yjkapp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

import java.util.ArrayList;
import java.util.List;

public class EditLayout extends LinearLayout implements TextWatcher, View.OnClickListener {
    private List<ViewHolder> childList = new ArrayList<>();
    /**
     * Counts the slots built in onFinishInflate, so it matches childList.size(); onClick uses it
     * to do nothing when the layout has no slots.
     */
    private int editChildCount;
    private OnInputListener onInputListener;
    //是否是密码类型
    private boolean isPasswordType;

    public EditLayout(Context context) {
        super(context);
    }

    public EditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Only ViewGroup children become slots; any other direct child is skipped and takes no
            // part in input.
            if (view instanceof ViewGroup) {
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) view.findViewById(R.id.tvNum);
                viewHolder.ivPw = view.findViewById(R.id.ivPw);
                // The tag must start as a String: the find methods and getText cast it to String
                // and call length(), which would fail on a null tag.
                viewHolder.tv.setTag("");
                viewHolder.tv.addTextChangedListener(this);
                childList.add(viewHolder);
                editChildCount++;
            }
        }
        setOnClickListener(this);
    }

    /**
     * With 4 slots and 3 filled, this fills slot 3, then the second search finds none and
     * onInputFinish fires. A further call while all slots are full stores nothing and only fires
     * onInputFinish again.
     */
    public void addText(CharSequence text) {
        int nextInputIndex = findNextInputView();

        if (nextInputIndex < 0) {
            if (onInputListener != null) {
                onInputListener.onInputFinish();
            }
            return;
        }

        ViewHolder viewHolder = childList.get(nextInputIndex);
        TextView tv = viewHolder.tv;
        if (!isPasswordType()) {
            tv.setText(text);
            viewHolder.ivPw.setVisibility(View.GONE);
        } else {
            tv.setText("");
            viewHolder.ivPw.setVisibility(View.VISIBLE);
        }

        // The tag keeps the real character in both modes, so getText returns the entered value
        // even when the screen shows only the marker. The tag is later cast to String, so callers
        // are expected to pass a String; an empty string leaves the slot counted as empty.
        tv.setTag(text);
        //检查还有没有下一个能输入的控件
        if (findNextInputView() < 0) {
            if (onInputListener != null) {
                onInputListener.onInputFinish();
            }
        }
    }


    //删除最后输入的内容
    public void deleteText() {
        // Does nothing when every slot is already empty, and never notifies the listener.
        int nextIndex = findNextDeleteView();
        if (nextIndex >= 0) {
            ViewHolder viewHolder = childList.get(nextIndex);
            TextView tv = viewHolder.tv;
            tv.setText("");
            tv.setTag("");
            if (isPasswordType()) {
                viewHolder.ivPw.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty slots are skipped, so a partly filled 6-slot entry with 2 characters returns a
     * 2-character string.
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < childList.size(); i++) {
            TextView tv = childList.get(i).tv;
            String s = (String) tv.getTag();
            if (s.length() > 0) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        //通知可以弹起键盘,没有能输入的控件时回调输入结束
        if (editChildCount > 0) {
            if (onInputListener != null) {
                onInputListener.onInputFocus();
            }

            int nextIndex = findNextInputView();
            if (nextIndex < 0) {
                if (onInputListener != null) {
                    onInputListener.onInputFinish();
                }
                return;
            }
        }
    }

    //找到下一个能输入的控件索引
    private int findNextInputView() {
        // Scans left to right and returns -1 when every slot holds a value.
        int index = -1;
        for (int i = 0; i < childList.size(); i++) {
            TextView tv = childList.get(i).tv;
            String s = (String) tv.getTag();
            if (s.length() <= 0) {
                //找到了下个能输入的控件
                index = i;
                break;
            }
        }
        return index;
    }

    //找到下一个能删除的控件索引
    private int findNextDeleteView() {
        // Scans right to left, so deletion undoes entries in reverse order; -1 means nothing to
        // delete.
        int index = -1;
        for (int i = childList.size() - 1; i >= 0; i--) {
            TextView tv = childList.get(i).tv;
            String s = (String) tv.getTag();
            if (s.length() > 0) {
                //找到能删除的了
                index = i;
                break;
            }
        }
        return index;
    }

    public boolean isPasswordType() {
        return isPasswordType;
    }

    //设置为密码输入类型,不会显示输入的内容
    public void setPasswordType(boolean passwordType) {
        // Takes effect only for characters added afterwards; slots already filled keep their
        // current display.
        isPasswordType = passwordType;
    }

    private class ViewHolder {
        TextView tv;
        View ivPw;
    }

    public OnInputListener getOnInputListener() {
        return onInputListener;
    }

    //设置输入监听
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        //当输入结束后回调此方法
        void onInputFinish();
        //当获得焦点时回调此方法，及可以弹起键盘了
        void onInputFocus();
    }
}
