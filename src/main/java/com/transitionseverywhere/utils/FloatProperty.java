/*
 * Abstract float property that passes null to the BaseFloatProperty constructor; its get returns
 * 0f for every object unless a subclass overrides it.
 */
package com.transitionseverywhere.utils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import compat.property.BaseFloatProperty;

@SuppressLint("NewApi, Override")
public abstract class FloatProperty<T> extends BaseFloatProperty<T> {

    public FloatProperty() {

        super(null);
    }

    @NonNull
    @Override
    public Float get(@NonNull T object) {

        return 0f;
    }
}
