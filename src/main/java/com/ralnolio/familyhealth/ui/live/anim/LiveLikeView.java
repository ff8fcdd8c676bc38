/*
 * Shows floating like images. Callers register drawable ids; each startAnimation then picks one at
 * random, adds an image view of that drawable's size at the bottom center and animates it. Over
 * fadeDuration the image grows and fades in from half size and half opacity. In parallel it
 * follows a curve from the bottom center to the top edge over moveDuration while fading out. When
 * the combined set ends, the base listener removes the view. Both durations come from the
 * LiveLikeView styleable attributes.
 */
package com.ralnolio.familyhealth.ui.live.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.ralnolio.familyhealth.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveLikeView extends AnimationLayout {
    private final List<Integer> resourceIds;
    private int fadeDuration;
    private int moveDuration;

    public LiveLikeView(Context context) {
        this(context, null);
    }

    public LiveLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        this.resourceIds = new ArrayList<>();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LiveLikeView);
        // Index 1 of the styleable gives the fade duration and index 0 the move duration, in
        // milliseconds, with defaults of 1500 and 4500.
        this.fadeDuration = ta.getInteger(1, 1500);
        this.moveDuration = ta.getInteger(0, 4500);
        ta.recycle();
    }

    @Override
    public void addResource(int drawable) {
        addResources(drawable);
    }

    @Override
    public void addResources(Integer... drawables) {
        addResourceList(Arrays.asList(drawables));
    }

    @Override
    public void addResourceList(List<Integer> drawables) {
        // Duplicates are kept. A drawable added twice is twice as likely to be picked as one added
        // once.
        resourceIds.addAll(drawables);
    }

    @Override
    public void startAnimation() {
        // At least one drawable must be registered before the first animation, otherwise this
        // throws.
        if (resourceIds.isEmpty()) {
            throw new NullPointerException("Missing resource file！");
        }
        final int index = random.nextInt(resourceIds.size());
        final int resId = Math.abs(resourceIds.get(index));
        // loadImageSize runs inside this call and sets imageWidth and imageHeight. The curve
        // animator reads those fields next, so this step must come before animateAndAdd.
        FrameLayout.LayoutParams params = createLayoutParams(resId);
        AppCompatImageView iv = new AppCompatImageView(getContext());
        iv.setImageResource(resId);
        animateAndAdd(iv, params);
    }

    private FrameLayout.LayoutParams createLayoutParams(int resId) {
        //添加新的动画view，加载图片尺寸
        loadImageSize(resId);
        // 设置布局位于底部、水平居中
        return new FrameLayout.LayoutParams((int) imageWidth, (int) imageHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * 图片出现动画
     *
     * @param view 动画图片
     * @param lp   布局参数
     */
    private void animateAndAdd(View view, FrameLayout.LayoutParams lp) {
        AnimatorSet animatorSet = createFadeScaleAnimator(view);
        ValueAnimator curveAnimator = createCurveAnimator(view);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(curveAnimator, animatorSet);
        // The listener registers the set in the base list, so the view must be attached, or
        // ensureCollections must have run, when this is reached.
        mAnimatorSet.addListener(new AnimationEndListener(view, mAnimatorSet));
        mAnimatorSet.start();
        super.addView(view, lp);
    }

    /**
     * @param view 需要作动画的View
     * @return 动画集合
     */
    private AnimatorSet createFadeScaleAnimator(View view) {
        //图片透明度从0.5--1过渡，大小由0.5--1进行变化
        AnimatorSet animatorSet = new AnimatorSet();
        // Alpha, scale X and scale Y animate together on the same view, each from 0.5 to 1.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f));
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet.setDuration(fadeDuration);
    }

    /**
     * 创建曲线动画
     *
     * @param view 需要作动画的View
     * @return 动画对象
     */
    private ValueAnimator createCurveAnimator(View view) {
        // 开始点
        PointF startPoint = new PointF((viewWidth - imageWidth) / 2f, viewHeight - imageHeight);
        // 结束点
        PointF endPoint = new PointF((viewWidth - imageWidth) / 2f + (random.nextBoolean() ? 1 : -1) * random.nextInt(100), 0);
        // 随机两个控制点，第二个位于上半部分
        PointF controlPoint1 = randomPoint(1);
        PointF controlPoint2 = randomPoint(2);
        // Start is the image's top-left corner when bottom-centered. With a 400x800 view and a
        // 100x100 image it is (150, 700). The end has y 0 and x 150 shifted by up to 99 pixels to
        // either side.
        ValueAnimator animator = ValueAnimator.ofObject(curveEvaluator.getEvaluator(controlPoint1, controlPoint2), startPoint, endPoint);
        animator.addUpdateListener(new CurveUpdateLister(view));
        animator.setInterpolator(new LinearInterpolator());
        return animator.setDuration(moveDuration);
    }

    /**
     * @param factor 1/factor范围内的随机点
     * @return 随机点对象
     */
    private PointF randomPoint(int factor) {
        PointF pointF = new PointF();
        // nextInt needs a positive bound, so the view must be wider and taller than 100 pixels. x
        // falls in 0 to viewWidth-101.
        pointF.x = random.nextInt(viewWidth - 100);
        // Dividing by factor limits y: factor 1 covers 0 to viewHeight-101, and factor 2 keeps the
        // point in the upper half, under 350 for an 800-pixel view.
        pointF.y = (float) random.nextInt(viewHeight - 100) / factor;
        return pointF;
    }
}
