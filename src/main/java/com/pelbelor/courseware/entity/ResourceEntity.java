package com.pelbelor.courseware.entity;

/**
 * One courseware resource to download: its url, its file name in the resource folder and its
 * size in KB.
 */
public class ResourceEntity {
    public String url;
    public String name;
    public long size;
}
