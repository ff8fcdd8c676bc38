// Stand-in for JumpingBeans (net.frakbot.jumpingbeans, not served): makes a range of a TextView's characters hop
// one after another in a loop, by animating the baseline shift of a span on each character.
package net.frakbot.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

public final class JumpingBeans {
    private final TextView textView;
    private final Bean[] beans;

    private JumpingBeans(TextView textView, Bean[] beans) {
        this.textView = textView;
        this.beans = beans;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        CharSequence text = textView.getText();
        SpannableStringBuilder plain = text instanceof Spanned ? new SpannableStringBuilder(text) : null;
        for (Bean bean : beans) {
            bean.animator.cancel();
            if (plain != null) {
                plain.removeSpan(bean);
            }
        }
        if (plain != null) {
            textView.setText(plain);
        }
    }

    public static class Builder {
        private final TextView textView;
        private int start;
        private int end;
        private int loopDuration = 1300;

        Builder(TextView textView) {
            this.textView = textView;
            end = textView.getText().length();
        }

        public Builder makeTextJump(int startPos, int endPos) {
            start = startPos;
            end = endPos;
            return this;
        }

        public Builder setLoopDuration(int loopDuration) {
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
            // An end at or before start gives zero beans here and no exception; the library's
            // makeTextJump throws IllegalArgumentException for such a range.
            int count = Math.max(0, Math.min(end, text.length()) - start);
            Bean[] beans = new Bean[count];
            for (int i = 0; i < count; i++) {
                beans[i] = new Bean(textView, loopDuration, (long) loopDuration * i / (2L * count));
                text.setSpan(beans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            return new JumpingBeans(textView, beans);
        }
    }

    private static final class Bean extends MetricAffectingSpan {
        final ValueAnimator animator;
        private int shift;

        Bean(final TextView textView, int loopDuration, long delay) {
            final float height = textView.getPaint().ascent() / 2;
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(loopDuration);
            animator.setStartDelay(delay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                float f = a.getAnimatedFraction();
                shift = f < 0.5f ? (int) (height * Math.sin(Math.PI * 2 * f)) : 0;
                textView.invalidate();
            });
            animator.start();
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += shift;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}
