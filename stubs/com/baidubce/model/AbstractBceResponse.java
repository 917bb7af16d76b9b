// Stand-in for the Baidu BCE Java SDK's response base (com.baidubce.model.AbstractBceResponse): the answer's request
// id and HTTP status.
package com.baidubce.model;

public class AbstractBceResponse {
    private String requestId;
    private int statusCode;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
