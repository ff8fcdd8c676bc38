/*
 * Caches and updates the child views of one RecyclerView row through chained setters. Each setter
 * finds its target with findView, which searches the row once with findViewById and keeps the
 * result in a SparseArray keyed by id, so later binds of a recycled row skip the tree search.
 * findView also stores the id in currentId, and every overload without an id argument reuses it.
 * Calls therefore need an order: first name a view by id, then chain the id-less setters on it.
 * Setters return this for chaining, while getters end a chain.
 */
package com.ralnolio.familyhealth.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The context is used only to reach Resources, for bitmap backgrounds and color resources.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    /**
     * Maps each view id to the view found for it. Entries are added lazily, one for each id ever
     * asked for, and kept for the life of the holder.
     */
    private final SparseArray<View> views;
    /**
     * Id of the view that findView looked up most recently, read by every id-less overload. It
     * stays 0 until the first lookup.
     */
    private int currentId;

    /**
     * The cast to T is unchecked, so asking for the wrong type fails with a ClassCastException at
     * the caller's assignment, not here. A lookup that finds nothing stores null, and
     * SparseArray.get also returns null for it, so such ids are searched again on every call.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(@IdRes int viewId) {
        // Set before the lookup, so getters such as isEnabled(id) or getText(id) also change the
        // target of later id-less calls.
        currentId = viewId;
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * itemView is the row's root, and every lookup searches only its subtree.
     */
    public CommonViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.views = new SparseArray<>();
    }

    public CommonViewHolder setVisibility(@IdRes int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setPadding(@IdRes int viewId, int left, int top, int right, int bottom) {
        findView(viewId).setPadding(left, top, right, bottom);
        return this;
    }

    public CommonViewHolder setSelected(@IdRes int viewId, boolean selected) {
        findView(viewId).setSelected(selected);
        return this;
    }

    public CommonViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * Passing null removes the view's background.
     */
    public CommonViewHolder setBackgroundDrawable(@IdRes int viewId, Drawable drawable) {
        findView(viewId).setBackgroundDrawable(drawable);
        return this;
    }

    public CommonViewHolder setBackgroundBitmap(@IdRes int viewId, Bitmap bitmap) {
        // The BitmapDrawable is built with the context's Resources, so the bitmap's density is
        // scaled to the screen density.
        findView(viewId).setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        return this;
    }

    public CommonViewHolder setEnabled(@IdRes int viewId, boolean enabled) {
        findView(viewId).setEnabled(enabled);
        return this;
    }

    public boolean isEnabled(@IdRes int viewId) {
        // Although this is a getter, it still moves currentId to viewId through findView.
        return findView(viewId).isEnabled();
    }

    public CommonViewHolder setVisibility(int visibility) {
        // Acts on currentId: after setText(R.id.a, "x"), calling setVisibility(View.GONE) hides
        // view a.
        return setVisibility(currentId, visibility);
    }

    public CommonViewHolder setPadding(int left, int top, int right, int bottom) {
        return setPadding(currentId, left, top, right, bottom);
    }

    public CommonViewHolder setSelected(boolean selected) {
        return setSelected(currentId, selected);
    }

    public CommonViewHolder setBackgroundColor(@ColorInt int color) {
        return setBackgroundColor(currentId, color);
    }

    public CommonViewHolder setBackgroundResource(@DrawableRes int resId) {
        return setBackgroundResource(currentId, resId);
    }

    public CommonViewHolder setBackgroundDrawable(Drawable drawable) {
        return setBackgroundDrawable(currentId, drawable);
    }

    public CommonViewHolder setBackgroundBitmap(Bitmap bitmap) {
        return setBackgroundBitmap(currentId, bitmap);
    }

    public CommonViewHolder setEnabled(boolean enabled) {
        return setEnabled(currentId, enabled);
    }

    public boolean isEnabled() {
        return isEnabled(currentId);
    }


    // 设置单击监听器
    public CommonViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    // 设置触摸监听器
    public CommonViewHolder setOnTouchListener(@IdRes int viewId, View.OnTouchListener listener) {
        findView(viewId).setOnTouchListener(listener);
        return this;
    }

    //设置长按监听器
    public CommonViewHolder setOnLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        // Besides attaching the listener, this marks the view focusable and clickable, and those
        // flags stay set if the listener is later replaced or cleared.
        view.setFocusable(true);
        view.setClickable(true);
        view.setOnLongClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnClickListener(View.OnClickListener listener) {
        return setOnClickListener(currentId, listener);
    }

    public CommonViewHolder setOnTouchListener(View.OnTouchListener listener) {
        return setOnTouchListener(currentId, listener);
    }

    public CommonViewHolder setOnLongClickListener(View.OnLongClickListener listener) {
        return setOnLongClickListener(currentId, listener);
    }

    // 设置整个item的单击监听器
    public CommonViewHolder setItemClickListener(View.OnClickListener listener) {
        itemView.setClickable(true);
        // The listener goes on the row's root view, so a tap anywhere in the row that no clickable
        // child takes will reach it.
        itemView.setOnClickListener(listener);
        return this;
    }

    // 设置整个item的长按监听器
    public CommonViewHolder setItemLongClickListener(View.OnLongClickListener listener) {
        itemView.setLongClickable(true);
        itemView.setOnLongClickListener(listener);
        return this;
    }

    public CommonViewHolder setText(@IdRes int viewId, CharSequence text) {
        ((TextView) findView(viewId)).setText(text == null ? "" : text);
        return this;
    }

    public String getText(@IdRes int viewId) {
        // Returns the text with leading and trailing whitespace removed, so "  12 " comes back as
        // "12". The view may be any TextView, including an EditText.
        return ((TextView) findView(viewId)).getText().toString().trim();
    }

    public CommonViewHolder setBold(@IdRes int viewId) {
        ((TextView) findView(viewId)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return this;
    }

    public CommonViewHolder setTextSize(@IdRes int viewId, int sizeSp) {
        ((TextView) findView(viewId)).setTextSize(sizeSp);
        return this;
    }

    public CommonViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        ((TextView) findView(viewId)).setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextColorRes(@IdRes int viewId, @ColorRes int colorId) {
        ((TextView) findView(viewId)).setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public CommonViewHolder setCompoundDrawables(@IdRes int viewId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        ((TextView) findView(viewId)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public CommonViewHolder setCompoundDrawableRes(@IdRes int viewId, @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        ((TextView) findView(viewId)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public CommonViewHolder addTextWatcher(@IdRes int viewId, TextWatcher listener) {
        ((EditText) findView(viewId)).addTextChangedListener(listener);
        return this;
    }

    public CommonViewHolder setText(CharSequence text) {
        return setText(currentId, text);
    }

    public CommonViewHolder setTextSize(int sizeSp) {
        return setTextSize(currentId, sizeSp);
    }

    public CommonViewHolder setTextColor(@ColorInt int color) {
        return setTextColor(currentId, color);
    }

    public CommonViewHolder setTextColorRes(@ColorRes int colorId) {
        return setTextColorRes(currentId, colorId);
    }

    public CommonViewHolder setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        return setCompoundDrawables(currentId, left, top, right, bottom);
    }
    // 添加文本改变监听器
    public CommonViewHolder addTextWatcher(TextWatcher listener) {
        return addTextWatcher(currentId, listener);
    }

    public CommonViewHolder setOnCheckedChangeListener(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CheckBox) findView(viewId)).setOnCheckedChangeListener(listener);
        return this;
    }

    public CommonViewHolder setChecked(@IdRes int viewId, boolean checked) {
        ((Checkable) findView(viewId)).setChecked(checked);
        return this;
    }

    public boolean isChecked(@IdRes int viewId) {
        return ((CheckBox) findView(viewId)).isChecked();
    }

    public CommonViewHolder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        return setOnCheckedChangeListener(currentId, listener);
    }

    public CommonViewHolder setChecked(boolean checked) {
        return setChecked(currentId, checked);
    }

    public boolean isChecked() {
        return isChecked(currentId);
    }


    public CommonViewHolder setMax(@IdRes int viewId, int max) {
        ((ProgressBar) findView(viewId)).setMax(max);
        return this;
    }

    public CommonViewHolder setPressed(@IdRes int viewId, boolean pressed) {
        // Changes only the pressed drawable state and performs no click.
        findView(viewId).setPressed(pressed);
        return this;
    }

    public CommonViewHolder setMax(int max) {
        return setMax(currentId, max);
    }

    public CommonViewHolder setPressed(boolean pressed) {
        return setPressed(currentId, pressed);
    }


    // 设置图片资源
    public CommonViewHolder setImageResource(@IdRes int viewId, int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);
        // All three image setters cast the view to ImageView, so the id must name an ImageView or
        // a subclass such as ImageButton.
        return this;
    }

    // 设置图片Drawable
    public CommonViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ((ImageView) findView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ((ImageView) findView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageResource(int resId) {
        // The id-less image setters act on whatever findView resolved last, so they belong right
        // after another call on the same ImageView.
        return setImageResource(currentId, resId);
    }

    public CommonViewHolder setImageDrawable(Drawable drawable) {
        return setImageDrawable(currentId, drawable);
    }

    public CommonViewHolder setImageBitmap(Bitmap bitmap) {
        return setImageBitmap(currentId, bitmap);
    }
}
