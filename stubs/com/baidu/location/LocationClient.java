// Stand-in for the Baidu location client: there is no location device here; it keeps its options.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    LocationClientOption option;

    /**
     * Ignores the context, unlike Baidu's client.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }
}
