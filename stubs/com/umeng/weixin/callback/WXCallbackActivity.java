// Stand-in for Umeng's share SDK, which no reachable registry serves: with no WeChat app here, there
// is no callback to handle, so the page closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
