// Stand-in for the Baidu licence SDK's filter-list fetcher (com.baidu.license.filter.DownFilterHelper).
// The filter list is served by the licence server, which refuses here, so every load fails.
package com.baidu.license.filter;

import android.content.Context;

import com.baidu.license.LicenseManager;

public class DownFilterHelper {

    public interface OnLoadFilterListener {
        void onLoadSuccess(String data);

        void onLoadFail(int code, String message);
    }

    public DownFilterHelper(Context context, String licenseId) {
    }

    public void loadFilterList(OnLoadFilterListener listener) {
        if (listener != null) {
            listener.onLoadFail(-1, LicenseManager.REFUSED);
        }
    }
}
