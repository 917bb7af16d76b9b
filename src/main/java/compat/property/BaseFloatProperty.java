package compat.property;

import android.util.Property;

/**
 * A Property whose value is a Float; subclasses supply get.
 */
public abstract class BaseFloatProperty<T> extends Property<T, Float> {

    public BaseFloatProperty(String name) {
        super(Float.class, name);
    }
}
