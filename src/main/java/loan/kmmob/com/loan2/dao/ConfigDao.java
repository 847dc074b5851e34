/*
 * A singleton cache of the ConfigBean. getConfig sends a GET; on code 0 it replaces the cache, and
 * then it tells the view "getconfig" with the code. MainActivity waits for that mark before it
 * loads articles.
 */
package loan.kmmob.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;

import loan.kmmob.com.loan2.bean.ConfigBean;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * The app's configuration from the server; none until the first getConfig reply with code 0.
 */
public class ConfigDao {

    /**
     * Public so tests can set it to null and drop a config cached by an earlier test.
     */
    public static ConfigDao configDao = null;

    ConfigBean configBean;

    public static synchronized ConfigDao getInstance() {
        if (null == configDao) {
            configDao = new ConfigDao();
        }
        return configDao;
    }

    public boolean isConfig() {
        return configBean != null;
    }

    /**
     * Upload mode: the server's is_uploading is 1.
     */
    public boolean isUpLoad() {
        // Returns false while no config has arrived, so getIs_uploading is never called on null.
        return isConfig() && configBean.getIs_uploading() == 1;
    }

    public ConfigBean getConfigs() {
        return configBean;
    }

    public void getConfig(final Object view) {
        AltRequest.getCall(Config.CONFIG, null).enqueue(new MyNetCall<GetData<ConfigBean>>() {
            @Override
            public void onResponse(int code, GetData<ConfigBean> body) {
                // Any other code keeps the earlier config, if there is one.
                if (body.getCode() == 0) {
                    configBean = body.getData();
                }
                BackRest.doInView(view, "getconfig", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                // A network failure never changes the cache.
                BackRest.doFail(view, call);
            }
        });
    }
}
