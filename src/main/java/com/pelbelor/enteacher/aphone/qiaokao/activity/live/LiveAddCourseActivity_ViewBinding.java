/*
 * Binds the add-live-course screen's views from a root view into LiveAddCourseActivity's fields
 * and sends taps on six views to its onViewClicked, in the form ButterKnife's Unbinder expects.
 * The constructor looks up each view by resource id, casting it where the activity field is typed,
 * and keeps each clicked view in a field of its own so unbind can detach its listener. unbind may
 * run only once: it clears the target reference first, nulls every bound activity field, then
 * removes each click listener.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * @function 添加直播课
 */
public class LiveAddCourseActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here marks the bindings as already
     * cleared.
     */
    private LiveAddCourseActivity target;
    /**
     * Views that got a click listener, kept so unbind can remove it; the courseware layout and
     * submit views have no activity field, so these fields are their only references here.
     */
    private View coverLayoutView;
    private View liveDateView;
    private View liveStartTimeView;
    private View liveEndTimeView;
    private View coursewareLayoutView;
    private View submitView;

    @UiThread
    public LiveAddCourseActivity_ViewBinding(LiveAddCourseActivity target) {
        // Binds against the window's decor view, so setContentView must already have run or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveAddCourseActivity_ViewBinding(final LiveAddCourseActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing under source, and its message names the
        // field or method that needed the view.
        target.sdvCoverImg = Utils.findRequiredViewAsType(source, R.id.sdv_cover_img, "field 'sdvCoverImg'", SimpleDraweeView.class);
        View view;
        // Fetched once as a plain View and then cast for the field, because the same view also
        // gets a click listener below.
        view = Utils.findRequiredView(source, R.id.fl_cover_layout, "field 'flCoverLayout' and method 'onViewClicked'");
        target.flCoverLayout = Utils.castView(view, R.id.fl_cover_layout, "field 'flCoverLayout'", FrameLayout.class);
        coverLayoutView = view;
        // The debouncing listener suppresses a repeat click that comes before it re-enables
        // itself, so a fast double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six click targets share this one handler, so the activity must tell them
                // apart by the view passed in.
                target.onViewClicked(p0);
            }
        });
        target.tvTitleCount = Utils.findRequiredViewAsType(source, R.id.tv_title_count, "field 'tvTitleCount'", TextView.class);
        target.etTitleInput = Utils.findRequiredViewAsType(source, R.id.et_title_input, "field 'etTitleInput'", EditText.class);
        target.sdvSelectLiveCourseware = Utils.findRequiredViewAsType(source, R.id.sdv_select_live_courseware, "field 'sdvSelectLiveCourseware'", SimpleDraweeView.class);
        target.sdvCoursewareCover = Utils.findRequiredViewAsType(source, R.id.sdv_courseware_cover, "field 'sdvCoursewareCover'", SimpleDraweeView.class);
        target.tvCoursewareTitle = Utils.findRequiredViewAsType(source, R.id.tv_courseware_title, "field 'tvCoursewareTitle'", TextView.class);
        target.tvCoursewareQuesTitle = Utils.findRequiredViewAsType(source, R.id.tv_courseware_ques_title, "field 'tvCoursewareQuesTitle'", TextView.class);
        target.tvCoursewareSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_courseware_subject_name, "field 'tvCoursewareSubjectName'", TextView.class);
        target.rlSelectCoursewareLayout = Utils.findRequiredViewAsType(source, R.id.rl_select_courseware_layout, "field 'rlSelectCoursewareLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_live_date, "field 'tvLiveDate' and method 'onViewClicked'");
        target.tvLiveDate = Utils.castView(view, R.id.tv_live_date, "field 'tvLiveDate'", TextView.class);
        liveDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_live_start_time, "field 'tvLiveStartTime' and method 'onViewClicked'");
        target.tvLiveStartTime = Utils.castView(view, R.id.tv_live_start_time, "field 'tvLiveStartTime'", TextView.class);
        liveStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_live_end_time, "field 'tvLiveEndTime' and method 'onViewClicked'");
        target.tvLiveEndTime = Utils.castView(view, R.id.tv_live_end_time, "field 'tvLiveEndTime'", TextView.class);
        liveEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only a listener is attached here; the activity has no field for this view.
        view = Utils.findRequiredView(source, R.id.fl_courseware_layout, "method 'onViewClicked'");
        coursewareLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same as the courseware layout: listener only, with no activity field.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the nulling below; a second call
        // finds null and throws.
        LiveAddCourseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields drops its references to views of the layout being unbound.
        target.sdvCoverImg = null;
        target.flCoverLayout = null;
        target.tvTitleCount = null;
        target.etTitleInput = null;
        target.sdvSelectLiveCourseware = null;
        target.sdvCoursewareCover = null;
        target.tvCoursewareTitle = null;
        target.tvCoursewareQuesTitle = null;
        target.tvCoursewareSubjectName = null;
        target.rlSelectCoursewareLayout = null;
        target.tvLiveDate = null;
        target.tvLiveStartTime = null;
        target.tvLiveEndTime = null;

        // Listeners are detached before the stored views are dropped, so a later tap cannot call
        // back into the unbound activity.
        coverLayoutView.setOnClickListener(null);
        coverLayoutView = null;
        liveDateView.setOnClickListener(null);
        liveDateView = null;
        liveStartTimeView.setOnClickListener(null);
        liveStartTimeView = null;
        liveEndTimeView.setOnClickListener(null);
        liveEndTimeView = null;
        coursewareLayoutView.setOnClickListener(null);
        coursewareLayoutView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
