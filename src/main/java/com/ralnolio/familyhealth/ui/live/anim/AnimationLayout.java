/*
 * Abstract FrameLayout base for floating-image animations. It records its own measured size and
 * the pixel size of the last decoded drawable, which subclasses use to compute positions. It also
 * owns the list of running AnimatorSets and a CurveEvaluatorRecord. Both are created on attach.
 * release runs on detach and cancels every tracked set, removes all children and nulls both.
 * AnimationEndListener registers a set when constructed and, when that set ends, removes the
 * animated child and unregisters the set. CurveUpdateLister moves a child along PointF values
 * while fading it out.
 */
package com.ralnolio.familyhealth.ui.live.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnolio.familyhealth.ui.live.anim.evaluator.CurveEvaluatorRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AnimationLayout extends FrameLayout implements IAnimationLayout {
    /**
     * Set by loadImageSize; the values keep the last decoded drawable's size until the next call.
     */
    protected float imageWidth;
    protected float imageHeight;
    protected final Random random = new Random();

    /**
     * Refreshed on every measure and size change; both are 0 before the first measure.
     */
    protected int viewWidth;
    protected int viewHeight;

    protected CurveEvaluatorRecord curveEvaluator;
    protected List<AnimatorSet> animatorSets;

    public AnimationLayout(@NonNull Context context) {
        this(context, null);
    }

    public AnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    protected class AnimationEndListener extends AnimatorListenerAdapter {
        private final AnimatorSet animatorSet;
        private View view;

        /**
         * Adds the set to animatorSets, so this listener may only be built after ensureCollections
         * has run. After release the list is null and this line would throw.
         */
        protected AnimationEndListener(View view, AnimatorSet animatorSet) {
            this.view = view;
            this.animatorSet = animatorSet;
            animatorSets.add(this.animatorSet);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(view);
            animatorSets.remove(animatorSet);
            view = null;
        }
    }

    protected static class CurveUpdateLister implements ValueAnimator.AnimatorUpdateListener {

        private final View view;

        protected CurveUpdateLister(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value must be a PointF, so the animator has to be built with ofObject
            // over PointF start and end values.
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            // Opacity falls linearly with progress. For example, a fraction of 0.25 gives alpha
            // 0.75, and the child is fully transparent at the end.
            view.setAlpha(1 - animation.getAnimatedFraction());
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureCollections();
    }

    /**
     * release nulls both objects, so after a manual release this must run again, for example on
     * re-attach, before any new animation starts.
     */
    protected void ensureCollections() {
        //最好确保集合实例化
        if (animatorSets == null) {
            animatorSets = new ArrayList<>();
        }
        if (curveEvaluator == null) {
            curveEvaluator = new CurveEvaluatorRecord();
        }
    }

    /**
     * 加载资源图片尺寸，方便计算位移
     *
     * @param resId 图片资源
     */
    public void loadImageSize(@DrawableRes int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated. outWidth and outHeight give the
        // drawable's pixel size as it would be decoded for the current resources.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(), resId, options);
        this.imageWidth = options.outWidth;
        this.imageHeight = options.outHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    public void release() {
        removeAllViews();
        if (animatorSets != null) {
            for (AnimatorSet animatorSet : animatorSets) {
                // Listeners are cleared before cancel so that cancelling does not call
                // AnimationEndListener. That listener would remove the set from animatorSets while
                // this loop is iterating over it.
                animatorSet.getListeners().clear();
                animatorSet.cancel();
            }
            animatorSets.clear();
            animatorSets = null;
        }
        if (curveEvaluator != null) {
            curveEvaluator.clear();
            curveEvaluator = null;
        }
    }
}
