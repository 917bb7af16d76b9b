package com.baidu.arview.widget.mlinearlayout;

/** A view that shows one data item at a position of a list. */
public interface ILayoutView<T> {
    T getDataSource();

    void setDataSource(T dataItem);

    void setPosition(int position);

    void notifyDataSetChanged();
}
