/*
 * Looks up the fragment's views in a source view, stores nine of them in ContactFragment fields,
 * and routes clicks on six others to the fragment's single onViewClick handler. The constructor
 * does all the binding at once, and unbind reverses it. Unbind must come after construction and
 * may run only once, because the cleared target doubles as the "already unbound" flag.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.contact.EmptyHintView;

public class ContactFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; a null value means the bindings are gone.
     */
    private ContactFragment target;

    /**
     * These six click views are kept only so unbind can remove their listeners; the fragment
     * itself never receives them.
     */
    private View tvAddContactView;
    private View tvInitiateLiveView;
    private View rlOrgView;
    private View llOrgStructureView;
    private View ivSwitchView;
    private View llMyGroupsView;

    @UiThread
    public ContactFragment_ViewBinding(final ContactFragment target, View source) {
        this.target = target;
        // If the id is missing or the view has another type, the helper throws, and the quoted
        // description names the field in that error, so a layout change fails at bind time rather
        // than later.
        target.tvUnreadApplyNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_join_apply_num, "field 'tvUnreadApplyNum'", TextView.class);
        target.sdvCompanyLogo = Utils.findRequiredViewAsType(source, R.id.sdv_company_logo, "field 'sdvCompanyLogo'", SimpleDraweeView.class);
        target.tvCompanyLogo = Utils.findRequiredViewAsType(source, R.id.tv_company_logo, "field 'tvCompanyLogo'", TextView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
        target.tvDepartName = Utils.findRequiredViewAsType(source, R.id.tv_department_name, "field 'tvDepartName'", TextView.class);
        // Bound as a plain View with no cast, so any view type under ll_org is accepted.
        target.llOrg = Utils.findRequiredView(source, R.id.ll_org, "field 'llOrg'");
        target.rvFrequentContact = Utils.findRequiredViewAsType(source, R.id.rv_frequent_contacts, "field 'rvFrequentContact'", RecyclerView.class);
        target.ehvFrequentContact = Utils.findRequiredViewAsType(source, R.id.ehv_frequent_contacts, "field 'ehvFrequentContact'", EmptyHintView.class);
        target.ehvHintView = Utils.findRequiredViewAsType(source, R.id.ehv_contact, "field 'ehvHintView'", EmptyHintView.class);
        // One local is reused for each of the six click bindings below; each value is also copied
        // into its own field so unbind can reach it.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_add_contact, "method 'onViewClick'");
        tvAddContactView = view;
        // The debouncing listener drops further clicks until the main thread re-enables it, so a
        // quick double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six views call the same handler, which must tell them apart by the view
                // passed in.
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_initiate_live, "method 'onViewClick'");
        tvInitiateLiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // rl_org is the click target here, separate from the ll_org view bound to the llOrg field
        // above.
        view = Utils.findRequiredView(source, R.id.rl_org, "method 'onViewClick'");
        rlOrgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_org_structure, "method 'onViewClick'");
        llOrgStructureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch, "method 'onViewClick'");
        ivSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_groups, "method 'onViewClick'");
        llMyGroupsView = view;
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
        // Copied to a local so the field can be cleared first, which makes a second unbind throw
        // instead of nulling fields twice.
        ContactFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields keeps the fragment from holding the old view hierarchy
        // after its views are destroyed.
        target.tvUnreadApplyNum = null;
        target.sdvCompanyLogo = null;
        target.tvCompanyLogo = null;
        target.tvCompanyName = null;
        target.tvDepartName = null;
        target.llOrg = null;
        target.rvFrequentContact = null;
        target.ehvFrequentContact = null;
        target.ehvHintView = null;

        // Each anonymous listener holds the fragment as its target. Clearing the listener before
        // dropping the view reference breaks the link from the view back to the fragment.
        tvAddContactView.setOnClickListener(null);
        tvAddContactView = null;
        tvInitiateLiveView.setOnClickListener(null);
        tvInitiateLiveView = null;
        rlOrgView.setOnClickListener(null);
        rlOrgView = null;
        llOrgStructureView.setOnClickListener(null);
        llOrgStructureView = null;
        ivSwitchView.setOnClickListener(null);
        ivSwitchView = null;
        llMyGroupsView.setOnClickListener(null);
        llMyGroupsView = null;
    }
}
