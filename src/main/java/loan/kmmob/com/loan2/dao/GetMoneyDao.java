/*
 * The same fetch-and-cache pattern as ConfigDao, applied to the money config and reported with
 * mark "getmoneyconfig".
 */
package loan.kmmob.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;

import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * The withdrawal settings (amounts, fees) that the withdraw screen works from.
 */
public class GetMoneyDao {

    public static GetMoneyDao getMoneyDao = null;

    /**
     * Typed as Object, so Gson builds it from plain JSON types: an object becomes a map, and
     * numbers become doubles.
     */
    Object moneyConfig;

    public static synchronized GetMoneyDao getInstance() {
        if (null == getMoneyDao) {
            getMoneyDao = new GetMoneyDao();
        }
        return getMoneyDao;
    }

    public void getConfig(final Object view) {
        AltRequest.getCall(Config.MONEY_CONFIG, null).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(int code, GetData<Object> body) {
                // Only a code of 0 replaces what an earlier fetch stored.
                if (body.getCode() == 0) {
                    moneyConfig = body.getData();
                }
                BackRest.doInView(view, "getmoneyconfig", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(view, call);
            }
        });
    }
}
