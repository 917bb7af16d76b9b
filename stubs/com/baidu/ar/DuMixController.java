// Stand-in for the Baidu DuMix AR engine controller (com.baidu.ar.DuMixController), which no registry serves.
// Only the engine version is asked for; it is sent with sticker requests to the licence server.
package com.baidu.ar;

public class DuMixController {

    private static final int VERSION_CODE = 1;

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
