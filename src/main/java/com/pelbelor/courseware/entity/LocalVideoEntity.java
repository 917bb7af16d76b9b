package com.pelbelor.courseware.entity;

import java.io.Serializable;

/**
 * A courseware video saved on the device.
 */
public class LocalVideoEntity implements Serializable {
    public String name;
    public String path;
    public long timestamp;
}
