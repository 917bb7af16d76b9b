package com.baidu.arview.utils;

import java.util.concurrent.ConcurrentHashMap;

/** A ConcurrentHashMap that takes null keys and values without throwing: a null key or value is not stored. */
public class SafeConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            return null;
        }
        return super.put(key, value);
    }

    @Override
    public V get(Object key) {
        return key == null ? null : super.get(key);
    }
}
