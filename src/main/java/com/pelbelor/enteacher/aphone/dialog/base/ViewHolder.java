/*
 * Wraps the root view of a dialog layout. Child lookups go through findView, which memoizes
 * results by id, and the setters are shortcuts that cast the found view as needed.
 */
package com.pelbelor.enteacher.aphone.dialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Caches child views of a dialog's content view by id.
 */
public class ViewHolder {

    private View                 view;
    /**
     * Results keyed by view id.
     */
    private SparseArray<View>    views;

    private ViewHolder(View view) {
        this.view = view;
        this.views = new SparseArray<>();
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    public View getView() {
        return view;
    }

    public View getConvertView() {
        return getView();
    }

    /**
     * The cast is unchecked, so a wrong target type fails only where the result is used. A missing
     * id stores null, which is looked up again on the next call. The setters below then throw
     * NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null)
        {
            view = this.view.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    public void setBackgroundColor(int viewId, int colorId) {
        findView(viewId).setBackgroundColor(colorId);
    }

    public void setBackgroundResource(int viewId, int colorId) {
        findView(viewId).setBackgroundResource(colorId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
    }

    public void setOnClickListener2(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }

    /**
     * Each setText overload requires the id to belong to a TextView or a subclass.
     */
    public void setText(int viewId, int resId) {
        ((TextView) findView(viewId)).setText(resId);
    }

    public void setText(int viewId, CharSequence value) {
        ((TextView) findView(viewId)).setText(value);
    }

    public void setText(int viewId, String value) {
        ((TextView) findView(viewId)).setText(value);
    }

    /**
     * The int goes straight to TextView.setTextColor, which reads it as a color value.
     */
    public void setTextColor(int viewId, int resId) {
        ((TextView) findView(viewId)).setTextColor(resId);
    }
}
