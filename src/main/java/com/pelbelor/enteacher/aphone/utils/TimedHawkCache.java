/*
 * Wraps Hawk key-value storage with an optional one-day freshness check. putWithTimestamp stores
 * the value together with a sibling key, formed by appending the suffix, that holds the write
 * time. getIfFresh and getIfFreshOrDefault treat anything older than a day as absent. The plain
 * get, put and containsKey ignore the timestamp.
 */
package com.pelbelor.enteacher.aphone.utils;

import com.orhanobut.hawk.Hawk;

public class TimedHawkCache {
    private static final String timestampSuffix = "zhl_start_time_hawk";
    /**
     * 86,400,000 ms, one day; the int product fits below 2^31 before widening.
     */
    private static final long oneDayMillis = 86400*1000;

    public static boolean containsKey(String key){
        return Hawk.contains(key);
    }
    /**
     * True only when both the value and its timestamp exist; it then resets the timestamp,
     * extending freshness by another day.
     */
    public static boolean containsAndTouch(String key){
        boolean present = Hawk.contains(key) && Hawk.contains(key + timestampSuffix);
        if (present) Hawk.put(key + timestampSuffix, System.currentTimeMillis());
        return present;
    }
    public static <T> T getIfFresh(String key) {
        // A missing timestamp reads as 0, so its age exceeds a day and a value stored with plain
        // put is never fresh.
        long timestamp = Hawk.get(key + timestampSuffix, 0L);
        if(System.currentTimeMillis() - timestamp > oneDayMillis) return null;
        return Hawk.get(key);
    }
    public static <T> T getIfFreshOrDefault(String key, T defaultValue) {
        long timestamp = Hawk.get(key + timestampSuffix, 0L);
        if(System.currentTimeMillis() - timestamp > oneDayMillis) return defaultValue;
        return Hawk.get(key, defaultValue);
    }

    public static <T> T get(String key){
        return Hawk.get(key);
    }

    public static <T> T getOrDefault(String key, T defaultValue){
        return Hawk.get(key, defaultValue);
    }

    public static <T> void putWithTimestamp(String key, T data){
        Hawk.put(key, data);
        Hawk.put(key+timestampSuffix, System.currentTimeMillis());
    }

    public static <T> void put(String key, T data){
        Hawk.put(key, data);
    }
}
