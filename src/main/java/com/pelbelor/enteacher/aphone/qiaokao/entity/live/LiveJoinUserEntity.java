/*
 * Holds one participant of a live lesson, with private fields behind getters and setters. It is
 * Serializable so the ArrayList of these in LiveCourseEntity can be serialized as a whole.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID the JVM derives one from the class layout, so changing the
 * fields prevents older serialized copies from being read.
 */
public class LiveJoinUserEntity implements Serializable {

    private String name;
    private String research_type_name;
    private int sign_status;
    private long uid;
    private String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getName() {
        return name;
    }

    public String getResearch_type_name() {
        return research_type_name;
    }

    public int getSign_status() {
        return sign_status;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResearch_type_name(String research_type_name) {
        this.research_type_name = research_type_name;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
