/*
 * Binds tvHandResult of HandWriteReportActivity by id, using the decor view when no root is given.
 * On unbind it sets the field back to null, and a second unbind throws IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

/**
 * @desc    手写批改报告界面
 */
public class HandWriteReportActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind, so this binding no longer holds the activity.
     */
    private HandWriteReportActivity target;

    @UiThread
    public HandWriteReportActivity_ViewBinding(HandWriteReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HandWriteReportActivity_ViewBinding(HandWriteReportActivity target, View source) {
        this.target = target;

        // Fails with the quoted field name if the layout lacks this id as a TextView.
        target.tvHandResult = Utils.findRequiredViewAsType(source, R.id.tv_hand_result, "field 'tvHandResult'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HandWriteReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHandResult = null;
    }
}
