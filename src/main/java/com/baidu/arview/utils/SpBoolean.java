/*
 * Stores one Boolean under its key through UgcSharedPreferences, supplying the read and write
 * hooks that SpValue calls.
 */
package com.baidu.arview.utils;

import com.baidu.arview.custom.UgcSharedPreferences;

public class SpBoolean extends SpValue<Boolean> {

    public SpBoolean() {
    }

    public SpBoolean(String key, Boolean defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected void onSaveValue() {
        UgcSharedPreferences.setValue(getKey(), getValue().booleanValue());
    }

    @Override
    protected Boolean onReadValue() {
        // The default is unboxed here, so it must be non-null whenever the key is read.
        return Boolean
                .valueOf(UgcSharedPreferences.getBoolean(getKey(), getDefaultValue().booleanValue()));
    }
}
