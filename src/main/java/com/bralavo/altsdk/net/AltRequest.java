/*
 * Builds OkHttp calls from static settings that every call shares: one client, one header map and
 * one before-hook, each set once and read by every later call.
 */
package com.bralavo.altsdk.net;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the app's API calls: a POST of the SendCode's fields and signature, or a GET without
 * one, with the headers that the RequestBefore hook set just before.
 */
public class AltRequest {

    public interface RequestBefore {
        void before();
    }

    static OkHttpClient client = new OkHttpClient();
    static RequestBefore requestBefore;
    static Map<String, String> head = new HashMap<>();

    public static void setRequestBefore(RequestBefore before) {
        requestBefore = before;
    }

    /**
     * Stores the map itself, so entries changed in it later reach later calls.
     */
    public static void setHead(Map<String, String> headers) {
        head = headers;
    }

    public static Call getCall(String url, SendCode send) {
        // The hook runs before the headers are read, so it can update them for this very call.
        if (requestBefore != null) {
            requestBefore.before();
        }
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : head.entrySet()) {
            // Entries whose value is null are left out rather than sent.
            if (e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        // Without a SendCode the builder keeps its default GET. With one, the request becomes a
        // form POST.
        if (send != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Object key : send.data.keySet()) {
                // Keys and values become text by concatenation, so a null value is sent as the
                // text "null".
                form.add("" + key, "" + send.data.get(key));
            }
            // The sign goes after the data fields, and it is left out when setSign was never
            // called.
            if (send.sign != null) {
                form.add("sign", send.sign);
            }
            builder.post(form.build());
        }
        // Returns the call without starting it; callers enqueue it themselves.
        return client.newCall(builder.build());
    }
}
