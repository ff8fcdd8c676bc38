/*
 * Renders a draggable floating icon with a small close button above it, placed as a child of a
 * host ViewGroup. show must run first: it records the parent, config and listener, builds a GIF or
 * bitmap icon, and adds the view hidden. setPosition then places it, schedules auto-removal, and
 * reveals it with a scale and fade animation. onTouchEvent drags it within the parent and treats a
 * small movement as a tap, which calls the listener and opens the configured H5 page. One Handler
 * and the shared layoutParams field connect the snap-to-edge, half-hide and fade tasks that run
 * after each release.
 */
package com.pelnovik.hezisdk.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnovik.hezisdk.control.FloatViewConfig;
import com.pelnovik.hezisdk.control.HzSDKFloatView;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.utils.DensityUtils2;
import com.pelnovik.hezisdk.utils.SDKFileUtilsProvider;
import com.pelnovik.hezisdk.views.gif.HzSDKGifImageView;

public class HzSDKViewFloat extends HzSDKTriggerView {

    public Context context;
    private Button closeButton;
    private FloatViewConfig config;
    private ViewGroup.MarginLayoutParams layoutParams;
    private ViewGroup parentGroup;

    private PointF downPoint;
    private ImageView icon;
    private int iconSize = 0;
    /**
     * The view's left and top at ACTION_DOWN, used as the base for dragging and to tell a tap from
     * a drag on release.
     */
    private Point viewOrigin = new Point();
    private int touchSlop;
    private HzSDKListener listener;


