// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
package com.baidubce.services.bos.model;

public class GetObjectRequest {
    private final String bucketName;
    private final String key;
    private long[] range;

    public GetObjectRequest(String bucketName, String key) {
        this.bucketName = bucketName;
        this.key = key;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    /** Inclusive byte range. */
    public void setRange(long start, long end) {
        range = new long[]{start, end};
    }

    public long[] getRange() {
        return range;
    }
}
