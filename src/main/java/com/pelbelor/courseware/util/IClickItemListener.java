package com.pelbelor.courseware.util;

/**
 * Click and long click on one item of a list adapter.
 */
public interface IClickItemListener<T> {
    void onClickItem(T t, int position);

    void onLongClickItem(T t, int position);
}
