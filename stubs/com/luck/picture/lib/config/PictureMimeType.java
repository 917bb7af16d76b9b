package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector (com.luck.picture.lib): tells images from videos by the MIME
 * type of a picked {@link com.luck.picture.lib.entity.LocalMedia}.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static boolean eqImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean eqVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
