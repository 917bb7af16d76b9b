/*
 * Base for LinearLayout widgets that build themselves in the constructor and show one data item of
 * type T. Every constructor calls initializeLayout. It inflates the subclass's layout and fills
 * @ViewInject fields, then runs onFindView, onBindListener and the empty onChangeTheme in that
 * order. setDataSource stores the item and reapplies it with its listeners, while
 * notifyDataSetChanged only reapplies it.
 */
package com.baidu.arview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.baidu.arview.widget.mlinearlayout.ILayoutView;
import com.baidu.arview.widget.mlinearlayout.ITheme;
import com.baidu.arview.widget.mlinearlayout.MPLinearLayout;

import java.lang.reflect.Field;

public abstract class MLinearLayout<T>
        extends MPLinearLayout
        implements ITheme, ILayoutView<T> {

    protected int mPosition = 0;
    protected Context mContext;
    protected T mDataItem;

    public MLinearLayout(Context context) {
        super(context);
        initializeLayout(context);
    }

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }

    public MLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }

    @Override
    public T getDataSource() {
        return mDataItem;
    }

    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Runs from the superclass constructor, so subclass field initializers run afterwards and
     * overwrite any field set during this sequence that has an initializer.
     */
    protected void initializeLayout(Context context) {
        mContext = context;
        // Must come first, because injection and findViewById need the inflated children.
        seContentView();
        onInjectView();
        onFindView();
        onBindListener();
        onChangeTheme();
    }

    @Override
    public void notifyDataSetChanged() {
        onApplyData();
        this.onChangeTheme();
    }

    protected abstract void onApplyData();

    protected void onBindListener() {
    }

    protected void onFindView() {
    }

    protected final void onChangeTheme() {
    }

    @Override
    public final void onChangeTheme(String path) {
    }

    @Override
    public void onApplyTheme(String theme) {
    }

    protected void onInjectView() {
        try {
            // Only fields declared on the runtime class itself are scanned, not those of its
            // superclasses; an id of 0 is skipped.
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(com.baidu.arview.widget.ViewInject.class)) {
                    com.baidu.arview.widget.ViewInject viewInject = field
                            .getAnnotation(com.baidu.arview.widget.ViewInject.class);
                    int viewId = viewInject.value();
                    if (viewId != 0) {
                        field.setAccessible(true);
                        field.set(this, findViewById(viewId));
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected void seContentView() {
        int resourceId = getLayoutResId();
        // A zero id from getLayoutResId, which is the default, inflates nothing.
        if (resourceId != 0) {
            // Attaches the inflated views directly as children of this layout.
            LayoutInflater.from(mContext).inflate(resourceId, this, true);
        }
    }

    @Override
    public void setDataSource(T dataItem) {
        mDataItem = dataItem;
        onApplyData();
        // Unlike notifyDataSetChanged, listeners are bound again here as well.
        onBindListener();
        this.onChangeTheme();
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }
}
