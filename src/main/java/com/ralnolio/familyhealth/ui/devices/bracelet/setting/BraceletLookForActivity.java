/*
 * Screen that starts the search for a bracelet. On opening it requests fine and coarse location
 * permission on Android 6.0 and later if either is missing, and its start button opens
 * BraceletSearchingActivity only when BlueToothUtils reports Bluetooth as open.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.bluetooth.BlueToothUtils;

/**
 * @des 查找手环的界面
 */
public class BraceletLookForActivity extends BaseActivity implements View.OnClickListener {

    private TextView startButton;

    @Override
    protected void initData() {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_look_for;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getResources().getString(R.string.look_for_bracelet), "", true);
        startButton = findViewById(R.id.tvStart);

        requestLocationPermission();
    }

    private void requestLocationPermission() {
        /**
         * 添加定位权限
         * */
        PackageManager pkgM = getPackageManager();
        boolean gpsPermission = pkgM.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean coarsePermission = pkgM.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Runtime permission requests exist only from API 23; both permissions are requested
        // together even if one is already granted, with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!gpsPermission || !coarsePermission)) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            requestPermissions(permissions, 0);
        }
    }


    @Override
    protected void initListener() {
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStart:
                //判断蓝牙是否开启
                if (BlueToothUtils.checkBluetoothOpen(this)) {
                    openActivityNotClose(BraceletSearchingActivity.class, null);
                }
                break;

            default:
                break;
        }
    }


}
