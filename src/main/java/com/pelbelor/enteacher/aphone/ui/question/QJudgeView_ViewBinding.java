/*
 * Binds the list and the next button of a judge question view by id, and clears them on unbind.
 * unbind may run only once: a second call finds the target already cleared and throws.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class QJudgeView_ViewBinding implements Unbinder {
    private QJudgeView target;

    @UiThread
    public QJudgeView_ViewBinding(QJudgeView target) {
        // The view is both the target and the search root, so the lookups run over its own
        // inflated children.
        this(target, target);
    }

    @UiThread
    public QJudgeView_ViewBinding(QJudgeView target, View source) {
        this.target = target;

        target.mLvArrow = Utils.findRequiredViewAsType(source, R.id.lv_arrows, "field 'mLvArrow'", ListView.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QJudgeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvArrow = null;
        target.mBtnNext = null;
    }
}
