/*
 * Binds the RecyclerView of CatalogPhotoDetailFragment by id and nulls it on unbind. Unbinding a
 * second time throws IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CatalogPhotoDetailFragment_ViewBinding implements Unbinder {
    private CatalogPhotoDetailFragment target;

    @UiThread
    public CatalogPhotoDetailFragment_ViewBinding(CatalogPhotoDetailFragment target, View source) {
        this.target = target;

        // Throws if R.id.recyclerView is absent from the layout or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CatalogPhotoDetailFragment target = this.target;
        // A null target means bindings were already cleared, so a repeated unbind fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
