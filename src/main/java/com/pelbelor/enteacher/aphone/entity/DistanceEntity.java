/*
 * Simple named option with an id, an optional code and a checked flag; the constructor sets only
 * name and id, leaving code null and ischecked false.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class DistanceEntity implements Serializable {
    public int id;
    public String name;
    public String code;
    public boolean ischecked;

    public DistanceEntity(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
