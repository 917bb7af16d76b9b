/*
 * Binds LoginFindPwdSecondActivity's etPhone, imgShowPsw and tvLoginPageLogin fields to views in
 * its layout by id, and nulls them in unbind. No listeners are attached here.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;

public final class LoginFindPwdSecondActivity_ViewBinding implements Unbinder {
    private LoginFindPwdSecondActivity target;

    @UiThread
    public LoginFindPwdSecondActivity_ViewBinding(LoginFindPwdSecondActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginFindPwdSecondActivity_ViewBinding(LoginFindPwdSecondActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type throws an exception that names the field.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
        target.imgShowPsw = Utils.findRequiredViewAsType(source, R.id.iv_show_psw, "field 'imgShowPsw'", ImageView.class);
        target.tvLoginPageLogin = Utils.findRequiredViewAsType(source, R.id.tv_loginPage_login, "field 'tvLoginPageLogin'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginFindPwdSecondActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind throws.
        this.target = null;

        target.etPhone = null;
        target.imgShowPsw = null;
        target.tvLoginPageLogin = null;
    }
}
