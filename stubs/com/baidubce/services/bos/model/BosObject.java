// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
package com.baidubce.services.bos.model;

import com.baidubce.services.bos.BosObjectInputStream;

import java.io.ByteArrayInputStream;

public class BosObject {
    private String bucketName;
    private String key;
    private ObjectMetadata objectMetadata = new ObjectMetadata();
    private BosObjectInputStream objectContent = new BosObjectInputStream(new ByteArrayInputStream(new byte[0]));

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ObjectMetadata getObjectMetadata() {
        return objectMetadata;
    }

    public void setObjectMetadata(ObjectMetadata objectMetadata) {
        this.objectMetadata = objectMetadata;
    }

    public BosObjectInputStream getObjectContent() {
        return objectContent;
    }

    public void setObjectContent(BosObjectInputStream objectContent) {
        this.objectContent = objectContent;
    }
}
