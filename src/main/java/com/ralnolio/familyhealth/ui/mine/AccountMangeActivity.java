/*
 * Account screen that shows the stored account and offers two actions: change the phone number, or
 * apply to cancel the account. Views are looked up in initView and used by initData and
 * initListener, so those two must run after it. A cancel tap is blocked while the
 * "is_cancel_account" preference is true. Otherwise it asks for confirmation and sends the
 * request. Only a successful response sets that flag.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

/****************************
 * 账号管理
 ****************************/
public class AccountMangeActivity extends BaseActivity implements View.OnClickListener {
    private TextView accountText;
    private RelativeLayout modifyAccountLayout;
    private TextView cancelAccountText;

    @Override
    protected void initData() {
        // Shows the account value saved under "account" in preferences.
        accountText.setText(preUtils.getString("account"));
    }

    @Override
    protected void initView() {
        setToolbarContent("", getResources().getString(R.string.account_management), "", true);
        accountText = findViewById(R.id.tvPhoneNumber);
        modifyAccountLayout = findViewById(R.id.rlModifyAccount);
        cancelAccountText = findViewById(R.id.tvCancelAccount);
    }

    @Override
    protected void initListener() {
        modifyAccountLayout.setOnClickListener(this);
        cancelAccountText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlModifyAccount:
                // Opens the change-number screen and keeps this one open underneath.
                openActivityNotClose(ModifyPhoneNumberActivity.class, null);
                break;
            case R.id.tvCancelAccount:
                // Once a cancellation has been submitted successfully, later taps only repeat the
                // toast and send no new request.
                if (preUtils.getBoolean("is_cancel_account")) {
                    ToastUtils.showToast("您的申请已提交，请等待审核！");
                    return;
                }
                TipsDialog dialog = TipsDialog.createTwoButton(this, "提示", "注销后APP将清空用户所有数据，确认提交注销账户申请吗", "确定", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        cancelAccount();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                break;
        }
    }


    private void cancelAccount() {
        InterfaceAPI.getInstance().cancelAccount(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                ToastUtils.showToast("您的申请已提交，请等待审核！");
                // The flag is stored only on success. On failure, the server's message is shown
                // and the flag stays unset, so the user can try again.
                preUtils.putBoolean2("is_cancel_account", true);
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_account_mange;
    }
}
