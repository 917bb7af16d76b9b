/*
 * Binds ClassManagerSettingActivity's views by resource id, under its window's decor view or a
 * given root, and stores them in the activity's fields. For each clickable view, a debouncing
 * listener forwards the click to target.onViewClicked, and the binding keeps the view in a private
 * field of its own. unbind() nulls the activity's fields, then uses those private references to
 * detach each listener, so the activity and this binding stop referring to the views.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ClassManagerSettingActivity_ViewBinding implements Unbinder {

    private ClassManagerSettingActivity target;

    /**
     * One reference per view that gets a click listener, seventeen in all. They let unbind()
     * detach listeners after the activity's fields are already null, including the contact view,
     * which has no activity field.
     */
    private View imgJoinStudentView, changeClassNameView, changeAuthView, managerStudentView, giveClassView, classCommitteeView, applicationReviewView, joinStudentView, exitClassView, joinStudentStatusView, changeClassNameStatusView, managerStudentStatusView, classCommitteeStatusView, addNewGroupView, groupManagerStatusView, groupManagerIconView, contactStatusView;

    @UiThread
    public ClassManagerSettingActivity_ViewBinding(ClassManagerSettingActivity target) {
        // The decor view is searched, so this form only works once the activity's content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassManagerSettingActivity_ViewBinding(final ClassManagerSettingActivity target, View source) {
        this.target = target;

        // A required lookup throws IllegalStateException when the id is absent, and the quoted
        // text names what was being bound.
        target.tv_className = Utils.findRequiredViewAsType(source, R.id.tv_groupmanager_className, "field 'tv_className'", TextView.class);
        // The description names both the field and the click method, so a failure says which
        // binding needed the view.
        View view = Utils.findRequiredView(source, R.id.img_joinstudent, "field 'img_joinstudent' and method 'onViewClicked'");
        // castView checks the found view against the field's type and throws with the field name
        // if it does not match.
        target.img_joinstudent = Utils.castView(view, R.id.img_joinstudent, "field 'img_joinstudent'", ImageView.class);
        imgJoinStudentView = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread's next loop pass re-enables them. A fast double tap therefore reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All clickable views share this one handler, which receives the clicked view and
                // so can tell them apart by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_changeclassName, "field 'rl_changeclassName' and method 'onViewClicked'");
        target.rl_changeclassName = Utils.castView(view, R.id.rl_changeclassName, "field 'rl_changeclassName'", RelativeLayout.class);
        changeClassNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_changeAuth, "field 'rl_changeAuth' and method 'onViewClicked'");
        target.rl_changeAuth = Utils.castView(view, R.id.rl_changeAuth, "field 'rl_changeAuth'", RelativeLayout.class);
        changeAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This row and the next two are bound as LinearLayout while the other rows are
        // RelativeLayout; the layout must use matching types or castView throws.
        view = Utils.findRequiredView(source, R.id.rl_managerStudent, "field 'rl_managerStudent' and method 'onViewClicked'");
        target.rl_managerStudent = Utils.castView(view, R.id.rl_managerStudent, "field 'rl_managerStudent'", LinearLayout.class);
        managerStudentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_giveClass, "field 'rl_giveClass' and method 'onViewClicked'");
        target.rl_giveClass = Utils.castView(view, R.id.rl_giveClass, "field 'rl_giveClass'", LinearLayout.class);
        giveClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_classCommittee, "field 'rl_classCommittee' and method 'onViewClicked'");
        target.rl_classCommittee = Utils.castView(view, R.id.rl_classCommittee, "field 'rl_classCommittee'", LinearLayout.class);
        classCommitteeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_applicationReview, "field 'rl_applicationReview' and method 'onViewClicked'");
        target.rl_applicationReview = Utils.castView(view, R.id.rl_applicationReview, "field 'rl_applicationReview'", RelativeLayout.class);
        applicationReviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_joinStudent, "field 'rl_joinStudent' and method 'onViewClicked'");
        target.rl_joinStudent = Utils.castView(view, R.id.rl_joinStudent, "field 'rl_joinStudent'", RelativeLayout.class);
        joinStudentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views bound with findRequiredViewAsType get no listener and no private reference, so
        // unbind() only nulls their activity field.
        target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_exitclass, "field 'tv_exitclass' and method 'onViewClicked'");
        target.tv_exitclass = Utils.castView(view, R.id.tv_exitclass, "field 'tv_exitclass'", TextView.class);
        exitClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The status text is itself clickable and routes to the same handler as the rows.
        view = Utils.findRequiredView(source, R.id.tv_joinstudent_status, "field 'tv_joinstudent_status' and method 'onViewClicked'");
        target.tv_joinstudent_status = Utils.castView(view, R.id.tv_joinstudent_status, "field 'tv_joinstudent_status'", TextView.class);
        joinStudentStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_classmanager = Utils.findRequiredViewAsType(source, R.id.tv_classmanager, "field 'tv_classmanager'", TextView.class);
        target.rl_group_manager = Utils.findRequiredViewAsType(source, R.id.rl_group_manager, "field 'rl_group_manager'", RelativeLayout.class);
        target.recyclerView_groupmanager = Utils.findRequiredViewAsType(source, R.id.recyclerView_groupmanager, "field 'recyclerView_groupmanager'", RecyclerView.class);
        // The resource id and the field name differ here, so search by id when tracing this view
        // in the layout.
        view = Utils.findRequiredView(source, R.id.tv_changeclassName_status, "field 'tvClassmanagerStatus' and method 'onViewClicked'");
        target.tvClassmanagerStatus = Utils.castView(view, R.id.tv_changeclassName_status, "field 'tvClassmanagerStatus'", TextView.class);
        changeClassNameStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mamngerstudent_status, "field 'tvMamngerstudentStatus' and method 'onViewClicked'");
        target.tvMamngerstudentStatus = Utils.castView(view, R.id.tv_mamngerstudent_status, "field 'tvMamngerstudentStatus'", TextView.class);
        managerStudentStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_classCommittee_status, "field 'tvClassCommitteeStatus' and method 'onViewClicked'");
        target.tvClassCommitteeStatus = Utils.castView(view, R.id.tv_classCommittee_status, "field 'tvClassCommitteeStatus'", TextView.class);
        classCommitteeStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvManagerStudentArrow = Utils.findRequiredViewAsType(source, R.id.tv_managerStudent_arrow, "field 'tvManagerStudentArrow'", TextView.class);
        target.tvClassCommitteeArrow = Utils.findRequiredViewAsType(source, R.id.tv_classCommittee_arrow, "field 'tvClassCommitteeArrow'", TextView.class);
        // The add-group action is clickable alongside the group list bound just above it.
        view = Utils.findRequiredView(source, R.id.tv_add_newgroup, "field 'tvAddNewgroup' and method 'onViewClicked'");
        target.tvAddNewgroup = Utils.castView(view, R.id.tv_add_newgroup, "field 'tvAddNewgroup'", TextView.class);
        addNewGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_groupmanager_status, "field 'tvGroupmanagerStatus' and method 'onViewClicked'");
        target.tvGroupmanagerStatus = Utils.castView(view, R.id.tv_groupmanager_status, "field 'tvGroupmanagerStatus'", TextView.class);
        groupManagerStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_groupmanager, "field 'iv_groupmanager' and method 'onViewClicked'");
        target.iv_groupmanager = Utils.castView(view, R.id.iv_groupmanager, "field 'iv_groupmanager'", ImageView.class);
        groupManagerIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The contact description and container are plain fields; only the contact status view
        // below takes clicks.
        target.tv_contact_des = Utils.findRequiredViewAsType(source, R.id.tv_contact_des, "field 'tv_contact_des'", TextView.class);
        target.ll_contact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'll_contact'", LinearLayout.class);
        target.rl_changeclassName_status = Utils.findRequiredViewAsType(source, R.id.rl_changeclassName_status, "field 'rl_changeclassName_status'", RelativeLayout.class);
        target.rl_managerstudent_status = Utils.findRequiredViewAsType(source, R.id.rl_managerstudent_status, "field 'rl_managerstudent_status'", RelativeLayout.class);
        target.rl_classCommittee_status = Utils.findRequiredViewAsType(source, R.id.rl_classCommittee_status, "field 'rl_classCommittee_status'", RelativeLayout.class);
        target.rl_groupmanager_status = Utils.findRequiredViewAsType(source, R.id.rl_groupmanager_status, "field 'rl_groupmanager_status'", RelativeLayout.class);
        // Bound for its click only: no activity field is assigned, so the private reference is the
        // only way unbind() can reach it.
        view = Utils.findRequiredView(source, R.id.tv_contact_status, "method 'onViewClicked'");
        contactStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Must run at most once, and on the main thread, since it changes views.
     */
    @Override
    @CallSuper
    public void unbind() {
        ClassManagerSettingActivity target = this.target;
        // Because target is cleared on the next line, a second call throws instead of touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every activity field set in the constructor is cleared here; a field added there must
        // also be cleared here.
        target.tv_className = null;
        target.img_joinstudent = null;
        target.rl_changeclassName = null;
        target.rl_changeAuth = null;
        target.rl_managerStudent = null;
        target.rl_giveClass = null;
        target.rl_classCommittee = null;
        target.rl_applicationReview = null;
        target.rl_joinStudent = null;
        target.tv_group_name = null;
        target.tv_exitclass = null;
        target.tv_joinstudent_status = null;
        target.tv_classmanager = null;
        target.rl_group_manager = null;
        target.recyclerView_groupmanager = null;
        target.tvClassmanagerStatus = null;
        target.tvMamngerstudentStatus = null;
        target.tvClassCommitteeStatus = null;
        target.tvManagerStudentArrow = null;
        target.tvClassCommitteeArrow = null;
        target.tvAddNewgroup = null;
        target.tvGroupmanagerStatus = null;
        target.iv_groupmanager = null;
        target.tv_contact_des = null;
        target.ll_contact = null;
        target.rl_changeclassName_status = null;
        target.rl_managerstudent_status = null;
        target.rl_classCommittee_status = null;
        target.rl_groupmanager_status = null;

        // Removing each listener also drops the listener's captured reference to the activity, so
        // the views no longer keep it reachable.
        imgJoinStudentView.setOnClickListener(null);
        imgJoinStudentView = null;
        changeClassNameView.setOnClickListener(null);
        changeClassNameView = null;
        changeAuthView.setOnClickListener(null);
        changeAuthView = null;
        managerStudentView.setOnClickListener(null);
        managerStudentView = null;
        giveClassView.setOnClickListener(null);
        giveClassView = null;
        classCommitteeView.setOnClickListener(null);
        classCommitteeView = null;
        applicationReviewView.setOnClickListener(null);
        applicationReviewView = null;
        joinStudentView.setOnClickListener(null);
        joinStudentView = null;
        exitClassView.setOnClickListener(null);
        exitClassView = null;
        joinStudentStatusView.setOnClickListener(null);
        joinStudentStatusView = null;
        changeClassNameStatusView.setOnClickListener(null);
        changeClassNameStatusView = null;
        managerStudentStatusView.setOnClickListener(null);
        managerStudentStatusView = null;
        classCommitteeStatusView.setOnClickListener(null);
        classCommitteeStatusView = null;
        addNewGroupView.setOnClickListener(null);
        addNewGroupView = null;
        groupManagerStatusView.setOnClickListener(null);
        groupManagerStatusView = null;
        groupManagerIconView.setOnClickListener(null);
        groupManagerIconView = null;
        // The contact view is released last, like the other click targets, after the field-based
        // views.
        contactStatusView.setOnClickListener(null);
        contactStatusView = null;
    }
}
