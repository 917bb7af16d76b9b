/*
 * Binds the four views of one judge-list row to its holder and clears them again. The constructor
 * looks up each view by id under the given root, and findRequiredViewAsType fails at once if a
 * view is missing or has another type. unbind nulls the holder's fields and this binder's own
 * reference, so a second call throws.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class QJudgeView$JudgeListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private QJudgeView.JudgeListAdapter.ViewHolder target;

    @UiThread
    public QJudgeView$JudgeListAdapter$ViewHolder_ViewBinding(QJudgeView.JudgeListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.sdvArrowImage = Utils.findRequiredViewAsType(source, R.id.sdv_arrow_image, "field 'sdvArrowImage'", SimpleDraweeView.class);
        target.tvArowText = Utils.findRequiredViewAsType(source, R.id.tv_arrow_text, "field 'tvArowText'", TextView.class);
        target.ibRight = Utils.findRequiredViewAsType(source, R.id.ib_right, "field 'ibRight'", ImageButton.class);
        target.ibWrong = Utils.findRequiredViewAsType(source, R.id.ib_wrong, "field 'ibWrong'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QJudgeView.JudgeListAdapter.ViewHolder target = this.target;
        // A null target means unbind has already run, so a repeated call fails loudly instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvArrowImage = null;
        target.tvArowText = null;
        target.ibRight = null;
        target.ibWrong = null;
    }
}
