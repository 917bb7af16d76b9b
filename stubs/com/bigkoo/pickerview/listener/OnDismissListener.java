package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView: told when a picker is dismissed; {@code o} is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
