/*
 * Receives Sina Weibo share callbacks by inheriting Umeng's callback activity unchanged.
 */
package cn.net.sylera.shikaobang.jiangsu;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
