package com.transitionseverywhere.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Property;

import androidx.annotation.NonNull;

import compat.property.BaseIntProperty;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty() {

        super(Integer.class, null);
    }

    public abstract void setValue(@NonNull T object, int value);

    @NonNull
    @Override
    public Integer get(T object) {

        // Always returns 0, whatever the object is.
        return 0;
    }

    // above API 18 wrap this property in an int-based property
    @SuppressLint("NewApi")
    @NonNull
    public Property<T, Integer> optimize() {
        // SDK_INT above JELLY_BEAN_MR2 means API 19 and up get the int wrapper. Older levels
        // receive this boxed property itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The wrapper forwards get and the unboxed setValue to this instance, so a subclass
            // only implements setValue.
            return new BaseIntProperty<T>(null) {
                @NonNull
                @Override
                public Integer get(@NonNull T object) {
                    return IntProperty.this.get(object);
                }

                @Override
                public void setValue(@NonNull T object, int value) {
                    IntProperty.this.setValue(object, value);
                }
            };
        } else {
            return this;
        }
    }

    /**
     * Final, so every write goes through setValue. Unboxing a null value throws NullPointerException.
     */
    @Override
    public final void set(@NonNull T object, @NonNull Integer value) {
        this.setValue(object, value);
    }
}
