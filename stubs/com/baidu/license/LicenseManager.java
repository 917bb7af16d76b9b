// Stand-in for the Baidu AR/short-video licence client (com.baidu.license.LicenseManager), which no registry serves.
// The licence check stays in force: there is no licence server here, so every licence is refused — isExpire()
// answers true, no AR licence is issued, and sticker requests (served by the licence server) fail.
package com.baidu.license;

import android.content.Context;

import com.baidu.license.sticker.DownStickerHelper;

public class LicenseManager {

    public static final String REFUSED = "license refused";

    private static final LicenseManager INSTANCE = new LicenseManager();
    private static Context sContext;
    private static String sLicenseId;

    public static void init(Context context, String licenseId) {
        sContext = context;
        sLicenseId = licenseId;
        com.baidu.license.util.AuthenticationManager.requestLicense(licenseId);
    }

    public static LicenseManager getBDLicenseSdk() {
        return INSTANCE;
    }

    /** No licence has been granted, so the local licence always counts as expired. */
    public static boolean isExpire() {
        return true;
    }

    /** No AR licence is issued. */
    public static String getARLicense() {
        return null;
    }

    public void getStickerList(DownStickerHelper.StickerDataListener listener, int arVersionCode) {
        if (listener != null) {
            listener.onFail(REFUSED);
        }
    }

    public void getOneSticker(String id, DownStickerHelper.StickerDataListener listener, int arVersionCode) {
        if (listener != null) {
            listener.onFail(REFUSED);
        }
    }
}
