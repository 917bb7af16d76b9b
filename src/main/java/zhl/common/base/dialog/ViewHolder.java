/*
 * Wraps one inflated view and caches its child views by id, so repeated setters on the same id
 * search the hierarchy only once. Every setter goes through findView. setOnClickListener2,
 * setClickListener and setText2 only forward to their base methods.
 */
package zhl.common.base.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {
    private View itemView;
    /**
     * Keyed by view id; a stored null counts as a miss.
     */
    private SparseArray<View> views;

    private ViewHolder(View view) {
        this.itemView = view;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    public View getItemView() {
        return itemView;
    }


    /**
     * Checks the cache first; on a miss it calls findViewById and stores the result. An id absent
     * from the layout stores null, so each later call searches again, and a setter that
     * dereferences the result throws NullPointerException. The cast is unchecked, so a wrong
     * target type fails with ClassCastException at the caller's assignment.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    /**
     * The value goes straight to View.setBackgroundColor, so it must be a packed ARGB color, not a
     * color resource id; the same holds for setTextColor.
     */
    public void setBackgroundColor(int viewId, int colorId) {
        View view = findView(viewId);
        view.setBackgroundColor(colorId);
    }

    public void setBackgroundResource(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener clickListener) {
        View view = findView(viewId);
        view.setOnClickListener(clickListener);
    }

    public void setOnClickListener2(int viewId, View.OnClickListener clickListener) {
        setOnClickListener(viewId, clickListener);
    }

    public void setClickListener(int viewId, View.OnClickListener clickListener) {
        setOnClickListener(viewId, clickListener);
    }

    public void setOnLongClickListener(int viewId, View.OnLongClickListener clickListener) {
        View view = findView(viewId);
        view.setOnLongClickListener(clickListener);

    }

    /**
     * This overload treats the int as a string resource id, so a number meant for display must be
     * passed as a CharSequence or String.
     */
    public void setText(int viewId, int textId) {
        TextView textView = findView(viewId);
        textView.setText(textId);
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
    }

    public void setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
    }

    public void setText2(int viewId, CharSequence text) {
        setText(viewId, text);
    }

    public void setTextColor(int viewId, int colorId) {
        TextView textView = findView(viewId);
        textView.setTextColor(colorId);
    }
}
