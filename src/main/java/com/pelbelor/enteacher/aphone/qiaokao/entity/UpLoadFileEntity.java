/*
 * Mutable holder for one file to upload: its content string, a business id, the File, and its name
 * and type. Each field has a plain getter and setter with no checks, so unset fields stay null or
 * zero.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.File;
import java.io.Serializable;

/**
 * 待上传的文件（base64 内容与类型）
 */
public class UpLoadFileEntity implements Serializable {
    private String byteStr;
    private int business_id;
    /**
     * java.io.File is Serializable, so the whole entity can be put into an Intent or a Bundle.
     */
    private File file;
    private String fileName;
    private String fileType;

    public String getByteStr() {
        return byteStr;
    }

    public void setByteStr(String byteStr) {
        this.byteStr = byteStr;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
