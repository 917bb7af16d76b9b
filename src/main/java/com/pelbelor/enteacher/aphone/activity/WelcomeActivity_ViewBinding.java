/*
 * Connects WelcomeActivity's register and login buttons to its fields and routes their clicks to
 * onViewClicked, then undoes all of it on unbind. The one-argument constructor binds against the
 * activity's decor view, so setContentView must already have run.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View registerView;
    private View loginView;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
        target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
        // Kept so unbind can detach the listener after the field itself is cleared.
        registerView = view;
        // DebouncingOnClickListener passes the click to onViewClicked, which tells the two buttons
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        loginView = view;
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
        WelcomeActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnRegister = null;
        target.mBtnLogin = null;

        // Listeners are removed from the kept view references so the buttons no longer point back
        // at the activity.
        registerView.setOnClickListener(null);
        registerView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
