// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
package com.baidubce.services.bos.model;

import java.io.InputStream;

public class AppendObjectRequest {
    private final String bucketName;
    private final String key;
    private final InputStream inputStream;
    private long offset;

    public AppendObjectRequest(String bucketName, String key, InputStream inputStream) {
        this.bucketName = bucketName;
        this.key = key;
        this.inputStream = inputStream;
    }

    public AppendObjectRequest withOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public long getOffset() {
        return offset;
    }
}
