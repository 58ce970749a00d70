/*
 * Receives WeChat callbacks by inheriting Umeng's callback activity unchanged.
 */
package cn.net.sylera.shikaobang.jiangsu.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
