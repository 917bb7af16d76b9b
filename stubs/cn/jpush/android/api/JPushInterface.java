// Stand-in for the JPush SDK entry point (cn.jpush.android.api.JPushInterface): no push server is
// reached. Alias requests are kept here and answered to the app's JPushMessageReceiver by a
// package-local broadcast, as the SDK answers them.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = context != null;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        answer(context, sequence, newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        answer(context, sequence, null);
    }

    /** Sends the alias result to the receivers of this package (error 0 when initialised). */
    private static void answer(Context context, int sequence, String value) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(JPushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_ALIAS);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, initialized ? 0 : 6001);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, value);
        context.getApplicationContext().sendBroadcast(intent);
    }
}
