/*
 * Settings screen that binds its rows in initView, fills in the cache size and version text in
 * initData, and routes every row click through one onClick switch. Clearing the cache asks for
 * confirmation and then re-reads the size from the same DataCleanManager. The about, agreement and
 * privacy rows open in-app web pages built from H5_HEALTH_URL plus a hash route. Account
 * management opens another activity, and logout is handed to LogoutUtils.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DataCleanManager;
import com.ralnolio.familyhealth.utils.LogoutUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

public class SettingCentralActivity extends BaseActivity implements View.OnClickListener {
    private TextView accountManageView;
    private TextView versionView;
    private RelativeLayout clearCacheLayout;
    private TextView cacheSizeView;
    private TextView aboutUsView;
    private TextView agreementView;
    private TextView privacyPolicyView;
    private Button logoutButton;

    /**
     * Created in initData and reused by the clear-cache dialog, so the size shown and the cache
     * cleared come from one instance.
     */
    private DataCleanManager cleanManager;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_setting_central;
    }

    @Override
    protected void initData() {
        // Uses cacheSizeView and versionView, so initView must have run first. The version shows
        // with a "v" prefix: a version name of "1.2.0" is shown as "v1.2.0".
        cleanManager = new DataCleanManager(this);
        cacheSizeView.setText(cleanManager.getCacheSize());
        versionView.setText("v" + AppUtils.getAppVersionName(this));
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.setting), "", true);

        accountManageView = findViewById(R.id.tvAccountManage);
        versionView = findViewById(R.id.tvVersion);
        clearCacheLayout = findViewById(R.id.RlClearCache);
        cacheSizeView = findViewById(R.id.tvCache);
        aboutUsView = findViewById(R.id.tvAboutUs);
        agreementView = findViewById(R.id.tvAgreement);
        logoutButton = findViewById(R.id.btnLoginOut);
        privacyPolicyView = findViewById(R.id.tvPrivacyPolicy);
    }

    @Override
    protected void initListener() {
        // The version and cache-size labels get no listener; the whole clear-cache row is
        // clickable rather than just its text.
        accountManageView.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoginOut: {
                LogoutUtils.logout2(this);
            }
            break;

            case R.id.RlClearCache: {
                // The dialog has an empty message; only the confirm button clears anything, and
                // cancel leaves the cache and label untouched.
                TipsDialog alertDialog = TipsDialog.createTwoButton(this, getString(R.string.clearCache), "", getString(R.string.enter), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        cleanManager.clearCache();
                        // The size is read again after clearing so the label shows what remains
                        // instead of the figure computed in initData.
                        cacheSizeView.setText(cleanManager.getCacheSize());
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                alertDialog.show();
            }
            break;

            case R.id.tvAboutUs:
                // Each page URL is the shared H5 base plus a hash-route path, passed together with
                // a string resource naming the page.
                BaseWebViewActivity.startActivity(this,
                        BaseWebViewActivity.H5_HEALTH_URL + "/inner/#/aboutUs",
                        getString(R.string.about_us));
                break;

            case R.id.tvAgreement:
                BaseWebViewActivity.startActivity(this,
                        BaseWebViewActivity.H5_HEALTH_URL + "/inner/#/usagreement",
                        getString(R.string.user_agreement));
                break;

            case R.id.tvAccountManage:
                // Passes no extras to the account management activity.
                openActivityNotClose(AccountMangeActivity.class, null);
                break;

            case R.id.tvPrivacyPolicy:
                BaseWebViewActivity.startActivity(this,
                        BaseWebViewActivity.H5_HEALTH_URL + "/inner/#/privacyPolicy",
                        getString(R.string.privacy_policy));
                break;
        }
    }
}
