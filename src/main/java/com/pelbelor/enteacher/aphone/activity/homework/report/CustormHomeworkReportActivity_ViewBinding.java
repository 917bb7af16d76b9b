/*
 * Binds the homework report activity's views from a root view. Each required view is looked up by
 * ID and cast to its field's type. The teacher and student play icons also get click listeners
 * that forward to target.onViewClicked. unbind() clears every field and detaches both listeners.
 * It may run only once, because a second call finds target null and throws IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CustormHomeworkReportActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks this binding as already cleared.
     */
    private CustormHomeworkReportActivity target;

    @UiThread
    public CustormHomeworkReportActivity_ViewBinding(CustormHomeworkReportActivity target) {
        // The decor view spans the whole window, so any view in the activity's content layout can
        // be found. The activity's layout must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustormHomeworkReportActivity_ViewBinding(final CustormHomeworkReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view is not a TextView. The
        // quoted description is what appears in that error message.
        target.tvCustormhomeworkTeacherContent = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_teacher_content, "field 'tvCustormhomeworkTeacherContent'", TextView.class);
        target.tv_custormhomework_teacher_title = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_teacher_title, "field 'tv_custormhomework_teacher_title'", TextView.class);
        target.tvTeacherPic = Utils.findRequiredViewAsType(source, R.id.tv_teacher_pic, "field 'tvTeacherPic'", TextView.class);
        target.recyclerTeacherPic = Utils.findRequiredViewAsType(source, R.id.recycler_teacher_pic, "field 'recyclerTeacherPic'", RecyclerView.class);
        target.tvTeacherVideo = Utils.findRequiredViewAsType(source, R.id.tv_teacher_video, "field 'tvTeacherVideo'", TextView.class);
        target.recyclerTeacherVideo = Utils.findRequiredViewAsType(source, R.id.recycler_teacher_video, "field 'recyclerTeacherVideo'", RecyclerView.class);
        target.tvTeacherRecord = Utils.findRequiredViewAsType(source, R.id.tv_teacher_record, "field 'tvTeacherRecord'", TextView.class);
        // The play icon is fetched as a plain View first, so one reference can be cast into the
        // field, kept for listener removal and given the listener. The description names both the
        // field and the method because both depend on this view.
        View view = Utils.findRequiredView(source, R.id.iv_custormhomework_teacher_play, "field 'ivCustormhomeworkTeacherPlay' and method 'onViewClicked'");
        target.ivCustormhomeworkTeacherPlay = Utils.castView(view, R.id.iv_custormhomework_teacher_play, "field 'ivCustormhomeworkTeacherPlay'", ImageView.class);
        // Kept only so unbind can remove the click listener from this exact view.
        teacherPlayButton = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so rapid taps
        // do not call onViewClicked repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed through, so one handler in the activity serves both
                // the teacher and the student play icons.
                target.onViewClicked(clickedView);
            }
        });
        target.sbCustormhomeworkTeacherProgress = Utils.findRequiredViewAsType(source, R.id.sb_custormhomework_teacher_progress, "field 'sbCustormhomeworkTeacherProgress'", SeekBar.class);
        target.tvCustormhomeworkTeacherStarttime = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_teacher_starttime, "field 'tvCustormhomeworkTeacherStarttime'", TextView.class);
        target.tvCustormhomeworkTeacherEndtime = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_teacher_endtime, "field 'tvCustormhomeworkTeacherEndtime'", TextView.class);
        target.llCustormhomeworkTeacherRecord = Utils.findRequiredViewAsType(source, R.id.ll_custormhomework_teacher_record, "field 'llCustormhomeworkTeacherRecord'", LinearLayout.class);
        target.tvCustormhomeworkStudentContent = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_student_content, "field 'tvCustormhomeworkStudentContent'", TextView.class);
        target.tvStudentPic = Utils.findRequiredViewAsType(source, R.id.tv_student_pic, "field 'tvStudentPic'", TextView.class);
        target.recyclerStudentPic = Utils.findRequiredViewAsType(source, R.id.recycler_student_pic, "field 'recyclerStudentPic'", RecyclerView.class);
        target.tvStudentVideo = Utils.findRequiredViewAsType(source, R.id.tv_student_video, "field 'tvStudentVideo'", TextView.class);
        target.recyclerStudentVideo = Utils.findRequiredViewAsType(source, R.id.recycler_student_video, "field 'recyclerStudentVideo'", RecyclerView.class);
        target.tvStudentRecord = Utils.findRequiredViewAsType(source, R.id.tv_student_record, "field 'tvStudentRecord'", TextView.class);
        // Same pattern as the teacher play icon, with its own saved reference and listener.
        View studentPlayView = Utils.findRequiredView(source, R.id.iv_custormhomework_student_play, "field 'ivCustormhomeworkStudentPlay' and method 'onViewClicked'");
        target.ivCustormhomeworkStudentPlay = Utils.castView(studentPlayView, R.id.iv_custormhomework_student_play, "field 'ivCustormhomeworkStudentPlay'", ImageView.class);
        studentPlayButton = studentPlayView;
        studentPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.sbCustormhomeworkStudentProgress = Utils.findRequiredViewAsType(source, R.id.sb_custormhomework_student_progress, "field 'sbCustormhomeworkStudentProgress'", SeekBar.class);
        target.tvCustormhomeworkStudentStarttime = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_student_starttime, "field 'tvCustormhomeworkStudentStarttime'", TextView.class);
        target.tvCustormhomeworkStudentEndtime = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_student_endtime, "field 'tvCustormhomeworkStudentEndtime'", TextView.class);
        target.llCustormhomeworkStudentRecord = Utils.findRequiredViewAsType(source, R.id.ll_custormhomework_student_record, "field 'llCustormhomeworkStudentRecord'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and cleared before any other work, so a repeated unbind
        // fails fast instead of nulling the views again.
        CustormHomeworkReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields lets the views be collected even if the activity instance
        // outlives its layout.
        target.tvCustormhomeworkTeacherContent = null;
        target.tv_custormhomework_teacher_title = null;
        target.tvTeacherPic = null;
        target.recyclerTeacherPic = null;
        target.tvTeacherVideo = null;
        target.recyclerTeacherVideo = null;
        target.tvTeacherRecord = null;
        target.ivCustormhomeworkTeacherPlay = null;
        target.sbCustormhomeworkTeacherProgress = null;
        target.tvCustormhomeworkTeacherStarttime = null;
        target.tvCustormhomeworkTeacherEndtime = null;
        target.llCustormhomeworkTeacherRecord = null;
        target.tvCustormhomeworkStudentContent = null;
        target.tvStudentPic = null;
        target.recyclerStudentPic = null;
        target.tvStudentVideo = null;
        target.recyclerStudentVideo = null;
        target.tvStudentRecord = null;
        target.ivCustormhomeworkStudentPlay = null;
        target.sbCustormhomeworkStudentProgress = null;
        target.tvCustormhomeworkStudentStarttime = null;
        target.tvCustormhomeworkStudentEndtime = null;
        target.llCustormhomeworkStudentRecord = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable. The saved references are then dropped as well.
        teacherPlayButton.setOnClickListener(null);
        teacherPlayButton = null;
        studentPlayButton.setOnClickListener(null);
        studentPlayButton = null;
    }

    /**
     * Both play-view fields are assigned in the two-argument constructor and read in unbind, so
     * unbind must come after construction.
     */
    private View teacherPlayButton;
    private View studentPlayButton;
}
