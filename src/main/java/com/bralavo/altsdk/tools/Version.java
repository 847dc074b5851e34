/*
 * Reads device facts from Build and the app's own version name from the PackageManager.
 */
package com.bralavo.altsdk.tools;

import android.content.Context;
import android.os.Build;

public class Version {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            // Any lookup failure returns an empty string instead of throwing. versionName itself
            // can still be null when the package declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
