/*
 * Caches one typed value tied to a key. The first access reads it through onReadValue, and each
 * accepted change writes it through onSaveValue and then notifies the optional listener. An empty
 * key disables both the read and the write.
 */
package com.baidu.arview.utils;

import android.text.TextUtils;

public abstract class SpValue<T> {

    private T mValue;

    private T mDefaultValue;

    private String mKey;

    private OnValueChangedListener<T> mOnValueChangedListener;

    public SpValue() {
    }

    public SpValue(String key, T defaultValue) {
        setDefaultValue(defaultValue);
        setKey(key);
    }

    public T getDefaultValue() {
        return mDefaultValue;
    }

    public String getKey() {
        return mKey;
    }

    public T getValue() {
        // A null cache is read again on every call, so a read that returns null is never cached.
        if ((mValue == null) && (!TextUtils.isEmpty(mKey))) {
            mValue = onReadValue();
        }

        return mValue;
    }

    public void setDefaultValue(T defaultValue) {
        mDefaultValue = defaultValue;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setOnValueChangedListener(OnValueChangedListener<T> onValueChangedListener) {
        mOnValueChangedListener = onValueChangedListener;
    }

    public void setValue(T value) {
        // Skips an empty key or an equal value; setting null over a non-null value still saves.
        if (!TextUtils.isEmpty(mKey) && (value != mValue) && ((value == null) || (!value.equals(mValue)))) {
            T oldValue = mValue;
            mValue = value;
            // Runs after mValue is updated, so a subclass that calls getValue in onSaveValue sees
            // the new value.
            onSaveValue();
            if (mOnValueChangedListener != null) {
                mOnValueChangedListener.onValueChanged(value, oldValue);
            }
        }
    }

    protected abstract void onSaveValue();

    protected abstract T onReadValue();

    public interface OnValueChangedListener<T> {

        public void onValueChanged(T newValue, T oldValue);
    }
}
