/*
 * Carries the response to a file upload: the stored id, URL, size and file type, a string map of
 * metadata and a compressed-file value.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 七牛上传返回值实体
 */
public class UploadRespEntity implements Serializable {

    /**
     * 七牛返回的id
     */
    public int id;

    /**
     * 上传后的文件地址
     */
    public String url;

    /**
     * 文件大小
     */
    public int size;

    /**
     * 类型，jpg，png等
     */
    public String type;
    /**
     * 根据七牛返回的key自定义一个map
     */
    public Map<String, String> mate_data_map;

    public String compress_file;
}
