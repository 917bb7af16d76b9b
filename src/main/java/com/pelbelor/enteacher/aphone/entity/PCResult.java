/*
 * Top of a scored result tree: a version string and the lines, which hold words.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.util.List;

public class PCResult {
    public String version;
    public List<PCLine> lines;

}
