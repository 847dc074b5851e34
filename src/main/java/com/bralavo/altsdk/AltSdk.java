/*
 * Holds the application context in a static field. Any code that reads AltSdk.context needs
 * initSdk to have run first.
 */
package com.bralavo.altsdk;

import android.app.Application;
import android.content.Context;

public class AltSdk {

    public static Context context;

    public static void initSdk(Application application) {
        context = application.getApplicationContext();
    }
}
