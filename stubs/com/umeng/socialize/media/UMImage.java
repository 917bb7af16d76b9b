// Stand-in for the Umeng share SDK's image media (com.umeng.socialize.media.UMImage): an image from
// a URL, bytes or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final String url;
    private final byte[] bytes;
    private final int resId;

    /**
     * Each constructor only keeps its source and ignores the context; nothing is fetched, decoded
     * or compressed.
     */
    public UMImage(Context context, String url) {
        this.url = url;
        this.bytes = null;
        this.resId = 0;
    }

    public UMImage(Context context, byte[] bytes) {
        this.url = null;
        this.bytes = bytes;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.bytes = null;
        this.resId = resId;
    }

    public String toUrl() {
        return url;
    }

    public byte[] asBinImage() {
        return bytes;
    }

    public int getResId() {
        return resId;
    }
}
