/*
 * Connects ContactListFragment's view fields to views found by id in the inflated layout and
 * routes clicks on the confirm view to onViewClick. unbind clears those fields and detaches the
 * click listener, and a second unbind throws because target is already null.
 */
package com.pelbelor.enteacher.aphone.fragment.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.contact.EmptyHintView;

public class ContactListFragment_ViewBinding implements Unbinder {
    private ContactListFragment target;

    /**
     * Kept so that unbind can remove the click listener it installs.
     */
    private View confirmView;

    @UiThread
    public ContactListFragment_ViewBinding(final ContactListFragment target, View source) {
        this.target = target;

        View view;
        target.rvContactList = Utils.findRequiredViewAsType(source, R.id.rv_contact_list, "field 'rvContactList'", RecyclerView.class);
        target.tvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'tvChooseNum'", TextView.class);
        // One lookup serves both the tvConfirm field and the click binding.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        // ButterKnife's debouncing listener collapses rapid repeated taps into a single
        // onViewClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.emptyHintView = Utils.findRequiredViewAsType(source, R.id.empty_hint_view, "field 'emptyHintView'", EmptyHintView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactListFragment target = this.target;
        // After the first unbind target is null, so a repeated call fails here instead of clearing
        // anything.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvContactList = null;
        target.tvChooseNum = null;
        target.tvConfirm = null;
        target.emptyHintView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
