package com.zenlerio.reliancesmartfire.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission helpers of the older screens. checkPermission gives one code a permission:
 * 0 granted, 1 not granted (ask now), 2 refused before (explain first).
 */
public class PermissionUtils {

    public static int[] checkPermission(Activity activity, String... permissions) {
        int[] result = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                result[i] = 0;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                result[i] = 2;
            } else {
                result[i] = 1;
            }
        }
        return result;
    }

    /**
     * Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult.
     */
    public static void applyPermission(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Opens this app's page of the system settings, where permissions can be granted.
     */
    public static void gotoSeeting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
