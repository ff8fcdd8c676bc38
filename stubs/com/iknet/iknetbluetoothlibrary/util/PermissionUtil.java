// Stand-in for the 1knet blood-pressure meter library (com.iknet.iknetbluetoothlibrary.util): the location
// permission check a Bluetooth scan needs.
package com.iknet.iknetbluetoothlibrary.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean checkLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context) {
        return checkLocationPermission(context);
    }
}
