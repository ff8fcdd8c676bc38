package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.DensityUtils;

public class LottieTabView extends FrameLayout {

    private Context context;

    private LottieAnimationView animationView;

    private TextView nameView;

    private TextView messageView;

    private ImageView topIconView;

    private String tabText;
    private int selectedColor;
    private int normalColor;

    private int densityDpi;

    private float textSize;

    //默认未选中图标
    private Drawable normalIcon;

    //动画图片位置
    private String animationPath;

    private boolean animated;

    private FrameLayout bottomNavLayout;

    public LottieTabView(Context context) {
        super(context);
    }

    public LottieTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LottieTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LottieTabView);

        normalColor = ta.getColor(4,
                context.getResources().getColor(R.color.color_999999));

        selectedColor = ta.getColor(5,
                context.getResources().getColor(R.color.color_7470E4));

        textSize = ta.getDimension(6, DensityUtils.dp2px(context, 10));

        normalIcon = ta.getDrawable(0);

        animationPath = ta.getString(1);

        tabText = ta.getString(2);

        animated = ta.getBoolean(3, false);
        ta.recycle();

        inflateView(context);
    }

    private void inflateView(Context context) {
        this.context = context;
        densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
        View v = LayoutInflater.from(context).inflate(R.layout.lottie_tab_view, null, false);
        topIconView = v.findViewById(R.id.iv_tab_top);
        animationView = v.findViewById(R.id.animation_view);
        animationView.setRepeatCount(0);
        nameView = v.findViewById(R.id.tab_name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        nameView.setTextColor(normalColor);
        nameView.setText(tabText);
        messageView = v.findViewById(R.id.msg_view);
        bottomNavLayout = v.findViewById(R.id.bottomNavLayout);
        addView(v);

        if (animated) {
            select();
        } else {
            deselect();
        }
    }

    public void select() {
        if (TextUtils.isEmpty(animationPath)) {
            throw new NullPointerException("ainmation path must be not empty");
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) animationView.getLayoutParams();
        if (densityDpi > 480) {
            params.width = DensityUtils.toPixelSize(context, 380);
            params.height = DensityUtils.toPixelSize(context, 380);
        } else {
            params.width = DensityUtils.toPixelSize(context, densityDpi > 320 ? 260 : 120);
            params.height = DensityUtils.toPixelSize(context, densityDpi > 320 ? 260 : 120);
        }
        if (densityDpi > 480) {
            params.topMargin = 48;
        } else if (densityDpi > 320) {
            params.topMargin = 32;
        } else {
            params.topMargin = 16;
        }
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        animationView.setLayoutParams(params);

        animationView.setAnimation(animationPath);
        animationView.playAnimation();

        nameView.setTextColor(selectedColor);
        topIconView.setVisibility(VISIBLE);
    }

    public void deselect() {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) animationView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.topMargin = 0;
        animationView.setLayoutParams(params);

        nameView.setTextColor(normalColor);

        animationView.cancelAnimation();
        animationView.setImageDrawable(normalIcon);
        topIconView.setVisibility(GONE);
    }

    public void setMessageCount(int count) {
        if (count > 0 && count <= 99) {
            messageView.setVisibility(VISIBLE);
            messageView.setText(count + "");
        } else if (count > 99) {
            messageView.setVisibility(VISIBLE);
            messageView.setText("99+");
        } else {
            messageView.setVisibility(GONE);
        }
    }
}
