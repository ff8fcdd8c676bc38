/*
 * Base for yjk fragments. onCreateView inflates the subclass layout without attaching it and runs
 * initView(rootView), initData and initListener, so these hooks run again each time the view is
 * recreated. It also provides a loading dialog that is hidden in onDestroyView, the shared login
 * check and page-opening helpers.
 */
package com.ralnolio.yjkapp.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolio.familyhealth.widget.DialogLoading;

/**
 * yjk 碎片的基类: 布局, initView(rootView) → initData → initListener, 加载框, 页面跳转, 登录检查
 */
public abstract class BaseFragment extends Fragment {

    private DialogLoading loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(provideContentViewId(), container, false);
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    protected abstract int provideContentViewId();

    protected void initView(View rootView) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Override
    public void onDestroyView() {
        hideLoadingDialog();
        super.onDestroyView();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // The dialog is built from getActivity(), so the fragment must be attached when the
            // dialog is first shown.
            loadingDialog = new DialogLoading(getActivity());
        }
        if (!loadingDialog.isShowing()) {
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
        // Delegates to the activity check, which opens the login page from the host activity when
        // the user is not logged in.
        return BaseActivity.isAuthLogin(getActivity());
    }

    protected void telPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The host page is not finished after the new page opens.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
