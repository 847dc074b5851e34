// Stand-in for the LMZX credit-data SDK: keeps its settings; its service can't be reached here.
package kangcheng.com.lmzx_android_sdk_v10.commom.sdk;

import android.content.Context;

public class LmzxSdkImpl implements LmzxSDK {
    static LmzxSdkImpl instance;
    String apiKey;
    int bannerColor;

    public static synchronized LmzxSdkImpl getInstance() {
        if (instance == null) {
            instance = new LmzxSdkImpl();
        }
        return instance;
    }

    @Override
    public void init(Context context, String apiKey, String uid, String callBackUrl) {
        this.apiKey = apiKey;
    }

    @Override
    public void setBannerColor(Context context, int color) {
        bannerColor = color;
    }
}
