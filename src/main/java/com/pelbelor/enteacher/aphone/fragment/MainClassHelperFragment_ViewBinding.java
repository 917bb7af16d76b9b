/*
 * Binds the views of MainClassHelperFragment's layout to the fragment's fields and sends their
 * clicks to the fragment, then undoes all of it on unbind. The constructor looks up each view by
 * id in the inflated source view and casts it to the declared field type. Nineteen clickable views
 * get a debouncing listener that forwards to the fragment's onViewClicked(View); the binding keeps
 * its own reference to each of them so that unbind can remove the listeners later. unbind clears
 * the fragment's bound fields, detaches every listener and drops the fragment reference, so a
 * second call throws.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ScaleViewPager;

public class MainClassHelperFragment_ViewBinding implements Unbinder {

    /**
     * Each View field here holds a view that received a click listener in the constructor; unbind
     * uses these references to set the listener to null. Five of them (topbox control, attendance,
     * approve, exam manager, scan adjusting) are held only here and have no field on the fragment.
     */
    private View approveView;
    private View attendanceView;
    private View calendarView;
    private View chartView;
    private View chengchaView;
    /**
     * The fragment being bound; set in the constructor and nulled by unbind, which uses null to
     * detect a second unbind.
     */
    private MainClassHelperFragment target;
    private View teachingLayoutView;
    private View termLayoutView;
    private View workReportView;
    private View workView;
    private View classVerifyView;
    private View classRecordingView;
    private View classmateView;
    private View examManagerView;
    private View leaveView;
    private View liveView;
    private View remoteControlView;
    private View scanAdjustingView;
    private View scanLoginView;
    private View topboxControlView;

    /**
     * Runs on the UI thread against an already inflated layout. Each required lookup fails with
     * ButterKnife's exception, using the quoted description in its message, when the id is missing
     * from source or the view is not of the requested class. So a layout edit that removes or
     * retypes any of these ids breaks fragment creation here and not later.
     */
    @UiThread
    public MainClassHelperFragment_ViewBinding(final MainClassHelperFragment fragment, View source) {
        this.target = fragment;
        // The fragment's tv_teacherName field is filled from the view with id subject_title; the
        // field name and the id differ, so renaming either side needs this line changed too.
        fragment.tv_teacherName = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'tv_teacherName'", TextView.class);
        fragment.tvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvTerm'", TextView.class);
        fragment.ivTerm = Utils.findRequiredViewAsType(source, R.id.iv_term, "field 'ivTerm'", ImageView.class);
        // For a view that is both a field and a click target, the plain View is looked up once,
        // cast into the fragment field, kept in a binding field for unbind, and then given its
        // listener; the same four steps repeat for each clickable view below.
        View view = Utils.findRequiredView(source, R.id.layout_term, "field 'layoutTerm' and method 'onViewClicked'");
        fragment.layoutTerm = Utils.castView(view, R.id.layout_term, "field 'layoutTerm'", LinearLayout.class);
        this.termLayoutView = view;
        // DebouncingOnClickListener drops a click that comes in before its re-enable post has run
        // on the main thread, so a fast double tap reaches onViewClicked only once. Every listener
        // passes the clicked view, so onViewClicked must tell the targets apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        fragment.tvTeaching = Utils.findRequiredViewAsType(source, R.id.tv_teaching, "field 'tvTeaching'", TextView.class);
        fragment.ivTeaching = Utils.findRequiredViewAsType(source, R.id.iv_teaching, "field 'ivTeaching'", ImageView.class);
        // The local names shadow the binding fields of the same name; the this. prefix on the next
        // lines is what stores the view into the field.
        View teachingLayoutView = Utils.findRequiredView(source, R.id.layout_teaching, "field 'layoutTeaching' and method 'onViewClicked'");
        fragment.layoutTeaching = Utils.castView(teachingLayoutView, R.id.layout_teaching, "field 'layoutTeaching'", LinearLayout.class);
        this.teachingLayoutView = teachingLayoutView;
        teachingLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View remoteControlView = Utils.findRequiredView(source, R.id.home_remote_control, "field 'homeRemoteControl' and method 'onViewClicked'");
        fragment.homeRemoteControl = Utils.castView(remoteControlView, R.id.home_remote_control, "field 'homeRemoteControl'", LinearLayout.class);
        this.remoteControlView = remoteControlView;
        remoteControlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View scanLoginView = Utils.findRequiredView(source, R.id.home_scan_login, "field 'homeScanLogin' and method 'onViewClicked'");
        fragment.homeScanLogin = Utils.castView(scanLoginView, R.id.home_scan_login, "field 'homeScanLogin'", LinearLayout.class);
        this.scanLoginView = scanLoginView;
        scanLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View workView = Utils.findRequiredView(source, R.id.home_work, "field 'homeWork' and method 'onViewClicked'");
        fragment.homeWork = Utils.castView(workView, R.id.home_work, "field 'homeWork'", LinearLayout.class);
        this.workView = workView;
        workView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View workReportView = Utils.findRequiredView(source, R.id.home_work_report, "field 'homeWorkReport' and method 'onViewClicked'");
        fragment.homeWorkReport = Utils.castView(workReportView, R.id.home_work_report, "field 'homeWorkReport'", LinearLayout.class);
        this.workReportView = workReportView;
        workReportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View classmateView = Utils.findRequiredView(source, R.id.home_classmate, "field 'homeClassmate' and method 'onViewClicked'");
        fragment.homeClassmate = Utils.castView(classmateView, R.id.home_classmate, "field 'homeClassmate'", LinearLayout.class);
        this.classmateView = classmateView;
        classmateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View chengchaView = Utils.findRequiredView(source, R.id.home_chengcha, "field 'home_chengcha' and method 'onViewClicked'");
        fragment.home_chengcha = Utils.castView(chengchaView, R.id.home_chengcha, "field 'home_chengcha'", LinearLayout.class);
        this.chengchaView = chengchaView;
        chengchaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View leaveView = Utils.findRequiredView(source, R.id.home_leave, "field 'home_leave' and method 'onViewClicked'");
        fragment.home_leave = Utils.castView(leaveView, R.id.home_leave, "field 'home_leave'", LinearLayout.class);
        this.leaveView = leaveView;
        leaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        fragment.microLessonTitle = Utils.findRequiredViewAsType(source, R.id.micro_lesson_title, "field 'microLessonTitle'", TextView.class);
        // This is the only clickable view cast to RelativeLayout, so the layout element with this
        // id must be a RelativeLayout or castView fails.
        View classRecordingView = Utils.findRequiredView(source, R.id.home_class_recording, "field 'homeClassRecording' and method 'onViewClicked'");
        fragment.homeClassRecording = Utils.castView(classRecordingView, R.id.home_class_recording, "field 'homeClassRecording'", RelativeLayout.class);
        this.classRecordingView = classRecordingView;
        classRecordingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View classVerifyView = Utils.findRequiredView(source, R.id.home_class_verify, "field 'homeClassVerify' and method 'onViewClicked'");
        fragment.homeClassVerify = Utils.castView(classVerifyView, R.id.home_class_verify, "field 'homeClassVerify'", LinearLayout.class);
        this.classVerifyView = classVerifyView;
        classVerifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View liveView = Utils.findRequiredView(source, R.id.home_live, "field 'homeLive' and method 'onViewClicked'");
        fragment.homeLive = Utils.castView(liveView, R.id.home_live, "field 'homeLive'", LinearLayout.class);
        this.liveView = liveView;
        liveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        fragment.microLessonContent = Utils.findRequiredViewAsType(source, R.id.micro_lesson_content, "field 'microLessonContent'", RelativeLayout.class);
        View chartView = Utils.findRequiredView(source, R.id.home_chart, "field 'homeChart' and method 'onViewClicked'");
        fragment.homeChart = Utils.castView(chartView, R.id.home_chart, "field 'homeChart'", LinearLayout.class);
        this.chartView = chartView;
        chartView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View calendarView = Utils.findRequiredView(source, R.id.home_calendar, "field 'homeCalendar' and method 'onViewClicked'");
        fragment.homeCalendar = Utils.castView(calendarView, R.id.home_calendar, "field 'homeCalendar'", LinearLayout.class);
        this.calendarView = calendarView;
        calendarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        // The views from here to ll_other are bound for field access only and get no click
        // listener, so unbind nulls their fields but has nothing to detach.
        fragment.mVpAd = Utils.findRequiredViewAsType(source, R.id.vp_ad, "field 'mVpAd'", ScaleViewPager.class);
        fragment.mTvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'mTvReload'", TextView.class);
        fragment.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
        fragment.mLlPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'mLlPoints'", LinearLayout.class);
        fragment.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
        fragment.rlHomework = Utils.findRequiredViewAsType(source, R.id.rl_homework, "field 'rlHomework'", RelativeLayout.class);
        fragment.tvHomewordTitle = Utils.findRequiredViewAsType(source, R.id.tv_homework_title, "field 'tvHomewordTitle'", TextView.class);
        fragment.img_bg = Utils.findRequiredViewAsType(source, R.id.img_mainclasshelper_greetings_bg, "field 'img_bg'", ImageView.class);
        fragment.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        fragment.rl_mainTitle = Utils.findRequiredViewAsType(source, R.id.rl_mainFragment_title, "field 'rl_mainTitle'", RelativeLayout.class);
        // view_point is looked up without a type check and stored as a plain View, so any widget
        // class may carry this id.
        fragment.view_point = Utils.findRequiredView(source, R.id.iv_home_point, "field 'view_point'");
        fragment.ll_other = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'll_other'", LinearLayout.class);
        // From here to the end of the constructor, each view is only a click target: the fragment
        // gets no field for it, and the binding's own reference is what lets unbind remove the
        // listener.
        View topboxControlView = Utils.findRequiredView(source, R.id.home_topbox_control, "method 'onViewClicked'");
        this.topboxControlView = topboxControlView;
        topboxControlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View attendanceView = Utils.findRequiredView(source, R.id.home_attendance, "method 'onViewClicked'");
        this.attendanceView = attendanceView;
        attendanceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View approveView = Utils.findRequiredView(source, R.id.home_approve, "method 'onViewClicked'");
        this.approveView = approveView;
        approveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View examManagerView = Utils.findRequiredView(source, R.id.home_examemanager, "method 'onViewClicked'");
        this.examManagerView = examManagerView;
        examManagerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
        View scanAdjustingView = Utils.findRequiredView(source, R.id.scan_adjusting, "method 'onViewClicked'");
        this.scanAdjustingView = scanAdjustingView;
        scanAdjustingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears every binding made by the constructor. The target is read into a local and
     * this.target is set to null before the fields are cleared, so the first call does the work
     * and any later call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainClassHelperFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulls every fragment field the constructor assigned, including the clickable ones;
            // the fragment must not touch these fields after unbind until a new binding is made.
            target.tv_teacherName = null;
            target.tvTerm = null;
            target.ivTerm = null;
            target.layoutTerm = null;
            target.tvTeaching = null;
            target.ivTeaching = null;
            target.layoutTeaching = null;
            target.homeRemoteControl = null;
            target.homeScanLogin = null;
            target.homeWork = null;
            target.homeWorkReport = null;
            target.homeClassmate = null;
            target.home_chengcha = null;
            target.home_leave = null;
            target.microLessonTitle = null;
            target.homeClassRecording = null;
            target.homeClassVerify = null;
            target.homeLive = null;
            target.microLessonContent = null;
            target.homeChart = null;
            target.homeCalendar = null;
            target.mVpAd = null;
            target.mTvReload = null;
            target.mFlAd = null;
            target.mLlPoints = null;
            target.mRlAd = null;
            target.rlHomework = null;
            target.tvHomewordTitle = null;
            target.img_bg = null;
            target.nestedScrollView = null;
            target.rl_mainTitle = null;
            target.view_point = null;
            target.ll_other = null;
            // Setting each listener to null drops the anonymous listener, which holds the
            // fragment, so the view no longer refers back to the fragment; the binding's own view
            // reference is then dropped.
            this.termLayoutView.setOnClickListener(null);
            this.termLayoutView = null;
            this.teachingLayoutView.setOnClickListener(null);
            this.teachingLayoutView = null;
            this.remoteControlView.setOnClickListener(null);
            this.remoteControlView = null;
            this.scanLoginView.setOnClickListener(null);
            this.scanLoginView = null;
            this.workView.setOnClickListener(null);
            this.workView = null;
            this.workReportView.setOnClickListener(null);
            this.workReportView = null;
            this.classmateView.setOnClickListener(null);
            this.classmateView = null;
            this.chengchaView.setOnClickListener(null);
            this.chengchaView = null;
            this.leaveView.setOnClickListener(null);
            this.leaveView = null;
            this.classRecordingView.setOnClickListener(null);
            this.classRecordingView = null;
            this.classVerifyView.setOnClickListener(null);
            this.classVerifyView = null;
            this.liveView.setOnClickListener(null);
            this.liveView = null;
            this.chartView.setOnClickListener(null);
            this.chartView = null;
            this.calendarView.setOnClickListener(null);
            this.calendarView = null;
            this.topboxControlView.setOnClickListener(null);
            this.topboxControlView = null;
            this.attendanceView.setOnClickListener(null);
            this.attendanceView = null;
            this.approveView.setOnClickListener(null);
            this.approveView = null;
            this.examManagerView.setOnClickListener(null);
            this.examManagerView = null;
            this.scanAdjustingView.setOnClickListener(null);
            this.scanAdjustingView = null;
        }
    }
}
