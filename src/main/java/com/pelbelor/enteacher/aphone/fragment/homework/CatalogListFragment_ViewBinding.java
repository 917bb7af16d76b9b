/*
 * Binds the RecyclerView of CatalogListFragment by id and nulls it again on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CatalogListFragment_ViewBinding implements Unbinder {
    private CatalogListFragment target;

    @UiThread
    public CatalogListFragment_ViewBinding(CatalogListFragment target, View source) {
        this.target = target;

        // Throws if R.id.recyclerView is missing from the layout or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CatalogListFragment target = this.target;
        // Clearing target makes unbind usable only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
