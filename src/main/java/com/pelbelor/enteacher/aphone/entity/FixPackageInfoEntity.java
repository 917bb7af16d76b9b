/*
 * Plain record holding a script string and a version string.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class FixPackageInfoEntity implements Serializable {
    public String script;
    public String version;
}
