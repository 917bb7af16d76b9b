package compat.property;

import android.util.Property;

import androidx.annotation.NonNull;

/**
 * A Property whose value is an Integer, written through the unboxed setValue.
 */
public abstract class BaseIntProperty<T> extends Property<T, Integer> {

    public BaseIntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void setValue(@NonNull T object, int value);

    /**
     * Final, so every write goes through setValue.
     */
    @Override
    public final void set(@NonNull T object, @NonNull Integer value) {
        setValue(object, value);
    }
}
