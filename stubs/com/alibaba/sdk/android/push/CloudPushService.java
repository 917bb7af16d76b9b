// Stand-in for the Alibaba cloud push service (com.alibaba.sdk.android.push.CloudPushService): no push
// server is reached. Until register() ran there is no device id; account and alias bindings are kept
// in memory and answered at once.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private String deviceId;
    private String account;
    private final Set<String> aliases = new LinkedHashSet<>();

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void bindAccount(String userAccount, CommonCallback callback) {
        if (deviceId == null) {
            callback.onFailed("NOT_REGISTERED", "device not registered");
            return;
        }
        account = userAccount;
        callback.onSuccess(userAccount);
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        callback.onSuccess("");
    }

    public String getAccount() {
        return account;
    }

    public void addAlias(String alias, CommonCallback callback) {
        synchronized (aliases) {
            aliases.add(alias);
        }
        callback.onSuccess(alias);
    }

    public void removeAlias(String alias, CommonCallback callback) {
        synchronized (aliases) {
            aliases.remove(alias);
        }
        callback.onSuccess(alias);
    }
}
