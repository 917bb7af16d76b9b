/*
 * Looks up the single frame layout fl_login in LoginFrameActivity's layout, assigns it to the
 * activity, and clears it again in unbind.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public final class LoginFrameActivity_ViewBinding implements Unbinder {
    private LoginFrameActivity target;

    @UiThread
    public LoginFrameActivity_ViewBinding(LoginFrameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginFrameActivity_ViewBinding(LoginFrameActivity target, View source) {
        this.target = target;

        // Throws, naming fl_login, if the id is missing or the view is not a FrameLayout.
        target.fl_login = Utils.findRequiredViewAsType(source, R.id.fl_login, "field 'fl_login'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LoginFrameActivity target = this.target;
        if (target == null) {
            // Reached when unbind is called a second time.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fl_login = null;
    }
}
