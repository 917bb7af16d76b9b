// Stand-in for the Baidu BCE Java SDK's signing options (com.baidubce.auth.SignOptions).
package com.baidubce.auth;

import java.util.Set;

public class SignOptions {
    private int expirationInSeconds = 1800;
    private Set<String> headersToSign;

    public int getExpirationInSeconds() {
        return expirationInSeconds;
    }

    public void setExpirationInSeconds(int expirationInSeconds) {
        this.expirationInSeconds = expirationInSeconds;
    }

    public Set<String> getHeadersToSign() {
        return headersToSign;
    }

    public void setHeadersToSign(Set<String> headersToSign) {
        this.headersToSign = headersToSign;
    }
}
