/*
 * Describes one member of a class: display and real names, avatar, role type and role names, vice
 * subject ids and a numeric uid. It also carries pinyin, initials and firstLetter strings and an
 * isFirstTitle flag. This class never computes any of these, so callers must set them before
 * relying on them.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;
import java.util.List;

public class ClassMemberEntity implements Serializable {


    private String avatar_url;
    private List<String> class_role_names;
    /**
     * Untyped extra payload; callers must cast it back to whatever type they stored, since nothing
     * here checks it.
     */
    private Object data;
    private String firstLetter;
    private String initials;
    private String name;
    private String pinyin;
    private String real_name;
    private int role_type;
    /**
     * Kept as an int while uid is a long, so a value outside the int range cannot be held here.
     */
    private int superUserId;

    public boolean isFirstTitle() {
        return isFirstTitle;
    }

    /**
     * Declared after its getter, which has no effect in Java; the flag reads false until
     * setFirstTitle is called.
     */
    private boolean isFirstTitle;
    private long uid;
    private List<Integer> vice_subject_list;

    public String getAvatar_url() {
        return avatar_url;
    }

    /**
     * Returns the stored list reference itself, so changes made through it by the caller show up
     * in this member.
     */
    public List<String> getClass_role_names() {
        return class_role_names;
    }

    public Object getData() {
        return data;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getInitials() {
        return initials;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getReal_name() {
        return real_name;
    }

    public int getRole_type() {
        return role_type;
    }

    public int getSuperUserId() {
        return superUserId;
    }

    public long getUid() {
        return uid;
    }

    public List<Integer> getVice_subject_list() {
        return vice_subject_list;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setClass_role_names(List<String> class_role_names) {
        this.class_role_names = class_role_names;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setFirstTitle(boolean firstTitle) {
        isFirstTitle = firstTitle;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public void setSuperUserId(int superUserId) {
        this.superUserId = superUserId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVice_subject_list(List<Integer> vice_subject_list) {
        this.vice_subject_list = vice_subject_list;
    }
}
