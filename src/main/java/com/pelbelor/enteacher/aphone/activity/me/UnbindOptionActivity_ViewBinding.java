/*
 * Links UnbindOptionActivity's mRecyclerView field to the view with id recyclerView and clears it
 * again on unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType makes a missing or wrongly typed view fail at bind time.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class UnbindOptionActivity_ViewBinding implements Unbinder {
    private UnbindOptionActivity target;

    @UiThread
    public UnbindOptionActivity_ViewBinding(UnbindOptionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        UnbindOptionActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }

    @UiThread
    public UnbindOptionActivity_ViewBinding(UnbindOptionActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }
}
