/*
 * Pairs a chosen image's Uri with the file path of its compressed copy.
 */
package com.pelbelor.enteacher.aphone.entity;

import android.net.Uri;

import java.io.Serializable;

public class SelectImageEntity implements Serializable {

    public Uri imageUri;
    public String compressedImagePath; // 压缩图地址
}
