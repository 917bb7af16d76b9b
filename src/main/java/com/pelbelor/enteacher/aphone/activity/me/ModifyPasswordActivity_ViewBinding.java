/*
 * Fills ModifyPasswordActivity's view fields from its layout by id and routes clicks on the
 * confirm button and the two password checkboxes to onViewClicked. Each clicked view is remembered
 * in its own field so unbind() can remove its listener after nulling the activity's fields.
 * unbind() may run only once; a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {

    private ModifyPasswordActivity target;

    /**
     * Kept only so unbind can detach the click listeners from the same views they were set on.
     */
    private View oldPwdToggleSource;
    private View newPwdToggleSource;
    private View confirmClickListenerSource;

    @UiThread
    public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
        // Uses the window's decor view as the search root, so setContentView must have been called
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        target.mVOldDivideLine = Utils.findRequiredView(source, R.id.v_old_divideLine, "field 'mVOldDivideLine'");
        target.mVNewDivideLine = Utils.findRequiredView(source, R.id.v_new_divideLine, "field 'mVNewDivideLine'");
        // The error text names both the field and the method because a missing button breaks both
        // the field and the click binding.
        View confirmView = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
        // castView throws at bind time if the found view is not a Button, rather than failing
        // later on use.
        target.mBtnConfirm = Utils.castView(confirmView, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        confirmClickListenerSource = confirmView;
        // The debouncing wrapper drops repeat clicks that arrive in quick succession, so a double
        // tap does not send two password requests.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mEtOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'mEtOldPwd'", ClearEditText.class);
        target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mEtNewPwd'", ClearEditText.class);
        View toggleView = Utils.findRequiredView(source, R.id.cb_old_pwd, "field 'mCbOldPwd' and method 'onViewClicked'");
        target.mCbOldPwd = Utils.castView(toggleView, R.id.cb_old_pwd, "field 'mCbOldPwd'", CheckBox.class);
        oldPwdToggleSource = toggleView;
        toggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View newToggleView = Utils.findRequiredView(source, R.id.cb_new_pwd, "field 'mCbNewPwd' and method 'onViewClicked'");
        target.mCbNewPwd = Utils.castView(newToggleView, R.id.cb_new_pwd, "field 'mCbNewPwd'", CheckBox.class);
        newPwdToggleSource = newToggleView;
        newToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.ll_oldpwd = Utils.findRequiredViewAsType(source, R.id.ll_oldpwd, "field 'll_oldpwd'", LinearLayout.class);
        target.tv_nooldpwd = Utils.findRequiredViewAsType(source, R.id.tv_nooldpwd, "field 'tv_nooldpwd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVOldDivideLine = null;
        target.mVNewDivideLine = null;
        target.mBtnConfirm = null;
        target.mEtOldPwd = null;
        target.mEtNewPwd = null;
        target.mCbOldPwd = null;
        target.mCbNewPwd = null;
        target.ll_oldpwd = null;
        target.tv_nooldpwd = null;

        // Listeners are removed before the references are dropped so the views no longer call into
        // the unbound activity.
        confirmClickListenerSource.setOnClickListener(null);
        confirmClickListenerSource = null;
        oldPwdToggleSource.setOnClickListener(null);
        oldPwdToggleSource = null;
        newPwdToggleSource.setOnClickListener(null);
        newPwdToggleSource = null;
    }
}
