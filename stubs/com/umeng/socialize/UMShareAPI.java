// Stand-in for Umeng's share SDK, which no reachable registry serves.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
