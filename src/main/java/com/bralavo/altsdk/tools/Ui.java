/*
 * Helpers for a progress dialog: one builds it, and the other closes it only if it is open.
 */
package com.bralavo.altsdk.tools;

import android.app.ProgressDialog;
import android.content.Context;

public class Ui {

    /**
     * A progress dialog that a touch can't close; the caller shows it.
     */
    public static ProgressDialog getPDnoTouch(Context context, String text) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(text);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    public static void dismissPd(ProgressDialog pd) {
        // A null dialog, or one already hidden, is left alone, so a second call does nothing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
