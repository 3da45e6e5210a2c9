// Stand-in for the Umeng share SDK (plain stand-in, no share service): an image from a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
