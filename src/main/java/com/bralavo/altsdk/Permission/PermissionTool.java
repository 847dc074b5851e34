/*
 * Checks runtime permissions against AltSdk.context, so AltSdk.initSdk must have run before this
 * is called.
 */
package com.bralavo.altsdk.Permission;

import android.content.pm.PackageManager;

import com.bralavo.altsdk.AltSdk;

public class PermissionTool {

    /**
     * Whether the app holds every one of these permissions.
     */
    public static boolean checkPermission(String[] permissions) {
        // An empty array never enters the loop and returns true. The first permission that is not
        // granted stops the loop with false.
        for (String permission : permissions) {
            if (AltSdk.context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
