// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
package com.baidubce.services.bos.model;

public class AppendObjectResponse extends PutObjectResponse {
    private long nextAppendOffset;

    public long getNextAppendOffset() {
        return nextAppendOffset;
    }

    public void setNextAppendOffset(long nextAppendOffset) {
        this.nextAppendOffset = nextAppendOffset;
    }
}
