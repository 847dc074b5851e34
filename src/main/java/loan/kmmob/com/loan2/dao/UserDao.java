/*
 * Stores the user as one JSON string under key "user" in the "user" preferences. getUserData
 * parses that string on every call, and isLogin tests its token. login signs the phone and
 * password and posts them. On code 0 it saves the reply's data, which is what makes isLogin true.
 */
package loan.kmmob.com.loan2.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;
import com.google.gson.Gson;

import loan.kmmob.com.loan2.MyApplication;
import loan.kmmob.com.loan2.bean.UserData;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * The logged-in user, kept in the app's SharedPreferences; logged out, the user has no token.
 */
public class UserDao {

    public static UserDao userDao = null;

    public static synchronized UserDao getInstance() {
        if (null == userDao) {
            userDao = new UserDao();
        }
        return userDao;
    }

    /**
     * Fetched from MyApplication.context on every call; this object holds no user state of its
     * own.
     */
    SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public UserData getUserData() {
        // With nothing stored, the default "{}" gives a UserData of zeros and nulls. Its null
        // token means logged out. Each call returns a new object.
        return new Gson().fromJson(sp().getString("user", "{}"), UserData.class);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserData().getToken());
    }

    public void loginOut() {
        // commit writes synchronously, so isLogin is false as soon as this returns.
        sp().edit().remove("user").commit();
    }

    /**
     * Reports mark "login" with the server's code and, when it refuses, its message.
     */
    public void login(final Object view, String phone, String password) {
        SendCode send = new SendCode();
        send.dataPut("phone", phone);
        send.dataPut("password", password);
        // Signing comes after both fields are put, so the signature covers both.
        send.setSign(send.data);

        AltRequest.getCall(Config.USER_LOGIN, send).enqueue(new MyNetCall<GetData<UserData>>() {
            @Override
            public void onResponse(int code, GetData<UserData> body) {
                if (body.getCode() == 0) {
                    // Saved before the view hears the result, so the view's netDone already sees
                    // the user as logged in.
                    sp().edit().putString("user", new Gson().toJson(body.getData())).commit();
                }
                // The view may be null, as it is in tests; BackRest then ignores the result.
                BackRest.doInView(view, "login", body.getCode(), body.getMsg());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(view, call);
            }
        });
    }
}
