// Stand-in for Umeng's share SDK, which no reachable registry serves: a link to share.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;
    public String description;
    UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
