/*
 * Binds FriendRequestActivity's TabLayout and ViewPager fields from the window's views and hooks a
 * debounced click on the back button to onViewClick. unbind clears both fields and detaches the
 * listener, and it throws if run a second time.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;

public class FriendRequestActivity_ViewBinding implements Unbinder {
    private FriendRequestActivity target;

    /**
     * Held only so unbind can remove the back button's listener, since the activity keeps no field
     * for that view.
     */
    private View viewIvBack;

    @UiThread
    public FriendRequestActivity_ViewBinding(FriendRequestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendRequestActivity_ViewBinding(final FriendRequestActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type makes these lookups throw, with the quoted
        // field name in the message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_apply, "field 'tabLayout'", TabLayout.class);
        target.friendRequestVp = Utils.findRequiredViewAsType(source, R.id.vp_friend_request, "field 'friendRequestVp'", ViewPager.class);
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
        FriendRequestActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first turns a repeated unbind into the exception above.
        this.target = null;

        target.tabLayout = null;
        target.friendRequestVp = null;

        // Removing the listener drops the anonymous instance that captures the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
