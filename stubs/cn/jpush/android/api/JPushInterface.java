// Stand-in for the JPush push service: there is no push server here, so it never connects.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    static boolean initialised;

    public static boolean getConnectionState(Context context) {
        // Always false, unlike JPush's real connection state.
        return false;
    }

    public static void init(Context context) {
        initialised = true;
    }
}
