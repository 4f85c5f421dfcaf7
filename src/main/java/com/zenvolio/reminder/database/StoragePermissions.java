/*
 * Checks and requests the external-storage read and write runtime permissions, treating both as
 * granted below API 23, where they come with installation. NotificationHelper uses the read check
 * to decide whether a stored ringtone is used.
 */
package com.zenvolio.reminder.database;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * A Helper class for checking and requesting read and write storage permissions
 */

public class StoragePermissions {
    /**
     * Before API 23 these permissions are granted at install, so the check is always true there.
     */
    public static boolean hasReadStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Follows the same rule as the read check, for WRITE_EXTERNAL_STORAGE.
     */
    public static boolean hasWriteStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Below API 23 nothing is requested and no result callback arrives. From 23 on, the result
     * reaches the activity's onRequestPermissionsResult with this requestCode.
     */
    public static void requestReadStoragePermission(Activity context, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
        }
    }

    /**
     * Write counterpart of the read request, with the same API 23 rule and callback.
     */
    public static void requestWriteStoragePermission(Activity context, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        }
    }
}
