/*
 * Decides whether a cached server call is stale by storing, per key in shared preferences, the
 * time in seconds of the last call as a decimal string. Callers ask one of the isPoc… methods
 * first and call the matching markPoc… method after a successful load, since nothing here writes a
 * timestamp on its own. Keys combine the current user id, the operation code and, for item
 * variants, the item id, so each user and item is throttled separately.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.text.TextUtils;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.PrefsUtils;

/**
 * 接口节流阀。通过sp缓存上次网络加载时间，判断上次加载时间与本次时间的差是否超过指定的时间
 */
public class ApiThrottle {
    private static boolean isExpired(String key, int expireSeconds) {
        int current = (int) (System.currentTimeMillis() / 1000);
        int previous = readTimestamp(key);

        // The absolute difference means a stored time later than now, for example after the clock
        // moved back, also counts as expired once the gap exceeds the limit.
        int diff = Math.abs(previous - current);

        // The comparison is strict: with a 3600 limit, stored 1000 and now 4600 gives 3600, not
        // expired, while now 4601 is expired.
        return diff > expireSeconds;
    }

    /**
     * 读取服务接口上次调用时间，如果没有，则返回0
     */
    private static int readTimestamp(String key) {
        String deliverTimeString = PrefsUtils.getString(OauthApplicationLike.getContext(), key);
        if (TextUtils.isEmpty(deliverTimeString)) {
            // A missing key yields 0, so the difference equals the whole current epoch seconds and
            // the call is always treated as expired the first time.
            return 0;
        } else {
            // A stored value that is not a plain integer makes parseInt throw
            // NumberFormatException to the caller.
            return Integer.parseInt(deliverTimeString);
        }
    }

    /**
     * 按POC接口判断前次是否过期
     * 千万注意key的定义，不要与别的地方重复
     */
    public static boolean isPocExpired(int op) {
        String key = "KEY_API_TIMESTAMP_" + OauthApplicationLike.getUserId() + "_" + op;
        // One hour, 60 * 60 = 3600 seconds.
        return isExpired(key, 60 * 60);
    }

    /**
     * 按POC接口+ID判断前次是否过期
     * 千万注意key的定义，不要与别的地方重复
     */
    public static boolean isPocItemExpired(int op, long id) {
        // The "_" separators keep op 1 with id 23 ("_1_23") apart from op 12 with id 3 ("_12_3").
        String key = "KEY_API_TIMESTAMP_" + OauthApplicationLike.getUserId() + "_" + op + "_" + id;
        return isExpired(key, 60 * 60);
    }

    /**
     * 按POC接口+ID判断前次是否已超过指定秒数
     * 千万注意key的定义，不要与别的地方重复
     */
    public static boolean isPocItemExpiredWithin(int op, long id, int second) {
        // Builds the same key as isPocItemExpired and markPocItemTimestamp, so only the time limit
        // differs.
        String key = "KEY_API_TIMESTAMP_" + OauthApplicationLike.getUserId() + "_" + op + "_" + id;
        return isExpired(key, second);
    }

    /**
     * 将服务接口调用时间保存到本地
     */
    private static void writeTimestamp(String key) {
        int currentMillis = (int) (System.currentTimeMillis() / 1000);
        PrefsUtils.putString(OauthApplicationLike.getContext(), key, "" + currentMillis);
    }

    /**
     * 将服务接口调用时间保存到本地
     */
    public static void markPocTimestamp(int op) {
        String key = "KEY_API_TIMESTAMP_" + OauthApplicationLike.getUserId() + "_" + op;
        writeTimestamp(key);
    }

    /**
     * 将服务接口调用时间保存到本地
     * 千万注意key的定义，不要与别的地方重复
     */
    public static void markPocItemTimestamp(int op, long id) {
        String key = "KEY_API_TIMESTAMP_" + OauthApplicationLike.getUserId() + "_" + op + "_" + id;
        writeTimestamp(key);
    }
}
