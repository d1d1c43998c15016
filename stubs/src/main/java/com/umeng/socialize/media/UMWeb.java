// Stand-in for the Umeng share SDK's web-page media (com.umeng.socialize.media.UMWeb), a host service that
// is not rebuilt here. It only holds the page a share carries: URL, title, description, thumbnail.
package com.umeng.socialize.media;

public class UMWeb {

    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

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
