// Stand-in for the LMZX credit-data SDK's interface.
package kangcheng.com.lmzx_android_sdk_v10.commom.sdk;

import android.content.Context;

public interface LmzxSDK {
    void init(Context context, String apiKey, String uid, String callBackUrl);

    void setBannerColor(Context context, int color);
}