    /**
     * Bound to the main looper so the close bitmap loaded on the background thread is applied on
     * the UI thread; message 1 carries that bitmap.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                closeButton.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
            }
        }
    };


    public HzSDKViewFloat(final Context context) {
        super(context);

        this.context = context;
        downPoint = new PointF();

        // The close button is a 20 dp square pinned to the top-right corner.
        int size = DensityUtils2.dpToPx(20);
        final RelativeLayout.LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton = new Button(context);

        // The id lets the icon be positioned BELOW the close button.
        closeButton.setId(1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
        addView(closeButton, params);

        // Loads the close image off the main thread; if it returns null, the button keeps its
        // default background.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap b = SDKFileUtilsProvider.getInstance(getContext()).loadBitmap("hdhz_small_close.png");
                if (b != null){
                    uiHandler.obtainMessage(1,b).sendToTarget();
                }
            }
        }).start();

    }

    public void show(ViewGroup parent, HzSDKListener listener, Bitmap icon, FloatViewConfig config) {
        this.parentGroup = parent;
        this.config = config;
        this.listener = listener;

        if (icon != null) {
            // Icon size is half the bitmap's larger side, treated as dp; a 120×200 bitmap gives
            // dpToPx(100).
            if (icon.getHeight() >= icon.getWidth()) {
                iconSize = DensityUtils2.dpToPx(icon.getHeight() / 2);
            } else {
                iconSize = DensityUtils2.dpToPx(icon.getWidth() / 2);
            }
        }

        // When no bitmap is given, the size stays 0 and 80 dp is used.
        if (iconSize == 0) {
            iconSize = DensityUtils2.dpToPx(80);
        }


        // A GIF is loaded from config.imageUrl, and the passed bitmap is then not shown.
        if (!TextUtils.isEmpty(config.imageType) && config.imageType.equals("gif")) {
            this.icon = new HzSDKGifImageView(context);
            HzSDKGifImageView temp = (HzSDKGifImageView) this.icon;

            temp.setGifResource(config.imageUrl);
        } else {
            this.icon = new ImageView(context);
            if (icon != null)
                this.icon.setImageBitmap(icon);
        }

        this.icon.setId(3);

        final RelativeLayout.LayoutParams params = new LayoutParams(iconSize, iconSize);
        params.addRule(RelativeLayout.BELOW, closeButton.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT);
        addView(this.icon, params);
        // Container height is the icon plus the close button height plus 8 px; it starts GONE so
        // nothing appears until setPosition reveals it.
        parent.addView(this, new FrameLayout.LayoutParams(iconSize, iconSize + closeButton.getLayoutParams().height + 8));
        setVisibility(GONE);
        // Movement up to twice the system touch slop still counts as a tap in onTouchEvent.
        touchSlop = 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    @Override
    public void onDismiss() {
        super.onDismiss();
        this.parentGroup.removeView(this);
    }

    public void setPosition(PointF p) {
        try {
            if (context != null && this.parentGroup != null) {
                layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.leftMargin = (int) p.x;
                // Clamps y so the bottom stays inside the parent, using the close button's width
                // as its height; with parent 1000, iconSize 200 and button 50, p.y 900 becomes
                // 750. The caller's PointF is changed in place.
                if (this.parentGroup.getHeight() - p.y - (iconSize + this.closeButton.getWidth()) < 0) {
                    p.y = this.parentGroup.getHeight() - (iconSize + this.closeButton.getWidth());
                }
                layoutParams.topMargin = (int) p.y;
                setLayoutParams(layoutParams);

                // A nonzero autoCloseSeconds removes the view from its parent after that delay,
                // for example 5 gives 5000 ms; this path calls removeView directly rather than
                // onDismiss.
                if (config.autoCloseSeconds != 0) {
                    this.handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            HzSDKViewFloat.this.parentGroup.removeView(HzSDKViewFloat.this);
                        }
                    }, config.autoCloseSeconds * 1000);
                }

                // Reveals the view after 200 ms, scaling from zero and fading in over 800 ms.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                        AnimatorSet scaleAnimSet = new AnimatorSet();
                        scaleAnimSet.playTogether(
                                ObjectAnimator.ofFloat(HzSDKViewFloat.this, "ScaleX", 0.0F, 1.0F),
                                ObjectAnimator.ofFloat(HzSDKViewFloat.this, "ScaleY", 0.0F, 1.0F),
                                ObjectAnimator.ofFloat(HzSDKViewFloat.this, "alpha", 0.0f, 1.0f)
                        );
                        scaleAnimSet.setDuration(800).start();
                    }
                }, 200);

                scheduleAutoDock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Always returns true, so this view keeps receiving the MOVE and UP events of the gesture.
        layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        boolean res = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A release counts as a tap when the margins differ from the ACTION_DOWN position
                // by at most touchSlop on both axes.
                if (Math.abs(layoutParams.leftMargin - viewOrigin.x) <= touchSlop && Math.abs(layoutParams.topMargin - viewOrigin.y) <= touchSlop) {
                    // Alpha below 1 means the view is faded; the first tap only restores it and
                    // reschedules docking.
                    if (getAlpha() != 1) {
                        setAlpha(1);
                        setTranslationX(0);
                        scheduleAutoDock();
                    } else {
                        // With no listener, a tap always dismisses the view and opens h5Url.
                        if (listener == null) {
                            this.onDismiss();
                            HzSDKFloatView.getInstance().showH5(context, config.h5Url, listener);
                            return res;
                        }

                        // The listener decides whether the tap also dismisses the view; the H5
                        // page opens either way.
                        if (listener.dismissWithTrigger(true, this)) {
                            this.onDismiss();
                        } else {
                            scheduleAutoDock();
                        }
                        HzSDKFloatView.getInstance().showH5(context, config.h5Url, listener);
                        return res;
                    }
                } else {
                    scheduleAutoDock();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getRawX();
                downPoint.y = ev.getRawY();

                viewOrigin.x = getLeft();
                viewOrigin.y = getTop();

                // Removes the pending half-hide and fade tasks and stops the running view
                // animation, so the drag starts from a stable state.
                cancelPendingAnimations();

                break;
            case MotionEvent.ACTION_MOVE:
                // The new position is the origin plus the finger's raw delta: an origin of 100, a
                // down at 300 and a move to 350 give 150.
                int viewX = (int) (this.viewOrigin.x + ev.getRawX() - this.downPoint.x);
                int viewY = (int) (this.viewOrigin.y + ev.getRawY() - this.downPoint.y);

                // Clamps the position so the whole view stays inside the parent on every side.
                if (viewX < 0) {
                    viewX = 0;
                }
                if (viewY < 0) {
                    viewY = 0;
                }
                ViewGroup parentLayout = (ViewGroup) getParent();
                if (parentLayout.getWidth() - viewX - getWidth() < 0) {
                    viewX = parentLayout.getWidth() - getWidth();
                }
                if (parentLayout.getHeight() - viewY - getHeight() < 0) {
                    viewY = parentLayout.getHeight() - getHeight();
                }
                layoutParams.leftMargin = viewX;
                layoutParams.topMargin = viewY;
                // Dragging a faded or half-hidden view brings it back to full opacity and removes
                // its offset.
                if (getAlpha() != 1) {
                    setAlpha(1);
                    setTranslationX(0);
                }
                break;
        }

        // The layout params are applied for every action, including UP and unhandled ones.
        setLayoutParams(layoutParams);
        return true;
    }


    Runnable snapToEdgeTask = new Runnable() {
        @Override
        public void run() {
            int snapX;
            // Docks to the nearer side: with a 1080-wide parent, a margin of 600 exceeds 540 and
            // snaps to 1080 − iconSize; 400 snaps to 0.
            if (layoutParams.leftMargin > HzSDKViewFloat.this.parentGroup.getMeasuredWidth() / 2) {
                snapX = HzSDKViewFloat.this.parentGroup.getMeasuredWidth() - iconSize;
            } else {
                snapX = 0;
            }
            ValueAnimator valueAnim = ObjectAnimator.ofInt(new int[]{layoutParams.leftMargin, snapX});
            valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnim) {
                    int newX = (Integer) valueAnim.getAnimatedValue();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) HzSDKViewFloat.this.getLayoutParams();
                    params.leftMargin = newX;
                    HzSDKViewFloat.this.setLayoutParams(params);

                    // Only at the end of the animation, and only when halfHide is set, is
                    // half-hide posted at 3000 ms, with the fade at 3100 ms if fadeOut is also
                    // set.
                    if (valueAnim.getAnimatedFraction() == 1.0F && HzSDKViewFloat.this.config.halfHide) {
                        if (config.halfHide) {
                            HzSDKViewFloat.this.handler.postDelayed(HzSDKViewFloat.this.halfHideTask, 3000);
                        }
                        if (config.fadeOut) {
                            HzSDKViewFloat.this.handler.postDelayed(fadeTask, 3100);
                        }
                    }
                }
            });
            valueAnim.setDuration(400);
            valueAnim.start();
        }
    };

    /**
     * Created on the constructing thread; every delayed task is posted here, so
     * cancelPendingAnimations can remove them.
     */
    Handler handler = new Handler();
    Runnable fadeTask = new Runnable() {
        @Override
        public void run() {
            // Dims the view to half opacity; onTouchEvent treats any alpha other than 1 as dimmed.
            ObjectAnimator.ofFloat(HzSDKViewFloat.this, "alpha", 1, 0.5f).setDuration(400).start();
        }
    };

    Runnable halfHideTask = new Runnable() {
        @Override
        public void run() {
            // Slides half the icon off whichever side it is docked on, using translation so the
            // margins stay unchanged.
            if (layoutParams.leftMargin < HzSDKViewFloat.this.parentGroup.getMeasuredWidth() / 2) {
                HzSDKViewFloat.this.animate().translationX(-iconSize / 2).setDuration(400).start();
            } else {
                HzSDKViewFloat.this.animate().translationX(iconSize / 2).setDuration(400).start();
            }
        }
    };


    /**
     * Refreshes layoutParams because the tasks read it; snapToEdge takes precedence, and fadeOut
     * on its own fades after 3000 ms.
     */
    private void scheduleAutoDock() {
        layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (config.snapToEdge) {
            handler.post(snapToEdgeTask);
        } else if (config.fadeOut) {
            handler.postDelayed(fadeTask, 3000);
        }
    }

    private void cancelPendingAnimations() {
        handler.removeCallbacks(halfHideTask);
        handler.removeCallbacks(fadeTask);
        animate().cancel();
    }
}
