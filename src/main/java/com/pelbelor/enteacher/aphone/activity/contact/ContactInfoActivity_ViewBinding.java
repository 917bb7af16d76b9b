/*
 * Wires a ContactInfoActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It also attaches debounced click listeners to the message
 * row, the dial row and the back button, and all three call the activity's single onViewClick. The
 * binding keeps its own references to those three views so unbind can detach their listeners after
 * the activity's fields are cleared. unbind may run only once; a second call throws because target
 * is already null.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class ContactInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared to null by unbind, which uses that null as its guard
     * against a second unbind.
     */
    private ContactInfoActivity target;

    /**
     * Kept apart from the activity's fields because the back button has no activity field at all,
     * and unbind needs all three views to remove their listeners.
     */
    private View viewLlMsg;
    private View viewLlDial;
    private View viewIvBack;

    @UiThread
    public ContactInfoActivity_ViewBinding(ContactInfoActivity target) {
        // Binds against the window's decor view, so the activity's content must already be set
        // before this runs, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactInfoActivity_ViewBinding(final ContactInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call fails with an exception naming the quoted field when
        // the id is missing or the view has another type. A layout edit that drops one of these
        // ids therefore breaks binding as soon as the screen is created.
        target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvMemberName'", TextView.class);
        target.tvFirstOrgLevel = Utils.findRequiredViewAsType(source, R.id.tv_org_first_level_name, "field 'tvFirstOrgLevel'", TextView.class);
        target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
        target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_organization_detail, "field 'tvOrgName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_msg, "field 'llMsg' and method 'onViewClick'");
        target.llMsg = view;
        viewLlMsg = view;
        // The debouncing listener ignores a quick repeat tap, so a double tap on the row reaches
        // onViewClick once. All three listeners pass the clicked view through, so the shared
        // handler must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_dial, "field 'llDial' and method 'onViewClick'");
        target.llDial = view;
        viewLlDial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The back button is bound only for its click; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call hit the guard above.
        this.target = null;

        target.tvMemberName = null;
        target.tvFirstOrgLevel = null;
        target.sdvAvatar = null;
        target.tvOrgName = null;
        target.tvPhone = null;
        target.tvIdentity = null;
        target.llMsg = null;
        target.llDial = null;

        // Removing the listeners drops the anonymous instances, each of which captures the
        // activity.
        viewLlMsg.setOnClickListener(null);
        viewLlMsg = null;
        viewLlDial.setOnClickListener(null);
        viewLlDial = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
