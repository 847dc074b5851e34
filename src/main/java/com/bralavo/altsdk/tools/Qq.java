/*
 * Sends a view intent for a mqqwpa URI. The number is appended exactly as given, without encoding.
 */
package com.bralavo.altsdk.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a chat with a QQ number in the QQ app.
 */
public class Qq {
    public void openConnect(Context context, String number) {
        // startActivity throws ActivityNotFoundException when no installed app handles this URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + number)));
    }
}
