/*
 * Settings screen that shows the cache size, the app version, the masked bound phone number and
 * the consultant binding, and routes each tap to the matching action or screen. initView binds the
 * views and initData fills them from the launching intent's extras, so initView must run first.
 * initListener sends every row to the single onClick handler. Each onResume asks the server for
 * the consultant binding again, which updates isBind, and isBind decides whether the consultant
 * row opens the binding screen.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.IsBindRole;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DataCleanManager;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.yjkapp.utils.LogoutUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

/**
 * 设置中心
 */
public class SettingCentralActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rlClearCache ;
    private TextView tvCleanCache;
    private ImageView ivGoBindConsultant;
    private DataCleanManager locaUtil;
    private TextView tvVersion;
    private TextView tvAboutUs;
    private TextView btnLoginOut;
    /**
     * Extra keys that the launching screen sets: a boolean that shows the role switch row, and the
     * bound phone number.
     */
    public static final String IS_SWITCH_ROLE = "isSwitchingRole";
    public static final String BIND_MOBILE = "bindMoble";
    private boolean isSwitchingRole=false;
    private String bindMoble;
    private TextView tvBindMobile;
    private RelativeLayout rlMindMobile;
    private LinearLayout llSwitchRoles,llSetServiceStatus,llBindConsultant;
    private String roleType;
    private int serviceStaate;
    private TextView tvSetServiceStatus,tvBindConsult,tvBindConsultant;
    /**
     * Set from the last consultant query. While it is true, the consultant row ignores taps.
     */
    private boolean isBind = false;
    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_setting_central;
    }

    @Override
    protected void initData() {
        // Expects the intent to carry extras. The version label is "V" followed by the package
        // version name.
        Bundle extras = getIntent().getExtras();
        locaUtil = new DataCleanManager(this);
        tvCleanCache.setText(locaUtil.getCacheSize());
        tvVersion.setText("V"+getVersionName());

        isSwitchingRole = extras.getBoolean(IS_SWITCH_ROLE,false);
        bindMoble = extras.getString(BIND_MOBILE);
        // A missing or empty number leaves the label with its layout text.
        if(!StringUtils.isNullOrEmpty(bindMoble)){
            tvBindMobile.setText(AppUtils.maskPhoneNumber(bindMoble));
        }
        // Without the flag the role switch row is GONE, so it takes no space in the layout.
        llSwitchRoles.setVisibility(isSwitchingRole?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initView() {
        roleType = preUtils.getString("roleType");
        setUpToolbar(getString(R.string.set_central),true);
        rlClearCache = findViewById(R.id.rlClearCache);
        tvCleanCache = findViewById(R.id.tvCleanCache);
        tvVersion = findViewById(R.id.tvVersion);
        tvAboutUs = findViewById(R.id.tvAboutUs);
        btnLoginOut = findViewById(R.id.btnLoginOut);
        rlMindMobile = findViewById(R.id.rl_bindMobile);
        tvBindMobile = findViewById(R.id.tv_bind_mobile);
        llBindConsultant = findViewById(R.id.llBindConsultant);
        tvBindConsult = findViewById(R.id.tvBindConsult);
        tvBindConsultant = findViewById(R.id.tv_bind_consultant);
        ivGoBindConsultant = findViewById(R.id.ivGoBindConsultant);
        llSwitchRoles = findViewById(R.id.llSwitchRoles);
        llSetServiceStatus = findViewById(R.id.llSetServiceStatus);
        tvSetServiceStatus = findViewById(R.id.tvSetServiceStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying here rather than in initData means the binding shown is current again after
        // returning from AuthConsultantActivity.
        getIsBindConsultant();
    }

    @Override
    protected void initListener() {
        rlClearCache.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        btnLoginOut.setOnClickListener(this); //设置退出
        rlMindMobile.setOnClickListener(this);
        llSwitchRoles.setOnClickListener(this);
        llBindConsultant.setOnClickListener(this);
        llSetServiceStatus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlClearCache:  //清除缓存
                // Asks for confirmation first. After clearing, the size is read again so the label
                // shows what is left.
                TipsDialog.createTwoButton(this, "", "确定要清除本地缓存吗？", "确定", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        locaUtil.clearCache();
                        tvCleanCache.setText(locaUtil.getCacheSize());
                    }

                    @Override
                    public void onCancelClick() { }
                }).show();
                break;
            case R.id.btnLoginOut:   //退出登陆
                LogoutUtils.logout(this,true);
                break;
            case R.id.tvAboutUs: //关于我们
                String aboutUrl = "http://api.example/h5/public/aboutUs.html";
                WebViewActivity.openWebView(this,aboutUrl,"关于我们");
                break;
            case R.id.rl_bindMobile:
                openActivityNotClose(ModifyPhoneActivity.class,null);
                break;
            case R.id.llSwitchRoles://切换角色
                openActivityNotClose(SwitchRoleActivity.class,null);
                break;
            case R.id.llBindConsultant://查看绑定顾问
                // Only an unbound user is sent to AuthConsultantActivity. Once bound, the row does
                // nothing.
                if(!isBind){
                    openActivityNotClose(AuthConsultantActivity.class,null);
                }
                break;
            case R.id.llSetServiceStatus:
                openActivityNotClose(SetServiceStatusActivity.class,null);
                break;
        }
    }

    /**
     * 返回应用程序版本名称
     */
    public String getVersionName() {
        // Looks up this package's info with no flags. If the lookup throws, the stack trace is
        // printed and null is returned.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packInfo == null) {
            return null;
        } else {
            return packInfo.versionName;
        }
    }


    /**
     * On success, shows the bound account (or an empty string) and hides the arrow icon when
     * bound. The consultant label is chosen from lineMark: 1 and 2 select their own strings, and
     * any other value keeps the previous text.
     */
    private void getIsBindConsultant() {

        InterfaceAPI.getInstance().getIsBindConsultant( new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("lina","----->"+jsonResponse);
                IsBindRole bindRole = jsonResponse.getData(IsBindRole.class);
                isBind = bindRole.isBindConsultant();
                tvBindConsultant.setText(isBind?bindRole.getAccount():"");
                ivGoBindConsultant.setVisibility(isBind?View.GONE:View.VISIBLE);
                if(bindRole.getLineMark()==1){
                    tvBindConsult.setText(getString(R.string.bind_health_cust_role));
                }else if(bindRole.getLineMark()==2){
                    tvBindConsult.setText(getString(R.string.bind_exclusive_role));
                }
            }
            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Failure only shows a toast, leaving isBind and the labels as they were.
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
