// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
package com.baidubce.services.bos.model;

import java.util.HashMap;
import java.util.Map;

public class ObjectMetadata {
    private final Map<String, String> userMetadata = new HashMap<>();
    private long contentLength;
    private long appendOffset;

    public void addUserMetadata(String key, String value) {
        userMetadata.put(key, value);
    }

    public Map<String, String> getUserMetadata() {
        return userMetadata;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getAppendOffset() {
        return appendOffset;
    }

    public void setAppendOffset(long appendOffset) {
        this.appendOffset = appendOffset;
    }
}
