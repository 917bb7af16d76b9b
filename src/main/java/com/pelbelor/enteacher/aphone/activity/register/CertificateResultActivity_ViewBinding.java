/*
 * Fills CertificateResultActivity's seven view fields from the layout by id and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view, so the content view
 * must be set first. Each lookup throws IllegalStateException if its id is missing or its view has
 * the wrong type. No listeners are attached here; the activity sets its own after binding.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CertificateResultActivity_ViewBinding implements Unbinder {

    private CertificateResultActivity target;

    @UiThread
    public CertificateResultActivity_ViewBinding(CertificateResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CertificateResultActivity_ViewBinding(CertificateResultActivity target, View source) {
        this.target = target;
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTeacherStyle = Utils.findRequiredViewAsType(source, R.id.tv_teacher_style, "field 'tvTeacherStyle'", TextView.class);
        // The field named back is bound to R.id.iv_left.
        target.back = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'back'", ImageView.class);
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.failReason = Utils.findRequiredViewAsType(source, R.id.fail_reason, "field 'failReason'", TextView.class);
        target.btnResend = Utils.findRequiredViewAsType(source, R.id.btn_resend, "field 'btnResend'", Button.class);
    }

    /**
     * A second call throws because the first call set target to null; nothing else is released
     * since no listeners were attached.
     */
    @CallSuper
    @Override
    public void unbind() {
        CertificateResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvTeacherStyle = null;
        target.back = null;
        target.ivResult = null;
        target.tvResult = null;
        target.failReason = null;
        target.btnResend = null;
    }
}
