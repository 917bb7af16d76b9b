/*
 * Binds the four views of HomeReportCompleteActivity by id and later releases them. Each lookup
 * goes through Utils.findRequiredViewAsType, which fails with the field name in its message when
 * the id is missing or the view has another type. unbind nulls the fields and the stored target,
 * so a second call throws IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class HomeReportCompleteActivity_ViewBinding implements Unbinder {
    private HomeReportCompleteActivity target;

    @UiThread
    public HomeReportCompleteActivity_ViewBinding(HomeReportCompleteActivity target) {
        // Without an explicit root, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeReportCompleteActivity_ViewBinding(HomeReportCompleteActivity target, View source) {
        this.target = target;

        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_complete_content, "field 'tv_content'", TextView.class);
        target.et_compele_search = Utils.findRequiredViewAsType(source, R.id.et_compele_search, "field 'et_compele_search'", EditText.class);
        target.img_delete_search = Utils.findRequiredViewAsType(source, R.id.img_delete_search, "field 'img_delete_search'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_homeworkreport_complete, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is cleared, so the check and the
        // nulling below act on the same activity.
        HomeReportCompleteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_content = null;
        target.et_compele_search = null;
        target.img_delete_search = null;
        target.recyclerView = null;

    }
}
