/*
 * Shows text cut to a set number of lines with a tappable expand suffix, and in full with a
 * tappable collapse suffix. bindText stores the text and resets to folded. Every change of text,
 * line count or state goes through render, which measures with StaticLayout at the available width
 * and builds the shown text. Tapping a suffix calls toggle, which flips the state, re-renders and
 * can animate the height change.
 */
package com.ralnolio.familyhealth.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 可折叠文本：超过maxLines行时折叠成maxLines行并以"...展开"结尾，点"展开"显示全文并以"收起"结尾
 */
@SuppressLint("AppCompatCustomView")
public class ExpandableTextView extends TextView {

    private static final String ELLIPSIS = "...";
    private static final String OPEN_SUFFIX = "展开";
    private static final String CLOSE_SUFFIX = " 收起";

    private CharSequence originalText;
    private int foldLines;
    private boolean foldLinesSet;
    private int contentWidth;
    private boolean hasAnimation;
    private int suffixColor = Color.BLUE;
    private boolean opened;

    public ExpandableTextView(Context context) {
        super(context);
        // The super constructor may already have called the overridden setMaxLines, for example
        // from layout attributes; the flag keeps that value, otherwise three lines are used.
        if (!foldLinesSet) {
            foldLines = 3;
        }
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!foldLinesSet) {
            foldLines = 3;
        }
    }

    /** 文本可用宽度（像素）；未设置时用控件自身宽度 */
    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    /** 折叠时显示的行数 */
    @Override
    public void setMaxLines(int maxLines) {
        // super is not called, so TextView never limits the lines itself; the limit comes from
        // cutting the text in render.
        foldLines = maxLines;
        foldLinesSet = true;
        if (originalText != null) {
            render();
        }
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setOpenSuffixColor(int color) {
        this.suffixColor = color;
    }

    /** 绑定列表第position项的文本；每次绑定（含复用）都从折叠状态开始 */
    public void bindText(int position, CharSequence text) {
        originalText = text == null ? "" : text;
        opened = false;
        // Needed for the ClickableSpan suffix to receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        render();
    }

    private int availableWidth() {
        // An explicit contentWidth is taken to include padding, so padding is removed from either
        // source.
        return contentWidth > 0 ? contentWidth - getPaddingLeft() - getPaddingRight()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private StaticLayout layoutOf(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }

    private void render() {
        final int width = availableWidth();
        // Before layout the width is 0: the full text is shown and one retry runs after the next
        // layout. If the width is still 0 then, the text stays unfolded until render is called
        // again.
        if (width <= 0) {
            setText(originalText);
            post(new Runnable() {
                @Override
                public void run() {
                    if (availableWidth() > 0) {
                        render();
                    }
                }
            });
            return;
        }
        StaticLayout full = layoutOf(originalText, width);
        // A fold count of 0 or less never folds, and text that already fits gets no suffix.
        if (foldLines <= 0 || full.getLineCount() <= foldLines) {
            setText(originalText);
            return;
        }
        SpannableStringBuilder builder;
        if (opened) {
            builder = new SpannableStringBuilder(originalText);
            appendSuffix(builder, CLOSE_SUFFIX);
        } else {
            // Starts at the end of the last allowed line and drops one character at a time. With 3
            // lines ending at 120, it tries 120 characters plus "...展开", then 119, and so on until
            // the result fits in 3 lines.
            int end = full.getLineEnd(foldLines - 1);
            do {
                builder = new SpannableStringBuilder(originalText.subSequence(0, end)).append(ELLIPSIS);
                appendSuffix(builder, OPEN_SUFFIX);
                end--;
            } while (end > 0 && layoutOf(builder, width).getLineCount() > foldLines);
        }
        setText(builder);
    }

    private void appendSuffix(SpannableStringBuilder builder, String suffix) {
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(suffixColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void toggle() {
        // Both are read before render changes the text: the pixel height starts the animation and
        // the height param is restored at its end.
        final int oldHeight = getHeight();
        final int heightParam = getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : getLayoutParams().height;
        opened = !opened;
        render();
        // No animation when it is off, when the view has never been laid out, or when it has no
        // params.
        if (!hasAnimation || oldHeight <= 0 || getLayoutParams() == null) {
            return;
        }
        int width = availableWidth();
        // Target height uses the same StaticLayout settings as render plus the compound padding.
        final int newHeight = layoutOf(getText(), width).getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
        ValueAnimator animator = ValueAnimator.ofInt(oldHeight, newHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // On the last frame the original param, for example WRAP_CONTENT, replaces the
                // pixel height so later changes resize normally.
                params.height = animation.getAnimatedFraction() >= 1f
                        ? heightParam : (Integer) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.start();
    }
}
