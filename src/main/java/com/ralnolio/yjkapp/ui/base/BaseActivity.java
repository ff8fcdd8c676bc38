/*
 * Base for yjk pages. onCreate adds the page to a static list and builds a RelativeLayout holding
 * the subclass layout below a shared toolbar. It registers with EventBus only when the class has a
 * @Subscribe method, then calls initView, initData and initListener in that order. onDestroy
 * undoes the list entry, the EventBus registration and the loading dialog. Helpers cover the
 * toolbar, a lazily built loading dialog, page navigation and a login check that opens the login
 * page.
 */
package com.ralnolio.yjkapp.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.widget.DialogLoading;
import com.ralnolio.yjkapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * yjk 页面的基类: 标题栏 (返回、标题、右侧文字) 在页面内容之上, 加载框, 页面跳转, 登录检查;
 * 有 @Subscribe 方法的页面自动注册 EventBus.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 打开着的 yjk 页面, close() 全部关闭 */
    private static final List<Activity> activities = new ArrayList<>();

    protected PreUtils preUtils;
    protected TextView toolbar_title;
    protected TextView tvBack;
    protected TextView tvRightConten;

    private View toolbar;
    private DialogLoading loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        preUtils = PreUtils.getInstance(this);
        // 内容在前、标题栏在后: findViewById 先找到页面自己的控件, 标题栏仍显示在顶部
        RelativeLayout root = new RelativeLayout(this);
        toolbar = getLayoutInflater().inflate(R.layout.yjk_base_toolbar, root, false);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // BELOW refers to R.id.toolbar, so the root of the inflated toolbar layout must carry that
        // id; otherwise the content starts at the top, under the toolbar.
        contentParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        root.addView(getLayoutInflater().inflate(provideContentViewId(), root, false), contentParams);
        root.addView(toolbar);
        setContentView(root);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        tvBack = toolbar.findViewById(R.id.tvBack);
        tvRightConten = toolbar.findViewById(R.id.tvRightContent);
        // EventBus.register throws for a class without any @Subscribe method, so registration is
        // skipped for pages that do not subscribe.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        // Views are bound first so initData can fill them, and listeners are attached last, after
        // the data is in place.
        initView();
        initData();
        initListener();
    }

    private boolean hasSubscriber() {
        // getMethods returns public methods, inherited ones included, so a public @Subscribe
        // method in any superclass also triggers registration.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    protected abstract int provideContentViewId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before destruction avoids leaking its window when the page goes
        // away.
        hideLoadingDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * 标题栏: 标题, 是否显示返回 (点击关闭页面)
     */
    protected void setUpToolbar(String title, boolean showBack) {
        toolbar.setVisibility(View.VISIBLE);
        toolbar_title.setText(title);
        tvBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 标题栏带右侧文字 (为空时由调用者放图标)
     */
    protected void setToolbarRight(String title, String right, boolean showBack) {
        setUpToolbar(title, showBack);
        tvRightConten.setText(right);
        tvRightConten.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭所有 yjk 页面
     */
    public static void close() {
        // Iterates over a copy because finishing a page can lead to onDestroy removing entries.
        // The list is then cleared at once, so later remove calls find nothing.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        if (message != null) {
            loadingDialog.setMessage(message);
        }
        // A finishing page does not show the dialog, and a dialog that is already visible is left
        // as it is; a null message keeps whatever text was set before.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 已登录 (不是游客) 返回 true; 否则打开 yjk 的登录页
     */
    public boolean isAuthLogin() {
        return isAuthLogin(this);
    }

    static boolean isAuthLogin(Activity activity) {
        String userId = PreUtils.getInstance().getString("userId");
        // A missing userId, or one equal to the fixed value compared here, counts as not logged
        // in.
        if (!TextUtils.isEmpty(userId) && !"123".equals(userId)) {
            return true;
        }
        Intent intent = new Intent();
        // The login page is started by its class name, and the caller gets false right away,
        // before any login happens.
        intent.setClassName(activity, "com.ralnolio.yjkapp.ui.auth.LoginActivity");
        activity.startActivity(intent);
        return false;
    }

    // 拨打电话 (打开拨号界面)
    protected void telPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 打开页面并关闭当前页
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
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
        // commitAllowingStateLoss lets the replace run even after the state was saved, but the
        // change is lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }
}
