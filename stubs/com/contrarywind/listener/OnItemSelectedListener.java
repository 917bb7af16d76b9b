package com.contrarywind.listener;

/**
 * Stand-in for Android-PickerView's wheelview library (com.contrarywind:wheelview): told the
 * index a {@link com.contrarywind.view.WheelView} stopped at after a scroll.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
