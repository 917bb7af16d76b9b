// Stand-in for the Baidu AR face SDK's colour filter description (com.baidu.minivideo.arface.bean.Filter):
// the filter's resource file, kind, strength and parameter.
package com.baidu.minivideo.arface.bean;

import java.io.File;

public class Filter {
    private int dataType;
    private File file;
    private float level;
    private String param;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
