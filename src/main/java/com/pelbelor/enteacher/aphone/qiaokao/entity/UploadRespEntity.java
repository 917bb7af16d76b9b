/*
 * Serializable upload response: file URL, size, id, type, compressed file and a string-to-string
 * metadata map.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;
import java.util.Map;

public class UploadRespEntity implements Serializable {
    public String url;
    public int size;
    public long id;
    public String type;
    public String compress_file;
    public Map<String,String> mate_data_map;

}
