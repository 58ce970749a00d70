/*
 * Builds a Umeng web share from a title, description, thumbnail URL and link, then sends it to one
 * platform picked by index.
 */
package cn.net.eldatia.liantigou.futures.pdu.widget;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a link through Umeng to the platform that shareType names.
 */
public class Share {
    // shareType: 0 WeChat, 1 WeChat moments, 2 Sina Weibo, 3 QQ, 4 Qzone
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    private final Activity activity;

    public Share(Activity activity) {
        this.activity = activity;
    }

    public void open(int shareType, String title, String description, String thumbUrl, String shareUrl) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, thumbUrl));
        // shareType indexes PLATFORMS directly, so it must be 0 to 4; for example 1 selects
        // WEIXIN_CIRCLE, while 5 or -1 throws ArrayIndexOutOfBoundsException before anything is
        // shared.
        new ShareAction(activity).setPlatform(PLATFORMS[shareType]).withMedia(web).share();
    }
}
