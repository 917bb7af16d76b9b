/*
 * Plain record of an app package release: version name and code, change notes, checksum, download
 * URL, size and a flag for forced upgrade.
 */
package com.pelbelor.enteacher.aphone.entity;

import android.R;

import java.io.Serializable;

public class ApkVersionInfoEntity implements Serializable {

    public String version_name;
    public int version_code;
    public String content;//版本信息
    public String md5;
    public int last_modify_time;
    public String app_url;
    public int size;//文件大小
    public int if_forced_upgrade;//是否强制更新
    private R.integer id;
}
