/*
 * Binds the views of the award activity's layout to its fields and routes taps on the confirm
 * button to its onViewClicked method. The constructor looks up each view by id and fails with a
 * message naming the field if a view is missing or of the wrong type. unbind clears every bound
 * field, detaches the click listener and drops the activity reference, so a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ReportStatisticsAwardActivity_ViewBinding implements Unbinder {
    private ReportStatisticsAwardActivity target;

    private View confirmButtonView;

    @UiThread
    public ReportStatisticsAwardActivity_ViewBinding(ReportStatisticsAwardActivity target) {
        // Uses the window's decor view as the lookup root, so the search covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportStatisticsAwardActivity_ViewBinding(final ReportStatisticsAwardActivity target, View source) {
        this.target = target;

        View view;
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvAwardTitle = Utils.findRequiredViewAsType(source, R.id.iv_award_title, "field 'mIvAwardTitle'", TextView.class);
        target.mFlAwardIcon = Utils.findRequiredViewAsType(source, R.id.fl_award_icon, "field 'mFlAwardIcon'", FrameLayout.class);
        target.mEtCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEtCommentContent'", EditText.class);
        target.mEtCommentNum = Utils.findRequiredViewAsType(source, R.id.et_comment_num, "field 'mEtCommentNum'", TextView.class);
        // The button view is fetched untyped first, because it serves both as the bound field and
        // as the holder of the click listener.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
        target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        // Kept so unbind can still detach the listener after the activity's field has been set to
        // null.
        confirmButtonView = view;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap on confirm runs
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mIvAward = Utils.findRequiredViewAsType(source, R.id.iv_award, "field 'mIvAward'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportStatisticsAwardActivity target = this.target;
        // The target doubles as the bound flag: once it is null, a repeated unbind fails instead
        // of silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mIvAwardTitle = null;
        target.mFlAwardIcon = null;
        target.mEtCommentContent = null;
        target.mEtCommentNum = null;
        target.mBtnConfirm = null;
        target.mIvAward = null;

        // Detaching the listener releases the anonymous class, which holds the activity and would
        // otherwise keep it reachable from the view.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
