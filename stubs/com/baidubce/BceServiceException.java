// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
// An error answered by the storage service.
package com.baidubce;

public class BceServiceException extends BceClientException {
    private final String errorCode;
    private final int statusCode;
    private final String errorType;

    public BceServiceException(String message, String errorCode, int statusCode) {
        super(message);
        this.errorCode = errorCode;
        this.statusCode = statusCode;
        this.errorType = statusCode >= 500 ? "Service" : "Client";
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorType() {
        return errorType;
    }
}
