package com.contrarywind.adapter;

/**
 * Stand-in for Android-PickerView's wheelview library (com.contrarywind:wheelview): the items
 * a {@link com.contrarywind.view.WheelView} shows.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
