/*
 * Shows a short toast through AltSdk.context, which AltSdk.initSdk must already have set.
 */
package com.bralavo.altsdk.until;

import android.widget.Toast;

import com.bralavo.altsdk.AltSdk;

public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(AltSdk.context, text, Toast.LENGTH_SHORT).show();
    }
}
