/*
 * Holder base that tags its item view with itself so an adapter's click handler can recover it,
 * and records the bound position and item on each bind. When the item reference changes, bind
 * first calls onUnbind with the previous position and item, then onBind. setCurrentPosition is a
 * hook that returns false unless a subclass overrides it.
 */
package com.baidu.arview.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        this(itemView, null);
    }

    public T item;
    public int position;
    public boolean mSeleced;
    public boolean mEnable;
    protected OnViewHolderClickListener onViewHolderClickListener;

    public abstract void onBind(int position, T t);

    public void onUnbind(int position, T t) {

    }

    public void bind(int position, T t) {
        // Compared by reference: rebinding the same object skips onUnbind, and so does the first
        // bind, while item is still null.
        if (item != t) {
            if (item != null)
                onUnbind(this.position, item);
        }
        this.position = position;
        this.item = t;
        onBind(position, t);
    }

    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    public BaseViewHolder(View itemView, OnViewHolderClickListener listener) {
        super(itemView);
        itemView.setTag(this);
        this.onViewHolderClickListener = listener;
    }

    public boolean setCurrentPosition(int pos) {

        return false;
    }

    public interface OnViewHolderClickListener {

        void onClick(RecyclerView.ViewHolder viewHolder);
    }

}
