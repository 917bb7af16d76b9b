/*
 * Describes one homework resource with a server id, type, url, size, md5 and group name, plus a
 * local key for the xutils database. Equality and hashing use only id, type and url.
 */
package com.pelbelor.enteacher.aphone.entity;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 描述：作业资源的Entity类
 */
public class ResourceFileEn implements Serializable {

    public long id;
    public int type;
    public String url = "";
    public int height;
    public int width;


    //本地数据
    @Id
    public long _id;

    public String md5;
    public String group_name = "";
    public long size;

    @Override
    public boolean equals(Object o) {
        if (o instanceof ResourceFileEn) {
            ResourceFileEn r = (ResourceFileEn) o;
            return r.id == this.id && r.type == this.type && r.url.equals(this.url);
        }
        // Any object that is not a ResourceFileEn falls back to Object.equals, which is identity
        // and so gives false here.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Joins the same three fields that equals compares, e.g. url "a.png", id 5, type 2 gives
        // "a.png_5_2", so equal objects get equal hashes.
        return (url + "_" + id + "_" + type).hashCode();
    }

}
