/*
 * Routes results to a view through the DoInView interface. Any other object, or null, is ignored,
 * so a DAO can run with no view at all.
 */
package com.bralavo.altsdk.net;

import okhttp3.Call;

/**
 * Hands a reply to the view that asked for it, when that view takes replies.
 */
public class BackRest {

    public interface DoInView {
        /**
         * mark names the request that finished, such as "login". arg carries extra data, such as
         * the server's message.
         */
        void netDone(String mark, int code, Object arg);

        void netFail(Call call);
    }

    public static void doInView(Object view, String mark, int code) {
        // Same as the four-argument form with a null arg.
        doInView(view, mark, code, null);
    }

    public static void doInView(Object view, String mark, int code, Object arg) {
        if (view instanceof DoInView) {
            ((DoInView) view).netDone(mark, code, arg);
        }
    }

    public static void doFail(Object view, Call call) {
        if (view instanceof DoInView) {
            ((DoInView) view).netFail(call);
        }
    }
}
