/*
 * Offers the user a choice to switch roles and, on confirmation, asks the server for the role "c"
 * login and reopens MainActivity under it. initData labels the switch button from the lineMark
 * extra, and both buttons route through onClick. getChangeRole stores the returned credentials,
 * logs out of the chat service, closes activities and opens MainActivity.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.netease.nim.avchatkit.util.NiMPreUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.LoginInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.PreUtils;

public class BindConsultantActivity extends BaseActivity implements View.OnClickListener {
    public static final String LINK_MARK = "lineMark";
    private Button btnSwitchRole;
    private Button btnNotSwitchRole;
    private int lineMark;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bind_consultant;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the launcher must pass extras, and a missing
        // lineMark reads as 0. btnSwitchRole is set in initView, which must have run first.
        lineMark = bundle.getInt(LINK_MARK);
        // Only lineMark 2 selects the switch_exclusive_role text; any other value, 0 included,
        // gets switch_health_cust_role.
        btnSwitchRole.setText(lineMark == 2 ? getString(R.string.switch_exclusive_role) : getString(R.string.switch_health_cust_role));
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.bind_consultant), true);
        btnSwitchRole = (Button) findViewById(R.id.btnSwitchRole);
        btnNotSwitchRole = (Button) findViewById(R.id.btnNotSwitchRole);
    }

    @Override
    protected void initListener() {
        btnSwitchRole.setOnClickListener(this);
        btnNotSwitchRole.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSwitchRole://切换角色
                getChangeRole();
                break;
            case R.id.btnNotSwitchRole://不切换角色
                finish();
                break;
        }
    }

    private void getChangeRole() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getChangeRole("c", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // The new login overwrites the previous session's account, ids, tokens, roleType
                // and lineMark in the inherited preUtils.
                preUtils.putString2("account", loginInfo.getMobile());
                preUtils.putString2("userId", loginInfo.getUserId());
                preUtils.putString2("token", loginInfo.getToken());
                preUtils.putString2("roleType", loginInfo.getRoleType());
                //网易云信TOKEN
                NiMPreUtils.getInstance().putString("token", loginInfo.getToken());//视频
                preUtils.putString2("neteaseToken", loginInfo.getNeteaseToken());//聊天
                preUtils.putString2("tel", loginInfo.getMobile());
                preUtils.putInt2("lineMark", loginInfo.getLineMark());
                // The IM session is logged out only after the new tokens are saved. After that,
                // BaseActivity.close() runs, the switchRole flag is set, and MainActivity is
                // opened with index 4 in its bundle.
                NIMClient.getService(AuthService.class).logout();//登出网易云信
                BaseActivity.close();
                PreUtils.getInstance().putBoolean2("switchRole", true);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                openActivity(MainActivity.class, bundle);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // A failed switch only dismisses the dialog: no message is shown and the screen
                // stays open.
                hideLoadingDialog();
            }
        });
    }

}
