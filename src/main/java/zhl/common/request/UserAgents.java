/*
 * Builds the app's user agent; package "a.b", version "2.1" and agent "X" give "a.b/2.1 X".
 */
package zhl.common.request;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * User agent of the app: package/version followed by the system's http agent.
 */
public class UserAgents {

    public static String getUserAgent(Context context) {
        String version = "";
        // A failed lookup leaves the version empty, giving "a.b/" plus the agent.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The property can be null; then neither the space nor the agent is added.
        String agent = System.getProperty("http.agent");
        return context.getPackageName() + "/" + version + (agent == null ? "" : " " + agent);
    }
}
