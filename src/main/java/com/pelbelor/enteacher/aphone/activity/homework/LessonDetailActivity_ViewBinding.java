/*
 * Binds LessonDetailActivity's four view fields by resource id and clears them again on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class LessonDetailActivity_ViewBinding implements Unbinder {
	private LessonDetailActivity target;

	@UiThread
	public LessonDetailActivity_ViewBinding(LessonDetailActivity target) {
		// Uses the window's decor view as the root, so the ids are searched across the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LessonDetailActivity_ViewBinding(LessonDetailActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or has another type; the quoted field
		// name only labels that error.
		target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
		target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HomeworkBottomBar.class);
		target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LessonDetailActivity target = this.target;
		// A second unbind throws, because target is cleared on the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTabLayout = null;
		target.mViewPager = null;
		target.bottomBar = null;
		target.mRlLoading = null;
	}
}
