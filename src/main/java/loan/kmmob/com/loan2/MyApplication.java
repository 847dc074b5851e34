/*
 * Sets up process-wide services at startup and keeps shared objects in static fields. onCreate
 * stores the application context first, then starts the SDKs, push, request callbacks and location
 * client in turn. initData installs two callbacks on the network layer. One builds the request
 * headers from the app version, the device description and the stored user token. The other turns
 * global error codes into a logout or a toast.
 */
package loan.kmmob.com.loan2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.tools.Version;
import com.bralavo.altsdk.until.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import kangcheng.com.lmzx_android_sdk_v10.commom.sdk.LmzxSDK;
import kangcheng.com.lmzx_android_sdk_v10.commom.sdk.LmzxSdkImpl;

import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.ui.LoginActivity;
import loan.kmmob.com.loan2.until.Config;

public class MyApplication extends Application {

    /**
     * Static holders filled during onCreate; code that reads them before onCreate finishes sees
     * null.
     */
    public static UserDao userDao;
    public static SharedPreferences sp;
    public static LocationClient location;
    public static String[] myLocation;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the header callback, initLoc and initJG all use this static
        // context.
        context = getApplicationContext();
        AltSdk.initSdk(this);
        Fresco.initialize(this);
        initJG();
        initData();
        initLoc();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        final LmzxSDK sdk = LmzxSdkImpl.getInstance();
        sdk.init(this, Config.LMZX_API_KEY, "cc1234", Config.LMZX_CALL_BACK);
    }

    String phoneStr = "";

    void initData() {

        userDao = UserDao.getInstance();
        // Built once and captured by the header callback. For example, brand "Acme", model "X1"
        // and system version "9" give "Android-Acme:X1:9".
        phoneStr = "Android-" + Version.getDeviceBrand() +
                ":" + Version.getSystemModel() +
                ":" + Version.getSystemVersion();

        AltRequest.setRequestBefore(new AltRequest.RequestBefore() {
            @Override
            public void before() {
                // A new map is built on every call and handed whole to AltRequest.setHead.
                Map<String, String> head = new HashMap<>();
                head.put("X-App-Version", "" + Version.getVersionName(context));
                head.put("X-SYSTEM", phoneStr);
                // If reading the token throws, a toast is shown, X-Token is left out and
                // Config.USER_TOKEN keeps its previous value. The headers after the try are still
                // added.
                try {
                    head.put("X-Token", userDao.getUserData().getToken());
                    Config.USER_TOKEN = userDao.getUserData().getToken();
                } catch (Exception e) {
                    ToastUtil.show("用户名或密码错误");
                }
                head.put("X-APP-ID", Config.APP_ID);
                head.put("X-MODULE", "USER");
                head.put("Accept", "application/json");
                AltRequest.setHead(head);
            }
        });
        // Codes other than the ones checked below are ignored.
        MyNetCall.setMyNetGrobl(new MyNetCall.MyNetGrobl() {
            @Override
            public void groblError(int code) {
                // Codes 300 and 400 both log the user out and open LoginActivity, and only their
                // toast text differs (signed in elsewhere, or account blocked). The new-task flag
                // is needed because the start comes from the application context, not from an
                // activity.
                if (300 == code) {
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ToastUtil.show("检测到该账户异地登陆");
                }
                if (400 == code) {
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ToastUtil.show("检测到该账户已被封锁");
                }
                // Codes 500 to 503 only show a toast: a network error for 500, maintenance for 501
                // and 502, and an app version that is too old for 503.
                if (500 == code) {
                    ToastUtil.show("网络错误");
                }
                if (501 == code) {
                    ToastUtil.show("系统维护升级中");
                }
                if (502 == code) {
                    ToastUtil.show("系统维护升级中");
                }
                if (503 == code) {
                    ToastUtil.show("当前应用版本太低");
                }

            }
        });


    }

    /**
     * Only builds and applies the options; nothing here starts a location request.
     */
    public void initLoc() {
        location = new LocationClient(context);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setPriority(1); // 设置定位优先级
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
        mOption.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        mOption.setScanSpan(0); // 设置发起定位请求的间隔时间，0表示只定位一次
        mOption.setIsNeedAddress(true); // 需要包含地址信息
        mOption.setOpenGps(false); // 不开启GPS
        mOption.setIsNeedLocationDescribe(true); // 可选，设置是否需要地址描述
        mOption.setNeedDeviceDirect(false); // 返回的定位结果不包含手机机头的方向
        mOption.setLocationNotify(false);
        mOption.setIgnoreKillProcess(true);// 定位SDK内部是一个service，并放到了独立进程。 设置是否在stop的时候杀死这个进程
        mOption.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mOption.setIsNeedLocationPoiList(true); // 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        mOption.SetIgnoreCacheException(false);  // 设置是否收集CRASH信息
        mOption.setIsNeedAltitude(false); // 设置是否需要返回海拔高度信息
        mOption.setTimeOut(200);
        location.setLocOption(mOption);
    }


    public void initJG() {
        // Push is initialised only when it reports no connection, so calling this again while
        // connected does nothing.
        if (!JPushInterface.getConnectionState(context)) {
            JPushInterface.init(this);
        }
    }
}
