/*
 * Binds the class-scale fragment's layout views to its fields and clears them again. The
 * constructor looks up five views by id and assigns them. unbind() detaches the fragment and nulls
 * every field, so the views are not kept once the fragment's view is gone.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ClassScaleFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set in the constructor and cleared by unbind(), which uses
     * null here to detect a second call.
     */
    private ClassScaleFragment target;

    @UiThread
    public ClassScaleFragment_ViewBinding(ClassScaleFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type. The quoted field text is used in that error message.
        target.tvStuCount = Utils.findRequiredViewAsType(source, R.id.tv_stu_count, "field 'tvStuCount'", TextView.class);
        target.tvOccupyScale = Utils.findRequiredViewAsType(source, R.id.tv_occupy_scale, "field 'tvOccupyScale'", TextView.class);
        target.rvStudent = Utils.findRequiredViewAsType(source, R.id.rv_stu_content, "field 'rvStudent'", RecyclerView.class);
        target.tv_scaletime = Utils.findRequiredViewAsType(source, R.id.tv_scaletime, "field 'tv_scaletime'", TextView.class);
        target.tv_scaleScore = Utils.findRequiredViewAsType(source, R.id.tv_scaleScore, "field 'tv_scaleScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassScaleFragment target = this.target;
        // A second unbind() finds target already null and fails here instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before the target's fields, so the binding no longer references the
        // fragment even though the target is still in use through the local copy.
        this.target = null;

        target.tvStuCount = null;
        target.tvOccupyScale = null;
        target.rvStudent = null;
        target.tv_scaletime = null;
        target.tv_scaleScore = null;
    }
}
