/*
 * Plain record of one textbook page: its original image URL and two page codes.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class BookPageImageInfoEntity implements Serializable {
    public String image_url;//页面教材原图
    public String manual_code;
    public int natural_code;
}
