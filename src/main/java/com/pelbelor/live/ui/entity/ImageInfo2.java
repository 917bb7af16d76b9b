/*
 * Wraps one image path, set directly or by the one-argument constructor.
 */
package com.pelbelor.live.ui.entity;

public class ImageInfo2 {
    public ImageInfo2() {
    }

    public ImageInfo2(String image_path) {
        this.imagePath = image_path;
    }

    public String imagePath;
}
