/*
 * image_id has no setter, so only reflection, such as Gson, fills it.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * 图片上传成功后返回的图片信息
 */
public class UploadImgSuccessEntity implements Serializable {
    private String image_id;

    public String getImage_id() {
        return image_id;
    }
}
