// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
// Temporary (STS) credentials: access key, secret key and session token.
package com.baidubce.auth;

public class DefaultBceSessionCredentials implements BceCredentials {
    private final String accessKeyId;
    private final String secretKey;
    private final String sessionToken;

    public DefaultBceSessionCredentials(String accessKeyId, String secretKey, String sessionToken) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
    }

    @Override
    public String getAccessKeyId() {
        return accessKeyId;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
