/*
 * Assigns LoginFindPwdActivity's phone field, code field and two text views from its layout by id,
 * and clears them again in unbind. No listeners are attached here.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;

public final class LoginFindPwdActivity_ViewBinding implements Unbinder {
    private LoginFindPwdActivity target;

    @UiThread
    public LoginFindPwdActivity_ViewBinding(LoginFindPwdActivity target) {
        // The window's decor view is the search root, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginFindPwdActivity_ViewBinding(LoginFindPwdActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view has a different
        // type.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
        target.etLoginCode = Utils.findRequiredViewAsType(source, R.id.et_login_code, "field 'etLoginCode'", ClearEditText.class);
        target.tvFindPwdSendCode = Utils.findRequiredViewAsType(source, R.id.tv_findPwd_sendCode, "field 'tvFindPwdSendCode'", TextView.class);
        target.tvLoginPageLogin = Utils.findRequiredViewAsType(source, R.id.tv_loginPage_login, "field 'tvLoginPageLogin'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginFindPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind fail fast instead of running twice.
        this.target = null;

        target.etPhone = null;
        target.etLoginCode = null;
        target.tvFindPwdSendCode = null;
        target.tvLoginPageLogin = null;
    }
}
