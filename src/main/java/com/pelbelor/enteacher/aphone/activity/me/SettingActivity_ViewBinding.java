/*
 * Generated view binding for SettingActivity. It finds the version text and the new-version badge,
 * and wires ten clickable views to the activity's single onViewClicked. Each listener is a
 * DebouncingOnClickListener, and each clickable view is kept in a field so unbind can remove its
 * listener later. unbind clears the target, both view fields and every listener, and throws if it
 * is called a second time.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * These ten fields exist only so unbind can reach the clickable views and remove their
     * listeners.
     */
    private View viewExit;
    private View viewModifyPhone;
    private View viewModifyPwd;
    private View viewAboutMe;
    private View viewScore;
    private View viewLogout;
    private View viewVersion;
    private View viewShare;
    private View viewEvaluate;
    private View viewReport;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing from the layout or the view has another type.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mIvNew'", ImageView.class);
        View view;
        // Throws if the layout lacks rl_exit. The method name in the text only describes what the
        // lookup was for when it fails.
        view = Utils.findRequiredView(source, R.id.rl_exit, "method 'onViewClicked'");
        viewExit = view;
        // The debouncing listener ignores clicks until its posted re-enable has run on the main
        // thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so that onViewClicked can switch on its id.
                target.onViewClicked(v);
            }
        });
        // The same lookup, store and listener pattern repeats for each remaining view, in the same
        // order as the fields.
        view = Utils.findRequiredView(source, R.id.rl_modify_phone, "method 'onViewClicked'");
        viewModifyPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_modify_pwd, "method 'onViewClicked'");
        viewModifyPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_me, "method 'onViewClicked'");
        viewAboutMe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_score, "method 'onViewClicked'");
        viewScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_version, "method 'onViewClicked'");
        viewVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share, "method 'onViewClicked'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_evaluate, "method 'onViewClicked'");
        viewEvaluate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last of the ten. A row added to the activity's @OnClick list also needs a block here and
        // a matching cleanup in unbind.
        view = Utils.findRequiredView(source, R.id.rl_report, "method 'onViewClicked'");
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // The target is read and then set to null, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from reaching these views after unbind.
        target.tvVersion = null;
        target.mIvNew = null;

        // Removing each listener drops the views' reference to the anonymous class, which holds
        // the activity.
        viewExit.setOnClickListener(null);
        viewExit = null;
        viewModifyPhone.setOnClickListener(null);
        viewModifyPhone = null;
        viewModifyPwd.setOnClickListener(null);
        viewModifyPwd = null;
        viewAboutMe.setOnClickListener(null);
        viewAboutMe = null;
        viewScore.setOnClickListener(null);
        viewScore = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewVersion.setOnClickListener(null);
        viewVersion = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewEvaluate.setOnClickListener(null);
        viewEvaluate = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
    }
}
