/*
 * Binds LoginHomePageActivity's login text view and routes clicks on it and on both agreement
 * views to one onClickView method. That method receives the tapped view, so it can tell the three
 * apart. Each clicked view is kept in a field so unbind can detach its listener. Only tv_login is
 * stored on the activity.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public final class LoginHomePageActivity_ViewBinding implements Unbinder {
    private LoginHomePageActivity target;

    private View loginView;
    private View serviceAgreementView;
    private View privacyAgreementView;

    @UiThread
    public LoginHomePageActivity_ViewBinding(LoginHomePageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginHomePageActivity_ViewBinding(final LoginHomePageActivity target, View source) {
        this.target = target;

        View view;
        // The login view is both a field and a click target, so it is found once and then cast to
        // TextView. The description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.tv_loginPage_login, "field 'tv_login' and method 'onClickView'");
        target.tv_login = Utils.castView(view, R.id.tv_loginPage_login, "field 'tv_login'", TextView.class);
        loginView = view;
        // Debouncing listeners drop rapid repeat taps. p0 is the tapped view itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_agreement_service, "method 'onClickView'");
        serviceAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_agreement_private, "method 'onClickView'");
        privacyAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginHomePageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only tv_login was assigned on the activity. The other two views are reached only through
        // this binding's own fields.
        target.tv_login = null;

        loginView.setOnClickListener(null);
        loginView = null;
        serviceAgreementView.setOnClickListener(null);
        serviceAgreementView = null;
        privacyAgreementView.setOnClickListener(null);
        privacyAgreementView = null;
    }
}
