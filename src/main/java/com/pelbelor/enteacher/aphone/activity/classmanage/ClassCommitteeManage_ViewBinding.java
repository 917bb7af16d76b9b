/*
 * Finds the two views ClassCommitteeManage needs by resource id, under its window's decor view or
 * a given root view, and stores them in its fields. unbind() sets those fields back to null and
 * detaches this binding from the activity.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ClassCommitteeManage_ViewBinding implements Unbinder {

    private ClassCommitteeManage target;

    @UiThread
    public ClassCommitteeManage_ViewBinding(ClassCommitteeManage target) {
        // The decor view is searched, so this form is only usable after the activity's content
        // view is set; otherwise a required lookup finds nothing and throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassCommitteeManage_ViewBinding(ClassCommitteeManage target, View source) {
        this.target = target;

        // A missing view or one of another type throws IllegalStateException, and the quoted field
        // name appears in the message.
        target.textClassName = Utils.findRequiredViewAsType(source, R.id.text_class_name, "field 'textClassName'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassCommitteeManage target = this.target;
        // Because target is cleared on the next line, a second call to unbind() fails here instead
        // of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textClassName = null;
        target.recyclerView = null;
    }
}
