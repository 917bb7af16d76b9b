/*
 * Binds the live-course detail screen's views from a root view into LiveCourseDetailActivity's
 * fields and routes taps on the courseware layout and the submit button to its onViewClicked. The
 * constructor resolves fifteen fields by id, casting the two clickable ones from a shared lookup,
 * and keeps those two views so unbind can detach their listeners. unbind may run only once: it
 * clears the target reference, nulls every bound field, then removes both listeners.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

/**
 * @功能描述 直播课详情
 */
public class LiveCourseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here means the bindings are already
     * cleared.
     */
    private LiveCourseDetailActivity target;
    /**
     * The two views that get click listeners, kept so unbind can remove them.
     */
    private View coursewareLayoutView;
    private View submitView;

    @UiThread
    public LiveCourseDetailActivity_ViewBinding(LiveCourseDetailActivity target) {
        // Binds against the window's decor view, so the content view must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveCourseDetailActivity_ViewBinding(final LiveCourseDetailActivity target, View source) {
        this.target = target;

        // A missing id makes the required lookup throw with the quoted field name instead of
        // leaving the field null.
        target.llRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root_layout, "field 'llRootLayout'", LinearLayout.class);
        target.sdvCoverImg = Utils.findRequiredViewAsType(source, R.id.sdv_cover_img, "field 'sdvCoverImg'", SimpleDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.sdvCoursewareCover = Utils.findRequiredViewAsType(source, R.id.sdv_courseware_cover, "field 'sdvCoursewareCover'", SimpleDraweeView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.tvCoursewareTitle = Utils.findRequiredViewAsType(source, R.id.tv_courseware_title, "field 'tvCoursewareTitle'", TextView.class);
        target.tvCoursewareQuesTitle = Utils.findRequiredViewAsType(source, R.id.tv_courseware_ques_title, "field 'tvCoursewareQuesTitle'", TextView.class);
        target.tvCoursewareSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_courseware_subject_name, "field 'tvCoursewareSubjectName'", TextView.class);
        View view;
        // Looked up once as a View, then cast into the field and given a listener, so the field
        // and the click source are the same view.
        view = Utils.findRequiredView(source, R.id.rl_courseware_layout, "field 'rlCoursewareLayout' and method 'onViewClicked'");
        target.rlCoursewareLayout = Utils.castView(view, R.id.rl_courseware_layout, "field 'rlCoursewareLayout'", RelativeLayout.class);
        coursewareLayoutView = view;
        // The debouncing listener drops a repeat click that comes before it re-enables, so a
        // double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both click targets share this handler, so the activity must tell them apart by
                // the view passed in.
                target.onViewClicked(p0);
            }
        });
        target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
        // The submit view is both a field and a click target, following the same pattern as the
        // courseware layout.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining views are display-only and get no listener, so unbind only nulls their
        // fields.
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.llReasonLayout = Utils.findRequiredViewAsType(source, R.id.ll_reason_layout, "field 'llReasonLayout'", LinearLayout.class);
        target.tvWarmTips = Utils.findRequiredViewAsType(source, R.id.tv_warm_tips, "field 'tvWarmTips'", TextView.class);
        target.flBtnLayout = Utils.findRequiredViewAsType(source, R.id.fl_btn_layout, "field 'flBtnLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the field can be cleared first; a second unbind finds null and
        // throws.
        LiveCourseDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field the constructor set, leaving the activity with no references into the
        // unbound layout.
        target.llRootLayout = null;
        target.sdvCoverImg = null;
        target.tvTitle = null;
        target.sdvCoursewareCover = null;
        target.ivRight = null;
        target.tvCoursewareTitle = null;
        target.tvCoursewareQuesTitle = null;
        target.tvCoursewareSubjectName = null;
        target.rlCoursewareLayout = null;
        target.tvLiveTime = null;
        target.tvSubmit = null;
        target.tvReason = null;
        target.llReasonLayout = null;
        target.tvWarmTips = null;
        target.flBtnLayout = null;

        // Listeners are detached before the views are dropped, so no later tap calls back into the
        // unbound activity.
        coursewareLayoutView.setOnClickListener(null);
        coursewareLayoutView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
