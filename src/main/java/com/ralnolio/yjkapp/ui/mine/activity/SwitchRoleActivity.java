/*
 * Loads the user's roles from the server into a single-choice list and switches the account to the
 * picked role. initData calls getRoleList to fill mDatas, and bindView ticks one row while
 * recording roleType, index and isFirstMcRole, which the tap listeners also write. onClick reads
 * those fields: with no role it shows a toast, for role "m" flagged as first it opens an agreement
 * dialog whose confirm button continues, and otherwise it calls getChangeRole at once.
 * getChangeRole stores the returned login data, logs out of NIM, closes activities and reopens
 * MainActivity.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.nim.avchatkit.util.NiMPreUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.LoginInfo;
import com.ralnolio.yjkapp.model.RoleInfoList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class SwitchRoleActivity extends BaseRecyclerActivity<RoleInfoList.RoleList> implements View.OnClickListener {
    private Button btnRole;
    private TextView tvManual;
    private TextView tvStandard;
    private Button btnNo;
    private Button btnYes;
    /**
     * Null or empty means nothing is chosen, and the switch button then only shows a toast.
     */
    private String roleType; //角色类型
    private Dialog dialog;
    /**
     * -1 means the user has not tapped a row yet, so bindView falls back to ticking the online row
     * whose type matches the stored "roleType".
     */
    private int index = -1;
    /**
     * Only a tap updates this flag, so the preselected current role never triggers the agreement
     * dialog.
     */
    private boolean isFirstMcRole = false;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_switch_role;
    }

    @Override
    protected void initData() {
        // The list is fetched once, so pull-to-refresh and load-more are off and getData stays
        // empty.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        getRoleList();
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.switch_roles), true);
        btnRole = (Button) findViewById(R.id.btnRole);
    }

    @Override
    protected void initListener() {
        super.initListener();
        btnRole.setOnClickListener(this);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_switch_role;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNo: //取消
                // btnNo and btnYes get this listener only inside getSwitchRoleDialog, so dialog is
                // already assigned when they are clicked.
                dialog.dismiss();
                break;
            case R.id.btnRole: //切换角色
                if (StringUtils.isNullOrEmpty(roleType)) {
                    ToastUtils.showToast("请选择需要切换的角色");
                } else if (roleType.equals("m") && isFirstMcRole) {
                    getSwitchRoleDialog();
                } else {
                    getChangeRole();
                }
                break;
            case R.id.btnYes: //同意协议
                dialog.dismiss();
                getChangeRole();
                break;
            case R.id.tvManual: //使用手册
                WebViewActivity.openWebView(this, "http://appapi.sample.example/h5/public/handbook.html", getString(R.string.chat_manual));
                break;
            case R.id.tvStandard: //平台守则
                WebViewActivity.openWebView(this, "http://appapi.sample.example/h5/public/standard.html", getString(R.string.chat_standard));
                break;
        }
    }

    class SwitchRoleHoder extends RecyclerView.ViewHolder {
        private CheckBox cbSelectRole;

        public SwitchRoleHoder(View itemView) {
            super(itemView);
            cbSelectRole = (CheckBox) itemView.findViewById(R.id.cbSelectRole);
        }
    }

    @Override
    public void getData(int page) {

    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new SwitchRoleHoder(view);
    }

    @Override
    protected void bindView(final RecyclerView.ViewHolder hd, final int position) {
        final SwitchRoleHoder roleHoder = (SwitchRoleHoder) hd;
        final RoleInfoList.RoleList roleList = mDatas.get(position);
        // A row is ticked if it is the tapped index, or if nothing was tapped and it is online
        // with the stored role type. For example, with index -1 and row 1 online with the stored
        // type, only row 1 is ticked and roleType is taken from it.
        if (index != position && !(index == -1 && roleList.isOnline() && roleList.getRoleType().equals(preUtils.getString("roleType")))) {
            roleHoder.cbSelectRole.setChecked(false);
        } else {
            roleType = roleList.getRoleType();
            roleHoder.cbSelectRole.setChecked(true);
        }
        // The online row gets a blue "current role" suffix rendered from HTML; the other rows show
        // the plain name.
        CharSequence charSequence = Html.fromHtml(roleList.getName() + "<font color=#3888FF>（当前角色）</font>");
        roleHoder.cbSelectRole.setText(!roleList.isOnline() ? roleList.getName() : charSequence);
        roleHoder.cbSelectRole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking a row records its type, flag and position, then redraws every row so the
                // others are unticked. Unticking the picked row ticks it again, so the choice
                // cannot be cleared by tapping.
                if (roleHoder.cbSelectRole.isChecked()) {
                    roleType = roleList.getRoleType();
                    isFirstMcRole = roleList.isFirstMcRole();
                    index = position;
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (index == position) {
                        roleHoder.cbSelectRole.setChecked(true);
                    }
                }
            }
        });

    }

    private void getRoleList() {
        InterfaceAPI.getInstance().getRoleList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("tester", "jsonResponse--->" + jsonResponse);
                RoleInfoList roleInfo = jsonResponse.getData(RoleInfoList.class);
                List<RoleInfoList.RoleList> list = roleInfo.getRoleList();
                // On page 1 the old rows are replaced and the refresh state is ended; otherwise
                // the rows are appended after ending load-more.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    private void getChangeRole() {
        showLoadingDialog();
        // Sends the chosen roleType; the server answers with a full login record for that role.
        InterfaceAPI.getInstance().getChangeRole(roleType, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LoginInfo login = jsonResponse.getData(LoginInfo.class);
                //存储登录数据
                preUtils.putString2("account", login.getMobile());
                preUtils.putString2("userId", login.getUserId());
                preUtils.putString2("token", login.getToken());
                preUtils.putString2("roleType", login.getRoleType());
                NiMPreUtils.getInstance().putString("token", login.getToken());
                preUtils.putString2("neteaseToken", login.getNeteaseToken());
                preUtils.putString2("tel", login.getMobile());
                preUtils.putInt2("lineMark", login.getLineMark());
                // Ends the NIM session of the previous login before the app restarts under the new
                // role.
                NIMClient.getService(AuthService.class).logout();
                BaseActivity.close();
                // The "switchRole" flag and the "index" extra of 4 are handed to MainActivity
                // together with the fresh login data.
                PreUtils.getInstance().putBoolean2("switchRole", true);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                openActivity(MainActivity.class, bundle);

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Builds a new dialog on each call and rebinds the four view fields, so their clicks reach
     * onClick from the latest dialog.
     */
    private void getSwitchRoleDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_switch_role, null);
        tvManual = (TextView) view.findViewById(R.id.tvManual);
        tvManual.setOnClickListener(this);
        tvStandard = (TextView) view.findViewById(R.id.tvStandard);
        tvStandard.setOnClickListener(this);
        btnNo = (Button) view.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        btnYes = (Button) view.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);

        dialog = new Dialog(this, R.style.TransparentDialog);
        dialog.setContentView(view);
        // Only the two buttons can close the dialog, since touching outside it does nothing.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.gray_dialog_bg);
        WindowManager.LayoutParams wml = window.getAttributes();
        wml.width = WindowManager.LayoutParams.MATCH_PARENT;
        wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wml.gravity = Gravity.CENTER;
        dialog.show();
    }
}
