/*
 * Binds StudentsAddDialog's text, cancel and confirm views from a root view and routes clicks on
 * both buttons to onViewClicked through DebouncingOnClickListener. The constructor fills the
 * dialog's fields and keeps the two button views so that unbind can detach their listeners. unbind
 * clears every field it set and may run only once.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudentsAddDialog_ViewBinding implements Unbinder {
    private StudentsAddDialog target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View cancelView;
    private View confirmView;

    @UiThread
    public StudentsAddDialog_ViewBinding(final StudentsAddDialog target, View source) {
        this.target = target;

        // The find methods throw if the id is missing from source; the description string names
        // the field in that error.
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View confirmButton = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(confirmButton, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = confirmButton;
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        StudentsAddDialog target = this.target;
        // A second call fails here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.tvCancel = null;
        target.tvConfirm = null;

        // Removing the listeners drops the anonymous listeners' references to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
