/*
 * Shared activity shell. onCreate builds a RelativeLayout that holds the subclass layout below an
 * inflated toolbar, wires the toolbar views, registers with EventBus, and then runs the three init
 * hooks. Login state drives a bottom login bar that is refreshed on every onResume and on each
 * LoginEvent. onDestroy dismisses the loading dialog and unregisters from EventBus, so each
 * registration is paired with an unregistration per instance.
 */
package com.ralnolio.familyhealth.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.points.HandlerTaskSuccessTip;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.widget.DialogLoading;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类：标题栏 + provideContentViewId() 的布局，之后依次 initView()、initData()、initListener()
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every onCreate overwrites it with PreUtils.getInstance(this), and all activities
     * share whichever value was set last.
     */
    protected static PreUtils preUtils;
    protected Toolbar toolbar;
    protected TextView tvLeftContent;
    protected TextView tvRightContent;
    protected ImageView v_share;
    /**
     * Created once per activity in onCreate, with that activity as its argument.
     */
    protected HandlerTaskSuccessTip mHandlerTaskSuccessTip;

    private TextView tvToolbarTitle;
    private DialogLoading loadingDialog;
    /**
     * Null until setLoginFloatView first needs it; it is then created once and only its visibility
     * changes afterwards.
     */
    private TextView loginFloatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preUtils = PreUtils.getInstance(this);
        // 内容在前、标题栏在后：findViewById 先找到页面自己的控件，标题栏仍显示在顶部
        RelativeLayout root = new RelativeLayout(this);
        // Inflated against root so RelativeLayout parameters apply, but not attached yet; it is
        // added after the content.
        toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.base_toolbar, root, false);
        toolbar.setContentInsetsAbsolute(0, 0);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchors the content under the view whose id is R.id.toolbar, so the root view in
        // base_toolbar must carry that id. Otherwise the content starts at the top, underneath the
        // toolbar.
        contentParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        root.addView(getLayoutInflater().inflate(provideContentViewId(), root, false), contentParams);
        root.addView(toolbar);
        setContentView(root);

        tvLeftContent = toolbar.findViewById(R.id.tvLeftContent);
        tvToolbarTitle = toolbar.findViewById(R.id.tvToolbarTitle);
        tvRightContent = toolbar.findViewById(R.id.tvRightContent);
        v_share = toolbar.findViewById(R.id.v_share);
        mHandlerTaskSuccessTip = new HandlerTaskSuccessTip(this);
        // EventBus throws on register when a class has no @Subscribe method; onLoginStatusChange
        // satisfies that for every subclass.
        EventBus.getDefault().register(this);

        // The hooks run after the toolbar fields are set, so subclasses may call setToolbarContent
        // from initView.
        initView();
        initData();
        initListener();
    }

    protected abstract int provideContentViewId();

    protected abstract void initView();

    protected void initData() {
    }

    protected void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume because the login state can change while another screen is in
        // front.
        setLoginFloatView();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, to avoid leaking a dialog window tied
        // to this activity.
        hideLoadingDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 显示标题栏
     *
     * @param left     返回键旁的文字
     * @param title    标题
     * @param right    右侧文字
     * @param showBack 是否显示返回键（点击调用 onNavigationBtnClicked）
     */
    protected void setToolbarContent(String left, String title, String right, boolean showBack) {
        // Makes the toolbar visible on every call, and replaces the click listener each time
        // instead of adding another.
        toolbar.setVisibility(View.VISIBLE);
        tvLeftContent.setText(left);
        // When showBack is false, the back view is hidden but still keeps its listener.
        tvLeftContent.setVisibility(showBack ? View.VISIBLE : View.GONE);
        tvLeftContent.setOnClickListener(v -> onNavigationBtnClicked());
        tvToolbarTitle.setText(title);
        tvRightContent.setText(right);
    }

    /**
     * 标题栏返回键
     */
    protected void onNavigationBtnClicked() {
        finish();
    }

    public void close() {
        finish();
    }

    public void showLoadingDialog() {
        // The dialog is built once and reused for later calls.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        // Nothing is shown while the activity is finishing, and a repeated call while the dialog
        // is visible does nothing.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 拨打电话（打开拨号界面）
    protected void telPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 打开页面并关闭当前页
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        // The new page is started before this one finishes, so it launches from a live context.
        openActivityNotClose(cls, bundle);
        finish();
    }

    public void openActivityNotClose(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startForResult(Bundle bundle, Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void replaceFragment(int containerId, String tag, Fragment fragment) {
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the replacement
        // may be lost if the state is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    public static boolean isLogin() {
        return SPDataManager.getInstance().isLogin();
    }

    /**
     * 未登录时打开登录页
     *
     * @return 是否已登录
     */
    public boolean checkLogin() {
        // The login page opens without closing this one, so the user returns here afterwards;
        // callers should stop when this returns false.
        if (isLogin()) {
            return true;
        }
        openActivityNotClose(LoginActivity.class, null);
        return false;
    }

    /**
     * 未登录时是否在页面底部显示登录入口
     */
    protected boolean isNeedShowLoginFloatView() {
        return true;
    }

    protected void setLoginFloatView() {
        // Both conditions must hold. For example, a subclass returning false from
        // isNeedShowLoginFloatView never shows the bar, even when logged out.
        boolean show = isNeedShowLoginFloatView() && !isLogin();
        // Added to the RelativeLayout root built in onCreate (the toolbar's parent) and aligned to
        // the bottom. Because it is added last, it draws above the content.
        if (show && loginFloatView == null) {
            loginFloatView = new TextView(this);
            loginFloatView.setText("登录/注册");
            loginFloatView.setTextColor(getResources().getColor(R.color.white));
            loginFloatView.setBackgroundColor(getResources().getColor(R.color.color_7470E4));
            loginFloatView.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels; at density 2.0 this gives 24 px.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            loginFloatView.setPadding(padding, padding, padding, padding);
            loginFloatView.setOnClickListener(v -> checkLogin());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((ViewGroup) toolbar.getParent()).addView(loginFloatView, params);
        }
        // Once the bar exists, later calls only toggle its visibility, including hiding it after
        // login.
        if (loginFloatView != null) {
            loginFloatView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void onLoginChange(boolean isLogin) {
    }

    /**
     * 登录状态变化（LoginEvent）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChange(LoginEvent event) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the view changes here and in
        // onLoginChange are made on the main thread.
        setLoginFloatView();
        onLoginChange(event.isLogin);
    }
}
