// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
package com.baidubce.auth;

public interface BceCredentials {
    String getAccessKeyId();

    String getSecretKey();
}
