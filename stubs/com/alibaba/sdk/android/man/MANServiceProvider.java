// Stand-in for Alibaba Mobile Analytics (com.alibaba.sdk.android.man): analytics calls do nothing
// but remember that init ran.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}
