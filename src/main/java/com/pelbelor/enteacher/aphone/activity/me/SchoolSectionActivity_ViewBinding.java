/*
 * Generated view binding for SchoolSectionActivity. The constructor looks up the RecyclerView and
 * stores it in the activity's field, and unbind clears it again. A second call to unbind throws,
 * because the first call drops the target.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class SchoolSectionActivity_ViewBinding implements Unbinder {
    private SchoolSectionActivity target;

    @UiThread
    public SchoolSectionActivity_ViewBinding(SchoolSectionActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SchoolSectionActivity_ViewBinding(SchoolSectionActivity target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_schoolsection, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SchoolSectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
