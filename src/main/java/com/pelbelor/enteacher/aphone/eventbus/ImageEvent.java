/*
 * Carries one image URL string in a public field.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 图片地址 eventbus
 */

public class ImageEvent {

    public String imgUrl;

    public ImageEvent(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
