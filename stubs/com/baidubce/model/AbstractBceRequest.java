// Stand-in for the Baidu BCE Java SDK's request base (com.baidubce.model.AbstractBceRequest): a request may carry its
// own credentials.
package com.baidubce.model;

import com.baidubce.auth.BceCredentials;

public abstract class AbstractBceRequest {
    private BceCredentials credentials;

    public BceCredentials getRequestCredentials() {
        return credentials;
    }

    public void setRequestCredentials(BceCredentials credentials) {
        this.credentials = credentials;
    }

    public abstract AbstractBceRequest withRequestCredentials(BceCredentials credentials);
}
