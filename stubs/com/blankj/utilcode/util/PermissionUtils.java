// Stand-in for AndroidUtilCode (com.blankj.utilcode, served only for androidx): checks the requested permissions
// (permission groups expanded) against the application and reports granted or denied; it shows no request dialog,
// so permissions not yet granted are reported denied.
package com.blankj.utilcode.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    private final String[] permissions;
    private FullCallback callback;

    private PermissionUtils(String[] permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            String name = "android.permission-group.CAMERA".equals(permission) ? Manifest.permission.CAMERA
                    : "android.permission-group.MICROPHONE".equals(permission) ? Manifest.permission.RECORD_AUDIO
                    : permission;
            if (app.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                granted.add(name);
            } else {
                denied.add(name);
            }
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            // The denied-forever list is always empty here, while the library fills it with
            // permissions the user has refused permanently.
            callback.onDenied(new ArrayList<>(), denied);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
