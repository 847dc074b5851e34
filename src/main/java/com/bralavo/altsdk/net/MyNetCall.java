/*
 * Adapts an OkHttp Callback. The body is read on the OkHttp thread, and everything after that runs
 * on the main thread through one shared Handler. There the JSON is parsed, checked for a global
 * code and converted to the subclass's type argument, and then either onResponse or
 * onResponseError is called.
 */
package com.bralavo.altsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses a reply into T, the type argument of the subclass, and delivers it on the main thread.
 * A reply whose code is a global one (300, 400, 500 to 503) is told to the MyNetGrobl first.
 */
public abstract class MyNetCall<T> implements Callback {

    public interface MyNetGrobl {
        void groblError(int code);
    }

    /**
     * One process-wide listener for the global codes, shared by every call.
     */
    static MyNetGrobl myNetGrobl;
    static final Handler main = new Handler(Looper.getMainLooper());

    public static void setMyNetGrobl(MyNetGrobl grobl) {
        myNetGrobl = grobl;
    }

    public abstract void onResponse(int code, T body);

    public abstract void onFailure(Call call);

    /**
     * Empty by default. Subclasses override it to see non-200 statuses and replies that could not
     * be parsed.
     */
    public void onResponseError(int code, String body) {
    }

    @Override
    public void onFailure(final Call call, IOException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final int http = response.code();
        // The body is read before posting, so only its text crosses over to the main thread.
        final String text = response.body().string();
        main.post(new Runnable() {
            @Override
            public void run() {
                // Any HTTP status other than 200 goes to onResponseError with the raw text, even
                // when that text holds valid JSON.
                if (http != 200) {
                    onResponseError(http, text);
                    return;
                }
                T body;
                try {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    // A reply that is not a JSON object throws here. So does one with no "code"
                    // field, because get returns null. Both are caught below.
                    int code = json.get("code").getAsInt();
                    // Telling the listener does not stop delivery. For example, 401 is not a
                    // global code, while 502 is, and a 502 reply still goes on to onResponse
                    // afterwards.
                    if (myNetGrobl != null && (code == 300 || code == 400 || (code >= 500 && code <= 503))) {
                        myNetGrobl.groblError(code);
                    }
                    // Reads T from the class that directly extends MyNetCall, such as an anonymous
                    // new MyNetCall<GetData<ConfigBean>>(){}. A raw subclass fails this cast and
                    // ends in onResponseError.
                    Type type = ((ParameterizedType) MyNetCall.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    body = new Gson().fromJson(json, type);
                } catch (RuntimeException e) {
                    onResponseError(http, text);
                    return;
                }
                // This call is outside the try, so an exception thrown by the subclass's
                // onResponse is not caught here.
                onResponse(http, body);
            }
        });
    }
}
