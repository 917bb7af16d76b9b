/*
 * Fills the five view fields of QWordFillingView by id from the inflated layout, checking each
 * view's type, and nulls them again when unbind runs. The object holds its target only until the
 * first unbind, and unbinding twice throws.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class QWordFillingView_ViewBinding implements Unbinder {
    private QWordFillingView target;

    @UiThread
    public QWordFillingView_ViewBinding(QWordFillingView target) {
        // The view is its own layout root, so it also serves as the source for the id lookups.
        this(target, target);
    }

    @UiThread
    public QWordFillingView_ViewBinding(QWordFillingView target, View source) {
        this.target = target;

        target.mSdvTrunkImage = Utils.findRequiredViewAsType(source, R.id.sdv_trunk_image, "field 'mSdvTrunkImage'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_trunk_content, "field 'mTvTitle'", TextView.class);
        target.mEtAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'mEtAnswer'", EditText.class);
        target.mLlArrows = Utils.findRequiredViewAsType(source, R.id.ll_arrows, "field 'mLlArrows'", LinearLayout.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QWordFillingView target = this.target;
        // A cleared target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is released before its fields are nulled, so any later call sees the cleared
        // state.
        this.target = null;

        target.mSdvTrunkImage = null;
        target.mTvTitle = null;
        target.mEtAnswer = null;
        target.mLlArrows = null;
        target.mBtnNext = null;
    }
}
