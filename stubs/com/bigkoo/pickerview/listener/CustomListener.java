package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView: gets the custom layout of a picker once it is inflated, to
 * wire up its own buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
