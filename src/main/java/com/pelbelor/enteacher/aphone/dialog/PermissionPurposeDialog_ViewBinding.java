/*
 * Binding object that ButterKnife.bind returns for PermissionPurposeDialog. It holds the four
 * TextView fields of that dialog. The constructor finds each view by id under the source view and
 * casts it, and it fails if any view is missing or has another type. unbind clears the same four
 * fields, and it can do so only once.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class PermissionPurposeDialog_ViewBinding implements Unbinder {
    private PermissionPurposeDialog target;

    @UiThread
    public PermissionPurposeDialog_ViewBinding(PermissionPurposeDialog target, View source) {
        this.target = target;

        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PermissionPurposeDialog target = this.target;
        // Once target has been nulled on the next line, a second call fails here, which marks the
        // binding as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeft = null;
        target.tvRight = null;
        target.tv_title = null;
        target.tv_desc = null;

    }
}
