/*
 * Binds LiveHomePageActivity's two action buttons, its tab layout and its view pager, and routes
 * clicks on both buttons to the activity's onViewClicked. unbind() nulls those fields and detaches
 * the click listeners, and it may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;

public class LiveHomePageActivity_ViewBinding implements Unbinder {
    private LiveHomePageActivity target;

    /**
     * Kept so unbind() can remove the click listeners after the activity's button fields are
     * nulled.
     */
    private View createLiveView;

    private View joinLiveView;

    @UiThread
    public LiveHomePageActivity_ViewBinding(LiveHomePageActivity target) {
        // Binds from the decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveHomePageActivity_ViewBinding(final LiveHomePageActivity target, View source) {
        this.target = target;

        View view;
        // Both buttons share onViewClicked, which tells them apart by view id. The debouncing
        // listener filters rapid repeat taps.
        view = Utils.findRequiredView(source, R.id.tv_createlive, "field 'tvCreatelive' and method 'onViewClicked'");
        target.tvCreatelive = Utils.castView(view, R.id.tv_createlive, "field 'tvCreatelive'", TextView.class);
        createLiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_joinlive, "field 'tvJoinlive' and method 'onViewClicked'");
        target.tvJoinlive = Utils.castView(view, R.id.tv_joinlive, "field 'tvJoinlive'", TextView.class);
        joinLiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A missing or mistyped tab or pager view throws here, naming the field in the error.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_live, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_live, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveHomePageActivity target = this.target;
        // After the first call target is null, so a second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCreatelive = null;
        target.tvJoinlive = null;
        target.mTabLayout = null;
        target.mViewPager = null;

        // Removing the listeners drops their reference to the activity.
        createLiveView.setOnClickListener(null);
        createLiveView = null;
        joinLiveView.setOnClickListener(null);
        joinLiveView = null;
    }
}
