// Stand-in for the Bugly crash-reporting service, whose servers can't be reached from here.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /**
     * Empty; Bugly installs crash handling.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
