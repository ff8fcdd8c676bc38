/*
 * Fragment shell that inflates a layout and then drives subclass hooks in a fixed order. The
 * one-time lazyLoad is checked from onViewCreated, setUserVisibleHint and onHiddenChanged, and
 * fires once the view exists, the fragment is added, the visible hint is true and the fragment is
 * not hidden. It also keeps per-instance click and request throttles and a loading dialog, which
 * is dismissed when the view is destroyed.
 */
package com.ralnolio.familyhealth.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.widget.DialogLoading;

/**
 * Fragment 基类。布局取 provideContentViewId()，为 0 时取 getLayoutId()；
 * 视图创建后依次调用 initView/initViews/bindViews(view)、initAdapter()、initViewModel/observeData()、
 * initPayManager()、initListener/initListeners/setListeners/bindListeners()、initData()（默认即 loadData()），
 * 第一次对用户可见时调用 lazyLoad()。子类只需重写自己用到的那一组。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Both throttles use a window of 1000 ms, and each keeps its own timestamp.
     */
    private static final long CLICK_INTERVAL = 1000;
    private static final long REQUEST_INTERVAL = 1000;

    protected View rootView;
    protected SPDataManager spManager = SPDataManager.getInstance();

    private DialogLoading loadingDialog;
    /**
     * Never reset, so recreating the view after onDestroyView does not trigger lazyLoad again for
     * the same instance.
     */
    private boolean lazyLoaded;
    private long lastClickTime;
    private long lastRequestTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = provideContentViewId();
        // provideContentViewId takes precedence; at least one of the two must return a real
        // layout, because inflating id 0 fails.
        if (layoutId == 0) {
            layoutId = getLayoutId();
        }
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before adapters, view models and observers come before listeners, and
        // data loads last, so every hook can rely on the ones that ran before it.
        initView(view);
        initViews(view);
        bindViews(view);
        initAdapter();
        initViewModel();
        observeData();
        initPayManager();
        initListener();
        initListeners();
        setListeners();
        bindListeners();
        initData();
        // Covers a fragment that is already visible when its view is created, such as a plain add,
        // where no visibility callback follows.
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager can call this before onCreateView; the rootView check defers that case to
        // onViewCreated.
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Handles fragments switched with show and hide transactions instead of a pager.
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }

    private void tryLazyLoad() {
        // Example: an off-screen ViewPager page has a false hint and is skipped. Swiping to it
        // calls setUserVisibleHint(true), lazyLoad runs once, and later calls see lazyLoaded
        // already true.
        if (!lazyLoaded && rootView != null && isAdded() && getUserVisibleHint() && !isHidden()) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    protected int provideContentViewId() {
        return 0;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void bindViews(View view) {
    }

    protected void initAdapter() {
    }

    protected void initViewModel() {
    }

    protected void observeData() {
    }

    protected void initPayManager() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    /**
     * The default calls loadData, so a subclass that overrides initData without calling super
     * skips loadData.
     */
    protected void initData() {
        loadData();
    }

    protected void loadData() {
    }

    /**
     * 第一次对用户可见时调用（每个实例一次）
     */
    protected void lazyLoad() {
    }

    protected void scrollToTop() {
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public boolean isLogin() {
        return spManager.isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * 未登录时打开登录页
     *
     * @return 是否已登录
     */
    public boolean checkLogin() {
        if (isLogin()) {
            return true;
        }
        // Opens the login page through getActivity without finishing the host activity.
        openActivity(LoginActivity.class, null);
        return false;
    }

    /**
     * 防止连续点击
     */
    public boolean canClick() {
        long now = System.currentTimeMillis();
        // Example: with the last click at 5000 ms, a click at 5600 is rejected (600 < 1000) and
        // the timestamp is kept, so a click at 6000 passes. The first call always passes because
        // the timestamp starts at 0.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 防止短时间内重复请求
     */
    public boolean canRequest() {
        long now = System.currentTimeMillis();
        // Uses the same rule as canClick but its own timestamp, so clicks and requests do not
        // block each other.
        if (now - lastRequestTime < REQUEST_INTERVAL) {
            return false;
        }
        lastRequestTime = now;
        return true;
    }

    protected void showLoading() {
        // Skips the dialog when the fragment is detached or its activity is closing, since there
        // is no usable window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getActivity());
            loadingDialog.setMessage(getString(R.string.loading));
        }
        // The dialog is reused, and a call while it is already showing does nothing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 打开拨号界面
    protected void callPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
