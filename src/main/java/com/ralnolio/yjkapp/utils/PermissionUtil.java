/*
 * Checks for and requests the record-audio permission through the support library, using a lazily
 * created shared instance.
 */
package com.ralnolio.yjkapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 录音权限: 没有时向用户申请
 */
public class PermissionUtil {

    /**
     * The activity gets this code back in onRequestPermissionsResult, which tells this request
     * apart from others.
     */
    private static final int REQUEST_RECORD = 100;
    private static PermissionUtil instance;

    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    public void with(Activity activity) {
        // Asks only when the permission is not yet granted, so calls made after a grant show
        // nothing.
        if (!isHasRecordPermission(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD);
        }
    }

    public static boolean isHasRecordPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
