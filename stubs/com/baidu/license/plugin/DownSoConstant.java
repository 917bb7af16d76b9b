// Stand-in for the Baidu licence SDK's AR plug-in constants (com.baidu.license.plugin.DownSoConstant).
// The AR libraries come from the licence server, which is not here; there is no download URL.
package com.baidu.license.plugin;

public class DownSoConstant {
    public static String getARDownloadUrl() {
        return null;
    }
}
