/*
 * Base for helpers that hold a context and one root view, offering typed child lookup and showing
 * or hiding that view by switching between VISIBLE and GONE.
 */
package com.baidu.arview.widget;

import android.content.Context;
import android.view.View;

public abstract class ViewManager {

    protected Context mContext;

    protected View mView;

    /**
     * mView must be set first; it is dereferenced without a null check.
     */
    protected <T extends View> T findViewById(int id) {
        return (T) mView.findViewById(id);
    }

    protected <T extends View> T findViewById(View v,int id) {
        return (T) v.findViewById(id);
    }

    public ViewManager(Context context) {
        mContext = context;
    }

    public void dissmiss() {
        if(mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return mView;
    }

    public void setView(View mView) {
        this.mView = mView;
    }

    public void show() {
        if(mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

}
